// Stand-in for the device-id library's fallback id provider.
package app.report;

public class FallbackProvider extends x.m_2 {
}
