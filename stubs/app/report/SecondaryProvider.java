// Stand-in for the device-id library's secondary id provider.
package app.report;

public class SecondaryProvider extends x.m_2 {
}
