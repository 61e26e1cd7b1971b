/*
 * Dispatches dialog button clicks by kind, and target must have the type that kind expects. Kind 0
 * finishes the activity behind a PasswordDialogFragment with RESULT_OK. Kind 1 passes the typed
 * password to that fragment's listener. Any other kind finishes a ScanWrapper's activity.
 */
package app.settings;

import android.app.Activity;
import android.content.DialogInterface;

import app.scan.ScanWrapper;

import de.velvitro.joshee.config.ActivityConfig;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final Object target;

	public DialogButtonListener(int kind, Object param) {
		this.kind = kind;
		this.target = param;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		switch (this.kind) {
			case 0:
				ActivityConfig config = (ActivityConfig)((PasswordDialogFragment)this.target).listener;
				config.setResult(Activity.RESULT_OK);
				config.finish();
				return;
			case 1:
				PasswordDialogFragment fragment = (PasswordDialogFragment)this.target;
				fragment.listener.onPasswordEntered(fragment.inputField.getText().toString());
				return;
			default:
				((ScanWrapper)this.target).activity.finish();
		}
	}
}
