/*
 * Reuses the barcode library's capture screen as its own activity, without changing it.
 */
package de.velvitro.joshee.common;

import com.journeyapps.barcodescanner.CaptureActivity;

public class Capture extends CaptureActivity {

}
