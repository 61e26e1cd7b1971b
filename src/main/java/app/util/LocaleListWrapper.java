/*
 * Holds a LocaleList and delegates equality, hashing and the string form to it.
 */
package app.util;

import android.os.LocaleList;

public final class LocaleListWrapper
{
    public final LocaleList localeList;

    public LocaleListWrapper(Object  list)
    {
        // The constructor accepts any Object but casts it at once, so an argument that is not a
        // LocaleList fails here with ClassCastException.
        this.localeList = ((LocaleList)list);
    }

    @Override
    public final boolean equals(Object  object)
    {
        LocaleList lst = ((LocaleListWrapper)object).localeList;
        return this.localeList.equals(lst);
    }

    @Override
    public final int hashCode()
    {
        return localeList.hashCode();
    }

    @Override
    public final String toString()
    {
        return localeList.toString();
    }
}
