/*
 * Shows one certificate as read-only labelled text fields in five stacked sections: storage,
 * identification, subject/issuer, validity and fingerprints. start must be called first; it builds
 * every section and assigns every field. setInformation copies values out of a CertificateInfo
 * into those fields, and clearInformation blanks them. The panel only displays data:
 * getInformation returns null, and every field is made non-editable in makeDtlPanel.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.resource.FrRes;
import vic.jplan.security.cert.CertificateInfo;
import vic.jplan.swing.LimitedTextField;

/**
 * 証明書詳細画面のインタフェース
 */
public class FMstDtlCertPanel extends FAbstractTermDtlPanel {
	/**
	 * These fields stay null until start runs make; setInformation and clearInformation
	 * dereference every one of them, so calling either before start throws a NullPointerException.
	 */
	private LimitedTextField storeModeLTF;
	private LimitedTextField storeKbnLTF;
	private LimitedTextField useKbnLTF;
	private LimitedTextField storeIdLTF;
	private LimitedTextField aliasLTF;
	private LimitedTextField subjectLTF;
	private LimitedTextField issuerLTF;
	private LimitedTextField serialNoLTF;
	private LimitedTextField startValidityLTF;
	private LimitedTextField endValidityLTF;
	private LimitedTextField validityStsLTF;
	private LimitedTextField md5LTF;
	private LimitedTextField sha1LTF;

    /**
     * Every section label is looked up by key in this monitor.LocalStrings resource.
     */
    private FrRes fr = FrRes.get("monitor.LocalStrings");

    /**
     * パネルの作成・初期化
     */
    public void start() {
		make();
	}

	/**
     * パネル生成
     */
    private void make() {

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		// Sections hug the top-left of their cell and stretch to the full width of the column,
		// because fill is HORIZONTAL.
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		setLayout(layout);

		/* 証明書格納情報 */
		JPanel infoPanel = makeInfoPanel();
		con.gridy = 0;
		con.gridx = 0;
		// The same constraints object is reused for all five sections, so these values carry over;
		// later sections only change gridy, which gives one column with rows 0 to 4.
		con.ipady = 5;
		con.ipadx = 0;
		con.weightx = 1.0;
		// setConstraints stores a copy of con, so changing con afterwards does not alter the
		// constraints already recorded for earlier components.
		layout.setConstraints(infoPanel, con);
		add(infoPanel);

		/* 証明書識別情報 */
		JPanel identifyPanel = makeIdentify();
		con.gridy = 1;
		layout.setConstraints(identifyPanel, con);
		add(identifyPanel);

		/* 証明書管理情報 */
		JPanel managerPanel = makeManager();
		con.gridy = 2;
		layout.setConstraints(managerPanel, con);
		add(managerPanel);

		/* 有効期間情報 */
		JPanel validityPanel = makeValidity();
		con.gridy = 3;
		layout.setConstraints(validityPanel, con);
		add(validityPanel);

		/* フィンガープリント情報 */
		JPanel prtPanel = makePrtPanel();
		con.gridy = 4;
		layout.setConstraints(prtPanel, con);
		add(prtPanel);

		// The top inset is -30, which places the first section 30 pixels higher than a zero inset
		// would.
		setBorder(BorderFactory.createEmptyBorder(-30, 10, 10, 10));
    }

	/*----------------------------
	 * 各グループ情報部生成メソッド
	 *----------------------------*/

	/**
	 * 「証明書格納情報」部の生成
	 * @return JPanel 生成されたPanel
	 */
	private JPanel makeInfoPanel() {

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		JPanel layoutPanel = new JPanel(layout);

		/* 「格納区分」コード */
		storeModeLTF = makeText(8,5);
		JPanel storeModePanel = makeDtlPanel(new JLabel(fr.getValue("LBL_STOREMODE")),storeModeLTF);
		con.gridy = 0;
		con.gridx = 0;
		con.ipady = 0;
		// The four cells sit in row 0 at gridx 0 to 3. Each one gets 12 extra pixels of internal
		// width and an equal weightx of 1.0, so 80 spare pixels would give each cell 20 more.
		con.ipadx = 12;
		con.weightx = 1.0;
		layout.setConstraints(storeModePanel, con);
		layoutPanel.add(storeModePanel);

		/* 「証明書列格納区分」コード */
		storeKbnLTF = makeText(8,5);
		JPanel storeKbnPanel = makeDtlPanel(new JLabel(fr.getValue("LBL_STOREKBN")),storeKbnLTF);
		// Only gridx changes here; anchor, ipadx and weightx carry over from the previous cell.
		con.gridx = 1;
		layout.setConstraints(storeKbnPanel, con);
		layoutPanel.add(storeKbnPanel);

		/* 「証明書列情報種別」コード */
		useKbnLTF = makeText(8,5);
		JPanel useKbnPanel = makeDtlPanel(new JLabel(fr.getValue("LBL_USEKBN")),useKbnLTF);
		con.gridx = 2;
		layout.setConstraints(useKbnPanel, con);
		layoutPanel.add(useKbnPanel);

		/* 「証明書種別」コード */
		storeIdLTF = makeText(256,30);
		JPanel storeIdPanel = makeDtlPanel(new JLabel(fr.getValue("LBL_STOREID")),storeIdLTF);
		con.gridx = 3;
		layout.setConstraints(storeIdPanel, con);
		layoutPanel.add(storeIdPanel);

		return layoutPanel;
	}

