/*
 * A search form for request criteria: terminal ID, operation ID, registration date, schedule
 * number, a from/to date-time range and a row count. getInformation reads these fields into a new
 * FMonitorToolComRequestInfo. It turns the object's checking on with onCheck for most setters, off
 * while the range dates are set, and off again on return or on an OutOfRangeException. Each
 * validation failure first focuses the offending field, then throws with a resource string that
 * requestFocusArea can map back to a field. The constructor builds the widgets with make and then
 * gives them starting values through clearInformation.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.info.FMonitorToolComRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.GridBagPanel;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.SpinDatePanel;
import vic.jplan.swing.SpinTextField;

public class FToolComReqPanel	extends	FAbstractInfoPanel
{
	static final String	EDIT_INFO = "EDIT_INFO";					// 編集情報
	
	// 端末ID
	private LimitedTextField termIdTf;
	
	// 運用ID
	private LimitedTextField unyoIdTf;

	// 登録日
	private SpinDatePanel regYmdPanel;

	// 日程番号
	private LimitedTextField loadNoTf;

	// 日付時刻 自
	private SpinDatePanel strYmdhmFromPanel;

	// 日付時刻 至
	private SpinDatePanel strYmdhmToPanel;

	// 表示件数
	private SpinTextField spnDspCnt;


	/**
	 * One entry for each of the two column panels passed to setComponents, in the same order:
	 * labels first, fields second.
	 */
	private static final int[] ITEM_PERCENTAGE = { 1, 4 };
	/**
	 * A blank label for the left column's sixth row, so the row-count label stays level with the
	 * spinner below the to-date row.
	 */
	private static final String	DMYSTR_SPACE	   = " ";
	/**
	 * The starting row count, used both when the spinner is built and each time clearInformation
	 * runs.
	 */
	private static final int	DEFAULT_DSPCNT	   = 100;
	
	/**
	 * make must run first, because clearInformation uses the fields that make creates.
	 */
	public FToolComReqPanel()
	{
		make();
		clearInformation();
	}
	
	// 使用しません。
	public void setInformation(Object info) {}

	/**
	 * Setters are called in field order, and the first failure throws, so only the first bad field
	 * is reported and focused.
	 */
	public Object	getInformation()
		throws	OutOfRangeException
	{
		// -1 means no date was entered, and the range check below is skipped unless both ends hold
		// a number.
		long dateNumFrom = -1;
		long dateNumTo   = -1;
		
		FMonitorToolComRequestInfo monitorFileReqestInfo = new FMonitorToolComRequestInfo();
		try
		{
			monitorFileReqestInfo.onCheck();
			
			monitorFileReqestInfo.setTermId(FSystemUtil.convNull(termIdTf.getText()));

			monitorFileReqestInfo.setUnyoId(FSystemUtil.convNull(unyoIdTf.getText()));

			try
			{
				monitorFileReqestInfo.setRegYmd(
						FSystemUtil.convNull(regYmdPanel.getDateValue()));
			} catch (DateValueException e) {
				// Focus moves before the throw so the user lands on the bad date; the REGYMD
				// message also maps back to this panel in requestFocusArea.
				regYmdPanel.requestFocus();
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileMngTable", "REGYMD"));
			}

			monitorFileReqestInfo.setLoadNo(FSystemUtil.convNull(loadNoTf.getText()));

	// チェック回避のため
			monitorFileReqestInfo.offCheck();

			FrRes fr = FrRes.get("monitor.LocalStrings");

			String dateValue;
			try
			{
				dateValue = strYmdhmFromPanel.getDateValue();
			} catch ( DateValueException e ) {
				strYmdhmFromPanel.requestFocus();
				throw new OutOfRangeException(fr.getValue("KIDOU_FROM_MSG"));
			}
			// An empty value means the panel was left blank, so the -1 marker stays and no parsing
			// is done.
			if ( dateValue.length() != 0){
				dateNumFrom = Long.parseLong(dateValue);
			}
			monitorFileReqestInfo.setFromKidouDate(FSystemUtil.convNull(dateValue));

			try
			{
				dateValue = strYmdhmToPanel.getDateValue();
			} catch ( DateValueException e ) {
				strYmdhmToPanel.requestFocus();
				throw new OutOfRangeException(fr.getValue("KIDOU_TO_MSG"));
			}
			if ( dateValue.length() != 0){
				dateNumTo = Long.parseLong(dateValue);
			}
			monitorFileReqestInfo.setToKidouDate(FSystemUtil.convNull(dateValue));


			// 日付時刻範囲指定チェック

			if ( dateNumFrom != -1 && dateNumTo != -1){
				// Only a strictly larger from value fails, so equal from and to values are
				// accepted; the STRYMDHM message makes requestFocusArea focus the from panel.
				if ( dateNumFrom > dateNumTo){
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileMngTable", "STRYMDHM"));
				}
			}

	// このチェック回避を止める
			monitorFileReqestInfo.onCheck();

			// The row count is set with checking on again, and checking is then switched off
			// before the object is returned.
			monitorFileReqestInfo.setLimit(FSystemUtil.convNull(spnDspCnt.getTextStringValue()));
			monitorFileReqestInfo.offCheck();
			return (monitorFileReqestInfo);
		} catch (OutOfRangeException e) {
			// The error path resets check mode just as the normal path does, then rethrows the
			// same exception unchanged.
			monitorFileReqestInfo.offCheck();
			throw e;
		}
	}

	/**
	 * area is matched against the same resource strings used for the labels and for
	 * getInformation's messages, and a string that matches none does nothing. Both KIDOU_FROM_MSG
	 * and STRYMDHM focus the from panel.
	 */
	void requestFocusArea(String area)
	{
		FrRes fileMng = FrRes.get("db.FdJFTFileMngTable");
		FrRes fr      = FrRes.get("monitor.LocalStrings");
		if ( area.equals(fileMng.getValue("TERMID"))) {
			termIdTf.requestFocus();
		} else if ( area.equals(fileMng.getValue("UNYOID"))) {
			unyoIdTf.requestFocus();
		} else if ( area.equals(fileMng.getValue("REGYMD"))) {
			regYmdPanel.requestFocus();
		} else if ( area.equals(fileMng.getValue("LOADNO"))) {
			loadNoTf.requestFocus();
		} else if ( area.equals(fr.getValue("KIDOU_FROM_MSG"))) {
			strYmdhmFromPanel.requestFocus();
		} else if ( area.equals(fileMng.getValue("STRYMDHM"))) {
			strYmdhmFromPanel.requestFocus();
		} else if ( area.equals(fr.getValue("KIDOU_TO_MSG"))) {
			strYmdhmToPanel.requestFocus();
		} else if ( area.equals(fr.getValue("LBL_MAXDCNT"))) {
			spnDspCnt.requestFocus();
		}
	}
	
	/**
	 * Text fields are emptied with null, each date panel is reset with setDefaultDateValue, and
	 * the spinner goes back to DEFAULT_DSPCNT.
	 */
	public void clearInformation()
	{
		termIdTf.setText(null);

		unyoIdTf.setText(null);

		regYmdPanel.setDefaultDateValue();
		loadNoTf.setText(null);

		strYmdhmFromPanel.setDefaultDateValue();

		strYmdhmToPanel.setDefaultDateValue();

		spnDspCnt.setTextValue(DEFAULT_DSPCNT);
	}

	private void make()
	{
		setLayout(new BorderLayout());
		GridBagPanel layoutPanel = new GridBagPanel();
		
		//***** 端末ID *****
		termIdTf = new LimitedTextField( 12 , 12 , LimitedTextField.ENGLISH_NUMBER );
		// Only the terminal ID field has the extra characters '*', '_' and '-' registered through
		// addCheckElement.
		termIdTf.addCheckElement("*_-");

		//***** 運用ID *****
		unyoIdTf = new LimitedTextField( 12 , 12 , LimitedTextField.ENGLISH_NUMBER );


		//***** 登録日 *****
		try{
			regYmdPanel  = new SpinDatePanel(3,SpinDatePanel.DEFAULT_NULL);
		} catch ( DateValueException e ) {
			System.out.println("* FToolComReqPanel SpinDatePanel constructor Exception errorCode : " + e.getErrorCode() + "*");
		}

		//***** 日程番号 *****
		loadNoTf = new LimitedTextField( 8 , 8 , LimitedTextField.NUMBER );
		
		//***** 日付時刻範囲 *****
		try{
			strYmdhmFromPanel  = new SpinDatePanel(5,"SYSTEM_YYYYMMDD_BEGINNING");
			strYmdhmToPanel  = new SpinDatePanel(5,"SYSTEM_YYYYMMDD_END");
		} catch ( DateValueException e ) {
			System.out.println("* FFileReqPanel SpinDatePanel constructor Exception errorCode : " + e.getErrorCode() + " *");
		}
		
		//***** 検索最大件数 *****
		spnDspCnt    = new SpinTextField(DEFAULT_DSPCNT, 10000 , 1);

		// Both grids have seven rows, so the label in row n sits beside the field in row n of the
		// right panel.
		JPanel leftPanel = new JPanel(new GridLayout(7, 1, 10, 10));
		JPanel rightPanel = new JPanel(new GridLayout(7, 1, 10, 10));

		FrRes fileMng = FrRes.get("db.FdJFTFileMngTable");
		FrRes fr      = FrRes.get("monitor.LocalStrings");

		leftPanel.add(new JLabel(fileMng.getValue("TERMID")));
		leftPanel.add(new JLabel(fileMng.getValue("UNYOID")));
		leftPanel.add(new JLabel(fileMng.getValue("REGYMD")));
		leftPanel.add(new JLabel(fileMng.getValue("LOADNO")));
		leftPanel.add(new JLabel(fileMng.getValue("STRYMDHM")));
		leftPanel.add(new JLabel(DMYSTR_SPACE));
		
		leftPanel.add(new JLabel(fr.getValue("LBL_MAXDCNT")));

		rightPanel.add(new ObjectLabelPanel("", termIdTf));
		
		rightPanel.add(new ObjectLabelPanel("", unyoIdTf));
		
		rightPanel.add(new ObjectLabelPanel("", regYmdPanel));

		rightPanel.add(new ObjectLabelPanel("", loadNoTf));
		
		JPanel fromOutPanel = new JPanel(new BorderLayout());
		JPanel fromInPanel  = new JPanel(new BorderLayout());
		fromInPanel.add(new JLabel(fr.getValue("LBL_FROM_L")), BorderLayout.WEST);
		fromInPanel.add(strYmdhmFromPanel);
		fromInPanel.add(new JLabel(fr.getValue("LBL_FROM_R")), BorderLayout.EAST);
		fromOutPanel.add(fromInPanel, BorderLayout.WEST);
		rightPanel.add(fromOutPanel);

		JPanel toOutPanel = new JPanel(new BorderLayout());
		JPanel toInPanel  = new JPanel(new BorderLayout());
		toInPanel.add(new JLabel(fr.getValue("LBL_TO_L")), BorderLayout.WEST);
		toInPanel.add(strYmdhmToPanel);
		toInPanel.add(new JLabel(fr.getValue("LBL_TO_R")), BorderLayout.EAST);
		toOutPanel.add(toInPanel, BorderLayout.WEST);
		rightPanel.add(toOutPanel);

		// The "(MAX 10000)" suffix matches the 10000 passed when the spinner is constructed.
		rightPanel.add(new ObjectLabelPanel("", spnDspCnt, fr.getValue("LBL_RECCNT") + " (MAX 10000)"));

		layoutPanel.setComponents(ITEM_PERCENTAGE, true, new Object[] {leftPanel, rightPanel});
		
		ObjectBorderPanel borderPanel = new ObjectBorderPanel("", layoutPanel);
		add(borderPanel, BorderLayout.CENTER);
	}
}
