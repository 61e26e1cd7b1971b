/*
 * Test variant of the signature screen with the same flow. It inflates activity_test, requires the
 * same ten view ids, binds them into a SignLayoutBinding and wires the five buttons to
 * TestClickListener with codes 0 to 4. Unlike ActivitySign, it accepts a launching intent without
 * extras and leaves the user texts empty. Any missing view ends onCreate with a
 * NullPointerException naming the resource.
 */
package de.velvitro.joshee;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.model.TestClickListener;

import databinding.SignLayoutBinding;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityTest extends AppCompatActivity
{
    public static final int INITIAL_STATE = 0x0;

    public Animation hideAnimation;
    public Animation showAnimation;
    public SignLayoutBinding binding;

    public boolean submitted = false;

    /**
     * The three user strings start empty and change only when the intent carries the matching
     * extra.
     */
    public String userMail = "";
    public String userName = "";
    public String userIdentifier = "";

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // activity_test must use the sign_* ids, since the lookups below search only for those.
        View content = this.getLayoutInflater().inflate(R.layout.activity_test, null, false);

        // Look up all required views, remembering the id of the first missing one
        int missingId = R.id.sign_cancel_button;
        FloatingActionButton altStateButton = content.findViewById(R.id.sign_cancel_button);
        if (altStateButton != null) {
            missingId = R.id.sign_submit_button;
            FloatingActionButton submitButton = content.findViewById(R.id.sign_submit_button);
            if (submitButton != null) {
                missingId = R.id.sign_mail_button;
                FloatingActionButton completeButton = content.findViewById(R.id.sign_mail_button);
                if (completeButton != null) {
                    missingId = R.id.sign_menu_button;
                    FloatingActionButton primaryButton = content.findViewById(R.id.sign_menu_button);
                    if (primaryButton != null) {
                        missingId = R.id.sign_clear_button;
                        FloatingActionButton stateButton = content.findViewById(R.id.sign_clear_button);
                        if (stateButton != null) {
                            missingId = R.id.sign_color_view;
                            View colorView = content.findViewById(R.id.sign_color_view);
                            if (colorView != null) {
                                missingId = R.id.sign_view;
                                ExtSignView signView = content.findViewById(R.id.sign_view);
                                if (signView != null) {
                                    missingId = R.id.sign_name_text;
                                    TextView nameText = content.findViewById(R.id.sign_name_text);
                                    if (nameText != null) {
                                        missingId = R.id.sign_mail_text;
                                        TextView mailText = content.findViewById(R.id.sign_mail_text);
                                        if (mailText != null) {
                                            missingId = R.id.sign_identifier_text;
                                            TextView identifierText = content.findViewById(R.id.sign_identifier_text);
                                            if (identifierText != null) {
                                                // The inflated root has to be a ConstraintLayout;
                                                // any other root type fails this cast with
                                                // ClassCastException before the binding is built.
                                                ConstraintLayout root = (ConstraintLayout) content;
                                                // The argument order follows the lookups; the
                                                // binding then exposes the views as cancelButton,
                                                // submitButton, mailButton, menuButton, clearButton,
                                                // colorView and the three texts.
                                                binding = new SignLayoutBinding(root, altStateButton, submitButton,
                                                        completeButton, primaryButton, stateButton, colorView,
                                                        signView, nameText, mailText, identifierText);
                                                // The content is set only once all ten views exist.
                                                setContentView(root);

                                                // Read user information from extras
                                                Bundle extras = this.getIntent().getExtras();
                                                // getExtras returns null when the intent carries no
                                                // extras; this guard keeps the empty defaults in
                                                // that case.
                                                if (extras != null) {
                                                    if (extras.containsKey("name")) {
                                                        // Bundle.getString with a default also returns ""
                                                        // when the key holds null, so the fields never
                                                        // become null.
                                                        userName = extras.getString("name", "");
                                                    }
                                                    if (extras.containsKey("mail")) {
                                                        userMail = extras.getString("mail", "");
                                                    }
                                                    if (extras.containsKey("identifier")) {
                                                        userIdentifier = extras.getString("identifier", "");
                                                    }
                                                }

                                                // Set user information texts
                                                binding.identifierText.setText(String.format(this.getString(R.string.sheet_only_by_user_with_identifier), userIdentifier));
                                                // Name and mail are shown as given, possibly empty,
                                                // while the identifier above is inserted into the
                                                // sheet_only_by_user_with_identifier format string.
                                                binding.nameText.setText(userName);
                                                binding.mailText.setText(userMail);
                                                binding.colorView.setBackgroundColor(Color.BLUE);

                                                // The codes map menu to 0, clear to 1, cancel to 2,
                                                // submit to 3 and mail to 4, and TestClickListener
                                                // receives this activity with each one.
                                                binding.menuButton.setOnClickListener(new TestClickListener(this, 0));

                                                binding.clearButton.setOnClickListener(new TestClickListener(this, 1));
                                                binding.cancelButton.setOnClickListener(new TestClickListener(this, 2));

                                                binding.submitButton.setOnClickListener(new TestClickListener(this, 3));
                                                binding.mailButton.setOnClickListener(new TestClickListener(this, 4));

                                                // These are loaded only after the views and
                                                // listeners are in place; they stay null if a view
                                                // was missing.
                                                showAnimation = AnimationUtils.loadAnimation(this, R.anim.show_animation);
                                                hideAnimation = AnimationUtils.loadAnimation(this, R.anim.hide_animation);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name, for example ending in
        // id/sign_view, so the crash message shows which view the layout lacks.
        String message = "Missing required view with ID: ".concat(content.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
