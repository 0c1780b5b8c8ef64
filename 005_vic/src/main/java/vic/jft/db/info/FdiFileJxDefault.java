/*
 * Fills a new FdiViewFileJxInfo with default values read from the resource bundle named by
 * DEF_FILEJX. setDefault creates the info object and loads the bundle, then setFileJxDefault reads
 * a fixed list of keys, passes each value through FSystemUtil.convNull and hands it to the
 * matching setter. The send and direction codes passed to setDefault do not affect which keys are
 * read. Priority is the one item that is parsed: a missing or non-numeric value becomes 1. Any
 * other exception becomes an OutOfRangeException that names the item being set.
 */
package vic.jft.db.info;

import java.util.Properties;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;

/**
 * FileJxファイルの各項目のデフォルト値の設定とデフォルトの値を保持します。<br>
 *
 */
public class FdiFileJxDefault {
	/** ファイル情報 */
	private FdiViewFileJxInfo fileInfo;

	/** データベースリソースバンドル */
	private FrRes frResFileJx;

	Properties defaultProps = new Properties();
	/** リソース　FILEJX情報 */
	public static final String DEF_FILEJX = "db.default.FileJxInfoDefault";

	/**
	 * 各項目にデフォルトの値を設定します。<br>
	 * @param shFlKbn 送受信区分 S：送信　H：受信
	 * @param  strDrcKbn データの方向 C：中継コンピュータ　T：本番
	 * @return デフォルト値が設定されたファイル情報を返します。
	 * @throws OutOfRangeException
	 */
	public FdiViewFileJxInfo setDefault(String shFlKbn, String strDrcKbn) throws OutOfRangeException {
		// A new object is created on each call, so results from earlier calls are not changed by
		// later ones.
		fileInfo = new FdiViewFileJxInfo();
		// The bundle is reloaded on every call and kept in a field for setFileJxDefault.
		frResFileJx = FrRes.get(DEF_FILEJX);

		// Unlike the Hul defaults, neither code reaches the filler, so every call reads the same
		// keys.
		setFileJxDefault();

		return fileInfo;
	}

