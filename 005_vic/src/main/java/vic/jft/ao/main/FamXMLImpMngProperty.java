/*
 * Reads the import-manage XML configuration and answers per-service settings. Loading works as in
 * the export variant, but uses the import-manage element and the ImpManage.xml default. A service
 * element can be found by its id, unyoid or gmid attribute. One hash holds the elements found by
 * all three: unyoid and gmid keys are prefixed with "unyoid/" and "gmid/", and id keys are stored
 * without a prefix. Each value is read through the shared chooser after it has been repointed at
 * the service element.
 */
package vic.jft.ao.main;

import java.io.FileNotFoundException;
import java.security.InvalidParameterException;
import java.util.Hashtable;

import org.w3c.dom.Node;

import vic.jft.ao.FaAOBase;
import vic.jft.dbhandler.FdhXMLProperty;
import vic.jft.resource.FrRes;
import vic.jft.util.FuPathName;
import vic.jplan.xml.NodeChooser;

/**
 * [概要] ファイル受信用サービス管理ファイルを読み込みます。<br>
 */
public class FamXMLImpMngProperty implements FamImpMngProperty {

	/*** Private Fields ***/

	private Node manage = null; // 管理メイン

	/**
	 * This is a shared cursor that every lookup repositions with setNode before reading.
	 */
	private NodeChooser chooser = null;  

	/**
	 * One cache serves all three lookup kinds, separated by key prefix; for example, unyoid "A1"
	 * is stored under "unyoid/A1".
	 */
	private Hashtable hash = null; // 設定値格納ハッシュテーブル

