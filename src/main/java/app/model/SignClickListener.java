/*
 * One click handler shared by the ActivitySign buttons, where the index given at construction
 * picks the action. Index 0 opens or closes the button menu, 1 clears the drawn signature, 2
 * leaves without a result, 3 returns the signature to the caller, and any other index edits the
 * e-mail address. The activity's submitted flag records whether the menu is open. Its show and
 * hide animations and its binding are read on every click.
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

import de.velvitro.joshee.ActivitySign;
import de.velvitro.joshee.ExtSignView;
import de.velvitro.joshee.R;

public final class SignClickListener implements View.OnClickListener {
    public final int index;
    public final ActivitySign sign;

    public SignClickListener(ActivitySign sign, int index) {
        this.index = index;
        this.sign = sign;
    }


    @Override
    public final void onClick(View view) {
        ActivitySign sign = this.sign;
        switch (index) {
            case 0:
                // submitted is true while the menu is open, so each tap on the menu button
                // switches between these two branches.
                if (sign.submitted) {
                    // Turns the menu button back to 0 degrees over 300 ms with a slight overshoot.
                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(sign.binding.menuButton);
                    animator.rotation(0f);
                    animator.withLayer();
                    animator.setDuration(300);
                    animator.setInterpolator(new OvershootInterpolator(0.5f));
                    animator.start();

                    sign.binding.clearButton.startAnimation(sign.hideAnimation);
                    sign.binding.cancelButton.startAnimation(sign.hideAnimation);
                    sign.binding.mailButton.startAnimation(sign.hideAnimation);
                    sign.binding.submitButton.startAnimation(sign.hideAnimation);
                    // Hidden buttons are made unclickable so that taps on their area do nothing
                    // while the menu is closed.
                    sign.binding.clearButton.setClickable(false);
                    sign.binding.cancelButton.setClickable(false);
                    sign.binding.mailButton.setClickable(false);
                    sign.binding.submitButton.setClickable(false);

                    sign.submitted = false;
                } else {
                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(sign.binding.menuButton);
                    // Half a turn marks the open state, and the closing branch turns it back.
                    animator.rotation(180f);
                    animator.withLayer();
                    animator.setDuration(300);
                    animator.setInterpolator(new OvershootInterpolator(0.5f));
                    animator.start();

                    sign.binding.clearButton.startAnimation(sign.showAnimation);
                    sign.binding.cancelButton.startAnimation(sign.showAnimation);
                    sign.binding.mailButton.startAnimation(sign.showAnimation);
                    sign.binding.submitButton.startAnimation(sign.showAnimation);
                    sign.binding.clearButton.setClickable(true);
                    sign.binding.cancelButton.setClickable(true);
                    sign.binding.mailButton.setClickable(true);
                    sign.binding.submitButton.setClickable(true);

                    sign.submitted = true;
                }
                break;
            case 1:
                ExtSignView signView = sign.binding.signView;
                // Removing all strokes empties the signature, and invalidate makes the view redraw
                // blank.
                signView.strokes.clear();
                signView.invalidate();
                break;
            case 2:
                // No result is set here, so the caller receives the default cancelled result.
                sign.finish();
                break;
            case 3:
                Toast.makeText(sign, sign.getString(R.string.config_strUploading), Toast.LENGTH_LONG).show();

                Intent returnIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("mail", sign.userMail);
                // The hash and the byte array are both taken from the strokes present at
                // submission time.
                bundle.putString("hash", sign.binding.signView.getSignHash());
                bundle.putString("identifier", sign.userIdentifier);
                bundle.putByteArray("bitmap", sign.binding.signView.getSignByteArray());
                returnIntent.putExtras(bundle);
                // The result must be set before finish so that the caller receives it with the
                // extras "mail", "hash", "identifier" and "bitmap".
                sign.setResult(Activity.RESULT_OK, returnIntent);
                sign.finish();
                break;
            default: //MAIL
                View layout = sign.getLayoutInflater().inflate(R.layout.layout_mail, null);
                EditText input = layout.findViewById(R.id.d1);
                input.setText(sign.userMail);

                AlertDialog dialog = new AlertDialog.Builder(sign).setView(layout).create();
                // Index 0 makes the dialog listener treat the owner as ActivitySign.
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new MailDialogClickListener(sign, input, 0));
                dialog.show();
                break;
        }
    }
}
