/*
 * Builds the host setup page: server, secure and hash fields, a connect button, a QR image that
 * starts the scanner, and a save button wired to SwitchClickListener with code 5. The fields and
 * buttons are public so that InitialClickListener and HostResultHandler, which both receive this
 * fragment, can read the form and toggle the buttons. A successful signup reply reveals the save
 * button.
 */
package app.initial;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;

import app.model.SwitchClickListener;
import app.settings.PrefViewModel;
import app.settings.SearchTextWatcher;

public class InitialHostFragment extends Fragment {

    /**
     * A result launcher must be registered early in the fragment's lifecycle, and doing it as a
     * field initializer meets that. The scanner's result goes to a HostResultHandler that fills
     * the three fields.
     */
    public final ActivityResultLauncher<ScanOptions> scanLauncher =
            registerForActivityResult(new ScanContract(), new HostResultHandler(this));

    public ImageView qrImage;
    public Button saveButton;
    public Button connectButton;

    public EditText serverField;
    public EditText secureField;
    public EditText hashField;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final PrefViewModel viewModel = PrefViewModel.getServerInstance();

        final View rootView = inflater.inflate(R.layout.initial_page_host, container, false);

        final SharedPreferences sp = JosheeApplication.preferences;

        final LinearLayout mainContainer = rootView.findViewById(R.id.initial_host_form);

        this.saveButton = rootView.findViewById(R.id.submit_initial_host);
        this.saveButton.setOnClickListener(new SwitchClickListener(this, 5, sp));

        this.connectButton = rootView.findViewById(R.id.connect_button);
        this.connectButton.setOnClickListener(new InitialClickListener(this, 0));

        this.qrImage = rootView.findViewById(R.id.init_host_qr);

        this.serverField = rootView.findViewById(R.id.field_initial_server);
        this.secureField = rootView.findViewById(R.id.field_initial_secure);
        this.hashField = rootView.findViewById(R.id.field_initial_token);

        // One SearchTextWatcher, given 3 and this fragment, is shared by all three fields.
        final SearchTextWatcher watcher = new SearchTextWatcher(3, this);

        this.qrImage.setOnClickListener(new InitialClickListener(this, 1));

        this.serverField.addTextChangedListener(watcher);
        this.secureField.addTextChangedListener(watcher);
        this.hashField.addTextChangedListener(watcher);

        // Bound after the watchers are attached, so any text the binding writes reaches the
        // watcher as well.
        viewModel.bindPreference(this.serverField);
        viewModel.bindPreference(this.secureField);
        viewModel.bindPreference(this.hashField);

        return rootView;
    }

}
