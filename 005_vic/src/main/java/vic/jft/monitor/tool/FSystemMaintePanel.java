/*
 * Shows one system-management record and turns the user's edits back into a record. setInformation
 * copies an FdiSystemInfo into three read-only labels, four text fields and a combo box, and
 * getInformation reads those same components into a new FdiSystemInfo, so the two methods must
 * stay in step when a field is added. The combo holds coded items: setSelectedCBItem picks an item
 * by its code on the way in, and getSelectedCBValue returns only that code on the way out.
 * clearInformation resets the components for a new entry, and requestFocusArea moves the cursor to
 * a field named by its db.FdJFTSystemTable caption.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiSystemInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * システム管理情報を表示・入力を行うパネル
 */
public class FSystemMaintePanel extends FAbstractInfoPanel {

	// パネル生成
	private JLabel newYmdhmLbl; 				//最新日時
	private JLabel lstYmdhmLbl; 				//最終日時
	private JLabel updCntLbl; 					//更新回数
	private LimitedTextField systemNmTf; 	//システム名称
	private LimitedTextField logFlDCntTf; 	//ログファイル保持日数
	private LimitedTextField plnJskDCntTf; 	//実績財務関連データ保持日数
	private LimitedTextField mtBkSvDCntTf; 	//マシン稼働実績データ保存日数
	private JComboBox mtBkKbnBox; 			//マシン稼働実績保存区分
	/**
	 * Combo items built in make: each keeps a code from FdiSystemInfo.MTBKKBN, with its message
	 * replaced by resource text.
	 */
	private FdiInfoItem[] mtBkKbnItemList = null;
	private final String defaultUpdCnt = "1";
    private LimitedTextField termCntTf;  //端末接続数

	public FSystemMaintePanel() {
		// All components are created here, so every other method relies on the constructor having
		// finished make.
		make();
	}

	/**
	 * 情報を表示中のオブジェクトに設定する
	 *
	 * @param obj 情報の実態を持つオブジェクト
	 */
	public void setInformation(Object obj) {
		// Any other object, null included, is ignored and the display is left as it was.
		if (obj instanceof FdiSystemInfo) {
			FdiSystemInfo info = (FdiSystemInfo) obj;
			info.onCheck();
			newYmdhmLbl.setText(FSystemUtil.changeFormatDate(info.getNewYmdhm()));
			lstYmdhmLbl.setText(FSystemUtil.changeFormatDate(info.getLstYmdhm()));
			updCntLbl.setText(FSystemUtil.convEmp(info.getUpdCntByString()));
			systemNmTf.setText(FSystemUtil.convEmp(info.getSystemNm()));
			logFlDCntTf.setText(FSystemUtil.convEmp(info.getLogFlDCntByString()));
			plnJskDCntTf.setText(FSystemUtil.convEmp(info.getPlnJskDCntByString()));
			// ComboBoxは表と一致させる
			setSelectedCBItem(mtBkKbnBox, FSystemUtil.convEmp(info.getMtBkKbn()));
			mtBkSvDCntTf.setText(FSystemUtil.convEmp(info.getMtBkSvDCntByString()));
            //端末接続数の取得で例外が出た場合は 0 を表示する
			try{
	            termCntTf.setText(FSystemUtil.convEmp(info.getTermCnt()));
			}catch(Exception e){
				termCntTf.setText("0");
				System.out.println("Class:FSystemMaintePanel Method:setInformation getTermCnt Exception:"+e);
			}

		}
	}

