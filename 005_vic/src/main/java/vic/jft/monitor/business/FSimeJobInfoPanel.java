/*
 * Shows one tab with two stacked tables: job chains on top and the jobs of one chain below.
 * setJobInformation fills the chain table with the whole list and the job table with detail entry
 * 0. Selecting a chain row reloads the job table from the detail entry at that row's index. The
 * jobChnDtl field is the state shared by setJobInformation and the selection listener, and
 * clearInformation empties both tables.
 */
package vic.jft.monitor.business;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FStatusColorRenderer;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * SM JOBチェーン別詳細情報
 *
 */
public class FSimeJobInfoPanel extends FAbstractInfoPanel {

	//-------------------------------------------------------------------------
	// Member
	//-------------------------------------------------------------------------
	/** JOBチェーン別詳細情報表タブ */
	private JTabbedPane tabFileMng;

	/** 表モデル(JOBチェーン別詳細情報) */
	private FSimeJobChnTableModel mdlJobChn;

	/** 表モデル(JOB別情報) */
	private FSimeJobDtlTableModel mdlJobDel;

	/** ScrollTablePanel(JOBチェーン別詳細情報表) */
	private ScrollTablePanel tblJobChnList;

	/** ScrollTablePanel(JOB別情報) */
	private ScrollTablePanel tblJobDtlList;
	
	/** JOBチェーン詳細情報 */
	private Vector jobChnDtl = null;

	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------
	/** コンストラクタ */
	FSimeJobInfoPanel() {
		// createComponent must come first because clearInformation uses the models, tables and tab
		// it creates.
		createComponent();
		clearInformation();
	}

	//-------------------------------------------------------------------------
	// Method
	//-------------------------------------------------------------------------
	/** 画面部品を作成します。 */
	public void createComponent() {
		setLayout(new BorderLayout());
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		JPanel pnlJobChnInfo = new JPanel();
		pnlJobChnInfo.setLayout(new BoxLayout(pnlJobChnInfo, BoxLayout.Y_AXIS));
		pnlJobChnInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JScrollPane scrlJobChnInfo = new JScrollPane(pnlJobChnInfo);
		tabFileMng = new JTabbedPane();
		tabFileMng.addTab(frMonitor.getValue("LBL_JOBCHN"), scrlJobChnInfo);

		// SM別JOBチェーン一覧情報表
		int[] WIDTH = { 80, 80, 80, 100, 100, 130, 120, 130, 130 };
		mdlJobChn = new FSimeJobChnTableModel();
		String[] THD_JOBCHNINF = { frMonitor.getValue("TXT_GYMMD"),
				frMonitor.getValue("TXT_GMID"), frMonitor.getValue("TXT_SMNO"),
				frMonitor.getValue("TXT_JOBCHNID"),
				frMonitor.getValue("TXT_JOBCHNNAME"),
				frMonitor.getValue("TXT_SSTRYMDHMSM"),
				frMonitor.getValue("TXT_JOBCHNSTS"),
				frMonitor.getValue("TXT_STRYMDHMS"),
				frMonitor.getValue("TXT_ENDYMDHMS") };

		mdlJobChn.setHeader(THD_JOBCHNINF);

		tblJobChnList = new ScrollTablePanel(mdlJobChn);
		tblJobChnList.setColumnPreferredWidth(WIDTH);
		tblJobChnList.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblJobChnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblJobChnList.make();

		// 表 ステータスセルレンダラ
		FStatusColorRenderer colorRenderer = new FStatusColorRenderer();
		colorRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		// Index 6 is the chain status column (TXT_JOBCHNSTS), which gets the colored renderer.
		tblJobChnList.setCellRenderer(colorRenderer, 6);
		tblJobChnList
				.setHorizontalScrollBar(22);

		pnlJobChnInfo.add(new ObjectMarginBorderPanel(
				frMonitor.getValue("LBL_SIMEJOBCHN"), tblJobChnList,
				BorderLayout.CENTER));

		// The listener ties the lower table to the row selected in this one.
		tblJobChnList.addModelSelectionListener(new _ModelSelectionAdapter());

		// SM別JOBチェーン情報表
		int[] WIDTHJOB = { 100, 100, 100, 150, 150, 100 };
		mdlJobDel = new FSimeJobDtlTableModel();
		String[] THD_JOBINF = { frMonitor.getValue("LBL_JOBID"),
				frMonitor.getValue("LBL_JOBNM"),
				frMonitor.getValue("TXT_JOBSTS"),
				frMonitor.getValue("TXT_SYMDHMSM"),
				frMonitor.getValue("TXT_EYMDHMSM"),
				frMonitor.getValue("TXT_JOBTYPE") };
		mdlJobDel.setHeader(THD_JOBINF);
		tblJobDtlList = new ScrollTablePanel(mdlJobDel);
		tblJobDtlList.setColumnPreferredWidth(WIDTHJOB);
		tblJobDtlList.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tblJobDtlList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblJobDtlList.make();

		// 表 ステータスセルレンダラ
		colorRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		// The same renderer instance is shared with the chain table. Here it draws index 2 (job
		// status) and index 5 (job type).
		tblJobDtlList.setCellRenderer(colorRenderer, 2);
		tblJobDtlList.setCellRenderer(colorRenderer, 5);

		pnlJobChnInfo
				.add(new ObjectMarginBorderPanel(frMonitor
						.getValue("LBL_JOBTDETAIL"), tblJobDtlList,
						BorderLayout.CENTER));

		tabFileMng.setSelectedIndex(0);
		add(tabFileMng, BorderLayout.CENTER);
	}
	
