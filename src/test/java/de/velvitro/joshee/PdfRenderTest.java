/*
 * Tests of PDF export under Robolectric with native graphics and the PdfDocument shadow. The
 * activity tests pass an "export" bundle of data JSON and a template to ActivityPdfRender and
 * expect either RESULT_OK with a FileProvider URI or RESULT_CANCELED with an "error" extra. The
 * other tests call ReportPdfGenerator directly on an instance that generator() sets up. They cover
 * placeholder lookup, unit conversion, barcode drawing, and how a growing table pushes later
 * components down.
 */
package de.velvitro.joshee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import app.report.ReportPdfGenerator;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPdfDocument.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfRenderTest {
    /**
     * Shared data context with nested objects and an items array. One item's qty is a number and
     * the other's is a string, and the dates are numbers.
     */
    static final String DATA = "{\"order\":{\"number\":\"A-1001\",\"date\":\"12.03.2024\",\"done\":1,\"note\":\"Filter gewechselt\"},"
            + "\"customer\":{\"name\":\"Muster GmbH\",\"street\":\"Hauptstr. 1\",\"city\":\"12345 Berlin\"},"
            + "\"items\":[{\"pos\":1,\"name\":\"Wartung Heizung\",\"qty\":2,\"date\":1710241200000},"
            + "{\"pos\":2,\"name\":\"Dichtung\",\"qty\":\"4 Stk.\",\"date\":1710327600000}]}";

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider caches its roots per process, while each test has its own files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * setup() runs create through resume, so any result set while the activity starts is readable
     * afterwards. A null export leaves the extra out entirely.
     */
    private static Activity render(Bundle export) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPdfRender.class);
        if (export != null) {
            intent.putExtra("export", export);
        }
        return Robolectric.buildActivity(ActivityPdfRender.class, intent).setup().get();
    }

    /**
     * A null argument omits its key, which lets the error cases drop data or template one at a
     * time.
     */
    private static Bundle export(String data, String template) {
        Bundle bundle = new Bundle();
        if (data != null) bundle.putString("data", data);
        if (template != null) bundle.putString("template", template);
        return bundle;
    }

    @Test
    public void goodBundleReturnsUriOfRenderedPdf() throws Exception {
        // the caller's template: two pages of 10 x 5 cm
        String page = "{backgroundImage:'',components:[{phpClassName:'Reports_Component_CustomText',top:1,left:0,width:8,"
                + "height:1,value:'Auftrag {order::number}',useFlexHeight:false,fontAlign:'left',backgroundColor:'',"
                + "borderStyle:'',padding:{left:0,right:0,top:0,bottom:0}}]}";
        // The template units are centimetres. A 10 by 5 cm page becomes 283 by 141 points, and the
        // two pages give the page count checked below.
        Activity activity = render(export(DATA, "{layout:{unit:'cm',width:10,height:5,margins:{left:1,top:1}},pages:["
                + page + "," + page + "]}"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri uri = shadowOf(activity).getResultIntent().getData();
        assertEquals("de.velvitro.joshee.provider", uri.getAuthority());
        // a module reads it through the app's FileProvider
        byte[] pdf;
        // Reads the file back through the content resolver, the same route a module takes with the
        // returned URI.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            pdf = in.readAllBytes();
        }
        // The first 300 bytes cover the header, the catalog, the page tree and the first page's
        // dictionary. That is where /Count and /MediaBox appear in the shadow's output.
        String text = new String(pdf, 0, 300);
        // The MediaBox comes from the integer page size: 10 cm × 28.35 ≈ 283.5 becomes 283 points,
        // and 5 cm ≈ 141.7 becomes 141 points.
        assertTrue(text.startsWith("%PDF-") && text.contains("/Count 2") && text.contains("/MediaBox [0 0 283 141]"));
    }

    @Test
    public void badBundlesCancelWithTheirError() {
        // Each row is data, template and expected error. Every value is either missing or
        // unparseable JSON, and the other value is a valid "{}".
        String[][] cases = {{null, "{}", "missing data"}, {"{}", null, "missing template"},
                {"{", "{}", "corrupt json data"}, {"{}", "[", "corrupt json template"}};
        for (String[] c : cases) {
            Activity activity = render(export(c[0], c[1]));
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
            assertEquals(c[2], shadowOf(activity).getResultIntent().getStringExtra("error"));
        }
        // With no export bundle at all, the activity reports a separate error text.
        Activity activity = render(null);
        assertEquals("missing export data", shadowOf(activity).getResultIntent().getStringExtra("error"));
    }

    /**
     * Skips the activity. The application serves as config, DATA is the data context, and lengths
     * are in centimetres.
     */
    private static ReportPdfGenerator generator() {
        ReportPdfGenerator generator = new ReportPdfGenerator();
        generator.config = RuntimeEnvironment.getApplication();
        generator.dataContext = DATA;
        generator.unit = "cm";
        return generator;
    }

    @Test
    public void placeholdersResolveJsonPaths() {
        // Paths are split on "::", and every occurrence is replaced. {order::done} gives 1, and
        // the literal "$" is kept. {customer} is an object and prints as "JSONObject". The unknown
        // {order::none} becomes empty, which leaves the trailing space.
        assertEquals("A-1001/A-1001: 1 $ JSONObject ",
                generator().replacePlaceholders("{order::number}/{order::number}: {order::done} $ {customer} {order::none}", null));
        // A non-null second argument is used as the data context instead of DATA. org.json accepts
        // the unquoted keys, and numbers and booleans print in their plain text form.
        assertEquals("2.5 true", generator().replacePlaceholders("{price} {paid}", "{price:2.5,paid:true}"));
    }

    @Test
    public void lengthsConvertToPoints() {
        ReportPdfGenerator generator = generator();
        // 21 cm × 72 / 2.54 ≈ 595.3 points, cut to 595. 1 cm ≈ 28.35 points. In inches, 8.5 × 72 =
        // 612.
        assertEquals(595, generator.toPixelsInt(21.0));
        assertEquals(28.35f, generator.toPixels(1.0), 0.01f);
        generator.unit = "in";
        assertEquals(612, generator.toPixelsInt(8.5));
    }

    @Test
    public void barcodeValueResolvesAndEmptySignatureDrawsNothing() throws Exception {
        ReportPdfGenerator generator = generator();
        // Only "ean" is defined, so "{signature}" resolves to empty text and the signature
        // component draws nothing.
        generator.dataContext = "{ean:'4006381333931'}";
        Bitmap page = Bitmap.createBitmap(600, 850, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        generator.drawComponents(new Canvas(page), new JSONArray("[{phpClassName:'Reports_Component_Signature',top:0,left:0,"
                + "width:5,height:2,value:'{signature}'},{phpClassName:'Reports_Component_Barcode',top:3,left:0,width:5,"
                + "height:2,type:'ean13',value:'{ean}'}]"));
        int black = 0;
        // The barcode spans 3 to 5 cm down (about 85 to 142 pixels) and 0 to 5 cm across (about 0
        // to 142), so row 110 crosses its bars. More than 20 dark pixels in the first 140 means
        // bars were drawn. The empty signature area at 0 to 57 pixels does not reach this row.
        for (int x = 0; x < 140; x++) black += Color.red(page.getPixel(x, 110)) < 100 ? 1 : 0;
        assertTrue(black > 20);
    }

    /**
     * A one-column body row whose text is {name}, with flexible height and the given top padding
     * in centimetres.
     */
    private static String row(double paddingTop) {
        return "{borderStyle:'',columns:[{phpClassName:'x',width:6,value:'{name}',useFlexHeight:true,fontAlign:'left',"
                + "backgroundColor:'',padding:{left:0,right:0,bottom:0,top:" + paddingTop + "}}]}";
    }

    @Test
    public void tableRowsCycleBodyTemplatesAndPushLaterComponents() throws Exception {
        ReportPdfGenerator generator = generator();
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 850, Bitmap.Config.ARGB_8888));
        // drawTableRow returns the height it drew. "line" is a row without padding, and "tall" is
        // the same row with 2 cm of top padding.
        float line = generator.drawTableRow(canvas, new JSONObject(row(0)), 0, 0, null);
        float tall = generator.drawTableRow(canvas, new JSONObject(row(2)), 0, 0, null);
        // The line sits at 9 cm and the text at 5 cm, both below the table at 1 cm, which declares
        // only 1 cm of height. The line comes first in the array, yet it still lies below the
        // table.
        JSONArray components = new JSONArray("[{phpClassName:'Reports_Component_Line',top:9,left:0,width:5,borderWidth:1,"
                + "borderColor:'#000000'},{phpClassName:'Reports_Component_Table',top:1,left:0,height:1,dataIndex:'items',"
                + "borderStyle:'solid',borderColor:'#000000',rows:[" + row(0) + "," + row(0) + "," + row(2) + "]},"
                + "{phpClassName:'Reports_Component_CustomText',top:5,left:0,width:5,height:1,value:'x',useFlexHeight:false,"
                + "fontAlign:'left',padding:{left:0,right:0,top:0,bottom:0},backgroundColor:'',borderStyle:''}]");
        // three items: header, then templates 1, 2, 1 again; the text and the line below move down by the growth once
        generator.dataContext = "{items:[{name:'a'},{name:'b'},{name:'c'}]}";
        generator.drawComponents(canvas, components);
        // Four rows are drawn: the header and items a and c at line height, and b at tall height.
        // The growth is what they add beyond the declared 1 cm.
        float growth = 3 * line + tall - generator.toPixels(1);
        assertEquals(growth, components.getJSONObject(1).getDouble("heightDifference"), 0.01);
        assertEquals(growth, components.getJSONObject(2).getDouble("heightDifference"), 0.01);
        // The line receives the same shift as the text, even though it was drawn before the table
        // in array order.
        assertEquals(growth, components.getJSONObject(0).getDouble("heightDifference"), 0.01);
    }
}
