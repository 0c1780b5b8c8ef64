/*
 * Fills a new FdiViewFileHulInfo with default values read from the resource bundle
 * "db.default.FileHulInfoDefault". setDefault stores the send/receive code and the direction code
 * in fields, creates the info object and loads the bundle, then runs four private fillers in a
 * fixed order. The fillers take no parameters and read those shared fields, so they only work
 * after setDefault has set them. Each filler passes every value through FSystemUtil.convNull
 * before handing it to a setter, and turns any exception into an OutOfRangeException that names
 * the item being set.
 */
package vic.jft.db.info;

import java.util.Properties;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;

/**
 * Hulファイルの各項目のデフォルト値の設定とデフォルトの値を保持します。<br>
 *
 */
public class FdiFileHulDefault {
	/**
	 * Send/receive code from the most recent setDefault call; it selects the job ID keys and forms
	 * part of the task key suffix.
	 */
	private String shFlKbn;
	private String strDrcKbn;

	/**
	 * Object being filled. A new one is created on every setDefault call, so a later call never
	 * modifies an object that was returned earlier.
	 */
	private FdiViewFileHulInfo fileInfo;
	private FrRes frResFileHul;
	Properties defaultProps = new Properties();

	/**
	 * 各項目にデフォルトの値を設定します。<br>
	 * @param shFlKbn 送受信区分 S：送信 H：受信
	 * @param strDrcKbn データの方向 C：中継コンピュータ　T：本番
	 * @return デフォルト値が設定されたファイル情報を返します。
	 * @throws OutOfRangeException 
	 */
	public FdiViewFileHulInfo setDefault(String shFlKbn, String strDrcKbn) throws OutOfRangeException {
			// Both codes go into fields before any filler runs, because setHulBaseDefault and
			// setHulTaskDefault read them from here instead of taking parameters.
			this.shFlKbn = shFlKbn;
			this.strDrcKbn = strDrcKbn;
			fileInfo = new FdiViewFileHulInfo();
			// The bundle is fetched again on every call and kept in a field for the fillers to
			// read.
			frResFileHul = FrRes.get("db.default.FileHulInfoDefault");

			// The codes are copied onto the result before the defaults, so a filler that fails
			// part way still leaves them set on the object; that object is not returned, though.
			fileInfo.setShFlKbn(shFlKbn);
			fileInfo.setStrDrcKbn(strDrcKbn);

			// Order matters only for failure: the first filler that throws stops the rest, and
			// setDefault then throws instead of returning.
			setEnvDefault();
			setHulBaseDefault();
			setHulExtDefault();
			setHulTaskDefault();

		return fileInfo;
	}

	/**
	 * 「共通」を設定します。<br>
	 * @throws OutOfRangeException 
	 */
	private void setEnvDefault() throws OutOfRangeException {

			// Updated just before each lookup so the catch can report which item's read or setter
			// failed.
			String itemName = null;
			try {
				itemName = "PLCMODE";
				fileInfo.setPlcMode(FSystemUtil.convNull(frResFileHul.getValue("PLCMODE")));
				itemName = "SYNCWAIT";
				fileInfo.setSyncWait(FSystemUtil.convNull(frResFileHul.getValue("SYNCWAIT")));

				itemName = "HULRSNDKBN";
				fileInfo.setHulRsndKbn(FSystemUtil.convNull(frResFileHul.getValue("HULRSNDKBN")));
				itemName = "CYCMNGKBN";
				fileInfo.setCycMngKbn(FSystemUtil.convNull(frResFileHul.getValue("CYCMNGKBN")));
				itemName = "CYCNOMIN";
				fileInfo.setCycNoMin(FSystemUtil.convNull(frResFileHul.getValue("CYCNOMIN")));
				itemName = "CYCNOMAX";
				fileInfo.setCycNoMax(FSystemUtil.convNull(frResFileHul.getValue("CYCNOMAX")));
				itemName = "SEQCHKKBN";
				fileInfo.setSeqChkKbn(FSystemUtil.convNull(frResFileHul.getValue("SEQCHKKBN")));
				itemName = "CNOCRYMTH";
				fileInfo.setCNoCryMth(FSystemUtil.convNull(frResFileHul.getValue("CNOCRYMTH")));
			} catch (Exception e) {
				// Every exception is replaced by a new OutOfRangeException that carries only the
				// item name, whether it came from the resource lookup, from convNull or from the
				// setter's own range check.
				throw new OutOfRangeException(itemName);
			}
	}

