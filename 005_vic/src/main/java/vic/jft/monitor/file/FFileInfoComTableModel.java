/*
 * Builds the general-information table for one file-management record as label/value rows, each a
 * two-element Vector passed to addRow. addTableRecord first derives the file kind and start-drive
 * values and decides whether the start-priority row is shown, then appends rows in a fixed order.
 * Some rows are added or given extra text only for certain file kinds. All reads of the record lie
 * between onCheck and offCheck, and labels come from the monitor strings and file-management table
 * resource sets.
 */
package vic.jft.monitor.file;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

public class FFileInfoComTableModel extends AbstractInfoTableModel {

	@Override
	public void addTableRecord( Object data ) {
		String PARENTHESIS_BEF = "(";
		String PARENTHESIS_AFT = ")";
		FMonitorFileMngInfo info = ( FMonitorFileMngInfo )data;
		info.onCheck();

		// ファイル区分
		String flKbn = FSystemUtil.convEmp( info.getFlKbnByName() );
		// 開始ドライブ区分
		String strDrcKbn = FSystemUtil.convEmp( info.getStrDrcKbn() );
		// The code form strDrcKbn drives the visibility test below, while this name form is later
		// the key for the start-drive row.
		String strDrcKbnbnm = FSystemUtil.convEmp( info.getStrDrcKbnByName() );
		boolean isDsp = false;
		// isDsp is false for the five listed kinds when the start drive is "T" with a RECEIVE name
		// or when the priority string is null, and it is also false for TERM_SESSION. Every other
		// case shows the start-priority row.
		if( ( flKbn.equals( "KOBETSU_FILE" ) ||
				flKbn.equals( "DOUHO_SESSION" )	||
				flKbn.equals( "PHYS_MERGE_FILE" ) ||
				flKbn.equals( "LOGI_MERGE_SESSION" ) ||
				flKbn.equals( "CENTER_SESSION" ) ) &&
			( ( strDrcKbn.equals( "T" ) &&
				"RECEIVE".equals( info.getShGmKbnByName() ) ) ||
			  info.getStrPrrtByString() == null ) ) {
			isDsp = false;	// 表示しない
		}
		else {
			isDsp = true;
			if( flKbn.equals( "TERM_SESSION" ) ) {
				isDsp = false;
			}
		}

		FrRes frMonitor = FrRes.get( "monitor.LocalStrings" );
		FrRes frDbFilemng = FrRes.get( "db.FdJFTFileMngTable" );
		FrRes frIfFilemng = FrRes.get( "db.info.FdiFileMngInfo" );

		Vector rowData = new Vector();
		// 端末ＩＤ（略称） 
		rowData.addElement( frMonitor.getValue( "LBL_TERMIDNM" ) );
		// The value reads as id(short name); for example, id T01 with short name A gives T01(A).
		rowData.addElement( FSystemUtil.convEmp( info.getTermId() ) +
							PARENTHESIS_BEF +
							FSystemUtil.convEmp( info.getTermSNm() ) + 
							PARENTHESIS_AFT );
		addRow ( rowData );

		// 運用ＩＤ（略称）
        rowData = new Vector();						
		rowData.addElement( frMonitor.getValue( "LBL_UNYOIDNM" ) );
		rowData.addElement( FSystemUtil.convEmp( info.getUnyoId() ) +
							PARENTHESIS_BEF +
							FSystemUtil.convEmp( info.getSNm() ) + 
							PARENTHESIS_AFT );
		addRow ( rowData );
		
		// ファイル状態
		rowData = new Vector();
		rowData.addElement( frDbFilemng.getValue( "FLSTS" ) );
		rowData.addElement( FrRes.getValue( "db.info.FdiFileMngInfo", FSystemUtil.convEmp( info.getFlStsByName() ) ) );
		addRow ( rowData );

		// ＪＯＢ処理状態
		rowData = new Vector();
		rowData.addElement( frDbFilemng.getValue( "JOBCHNSTS" ) );
		rowData.addElement( FrRes.getValue( "db.info.FdiFileMngInfo", FSystemUtil.convEmp( info.getChnStsByName() ) ) );
		addRow ( rowData );

		// 廃棄状態
		rowData = new Vector();
		String hdSts = FSystemUtil.convEmp( info.getHdStsByName() );
		String strMessage = "";
		String strParam = "";
		// The six listed kinds get no suffix unless their status is DELETE. In every other case
		// the label gains the deletion-date label in parentheses and the value gains the formatted
		// deletion date, so an unlisted kind shows the date even when it is not deleted.
		if( ( flKbn.equals( "KOBETSU_FILE" ) ||
				flKbn.equals( "DOUHO_SESSION" ) ||
				flKbn.equals( "PHYS_MERGE_FILE" ) ||
				flKbn.equals( "LOGI_MERGE_SESSION" ) ||
				flKbn.equals( "CENTER_SESSION" ) ||
				flKbn.equals( "TERM_SESSION" ) ) &&
			!hdSts.equals( "DELETE" ) ) {
			strMessage = "";
			strParam = "";
		}
		else {
			strMessage += PARENTHESIS_BEF + frMonitor.getValue( "LBL_DELDATE" ) + PARENTHESIS_AFT;	// 廃棄日時
			strParam += PARENTHESIS_BEF +
					FSystemUtil.changeFormatDate( FSystemUtil.convEmp( info.getDltYmdhm() ) ) +
					PARENTHESIS_AFT;
		}
		rowData.addElement( frDbFilemng.getValue( "HDSTS" ) + strMessage );
		// The discard-status name is the key into FdiFileMngInfo through the instance fetched
		// above, while file and job status use the static lookup.
		rowData.addElement( frIfFilemng.getValue( hdSts ) + strParam );
		addRow ( rowData );

		// グループＩＤ（略称）
		rowData = new Vector();
		rowData.addElement( frMonitor.getValue( "LBL_GMIDNM" ) );
		// A null group id gives an empty value instead of an id(short name) pair.
		if( info.getGmId() == null ) { 
			rowData.addElement( "" );
		}
		else {
			rowData.addElement( FSystemUtil.convEmp( info.getGmId() ) +
								PARENTHESIS_BEF +
								FSystemUtil.convEmp( info.getGmSNm() ) +
								PARENTHESIS_AFT );
		}
		addRow ( rowData );
				
		// 処理開始日時
		rowData = new Vector();
		rowData.addElement( frMonitor.getValue( "LBL_STRTDATE" ) );
		String date = FSystemUtil.convEmp( info.getStrYmdhm() );			
		rowData.addElement( FSystemUtil.changeFormatDate( date ) );
		addRow ( rowData );

		// 物理レコード数
		rowData = new Vector();						
		rowData.addElement( frMonitor.getValue( "LBL_PHSREC" ) );
		rowData.addElement( FSystemUtil.convEmp( info.getPhsRecCntByString() ) );
		addRow ( rowData );				// 物理レコード数

		 // データレコード件数
		rowData = new Vector();
		rowData.addElement( frDbFilemng.getValue( "DRECCNT" ) );
		rowData.addElement( FSystemUtil.convEmp( info.getDRecCntByString() ) );
		addRow ( rowData );

		// サイズ
		rowData = new Vector();
		rowData.addElement( frMonitor.getValue( "LBL_SIZE" ) );
		rowData.addElement( FSystemUtil.convEmp( info.getFlSizeByString() ) );
		addRow ( rowData );

		// マージファイル数
		if( !flKbn.equals( "KOBETSU_FILE" ) &&
			!flKbn.equals( "DOUHO_SESSION" )	&&
			!flKbn.equals( "CENTER_SESSION" ) &&
			!flKbn.equals( "TERM_SESSION" ) ) {
			rowData = new Vector();
			rowData.addElement( frDbFilemng.getValue( "MRGFLCNT" ) );
			rowData.addElement( FSystemUtil.convEmp( info.getMrgFlCntByString() ) );
			addRow ( rowData );
		}

		// 開始ドライブ
		rowData = new Vector();
		rowData.addElement( frMonitor.getValue( "LBL_STRDRC" ) );
		// Start-drive text is looked up in the FdiFileInfo resource set, not in FdiFileMngInfo,
		// which the other status names use.
		rowData.addElement( FrRes.getValue( "db.info.FdiFileInfo", strDrcKbnbnm ) );
		addRow ( rowData );

		if( isDsp ) {
			// 開始プライオリティ
			rowData = new Vector();
			rowData.addElement( frDbFilemng.getValue( "STRPRRT" ) );
			rowData.addElement( FSystemUtil.convEmp( info.getStrPrrtByString() ) );
			addRow ( rowData );
		}

		// 物理ファイル名
		rowData = new Vector();
		rowData.addElement( frDbFilemng.getValue( "PHSFLNM" ) );
		rowData.addElement( FSystemUtil.convEmp( info.getPhsFlNm() ) );
		addRow ( rowData );

		// This closes the onCheck made before the first read and comes after the last row has been
		// added.
		info.offCheck();
						
    }
}
