/*
 * Reads the export-manage XML configuration and answers per-service settings by service id. The
 * constructor chooses the parser and file path, parses the file, and narrows manage to the
 * export-manage element; any load failure goes to destroyAO. Each lookup finds the service element
 * whose id attribute matches, caches it in hash, and reads the text of a named child tag. The
 * single chooser is repointed with setNode before each read, so every lookup positions it first.
 */
package vic.jft.ao.main;

import java.io.FileNotFoundException;
import java.security.InvalidParameterException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.Node;

import vic.jft.ao.FaAOBase;
import vic.jft.dbhandler.FdhXMLProperty;
import vic.jft.resource.FrRes;
import vic.jft.util.FuPathName;
import vic.jplan.xml.NodeChooser;

/**
 * [概要] ファイル送信サービスの設定プロパティクラスです。<br>
 * [詳細] ファイル送信サービスの設定を行います。<br>
 *        設定値情報は「XML」フォーマットのプロパティから取得します。<br>
 */
public class FamXMLExpMngProperty implements FamExpMngProperty {

	/*** Private Fields ***/

	private Node manage = null; // 管理メイン

	/**
	 * This is a shared cursor over the document; its current node changes with every lookup.
	 */
	private NodeChooser chooser = null;  

	/**
	 * The cache maps a service id to its element, and only found elements are stored, so an
	 * unknown id is searched again on every call.
	 */
	private Hashtable hash = null; // 設定値格納ハッシュテーブル

	/**
	 * FamXMLExpMngPropertyのインスタンスを取得します。
	 *
	 * @param ao MCMクラス
	 */
	public FamXMLExpMngProperty(FaAOBase ao) {
		// When no parser is configured, the Xerces parser constant is used as the default.
		String parser = FamCommonProperty.getParserProperty(ao,
			FdhXMLProperty.XERCES_PARSER); // パーサ
		String property = FamCommonProperty.getDBManageProperty(ao, null); // 設定プロパティ名
		if (property != null) {
			// A configured name is resolved against the DB configuration directory; without one,
			// the default path is used.
			FuPathName path = new FuPathName(FuPathName.PN_DBCONF, property);
			property = path.getAbsolute();
		} else {
			property = "vic/jft/dbhandler/conf/ExpManage.xml";
		}
		try {
			// パーサ生成
			FdhXMLProperty xml = new FdhXMLProperty(parser);
			// 設定用バッファ読み出し
			manage = xml.parse(property);
		}
		catch (InvalidParameterException e) {
			// The specific exceptions come before Exception, so a missing parser or a missing file
			// gets its own resource message.
			ao.destroyAO("JFTXX990E", FrRes.getValue("ao.Hookup", "NOT_PARSER")
				+ "(" + parser + ")", e);
		}
		catch (FileNotFoundException e) {
			ao.destroyAO("JFTXX990E", FrRes.getValue("ao.Hookup", "NOT_PROPERTY")
				+ "(" + property + ")", e);
		}		
		catch (Exception e) {
			ao.destroyAO("JFTXX990E",
				FrRes.getValue("ao.Hookup", "READ_PROPERTY_ERR")
				+ "(" + property + ")", e);
		}
		// ノードを取得中
		chooser = new NodeChooser(manage);
		// manage is replaced by its export-manage child, and all service searches start from that
		// node.
		manage = chooser.getChildNode("export-manage");
		if (manage == null) {
			ao.destroyAO("JFTXX990E",
				FrRes.getValue("ao.Hookup", "PROPERTY_ERR") + "(" + property
				+ ")", (Exception) null);
		}
		hash = new Hashtable();
	}

	/**
	 * サービス設定IDを取得します。
	 * @param id 拠点ID
	 * @return サービス設定ID
	 */
	@Override
	public String getServiceId(String id) {
		return this.getValue(id, "service-id");
	}

    /**
	 * 配信設定を取得します。
	 *
	 * @param id サービスＩＤ
	 * @return 配信設定
	 */
	@Override
	public Properties getHaisinProperties(String id) {
		// Builds Properties from the children of the service's haisin element. It returns null
		// when the service, the haisin element or the child list is missing, and elements whose
		// value is null are skipped.
		Node node = this.getServiceNode(id);
		if (node == null) return null;
		// 子供を取得
		chooser.setNode(node);
		node = chooser.getChildNode("haisin");
		if (node == null) return null;
		chooser.setNode(node);
		Vector list = chooser.getChildNodes();
		if (list == null) return null;
		String name = null, value = null;
		Properties properties = new Properties();
		for(int i = 0; i < list.size(); i++) {
			node = (Node)list.elementAt(i);
			name = node.getNodeName();
			// The chooser still points at haisin, so each child's value is looked up by its own
			// element name.
			value = chooser.getChildNodeValue(name);
			if(value != null) {
				properties.put(name, value); 	
			}
		}
		return properties;
	}

	/**
	 * 送信後処理AO名を取得します。
	 * @param id 拠点ID
	 * @return 送信後処理AO名
	 */
	@Override
	public String getSendAOName(String id) {
		return this.getValue(id, "send-ao");
	}

	/**
	 * サービス設定IDからエンコードキーを取得します。
	 * @param id 拠点ID
	 * @return エンコード文字
	 */
	@Override
	public String getEncode(String id) {
		return this.getValue(id, "Encode");
	}
	
	/**
	 * サービス設定IDからエンコードキーを取得します。
	 * @param id 拠点ID
	 * @return エンコード文字
	 */
	@Override
	public String getConvertingEncode(String id) {
		// This differs from getEncode only in reading the ConvertingEncode tag instead of Encode.
		return this.getValue(id, "ConvertingEncode");
	}
	
	/**
	 * 指定したサービスＩＤの初期値設定ファイルの要素ノードを取得します。
	 * ノードはキャッシュされます。
	 *
	 * @param id サービスＩＤ
	 * @return 指定サービスＩＤの初期値設定ファイルの要素ノード 
	 */
	private Node getServiceNode(String id) {
		Node node = (Node)hash.get(id);
		if (node == null) {
			chooser.setNode(manage);
			node = chooser.getChildNodeByAttr(
				"service", "id", id);
			if (node != null) {
				// Only found elements are cached, so a null result is never stored.
				hash.put(id, node);
			} 
		}
		return node;
	}

	private String getValue(String id, String tagname)
	{
		Node node = this.getServiceNode(id);
		if (node == null) return null;
		chooser.setNode(node);
		return chooser.getChildNodeValue(tagname);
	}
}