	/**
	 * 「証明書識別情報」部の生成
	 * @return JPanel 生成されたPanel
	 */
	private JPanel makeIdentify() {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		JPanel layoutPanel = new JPanel(layout);

		/* 「別名」 */
		aliasLTF = makeText(256,26);
		JPanel aliasPanel = makeDtlPanel(new JLabel(fr.getValue("LBL_ALIAS")),aliasLTF);
		con.gridy = 0;
		con.gridx = 0;
		con.ipady = 0;
		// Alias and serial number share row 0 at gridx 0 and 1, each padded by 9 pixels and
		// weighted equally.
		con.ipadx = 9;
		con.weightx = 1.0;
		layout.setConstraints(aliasPanel, con);
		layoutPanel.add(aliasPanel);

		/* 「シリアル番号」 */
		serialNoLTF = makeText(256,26);
		JPanel serialNoPanel = makeDtlPanel(new JLabel(fr.getValue("LBL_SERIALNO")),serialNoLTF);
		con.gridx = 1;
		layout.setConstraints(serialNoPanel, con);
		layoutPanel.add(serialNoPanel);

		return layoutPanel;
	}

	/**
	 * 「証明書管理情報」部の生成
	 * @return JPanel 生成されたPanel
	 */
	private JPanel makeManager() {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		JPanel layoutPanel = new JPanel(layout);

		/* 「証明書SUBJECT」 */
		subjectLTF = makeText(256,56);
		// getPreferredSize here is the whole detail panel's size, measured while only the sections
		// added so far, storage and identification, are in it.
		subjectLTF.setMinimumSize(getPreferredSize());
		JPanel subjectPanel = makeDtlPanel(new JLabel(fr.getValue("LBL_SUBJECT")),subjectLTF);
		con.gridy = 0;
		con.gridx = 0;
		con.ipady = 0;
		con.ipadx = 0;
		con.weightx = 1.0;
		layout.setConstraints(subjectPanel, con);
		layoutPanel.add(subjectPanel);

		/* 「証明書ISSUER」 */
		issuerLTF = makeText(256,56);
		issuerLTF.setMinimumSize(getPreferredSize());
		JPanel issuerPanel = makeDtlPanel(new JLabel(fr.getValue("LBL_ISSURE")),issuerLTF);
		// gridx stays 0, so the issuer row sits directly below the subject row in a single column.
		con.gridy = 1;
		layout.setConstraints(issuerPanel, con);
		layoutPanel.add(issuerPanel);

		return layoutPanel;
	}

	/**
	 * 「有効期間情報」部の生成
	 * @return JPanel 生成されたPanel
	 */
	private JPanel makeValidity() {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		JPanel layoutPanel = new JPanel(layout);

		/* 「有効期間FROM」 */
		startValidityLTF = makeText(256,17);
		JPanel sValitPanel = makeDtlPanel(new JLabel(fr.getValue("LBL_STARTVALIDITY")), startValidityLTF);
		con.gridy = 0;
		con.gridx = 0;
		con.ipady = 0;
		// The three validity cells share row 0 with 3 pixels of padding each and equal weight.
		con.ipadx = 3;
		con.weightx = 1.0;
		layout.setConstraints(sValitPanel, con);
		layoutPanel.add(sValitPanel);

		/* 「有効期間TO」 */
		endValidityLTF = makeText(256,17);
		JPanel eValitPanel = makeDtlPanel(new JLabel(fr.getValue("LBL_ENDVALIDITY")), endValidityLTF);
		con.gridx = 1;
		layout.setConstraints(eValitPanel, con);
		layoutPanel.add(eValitPanel);

		/* 「証明書有効性」 */
		validityStsLTF = makeText(256,17);
		JPanel valitStsPanel = makeDtlPanel(new JLabel(fr.getValue("LBL_VALIDITYSTS")), validityStsLTF);
		con.gridx = 2;
		layout.setConstraints(valitStsPanel, con);
		layoutPanel.add(valitStsPanel);

		return layoutPanel;
	}

