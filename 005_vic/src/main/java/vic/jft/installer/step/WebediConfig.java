/*
 * Installs or removes a web application in Tomcat's webapps directory, depending on the flag
 * passed to exec. When the flag is set, it extracts an archive into a directory named from the
 * domain and then rewrites configuration files under WEB-INF. When it is clear, it deletes that
 * directory. Most rewrites follow one pattern: read the original line by line, write each line,
 * possibly replaced, to a ".wk" file beside it, then delete the original and rename the work file
 * over it, or delete the work file if an exception occurred. The fields name and jftweb are set at
 * the start of exec and read by later rewrites, so those methods depend on exec having set them
 * first.
 */
package vic.jft.installer.step;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;

import vic.jft.installer.InstallProperties;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.util.ZipMelt;

public class WebediConfig extends AbstractOptionConfig {

    /**
     * Lowercased "edi" plus the domain name, for example "Main" gives "edimain"; used as the
     * directory name under webapps, as the log4j UserName value and as the base of the log file
     * names.
     */
    private String name = null;
    /**
     * Lowercased "ws" plus the domain name, for example "Main" gives "wsmain"; used as the
     * application path segment in the log4j ServiceURL and in the service.* entries of
     * system.properties.
     */
    private String jftweb = null;

    public WebediConfig(InstallProperties ipro, JftPropertiesFile jpf) {
        super("webedi", ipro, jpf);
    }

    /**
     * When enabled, extracts the archive and runs the configuration steps in sequence, returning
     * early with a log message if extraction fails or a required directory is absent; steps
     * already done before such a return are kept. When disabled, removes the application directory
     * if it exists.
     */
    public void exec(boolean enabled) {
        // Set before any branch because configureLog4J and configureSystemProperties read jftweb
        // and name rather than taking them as parameters.
        jftweb = ("ws" + super.domainName).toLowerCase();

        //get tomcat directory
        File tomcatDir = new File(jpf.get("vic.aom.tomcat.dir").toString());
        // The webapps directory is not created here, so the single-level mkdir below only succeeds
        // if it already exists.
        File webappsDir = new File(tomcatDir, "webapps");
        File webediDir = null;

        name = ("edi" + super.domainName).toLowerCase();
        webediDir = new File(webappsDir, name);

        if (enabled) {
            //------------------
            //Melt archive
            //------------------
            System.out.println("  Setting WEB-EDI...");
            // A null archive is not an error by itself: extraction is skipped and the existence
            // check below decides whether an already present directory can still be configured.
            File archive = this.getArchiveFile("webedi_archive.zip");
            if( archive != null ){
                if( !webediDir.exists() ){
                    webediDir.mkdir();
                }
                // Extracts into the application directory, so files from the archive overwrite or
                // join whatever an earlier install left there.
                ZipMelt zip = new ZipMelt(webediDir);
                try {
                    // Any exception during extraction stops the whole step with no configuration
                    // applied.
                    zip.melt(archive);
                } catch (Exception ex) {
                    super.log("Melt failed.", ex);
                    return;
                }
            }

            // Reached both after extraction and when no archive was found; the log message
            // distinguishes the two cases for the user.
            if( !webediDir.exists() ){
                if( archive == null ){
                    super.log("WEB-EDI archive file does not found. Please install manually.");
                }else {
                    super.log("webedi directory does not found.");
                }
                return;
            }

            //------------------
            //WEB-INF
            //------------------
            File webInfDir = new File(webediDir, "WEB-INF");
            // Nothing below can run without WEB-INF, so its absence ends the step; classes and
            // resources are not checked here, and each configure method instead checks for its own
            // file.
            if( !webInfDir.exists() ){
                super.log("webedi/WEB-INF directory does not found.");
                return;
            }

            File classesDir = new File(webInfDir, "classes");

            File resourcesDir = new File(classesDir, "resources");

            //--------------------
            //Change permission
            //--------------------
            changePermission(resourcesDir);

            //--------------------
            //Configure
            //--------------------
            //webedi.properties
            configureWebediProperties(webInfDir);

            //configure web.xml
            configureWebXml(webInfDir);

            //configure log4j.xml
            configureLog4J(webInfDir, tomcatDir);

            //configure system.properties
            configureSystemProperties(resourcesDir);

            configureFileMngProperties(resourcesDir);

            //Copy and change env
            configureEnv(webInfDir);

            //endopr.properties
            configureEndoprProperties(webInfDir, resourcesDir);
        }else {
            //Remove
            if( webediDir.exists() ){
                // Removal is delegated to the inherited remove; nothing under webapps is touched
                // when the directory does not exist.
                super.remove(webediDir);
            }
        }
    }

