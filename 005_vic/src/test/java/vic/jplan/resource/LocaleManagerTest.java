/*
 * Switches the shared static LocaleManager to a locale that differs from the current one and
 * counts observer calls. The original locale is restored in finally.
 */
package vic.jplan.resource;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

public class LocaleManagerTest {

    /** Observers are cleared when the locale changes, not when the same locale is set again. */
    @Test
    public void observersClearedOnChange() {
        // A one-element array gives the lambda a counter it can change.
        final int[] cleared = new int[1];
        LocaleManager.addObserver(() -> cleared[0]++);
        Locale before = LocaleManager.get();
        // Choosing ENGLISH when the current locale is already JAPANESE makes the first set a real
        // change.
        Locale other = Locale.JAPANESE.equals(before) ? Locale.ENGLISH : Locale.JAPANESE;
        try {
            LocaleManager.set(other);
            assertEquals(other, LocaleManager.get());
            assertEquals(1, cleared[0]);
            LocaleManager.set(other);
            assertEquals(1, cleared[0]);
        }
        finally {
            LocaleManager.set(before);
        }
    }
}
