package app.util;

import java.util.Locale;

final class LanguageTags {
    static Locale toLocale(String languageTag) {
        return Locale.forLanguageTag(languageTag);
    }
}
