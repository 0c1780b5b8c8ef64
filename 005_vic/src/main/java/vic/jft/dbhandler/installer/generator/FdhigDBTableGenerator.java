/*
 * Generates one _DBTable Java source per ".xml" entry in dbInfoDir by translating it with
 * db-table.xsl. Directories, names without ".xml" and files whose output exists and is at least as
 * new are skipped, and serviceName is set before each translation.
 */
package vic.jft.dbhandler.installer.generator;

import java.io.File;

import vic.jft.dbhandler.installer.FdhiSetup;

public class FdhigDBTableGenerator extends FdhigGenerator {

  public FdhigDBTableGenerator() {}

  public void create(String targetDir, String dbInfoDir, String serviceName) {
    String[] list = new File(dbInfoDir).list();
    if(list == null)
      return;

    for(int i = 0; i < list.length; i++) {
      // Entries without ".xml" are skipped, as in FdhigQueryGenerator.
      int extendPos = list[i].lastIndexOf(".xml");
      String xmlFileName = dbInfoDir + list[i];
      if(extendPos < 0 || new File(xmlFileName).isDirectory())
        continue;
      // For "T_USER.xml" the output is targetDir + "T_USER_DBTable.java"; the name is cut at the
      // last ".xml".
      String javaFileName = targetDir +
        list[i].substring(0,extendPos) + "_DBTable.java";

      // check if file is modified
      if(!isModified(xmlFileName,javaFileName))
        continue;

      FdhiSetup.log("***** TRANSLATE *****");
      FdhiSetup.log("XML = " + xmlFileName);
      FdhiSetup.log("JAVA = " + javaFileName);
      FdhiSetup.log("");
      FdhiSetup.setTranslateProperty("serviceName",serviceName);
      FdhiSetup.translate(xmlFileName,"vic/jft/dbhandler/installer/generator/db-table.xsl",javaFileName);
    }
  }

}
