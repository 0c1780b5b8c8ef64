/*
 * Generates four transfer configuration XML files (ExpManage, ExpService, ImpManage, ImpService)
 * for a list of services, using each service's interface definition files. create builds the four
 * empty documents. Then, for each service, it reads that service's encoding pair from
 * custom-env.xml into shared fields and calls the export and import builders, which append entries
 * to the shared documents. The documents are written only after every service has been processed.
 * The export side reads each file under conf/map/exporter, and the import side reads each file
 * under conf/map/importer plus the matching file_schema definition.
 */
package vic.jft.dbhandler.installer.generator;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vic.jft.dbhandler.installer.FdhiSetup;
import vic.jft.resource.FrRes;

/**
 *Setting file generator for transmission destination.
 */
public class FdhigConfGenerator extends FdhigGenerator {

	/**
	 * Documents under construction. Each create call replaces all four, and the private builders
	 * append into them, so the builders depend on create having set them first.
	 */
	private Document	expManage = null;
	private Document	expService = null;

	private Document	impManage = null;
	private Document	impService = null;

	/**
	 * thisEnc comes from importer-encoding and remoteEnc from exporter-encoding. Each is
	 * overwritten only when its element exists, so a service without them keeps the values left by
	 * an earlier service or an earlier create call.
	 */
	private String		remoteEnc = null;
	private String		thisEnc = null;

	/**
	 *Create a sending party configuration file.
	 * @param 	targetDir 	Installation target directory
	 * @param 	confDir 	Interface definition deployment directory
	 * @param 	service 	List of service IDs in an array
	 */
	public void create(String targetDir,String confDir,String service[]) {

		//Create
		expManage = FdhiSetup.createEmptyDocument();
		expManage.appendChild(expManage.createElement("export-manage"));
		expService = FdhiSetup.createEmptyDocument();
		expService.appendChild(expService.createElement("export-services"));

		impManage = FdhiSetup.createEmptyDocument();
		impManage.appendChild(impManage.createElement("import-manage"));
		impService = FdhiSetup.createEmptyDocument();
		impService.appendChild(impService.createElement("import-services"));

		// Paths are joined by plain concatenation, so confDir must end with a separator. For
		// example, confDir "/opt/conf/" and service "sales" give
		// "/opt/conf/sales/conf/custom-env.xml".
		for(int i = 0;i < service.length;i++) {


			//Get the transcoding setting
			Document env = FdhiSetup.load(confDir + service[i] + "/conf/custom-env.xml");
			Element root = env.getDocumentElement();
			Node encNode = FdhiSetup.getFirstChild(root.getElementsByTagName("importer-encoding"));
			// The encodings must be read before the builders run, because both builders decide on
			// Encode/ConvertingEncode from these fields.
			if(encNode != null) {
				thisEnc = encNode.getNodeValue();
			}

			Node cnvNode = FdhiSetup.getFirstChild(root.getElementsByTagName("exporter-encoding"));
			if(cnvNode != null) {
				remoteEnc = cnvNode.getNodeValue();
			}


			//Write setup file
			createExpConf(confDir + service[i] + "/conf/map/exporter/",service[i]);
			// The import side gets the conf directory itself, since createImpConf reads both
			// map/importer and file_schema beneath it.
			createImpConf(confDir + service[i] + "/conf/",service[i]);
		}

		//export system
		FdhiSetup.save(targetDir + "ExpManage.xml",expManage);
		FdhiSetup.save(targetDir + "ExpService.xml",expService);

		//Import system
		FdhiSetup.save(targetDir + "ImpManage.xml",impManage);
		FdhiSetup.save(targetDir + "ImpService.xml",impService);
	}


