/*
 * Renders a JSON report template into an Android PdfDocument, and also carries camera-id
 * filtering, tint-list, drawable and provider-selection helpers that reuse the same Object-typed
 * fields. For a PDF, createDocument parses the template text held in extraSource and records the
 * length unit. It then shifts each top-level component by the page margins and, page by page,
 * draws an optional background image before passing the components to drawComponents.
 * drawComponents sorts components by top and dispatches on phpClassName. It also carries a running
 * heightDifference so that flexible text and tables push later components down. Brace placeholders
 * are filled from the data JSON through replacePlaceholders and getJsonPathValue, and
 * toPixels/toPixelsInt turn layout lengths into PDF points.
 */
package app.report;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.pdf.PdfDocument;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;
import androidx.camera.camera2.internal.Camera2CameraImpl;
import androidx.camera.camera2.internal.Camera2CameraInfoImpl;
import androidx.camera.camera2.internal.CameraSelectionOptimizer;
import androidx.camera.camera2.internal.DisplayInfoManager;
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.camera2.internal.compat.CameraManagerCompat;
import androidx.camera.camera2.internal.compat.CameraManagerCompatBaseImpl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraThreadConfig;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.camera.CameraStateRegistry;

import de.velvitro.joshee.R;


import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import widget.ThemeStateSets;

import x.m_2;

/**
 * The Object-typed fields hold different things depending on which constructor or method filled
 * them, and each method casts them to the type it expects. The camera constructor stores a HashMap
 * cache, a camera-id list and a CameraManagerCompat. createDocument stores parsed JSON and the unit
 * string.
 * getAllEntries expects LinkedHashSets, getTintList expects int arrays and selectProvider expects
 * q2.e_2 instances. A method run against fields of another type throws ClassCastException.
 */
public final class ReportPdfGenerator {
    /**
     * Camera mode: the CameraStateRegistry handed to every created camera. PDF mode: the parsed
     * template. getAllEntries synchronizes on it, so it must be non-null there, and getTintList
     * reads it as an int array.
     */
    public Object lock;
    /**
     * Camera mode: the CameraManagerCompat used for ids, characteristics and camera infos. PDF
     * mode: the template's "layout" object holding unit, size and margins.
     */
    public Object layoutObject;
    /**
     * Camera mode: the per-id camera-info cache. PDF mode: the raw data JSON text, which is the
     * default placeholder source.
     */
    public Object dataContext;
    /**
     * Camera mode: supplies the camera executor and the scheduler handler. createTextPaint casts
     * it to a Context to load fonts, so in PDF mode it must be a Context whenever a fontFamily
     * resolves.
     */
    public Object config;
    /**
     * Camera mode: a DisplayInfoManager. createDocument parses it as the template JSON text, so
     * that text must be assigned before createDocument runs.
     */
    public Object extraSource;
    /**
     * Camera mode: the filtered list of usable camera ids checked by createCamera. PDF mode: the
     * layout unit string read by both conversion methods.
     */
    public Serializable unit;

    /**
     * Collects the ids of cameras that may be opened: either every id or the ones the selector
     * keeps. It then drops any id other than "0" and "1" whose capabilities lack the
     * backward-compatible entry. Camera access failures reach the caller as
     * InitializationException.
     */
    public ReportPdfGenerator(Context context, CameraThreadConfig config, CameraSelector availableCamerasSelector) throws InitializationException {
        // The cache must exist before the selector loop below, because getOrCreateCameraInfo
        // stores infos in it while the selector's input is built.
        this.dataContext = new HashMap();
        this.config = config;
        this.lock = new CameraStateRegistry();
        // The manager is stored in layoutObject before any ids are read, because
        // getOrCreateCameraInfo and the capability check both take it from that field.
        CameraManagerCompat camera2CameraManagerCompat = CameraManagerCompat.from(context, config.getSchedulerHandler());
        this.layoutObject = camera2CameraManagerCompat;
        this.extraSource = DisplayInfoManager.getInstance(context);
        ArrayList arrayList = new ArrayList();
        try {
            CameraManagerCompatBaseImpl camera2CameraManagerImpl = camera2CameraManagerCompat.mImpl;
            String[] cameraIdList;
            try {
                // Converting to the compat exception lets the single outer catch turn every access
                // failure into InitializationException.
                cameraIdList = ((CameraManager) camera2CameraManagerImpl.mCameraManager).getCameraIdList();
            } catch (CameraAccessException e) {
                throw new CameraAccessExceptionCompat(e);
            }
            // Arrays.asList gives a fixed-size view over the id array, which is enough here
            // because the list is only read.
            List validCameraIdCheck = Arrays.asList(cameraIdList);
            String selected = null;
            if (availableCamerasSelector != null) {
                try {
                    // A null result, or the swallowed IllegalStateException, means that no id is
                    // skipped.
                    selected = CameraSelectionOptimizer.decideSkippedCameraIdByHeuristic(camera2CameraManagerCompat, availableCamerasSelector.getLensFacing(), validCameraIdCheck);
                } catch (IllegalStateException e) {
                    // no camera is excluded in this case
                }
                ArrayList infos = new ArrayList();
                for (String cameraId : (List<String>) validCameraIdCheck) {
                    // The id chosen by decideSkippedCameraIdByHeuristic is left out of the list
                    // handed to availableCamerasSelector.filter.
                    if (cameraId.equals(selected)) continue;
                    // Infos are created through the cache, so a later createCamera for the same id
                    // reuses this instance.
                    infos.add(getOrCreateCameraInfo(cameraId));
                }

                // The selector returns the infos it keeps. Their ids are read back in the order
                // the selector returns them.
                Iterator filtered = availableCamerasSelector.filter(infos).iterator();
                while (filtered.hasNext()) {
                    arrayList.add(((Camera2CameraInfoImpl) filtered.next()).getCameraId());
                }
            } else {
                // Without a selector, every id reported by the manager is kept in the manager's
                // order.
                Iterator iterator = validCameraIdCheck.iterator();
                while (iterator.hasNext())
                    arrayList.add((String) iterator.next());
            }
        } catch (CameraAccessExceptionCompat e) {
            // Both failure kinds are wrapped so that callers deal with a single exception type.
            throw new InitializationException(new CameraUnavailableException(e));
        } catch (CameraUnavailableException e2) {
            throw new InitializationException(e2);
        }

        ArrayList availableCameraIds2 = new ArrayList();
        // Second pass: "0" and "1" are kept without querying characteristics, and each other id
        // must pass the capability check.
        for (String availableCameraId : (ArrayList<String>) arrayList) {
            if (availableCameraId.equals("0") || availableCameraId.equals("1")) {
                availableCameraIds2.add(availableCameraId);
                continue;
            }

            // Leaving the labelled block with break reaches the add below. Falling through to
            // continue drops the id. For example, capabilities containing 0 keep the id, while a
            // null or empty array logs and skips it.
            outerBlock:
            {
                // When Build.FINGERPRINT is "robolectric", the check is skipped and control falls
                // out of the block to the add.
                if (!"robolectric".equals(Build.FINGERPRINT)) {
                    int[] capabilities;
                    try {
                        capabilities = ((CameraManagerCompat) this.layoutObject).getCameraCharacteristicsCompat(availableCameraId).get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                    } catch (CameraAccessExceptionCompat e) {
                        throw new InitializationException(new CameraUnavailableException(e));
                    }

                    // capability 0 is REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE
                    if (capabilities != null) {
                        for (int capability : capabilities) {
                            if (capability == 0) {
                                break outerBlock;
                            }
                        }
                    }
                    // continue skips the add, so this id is missing from the list that
                    // createCamera accepts.
                    AppLog.debug("Camera2CameraFactory", "Camera " + availableCameraId + " is filtered out because its capabilities do not contain REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE.");
                    continue;
                }
            }

            availableCameraIds2.add(availableCameraId);
        }

        // createCamera rejects any id that is not in this list.
        this.unit = availableCameraIds2;
    }

