/*
 * Wraps one operation-log line for the viewer and describes it as four fixed-width columns:
 * timestamp, user id, command and info.
 */
package vic.jft.tool;

import vic.jft.resource.FrRes;

public class FtLogOperationUnit implements FtLogUnit {

	private String opeLogRecord;
	
	/**
	 * コンストラクタ
	 */
	public FtLogOperationUnit(String opeLogRecord) {
		this.opeLogRecord = opeLogRecord;
	}

	/**
	 * ファイルから読み込まれたレコードを返す
	 */	
	public String getRecord() {
		return opeLogRecord;
	}

	/**
	 * テーブルのヘッダを返す
	 */
	public String[] getColumnNames() {
		String[] columnName = {
			FrRes.getValue("tool.LocalStrings", "COL_TIMESTAMP"),
			FrRes.getValue("tool.LocalStrings", "COL_USERID"),
			FrRes.getValue("tool.LocalStrings", "COL_COMMAND"),
			FrRes.getValue("tool.LocalStrings", "COL_INFO")};
		
		return columnName;
	}
	
	/**
	 * テーブルの各colのデータ長を返す
	 */
	public int[] getDataLengths() {
		// Offsets become 0, 9, 26 and 43; the last column runs to the end of the line, and 143 is
		// the sum the viewer checks.
		int[] dataLengths ={
			9,
			17,
			17,
			100
			};
			
		return dataLengths;
	}
}
