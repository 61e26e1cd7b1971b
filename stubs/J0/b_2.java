// Stand-in for the device-id library's version enum (in declaration order).
package J0;

public enum b_2 {
    V_1, V_2, V_5
}
