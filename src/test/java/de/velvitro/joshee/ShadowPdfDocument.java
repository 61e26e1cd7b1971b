/*
 * Replaces PdfDocument's native methods so rendering works in tests. Starting a page creates a
 * white bitmap at twice the page size, with a raster canvas scaled by two. Finishing the page
 * appends that bitmap. Writing emits a minimal PDF: a catalog, a page tree, then a page
 * dictionary, a content stream and a JPEG image object for each page. Calls must come in the order
 * start, finish for each page, then write.
 */
package de.velvitro.joshee;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no PDF backend: pages are drawn on bitmaps (twice the size) and written as JPEG images. */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * Static because nativeStartPage is static. It holds the page between start and finish, so a
     * second start before a finish replaces the unfinished page.
     */
    private static Bitmap startedPage;
    private final List<Bitmap> pages = new ArrayList<>();

    @Implementation
    protected long nativeCreateDocument() {
        // Any non-zero handle will do. None of the shadowed methods reads the document argument.
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int l, int t, int r, int b) throws Exception {
        // Twice the point size in pixels: a 283 point wide page becomes a 566 pixel bitmap.
        startedPage = Bitmap.createBitmap(width * 2, height * 2, Bitmap.Config.ARGB_8888);
        startedPage.eraseColor(0xFFFFFFFF);
        // Builds a native canvas over the bitmap through Canvas's private natives and scales it by
        // two. Drawing in page points then fills the doubled bitmap, and the returned handle
        // becomes the page canvas.
        Method init = Canvas.class.getDeclaredMethod("nInitRaster", long.class);
        Method scale = Canvas.class.getDeclaredMethod("nScale", long.class, float.class, float.class);
        init.setAccessible(true);
        scale.setAccessible(true);
        long canvas = (long) init.invoke(null, startedPage.getNativeInstance());
        scale.invoke(null, canvas, 2f, 2f);
        return canvas;
    }

    @Implementation
    protected void nativeFinishPage(long document) {
        pages.add(startedPage);
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        String kids = "";
        // Objects are numbered by write order: 1 is the catalog and 2 the page tree, then page i
        // uses 3+3i, 4+3i and 5+3i. Two pages give kids "3 0 R 6 0 R ".
        for (int i = 0; i < pages.size(); i++) kids += (3 + 3 * i) + " 0 R ";
        pdf.write("%PDF-1.4\n".getBytes());
        object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>", null);
        object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>", null);
        for (Bitmap page : pages) {
            // Before page i is written, offsets holds 2+3i entries. The image is therefore object
            // 5+3i, its content stream image-1, and the page object 3+3i.
            int width = page.getWidth() / 2, height = page.getHeight() / 2, image = offsets.size() + 3;
            object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] /Contents "
                    + (image - 1) + " 0 R /Resources << /XObject << /Im " + image + " 0 R >> >> >>", null);
            // The cm matrix stretches the unit-square image to the page size in points. The open
            // "<< " dictionary is closed by object() after it adds /Length.
            object(pdf, offsets, "<< ", ("q " + width + " 0 0 " + height + " 0 0 cm /Im Do Q").getBytes());
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            page.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            // The image dictionary gives the doubled pixel size. With DCTDecode the stream is the
            // raw JPEG bytes.
            object(pdf, offsets, "<< /Type /XObject /Subtype /Image /Width " + page.getWidth() + " /Height " + page.getHeight()
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode ", jpeg.toByteArray());
        }
        // The cross-reference table starts with the free entry 0, then one ten-digit byte offset
        // per object. Size counts that free entry too.
        StringBuilder tail = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) tail.append(String.format("%010d 00000 n \n", offset));
        // pdf.size() is taken before the tail is written, so startxref points at the "xref"
        // keyword.
        tail.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(pdf.size());
        pdf.write((tail + "\n%%EOF\n").getBytes());
        pdf.writeTo(out);
    }

    /**
     * Records the object's start offset and numbers it by its position in offsets. When a stream
     * is given, the dictionary must be left open, and this method closes it with /Length.
     */
    private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String dictionary, byte[] stream) throws IOException {
        offsets.add(pdf.size());
        pdf.write((offsets.size() + " 0 obj\n" + dictionary).getBytes());
        if (stream != null) {
            pdf.write(("/Length " + stream.length + " >>\nstream\n").getBytes());
            pdf.write(stream);
            pdf.write("\nendstream".getBytes());
        }
        pdf.write("\nendobj\n".getBytes());
    }
}
