/*
 * Builds the account page with name, server URL and key fields and a submit button wired to
 * SwitchClickListener with code 4 and the shared preferences. The fragment watches all three
 * fields itself and enables the button only while both URL and key are non-empty; the name may
 * stay empty.
 */
package app.initial;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;

import app.model.SwitchClickListener;
import app.settings.PrefViewModel;

public class CredentialsFragment extends Fragment implements TextWatcher {

    public Button submitButton;
    public EditText nameField;
    public EditText urlField;
    public EditText keyField;

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
                                        final int after) {

    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public final void afterTextChanged(final Editable instance) {
        // Both fields are checked on every change to any of the three, so clearing either one
        // disables the button at once. For example, a URL with an empty key leaves it disabled.
        if (this.urlField.getText().toString().length() == 0 ||
                this.keyField.getText().toString().length() == 0) {

            this.submitButton.setEnabled(false);

        } else {

            this.submitButton.setEnabled(true);

        }

    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final PrefViewModel viewModel = PrefViewModel.getServerInstance();

        final View rootView = inflater.inflate(R.layout.initial_page_account, container, false);

        final SharedPreferences sp = JosheeApplication.preferences;

        this.submitButton = rootView.findViewById(R.id.login_button);
        this.submitButton.setOnClickListener(new SwitchClickListener(this, 4, sp));

        this.nameField = rootView.findViewById(R.id.text_name);
        this.urlField = rootView.findViewById(R.id.text_server_host);
        this.keyField = rootView.findViewById(R.id.text_server_token);

        // Watchers are attached before bindPreference, so any text that binding writes into a
        // field passes through afterTextChanged and sets the button state. Until a first change,
        // the button keeps the state the layout gives it.
        this.nameField.addTextChangedListener(this);
        this.urlField.addTextChangedListener(this);
        this.keyField.addTextChangedListener(this);

        viewModel.bindPreference(this.nameField);
        viewModel.bindPreference(this.urlField);
        viewModel.bindPreference(this.keyField);

        return rootView;
    }

}
