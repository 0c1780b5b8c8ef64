/*
 * Generates one _FileInfo Java source per entry in fileInfoDir by translating it with
 * snf-file.xsl. Entries whose Java output exists and is at least as new are skipped before the
 * schema is parsed, and serviceName is set before each translation.
 */
package vic.jft.dbhandler.installer.generator;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vic.jft.dbhandler.installer.FdhiSetup;

public class FdhigFileInfoGenerator extends FdhigGenerator {

  public FdhigFileInfoGenerator() {}

  public void create(String targetDir, String fileInfoDir, String serviceName) {
    String[] list = new File(fileInfoDir).list();
    if(list == null)
      return;

    for(int i = 0; i < list.length; i++) {
      int extendPos = list[i].lastIndexOf(".xml");
      String xmlFileName = fileInfoDir + list[i];
      // Every listed entry is processed; a name without ".xml" makes substring(0,-1) throw.
      String javaFileName = targetDir +
        list[i].substring(0,extendPos) + "_FileInfo.java";

      // check if file is modified
      if(!isModified(xmlFileName,javaFileName))
        continue;


      Document       document     = FdhiSetup.load(xmlFileName);
      Element        root         = document.getDocumentElement();

      String xslFileName = null;
      // The root id chooses the stylesheet, and "SNF" is the only id accepted.
      if ("SNF".equals(root.getAttribute("id"))) {
        xslFileName = "vic/jft/dbhandler/installer/generator/snf-file.xsl";
      } else {
        // The exception ends the loop, so entries listed after an unsupported schema are not
        // generated.
        throw new RuntimeException("Doesn't support " + root.getAttribute("id") + " yet !");
      }
      FdhiSetup.log("***** TRANSLATE *****");
      FdhiSetup.log("XML = " + xmlFileName);
      FdhiSetup.log("JAVA = " + javaFileName);
      FdhiSetup.log("");
      FdhiSetup.setTranslateProperty("serviceName",serviceName);
      FdhiSetup.translate(xmlFileName,xslFileName,javaFileName);
    }
  }

}
