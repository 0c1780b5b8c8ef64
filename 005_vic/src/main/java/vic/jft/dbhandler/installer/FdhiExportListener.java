/*
 * Declares one callback, `doExport`, which receives a single string named `encode`.
 */
package vic.jft.dbhandler.installer;

public interface FdhiExportListener {
    public void doExport(String encode);
}
