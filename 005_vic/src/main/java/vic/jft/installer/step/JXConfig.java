package vic.jft.installer.step;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import vic.jft.installer.InstallProperties;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.util.ZipMelt;

/**
 * Configuration Utilities for JX
 */
public class JXConfig extends AbstractOptionConfig {
	
	private String name = null;

	/**
	 * Constructor 
	 * @param  ipro  Install Properties
	 * @param  jpf   Property File
	 */
	public JXConfig(InstallProperties ipro, JftPropertiesFile jpf) {
		super("jx", ipro, jpf);
	}

	/**
	 * Execute
	 * @param  enabled  enabled ?
	 */
	public void exec(boolean enabled) {
		// This lowercased name is the webapp directory, the log file base name and the log4j
		// UserName.
		name = (domainName +"jx").toLowerCase();
		
		//
		// Get Tomcat installed directory.
		//
		File tomcatDir = new File(jpf.get("vic.aom.tomcat.dir").toString());
		File webappsDir = new File(tomcatDir, "webapps");
		File JXDir = null;
		
		JXDir = new File(webappsDir, name);
		
		if(enabled) {
			System.out.println("  Setting JX...");
			//
			// Find jftjx_archive.zip and extract it.
			//
			File archive = getArchiveFile("jftjx_archive.zip");
			// With no archive the extraction is skipped, so a directory that was already installed
			// by hand is still configured.
			if(archive != null) {
				//
				// Make sure jx directory is created.
				//
				if(!JXDir.exists()) {
					JXDir.mkdir();
				}
				//
				// Extract JX archive file. 
				//
				ZipMelt zip = new ZipMelt(JXDir);
				try {
					zip.melt(archive);
				}
				catch (Exception ex) {
					log("Melt failed.", ex);
					// If the extraction fails, none of the configuration steps below are run.
					return;
				}
			}
			//
			// Check whether the directory is created or not.
			//
			if(!JXDir.exists()) {
				//
				// JX directory is not created. Thus show message and return.
				//
				if(archive == null) {
					log("JX archive file does not found. Please install manually.");
				}
				else {
					log("webedi directory does not found.");
				}
				return;
			}
			//
			// Construct the directory path of WEB-INF.
			//
			File webInfDir = new File(JXDir, "WEB-INF");
			if(!webInfDir.exists()) {
				log("JX/WEB-INF directory does not found.");
				return;
			}
			//
			// Configure jftjx.properties.
			//
			configureJXProperties(webInfDir);
			//
			// Configure web.xml.
			//
			configureWebXml(webInfDir);
			//
			// Configure log4j.xml.
			//
			configureLog4J(webInfDir, tomcatDir);
			//
			// Copy vic.jar into the lib directory.
			//
			configureEnv(webInfDir);
			//
			// Configure schemainfo.properties.
			//
			configureSchemainfo();
		}
		else {
			// When the option is disabled, the deployed webapp directory is removed.
			if(JXDir.exists()) {
				remove(JXDir);
			}
		}
	}
	
	/**
	 * Configure schemainfo.properties.
	 */
	void configureSchemainfo() {
		String instPath = jpf.get("dir", "inst") + File.separator;
	    String propPath = instPath + "schema"+File.separator +"jx"+File.separator +"schemainfo.properties";
	    // Properties files treat backslash and colon as special, so both are escaped in the
	    // install path; for example C:\inst\ becomes C\:\\inst\\.
	    String isntPathRepl = instPath.replace("\\","\\\\").replace(":","\\:");
	    File propFile = new File(propPath);
		if(propFile.exists()) {	
			List<String> lines = new ArrayList<String>() ;
			try{
				// Every line is collected before the same file is written back, so the reading
				// ends before the writing starts.
				Files.readAllLines(Paths.get(propPath), Charset.forName("UTF-8")).forEach(line -> {
													int idxCanma = line.indexOf(',');
													// The text between the first comma and the next
													// "schema" after it is taken as the old base path. A
													// line with no "schema" there throws, and then the
													// whole file is left unrewritten.
													int idxSchema = line.indexOf("schema", idxCanma);
													String repBase = line.substring(idxCanma + 1, idxSchema);
													//exchange importPath
													line = line.replace(repBase, isntPathRepl);
													if("/".equals(File.separator)){
														// The regex matches a doubled backslash, the escaped
														// separator written above, and turns it into '/' on
														// platforms whose separator is '/'.
														line = line.replaceAll("\\\\\\\\", "/");
													}
													lines.add(line);
		        							});
				Files.write(Paths.get(propPath), lines, Charset.forName("UTF-8"));
			}catch (Exception e) {
				log("Changing schema setting was failed. " + e.getMessage());
			}
		}
	}
	