    /**
     * Looks up a public static field of R.font by name through reflection and returns its resource
     * id. It returns 0 when no field has that name, and createTextPaint treats 0 as "use the
     * default typeface".
     */
    public static int resolveIntConstant(String constantName) {
        if (Arrays.stream(R.font.class.getFields()).anyMatch(field -> field.getName().equals(constantName))) {
            try {
                // For a static field the object passed to getInt is ignored. The field's int value
                // is the font resource id.
                return R.font.class.getField(constantName).getInt(R.font.class);
            } catch (IllegalAccessException | NoSuchFieldException e) {
                throw new RuntimeException(e);
            }
        }

        return 0;
    }

    /**
     * Linear scan over the array. An empty array returns false, and a null array throws
     * NullPointerException. getTintList uses it to test membership in its id arrays.
     */
    public static boolean containsInt(int[] intArray, int value) {
        for (int i : intArray) {
            if (i == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a button tint list with four entries. ColorStateList returns the first entry whose
     * state set matches, so EMPTY_STATE_SET must stay last as the catch-all for any state not
     * listed before it.
     */
    public static ColorStateList createColorStateList(Context context, int color) {
        int[] colors = new int[4];
        int themeColor = ThemeUtils.getThemeAttrColor(context, androidx.appcompat.R.attr.colorControlHighlight);
        int firstStateColor = ThemeUtils.getDisabledThemeAttrColor(context, androidx.appcompat.R.attr.colorButtonNormal);
        // compositeColors lays colorControlHighlight over color. With color 0, as for borderless
        // buttons, the result is the highlight itself. Pressed and focused get the same blend.
        int compositeColor = ColorUtils.compositeColors(themeColor, color);
        int compositeColor2 = ColorUtils.compositeColors(themeColor, color);
        colors[0] = firstStateColor;
        colors[1] = compositeColor;
        colors[2] = compositeColor2;
        colors[3] = color;
        return new ColorStateList(new int[][]{ThemeStateSets.DISABLED_STATE_SET, ThemeStateSets.PRESSED_STATE_SET, ThemeStateSets.FOCUSED_STATE_SET, ThemeStateSets.EMPTY_STATE_SET}, colors);
    }

    /**
     * Fills the rectangle with backgroundColor, and an empty string draws nothing. The key must
     * exist because getString throws JSONException otherwise. A non-empty value must be a form
     * Color.parseColor accepts, such as "#RRGGBB".
     */
    public static void drawBackground(Canvas canvas, Rect rectangle, JSONObject object) throws JSONException {
        Paint paint = new Paint();
        if (object.getString("backgroundColor").length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor(object.getString("backgroundColor")));
            canvas.drawRect(rectangle, paint);
        }
    }

    /**
     * Strokes a 0.5-wide outline in borderColor unless borderStyle is empty or "none". Any other
     * style value, for example "dashed", draws the same solid line. borderColor is read only when
     * a line is drawn.
     */
    public static void drawBorder(Canvas canvas, Rect rectangle, JSONObject object) throws JSONException {
        Paint paint = new Paint();
        if (object.getString("borderStyle").length() > 0 && !object.getString("borderStyle").equals("none")) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor(object.getString("borderColor")));
            paint.setStrokeWidth(0.5f);
            canvas.drawRect(rectangle, paint);
        }
    }

    /**
     * Short names map to BarcodeFormat constant names, e.g. "c128" becomes "CODE_128". Others pass
     * through uppercased and may fail valueOf.
     */
    public static String barcodeFormatName(JSONObject component) throws JSONException {
        // Uppercasing first makes the match case-insensitive: "ean13" becomes "EAN13", which maps
        // to "EAN_13". A name already in BarcodeFormat form, such as "QR_CODE", reaches the
        // default branch unchanged.
        String type = component.getString("type").toUpperCase();
        switch (type) {
            case "PDF417": return "PDF_417";
            case "DATAMATRIX": return "DATA_MATRIX";
            case "C39": return "CODE_39";
            case "C93": return "CODE_93";
            case "C128": return "CODE_128";
            case "EAN8": return "EAN_8";
            case "UPCA": return "UPC_A";
            case "UPCE": return "UPC_E";
            case "EAN13": return "EAN_13";
            default: return component.getString("type").toUpperCase();
        }
    }

    /**
     * The match is case-insensitive. "right" maps to ALIGN_OPPOSITE, the right edge for
     * left-to-right text. "left" and any unknown value fall to ALIGN_NORMAL. A null name throws on
     * toLowerCase.
     */
    public static Layout.Alignment parseAlignment(String alignmentName) {
        switch (alignmentName.toLowerCase()) {
            case "center": return Layout.Alignment.ALIGN_CENTER;
            case "right": return Layout.Alignment.ALIGN_OPPOSITE;
            default: return Layout.Alignment.ALIGN_NORMAL;
        }
    }

