/*
 * Loads a temporary ISO-8859-1 properties file holding one zone and an unrelated x.id key through
 * TZoneProperties, and checks that only the zone is counted and its name is read at index 0.
 */
package vic.jtop.monitor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class TZonePropertiesTest {

    /** a key that holds ".id" but is not zoneN.id is passed over */
    @Test
    public void otherIdKey() throws Exception {
        File f = File.createTempFile("env", ".properties");
        f.deleteOnExit();
        Files.write(f.toPath(), "zone1.id=Z1\nzone1.name=Tokyo\nx.id=1\n".getBytes("ISO-8859-1"));
        TZoneProperties zone = new TZoneProperties(f.toURI().toURL());
        zone.load();
        assertEquals(1, zone.size());
        assertEquals("Tokyo", zone.getName(0));
    }
}
