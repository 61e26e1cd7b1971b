/*
 * One TextWatcher serves several screens, choosing its behaviour by kind and casting target to
 * match. Kind 0 enables a dialog button, kind 1 sets an end icon, kind 3 enables a connect button,
 * kind 4 stores a preference, and the default refreshes a TextInputLayout; all of these run after
 * the edit. Kind 2 updates a SearchView while the text is changing.
 */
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
				// Mode 1 while there is text and 0 when the field is empty. For example, typing
				// "a" gives 1, and clearing the field gives 0.
				int editMode = e.length() > 0 ? 1 : 0;
				( (ConnectionSettingsFragment)target ).inputLayout.setEndIconMode(editMode);
				return;
			case 2:
				break;
			case 3:
				InitialHostFragment host = (InitialHostFragment)target;
				// All three fields are read on every edit, so the result does not depend on which
				// field fired.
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
				// The preference key is the view's resource entry name, so each field is stored
				// under the name of its own id.
				String viewName = resources.getResourceEntryName(id);

				// secret fields are stored hashed
				String result;
				// An empty secret field is stored as an empty string instead of a hash, so
				// clearing the field clears the stored value.
				if (PrefViewModel.isSecretField(view) && view.getText().length() > 0)
					result = PrefViewModel.sha256Hex(view.getEditableText().toString());
				else
					result = view.getEditableText().toString();
				editor.putString(viewName, result).apply();
				return;
			default:
				TextInputLayout layout = (TextInputLayout)target;
				// The label animates except while saved state is being restored.
				layout.updateLabelState(!layout.restoringSavedState, false);
				if (layout.counterEnabled) {
					layout.updateCounter(e);
				}
				if (layout.placeholderEnabled) {
					layout.updatePlaceholderText(e);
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
				SearchView searchView = (SearchView)this.target;
				// Saves the field's current text as the user query before the button states are
				// worked out.
				boolean isEmpty = TextUtils.isEmpty(searchView.mUserQuery = searchView.mSearchSrcTextView.getText());
				searchView.updateSubmitButton(!isEmpty);
				int visibility = View.GONE;
				// The voice button takes the go button's place only when voice is enabled, the
				// view is expanded and the query is empty. Otherwise the voice button is hidden.
				if (searchView.mVoiceButtonEnabled && !searchView.mIconified && isEmpty) {
					searchView.mGoButton.setVisibility(View.GONE);
					visibility = View.VISIBLE;
				}
				searchView.mVoiceButton.setVisibility(visibility);
				searchView.updateCloseButton();
				searchView.updateSubmitArea();
				newText.toString();
				break;
			default:
				return;
		}
	}

	private void ignoreEditable(Editable paramEditable) { }
}
