package vic.jft.dbhandler.installer.generator;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vic.jft.dbhandler.installer.FdhiSetup;

/**
 * <p>
 * Importerクラス(JavaBean又はエラーログコードのソースコード)を生成する.<br/>
 * 単位はマッピング情報.<br/>
 * </p>
 * 
 *
 */
public class FdhigImporterGenerator extends FdhigAbstractPorterGenerator {
    
    
    /// <p>Map情報(カレントファイル)</p>
    private NodeList mapList = null;
    /// <p>テーブル情報(カレントファイル)</p>
    private NodeList columnList = null;
    
    /**
     * <p>Importerクラスを生成する.</p>
     * @param targetDir 生成先ディレクトリ
     * @param serviceDir サービス定義ディレクトリ
     * @param serviceName サービス名称
     */
    public void create(String targetDir,String serviceDir,String serviceName) {
        
        // File.list returns null when map/importer is not a listable directory, and then no
        // importer is generated at all.
        String[] list = new File(serviceDir + "map/importer/").list();
        if ( list == null ) {
            return;
        }
        
        for (int i = 0;i < list.length;i++) {
            
            /// <p>DBMapperXML毎</p>
            int extendPos = list[i].lastIndexOf(".xml");
            int separatePos = list[i].lastIndexOf("$_$");
            // Both markers are found with lastIndexOf, so "SALESDB$_$ORDERS.xml" gives db
            // "SALESDB" and file "ORDERS". Entries without a marker are skipped, as is "A.xml$_$",
            // where the separator ends after the extension starts. "A$_$.xml" still passes, with
            // an empty file part, because separatePos + 3 equals extendPos.
            if ( extendPos < 0 || separatePos < 0 || separatePos + 3 > extendPos ) {
                continue;
            }
            String db     = list[i].substring(0,separatePos);
            String file   = list[i].substring(separatePos + 3,extendPos);            
         
            String xmlFileName  = serviceDir + "map/importer/" + list[i];
            // With db "SALESDB" and file "ORDERS" the output is targetDir +
            // "SALESDB_ORDERS_Importer.java". targetDir is joined without a separator, so it must
            // already end with one.
            String javaFileName = targetDir + db + "_" + file + "_Importer.java";
            // The file schema path is used only in the timestamp check below. The DB schema is
            // loaded again further down from the same path as dbName.
            String fileName     = serviceDir + "file_schema/" + file + ".xml";
            String dbName       = serviceDir + "db_schema/" + db + ".xml";
            
            /// <p>最終更新日チェック([Table情報][DBMapper情報][DB情報]のいずれかのファイルが新しい)</p>
            if ( isModified(xmlFileName, javaFileName) ||
                 isModified(fileName, javaFileName) ||
                 isModified(dbName, javaFileName) ) {
                
                // Only regenerated mappings are logged; up-to-date ones are skipped silently.
                FdhiSetup.log("***** TRANSLATE *****");
                FdhiSetup.log("XML = " + xmlFileName);
                FdhiSetup.log("JAVA = " + javaFileName);
                FdhiSetup.log("");
                
                /// <p>カレントドキュメントのDB情報の読み込み転写</p>
                Document dbDoc = FdhiSetup.load(serviceDir + "db_schema/" + list[i].substring(0,separatePos) + ".xml");
                // Kept in a field because getIdentifier reads it while the source is generated. It
                // is replaced for each mapping file, so each importer resolves its column types
                // against its own DB schema. getElementsByTagName collects column elements at any
                // depth.
                columnList = dbDoc.getDocumentElement().getElementsByTagName("column");
                
                /// <p>カレントドキュメントのDBMapper情報の読み込み転写</p>
                Document document = FdhiSetup.load(xmlFileName);
                mapList = document.getDocumentElement().getElementsByTagName("map");
                
                /// <p>ソース自動生成</p>
                create(document, javaFileName ,serviceName,"importer");
            }
        }
    }

