package vic.jft.dbhandler.installer.generator;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vic.jft.dbhandler.installer.FdhiSetup;

public class FdhigExporterGenerator extends FdhigAbstractPorterGenerator {

  private NodeList mapList        = null;  
  /**
   * Column elements of the current DB schema; getIdentifier searches them to pick a Java type.
   */
  private NodeList columnList     = null;
  /**
   * Column elements of the current file schema; createMap writes code for them in document order.
   */
  private NodeList fileColumnList = null;
  /**
   * Text of the map's filler element, or null; setFiller uses it to choose between zero bytes and
   * repeated characters.
   */
  private String   fillerChar     = null;

  public FdhigExporterGenerator() {}

  public void create(String targetDir, String serviceDir, String serviceName) {

    // A missing exporter directory returns at once; an empty one skips the loop.
    String[] list = new File(serviceDir + "map/exporter/").list();
    if(list == null)
      return;


    for(int i = 0; i < list.length; i++) {
      int extendPos = list[i].lastIndexOf(".xml");
      int separatePos = list[i].lastIndexOf("$_$");

      // For "ORDER$_$T_ORDER.xml", file is "ORDER", db is the text between "$_$"+3 and ".xml",
      // "T_ORDER", and the output is ORDER_T_ORDER_Exporter.java.
      String file = list[i].substring(0,separatePos);
      String db = list[i].substring(separatePos + 3,extendPos);

      String xmlFileName, javaFileName, fileName, dbName; 
      xmlFileName = serviceDir + "map/exporter/" + list[i];
      javaFileName = targetDir +
        file + "_" + db + "_Exporter.java";
      fileName = serviceDir + "file_schema/" + file + ".xml";
      // isModified throws RuntimeException if the map or either schema file is missing; otherwise
      // the map is skipped only when all three are older than an existing output.
      dbName = serviceDir + "db_schema/" + db + ".xml";
      // check if file is modified
      if(!isModified(xmlFileName,javaFileName)
        && !isModified(fileName,javaFileName)
        && !isModified(dbName,javaFileName))
        continue;

      FdhiSetup.log("***** TRANSLATE *****");
      FdhiSetup.log("XML = " + xmlFileName);
      FdhiSetup.log("JAVA = " + javaFileName);
      FdhiSetup.log("");


      // Built from the same substring as db, so this path equals dbName.
      Document       dbDoc        = FdhiSetup.load(
        serviceDir + "db_schema/" 
          + list[i].substring(separatePos + 3,extendPos) 
          + ".xml"
      );

      Element dbRoot = dbDoc.getDocumentElement();
      columnList = dbRoot.getElementsByTagName("column");

      Document fDoc = FdhiSetup.load(
          serviceDir + "file_schema/" 
          + list[i].substring(0,separatePos) 
          + ".xml"
      );

      Element fileRoot = fDoc.getDocumentElement();
      fileColumnList = fileRoot.getElementsByTagName("column");

      Document       document          = FdhiSetup.load(xmlFileName);
      Element        root              = document.getDocumentElement();
      mapList          = root.getElementsByTagName("map");

      // Reset to null when absent, so one map's filler never carries into the next.
      NodeList fList = root.getElementsByTagName("filler");
      Node     fNode = FdhiSetup.getFirstChild(fList);
      if(fNode != null)
        fillerChar = fNode.getNodeValue();
      else
        fillerChar = null;

      // The four-argument create is inherited from FdhigAbstractPorterGenerator; "exporter" is
      // passed as its last argument.
      create(document,javaFileName,serviceName,"exporter");
    }
  }