	/**
	 * パネルに表示してある情報を取得する
	 * @return ｓystemInfo オブジェクト
	 */
	public Object getInformation() throws OutOfRangeException {
		FdiSystemInfo info = new FdiSystemInfo();
		// If anything in the try block throws OutOfRangeException, the catch calls offCheck before
		// rethrowing, so both exits end with offCheck.
		info.onCheck();
		try {
			// Values read here pass through changeDate and convNull, which pair with the
			// changeFormatDate and convEmp calls in setInformation.
			info.setNewYmdhm(FSystemUtil.changeDate(newYmdhmLbl.getText()));
			info.setLstYmdhm(FSystemUtil.changeDate(lstYmdhmLbl.getText()));
			info.setUpdCnt(FSystemUtil.convNull(updCntLbl.getText()));
			info.setSystemNm(FSystemUtil.convNull(systemNmTf.getText()));
			info.setLogFlDCnt(FSystemUtil.convNull(logFlDCntTf.getText()));
			info.setPlnJskDCnt(FSystemUtil.convNull(plnJskDCntTf.getText()));
			// マシン稼働実績保存区分はコードのみをセットする
			info.setMtBkKbn(FSystemUtil.convNull(getSelectedCBValue(mtBkKbnBox)));
			info.setMtBkSvDCnt(FSystemUtil.convNull(mtBkSvDCntTf.getText()));
			info.setTermCnt(FSystemUtil.convNull(termCntTf.getText()));
			info.offCheck();
			return info;
		}
		catch (OutOfRangeException e) {
			info.offCheck();
			throw e;
		}
	}

	/**
	 * 指定のエリアにフォーカスを移動する
	 *
	 * @param area db.FdJFTSystemTable リソースの項目名
	 */
	void requestFocusArea(String area) {
		FrRes frS = FrRes.get("db.FdJFTSystemTable");
		// Each branch compares against the same resource labels that make uses as field captions,
		// so the area must be given as that display text; a name that matches no branch leaves
		// focus where it is.
		if (area.equals(frS.getValue("NEWYMDHM")))
			newYmdhmLbl.requestFocus();
		else if (area.equals(frS.getValue("LSTYMDHM")))
			lstYmdhmLbl.requestFocus();
		else if (area.equals(frS.getValue("UPDCNT")))
			updCntLbl.requestFocus();
		else if (area.equals(frS.getValue("SYSTEMNM")))
			systemNmTf.requestFocus();
		else if (area.equals(frS.getValue("LOGFLDCNT")))
			logFlDCntTf.requestFocus();
		else if (area.equals(frS.getValue("PLNJSKDCNT")))
			plnJskDCntTf.requestFocus();
		else if (area.equals(frS.getValue("MTBKSVDCNT")))
			mtBkSvDCntTf.requestFocus();
		else if (area.equals(frS.getValue("TERMCNT")))
			termCntTf.requestFocus();
	}

	/**
	 * パネルに表示してある情報をクリアする
	 */
	public void clearInformation() {
		// One DateTimeObject supplies both date labels, so they always show the same string.
		DateTimeObject dto = new DateTimeObject("yyyy/MM/dd HH:mm");
		newYmdhmLbl.setText(dto.getDateString());
		lstYmdhmLbl.setText(dto.getDateString());
		updCntLbl.setText(defaultUpdCnt);
		systemNmTf.setText("");
		logFlDCntTf.setText("");
		plnJskDCntTf.setText("");
		// Code "0" is selected; if no item carries that code, the previous selection stays,
		// because setSelectedCBItem does nothing on a miss.
		setSelectedCBItem(mtBkKbnBox, "0");
		mtBkSvDCntTf.setText("");
		termCntTf.setText("");
	}

