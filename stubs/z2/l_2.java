// Stand-in for the one-argument function type the device-id/fingerprint library calls back through.
package z2;

public interface l_2 {
    Object e(Object argument);
}
