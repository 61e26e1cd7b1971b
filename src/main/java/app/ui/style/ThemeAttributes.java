package app.ui.style;

import android.content.Context;

import app.attrs.AttributeResolver;
import app.theme.CameraProviderSource;

public final class ThemeAttributes {
    public static final int BASE_SIZE = (int)Math.round(5.1000000000000005);
    public final boolean useCompactLayout;
    public final int minHeight;
    public final int maxWidth;
    public final int gravity;
    public final float density;

    public ThemeAttributes(Context context) {
        this.useCompactLayout = CameraProviderSource.resolveBoolean(context, 2130903446, false);
        this.minHeight = AttributeResolver.resolveInt(context, 2130903445, 0);
        this.maxWidth = AttributeResolver.resolveInt(context, 2130903444, 0);
        this.gravity = AttributeResolver.resolveInt(context, 2130903322, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