	/**
	 * Skips the service entirely when it has no exporter map directory, so it then gets no
	 * ExpService or ExpManage entries.
	 */
	private void createExpConf(String dir,String serviceName) {
		if(!new File(dir).exists()) {
			return;
		}

		//ExpService.xml setting creation
		Element expServiceRoot = expService.getDocumentElement();
		// One ExpService service per service, keyed by the plain service name, with a fixed
		// controller class.
		Element cService = expService.createElement("service");
		cService.setAttribute("id",serviceName);
		expServiceRoot.appendChild(cService);
  		Element cCtrl = expService.createElement("controller");
		Element cCtrlClass = expService.createElement("class");
		cCtrlClass.appendChild(expService.createTextNode("vic.jft.dbhandler.FdhSNFExpController"));
		cCtrl.appendChild(cCtrlClass);
		cService.appendChild(cCtrl);

		String list[] = new File(dir).list();
		// One exporter element per file in the directory, in the order File.list returns them,
		// which is not guaranteed to be sorted.
		for(int i = 0;i < list.length;i++) {

			Document document = FdhiSetup.load(dir + list[i]);

			//Write the setup information of the sending receiver.
			createExporter(cService,document.getDocumentElement(),serviceName);

		}

		FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");

		//ExpManage.xml management creation
		Element expManageRoot = expManage.getDocumentElement();
		Element ceService = expManage.createElement("service");
		// Each service gets two ExpManage entries, EXP and DEL followed by the upper-cased service
		// name; for example, "sales" gives "EXPSALES" and "DELSALES".
		ceService.setAttribute("id","EXP" + serviceName.toUpperCase());
		expManageRoot.appendChild(ceService);
		Element ceServiceId = expManage.createElement("service-id");
		ceServiceId.appendChild(expManage.createTextNode(serviceName));
		ceService.appendChild(ceServiceId);

		//Delivery settings
		createHaisin(ceService);

		Element ceSendAo = expManage.createElement("send-ao");
		ceSendAo.appendChild(expManage.createTextNode(fr.getValue("DB_EXPORT_HOOKUP_AONAME")));
		ceService.appendChild(ceSendAo);

		//Encoding conversion when the encodings differ
		if(thisEnc != null && !thisEnc.equals(remoteEnc)) {

			// Export converts from thisEnc to remoteEnc. A null thisEnc, or equal encodings, adds
			// nothing, and createImpConf writes the same pair reversed.
			Element cEncode = expManage.createElement("Encode");
			cEncode.appendChild(expManage.createTextNode(thisEnc));
			ceService.appendChild(cEncode);

			Element cConvEncode = expManage.createElement("ConvertingEncode");
			cConvEncode.appendChild(expManage.createTextNode(remoteEnc));
			ceService.appendChild(cConvEncode);
		}

		//ExpManage.xml Management creation
		Element cdService = expManage.createElement("service");
		cdService.setAttribute("id","DEL" + serviceName.toUpperCase());
		expManageRoot.appendChild(cdService);
		Element cdServiceId = expManage.createElement("service-id");
		cdServiceId.appendChild(expManage.createTextNode(serviceName));
		cdService.appendChild(cdServiceId);

		Element cdSendAo = expManage.createElement("send-ao");
		cdSendAo.appendChild(expManage.createTextNode(fr.getValue("DB_DELETE_HOOKUP_AONAME")));
		cdService.appendChild(cdSendAo);

	}

	/**
	 * Adds one exporter element under cService from an exporter map document. Every child element
	 * is appended even when its source element is missing, leaving it empty or without its id.
	 */
	private void createExporter(Element cService,Element root,String serviceName) {
		Element cExporter = expService.createElement("exporter");
		NodeList keyList = root.getElementsByTagName("key");
		Node keyNode = FdhiSetup.getFirstChild(keyList);
		if(keyNode != null) {
			cExporter.setAttribute("id",keyNode.getNodeValue());
		}
		cService.appendChild(cExporter);
		Element cClass = expService.createElement("class");
		Node toNode = FdhiSetup.getFirstChild(root.getElementsByTagName("to"));
		Node fromNode = FdhiSetup.getFirstChild(root.getElementsByTagName("from"));
		if(toNode != null && fromNode != null) {
			// For example, serviceName "sales", to "ORD" and from "T01" give
			// "vic.jft.dbhandler.sales.exporter.ORD_T01_Exporter". If either to or from is
			// missing, the class element stays empty.
			cClass.appendChild(expService.createTextNode("vic.jft.dbhandler." + serviceName + ".exporter." + toNode.getNodeValue() + "_" + fromNode.getNodeValue() + "_Exporter"));
		}
		cExporter.appendChild(cClass);
		Element cResource = expService.createElement("resource");
		cResource.setAttribute("type","db");
		cExporter.appendChild(cResource);

		//db
		NodeList urlList = root.getElementsByTagName("db-url");
		// Connection values are copied verbatim from db-url, db-user and db-passwd into url, user
		// and password.
		Element cDBUrl = expService.createElement("url");
		Node dbUrlNode = FdhiSetup.getFirstChild(urlList);
		if(dbUrlNode != null) {
			cDBUrl.appendChild(expService.createTextNode(dbUrlNode.getNodeValue()));
		}
		cResource.appendChild(cDBUrl);
		NodeList userList = root.getElementsByTagName("db-user");
		Element cDBUser = expService.createElement("user");
		Node dbUserNode = FdhiSetup.getFirstChild(userList);
		if(dbUserNode != null) {
			cDBUser.appendChild(expService.createTextNode(dbUserNode.getNodeValue()));
		}
		cResource.appendChild(cDBUser);
		NodeList paswdList = root.getElementsByTagName("db-passwd");
		Element cDBPaswd = expService.createElement("password");
		Node dbPaswNode = FdhiSetup.getFirstChild(paswdList);
		if(dbPaswNode != null) {
			cDBPaswd.appendChild(expService.createTextNode(dbPaswNode.getNodeValue()));
		}
		cResource.appendChild(cDBPaswd);
	}

