package app.settings;

import android.content.DialogInterface;
import android.widget.EditText;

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
				ActivityConfig f_0 = (ActivityConfig)((PasswordDialogFragment)this.target).listener;
				f_0.setResult(-1);
				f_0.finish();
				return;
			case 1:
				PasswordDialogFragment f_frag = (PasswordDialogFragment)this.target;
				PasswordListener f_pwl = f_frag.listener;

				EditText f_et = f_frag.inputField;
				String f_str = f_et.getText().toString();
				f_pwl.onPasswordEntered(f_str);
				return;
			default:
				((ScanWrapper)this.target).activity.finish();
		}
	}
}
