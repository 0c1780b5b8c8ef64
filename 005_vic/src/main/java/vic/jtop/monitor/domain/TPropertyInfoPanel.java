/*
 * Builds the scrollable body of the property window: a title naming the shown domain, AOM or AO,
 * and a vertical stack of property tables. setInformation takes the reply data and adds tables for
 * it. getInformation asks every table model to take back the user's edits and returns the object
 * stored by setInformation. If a value is rejected, it shows an error and throws
 * TOutOfRangeException. For a domain, each SYSProperty yields an AOM table followed by one table
 * per AO, and those model arrays are collected in domainModel in the same order as the property
 * vector.
 */
package vic.jtop.monitor.domain;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.sys.AOProperties;
import vic.jplan.sys.AOProperty;
import vic.jplan.sys.SYSProperty;
import vic.jtop.message.info.TDomainInfo;
import vic.jtop.message.info.TOutOfRangeException;
import vic.jtop.monitor.common.TAbstractInfoPanel;
import vic.jtop.resource.FrRes;

/**
 * ドメインのプロパティ情報を表示/設定/变更するプロパティ情報パネルです。<br>
 */
public class TPropertyInfoPanel extends TAbstractInfoPanel {
	private TDomainInfo info;
	private JLabel titleLabel;
	private JPanel propPanel;
	private Vector domainProp;
	private SYSProperty aomProp;
	private AOProperties aoProp;
	/**
	 * One TPropertyTableModel array per SYSProperty, in the order of domainProp; index 0 of each
	 * array is the AOM's own table and index k is the table of AO k-1.
	 */
	private Vector domainModel = new Vector();
	/**
	 * Models of the most recently built AOM table set, laid out like a domainModel entry.
	 */
	private TPropertyTableModel[] aomModel;
	/**
	 * The single model used for an AO view.
	 */
	private TPropertyTableModel aoModel;

	/**
	 * コンストラクタです。<br>
	 * 
	 * @param info TDomainInfo
	 */
	TPropertyInfoPanel(TDomainInfo info) {
		this.info = info;
		make();
	}

	/**
	 * 構成します。<br>
	 */
	private void make() {
		titleLabel = new JLabel(makeTitle());
		propPanel = new JPanel();
		propPanel.setLayout(new BoxLayout(propPanel, BoxLayout.Y_AXIS));
		JScrollPane scroll = new JScrollPane(propPanel);
		// One arrow step scrolls ten times the block increment, so long stacks of tables move
		// quickly.
		scroll.getVerticalScrollBar().setUnitIncrement(scroll.getVerticalScrollBar().getBlockIncrement() * 10 );
		setLayout(new BorderLayout());
	 	add(titleLabel, BorderLayout.NORTH);
	 	add(scroll, BorderLayout.CENTER);
	}

	/**
	 * タイトルを返します。<br>
	 * 
	 * @return タイトル
	 */
	private String makeTitle() {
		// For an AO view the title is the localized label, then NAME, ": " and domain.aom.ao; for
		// example, domain d1, AOM m1 and AO a1 end in ": d1.m1.a1". An unknown name gives null.
		final String SEPARATOR1 = ": ";
		final String SEPARATOR2 = ".";
		String NAME = FrRes.getValue("monitor", "NAME");
		String title = null;
		FrRes fr = FrRes.get("message");
		if (info.getName().equals("NAME_DOMAIN")) {
			title = fr.getValue("NAME_DOMAIN") + NAME + SEPARATOR1 + info.getDomain();
		}
		if (info.getName().equals("NAME_AOM")) {
			title = fr.getValue("NAME_AOM") + NAME + SEPARATOR1 + info.getDomain() + SEPARATOR2 + info.getAom();
		}
		if (info.getName().equals("NAME_AO")) {
			title = fr.getValue("NAME_AO") + NAME + SEPARATOR1 + info.getDomain() + SEPARATOR2 + info.getAom() + SEPARATOR2 + info.getAo();
		}
		return title;
	}
	
	/**
	 * Vector(SYSProperty)または、SYSPropertyまたは AOProperties形式のデータを設定します。<br>
	 * 
	 * @param obj Vector(SYSProperty)または、SYSPropertyまたは AOProperties値
	 */
	public void setInformation(Object obj) {
		// Each call adds tables without removing earlier ones, and the object's type must match
		// the view name or the cast fails.
		if (info.getName().equals("NAME_DOMAIN")) {
			domainProp = (Vector)obj;
			addDomainPropertyTable();
		}
		else if (info.getName().equals("NAME_AOM")) {
			aomProp = (SYSProperty)obj;
			addAomPropertyTable();
		}
		else if (info.getName().equals("NAME_AO")) {
			aoProp = (AOProperties)obj;
			addAoPropertyTable();
		}
	}

	/**
	 * Vector(SYSProperty)または、SYSPropertyまたは AOProperties形式のデータを返します。<br>
	 * 
	 * @return Vector(SYSProperty)または、SYSPropertyまたは AOProperties値
	 * @exception TOutOfRangeException 入力が得られない場合に発生します。
	 */
	public Object getInformation() throws TOutOfRangeException {
		// With an unknown view name none of the branches runs and null is returned.
		if (info.getName().equals("NAME_DOMAIN")) {
			if (!updateDomainProperty()) throw new TOutOfRangeException();
			return domainProp;
		}
		else if (info.getName().equals("NAME_AOM")) {
			if (!updateAomProperty()) throw new TOutOfRangeException();
			return aomProp;
		}
		else if (info.getName().equals("NAME_AO")) {
			if (!updateAoProperty()) throw new TOutOfRangeException();
			return aoProp;
		}
		return null;
	}

