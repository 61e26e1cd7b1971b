/*
 * Connects settings views to SharedPreferences through two lazily created singletons, one for
 * client and one for server settings, both holding the application's preferences.
 * bindTextPreference restores a view from the client instance and attaches a PrefTextWatcher or a
 * mode-0 PrefCheckListener. bindPreference does the same from the server instance, using loadText,
 * a SearchTextWatcher or a mode-1 PrefCheckListener. Every value is keyed by the view's resource
 * entry name. The matching getter must run before binding, because the bind and load methods read
 * the static instances directly.
 */
package app.settings;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import de.velvitro.joshee.JosheeApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * Verknüpft UI-Elemente der Settings-Fragmente mit den SharedPreferences
 * (je eine Instanz für Client- und Server-Einstellungen).
 */
public final class PrefViewModel
{
    /**
     * Read directly by PrefCheckListener, PrefTextWatcher and the load methods, so each stays null
     * until its getter runs.
     */
    public static PrefViewModel clientInstance = null;
    public static PrefViewModel serverInstance = null;

    public SharedPreferences prefs;
    public HashMap cache;

    /**
     * Bit flags tested with &, so further bits are ignored. With EF_ENCRYPTION set, a password
     * field loads its stored value and saves input as typed; without it, the field loads empty and
     * saves a SHA-256 hex digest.
     */
    static final int EF_NONE = 0;
    static final int EF_ENCRYPTION = 1;

    /**
     * Singleton-Zugriff
     * @return Instanz der Klasse.
     */
    public static PrefViewModel getClientInstance()
    {
        // The first call creates and fills the instance; every later call returns that same
        // object.
        if(clientInstance == null) {
            clientInstance = new PrefViewModel();
            clientInstance.cache = new HashMap<>();

            clientInstance.prefs = JosheeApplication.preferences;
        }
        return clientInstance;
    }

    public static PrefViewModel getServerInstance()
    {
        if(serverInstance == null) {
            serverInstance = new PrefViewModel();
            serverInstance.cache = new HashMap<>();

            // Same preference object as the client instance, so client and server bindings share
            // one key space and are kept apart only by the views' entry names.
            serverInstance.prefs = JosheeApplication.preferences;
        }
        return serverInstance;
    }

    /**
     * Matches the exact runtime class name, so an unlisted subclass reaches default, where any
     * EditText is still bound as text; other views, a ToggleButton for example, only log a warning
     * and stay unbound.
     */
    public static void bindTextPreference(final View view, int flags)
    {
        // Je nach Typ wird, anhand des Klassennamens, unterschiedlich mit den Eingaben verfahren
        switch(view.getClass().getName())
        {
            case "android.support.v7.widget.AppCompatEditText":
            case "android.widget.EditText":
            case "android.support.design.widget.TextInputEditText":
            case "com.google.android.material.textfield.TextInputEditText":
                // Loading before the watcher is attached keeps this setText from being saved
                // straight back; for a password field without EF_ENCRYPTION it would otherwise
                // overwrite the stored hash with an empty string.
                loadTextWithFlags(view, flags);
                ((EditText) view).addTextChangedListener(new PrefTextWatcher((EditText) view, flags));
                break;
            case "j.l0":
            case "android.widget.Switch":
            case "android.support.v7.widget.SwitchCompat": {
                final CompoundButton button = (CompoundButton) view;
                // The switch's current state is the default, so a missing key leaves it unchanged;
                // setChecked runs before the listener is set and so is not written back.
                button.setChecked(clientInstance.prefs.getBoolean(button.getResources().getResourceEntryName(button.getId()), button.isChecked()));
                button.setOnCheckedChangeListener(new PrefCheckListener(0));
                break;
            }
            default:
                if (view instanceof EditText) {
                    loadTextWithFlags(view, flags);
                    ((EditText) view).addTextChangedListener(new PrefTextWatcher((EditText) view, flags));
                    break;
                }
                Log.w("PREF_VIEW_MODEL", "View-Element '"+ view.getClass().getName() +"' nicht unterst\u00fctzt");
                break;
        }
    }

    /**
     * Server counterpart of bindTextPreference: text views load through loadText, so secret fields
     * show "0000", and ToggleButtons are also bound as booleans in the default branch.
     */
    public static void bindPreference(View view)
    {
        // Je nach Typ wird, anhand des Klassennamens, unterschiedlich mit den Eingaben verfahren
        switch(view.getClass().getName())
        {
            case "android.support.v7.widget.AppCompatEditText":
            case "android.widget.EditText":
            case "android.support.design.widget.TextInputEditText":
            case "com.google.android.material.textfield.TextInputEditText":
                loadText(view);
                ((EditText) view).addTextChangedListener(new SearchTextWatcher(4, (EditText) view));
                break;
            case "j.l0":
            case "android.widget.Switch":
            case "android.support.v7.widget.SwitchCompat": {
                final CompoundButton button = (CompoundButton) view;
                button.setChecked(serverInstance.prefs.getBoolean(button.getResources().getResourceEntryName(button.getId()), button.isChecked()));
                button.setOnCheckedChangeListener(new PrefCheckListener(1));
                break;
            }
            default:
                if (view instanceof EditText) {
                    loadText(view);
                    ((EditText) view).addTextChangedListener(new SearchTextWatcher(4, (EditText) view));
                    break;
                }
                if (view instanceof ToggleButton) {
                    final CompoundButton button = (CompoundButton) view;
                    button.setChecked(serverInstance.prefs.getBoolean(button.getResources().getResourceEntryName(button.getId()), button.isChecked()));
                    button.setOnCheckedChangeListener(new PrefCheckListener(1));
                    break;
                }
                Log.w("PREF_VIEW_MODEL", "View-Element '"+ view.getClass().getName() +"' nicht unterst\u00fctzt");
                break;
        }
    }

