/*
 * Maps enum constants to text, as NetworkClient does for methods and schemes.
 */
package app.net;

import java.util.HashMap;

public final class EnumStringMap<T extends Enum>
extends HashMap<T, String> {}
