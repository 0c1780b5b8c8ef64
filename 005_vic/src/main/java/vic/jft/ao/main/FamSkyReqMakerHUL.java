/*
 * Builds the property lists that a SkyWeb request carries for a HULFT transfer. selectFILEVIEW and
 * selectTERMVIEW load the file view and terminal view records into fields, and each throws when
 * its record is absent. getExeId, createScriptInfo and createFileExecInfo then read those fields
 * together with inherited session, file and extra-item data, so both selects must run first.
 * createFileInfo chooses its keys by whether the session is center-started. Center runs resolve a
 * root folder from system properties; other runs split the configured path into folder and name
 * and also store them in infoFLNMMNG.
 */
package vic.jft.ao.main;

import java.util.Vector;

import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileExecInfoType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.com.FamSupportHulCycleNo;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SystemManager;

/**
 * vic.jft.ao.main.FamSkyReqMakerHULクラスのソーススクリプトです.
 * HULFT用のSkyWebリクエストを作成します。<br>
 * 
 */
public class FamSkyReqMakerHUL extends FamSkyReqMaker
{
	/**
	 * @param ao
	 */
	public FamSkyReqMakerHUL(FaAOBase ao)
	{
		super(ao);
	}
	/**
	 * HULFTパラメタ管理情報(HULFP)ハンドル<br>
	 */
	protected FdiViewFileHulInfo infoVIEWFILE;
	/**
	 * 接続先管理情報(TERMP)ハンドル.<br>
	 */
	protected FdiViewTermHulInfo infoVIEWTERM;

	/**
	 * the file separator.<br>
	 */
	private String FS =
		System.getProperty("file.separator");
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
		// The lookup key is the operation id, terminal id and getFlShPrt value of fileInfo, and
		// the result is cast to the HULFT file view type.
		infoVIEWFILE =
			(FdiViewFileHulInfo) this
				.tableFILEManager
				.selectPrtViewByPk(
					fileInfo.getUnyoId(),
					fileInfo.getTermId(),
					fileInfo.getFlShPrt());
		// The builders below dereference infoVIEWFILE without checking it, so a missing row stops
		// processing here with a message naming the table and both ids.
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
	 * 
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

		// The terminal view is looked up by terminal id alone and cast to the HULFT terminal view
		// type.
		infoVIEWTERM =
			(FdiViewTermHulInfo) this
				.tableTERMManager
				.selectPrtViewByPk(
					termId);
		// A missing terminal row ends processing here, because createScriptInfo reads the host
		// name from infoVIEWTERM without a null check.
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
	 * 端末起動の場合はPLC用のIDを返します。<br>
	 * 
	 * @return
	 * String			The SkyWeb Process Id.
	 * 
	 */
	@Override
	public String getExeId()
	{
		// Terminal-started sessions get the PLC execution id and all others get the normal one;
		// both come from the file view, so selectFILEVIEW must have succeeded.
		if (infoSESMNG.isTermAct()) {
		return infoVIEWFILE.getPlcExeId();
		}
		else return infoVIEWFILE.getExeId();
	}
	/**
	 *  作成処理の補助メソッド<br>
	 * 自身が保持する情報を取得して変数propDataに設定します。<br>
	 * <pre>
	 * 作成するKEYと取得場所:<br>
	 * 変数名		設定値:<br>
	 * termid		infoSESMNG.getTermId()<br>
	 * hulft.host	infoVIEWTERM.getHostName()<br>
	 * TERMETCの各項目	info.getType() / info.getValue()<br>
	 * </pre>
	 * 
	 * @return PropertyType[] XMLInJTI作成処理 ContextType部分保持オブジェクト.<br>
	 * 	
	 */
	@Override
	public PropertyType[] createScriptInfo()
	{
		// Properties go in this order: termid, hulft.host, then each TERMETC entry in vector
		// order. TERMETC keys are not checked against the first two, so a matching key appears
		// twice.
		Vector propData = new Vector();

		//■ TERMP
		PropertyType prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("termid");
		prop.setValue(this.infoSESMNG.getTermId());

		//■ TERMP
		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("hulft.host");
		prop.setValue(infoVIEWTERM.getHostName());

		// A null or empty TERMETC vector adds nothing beyond the two fixed keys.
		if (vecTERMETC != null) {
			int dataNum = vecTERMETC.size();
			for (int dataIdx = 0; dataIdx < dataNum; dataIdx++) {
				FdiTermEtcInfo info =
					(FdiTermEtcInfo) vecTERMETC.elementAt(dataIdx);
				//■ TERMETC
				prop = new PropertyType();
				propData.addElement(prop);
				prop.setKey(info.getType());
				prop.setValue(info.getValue());
			}
		}

		// Copies the raw Vector element by element into a typed array of the same size.
		int propNum = propData.size();
		PropertyType[] propTypes = new PropertyType[propNum];
		for (int propIdx = 0; propIdx < propNum; propIdx++) {
			propTypes[propIdx] = (PropertyType) propData.elementAt(propIdx);
		}

		return propTypes;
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

		String dtFormat = properties.getValue("format.datetime");
		String datetime = DateTimeObject.getCurrentString(dtFormat);

		execInfo.setFileInfo(createFileInfo(datetime));

		return execInfo;
	}

