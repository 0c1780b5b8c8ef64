/*
 * Builds the property lists that a SkyWeb request carries for a JX transfer. The selects load the
 * file and terminal views as the HULFT maker does and throw on a missing row. createScriptInfo
 * first looks in the JX session-management table for a session waiting to receive for this
 * terminal and operation id. It then appends session, terminal, SSL and file-view settings through
 * setProp in a fixed order; a found session adds a download directory and message id.
 * createFileExecInfo returns a context with no properties.
 */
package vic.jft.ao.main;

import java.util.Date;
import java.util.Vector;

import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileExecInfoType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;

import vic.jft.ao.FaAOBase;
import vic.jft.db.FdJFTJXSesMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiJXSesMngInfo;
import vic.jft.db.info.FdiTermAs2Info;
import vic.jft.db.info.FdiViewFileJxInfo;
import vic.jft.db.info.FdiViewTermJxInfo;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * vic.jft.ao.main.FamSkyReqMakerJXクラスのソーススクリプトです.<br>
 * JX用のSkyWebリクエストを作成します。<br>
 * 
 */
public class FamSkyReqMakerJX extends FamSkyReqMaker
{
	/**
	 * @param ao
	 */
	public FamSkyReqMakerJX(FaAOBase ao)
	{
		super(ao);
	}
	/**
	 * JXファイル単位パラメタ管理情報ハンドル<br>
	 */
	protected FdiViewFileJxInfo infoVIEWFILE;
	/**
	 * 接続先管理情報(TERMP)ハンドル.<br>
	 */
	protected FdiViewTermJxInfo infoVIEWTERM;
	/**
	 * スラッシュ文字用定数<br>
	 */
	protected static final String STR_SLASH = "/";
	/**
	 * 今の時点では未使用<br>
	 */
	protected String fileName = null;
	/***
	 * FTファイル登録状態管理情報を受け取り、その情報を基にファイル単位のビューから<br>
	 * 取得した情報を
	 * 自身にセットします。<br>
	 * 
	 * @param fileInfo FTファイル登録状態管理情報
	 * @exception JFTTableException
	 * 							DBアクセス例外<br>
	 * @exception JFTAOMainException<br>
	 *                            Table から取得出来ない場合例外<br>
	 *                            
	 */
	@Override
	public void selectFILEVIEW(FdiFileInfo fileInfo)
		throws JFTTableException, JFTAOMainException
	{
		// The lookup key is the operation id, terminal id and getFlShPrt value, and the result is
		// cast to the JX file view type.
		infoVIEWFILE =
			(FdiViewFileJxInfo) this
				.tableFILEManager
				.selectPrtViewByPk(
					fileInfo.getUnyoId(),
					fileInfo.getTermId(),
					fileInfo.getFlShPrt());
		// Later builders read infoVIEWFILE unchecked, so a missing row stops processing here.
		if (infoVIEWFILE == null) {
			String msg =
				"NO SUCH RECORD. TABLE="
					+ this.tableFILEManager.getTableName()
					+ " UNYOID="
					+ fileInfo.getUnyoId()
					+ ", TERMID="
					+ fileInfo.getTermId();
			throw new JFTAOMainException(msg);
		}
	}
	/**
	 * TERMPを検索し、自身の変数をセットします.<br>
	 * 設定方法：<br>
	 * 引数のTermIdでデータを取得し、ヌルチェックを行う。<br>
	 * 取得したデータを変数infoVIEWTERMにセットする。<br>
	 * @param termId 端末固有ID
	 * @exception JFTTableException
	 * 							DBアクセス例外<br>
	 * @exception JFTAOMainException<br>
	 *                            Table から取得出来ない場合例外<br>
	 */
	@Override
	public void selectTERMVIEW(String termId)
		throws JFTTableException, JFTAOMainException
	{
		infoVIEWTERM =
			(FdiViewTermJxInfo) this
				.tableTERMManager
				.selectPrtViewByPk(
					termId);
		// createScriptInfo and createSslDetail read many infoVIEWTERM fields without checks, so a
		// missing row must end processing here.
		if (infoVIEWTERM == null) {
			String msg =
				"NO SUCH RECORD. TABLE="
					+ this.tableTERMManager.getTableName()
					+ " TERMID="
					+ termId;
			throw new JFTAOMainException(msg);
		}
	}