  @Override
  public void createPorter(Element root) throws IOException {
    // from gives the prefix of the DB-side class names and to the file-side prefix; select is the
    // optional query text for selectData.
    Node from = FdhiSetup.getFirstChild(root.getElementsByTagName("from"));
    Node to = FdhiSetup.getFirstChild(root.getElementsByTagName("to"));
    Node select = FdhiSetup.getFirstChild(root.getElementsByTagName("select"));    

    write("\t/**\n");
    write("\t *Export fixed length record from DB.\n");
    write("\t *@param properties DBHandle properties\n");
    write("\t *@return Exported record\n");
    write("\t *@exception JftTableException Failed to exporting\n");
    write("\t *@exception JftFileException Failed to process record\n");
    write("\t *@exception JFTDBHandlerException Failed to mapping\n");
    write("\t */\n");
    write("\tpublic byte[] exportData(FdhDBhandleProperties properties)\n");
    write("\t\t\tthrows JFTTableException,JftFileException,JFTDBHandlerException {\n");

    // With to "ORDER" this writes "ORDER_FileInfo fInfo = (ORDER_FileInfo)fileInfo;"; without to,
    // only the suffixes are written.
    if (to != null)
      write("\t\t" + to.getNodeValue());
    write("_FileInfo" 
      + " fInfo = (");
    if(to != null)
      write(to.getNodeValue());
    write("_FileInfo" + ")fileInfo;\n");

    if(from != null)
      write("\t\t" + from.getNodeValue());
    write("_DBInfo" + " dInfo = (");
    if(from != null)
      write(from.getNodeValue());
    write("_DBInfo" + ")dbInfo;\n");

    // The generated method returns null when dbInfo was null on entry; otherwise it moves dbInfo
    // to the next record.
    write("\t\tif ( dInfo == null ) return null;\n");

    write("\t\t// select next record\n");
    write("\t\ttry {\n");
    write("\t\t\tdbInfo =\n");
    write("\t\t\t\t(FdhDBInfo)((");
    if(from != null)
      write(from.getNodeValue());
    write("_DBTable");
    write(")dbTable).getRecordNext(\n");
    // The mapping below reads dInfo, the record held before this fetch, so each call exports the
    // current record and then advances; fetch failures become JFTTableException.
    write("\t\t\t\t\"" + "selectDBHandle_forUpdate" + "\");\n");
    write("\t\t} catch(Exception ex) {\n");
    write("\t\t\tthrow new JFTTableException(ex,ex.getMessage());\n");
    write("\t\t}\n\n");

    write("\t\tString dbData = null;\n\n");
    write("\t\ttry {\n");
    // Any exception in the mapping code becomes JFTDBHandlerException with
    // FdhStatus.ENCODING_ERROR.
    createMap(root);
    write("\t\t} catch(Exception ex) {\n");
    write("\t\t\tthrow new JFTDBHandlerException(\n");
    write("\t\t\t\tFdhStatus.ENCODING_ERROR,ex,ex.getMessage());\n");
    write("\t\t}\n\n");
    write("\t\treturn fInfo.getData();\n");

    write("\t}\n\n");

    write("\t/**\n");
    write("\t *Select record.\n");
    write("\t *@param properties DBHandle properties\n");
    write("\t *@exception JftTableException Failed to exporting\n");
    write("\t */\n");
    write("\tpublic void selectData(FdhDBhandleProperties properties)\n");
    write("\t\t\t\t\t\t\t\t\t\t\t\t\tthrows JFTTableException {\n");
    // selectData passes the select text as a string literal, or null when select is absent or its
    // value is null.
    write("\t\tdbInfo = (FdhDBInfo)dbTable.select(");
    if (select != null && select.getNodeValue() != null) {
      write("\"");
      write(select.getNodeValue());
      write("\"");
    } else {
      write("null");
    }
    write(",null,true);\n");
    write("\t}\n\n");
  }

  private void createMap(Element root) throws IOException {
    // A local list taken from the given root, shadowing the field.
    NodeList mapList = root.getElementsByTagName("map");

    // Looping over file columns first makes the output follow the file schema's order, not the
    // map's.
    for(int i = 0; i < fileColumnList.getLength(); i++) {
      boolean doMap = false;
      Element column = (Element)FdhiSetup.getNode(fileColumnList,i);
      NodeList idList = column.getElementsByTagName("column-id");
      String columnId = null;
      Node clmNode = FdhiSetup.getFirstChild(idList);    
      if(clmNode != null)
        columnId = clmNode.getNodeValue();

      // Every map whose to equals this column id is written, so duplicate maps give repeated
      // statements.
      for(int j = 0; j < mapList.getLength(); j++) {
        Element map = (Element)FdhiSetup.getNode(mapList,j);
        NodeList toList = map.getElementsByTagName("to");
        String toValue = null;
        Node toNode = FdhiSetup.getFirstChild(toList);
        if(toNode != null)
          toValue = toNode.getNodeValue();

        if(columnId.equals(toValue)) {
          NodeList fromList = map.getElementsByTagName("from");
          Node fromNode = FdhiSetup.getFirstChild(fromList);
          // A map without from writes a constant: for column CODE, "byte[] CODE_KEY =
          // convertBytes("<key>");" then fInfo.setCODE( CODE_KEY ); the key comes from the first
          // key element anywhere under root, not from this map.
          if(fromNode == null) {
            write("\t\t\tbyte[] " + columnId);
            write("_KEY = convertBytes(\"");

            NodeList keyList = root.getElementsByTagName("key");
            String keyValue = null;
            Node keyNode = FdhiSetup.getFirstChild(keyList);    
            try {
              if(keyNode != null)
                keyValue = keyNode.getNodeValue();
            } catch(Exception ex) {
              throw new RuntimeException("key setting does not found.column=" + columnId);
            }
            write(keyValue);
            write("\");\n");

            write("\t\t\tfInfo.set" + columnId + "( ");
            write(columnId + "_KEY );\n\n");

          } else {

            String fromValue = null;
            if(fromNode != null)
              fromValue = fromNode.getNodeValue();

            // The DB column's type types a local named toValue+fromValue, e.g. to AMT and from
            // PRICE with length 7 give "int AMTPRICE = dInfo.getPRICE();".
            String identifier = getIdentifier(fromValue);

            write("\t\t\t" + identifier + " " + toValue + fromValue);
            write(" = dInfo.get");
            write(fromValue + "();\n");
            createDetail(identifier,fromValue,toValue,map);
          }
          doMap = true;
        }
      }

      // Unmapped columns are padded only when they declare column-bytes; otherwise no code is
      // written for them.
      if(!doMap) {
        Node clmBNode = FdhiSetup.getFirstChild(column.getElementsByTagName("column-bytes"));
        if(clmBNode != null)
          setFiller(columnId,clmBNode.getNodeValue());
      }
    }
  }

