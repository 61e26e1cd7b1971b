package s1;

/** The drop-down end icon of a text field. */
public class j_2 {
    /** Toggles the drop-down. */
    public void u() {
    }
}