    /**
     * <p>FDHXMLのFileタグから読み込み可能ファイルを生成する.</p>
     * @param root ドキュメントのルート要素
     * @throws IOException 入出力エラー
     */
    public void createPorter(Element root) throws IOException {
        
        /// <p>From,To</p>        
        Node from = FdhiSetup.getFirstChild(root.getElementsByTagName("from"));
        // The text of the first from and to elements in document order names the generated info
        // classes. For example, from "ORDERS" and to "SALESDB" give ORDERS_FileInfo and
        // SALESDB_DBInfo.
        Node to   = FdhiSetup.getFirstChild(root.getElementsByTagName("to"));

        /// <p>importerの雛形</p>
        write("\t/**\n"
            + "\t *Import fixed length record to DB.\n"
            + "\t *@param record fixed length record\n"
            + "\t *@param info additional data\n"
            + "\t *@exception JFTTableException Failed to access to DB.\n"
            + "\t *@exception JftFileException Failed to importing.\n"
            + "\t *@exception JFTDBHandlerException Failed to mapping.\n"
            + "\t */\n"
        );
        // The emitted method uses fileInfo, dbInfo and dbTable, which the generated body does not
        // declare itself.
        write("\tpublic void importData(byte[] record,Object info)\n");
        write("\t\t\tthrows JFTTableException,JftFileException,JFTDBHandlerException {\n");
        // When from or to is absent, the type prefix is left out and only "_FileInfo" or "_DBInfo"
        // is written.
        if ( from != null ) {
            write("\t\t" + from.getNodeValue());
        }
        write("_FileInfo fInfo = (");
        if ( from != null ) {
            write(from.getNodeValue());
        }
        write("_FileInfo)fileInfo;\n");
        if ( to != null ) {
            write("\t\t" + to.getNodeValue());
        }
        write("_DBInfo dInfo = (");
        if ( to != null ) {
            write(to.getNodeValue());
        }
        write("_DBInfo)dbInfo;\n");
        
        // The record is handed to fInfo before any generated getter reads from it. b is the
        // scratch buffer that each mapping block reassigns.
        write("\t\tfInfo.setData(record);\n");
        write("\t\tbyte[] b = null;\n\n");
        // Every statement from createMap is written inside this try, so any exception during
        // conversion is rethrown as JFTDBHandlerException with FdhStatus.ENCODING_ERROR.
        write("\t\ttry {\n");
        
        /// <p>MAP部作成</p>
        createMap(root);
        
        write("\t\t} catch(Exception ex) {\n");
        write("\t\t\tthrow new JFTDBHandlerException(\n");
        write("\t\t\t\tFdhStatus.ENCODING_ERROR,ex,ex.getMessage());\n");
        write("\t\t}\n");
        // The insert sits after the catch, so its JFTTableException is not wrapped. An insert
        // count below 1 counts as a failure.
        write("\t\tif ( dbTable.insert(dInfo) < 1 ) {\n");
        write("\t\t\tthrow new JFTTableException(\"Insert failed. \");\n");
        write("\t\t}\n");
        write("\t}\n\n");
    }
    
    /**
     * <p>マッピング情報の作成.</p>
     * @param root ドキュメントのルート要素
     * @throws IOException 入出力エラー
     */
    private void createMap(Element root) throws IOException {

        /// <p>全Map</p>
        NodeList mapList = root.getElementsByTagName("map");
        // Each map element at any depth under root is handled in document order, giving one block
        // of generated statements per mapping.
        for (int i = 0;i < mapList.getLength() ;i++) {
            
            /// <p>Map</p>
            Element map = (Element)FdhiSetup.getNode(mapList,i);

            /// <p>From,To</p>        
            Node from = FdhiSetup.getFirstChild(map.getElementsByTagName("from"));
            String fromValue = null;
            if ( from != null ) {
                fromValue = from.getNodeValue();
            }
            Node to = FdhiSetup.getFirstChild(map.getElementsByTagName("to"));
            // A map without a to value produces no code at all.
            if ( to != null ) {
                String toValue = to.getNodeValue();
                
                // Loads the source field bytes into b. For example, from "Amt" emits b =
                // fInfo.getAmt();, and createDetail then transforms b before converting it.
                write("\t\t\tb = fInfo.get" + fromValue + "();\n");
                createDetail(fromValue,toValue,map);
            }
        }
    }

