/*
 * Installs or removes an AS2 web application under Tomcat's webapps directory, in a folder named
 * from "as2" plus the domain name. When enabled, it unpacks the AS2 archive there, then edits the
 * WEB-INF files in a fixed sequence: as2.properties, web.xml, log4j.xml, the lib directory and
 * as2/as2_common.properties. All values come from the shared JftPropertiesFile jpf. The name field
 * is set at the start of exec and read later by configureLog4J. web.xml and log4j.xml are
 * rewritten line by line into a ".wk" work file, which replaces the original only when the whole
 * copy succeeded.
 */
package vic.jft.installer.step;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftDefFile;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOProperty;
import vic.jplan.util.LogFileOut;
import vic.jplan.util.ZipMelt;

public class As2Config
    extends AbstractOptionConfig {

    private String name = null;

    // コンストラクタ
    public As2Config( InstallProperties ipro, JftPropertiesFile jpf ){
        super("as2",ipro,jpf);
    }

    //------------------------------------
    // AS2設定処理
    //------------------------------------
    public void exec(boolean enabled, boolean isHul){


        // The folder name is lowercased, so a domainName of "Tokyo" gives "as2tokyo"; the same
        // value becomes the log file name and the log4j UserName.
        name = ("as2" + domainName).toLowerCase();

        File tomcatDir = new File(jpf.get("vic.aom.tomcat.dir").toString());
        File webappsDir = new File(tomcatDir,"webapps");
        File as2Dir = null;
        as2Dir = new File(webappsDir,name);

        if (enabled) {
            System.out.println("  Setting AS2...");

            // 1) as2_archive.zipを/webapps/as2<domain>/以下に解凍する
            File archive = getArchiveFile("as2_archive.zip");
            // With no archive, unpacking is skipped, but an as2 folder that already exists is
            // still configured by the steps below.
            if (archive != null){
                // File.mkdir creates only the last level, so webapps must already exist.
                if (!as2Dir.exists())
                    as2Dir.mkdir();

                ZipMelt zip = new ZipMelt(as2Dir);
                try {
                    zip.melt(archive);
                } catch (Exception ex) {
                    log("Melt failed.",ex);
                    // A failed unpack ends exec without configuring anything.
                    return;
                }
            }

            // The message depends on whether the archive was missing or unpacking left no folder.
            if (!as2Dir.exists()){
                if (archive == null)
                    log("AS2 archive file does not found. Please install manually.");
                else
                    log("webedi directory does not found.");
                return;
            }

            // 2) as2/WEB-INF/以下を設定する
            File webInfDir = new File(as2Dir,"WEB-INF");

            if (!webInfDir.exists()){
                log("as2/WEB-INF directory does not found.");
                return;
            }

            // Each configure step checks its own file and logs its own failure, so one failure
            // does not stop the later steps.
            configureAs2Properties(webInfDir,isHul);
            configureWebXml(webInfDir);
            configureLog4J(webInfDir,tomcatDir);
            configureEnv(webInfDir);
            configureAS2CommonProperties(webInfDir);
        } else {
            if (as2Dir.exists())
                remove(as2Dir);
        }
    }

    //as2.properties
    private void configureAs2Properties(File webInfDir, boolean isHul){
        // Each replace call passes a key prefix, an optional suffix and the full new text, which
        // starts with that same prefix.
        replace(webInfDir, "as2.properties", "DomainName=", null, "DomainName=" + jpf.getDomainName());
        String url = jpf.get("db","url");
        // Without an explicit URL, one is built from parts; for example product "oracle", addr
        // "dbhost", port "1521" and sid "ORCL" give "jdbc:oracle:thin:@dbhost:1521:ORCL".
        if (url == null || url.length() == 0)
            url =  "jdbc:"  + jpf.get("db","product") +
                            ":thin:@" + jpf.get("db","addr") +
                            ":" + jpf.get("db","port") +
                            ":" + jpf.get("db","sid");
        replace(webInfDir, "as2.properties", "DB.url=", null, "DB.url=" + url);
        replace(webInfDir, "as2.properties", "DB.user=", null, "DB.user=" + jpf.get("db","uid"));
        replace(webInfDir, "as2.properties", "DB.passwd=", null, "DB.passwd=" + jpf.get("db","pass"));
        // The colons are backslash-escaped as in properties syntax; the suffix "/JFTQUE" is passed
        // separately, and the new text carries only the port, for example
        // "DBQUE.rmi.url=rmi\://localhost\:1099".
        replace(webInfDir, "as2.properties", "DBQUE.rmi.url=rmi\\://localhost\\:", "/JFTQUE", "DBQUE.rmi.url=rmi\\://localhost\\:" + jpf.get("dbq","port"));
        String dirData = jpf.get("dir","data");
        // Backslashes become forward slashes; a null value is concatenated below as the text
        // "null".
        if (dirData != null)
            dirData = dirData.replace("\\","/");
        replace(webInfDir, "as2.properties", "DIR.data=", null, "DIR.data=" + dirData);

        String index = isHul ? "4" : "3";

        FileInputStream fis = null;
        try{
            File f = new File(webInfDir, "as2.properties");
            fis = new FileInputStream(f);
            Properties cur = new Properties();
            // The file is loaded only to read UNKNOWNMDN.gmid, which names the MDN folder under
            // the data directory.
            cur.load(fis);

            // jpf.getFS() is prepended to the gmid value, so "/" and "mdn" give "/mdn"; a missing
            // key gives "/null".
            String dirName = jpf.getFS() + cur.getProperty("UNKNOWNMDN.gmid");

            InstallProperties ipro = this.ipro;
            JftDefFile def = getDefFile(InstallProperties.AOM_FILE);
            FrRes fr = FrRes.get("installer.LocalStrings");
            AOMProperty ap = null;
            // The cleanup AO is looked up by a localized name from installer.LocalStrings; a null
            // definition or AO throws here, and the catch below logs "Create MdnDir failed."
            AOProperty aop = def.getAO(fr.getValue("AO_DEF_CLEANUPDIR"));
            AOMProperty[] aopList = aop.getAOMProperties();
            // Only the first property whose comment is "AS2" and whose name starts with
            // "TargetDir" is set, to the raw data directory plus dirName; with no match nothing is
            // set, but the folder is still created.
            for (int i = 0;i < aopList.length; i++){
                String propertyName = aopList[i].getPropertyName();
                if (!aopList[i].getComment().equals("AS2"))
                    continue;
                if (propertyName.indexOf("TargetDir") != 0)
                    continue;
                ap = aop.getAOMProperty(aopList[i].getPropertyName());
                ap.setProperty(jpf.get("dir","data")+dirName);
                break;//name属性の先頭が一致したものだけでいい
            }

            // For example, data "/var/jft" plus "/mdn" creates "/var/jft/mdn", including any
            // missing parents.
            new File(jpf.get("dir","data") + dirName).mkdirs();
        } catch (Exception ex){
            log("Create MdnDir failed.",ex);
        }finally{
            if (fis != null) try{fis.close();}catch(Exception e){}
        }

    }

    /**
     * Resolves a definition file name in order: "MasterAOM" gives the master definition, the
     * domain name gives the domain definition, and any other name tries the normal definitions; if
     * all miss, it logs the name and returns null.
     */
    public JftDefFile getDefFile(String name){
        if (name == null)
            return null;

        InstallProperties ipro = this.ipro;
        if (name.equals("MasterAOM"))
            return this.ipro.getMasterAOMDef();

        if (name.equals(jpf.getDomainName()))
            return this.ipro.getDomainAOMDef();

        if (this.ipro.getNormalAOMDef(name) != null)
            return this.ipro.getNormalAOMDef(name);

        LogFileOut.println(FrRes.getValue("installer.LocalStrings","LOG_INSTALL_NOFILE") + name,this);
        return null;
    }

    // web.xml
    private void configureWebXml(File webInfDir){
        File f = new File(webInfDir,"web.xml");
        if (!f.exists()){
            log("web.xml does not found.");
            return;
        }
        // The rewritten content goes to web.xml.wk first, so a failure part way leaves the
        // original web.xml untouched.
        File wk = new File(webInfDir,"web.xml.wk");
        File l4j = new File(webInfDir,"log4j.xml");
        File prop = new File(webInfDir,"as2.properties");
        File as2dir = new File(webInfDir,"as2");

        boolean isOK = true;

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        FileOutputStream fos = null;
        try{
            fis = new FileInputStream(f);
            // web.xml is read and written as UTF-8; log4j.xml below uses the platform default
            // charset.
            isr = new InputStreamReader(fis, "UTF-8");
            br = new BufferedReader(isr);
            fos = new FileOutputStream(wk);
            // The find flags mark parameters still to replace, and the is flags mark a matched
            // marker waiting for its <param-value> line, so each of the three values is replaced
            // at most once.
            boolean findLog4j = true;
            boolean isLog4j = false;
            boolean findProperties = true;
            boolean isProperties = false;
            boolean findAS2 = true;
            boolean isAS2 = false;
            String line = null;
            String LS = System.getProperty("line.separator");
            while((line = br.readLine()) != null){
                int len = line.length();
                // Empty lines, and all lines after the three replacements, are copied unchanged.
                if ((!findLog4j && !findProperties && !findAS2) || len == 0){
                    //調べる必要なし
                }else if (!isLog4j && !isProperties && !isAS2){
                    //調べる
                    if (findLog4j)
                        isLog4j = line.indexOf("Log4j.config") > -1;
                    if (findProperties && !isLog4j)
                        isProperties = line.indexOf("<param-name>properties<") > -1;
                    if (findAS2 && !isLog4j && !isProperties)
                        isAS2 = line.indexOf("as2.config") > -1;
                }else{
                    // Only the text before <param-value> is kept, so anything after the old value
                    // on that line is dropped; "  <param-value>x</param-value>" becomes "
                    // <param-value>/…/WEB-INF/log4j.xml</param-value>".
                    int pos = line.indexOf("<param-value>");
                    if (pos > -1){
                        StringBuffer sb = new StringBuffer();
                        sb.append(line.substring(0,pos));
                        sb.append("<param-value>");
                        String path = null;
                        if (isLog4j)
                            path = l4j.getCanonicalPath();
                        else if(isProperties)
                            path = prop.getCanonicalPath();
                        else
                            path = as2dir.getCanonicalPath();
                        // String.replace already changes every backslash, so this loop runs at
                        // most once.
                        while (path.indexOf("\\") > -1)
                            path = path.replace('\\','/');
                        sb.append(path);
                        sb.append("</param-value>");
                        line = new String(sb);
                        if (isLog4j){
                            isLog4j = false;
                            findLog4j = false;
                        }else if (isProperties){
                            isProperties = false;
                            findProperties = false;
                        }else{
                            isAS2 = false;
                            findAS2 = false;
                        }
                    }
                }
                //ファイルに書き込む(必ずする)
                fos.write((line + LS).getBytes("UTF-8"));
            }
            fos.flush();
        }catch(Exception ex){
            log("Create new web.xml failed.",ex);
            isOK = false;
        }finally{
            if (br != null) try{br.close();}catch(Exception e){}
            if (isr != null) try{isr.close();}catch(Exception e){}
            if (fis != null) try{fis.close();}catch(Exception e){}
            if (fos != null) try{fos.close();}catch(Exception e){}
        }
        // The original is deleted before the rename; if the delete fails, web.xml stays and the
        // .wk file is left behind.
        if (isOK){
            if (!f.delete()){
                log("Delete old web.xml failed.");
            }else if(!wk.renameTo(f)){
                log("Switch web.xml failed.");
            }
        }else{
            wk.delete();
        }
    }

    private void configureLog4J(File webInfDir, File tomcatDir){
        File f = new File(webInfDir,"log4j.xml");
        if(!f.exists()){
            log("log4j.xml does not found.");
            return;
        }
        // Same work-file approach as configureWebXml.
        File wk = new File(webInfDir,"log4j.xml.wk");

        boolean isOK = true;

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        FileOutputStream fos = null;
        try{
            fis = new FileInputStream(f);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            fos = new FileOutputStream(wk);
            String line = null;
            String LS = System.getProperty("line.separator");
            while((line = br.readLine()) != null){
                // Three param lines are replaced: File with Tomcat's logs/<name>.log, RmiURL with
                // jpf's log url and UserName with name; each keeps only its leading text and ends
                // at "/>".
                int fPos = line.indexOf("<param name=\"File\"");
                if (fPos > -1){
                    File logs = new File(tomcatDir,"logs");
                    // For a name of "as2tokyo", this gives <tomcat>/logs/as2tokyo.log as an
                    // absolute path with forward slashes.
                    File log = new File(logs,name+".log");
                    String path = log.getCanonicalPath();
                    while (path.indexOf("\\") > -1)
                        path = path.replace('\\','/');
                    StringBuffer sb = new StringBuffer();
                    sb.append(line.substring(0,fPos));
                    sb.append("<param name=\"File\" value=\"");
                    sb.append(path);
                    sb.append("\"/>");
                    line = new String(sb);
                }else{
                    int rPos = line.indexOf("<param name=\"RmiURL\"");
                    if (rPos > -1){
                        StringBuffer sb = new StringBuffer();
                        sb.append(line.substring(0,rPos));
                        sb.append("<param name=\"RmiURL\" value=\"");
                        sb.append(jpf.get("log","url"));
                        sb.append("\"/>");
                        line = new String(sb);
                    }else{
                        int uPos = line.indexOf("<param name=\"UserName\"");
                        if (uPos > -1){
                            StringBuffer sb = new StringBuffer();
                            sb.append(line.substring(0,uPos));
                            sb.append("<param name=\"UserName\" value=\"");
                            sb.append(name);
                            sb.append("\"/>");
                            line = new String(sb);
                        }
                    }
                }
                //ファイルに書き込む(必ずする)
                fos.write((line + LS).getBytes());
            }
            fos.flush();
        }catch(Exception ex){
            log("Create new log4j.xml failed.",ex);
            isOK = false;
        }finally{
            if (br != null) try{br.close();}catch(Exception e){}
            if (isr != null) try{isr.close();}catch(Exception e){}
            if (fis != null) try{fis.close();}catch(Exception e){}
            if (fos != null) try{fos.close();}catch(Exception e){}
        }
        if (isOK){
            if (!f.delete()){
                log("Delete old log4j.xml failed.");
            }else if(!wk.renameTo(f)){
                log("Switch log4j.xml failed.");
            }
        }else{
            wk.delete();
        }
    }

    private void configureEnv(File webInfDir){
        File lib = new File(webInfDir,"lib");
        // A missing lib folder is logged and then created; the step gives up only if it cannot be
        // created.
        if (!lib.exists()){
            log("lib directory does not found.");
            if (!lib.mkdir()){
                log("lib directory can not create.");
                return;
            }
        }
        // vic.jar is copied from the library directory given by "vic.aom.dir.lib".
        File jplanLib = new File(jpf.get("vic.aom.dir.lib").toString());
        copy(new File(jplanLib, "vic.jar"), lib, true);
    }

    private void configureAS2CommonProperties(File webInfDir){
        try{
            File as2Dir = new File(webInfDir,"as2");

            String as2dn = jpf.get("as2","domain.name");
            // Domain is replaced only when a non-blank as2 domain.name is set; otherwise the
            // file's value stays.
            if (as2dn != null && as2dn.trim().length() > 0)
                replace(as2Dir, "as2_common.properties", "Domain=", null, "Domain=" + as2dn);

            replace(as2Dir, "as2_common.properties", "UserAgent=", null, "UserAgent=JFT/Server");

            // The suffix "/CrtWebService" is passed apart from the new text, which ends with the
            // sky rmi_port.
            replace(as2Dir, "as2_common.properties", "CertManagerURL=rmi://127.0.0.1:", "/CrtWebService", "CertManagerURL=rmi://127.0.0.1:" + jpf.get("sky","rmi_port"));

            File workDir = new File(webInfDir,"work");
            // The result of mkdir is ignored, so an existing work folder is fine.
            workDir.mkdir();
            String workDirPath = workDir.getCanonicalPath();
            while (workDirPath.indexOf("\\") > -1)
                workDirPath = workDirPath.replace('\\','/');
            replace(as2Dir, "as2_common.properties", "WorkDirectory=", null, "WorkDirectory=" + workDirPath);
        }catch(Exception ex){
            // Any exception skips the remaining replacements in this method and is logged.
            log("Set new as2_common.properties failed.",ex);
        }
    }

}