	/**
	 * Configure jftjx.properties.
	 * @param  webInfDir  webInfDir
	 */
	private void configureJXProperties(File webInfDir) {
		//
		// DomainName=<domain>
		//
		replace(webInfDir, "jftjx.properties",
				"DomainName=",
				null,
				"DomainName="+jpf.getDomainName());
		//
		// DB.url=jdbc:<product>:thin:@<addr>:<port>:<sid>
		//
		String url = jpf.get("db", "url");
		// The URL is assembled only when db.url is empty. For example, product oracle, addr host,
		// port 1521 and sid ORCL give jdbc:oracle:thin:@host:1521:ORCL.
		if(url==null || url.length()==0) {
			url = "jdbc:" + jpf.get("db", "product") + ":thin:@" +
					jpf.get("db", "addr") + ":" +
					jpf.get("db", "port") + ":" +
					jpf.get("db", "sid");
		}
		replace(webInfDir, "jftjx.properties",
				"DB.url=",
				null,
				"DB.url="+url);
		//
		// DB.user=<user>
		//
		replace(webInfDir, "jftjx.properties",
				"DB.user=",
				null,
				"DB.user="+jpf.get("db", "uid"));
		//
		// DB.passwd=<password>
		//
		replace(webInfDir, "jftjx.properties",
				"DB.passwd=",
				null,
				"DB.passwd="+jpf.get("db", "pass"));
		//
		// DIR.data=C\:/webedi/jft/data
		//
		String dirData = jpf.get("dir", "data");
		if(dirData != null) {
			// Forward slashes avoid the backslash escaping of properties files. A missing value is
			// written as the text "null".
			dirData = dirData.replace("\\", "/");
		}
		replace(webInfDir, "jftjx.properties",
				"DIR.data=",
				null,
				"DIR.data="+dirData);	
		//
		// service.url=http://localhost:xxxx/wsjft/
		//
		String sTomcatPort = jpf.get("vic.aom.tomcat.port").toString();
		String wsjftUrl = "http://localhost:"+sTomcatPort+"/wsjft/";	
		replace(webInfDir, "jftjx.properties",
				"service.url=",
				null,
				"service.url="+wsjftUrl);
	}