	/**
	 * Appends the haisin block under the EXP entry. All its values are fixed literals, so it is
	 * identical for every service.
	 */
	private void createHaisin(Element ceService) {

		Element haisin = expManage.createElement("haisin");
		ceService.appendChild(haisin);

		Element type = expManage.createElement("Type");
		type.appendChild(expManage.createTextNode("internal"));
		haisin.appendChild(type);

		Element format = expManage.createElement("Format");
		format.appendChild(expManage.createTextNode("normal"));
		haisin.appendChild(format);

		Element recordType = expManage.createElement("RecordType");
		recordType.appendChild(expManage.createTextNode("SNF"));
		haisin.appendChild(recordType);

		Element fileId = expManage.createElement("FileId");
		fileId.appendChild(expManage.createTextNode("vicCH"));
		haisin.appendChild(fileId);

		Element destinationId = expManage.createElement("DestinationId0");
		destinationId.appendChild(expManage.createTextNode("VICTEST"));	//TODO Fixed string
		haisin.appendChild(destinationId);

		Element destinationType = expManage.createElement("DestinationType");
		destinationType.appendChild(expManage.createTextNode("K"));
		haisin.appendChild(destinationType);

		Element action = expManage.createElement("Action");
		action.appendChild(expManage.createTextNode("R"));
		haisin.appendChild(action);
	}

