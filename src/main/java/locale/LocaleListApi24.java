/*
 * Adapts a platform LocaleList to the LocaleListDelegate interface, passing equality, hashing,
 * text and first-locale lookup to the wrapped list.
 */
package locale;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListApi24 implements LocaleListDelegate {

    @Override
    public Object getLocaleList() {
        return this.localeList;
    }

    public final LocaleList localeList;

    @Override
    public boolean equals(Object other) {
        // Expects another LocaleListDelegate and compares the underlying lists, not the wrappers.
        return localeList.equals(((LocaleListDelegate) other).getLocaleList());
    }

    @Override
    public Locale get() {
        // Returns the highest-priority entry.
        return localeList.get(0);
    }
    @Override
    public int hashCode() {
        return localeList.hashCode();
    }

    @Override
    public String toString() {
        return this.localeList.toString();
    }


    public LocaleListApi24(Object obj) {
        this.localeList = (LocaleList) obj;
    }
}