	/**
	 * 「フィンガープリント情報」部の生成
	 * @return JPanel 生成されたPanel
	 */
	private JPanel makePrtPanel() {

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		JPanel layoutPanel = new JPanel(layout);

		/* 「MD5」 */
		md5LTF = makeText(256,56);
		// As with the subject field, this minimum size comes from the enclosing panel, measured
		// after four sections have been added.
		md5LTF.setMinimumSize(getPreferredSize());
		JPanel md5Panel = makeDtlPanel(new JLabel(fr.getValue("LBL_FINGER_MD5")),md5LTF);
		con.gridy = 0;
		con.gridx = 0;
		con.ipady = 0;
		con.ipadx = 0;
		con.weightx = 1.0;
		layout.setConstraints(md5Panel, con);
		layoutPanel.add(md5Panel);

		/* 「SHA1」 */
		sha1LTF = makeText(256,56);
		sha1LTF.setMinimumSize(getPreferredSize());
		JPanel sha1Panel = makeDtlPanel(new JLabel(fr.getValue("LBL_FINGER_SHA1")),sha1LTF);
		con.gridy = 1;
		layout.setConstraints(sha1Panel, con);
		layoutPanel.add(sha1Panel);

		return layoutPanel;
	}

    /**
     * テキストの生成
     */
    private LimitedTextField makeText(int size, int view) {
        // size and view are passed straight to LimitedTextField, together with its NOT_CHECK
        // option.
        return new LimitedTextField(size, view, LimitedTextField.NOT_CHECK);
    }

    /**
     * 詳細画面Panel生成
     */
    private JPanel makeDtlPanel(JLabel lbl, LimitedTextField ltf) {
        // A 2x1 GridLayout puts the label above its field in two rows of equal height.
        JPanel p = new JPanel(new GridLayout(2,1));
        p.add(lbl);
        p.add(ltf);
        // Every field built through this method becomes read-only, which is why the whole panel is
        // display-only.
        ltf.setEditable(false);
        return p;
    }

    public void setInformation(Object o) {
    	// The cast throws for anything other than a CertificateInfo, and a null o fails at the
    	// first getStoreInfo call.
    	CertificateInfo certInfo = ( CertificateInfo )o;

    	// getStoreInfo is called once for each of the four storage fields; if it returns null, the
    	// first of these lines fails.
    	storeModeLTF.setText(certInfo.getStoreInfo().getStoreMode());
    	storeKbnLTF.setText(certInfo.getStoreInfo().getStoreKbn());
    	useKbnLTF.setText(certInfo.getStoreInfo().getUseKbn());
    	storeIdLTF.setText(certInfo.getStoreInfo().getStoreId());
		aliasLTF.setText(certInfo.getAlias());
		subjectLTF.setText(certInfo.getSubject());
		issuerLTF.setText(certInfo.getIssuer());
		serialNoLTF.setText(certInfo.getSerialNo());
		startValidityLTF.setText(certInfo.getStartValidity());
		endValidityLTF.setText(certInfo.getEndValidity());
    	validityStsLTF.setText(certInfo.getValidityStsByName());
		md5LTF.setText(certInfo.getFingerMD5());
		sha1LTF.setText(certInfo.getFingerSHA1());
    }

	public Object getInformation(Object o) {
		return null;
	}

	/**
	 * Blanks the same thirteen fields that setInformation fills, one for one; like setInformation,
	 * it needs start to have run first.
	 */
	public void clearInformation() {

		storeModeLTF.setText("");
		storeKbnLTF.setText("");
		useKbnLTF.setText("");
    	storeIdLTF.setText("");
		aliasLTF.setText("");
		subjectLTF.setText("");
		issuerLTF.setText("");
		serialNoLTF.setText("");
		startValidityLTF.setText("");
		endValidityLTF.setText("");
		validityStsLTF.setText("");
    	md5LTF.setText("");
		sha1LTF.setText("");
	}
}
