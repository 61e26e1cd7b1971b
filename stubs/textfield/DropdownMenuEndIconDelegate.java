// Stand-in for material's drop-down end icon delegate, which is package-private there.
package textfield;

/** The drop-down end icon of a text field. */
public class DropdownMenuEndIconDelegate {
    /** Toggles the drop-down. */
    public void showHideDropdown() {
    }
}
