/*
 * Command-line entry point: reads the target path from the filepath system property, stops if it
 * is unset or names no existing file, and otherwise passes it to FolderMntMainPanel.execute, then
 * exits.
 */
package jp.co.elveto.jftx.tool.folder.mnt;

import java.io.File;

import jp.co.elveto.jftx.tool.folder.monitor.FolderMntMainPanel;

public class ConfigureSKY {

    /** Creates a new instance of ConfigureSKY */
    public ConfigureSKY() {
    }

    public static void main(String[] args) {
        String filepath = System.getProperty("filepath");
        if (filepath == null || !new File(filepath).exists()) {
            System.out.println("ファイルパスがありません");
            // Exits with status 0 even in this error case.
            System.exit(0);
        }

        FolderMntMainPanel main = new FolderMntMainPanel();
        main.execute(filepath);

        System.exit(0);
    }
}
