/*
 * Generates Java sources for every service found in the configured build directory, as one step of
 * the installer. initialize reads build-dir from the shared configuration, lists the service
 * entries through FdhiServiceFilter and shows a progress message. start disables navigation, runs
 * this object on a new thread, shows the frame and then waits on this object's monitor. run
 * pauses, calls createJava, then re-enables the buttons and swaps the message on the Swing event
 * thread. The generator instances create files under build-dir/src from each service's conf tree.
 */
package vic.jft.dbhandler.installer;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vic.jft.dbhandler.installer.generator.FdhigConfGenerator;
import vic.jft.dbhandler.installer.generator.FdhigControllerGenerator;
import vic.jft.dbhandler.installer.generator.FdhigDBInfoGenerator;
import vic.jft.dbhandler.installer.generator.FdhigDBTableGenerator;
import vic.jft.dbhandler.installer.generator.FdhigExporterGenerator;
import vic.jft.dbhandler.installer.generator.FdhigFileInfoGenerator;
import vic.jft.dbhandler.installer.generator.FdhigImporterGenerator;
import vic.jft.dbhandler.installer.generator.FdhigQueryGenerator;
import vic.jft.resource.FrRes;

public class FdhiGenerator extends FdhiConfigure implements Runnable {
    private JLabel messageLabel = null;

    /**
     * Paths are built by plain concatenation, so the configured value must end with a separator.
     * For example, "/work/build/" + "src" gives "/work/build/src".
     */
    private String build = null;

    private String[] services = null;

    private String buildSrc = null;

    @Override
    public void initialize() {
        FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
        messageLabel = new JLabel(fr.getValue("GENERATING_MESSAGE"));

        Element root = FdhiSetup.getConfigure().getDocumentElement();

        NodeList buildList = root.getElementsByTagName("build-dir");
        // If build-dir is absent, build stays null and new File(null) below throws
        // NullPointerException.
        Node node = FdhiSetup.getFirstChild(buildList);
        if (node != null) {
            build = node.getNodeValue();
        }
        // File.list returns null when build is not a readable directory, and services.length would
        // then throw.
        services = new File(build).list(new FdhiServiceFilter());
        FdhiSetup.debug("buildDir=" + build
                        + " , service count=" + services.length);

        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(400, 100));
        panel.setLayout(new FlowLayout(FlowLayout.CENTER));
        panel.add(messageLabel);

        setView(fr.getValue("GENERATING_SOURCE_TITLE"), panel);
    }

    @Override
    public int start() {
        // The buttons stay off while generation runs; run turns them back on when it finishes.
        nextButton.setEnabled(false);
        backButton.setEnabled(false);

        new Thread(this).start();

        frame.setVisible(true);

        // wait blocks the calling thread until some thread calls notify on this object. The caught
        // exception, including an interrupt, is ignored, and 0 is returned either way.
        synchronized (this) {
            try {
                wait();
            } catch (Exception e) {
            }
        }

        return 0;
    }

    @Override
    public void save() {
    }

    /**
     * Only one directory level is created per call, which is why createJava creates each parent
     * before its child.
     */
    private void createDir(final String dirName) {
        File createDir = new File(dirName);
        if (!createDir.exists()) {
            FdhiSetup.debug("mkdir() " + dirName);
            createDir.mkdir();
        }
    }

    private void createJava() {
        createDir(build + "src");
        createDir(build + "src/vic");
        createDir(build + "src/vic/jft");
        createDir(build + "src/vic/jft/dbhandler");
        createDir(build + "src/vic/jft/resource");
        createDir(build + "src/vic/jft/resource/sql");

        // Every per-service package lives under this prefix, for example build +
        // "src/vic/jft/dbhandler/abc/" for a service named "abc".
        buildSrc = build + "src/vic/jft/dbhandler/";

        // db_schema , file_schema =>
        //   db , file , importer , exporter , -Controller

        FdhigDBInfoGenerator dbInfoGen = new FdhigDBInfoGenerator();
        FdhigDBTableGenerator dbTableGen = new FdhigDBTableGenerator();
        FdhigQueryGenerator qryGen = new FdhigQueryGenerator();

        FdhigFileInfoGenerator fInfoGen = new FdhigFileInfoGenerator();

        FdhigControllerGenerator ctrlGen = new FdhigControllerGenerator();

        FdhigImporterGenerator impGen = new FdhigImporterGenerator();
        FdhigExporterGenerator expGen = new FdhigExporterGenerator();

        // For service "abc", the db/info and db classes are generated from build +
        // "abc/conf/db_schema/". The file classes come from ".../conf/file_schema/", and the
        // controller, importer and exporter take "abc/conf/" itself.
        for (int i = 0; i < services.length; i++) {
            createDir(buildSrc + services[i]);

            String targetDir = null;

            // db/info
            createDir(buildSrc + services[i] + "/db");
            createDir(buildSrc + services[i] + "/db/info");
            targetDir = buildSrc + services[i] + "/db/info/";
            String dbInfoDir = build + services[i] + "/conf/db_schema/";
            dbInfoGen.create(targetDir, dbInfoDir, services[i]);

            // db/
            targetDir = buildSrc + services[i] + "/db/";
            dbTableGen.create(targetDir, dbInfoDir, services[i]);

            // resource/sql/
            targetDir = build + "src/vic/jft/resource/sql/";
            // All services write SQL resources into the one shared sql directory, and this
            // generator gets the build root rather than a conf path.
            qryGen.create(targetDir, build, services[i]);

            // file/
            createDir(buildSrc + services[i] + "/file");
            targetDir = buildSrc + services[i] + "/file/";
            String fileInfoDir = build + services[i] + "/conf/file_schema/";
            fInfoGen.create(targetDir, fileInfoDir, services[i]);

            // controller
            targetDir = buildSrc + services[i] + "/";
            String serviceDir = build + services[i] + "/conf/";
            ctrlGen.create(targetDir, serviceDir, services[i]);

            // importer/
            createDir(buildSrc + services[i] + "/importer");
            targetDir = buildSrc + services[i] + "/importer/";
            impGen.create(targetDir, serviceDir, services[i]);

            // exporter/
            createDir(buildSrc + services[i] + "/exporter");
            targetDir = buildSrc + services[i] + "/exporter/";
            expGen.create(targetDir, serviceDir, services[i]);
        }

        // The configuration generator runs once, after the loop, and receives the whole services
        // array.
        FdhigConfGenerator confGen = new FdhigConfGenerator();
        createDir(buildSrc + "conf");
        confGen.create(buildSrc + "conf/", build, services);
    }

    @Override
    public void run() {
        FdhiSetup.log("START GENERATE SOURCES.");
        try {
            // An interrupt during the two-second pause is ignored and generation goes ahead.
            Thread.sleep(2000);
        } catch (Exception e) {
        }
        createJava();
        FdhiSetup.debug("createJava finished.");
        // Swing components must be changed on the event dispatch thread, while run itself executes
        // on the worker thread started in start.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                nextButton.setEnabled(true);
                backButton.setEnabled(true);

                FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
                messageLabel.setText(fr.getValue("FINISH_GENERATE_MESSAGE"));
                frame.repaint();
            }
        });
    }
}
