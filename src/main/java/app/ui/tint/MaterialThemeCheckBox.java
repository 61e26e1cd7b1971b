package app.ui.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import widget.CompatCheckBox;

import buttons.ButtonTints;

import colors.ThemeColors;

/**
 * A check box that uses the current material theme colors when no button tint has been set.
 */
public final class MaterialThemeCheckBox extends CompatCheckBox {
    public boolean useThemeColors;

    public ColorStateList tintList;

    public MaterialThemeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tint list that was already set explicitly wins over theme colors, even when the flag
        // is on.
        if (useThemeColors && ButtonTints.getTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useThemeTint) {
        useThemeColors = useThemeTint;
        if (useThemeTint) {
            ButtonTints.setTintList(this, getMaterialThemeColorsTintList());
        } else {
            ButtonTints.setTintList(this, null);
        }
    }

    /**
     * Row order must match the color indices in getMaterialThemeColorsTintList; a negative
     * attribute means that state is absent. ColorStateList uses the first row that matches.
     */
    public static final int[][] THEME_TINT_STATES = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
    };

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached, so a theme change after the first call is not picked up.
        if (tintList == null) {

            final int[] colors = new int[THEME_TINT_STATES.length];
            final int materialColorControlActivated = ThemeColors.resolveColor(this, 2130903281);
            final int materialColorOnSurface = ThemeColors.resolveColor(this, 2130903300);
            final int materialColorSurface = ThemeColors.resolveColor(this, 2130903322);

            // Opacity per state: 1 when enabled and checked, 0.54 when enabled and unchecked, 0.38
            // for both disabled states.
            colors[0] = ThemeColors.layer(materialColorSurface, materialColorControlActivated, 1f);
            colors[1] = ThemeColors.layer(materialColorSurface, materialColorOnSurface, 0.54f);
            colors[2] = ThemeColors.layer(materialColorSurface, materialColorOnSurface, 0.38f);
            colors[3] = ThemeColors.layer(materialColorSurface, materialColorOnSurface, 0.38f);

            this.tintList = new ColorStateList(THEME_TINT_STATES, colors);

        }
        return this.tintList;
    }

}