	/**
	 * dir is the service's conf directory and must end with a separator. The service is skipped
	 * when map/importer is absent.
	 */
	private void createImpConf(String dir,String serviceName) {
		if(!new File(dir + "map/importer").exists()) {
			return;
		}

		Element impManageRoot = impManage.getDocumentElement();

		String list[] = new File(dir + "map/importer/").list();

		FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");

		// Each importer map file yields its own ImpService service and two ImpManage services,
		// unlike export, which groups all of a service's files under one ExpService service.
		for(int i = 0;i < list.length;i++) {

			Document document = FdhiSetup.load(dir + "map/importer/" + list[i]);
			Element root = document.getDocumentElement();

			NodeList nameList = root.getElementsByTagName("name");
			Node name = FdhiSetup.getFirstChild(nameList);

			//ImpService
			Element impServiceRoot = impService.getDocumentElement();
			Element cService = impService.createElement("service");
			if(name != null) {
				cService.setAttribute("id",name.getNodeValue());
			}
			impServiceRoot.appendChild(cService);

			//--controller
  			Element cCtrl = impService.createElement("controller");
			Element cCtrlClass = impService.createElement("class");
			// For example, serviceName "sales" gives "vic.jft.dbhandler.sales.sales_Controller";
			// the class is the same for every file of the service.
			cCtrlClass.appendChild(impService.createTextNode("vic.jft.dbhandler." + serviceName + "." + serviceName + "_Controller"));
			cCtrl.appendChild(cCtrlClass);
			cService.appendChild(cCtrl);

			//Write Importer
			createImporter(cService,root,dir,serviceName);

			//ImpManage

			//--create
			Element ciService = impManage.createElement("service");
			NodeList idList = root.getElementsByTagName("id");
			Node id = FdhiSetup.getFirstChild(idList);
			if(id != null) {
				// The attribute name comes from the "value" attribute of the node
				// FdhiSetup.getNode returns for the id list, in the lower case the import AO
				// looks up (unyoid, gmid, id), and its value is the id text.
				ciService.setAttribute(((Element)FdhiSetup.getNode(idList)).getAttribute("value").toLowerCase(),id.getNodeValue());
			}
			impManageRoot.appendChild(ciService);
			Element ciServiceId = impManage.createElement("service-id");
			if(name != null) {
				ciServiceId.appendChild(impManage.createTextNode(name.getNodeValue()));
			}
			ciService.appendChild(ciServiceId);

			//AO name
			Element ciSendAo = impManage.createElement("send-ao");
			ciSendAo.appendChild(impManage.createTextNode(fr.getValue("DB_IMPORT_HOOKUP_AONAME")));
			ciService.appendChild(ciSendAo);

			// This is the reverse of the export pair: incoming data is in remoteEnc and is
			// converted to thisEnc.
			if(thisEnc != null && !thisEnc.equals(remoteEnc)) {
				Element cEncode = impManage.createElement("Encode");
				cEncode.appendChild(impManage.createTextNode(remoteEnc));
				ciService.appendChild(cEncode);

				Element cConvEncode = impManage.createElement("ConvertingEncode");
				cConvEncode.appendChild(impManage.createTextNode(thisEnc));
				ciService.appendChild(cConvEncode);
			}

			//-ImpManage.xml Management creation
			Element cdService = impManage.createElement("service");
			if(id != null) {
				// Unlike the export DEL id, this uses the raw id text without upper-casing; for
				// example, id "u01" gives "DELu01".
				cdService.setAttribute("id","DEL" + id.getNodeValue());	//TODO Fixed string
			}
			impManageRoot.appendChild(cdService);
			Element cdServiceId = impManage.createElement("service-id");
			if(name != null) {
				cdServiceId.appendChild(impManage.createTextNode(name.getNodeValue()));
			}
			cdService.appendChild(cdServiceId);

			Element cdSendAo = impManage.createElement("send-ao");
			cdSendAo.appendChild(impManage.createTextNode(fr.getValue("DB_DELETE_HOOKUP_AONAME")));
			cdService.appendChild(cdSendAo);
		}

	}
	/**
	 * Builds the importer element. Its id is the concatenation of the key attributes of map
	 * entries whose from text equals a column-id in the file schema named by the mapping's from
	 * value.
	 */
	private void createImporter(Element cService,Element root,String dir,String serviceName) {
		Element cImporter = impService.createElement("importer");

		Node from = FdhiSetup.getFirstChild(root.getElementsByTagName("from"));
		Node to = FdhiSetup.getFirstChild(root.getElementsByTagName("to"));

		Document document = null;
		if(from != null) {
			document =FdhiSetup.load(dir + "file_schema/" + from.getNodeValue() + ".xml");
		}

		// The schema's column order, not the map order, decides the order of the key parts.
		NodeList columnList = document.getDocumentElement().getElementsByTagName("column");

		NodeList mapList = root.getElementsByTagName("map");

		String key = "";

		for(int i=0;i<columnList.getLength();i++) {

			Element column = (Element)FdhiSetup.getNode(columnList,i);

			NodeList list = column.getElementsByTagName("column-id");
			String columnId = null;

			Node clmNode = FdhiSetup.getFirstChild(list);
			if(clmNode != null) {
				columnId = clmNode.getNodeValue();
			}

			// Every map is checked for each column. For example, columns C1 then C2, with key maps
			// from C2 key "B" and from C1 key "A", give "AB". A column matched by several key maps
			// contributes each of their keys.
			for(int j=0;j<mapList.getLength();j++) {

				Element mapElement = (Element)FdhiSetup.getNode(mapList,j);

				NodeList fromList = mapElement.getElementsByTagName("from");
				Node mapFromNode = FdhiSetup.getFirstChild(fromList);

				if(mapFromNode != null) {
					if(columnId.equals(mapFromNode.getNodeValue())) {
						String id = mapElement.getAttribute("id");
						if("key".equals(id)) {
							String keyValue = mapElement.getAttribute("key");
							if(keyValue != null && !"".equals(keyValue)) {
								key += keyValue;
							}
						}
					}
				}

			}
		}

		// An empty result means no map with id "key" and a non-empty key attribute matched any
		// schema column.
		if("".equals(key)) {
			throw  new RuntimeException("key is not specified.");
		} else {
			FdhiSetup.debug("key = " + key);
		}
		cImporter.setAttribute("id",key);

		cService.appendChild(cImporter);
		Element cClass = impService.createElement("class");

		if(to != null && from != null) {
			// Built the same way as the exporter class name, for example
			// "vic.jft.dbhandler.sales.importer.ORD_T01_Importer".
			cClass.appendChild(impService.createTextNode("vic.jft.dbhandler." + serviceName + ".importer." + to.getNodeValue() + "_" + from.getNodeValue() + "_Importer"));
		}
		cImporter.appendChild(cClass);
		Element cResource = impService.createElement("resource");
		cResource.setAttribute("type","db");
		cImporter.appendChild(cResource);

		//db
		NodeList urlList = root.getElementsByTagName("db-url");
		Element cDBUrl = impService.createElement("url");
		Node dbUrlNode = FdhiSetup.getFirstChild(urlList);
		if(dbUrlNode != null) {
			cDBUrl.appendChild(impService.createTextNode(dbUrlNode.getNodeValue()));
		}
		cResource.appendChild(cDBUrl);
		NodeList userList = root.getElementsByTagName("db-user");
		Element cDBUser = impService.createElement("user");
		Node dbUserNode = FdhiSetup.getFirstChild(userList);
		if(dbUserNode != null) {
			cDBUser.appendChild(impService.createTextNode(dbUserNode.getNodeValue()));
		}
		cResource.appendChild(cDBUser);
		NodeList paswdList = root.getElementsByTagName("db-passwd");
		Element cDBPaswd = impService.createElement("password");
		Node dbPaswdNode = FdhiSetup.getFirstChild(paswdList);
		if(dbPaswdNode != null) {
			cDBPaswd.appendChild(impService.createTextNode(dbPaswdNode.getNodeValue()));
		}
		cResource.appendChild(cDBPaswd);

	}
}
