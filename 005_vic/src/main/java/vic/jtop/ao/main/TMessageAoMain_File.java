/*
 * Serves message list, lookup, insert, update and delete requests against a log property file that
 * is loaded once when the object is built. Each operation reads the request info from the message
 * object, calls logdb, and writes the outcome back into that same message with setResult and
 * setError before returning it. A record that is not there gives MSG_NOTFOUND_EM, and a rejected
 * add gives MSG_DUPLICATE_EM. Exceptions are logged and handed to destroyAO. The shared search
 * condition cond is reused by every list call and reset at the start of each.
 */
package vic.jtop.ao.main;

import java.util.Vector;

import vic.jplan.sys.AOMLogPropertySearchCondition;
import vic.jplan.sys.Sys;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jtop.ao.TMessageAo;
import vic.jtop.message.TMessageListMsg;
import vic.jtop.message.TMessageMsg;
import vic.jtop.message.info.TMessageInfo;
import vic.jtop.message.info.TMessageReqInfo;
import vic.jtop.resource.FrRes;
import vic.jtop.tool.TLogPropertyFile;

/**
 * Messageに関する処理を行うProcess Object(File対応) <br>
 * TMessageAoのMainClass
 */
public class TMessageAoMain_File extends TMainBase implements
		TMessageAoMainHandler {

	/**
	 * Minute-precision stamp pattern (twelve digits, year through minute) used for both the
	 * creation and last-update fields.
	 */
	private final String DATE_FORMAT = "yyyyMMddHHmm";

	private TLogPropertyFile logdb = null;
	private AOMLogPropertySearchCondition cond = new AOMLogPropertySearchCondition();

	/**
	 * File利用固定
	 * 
	 * @param ao
	 * @param filename
	 */
	public TMessageAoMain_File(TMessageAo ao, String filename) {
		super(ao);

		// ログプロパティファイルを読み込む
		Integer itime = null;
		// If opening or loading the file throws, the error is logged under event INIT and passed
		// to destroyAO, and the constructor returns at once.
		try {
			logdb = new TLogPropertyFile(filename);
			logdb.load();
		} catch (Exception e) {
			writeULog("JFTUL001E", "INIT", "xxxxxxxx", e);
			destroyAO(e);
			return;
		}
	}

	@Override
	public TMessageListMsg selectAllMessage(TMessageListMsg msg) {
		Sys.println("* selectAllMessage *");

		// cond is a field, so it is cleared before the new codes and texts are set; otherwise
		// filters from an earlier request would still apply.
		TMessageReqInfo reqInfo = msg.getMessageReqInfo();

		// 拡張検索情報の確認
		cond.clear();
		cond.setMessageCodes(reqInfo.getMsgCd());
		cond.setTexts(reqInfo.getText());

		// メッセージ情報の取得
		Vector infoData = logdb.getTRecordList(reqInfo.getDspCnt(), cond);
		// A null list means nothing matched the condition, so the condition text is logged as the
		// key.
		if (infoData == null) {
			// データが見つからなかった場合の処理
			writeDLog("JFTUL001I", FrRes.getValue("message", msg
					.getCommand()), cond.toString(), null);
			msg.setError("MSG_NOTFOUND_EM");
			return msg;
		}

		// infoDataを用いてMessage情報をセットする
		msg.setMessageInfo(infoData);

		// 取得結果のチェック。
		if (logdb.hasNext()) {
			// After dspCnt records have been fetched, hasNext being true means more records
			// matched than can be shown; the data is still returned, along with this informational
			// code.
			msg.setError("MSG_DATAOVER_IM");
		}

		return msg;
	}

	@Override
	public TMessageMsg selectMessage(TMessageMsg msg) {
		TMessageInfo reqInfo = msg.getMessageInfo();

		TMessageInfo info = logdb.getTRecord(reqInfo.getMsgCd());
		// A lookup by message code that finds nothing sets result false, so the caller can tell it
		// apart from a success.
		if (info == null) {
			writeDLog("JFTUL001W", FrRes
					.getValue("message", msg.getCommand()), reqInfo.getMsgCd(),
					null);

			msg.setResult(false);
			msg.setError("MSG_NOTFOUND_EM");
			return msg;
		}

		msg.setMessageInfo(info);

		return msg;
	}

	@Override
	public TMessageMsg insertMessage(TMessageMsg msg) {
		TMessageInfo info = msg.getMessageInfo();
		try {
			// 挿入データの追加エントリ
			DateTimeObject dto = new DateTimeObject(DATE_FORMAT);
			// Both stamps come from the same DateTimeObject, so a new record starts with equal
			// creation and last-update times and an update count of 1.
			info.setNewYmdhm(dto.getDateString());
			info.setLstYmdhm(dto.getDateString());
			info.updCnt = 1;

			// Messageコードの重複判定
			int result = logdb.addTRecord(info);

			// A negative result from addTRecord means the message code already exists, and nothing
			// is added.
			if (result < 0) {
				writeDLog("JFTUL002W", FrRes.getValue("message", msg.getCommand()), info.getMsgCd(), null);

				msg.setResult(false);
				msg.setError("MSG_DUPLICATE_EM");
				return msg;
			}

		} catch (Exception e) {
			writeULog("JFTUL001E", FrRes.getValue("message", msg
					.getCommand()), info.getMsgCd(), e);

			// rollback runs before destroyAO; msg is still returned, with no error code set.
			rollback();

			destroyAO(e);
		}

		return msg;
	}

	@Override
	public TMessageMsg updateMessage(TMessageMsg msg) {
		Sys.println("* updateMessage *");
		TMessageInfo reqInfo = msg.getMessageInfo();
		Sys.println("*     MessageInfo.getText : [" + reqInfo.getText() + "] *");
		try {
			// 該当Messageコードがログ情報に存在するかチェック
			TMessageInfo info = logdb.getTRecord(reqInfo.getMsgCd());

			// The stored record is fetched first so that its creation stamp is kept; only the
			// fields copied below come from the request.
			if (info == null) {
				writeDLog("JFTUL001W",
						FrRes.getValue("message", msg.getCommand()),
						reqInfo.getMsgCd(), null);
				msg.setResult(false);
				msg.setError("MSG_NOTFOUND_EM");
				return msg;
			}

			// 更新データの追加エントリ
			DateTimeObject dto = new DateTimeObject(DATE_FORMAT);
			info.setLstYmdhm(dto.getDateString());
			// Example: a stored count of 3 becomes 4 after this update.
			info.setUpdCnt(info.getUpdCnt() + 1);
			info.setOutKbn(reqInfo.getOutKbn());
			info.setBgClr(reqInfo.getBgClr());
			info.setFrClr(reqInfo.getFrClr());
			info.setAlmKbn(reqInfo.getAlmKbn());
			info.setSndSpkKbn(reqInfo.getSndSpkKbn());
			info.setAlmEqpKbn(reqInfo.getAlmEqpKbn());
			info.setPckBlKbn(reqInfo.getPckBlKbn());
			info.setTrapKbn(reqInfo.getTrapKbn());
			info.setText(reqInfo.getText());
			Sys.println("*     info(update)getText : [" + info.getText() + "] *");

			// Messageコード、メッセージ情報を更新
			logdb.setTRecord(info);

		} catch (Exception e) {
			writeULog("JFTUL001E", FrRes.getValue(
					"message", msg.getCommand()), reqInfo
					.getMsgCd(), e);

			destroyAO(e);
		}

		return msg;
	}

	@Override
	public TMessageMsg deleteMessage(TMessageMsg msg) {
		TMessageInfo reqInfo = msg.getMessageInfo();
		try {
			TMessageInfo info = logdb.getTRecord(reqInfo.getMsgCd());

			if (info == null) {
				writeDLog("JFTUL001W",
						FrRes.getValue("message", msg.getCommand()),
						reqInfo.getMsgCd(), null);

				msg.setResult(false);
				msg.setError("MSG_NOTFOUND_EM");
				return msg;
			}

			// Deletion happens only after the existence check above has found the code.
			logdb.deleteTRecord(reqInfo.getMsgCd());

		} catch (Exception e) {
			writeULog("JFTUL001E", FrRes.getValue(
					"message", msg.getCommand()), reqInfo
					.getMsgCd(), e);

			destroyAO(e);
		}

		return msg;
	}

	/**
	 * The key is joined to the event with a comma, so event "E" and key "K1" become "E,K1"; a null
	 * key passes the event alone.
	 */
	private void writeULog(String code, String event, String key, Exception e) {
		if (key == null) {
			writeULog(code, event, e);
		} else {
			writeULog(code, event + "," + key, e);
		}
	}

	private void writeDLog(String code, String event, String key, Exception e) {
		if (key == null) {
			writeDLog(code, event, e);
		} else {
			writeDLog(code, event + "," + key, e);
		}
	}

}
