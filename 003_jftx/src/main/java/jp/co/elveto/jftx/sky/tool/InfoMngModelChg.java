/*
 * Rewrites each writable XML definition file in the info folder configured in sky_conf.xml under a
 * SKY_HOME directory. It strips the skyfilelist element from each file and, when that list held
 * skyfile entries, writes those entries into a separate FI_-prefixed file in the file folder. main
 * validates SKY_HOME and reads three properties through getFilePath. It refuses to run while the
 * RMI port is taken, creates the output folder, and then passes both folders to createNewFile.
 * createNewFile parses each file and writes .wk work copies through outputFile, swapping them in
 * by delete and rename; changeOldFile and changeSkyfileElement rebuild the DOM for the FI_ copy
 * only after the stripped copy is written.
 */
package jp.co.elveto.jftx.sky.tool;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.util.AntProperties;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * <b>SKY 情報管理定義ファイル影響なしファイル作成ツール</b><br>
 * <p>SKY情報管理定義ファイル(XML)を読み込み、「スキーマ変更影響なしファイルフィールド」を
 * 全削除し新たなSKY情報管理定義ファイルを出力する。</p>
 * 
 * 
 */
public class InfoMngModelChg {

  /**
   * 指定パラメータが、SKY_HOMEディレクトリか判定する。<br>
   * 判定の結果を戻り値として戻す。<br>
   * 正常時・・・true<br>
   * 異常時・・・false<br>
   * 
   * @param parameter
   *           SKY_HOMEディレクトリ
   * @return 判定結果
   *           true：SKY_HOMEディレクトリ
   *           false：SKY_HOMEディレクトリではない
   */
  private boolean checkParameter(String parameter) {
	// The path is accepted only when it holds a regular file named pkginfo and a directory named
	// skyroot; nothing else is checked.
	if (parameter == null)
	  return false;

	String pkgInfoFilePath = parameter + "/pkginfo";
	String skyRootPath = parameter + "/skyroot";
	File pkgInfoFile = new File(pkgInfoFilePath);
	File skyRoot = new File(skyRootPath);
	if (pkgInfoFile.isFile() && skyRoot.isDirectory()) {
      return true;
	}
	else
	  return false;
  }

  /**
   * SKY稼動状態を判定する。<br>
   * SKYが稼動中（ポートが使用中）の場合、戻り値をfalseとする<br>
   * 正常時・・・true<br>
   * 異常時・・・false<br>
   * 
   * @param port           
   *          SKY稼動ポート
   * @return
   *          SKY稼動状態
   */
  private boolean checkSkyRunStatus(int port) {
	try {
	  // Binding succeeds only when no process holds the port, so true means the server is not
	  // running; the socket is closed at once so the port is free again.
	  new ServerSocket(port).close();
	  System.out.println("Could listen on port: " + port);
	  return true;
	} catch (IOException ex) {
	  System.out.println("Could not listen on port: " + port);
	  return false;
	}
  }

  /**
   * SKYの各定義ファイルのパスを取得する。<br>
   * 取得したパスを文字列の形で戻り値に戻す。<br>
   * SKY稼動ポート取得時・・・RMI URL<br>
   * 定義ファイル取得時・・・フォルダパス<br>
   * 異常時・・・終了コード-1でプロセスを終了する<br>
   * 
   * @param key
   *          プロパティーキー
   * @param skyHomeDirectory
   *          プロパティーファイルパス
   * @return
   *          各定義ファイルパス
   */
  private String getFilePath(String key, String skyHomeDirectory){
	// Each failure checked in this method ends the process with System.exit(-1), so a value comes
	// back only when the key is present and valid.
	if (skyHomeDirectory == null) {
	  System.err.println("The specified directory is null.");
	  System.exit(-1);
	}

	File filePath = new File(skyHomeDirectory);
	AntProperties antProperty = null;
	try {
	  // The given sky_conf.xml is loaded here, and an IOException such as a missing file ends the
	  // process.
	  antProperty = AntProperties.getAntProperties(filePath, key);
	} catch (IOException ex) {
	  //ファイルがない時
	  System.out.println("IOERROR:" + ex.getMessage());
	  System.exit(-1);
	}

	// key値をもとに値を取得する
	String skyProperty = antProperty.getProperty(key);

	if (skyProperty == null) {
	  System.err.println("The specified " + key + " property is nothing in sky_conf.xml.");
	  System.exit(-1);
	}
	
	// 定義ファイルパスがsky_conf.xmlの格納フォルダと同一なら、値が未指定と判断する
	if (key.equalsIgnoreCase("sky.folder.info") || key.equalsIgnoreCase("sky.folder.file")) {
	  File tempPath1 = new File(skyProperty);
	  File tempPath2 = new File(filePath.getParent());
	  if (tempPath1.compareTo(tempPath2) == 0){
		System.err.println("The specified " + key + " property value is null.");
		System.exit(-1);
	  }
	}
	return skyProperty;
  }

