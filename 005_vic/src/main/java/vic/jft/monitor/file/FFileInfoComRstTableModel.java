/*
 * Turns one file-management record into a vertical table of label/value rows, each a two-element
 * Vector appended with addRow: a localized label first, then the record's formatted value.
 * addTableRecord reads the record only between its onCheck and offCheck calls and takes labels
 * from the monitor strings and file-management table resource sets. Rows come in a fixed order,
 * and the retry row is added only for some file kinds and retry states.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FFileInfoComRstTableModel extends AbstractInfoTableModel {

	@Override
	public void addTableRecord( Object data ) {
		String PARENTHESIS_BEF = "(";
		String PARENTHESIS_AFT = ")";
		// The argument must be an FMonitorFileMngInfo; any other type fails this cast with
		// ClassCastException before any row is added.
		FMonitorFileMngInfo info = ( FMonitorFileMngInfo )data;
		// onCheck comes before the first getter and offCheck after the last row, so every read of
		// the record falls between the two calls.
		info.onCheck();

		FrRes frMonitor = FrRes.get( "monitor.LocalStrings" );
		FrRes frDbFilemng = FrRes.get( "db.FdJFTFileMngTable" );
		// ファイル区分
		String flKbn = FSystemUtil.convEmp( info.getFlKbnByName() );

		Vector rowData = new Vector();
		// 開始年月日時分秒 
		rowData.addElement( frDbFilemng.getValue( "STRYMDHMS" ) );
		String date = FSystemUtil.convEmp( info.getStrYmdhms() );			
		rowData.addElement( FSystemUtil.changeFormatDate( date ) );
		addRow ( rowData );

		// 終了年月日時分秒
		rowData = new Vector();
		rowData.addElement( frDbFilemng.getValue( "ENDYMDHMS" ) );
		date = FSystemUtil.convEmp( info.getEndYmdhms() );			
		rowData.addElement( FSystemUtil.changeFormatDate( date ) );
		addRow ( rowData );

		// 処理済み件数
		rowData = new Vector();
		rowData.addElement( frMonitor.getValue( "LBL_PRTRECCNT" ) );
		rowData.addElement( FSystemUtil.convEmp( info.getPrtRecSumByString() ) );
		addRow ( rowData );							// 処理済み件数

		// 累積処理済みテキスト件数
		rowData = new Vector();
		rowData.addElement( frMonitor.getValue( "LBL_CMLPRTTXT" ) );
		rowData.addElement( FSystemUtil.convEmp( info.getCmLTxtSumByString() ) );
		addRow ( rowData );							// 累積処理済みテキスト件数

		// 開始テキスト番号
		rowData = new Vector();
		rowData.addElement( frDbFilemng.getValue( "STRTXTNO" ) );
		rowData.addElement( FSystemUtil.convEmp( info.getStrTxtNoByString() ) );
		addRow ( rowData );							// 開始テキスト番号

		// 終了テキスト番号
		rowData = new Vector();
		rowData.addElement( frDbFilemng.getValue( "ENDTXTNO" ) );
		rowData.addElement( FSystemUtil.convEmp( info.getEndTxtNoByString() ) );
		addRow ( rowData );							// 終了テキスト番号

		// ＭＡＸリトライ回数（リトライ中回数）	
		String strDrcKbn = FSystemUtil.convEmp( info.getStrDrcKbn() );
		// The retry row is skipped for TERM_SESSION and is added for any kind outside the five
		// listed here. For the five listed kinds it needs both retry strings to be non-null, and
		// the record must not have both start drive "T" and "S"; for example, KOBETSU_FILE with
		// "T" and "S" gets no row.
		if( 
			( 
				( !flKbn.equals( "KOBETSU_FILE" ) &&
				  !flKbn.equals( "DOUHO_SESSION" )	&&
				  !flKbn.equals( "PHYS_MERGE_FILE" ) &&
				  !flKbn.equals( "LOGI_MERGE_SESSION" ) &&
				  !flKbn.equals( "CENTER_SESSION" ) ) ||
				( ( !strDrcKbn.equals( "T" ) ||
				    !"S".equals( info.getShGmKbn() ) ) &&
				  info.getMaxRetryCntByString() != null &&
				  info.getRetryLCntByString() != null ) ) &&
			!flKbn.equals( "TERM_SESSION" ) ) {
			// リトライ回数
			String maxRetryCnt;
			// A maximum of -1 is shown as the text UN_LIMITED instead of a number.
			if( info.getMaxRetryCnt() == -1 ) {		// 無制限の場合
				maxRetryCnt = "UN_LIMITED";
			}
			else {
				maxRetryCnt = FSystemUtil.convEmp( info.getMaxRetryCntByString() );
			}
			// リトライ回数(リミット)
			String retryLCnt;
			// A current count of -1 or -2 prints UN_LIMITED; any other value uses its string form.
			if( info.getRetryLCnt() != -1 &&	// 無制限の場合
				info.getRetryLCnt() != -2 ) {	// リトライなしの場合
				retryLCnt = FSystemUtil.convEmp( info.getRetryLCntByString() );
			}
			else {
				retryLCnt = "UN_LIMITED";
			}

			rowData = new Vector();
			rowData.addElement( frMonitor.getValue( "LBL_MAXRTRY" ) +
								PARENTHESIS_BEF +
					   			frMonitor.getValue( "LBL_RTRYLCNT" ) +
					   			PARENTHESIS_AFT );// ＭＡＸリトライ回数（リトライ中回数）
			// The value mirrors the label's max(current) shape, so a maximum of 5 and a current
			// count of 2 give 5(2).
			rowData.addElement( maxRetryCnt +
								PARENTHESIS_BEF +
				   				retryLCnt +
								PARENTHESIS_AFT );
			addRow ( rowData );							// ＭＡＸリトライ回数（リトライ中回数）
		}

		// 終了コード
		rowData = new Vector();
		rowData.addElement( frDbFilemng.getValue( "ENDCD" ) );
		// The end-code name is itself the key into the FdiFileMngInfo resource set, so the cell
		// shows the localized text for that name.
		rowData.addElement( FrRes.getValue( "db.info.FdiFileMngInfo", FSystemUtil.convEmp( info.getEndCdByName() ) ) );
		addRow ( rowData );							// 終了コード

		info.offCheck();
    }
}
