/*
 * Runs the installer from one XML configuration that is loaded lazily and cached. start reads
 * class names under "order", builds each one as an FdhiConfigure, then initializes and runs it.
 * setServiceId derives the conf, schema, mapping, importer and exporter directories from "build-*"
 * values and stores them in static fields, so the getters return them only after it has run. load
 * and save use a shared parser, and translate uses a shared translator; each is created on first
 * use. Failures go to error, which prints the message and ends the JVM with status -1.
 */
package vic.jft.dbhandler.installer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import vic.jft.monitor.util.FPurchaseBit;
import vic.jplan.util.SystemManager;
import vic.jplan.xml.AbstractParser;
import vic.jplan.xml.Translator;
import vic.jplan.xml.XalanTranslator;
import vic.jplan.xml.XercesParser;

public class FdhiSetup 
{
/* for loggging */
	public static boolean debugFlag = false;
	
	/**
	 * A Throwable prints its stack trace, and any other object prints its toString to standard
	 * output.
	 */
	public static final void log(Object msg) 
	{
		if (msg instanceof java.lang.Throwable) {
			((Throwable)msg).printStackTrace();
		} else {
			System.out.println(msg.toString());
		}
	}
	
	public static final void error(Object msg) 
	{
		System.out.print("[ERROR] ");
		log(msg);
		System.exit(-1);
	}	
	
	public static final void debug(Object msg) 
	{
		// Prints only when main found "-debug" among its arguments.
		if (!debugFlag) return;
		System.out.print("[DEBUG] ");
		log(msg);
	}
	
/* for parser & translator */
	public static AbstractParser parser = null;
	public static Translator translator = null;
	
/* db-handler.xml */
	private static Document dbHandler = null;

	public static Document getConfigure() 
	{
		// The result is cached only when it is non-null, so a configuration that was not found is
		// looked up again on the next call.
		if (dbHandler == null) 
			dbHandler = load("vic/jft/dbhandler/installer/db-handler.xml");
		return dbHandler;
	}
	
/* for directory */
	private static String confDir = null;
	private static String fileSchemaDir = null;
	private static String dbSchemaDir = null;
	private static String mapDir = null;
	private static String importerDir = null;
	private static String exporterDir = null;
	
	public static String getConfigureDir()
	{
		return FdhiSetup.confDir;
	}
	
	public static String getFileSchemaDir()
	{
		return FdhiSetup.fileSchemaDir;
	}	
	
	public static String getDBSchemaDir()
	{
		return FdhiSetup.dbSchemaDir;
	}
	
	public static String getMappingDir()
	{
		return FdhiSetup.mapDir;
	}
	
	public static String getImporterDir()
	{
		return FdhiSetup.importerDir;
	}
	
	public static String getExporterDir()
	{
		return FdhiSetup.exporterDir;
	}	

