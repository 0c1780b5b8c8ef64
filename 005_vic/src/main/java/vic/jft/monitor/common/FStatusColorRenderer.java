/*
 * Colors a table cell's text by the status it shows. The cell string is matched against status
 * labels read from resource bundles, first against the abnormal set and then against the suspend
 * set. The matching color becomes the foreground before the default renderer draws the cell.
 * Because abnormal is tested first, a value that matches both sets gets the abnormal color. A
 * value that matches neither gets the table's own foreground. The two colors default to red and
 * blue and can be replaced through the setters at any time, and the next rendered cell picks them
 * up.
 */
package vic.jft.monitor.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;

/**
 * ステータス監視用のカラーレンダラークラス
 */
public class FStatusColorRenderer extends DefaultTableCellRenderer {
	
	private Color abnormalColor;	//異常時の色
	private Color suspendColor;		//一時停止時の色

	/**
	 * FStatusColorRendererのコンストラクタ
	 */
	public FStatusColorRenderer() {
		// Delegates to the two-color constructor, so red marks abnormal statuses and blue marks
		// suspended ones unless the caller supplies other colors.
		this(Color.red , Color.blue);	
	}

	/**
	 * FStatusColorRendererのコンストラクタ
	 * 異常時/一時停止時の色を指定した場合のコンストラクタ
	 * @param abnormal 異常時の色
	 * @param suspend  一時停止時の色
	 */
	public FStatusColorRenderer(Color abnormal, Color suspend) {	
		setAbnormalColor(abnormal);
		setSuspendColor(suspend);
	}

	/**
	 * 異常時の色を設定します。
	 * @param c 異常時の色
	 */
	public void setAbnormalColor(Color c) {
		abnormalColor = c;
	}

	/**
	 * 異常時の色を取得します。
	 * @return 異常時の色
	 */
	public Color getAbnormalColor() {
		return abnormalColor;
	}

	/**
	 * 一時停止時の色を設定します。
	 * @param c 一時停止時の色
	 */
	public void setSuspendColor(Color c) {
		suspendColor = c;
	}
	
	/**
	 * 一時停止時の色を取得します。
	 * @return 一時停止時の色
	 */
	public Color getSuspendColor() {
		return suspendColor;
	}
	
