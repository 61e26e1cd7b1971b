/*
 * Runs the same login layout for a caller that must pass "uuid" and "package" extras. Without them
 * the screen returns RESULT_CANCELED at once, with an "error" extra, and wires no views. Otherwise
 * it wires the fields like the plain login screen, but with mode 1 for LoginClickListener and 7
 * for SwitchClickListener. Those modes let the shared listeners tell the two screens apart. Back
 * press leaves the screen as cancelled.
 */
package de.velvitro.joshee.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.model.SwitchClickListener;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;

import login.LoginClickListener;

import androidx.appcompat.app.AppCompatActivity;

public class LoginModuleActivity extends AppCompatActivity {
    public static final int MAX_ATTEMPTS_FIELD = 0;

    public TextView statusView;
    public int failCount = 0;
    public TextView helpView;
    public SharedPreferences preferences;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);



        // This intent only carries the error extra back to the caller; it is not started.
        Intent i = new Intent();
        Bundle extras = getIntent().getExtras();

        // Extras that are null, or that lack either key, end the screen. The return keeps onCreate
        // from wiring listeners on an activity that is already finishing.
        if (extras == null || !extras.containsKey("uuid") || !extras.containsKey("package")) {
            i.putExtra("error", "missing export data");
            setResult(RESULT_CANCELED, i);
            finish();

            return;
        }

        // preferences is set only on the valid path, so it stays null after the early return.
        preferences = JosheeApplication.preferences;
        EditText user = findViewById(R.id.editText3);
        EditText pass = findViewById(R.id.editText2);

        statusView = findViewById(R.id.finalTextView);

        TextView config_button = findViewById(R.id.configButton);
        helpView = findViewById(R.id.loginHelpView);
        helpView.setOnClickListener(new SwitchClickListener(this, 7, config_button));

        Button button = findViewById(R.id.loginButton);
        button.setOnClickListener(new LoginClickListener(this, user, pass, 1));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        setResult(RESULT_CANCELED);
    }


}
