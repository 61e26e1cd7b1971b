package app.settings;

import android.content.DialogInterface;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {
	public final PasswordDialogFragment fragment;

	public DialogShowListener(PasswordDialogFragment frag) {
		this.fragment = frag;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		PasswordDialogFragment f_frag = this.fragment;
		// the confirm button stays disabled until a password is typed
		((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
		EditText editText = f_frag.inputField;
		TextWatcher textWatcher = new SearchTextWatcher(0, dialog);
		editText.addTextChangedListener(textWatcher);
	}

}