  private void setFiller(String columnId, String columnBytes) throws IOException {
    // Without a filler character, the generated code builds a zero-filled array sized at run time
    // by fInfo.get<id>_LEN().
    if(fillerChar == null) {
      write("\t\t\tbyte[] " + columnId + "_FILLER = new byte[fInfo.get");
      write(columnId + "_LEN()];\n");
      write("\t\t\tfor ( int i = 0; i < " + columnId);
      write("_FILLER.length; i++ ) {\n");
      write("\t\t\t\t" + columnId + "_FILLER[i] = (byte)0x00;\n");
      write("\t\t\t}\n");
    } else {

      // With a filler, padding is fixed at generation time: columnBytes 3 and filler "*" give
      // convertBytes("***"); a non-numeric columnBytes throws NumberFormatException.
      int bytes = Integer.parseInt(columnBytes);
      StringBuffer sb = new StringBuffer();
      for(int i = 0; i < bytes; i++) {
        sb.append(fillerChar);
      }

      write("\t\t\tbyte[] " + columnId + "_FILLER = convertBytes(\"");
      write(sb.toString() + "\");\n");
    }

    write("\t\t\tfInfo.set" + columnId + "( " + columnId + "_FILLER );\n\n");
  }

  private void createDetail(String identifier, String fromValue, String toValue, Element map) throws IOException {
    FdhiSetup.debug("createDetail(): fromValue=" + fromValue + " , toValue=" + toValue);
    Element detail = (Element)FdhiSetup.getNode(map.getElementsByTagName("detail"));

    // First records whether a perform assigned dbData, then, after the reset, whether an append
    // already set the column.
    boolean changed = false;
    if(detail != null) {
      NodeList performList = detail.getElementsByTagName("perform");
      // convert and valueResolve end this scan; sign does not, so a later convert or valueResolve
      // writes another assignment that replaces the sign text.
      for(int i = 0; i < performList.getLength(); i++) {
        Element perform = (Element)FdhiSetup.getNode(performList,i);
        String performId = perform.getAttribute("id");
        if("convert".equals(performId)) {
          changed = true;
          Node cFrom = FdhiSetup.getFirstChild(perform.getElementsByTagName("from"));
          Node cTo = FdhiSetup.getFirstChild(perform.getElementsByTagName("to"));
          // With to AMT, from PRICE, converting '-' to ' ' this writes dbData =
          // convert(AMTPRICE,(char)'-',(char)' ');
          write("\t\t\t" + "dbData" + " = ");
          write("convert"
              + "(" + toValue + fromValue);
          write(",(char)'");
          if(cFrom != null)
            write(cFrom.getNodeValue());
          write("',(char)'");
          if(cTo != null)
            write(cTo.getNodeValue());
          write("');\n");
          break;
        } else if("valueResolve".equals(performId)) {
          changed = true;
          Node number = FdhiSetup.getFirstChild(perform.getElementsByTagName("number"));
          Node decimal = FdhiSetup.getFirstChild(perform.getElementsByTagName("decimal"));
          write("\t\t\t" + "dbData" + " = ");
          write("valueResolve"
              + "(Math.abs(" + toValue + fromValue);
          write("),");
          if(number != null) {
            write(number.getNodeValue());
          }
          write(",");
          if(decimal != null) {
            write(decimal.getNodeValue());
          }
          write(");\n");
          break;
        } else if("sign".equals(performId)) {
          changed = true;
          Node plus = FdhiSetup.getFirstChild(perform.getElementsByTagName("plus"));
          Node minus = FdhiSetup.getFirstChild(perform.getElementsByTagName("minus"));
          write("\t\t\t" + "dbData" + " = ");
          // Writes the minus text for negative values and the plus text otherwise, e.g. (AMTPRICE
          // < 0) ? "-" : "+".
          write("(" + toValue + fromValue);
          write(" < 0) ? \"");
          if(minus != null)
            write(minus.getNodeValue());
          write("\" : \"");
          if(plus != null)
            write(plus.getNodeValue());
          write("\";\n");
        }
      }
      // When no perform assigned dbData, String values are used as they are and numeric ones
      // become the string of their absolute value.
      if(!changed) {
        write("\t\t\t" + "dbData" + " = ");
        if("String".equals(identifier)) {
          write(toValue + fromValue + ";\n");
        } else {
          write("String.valueOf(Math.abs(" + toValue + fromValue + "));\n");
        }
      }
      // Reset so the second pass records only whether an append set the column.
      changed = false;

      FdhiSetup.debug("performList.getLength() = " +  performList.getLength());
      for(int j = 0; j < performList.getLength(); j++) {
        Element perform = (Element)FdhiSetup.getNode(performList,j);
        String performId = perform.getAttribute("id");
        String performValue = null;

        // The j-th perform's value from getFirstChild, quoted as a string literal, or the literal
        // null when absent; it becomes the last argument of appendPrefix or appendSuffix.
        Node node = FdhiSetup.getFirstChild(performList,j);
        if(node == null)
          performValue = "null";
        else
          performValue = "\"" + node.getNodeValue() + "\"";
        FdhiSetup.debug("performId=" + performId + " , performValue=" + performValue);

        // Each append writes its own set call, passing dbData, the column's _LEN() getter and
        // performValue.
        if("prefixAppend".equals(performId)) {
          changed = true;
          write("\t\t\tfInfo.set" + toValue + "(\n");
          write("\t\t\t\t" + "appendPrefix");
          write("(" + "dbData" + ",fInfo.get");
          write(toValue + "_LEN" + "()," + performValue + ") );\n\n");
        } else if("suffixAppend".equals(performId)) {
          changed = true;
          write("\t\t\tfInfo.set" + toValue + "(\n");
          write("\t\t\t\t" + "appendSuffix");
          write("(" + "dbData" + ",fInfo.get");
          write(toValue + "_LEN" + "()," + performValue + ") );\n\n");
        }
      }
    } else {
      // Without a detail element, dbData is built the same way as when no perform applied.
      write("\t\t\t" + "dbData" + " = ");
      if("String".equals(identifier)) {
        write(toValue + fromValue + ";\n");
      } else {
        write("String.valueOf(Math.abs(" + toValue + fromValue + "));\n");
      }
    }

    // The default convertBytes set is written unless an append already set the column.
    if(!changed) {
      write("\t\t\tfInfo.set" + toValue + "( " + "convertBytes");
      write("(" + "dbData" + ") );\n\n");
    }
  }

