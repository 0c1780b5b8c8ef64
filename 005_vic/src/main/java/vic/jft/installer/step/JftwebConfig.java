/*
 * Sets up or removes the domain's web-service application inside Tomcat's webapps directory. exec
 * builds the target directory from the vic.aom.tomcat.dir property and the domain name. It then
 * either unpacks the archive into that directory and adjusts its permissions, or deletes the
 * directory. The logging, archive lookup, permission and removal helpers are inherited from
 * AbstractOptionConfig.
 */
package vic.jft.installer.step;

import java.io.File;

import vic.jft.installer.InstallProperties;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.util.ZipMelt;

/**
 * Web-service application (ComEndService, MasterService ...) of the domain: the web app
 * "ws<domain>" under the Tomcat webapps directory, melted from config/archives/jftweb_archive.zip.
 */
public class JftwebConfig extends AbstractOptionConfig {

    public JftwebConfig(InstallProperties ipro, JftPropertiesFile jpf) {
        super("jftweb", ipro, jpf);
    }

    /**
     * @param enabled true to set up the web app, false to remove it
     */
    public void exec(boolean enabled) {
        Object tomcat = jpf.get("vic.aom.tomcat.dir");
        if (tomcat == null) {
            log("vic.aom.tomcat.dir is not set.");
            return;
        }
        File webappsDir = new File(new File(tomcat.toString()), "webapps");
        // The whole name is lower-cased, so domain "Dom1" gives webapps/wsdom1.
        File jftwebDir = new File(webappsDir, ("ws" + domainName).toLowerCase());

        if (enabled) {
            System.out.println("  Setting JFTWEB...");
            File archive = getArchiveFile("jftweb_archive.zip");
            // With no archive nothing is unpacked or created, so the existence check below passes
            // only for a directory installed earlier.
            if (archive != null) {
                if (!jftwebDir.exists()) {
                    jftwebDir.mkdirs();
                }
                ZipMelt zip = new ZipMelt(jftwebDir);
                try {
                    zip.melt(archive);
                } catch (Exception ex) {
                    // A failed unpack returns before permissions are changed.
                    log("Melt failed.", ex);
                    return;
                }
            }
            if (!jftwebDir.exists()) {
                log("JFTWEB archive file does not found. Please install manually.");
                return;
            }
            changePermission(jftwebDir);
        } else {
            if (jftwebDir.exists()) {
                remove(jftwebDir);
            }
        }
    }
}
