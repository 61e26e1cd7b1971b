/*
 * Click handler for the ActivityTest buttons that works like the signing screen's handler. The
 * construction index selects toggling the button menu (0), clearing the drawing (1), closing
 * without a result (2), returning the drawn signature (3) or editing the e-mail (any other value).
 * The test activity's submitted flag stores whether the menu is open and decides which half of
 * case 0 runs, using its show and hide animations.
 */
package app.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import de.velvitro.joshee.ActivityTest;
import de.velvitro.joshee.ExtSignView;
import de.velvitro.joshee.R;

public final class TestClickListener implements View.OnClickListener {
    public final int index;
    public final ActivityTest test;

    public TestClickListener(ActivityTest test, int index) {
        this.index = index;
        this.test = test;
    }

    @Override
    public final void onClick(View view) {
        ActivityTest test = this.test;
        switch (index) {
            case 0:
                // While the menu is open (submitted true) a tap closes it; otherwise the tap opens
                // it.
                if (test.submitted) {
                    // A 300 ms rotation back to the resting angle, overshooting with tension 0.5
                    // before it settles.
                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(test.binding.menuButton);
                    animator.rotation(0f);
                    animator.withLayer();
                    animator.setDuration(300);
                    animator.setInterpolator(new OvershootInterpolator(0.5f));
                    animator.start();

                    test.binding.clearButton.startAnimation(test.hideAnimation);
                    test.binding.cancelButton.startAnimation(test.hideAnimation);
                    test.binding.mailButton.startAnimation(test.hideAnimation);
                    test.binding.submitButton.startAnimation(test.hideAnimation);
                    // A view animation leaves the buttons in the layout, so their clicks are
                    // switched off to keep hidden buttons from reacting.
                    test.binding.clearButton.setClickable(false);
                    test.binding.cancelButton.setClickable(false);
                    test.binding.mailButton.setClickable(false);
                    test.binding.submitButton.setClickable(false);

                    test.submitted = false;
                } else {
                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(test.binding.menuButton);
                    // Rotating by 180 degrees flips the menu icon to show that the menu is open.
                    animator.rotation(180f);
                    animator.withLayer();
                    animator.setDuration(300);
                    animator.setInterpolator(new OvershootInterpolator(0.5f));
                    animator.start();

                    test.binding.clearButton.startAnimation(test.showAnimation);
                    test.binding.cancelButton.startAnimation(test.showAnimation);
                    test.binding.mailButton.startAnimation(test.showAnimation);
                    test.binding.submitButton.startAnimation(test.showAnimation);
                    test.binding.clearButton.setClickable(true);
                    test.binding.cancelButton.setClickable(true);
                    test.binding.mailButton.setClickable(true);
                    test.binding.submitButton.setClickable(true);

                    test.submitted = true;
                }
                break;
            case 1:
                ExtSignView signView = test.binding.signView;
                // Clearing the stroke list alone would leave old lines on screen until the next
                // redraw, which is why invalidate follows.
                signView.strokes.clear();
                signView.invalidate();
                break;
            case 2:
                // Finishing without setResult leaves the caller with the default cancelled result.
                test.finish();
                break;
            case 3:
                Toast.makeText(test, test.getString(R.string.config_strUploading), Toast.LENGTH_LONG).show();

                Intent returnIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("mail", test.userMail);
                // The hash and image bytes come from the view's current strokes, so they describe
                // what is on screen when submit is tapped.
                bundle.putString("hash", test.binding.signView.getSignHash());
                bundle.putString("identifier", test.userIdentifier);
                bundle.putByteArray("bitmap", test.binding.signView.getSignByteArray());
                returnIntent.putExtras(bundle);
                // The extras use the keys "mail", "hash", "identifier" and "bitmap"; the result is
                // set before finish so the caller sees them.
                test.setResult(Activity.RESULT_OK, returnIntent);
                test.finish();
                break;
            default: //MAIL
                View layout = test.getLayoutInflater().inflate(R.layout.layout_mail, null);
                EditText input = layout.findViewById(R.id.d1);
                input.setText(test.userMail);

                AlertDialog dialog = new AlertDialog.Builder(test).setView(layout).create();
                // Index 1 makes the dialog listener cast the owner to ActivityTest, which matches
                // this activity.
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new MailDialogClickListener(test, input, 1));
                dialog.show();
                break;
        }
    }
}