	/***
	 * SkyWebプロセスをあらわすIDを取得します。 <br>
	 * 
	 * @return
	 * String			The SkyWeb Process Id.
	 * 
	 */
	@Override
	public String getExeId()
	{
			// Unlike the HULFT maker, this always returns the normal execution id, even for
			// terminal-started sessions.
			return infoVIEWFILE.getExeId();
	}
	/**
	 *  作成処理の補助メソッド<br>
	 * 自身が保持する情報を取得して変数propDataに設定します。<br>
	 * 受信待ちのセッション管理情報の取得に失敗した場合はnullを返します。<br>
	 * 
	 * @return PropertyType[] XMLInJTI作成処理 ContextType部分保持オブジェクト.<br>
	 * 	<br>
	 */
	@Override
	public PropertyType[] createScriptInfo()
	{
		String messageId = null;
		
		// 受信待ちのセッション管理情報があれば再取得扱いとする
		boolean wasRepget = false;
		// Try-with-resources closes the table on both the normal and the return path. Any
		// exception from the lookup makes the method return null instead of an array.
		try (FdJFTJXSesMngTable sesMngTable = new FdJFTJXSesMngTable(this.ao
				.getDBConnection())) {
			FdiJXSesMngInfo mngInfo =  sesMngTable.selectByWaitingRecv(
					this.infoSESMNG.getTermId(),
					this.infoSESMNG.getUnyoId());
				// A waiting session marks this run as a re-get and supplies its message id.
				if (mngInfo != null) {
				messageId = mngInfo.getMsgId();
				wasRepget = true;
				}
				
		} catch (Exception e2) {
			return null;
		}

		Vector propData = new Vector();
		Vector p = propData;

		//■ MGSES
		setProp(p, "termid", infoSESMNG.getTermId());
		setProp(p, "unyoid", infoSESMNG.getUnyoId());
		setProp(p, "regymd", infoSESMNG.getRegYmd());
		setProp(p, "loadno", infoSESMNG.getLoadNoByString());
		setProp(p, "userinfo", infoFILEMNG.getUsrInfo());
		//■ TERMP
		setProp(p, "jx.server", infoVIEWTERM.getUrl());
		setProp(p, "jx.from", infoVIEWTERM.getJxFrom());
		setProp(p, "jx.to", infoVIEWTERM.getJxTo());
		setProp(p, "jx.senderid", infoVIEWTERM.getSenderId());
		setProp(p, "jx.receiverid", infoVIEWTERM.getReceiverId());
		setProp(p, "auth.userid", infoVIEWTERM.getAuthUserId());
		setProp(p, "auth.passwd", infoVIEWTERM.getAuthPasswd());
		createSslDetail(p);	
		//■ FILE VIEW
		setProp(p, "jx.documenttype", infoVIEWFILE.getDocType());
		setProp(p, "jx.formattype", infoVIEWFILE.getFmtType());
		setProp(p, "file.record.type", infoVIEWFILE.getFxVrKbn());
			
		// HH is the 24-hour clock field. The name is "JX_", the load number, then 17 timestamp
		// digits down to milliseconds.
		java.text.SimpleDateFormat sdf =
			new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS");
		String wkfilename = "JX_" + infoSESMNG.getLoadNoByString() + sdf.format(new Date());
		setProp(p, "file.name", wkfilename);
		
		setProp(p, "jx.comp", infoVIEWFILE.getCompByName());
		// A stored "1" becomes "true"; any other value, including null, becomes "false".
		setProp(
				p,
				"jx.repget",
				"1".equals(infoVIEWFILE.getRepGet())
				? "true"
				: "false");
		// Schema checking sends the schema version only when the flag is "1"; otherwise the key is
		// still sent with a null value.
		setProp(
				p,
				"jx.checkSchema",
				"1".equals(infoVIEWFILE.getChkSchema())
						? infoVIEWFILE.getSchemaver()
								: null);
		
		setProp(
				p,
				"jx.docomp",
				infoVIEWFILE.getDoComp());
	
		setProp(p, "jx.zippasswd", infoVIEWFILE.getZipPasswd());
		// Only a re-get adds these two keys; for terminal T1 and operation U1 the directory is
		// JXDWNLD_T1_U1.
		if (wasRepget) {
			setProp(p,
					"jx.lcdwnldir",
					"JXDWNLD_"
							+ infoSESMNG.getTermId()
							+ "_"
							+ infoSESMNG.getUnyoId());
			setProp(p, "jx.messageid", messageId);
		}
		// Only "1" enables chunking; any other value sends "false".
		boolean doChunk =
			"1".equals(infoVIEWTERM.getChunked());

		setProp(
			p,
			"jx.do.chunked",
			doChunk ? "true" : "false");

		// Copies the raw Vector into a typed array of the same size.
		int propNum = propData.size();
		PropertyType[] propTypes = new PropertyType[propNum];
		for (int propIdx = 0; propIdx < propNum; propIdx++) {
			propTypes[propIdx] = (PropertyType) propData.elementAt(propIdx);
		}

		return propTypes;
	}

