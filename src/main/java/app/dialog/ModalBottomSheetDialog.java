package app.dialog;

import I1.d_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import support.internal.f;

import h.e_2;

import h0.G_2;
import h0.S_2;

import i1.k_2;

import java.util.WeakHashMap;

import o1.g_2;
import o1.j_2;

/**
 * Dialog whose window background is a themed drawable inset by margins on each side. Touches on
 * those margins are passed to the dialog as outside touches.
 */
public final class ModalBottomSheetDialog extends d_2
{
    public final g_2  background;
    public final Rect   insets;

    public ModalBottomSheetDialog(e.g_2  context)
    {
        super(themedContext(context), themeOverlay(context));
        Context dialogContext = ((e.b_2) z_3).a;
        Resources.Theme theme = dialogContext.getTheme();
        int[] attrs = S0.a_2.i;
        int[] emptyAttrs = new int[0];
        k_2.a(dialogContext, null, 2130903082, 2131951911);
        k_2.b(dialogContext, null, attrs, 2130903082, 2131951911, emptyAttrs);
        TypedArray array = dialogContext.obtainStyledAttributes(null, attrs, 2130903082, 2131951911);
        int defaultLeft = dialogContext.getResources().getDimensionPixelSize(2131100217);
        int defaultTop = dialogContext.getResources().getDimensionPixelSize(2131100218);
        int defaultRight = dialogContext.getResources().getDimensionPixelSize(2131100216);
        int defaultBottom = dialogContext.getResources().getDimensionPixelSize(2131100215);
        // Attribute indices are 2 left, 3 top, 1 right and 0 bottom. Each falls back to its own
        // default dimension.
        int left = array.getDimensionPixelSize(2, defaultLeft);
        int top = array.getDimensionPixelSize(3, defaultTop);
        int right = array.getDimensionPixelSize(1, defaultRight);
        int bottom = array.getDimensionPixelSize(0, defaultBottom);
        // The array must not be read after recycle.
        array.recycle();
        int layoutDirection = dialogContext.getResources().getConfiguration().getLayoutDirection();
        // Right-to-left layouts swap the horizontal insets.
        if (layoutDirection == 1) {
            int swap = right;
            right = left;
            left = swap;
        }
        Rect rect = new Rect(left, top, right, bottom);
        insets = rect;
        int colorAttr = 2130903322;
        String className = ModalBottomSheetDialog.class.getCanonicalName();
        TypedValue colorValue = v.d_2.P(dialogContext, colorAttr, className);
        int resourceId = colorValue.resourceId;
        int color;
        // A color given as a resource is resolved through its id. Otherwise the raw data holds the
        // color.
        if (resourceId != 0) {
            color = W.d_2.a(dialogContext, resourceId);
        } else {
            color = colorValue.data;
        }
        g_2 drawable = new g_2(dialogContext, null, 2130903082, 2131951911);
        drawable.i(dialogContext);
        ColorStateList colorList = ColorStateList.valueOf(color);
        drawable.k(colorList);
        // On API 28 and later, dialogCornerRadius rounds all four corners equally, but only when
        // it resolves to a non-negative dimension.
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue radiusValue = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, radiusValue, true);
            float radius = radiusValue.getDimension(((e.b_2) z_3).a.getResources().getDisplayMetrics());
            if (radiusValue.type == TypedValue.TYPE_DIMENSION && radius >= 0.0F) {
                j_2 shape = drawable.y.a.e();
                o1.a_2 topLeft = new o1.a_2(radius);
                shape.e = topLeft;
                o1.a_2 topRight = new o1.a_2(radius);
                shape.f = topRight;
                o1.a_2 bottomRight = new o1.a_2(radius);
                shape.g = bottomRight;
                o1.a_2 bottomLeft = new o1.a_2(radius);
                shape.h = bottomLeft;
                drawable.setShapeAppearanceModel(shape.a());
            }
        }

        background = drawable;
    }

    /**
     * Reads the same attribute as themeOverlay. TYPE_NULL is 0, so an unresolved overlay leaves
     * the base context unwrapped.
     */
    private static Context themedContext(e.g_2  context)
    {
        TypedValue overlay = v.d_2.N(context, 2130903753);
        int themeId;
        if (overlay == null) {
            themeId = TypedValue.TYPE_NULL;
        } else {
            themeId = overlay.data;
        }

        Context baseContext = u1.a_2.a(context, null, 2130903082, 2131951911);
        return themeId != TypedValue.TYPE_NULL ? new e_2(baseContext, themeId) : baseContext;
    }

    /**
     * Returns 0 when the attribute is unresolved, matching the check in themedContext.
     */
    private static int themeOverlay(e.g_2  context)
    {
        TypedValue overlay = v.d_2.N(context, 2130903753);
        return overlay == null ? 0 : overlay.data;
    }

    @Override
    public final f c()
    {
        f dialog = super.c();
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        g_2 drawable = background;
        if (drawable instanceof g_2) {
            WeakHashMap views = S_2.a;
            drawable.j(G_2.i(decorView));
        }

        Rect rect = insets;
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        // The same rect goes to the touch listener, so the visible background and the touch-inside
        // test cover the same area.
        InsetDrawable inset = new InsetDrawable(drawable, left, top, right, bottom);
        window.setBackgroundDrawable(inset);
        decorView.setOnTouchListener(new TouchOutsideListener(dialog, rect));
        return dialog;
    }
}
