/*
 * Runs once the password dialog is shown, so both its buttons and the fragment's inputField exist.
 * It then adds a kind-0 SearchTextWatcher that enables the confirm button only while there is
 * text.
 */
package app.settings;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {
	public final PasswordDialogFragment fragment;

	public DialogShowListener(PasswordDialogFragment frag) {
		this.fragment = frag;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		// the confirm button stays disabled until a password is typed
		((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
		this.fragment.inputField.addTextChangedListener(new SearchTextWatcher(0, dialog));
	}

}
