package app.settings;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Speichert Änderungen an einem Textfeld in den SharedPreferences des Clients.
 * Passwortfelder werden als SHA-256-Hash gespeichert, sofern das Flag
 * EF_ENCRYPTION nicht gesetzt ist.
 */
public final class PrefTextWatcher implements TextWatcher
{
    public final int flags;
    public final EditText editText;

    /**
     * Only the EF_ENCRYPTION bit of saveFlags is checked; other bits have no effect.
     */
    public PrefTextWatcher(EditText view, int saveFlags)
    {
        this.editText = view;
        this.flags = saveFlags;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Nothing to be done here
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Nothing to be done here
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Inhalte von Passwortfeldern nicht ins Log schreiben
        Log.d("VM", "ET "+ this.editText.getResources().getResourceEntryName(this.editText.getId()) + " " + (PrefViewModel.isPasswordField(this.editText) ? "***" : this.editText.getEditableText().toString()));
        // Runs after every edit, so each keystroke writes the whole current text. apply() updates
        // memory at once and writes to disk in the background.
        SharedPreferences.Editor ed = PrefViewModel.clientInstance.prefs.edit();
        // The preference key is the view's resource entry name, so the view needs an id defined in
        // resources; otherwise getResourceEntryName throws.
        String resKey = this.editText.getResources().getResourceEntryName(this.editText.getId());
        String resValue;
        // An empty password goes through the else branch and is stored as an empty string, never
        // hashed.
        if(PrefViewModel.isPasswordField(editText) && this.editText.getText().length() > 0) {
            // Im Klartext speichern
            if ((this.flags & PrefViewModel.EF_ENCRYPTION) == PrefViewModel.EF_ENCRYPTION) {
                resValue = this.editText.getEditableText().toString();
            }
            // Als SHA-256-Hash speichern
            else {
                resValue = this.editText.getEditableText().toString();
                try {
                    // Get instance of Message digest for SHA-256
                    MessageDigest md = MessageDigest.getInstance("SHA-256");

                    // digest() method called to calculate message digest of an input
                    // and return array of byte

                    final byte[] digest = md.digest(resValue.getBytes(StandardCharsets.UTF_8));
                    StringBuilder sb = new StringBuilder(2 * digest.length);
                    for (byte b : digest) {
                        // Masking turns the signed byte into 0..255, e.g. byte -1 becomes 255 and
                        // "ff". A single digit like "a" is padded to "0a", so the 32-byte digest
                        // always gives 64 hex characters.
                        String hexString = Integer.toHexString(0xff & b);
                        if (hexString.length() == 1)
                            sb.append('0');
                        sb.append(hexString);
                    }
                    resValue = sb.toString();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        } else {
            resValue = this.editText.getEditableText().toString();
        }
        ed.putString(resKey, resValue).apply();
    }

}
