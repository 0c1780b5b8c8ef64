/*
 * Builds a temporary install tree whose vic.jplan.properties points its folders into the tree and
 * takes its database settings from DBTestSupport, then runs tool main classes in a child JVM with
 * that tree as the working directory. write and read take paths relative to the tree, run stores
 * the child's combined output in out, and delete removes the whole tree when a caller is done.
 */
package vic.jft.tool;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import vic.jplan.db.DBTestSupport;

/**
 * A temporary install tree for the tools: vic.jplan.properties (absolute directories, the test
 * database) and tools/. The tools read the file from the working directory, so they run in a
 * second JVM there.
 */
class ToolDir {

    /**
     * Root of the tree; out holds the combined output of the latest run.
     */
    final File dir;
    String out;

    ToolDir(String extra) throws IOException {
        dir = Files.createTempDirectory("jfttool").toFile();
        new File(dir, "tools").mkdirs();
        String p = dir.getPath();
        // extra goes after the fixed keys, so callers can add keys of their own.
        write("vic.jplan.properties", "vic.aom.default.domain=jft\nvic.aom.dir.inst=" + p + "\n"
                + "vic.aom.dir.ma=" + p + "/ma\nvic.aom.dir.na=" + p + "/na\nvic.aom.tomcat.dir=" + p + "/tomcat\n"
                + "vic.jft.dir.inst=" + p + "\nvic.jft.dir.root=" + p + "/product\n"
                + "vic.jft.dir.master_aom=" + p + "/product/Master\nvic.jft.dir.domain_aom=" + p + "/product/Domain\n"
                + "vic.jft.sky.server=false\nvic.aom.dir.sql=vic.jft.resource.sql\n"
                + "vic.jft.db.url=" + DBTestSupport.url() + "\n"
                + "vic.jft.db.uid=" + DBTestSupport.get("jft.db.user", "JFT_DB_USER", "jft") + "\n"
                + "vic.jft.db.pass=" + DBTestSupport.get("jft.db.password", "JFT_DB_PASSWORD", "jft") + "\n" + extra);
    }

    File write(String name, String text) throws IOException {
        File f = new File(dir, name);
        // Creates missing parent folders, so a name such as tools/X.csv needs no setup.
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f;
    }

    String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    void delete() throws IOException {
        // Reverse order deletes files before the folders that hold them.
        Files.walk(dir.toPath()).sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile)
                .forEach(File::delete);
    }

    /** Runs a class's main here with the given standard input; returns the exit code, keeps the output. */
    int run(String input, String main, String... args) throws Exception {
        // Uses the same java binary and class path as the running JVM.
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), main));
        cmd.addAll(Arrays.asList(args));
        File log = new File(dir, "out.txt");
        // Runs inside the tree so the tool finds its properties there; stderr goes into the same
        // out.txt, which each run overwrites.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
                .redirectOutput(log).start();
        p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        // Closing stdin gives the tool end of input once the scripted answers run out.
        p.getOutputStream().close();
        // A run over 60 seconds is killed, and exitValue then reports the killed process's code.
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly().waitFor();
        }
        out = read("out.txt");
        return p.exitValue();
    }
}