	/**
	 * FamXMLImpMngPropertyのインスタンスを取得します。
	 *
	 * @param ao MCMクラス
	 */
	public FamXMLImpMngProperty(FaAOBase ao) {
		// When no parser is configured, the Xerces parser constant is used as the default.
		String parser = FamCommonProperty.getParserProperty(ao,
			FdhXMLProperty.XERCES_PARSER); // パーサ
		String property = FamCommonProperty.getDBManageProperty(ao, null); // 設定プロパティ名
		if (property != null) {
			FuPathName path = new FuPathName(FuPathName.PN_DBCONF, property);
			property = path.getAbsolute();
		} else {
			// This default path is used only when no DB manage property is configured.
			property = "vic/jft/dbhandler/conf/ImpManage.xml";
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
		// manage is narrowed to import-manage, and all three search methods start from this node.
		manage = chooser.getChildNode("import-manage");
		if (manage == null) {
			ao.destroyAO("JFTXX990E",
				FrRes.getValue("ao.Hookup", "PROPERTY_ERR") + "(" + property
				+ ")", (Exception) null);
		}
		hash = new Hashtable();
	}

	/**
	 * 運用IDからサービス設定IDを取得します。
	 * @param id 運用ID
	 * @return サービス設定ID
	 */
	@Override
	public String getServiceIdByUnyoId(String id) {
		return this.getValueByUnyoId(id, "service-id");
	}

	/**
	 * 運用IDから送信後処理AO名を取得します。
	 * @param id 運用ID
	 * @return 送信後処理AO名
	 */
	@Override
	public String getSendAONameByUnyoId(String id) {
		return this.getValueByUnyoId(id, "send-ao");
	}

	/**
	 * 運用IDからエンコードを取得します
	 * @param id 運用ID
	 * @return エンコード文字
	 */
	@Override
	public String getEncodeByUnyoId(String id) {
		return this.getValueByUnyoId(id, "Encode");
	}
	
	/**
	 * 運用IDからコンバートのエンコードを取得します
	 * @param id 運用ID
	 * @return エンコード文字
	 */
	@Override
	public String getConvertingEncodeByUnyoId(String id) {
		return this.getValueByUnyoId(id, "ConvertingEncode");
	}
	
	/**
	 * 指定した運用ＩＤの初期値設定ファイルの要素ノードを取得します。
	 * ノードはキャッシュされます。
	 *
	 * @param id 運用ID
	 * @return 指定運用ＩＤの初期値設定ファイルの要素ノード 
	 */
	private Node getServiceNodeByUnyoId(String id) {
		// The prefix keeps a unyoid lookup from returning an element cached by gmid for the same
		// string.
		Node node = (Node)hash.get("unyoid/" + id);
		if (node == null) {
			chooser.setNode(manage);
			node = chooser.getChildNodeByAttr(
				"service", "unyoid", id);
			if (node != null) {
				hash.put("unyoid/" + id, node);
			} else {
				// A miss returns null right away and is not cached, so it is searched again on the
				// next call.
				return null;
			}
		}
		return node;
	}

	private String getValueByUnyoId(String id, String tagname)
	{
		// Reads the child tag's text from the service element matched by its unyoid attribute, or
		// returns null when no element matches.
		Node node = this.getServiceNodeByUnyoId(id);
		if (node == null) return null;
		chooser.setNode(node);
		return chooser.getChildNodeValue(tagname);
	}

	/**
	 * 業務機器IDからサービス設定IDを取得します。
	 * @param id 業務機器ID
	 * @return サービス設定ID
	 */
	@Override
	public String getServiceIdByGmId(String id) {
		return this.getValueByGmId(id, "service-id");
	}

	/**
	 * 業務機器IDから送信後処理AO名を取得します。
	 * @param id 業務機器ID
	 * @return 送信後処理AO名
	 */
	@Override
	public String getSendAONameByGmId(String id) {
		return this.getValueByGmId(id, "send-ao");
	}

	/**
	 * 業務機器IDからエンコードを取得します
	 * @param id 業務機器ID
	 * @return エンコード文字
	 */
	@Override
	public String getEncodeByGmId(String id) {
		return this.getValueByGmId(id, "Encode");
	}
	
	/**
	 * 業務機器IDからコンバート後のエンコードを取得します
	 * @param id 業務機器ID
	 * @return エンコード文字
	 */
	@Override
	public String getConvertingEncodeByGmId(String id) {
		return this.getValueByGmId(id, "ConvertingEncode");
	}
	/**
	 * 指定した業務機器ＩＤの初期値設定ファイルの要素ノードを取得します。
	 * ノードはキャッシュされます。
	 *
	 * @param id 業務機器ＩＤ
	 * @return 指定業務機器ＩＤの初期値設定ファイルの要素ノード 
	 */
	private Node getServiceNodeByGmId(String id) {
		// The gmid prefix keeps these entries apart from the unyoid and id entries in the shared
		// cache.
		Node node = (Node)hash.get("gmid/" + id);
		if (node == null) {
			chooser.setNode(manage);
			node = chooser.getChildNodeByAttr(
				"service", "gmid", id);
			if (node != null) {
				hash.put("gmid/" + id, node);
			} else {
				return null;
			}
		}
		return node;		
	}

	private String getValueByGmId(String id, String tagname)
	{
		// Reads the child tag's text from the service element matched by its gmid attribute, or
		// returns null when no element matches.
		Node node = this.getServiceNodeByGmId(id);
		if (node == null) return null;
		chooser.setNode(node);
		return chooser.getChildNodeValue(tagname);
	}

	/**
	 * サービスＩＤからサービス設定IDを取得します。
	 * @param id サービスＩＤ
	 * @return サービス設定ID
	 */
	@Override
	public String getServiceId(String id) {
		return this.getValue(id, "service-id");
	}

	/**
	 * サービスＩＤから送信後処理ＡＯ名を取得します。
	 * @param id サービスＩＤ
	 * @return 送信後処理AO名
	 */
	@Override
	public String getSendAOName(String id) {
		return this.getValue(id, "send-ao");
	}

	/**
	 * 指定したサービスＩＤの初期値設定ファイルの要素ノードを取得します。
	 * ノードはキャッシュされます。
	 *
	 * @param id サービスＩＤ
	 * @return 指定サービスＩＤの初期値設定ファイルの要素ノード 
	 */
	private Node getServiceNode(String id) {
		// Entries found by the id attribute are cached under the bare id.
		Node node = (Node)hash.get(id);
		if (node == null) {
			chooser.setNode(manage);
			node = chooser.getChildNodeByAttr(
				"service", "id", id);
			if (node != null) {
				hash.put(id, node);
			} 
		}
		return node;		
	}

	private String getValue(String id, String tagname)
	{
		Node node = this.getServiceNode(id);
		if (node == null) {
			return null;
		}
		chooser.setNode(node);
		return chooser.getChildNodeValue(tagname);
	}
    
    /**
     * 運用ＩＤからジョブチェインＩＤを取得します。
     * @param id 運用ＩＤ
     * @return ジョブチェインＩＤ
     */
	@Override
	public String getJobChnIDByUnyoId(String id) {
		// This reads the jobchain-id tag; the gmid and service-id variants below read the same tag
		// through their own lookups.
		return this.getValueByUnyoId(id, "jobchain-id");		
	}
    /**
     * 業務機器ＩＤからジョブチェインＩＤを取得します。
     * @param id 業務機器ＩＤ
     * @return ジョブチェインＩＤ
     */
	@Override
	public String getJobChnIDByGmId(String id) {
		return this.getValueByGmId(id, "jobchain-id");		
	}

    /**
     * サービスＩＤからジョブチェインＩＤを取得します。
     * @param id サービスＩＤ
     * @return ジョブチェインＩＤ
     */
	@Override
	public String getJobChnID(String id) {
		return this.getValue(id, "jobchain-id");
	}
}