	public static void setServiceId(String serviceId) 
	{
		Element doc = FdhiSetup.getConfigure().getDocumentElement();
		
		String build = null;
		NodeList bnodes = doc.getElementsByTagName("build-dir");
		Node bnode = FdhiSetup.getFirstChild(bnodes);
		if (bnode != null) {
			build = bnode.getNodeValue();
		}
		// The build value is joined as it stands and needs a trailing separator. For example,
		// build "/opt/b/" and id "S1" give "/opt/b/S1/conf/".
		FdhiSetup.confDir = build + serviceId + "/conf/";
		
		Node mnode = null;
		
		NodeList mnodes = doc.getElementsByTagName("build-db-schema");
		mnode = FdhiSetup.getFirstChild(mnodes);
		if (mnode != null) {
			FdhiSetup.dbSchemaDir = FdhiSetup.confDir + mnode.getNodeValue();
		}
		
		mnodes = doc.getElementsByTagName("build-file-schema");
		mnode = FdhiSetup.getFirstChild(mnodes);
		if (mnode != null) {
			FdhiSetup.fileSchemaDir = FdhiSetup.confDir + mnode.getNodeValue();
		}

		mnodes = doc.getElementsByTagName("build-mapping");
		mnode = FdhiSetup.getFirstChild(mnodes);
		if (mnode != null) {
			FdhiSetup.mapDir = FdhiSetup.confDir + mnode.getNodeValue();
		}
		
		mnodes = doc.getElementsByTagName("build-importer");
		mnode = FdhiSetup.getFirstChild(mnodes);
		if (mnode != null) {
			// The importer and exporter paths are built on the mapping directory, not the conf
			// directory. For example, mapping "map/" and importer "imp/" give the conf path plus
			// "map/imp/".
			FdhiSetup.importerDir = FdhiSetup.mapDir + mnode.getNodeValue();
		}
		
		mnodes = doc.getElementsByTagName("build-exporter");
		mnode = FdhiSetup.getFirstChild(mnodes);
		if (mnode != null) {
			FdhiSetup.exporterDir = FdhiSetup.mapDir + mnode.getNodeValue();
		}
		
		// mkdir creates one level at a time, so the build directory's parent must already exist.
		File  rootDir = new File(build);
		if (!rootDir.exists()) 
			rootDir.mkdir();
		File  serviceDir = new File(build + serviceId);
		if (!serviceDir.exists()) 
			serviceDir.mkdir();
	}
	
/* for java.io.File */
	public static final Document load(String fileName) 
	{
		if (FdhiSetup.parser == null) {
			FdhiSetup.parser = new XercesParser();
		}
		Document document = null;
		InputStream file = null;
		try {
			URL url = null;
			// The thread's context loader is tried first, and the class's own loader is used only
			// when the context loader is missing.
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			if (cl == null) {
				cl = FdhiSetup.class.getClassLoader();
			}
			int pos = -1;
			// the files of the build directory, which save writes
			if (new File(fileName).isFile()) url = new File(fileName).toURI().toURL();
			// For a name "a/b.xml" with locale "fr", the lookup order is "a/b_fr.xml", then
			// "a/b_en.xml", then "a/b.xml" itself.
			if (url == null && fileName.endsWith(".xml")) {
				pos = fileName.length() - 4;
				String l = SystemManager.getProperty("vic.aom.locale");
				String wkl = fileName.substring(0, pos) + "_" + l + ".xml";
				url = cl.getResource(wkl);
				if (url == null) {
					String wken = fileName.substring(0, pos) + "_en" + ".xml";
					url = cl.getResource(wken);
				}
			}
			if (url == null) {
				url = cl.getResource(fileName);
			}
			if (url == null) {
			  	log(fileName + " not found.");
			  	return null;
		  	}
		
			file = url.openStream();
		  
			InputSource in = new InputSource(file);
			document = FdhiSetup.parser.parse(in);
			file.close();
		} catch (Throwable th) {
			// A file that is not found only logs a message and returns null, but a read or parse
			// failure ends the JVM.
			FdhiSetup.error(th);
		}
		return document;		
	}
	
	public static final void save(String fileName, Document document) 
	{
		// The shared parser is created only by load or createEmptyDocument, so one of them must
		// run before save.
		FileOutputStream file = null;
		try {
			File f = new File(fileName);
			file = new FileOutputStream(f);
			FdhiSetup.parser.serialize(file, document);
			file.close();
		} catch (Throwable th) {
			if (file != null) {
				try {
					file.close();
				} catch (Exception e) {}
			}
			FdhiSetup.error(th);
		}
	}
	
	public static final Document createEmptyDocument() 
	{
		if (FdhiSetup.parser == null) {
			FdhiSetup.parser = new XercesParser();
		}
		return FdhiSetup.parser.createEmptyDocument();
	}
	
/* for translator */
	public static final void setTranslateProperty(String key, String value) 
	{
		if (FdhiSetup.translator == null) {
			FdhiSetup.translator = new XalanTranslator();
		}
		FdhiSetup.translator.setProperty(key, value);
	}
	
