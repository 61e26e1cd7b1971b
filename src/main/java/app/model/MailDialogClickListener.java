/*
 * Handles the OK button of the e-mail dialog. It copies the entered text into the owner activity's
 * userMail, shows it in the mailText view and closes the dialog.
 */
package app.model;

import android.content.DialogInterface;
import android.widget.EditText;

import de.velvitro.joshee.ActivitySign;
import de.velvitro.joshee.ActivityTest;

import androidx.appcompat.app.AppCompatActivity;

public final class MailDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the owner's type: 0 means ActivitySign and any other value ActivityTest; an index
     * that does not match the owner's real class fails with a ClassCastException.
     */
    public final int index;
    public final AppCompatActivity owner;
    public final EditText input;

    public MailDialogClickListener(AppCompatActivity owner, EditText input, int i) {
        this.index = i;
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivitySign sign;
        ActivityTest test;

        switch (index) {
            case 0 -> {
                sign = (ActivitySign) owner;
                sign.userMail = input.getText().toString();
                sign.binding.mailText.setText(sign.userMail);
                dialogInterface.dismiss();
            }
            default -> {
                test = (ActivityTest) owner;
                test.userMail = input.getText().toString();
                test.binding.mailText.setText(test.userMail);
                dialogInterface.dismiss();
            }
        }
    }
}
