/*
 * Writes one .query file per DB schema XML, holding insert, select, select-for-update, update and
 * delete templates for that table. create reads the JDBC subprotocol from db-url in custom-env.xml
 * to pick the output subdirectory. Then, for each outdated schema file, it opens the shared writer
 * bw and calls createQuery, which collects column ids and attributes and streams the SQL through
 * write. write depends on bw having been opened by the per-file create, so it works only during
 * that call.
 */
package vic.jft.dbhandler.installer.generator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vic.jft.dbhandler.installer.FdhiSetup;

/**
 *<p>クエリーファイルを生成する.</p>
 *
 */
public class FdhigQueryGenerator extends FdhigGenerator {
    
    /// <p>出力バッファ</p>
    private BufferedWriter bw = null;

    /**
     * <p>クエリーファイルを生成する.</p>
     * @param targetDir 生成先ディレクトリ
     * @param confDir conf親ディレクトリ
     * @param service サービス名称
     */
    public void create(String targetDir,String confDir,String service) {
        
        // If the schema directory cannot be listed, nothing is generated and custom-env.xml is not
        // read.
        String dbInfoDir = confDir + service + "/conf/db_schema/";
        String[] list = new File(dbInfoDir).list();
        
        if ( list == null ) {
            return;
        }

        /// <p>カスタム設定の読み込み転写</p>
        Document env = FdhiSetup.load(confDir +  service + "/conf/custom-env.xml");
        Element root = env.getDocumentElement();
        // Each step of the db and db-url lookup throws a RuntimeException when the element or its
        // text is missing, before any query file is written.
        Element dbEnv = (Element)root.getElementsByTagName("db").item(0);
        if ( dbEnv == null ) {
            throw new RuntimeException(
                "db element does not found in custom-env.xml");
        }
        Element dbUrlEnv = (Element)dbEnv.getElementsByTagName("db-url").item(0);
        if ( dbUrlEnv == null ) {
            throw new RuntimeException(
                "db-url element does not found in custom-env.xml");
        }
        Node dbUrlValue = dbUrlEnv.getFirstChild();
        if ( dbUrlValue == null ) {
            throw new RuntimeException(
                "db-url element does not have value.");
        }
        String url = dbUrlValue.getNodeValue();
        if ( !url.startsWith("jdbc:") ) {
            throw new RuntimeException(
                "db-url value must starts 'jdbc:'.");
        }
        // Drops the "jdbc:" prefix and keeps the text up to the next colon; for example,
        // "jdbc:oracle:thin" gives "oracle", which names the output subdirectory. A URL with no
        // second colon is rejected.
        url = url.substring(5);
        int idx = url.indexOf(":");
        if ( idx < 0 ) {
            throw new RuntimeException(
                "db-url value is wrong.");
        }
        String jdbc = url.substring(0,idx);

        // All query files for this service go into this one subdirectory. mkdir creates only the
        // last path level, so targetDir itself must already exist.
        targetDir = targetDir + jdbc + "/";
        File createDir = new File(targetDir);
        if ( !createDir.exists() ) {
            FdhiSetup.debug("mkdir() " +  targetDir);
            createDir.mkdir();
        }
        
        for (int i = 0;i < list.length ;i++) {
            
            /// <p>入力(XMLファイル)と出力(Queryファイル)のファイル名(フルパス)を編集</p>
            int pos = list[i].lastIndexOf(".xml");
            // "ORDERS.xml" maps to "ORDERS_DBTable.query". Entries without ".xml" are skipped.
            if ( pos < 0 || new File(dbInfoDir + list[i]).isDirectory() ) {
                continue;
            }
            String xmlFileName = dbInfoDir + list[i];
            String qryFileName = targetDir + list[i].substring(0,pos) + "_DBTable.query";
            
            /// <p>更新が古い場合のみファイル生成</p>
            if ( isModified(xmlFileName,qryFileName) ) {
                
                FdhiSetup.log("***** TRANSLATE *****");
                FdhiSetup.log("XML = " + xmlFileName);
                FdhiSetup.log("QUERY = " + qryFileName);
                FdhiSetup.log("");
                
                Document document = FdhiSetup.load(xmlFileName);
                create(document,qryFileName);
            }
        }
    }
    
    /**
     * <p>可変文字列を書き込む.</p>
     * @param code 可変文字列
     * @exception IOException 入出力エラー
     */
    private void write(String code) throws IOException {
        
        // Writes through the shared bw field, which the per-file create opens before createQuery
        // runs.
        char[] chars = code.toCharArray();
        bw.write(chars,0,chars.length);
    }

