package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.dialog.ModalBottomSheetDialog;

import de.velvitro.joshee.R;

import support.internal.DialogParams;
import support.internal.AppDialogFragment;

public class PasswordDialogFragment extends AppDialogFragment {
    public PasswordListener listener;
    public EditText inputField;

    @Override
    public final void n( Context context) {
        super.n(context);
        try {
            this.listener = (PasswordListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(e.toString() + "must implement SettingsPasswordListener");
        }
    }

    @Override
    public final Dialog H() {
        Context activity = g();
        ModalBottomSheetDialog builder = new ModalBottomSheetDialog( (Context)activity );
        LayoutInflater inflater = g().getLayoutInflater();
        View dialogView = inflater.inflate( 2131492921, null);
        inputField = (EditText)dialogView.findViewById( R.id.password_input );
        ( (DialogParams) builder.params ).view = dialogView;
        builder.configure();
        builder.setPositiveButton(new DialogButtonListener(0, this));
        builder.setNegativeButton(new DialogButtonListener(1, this));

        Dialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this));

        return ((Dialog)dialog);
    }
}