	/**
	 * パネルを構築する
	 */
	private void make() {
		setLayout(new BorderLayout());
		// With rows set to zero GridLayout keeps the column count: the seven components added
		// below are laid out in 2 columns over ceil(7/2) = 4 rows.
		JPanel pnl = new JPanel(new GridLayout(0, 2, 10, 10));
		FrRes frS = FrRes.get("db.FdJFTSystemTable");
		FrRes frM = FrRes.get("monitor.LocalStrings");
		// システム名称
		systemNmTf = new LimitedTextField(32, 0, LimitedTextField.NOT_CHECK);
		pnl.add(new ObjectLabelPanel(frS.getValue("SYSTEMNM"), systemNmTf, false));
		// 空きセル
		pnl.add(new JPanel());

		// ログファイル保持日数
		logFlDCntTf = new LimitedTextField(3, 3, LimitedTextField.NUMBER);
		pnl.add(new ObjectLabelPanel(frS.getValue("LOGFLDCNT"), logFlDCntTf, frM.getValue("LBL_DATEDA")));
		// 実績財務連関データ保持日数
		plnJskDCntTf = new LimitedTextField(3, 3, LimitedTextField.NUMBER);
		pnl.add(new ObjectLabelPanel(frS.getValue("PLNJSKDCNT"), plnJskDCntTf, frM.getValue("LBL_DATEDA")));
		// マシン稼働実績保存区分
		mtBkKbnItemList = makeItemList(FdiSystemInfo.MTBKKBN);
		mtBkKbnBox = new JComboBox(mtBkKbnItemList);
		pnl.add(new ObjectLabelPanel(frS.getValue("MTBKKBN"), mtBkKbnBox));
		// マシン稼働実績データ保存日数
		mtBkSvDCntTf = new LimitedTextField(3, 3, LimitedTextField.NUMBER);
		pnl.add(new ObjectLabelPanel(frS.getValue("MTBKSVDCNT"), mtBkSvDCntTf, frM.getValue("LBL_DATEDA")));
        // 端末接続数
		termCntTf = new LimitedTextField(4, 4, LimitedTextField.NUMBER);
		termCntTf.addCheckElement("-");
		pnl.add(new ObjectLabelPanel(frS.getValue("TERMCNT"), termCntTf, true));

		// Header row of four equal cells: an empty spacer first, then the two date labels and the
		// update count, each framed with its resource caption.
		JPanel pnl1 = new JPanel(new GridLayout(1, 4, 10, 10));
		// 最新日時
		newYmdhmLbl = new JLabel();
		// 最終日時
		lstYmdhmLbl = new JLabel();
		updCntLbl = new JLabel();
		pnl1.add(new JPanel());
		pnl1.add(new ObjectBorderPanel(frS.getValue("NEWYMDHM"), newYmdhmLbl));
		pnl1.add(new ObjectBorderPanel(frS.getValue("LSTYMDHM"), lstYmdhmLbl));
		// 更新回数
		pnl1.add(new ObjectBorderPanel(frS.getValue("UPDCNT"), updCntLbl));

		// The header row sits above the field grid, and the whole block goes in the north of this
		// panel, so it keeps its preferred height instead of stretching.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(pnl1, "North");
		panel.add(pnl, "Center");
		add(panel, "North");
	}

	/**
	 * FdiInfoItemの配列のメッセージをリソースから検索して、
	 * 文字列表記したFdiInfoItemの配列を作る。
	 *
	 * @param infoItem 元になる項目の配列
	 * @return FdiInfoItem[] コンポーネントに設定するもの
	 */
	private FdiInfoItem[] makeItemList(FdiInfoItem[] infoItem) {
		// Builds an array in the same order as the input, so combo item i matches source code i;
		// an empty input yields an empty array.
		Vector v = new Vector();
		FrRes fr = FrRes.get("db.info.FdiSystemInfo");
		for (int i = 0; i < infoItem.length; i++) {
			v.add(new FdiInfoItem(infoItem[i].getStringCode(), fr.getValue(infoItem[i].getMessage())));
		}
		return (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

	/**
	 * ComboBoxにデータベースから取得した値の番号に対応した文字列が表示されるように、 ComboBoxに対しitemをセットする。
	 *
	 * @param cb JComboBox コンポーネント
	 * @param value String コードタイプの文字列
	 */
	private void setSelectedCBItem(JComboBox cb, String value) {
		if (value == null) {
			return;
		}
		// Linear search by code; the first match is selected, and with no match or a null code the
		// selection is left unchanged.
		for (int i = 0; i < cb.getItemCount(); i++) {
			FdiInfoItem fii = (FdiInfoItem) cb.getItemAt(i);
			if (value.equals(fii.getStringCode())) {
				cb.setSelectedItem(fii);
				break;
			}
		}
	}

	/**
	 * ComboBoxが現在選択しているアイテムのコードを得る。
	 *
	 * @param cb JComboBox
	 * @return String コード
	 */
	private String getSelectedCBValue(JComboBox cb) {
		// Returns the selected item's code, not its displayed text, so getInformation stores only
		// the code.
		FdiInfoItem fii = (FdiInfoItem) cb.getSelectedItem();
		return fii.getStringCode();
	}
}
