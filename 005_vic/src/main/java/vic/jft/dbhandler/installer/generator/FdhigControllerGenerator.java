/*
 * Generates a service's controller Java source by XSL-translating the first entry listed under the
 * service's map/importer directory. The part of that map's name after "$_$" is passed to
 * FdhigSearchFilter to choose a file under file_schema. Translation is skipped unless the map or
 * that schema is newer than the Java output, or the output is missing. Only schemas whose root id
 * is "SNF" are handled: merge elements are added, the importer-encoding from custom-env.xml
 * becomes a translate property, and snf-ctrl.xsl is applied.
 */
package vic.jft.dbhandler.installer.generator;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vic.jft.dbhandler.installer.FdhiSetup;

public class FdhigControllerGenerator extends FdhigGenerator {

  public FdhigControllerGenerator() {}

  public void create(String targetDir, String serviceDir, String serviceName) {

    FdhiSetup.debug("targetDir = " + targetDir);
    FdhiSetup.debug("serviceDir = " + serviceDir);
    FdhiSetup.debug("serviceName = " + serviceName);

    // Paths are joined by plain concatenation, so serviceDir and targetDir must end with a
    // separator; a missing or empty importer directory generates nothing.
    String[] list = new File(serviceDir + "map/importer/").list();
    if(list == null || list.length == 0)
      return;

    // Only list[0] is used, and File.list returns entries in no guaranteed order.
    String xmlFileName = serviceDir + "map/importer/" + list[0];
    FdhiSetup.debug("xmlFileName = " + xmlFileName);
    String javaFileName = targetDir + serviceName + "_Controller.java";
    FdhiSetup.debug("javaFileName = " + javaFileName);

    // For ".../map/importer/A$_$B.xml", indexOf finds "$_$" and +3 points at "B", so fileName1 is
    // "B.xml".
    int startPos = xmlFileName.indexOf("$_$") + 3;
    FdhiSetup.debug("startPos = " + startPos);
    String fileName1 = xmlFileName.substring(startPos,xmlFileName.length());
    FdhiSetup.debug("fileName1 = " + fileName1);

    String fileInfoDir = serviceDir + "file_schema/";
    // If no schema entry matches, indexing [0] throws.
    String fileName = fileInfoDir +
      new File(fileInfoDir).list(new FdhigSearchFilter(fileName1))[0];
    FdhiSetup.debug("fileName = " + fileName);

    // check if file is modified
    if(!isModified(xmlFileName,javaFileName) && !isModified(fileName,javaFileName))
      return;

    Document       fileDoc      = FdhiSetup.load(fileName);
    Element        fileRoot     = fileDoc.getDocumentElement();

    String xslFileName = null;
    // The root id selects the stylesheet; any other id aborts with RuntimeException before
    // translating.
    if ("SNF".equals(fileRoot.getAttribute("id"))) {
      xslFileName = "vic/jft/dbhandler/installer/generator/snf-ctrl.xsl";

      // A list of <merge> elements is added to file information.
      FdhiSetup.addMergeElement(fileRoot);

      Document envDoc = FdhiSetup.load(serviceDir + "custom-env.xml");
      Element envRoot = envDoc.getDocumentElement();
      NodeList nList = null;
      Node node     = null;

      // <importer-encoding>
      nList = envRoot.getElementsByTagName("importer-encoding");
      // When getFirstChild returns null, no encoding property is set here.
      if((node = FdhiSetup.getFirstChild(nList)) != null)
        FdhiSetup.setTranslateProperty("encoding",node.getNodeValue());

    } else {
      throw new RuntimeException("Doesn't support " + fileRoot.getAttribute("id") + " yet !");
    }
    FdhiSetup.log("***** TRANSLATE *****");
    FdhiSetup.log("XML = " + xmlFileName);
    FdhiSetup.log("JAVA = " + javaFileName);
    FdhiSetup.log("");
    FdhiSetup.setTranslateProperty("serviceName",serviceName);
    FdhiSetup.translate(xmlFileName,xslFileName,javaFileName);
  }

}
