package vic.jtop.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vic.jplan.sys.AOMPropertiesFile;

/**
 * The Apache settings tool run to its end on a non-Windows system with the OS's Apache.
 */
public class JtopApacheAdminTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void write(String name, String text) throws IOException {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }

    /** a properties file that cannot be written fails the run */
    @Test
    public void failedSaveFailsTheRun() throws Exception {
        String root = tmp.getRoot().getPath();
        AOMPropertiesFile apf = new AOMPropertiesFile() {
            public synchronized void save() throws IOException {
                throw new IOException("read-only");
            }
        };
        apf.clear();
        apf.put("dir", "inst", root + "/inst");
        apf.put("dir", "lib", root + "/lib");
        apf.put("dir", "docroot", root + "/docroot");
        apf.put("apache", "inst", root + "/apache");
        apf.put("apache", "conf", root + "/apache/conf");
        apf.put("apache", "jsinst", root + "/jserv");
        apf.put("apache", "jsconfname", "jserv.conf");
        write("apache/conf/httpd.conf", "Port 80\nServerAdmin root\nUser nobody\nGroup nobody\n");
        write("apache/conf/mime.types", "text/plain txt\n");
        write("jserv/jserv.conf", "# Tell Apache about JServ\nApJServProperties x\nApJServDefaultPort 8007\n");
        write("jserv/jserv.properties", "wrapper.classpath=jsdk.jar\nzones=\nlog=true\nport=8007\n");
        write("jserv/zone.properties", "repositories=\n");
        write("inst/config/ApacheJServ/zone.properties", "servlet.TUser.code=TUser\n");
        write("inst/config/unix/apache.startup", "\"APACHE_INST_DIR\"\n");
        write("bin/reg_apache", "\"APACHE_USER\"\n");
        new File(root, "lib").mkdirs();
        // the OS's Apache, the port, user and group as offered, one zone z1
        System.setIn(new ByteArrayInputStream("y\n\n\n\n\nz1\nZone\n\n\n".getBytes("UTF-8")));

        assertEquals(-1, new JtopApacheAdmin(apf).runAutomatically());
        // the run got as far as the zone's own file
        assertTrue(new File(root, "jserv/z1.properties").isFile());
    }
}
