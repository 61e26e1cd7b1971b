package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.velvitro.joshee.ExtSignView;

/**
 * The views of sign_layout and activity_test, looked up once by the activity.
 */
public final class SignLayoutBinding {
    public final ConstraintLayout root;
    public final FloatingActionButton cancelButton;
    public final FloatingActionButton submitButton;
    public final FloatingActionButton mailButton;
    public final FloatingActionButton menuButton;
    public final FloatingActionButton clearButton;
    public final View colorView;
    public final ExtSignView signView;
    public final TextView nameText;
    public final TextView mailText;
    public final TextView identifierText;

    public SignLayoutBinding(ConstraintLayout root, FloatingActionButton cancelButton, FloatingActionButton submitButton,
            FloatingActionButton mailButton, FloatingActionButton menuButton, FloatingActionButton clearButton,
            View colorView, ExtSignView signView, TextView nameText, TextView mailText, TextView identifierText) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.submitButton = submitButton;
        this.mailButton = mailButton;
        this.menuButton = menuButton;
        this.clearButton = clearButton;
        this.colorView = colorView;
        this.signView = signView;
        this.nameText = nameText;
        this.mailText = mailText;
        this.identifierText = identifierText;
    }
}
