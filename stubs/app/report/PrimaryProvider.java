// Stand-in for the device-id library's primary id provider.
package app.report;

public class PrimaryProvider extends x.m_2 {
}
