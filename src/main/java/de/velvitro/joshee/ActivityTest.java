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

    public String userMail = "";
    public String userName = "";
    public String userIdentifier = "";

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View content = this.getLayoutInflater().inflate(R.layout.activity_test, null, false);

        // Look up all required views, remembering the id of the first missing one
        int missingId = 2131296366;
        FloatingActionButton altStateButton = (FloatingActionButton) content.findViewById(2131296366);
        if (altStateButton != null) {
            missingId = 2131296367;
            FloatingActionButton submitButton = (FloatingActionButton) content.findViewById(2131296367);
            if (submitButton != null) {
                missingId = 2131296371;
                FloatingActionButton completeButton = (FloatingActionButton) content.findViewById(2131296371);
                if (completeButton != null) {
                    missingId = 2131296372;
                    FloatingActionButton primaryButton = (FloatingActionButton) content.findViewById(2131296372);
                    if (primaryButton != null) {
                        missingId = 2131296373;
                        FloatingActionButton stateButton = (FloatingActionButton) content.findViewById(2131296373);
                        if (stateButton != null) {
                            missingId = 2131296441;
                            View colorView = content.findViewById(2131296441);
                            if (colorView != null) {
                                missingId = 2131296470;
                                ExtSignView signView = (ExtSignView) content.findViewById(2131296470);
                                if (signView != null) {
                                    missingId = 2131296506;
                                    TextView nameText = (TextView) content.findViewById(2131296506);
                                    if (nameText != null) {
                                        missingId = 2131296507;
                                        TextView mailText = (TextView) content.findViewById(2131296507);
                                        if (mailText != null) {
                                            missingId = 2131296508;
                                            TextView identifierText = (TextView) content.findViewById(2131296508);
                                            if (identifierText != null) {
                                                ConstraintLayout root = (ConstraintLayout) content;
                                                binding = new SignLayoutBinding(root, altStateButton, submitButton,
                                                        completeButton, primaryButton, stateButton, colorView,
                                                        signView, nameText, mailText, identifierText);
                                                setContentView(root);

                                                // Read user information from extras
                                                Bundle extras = this.getIntent().getExtras();
                                                if (extras != null) {
                                                    if (extras.containsKey("name")) {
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
                                                binding.nameText.setText(userName);
                                                binding.mailText.setText(userMail);
                                                binding.colorView.setBackgroundColor(Color.BLUE);

                                                binding.menuButton.setOnClickListener(new TestClickListener(this, 0));

                                                binding.clearButton.setOnClickListener(new TestClickListener(this, 1));
                                                binding.cancelButton.setOnClickListener(new TestClickListener(this, 2));

                                                binding.submitButton.setOnClickListener(new TestClickListener(this, 3));
                                                binding.mailButton.setOnClickListener(new TestClickListener(this, 4));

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
        String message = "Missing required view with ID: ".concat(content.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