	/**
	 * 指定した文字列が異常ステータスを表すものかどうかを取得します。
	 * @param val　チェック対象文字列
	 * @return 異常ステータスの場合はtrue
	 */
	public boolean isAbnormal(String val) {
		//ステータス監視のステータス値をリソースより取得して判定
		FrRes fdiFileMng = FrRes.get("db.info.FdiFileMngInfo");
		// File-management statuses are matched by prefix, so a label followed by extra text still
		// counts, while the other statuses must match exactly. The labels are looked up from the
		// resources on every call, and startsWith or equals is called on val directly, so val must
		// not be null here.
		if (val.startsWith(fdiFileMng.getValue("WAIT_CENTER_SEND")) ||
		    val.startsWith(fdiFileMng.getValue("CENTER_SEND_OVER")) ||
		    val.startsWith(fdiFileMng.getValue("FAIL_TERM_SEND")) ||
		    val.startsWith(fdiFileMng.getValue("WAIT_CENTER_RECEIVE")) ||
		    val.startsWith(fdiFileMng.getValue("CENTER_RECEIVE_OVER")) ||
		    val.startsWith(fdiFileMng.getValue("FAIL_TERM_RECEIVE")) || 	
		    val.startsWith(fdiFileMng.getValue("OUT_TERM_RECEIVE")) ||
		    val.startsWith(fdiFileMng.getValue("IN_TERM_RECEIVE")) ||
		    val.equals(FrRes.getValue("db.info.FdiDeviceInfo","ERROR")) ||
		    val.equals(FrRes.getValue("db.info.FdiPortInfo","ERROR")) ||
		    val.equals(fdiFileMng.getValue("FAIL")) ||
		    val.equals(fdiFileMng.getValue("ERROR")) ||
		    val.equals(fdiFileMng.getValue("CANCEL")) ||
		    val.equals(FrRes.getValue("db.info.FdiJobChnMngInfo", "COMFAIL")) ||
		    val.equals(FrRes.getValue("db.info.FdiJobChnDtlInfo", "FAIL")) ||
		    val.equals(FrRes.getValue("db.info.FdiJobChnDtlInfo", "FAILJOB"))) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 指定した文字列が一時停止ステータスを表すものかどうかを取得します。
	 * @param val　チェック対象文字列
	 * @return 一時停止ステータスの場合はtrue
	 */
	public boolean isSuspend(String val) {
		// Uses the same scheme as isAbnormal, with prefix matches for file-management states and
		// exact matches for the rest. getStatusColor only reaches this method when isAbnormal has
		// already returned false.
		FrRes fdiFileMng = FrRes.get("db.info.FdiFileMngInfo");
		if (val.equals(FrRes.getValue("monitor.LocalStrings", "LBL_END")) ||
		    val.startsWith(fdiFileMng.getValue("FINISH")) ||
	        val.startsWith(fdiFileMng.getValue("EXPANDING")) ||    
		    val.startsWith(fdiFileMng.getValue("FINISH_EXPAND")) ||
	        val.startsWith(fdiFileMng.getValue("WAIT")) ||
	        val.startsWith(fdiFileMng.getValue("WAIT_SEND_START")) ||
	        val.startsWith(fdiFileMng.getValue("REQUEST_SEND_MERGE")) ||
	        val.startsWith(fdiFileMng.getValue("SEND_MERGE")) ||
	        val.startsWith(fdiFileMng.getValue("FINISH_SEND_MERGE")) ||
	        val.startsWith(fdiFileMng.getValue("WAIT_SEND_TIME")) ||
	        val.startsWith(fdiFileMng.getValue("SENDING")) ||
	        val.startsWith(fdiFileMng.getValue("SEND_SESSION")) ||
	        val.startsWith(fdiFileMng.getValue("WAIT_RECEIVE_START")) ||
	        val.startsWith(fdiFileMng.getValue("REQUEST_UNIFY")) ||
	        val.startsWith(fdiFileMng.getValue("FINISH_UNIFY")) ||
	        val.startsWith(fdiFileMng.getValue("WAIT_RECEIVE_TIME")) ||
	        val.startsWith(fdiFileMng.getValue("RECEIVING")) ||
	        val.equals(fdiFileMng.getValue("HOLD")) ||
            val.equals(fdiFileMng.getValue("DELETE")) ||	        
		    val.equals(FrRes.getValue("db.info.FdiTermInfo", "NOT_RUN")) ||
	        val.equals(FrRes.getValue("db.info.FdiDeviceGrpStatusInfo", "CAN_NOT_USE")) ||
	        val.equals(FrRes.getValue("db.info.FdiDeviceGrpStatusInfo", "ALT")) ||
	        val.equals(FrRes.getValue("db.info.FdiDeviceInfo", "CLOSE")) ||
	        val.equals(FrRes.getValue("db.info.FdiPortInfo", "FREE")) ||
	        val.equals(FrRes.getValue("db.info.FdiPortInfo", "CLOSE")) ||
	        val.equals(FrRes.getValue("monitor.LocalStrings", "LBL_IMPOSSIBLE")) ||
	        val.equals(FrRes.getValue("db.info.FdiCycNoMngInfo", "INPRS")) ||
	        val.equals(FrRes.getValue("db.info.FdiPlanInfo","WAIT_START")) ||
	        val.equals(fdiFileMng.getValue("IDLE")) ||
	        val.equals(fdiFileMng.getValue("PRS_WAIT")) ||
	        val.equals(fdiFileMng.getValue("YES_INPRS")) ||
		    val.equals(FrRes.getValue("db.info.FdiJobChnDtlInfo", "DOING"))) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 指定した文字列に対応するステータスカラーを取得します。
	 * @param val　チェック対象文字列
	 * @return ステータスカラー
	 */
	public Color getStatusColor(String val) {
		// Both checks call methods on the string itself, so the raw cell value is first passed
		// through FSystemUtil.convEmp.
		String value = FSystemUtil.convEmp(val);
		if (isAbnormal(value)) {
			return getAbnormalColor();
		} else if (isSuspend(value)) {
			return getSuspendColor();
		} else {			
			// Null means no status color applies. getTableCellRendererComponent then uses the
			// table's foreground instead.
			return null;
		}
	}
	
	/**
	 * The cell value is cast to String, so this renderer may only be installed on columns whose
	 * values are Strings or null. getStatusColor is evaluated twice per cell, once for the test
	 * and once for the color.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,  boolean isSelected, boolean hasFocus,
	                                               int row, int column) 	
	{
		//色の変更
		super.setForeground(getStatusColor((String)value) != null ? 
		                    getStatusColor((String)value) : table.getForeground());
						
		// The foreground is set on every call, including resetting it to the table color, because
		// one renderer instance paints many cells and would otherwise carry the previous cell's
		// color. The base call keeps that color for unselected cells and switches to the table's
		// selection foreground for selected ones.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		return this;
	}
}
