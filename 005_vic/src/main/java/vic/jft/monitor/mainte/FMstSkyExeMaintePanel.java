/*
 * Shows one distributed-file record in three read-only labels and five text fields, and builds a
 * new record from them. setInformation copies a record into the components. getInformation reads
 * them back into a fresh FdiSkyExeInfo, calling its setters between onCheck and offCheck so that
 * bad input surfaces as OutOfRangeException. clearInformation resets the form to blank input with
 * the current time and an update count of 1. procMode, supplied by the owning panel, decides which
 * values getInformation reads, whether the ID field is editable and where focus goes.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiSkyExeInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * 配信ファイル情報マスタメンテナンス用クラス。<br>
 * 配信ファイル情報を登録・更新するためのパネルクラス。
 *
 */
public class FMstSkyExeMaintePanel extends FAbstractInfoPanel {

    /* データ情報 */
    /** 配信ファイル情報 */
    private FdiSkyExeInfo skyExeInfo = null;

    /** 処理モード */
    private String procMode;

    /* コンポーネント */
    /* 固定情報 */
    /** 登録日時 */
    private JLabel newYmdhmLbl;
    /** 最終更新日時 */
    private JLabel lstYmdhmLbl;
    /** 更新回数 */
    private JLabel updCntLbl;

    /* 入力情報 */
    /** 配信ファイルID */
    private LimitedTextField exeIdLTF;
    /** 配信ファイル名称 */
    private LimitedTextField exeNmLTF;
    /** 配信ファイル略称 */
    private LimitedTextField exeSNmLTF;
    /** スクリプトID */
    private LimitedTextField antScriptIdLTF;
    /** ターゲットID */
    private LimitedTextField antTargetIdLTF;

    /**
     * コンストラクタ。パネルを生成する。
     *
     */
    public FMstSkyExeMaintePanel () {

        // procMode starts null. setProcMode must be called before getInformation, requestFocusArea
        // or setComponentEnabled(true), or their procMode.equals calls throw NullPointerException.
        super();

        // パネルコンポーネント設定
        addPanelComponent();
    }

    /**
     * パネルコンポーネント設定。
     *
     */
    private void addPanelComponent() {

        // レイアウトセット
        setLayout(new BorderLayout(0,10));

        // コンポーネントの生成
        // 固定情報
        newYmdhmLbl = new JLabel(" ");
        lstYmdhmLbl = new JLabel(" ");
        updCntLbl = new JLabel(" ");

        // 入力情報
        exeIdLTF = new LimitedTextField(12, 12, LimitedTextField.ENGLISH_NUMBER);
        // The ID, script ID and target ID fields use the ENGLISH_NUMBER check plus extra
        // characters; the two name fields use NOT_CHECK.
        exeIdLTF.addCheckElement("_-");
        exeNmLTF = new LimitedTextField(32, 16, LimitedTextField.NOT_CHECK);
        exeSNmLTF = new LimitedTextField(16, 16, LimitedTextField.NOT_CHECK);
        antScriptIdLTF = new LimitedTextField(64, 12, LimitedTextField.ENGLISH_NUMBER);
        antScriptIdLTF.addCheckElement("-_.");
        antTargetIdLTF = new LimitedTextField(64, 12, LimitedTextField.ENGLISH_NUMBER);
        antTargetIdLTF.addCheckElement("-_.");

        // 情報表示用パネル
        JPanel infoPanel = new JPanel(new GridLayout(0,3,5,5));

        // リソースファイルの取得
        FrRes frSKY = FrRes.get("db.FdJFTXSkyExeTable");

        // パネルにコンポーネントの追加
        infoPanel.add(new ObjectBorderPanel(frSKY.getValue("NEWYMDHM"), newYmdhmLbl));
        infoPanel.add(new ObjectBorderPanel(frSKY.getValue("LSTYMDHM"), lstYmdhmLbl));
        infoPanel.add(new ObjectBorderPanel(frSKY.getValue("UPDCNT"), updCntLbl));
        // A three-column grid puts the three fixed labels on the first row and the five input
        // fields on the next two.
        infoPanel.add(new ObjectLabelPanel(frSKY.getValue("EXEID"), exeIdLTF, true));
        infoPanel.add(new ObjectLabelPanel(frSKY.getValue("EXENM"), exeNmLTF, true));
        infoPanel.add(new ObjectLabelPanel(frSKY.getValue("EXESNM"), exeSNmLTF, true));
        infoPanel.add(new ObjectLabelPanel(frSKY.getValue("SCRIPTID"), antScriptIdLTF, true));
        infoPanel.add(new ObjectLabelPanel(frSKY.getValue("TARGETID"), antTargetIdLTF, true));

        add(infoPanel, BorderLayout.NORTH);
    }

