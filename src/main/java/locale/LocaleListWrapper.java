/*
 * Holds a LocaleListDelegate and passes equality, hashing and text to it, so two wrappers are
 * equal only when their delegates are. A static block builds an empty locale list through either
 * the API 24 helper or the legacy class, depending on the running SDK. Api24Locales gives static
 * shortcuts to the platform LocaleList calls.
 */
package locale;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper {

    public final LocaleListDelegate impl;

    public static final int ZERO_VALUE = 0;

    static {
        // builds an empty locale list; the result is not kept
        Locale[] localeArr = new Locale[ZERO_VALUE];
        // LocaleList exists only from API 24, so older devices take the other branch.
        if (Build.VERSION.SDK_INT >= 24) {
            Api24Locales.wrapLocales(localeArr);
        } else {
            new LegacyLocaleList(localeArr);
        }
    }
    public LocaleListWrapper(LocaleListDelegate interfaceR) {
        this.impl = interfaceR;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof LocaleListWrapper) && this.impl.equals(((LocaleListWrapper) other).impl);
    }

    @Override
    public int hashCode() {
        return this.impl.hashCode();
    }
    @Override
    public String toString() {
        return this.impl.toString();
    }

    public static final class Api24Locales {

        public static LocaleList wrapLocales(Locale... args) {
            return new LocaleList(args);
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList getDefaultLocales() {
            return LocaleList.getDefault();
        }
    }
}