    /**
     * <p>マッピング情報の詳細情報の作成.</p>
     * @param fromValue マッピング元値
     * @param toValue マッピング先値
     * @param map Map要素
     * @throws IOException 入出力エラー
     */
    private void createDetail(String fromValue,String toValue,Element map) throws IOException {
        
        /// <p>マッピング先値からjavaの変数型を特定</p>
        String identifier = getIdentifier(toValue);

        /// <p>全Perform(1Detail中)</p>
        Element detail = (Element)FdhiSetup.getNode(map.getElementsByTagName("detail"));
        // changed records whether a convert or valueResolve perform has already written the
        // variable declaration. While it stays false, the default CDConverter path below writes
        // it.
        boolean changed = false;
        if ( detail != null ) {
            NodeList performList = detail.getElementsByTagName("perform");
            // Performs are taken in document order. Trims rewrite b and the loop goes on, while
            // the first convert or valueResolve ends the loop with break, so any perform after it
            // is ignored. A sign perform matches no branch here and is used only through
            // searchSign.
            for (int i = 0;i < performList.getLength() ;i++) {
                Element perform = (Element)FdhiSetup.getNode(performList,i);

                /// <p>perform id</p>
                String performId = perform.getAttribute("id");

                /// <p>perform value</p>
                String performValue = null;
                // The perform's first child becomes a quoted Java string literal, or the bare
                // literal null when the perform has no child.
                Node node = FdhiSetup.getFirstChild(performList,i);
                if ( node == null ) {
                    performValue = "null";
                } else {
                    performValue = "\"" + node.getNodeValue() + "\"";
                }

                /// <p>prefixTrim</p>
                if ( "prefixTrim".equals(performId)) {
                    
                    // For example, <perform id="prefixTrim">0</perform> emits b =
                    // trimPrefix(b,"0");.
                    write("\t\t\tb = trimPrefix(b,");
                    write(performValue + ");\n");
                
                /// <p>suffixTrim</p>
                } else if ( "suffixTrim".equals(performId)) {
                    
                    write("\t\t\tb = trimSuffix(b,");
                    write(performValue + ");\n");
                
                /// <p>convert</p>
                } else if ( "convert".equals(performId)) {
                    
                    changed = true;
                    
                    // The first from and to texts inside the convert perform become char literals.
                    // For example, "," and "." emit convert(b,(char)',',(char)'.'), and a missing
                    // one leaves empty quotes.
                    Node cFrom = FdhiSetup.getFirstChild(perform.getElementsByTagName("from"));        
                    Node cTo   = FdhiSetup.getFirstChild(perform.getElementsByTagName("to"));

                    // The variable name joins toValue and fromValue; for example, to "AMOUNT" and
                    // from "Amt" give AMOUNTAmt. The conversion result is always declared as a
                    // String here.
                    write("\t\t\tString " + toValue + fromValue);
                    write(" = convert(b,(char)'");                    
                    if ( cFrom != null ) {
                        write(cFrom.getNodeValue());
                    }
                    write("',(char)'");                    
                    if ( cTo != null ) {
                        write(cTo.getNodeValue());
                    }
                    write("');\n");
                    break;

                /// <p>valueResolve</p>
                } else if ( "valueResolve".equals(performId)) {
                    
                    changed = true;
                    
                    // With a sign perform, the generated code first sets the variable to -1 or 1
                    // by comparing the first byte of the sign field with the minus character, then
                    // multiplies it by the resolved value. For example, sign value SIGN and minus
                    // "-" emit AMOUNTAmt = (fInfo.getSIGN()[0] == (byte)'-') ? -1 : 1; and then
                    // AMOUNTAmt *= ...
                    Element sign = searchSign(detail);
                    if ( sign != null ) {

                        write("\t\t\t" + identifier + " ");
                        write(toValue + fromValue + " = (fInfo.get");
                        Node signNode = FdhiSetup.getFirstChild(sign.getElementsByTagName("value"));
                        if ( signNode != null ) {
                            write(signNode.getNodeValue());
                        }
                        write("()[0] == (byte)'");
                        Node minNode = FdhiSetup.getFirstChild(sign.getElementsByTagName("minus"));
                        if ( minNode != null ) {
                            write(minNode.getNodeValue());
                        }
                        write("') ? -1 : 1;\n");
                        // The statement is left open here; the valueResolve call written next
                        // completes the right-hand side of *=.
                        write("\t\t\t" + toValue + fromValue + " *=\n\t\t\t\t");
                        
                    } else {
                        
                        write("\t\t\t" + identifier + " ");
                        write(toValue + fromValue + " = ");
                    }

                    // The number and decimal texts are copied into the call unquoted, so they must
                    // be valid Java expressions. A missing one leaves an empty argument.
                    write("valueResolve(b,");
                    
                    Node numNode = FdhiSetup.getFirstChild(perform.getElementsByTagName("number"));        
                    if ( numNode != null ) {
                        write(numNode.getNodeValue());
                    }
                    write(",");
                    
                    Node decNode = FdhiSetup.getFirstChild(perform.getElementsByTagName("decimal"));
                    if ( decNode != null ) {
                        write(decNode.getNodeValue());
                    }
                    write(");\n");
                    break;
                }
            }
        }

        // Reached when no convert or valueResolve ran, including when the map has no detail. The
        // value is decoded from b with CDConverter using getEncode() and then parsed to the type
        // chosen by getIdentifier.
        if ( !changed ) {

            /// <p>valueResolve/convert以外の場合</p>
            Element sign = searchSign(detail);
            // Uses the same sign prefix as the valueResolve branch, followed by the conversion
            // expression instead of valueResolve.
            if ( sign != null ) {

                write("\t\t\t" + identifier + " ");
                write(toValue + fromValue + " = (fInfo.get");
                Node signNode = FdhiSetup.getFirstChild(sign.getElementsByTagName("value"));
                if ( signNode != null ) {
                    write(signNode.getNodeValue());
                }
                write("()[0] == (byte)'");
                Node minNode = FdhiSetup.getFirstChild(sign.getElementsByTagName("minus"));
                if ( minNode != null ) {
                    write(minNode.getNodeValue());
                }
                write("') ? -1 : 1;\n");
                write("\t\t\t" + toValue + fromValue + " *=\n\t\t\t\t");
                
            } else {
                
                write("\t\t\t" + identifier + " ");
                write(toValue + fromValue + " =\n\t\t\t\t");
            }

            /// <p>変換処理のセット</p>
            if ( "String".equals(identifier) ) {

                // String columns keep the decoded text. The numeric branches parse it, so
                // non-numeric source text throws at import time and is wrapped by the catch in
                // importData.
                write("(new CDConverter(b,getEncode())).getString();\n");
            
            } else if ( "int".equals(identifier) ) {
                
                write("Integer.parseInt((new CDConverter(b,getEncode())).getString());\n");

            } else if ( "long".equals(identifier) ) {
                
                write("Long.parseLong((new CDConverter(b,getEncode())).getString());\n");
            
            } else {
                
                // Only double reaches this branch, because getIdentifier returns String, int, long
                // or double, or throws.
                write("Double.parseDouble((new CDConverter(b,getEncode())).getString());\n");
            }
        }
        
        // Every mapping ends by storing its variable through the target setter, for example
        // dInfo.setAMOUNT( AMOUNTAmt );.
        write("\t\t\tdInfo.set" + toValue + "( " + toValue + fromValue + " );\n\n");
    }
    