    /**
     * 各エリアに配信ファイル情報を表示する。
     *
     * @param data 配信ファイル情報
     */
    public void setInformation(Object data) {

        // 配信ファイル情報がnull であれば何もしない
        if (data == null)
            return;

        // 配信ファイル情報をキャスト
        FdiSkyExeInfo fdiSkyExeInfo = (FdiSkyExeInfo)data;

        // 各値のチェック
        fdiSkyExeInfo.onCheck();

        // 固定情報の表示
        newYmdhmLbl.setText(FSystemUtil.changeFormatDate(fdiSkyExeInfo.getNewYmdhm()));
        // getInformation reads these label texts back, so the dates and the update count shown
        // here are the values sent with UPDATE or DELETE.
        lstYmdhmLbl.setText(FSystemUtil.changeFormatDate(fdiSkyExeInfo.getLstYmdhm()));
        updCntLbl.setText(FSystemUtil.convEmp(fdiSkyExeInfo.getUpdCntByString()));

        // 入力情報の表示
        exeIdLTF.setText(FSystemUtil.convEmp(fdiSkyExeInfo.getExeId()));
        exeNmLTF.setText(FSystemUtil.convEmp(fdiSkyExeInfo.getExeNm()));
        exeSNmLTF.setText(FSystemUtil.convEmp(fdiSkyExeInfo.getExeSNm()));
        antScriptIdLTF.setText(FSystemUtil.convEmp(fdiSkyExeInfo.getScriptId()));
        antTargetIdLTF.setText(FSystemUtil.convEmp(fdiSkyExeInfo.getTargetId()));

        // 配信ファイル情報を設定
        skyExeInfo = fdiSkyExeInfo;

        // エラーチェック時の変換対応を初期化
        fdiSkyExeInfo.offCheck();
    }

    /**
     * 配信ファイル情報を取得し返す。
     *
     * @return 配信ファイル情報
     * @exception OutOfRangeException 例外
     */
    public Object getInformation() throws OutOfRangeException {

        // 配信ファイル情報の生成
        FdiSkyExeInfo fdiSkyExeInfo = new FdiSkyExeInfo();

        // 各値の登録
        try {
            fdiSkyExeInfo.onCheck();
            // The ID and update count are read in every mode; each setter runs while the record is
            // in check mode and may throw.
            fdiSkyExeInfo.setExeId(FSystemUtil.convNull(exeIdLTF.getText()));
            fdiSkyExeInfo.setUpdCnt(FSystemUtil.convNull(updCntLbl.getText()));

            // DELETE returns a record holding only the ID and the update count.
            if ( procMode.equals("DELETE") ) {
                fdiSkyExeInfo.offCheck();
                return fdiSkyExeInfo;
            }

            // The date labels are parsed back with changeDate; the remaining fields go through
            // convNull before their setters.
            fdiSkyExeInfo.setNewYmdhm(FSystemUtil.changeDate(newYmdhmLbl.getText()));
            fdiSkyExeInfo.setLstYmdhm(FSystemUtil.changeDate(lstYmdhmLbl.getText()));
            fdiSkyExeInfo.setExeNm(FSystemUtil.convNull(exeNmLTF.getText()));
            fdiSkyExeInfo.setExeSNm(FSystemUtil.convNull(exeSNmLTF.getText()));
            fdiSkyExeInfo.setScriptId(FSystemUtil.convNull(antScriptIdLTF.getText()));
            fdiSkyExeInfo.setTargetId(FSystemUtil.convNull(antTargetIdLTF.getText()));
        } catch (OutOfRangeException e) {
            // 値の入力エラーは呼び出し元での処理
            fdiSkyExeInfo.offCheck();
            // offCheck runs before the rethrow, so the record never leaves this method still in
            // check mode.
            throw e;
        }

        // エラーチェック時の変換対応を初期化
        fdiSkyExeInfo.offCheck();

        // 配信ファイル情報を返す
        return fdiSkyExeInfo;
    }

