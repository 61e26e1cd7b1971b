/*
 * Lists URL schemes whose prefix text NetworkClient reads from schemeNames.
 */
package app.net;

public enum Scheme {
    HTTPS,
    HTTP,
    FTP,
    FTPS
}