    /**
     * Configure webedi.properties
     *
     * @param webInfDir The WEB-INF directory
     */
    private void configureWebediProperties(File webInfDir) {
        String sTomcatPort = jpf.get("vic.aom.tomcat.port").toString();

        String wsjftUrl = "http://localhost:" + sTomcatPort + "/wsjft/";

        // Delegates to the inherited replace with the file name, the key prefix to match and the
        // complete new line.
        replace(webInfDir, "webedi.properties", "service.url=", null, "service.url=" + wsjftUrl);
    }

    /**
     * Configure web.xml
     *
     * @param webInfDir The WEB-INF directory
     */
    private void configureWebXml(File webInfDir) {
        File f = new File(webInfDir, "web.xml");
        if( !f.exists() ){
            log("web.xml does not found.");
            return;
        }

        // The work file sits in the same directory so that the final rename replaces the original
        // without moving across directories.
        File wk = new File(webInfDir, "web.xml.wk");
        // log4j.xml and webedi.properties are never opened here; only their canonical paths are
        // written into the matching param-value entries.
        File l4j = new File(webInfDir, "log4j.xml");
        File prop = new File(webInfDir, "webedi.properties");

        // Stays true unless an exception occurs; it decides whether the work file replaces web.xml
        // or is discarded.
        boolean isOK = true;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(f);
            isr = new InputStreamReader(fis, "UTF-8");
            br = new BufferedReader(isr);
            fos = new FileOutputStream(wk);

            // Each find flag stays true until its target has been handled once. The two is flags
            // mark that a Log4j.config or properties parameter was seen and its next param-value
            // line must be rewritten.
            boolean findLog4j = true;
            boolean findProperties = true;
            boolean isLog4j = false;
            boolean isProperties = false;
            boolean findAxisServlet = true;
            boolean findWelcomeFileList = true;

            String line = null;
            String LS = System.getProperty("line.separator");
            while ((line = br.readLine()) != null) {
                int len = line.length();
                // Empty lines, and every line after all four targets are handled, are copied
                // unchanged.
                if ((findLog4j || findProperties || findAxisServlet || findWelcomeFileList ) && len != 0) {
                    // While waiting for a param-value, no detection runs, so the Axis and
                    // welcome-file checks pause until that parameter is rewritten.
                    if( !isLog4j && !isProperties ){
                        //Find
                        if (findLog4j) {
                            // The marker and its value are expected on separate lines: when the
                            // marker matches, the else branch is not taken for the same line, so
                            // the param-value is looked for only from the next line on.
                            isLog4j = line.indexOf("Log4j.config") > -1;
                        }
                        // Log4j detection takes precedence, so a single line can start at most one
                        // of the two parameter searches.
                        if (findProperties && !isLog4j) {
                            isProperties = line.indexOf("<param-name>properties<") > -1;
                        }
                        if (findAxisServlet && !isLog4j && !isProperties) {
                            // An existing AxisServlet declaration seen before the marker comment
                            // prevents insertion, so running the installer twice does not add a
                            // second copy.
                            if (line.indexOf("<servlet-name>AxisServlet<") > -1) {
                                findAxisServlet = false;
                            } else if (line.indexOf("The Usual Welcome File List") > -1) {
                                //Insert Axis servlets and mappings
                                String newLine = "    <servlet>" + LS
                                        + "        <servlet-name>AxisServlet</servlet-name>" + LS
                                        + "        <display-name>Apache-Axis Servlet</display-name>" + LS
                                        + "        <servlet-class>org.apache.axis2.transport.http.AxisServlet</servlet-class>" + LS
                                        + "        <!--<init-param>-->" + LS
                                        + "        <!--<param-name>axis2.xml.path</param-name>-->" + LS
                                        + "        <!--<param-value>/WEB-INF/conf/axis2.xml</param-value>-->" + LS
                                        + "        <!--<param-name>axis2.xml.url</param-name>-->" + LS
                                        + "        <!--<param-value>http://localhot/myrepo/axis2.xml</param-value>-->" + LS
                                        + "        <!--<param-name>axis2.repository.path</param-name>-->" + LS
                                        + "        <!--<param-value>/WEB-INF</param-value>-->" + LS
                                        + "        <!--<param-name>axis2.repository.url</param-name>-->" + LS
                                        + "        <!--<param-value>http://localhot/myrepo</param-value>-->" + LS
                                        + "        <!--</init-param>-->" + LS
                                        + "        <load-on-startup>1</load-on-startup>" + LS
                                        + "    </servlet>" + LS
                                        + "    <servlet>" + LS
                                        + "        <servlet-name>AxisAdminServlet</servlet-name>" + LS
                                        + "        <display-name>Apache-Axis AxisAdmin Servlet (Web Admin)</display-name>" + LS
                                        + "        <servlet-class>" + LS
                                        + "            org.apache.axis2.transport.http.AxisAdminServlet</servlet-class>" + LS
                                        + "    </servlet>" + LS
                                        + "    <servlet-mapping>" + LS
                                        + "        <servlet-name>AxisServlet</servlet-name>" + LS
                                        + "        <url-pattern>/servlet/AxisServlet</url-pattern>" + LS
                                        + "    </servlet-mapping>" + LS
                                        + LS
                                        + "    <servlet-mapping>" + LS
                                        + "        <servlet-name>AxisServlet</servlet-name>" + LS
                                        + "        <url-pattern>*.jws</url-pattern>" + LS
                                        + "    </servlet-mapping>" + LS
                                        + LS
                                        + "    <servlet-mapping>" + LS
                                        + "        <servlet-name>AxisServlet</servlet-name>" + LS
                                        + "        <url-pattern>/services/*</url-pattern>" + LS
                                        + "    </servlet-mapping>" + LS
                                        + LS
                                        + "    <servlet-mapping>" + LS
                                        + "        <servlet-name>AxisAdminServlet</servlet-name>" + LS
                                        + "        <url-pattern>/axis2-admin/*</url-pattern>" + LS
                                        + "    </servlet-mapping>" + LS
                                        + LS;
                                // Written before the current line is echoed, so the servlet and
                                // mapping block lands just above the line containing the
                                // welcome-file marker.
                                fos.write(newLine.getBytes());

                                findAxisServlet = false;
                            }
                        }
                        if (findWelcomeFileList && !isLog4j &&!isProperties) {
                            // An existing index.html entry seen before the list closes means the
                            // entries were already added, and the list is left alone.
                            if (line.indexOf("<welcome-file>index.html<") > -1) {
                                findWelcomeFileList = false;
                            } else if (line.indexOf("</welcome-file-list>") > -1) {
                                //add welcome files
                                StringBuffer sb = new StringBuffer();
                                sb.append("    <welcome-file>index.html</welcome-file>" + LS);
                                sb.append("    <welcome-file>/axis2-web/index.jsp</welcome-file>" + LS);
                                // Written before the closing tag line itself is echoed, so both
                                // entries end up inside the welcome-file-list.
                                fos.write(sb.toString().getBytes());

                                findWelcomeFileList = false;
                            }
                        }
                    } else {

                        // Keeps everything before the tag, such as indentation, and rebuilds the
                        // rest, so any text after the closing param-value tag on that line is
                        // dropped.
                        int pos = line.indexOf("<param-value>");
                        if (pos > -1) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(line.substring(0, pos));
                            sb.append("<param-value>");
                            String path = null;
                            if (isLog4j) {
                                path = l4j.getCanonicalPath();
                            } else {
                                path = prop.getCanonicalPath();
                            }
                            // Converts Windows separators, for example
                            // C:\tomcat\webapps\edimain\WEB-INF\log4j.xml becomes
                            // C:/tomcat/webapps/edimain/WEB-INF/log4j.xml; replace changes every
                            // occurrence, so the loop ends after one pass.
                            while (path.indexOf("\\") > -1) {
                                path = path.replace('\\', '/');
                            }
                            sb.append(path);
                            sb.append("</param-value>");

                            line = new String(sb);

                            //Switch
                            if( isLog4j ){
                                // Clearing both flags ends the wait and also stops any later
                                // Log4j.config line from being matched again.
                                isLog4j = false;
                                findLog4j = false;
                            }else {
                                // Only isProperties can be true here, because this branch is
                                // entered only when one of the two is set.
                                isProperties = false;
                                findProperties = false;
                            }
                        }
                    }
                }

                // Every line, including the last, is written with the platform line separator.
                // Reading and writing both use UTF-8, the encoding web.xml declares.
                fos.write((line + LS).getBytes("UTF-8"));
            }

