/*
 * Edits a Tomcat installation's conf/server.xml as lines of text and sets up per-zone web
 * applications under webapps. The constructor loads server.xml and writes a server.xml.bak copy.
 * Each public operation changes the lines in memory and then calls save(). save() writes
 * server.xml and deletes the backup, or on failure renames the backup back to server.xml.
 * Attribute edits find a marker comment line, then the element that follows it, then the line that
 * closes it, and rewrite one quoted attribute value in that range.
 */
package vic.jft.installer.step;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import vic.jft.resource.FrRes;
import vic.jplan.file.BufferedTextFile;
import vic.jplan.util.FolderOperation;
import vic.jplan.util.ZipMelt;

public class TomcatConfig {
    //*-------------------------*
    //| Static variables        |
    //*-------------------------*
    //*  Server setting          *
    //*-------------------------*
    //HTTP port
    protected static final String COMMENT_HTTPPORT = "Define a non-SSL/TLS HTTP/1.1 Connector on port 8080";
    /**
     * Markers and targets are matched as plain substrings of lines, not as parsed XML, so the
     * comment text must appear in server.xml exactly as written here.
     */
    protected static final String TARGET_HTTPPORT = "protocol=\"HTTP/1.1\"";
    private static final String ATTR_PORT = "port";
    //Servlet port
    protected static final String COMMENT_AJPPORT = "Define an AJP 1.3 Connector on port 8009";
    protected static final String TARGET_AJPPORT = "protocol=\"AJP/1.3\"";
    //Document directory
    private static final String COMMENT_CONTEXT = "<!-- " + FrRes.getValue("installer.LocalStrings", "DEFAULT_CONTEXT") + " Context -->";
    /**
     * Both strings come from the localized DEFAULT_CONTEXT value; the target lowercases it and
     * appends "old", so a value of "Docs" gives `<Context path="/docsold"`.
     */
    private static final String TARGET_CONTEXT = "<Context path=\"/" + FrRes.getValue("installer.LocalStrings", "DEFAULT_CONTEXT").toLowerCase() + "old\"";
    //JPLAN Context
    private static final String COMMENT_CONTEXTJP = "<!-- JPLAN Context -->";
    private static final String TARGET_CONTEXTJP = "<Context path=\"/JPLAN";
    //Schema Context
    private static final String COMMENT_CONTEXT_SCHEMA = "<!-- Schema Context -->";
    private static final String TARGET_CONTEXT_SCHEMA = "<Context path=\"/schema";
    private static final String ATTR_DOCBASE = "docBase";
    //*-------------------------*
    //*  Servlet setting         *
    //*-------------------------*
    private static final String COMMECT_SERVLET = "<!-- " + FrRes.getValue("installer.LocalStrings", "DEFAULT_CONTEXT") + " Servlet Context -->";
    private static final String TARGET_SERVLET = "<Context path=\"/servlet";
    //*------------------------*
    //| Member Variable        |
    //*------------------------*
    private String jftDir = null;
    private String tomcatDir = null;
    /**
     * The loaded server.xml lines are kept and edited for the object's whole lifetime; web is only
     * set while addServletZone runs.
     */
    private BufferedTextFile server = null;
    private BufferedTextFile web = null;
    private String FS = System.getProperty("file.separator");

    //******************************************
    //* Constructor
    //******************************************

    public TomcatConfig(String jftDir, String tomcatDir) throws Exception {
        this.jftDir = jftDir;
        this.tomcatDir = tomcatDir;
        // The backup must be written before any edit, because save() restores from it when writing
        // server.xml fails.
        server = new BufferedTextFile(tomcatDir + FS + "conf" + FS + "server.xml");
        server.save(tomcatDir + FS + "conf" + FS + "server.xml.bak");
    }

    //******************************************
    //* Method
    //******************************************
    //*-------------------------*
    //*  Server configuration   *
    //*-------------------------*
    public void setServerXml(String httpPort, String servletPort, String docDir, String jplanPath, String schemaroot) throws Exception {
        // If a marker is missing, the edit throws before save() runs, so the file on disk stays
        // unchanged even though earlier edits remain in memory.
        setAttrValue(COMMENT_HTTPPORT, TARGET_HTTPPORT, ATTR_PORT, httpPort);
        setAttrValue(COMMENT_AJPPORT, TARGET_AJPPORT, ATTR_PORT, servletPort);
        setAttrValue(COMMENT_CONTEXT, TARGET_CONTEXT, ATTR_DOCBASE, docDir);
        setAttrValue(COMMENT_CONTEXTJP, TARGET_CONTEXTJP, ATTR_DOCBASE, jplanPath);
        setAttrValue(COMMENT_CONTEXT_SCHEMA, TARGET_CONTEXT_SCHEMA, ATTR_DOCBASE, schemaroot);
        save();
    }

