/*
 * Shows the terminal lookup screen: a condition panel with a list button and a clear button below
 * it. start builds the layout after the superclass start and adds it to the inherited centerPanel
 * and statusPanel. The list button reads the conditions and opens a sub frame holding a
 * FMstTermListControlPanel built from them, and the clear button empties the condition panel.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.env.FTermReqPanel;
import vic.jft.monitor.info.FMonitorTermRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;

/**
 * 端末会員参照パネルです。
 */
public class FMstTermReqControlPanel extends FAbstractControlPanel {

/**
 * 端末会員参照情報参照パネル生成者
 */
public FMstTermReqControlPanel() {
	super();
	helpDocument = DOC_HELP;
}

/**
 * パネル起動時に呼び出される初期化メソッドです。<br>
 */
public void start() {
	super.start();
	addPanelComponent();
}

//***********************
// プライベートメソッド
//***********************

/**
 * メインパネルに部品を追加します。<p>
 * 参照条件パネルと、ボタンパネルで構成されます。
 */
private void addPanelComponent() {
	FrRes fr;
	JPanel basePanel = new JPanel(new BorderLayout());

	// 参照条件パネルの追加
	fTermReqPanel = new FTermReqPanel();
	basePanel.add(fTermReqPanel, BorderLayout.CENTER);

	// ボタンパネルの追加
	fr = FrRes.get("monitor.LocalStrings");
	// The button texts also serve as action commands, so the listener compares against the same
	// resource keys; if a key changes in only one of the two places, that button stops working.
	String[] BTP_COM_LISTDSP_CLR = { 
					fr.getValue("BTN_LISTDSP"), fr.getValue("BTN_JFTCLR") };
	buttonPanel = new ButtonPanel(BTP_COM_LISTDSP_CLR);
	buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
	basePanel.add(buttonPanel, BorderLayout.SOUTH);

	centerPanel.add(basePanel, BorderLayout.CENTER);

	// デフォルトステータスバー文字列の設定
	statusPanel.setMessageText(fr.getValue("STS_INPUT_COND"));
}

/**
 * リスト表示処理です。<br>
 * 端末会員情報リストパネルを生成して、リスト表示のサブウィンドウを
 * 開きます。
 */
private void performDspList() {
	// 参照条件を取得する
	FMonitorTermRequestInfo info;
	try {
		info = (FMonitorTermRequestInfo)fTermReqPanel.getInformation();
	}
	catch (OutOfRangeException e) {
		// On bad input the error dialog names the area, focus moves to that field, and no window
		// opens.
		showErrorDialog("ERR_INPUT_DATA",
					  e.getAreaName());
		fTermReqPanel.requestFocusArea(e.getAreaName());
		return; // エラーの場合は何もせず終わる
	}

	// Each successful click opens a new sub frame, owned by this panel's parent frame.
	new FJftSubFrame(FrRes.getValue("monitor.LocalStrings","LBL_TERMINFOLST"),
					new FMstTermListControlPanel(info),
					getParentFrame());
}

/**
 * このパネルで使用しているボタンのActionListenerを実装した
 * インナークラスです。
 */
class _ButtonActionListenerAdapter implements ActionListener {
	/**
	 * 実際にこのActionListenerが呼び出されたときに実行されます。
	 * どのボタンが押されたのかを判定して、対応する処理を実行します。
	 * @param e ボタンから指定されたActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		FrRes fr;
		fr = FrRes.get("monitor.LocalStrings");

		// A command that matches neither label does nothing.
		if (e.getActionCommand().equals(fr.getValue("BTN_LISTDSP"))) {
			performDspList();
		}
		else if (e.getActionCommand().equals(fr.getValue("BTN_JFTCLR"))) { 
			fTermReqPanel.clearInformation();
		}
	} // actionPerformed
} // _ButtonActionListenerAdapter

//*************
// メンバ変数
//*************
/** 参照条件パネル */
private FTermReqPanel fTermReqPanel;
/** ボタンパネル */
private ButtonPanel buttonPanel;
// ステータスバーの文字列は全て resource 経由で行う

// ヘルプドキュメント
private static final String DOC_HELP = "mainte/term_list.html";


} // FMstTermReqControlPanel
