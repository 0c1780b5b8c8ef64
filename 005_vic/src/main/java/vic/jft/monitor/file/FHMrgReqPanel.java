/*
 * Builds a four-row search form (transport company ID, operation ID, registration date and load
 * number) and turns what is entered into an FdiFileKeyInfo search key. The constructor lays out
 * the widgets and then resets them. getInformation reads every field into a new key, and
 * clearInformation puts the form back to its defaults. requestFocusArea moves focus to the field
 * whose resource label matches a given name, and getInformation itself moves focus to the date
 * field when the date cannot be read. setInformation has an empty body, so data only flows out of
 * the form.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.SpinDatePanel;

/**
 * ヘッダマージ要求情報検索情報入力パネルクラスです。
 */
public class FHMrgReqPanel extends FAbstractInfoPanel {

	/** タイトル列の幅 */
	private static final int TITLE_PERCENTAGE = 1;
	/** データ列の幅 */
	private static final int DATA_PERCENTAGE = 2;
	/** 空文字 */
	private static final String STR_EMPTY = "";

	/**
	 * These fields are created in addPanelComponent, and both clearInformation and getInformation
	 * use them, so the layout must be built first.
	 */
	private FSelectTextPanel termIdSelectPanel;
	private FSelectTextPanel unyoIdSelectPanel;
	private SpinDatePanel regYmdPanel;
	private LimitedTextField loadNoText;

	private Insets insets;

	/**
	 * コンストラクタです。
	 */
	FHMrgReqPanel() {
		// This must run before clearInformation, which writes to the fields created here and would
		// otherwise hit null references.
		addPanelComponent();

		clearInformation();
	}

	/**
	 * パネルにコンポーネントを追加します。
	 */
	private void addPanelComponent() {

		FrRes frDbHmrg = FrRes.get("db.FdJFTHMrgTable");

		setLayout(new BorderLayout());

		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints gbCon = new GridBagConstraints();
		gbCon.anchor = GridBagConstraints.WEST;
		// Adds 20 pixels of internal width to each cell's component, beyond its minimum width.
		gbCon.ipadx = 20;
		// Leaves a 10-pixel gap below every cell, because the same constraints object is reused
		// for all rows.
		insets = new Insets(0, 0, 10, 0);
		gbCon.insets = insets;

		JPanel layoutPanel = new JPanel(gbLayout);

		@SuppressWarnings("unused")
		JPanel termIdAreaPanel = new JPanel(new GridLayout(4, 1));
		@SuppressWarnings("unused")
		JPanel contentAreaPanel = new JPanel(new GridLayout(4, 1));
		@SuppressWarnings("unused")
		JPanel menTermIdAreaPanel = new JPanel(new BorderLayout());
		@SuppressWarnings("unused")
		JPanel existingAreaPanel = new JPanel(new BorderLayout());

		// 輸送会社ID選択パネルを作成
		termIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
		termIdSelectPanel.addCheckElement("_-");

		termIdSelectPanel.setDialogTitle("TERM_LIST");
		termIdSelectPanel.setControlPanel(new FSelectDialogControlPanel(
				"TERM_LIST"));

		unyoIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
		unyoIdSelectPanel.setDialogTitle("UNYOF_LIST");
		unyoIdSelectPanel.setControlPanel(new FSelectDialogControlPanel(
				"UNYOF_LIST"));

		//登録年月日
		try {
			regYmdPanel = new SpinDatePanel(3,
					SpinDatePanel.DEFAULT_NULL);
		} catch (DateValueException e) {
			System.out
					.println("* FHMrgReqPanel SpinDatePanel constructor Exception errorCode:"
							+ e.getErrorCode() + " *");
		}

		//荷送番号
		loadNoText = new LimitedTextField(8, 8, LimitedTextField.NUMBER);

		// 輸送会社ID
		JLabel ttlTermId = new JLabel(frDbHmrg.getValue("TERMID"));
		// Each setConstraints call stores its own copy of gbCon, so one object can be changed and
		// reused for every cell. Any field that is not reset keeps its value from the previous
		// cell.
		gbCon.gridx = 0;
		gbCon.gridy = 0;
		gbCon.gridwidth = 1;
		gbCon.weightx = 1;
		gbLayout.setConstraints(ttlTermId, gbCon);
		layoutPanel.add(ttlTermId);

		// gridy is not reset here, so the field stays on the label's row. It spans columns 1 and 2
		// with weight 2, against the label column's weight 1.
		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = 2;
		gbLayout.setConstraints(termIdSelectPanel, gbCon);
		layoutPanel.add(termIdSelectPanel);

		// 運行番号
		JLabel ttlUnyoId = new JLabel(frDbHmrg.getValue("UNYOID"));
		gbCon.gridx = 0;
		gbCon.gridy = 1;
		gbCon.gridwidth = 1;
		gbCon.weightx = 1;
		gbLayout.setConstraints(ttlUnyoId, gbCon);
		layoutPanel.add(ttlUnyoId);

		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = 2;
		gbLayout.setConstraints(unyoIdSelectPanel, gbCon);
		layoutPanel.add(unyoIdSelectPanel);

		// 登録年月日
		JLabel ttlRegYmd = new JLabel(frDbHmrg.getValue("REGYMD"));
		gbCon.gridx = 0;
		gbCon.gridy = 2;
		gbCon.gridwidth = 1;
		gbCon.weightx = 1;
		gbLayout.setConstraints(ttlRegYmd, gbCon);
		layoutPanel.add(ttlRegYmd);

		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = 2;
		gbLayout.setConstraints(regYmdPanel, gbCon);
		layoutPanel.add(regYmdPanel);

		// 荷送番号
		JLabel ttlLoadNo = new JLabel(frDbHmrg.getValue("LOADNO"));
		gbCon.gridx = 0;
		gbCon.gridy = 3;
		gbCon.gridwidth = 1;
		gbCon.weightx = 1;
		gbLayout.setConstraints(ttlLoadNo, gbCon);
		layoutPanel.add(ttlLoadNo);

		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = 2;
		gbLayout.setConstraints(loadNoText, gbCon);
		layoutPanel.add(loadNoText);

		add(new ObjectMarginBorderPanel(STR_EMPTY, layoutPanel), BorderLayout.CENTER);
	}