    /**
     * Example: inputType 0x81 (text class, password variation) gives class 1 and variation 0x80,
     * so true; 0x21 (email variation) gives false; class 3, and class 4 (which & 3 turns into 0),
     * reach default and give false.
     */
    public static boolean isPasswordField(EditText view)
    {
        // nur die Klassen TEXT (1) und NUMBER (2) werden ausgewertet
        final int type = view.getInputType() & 3;
        boolean hasPw = false;
        switch(type) {
            case EditorInfo.TYPE_CLASS_TEXT:
                // Only the password (0x80), visible-password (0x90) and web-password (0xE0)
                // variations count as passwords.
                final int variation = view.getInputType() & EditorInfo.TYPE_MASK_VARIATION;
                if (variation == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD || variation == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        || variation == EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
                    hasPw = true;
                }
                break;
            case EditorInfo.TYPE_CLASS_NUMBER:
                // The number password variation is 0x10: inputType 0x12 gives 0x10, so true; a
                // plain number field, 0x02, gives 0.
                if ((view.getInputType() & EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD) > 0) {
                    hasPw = true;
                }
                break;
            default:
                break;
        }
        return hasPw;
    }

    /**
     * Same class and variation test as isPasswordField; loadText uses it to decide which values
     * are masked.
     */
    public static boolean isSecretField(EditText view)
    {
        // nur die Klassen TEXT (1) und NUMBER (2) werden ausgewertet
        final int type = view.getInputType() & 3;
        boolean hasPw = false;
        switch(type) {
            case EditorInfo.TYPE_CLASS_TEXT:
                final int variation = view.getInputType() & EditorInfo.TYPE_MASK_VARIATION;
                if (variation == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD || variation == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        || variation == EditorInfo.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
                    hasPw = true;
                }
                break;
            case EditorInfo.TYPE_CLASS_NUMBER:
                if ((view.getInputType() & EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD) > 0) {
                    hasPw = true;
                }
                break;
            default:
                break;
        }
        return hasPw;
    }

    /**
     * Aus den SharedPreferences des Servers Text in ein Objekt laden.
     * Geheime Felder zeigen statt des gespeicherten Werts "0000".
     *
     * @param view Das Objekt, welches mit dem Preference-Wert verknüpft werden soll
     */
    public static void loadText(View view)
    {
        final SharedPreferences prefs = PrefViewModel.serverInstance.prefs;
        final String itemName = view.getResources().getResourceEntryName(view.getId());
        // The default is the current text, so a missing key keeps what the layout shows, except
        // that a secret field is still replaced by "0000".
        final String value = prefs.getString(itemName, ((EditText)view).getText().toString());
        // Passing false to setText skips completion filtering while restoring the value; masking
        // is not applied on this branch.
        if (view instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) view).setText(value, false);
        } else {
            ((EditText)view).setText(((isSecretField(((EditText)view))) ? "0000" : value));
        }
    }

    /**
     * Aus den SharedPreferences des Clients Text in ein Objekt laden.
     * Passwortfelder ohne das Flag EF_ENCRYPTION bleiben leer.
     *
     * @param view Das Objekt, welches mit dem Preference-Wert verknüpft werden soll
     */
    public static void loadTextWithFlags(View view, int flags)
    {
        final SharedPreferences prefs = PrefViewModel.clientInstance.prefs;
        final String itemName = view.getResources().getResourceEntryName(view.getId());
        final String value;
        value = prefs.getString(itemName, ((EditText)view).getText().toString());
        // As in loadText, an AutoCompleteTextView always gets the stored value, without the
        // password blanking below.
        if (view instanceof AutoCompleteTextView) {
            ((AutoCompleteTextView) view).setText(value, false);
        } else {
            ((EditText)view).setText(((isPasswordField(((EditText)view))) &&
                                              ((flags & PrefViewModel.EF_ENCRYPTION) != PrefViewModel.EF_ENCRYPTION)) ? "" : value);
        }
    }

    /**
     * Returns the 64-character lowercase hex form of the SHA-256 digest of the UTF-8 bytes.
     */
    public static String sha256Hex(String unencrypted)
    {
        // Starts as the input, so if SHA-256 is unavailable the input comes back unchanged.
        String encryptedString = unencrypted;
        try {
            // Get instance of Message digest for SHA-256
            MessageDigest md = MessageDigest.getInstance("SHA-256");

            // digest() method called to calculate message digest of an input
            // and return array of byte

            final byte[] digest = md.digest(unencrypted.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(2 * digest.length);
            for (byte b : digest) {
                // 0xff & b turns the signed byte into 0 to 255: byte -1 gives "ff", and byte 10
                // gives "a", which the next step pads to "0a" so each byte takes two digits.
                String hexString = Integer.toHexString(0xff &b);
                if(hexString.length() == 1){
                    sb.append('0');
                }
                sb.append(hexString);
            }
            encryptedString = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return encryptedString;
    }
}
