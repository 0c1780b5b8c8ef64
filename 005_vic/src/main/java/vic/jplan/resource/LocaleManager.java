package vic.jplan.resource;

import java.util.Locale;
import java.util.Vector;

import vic.jplan.util.SystemManager;

/**
 * Holds the locale the framework's resources are read in.
 * Until set is called, the locale comes from the property vic.aom.locale
 * (see SystemManager), else the JVM default.
 */
public class LocaleManager {

    /** property naming the default locale */
    private static final String LOCALE = "vic.aom.locale";

    /** locale in use, null until known */
    private static Locale locale = null;
    /** registered observers */
    private static Vector observers = new Vector();

    private LocaleManager() {
    }

    /**
     * Gets the locale in use.
     *
     * @return Locale.
     */
    public static synchronized Locale get() {
        if (locale == null) {
            String lc = null;
            try {
                lc = SystemManager.getProperty(LOCALE);
            }
            catch (Exception e) {
                // e.g. no file access; the JVM default is used.
            }
            if (lc != null && lc.length() > 0) {
                locale = new Locale(lc);
            }
            else {
                locale = Locale.getDefault();
            }
        }
        return locale;
    }

    /**
     * Sets the locale in use and clears the observers' caches when it changes.
     *
     * @param newLocale  New locale; null returns to the default.
     */
    public static void set(Locale newLocale) {
        boolean changed;
        synchronized (LocaleManager.class) {
            changed = (locale == null) ? newLocale != null : !locale.equals(newLocale);
            locale = newLocale;
        }
        if (changed) clear();
    }

    /**
     * Tells every observer to drop its cached resources.
     */
    public static void clear() {
        Object[] obs = observers.toArray();
        for (int i = 0; i < obs.length; i++) {
            ((LocaleObserver) obs[i]).clear();
        }
    }

    /**
     * Registers an observer.
     *
     * @param observer  Observer; null is ignored.
     */
    public static void addObserver(LocaleObserver observer) {
        if (observer != null) observers.addElement(observer);
    }
}
