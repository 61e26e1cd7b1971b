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
	public final SettingsFragment2 host;

	public ScanClickListener(SettingsFragment2 frag, int type) {
		this.action = type;
		this.host = frag;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0:
				SettingsFragment2 f_frag = this.host;
				ScanOptions options = new ScanOptions();

				List formats = Arrays.asList("QR_CODE");
				options.setDesiredBarcodeFormats(formats);
				CharSequence text = f_frag.getString(R.string.scan_connection_prompt);

				Map hashMap = options.getMoreExtras();
				if (text != null)
					hashMap.put("PROMPT_MESSAGE", text);
				hashMap.put("SCAN_CAMERA_ID", Integer.valueOf(0));
				boolean bool = false;
				Boolean f_b = bool;
				hashMap.put("BEEP_ENABLED", f_b);
				f_b = bool;
				hashMap.put("BARCODE_IMAGE_ENABLED", f_b);
				options.setCaptureActivity(Capture.class);

				f_frag.resultLauncher.launch(options);
				return;
			default:
				SettingsFragment2 f_f = this.host;

				ExecutorService exc = Executors.newSingleThreadExecutor();

				Runnable getFn = new BackgroundTask(8, (Object)f_f);
				exc.execute(getFn);
				// the thread ends once the task is done
				exc.shutdown();
		}
	}
}
