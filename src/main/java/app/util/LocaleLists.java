package app.util;

import android.os.LocaleList;

import java.util.Locale;

final class LocaleLists {
    static LocaleList create(Locale... locales) {
        return new LocaleList(locales);
    }
}