	/**
	 * SSL関連のPropertyを作成します.<br>
	 * 
	 * @param p 設定先
	 * <pre>
	 * 設定方法：
	 *   sslauth.server.store.usekbn : T:端末単位 G:企業単位 C:全体 J:それ以外
	 *   sslauth.client.store.usekbn : T:端末単位 G:企業単位 C:全体 (該当なしの場合は設定しない)
	 * </pre>
	 */
	private void createSslDetail(final Vector p) {	
		// The server store class is T with the terminal id, G with the company code, C with a null
		// id, or J for any other value, including null.
		String value = null;
		
		value = infoVIEWTERM.getTsCHttps();
		if(FdiTermAs2Info.getConstantValue("TIDTSC_USE").equals(value)){
			setProp(p, "sslauth.server.store.usekbn", "T");
			setProp(p, "sslauth.server.store.id", infoVIEWTERM.getTermId());
		}else if(FdiTermAs2Info.getConstantValue("PARTSC_USE").equals(value)){
			setProp(p, "sslauth.server.store.usekbn", "G");
			setProp(p, "sslauth.server.store.id", infoVIEWTERM.getCompanyCd());
		}else if(FdiTermAs2Info.getConstantValue("COMTSC_USE").equals(value)){
			setProp(p, "sslauth.server.store.usekbn", "C");
			setProp(p, "sslauth.server.store.id", null);
		}else{
			setProp(p, "sslauth.server.store.usekbn", "J");
			setProp(p, "sslauth.server.store.id", null);
		}
		
		// The client store has no fallback, so with no match its class and id keys are left out;
		// the password key is always added.
		value = infoVIEWTERM.getKsCHttps();
		if(FdiTermAs2Info.getConstantValue("TID_KEYSTORE").equals(value)){
			setProp(p, "sslauth.client.store.usekbn", "T");
			setProp(p, "sslauth.client.store.id", infoVIEWTERM.getTermId());
		}else if(FdiTermAs2Info.getConstantValue("PAR_KEYSTORE").equals(value)){
			setProp(p, "sslauth.client.store.usekbn", "G");
			setProp(p, "sslauth.client.store.id", infoVIEWTERM.getCompanyCd());
		}else if(FdiTermAs2Info.getConstantValue("COM_KEYSTORE").equals(value)){
			setProp(p, "sslauth.client.store.usekbn", "C");
			setProp(p, "sslauth.client.store.id", null);
		}
		setProp(p, "sslauth.client.store.passwd", infoVIEWTERM.getKsCPwHttps());

		String etcChkVld = null;
		String etcVldHost = null;
		// The two flags become "true" only for "1" and "false" otherwise.
		setProp(p, "ssl.protocol", infoVIEWTERM.getSecProt());
		setProp(p, "ssl.check.valid", "1".equals(infoVIEWTERM.getSslChkVld()) ? "true"
						: "false");
		
		setProp(p, "ssl.valid.host", "1".equals(infoVIEWTERM.getSslVldHst()) ? "true"
				: "false");
			
	}	
	
	/**
	 * Put a value to specified PropertyType.<br>
	 * 
	 * @param p
	 * @param key
	 * @param value
	 */
	private void setProp(final Vector p, final String key, final String value) {
		// A new PropertyType is made on each call, so the same key given twice gives two entries.
		PropertyType prop = new PropertyType();
		prop.setKey(key);
		prop.setValue(value);
		p.addElement(prop);
	}

	/**
	 * ファイル実行情報の作成処理.<br>
	 * 
	 * @return FileExecInfoType XMLInJTI作成処理保持オブジェクト.<br>
	 */
	@Override
	public FileExecInfoType createFileExecInfo()
	{
		FileExecInfoType execInfo = new FileExecInfoType();

		// The current time is formatted with the configured format.datetime pattern and passed to
		// createFileInfo.
		String dtFormat = properties.getValue("format.datetime");
		String datetime = DateTimeObject.getCurrentString(dtFormat);

		execInfo.setFileInfo(createFileInfo(datetime));
		return execInfo;
	}

	/**
	 * 作成処理.<br>
	 * 拡張変数(<jftt:context>～</jftt:context>)の作成. 項目は空です.
	 */
	private ContextType createFileInfo(String datetime)
	{
		// With an empty vector, the context gets a zero-length property array.
		Vector p = new Vector();

		PropertyType[] propTypes = new PropertyType[p.size()];
		ContextType context = new ContextType();
		context.setProperty((PropertyType[]) p.toArray(propTypes));

		return context;
	}
	/**
	 * データを全て破棄し、最初に生成された時の状態に戻るメソッドです.
	 */
	@Override
	protected void clearInfo()
	{
		// Drops both views before the parent's reset, so a reused instance needs fresh selects.
		this.infoVIEWFILE = null;
		this.infoVIEWTERM = null;

		super.clearInfo();
	}
	/**
	 * ガベージコレクタ実行時に呼び出されるファイナライザです.
	 */
	@Override
	protected void finalize()
	{
		this.infoVIEWFILE = null;
		this.infoVIEWTERM = null;

		super.finalize();
	}
}
