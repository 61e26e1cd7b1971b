/*
 * Wraps a platform LocaleList so that locale lists compare, hash and print by their contents. A
 * shared EMPTY instance is returned for null or empty input.
 */
package app.util;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat
{
    /**
     * Built once in the static initializer, from LocaleLists.create() called with no locales.
     */
    public static final LocaleListCompat  EMPTY;
    public final LocaleListWrapper  list;

    public LocaleListCompat(LocaleListWrapper list)
    {
        this.list = list;
    }

    public static LocaleListCompat  fromLanguageTags(String  str)
    {
        if (str != null && !str.isEmpty())
        {
            // The -1 limit keeps empty entries at the end. For example, "en,de," yields three
            // tags, the last one empty, and each tag is passed to LanguageTags.toLocale.
            String[] langTags = str.split(",", -1);
            Locale[] localeArray = new Locale[langTags.length];
            int index = 0;

            for(int count = localeArray.length; index < count; ++index)
            {
                localeArray[index] = LanguageTags.toLocale(langTags[index]);
            }

            LocaleList lst = LocaleLists.create(localeArray);
            return new LocaleListCompat(new LocaleListWrapper(lst));
        } else
        {
            return EMPTY;
        }
    }

    @Override
    public final boolean equals(Object  object)
    {
        // Only another LocaleListCompat can be equal, and the comparison then defers to the
        // wrapped lists.
        if (object instanceof LocaleListCompat)
        {
            LocaleListCompat localeListCompat = (LocaleListCompat)object;
            return list.equals(localeListCompat.list);
        } else
        {
            return false;
        }
    }

    @Override
    public final int hashCode()
    {
        return list.hashCode();
    }

    @Override
    public final String toString()
    {
        return list.toString();
    }

    static
    {
        LocaleList lst = LocaleLists.create();
        EMPTY = new LocaleListCompat(new LocaleListWrapper(lst));
    }
}