  private String getIdentifier(String from) {
    // Linear search of the DB columns; the first whose column-id equals from decides the type.
    for(int i = 0; i < columnList.getLength(); i++) {
      Element column = (Element)FdhiSetup.getNode(columnList,i);
      NodeList list = column.getElementsByTagName("column-id");
      Node clmNode = FdhiSetup.getFirstChild(list);    

      if(clmNode != null && from.equals(clmNode.getNodeValue())) {
        NodeList typeList = column.getElementsByTagName("column-type");
        String type = null;
        Node clmTypeNode = FdhiSetup.getFirstChild(typeList);
        if(clmTypeNode != null)
          type = clmTypeNode.getNodeValue();

        // NUMBER and INTEGER depend on column-length: 10 gives long, 9 gives int, since every
        // 9-digit value fits in an int; DOUBLE gives double and any other type gives String.
        if("NUMBER".equals(type) 
          || "INTEGER".equals(type)) {

          NodeList lenList = column.getElementsByTagName("column-length");
          String len = null;
          Node clmLenNode = FdhiSetup.getFirstChild(lenList);
          if(clmLenNode != null)
            len = clmLenNode.getNodeValue();

          // column-length must be present and numeric, otherwise parseInt throws
          // NumberFormatException.
          if(Integer.parseInt(len) > 9) {
            return "long";
          } else {
            return "int";
          }
        } else if("DOUBLE".equals(type)) {
          return "double";
        } else
          return "String";
      }
    }
    // If no DB column matches, generation aborts with RuntimeException naming the column.
    throw new RuntimeException("column-id not found in Importer generating.column-id=" + from);
  }

}