  /**
   * 変換したSKYファイル格納先フォルダを作成する。<br>
   * フォルダ階層が一つでない場合にも対応するため、SkyUtils.makeDirRecursiveにて作成する。
   * 
   * @param path
   *         SKYファイル格納先フォルダパス
   * @return 
   *         作成結果（0:正常 -1:セキュリティエラー）
   */
  private int makeNewSkyFile(String path) {
	if (path == null) {
	  System.err.println("The makeNewSkyFile parameter is nothing.");
	  return -1;
	}

	File newFile = new File(path);
	try {
	  // Creates the folder along with any missing parents; only a SecurityException is turned into
	  // -1.
	  SkyUtils.makeDirRecursive(newFile);
	} catch (SecurityException ex) {
	  //セキュリティエラーの場合、異常として判定する。
	  System.out.println("ERROR:" + ex.getMessage());
	  return -1;
	}

	return 0;
  }

  /**
   * SKYファイル要素の修正を行う<br>
   * SKYファイル要素内のSKYファイルフィールドを新しく作替え、不要な「スキーマ変更影響なしファイルフィールド」を削除する。<br>
   * 
   * @param skyFileChildNode
   *         元のドキュメントのskyfileListElement要素
   * @param skyFileParentNode
   *         skyFileListElement要素の親ノード
   * @param textNode
   *         skyFileListElement要素の親ノードの最後の子ノード
   * @exception Exception
   */
  private void changeSkyfileElement(Node skyFileChildNode, Node skyFileParentNode, Node textNode)
	throws Exception {
	NodeList skyAllChildList = skyFileChildNode.getChildNodes();
	int skyAllChildLength = skyAllChildList.getLength();

	Node skyChildNode = null;
	String skyChildName = "null";
	// The loop runs one fewer time than the child count and always takes item(0), because
	// insertBefore moves the node out of skyFileChildNode and the live list shifts so the next
	// child becomes first. For example, the children [text, skyfile, text, skyfile, text] give
	// four moves and leave the closing text node behind.
	for (int i = 0; i < skyAllChildLength - 1; i++) {
	  // 先頭のskyfileListの子ノード（skyfile）を取得する
	  skyChildNode = skyAllChildList.item(0);
	  skyChildName = skyChildNode.getNodeName();

	  if(skyChildName.equalsIgnoreCase("skyfile")) {
	    Element skyChildElement = (Element)skyChildNode;
	    // フォルダ属性を削除する
	    skyChildElement.removeAttribute("folderId");
	    skyChildElement.removeAttribute("folderPath");
	    // skyfileの子ノード取得
	    NodeList textChildList = skyChildNode.getChildNodes();
	    int textChildLength = textChildList.getLength();

	    Node textChildNode = null;
	    short textChildNodeType = 0;
	    String textChildValue = "null";
	    for (int j = 0; j < textChildLength; j++) {
             textChildNode = textChildList.item(j);
             textChildNodeType = textChildNode.getNodeType();
             // テキストノードの場合処理する
             if (textChildNodeType == Node.TEXT_NODE) {
               textChildValue = textChildNode.getNodeValue();
               int textLength = textChildValue.length();
               // Each text child of a skyfile, and each text node between entries, loses its last
               // character; an empty text node makes substring throw, and createNewFile then
               // reports it and marks the file failed.
               String textValue = textChildValue.substring(0, textLength - 1);
               textChildNode.setNodeValue(textValue);
             }
	    }
	  } else if (skyChildNode.getNodeType() == Node.TEXT_NODE) {
		String textValue = skyChildNode.getNodeValue();
		String sTemp = textValue.substring(0, textValue.length() - 1);
		skyChildNode.setNodeValue(sTemp);
	  }
      //元のskyfileListの子ノード（skyfile或いはテキストノード）をtextNodeの前に移動する
	  skyFileParentNode.insertBefore(skyChildNode, textNode);
	}
  }