	/**
	 * Configure web.xml.
	 * @param  webInfDir  webInfDir
	 */
	private void configureWebXml(File webInfDir) {
		File f = new File(webInfDir, "web.xml");
		if(!f.exists()) {
			log("web.xml does not found.");
			return;
		}
		File wk = new File(webInfDir, "web.xml.wk");
		File l4j = new File(webInfDir, "log4j.xml");
		File prop = new File(webInfDir, "jftjx.properties");
		File JXdir = new File(webInfDir, "jx");
		//
		// Creating new web.xml
		//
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
			boolean findLog4j = true;
			boolean isLog4j = false;
			boolean findProperties = true;
			boolean isProperties = false;
			boolean findJX = true;
			boolean isJX = false;
			String line = null;
			String LS = System.getProperty("line.separator");
			//
			// Search keywords and lines to inject, and create web.xml.
			//
			while((line = br.readLine()) != null) {
				int len = line.length();
				//
				// Only while some target is still to be found and the line is not empty.
				//
				if((findLog4j || findProperties || findJX) && len!=0) {
					//
					// No target detected yet: look for one.
					//
					if(isLog4j==false && isProperties==false && isJX==false) {
						//
						// Detect upcoming target line(log4j) by keyword.
						//
						if(findLog4j) {
							isLog4j = (line.indexOf("Log4j.config") > -1);
						}
						//
						// Detect upcoming target line(jftjx.properties) by keyword.
						//
						if(findProperties && (isLog4j==false)) {
							isProperties = (line.indexOf("<param-name>properties<") > -1);
						}
						//
						// Detect upcoming target line(jx) by keyword.
						//
						if(findJX && (isLog4j==false) && (isProperties==false)) {
							isJX = (line.indexOf("JX.config") > -1);
						}
					}
					//
					// A target was detected: replace its value.
					//
					else {
						//
						// Search the line which has keyword and inject proper lines
						// like config file's path.
						//
						int pos = line.indexOf("<param-value>");
						// Lines between the keyword line and the first <param-value> line pass
						// through unchanged. Anything after <param-value> on that line is dropped
						// and rebuilt, so the value and its closing tag must share that line.
						if(pos > -1) {
							StringBuffer sb = new StringBuffer();
							sb.append(line.substring(0, pos));
							sb.append("<param-value>");
							String path = null;
							//
							// In case of isLog4j==true
							//
							if(isLog4j) {
								path = l4j.getCanonicalPath();
							}
							//
							// In case of isProperties==true
							//
							else if(isProperties) {
								path = prop.getCanonicalPath();
							}
							//
							// Else in case of JX==true
							//
							else {
								path = JXdir.getCanonicalPath();
							}
							for(;path.indexOf("\\") > -1;) {
								path = path.replace('\\', '/');
							}
							//
							// Edit string to create line. 
							//
							sb.append(path);
							sb.append("</param-value>");
							line = new String(sb);
							//
							// Mark the handled target as done.
							//
							if(isLog4j) {
								isLog4j = false;
								findLog4j = false;
							}
							else if(isProperties) {
								isProperties = false;
								findProperties = false;
							}
							else {
								isJX = false;
								findJX = false;
							}
						}
					}
				}
				//
				// Write each line to new web.xml
				//
				fos.write((line+LS).getBytes("UTF-8"));
			}
			fos.flush();
		}
		catch(Exception ex) {
			log("Create new web.xml failed.", ex);
			isOK = false;
		}
		finally {
			//
			// Close all streams.
			//
			if(br != null) { try { br.close(); } catch(Exception ex) {} }
			if(isr != null) { try { isr.close(); } catch(Exception ex) {} }
			if(fis != null) { try { fis.close(); } catch(Exception ex) {} }
			if(fos != null) { try { fos.close(); } catch(Exception ex) {} }
		}
		//
		// Replace the old file with the created one.
		//
		if(isOK) {
			//
			// If web.xml deletion failed
			//
			if(!f.delete()) {
				log("Delete old web.xml failed.");
			}
			//
			// If renaming the work file failed
			//
			else if(!wk.renameTo(f)) {
				log("Switch web.xml failed.");
			}
		}
		//
		// Editing the file failed.
		//
		else {
			// On failure only the work file is removed, and the original web.xml is left as it
			// was.
			wk.delete();
		}
	}

	/**
	 * Configure log4j.xml.
	 * @param  webInfDir  webInfDir
	 * @param  tomcatDir  tomcatDir
	 */
	private void configureLog4J(File webInfDir, File tomcatDir) {
		File f = new File(webInfDir, "log4j.xml");
		if(!f.exists()) {
			log("log4j.xml does not found.");
			return;
		}
		File wk = new File(webInfDir, "log4j.xml.wk");
		//
		// Creating new log4j.xml
		//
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
			//
			// Search keywords and lines to inject, and create log4j.xml.
			//
			while((line = br.readLine()) != null) {
				//
				// <param name="File"
				//
				int fPos = line.indexOf("<param name=\"File\"");
				// The File parameter is checked first, so a line that also names RmiURL or
				// UserName is handled only as File. The rest of a matched line after the tag is
				// discarded.
				if(fPos > -1) {
					File logs = new File(tomcatDir, "logs");
					// For example, a name of "abcjx" gives <tomcat>/logs/abcjx.log.
					File log = new File(logs, name + ".log");
					String path = log.getCanonicalPath();
					for(;path.indexOf("\\") > -1;) {
						path = path.replace('\\', '/');
					}
					StringBuffer sb = new StringBuffer();
					sb.append(line.substring(0, fPos));
					sb.append("<param name=\"File\" value=\"");
					sb.append(path);
					sb.append("\"/>");
					line = new String(sb);
				}
				else {
					//
					// <param name="RmiURL"
					//
					int rPos = line.indexOf("<param name=\"RmiURL\"");
					if(rPos > -1) {
						StringBuffer sb = new StringBuffer();
						sb.append(line.substring(0, rPos));
						sb.append("<param name=\"RmiURL\" value=\"");
						sb.append(jpf.get("log", "url"));
						sb.append("\"/>");
						line = new String(sb);
					}
					else {
						//
						// <param name="UserName"
						//
						int uPos = line.indexOf("<param name=\"UserName\"");
						if(uPos > -1) {
							StringBuffer sb = new StringBuffer();
							sb.append(line.substring(0, uPos));
							sb.append("<param name=\"UserName\" value=\"");
							sb.append(name);
							sb.append("\"/>");
							line = new String(sb);
						}
					}
				}
				//
				// Write each line to new log4j.xml
				//
				fos.write((line+LS).getBytes());
			}
			fos.flush();
		}
		catch(Exception ex) {
			log("Create new log4j.xml failed.", ex);
			isOK = false;
		}
		finally {
			//
			// Close all streams.
			//
			if(br != null) { try { br.close(); } catch(Exception ex) {} }
			if(isr != null) { try { isr.close(); } catch(Exception ex) {} }
			if(fis != null) { try { fis.close(); } catch(Exception ex) {} }
			if(fos != null) { try { fos.close(); } catch(Exception ex) {} }
		}
		//
		// Replace the old file with the created one.
		//
		if(isOK) {
			//
			// If log4j.xml deletion failed
			//
			if(!f.delete()) {
				log("Delete old log4j.xml failed.");
			}
			//
			// If renaming the work file failed
			//
			else if(!wk.renameTo(f)) {
				log("Switch log4j.xml failed.");
			}
		}
		else {
			wk.delete();
		}
	}

	/**
	 * Configure lib directory.
	 * @param webInfDir webInfDir
	 */
	private void configureEnv(File webInfDir) {
		File lib = new File(webInfDir, "lib");
		if(!lib.exists()) {
			log("lib directory does not found.");
			if(!lib.mkdir()) {
				log("lib directory can not create.");
				return;
			}
		}
		File jplanLib = new File(jpf.get("vic.aom.dir.lib").toString());
		copy(new File(jplanLib, "vic.jar"), lib, true);
	}
	
	/**
	 * Configure axis2.xml
	 * @param axis2confDir /WEB-INF/conf
	 */
	
	private void configureAxis2ConfXml(File axis2confDir) {
		File f = new File(axis2confDir, "axis2.xml");
		if(!f.exists()) {
			log("axis2.xml does not found.");
			return;
		}
		File wk = new File(axis2confDir, "axis2.xml.wk");
		Path pathParent = FileSystems.getDefault().getPath(axis2confDir.getPath()).getParent();
		// The work directory is a sibling of the conf directory; for WEB-INF/conf it is
		// WEB-INF/work.
		Path wkPath = FileSystems.getDefault().getPath(pathParent.toString(), "work");
		try {
			if(Files.notExists(wkPath)) Files.createDirectory(wkPath);
		} catch (IOException e1) {
			e1.printStackTrace();
			log("creating work directory failed.");
			return;
		}
		//
		// Creating new axis2.xml
		//
		boolean isOK = true;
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
			//
			// Search keywords and lines to inject, and create axis2.xml.
			//
			while((line = br.readLine()) != null) {
				int len = line.length();
				if(gotTargetLine && len != 0) {
					//<parameter name="sizeThreshold" locked="false">4000</parameter> 
					if(line.contains("sizeThreshold")) {
						gotTargetLine = false;
						hasDone = true;
						line = line.replace("parameter--", "parameter");
					}
					else if(line.contains("attachmentDIR")) {
						String sTmpDir = System.getProperty("java.io.tmpdir");
						if(sTmpDir.charAt(sTmpDir.length() - 1) == File.separatorChar) {
							sTmpDir = sTmpDir.substring(0, sTmpDir.length() - 1);
						}
						// Backslashes are doubled because replaceAll treats them as escapes in the
						// replacement. The greedy pattern replaces everything from the first '>'
						// to the last '<'.
						line = line.replaceAll(">.*<",">" + wkPath.toString().replace("\\", "\\\\") + "<");
					}
				}
				else if(!hasDone && line.contains("parameter name=\"cacheAttachments")) {
					line = line.replace("!--parameter", "parameter");
					gotTargetLine = true;
				}
				//
				// Write each line to new axis2.xml
				//
				fos.write((line+LS).getBytes());
			}
			fos.flush();
		}
		catch(Exception ex) {
			log("Create new axis2.xml failed.", ex);
			isOK = false;
		}
		finally {
			//
			// Close all streams.
			//
			if(br != null) { try { br.close(); } catch(Exception ex) {} }
			if(isr != null) { try { isr.close(); } catch(Exception ex) {} }
			if(fis != null) { try { fis.close(); } catch(Exception ex) {} }
			if(fos != null) { try { fos.close(); } catch(Exception ex) {} }
		}
		//
		// Replace the old file with the created one.
		//
		if(isOK) {
			//
			// If axis2.xml deletion failed
			//
			if(!f.delete()) {
				log("Delete old axis2.xml failed.");
			}
			//
			// If renaming the work file failed
			//
			else if(!wk.renameTo(f)) {
				log("Switch axis2.xml failed.");
			}
		}
		else {
			wk.delete();
		}
	}
}