	/**
	 * 「基本」を設定します。<br>
	 * @throws OutOfRangeException 
	 */
	private void setHulBaseDefault() throws OutOfRangeException {

			String itemName = null;
			try {
				itemName = "FILEID";
				fileInfo.setFileId(FSystemUtil.convNull(frResFileHul.getValue("FILEID")));
				itemName = "COMMENTSTR";
				fileInfo.setCommentStr(FSystemUtil.convNull(frResFileHul.getValue("COMMENTSTR")));
				// Each send/direction pair has its own key suffix, direction first. For example,
				// "H" with "C" reads JOBIDCH and EJOBIDCH. Any other pair, such as null or a
				// lower-case code, matches no branch, and jobId and eJobId are left unset.
				if ("S".equals(shFlKbn) && "C".equals(strDrcKbn)) {
					// The reported item name is the plain "JOBID" or "EJOBID", not the suffixed
					// key that was actually read.
					itemName = "JOBID";
					fileInfo.setJobId(FSystemUtil.convNull(frResFileHul.getValue("JOBIDCS")));
					itemName = "EJOBID";
					fileInfo.setEJobId(FSystemUtil.convNull(frResFileHul.getValue("EJOBIDCS")));
				} else if ("S".equals(shFlKbn) && "T".equals(strDrcKbn)) {
					itemName = "JOBID";
					fileInfo.setJobId(FSystemUtil.convNull(frResFileHul.getValue("JOBIDTS")));
					itemName = "EJOBID";
					fileInfo.setEJobId(FSystemUtil.convNull(frResFileHul.getValue("EJOBIDTS")));
				} else if ("H".equals(shFlKbn) && "C".equals(strDrcKbn)) {
					itemName = "JOBID";
					fileInfo.setJobId(FSystemUtil.convNull(frResFileHul.getValue("JOBIDCH")));
					itemName = "EJOBID";
					fileInfo.setEJobId(FSystemUtil.convNull(frResFileHul.getValue("EJOBIDCH")));
				} else if ("H".equals(shFlKbn) && "T".equals(strDrcKbn)) {
					itemName = "JOBID";
					fileInfo.setJobId(FSystemUtil.convNull(frResFileHul.getValue("JOBIDTH")));
					itemName = "EJOBID";
					fileInfo.setEJobId(FSystemUtil.convNull(frResFileHul.getValue("EJOBIDTH")));
				}
				// From here on the items are read the same way for every send/direction pair.
				itemName = "PREJOBID";
				fileInfo.setPreJobId(FSystemUtil.convNull(frResFileHul.getValue("PREJOBID")));
				itemName = "GRPID";
				fileInfo.setGrpId(FSystemUtil.convNull(frResFileHul.getValue("GRPID")));
				itemName = "TRANSTYPE";
				fileInfo.setTransType(FSystemUtil.convNull(frResFileHul.getValue("TRANSTYPE")));
				itemName = "COMP";
				fileInfo.setComp(FSystemUtil.convNull(frResFileHul.getValue("COMP")));
				itemName = "DEFLATELEVEL";
				fileInfo.setDeflateLevel(FSystemUtil.convNull(frResFileHul.getValue("DEFLATELEVEL")));
				itemName = "KJCHANGE";
				fileInfo.setKjChange(FSystemUtil.convNull(frResFileHul.getValue("KJCHANGE")));
				itemName = "COMPSIZE";
				fileInfo.setCompSize(FSystemUtil.convNull(frResFileHul.getValue("COMPSIZE")));
				itemName = "DBID";
				fileInfo.setDbId(FSystemUtil.convNull(frResFileHul.getValue("DBID")));
				itemName = "FMTID";
				fileInfo.setFmtId(FSystemUtil.convNull(frResFileHul.getValue("FMTID")));
				itemName = "TRANSMODE";
				fileInfo.setTransMode(FSystemUtil.convNull(frResFileHul.getValue("TRANSMODE")));
				itemName = "ABNORMAL";
				fileInfo.setAbnormal(FSystemUtil.convNull(frResFileHul.getValue("ABNORMAL")));
			} catch (Exception e) {
				// Same wrapping as in setEnvDefault: the failure is reported only by the last item
				// name assigned.
				throw new OutOfRangeException(itemName);
			}
	}

