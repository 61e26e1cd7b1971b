/*
 * Builds the settings password prompt as a bottom-sheet dialog and routes its buttons through
 * DialogButtonListener to the hosting activity, which must implement PasswordListener. onAttach
 * stores that activity as listener before onCreateDialog runs. The positive button hands the typed
 * text to it, the negative one finishes it, and DialogShowListener keeps the positive button off
 * while the input is empty.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.dialog.ModalBottomSheetDialog;

import de.velvitro.joshee.R;

import androidx.fragment.app.DialogFragment;

public class PasswordDialogFragment extends DialogFragment {
    public PasswordListener listener;
    public EditText inputField;

    @Override
    public final void onAttach( Context context) {
        super.onAttach(context);
        try {
            // Casting here makes a wrong host fail at attach time, with a hint added to the
            // message, rather than later when a button is pressed.
            this.listener = (PasswordListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(e.toString() + "must implement SettingsPasswordListener");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context activity = getActivity();
        ModalBottomSheetDialog builder = new ModalBottomSheetDialog( (Context)activity );
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.settings_password_dialog, null);
        inputField = (EditText)dialogView.findViewById( R.id.password_input );
        builder.setView(dialogView);
        // The confirm button checks the password; the other one leaves the settings.
        builder.setPositiveButton(R.string.settings_password_confirm, new DialogButtonListener(1, this));
        builder.setNegativeButton(R.string.settings_password_leave, new DialogButtonListener(0, this));

        Dialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this));

        return ((Dialog)dialog);
    }
}
