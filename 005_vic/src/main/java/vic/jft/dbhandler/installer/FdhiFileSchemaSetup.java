/*
 * Provides the file-schema step of the setup. It makes sure the file-schema directory exists, then
 * builds the list panel through the inherited initialize. That call receives the directory and the
 * two tag names that identify a table, and the panel is shown under a localized title. The factory
 * methods supply the file-specific list and row panels, and both use the same default schema
 * resource.
 */
package vic.jft.dbhandler.installer;

import java.io.File;

import javax.swing.JPanel;

import vic.jft.resource.FrRes;

public class FdhiFileSchemaSetup extends FdhiSchemaSetup {
    @Override
    public void initialize() {
        File file = new File(FdhiSetup.getFileSchemaDir());
        if (!file.exists()) {
            // mkdir creates only the last path level and returns false without throwing if it
            // can't, for example when the parent is missing.
            file.mkdir();
        }
        JPanel panel = initialize(FdhiSetup.getFileSchemaDir(),
                                  "table-name", "table-id");
        FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
        setView(fr.getValue("FILESCHEMA_TITLE"), panel);
    }

    @Override
    public void save() {
    }

    @Override
    public FdhiSchemaDataPanel getSchemaDataPanel() {
        return new FdhiFileSchemaDataPanel();
    }

    @Override
    public FdhiSchemaDataListPanel getSchemaDataListPanel() {
        return new FdhiFileSchemaDataListPanel("vic/jft/dbhandler/installer/default-file-schema.xml",
                                               FdhiSetup.getFileSchemaDir());
    }

    @Override
    public String getSchemaConfFileName() {
        return "vic/jft/dbhandler/installer/default-file-schema.xml";
    }
}