  /**
   * 不要な「スキーマ変更影響なしファイルフィールド」を削除する<br>
   * 
   * 
   * @param skyFileListNode
   *           元のドキュメントのskyfileListノード
   * @param skyFileParentNode
   *           元のドキュメントのskyfileListノードの親ノード
   * @exception Exception
   */
  private void changeOldFile(Node skyFileListNode, Node skyFileParentNode)
	throws Exception {

	// 親ノードの子ノードリストを取得する。
	NodeList skyFileChildList = skyFileParentNode.getChildNodes();
	int skyFileChildLength = skyFileChildList.getLength();
	Node skyFileChildNode = null;

	// textNode is the only child the parent keeps, and it serves as the anchor for the entries
	// moved in afterwards.
	Node textNode = skyFileChildList.item(skyFileChildLength - 1); // 親ノードの最後の子ノード
	//最後の子ノード以外を削除する
	for (int i = skyFileChildLength - 1; i > 0; i --) {
	  skyFileChildNode = skyFileChildList.item(i - 1);
	  skyFileParentNode.removeChild(skyFileChildNode);
	}

	// After the move, the parent holds only the skyfile entries and its closing text, and this is
	// what the FI_ file receives.
	changeSkyfileElement(skyFileListNode, skyFileParentNode, textNode);
  }

  /**
   * 新しいSKY情報管理定義ファイルを新フォルダに出力する
   * 
   * @param doc
   *          出力するドキュメント
   * @param outFile
   *          出力ファイルのパス
   * @return
   *          出力結果
   */
  private boolean outputFile(Document doc, String outFile) {

	DOMSource source = new DOMSource(doc);
	File nf = new File(outFile);
	StreamResult sr = new StreamResult(nf);

	TransformerFactory tf = TransformerFactory.newInstance();
	try{
	  Transformer t = tf.newTransformer();

	  Properties properties = t.getOutputProperties();
	  // The output is UTF-8 with indenting on; any transformer failure is printed and gives false,
	  // which the caller counts as a failed file.
	  properties.setProperty(OutputKeys.ENCODING, "UTF-8");
	  properties.setProperty(OutputKeys.INDENT, "yes");
	  t.setOutputProperties(properties);

	  t.transform(source, sr);
	}
	catch (Exception e) {
	  System.err.println("ERROR: " + outFile + " " + e.getMessage());
	  return false;
	}
	return true;
  }

