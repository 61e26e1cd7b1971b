// Stand-in for the device-id library's lazy provider holder.
package q2;

public interface e_2 {
    Object a();
}