	/**
	 * 指定したエリアにフォーカスを設定します。
	 *
	 * @param areaName 設定対象のエリア名
	 */
	void requestFocusArea(String areaName) {
		FrRes frDbHmrg = FrRes.get("db.FdJFTHMrgTable");
		// areaName must be non-null. A name that matches none of the four labels leaves focus
		// where it is.
		if (areaName.equals(frDbHmrg.getValue("TERMID"))) {
			termIdSelectPanel.requestFocus();
		} else if (areaName.equals(frDbHmrg.getValue("UNYOID"))) {
			unyoIdSelectPanel.requestFocus();
		} else if (areaName.equals(frDbHmrg.getValue("REGYMD"))) {
			regYmdPanel.requestFocus();
		} else if (areaName.equals(frDbHmrg.getValue("LOADNO"))) {
			loadNoText.requestFocus();
		}
	}

	/**
	 * パネルに情報を設定します。<br>
	 * このメソッドは実装していません。
	 *
	 * @param info 設定情報
	 */
	@Override
	public void setInformation(Object info) {
	}

	/**
	 * 入力パネルの情報を取得します。
	 *
	 * @return 入力パネルの情報
	 * @throws OutOfRangeException 日付範囲が不正な時
	 */
	@Override
	public Object getInformation() throws OutOfRangeException {

		FdiFileKeyInfo fileKeyInfo = new FdiFileKeyInfo();

		// onCheck and offCheck bracket every setter. The finally block makes offCheck run even
		// when the date conversion fails.
		fileKeyInfo.onCheck();
		try {

			fileKeyInfo.setTermId(FSystemUtil.convNull(termIdSelectPanel.getText()));

			fileKeyInfo.setUnyoId(FSystemUtil.convNull(unyoIdSelectPanel.getText()));

			try {

				fileKeyInfo.setRegYmd(FSystemUtil.convNull(regYmdPanel.getDateValue()));

			} catch (DateValueException e) {
				// When the spinner cannot produce a date, focus moves to the date field and the
				// failure becomes an OutOfRangeException carrying the date label. A caller can
				// pass that label back to requestFocusArea.
				regYmdPanel.requestFocus();
				FrRes frDbHmrg = FrRes.get("db.FdJFTHMrgTable");
				throw new OutOfRangeException(frDbHmrg.getValue("REGYMD"));
			}

			fileKeyInfo.setLoadNo(FSystemUtil.convNull(loadNoText.getText()));

		} catch (OutOfRangeException e) {
			// The exception is rethrown unchanged; the only thing added on the way out is the
			// offCheck in the finally block.
			throw e;
		} finally {
			fileKeyInfo.offCheck();
		}

		return fileKeyInfo;
	}

	/**
	 * パネルをクリアし、デフォルトの情報を表示します。
	 */
	@Override
	public void clearInformation() {

		termIdSelectPanel.setText(STR_EMPTY);
		unyoIdSelectPanel.setText(STR_EMPTY);

		// The date is reset to the spinner's own default value, while the two selection texts are
		// set empty and the load number field is cleared with null.
		regYmdPanel.setDefaultDateValue();
		loadNoText.setText(null);
	}
}