  /**
   * 新しいSKY情報管理定義ファイル及び影響なしファイルを生成する。<br>
   * 「スキーマ変更影響なしファイルフィールド」は全て削除される。<br>
   * 戻り値が０の場合、すべての処理が正常という意味となる。<br>
   * 戻り値が２の場合、すべてのファイルが既に変換済みである意味となる。<br>
   * 戻り値が１の場合、一部のファイルが正常に実行されなかったという意味となる。<br>
   * 戻り値が－１の場合、ツールの実行に失敗したという意味となる。<br>
   * 
   * @param monitorDefFilePath
   *          変換前のXMLファイルが存在するディレクトリパス
   * @param monitorFilePath
   *          変換後のXMLファイルを格納先ディレクトリパス
   * @return
   *          処理結果
   */
  private int createNewFile(String monitorDefFilePath, String monitorFilePath) {
	// returnValue gathers -1 for any per-file failure while successFileCount counts converted
	// files, and the two are combined into the final code after the loop.
	int returnValue = 0;
	if (monitorDefFilePath == null)
	  return -1;

	File scriptFile = new File(monitorDefFilePath);
	File[] allFilelist = null;
	int successFileCount = 0;
	try {
	  allFilelist = scriptFile.listFiles();
	} catch (SecurityException ex) {
	  // セキュリティエラーの場合、異常として判定する。
	  System.err.println("ERROR: " + ex.getMessage());
	  return -1;
	}
	// listFiles gives null when the folder is not a directory or cannot be read.
	if (allFilelist == null) {
	  System.err.println("ERROR: " + monitorDefFilePath + " can not be read.");
	  return -1;
	}

	for (int i = 0; i < allFilelist.length; i++) {
	  // Read-only entries and names not ending in .xml are skipped without counting as failures.
	  if(!allFilelist[i].canWrite()) continue;
	  String monitorDefFileName = allFilelist[i].getName();
	  if(!monitorDefFileName.endsWith(".xml")) continue;

	  // For a.xml the work files are a.xml.wk in the info folder and FI_a.xml.wk in the file
	  // folder. Leftovers from an earlier run are deleted first, and a file whose leftover cannot
	  // be deleted is skipped as failed.
	  String monitorDefFileNameWk = monitorDefFileName + ".wk";
	  String monitorDefFilePathWk = monitorDefFilePath + "/" + monitorDefFileNameWk;
	  String monitorFileNameWk = "FI_" + monitorDefFileNameWk;
	  String monitorFilePathWk = monitorFilePath + "/" + monitorFileNameWk;

	  File monitorDefDir = new File(monitorDefFilePathWk);
	  if (monitorDefDir.exists() && !monitorDefDir.delete()) {
		System.err.println("The file " + monitorDefFileNameWk + " can not be deleted.");
		returnValue = -1;
		continue;
	  }

	  File monitorDir = new File(monitorFilePathWk);
	  if (monitorDir.exists() && !monitorDir.delete()) {
		System.err.println("The file " + monitorFileNameWk + " can not be deleted.");
		returnValue = -1;
		continue;
	  }

	  String inFile = monitorDefFilePath + "/" + monitorDefFileName;

      String monitorFileName = "FI_" + monitorDefFileName;
      String outFile = monitorFilePath + "/" + monitorFileName;

      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      DocumentBuilder db = null;
      Document doc = null;
      try {
        // 外部エンティティ・外部DTDを読み込まない
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        db = dbf.newDocumentBuilder();
      } catch (ParserConfigurationException pcex) {
	    System.err.println("ERROR: " + monitorDefFileName + " " + pcex.getMessage());
        returnValue = -1;
        continue;
      }

      Element root = null;
      try {
        doc = db.parse(inFile);
      } catch (Exception e) {
	    System.err.println("ERROR: " + monitorDefFileName + " " + e.getMessage());
	    returnValue = -1;
	    continue;
      }

      try {
        root = doc.getDocumentElement();
      } catch (DOMException domex) {
	    System.err.println("ERROR: " + monitorDefFileName + " " + domex.getMessage());
        returnValue = -1;
        continue;
      }

      NodeList skyFileList = root.getElementsByTagName("skyfilelist");
      Node skyFileListNode = skyFileList.item(0);
      // A file without a skyfilelist element is left untouched and counts as neither success nor
      // failure, which is how result 2 arises when no file had one.
      if (skyFileListNode == null) continue;

      Node skyFileParentNode = skyFileListNode.getParentNode();

      NodeList skyFileChildList = skyFileParentNode.getChildNodes();

      // Every skyfilelist child of the parent is removed together with the node just before it,
      // normally the whitespace text that indents it; each removal shifts later items of the live
      // list down.
      for(int j = 0; j < skyFileChildList.getLength(); j++) {
          String skyFileChildName = skyFileChildList.item(j).getNodeName();
          if(skyFileChildName.equalsIgnoreCase("skyfilelist")) {
              skyFileParentNode.removeChild(skyFileChildList.item(j));
              if (j > 0) {
                skyFileParentNode.removeChild(skyFileChildList.item(j - 1));
              }
          }
      }

      Element skyFileListElement = (Element)skyFileListNode;
      // The skyfile lookup runs inside the now detached list element, and whether any entry exists
      // decides between the two branches below.
      NodeList skyList = skyFileListElement.getElementsByTagName("skyfile");
      Node skyListNode = skyList.item(0);

      // The stripped document goes to the info-side work file first, and no original is touched
      // unless that write succeeds.
      if (!outputFile(doc, monitorDefFilePathWk)) {
		returnValue = -1;
      } else {
		File inFileDir = new File(inFile);
        // Without skyfile entries, only the stripped copy replaces the original: a.xml is deleted
        // and a.xml.wk is renamed to a.xml.
        if (skyListNode == null) {
          // FI_がついていないファイルを削除
          if (!inFileDir.delete()) {
			System.err.println("The file " + monitorDefFileName + " can not be deleted.");
		    returnValue = -1;
          } else if (!monitorDefDir.renameTo(inFileDir)) {
            // .wkをFI_がついていないファイルにリネームする
			System.err.println("The file " + monitorDefFileNameWk + " can not be renamed.");
		    returnValue = -1;
          } else {
			successFileCount++;
          }
        } else {
          try {
            // With entries, changeOldFile rebuilds the same DOM and it is written as the FI_ work
            // file. The steps then run in order: rename FI_a.xml.wk to FI_a.xml, delete a.xml, and
            // rename a.xml.wk to a.xml. The first failing step stops the chain and marks the file
            // failed.
            changeOldFile(skyFileListNode, skyFileParentNode);
          } catch (Exception e) {
	        System.err.println("ERROR: " + monitorDefFileName + " " + e.getMessage());
	        returnValue = -1;
	        continue;
          }

          if (!outputFile(doc, monitorFilePathWk)) {
            returnValue = -1;
          } else {
			File outFileDir = new File(outFile);
            // .wkをFI_がついているファイルにリネームする
            if (!monitorDir.renameTo(outFileDir)) {
			  System.err.println("The file " + monitorFileNameWk + " can not be renamed.");
              returnValue = -1;
            } else if (!inFileDir.delete()) {
		      // FI_がついていないファイルを削除
			  System.err.println("The file " + monitorDefFileName + " can not be deleted.");
		      returnValue = -1;
		    } else if (!monitorDefDir.renameTo(inFileDir)) {
			  // .wkをFI_がついていないファイルにリネームする
			  System.err.println("The file " + monitorDefFileNameWk + " can not be renamed.");
			  returnValue = -1;
			} else {
			  System.out.println(monitorDefFileName + " is changed.");
			  successFileCount++;
			}
		  }
        }
      }
	}

	// No successes and no failures give 2, no successes with a failure give -1, and some successes
	// with a failure give 1, while clean successes keep 0. For example, three XML files where two
	// convert and one fails to parse give 1.
	if (successFileCount == 0 && returnValue == 0) {
	  System.out.println("All files have already been changed.");
	  returnValue = 2;
	} else if (successFileCount == 0 && returnValue == -1) {
	  System.out.println("The change of the file was failed.");
	  returnValue = -1;
	} else if (successFileCount > 0 && returnValue == -1) {
	  System.out.println("Some files were not changed normally.");
	  returnValue = 1;
	} else if (successFileCount > 0 && returnValue == 0) {
	  System.out.println("All files were changed completely.");
	}
    return returnValue;
  }

