/*
 * Builds the message-send panel of the job maintenance screen and moves values between its
 * controls and an FdiJobSndMsgInfo held in sndMsgInfo. make lays out a titled panel with a
 * mail/queue radio pair, a destination text field and a wait checkbox. setInformation takes the
 * info from an FmJobMainteMsg and fills the controls. getInformation writes the controls back into
 * that same info object and attaches it to the given message, and clearInformation resets the
 * controls. make must run before any method that touches the controls, and sndMsgInfo must be set
 * by createInfo or setInformation before getInformation.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmJobMainteMsg;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;

/**
 * 
 * ジョブメンテナンスの<br>
 * メッセージ送信(オーダテーブル用パネル)<br>
 * 
 */
public class FMstJobSndMsgPanel extends FAbstractJobPanel {

	/** イベント区分 */
	private String eventKbn;

	private JRadioButton aoMail = null;
	private JRadioButton queue = null;

	private LimitedTextField aoName;

	private JCheckBox waitKbn = null;

	private JLabel lblAOMail = null;
	private JLabel lblQueue = null;
	private JLabel lblAOName = null;
	private JLabel lblWaitKbn = null;

	/** ファイル・ネームを扱うテキストフィールドのサイズ */
	private final int FILE_SIZE = 35;

	private FmJobMainteMsg msg; // メッセージ

	/**
	 * Shared by the transfer methods: createInfo creates it once, setInformation replaces it with
	 * the message's own object, and getInformation changes it in place.
	 */
	private FdiJobSndMsgInfo sndMsgInfo = null;

	public FMstJobSndMsgPanel(String eventKbn) {
		this.eventKbn = eventKbn;
	}

	/**
	 * Must be called before the other methods, since it creates every control they use.
	 */
	public void make() {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		setLayout(layout);

		JPanel messagePanel = makeMessagePanel();
		con.gridy = 0;
		con.gridx = 0;
		con.weightx = 1;
		layout.setConstraints(messagePanel, con);
		add(messagePanel);
	}

	/**
	 *  [メッセージ送信]パネルの作成
	 * @return JPanel
	 */
	private JPanel makeMessagePanel() {
		FrRes frM = FrRes.get("monitor.LocalStrings");
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		con.insets = new Insets(0, 3, 3, 0);

		JPanel layoutPanel = new JPanel(layout);

		//-----------------------------------------------------------------------
		// 電子メールのラジオボタン
		aoMail = new JRadioButton(frM.getValue("LBL_AOMAIL"), true);
		// キューのラジオボタン
		queue = new JRadioButton(frM.getValue("LBL_DBQUEUE"));
		// One listener serves both buttons, so whichever is clicked, the caption beside the text
		// field switches between the mail-name and queue-name labels.
		_RadioButtonAction rba = new _RadioButtonAction();
		aoMail.addActionListener(rba);
		queue.addActionListener(rba);
		ButtonGroup bg = new ButtonGroup();
		bg.add(aoMail);
		bg.add(queue);
		JPanel radioPanel = new JPanel(new BorderLayout());
		radioPanel.add(aoMail, BorderLayout.WEST);
		radioPanel.add(queue, BorderLayout.CENTER);
		//-----------------------------------------------------------------------
		// <AONAME> テキストフィールド
		lblAOName = new JLabel(frM.getValue("LBL_AONAME") + "  ");
		aoName = new LimitedTextField(50, FILE_SIZE, LimitedTextField.NOT_CHECK);
		JPanel aoPanel = new JPanel(new BorderLayout());
		aoPanel.add(lblAOName, BorderLayout.WEST);
		aoPanel.add(aoName, BorderLayout.CENTER);
		//-----------------------------------------------------------------------
		// 次のジョブを待つ
		waitKbn = new JCheckBox();
		lblWaitKbn = new JLabel(frM.getValue("LBL_WAITKBN"));
		JPanel paneWait = new JPanel(new BorderLayout());
		paneWait.add(waitKbn, BorderLayout.WEST);
		paneWait.add(lblWaitKbn, BorderLayout.CENTER);
		//-----------------------------------------------------------------------
		JPanel panelBase = new JPanel(new GridLayout(3, 2, 10, 10));
		panelBase.add(radioPanel, BorderLayout.WEST);
		panelBase.add(aoPanel, BorderLayout.WEST);
		panelBase.add(paneWait, BorderLayout.WEST);
		//-----------------------------------------------------------------------
		con.gridx = 0;
		con.gridy = 0;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.weightx = 1.0;
		con.weighty = 1.0;
		layout.setConstraints(panelBase, con);
		layoutPanel.add(panelBase);
		JPanel batPanel = new JPanel(new BorderLayout());
		batPanel.add(new ObjectBorderPanel(FrRes.getValue("monitor.LocalStrings", "LBL_MESSAGESEND"), layoutPanel));
		batPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		// The checkbox starts checked, which getInformation turns into sync flag "0".
		waitKbn.setSelected(true);
		return batPanel;
	}

