/*
 * Runs the login screen. Its button hands the user and password fields to LoginClickListener with
 * mode 0. After a failed login, showHelp can be called to show the status line and count the
 * failure. From the second call on, showHelp also reveals the help link, whose SwitchClickListener
 * is tied to the config button. Back press leaves the screen as cancelled.
 */
package de.velvitro.joshee.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.model.SwitchClickListener;

import de.velvitro.joshee.JosheeApplication;
import de.velvitro.joshee.R;

import login.LoginClickListener;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
    public static final int MAX_ATTEMPTS_FIELD = 0;

    public TextView statusView;
    /**
     * Counts calls to showHelp during the life of this activity instance; nothing shown here
     * resets it.
     */
    public int failCount = 0;
    public TextView helpView;
    public SharedPreferences preferences;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);



        preferences = JosheeApplication.preferences;
        EditText user = findViewById(R.id.editText3);
        EditText pass = findViewById(R.id.editText2);

        statusView = findViewById(R.id.finalTextView);

        TextView config_button = findViewById(R.id.configButton);
        helpView = findViewById(R.id.loginHelpView);
        helpView.setOnClickListener(new SwitchClickListener(this, 6, config_button));

        Button button = findViewById(R.id.loginButton);
        button.setOnClickListener(new LoginClickListener(this, user, pass, 0));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        setResult(RESULT_CANCELED);
    }

    /**
     * Each call shows the status view and adds one failure. Trace: the first call leaves failCount
     * at 1 and the help hidden; the second makes it 2 and shows the help link.
     */
    public final void showHelp() {
        statusView.setVisibility(View.VISIBLE);

        failCount++;


        // the help link appears from the second failure on
        if (failCount >= 2) {
            helpView.setVisibility(View.VISIBLE);
        }
    }


}