    /**
	 * SKY 情報管理定義ファイル影響なしファイル作成ツールのエントリポイント<br>
	 * 
	 * コマンドラインよりSKY_HOMEディレクトリのパスを表す<br>
	 * 唯一の引数と共に起動する。<br>
	 * 
	 * @param argv
	 *           SKY_HOMEディレクトリ
	 */
	public static void main(String[] argv) {
	  // Only argv[0] is used, and further arguments are ignored.
	  if (argv.length == 0) {
		System.err.println("USAGE: InfoMngModelChg <SKY_HOME Directory>");
		System.exit(-1);
	  }

	  InfoMngModelChg infoMng = null;
	  infoMng = new InfoMngModelChg();

	  String key = argv[0];

	  if (!infoMng.checkParameter(key)) {
		System.err.println("The specified directory is not SKY_HOME directory.");
		System.exit(-1);
	  }

	  // All three properties come from sky_conf.xml under skyroot/conf of the given SKY_HOME.
	  String skyHomeDirectory = key + "/skyroot/conf/sky_conf.xml";

	  // SKY稼動ポートを取得する。
	  String portValue = infoMng.getFilePath("sky.kernel.rmi.url", skyHomeDirectory);
	  int port = 0;
	  String strPort = "";
	  int stringLength = portValue.length();

	  // 取得した値から数字だけを取り出す。
	  for (int i = 0; i < stringLength; i++) {
		char charPort = portValue.charAt(i);
		if (Character.isDigit(charPort)) {
		  strPort += charPort;
		}
	  }
	  try {
		port = Integer.parseInt(strPort);
	  } catch (Exception e) {
		System.err.println("PORT ERROR: " + e.getMessage());
		System.exit(-1);
	  }

	  // SKY稼動ポートが確保出来ていないなら、ツールを終了させる。
	  boolean skyRunFlag = infoMng.checkSkyRunStatus(port);
	  if (!skyRunFlag) {
		System.err.println("SKY/Server is being started.");
		System.exit(-1);
	  }

	  String monitorDefFilePath = infoMng.getFilePath("sky.folder.info", skyHomeDirectory);
	  File monitorDefFiledir = new File(monitorDefFilePath);
	  // The info folder must already exist as a directory, whereas the file folder is created on
	  // demand below.
	  if (!monitorDefFiledir.isDirectory()){
		System.err.println("The sky.folder.info parameter in sky_conf.xml is wrong.");
		System.exit(-1);
	  }

	  String monitorFilePath = infoMng.getFilePath("sky.folder.file", skyHomeDirectory);
	  if (infoMng.makeNewSkyFile(monitorFilePath) == -1) {
		System.err.println("Unable to make a sky.folder.file directory.");
		System.exit(-1);
	  }

	  int exitValue = infoMng.createNewFile(monitorDefFilePath, monitorFilePath);

	  // The exit status is createNewFile's code, one of 0, 1, 2 or -1.
	  System.exit(exitValue);
	}
}