	/**
	 * ファイル情報の拡張変数(<jftt:context>～</jftt:context>)の作成処理.
	 * @return ContextType XMLInJTI作成処理保持オブジェクト.<br>
	 */
	private ContextType createFileInfo(String datetime)
	{
		// The first five keys are always present, in this order, whichever branch follows.
		Vector propData = new Vector();

		PropertyType prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("unyoid");
		prop.setValue(this.infoSESMNG.getUnyoId());

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("regymd");
		prop.setValue(this.infoSESMNG.getRegYmd());

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("loadno");
		prop.setValue(String.valueOf(this.infoSESMNG.getLoadNo()));

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("usrinfo");
		prop.setValue(this.infoFILEMNG.getUsrInfo());

		prop = new PropertyType();
		propData.addElement(prop);
		prop.setKey("hulft.fileid");
		// With generation management, the file id gets the suffix that FamSupportHulCycleNo builds
		// from the file's cycle number.
		if (infoVIEWFILE.isCycManage()) {
			// 世代管理ありの場合は世代番号を付加
			prop.setValue(
				infoVIEWFILE.getFileId()
					+ FamSupportHulCycleNo.convertCycNo2String(
						infoFILEMNG.getCycNo()));
		} else {
			prop.setValue(infoVIEWFILE.getFileId());
		}

		if (this.infoSESMNG.isCenterAct()) {
			// ルートディレクトリ名
			String domain = SystemManager.getProperty("DomainName");
			if (domain == null)
				domain = SystemManager.getProperty("vic.aom.default.domain");
			String root =
				SystemManager.getProperty(
					"vic." + domain + ".dir.hulft");
			// With no root configured, it logs JFTXS007E with the file key info and the domain,
			// rolls back and calls destroyAO(null).
			if (root == null) {
				ao.writeULog(
					"JFTXS007E",
					this.infoSESMNG.getFileKeyInfo() + "," + domain);
				ao.rollback();
				ao.destroyAO(null);
			}
			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("hulft.filename");
			// For HGyom sessions the file name is a work file under root/WK. Files that use resend
			// get the fixed name root/WK/fileId; the others get the terminal id plus a number.
			if (infoSESMNG.isHGyom()) {
				if (infoVIEWFILE.isUseRsnd()) {
					prop.setValue(
						root + FS + "WK" + FS + infoVIEWFILE.getFileId());
				} else {
					// ワークファイル名を一意にするための番号
					long unique =
						Long.toString(System.currentTimeMillis()).hashCode();
					if (unique < 0) {
						unique = (unique) * (-1);
					}
					prop.setValue(
						root
							+ FS
							+ "WK"
							+ FS
							+ infoSESMNG.getTermId()
							+ unique);
				}
			} else {
				// Non-HGyom center sessions pass the configured file name through unchanged.
				prop.setValue(infoVIEWFILE.getFileName());
			}

			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("hulft.rsndkbn");
			// The view's resend class is sent only when the file uses resend and the session's
			// class is "R"; otherwise the value is "0".
			if (infoVIEWFILE.isUseRsnd()
					&& "R".equals(infoSESMNG.getRsndKbn())) {
				prop.setValue(infoVIEWFILE.getHulRsndKbn());
			} else {
				prop.setValue("0");
			}

			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("hulft.syncwait");
			prop.setValue(
				infoVIEWFILE.getSyncWaitByString());

			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("hulft.folder");
			prop.setValue(root);

		} else {
			// ファイル名をフォルダパスとファイル名に分解
			int index = infoVIEWFILE.getFileName().lastIndexOf(FS);
			String filePath = infoVIEWFILE.getFileName().substring(0,index);
			String fileName = infoVIEWFILE.getFileName().substring(index+1);

			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("hulft.filename");
			// hulft.filename keeps the full path. Under generation management, both it and
			// file.name get the same cycle suffix.
			if (infoVIEWFILE.isCycManage()) {
				prop.setValue(
					infoVIEWFILE.getFileName()
						+ FamSupportHulCycleNo.convertCycNo2String(infoFILEMNG.getCycNo()));
			} else {
				prop.setValue(infoVIEWFILE.getFileName());
			}

			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("plc.mode");
			prop.setValue(
				infoVIEWFILE.getPlcMode());

			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("folder.path");
			prop.setValue(filePath);

			// The folder and the final name are also stored in infoFLNMMNG, so the values sent
			// match the values recorded.
			infoFLNMMNG.setFlDir(filePath);

			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("file.name");
			if (infoVIEWFILE.isCycManage()) {
				prop.setValue(
						fileName
						+ FamSupportHulCycleNo.convertCycNo2String(infoFILEMNG.getCycNo()));
				infoFLNMMNG.setFlNm(fileName
				+ FamSupportHulCycleNo.convertCycNo2String(infoFILEMNG.getCycNo()));
			} else {
				prop.setValue(fileName);
				infoFLNMMNG.setFlNm(fileName);
			}

			// strYmdhmsへの値設定
			String strYmd = DateTimeObject.getCurrentString("yyyyMMddHHmmss");

			prop = new PropertyType();
			propData.addElement(prop);
			prop.setKey("session.start.datetime");
			prop.setValue(strYmd);
			infoFLNMMNG.setStrYmdhms(strYmd);
		}

		// file.record.type is added for HGyom sessions in both branches.
		if (this.infoSESMNG.isHGyom()) {

			prop = new PropertyType();
			propData.addElement(prop);

			prop.setKey("file.record.type");
			prop.setValue(this.infoVIEWFILE.getFxVrKbn());
		}

		// FILEETC entries are appended last, in vector order, with no duplicate-key check.
		if (this.vecFILEETC != null) {
			int dataNum = this.vecFILEETC.size();
			for (int dataIdx = 0; dataIdx < dataNum; dataIdx++) {
				FdiFileEtcInfo info =
					(FdiFileEtcInfo) this.vecFILEETC.elementAt(dataIdx);
				prop = new PropertyType();
				propData.addElement(prop);
				prop.setKey(info.getType());
				prop.setValue(info.getValue());
			}
		}

		// An exact-size array is filled in place by toArray and handed to the context.
		PropertyType[] propTypes = new PropertyType[propData.size()];
		ContextType context = new ContextType();
		context.setProperty((PropertyType[]) propData.toArray(propTypes));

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
