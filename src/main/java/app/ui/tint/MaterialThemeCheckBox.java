/*
 * Gives a check box a button tint built from the current theme's surface, on-surface and activated
 * colors. The tint list is computed once and cached in tintList, and setUseMaterialThemeColors
 * switches it on or off. Attaching to a window applies it again when the flag is set but no tint
 * is present.
 */
package app.ui.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;

/**
 * A check box that uses the current material theme colors when no button tint has been set.
 */
public final class MaterialThemeCheckBox extends AppCompatCheckBox {
    /**
     * Stays false until setUseMaterialThemeColors is called; the constructor does not set it.
     */
    public boolean useThemeColors;

    public ColorStateList tintList;

    public MaterialThemeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (useThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useThemeTint) {
        useThemeColors = useThemeTint;
        if (useThemeTint) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    /**
     * ColorStateList picks the first row whose states all match, and a negated attribute means
     * that state must be absent, so the order and signs decide which color each combination gets.
     */
    public static final int[][] THEME_TINT_STATES = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
    };

    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {

            final int[] colors = new int[THEME_TINT_STATES.length];
            final int materialColorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            final int materialColorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            final int materialColorSurface = MaterialColors.getColor(this, R.attr.colorSurface);

            // Each color is composited over the surface color. Checked and enabled uses the
            // activated color fully opaque, unchecked and enabled uses on-surface at 54 percent,
            // and both disabled rows use on-surface at 38 percent.
            colors[0] = MaterialColors.layer(materialColorSurface, materialColorControlActivated, 1f);
            colors[1] = MaterialColors.layer(materialColorSurface, materialColorOnSurface, 0.54f);
            colors[2] = MaterialColors.layer(materialColorSurface, materialColorOnSurface, 0.38f);
            colors[3] = MaterialColors.layer(materialColorSurface, materialColorOnSurface, 0.38f);

            this.tintList = new ColorStateList(THEME_TINT_STATES, colors);

        }
        return this.tintList;
    }

}
