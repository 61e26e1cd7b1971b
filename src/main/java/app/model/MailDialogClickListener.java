package app.model;

import android.content.DialogInterface;
import android.widget.EditText;

import de.velvitro.joshee.ActivitySign;
import de.velvitro.joshee.ActivityTest;

import support.internal.g_2;

public final class MailDialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final g_2 owner;
    public final EditText input;

    public MailDialogClickListener(g_2 owner, EditText input, int i) {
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
                sign.userEmail = input.getText().toString();
                dialogInterface.dismiss();
            }
            default -> {
                test = (ActivityTest) owner;
                test.userEmail = input.getText().toString();
                dialogInterface.dismiss();
            }
        }
    }
}
