package vic.jplan.resource;

/**
 * Registered with LocaleManager; told to drop what it cached for the old locale.
 */
public interface LocaleObserver {

    /**
     * Drops cached locale-dependent data.
     */
    public void clear();
}