	/*==============ファイル情報==============*/
	/**
	 * 「共通」を設定します。<br>
	 * @throws OutOfRangeException
	 */
	private void setFileJxDefault() throws OutOfRangeException {
		// Updated before each lookup so the outer catch can name the item that failed.
		String itemName = null;
		try {
			itemName = "JFTFILE.FILESHPRT";
			fileInfo.setFlShPrt(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.FILESHPRT")));
			itemName = "JFTFILE.FXVRKBN";
			fileInfo.setFxVrKbn(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.FXVRKBN")));
			itemName = "JFTFILE.RECLEN";
			fileInfo.setRecLen(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.RECLEN")));			
			itemName = "JFTFILE.PRIORITY";
			// Priority must fit in a byte. null becomes 1, and "3" becomes 3. "abc" and "300"
			// (outside -128..127) both throw NumberFormatException, which the inner catch turns
			// into 1.
			String priority = FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.PRIORITY"));
			if (priority == null) {
				fileInfo.setPriority((byte)1);
			} else {
				// Only NumberFormatException is caught here, so a bad priority falls back to the
				// default instead of failing the whole fill. Other exceptions from the setter
				// still reach the outer catch.
				try{
					fileInfo.setPriority(Byte.parseByte(priority));
				} catch (NumberFormatException e) {
					// 数値形式でない場合は、既定値1を設定する。
					fileInfo.setPriority((byte)1);
				}
			}
			itemName = "JFTFILE.FLPRTKBN";
			fileInfo.setFlPrtKbn(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.FLPRTKBN")));
			itemName = "JFTFILE.HMRGKBN";
			fileInfo.setHMrgKbn(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.HMRGKBN")));
			itemName = "JFTFILE.HMRGMTH";
			fileInfo.setHMrgMth(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.HMRGMTH")));
			itemName = "JFTFILE.HMRGMD";
			fileInfo.setHMrgMd(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.HMRGMD")));
			itemName = "JFTFILE.SSJKBN";
			fileInfo.setSSjKbn(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.SSJKBN")));
			itemName = "JFTFILE.ZEROSKBN";
			fileInfo.setZeroSKbn(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.ZEROSKBN")));
			
			// 拡張ファイル情報
			itemName = "JFTFILE.FLNOKBN";
			// File-level extended items keep the "JFTFILE." key prefix.
			fileInfo.setFlNoKbn(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.FLNOKBN")));
			itemName = "JFTFILE.ZEROHKBN";
			fileInfo.setZeroHKbn(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.ZEROHKBN")));
			itemName = "JFTFILE.CMPKBN";
			fileInfo.setCmpKbn(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.CMPKBN")));
			itemName = "JFTFILE.CYCMNGKBN";
			fileInfo.setCycMngKbn(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.CYCMNGKBN")));
			itemName = "JFTFILE.SEQCHKKBN";
			fileInfo.setSeqChkKbn(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.SEQCHKKBN")));
			itemName = "JFTFILE.CYCNOMIN";
			fileInfo.setCycNoMin(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.CYCNOMIN")));
			itemName = "JFTFILE.CYCNOMAX";
			fileInfo.setCycNoMax(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.CYCNOMAX")));
			itemName = "JFTFILE.CNOCRYMTH";
			fileInfo.setCNoCryMth(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.CNOCRYMTH")));
			itemName = "JFTFILE.FNOCNOKBN";
			fileInfo.setFNoCNoKbn(FSystemUtil.convNull(frResFileJx.getValue("JFTFILE.FNOCNOKBN")));

			
			// 拡張FileJx情報
			itemName = "EXEID";
			// Jx-specific items are read with unprefixed keys.
			fileInfo.setExeId(FSystemUtil.convNull(frResFileJx.getValue("EXEID")));
			itemName = "JXSPEC";
			fileInfo.setJxSpec(FSystemUtil.convNull(frResFileJx.getValue("JXSPEC")));
			itemName = "FMTTYPE";
			fileInfo.setFmtType(FSystemUtil.convNull(frResFileJx.getValue("FMTTYPE")));
			itemName = "DOCTYPE";
			fileInfo.setDocType(FSystemUtil.convNull(frResFileJx.getValue("DOCTYPE")));
			itemName = "COMP";
			fileInfo.setComp(FSystemUtil.convNull(frResFileJx.getValue("COMP")));
			itemName = "DOCOMP";
			fileInfo.setDoComp(FSystemUtil.convNull(frResFileJx.getValue("DOCOMP")));
			itemName = "ZIPPASSWD";
			fileInfo.setZipPasswd(FSystemUtil.convNull(frResFileJx.getValue("ZIPPASSWD")));
			itemName = "CHKSCHEMA";
			fileInfo.setChkSchema(FSystemUtil.convNull(frResFileJx.getValue("CHKSCHEMA")));
			itemName = "SCHEMAVER";
			fileInfo.setSchemaver(FSystemUtil.convNull(frResFileJx.getValue("SCHEMAVER")));
			itemName = "REPGET";
			fileInfo.setRepGet(FSystemUtil.convNull(frResFileJx.getValue("REPGET")));
		} catch (Exception e) {
			// Any failure, from a lookup or from a setter's range check, is replaced by an
			// OutOfRangeException that carries only the last item name assigned.
			throw new OutOfRangeException(itemName);
		}
	}

	/**
	 * 指定されたキーのリソース値を返す。<br>
	 * @param resKey キーのリソース値
	 * @return 値。リソースが見つからない場合、Null値。
	 */
	public String getRVal(String resKey) {
		// Delegates to FdiFileJxInfo, which reads its own list-item resource rather than
		// DEF_FILEJX. Any InvalidResourceException from that lookup passes through unchanged.
		return FdiFileJxInfo.getConstantValue(resKey);
	}
	
}