    /**
     * <p>XML形式からSQL定義ファイルを生成する.</p>
     * @param document XML形式のSQL定義
     * @param qryFileName SQL定義ファイル名(フルパス)
     */
    private void create(Document document,String qryFileName) {

        // The streams are closed in reverse order and close errors are ignored. A failed query file
        // is deleted before FdhiSetup.error ends the run, so the next run writes it again.
        FileOutputStream fos = null;
        OutputStreamWriter fow = null;
        // done becomes true only after createQuery returns, so any exception while opening or
        // writing leaves it false. failed holds that exception until the streams are closed.
        boolean done = false;
        Exception failed = null;
        try {
            /// <p>SQL定義ファイル生成</p>
            File file = new File(qryFileName);
            if ( !file.exists() ) {
                file.createNewFile();
            }
            // With append set to false, an existing file is truncated and fully rewritten. The
            // text is encoded as MS932.
            fos = new FileOutputStream(qryFileName, false);
            fow = new OutputStreamWriter(fos, "MS932");
            bw = new BufferedWriter(fow);
            
            /// <p>ドキュメントのルート要素を取得して子要素をSQL文に変換</p>
            Element root = document.getDocumentElement();
            
            /// <p>クエリー名</p>
            int start = qryFileName.lastIndexOf("/");
            // The query name is the file name between the last slash and ".query"; for example,
            // ".../oracle/ORDERS_DBTable.query" gives ORDERS_DBTable. That name prefixes the
            // statement names ORDERS_DBTable_dml and ORDERS_DBTable_select.
            int end = qryFileName.lastIndexOf(".query");
            createQuery(root,qryFileName.substring(start + 1,end));
            done = true;
            
        } catch(Exception ex) {
            failed = ex;
        } finally {
            if ( bw != null) {
                try {
                    bw.close();
                } catch(Exception e2) {}
            }
            if ( fow != null) {
                try {
                    fow.close();
                } catch(Exception e2) {}
            }
            if ( fos != null) {
                try {
                    fos.close();
                } catch(Exception e2) {}
            }
            if ( !done ) {
                new File(qryFileName).delete();
            }
        }
        if ( failed != null ) {
            FdhiSetup.error(failed);
        }
    }
    