    /**
     * パネルの状態をクリアする。
     *
     */
    public void clearInformation() {

        // 配信ファイル情報の初期化及び各エリアの初期化
        skyExeInfo = new FdiSkyExeInfo();

        // Both date labels get the current time in this pattern, and the update count starts at
        // "1".
        DateTimeObject dto = new DateTimeObject("yyyy/MM/dd HH:mm");

        // 各コンポーネントの値を設定
        newYmdhmLbl.setText(dto.getDateString());
        lstYmdhmLbl.setText(dto.getDateString());
        updCntLbl.setText("1");

        exeIdLTF.setText("");
        exeNmLTF.setText("");
        exeSNmLTF.setText("");
        antScriptIdLTF.setText("");
        antTargetIdLTF.setText("");
    }

    /**
     * コンポーネントの有効・無効をセットする。
     *
     * @param enabled 有効にするときはtrue、無効にするときはfalse
     */
    public void setComponentEnabled(boolean enabled) {

        // 処理モード状態に合わせた対応
        if (enabled){
            // Only ADD makes the ID field editable; disabling turns every field off, the ID field
            // included.
            if ( procMode.equals("ADD") ) {
                exeIdLTF.setEnabled(enabled);               // 登録モードは処理キーの入力可
            } else {
                exeIdLTF.setEnabled(false);                 // 処理キーの入力は無効
            }
        } else {
            exeIdLTF.setEnabled(enabled);                   // 無効時は全て無効にする
        }
        exeNmLTF.setEnabled(enabled);
        exeSNmLTF.setEnabled(enabled);
        antScriptIdLTF.setEnabled(enabled);
        antTargetIdLTF.setEnabled(enabled);
    }

    /**
     * フォーカスをセットする。
     *
     */
    public void requestFocusArea() {

        // リソースファイルの取得
        FrRes frSKY = FrRes.get("db.FdJFTXSkyExeTable");

        // 処理モードにより出力先を設定
        if ( procMode.equals("ADD") ) {
            // In ADD focus goes to the ID field; in every other mode it goes to the name field.
            requestFocusArea(frSKY.getValue("EXEID"));
        } else {
            requestFocusArea(frSKY.getValue("EXENM"));
        }
    }

    /**
     * 指定された（名称を基に判断）エリアにフォーカスをセットする。
     *
     * @param areaName エリア名
     */
    public void requestFocusArea(String areaName) {

        // リソースファイルの取得
        FrRes frSKY = FrRes.get("db.FdJFTXSkyExeTable");

        // Matches the area name against the same resource labels the form uses; a name that
        // matches none moves no focus.
        if (areaName.equals(frSKY.getValue("EXEID"))) {
            exeIdLTF.requestFocus();
        } else if (areaName.equals(frSKY.getValue("EXENM"))){
            exeNmLTF.requestFocus();
        } else if (areaName.equals(frSKY.getValue("EXESNM"))) {
            exeSNmLTF.requestFocus();
        } else if (areaName.equals(frSKY.getValue("SCRIPTID"))) {
            antScriptIdLTF.requestFocus();
        } else if (areaName.equals(frSKY.getValue("TARGETID"))) {
            antTargetIdLTF.requestFocus();
        }
    }

    /**
     * 処理モードをセットする。
     *
     * @param procMode メニューで選択された処理モード
     */
    public void setProcMode(String procMode) {
        this.procMode = procMode;
    }
}
