/*
 * Wraps one session-log line for the viewer and describes it as 36 fixed-width columns whose
 * headers come from the tool.LocalStrings resources. The record may be null when the instance only
 * supplies headers and widths.
 */
package vic.jft.tool;

import vic.jft.resource.FrRes;

public class FtLogSessionUnit implements FtLogUnit {

	private String sesLogRecord;
	/**
	 * コンストラクタ
	 */
	public FtLogSessionUnit(String sesLogRecord) {
		this.sesLogRecord = sesLogRecord;
	}

	/**
	 * ファイルから読み込まれたレコードを返す
	 * 
	 * @return String
	 */	
	public String getRecord() {
		return sesLogRecord;
	}
	
	/**
	 * テーブルのヘッダを返す
	 */
	public String[] getColumnNames() {
		// The header order must match the widths array index by index, because FtLogTableModel
		// pairs column i's name with the i-th width.
		String[] columnName = {
			FrRes.getValue("tool.LocalStrings", "COL_TERMID"),
			FrRes.getValue("tool.LocalStrings", "COL_PARTNER_CENTER_CODE"),
			FrRes.getValue("tool.LocalStrings", "COL_CONFIRM_CODE"),
			FrRes.getValue("tool.LocalStrings", "COL_CENTER_CODE"),
			FrRes.getValue("tool.LocalStrings", "COL_PARTNER_CODE"),
			FrRes.getValue("tool.LocalStrings", "COL_UNYOID"),
			FrRes.getValue("tool.LocalStrings", "COL_LOADNO"),
			FrRes.getValue("tool.LocalStrings", "COL_REGYMD"),
			FrRes.getValue("tool.LocalStrings", "COL_ZGNTCP_PFILE"),
			FrRes.getValue("tool.LocalStrings", "COL_JCA_TYPE"),
			FrRes.getValue("tool.LocalStrings", "COL_SHPROTOCOL"),
			FrRes.getValue("tool.LocalStrings", "COL_GMID"),
			FrRes.getValue("tool.LocalStrings", "COL_SHFLKBN"),
			FrRes.getValue("tool.LocalStrings", "COL_COMDET"),
			FrRes.getValue("tool.LocalStrings", "COL_RUN_DIRE"),
			FrRes.getValue("tool.LocalStrings", "COL_PORTID"),
			FrRes.getValue("tool.LocalStrings", "COL_DEVID"),
			FrRes.getValue("tool.LocalStrings", "COL_DEVGRID"),
			FrRes.getValue("tool.LocalStrings", "COL_COMAO"),
			FrRes.getValue("tool.LocalStrings", "COL_COMPKBN"),
			FrRes.getValue("tool.LocalStrings", "COL_TGKBN"),
			FrRes.getValue("tool.LocalStrings", "COL_FIXKBN"),
			FrRes.getValue("tool.LocalStrings", "COL_FILECOM"),
			FrRes.getValue("tool.LocalStrings", "COL_COM_TEXT_LEN"),
			FrRes.getValue("tool.LocalStrings", "COL_COM_TEXT_COUNT"),
			FrRes.getValue("tool.LocalStrings", "COL_SESSTART"),
			FrRes.getValue("tool.LocalStrings", "COL_SESEND"),
			FrRes.getValue("tool.LocalStrings", "COL_COMSTART"),
			FrRes.getValue("tool.LocalStrings", "COL_COMEND"),
			FrRes.getValue("tool.LocalStrings", "COL_TEL"),
			FrRes.getValue("tool.LocalStrings", "COL_IP"),
			FrRes.getValue("tool.LocalStrings", "COL_ENDCD"),
			FrRes.getValue("tool.LocalStrings", "COL_ENDCD_DET"),
			FrRes.getValue("tool.LocalStrings", "COL_DBGK"),
			FrRes.getValue("tool.LocalStrings", "COL_FILESERITU"),
			FrRes.getValue("tool.LocalStrings", "COL_RETRY") };
		
		return columnName;
	}
	
	/**
	 * テーブルの各colのデータ長を返す
	 */
	public int[] getDataLengths() {
		// The widths add up to 348, and FtLogViewer compares that sum with a line's length to
		// choose between the session and operation layouts. Offsets are cumulative:
		// COL_CENTER_CODE spans characters 40 to 47 after 12+14+14, and COL_RETRY takes everything
		// from offset 346 to the end of the line.
		int[] dataLengths ={
			12,		// COL_TERMID
			14,		// COL_PARTNER_CENTER_CODE
			14,		// COL_CONFIRM_CODE
			 7,		// COL_CENTER_CODE
			 7,		// COL_PARTNER_CODE
			12,		// COL_UNYOID
			 8,		// COL_LOADNO
			 8,		// COL_REGYMD
			12,		// COL_ZGNTCP_PFILE
			 2,		// COL_JCA_TYPE
			 3,		// COL_SHPROTOCOL
			12,		// COL_GMID
			 1,		// COL_SHFLKBN
			 2,		// COL_COMDET
			 1,		// COL_RUN_DIRE
			12,		// COL_PORTID
			12,		// COL_DEVID
			12,		// COL_DEVGRID
			50,		// COL_COMAO
			 1,		// COL_COMPKBN
			 1,		// COL_TGKBN
			 1,		// COL_FIXKBN
			 1,		// COL_FILECOM
			 4,		// COL_COM_TEXT_LEN
			 8,		// COL_COM_TEXT_COUNT
			17,		// COL_SESSTART
			17,		// COL_SESEND
			17,		// COL_COMSTART
			17,		// COL_COMEND
			15,		// COL_TEL
			21,		// COL_IP
			 2,		// COL_ENDCD
			20,		// COL_ENDCD_DET
			 2,		// COL_DBGK
			 1,		// COL_FILESERITU
			 2		// COL_RETRY
			};
			
		return dataLengths;
	}
}