	public static final void addMergeElement(Element element) 
	{
		if (FdhiSetup.translator == null) {
			FdhiSetup.translator = new XalanTranslator();
		}
		FdhiSetup.translator.merge(element);
	}	
	
	public static final void translate(String xmlFileName, String xslFileName, String outputFileName)
	{
		if (FdhiSetup.translator == null) {
			FdhiSetup.translator = new XalanTranslator();
		}
		// The transform writes its output straight into outputFileName, replacing any existing
		// file.
		FileWriter writer = null;
		try {
			writer = new FileWriter(outputFileName);
			FdhiSetup.translator.translate(xmlFileName, xslFileName, writer);
			writer.close();
		} catch (Throwable th) {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {}
			}
			FdhiSetup.error(th);
		}
	}	

/* for class module instance */
	public void start() throws Throwable
	{
		// Only the first "order" element is read, and its "entry" texts are run in document order.
		Element doc = FdhiSetup.getConfigure().getDocumentElement();
		NodeList nodes = doc.getElementsByTagName("order");
		NodeList ennodes = ((Element)FdhiSetup.getNode(nodes)).getElementsByTagName("entry");
		int count = ennodes.getLength();
		debug("ENTRY LIST = " + Integer.toString(count));
		for (int i=0; i<count; i++) {
			String val = null;
			Node node = FdhiSetup.getFirstChild(ennodes, i);
			if (node != null) {
				val = node.getNodeValue();
			}
			debug("ENTRY[" + i + "] = " + val);
			
			// The entry text must name a class that extends FdhiConfigure and has an accessible
			// constructor with no arguments.
			FdhiConfigure module = (FdhiConfigure)Class.forName(val).getDeclaredConstructor().newInstance();
			module.initialize();
			// A CANCEL result aborts the setup. Otherwise, a result of 2 at i 0 moves the next run
			// to entry 3.
			int ret = module.start();
			if (ret == FdhiConfigure.CANCEL) {
				error("CONFIGURE ABENDED.");
			}
			// the module's result is the number of following entries to skip
			i += ret;
		}
	}
	
/* for main initializer */ 
	public static void main(String argv[]) 
	{
		// "-debug" enables debug output wherever it appears among the arguments.
		for (int i=0; i<argv.length; i++) {
			if ("-debug".equals(argv[i])) {
				FdhiSetup.debugFlag = true;
				break;
			}
		}
		
		FdhiSetup setup = new FdhiSetup();
		
		// purchase check
		if (!FPurchaseBit.isPurchase(128)) {
			error("Please purchase JFT DBHandler option !");
		}
		
		try {
			setup.start();
		} catch (Throwable th) {
			error(th);
		}
		log("COMPLETE CONFIGURE");
		System.exit(0);		
	}
	
/* for utility */
	public static Node getFirstChild(NodeList nodeList)
	{
		// Returns the first child of item 0, usually its text node, or null when the list is null,
		// empty, or that element has no children.
		if (nodeList ==  null) {
			return null;
		}
		Node node = nodeList.item(0);
		if (node == null) {
			return null;
		}
		return node.getFirstChild();
	}
	
	/**
	 * Works like the single-argument form but uses item number no; an index out of range gives
	 * null.
	 */
	public static Node getFirstChild(NodeList nodeList, int no)
	{
		if (nodeList ==  null) {
			return null;
		}
		Node node = nodeList.item(no);
		if (node == null) {
			return null;
		}
		return node.getFirstChild();
	}
	
	public static Node getNode(NodeList nodeList) 
	{
		if (nodeList == null) {
			return null;
		} 
		return nodeList.item(0);
	}
	
	/**
	 * Returns the element itself rather than its text, for callers that search further inside it.
	 */
	public static Node getNode(NodeList nodeList, int no) 
	{
		if (nodeList == null) {
			return null;
		} 
		return nodeList.item(no);
	}	
}