            // Reached only when every line was written; the streams are closed in the finally
            // block either way.
            fos.flush();
        } catch (Exception ex) {
            // Any read or write error leaves web.xml untouched, and the partial work file is
            // deleted below.
            super.log("Create new web.xml failed.", ex);
            isOK = false;
        } finally {
            // Close errors are ignored so that one failed close does not skip the others or hide
            // the earlier outcome.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }

        //Delete old file and rename
        if (isOK) {
            // The rename is attempted only after the original is deleted, since File.renameTo may
            // fail when the target exists on some platforms. If the rename then fails, the
            // rewritten content remains under the .wk name.
            if (!f.delete()) {
                log("Delete old web.xml failed.");
            } else if (!wk.renameTo(f)) {
                log("Switch web.xml failed.");
            }
        } else {
            // Discards the partial output so a later run starts from the original file.
            wk.delete();
        }

    }

    /**
     * Configure log4j.xml
     *
     * @param webInfDir The WEB-INF directory
     * @param tomcatDir The tomcat directory
     */
    private void configureLog4J(File webInfDir, File tomcatDir) {
        File f = new File(webInfDir, "log4j.xml");
        if( !f.exists() ){
            log("log4j.xml does not found.");
            return;
        }

        File wk = new File(webInfDir, "log4j.xml.wk");
        // Log files are placed in Tomcat's own logs directory, not inside the web application.
        File logs = new File(tomcatDir, "logs");

        boolean isOK = true;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(f);
            // Unlike web.xml, this file is read and written with the platform default charset.
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            fos = new FileOutputStream(wk);

            // Four appenders are handled, each at most once. A find flag says the appender has not
            // been handled yet, and the matching is flag says the reader is inside that appender's
            // block, waiting for its File param.
            boolean findRollingFileTrace = true;
            boolean isRollingFileTrace = false;
            boolean findRollingFileOperation = true;
            boolean isRollingFileOperation = false;
            boolean findDailyRollingFileTrace  = true;
            boolean isDailyRollingFileTrace = false;
            boolean findDailyRollingFileOperation = true;
            boolean isDailyRollingFileOperation = false;

            String line = null;
            String LS = System.getProperty("line.separator");
            while ((line = br.readLine()) != null) {

                // Outside any tracked appender block, the line is checked both for the start of a
                // block and for the RmiURL, ServiceURL and UserName params. Those params inside a
                // tracked block, before its File param, are copied unchanged.
                if( !isRollingFileTrace && !isRollingFileOperation && !isDailyRollingFileTrace && !isDailyRollingFileOperation ){
                    //Find
                    if (findRollingFileTrace) {
                        // The checks run in a fixed precedence, so at most one is flag becomes
                        // true for a line.
                        int p = line.indexOf("<appender name=\"RollingFile_Trace\"");
                        isRollingFileTrace = p > -1;
                    }
                    if (findRollingFileOperation && !isRollingFileTrace) {
                        int p = line.indexOf("<appender name=\"RollingFile_Operation\"");
                        isRollingFileOperation = p > -1;
                    }
                    if (findDailyRollingFileTrace  && !isRollingFileTrace && !isRollingFileOperation) {
                        int p = line.indexOf("<appender name=\"DailyRollingFile_Trace\"");
                        isDailyRollingFileTrace = p > -1;
                    }
                    if (findDailyRollingFileOperation && !isRollingFileTrace && !isRollingFileOperation && !isDailyRollingFileTrace) {
                        int p = line.indexOf("<appender name=\"DailyRollingFile_Operation\"");
                        isDailyRollingFileOperation = p > -1;
                    }

                    //RmiURL
                    int rPos = line.indexOf("<param name=\"RmiURL\"");
                    if (rPos > -1) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(line.substring(0, rPos));
                        sb.append("<param name=\"RmiURL\" value=\"");
                        sb.append(jpf.get("log", "url"));
                        sb.append("\"/>");
                        line = new String(sb);
                    }

                    //ServiceURL
                    int sPos = line.indexOf("<param name=\"ServiceURL\"");
                    if (sPos > -1) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(line.substring(0, sPos));
                        sb.append("<param name=\"ServiceURL\" value=\"");
                        //[http://localhost:port/appname/services/SystemService]
                        sb.append("http://localhost:");
                        sb.append(jpf.get("vic.aom.tomcat.port").toString());
                        sb.append("/");
                        sb.append(jftweb);
                        sb.append("/services/SystemService\"/>");
                        line = new String(sb);
                    }

                    //UserName
                    int uPos = line.indexOf("<param name=\"UserName\"");
                    if (uPos > -1) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(line.substring(0, uPos));
                        sb.append("<param name=\"UserName\" value=\"");

                        // The user name is the application directory name, for example "edimain".
                        sb.append(name);
                        sb.append("\"/>");
                        line = new String(sb);
                    }

                }else {
                    // Inside a tracked block, only the File param is rewritten; every other line
                    // passes through until it appears.
                    int pos = line.indexOf("<param name=\"File\"");
                    if (pos > -1) {
                        // Operation appenders get a "-ope" suffix and trace appenders do not, so
                        // name "edimain" gives edimain-ope.log or edimain.log under the logs
                        // directory.
                        String logFileName = name;
                        if( isRollingFileOperation || isDailyRollingFileOperation ){
                            logFileName += "-ope";
                        }
                        logFileName += ".log";

                        File log = new File(logs, logFileName);

                        StringBuffer sb = new StringBuffer();
                        sb.append(line.substring(0, pos));
                        sb.append("<param name=\"File\" value=\"");
                        // The canonical path is written with forward slashes, for example
                        // C:/tomcat/logs/edimain.log on Windows.
                        String path = log.getCanonicalPath();
                        while (path.indexOf("\\") > -1) {
                            path = path.replace('\\', '/');
                        }
                        sb.append(path);
                        sb.append("\"/>");

                        line = new String(sb);

                        //Switch
                        if( isRollingFileTrace ){
                            isRollingFileTrace = false;
                            findRollingFileTrace = false;
                        }else if( isRollingFileOperation ){
                            isRollingFileOperation = false;
                            findRollingFileOperation = false;
                        }else if( isDailyRollingFileTrace ){
                            isDailyRollingFileTrace = false;
                            findDailyRollingFileTrace = false;
                        }else{
                            isDailyRollingFileOperation = false;
                            findDailyRollingFileOperation = false;
                        }
                    }
                }

                // Every line, rewritten or not, is echoed with the platform line separator.
                fos.write((line + LS).getBytes());
            }

            fos.flush();
        } catch (Exception ex) {
            super.log("Create new log4j.xml failed.", ex);
            isOK = false;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }

        //Delete old file and rename
        if (isOK) {
            // Same delete-then-rename switch as for web.xml; a failed rename leaves the new
            // content only in log4j.xml.wk.
            if (!f.delete()) {
                log("Delete old log4j.xml failed.");
            } else if (!wk.renameTo(f)) {
                log("Switch log4j.xml failed.");
            }
        } else {
            wk.delete();
        }

    }

    /**
     * Configure system.properties
     *
     * @param resourcesDir The resources directory
     */
    private void configureSystemProperties(File resourcesDir) {
        File f = new File(resourcesDir, "system.properties");
        if( !f.exists() ){
            log("system.properties does not found.");
            return;
        }

        File wk = new File(resourcesDir, "system.properties.wk");
        String tomcatPort = jpf.get("vic.aom.tomcat.port").toString();
        // May be null when the "sky" section has no http_port; the next line turns that into an
        // empty value, so the line becomes "sky.service.port=".
        String skyHttpPort = jpf.get("sky", "http_port");
        if( skyHttpPort == null ){ skyHttpPort = ""; }

        boolean isOK = true;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(f);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            fos = new FileOutputStream(wk);

            String line = null;
            String LS = System.getProperty("line.separator");
            while ((line = br.readLine()) != null) {

                //System port
                if (line.startsWith("service.port=")) {
                    line = "service.port=" + tomcatPort;
                }
                //ComEnd
                else if (line.startsWith("service.ComEnd=")) {
                    // Service entries are written as relative paths such as
                    // "wsmain/services/ComEndService"; host and port are not included, and the
                    // port is written separately in service.port.
                    line = "service.ComEnd=" + jftweb + "/services/ComEndService";
                }
                //Master
                else if (line.startsWith("service.Master=")) {
                    line = "service.Master=" + jftweb + "/services/MasterService";
                }
                //SHStatus
                else if (line.startsWith("service.SHStatus=")) {
                    line = "service.SHStatus=" + jftweb + "/services/SHStatusService";
                }
                //User
                else if (line.startsWith("service.User=")) {
                    line = "service.User=" + jftweb + "/services/UserService";
                }
                //SHCommand
                else if (line.startsWith("service.SHCommand=")) {
                    line = "service.SHCommand=" + jftweb + "/services/SHCommandService";
                }
                //SkyHTTPPort
                else if (line.startsWith("sky.service.port=")) {
                    line = "sky.service.port=" + skyHttpPort;
                }

                // Lines that match no key are copied unchanged, so unknown entries survive the
                // rewrite.
                fos.write((line + LS).getBytes());
            }

            fos.flush();
        } catch (Exception ex) {
            super.log("Create new system.properties failed.", ex);
            isOK = false;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }

        //Delete old file and rename
        if (isOK) {
            // Same delete-then-rename switch as the other rewrites; on failure the original
            // system.properties stays untouched and the work file is removed.
            if (!f.delete()) {
                log("Delete old system.properties failed.");
            } else if (!wk.renameTo(f)) {
                log("Switch system.properties failed.");
            }
        } else {
            wk.delete();
        }
    }

    private void configureFileMngProperties(File resourcesDir) {
    }

    /**
     * Copy and change env
     *
     * @param webInfDir The WEB-INF directory
     */
    private void configureEnv(File webInfDir) {

        //Check lib
        File lib = new File(webInfDir, "lib");
        // A missing lib directory is only logged and then created; the step gives up only when
        // creation fails.
        if( !lib.exists() ){
            log("lib directory does not found.");
            if( !lib.mkdir() ){
                log("lib directory can not create.");
                return;
            }
        }

        //From JPLAN lib directory
        File jplanLib = new File(jpf.get("vic.aom.dir.lib").toString());
        // Optional jars are looked up first in the lib directory and then in its ext subdirectory.
        File extDir = new File(jplanLib, "ext");

        //vic.jar
        File vic = new File(jplanLib, "vic.jar");
        // vic.jar is copied from the lib directory without checking first whether it exists.
        copy(vic, lib, true);

        //jftx-web.jar
        File libJftxWebJar = new File(jplanLib, "jftx-web.jar");
        // The lib copy takes precedence over the ext copy. When the jar is in neither place, the
        // copy is still attempted from the lib path.
        if( libJftxWebJar.exists() ){
            copy(libJftxWebJar, lib, true);
        }else {
            File extJftxWebJar = new File(extDir, "jftx-web.jar");
            if( extJftxWebJar.exists() ){
                copy(extJftxWebJar, lib, true);
            }else {
                copy(libJftxWebJar, lib, true);
            }
        }

        //jftx-sky.jar
        File libJftxSkyJar = new File(jplanLib, "jftx-sky.jar");
        // Same lib-then-ext lookup as for jftx-web.jar.
        if( libJftxSkyJar.exists() ){
            copy(libJftxSkyJar, lib, true);
        }else {
            File extJftxSkyJar = new File(extDir, "jftx-sky.jar");
            if( extJftxSkyJar.exists() ){
                copy(extJftxSkyJar, lib, true);
            }else {
                copy(libJftxSkyJar, lib, true);
            }
        }

        //sky-core.jar
        File skyCore = new File(extDir, "sky-core.jar");
        // sky-core.jar is taken only from the ext directory.
        copy(skyCore, lib, true);
    }

    /**
     * Configure endopr.properties
     *
     * @param webInfDir The WEB-INF directory
     * @param resourcesDir The resources directory
     */
    private void configureEndoprProperties(File webInfDir, File resourcesDir) {
        // The classes directory is derived again from WEB-INF rather than passed in, so it matches
        // the one used in exec.
        File classesDir = new File(webInfDir, "classes");
        File attachmentDir = new File(classesDir, "attachment");

        //Check
        if( !attachmentDir.exists() ){
            log("attachment directory does not found.");
            // A failed creation is only logged; upload.path is still set to this directory below.
            if( !attachmentDir.mkdir() ){
                log("attachment directory can not create.");
            }
        }

        // Two passes apply the same rewrite: the first to endopr.properties and the second to
        // org.endopr.properties.
        for( int i = 0; i < 2; i++ ){
            String endOprFileName = null;
            if( i == 0 ){
                endOprFileName = "endopr.properties";
            }else {
                endOprFileName = "org.endopr.properties";
            }

            File f = new File(resourcesDir, endOprFileName);
            // Returns rather than skipping to the next pass, so a missing endopr.properties also
            // leaves org.endopr.properties unmodified; the log message names endopr.properties in
            // both passes.
            if( !f.exists() ){
                log("endopr.properties does not found.");
                return;
            }

            File wk = new File(resourcesDir, endOprFileName + ".wk");

            boolean isOK = true;
            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            FileOutputStream fos = null;
            try {
                // Computed inside the try so that an IOException from getCanonicalPath is handled
                // like a write failure and discards the work file.
                String path = attachmentDir.getCanonicalPath();
                while( path.indexOf("\\") > -1 ){
                    path = path.replace('\\', '/');
                }

                fis = new FileInputStream(f);
                isr = new InputStreamReader(fis);
                br = new BufferedReader(isr);
                fos = new FileOutputStream(wk);

                String line = null;
                String LS = System.getProperty("line.separator");
                while ((line = br.readLine()) != null) {

                    //Upload path
                    if (line.startsWith("upload.path=")) {
                        // For example, the line becomes
                        // "upload.path=/opt/tomcat/webapps/edimain/WEB-INF/classes/attachment".
                        line = "upload.path=" + path;
                    }

                    fos.write((line + LS).getBytes());
                }

                fos.flush();
            } catch (Exception ex) {
                super.log("Create new endopr.properties failed.", ex);
                isOK = false;
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                    }
                }
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (Exception e) {
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                    }
                }
            }

            //Delete old file and rename
            if (isOK) {
                // Each pass switches its own file, so a failure in the second pass leaves the
                // first file's rewrite in place.
                if (!f.delete()) {
                    log("Delete old endopr.properties failed.");
                } else if (!wk.renameTo(f)) {
                    log("Switch endopr.properties failed.");
                }
            } else {
                wk.delete();
            }
        }
    }

    /**
     * Configure axis2.xml
     *
     * @param axis2confDir The conf directory
     */
    private void configureAxis2ConfXml(File axis2confDir){
        File f = new File(axis2confDir, "axis2.xml");
        if( !f.exists() ){
            log("axis2.xml does not found.");
            return;
        }

        File wk = new File(axis2confDir, "axis2.xml.wk");

        // The work directory is a sibling of the conf directory: for .../WEB-INF/conf it is
        // .../WEB-INF/work.
        Path pathParent = FileSystems.getDefault().getPath(axis2confDir.getPath()).getParent();
        Path wkPath = FileSystems.getDefault().getPath(pathParent.toString(),"work");

        try{
        // Only one level is created, so the parent directory must already exist; any failure ends
        // the method before axis2.xml is opened.
        if (Files.notExists(wkPath)) {
            Files.createDirectory(wkPath);
        }
        }catch (IOException e1) {
            e1.printStackTrace();
            log("creating work directory failed.");
            return;
        }

        boolean isOK = true;
        // gotTargetLine is true from the cacheAttachments line up to the sizeThreshold line, and
        // hasDone prevents a second cacheAttachments match from reopening that range.
        boolean gotTargetLine = false;
        boolean hasDone = false;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(f);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            fos = new FileOutputStream(wk);

            String line = null;
            String LS = System.getProperty("line.separator");
            while ((line = br.readLine()) != null) {
                int len = line.length();
                // Empty lines inside the range are copied as they are and do not end it.
                if (gotTargetLine && len != 0) {

                    if( line.contains("sizeThreshold") ){
                        gotTargetLine= false;
                        hasDone = true;
                        // Removes the comment closer from the sizeThreshold parameter, so
                        // "parameter-->" becomes "parameter>"; this closes the range.
                        line = line.replace("parameter--", "parameter");
                    }else if( line.contains("attachmentDIR") ){
                        String sTmpDir = System.getProperty("java.io.tmpdir");
                        if( sTmpDir.charAt( sTmpDir.length() - 1) == File.separatorChar ){
                            sTmpDir = sTmpDir.substring(0, sTmpDir.length() - 1);
                        }
                        // The greedy regex replaces everything between the first ">" and the last
                        // "<" with the work directory path. Backslashes are doubled because
                        // replaceAll treats a single backslash in the replacement as an escape, so
                        // C:\app\WEB-INF\work is written unchanged.
                        line = line.replaceAll(">.*<", ">"+ wkPath.toString().replace("\\","\\\\") + "<");
                    }

                }else{
                    //parameter name="cacheAttachments
                    if( !hasDone && line.contains("parameter name=\"cacheAttachments") ){
                        line = line.replace("!--parameter", "parameter");
                        gotTargetLine = true;
                    }
                }

                // Each line is written out after any change, in the platform default charset with
                // the platform line separator.
                fos.write((line + LS).getBytes());
            }

            fos.flush();
        } catch (Exception ex) {
            super.log("Create new axis2.xml failed.", ex);
            isOK = false;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }

        //Delete old file and rename
        if (isOK) {
            // Same delete-then-rename switch as the other rewrites; on failure the original
            // axis2.xml stays untouched and the work file is removed.
            if (!f.delete()) {
                log("Delete old axis2.xml failed.");
            } else if (!wk.renameTo(f)) {
                log("Switch axis2.xml failed.");
            }
        } else {
            wk.delete();
        }
    }
}