    public void setHttpPort(String port) throws Exception {
        setAttrValue(COMMENT_HTTPPORT, TARGET_HTTPPORT, ATTR_PORT, port);
        save();
    }

    public void setServletPort(String port) throws Exception {
        setAttrValue(COMMENT_AJPPORT, TARGET_AJPPORT, ATTR_PORT, port);
        save();
    }

    private void setDocumentContext(String dir) throws Exception {
        setAttrValue(COMMENT_CONTEXT, TARGET_CONTEXT, ATTR_DOCBASE, dir);
        save();
    }

    //Set attribute value
    private void setAttrValue(String comment, String tag, String attr, String value) throws NoSuchTargetException {
        // searchLine returns 0 when the text is not found, so 0 is treated as a missing marker.
        int target = server.searchLine(comment);
        if (target == 0) {
            throw new NoSuchTargetException(comment);

        }
        // The search starts at the marker line, so the first element after the comment is picked
        // even if the same tag appears earlier in the file.
        int from = server.searchLine(target, tag);
        if (from == 0) {
            throw new NoSuchTargetException(tag);
        }
        // An element can span several lines, so the range runs up to the first line containing ">"
        // at or after the tag line.
        int to = server.searchLine(from, ">");
//*********search from these rows******************

        int index = -1;
        for (int i = 0; i < to - from + 1; i++) {
            if (changeAttribute(from + i, attr, value)) {
                return;
            }
        }
        NoSuchTargetException ex = new NoSuchTargetException(attr);
        // The message gets the searched line range, followed by the localized ROW text.
        ex.addMessage(from + " - " + to + FrRes.getValue("installer.LocalStrings", "ROW"));
        throw ex;
    }

    //Change attribute if matched
    private boolean changeAttribute(int lineno, String name, String value) {
        //seek the name
        String line = server.getLine(lineno);
        if (line == null) {
            return false;
        }
        // The name is found as a substring, and its first occurrence on the line is the one used.
        int index = line.indexOf(name);
        if (index == -1) {
            return false;
        }
        int from = line.indexOf('"', index + name.length());
        if (from == -1) {
            return false;
        }
        int to = line.indexOf('"', from + 1);
        if (to == -1) {
            return false;
        }
        // For the line `<Connector port="8080" protocol=...>` with name "port" and value "9090",
        // from is the opening quote, to is the closing quote, and the result is `<Connector
        // port="9090" protocol=...>`.
        String newLine = line.substring(0, from + 1) + value + line.substring(to);
        server.updateLine(newLine, lineno);
        return true;
    }

    //*-------------------------*
    //*  Servlet configuration  *
    //*-------------------------*
    public void addServletZone(String zoneId,
                               String dir,
                               String ip,
                               String port,
                               String maPort,
                               String libDir) throws Exception {
        // Any existing entries for the zone are removed first, so adding the same zone again does
        // not duplicate its Context lines.
        removeServletContext(zoneId);
        addServletContext(zoneId);
        String webinf = tomcatDir + FS + "webapps" + FS + zoneId + FS + "WEB-INF";
        FolderOperation.dirMake(webinf);
        // The template under jftDir is only read; the filled copy is written into the zone's
        // WEB-INF and the template stays unchanged.
        web = new BufferedTextFile(jftDir + FS + "config" + FS + "tomcat" + FS + "web.xml");
        setServletConfig(dir, ip, port, maPort);
        web.save(webinf + FS + "web.xml");
        web.finalize();
//*** copy vic.jar ***************************
        String copyFilename = webinf + FS + "lib" + FS + "vic.jar";
        // The lib folder under WEB-INF may not exist yet, and the copy would fail without it.
        String path = new File(copyFilename).getParent();
        if (!new File(path).exists()) {
            FolderOperation.dirMake(new File(copyFilename).getParent());
        }
        copyFile(libDir + FS + "vic.jar", copyFilename);

        String archivepath = jftDir + FS + "config" + FS + "archives" + FS + "JFT.zip";

        File archive = new File(archivepath);
        if (archive != null) {
            String toDir = tomcatDir + FS + "webapps" + FS + zoneId;
            // JFT.zip is extracted into webapps/zoneId; any extraction error is rethrown as an
            // IOException that carries only its message.
            ZipMelt zip = new ZipMelt(toDir);
            try {
                zip.melt(archive);
            } catch (Exception ex) {
                throw new IOException(ex.getMessage());
            }
        }

        // server.xml is written last, so if a file step above fails, the Context changes are not
        // saved to disk.
        save();
    }

