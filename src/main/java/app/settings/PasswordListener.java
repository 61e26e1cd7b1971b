package app.settings;

/**
 * Receives the password typed into the PasswordDialogFragment; the hosting activity implements it.
 */
public interface PasswordListener {
    void onPasswordEntered(String password);
}
