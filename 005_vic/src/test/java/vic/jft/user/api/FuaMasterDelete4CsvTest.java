package vic.jft.user.api;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vic.jft.resource.FrRes;

/**
 * The CSV master delete tool started as a command, in a second JVM in a folder of its own.
 */
public class FuaMasterDelete4CsvTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** without JAVA_HOME and without an rmi port the tool still starts and checks its folder */
    @Test
    public void startsWithoutJavaHome() throws Exception {
        File dir = tmp.getRoot();
        Files.write(new File(dir, "vic.jplan.properties").toPath(),
                "vic.aom.default.domain=jft\n".getBytes(StandardCharsets.UTF_8));
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), FuaMasterDelete4Csv.class.getName(),
                "-dir", new File(dir, "missing").getPath());
        pb.environment().remove("JAVA_HOME");
        File log = new File(dir, "out.txt");
        Process p = pb.directory(dir).redirectErrorStream(true).redirectOutput(log).start();
        p.getOutputStream().close();
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly().waitFor();
        }
        String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);

        assertTrue(out, out.contains(FrRes.getValue("tool.LocalStrings", "ERR_NODIRECTRY")));
    }
}