    private static int copyFile(String from_file, String to_file) throws IOException {
        // Copies in 16 KB chunks until read returns -1; close errors are ignored so that a copy
        // error, if any, is the one that propagates.
        byte[] buffer = new byte[16384];
        FileInputStream fromStream = null;
        FileOutputStream toStream = null;

        try {
            fromStream = new FileInputStream(from_file);
            toStream = new FileOutputStream(to_file);

            int rcount = -1;

            while ((rcount = fromStream.read(buffer)) >= 0) {
                toStream.write(buffer, 0, rcount);
            }
        } catch (IOException ex) {
            throw ex;
        } finally {
            if (fromStream != null) {
                try {
                    fromStream.close();
                } catch (Exception e) {
                    ;
                }
            }
            if (toStream != null) {
                try {
                    toStream.close();
                } catch (Exception e) {
                    ;
                }
            }
        }
        return 0;
    }

    public void removeServletZone(String zoneId) throws Exception {
        removeServletContext(zoneId);
        // The zone's folder under webapps is deleted only if it exists; the server.xml entries are
        // removed either way.
        File file = new File(tomcatDir + FS + "webapps" + FS + zoneId);
        if (file.exists()) {
            FolderOperation.delFolders(file);
        }
        save();
    }

    private void addServletContext(String id) throws NoSuchTargetException {
        int target = server.searchLine(COMMECT_SERVLET);
        if (target == 0) {
            throw new NoSuchTargetException(COMMECT_SERVLET);
        }
        // ++target places the first line directly below the marker and each next line below the
        // previous one. For id "z1" this gives the /servletz1 context, then a /jft context, both
        // with docBase "z1".
        server.insertLine("        <Context path=\"/servlet" + id + "\" docBase=\"" + id + "\" debug=\"0\"", ++target);
        server.insertLine("                 reloadable=\"true\" crossContext=\"true\" useHttpOnly=\"false\"/>", ++target);
        server.insertLine("        <Context path=\"/jft\" docBase=\"" + id + "\" debug=\"0\"", ++target);
        server.insertLine("                 reloadable=\"true\" crossContext=\"true\" />", ++target);
    }

    //Remove Servlet context
    private void removeServletContext(String id) {
        // A missing marker or entry makes removal a no-op, so removing an unknown zone does not
        // fail.
        int target = server.searchLine(COMMECT_SERVLET);
        if (target == 0) {
            return;
        }
        int from = server.searchLine(target, "<Context path=\"/servlet" + id + "\"");
        if (from == 0) {
            return;
        }
        int to = server.searchLine(from, ">");
//**********************
        for (int i = 0; i < to - from + 1; i++) {
            server.removeLine(from);
        }

        // The /jft entry added with this zone follows the removed entry, so it is searched from
        // where that entry began, since the line numbers changed after the first removal.
        from = server.searchLine(from - 1, "<Context path=\"/jft\"");
        if (from == 0) {
            return;
        }
        to = server.searchLine(from, ">");
//**********************
        for (int i = 0; i < to - from + 1; i++) {
            server.removeLine(from);
        }
    }

    //Replace servlet info
    private void setServletConfig(String dir, String ip, String port, String maPort) {
        // The placeholder keys below are matched using the "%" delimiter set here.
        web.setBrackets("%");
        web.replace("SERVLET_DIR", dir);
        web.replace("IPADDR", ip);
        web.replace("RMI_PORT", port);
        web.replace("AOMPORT", maPort);
    }

    //*-------------------------*
    //*  File save operation    *
    //*-------------------------*
    //server.xml
    private void save() throws Exception {
        File bak = new File(tomcatDir + FS + "conf" + FS + "server.xml.bak");
        try {
            // A successful write deletes the backup, so later saves on this object have no backup
            // file to restore from.
            server.save();
            bak.delete();
        } catch (Exception ex) {
            try {
                // The backup is put back in place of server.xml, and the original exception is
                // rethrown to the caller.
                bak.renameTo(new File(tomcatDir + FS + "conf" + FS + "server.xml"));
            } catch (Exception e) {
                ;
            }
            throw ex;
        }
    }

    //******************************************
    //* finalize
    //******************************************
    @Override
    public void finalize() {
        // Releases the loaded server.xml; the superclass finalize error is ignored.
        server.finalize();
        try {
            super.finalize();
        } catch (Throwable e) {
            ;
        }
    }

}
