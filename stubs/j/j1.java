// Stand-in for the state sets of appcompat's ThemeUtils, which are package-private there.
package j;

public final class j1 {
    public static final int[] b = {-android.R.attr.state_enabled};
    public static final int[] c = {android.R.attr.state_focused};
    public static final int[] d_3 = {android.R.attr.state_pressed};
    public static final int[] e = {android.R.attr.state_checked};
    public static final int[] f_2 = new int[0];
}
