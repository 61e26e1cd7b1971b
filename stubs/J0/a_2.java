// Stand-in for the device-id/fingerprint library's device-id result (not served): the id as a.
package J0;

public final class a_2 {
    public final String a;

    public a_2(String deviceId) {
        this.a = deviceId;
    }
}
