/*
 * Dispatches clicks by action code to one of several handlers: a camera lens switch, opening the
 * configuration screen, or one of three text-field end icons. target is cast to the type that the
 * chosen branch expects. The clear-text and password branches work on the delegate's editText and
 * then call refreshIconState(), so the icon matches the new text or visibility. The dropdown
 * branch only toggles the menu.
 */
package app.model;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.velvitro.joshee.ActivityCamera;
import de.velvitro.joshee.MainActivity;
import de.velvitro.joshee.config.ActivityConfig;

import textfield.ClearTextEndIconDelegate;
import textfield.DropdownMenuEndIconDelegate;
import textfield.PasswordToggleEndIconDelegate;

public final class ViewClickDispatcher implements View.OnClickListener
{

    public final int action;
    public final Object target;


    public ViewClickDispatcher(int action, Object  target)
    {
        super();

        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View  view)
    {
        switch (action)
        {
            case 0 :
            {
                ActivityCamera camera = (ActivityCamera) target;
                int facing;
                // Lens facing 1 (LENS_FACING_BACK) becomes 0 (front), and any other value becomes
                // 1. The camera is then rebound with the new value.
                if (camera.lensFacing == 1)
                {
                    facing = 0;
                    camera.lensFacing = facing;
                }
                else
                {
                    camera.lensFacing = 1;
                }

                facing = camera.lensFacing;
                camera.bindCamera(facing);

                break;
            }
            case 1 :
            {
                // Opens ActivityConfig, using the MainActivity target as the context.
                Context context = (MainActivity) target;
                context.startActivity(new Intent(context, ActivityConfig.class));
                break;
            }
            case 2 :
            {
                EditText attrEditText = ((ClearTextEndIconDelegate) target).editText;
                // Nothing happens when the edit text is missing. A null Editable is skipped, but
                // refreshIconState() still runs.
                if (attrEditText != null) {
                    Editable text = attrEditText.getText();
                    if (text != null) {
                        text.clear();
                    }

                    ((ClearTextEndIconDelegate) target).refreshIconState();
                }
                break;
            }
            case 3 :
            {
                ((DropdownMenuEndIconDelegate) target).showHideDropdown();
                break;
            }
            // Every action other than 0 to 3 lands here and expects a PasswordToggleEndIconDelegate target.
            default:
            {
                TextView field = ((PasswordToggleEndIconDelegate) target).editText;
                if (field != null) {
                    // The selection end is saved first and restored afterwards, so the cursor
                    // stays where it was after the transformation changes. A negative value means
                    // there is no selection, and then nothing is restored.
                    int selectionEnd = field.getSelectionEnd();
                    TextView current = ((PasswordToggleEndIconDelegate) target).editText;
                    // A field masked by PasswordTransformationMethod is switched to plain text.
                    // Any other state, including no method at all, gets masked.
                    if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        ((PasswordToggleEndIconDelegate) target).editText.setTransformationMethod(null);
                    } else {
                        ((PasswordToggleEndIconDelegate) target).editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    if (selectionEnd >= 0) {
                        ((PasswordToggleEndIconDelegate) target).editText.setSelection(selectionEnd);
                    }

                    ((PasswordToggleEndIconDelegate) target).refreshIconState();
                }
            }

        }
    }
}