	/**
	 *  メッセージの取得
	 * @param obj FmJobMainteMsg
	 * @return FmJobMainteMsg
	 * @exception OutOfRangeException 最大長を超えた場合
	 */
	public Object getInformation(Object obj, String s) throws OutOfRangeException {

		// Needs sndMsgInfo from createInfo or setInformation; the updates below are bracketed by
		// onCheck and offCheck on that object.
		sndMsgInfo.onCheck();
		FmJobMainteMsg msg = (FmJobMainteMsg) obj;

		//ジョブIDがnullでない場合は
		//チェックボックスを非活性にする
		if (msg.getJobId() != null) {
			// Once the message carries a job ID the wait checkbox stays disabled; no method in
			// this class enables it again.
			waitKbn.setEnabled(false);
		}

		// The radios share a ButtonGroup, so at most one of these branches runs: mail gives send
		// type "1", queue gives "2".
		if (this.aoMail.isSelected()) {
			sndMsgInfo.setSendTp("1");
		}
		if (this.queue.isSelected()) {
			sndMsgInfo.setSendTp("2");
		}

		this.sndMsgInfo.setSendTo(this.aoName.getText());

		// Checked (wait) maps to sync flag "0" and unchecked to "1"; setInformation applies the
		// reverse mapping.
		if (waitKbn.isSelected()) {
			this.sndMsgInfo.setSyncKbn("0");
		} else {
			this.sndMsgInfo.setSyncKbn("1");
		}

		// The same sndMsgInfo instance is attached, so later edits through this panel change the
		// info the message already holds.
		msg.setJobSndMsgInfo(this.sndMsgInfo);

		this.sndMsgInfo.offCheck();
		return msg;
	}

	/**
	 * 前回使ったメッセージの削除
	 * @throws OutOfRangeException
	 */
	public void clearInformation() throws OutOfRangeException {
		// setSelected does not fire the action listener, so the AONAME label is set here as well.
		aoMail.setSelected(true);
		lblAOName.setText(FrRes.get("monitor.LocalStrings").getValue("LBL_AONAME") + "  ");
		this.aoName.setText("");
		waitKbn.setSelected(true);
	}

	/**
	 * パネル毎に、初期フォーカスする場所の違いを吸収するメソッド
	 */
	public void requestFocusArea(String area) {
		// area is matched against the column names stored under SENDTO, SENDTP and SYNCKBN in this
		// resource; an unmatched area moves no focus, and a null area throws when equals is called
		// on it.
		FrRes frBAT = FrRes.get("db.FdJFTJobSndMsgTable");

		if (area.equals(frBAT.getValue("SENDTO"))) {
			aoName.requestFocus();
		} else if (area.equals(frBAT.getValue("SENDTP"))) {
			aoMail.requestFocus();
		} else if (area.equals(frBAT.getValue("SYNCKBN"))) {
			waitKbn.requestFocus();
		}
	}

	public Object createInfo() {
		// Creates the info only once; later calls return the same instance, including one
		// installed by setInformation.
		if (sndMsgInfo == null) {
			sndMsgInfo = new FdiJobSndMsgInfo();
		}
		return sndMsgInfo;
	}

	/**
	 * メッセージのセット
	 * @param msg FmJobMainteMsg
	 */
	private void setMessage(Object msg) {
		this.msg = (FmJobMainteMsg) msg;
	}

	/**
	 * メッセージ情報セット
	 * @param obj        Object
	 */
	public void setInformation(Object obj) {
		FrRes frM = FrRes.get("monitor.LocalStrings");

		FmJobMainteMsg msg = (FmJobMainteMsg) obj;

		// Replaces sndMsgInfo with the message's own object, so a later getInformation writes into
		// it.
		sndMsgInfo = msg.getJobSndMsgInfo();

		setMessage(obj);
		sndMsgInfo.onCheck();

		//----------- 送信タイプによって、radio button をセット

		if (sndMsgInfo.getSendTp().equals("1")) {
			aoMail.setSelected(true);
			lblAOName.setText(frM.getValue("LBL_AONAME") + "  ");
		} else {
			queue.setSelected(true);
			lblAOName.setText(frM.getValue("LBL_QUEUENAME") + "  ");
		}
		// The destination goes through FSystemUtil.convNull before it is put in the field.
		this.aoName.setText(FSystemUtil.convNull(sndMsgInfo.getSendTo()));

		//----------- 同期区分によって、checkbox をセット
		if ("1".equals(sndMsgInfo.getSyncKbn())) {
			waitKbn.setSelected(false);
		} else {
			waitKbn.setSelected(true);
		}
		sndMsgInfo.offCheck();
	}

	/**
	 *  アクションリスナーの内部クラス
	 */

	class _RadioButtonAction implements ActionListener {
		/**
		 * Reads the group state after the click, so the caption follows the button now selected:
		 * the mail name for aoMail, the queue name otherwise.
		 */
		public void actionPerformed(ActionEvent e) {
			FrRes frM = FrRes.get("monitor.LocalStrings");

			if (aoMail.isSelected()) {
				lblAOName.setText(frM.getValue("LBL_AONAME") + "  ");
			} else {
				lblAOName.setText(frM.getValue("LBL_QUEUENAME") + "  ");
			}
		}
	}

}