	/**
	 * 「拡張」を設定します。<br>
	 * @throws OutOfRangeException 
	 */
	private void setHulExtDefault() throws OutOfRangeException {

			String itemName = null;
			try {
				// Extended items use fixed keys, independent of the send and direction codes.
				itemName = "CODESET";
				fileInfo.setCodeSet(FSystemUtil.convNull(frResFileHul.getValue("CODESET")));
				itemName = "MAILID";
				fileInfo.setMailId(FSystemUtil.convNull(frResFileHul.getValue("MAILID")));
				itemName = "CRYPTPASSWD";
				fileInfo.setCryptPasswd(FSystemUtil.convNull(frResFileHul.getValue("CRYPTPASSWD")));
				itemName = "EXCHANGE";
				fileInfo.setExchange(FSystemUtil.convNull(frResFileHul.getValue("EXCHANGE")));
				itemName = "TRANSINTVAL";
				fileInfo.setTransIntval(FSystemUtil.convNull(frResFileHul.getValue("TRANSINTVAL")));
				itemName = "TRANSPRTY";
				fileInfo.setTransPrty(FSystemUtil.convNull(frResFileHul.getValue("TRANSPRTY")));
				itemName = "BLOCKLEN";
				fileInfo.setBlockLen(FSystemUtil.convNull(frResFileHul.getValue("BLOCKLEN")));
				itemName = "BLOCKCNT";
				fileInfo.setBlockCnt(FSystemUtil.convNull(frResFileHul.getValue("BLOCKCNT")));
				itemName = "SHIFTTRANSACT";
				fileInfo.setShiftTransact(FSystemUtil.convNull(frResFileHul.getValue("SHIFTTRANSACT")));
				itemName = "JOBWAIT";
				fileInfo.setJobWait(FSystemUtil.convNull(frResFileHul.getValue("JOBWAIT")));
				itemName = "DATAVERIFY";
				fileInfo.setDataVerify(FSystemUtil.convNull(frResFileHul.getValue("DATAVERIFY")));
			} catch (Exception e) {
				throw new OutOfRangeException(itemName);
			}
	}

	/**
	 * 「タスク」を設定します。<br>
	 * @throws OutOfRangeException 
	 */
	private void setHulTaskDefault() throws OutOfRangeException {
		// The suffix is direction then send code. For example, "T" and "S" give "TS", so the key
		// read is "EXEIDTS". A null code is concatenated as the text "null".
		String	alias = strDrcKbn+shFlKbn;

			String itemName = null;
			try {
				itemName = "EXEID";
				fileInfo.setExeId(FSystemUtil.convNull(frResFileHul.getValue("EXEID" + alias)));
				itemName = "PLCEXEID";
				// PLCEXEID uses one key for all send/direction pairs.
				fileInfo.setPlcExeId(FSystemUtil.convNull(frResFileHul.getValue("PLCEXEID")));
			} catch (Exception e) {
				throw new OutOfRangeException(itemName);
			}
	}


	/**
	 * 指定されたキーのリソース値を返す。<br>
	 * @param resKey キーのリソース値
	 * @return 値。リソースが見つからない場合、Null値。
	 */
	public String getRVal(String resKey) {
		// Delegates to FdiFileHulInfo's constant lookup and does not use the bundle loaded by
		// setDefault.
		return FdiFileHulInfo.getConstantValue(resKey);
	}
}