	/**
	 * ジョブチェーン詳細情報をセットします。
	 * @param jobChnMng JOBチェーン詳細一覧情報
	 * @param jobChnDtl JOBチェーン詳細情報
	 */
	public void setJobInformation(Vector jobChnMng, Vector jobChnDtl) {
		// Kept for the selection listener, which indexes it by chain row.
		this.jobChnDtl = jobChnDtl;
		// The whole list is passed as one argument, matching FSimeJobChnTableModel.addTableRecord,
		// which expects a Vector and makes one row per element.
		mdlJobChn.addRecord(jobChnMng);
		if (jobChnDtl != null) {
			// A non-null detail vector must hold at least one entry, since entry 0 is shown for
			// the first chain before any row is selected.
			mdlJobDel.addRecord(jobChnDtl.elementAt(0));
		}
	}

	/**
	 * 表のサイズを設定します。 渡された情報は使用しません。<br>
	 *
	 * @param data 情報
	 */
	public void setInformation(Object data) {
		this.setTableSize();
	}

	/**
	 * 設定された情報を返します。 この処理では何も設定されません。<br>
	 *
	 * @return 情報
	 * @exception OutOfRangeException 表の中に不正な値が設定されている場合
	 */
	public Object getInformation() throws OutOfRangeException {
		// Always returns null; the panel is for display only.
		return null;
	}

	/** 表に設定された情報をクリアします。 */
	public void clearInformation() {
		// Both models are emptied and the first tab is selected again, so the panel looks as it
		// did after construction.
		mdlJobChn.removeInformation();
		mdlJobDel.removeInformation();
		this.setTableSize();
		tabFileMng.setSelectedIndex(0);
	}

    /**
     * 表のサイズを設定します。<br>
     * 
     */    
	private void setTableSize() {
		// Both tables get the same 150 by 90 viewport.
		tblJobChnList.setPreferredScrollableViewportSize(150, 90);
		tblJobDtlList.setPreferredScrollableViewportSize(150, 90);
	}

	//-------------------------------------------------------------------------
	// ModelSelectionListener
	//-------------------------------------------------------------------------
	/**
	 * 行を選択した時のイベントを受け取るリスナーです。<br>
	 *
	 */
	class _ModelSelectionAdapter implements ModelSelectionListener {
		/**
		 * 行が選択された時に実行されるメソッドです。<br>
		 */
		public void modelSelected(ModelSelectionEvent e) {
			// Selection is single, so rows[0] is the only selected row. That index is used in
			// jobChnDtl, which therefore must be set and aligned with the chain rows.
			int[] rows = tblJobChnList.getSelectedRows();
			// Emptying first means a deselection leaves the job table blank.
			mdlJobDel.removeInformation();
			if (rows.length > 0) {
				mdlJobDel.addRecord(jobChnDtl.elementAt(rows[0]));
			}
		} // modelSelected()
	} // _ModelSelectionAdapter
}
