/*
 * Builds an FdiViewFileAs2Info filled with default settings read from a resource chosen by file
 * type. setDefault makes a new info object, picks the data or MDN resource by comparing fileType
 * with constants from FdiFileAs2Info, then calls setFileAs2Default, which copies each resource
 * value into the object. The object and the chosen resource live in instance fields shared by the
 * two methods, so setFileAs2Default relies on setDefault having set both, and every call replaces
 * the previous results.
 */
package vic.jft.db.info;

import java.util.Properties;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;

/**
 * ファイルデフォルト情報
 *  File default Information
 */
public class FdiFileAs2Default {
	private FdiViewFileAs2Info fileInfo;

	private FrRes frResFileAs2;
	Properties properties = new Properties();

	/**
	 * 初期値取得:初期値を返却する<br>
	 * Get Value:Return default value<br>
	 *
	 * @param  shFlKbn String ファイルタイプ
	 * @param  strDrcKbn String 送受信区分
	 * @param  fileType String MDNか否かfor判断
	 * @throws OutOfRangeException 初期値format不正
	 *                             default value format error
	 */
	public FdiViewFileAs2Info setDefault(String shFlKbn,String strDrcKbn,String fileType)
			throws OutOfRangeException {

		// A fresh object is made on every call, so an unrecognized type still returns a non-null
		// object with nothing set.
		fileInfo = new FdiViewFileAs2Info();

		//MDNか否かfor判断
		if( getRVal("DATA").equals(fileType) ){
			// デフォルト値：データ
			frResFileAs2 = FrRes.get("db.default.FileAs2InfoDefault");
		}else if (getRVal("MDN").equals(fileType)){
			// デフォルト値：MDN
			frResFileAs2 = FrRes.get("db.default.FileAs2MDNInfoDefault");
		}else{
			// 上記以外の場合何もしない
			return fileInfo;
		}
		// デフォルト値設定
		setFileAs2Default();

		return fileInfo;
	}

	/**
	 * デフォルト値設定<br>
	 * Set Default value<br>
	 */
	private void setFileAs2Default() throws OutOfRangeException {
		String itemName = null;

		// itemName is updated before each read so that, when any exception occurs, the rethrown
		// OutOfRangeException carries the name of the item being set at that moment.
		try {
			// ファイル登録部
			itemName = "JFTFILE.FILESHPRT";
			fileInfo.setFlShPrt(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.FILESHPRT")));

			itemName = "JFTFILE.FXVRKBN";
			fileInfo.setFxVrKbn(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.FXVRKBN")));

			itemName = "JFTFILE.RECLEN";
			fileInfo.setRecLen(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.RECLEN")));

			itemName = "JFTFILE.PRIORITY";
			// Priority falls back to 1 when the resource has no value or the text does not parse
			// as a byte, for example 200, which exceeds Byte's limit of 127, or abc; this keeps
			// priority parse errors out of the outer catch.
			String priority = FSystemUtil.convNull(frResFileAs2.getValue("JFTFILE.PRIORITY"));
			if (priority == null) {
				fileInfo.setPriority((byte) 1);
			} else {
				try {
					fileInfo.setPriority(Byte.parseByte(priority));
				} catch (NumberFormatException e) {
					fileInfo.setPriority((byte) 1);
				}
			}

			itemName = "JFTFILE.FLPRTKBN";
			fileInfo.setFlPrtKbn(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.FLPRTKBN")));

			itemName = "JFTFILE.HMRGKBN";
			fileInfo.setHMrgKbn(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.HMRGKBN")));

			itemName = "JFTFILE.HMRGMTH";
			fileInfo.setHMrgMth(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.HMRGMTH")));

			itemName = "JFTFILE.HMRGMD";
			fileInfo.setHMrgMd(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.HMRGMD")));

			itemName = "JFTFILE.SSJKBN";
			fileInfo.setSSjKbn(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.SSJKBN")));

			itemName = "JFTFILE.ZEROSKBN";
			fileInfo.setZeroSKbn(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.ZEROSKBN")));

			itemName = "JFTFILE.FLNOKBN";
			fileInfo.setFlNoKbn(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.FLNOKBN")));

			itemName = "JFTFILE.ZEROHKBN";
			fileInfo.setZeroHKbn(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.ZEROHKBN")));

			itemName = "JFTFILE.CMPKBN";
			fileInfo.setCmpKbn(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.CMPKBN")));

			itemName = "JFTFILE.CYCMNGKBN";
			fileInfo.setCycMngKbn(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.CYCMNGKBN")));

			itemName = "JFTFILE.SEQCHKKBN";
			fileInfo.setSeqChkKbn(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.SEQCHKKBN")));

			itemName = "JFTFILE.CYCNOMIN";
			fileInfo.setCycNoMin(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.CYCNOMIN")));

			itemName = "JFTFILE.CYCNOMAX";
			fileInfo.setCycNoMax(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.CYCNOMAX")));

			itemName = "JFTFILE.CNOCRYMTH";
			fileInfo.setCNoCryMth(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.CNOCRYMTH")));

			itemName = "JFTFILE.FNOCNOKBN";
			fileInfo.setFNoCNoKbn(FSystemUtil.convNull(frResFileAs2
					.getValue("JFTFILE.FNOCNOKBN")));

			// AS2ファイル登録部
			// ファイルタイプ
			itemName = "JFTFLILE_AS2.FILETYPE";
			// The AS2 items below are read with bare keys such as FILETYPE and MEDIATYPE, unlike
			// the JFTFILE-prefixed keys above, so the resource must use that form for them.
			fileInfo.setFileType(FSystemUtil.convNull(frResFileAs2
					.getValue("FILETYPE")));

			// メディアタイプ
			itemName = "MEDIATYPE";
			fileInfo.setMediaType(FSystemUtil.convNull(frResFileAs2.getValue("MEDIATYPE")));

			// 圧縮
			itemName = "AS2CMP";
			fileInfo.setAS2Cmp(FSystemUtil.convNull(frResFileAs2.getValue("AS2CMP")));

			// ファイル名パターン
			itemName = "FLNMPTN";
			fileInfo.setFlNmPtn(FSystemUtil.convNull(frResFileAs2.getValue("FLNMPTN")));

			// 電子証明書・暗号化
			itemName = "MSAPLTYPE";
			fileInfo.setMsAplType(FSystemUtil.convNull(frResFileAs2.getValue("MSAPLTYPE")));

			// 外部ID
			itemName = "EXEID";
			fileInfo.setExeId(FSystemUtil.convNull(frResFileAs2.getValue("EXEID")));

			// 識別子
			itemName = "IDENTIFIER";
			fileInfo.setIdentifier(FSystemUtil.convNull(frResFileAs2.getValue("IDENTIFIER")));

		} catch (Exception e) {
			// Any failure, whether from the resource lookup or from a setter's own check, becomes
			// one OutOfRangeException naming the current item.
			throw new OutOfRangeException(itemName);
		}

	}

	/**
	 * getRVal メソッド<br>
	 * getRVal method<br>
	 *
	 * @param resKey String
	 * @return  String
	 */
	public String getRVal(String resKey){
		// Resolves a constant through FdiFileAs2Info.getConstantValue; setDefault uses it for the
		// DATA and MDN values it compares fileType against.
		return FdiFileAs2Info.getConstantValue(resKey);
	}
}