    /**
     * <p>マッピング先項目から変数型を取得する.</p>
     * @param to マッピング先項目
     * @return 変数型
     */
    private String getIdentifier(String to) {

        // The first column whose column-id equals to decides the type. If no column matches, a
        // RuntimeException stops the generation.
        for (int i = 0;i < columnList.getLength() ;i++) {
            
            Element column = (Element)FdhiSetup.getNode(columnList,i);
            Node clmNode = FdhiSetup.getFirstChild(column.getElementsByTagName("column-id"));
            if ( clmNode != null ) {
                if ( to.equals(clmNode.getNodeValue()) ) {
                    /// <p>一致</p>
                    String type = null;
                    Node clmTypeNode = FdhiSetup.getFirstChild(column.getElementsByTagName("column-type"));
                    if ( clmTypeNode != null ) {
                        type = clmTypeNode.getNodeValue();
                    }
                    // NUMBER and INTEGER columns become int up to a column-length of 9 and long
                    // above it; for example, 9 gives int and 10 gives long. A missing
                    // column-length makes Integer.parseInt throw NumberFormatException.
                    if ( "NUMBER".equals(type) ||
                         "INTEGER".equals(type) ) {
                        /// <p>数字型</p>
                        String len = null;
                        Node clmLenNode = FdhiSetup.getFirstChild(column.getElementsByTagName("column-length"));
                        if ( clmLenNode != null ) {
                            len = clmLenNode.getNodeValue();
                        }
                        /// <p>lengthによってint/longを返す</p>
                        if ( Integer.parseInt(len) > 9 ) {
                            return "long";
                        } else {
                            return "int";
                        }
                
                    } else if ( "DOUBLE".equals(type) ) {
                        
                        // DOUBLE maps to double. Any other or missing column-type falls through to
                        // String.
                        return "double";
                    
                    }
                    return "String";
                }
            }
        }
        /// <p>見つからない場合</p>
        throw new RuntimeException("column-id not found in Importer generating."
            + "column-id=" + to
        );
    }
    
    /**
     * <p>マッピングの中からsignを検索する</p>
     * @param detail Detail要素
     * @return signがある場合はsign要素,ない場合はnull
     */
    private Element searchSign(Element detail) {
        /// <p>detailがない場合はsignもない</p>
        if ( detail == null ) {
            return null;
        }
        /// <p>signがない可能性もある</p>
        NodeList performList = detail.getElementsByTagName("perform");
        // Returns the first perform whose id is "sign", wherever it sits among the performs.
        for (int j = 0;j < performList.getLength() ;j++) {
            Element perform = (Element)FdhiSetup.getNode(performList,j);
            if ( "sign".equals(perform.getAttribute("id"))) {
                return perform;
            }
        }
        return null;
    }
    
}