    /**
     * Builds a three-layer star drawable whose square size is the dimension resource in pixels. A
     * source drawable is reused only if it is a BitmapDrawable of exactly that size. Otherwise it
     * is rendered into a new pxSize square bitmap, so every layer has the same size.
     */
    public static LayerDrawable buildProgressDrawable(ResourceManagerInternal drawableProvider, Context context, int sizeDimenRes) {
        int pxSize = context.getResources().getDimensionPixelSize(sizeDimenRes);

        Drawable trackDrawable = drawableProvider.getDrawable(context, R.drawable.abc_star_black_48dp);
        Drawable indicatorDrawable = drawableProvider.getDrawable(context, R.drawable.abc_star_half_black_48dp);

        Drawable normalizedTrack;
        Drawable normalizedSecondaryTrack;
        if (trackDrawable instanceof BitmapDrawable
                && trackDrawable.getIntrinsicWidth() == pxSize
                && trackDrawable.getIntrinsicHeight() == pxSize) {

            BitmapDrawable trackBitmap = (BitmapDrawable) trackDrawable;
            normalizedTrack = trackBitmap;
            // A separate BitmapDrawable over the same bitmap lets the tile mode set below change
            // only this layer and not layer 0.
            normalizedSecondaryTrack = new BitmapDrawable(trackBitmap.getBitmap());
        } else {
            Bitmap trackDrawableBitmap = Bitmap.createBitmap(pxSize, pxSize, Bitmap.Config.ARGB_8888);
            Canvas trackCanvas = new Canvas(trackDrawableBitmap);
            trackDrawable.setBounds(0, 0, pxSize, pxSize);
            trackDrawable.draw(trackCanvas);
            normalizedTrack = new BitmapDrawable(trackDrawableBitmap);
            // Both wrappers share one rendered bitmap but are separate drawables, for the same
            // reason as in the branch above.
            normalizedSecondaryTrack = new BitmapDrawable(trackDrawableBitmap);
        }

        ((BitmapDrawable) normalizedSecondaryTrack).setTileModeX(Shader.TileMode.REPEAT);

        Drawable normalizedIndicator;
        if (indicatorDrawable instanceof BitmapDrawable
                && indicatorDrawable.getIntrinsicWidth() == pxSize
                && indicatorDrawable.getIntrinsicHeight() == pxSize) {

            normalizedIndicator = indicatorDrawable;
        } else {
            Bitmap indicatorBitmap = Bitmap.createBitmap(pxSize, pxSize, Bitmap.Config.ARGB_8888);
            Canvas indicatorCanvas = new Canvas(indicatorBitmap);
            indicatorDrawable.setBounds(0, 0, pxSize, pxSize);
            indicatorDrawable.draw(indicatorCanvas);
            normalizedIndicator = new BitmapDrawable(indicatorBitmap);
        }

        LayerDrawable progressDrawable =
                new LayerDrawable(new Drawable[] {
                        normalizedTrack,
                        normalizedIndicator,
                        normalizedSecondaryTrack,
                });
        // The ids let LayerDrawable.findDrawableByLayerId locate the layers. Index 0, the
        // full-star track, becomes background. Index 1, the half star, becomes secondaryProgress.
        // Index 2, the tiled star, becomes progress.
        progressDrawable.setId(
                0,
                android.R.id.background);
        progressDrawable.setId(
                1,
                android.R.id.secondaryProgress);
        progressDrawable.setId(
                2,
                android.R.id.progress);
        return progressDrawable;
    }

    /**
     * Walks a "::"-separated path. For "order::customer::city" it calls getJSONObject("order"),
     * then getJSONObject("customer"), then get("city"). Invalid JSON, a missing key or a
     * non-object in the middle of the path yields "".
     */
    public static Object getJsonPathValue(String json, String pathString) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String[] keys = pathString.split("::");

