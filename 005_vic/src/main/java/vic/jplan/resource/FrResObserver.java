package vic.jplan.resource;

/**
 * Registered through FrRes's static block; empties FrRes's resource cache when the locale changes.
 */
public class FrResObserver implements LocaleObserver {

    public void clear() {
        FrRes.clear();
    }
}
