/*
 * Handles two clicks on the connection settings screen. Action 0 starts a QR-only barcode scan
 * through the fragment's resultLauncher, using the app's Capture activity. Any other action runs a
 * BackgroundTask built with 8 and the fragment on a new single-thread executor, so the click
 * itself returns at once.
 */
package app.settings;

import com.journeyapps.barcodescanner.ScanOptions;

import android.view.View;

import de.velvitro.joshee.R;
import de.velvitro.joshee.common.Capture;

import java.util.Arrays;
import java.util.Map;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.tasks.BackgroundTask;

public final class ScanClickListener implements View.OnClickListener {
	public final int action;
	public final ConnectionSettingsFragment host;

	public ScanClickListener(ConnectionSettingsFragment frag, int type) {
		this.action = type;
		this.host = frag;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0:
				ConnectionSettingsFragment fragment = this.host;
				ScanOptions options = new ScanOptions();

				List formats = Arrays.asList("QR_CODE");
				options.setDesiredBarcodeFormats(formats);
				CharSequence text = fragment.getString(R.string.scan_connection_prompt);

				// These extras go to the scanner: camera 0, no beep and no saved barcode image.
				// The prompt is added only when the string resource resolved to a value.
				Map hashMap = options.getMoreExtras();
				if (text != null)
					hashMap.put("PROMPT_MESSAGE", text);
				hashMap.put("SCAN_CAMERA_ID", Integer.valueOf(0));
				hashMap.put("BEEP_ENABLED", false);
				hashMap.put("BARCODE_IMAGE_ENABLED", false);
				options.setCaptureActivity(Capture.class);

				fragment.resultLauncher.launch(options);
				return;
			default:
				ExecutorService executor = Executors.newSingleThreadExecutor();

				executor.execute(new BackgroundTask(8, this.host));
				// the thread ends once the task is done
				executor.shutdown();
		}
	}
}
