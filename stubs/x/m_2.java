// Stand-in for the base of the device-id library's providers: J their id, empty when they have none.
package x;

public class m_2 {
    public String J = "";
}
