/*
 * Builds an AlertDialog whose window background is a Material shape drawable filled with the
 * theme's surface color and set in from the window edges. The constructor resolves the insets, the
 * fill color and the corner radius from the themed context once, and stores them in the two public
 * fields. create() then reads both fields, sets the drawable's elevation from the decor view,
 * wraps the drawable in an InsetDrawable and installs a TouchOutsideListener, so touches in the
 * inset margin count as outside the dialog. The static helpers run before super() and both resolve
 * materialAlertDialogTheme from the caller's context.
 */
package app.dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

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

import com.google.android.material.R;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class ModalBottomSheetDialog extends AlertDialog.Builder
{
    /**
     * The constructor shapes and colors this drawable, and create() sets its elevation. Every
     * dialog created by one builder wraps this same instance.
     */
    public final MaterialShapeDrawable background;
    /**
     * Holds the insets in physical left/right order, after the right-to-left swap. create() uses
     * them both for the InsetDrawable and for the touch bounds in TouchOutsideListener.
     */
    public final Rect   insets;
    private static final int DEF_STYLE_ATTR = R.attr.alertDialogStyle;
    private static final int DEF_STYLE_RES = R.style.MaterialAlertDialog_MaterialComponents;

    public ModalBottomSheetDialog(Context context)
    {
        // Both arguments are computed from the raw context because instance code cannot run before
        // super(). After this call, getContext() returns the themed result.
        super(themedContext(context), themeOverlay(context));
        Context dialogContext = getContext();
        Resources.Theme theme = dialogContext.getTheme();
        int[] attrs = R.styleable.MaterialAlertDialog;
        // Reads the inset attributes, falling back to the alert dialog default style attribute and
        // style resource. The array must be recycled, and that happens as soon as the four values
        // are read.
        TypedArray array = ThemeEnforcement.obtainStyledAttributes(dialogContext, null, attrs, DEF_STYLE_ATTR, DEF_STYLE_RES);
        int defaultLeft = dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start);
        int defaultTop = dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top);
        int defaultRight = dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end);
        int defaultBottom = dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom);
        // Start is left, end is right. Each falls back to its own default dimension.
        int left = array.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetStart, defaultLeft);
        int top = array.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetTop, defaultTop);
        int right = array.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetEnd, defaultRight);
        int bottom = array.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetBottom, defaultBottom);
        array.recycle();
        int layoutDirection = dialogContext.getResources().getConfiguration().getLayoutDirection();
        // Right-to-left layouts swap the horizontal insets.
        if (layoutDirection == 1) {
            int swap = right;
            right = left;
            left = swap;
        }
        // Example: a start inset of 24 px and an end inset of 16 px give left 24 and right 16 in a
        // left-to-right layout, and left 16 and right 24 in a right-to-left one.
        insets = new Rect(left, top, right, bottom);
        int colorAttr = R.attr.colorSurface;
        TypedValue colorValue = MaterialAttributes.resolve(dialogContext, colorAttr);
        int resourceId = colorValue.resourceId;
        int color;
        // A nonzero resource id means the attribute points to a color resource, which
        // ContextCompat loads. Otherwise the color value is held directly in data.
        if (resourceId != 0) {
            color = ContextCompat.getColor(dialogContext, resourceId);
        } else {
            color = colorValue.data;
        }
        MaterialShapeDrawable drawable = new MaterialShapeDrawable(dialogContext, null, DEF_STYLE_ATTR, DEF_STYLE_RES);
        // Turns on the elevation overlay, so the fill color can be adjusted by the elevation that
        // create() sets later, once the decor view exists.
        drawable.initializeElevationOverlay(dialogContext);
        ColorStateList colorList = ColorStateList.valueOf(color);
        drawable.setFillColor(colorList);
        // dialogCornerRadius is a platform attribute that is resolved only on API 28 and up. On
        // older versions the drawable keeps the shape from the default style.
        if (Build.VERSION.SDK_INT >= 28) {
            TypedValue radiusValue = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, radiusValue, true);
            float radius = radiusValue.getDimension(getContext().getResources().getDisplayMetrics());
            // The radius is applied only when the value is dimension-typed and non-negative. For
            // example, 8dp at density 2.0 gives 16 px on all four corners. An unresolved attribute
            // leaves the shape unchanged.
            if (radiusValue.type == TypedValue.TYPE_DIMENSION && radius >= 0.0F) {
                ShapeAppearanceModel.Builder shape = drawable.getShapeAppearanceModel().toBuilder();
                AbsoluteCornerSize topLeft = new AbsoluteCornerSize(radius);
                shape.setTopLeftCornerSize(topLeft);
                AbsoluteCornerSize topRight = new AbsoluteCornerSize(radius);
                shape.setTopRightCornerSize(topRight);
                AbsoluteCornerSize bottomRight = new AbsoluteCornerSize(radius);
                shape.setBottomRightCornerSize(bottomRight);
                AbsoluteCornerSize bottomLeft = new AbsoluteCornerSize(radius);
                shape.setBottomLeftCornerSize(bottomLeft);
                drawable.setShapeAppearanceModel(shape.build());
            }
        }

        background = drawable;
    }

    private static Context themedContext(Context context)
    {
        // A null lookup is mapped to TypedValue.TYPE_NULL, which is the same value the resolved
        // data is checked against below. So a missing attribute and a resolved value of 0 both
        // mean no dialog theme.
        TypedValue overlay = MaterialAttributes.resolve(context, R.attr.materialAlertDialogTheme);
        int themeId;
        if (overlay == null) {
            themeId = TypedValue.TYPE_NULL;
        } else {
            themeId = overlay.data;
        }

        // MaterialThemeOverlay.wrap applies the overlay from the default style first. The dialog
        // theme, when one is present, wraps that result.
        Context baseContext = MaterialThemeOverlay.wrap(context, null, DEF_STYLE_ATTR, DEF_STYLE_RES);
        return themeId != TypedValue.TYPE_NULL ? new ContextThemeWrapper(baseContext, themeId) : baseContext;
    }

    /**
     * Returns the same theme id that the themed context used, or 0 when the attribute is
     * unresolved. A value of 0 lets AlertDialog.Builder resolve its own default theme.
     */
    private static int themeOverlay(Context context)
    {
        TypedValue overlay = MaterialAttributes.resolve(context, R.attr.materialAlertDialogTheme);
        return overlay == null ? 0 : overlay.data;
    }

    @Override
    public final AlertDialog create()
    {
        // super.create() must run first, so that the window and its decor view exist before they
        // are read.
        AlertDialog dialog = super.create();
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        MaterialShapeDrawable drawable = background;
        // The elevation copied from the decor view drives the overlay tint enabled in the
        // constructor.
        if (drawable instanceof MaterialShapeDrawable) {
            drawable.setElevation(ViewCompat.getElevation(decorView));
        }

        Rect rect = insets;
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        // The inset drawable leaves transparent margins around the shape. The listener gets the
        // same rect, so it can tell a touch in those margins from one on the content.
        InsetDrawable inset = new InsetDrawable(drawable, left, top, right, bottom);
        window.setBackgroundDrawable(inset);
        decorView.setOnTouchListener(new TouchOutsideListener(dialog, rect));
        return dialog;
    }
}