	/**
	 * 情報をクリアします。<br>
	 */
	public void clearInformation() { }


	
	/**
	 * 変更されたドメインプロパティ情報を vector に保持します。<br>
	 * 
	 * @return true:更新に成功しました。
	 */
	public boolean updateDomainProperty() {
		final String LEFT = "(";
		final String RIGHT = ")";
		final String SEPARATOR = ".";
		String PROPERTY = FrRes.getValue("monitor", "PROPERTY");
		// i and j are declared outside the loops so the catch block knows which table failed. For
		// example, a bad value in the third table of the second SYSProperty leaves i 1 and j 2, so
		// the message names AO ao[1] of domainProp element 1.
		int i=0, j=0;
		try {
			for (i=0; i<domainModel.size(); i++) {
				TPropertyTableModel[] model = (TPropertyTableModel[])domainModel.elementAt(i);
				for (j=0; j<model.length; j++)
					model[j].updateInformation();
			}
		}
		catch (TPropertyValueException e) {
			String message = null;
			SYSProperty sys = (SYSProperty)domainProp.elementAt(i);
			String aomName = sys.getName();
			// j 0 is the AOM's own table, so only the AOM name is shown; any other j maps to AO
			// j-1.
			if (j == 0) {
				message = FrRes.getValue("message", "NAME_AOM") + LEFT + aomName + RIGHT + PROPERTY + "\n" + e.getErrorMessage();
			}
			else {
				AOProperty[] ao = sys.getAOProperties();
				String aoName = ao[j-1].getName();
				message = FrRes.getValue("message", "NAME_AO") + LEFT + aomName + SEPARATOR + aoName + RIGHT + PROPERTY + "\n" + e.getErrorMessage();
			}
			showErrorDialog(message);
			return false;
		}
		return true;
	}

	/**
	 * 変更されたAomプロパティ情報を vector に保持します。<br>
	 * 
	 * @return true:更新に成功しました。
	 */
	public boolean updateAomProperty() {
		final String LEFT = "(";
		final String RIGHT = ")";
		String PROPERTY = FrRes.getValue("monitor", "PROPERTY");
		// Declared outside the loop so the catch block can tell the AOM's own table (i 0) from AO
		// i-1.
		int i=0;
		try {
			for (i=0; i<aomModel.length; i++)
				aomModel[i].updateInformation();
		}
		catch (TPropertyValueException e) {
			String message = null;
			if (i == 0) {
				message = FrRes.getValue("message", "NAME_AOM") + PROPERTY + "\n" + e.getErrorMessage();
			}
			else {
				AOProperty[] ao = aomProp.getAOProperties();
				String aoName = ao[i-1].getName();
				message = FrRes.getValue("message", "NAME_AO") + LEFT + aoName + RIGHT + PROPERTY + "\n" + e.getErrorMessage();
			}
			showErrorDialog(message);
			return false;
		}
		return true;
	}

	/**
	 * 変更されたAOプロパティ情報を vector に保持します。<br>
	 * 
	 * @return true:更新に成功しました。
	 */
	public boolean updateAoProperty() {
		try {
			// An AO view has one table, so its error message is shown without any name prefix.
			aoModel.updateInformation();
		}
		catch (TPropertyValueException e) {
			showErrorDialog(e.getErrorMessage());
			return false;
		}
		return true;
	}

	/**
	 * プロパティテーブルを表示します。<br>
	 */
	private void addDomainPropertyTable() {
		// The panel is hidden while tables are added and made visible again afterwards.
		propPanel.setVisible(false);
		for (int i=0; i<domainProp.size(); i++)
			propPanel.add(createAomPropertyTable((SYSProperty)domainProp.elementAt(i)));
		propPanel.setVisible(true);
	}

	/**
	 * プロパティテーブルを表示します。<br>
	 */
	private void addAomPropertyTable() {
		propPanel.setVisible(false);
		propPanel.add(createAomPropertyTable(aomProp));
		propPanel.setVisible(true);
	}

	/**
	 * プロパティテーブルを表示します。<br>
	 */
	private void addAoPropertyTable() {
		propPanel.setVisible(false);
		propPanel.add(createAoPropertyTable(aoProp));
		propPanel.setVisible(true);
	}

	/**
	 * プロパティテーブルを生成します。<br>
	 * 
	 * @return プロパティテーブル
	 */
	private JPanel createAomPropertyTable(SYSProperty property) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		AOProperty[] ao = property.getAOProperties();
		// One slot for the AOM's own properties plus one per AO; for example, 3 AOs give 4 models
		// and 4 tables stacked top to bottom.
		aomModel = new TPropertyTableModel[ao.length + 1];
		TPropertyTablePanel[] table = new TPropertyTablePanel[ao.length + 1];
		for (int i=0; i<ao.length + 1; i++) {
			if (i == 0) {
				aomModel[i] = new TPropertyTableModel();
				aomModel[i].addInformation(property.getAOMProperties());
				table[i] = new TPropertyTablePanel(aomModel[i]);
			}
			else {
				aomModel[i] = new TPropertyTableModel();
				aomModel[i].addInformation(ao[i-1].getAOMProperties());
				table[i] = new TPropertyTablePanel(aomModel[i]);
			}
			panel.add(table[i]);
		}
		// Recorded for updateDomainProperty; after a domain is built, the field aomModel holds the
		// array of the last SYSProperty.
		domainModel.addElement(aomModel);
		// The group is wrapped in a border panel titled with the property's name.
		return new ObjectBorderPanel(property.getName(), panel);
	}

	/**
	 * プロパティテーブルを生成します。<br>
	 * 
	 * @return プロパティテーブル
	 */
	private JPanel createAoPropertyTable(AOProperties property) {
		aoModel = new TPropertyTableModel();
		aoModel.addInformation(property.getAOMProperties());
		return new TPropertyTablePanel(aoModel);
	}
}