            for (int i = 0; i < keys.length; i++) {
                String key = keys[i];
                if (i == keys.length - 1) {
                    // The last key returns the raw value without a type check, so it may be a
                    // JSONArray (as tables need), a JSONObject, a number or a boolean.
                    return jsonObject.get(key);
                }

                jsonObject = jsonObject.getJSONObject(key);
            }
        } catch (JSONException e) {
            // a missing path yields an empty string
        }

        return "";
    }

    /**
     * mutate() gives the drawable its own state, so the filter does not spread to other drawables
     * from the same resource. SRC_IN keeps the drawable's alpha shape and replaces its colour.
     */
    public static void applyTint(Drawable drawable, int color) {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        int[] states = new int[0];
        drawable.mutate().setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(color, mode));
    }

    public PdfDocument createDocument(String data) throws JSONException {
        // The data is kept as text, and every placeholder lookup parses it again.
        dataContext = data;
        // The template is parsed fresh from extraSource on each call, so the margin shift below
        // edits a new copy and is applied exactly once per document.
        lock = new JSONObject((String) extraSource);
        layoutObject = ((JSONObject) lock).getJSONObject("layout");
        // unit must be set here, before any toPixels or toPixelsInt call reads it.
        unit = ((JSONObject) layoutObject).getString("unit");

        JSONArray pages = ((JSONObject) lock).getJSONArray("pages");
        JSONObject printMargin = ((JSONObject) layoutObject).getJSONObject("margins");

        PdfDocument pdfDoc = new PdfDocument();
        for (int i = 0; i < pages.length(); i++) {
            JSONObject jsonObject = pages.getJSONObject(i);
            JSONArray components = jsonObject.getJSONArray("components");
            for (int j = 0; j < components.length(); j++) {
                JSONObject component = components.getJSONObject(j);
                // Margins are added in layout units before conversion. For example, left 2 with a
                // left margin of 1.5 becomes 3.5.
                component.put("left", component.getDouble("left") + printMargin.getDouble("left"));
                component.put("top", component.getDouble("top") + printMargin.getDouble("top"));
            }

            // Every page gets the layout's width and height in points, and page numbers start at
            // 1.
            PdfDocument.Page newPage = pdfDoc.startPage(new PdfDocument.PageInfo.Builder(toPixelsInt(((JSONObject) layoutObject).getDouble("width")), toPixelsInt(((JSONObject) layoutObject).getDouble("height")), i + 1).create());
            Canvas canvas = newPage.getCanvas();

            // Hintergrundbild auf der Seite zeichnen
            String backgroundImage = jsonObject.getString("backgroundImage");
            // Both the literal text "null" and an empty string mean the page has no background
            // image.
            if (!backgroundImage.equals("null") && backgroundImage.length() > 0) {
                // Stripping the data-URI prefix leaves only the base64 payload for the decoder.
                // Only these two prefixes are removed.
                backgroundImage = backgroundImage.replace("data:image/png;base64,", "");
                backgroundImage = backgroundImage.replace("data:image/jpeg;base64,", "");
                byte[] decodedString = Base64.decode(backgroundImage, Base64.DEFAULT);
                Bitmap bm = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                Rect src = new Rect(0, 0, bm.getWidth(), bm.getHeight());
                // The image is stretched over the whole page, ignoring its aspect ratio and the
                // margins.
                RectF dest = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

                canvas.drawBitmap(bm, src, dest, new Paint());
            }

            // Components are drawn after the background so they appear on top of it.
            drawComponents(canvas, components);
            // PdfDocument allows only one open page, so each page is finished before the next
            // startPage. The caller owns the returned document and must write and close it.
            pdfDoc.finishPage(newPage);
        }

        return pdfDoc;
    }

    /**
     * Draws one list of components, either a page or a header's children, in top order. Flexible
     * text and data tables push the components after them down.
     */
    public void drawComponents(Canvas canvas, JSONArray components) throws JSONException {
        // Sortiere das Array; bei einem Fehler bleibt die Reihenfolge erhalten
        List jsonObjectList = new ArrayList(components.length());
        for (int i = 0; i < components.length(); i++) {
            // opt keeps each entry in template order. Entries that are not objects fail later at
            // getJSONObject.
            jsonObjectList.add(components.opt(i));
        }

        try {
            // List.sort is stable, so components with the same top keep their template order. If
            // any component lacks a numeric top, the comparator throws and the catch leaves the
            // original array in use, so drawing proceeds in template order.
            jsonObjectList.sort(Comparator.comparingDouble(object -> {
                try {
                    return ((JSONObject) object).getDouble("top");
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }));
            // The new array holds the same JSONObject instances, so the puts below still change
            // the template's objects.
            components = new JSONArray();
            Iterator it = jsonObjectList.iterator();
            while (it.hasNext()) {
                components.put((Object) it.next());
            }
        } catch (Exception th) {
        }

        // Measured in points: the summed growth of the flexible texts and tables drawn so far in
        // this list.
        float totalHeightDiff = 0f;
        for (int i = 0; i < components.length(); i++) {
            JSONObject component = components.getJSONObject(i);
            // Stored before the switch so each branch can add it to its top. Flexible text and
            // tables later overwrite it with their own growth.
            component.put("heightDifference", totalHeightDiff);

            switch (component.getString("phpClassName")) {
                case "Reports_Component_Signature":
                case "Reports_Component_CustomImage":
                    String base64Image = component.getString("value");
                    // Placeholders are resolved first, so a value such as "{signature}" is
                    // replaced by the base64 image text from the data.
                    base64Image = replacePlaceholders(base64Image, (String) dataContext);
                    base64Image = base64Image.replace("data:image/png;base64,", "");
                    base64Image = base64Image.replace("data:image/jpeg;base64,", "");
                    byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
                    Bitmap bm = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    // An empty value (no signature yet) or data that is no image draws nothing.
                    if (bm == null) {
                        break;
                    }
                    Rect src = new Rect(0, 0, bm.getWidth(), bm.getHeight());
                    RectF dest = new RectF(toPixels(component.getDouble("left")), toPixels(component.getDouble("top")), toPixels(component.getDouble("width") + component.getDouble("left")), toPixels(component.getDouble("height") + component.getDouble("top")));
                    canvas.drawBitmap(bm, src, dest, new Paint());
                    break;
                case "Reports_Component_CustomText":
                    // Flexible text wraps within its width and grows downward when the wrapped
                    // text is taller than the template height.
                    if (component.getBoolean("useFlexHeight")) {
                        // heightDifference is already in points, so it is added after converting
                        // top.
                        float top = (float) (toPixels(component.getDouble("top")) + component.getDouble("heightDifference"));
                        float left = toPixels(component.getDouble("left"));
                        float height = toPixels(component.getDouble("height"));

                        TextPaint textPaint = createTextPaint(component);

                        JSONObject padding = component.getJSONObject("padding");
                        // The wrap width is the box width minus the horizontal padding, floored to
                        // whole points.
                        int width = toPixelsInt(component.getDouble("width") - (padding.getDouble("left") + padding.getDouble("right")));
                        String value = replacePlaceholders(component.getString("value"), (String) dataContext);

                        Layout.Alignment alignment = parseAlignment(component.getString("fontAlign"));

                        StaticLayout staticLayout = new StaticLayout(value, textPaint, width, alignment, 1.0F, 0.0F, false);
                        // Content height is the wrapped text height plus the top and bottom
                        // padding, in points.
                        float contentHeight = staticLayout.getHeight() + toPixels(padding.getDouble("top") + padding.getDouble("bottom"));

                        // The box never shrinks below the template height. With height 20 and
                        // content 35, the box is 35 tall.
                        Rect rect = new Rect((int) left, (int) top, (int) (left + toPixels(component.getDouble("width"))), (int) (top + Math.max(contentHeight, height)));

                        drawBackground(canvas, rect, component);
                        drawBorder(canvas, rect, component);
                        // save/translate/restore moves the origin to the padded corner for the
                        // layout only, leaving later drawing unaffected.
                        canvas.save();
                        canvas.translate(left + toPixels(padding.getDouble("left")), top + toPixels(padding.getDouble("top")));
                        staticLayout.draw(canvas);
                        canvas.restore();

                        // Content 35 over height 20 stores 15, which shifts every later component
                        // down by 15. Content 12 stores 0.
                        component.put("heightDifference", contentHeight > height ? contentHeight - height : 0f);
                        totalHeightDiff += (float) component.getDouble("heightDifference");
                    } else {
                        // Fixed-height text is drawn as a single line, without wrapping or growth.
                        drawTextComponent(canvas, component);
                    }

                    break;
                case "Reports_Component_QRCode":
                    float top2 = (float) (toPixels(component.getDouble("top")) + component.getDouble("heightDifference"));
                    float left2 = toPixels(component.getDouble("left"));
                    float width2 = toPixels(component.getDouble("width"));
                    float height2 = toPixels(component.getDouble("height"));

                    // Wert
                    String qrCodeValue = replacePlaceholders(component.getString("value"), (String) dataContext);

                    // Encoding uses no hints and requests a 125-square matrix. The bitmap is then
                    // scaled into the component box.
                    final HashMap hashMap = new HashMap();
                    final Writer writer = new QRCodeWriter();
                    int qrLength = 125;
                    // Dark modules take borderColor and light modules opaque white, so borderColor
                    // must be a parseable colour.
                    int color = Color.parseColor(component.getString("borderColor"));
                    int qrOverlayColor = Color.parseColor("#FFFFFFFF");

                    Bitmap qrCode;

                    try {
                        BitMatrix matrix = writer.encode(qrCodeValue, BarcodeFormat.QR_CODE, qrLength, qrLength, hashMap);
                        final int matrixWidth = matrix.getWidth();
                        final int matrixHeight = matrix.getHeight();
                        // Row-major ARGB buffer: the pixel at (x, y) sits at index y * width + x.
                        final int[] pixels = new int[matrixWidth * matrixHeight];
                        for (int y = 0; y < matrixHeight; y++) {
                            final int offset = y * matrixWidth;
                            for (int x = 0; x < matrixWidth; ++x) {
                                pixels[offset + x] = (matrix.get(x, y) ? color : qrOverlayColor);
                            }
                        }
                        qrCode = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
                        qrCode.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
                    } catch (WriterException e) {
                        // An encoding failure aborts the whole document instead of skipping the
                        // component.
                        throw new RuntimeException("Failed to create QR image from text due to underlying exception", e);
                    }

                    Rect src2 = new Rect(0, 0, qrCode.getWidth(), qrCode.getHeight());
                    RectF dest2 = new RectF(left2, top2, left2 + width2, top2 + height2);
                    canvas.drawBitmap(qrCode, src2, dest2, new Paint());
                    break;
                case "Reports_Component_Barcode":
                    float top3 = (float) (toPixels(component.getDouble("top")) + component.getDouble("heightDifference"));
                    float left3 = toPixels(component.getDouble("left"));
                    float width3 = toPixels(component.getDouble("width"));
                    float height3 = toPixels(component.getDouble("height"));

                    // Wert
                    String barcodeValue = replacePlaceholders(component.getString("value"), (String) dataContext);

                    BarcodeFormat barcodeFormat;

                    try {
                        // A type name that is not a BarcodeFormat constant, even after
                        // barcodeFormatName, throws here and switches to the text fallback.
                        barcodeFormat = BarcodeFormat.valueOf(barcodeFormatName(component));
                    } catch (Exception e) {
                        // The notice is appended and written back into the component, so
                        // drawTextComponent shows the value followed by the notice. The template
                        // object keeps that changed value.
                        barcodeValue += "\nFormat wird nicht unterstützt.";
                        component.put("value", barcodeValue);
                        drawTextComponent(canvas, component);
                        break;
                    }

                    final Writer barcodeWriter = new MultiFormatWriter();
                    Bitmap barCode;

                    try {
                        // The matrix is requested at the box size in points, so the bitmap maps
                        // roughly one to one onto the page. No hints are passed.
                        BitMatrix matrix = barcodeWriter.encode(barcodeValue, barcodeFormat, toPixelsInt(component.getDouble("width")), toPixelsInt(component.getDouble("height")), null);
                        final int matrixWidth = matrix.getWidth();
                        final int matrixHeight = matrix.getHeight();
                        final int[] pixels = new int[matrixWidth * matrixHeight];
                        for (int y = 0; y < matrixHeight; y++) {
                            final int offset = y * matrixWidth;
                            for (int x = 0; x < matrixWidth; ++x) {
                                // Bars are always black on white, whatever colours the component
                                // defines.
                                pixels[offset + x] = (matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                            }
                        }
                        barCode = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
                        barCode.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
                    } catch (WriterException e) {
                        throw new RuntimeException(e);
                    }

                    Rect src3 = new Rect(0, 0, barCode.getWidth(), barCode.getHeight());
                    RectF dest3 = new RectF(left3, top3, left3 + width3, top3 + height3);
                    canvas.drawBitmap(barCode, src3, dest3, new Paint());
                    break;
                case "Reports_Component_Header":
                    // The recursion sorts and draws the nested components with its own offset
                    // starting at 0. Growth inside a header therefore does not add to this list's
                    // totalHeightDiff.
                    drawComponents(canvas, component.getJSONArray("components"));
                    break;
                case "Reports_Component_Radio":
                    // Koordinatenberechnung
                    float topR = (float) (toPixels(component.getDouble("top") + (component.getDouble("height") / 2)) + component.getDouble("heightDifference"));
                    float leftR = toPixels(component.getDouble("left") + (component.getDouble("width") / 2));
                    float diameterR = toPixels(component.getDouble("height"));

                    Paint borderPaint = new Paint();
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setColor(Color.parseColor(component.getString("fontColor")));
                    borderPaint.setStrokeWidth(0.5f);
                    canvas.drawCircle(leftR, topR, diameterR / 2, borderPaint);

                    // Kriterien für einen gefüllten Kreis
                    String value = replacePlaceholders(component.getString("value"), (String) dataContext);
                    // The circle is filled only when the resolved value is exactly "1". Values
                    // such as "true" or " 1" leave it empty.
                    if (value.equals("1")) {
                        Paint innerPaint = new Paint();
                        innerPaint.setStyle(Paint.Style.STROKE);
                        innerPaint.setColor(Color.parseColor(component.getString("fontColor")));
                        innerPaint.setStrokeWidth(0.5f);

                        // This second setStyle replaces STROKE, so the dot is filled. Its radius
                        // is one third of the height.
                        innerPaint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(leftR, topR, diameterR / 3, innerPaint);
                    }
                    break;
                case "Reports_Component_Line":
                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.parseColor(component.getString("borderColor")));
                    // borderWidth is used as given, not converted. The line is horizontal at top,
                    // from left to left plus width.
                    paint.setStrokeWidth(component.getInt("borderWidth"));

                    canvas.drawLine(toPixels(component.getDouble("left")), toPixels(component.getDouble("top")), toPixels(component.getDouble("left") + component.getDouble("width")), toPixels(component.getDouble("top")), paint);
                    break;
                case "Reports_Component_Table":
                    // A non-empty dataIndex makes a data-driven table: one template row per entry
                    // of a data array. Otherwise the rows are drawn as written, with placeholders
                    // filled from the whole data.
                    if (component.getString("dataIndex").length() > 0) {
                        float top4 = (float) (toPixels(component.getDouble("top")) + component.getDouble("heightDifference"));
                        float left4 = toPixels(component.getDouble("left"));
                        float height4 = toPixels(component.getDouble("height"));

                        JSONArray rows = component.getJSONArray("rows");
                        // rows[0] is the header and the rest are templates used in turn. With 3
                        // rows, templateRowCount is 2 and data rows use templates 1, 2, 1, 2 and
                        // so on.
                        int templateRowCount = rows.length() - 1;
                        JSONObject template = rows.getJSONObject(0);
                        String dataIndex = component.getString("dataIndex");
                        // drawTableRow takes the border from the row object, so the table's border
                        // colour and style are copied into each row it draws.
                        template.put("borderColor", component.getString("borderColor"));
                        template.put("borderStyle", component.getString("borderStyle"));

                        // Passing null data makes the header resolve placeholders against the
                        // whole dataContext.
                        float headerHeight = drawTableRow(canvas, template, left4, top4, null);
                        // dataIndex must resolve to a JSON array. A missing path returns "", which
                        // cannot be cast to JSONArray.
                        JSONArray dataRows = (JSONArray) getJsonPathValue((String) dataContext, dataIndex);
                        float rowOffset = top4 + headerHeight;

                        float componentHeight = 0f + headerHeight;
                        for (int j = 0; j < dataRows.length(); j++) {
                            // This needs at least one template row after the header whenever
                            // dataRows is non-empty, because j % 0 throws ArithmeticException.
                            JSONObject rowTemplate = rows.getJSONObject((j % templateRowCount) + 1);
                            rowTemplate.put("borderColor", component.getString("borderColor"));
                            rowTemplate.put("borderStyle", component.getString("borderStyle"));

                            // Each entry's own JSON is the placeholder source, so "{qty}" reads
                            // that entry's qty key. The returned row height moves the next row
                            // down.
                            float drawn = drawTableRow(canvas, rowTemplate, left4, rowOffset, dataRows.getJSONObject(j));
                            rowOffset += drawn;
                            componentHeight += drawn;
                        }

                        // The header height counts toward the total. Any excess over the template
                        // height becomes this table's growth.
                        component.put("heightDifference", componentHeight > height4 ? componentHeight - height4 : 0f);
                    } else {
                        float y = (float) (toPixels(component.getDouble("top")) + component.getDouble("heightDifference"));
                        float x = toPixels(component.getDouble("left"));
                        float height5 = toPixels(component.getDouble("height"));
                        JSONArray rows = component.getJSONArray("rows");
                        float totalHeight = 0f;
                        // Two passes per row: every cell is laid out first to find the tallest,
                        // then all cells are drawn at that height so the row's cells line up.
                        for (int rowIndex = 0; rowIndex < rows.length(); rowIndex++) {
                            JSONObject row = rows.getJSONObject(rowIndex);
                            JSONArray columns = row.getJSONArray("columns");
                            List<StaticLayout> staticLayouts = new ArrayList<>();
                            float maxColumnHeight = 0.0f;
                            for (int j = 0; j < columns.length(); j++) {
                                JSONObject column = columns.getJSONObject(j);
                                JSONObject padding = column.getJSONObject("padding");
                                TextPaint textPaint = createTextPaint(column);
                                int width5 = toPixelsInt(column.getDouble("width") - (padding.getDouble("left") + padding.getDouble("right")));
                                String cellValue = replacePlaceholders(column.getString("value"), (String) dataContext);

                                Layout.Alignment alignment = parseAlignment(column.getString("fontAlign"));

                                StaticLayout staticLayout = new StaticLayout(cellValue, textPaint, width5, alignment, 1.0F, 0.0F, false);
                                staticLayouts.add(staticLayout);

                                float columnHeight = staticLayout.getHeight() + toPixels(padding.getDouble("top") + padding.getDouble("bottom"));
                                if (columnHeight > maxColumnHeight) {
                                    maxColumnHeight = columnHeight;
                                }
                            }


                            float currentX = x;
                            for (int j = 0; j < columns.length(); j++) {
                                JSONObject column = columns.getJSONObject(j);
                                JSONObject padding = column.getJSONObject("padding");
                                Rect rect = new Rect((int) currentX, (int) y, (int) (currentX + toPixels(column.getDouble("width"))), (int) (y + maxColumnHeight));

                                // In static tables each cell takes its background and border from
                                // its own column.
                                drawBackground(canvas, rect, column);
                                drawBorder(canvas, rect, column);
                                canvas.save();
                                canvas.translate(currentX + toPixels(padding.getDouble("left")), y + toPixels(padding.getDouble("top")));

                                StaticLayout staticLayout = staticLayouts.get(j);

                                staticLayout.draw(canvas);
                                canvas.restore();

                                // Columns sit side by side at their declared widths, with no gap
                                // between them.
                                currentX += toPixels(column.getDouble("width"));
                            }
                            y += maxColumnHeight;
                            totalHeight += maxColumnHeight;
                        }
                        component.put("heightDifference", totalHeight > height5 ? totalHeight - height5 : 0f);
                    }

                    // Both table branches add their growth, so later components move below a table
                    // that grew.
                    totalHeightDiff += (float) component.getDouble("heightDifference");
                    break;
                // An unknown phpClassName draws nothing and leaves the running offset unchanged.
                default:
                    break;
            }
        }
    }

    /**
     * Draws a value on one line inside a fixed-height box. There is no wrapping and no growth;
     * only the incoming heightDifference moves it.
     */
    public void drawTextComponent(Canvas canvas, JSONObject component) throws JSONException {
        float top = (float) (toPixels(component.getDouble("top")) + component.getDouble("heightDifference"));
        float left = toPixels(component.getDouble("left"));
        float height = toPixels(component.getDouble("height"));

        String fontAlign = component.has("fontAlign") ? component.getString("fontAlign") : "left";
        TextPaint textPaint = createTextPaint(component);
        String value = replacePlaceholders(component.getString("value"), (String) dataContext);

        JSONObject padding = component.getJSONObject("padding");
        int paddedBoxWidth = toPixelsInt(component.getDouble("width") - (padding.getDouble("left") + padding.getDouble("right")));
        Layout.Alignment alignment = parseAlignment(fontAlign);

        // A layout of "A" only measures one line's height to place the baseline. The value itself
        // is never laid out.
        StaticLayout staticLayout = new StaticLayout("A", textPaint, paddedBoxWidth, alignment, 1.0F, 0.0F, false);
        Rect rect = new Rect((int) left, (int) top, (int) (left + toPixels(component.getDouble("width"))), (int) (top + height));

        drawBackground(canvas, rect, component);
        drawBorder(canvas, rect, component);
        float textX = left + toPixels(padding.getDouble("left"));
        // The baseline sits one line height below the box top, and the top padding is added at
        // drawText.
        float textY = top + staticLayout.getHeight();
        // The paint alignment was set from fontAlign, so textX is the anchor point of the text:
        // the inner box's right end for "right" and its middle for "center".
        if (fontAlign.equals("right")) textX += toPixels(component.getDouble("width") - padding.getDouble("left") - padding.getDouble("right"));
        if (fontAlign.equals("center")) {
            textX += toPixels(component.getDouble("width") - padding.getDouble("left") - padding.getDouble("right")) / 2;
        }

        // drawText places the value relative to textX according to the paint alignment set by
        // createTextPaint.
        canvas.drawText(value, textX, textY + toPixels(padding.getDouble("top")), textPaint);
    }

    /**
     * Draws one table row from a template at (x, y) and returns its height in points. The header
     * passes null data, and data rows pass their entry.
     */
    public float drawTableRow(Canvas canvas, JSONObject row, float x, float y, JSONObject data) throws JSONException {
        List<StaticLayout> staticLayouts = new ArrayList();
        JSONArray columns = row.getJSONArray("columns");
        float maxColumnHeight = 0.0f;
        for (int j = 0; j < columns.length(); j++) {
            JSONObject column = columns.getJSONObject(j);
            JSONObject padding = column.getJSONObject("padding");
            TextPaint textPaint = createTextPaint(column);
            int width5 = toPixelsInt(column.getDouble("width") - (padding.getDouble("left") + padding.getDouble("right")));
            String value = column.getString("value");
            String value2;
            if (data == null) {
                // The header resolves placeholders against the whole data, while a data row uses
                // only its own entry's JSON text.
                value2 = replacePlaceholders(value, (String) dataContext);
            } else {
                value2 = replacePlaceholders(value, data.toString());
            }

            // A non-empty date value is parsed as epoch milliseconds and formatted with the
            // pattern in formatter.values.output, in the default locale and time zone. A
            // non-numeric value throws NumberFormatException, and an empty value stays empty.
            if (column.getString("phpClassName").equals("Reports_Component_CustomDate") && !value2.equals("")) {
                JSONObject formatter = column.getJSONObject("formatter");
                JSONObject formatterValues = formatter.getJSONObject("values");

                SimpleDateFormat dateFormat = new SimpleDateFormat(formatterValues.getString("output"), Locale.getDefault());
                value2 = dateFormat.format(new Date(Long.parseLong(value2)));
            }

            Layout.Alignment alignment = parseAlignment(column.getString("fontAlign"));

            StaticLayout staticLayout = new StaticLayout(value2, textPaint, width5, alignment, 1.0F, 0.0F, false);
            staticLayouts.add(staticLayout);

            float columnHeight = staticLayout.getHeight() + toPixels(padding.getDouble("top") + padding.getDouble("bottom"));
            if (columnHeight > maxColumnHeight) {
                maxColumnHeight = columnHeight;
            }
        }

        float currentX = x;
        for (int j = 0; j < columns.length(); j++) {
            JSONObject column = columns.getJSONObject(j);
            JSONObject padding = column.getJSONObject("padding");
            // The cell height is the tallest cell in the row, so every cell box in the row has the
            // same height.
            Rect rect = new Rect((int) currentX, (int) y, (int) (currentX + toPixels(column.getDouble("width"))), (int) (y + maxColumnHeight));

            drawBackground(canvas, rect, column);
            // The border comes from the row, which carries the border colour and style the caller
            // copied from the table.
            drawBorder(canvas, rect, row);
            canvas.save();
            canvas.translate(currentX + toPixels(padding.getDouble("left")), y + toPixels(padding.getDouble("top")));

            StaticLayout staticLayout = staticLayouts.get(j);
            staticLayout.draw(canvas);

            canvas.restore();
            currentX += toPixels(column.getDouble("width"));
        }

        // The caller adds this height to y for the next row and to the table's total height.
        return maxColumnHeight;
    }

    /**
     * Builds a camera for an id that survived the constructor's filtering. It reuses that id's
     * cached info and the stored registry, manager and display helper.
     */
    public Camera2CameraImpl createCamera(String cameraId) throws CameraUnavailableException {
        // Ids filtered out in the constructor, or never reported, are rejected here before any
        // camera object is built.
        if (!((ArrayList) unit).contains(cameraId)) {
            throw new IllegalArgumentException("The given camera id is not on the available camera id list.");
        }
        Camera2CameraInfoImpl cameraInfo = getOrCreateCameraInfo(cameraId);
        CameraThreadConfig threadConfig = (CameraThreadConfig) config;
        Executor executor = threadConfig.getCameraExecutor();
        CameraManagerCompat cameraManager = (CameraManagerCompat) layoutObject;
        CameraStateRegistry registry = (CameraStateRegistry) lock;
        // Both the executor and the handler come from the same thread config the manager was built
        // with.
        Handler handler = threadConfig.getSchedulerHandler();
        DisplayInfoManager contextHelper = (DisplayInfoManager) extraSource;
        return new Camera2CameraImpl(cameraManager, cameraId, cameraInfo, registry, executor, handler, contextHelper);
    }

    /**
     * One Camera2CameraInfoImpl per id is created lazily and reused from the HashMap in dataContext.
     */
    public Camera2CameraInfoImpl getOrCreateCameraInfo(String cameraId) throws CameraUnavailableException {
        // Get-or-create: the first call for an id builds and stores the info, and later calls
        // return that same instance.
        HashMap cache = (HashMap) this.dataContext;
        try {
            Camera2CameraInfoImpl cameraInfo = (Camera2CameraInfoImpl) cache.get(cameraId);
            if (cameraInfo == null) {
                cameraInfo = new Camera2CameraInfoImpl(cameraId, (CameraManagerCompat) layoutObject);
                cache.put(cameraId, cameraInfo);
            }
            return cameraInfo;
        } catch (CameraAccessExceptionCompat e) {
            // The compat access failure becomes CameraUnavailableException, which createCamera's
            // signature declares.
            throw new CameraUnavailableException(e);
        }
    }

    /**
     * Returns a snapshot holding the entries of layoutObject followed by those of extraSource. An
     * entry present in both sets appears twice.
     */
    public ArrayList getAllEntries() {
        ArrayList entries;
        synchronized (lock) {
            entries = new ArrayList();
            ArrayList firstEntries;
            // The nested blocks lock the same monitor already held. Java monitors are reentrant,
            // so this does not block.
            synchronized (lock) {
                firstEntries = new ArrayList((LinkedHashSet) layoutObject);
            }
            entries.addAll(firstEntries);
            ArrayList secondEntries;
            synchronized (lock) {
                secondEntries = new ArrayList((LinkedHashSet) extraSource);
            }
            entries.addAll(secondEntries);
        }
        return entries;
    }

    /**
     * Returns the first usable candidate in a fixed order, which depends on where V_5 lies between
     * V_1 and V_2 in enum order.
     */
    public m_2 selectProvider() {
        Enum current = J0.b_2.V_5;
        J0.b_2 lowest = J0.b_2.V_1;
        int compareTo = ((Comparable) current).compareTo((Object) J0.b_2.V_2);
        q2.e_2 fallbackSource = (q2.e_2) this.extraSource;
        q2.e_2 primarySource = (q2.e_2) this.unit;
        m_2 selected = null;
        // Inside the range the order is primary, then fallback. Outside it the order is primary,
        // then secondary, then fallback.
        if (compareTo <= 0 && ((Comparable) current).compareTo((Object) lowest) >= 0) {
            // Primary is chosen only when its J has length greater than zero.
            PrimaryProvider primary = (PrimaryProvider) primarySource.a();
            if (primary.J.length() > 0) {
                selected = primary;
            }
            if (selected == null) {
                // Fallback is taken without any check, so the result is whatever its a() returns.
                selected = (FallbackProvider) fallbackSource.a();
            }
        } else {
            PrimaryProvider primary = (PrimaryProvider) primarySource.a();
            if (primary.J.length() <= 0) {
                primary = null;
            }
            if (primary != null) {
                selected = primary;
            } else {
                // Only this branch consults the secondary candidate, which comes from dataContext.
                SecondaryProvider secondary = (SecondaryProvider) ((q2.e_2) dataContext).a();
                if (secondary.J.length() > 0) {
                    selected = secondary;
                }
                if (selected == null) {
                    selected = (FallbackProvider) fallbackSource.a();
                }
            }
        }
        return selected;
    }

    /**
     * Builds the paint for a text component or table cell. Every object passed in needs a
     * useFlexHeight boolean, and also a fontAlign when that flag is false.
     */
    public TextPaint createTextPaint(JSONObject component) throws JSONException {
        boolean hasFontFamily = component.has("fontFamily");
        int style = 0;
        Typeface font;
        // Only a fontFamily naming an existing R.font field loads a custom font. In that case
        // fontType must be present as an array.
        if ((hasFontFamily ? resolveIntConstant(component.getString("fontFamily")) : 0) > 0) {
            font = ((Context) config).getResources().getFont(resolveIntConstant(component.getString("fontFamily")));
            JSONArray fontTypes = component.getJSONArray("fontType");
            for (int i = 0; i < fontTypes.length(); i++) {
                String fontType = fontTypes.getString(i);
                // bold adds 1, italic adds 2 to the typeface style
                if (fontType.equals("bold")) {
                    // Styles add up: ["bold"] gives 1, ["italic"] gives 2, and both give 3 (bold
                    // italic). A repeated entry is counted again.
                    style++;
                }
                if (fontType.equals("italic")) {
                    style += 2;
                }
            }
        } else {
            font = Typeface.DEFAULT;
        }
        Typeface typeface = Typeface.create(font, style);
        TextPaint textPaint = new TextPaint();
        // The colour defaults to black when fontColor is absent.
        textPaint.setColor(Color.parseColor(component.has("fontColor") ? component.getString("fontColor") : "#000000"));
        // The size is fontSize times 3/4 using float division, so 16 gives 12 and 10 gives 7.5. A
        // missing fontSize gives 6.
        textPaint.setTextSize(component.has("fontSize") ? component.getInt("fontSize") / 4.0F * 3.0F : 6.0F);
        // Flexible text is aligned by its StaticLayout alignment, so the paint stays LEFT. Fixed
        // text aligns around the anchor that drawTextComponent computes, so fontAlign must be
        // left, center or right, or valueOf throws.
        if (component.getBoolean("useFlexHeight")) {
            textPaint.setTextAlign(Paint.Align.LEFT);
        } else {
            textPaint.setTextAlign(Paint.Align.valueOf(component.getString("fontAlign").toUpperCase()));
        }
        textPaint.setTypeface(typeface);
        return textPaint;
    }

    /**
     * Maps a drawable resource id to its tint list. The first matching check wins, and null means
     * the drawable gets no tint.
     */
    public ColorStateList getTintList(Context context, int drawableId) {
        if (drawableId == R.drawable.abc_edit_text_material) {
            return ContextCompat.getColorStateList(context, R.color.abc_tint_edittext);
        }
        if (drawableId == R.drawable.abc_switch_track_mtrl_alpha) {
            return ContextCompat.getColorStateList(context, R.color.abc_tint_switch_track);
        }
        if (drawableId == R.drawable.abc_switch_thumb_material) {
            // There are three state sets in match order: disabled, then checked, then the empty
            // set as the default.
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList themeColors = ThemeUtils.getThemeAttrColorStateList(context, androidx.appcompat.R.attr.colorSwitchThumbNormal);
            // A stateful theme list supplies its own disabled and default colours. Otherwise both
            // come from the single theme colour.
            if (themeColors != null && themeColors.isStateful()) {
                states[0] = ThemeStateSets.DISABLED_STATE_SET;
                colors[0] = themeColors.getColorForState(states[0], 0);
                states[1] = ThemeStateSets.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, androidx.appcompat.R.attr.colorControlActivated);
                states[2] = ThemeStateSets.EMPTY_STATE_SET;
                colors[2] = themeColors.getDefaultColor();
            } else {
                states[0] = ThemeStateSets.DISABLED_STATE_SET;
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, androidx.appcompat.R.attr.colorSwitchThumbNormal);
                states[1] = ThemeStateSets.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, androidx.appcompat.R.attr.colorControlActivated);
                states[2] = ThemeStateSets.EMPTY_STATE_SET;
                colors[2] = ThemeUtils.getThemeAttrColor(context, androidx.appcompat.R.attr.colorSwitchThumbNormal);
            }
            return new ColorStateList(states, colors);
        }
        if (drawableId == R.drawable.abc_btn_default_mtrl_shape) {
            return createColorStateList(context, ThemeUtils.getThemeAttrColor(context, androidx.appcompat.R.attr.colorButtonNormal));
        }
        if (drawableId == R.drawable.abc_btn_borderless_material) {
            // A transparent base means the pressed and focused states show only the highlight
            // colour.
            return createColorStateList(context, 0);
        }
        if (drawableId == R.drawable.abc_btn_colored_material) {
            return createColorStateList(context, ThemeUtils.getThemeAttrColor(context, androidx.appcompat.R.attr.colorAccent));
        }
        // The two spinner drawables skip every array check and get the spinner tint at the end.
        if (drawableId != R.drawable.abc_spinner_mtrl_am_alpha && drawableId != R.drawable.abc_spinner_textfield_background_material) {
            // The id arrays are checked in the order lock, extraSource, dataContext, so an id
            // found in several gets the first match.
            if (containsInt((int[]) lock, drawableId)) {
                return ThemeUtils.getThemeAttrColorStateList(context, androidx.appcompat.R.attr.colorControlNormal);
            }
            if (containsInt((int[]) extraSource, drawableId)) {
                return ContextCompat.getColorStateList(context, R.color.abc_tint_default);
            }
            if (containsInt((int[]) dataContext, drawableId)) {
                return ContextCompat.getColorStateList(context, R.color.abc_tint_btn_checkable);
            }
            if (drawableId == R.drawable.abc_seekbar_thumb_material) {
                return ContextCompat.getColorStateList(context, R.color.abc_tint_seek_thumb);
            }
            return null;
        }
        return ContextCompat.getColorStateList(context, R.color.abc_tint_spinner);
    }

    // Converts a layout length (centimetres when the unit is "cm") into PDF points at 72 per inch
    public int toPixelsInt(double length) {
        // "cm" is turned into points. For example, 2.54 becomes about 72.000001, floored to 72,
        // and 1 becomes 28.35, floored to 28. Any other unit is taken as inches, so 1.5 gives 108.
        return (int) (((String) this.unit).equals("cm") ? Math.floor(length * 10.0 / 25.399999618530273 * 72)
                : Math.floor(length * 72));
    }

    /**
     * Same conversion without flooring, so 1 cm gives about 28.35 points. It is used for
     * positions, where fractions matter.
     */
    public float toPixels(double length) {
        return (float) ((((String) this.unit).equals("cm") ? length * 10.0 / 25.399999618530273 : length) * 72);
    }

    // Replaces every {path::to::key} placeholder with the matching value of the JSON data
    public String replacePlaceholders(String text, String json) {
        // A null source falls back to the document's data. Table rows pass their own entry
        // instead.
        if (json == null) {
            json = (String) dataContext;
        }
        // The non-greedy match finds "{a}" and "{b}" in "{a}{b}" separately. The matcher scans the
        // original text, so placeholders inside substituted values are not expanded again.
        Matcher matcher = Pattern.compile("\\{.*?\\}").matcher(text);
        while (matcher.find()) {
            String placeholder = matcher.group().toString();
            // Stripping the braces turns "{order::id}" into the path "order::id". The JSON text is
            // parsed again for each placeholder.
            Object found = getJsonPathValue(json, placeholder.substring(0, placeholder.length() - 1).substring(1));
            // A nested object becomes the literal "JSONObject"; every other value (text, number,
            // boolean) is stringified. A missing path yields "", which removes the placeholder.
            String replacement = found instanceof JSONObject ? "JSONObject" : String.valueOf(found);
            // Braces are escaped for the regex, and replaceAll replaces every occurrence of the
            // same placeholder at once. quoteReplacement copies any $ or \ in the value literally.
            text = text.replaceAll(placeholder.replace("{", "\\{").replace("}", "\\}"), Matcher.quoteReplacement(replacement));
        }
        return text;
    }

    /**
     * Leaves every field null. The caller must assign the fields a method casts, such as the
     * template text and config, before calling that method.
     */
    public ReportPdfGenerator() {}
}
