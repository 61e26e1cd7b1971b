package app.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import widget.SearchView;
import widget.TextInputLayout;

import app.initial.InitialHostFragment;

import androidx.appcompat.app.AlertDialog;

public final class SearchTextWatcher implements TextWatcher {
	public final int kind;
	public final Object target;

	public SearchTextWatcher(int type, Object searchView) {
		this.kind = type;
		this.target = searchView;
	}

	private void ignoreSpanRange(int spanStart, int var2, int var3, CharSequence text) { }
	private void ignoreReplaceRange(int start, int count, int after, CharSequence text) { }
	private void ignoreInsertRange(int start, int before, int count, CharSequence text) { }
	private void ignoreFilterRange(int start, int before, int count, CharSequence text) { }
	private void ignoreFormatRange(int start, int before, int count, CharSequence text) { }
	private void ignoreBeforeRange(int start, int var2, int after, CharSequence text) { }
	private void ignoreChangeRange(int start, int var2, int count, CharSequence text) { }
	private void ignoreCountRange(int before, int var2, int var3, CharSequence text) { }
	private void ignoreStartRange(int var1, int before, int count, CharSequence text) { }
	private void ignoreDeleteRange(int count, int var2, int var3, CharSequence text) { }
	private void ignoreEndRange(int var1, int var2, int var3, CharSequence text) { }

	@Override
	public final void afterTextChanged(Editable e) {
		switch (this.kind) {
			case 0:
				boolean isEmpty = TextUtils.isEmpty(e);
				if (isEmpty) {
					( (AlertDialog)target ).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
				}
				else
					( (AlertDialog)target ).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
				return;
			case 1:
				int editMode = e.length() > 0 ? 1 : 0;
				( (SettingsFragment2)target ).inputLayout.setEndIconMode(editMode);
				return;
			case 2:
				break;
			case 3:
				InitialHostFragment host = (InitialHostFragment)target;
				boolean newStatus = host.serverField.getText().toString().length() > 0
					&& host.secureField.getText().toString().length() > 0
					&& host.hashField.getText().toString().length() > 0;
				host.connectButton.setEnabled(newStatus);
				break;
			case 4:
				SharedPreferences.Editor editor = PrefViewModel.serverInstance.prefs.edit();
				EditText view = (EditText)target;
				Resources resources = view.getResources();
				int id = view.getId();
				String viewName = resources.getResourceEntryName(id);

				// secret fields are stored hashed
				String result;
				if (PrefViewModel.isSecretField(view) && view.getText().length() > 0)
					result = PrefViewModel.sha256Hex(view.getEditableText().toString());
				else
					result = view.getEditableText().toString();
				editor.putString(viewName, result).apply();
				return;
			default:
				TextInputLayout f_TextInputLayout = (TextInputLayout)target;
				f_TextInputLayout.t(!f_TextInputLayout.V0, false);
				if (f_TextInputLayout.I) {
					f_TextInputLayout.n(e);
				}
				if (f_TextInputLayout.Q) {
					f_TextInputLayout.u(e);
				}
				return;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int var2, int var3, int var4) {
	}

	@Override
	public final void onTextChanged(CharSequence newText, int var2, int var3, int var4) {
		switch (this.kind) {
			case 0:
			case 1:
				break;
			case 2:
				SearchView f_SearchView = (SearchView)this.target;
				boolean isEmpty = TextUtils.isEmpty(f_SearchView.w0 = f_SearchView.N.getText());
				f_SearchView.x(!isEmpty);
				int visibility = View.GONE;
				if (f_SearchView.v0 && !f_SearchView.o0 && isEmpty) {
					f_SearchView.S.setVisibility(View.GONE);
					visibility = View.VISIBLE;
				}
				f_SearchView.U.setVisibility(visibility);
				f_SearchView.t();
				f_SearchView.w();
				newText.toString();
				break;
			default:
				return;
		}
	}

	private void ignoreEditable(Editable paramEditable) { }
}
