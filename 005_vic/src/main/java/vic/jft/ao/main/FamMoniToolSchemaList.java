/*
 * Returns a schema-list message, creating one when null, always carrying an empty schema map.
 */
package vic.jft.ao.main;

import java.util.HashMap;
import java.util.Map;

import vic.jft.ao.FaMoniToolAo;
import vic.jft.message.FmSchemaListMsg;

/**
 * スキーマ情報管理を行うメイン.
 */
public class FamMoniToolSchemaList extends FamMoniMainBase {

	/**
	 * コンストラクタ.
	 * 
	 * @param ao 管理情報を持つオブジェクト
	 */
	public FamMoniToolSchemaList(FaMoniToolAo ao) {
		super(ao);
	}

	/**
	 * リストを返す.
	 * 
	 * @param msg 対象メッセージ(nullの場合は新規作成)
	 * @return 空のスキーマ情報を設定したメッセージ
	 */
	public FmSchemaListMsg getList(FmSchemaListMsg msg) {

		// A new empty map is set on each call, replacing any schema infos already on the message.
		Map<String, String> infos = new HashMap<String, String>();
		if (msg == null) {
			msg = new FmSchemaListMsg();
		}
		msg.setSchemaInfos(infos);
		return msg;
	}
}