    /**
     * <p>SQL文を生成する.</p>
     * @param root ルート要素
     * @param qryName クエリー名
     * @exception Exception エラー
     */
    private void createQuery(Element root,String qryName) throws Exception {

        /// <p>テーブル名</p>
        Node tableNameV = FdhiSetup.getFirstChild(root.getElementsByTagName("table-id"));
        // Only the first table-id text is used. A schema without one aborts this file through the
        // catch in create.
        if ( tableNameV == null ) {
            throw new RuntimeException(
                "table-id element does not have value.");
        }
        String tableName = tableNameV.getNodeValue();
        /// <p>カラム名リスト,カラムアトリビュートリスト</p>
        ArrayList columns = new ArrayList();
        // columns and columnAttrs are parallel lists: index i in both belongs to the same column
        // element, in document order.
        ArrayList columnAttrs = new ArrayList();
        NodeList columnList = root.getElementsByTagName("column");
        for (int i = 0;i < columnList.getLength();i++) {
            
            Element columnE = (Element)columnList.item(i);
            if ( columnE == null ) {
                /// <p>本来は起こりえない</p>
                throw new RuntimeException(
                    "column element does not found.");
            }
            Node columnIdV = FdhiSetup.getFirstChild(columnE.getElementsByTagName("column-id"));
            // Every column is checked before any SQL is written. A missing column-id or
            // column-attr throws, and create deletes the still empty file.
            if ( columnIdV == null ) {
                throw new RuntimeException(
                    "column-id element does not have value.");
            }
            columns.add(columnIdV.getNodeValue());

            Node columnAttrV = FdhiSetup.getFirstChild(columnE.getElementsByTagName("column-attr"));
            if ( columnAttrV == null ) {
                throw new RuntimeException(
                    "column-attr element does not have value.");
            }
            columnAttrs.add(columnAttrV.getNodeValue());
        }
        
        /// <p>Class Headerのを書き込む</p>
        write("/*\n"
            + " * $Revision: 1.3 $ $Date: 2011/10/19 04:06:42 $\n"
            + " * \n"
            + " * Copyright(c) 2011 Sample Systems Ltd. All rights reserved.\n"
            + " */\n"
            + "\n"
            + "/*\n"
            + " * " + qryName + " Class Query File\n"
            + " */\n"
            + "// [COMMENT]\n"
            + "//   commented out from /* to */\n"
            + "//     '/*+' in query is parsed as hint phrase.\n"
            + "//   commented out after //\n"
            + "// \n"
            + "// [QUERY DECLARATION]\n"
            + "//   query <queryname> using(<statement type>,<statement name>) is\n"
            + "//     <queryname>     : query name to resolve template query.\n"
            + "//     <statement type>: statement | prepared\n"
            + "//     <statement name>: statement name to resolve used statement.\n"
            + "// \n"
            + "// [EMBED]\n"
            + "//  ':name=1' replaces 'a = :name' with 'a = 1'.\n"
            + "//  FORMAT = [$][*][+-]:NAME\n"
            + "//     $ = replace one string with another\n"
            + "//     * = Permit List type\n"
            + "//     # = Need 1 or more string.\n"
            + "//     + = Need 0 or more string.\n"
            + "//     - = Need 0 or more string.\n"
            + "//       = Need 0 or more string.\n"
            + "// [+- ]\n"
            + "//  INTO PHRASE:\n"
            + "//      :name = If null, replaced to 'NULL'.\n"
            + "//     +:name = not supported.\n"
            + "//     -:name = not supported.\n"
            + "//  SET PHRASE:\n"
            + "//      :name = If null, removed from query.\n"
            + "//     +:name = If null, replaced to 'a = NULL'.\n"
            + "//     -:name = not supported.\n"
            + "//  WHERE PHRASE:\n"
            + "//      :name = If null, removed from query.\n"
            + "//     +:name = If null, replaced to 'a IS NULL'.\n"
            + "//     -:name = If null, replaced to 'a IS NOT NULL'.\n"
            + "\n"
        );

        /// <p>Insert文を書き込む(カラム情報から取得)</p>
        write("/*\n"
            + " * insert Query.\n"
            + " */\n"
            + "query insert using(statement," + qryName + "_dml) is\n"
            + "INSERT INTO " + tableName + " (\n"
        );
        // In the insert column list, every column but the last ends with a comma. With no column
        // elements, columns.get(-1) throws IndexOutOfBoundsException and create deletes the file.
        for (int i = 0;i < columns.size() - 1 ;i++) {
            write("\t" + columns.get(i).toString() + ",\n");
        }
        write("\t" + columns.get(columns.size() - 1).toString() + "\n");
        write(") VALUES (\n");
        // column-attr shapes each placeholder: X gives ':COL' in quotes, N gives '$:COL', and 9
        // gives a bare :COL. For example, columns ID (9) and NAME (X) produce ":ID," and
        // "':NAME'".
        for (int i = 0;i < columns.size() ;i++) {
            
            String attr = columnAttrs.get(i).toString();
            StringBuffer sb = new StringBuffer(32);
            sb.append("\t");
            if ( "X".equals(attr) ) {
                sb.append("'");
            } else if ( "N".equals(attr) ) {
                sb.append("'$");
            }
            sb.append(":");
            sb.append(columns.get(i).toString());
            if ( !"9".equals(attr) ) {
                sb.append("'");
            }
            // Puts a comma after every value except the last, matching the column list above.
            if ( i < columns.size() - 1) {
                sb.append(",");
            }
            sb.append("\n");
            write(new String(sb));
        }
        
        write(")\n\n");

        /// <p>select文を書き込む(カラム情報から取得)</p>
        write("/*\n"
            + " * selectDBHandle Query.\n"
            + " */\n"
            + "query selectDBHandle using(statement," + qryName + "_select) is\n"
            + "SELECT\n"
        );
        // selectDBHandle lists every column and leaves :WHERE and :ORDERBY as embed names, using
        // the <qryName>_select statement.
        for (int i = 0;i < columns.size() - 1 ;i++) {
            write("\t" + columns.get(i).toString() + ",\n");
        }
        write("\t" + columns.get(columns.size() - 1).toString() + "\n");
        write("FROM\n");
        write("\t" + tableName + "\n");
        write("WHERE\n");
        write("\t:WHERE\n");
        write("ORDER BY\n");
        write("\t:ORDERBY\n\n");
        
        /// <p>select文を書き込む(カラム情報から取得/排他制御版)</p>
        write("/*\n"
            + " * selectDBHandle_forUpdate Query.\n"
            + " */\n"
            + "query selectDBHandle_forUpdate using(statement," + qryName + "_select) is\n"
            + "SELECT\n"
        );
        // The same select as above with FOR UPDATE appended, under the name
        // selectDBHandle_forUpdate.
        for (int i = 0;i < columns.size() - 1 ;i++) {
            write("\t" + columns.get(i).toString() + ",\n");
        }
        write("\t" + columns.get(columns.size() - 1).toString() + "\n");
        write("FROM\n");
        write("\t" + tableName + "\n");
        write("WHERE\n");
        write("\t:WHERE\n");
        write("ORDER BY\n");
        write("\t:ORDERBY\n");
        // The update and delete queries after this use only the table name. They leave :SET and
        // :WHERE as embed names and share the _dml statement with insert.
        write("FOR UPDATE\n\n");
        
        /// <p>update文を書き込む(Table名のみから取得)</p>
        write("/*\n"
            + " * update Query.\n"
            + " */\n"
            + "query update using(statement," + qryName + "_dml) is\n"
            + "UPDATE " + tableName + " SET\n"
            + "\t:SET\n"
            + "WHERE\n"
            + "\t:WHERE\n\n"
        );
        
        /// <p>delete文を書き込む(Table名のみから取得)</p>
        write("/*\n"
            + " * delete Query.\n"
            + " */\n"
            + "query delete using(statement," + qryName + "_dml) is\n"
            + "DELETE FROM " + tableName + "\n"
            + "WHERE\n"
            + "\t:WHERE\n"
        );
    }
}
