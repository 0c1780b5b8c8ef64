/*
 * Collects database connection settings for an installer and writes them into the install
 * properties, the AOM definition files and a log-database definition. Values are gathered either
 * through a Swing form or through a numbered console menu. Product and JDBC-type choices come from
 * localized resource keys: createDBList builds _DBProductInfo entries, and each entry holds
 * _JDBCTypeInfo entries whose flags decide whether host, SID, user ID, password, port and const
 * apply. The str* fields are shared by both front ends: setInformation fills them from defaults or
 * the existing configuration and pushes them into the widgets, getInformation pulls them back and
 * validates them, exec writes them out, and save stores logdb.def in each AOM directory.
 * initialize must run before getPanel or the console menus so dbList is filled, and exec must run
 * before save so logdb is loaded.
 */
package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftDefFile;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.db.DBConfig;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.LimitedPasswordField;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.SpinTextField;
import vic.jplan.util.LogFileOut;
import vic.jplan.util.StringObject;

/**
 * インストールステップ（データベース情報入力）
 */
public class DBInfoStep extends InstallStep
{
	/**
	 * データベースのデフォルトのプロダクト名
	 */
	private static final String DEFAULT_PRODUCT =
		FrRes.getValue("installer.LocalStrings", "DB_PRODUCT_1").toLowerCase();

	/**
	 * データベースのデフォルトのホスト名
	 */
	private static final String DEFAULT_HOST = "localhost";
	/**
	 * データベースのデフォルトのSID。
	 */
	private static final String DEFAULT_SID =FrRes.getValue(
						"installer.LocalStrings", "DEFAULT_SID");

	/**
	 * データベースのデフォルトユーザーID
	 */
	private static final String DEFAULT_USERID = "vic";
	/**
	 * データベースのデフォルトパスワード
	 */
	private static final String DEFAULT_PWD = "vic";
	/**
	 * Symbols a database password may hold, in the field and in its check
	 */
	private static final String PWD_SYMBOLS = "!\"#$%&'()-=^~\\|@`[{;+:*]},<.>/?_ ";
	/**
	 * データベースのデフォルトポート
	 */
	private static final String DEFAULT_LISTEN_PORT = "1521";
	/**
	 * データベースのポートの最大値
	 */
	private static final int DEFAULT_PORT_MAX = 65535;
	/**
	 * データベースのポートの最小値
	 */
	private static final int DEFAULT_PORT_MIN = 0;
	/**
	 * データベースのデフォルトＵＲＬ値
	 */
	private static final String DEFAULT_URL = "";
	/**
	 * JDBCのタイプ２を表す文字列
	 */
	private static final String TYPE2 = "TYPE2";
	/**
	 * JDBCのタイプ４を表す文字列
	 */
	private static final String TYPE4 = "TYPE4";

	/**
	 * JDBCの文字列の長さ
	 */
	private static final int TYPE_LENGTH = 50;
	/**
	 * 画面表示用のパネル
	 */
	private JPanel panel = null;
	/**
	 * ホストラベル
	 */
	private JLabel hostLabel = null;
	/**
	 * SIDラベル
	 */
	private JLabel sidLabel = null;
	/**
	 * ユーザーIDラベル
	 */
	private JLabel userIDLabel = null;
	/**
	 * パスワードラベル
	 */
	private JLabel pwdLabel = null;
	/**
	 * ポートラベル
	 */
	private JLabel portLabel = null;
	/**
	 * JDBCタイプラベル
	 */
	private JLabel typeLabel = null;
	/**
	 * Constラベル
	 */
	private JLabel constLabel = null;
	/**
	 * プロダクト選択
	 */
	private JComboBox productField = null;
	/**
	 * ホスト入力
	 */
	private LimitedTextField hostField = null;
	/** SID入力 */
	private LimitedTextField sidField = null;
	/** UserID入力 */
	private LimitedTextField userIDField = null;
	/** パスワード入力 */
	private LimitedPasswordField pwdField = null;
	/** ポート入力 */
	private SpinTextField portField = null;
	/** タイプ選択 */
	private JComboBox typeField = null;
	/** Const選択 */
	private JComboBox constField = null;	
	/**
	 * Free-form connection-string field; changeChkDirect enables it only while the
	 * direct-connection checkbox is ticked.
	 */
	private LimitedTextField directConnStr = null;
	/**
	 * Its action listener copies the tick state into isDirectConnStr and calls changeChkDirect to
	 * switch which inputs are enabled.
	 */
	private JCheckBox chkDirectConnStr = null;
	/**
	 * Kept as a field so changeChkDirect can grey out the product label, which getPanel otherwise
	 * holds only as a local.
	 */
	private JLabel _productLabel = null;
	/**
	 * Connection string typed directly, from the form or console command 10; in direct mode exec
	 * copies it into strUrl instead of building a URL from the type template.
	 */
	private String strConnStr = null;
	/**
	 * Tri-state flag: null means not decided yet, and createOutStr then derives it from whether
	 * strConnStr is non-empty; the Boolean.TRUE.equals checks elsewhere treat null as false.
	 */
	private Boolean isDirectConnStr = null;
	
	private String[] dbOkayLists = 
		{
			"oracle",
			"dbmaster",
			"postgresql"
		};

	/**
	 * Product that was selected when direct mode was switched on; on switching it off,
	 * changeChkDirect compares it by reference with the current selection to decide whether the
	 * product form must be rebuilt.
	 */
	private _DBProductInfo sav_info;
	
	/**
	 * 環境依存ファイルセパレータ
	 */
	private String FS = null;

	/**
	 * dbproductデータ
	 */
	private String strProduct = null;
	/**
	 * dbhostデータ
	 */
	private String strHost = null;
	/**
	 * dbsidデータ
	 */
	private String strSID = null;
	/**
	 * dbusridデータ
	 */
	private String strUserID = null;
	/**
	 * dbpwdデータ
	 */
	private String strPwd = null;
	/**
	 * dbportデータ
	 */
	private String strPort = null;
	/**
	 * dbconstデータ
	 */
	private String strConst = null;
	/**
	 * dburlデータ
	 */
	private String strUrl = null;

	/**
	 * 同じドメインかどうかのフラグ
	 */
	private boolean isSameDomain = false;
	
	/**
	 * チェック用のドメイン名
	 */
	private String checkDomainName = null;

	/**
	 * データベースリスト
	 */
	private HashMap dbList = new HashMap();

	/**
	 * 選択されたデータベース情報
	 */
	private _DBProductInfo selectedDBInfo = null;
	/**
	 * 選択されたJDBCデータ
	 */
	private _JDBCTypeInfo selectedTypeInfo = null;
	/**
	 * defファイルのデータベースデータ
	 */
	private java.util.Properties logdb = null;
	/**
	 * AOM definitions from ipro; exec stamps the final URL, user ID and password into each one.
	 */
	private JftDefFile[] defs = null;

	/**
	 * データベースがType2かどうかのフラグ
	 */
	private boolean isType2 = false;

	/**
	 * コンストラクタ
	 * @param ipro インストールプロパティ
	 * @param jpf jftプロパティー
	 * @throws SecurityException セキュリティー例外
	 * @throws IOException IO例外
	 */
	public DBInfoStep(final InstallProperties ipro, final JftPropertiesFile jpf)
		throws
			SecurityException,
			IOException
	{
		super(ipro, jpf);

		// Separator used to join the configuration or AOM directory with "logdb.def" in exec and
		// save.
		FS =jpf.getFS();
	}

	/**
	 * 初期化
	 * @throws StepException インストールステップ例外
	 */
	public void initialize() throws StepException
	{
		// Clears every collected value, so the strUrl == null test in setInformation reloads
		// defaults or the saved configuration on the next run.
		strProduct = null;
		strHost = null;
		strPort = null;
		strSID = null;
		strUserID = null;
		strPwd = null;
		strConst = null;
		strUrl = null;
		// With checkDomainName back at null, the next setInformation compares the domain against
		// ipro's "before domain" instead of the last domain seen.
		isSameDomain = false;
		checkDomainName = null;
		isType2 = false;
		// getPanel and configureProduct read dbList, so it must be filled before either runs.
		createDBList();
	}

	/**
	 * データベースリストを生成
	 */
	private void createDBList ()
	{
		FrRes frI = FrRes.get("installer.LocalStrings");
		// Cleared first so that repeated initialize calls do not keep products from an earlier
		// scan.
		dbList.clear();

		// Scans DB_PRODUCT_1, DB_PRODUCT_2 and so on until the first missing or empty key, so the
		// numbering must be contiguous; a gap ends the scan early.
		for (int i = 1; true; i++)
		{
			String product = frI.getValue("DB_PRODUCT_" + i);
			
			if (product == null || product.length() == 0) break;
			
			// Type2またはType4に対応するプロダクトのみ登録
			_DBProductInfo info = new _DBProductInfo(product);
			// A product whose resources declare neither type is left out. The key is the resource
			// value as written, while configureProduct and setInformation look up lower-cased
			// names, so those lookups find only values that are already lower case.
			if (info.isType2Support() || info.isType4Support())
				dbList.put(product, new _DBProductInfo(product));
		}
	}

	/**
	 * 説明テキストを取得
	 * @return String テキスト
	 */
	public String getExplanation()
	{
		return FrRes.getValue("installer.LocalStrings", "RTN_DBINFOSTEP");
	}

	/**
	 * 画面表示用のパネルを取得
	 * @return JPanel
	 */
	public JPanel getPanel()
	{
		// Builds the form on each call, replacing every widget field. The product combo is filled
		// in DB_PRODUCT_n order, and the type and const combos are seeded from the combo's initial
		// selection. Listeners keep selectedDBInfo and selectedTypeInfo in step with later
		// selections.
		FrRes frI = FrRes.get("installer.LocalStrings");

		JLabel title = new JLabel(frI.getValue("LBL_DBINFOSTEP_TITLE"));
		JLabel productLabel =new JLabel(frI.getValue("LBL_DBINFOSTEP_PRODUCT"));

		typeLabel = new JLabel(frI.getValue("LBL_DBINFOSTEP_TYPE"));

		hostLabel = new JLabel(frI.getValue("LBL_DBINFOSTEP_HOST"));
		sidLabel = new JLabel(frI.getValue("LBL_DBINFOSTEP_SID"));
		userIDLabel = new JLabel(frI.getValue("LBL_DBINFOSTEP_USERID"));
		pwdLabel = new JLabel(frI.getValue("LBL_DBINFOSTEP_PASSWORD"));
		portLabel = new JLabel(frI.getValue("LBL_DBINFOSTEP_PORT"));
		constLabel = new JLabel(frI.getValue("LBL_DBINFOSTEP_CONST"));
		// Stored so that changeChkDirect can disable the label together with the combo.
		_productLabel = productLabel;
		JLabel lblchkDirectConnStr = new JLabel(frI.getValue("LBL_DBINFOSTEP_DIRECTCONNSTR"));
		new JLabel(frI.getValue("LBL_DBINFOSTEP_CONNSTR"));
		directConnStr = new LimitedTextField(-1, 24, LimitedTextField.NOT_CHECK, "");
		chkDirectConnStr = new JCheckBox();
		// Toggling the box switches the form between per-field entry and a single connection
		// string.
		chkDirectConnStr.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if (chkDirectConnStr.isSelected())
					isDirectConnStr = true;
				else
					isDirectConnStr = false;
				changeChkDirect(isDirectConnStr);
			}
		});

		// Holds _DBProductInfo objects; the combo shows each one through its toString, which
		// returns the product name.
		productField = new JComboBox();

		for (int i = 1; true; i++)
		{
			String product = frI.getValue("DB_PRODUCT_" + i);

			if (product == null || product.length() == 0) break;

			// Only products kept by createDBList are offered, so the combo may have fewer entries
			// than there are DB_PRODUCT_n keys.
			if (dbList.get(product) != null)
				productField.addItem(dbList.get(product));
		}

		// On each new selection, changeProduct rebuilds the type list, const list, port and labels
		// for that product.
		productField.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					selectedDBInfo = (_DBProductInfo) e.getItem();
					changeProduct(selectedDBInfo);
				}
			}
		});

		// The host field starts at "localhost"; checkData passes the same extra characters
		// ".:/-_~" to checkEngNum when validating the host.
		hostField = new LimitedTextField(-1, 10, LimitedTextField.ENGLISH_NUMBER, DEFAULT_HOST);
		hostField.addCheckElement(".:/-_~");

		sidField = new LimitedTextField(-1, 10, LimitedTextField.ENGLISH_NUMBER, DEFAULT_SID);
		sidField.addCheckElement("-_");

		userIDField = new LimitedTextField(-1, 10, LimitedTextField.ENGLISH_NUMBER, DEFAULT_USERID);
		userIDField.addCheckElement("-_");

		// PWD_SYMBOLS is shared with checkData's password check, so the field and the validation
		// use the same symbol set.
		pwdField = new LimitedPasswordField(-1, 10, 0, DEFAULT_PWD);
		pwdField.addCheckElement(PWD_SYMBOLS); //スペース、ダブルクォート、セミコロン、カンマ、アポストロ

		// The spinner starts at the default port of the combo's current product, parsed as an int;
		// if the DB_PRODUCT_PORT_DEFAULT_ key for that product is missing or not numeric, parseInt
		// throws and the panel is not built.
		portField = new SpinTextField(Integer.parseInt(
					(((_DBProductInfo) productField
						.getSelectedItem()).getDefaultPort())),
					DEFAULT_PORT_MAX, DEFAULT_PORT_MIN);

		typeField = new JComboBox();

		// Seeded from the initially selected product's type map; entries come in HashMap key
		// order, not in a fixed TYPE2-then-TYPE4 order.
		HashMap map = ((_DBProductInfo) productField
		.getSelectedItem()).getTypeMap();
		Iterator itr = map.keySet().iterator();

		while (itr.hasNext())
		{
			typeField.addItem(map.get(itr.next()));
		}

		// changeType is given selectedDBInfo, so that field must already be set when a type is
		// selected.
		typeField.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					selectedTypeInfo = (_JDBCTypeInfo) e.getItem();
					changeType(selectedDBInfo, selectedTypeInfo);
				}
			}
		});

		// Index 0 is always the single entry and index 1 is the HA entry, if the product defines
		// one; getInformation turns index 0 into strConst "true" and any other index into "false".
		constField = new JComboBox();
		constField.addItem(frI.getValue("DB_PRODUCT_CONST_SINGLE"));

		// The HA label key is built from the product id, for example DB_PRODUCT_CONST_HA_ followed
		// by the id; a blank value leaves only the single entry.
		String const1 = frI.getValue("DB_PRODUCT_CONST_HA_"+
				((_DBProductInfo) productField.getSelectedItem()).getProductId());

		if (const1 != null && const1.trim().length() > 0)
		{
			constField.addItem(const1);
		}

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		JPanel comp = new JPanel(false);
		comp.setLayout(gridbag);

		// This padding and these insets apply to every arrangeComp call until the insets are reset
		// for the checkbox row.
		c.ipadx = 10;
		c.insets = new Insets(0, 0, 10, 10);
		c.anchor = GridBagConstraints.WEST;

		arrangeComp(productLabel, 1, 3, 1, 1, comp, gridbag, c);

		arrangeComp(hostLabel, 1, 4, 1, 1, comp, gridbag, c);
		arrangeComp(sidLabel, 1, 5, 1, 1, comp, gridbag, c);
		arrangeComp(userIDLabel, 1, 6, 1, 1, comp, gridbag, c);
		arrangeComp(pwdLabel, 1, 7, 1, 1, comp, gridbag, c);
		arrangeComp(portLabel, 1, 8, 2, 1, comp, gridbag, c);
		
		arrangeComp(typeLabel, 1, 9, 1, 1, comp, gridbag, c);
		arrangeComp(constLabel, 1, 10, 1, 1, comp, gridbag, c);
		
		c.anchor = GridBagConstraints.WEST;
		
		arrangeComp(productField, 2, 3, 2, 1, comp, gridbag, c);

		arrangeComp(hostField, 2, 4, 2, 1, comp, gridbag, c);
		arrangeComp(sidField, 2, 5, 2, 1, comp, gridbag, c);
		arrangeComp(userIDField, 2, 6, 2, 1, comp, gridbag, c);
		arrangeComp(pwdField, 2, 7, 2, 1, comp, gridbag, c);
		arrangeComp(portField, 2, 8, 2, 1, comp, gridbag, c);
		arrangeComp(typeField, 2, 9, 2, 1, comp, gridbag, c);
		arrangeComp(constField, 2, 10, 2, 1, comp, gridbag, c);
		
		// The direct-connection row uses zero insets, and its checkbox and label are grouped in a
		// left-aligned FlowLayout panel.
		c.insets = new Insets(0, 0, 0, 0);
		
		JPanel _tmpContainer = new JPanel();
		_tmpContainer.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		arrangeComp(_tmpContainer, 1, 11, 1, 1, comp, gridbag, c);
		
		_tmpContainer.add(chkDirectConnStr);
		_tmpContainer.add(lblchkDirectConnStr);
		
		arrangeComp(directConnStr, 2, 11, 2, 1, comp, gridbag, c);

		// BorderLayout with a 20-pixel vertical gap places the title above the grid of inputs.
		panel = new JPanel(new BorderLayout(0, 20));
		panel.add(title, BorderLayout.NORTH);
		panel.add(comp, BorderLayout.CENTER);

		// Both combos are set to their first entry before the panel is returned.
		productField.setSelectedIndex(0);
		typeField.setSelectedIndex(0);

		return new ObjectMarginBorderPanel(null, panel, 10, 10, 10, 10);
	}

	/**
	 * When the box is ticked, this disables product, const, type, host, SID and port, enables the
	 * connection-string field, and leaves user ID and password as they were, since checkData and
	 * createOutStr still use them. When the box is cleared, the normal inputs are restored.
	 */
	private void changeChkDirect(boolean isChecked2) 
	{
		if (isChecked2)
		{
			// プロダクト
			_productLabel.setEnabled(false);
			productField.setEnabled(false);
			// Const
			constLabel.setEnabled(false);
			constField.setEnabled(false);
			// Direct Connection String
			directConnStr.setEnabled(true);
			
			{
				// Type 2/4
				typeLabel.setEnabled(false);
				typeField.setEnabled(false);
				// ホスト
				hostLabel.setEnabled(false);
				hostField.setEnabled(false);
				// SID
				sidLabel.setEnabled(false);
				// SID is locked with setEditable rather than setEnabled; changeType and
				// changeProduct use the same call, so the SID state is always switched with
				// setEditable.
				sidField.setEditable(false);
				// ポート
				portLabel.setEnabled(false);
				portField.setEnabled(false);
			}
			
			// Remembers the product so that clearing the box can tell whether the product changed
			// meanwhile.
			sav_info = (_DBProductInfo) productField.getSelectedItem();
		}
		else
		{
			_productLabel.setEnabled(true);
			productField.setEnabled(true);
			directConnStr.setEnabled(false);
			
			_DBProductInfo _info = (_DBProductInfo) productField.getSelectedItem();
			// This is a reference comparison. A different product goes through changeProduct,
			// which rebuilds the lists and may reset the port; the same product only has its type,
			// const and field enablement restored.
			if (sav_info != _info)
			{
				changeProduct(_info);
			} else {
				_JDBCTypeInfo _tinfo = (_JDBCTypeInfo) typeField.getSelectedItem();
				// The type combo can be changed only when the product supports both types.
				if (_info != null) typeField.setEnabled(_info.isType2Support() && _info.isType4Support());
				// Const
				constField.setEnabled(_tinfo.isConstUse());
				constLabel.setEnabled(_tinfo.isConstUse());

				// changeType re-enables host, SID, user ID, password and port according to the
				// current type's flags and resets the port to the product default if the type uses
				// one.
				changeType(selectedDBInfo, _tinfo);
			}
		}
	}
	
	/**
	 * プロダクト用のラベルを変更
	 * @param info プロダクト情報
	 */
	private void changeProduct(_DBProductInfo info)
	{
		
		// In direct mode only the per-field inputs are disabled; the type list and labels are left
		// as they are until the box is cleared.
		if (Boolean.TRUE.equals(isDirectConnStr))
		{
			// Const
			constLabel.setEnabled(false);
			constField.setEnabled(false);
			// Direct Connection String
			directConnStr.setEnabled(true);
			
			{
				// Type 2/4
				typeLabel.setEnabled(false);
				typeField.setEnabled(false);
				// ホスト
				hostLabel.setEnabled(false);
				hostField.setEnabled(false);
				// SID
				sidLabel.setEnabled(false);
				sidField.setEditable(false);
				// ポート
				portLabel.setEnabled(false);
				portField.setEnabled(false);
			}
		} else {
			/* Combobox "Type" */
			HashMap map = info.getTypeMap();
			// Rebuilds the type list from the new product's map; the type listener, fired when the
			// selection changes, updates selectedTypeInfo before the flag checks further down.
			typeField.removeAllItems();
			Iterator itr = map.keySet().iterator();

			while (itr.hasNext())
			{
				typeField.addItem(map.get(itr.next()));
			}

			// A product with both types gets TYPE4 preselected and a usable combo. A TYPE4-only
			// product gets TYPE4 locked, and a TYPE2-only product gets TYPE2 locked.
			if (info.isType2Support() && info.isType4Support())
			{
				typeField.setSelectedItem(map.get(TYPE4));
				typeField.setEnabled(true);
			}
			else if (!info.isType2Support())
			{
				typeField.setSelectedItem(map.get(TYPE4));
				typeField.setEnabled(false);
			}
			else
			{
				typeField.setSelectedItem(map.get(TYPE2));
				typeField.setEnabled(false);
			}

			// This overwrites any port the user typed with the product default, which is why
			// setInformation saves the port beforehand and restores it afterwards.
			if (selectedTypeInfo.isPortUse())
			{
				portField.setTextStringValue(info.getDefaultPort());
				strPort = info.getDefaultPort();
			}

			// Fills in localhost only when the host field is empty, so a typed host survives a
			// product change.
			if (selectedTypeInfo.isHostUse() &&
					(hostField.getText() == null ||
					hostField.getText().isEmpty()))
			{
				hostField.setText(DEFAULT_HOST);
			}

			constLabel.setEnabled(selectedTypeInfo.isConstUse());

			FrRes frI = FrRes.get("installer.LocalStrings");
			// The const list is rebuilt so that an HA entry from the previous product does not
			// remain.
			constField.removeAllItems();
			constField.addItem(frI.getValue("DB_PRODUCT_CONST_SINGLE"));

			if (selectedTypeInfo.isConstUse())
			{
				// The HA entry uses selectedDBInfo's id, which the product listener has already
				// set to this product.
				String const1 = frI.getValue("DB_PRODUCT_CONST_HA_" +
						selectedDBInfo.getProductId());

				if (const1 != null && const1.trim().length() > 0)
					constField.addItem(const1);

				constField.setEnabled(true);
			}
			else
			{
				constField.setEnabled(false);
			}

			// Relabels host, SID, user ID, password, port and type for the new product and the
			// current type.
			changeLabel(info.getProductId());
		}		
	}

	/**
	 * JDBCタイプ用のラベルを変更
	 * @param info プロダクト情報
	 * @param type JDBCタイプ
	 */
	private void changeType(_DBProductInfo info, _JDBCTypeInfo type)
	{
		// Enablement follows the flags of the selected type; the password pair follows the password
		// flag.
		hostLabel.setEnabled(type.isHostUse());
		// Each label and input pair follows one flag of the selected type, so unused inputs are
		// greyed out together with their labels.
		hostField.setEnabled(type.isHostUse());
		sidLabel.setEnabled(type.isSidUse());
		sidField.setEditable(type.isSidUse());
		userIDLabel.setEnabled(type.isUidUse());
		userIDField.setEnabled(type.isUidUse());
		pwdLabel.setEnabled(type.isPwdUse());
		pwdField.setEnabled(type.isPwdUse());
		portLabel.setEnabled(type.isPortUse());
		portField.setEnabled(type.isPortUse());

		if (type.isPortUse())
		{
			// A type that uses a port always gets the product default port here, replacing
			// whatever the spinner showed.
			portField.setTextStringValue(info.getDefaultPort());
			strPort = info.getDefaultPort();
		}

		// Only the type label is set here; changeProduct controls whether the type combo itself
		// can be changed.
		typeLabel.setEnabled(info.isType2Support() && info.isType4Support());
		// Labels are looked up with the type's own product id and selectedTypeInfo's type name.
		changeLabel(type.getProductId());
	}

	/**
	 * ラベル変更
	 * @param product プロダクトID
	 */
	private void changeLabel(String product)
	{
		// Each label is checked for null before it is set, so the call is skipped for any label
		// getPanel has not built.
		if (hostLabel != null)
		{
			hostLabel.setText(getDbInfoStepString(
						"LBL", product, "HOST", selectedTypeInfo.getType()));
		}

		if (sidLabel != null)
		{
			sidLabel.setText(getDbInfoStepString(
						"LBL", product, "SID", selectedTypeInfo.getType()));
		}

		if (userIDLabel != null)
		{
			userIDLabel.setText(getDbInfoStepString(
						"LBL", product, "USERID", selectedTypeInfo.getType()));
		}

		if (pwdLabel != null)
		{
			pwdLabel.setText(getDbInfoStepString(
						"LBL", product, "PASSWORD", selectedTypeInfo.getType()));
		}

		if (portLabel != null)
		{
			portLabel.setText(getDbInfoStepString(
						"LBL", product, "PORT", selectedTypeInfo.getType()));
		}

		if (typeLabel != null)
		{
			typeLabel.setText(getDbInfoStepString(
					"LBL", product, "TYPE", selectedTypeInfo.getType()));
		}
	}

	/**
	 * データベースのインストールステップ文字列を取得
	 * @param pre 接頭辞
	 * @param pid プロダクトID
	 * @param obj オブジェクト
	 * @param type JDBCタイプ
	 * @return String 文字列
	 */
	private String getDbInfoStepString(final String pre, final String pid,
						final String obj, final String type)
	{
		// Looks up the most specific key first. For pre "LBL", obj "HOST", type "TYPE4" and pid P,
		// it tries LBL_DBINFOSTEP_HOST_TYPE4_P, then LBL_DBINFOSTEP_HOST_P, then
		// LBL_DBINFOSTEP_HOST.
		FrRes frI = FrRes.get("installer.LocalStrings");

		String lbl = pre + "_DBINFOSTEP_";
		String tLbl = lbl + obj + "_" + type + "_" + pid;
		String pLbl = lbl + obj + "_" + pid;
		String cLbl = lbl + obj;

		String str = null;

		// An empty value at the first two levels counts as missing. The last level is returned as
		// found, so it may be null or empty.
		if (type != null && obj != null && frI.getValue(tLbl) != null
				&& frI.getValue(tLbl).length() > 0)
		{
			str = frI.getValue(tLbl);
		}
		else if (obj != null && frI.getValue(pLbl) != null
				&& frI.getValue(pLbl).length() > 0)
		{
			str = frI.getValue(pLbl);
		}
		else
		{
			str = frI.getValue(cLbl);
		}

		return str;
	}

	/**
	 * 独自バージョンの文字列を取得
	 * @see vic.jft.installer.step.InstallStep#getString()
	 * @return String 文字列
	 */
	public String getString()
	{
		// Produces the console summary that lists the numbered items action accepts.
		return createOutStr();
	}

	/**
	 * 出力用の文字列を作成
	 * @return String 文字列
	 */
	private String createOutStr()
	{
		FrRes frI = FrRes.get("installer.LocalStrings");

		// selectedTypeInfo must already be set, by setInformation or configureProduct, or this
		// line throws.
		String type = selectedTypeInfo.getType();

		StringBuffer str = new StringBuffer(
				"************************************************************\n");

		// When no explicit choice was made, direct mode is inferred from whether a connection
		// string is present.
		if (isDirectConnStr == null)
		{
			isDirectConnStr = ((strConnStr != null) && (!strConnStr.isEmpty()));
		}
		
		// Direct mode replaces the product, host and SID lines with three blank lines, so the
		// summary keeps the same number of lines in both modes.
		if (isDirectConnStr)
		{
			str.append("\n\n\n");
		} else {

			// 1.データベースの製品名
			str.append("  1 : " + frI.getValue("STR_DBINFOSTEP_MSG_1") + " ");
			// The product's display name comes from DB_PRODUCT_ followed by the stored product id.
			str.append(frI.getValue("DB_PRODUCT_" + strProduct) + "\n");

			if (selectedTypeInfo.isHostUse())
			{
				str.append("  2 : " + getDbInfoStepString(
					"STR", strProduct, "MSG_2", type) + " ").append(strHost + "\n");
			}
			else
			{
				str.append("\n");
			}

			if (selectedTypeInfo.isSidUse())
			{
				str.append("  3 : " + getDbInfoStepString(
					"STR",strProduct, "MSG_3", type) + " ").append(strSID + "\n");
			}
			else
			{
				str.append("\n");
			}
		}
		
		if (selectedTypeInfo.isUidUse())
		{
			str.append("  4 : " + getDbInfoStepString(
						"STR", strProduct, "MSG_4", type) + " ").append(strUserID + "\n");
		}
		else
		{
			// When the type takes no user ID, an empty value is replaced with the default, so
			// later steps never receive an empty user ID.
			if ((strUserID == null)
					|| (strUserID.length() == 0))
			{
				strUserID = DEFAULT_USERID;
			}

			str.append("\n");
		}

		if (selectedTypeInfo.isPwdUse())
		{
			str.append("  5 : " + getDbInfoStepString("STR",
					strProduct, "MSG_5", type) + " ").append(strPwd + "\n");
		}
		else
		{
			if ((strPwd == null) || (strPwd.length() == 0))
			{
				strPwd = DEFAULT_PWD;
			}

			str.append("\n");
		}

		// In direct mode the port, type and const lines become three blank lines, matching the
		// three lines they would otherwise take.
		if (isDirectConnStr)
		{
			str.append("\n\n\n");
		} else
		{
			if (selectedTypeInfo.isPortUse())
			{
				str.append("  6 : " + getDbInfoStepString("STR",strProduct,"MSG_6", type) + " ").append(strPort + "\n");
			}
			else
			{
				str.append("\n");
			}
			
			// Item 7 is shown only for products that support both types, the same rule action uses
			// to accept command 7.
			if (selectedDBInfo.isType2Support() && selectedDBInfo.isType4Support())
			{
				str.append("  7 : ").append(getDbInfoStepString(
					"STR", strProduct, "MSG_7", type) + " ").append(selectedTypeInfo
						.toString() + "\n");
			}
			else
			{
				str.append("\n");
			}
			
			if (selectedTypeInfo.isConstUse())
			{
				str.append("  8 : " + getDbInfoStepString("STR", strProduct, "MSG_8",
					type) + " ");
	
				// strConst "true" means the single configuration; any other value prints the
				// product's HA label.
				if ("true".equals(strConst))
				{
					str.append(frI.getValue("DB_PRODUCT_CONST_SINGLE") + "\n");
				}
				else
				{
					String productId = selectedDBInfo.getProductId();
					str.append(frI.getValue("DB_PRODUCT_CONST_HA_" + productId) + "\n");
				}
			}
			else
			{
				str.append("\n");
			}
		}
		// Item 9 is always shown as yes or no; item 10 appears only in direct mode.
		str.append("  9 : " + frI.getValue("STR_DBINFOSTEP_MSG_9") + " ").append( 
				((Boolean.TRUE.equals(isDirectConnStr)) ? frI.getValue("STR_YES") : frI.getValue("STR_NO")) + "\n");
		
		if (isDirectConnStr)
		{
			str.append(" 10 : " + frI.getValue("STR_DBINFOSTEP_MSG_10") + " ").append(strConnStr + "\n");
		}

		str.append("************************************************************");

		return str.toString();
	}

	/**
	 * インストール作業処理を実行
	 * @param command コマンド
	 */
	public void action(final String command)
	{
		// Commands 2 to 8 are accepted only when the current type or product uses that item;
		// anything else, including unused items, leads to printCaution.
		if ("1".equals(command))
		{
			configureProduct();
		}
		else if ("2".equals(command) && selectedTypeInfo.isHostUse())
		{
			// The prompt shows the current value in parentheses before ">", and the reply from
			// getCmd replaces the stored value.
			String msg = getDbInfoStepString("CMD", strProduct, "HOST", 
					selectedTypeInfo.getType()) + "(" + strHost + ")>";
			strHost = getCmd(msg);
		}
		else if ("3".equals(command) && selectedTypeInfo.isSidUse())
		{
			String msg = getDbInfoStepString("CMD", strProduct, "SID", 
					selectedTypeInfo.getType()) + "(" + strSID + ")>";
			strSID = getCmd(msg);
		}
		else if ("4".equals(command) && selectedTypeInfo.isUidUse())
		{
			String msg = getDbInfoStepString("CMD", strProduct, "USERID",
					selectedTypeInfo.getType()) + "(" + strUserID + ")>";
			strUserID = getCmd(msg);
		}
		else if ("5".equals(command) && selectedTypeInfo.isPwdUse())
		{
			String msg = getDbInfoStepString("CMD", strProduct, "PASSWORD", 
					selectedTypeInfo.getType()) + "(" + strPwd + ")>";
			strPwd = getCmd(msg);
		}
		else if ("6".equals(command) && selectedTypeInfo.isPortUse())
		{
			String msg = getDbInfoStepString("CMD", strProduct, "LSN", 
					selectedTypeInfo.getType()) + "(" + strPort + ")>";
			// The port is read with getCmd_NO and stored as the decimal text of its result.
			strPort = String.valueOf(getCmd_NO(msg));
		}
		else if ("7".equals(command) && selectedDBInfo.isType2Support() &&
				selectedDBInfo.isType4Support())
		{
			configureType();
		}
		else if ("8".equals(command) && selectedTypeInfo.isConstUse())
		{
			configureConst();
		}
		else if ("9".equals(command))
		{
			String msg = (FrRes.get("installer.LocalStrings")).getValue("MSG_DBINFOSTEP_CONNSTR_CONFIRM");
			boolean fSuccess = true;
			
			// Repeats until the reply is Y or N in either case; any other reply asks again.
			while (fSuccess)
			{
				String res = getCmd(msg);
				if ("Y".equals(res) || "y".equals(res))
				{
					isDirectConnStr = true;
					return;
				}
				else if ("N".equals(res) || "n".equals(res))
				{
					isDirectConnStr = false;
					return;
				}
			}
		}
		else if ("10".equals(command))
		{
			String msg = (FrRes.get("installer.LocalStrings")).getValue("CMD_DBINFOSTEP_CONNSTR");
			// The first reply is checked by the loop below, and every rejected reply is followed
			// by a new prompt that puts STR_DBINFOSTEP_MSG_119 before the original message.
			strConnStr = getCmd(msg);
			// 対応するDB名を含む接続文字列が入力されるまで繰り返す
			while (true)
			{
				String[] urlSplits = strConnStr == null ? null: strConnStr.split(":");
				boolean isValueOkay = false;
				
				// At least three colon-separated parts are needed, so a value such as
				// "jdbc:oracle" with only two parts is rejected.
				if ((urlSplits != null) && (urlSplits.length > 2))
				{
					String dbname = urlSplits[1].toLowerCase();
					for (int i = 0; i < dbOkayLists.length; i++)
					{
						if (dbname.equals(dbOkayLists[i])) 
						{
							isValueOkay = true;
							break;
						}
					}
				}
				if (isValueOkay) break;
				strConnStr = getCmd(((FrRes.get("installer.LocalStrings")).getValue("STR_DBINFOSTEP_MSG_119")) + "\n" + msg);
			}
		}
		else
		{
			printCaution();
		}
	}

	/**
	 * プロダクト
	 */
	private void configureProduct()
	{
		FrRes frI = FrRes.get("installer.LocalStrings");

		while (true)
		{
			// The menu is redrawn after every choice, so a valid pick moves the "*" marker and the
			// loop ends only on "P".
			StringBuffer sb = new StringBuffer();
			sb.append(frI.getValue("CMD_DBINFOSTEP_PRODUCT"));
			sb.append("\n");
			sb.append(frI.getValue("SUB_MENU_BAR"));
			sb.append("\n");

			int count = 1;

			while (true)
			{
				String product = frI.getValue("DB_PRODUCT_" + count);

				if (product == null || product.length() == 0) break;

				// An unsupported product still uses up its number and prints a blank line, so each
				// menu number equals the n of its DB_PRODUCT_n key.
				if (dbList.get(product) == null)
				{
					sb.append("\n");
					count++;
					continue;
				}

				sb.append("  ");
				sb.append(count);
				sb.append(" : ");
				sb.append(frI.getValue("DB_PRODUCT_" + product));

				// Padding is counted from the product id's length, not from the displayed name: a
				// six-character id gets 14 spaces, and an id of 20 or more characters gets none.
				for (int i = product.length(); i < 20; i++)
				{
					sb.append(" ");
				}

				sb.append("(");

				// Compares the id in lower case with strProduct, which holds lower-cased ids set
				// by this menu or by setInformation.
				if (product.toLowerCase().equals(strProduct))
				{
					sb.append("*");
				}
				else
				{
					sb.append(" ");
				}

				sb.append(")\n");

				count++;
			}

			// After the loop, count is the highest product number listed. For example, with
			// DB_PRODUCT_1 to DB_PRODUCT_3 present it ends at 3, and that becomes the upper bound
			// in the range message.
			count--;

			sb.append(frI.getValue("SUB_MENU_BAR"));
			sb.append("\n");
			sb.append(frI.getValue("OUT_ERR_PREV"));

			System.out.println(new String(sb));

			String cmd = getCmd(">");

			if ("P".equalsIgnoreCase(cmd)) break;

			try
			{
				// Non-numeric input throws NumberFormatException and falls into the same catch as
				// an out-of-range number.
				int selected = Integer.parseInt(cmd);

				if (1 <= selected && selected <= count)
				{
					// A number in range that points at an unsupported product, such as 2 when
					// product 2 was skipped, is rejected in the same way as an out-of-range
					// number.
					if (!dbList.containsKey(frI.getValue("DB_PRODUCT_" + selected)
								.toLowerCase()))
					{
						throw new Exception();
					}

					strProduct = frI.getValue("DB_PRODUCT_" + selected)
					.toLowerCase();
					selectedDBInfo = (_DBProductInfo) dbList.get(strProduct);
					
					// TYPE4 is preferred whenever the product supports it, matching the
					// preselection in changeProduct.
					if (selectedDBInfo.isType4Support())
						selectedTypeInfo = (_JDBCTypeInfo) selectedDBInfo.getTypeMap()
								.get(TYPE4);
					else
						selectedTypeInfo = (_JDBCTypeInfo) selectedDBInfo.getTypeMap()
								.get(TYPE2);

					isType2 = TYPE2.equals(selectedTypeInfo.getType());
					// Choosing a product resets the port to its default, discarding any earlier
					// port entry.
					strPort = selectedDBInfo.getDefaultPort();
					// A type without const support always uses the single configuration.
					if (!selectedTypeInfo.isConstUse()) strConst = "true";
				}
				else
				{
					throw new Exception();
				}
			}
			catch (Exception ex)
			{
				System.out.println(frI.getValue("STR_DBINFOSTEP_MSG_113"));

				MessageFormat mf = new MessageFormat(frI.getValue(
								"STR_DBINFOSTEP_MSG_114"));
				Object[] embed =
				{
					"1", Integer.toString(count)
				};
				System.out.println(mf.format(embed));
			}
		}
	}

	/**
	 * タイプ
	 */
	private void configureType()
	{
		FrRes frI = FrRes.get("installer.LocalStrings");

		while (true)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(getDbInfoStepString("CMD", strProduct,
				"TYPE", selectedTypeInfo.getType()));
			sb.append("\n");
			sb.append(frI.getValue("SUB_MENU_BAR"));
			sb.append("\n");

			int count = 1;

			HashMap map = selectedDBInfo.getTypeMap();

			// The numbers are fixed: 1 is TYPE2 and 2 is TYPE4, and count is incremented even when
			// TYPE2 is absent. action opens this menu only when both types are supported.
			_JDBCTypeInfo info = (_JDBCTypeInfo) map.get(TYPE2);

			if (info != null)
			{
				sb.append("  ");
				sb.append(count);
				sb.append(" : ");

				String tText = info.getText();
				
				sb.append(tText);

				for (int i = tText.length(); i < 20; i++)
				{
					sb.append(" ");
				}

				sb.append("(");

				// equals is Object identity here. It matches because the selected type is taken
				// from this same product's typeMap.
				if (info.equals(selectedTypeInfo))
				{
					sb.append("*");
				}
				else
				{
					sb.append(" ");
				}

				sb.append(")\n");
			}

			count++;

			info = (_JDBCTypeInfo) map.get(TYPE4);

			if (info != null)
			{
				sb.append("  ");
				sb.append(count);
				sb.append(" : ");

				String tText = info.getText();
				
				sb.append(tText);

				for (int i = tText.length(); i < 20; i++)
				{
					sb.append(" ");
				}

				sb.append("(");

				if (info.equals(selectedTypeInfo))
				{
					sb.append("*");
				}
				else
				{
					sb.append(" ");
				}

				sb.append(")\n");
			}

			sb.append(frI.getValue("SUB_MENU_BAR"));
			sb.append("\n");
			sb.append(frI.getValue("OUT_ERR_PREV"));

			System.out.println(new String(sb));

			String cmd = getCmd(">");

			if ("P".equalsIgnoreCase(cmd)) break;

			try
			{
				// Only 1 or 2 is accepted, and isType2 is kept in step with the choice for exec.
				int selected = Integer.parseInt(cmd);

				if (selected == 1)
				{
					selectedTypeInfo = (_JDBCTypeInfo) map.get(TYPE2);
					isType2 = true;
				}
				else if (selected == 2)
				{
					selectedTypeInfo = (_JDBCTypeInfo) map.get(TYPE4);
					isType2 = false;
				}
				else
				{
					throw new Exception();
				}
				
				// Switching to a type without const support forces the single configuration.
				if (!selectedTypeInfo.isConstUse()) strConst = "true";
				
			}
			catch (Exception ex)
			{
				System.out.println(frI.getValue("STR_DBINFOSTEP_MSG_113"));

				String msg = getDbInfoStepString("STR", strProduct,
						"MSG_116", selectedTypeInfo.getType());

				MessageFormat mf = new MessageFormat(msg);
				Object[] embed =
				{
					"1", Integer.toString(count)
				};
				System.out.println(mf.format(embed));
			}
		}
	}

	/**
	 * Const
	 */
	private void configureConst()
	{
		FrRes frI = FrRes.get("installer.LocalStrings");

		while (true)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(getDbInfoStepString("CMD", strProduct, 
				"CONST", selectedTypeInfo.getType()));
			sb.append("\n");
			sb.append(frI.getValue("SUB_MENU_BAR"));
			sb.append("\n");

			String str = null;
			byte[] wb = null;

			sb.append("  1 : ");
			str = frI.getValue("DB_PRODUCT_CONST_SINGLE");
			sb.append(str);

			// Padding is counted in bytes of the platform's default encoding up to TYPE_LENGTH, so
			// multibyte labels get fewer spaces than their character count suggests.
			wb = str.getBytes();

			for (int i = wb.length; i < TYPE_LENGTH; i++)
			{
				sb.append(" ");
			}

			// "(*)" marks the current choice: "true" marks entry 1 and "false" marks entry 2.
			if ("true".equals(strConst))
			{
				sb.append("(*)\n");
			}
			else
			{
				sb.append("( )\n");
			}

			if (selectedTypeInfo.isConstUse())
			{
				String productId = selectedDBInfo.getProductId();

				sb.append("  2 : ");
				str = frI.getValue("DB_PRODUCT_CONST_HA_" + productId);
				sb.append(str);

				wb = str.getBytes();

				for (int i = wb.length; i < TYPE_LENGTH; i++)
				{
					sb.append(" ");
				}

				if ("false".equals(strConst))
				{
					sb.append("(*)\n");
				}
				else
				{
					sb.append("( )\n");
				}
			}

			sb.append(frI.getValue("SUB_MENU_BAR"));
			sb.append("\n");
			sb.append(frI.getValue("OUT_ERR_PREV"));

			System.out.println(new String(sb));

			String cmd = getCmd(">");

			if ("P".equalsIgnoreCase(cmd)) break;

			try
			{
				// Invalid input prints only STR_DBINFOSTEP_MSG_113 and redraws the menu; "P"
				// returns to the caller.
				int selected = Integer.parseInt(cmd);

				if (selected == 1)
				{
					strConst = "true";
				}
				else if (selected == 2)
				{
					strConst = "false";
				}
				else
				{
					throw new Exception();
				}
			}
			catch (Exception ex)
			{
				System.out.println(frI.getValue("STR_DBINFOSTEP_MSG_113"));
			}
		}
	}

	/**
	 * データをセットする。
	 * @param obj Object
	 * @throws StepException インストールステップ例外
	 */
	public void setInformation(final Object obj) throws StepException
	{
		FrRes frI = FrRes.get("installer.LocalStrings");

		LogFileOut.println(
				"checkDomainName=" + checkDomainName, this);

		// On the first call the domain is compared with ipro's "before domain"; on later calls it
		// is compared with the domain seen last time, so a domain change is detected between
		// calls.
		String dn = jpf.getDomainName();

		if (checkDomainName == null)
		{
			isSameDomain = dn.equals(ipro.get("before domain"));
			checkDomainName = dn;
		}
		else
		{
			isSameDomain = dn.equals(checkDomainName);
			
			if (!isSameDomain) checkDomainName = dn;
		}
		
		LogFileOut.println(
				"after checkDomainName=" + checkDomainName, this);
		LogFileOut.println("isSameDomain?=" + isSameDomain, this);

		// Stored values are reloaded when nothing has been loaded yet or the domain has changed;
		// otherwise the user's previous entries are kept.
		if (strUrl == null || !isSameDomain)
		{
			// ドメインが変わったときに前回の情報を反映させないよう
			// 再セットする
			LogFileOut.println(
					frI.getValue("LOG_DBINFOSTEP_DOMAIN"), this);

			if (ipro.isNew())
			{
				// For a new install, the product is chosen from what exists under the install
				// directory: pgsql leads to postgresql, otherwise no dbmaster directory leads to
				// the default product, otherwise dbmaster.
				File dbmDir = new File(jpf.get("vic.aom.dir.inst")
						.toString(), "dbmaster");
				File pgDir = new File(jpf.get("vic.aom.dir.inst")
						.toString(), "pgsql");

				if (pgDir.exists())
				{
					// dbList must contain a "postgresql" entry here, because its default port is
					// read without a null check.
					_DBProductInfo theInfo = (_DBProductInfo) dbList.get("postgresql");
					strProduct = "postgresql";
					strHost = DEFAULT_HOST;
					strSID = DEFAULT_SID;
					strPort = theInfo.getDefaultPort();
					strUrl = "jdbc:postgresql://" + strHost + ":" + strPort + "/" + dn;
					isType2 = true;
					strConst = "true";
				}
				else if (!dbmDir.exists())
				{
					// The default product is DB_PRODUCT_1 lower-cased, using TYPE4 and the fixed
					// listen port.
					strProduct = DEFAULT_PRODUCT;
					strHost = DEFAULT_HOST;
					strSID = DEFAULT_SID;
					strPort = DEFAULT_LISTEN_PORT;
					strUrl = DEFAULT_URL;
					isType2 = false;
					strConst = "true";
				}
				else
				{
					strProduct = "dbmaster";
					// dbmaster uses no host or port; its URL is jdbc:dbmaster followed by the
					// domain name.
					strHost = new String();
					strSID = DEFAULT_SID;
					strPort = new String();
					strUrl = "jdbc:dbmaster:" + dn;
					isType2 = true;
					strConst = "true";
				}

				strUserID = DEFAULT_USERID;
				strPwd = DEFAULT_PWD;
			}
			else if (ipro.isUpdate())
			{
				// An update reloads every value from the "db" section of the existing properties.
				strProduct = jpf.get("db", "product");
				strHost = jpf.get("db", "addr");
				strSID = jpf.get("db", "sid");
				strUserID = jpf.get("db", "uid");
				strPwd = jpf.get("db", "pass");
				strPort = jpf.get("db", "port");
				strUrl = jpf.get("db", "url");
				isType2 = Boolean.valueOf(jpf.get("db", "type2"));
				String sl = jpf.get("prop", "shared_load");

				// shared_load that is blank or "true" (any case) gives the single configuration;
				// any other value gives HA.
				if (sl == null || sl.trim().length() <= 0 ||
						Boolean.valueOf(sl))
					strConst = "true";
				else
					strConst = "false";

				// ConnectionString
				if( "true".equals( jpf.get( "db", "isdirect" ) ) )
				{
					isDirectConnStr = true;
					// In direct mode the saved URL is the connection string itself, so it is shown
					// again in the connection-string field.
					strConnStr = strUrl;
				}
				else
				{
					isDirectConnStr = false;
				}
			}
		}

		// strProduct must be a key in dbList, otherwise selectedDBInfo is null and the type
		// lookups below throw.
		selectedDBInfo = (_DBProductInfo) dbList.get(strProduct);
		// changeProduct and changeType reset the port to the product default, so the loaded port
		// is kept here and restored afterwards.
		String savedPort = strPort;

		if (productField != null)
		{
			productField.setSelectedItem(selectedDBInfo);
			// changeProduct is called explicitly because setSelectedItem fires the listener only
			// when the selection actually changes.
			changeProduct(selectedDBInfo);
		}
		if (hostField != null)
			hostField.setText(strHost);
		if (sidField != null)
			sidField.setText(strSID);
		if (userIDField != null)
			userIDField.setText(strUserID);
		if (pwdField != null)
			pwdField.setText(strPwd);
		if (portField != null)
			portField.setText(strPort);

		// The stored Type2 flag picks the matching entry from the product's type map.
		if (isType2)
		{
			selectedTypeInfo = (_JDBCTypeInfo) selectedDBInfo.getTypeMap()
			.get(TYPE2);
		}
		else
		{
			selectedTypeInfo = (_JDBCTypeInfo) selectedDBInfo.getTypeMap()
			.get(TYPE4);
		}

		if (typeField != null)
		{
			typeField.setSelectedItem(selectedTypeInfo);
			changeType(selectedDBInfo, selectedTypeInfo);
			strPort = savedPort;
			// portField is built by getPanel together with typeField, so it is not null inside
			// this block.
			portField.setText(strPort);
		}
		// Index 1 is the HA entry, which exists only if the product defines an HA label.
		if (constField != null &&"false".equals(strConst))
			constField.setSelectedIndex(1);

		if(directConnStr != null)
			directConnStr.setText( strConnStr );
		if( chkDirectConnStr != null && Boolean.TRUE.equals(isDirectConnStr) )
		{
			chkDirectConnStr.setSelected( true );
			// setSelected does not fire the checkbox's ActionListener, so the form is switched to
			// direct mode explicitly.
			changeChkDirect( true );	
		}
		
		LogFileOut.println("<< " + frI.getValue("LOG_BEFORE") + " >>", this);
		LogFileOut.println("product = " + strProduct, this);
		LogFileOut.println("host    = " + strHost, this);
		LogFileOut.println("SID     = " + strSID, this);
		LogFileOut.println("userid  = " + strUserID, this);
		// The password is never written to the log; only a fixed mask appears.
		LogFileOut.println("password= ********", this);
		LogFileOut.println("port    = " + strPort, this);
		LogFileOut.println("url     = " + strUrl, this);
		LogFileOut.println("const   = " + strConst, this);
	}

	/**
	 * インストールステップから出力されたデータを返す。
	 * @return Object null
	 * @throws StepException インストールステップ例外
	 */
	public Object getInformation() throws StepException
	{
		// Pulls the form values into the shared fields, which are then validated, logged and later
		// used by exec; each widget is read only if getPanel built it.
		if (productField != null)
		{
			selectedDBInfo = (_DBProductInfo) productField.getSelectedItem();
			// strProduct takes the id as written in the resources, without lower-casing.
			strProduct = selectedDBInfo.getProductId();
		}

		if (typeField != null)
		{
			selectedTypeInfo = (_JDBCTypeInfo) typeField.getSelectedItem();
			isType2 = TYPE2.equals(selectedTypeInfo.getType());
		}
		
		if (hostField != null)
			strHost = hostField.getText();
		if (sidField != null)
			strSID = sidField.getText();
		if (userIDField != null)
			strUserID = userIDField.getText();
		// The password is read from the password field's char array and turned into a String.
		if (pwdField != null)
			strPwd = String.valueOf(new String(pwdField.getPassword()));
		if (portField != null)
			strPort = portField.getText();

		if (constField != null)
		{
			if (constField.getSelectedIndex() == 0)
			{
				strConst = "true";
			}
			else
			{
				strConst = "false";
			}
		}
		
		if (chkDirectConnStr != null)
		{
			// Outside direct mode the connection string is cleared to null, so exec does not reuse
			// an earlier one.
			strConnStr = (Boolean.TRUE.equals(isDirectConnStr)) ? directConnStr.getText().trim(): null;
		}

		// If a check fails, the StepException propagates, the logging below is skipped and nothing
		// is returned.
		checkData();

		FrRes frI = FrRes.get("installer.LocalStrings");
		LogFileOut.println("<< " + frI.getValue("AFTER_INFO") + " >>",
				this);
		LogFileOut.println("product = " + strProduct, this);
		LogFileOut.println("userid  = " + strUserID, this);
		LogFileOut.println("password= ********", this);
		LogFileOut.println("host    = " + strHost, this);
		LogFileOut.println("SID     = " + strSID, this);
		LogFileOut.println("port    = " + strPort, this);
		LogFileOut.println("url\t\t= " + strUrl, this);
		LogFileOut.println("const\t= " + strConst, this);

		return null;
	}

	
	/**
	 * データをチェックする
	 * @throws StepException インストールステップ例外
	 */
	private void checkData() throws StepException
	{
		// Fields the type does not use are not validated; they are replaced with the default user
		// ID or password, an empty host or SID, or port "0". The checks run in a fixed order, and
		// the first failure throws.
		if (selectedTypeInfo.isUidUse())
		{
			String uid = getDbInfoStepString(
						"CHK", strProduct, "USERID", selectedTypeInfo.getType());

			checkCommon(strUserID, uid, userIDField);
			// The user ID check allows "-_~" in addition to letters and digits.
			checkEngNum(strUserID, uid, "-_~", userIDField);
		}
		else
		{
			strUserID = DEFAULT_USERID;
		}

		if (selectedTypeInfo.isPwdUse())
		{
			String pwd = getDbInfoStepString("CHK", strProduct, "PASSWORD", 
					selectedTypeInfo.getType());

			checkCommon(strPwd, pwd, pwdField);
			checkEngNum(strPwd, pwd, PWD_SYMBOLS, pwdField);
		}
		else
		{
			strPwd = DEFAULT_PWD;
		}

		// In direct mode the host is blanked even if the type uses one, because the connection
		// string carries it.
		if (selectedTypeInfo.isHostUse() && !Boolean.TRUE.equals(isDirectConnStr))
		{
			String host = getDbInfoStepString("CHK", strProduct, "HOST",selectedTypeInfo.getType());
			checkCommon(strHost, host, hostField);
			checkEngNum(strHost, host, ".:/-_~", hostField);
		}
		else
		{
			strHost = "";
		}

		if (selectedTypeInfo.isSidUse())
		{
			String sid = getDbInfoStepString("CHK", strProduct, "SID",selectedTypeInfo.getType());
			checkCommon(strSID, sid, sidField);
			checkEngNum(strSID, sid, "-_~", sidField);
		}
		else
		{
			strSID = "";
		}

		if (selectedTypeInfo.isPortUse())
		{
			String port = getDbInfoStepString("CHK", strProduct, "PORT",selectedTypeInfo.getType());
			checkCommon(strPort, port, portField);
			// The port must pass checkCommon and then checkNumeric's format and range checks.
			checkNumeric(strPort, port, portField);
		}
		else
		{
			strPort = String.valueOf(DEFAULT_PORT_MIN);
		}

		// Applies the same database-name test as console command 10, so the form and the console
		// accept the same connection strings.
		if( Boolean.TRUE.equals(isDirectConnStr) )
		{
			String constr = getDbInfoStepString("CHK", strProduct, "CONNSTR",selectedTypeInfo.getType());
			checkCommon(strConnStr, constr, directConnStr);

			// 接続文字列のDB名部分が対応DBかを確認
			String[] urlSplits = strConnStr == null ? null: strConnStr.split(":");
			boolean isValueOkay = false;
			
			if ((urlSplits != null) && (urlSplits.length > 2))
			{
				String dbname = urlSplits[1].toLowerCase();
				for (int i = 0; i < dbOkayLists.length; i++)
				{
					if (dbname.equals(dbOkayLists[i])) 
					{
						isValueOkay = true;
						break;
					}
				}
			}
			if (!isValueOkay)
			{
				// Moves focus to the connection-string field before throwing, so the user lands on
				// the rejected value.
				directConnStr.requestFocus();
				FrRes frI = FrRes.get("installer.LocalStrings");
				throw new StepException(
						this, frI.getValue("STR_DBINFOSTEP_MSG_119"), null);
			}
		}
	}

	/**
	 * 英数字をチェックする
	 * @param val 値
	 * @param name 名前
	 * @param checkword チェック文字
	 * @param component コンポーネント
	 * @throws StepException インストールステップ例外
	 */
	private void checkEngNum(final String val, final String name, String checkword, final JComponent component)
			throws StepException
	{
		// On failure, the message is built from ERR_DBINFOSTEP_MSG_1 with the field's display name
		// as its only argument.
		if (!checkEnglishNumber(val, checkword))
		{
			FrRes frI = FrRes.get("installer.LocalStrings");
			MessageFormat msgFormat =
				new MessageFormat(frI.getValue("ERR_DBINFOSTEP_MSG_1"));

			Object[] obj =
			{
				name
			};

			String str = msgFormat.format(obj);

			throw new StepException(this, str, null);
		}
	}

	/**
	 * 数字をチェックする
	 * @param port ポート
	 * @param name 名前
	 * @param component jComponent
	 * @throws StepException インストールステップ例外
	 */
	private void checkNumeric(final String port, final String name, final JComponent component)
			throws StepException
	{
		// Format is checked first, then range. For example, "70000" passes the format check but
		// fails checkLimited with bounds 0 and 65535, and the message is filled with the name, "0"
		// and "65535".
		if (!checkNumberFormat(port))
		{
			LogFileOut.println("Numeric Error.", this);
			if (component != null)
				component.requestFocus();
			FrRes frI = FrRes.get("installer.LocalStrings");
			MessageFormat msgFormat =
				new MessageFormat(frI.getValue("STR_DBINFOSTEP_MSG_108"));
			Object[] obj =
			{
				name
			};
			String str = msgFormat.format(obj);
			throw new StepException(this, str, null);
		}
		else if (!checkLimited(port, DEFAULT_PORT_MIN, DEFAULT_PORT_MAX))
		{
			FrRes frI = FrRes.get("installer.LocalStrings");
			LogFileOut.println(
					frI.getValue("LOG_DBINFOSTEP_RANGE_ERR"), this);
			if (component != null)
				component.requestFocus();
			MessageFormat msgFormat =
				new MessageFormat(
					frI.getValue("STR_DBINFOSTEP_MSG_109"));
			Object[] obj =
			{
				name,
				String.valueOf(DEFAULT_PORT_MIN),
				String.valueOf(DEFAULT_PORT_MAX)
			};
			String str = msgFormat.format(obj);
			throw new StepException(this, str, null);
		}
	}

	/**
	 * 共通チェック処理
	 * @param val 値
	 * @param name 名前
	 * @param component コンポーネント
	 * @throws StepException インストールステップ例外
	 */
	private void checkCommon(final String val, final String name, final JComponent component)
			throws StepException
	{
		// A value that fails checkNull gets the product- and type-specific MSG_110 text; a value
		// that fails checkSpace gets the generic MSG_112 text. Both name the field and move focus
		// to it when a component is given.
		if (!checkNull(val))
		{
			FrRes frI = FrRes.get("installer.LocalStrings");
			MessageFormat msgFormat = new MessageFormat(frI
					.getValue("LOG_DBINFOSTEP_NOINPUT"));
			Object[] obj =
			{
				name
			};
			String str = msgFormat.format(obj);
			LogFileOut.println(str, this);
			if (component != null)
				component.requestFocus();
			msgFormat = new MessageFormat(getDbInfoStepString("STR", strProduct, "MSG_110", selectedTypeInfo.getType()));
			str = msgFormat.format(obj);
			throw new StepException(this, str, null);
		}
		else if (!checkSpace(val))
		{
			FrRes frI = FrRes.get("installer.LocalStrings");
			LogFileOut.println(
					frI.getValue("STR_DBINFOSTEP_MSG_111"), this);
			if (component != null)
				component.requestFocus();
			MessageFormat msgFormat =
				new MessageFormat(
					frI.getValue("STR_DBINFOSTEP_MSG_112"));
			Object[] obj =
			{
				name
			};
			String str = msgFormat.format(obj);
			throw new StepException(this, str, null);
		}
	}

	/**
	 * インストールを実行する。
	 * @return int 結果
	 * @throws StepException インストールステップ例外
	 */
	public int exec() throws StepException
	{
		FrRes frI = FrRes.get("installer.LocalStrings");
		LogFileOut.println("exec() start", this);

		if (Boolean.TRUE.equals(isDirectConnStr))
		{
			// The direct flag is written even for an install that is neither new nor an update.
			jpf.put("db", "isdirect", "true");

			strUrl = strConnStr;
		}
		else
		{
			jpf.put("db", "isdirect", "false");
		}
		
		// The URL is rebuilt from the type template only outside direct mode; a template with no
		// URL yields an empty string.
		if (ipro.isUpdate() || ipro.isNew())
		{
			if (!Boolean.TRUE.equals(isDirectConnStr))
			{
				strUrl = selectedTypeInfo.getCreatedUrl(strHost, strPort, strSID);
			}
			
			LogFileOut.println(frI.getValue(
					"STR_DBINFOSTEP_UPDATE"), this);

			// Writes the settings back under the same "db" keys that setInformation reads on
			// update, with strConst under "prop" shared_load.
			jpf.put("db", "product", strProduct);
			jpf.put("db", "uid", strUserID);
			jpf.put("db", "pass", strPwd);
			jpf.put("db", "url", strUrl);
			jpf.put("db", "sid", strSID);
			jpf.put("db", "type2", String.valueOf(isType2));
			jpf.put("db", "addr", strHost);
			jpf.put("db", "port", strPort);
			jpf.put("prop", "shared_load", strConst);
			jpf.setProperty("vic.aom.dir.sql","vic.jft.resource.sql");
			
			try
			{
				DBConfig.addTemplatePath("vic.jft.resource.sql");
			}
			catch (Exception e2)
			{
				
			}
			
			defs = ipro.getNormalAOMDefs();
			String cfgdir = ipro.getConfig();
			
			// Every AOM definition receives the same URL, user ID and password.
			for (int i = 0; i < defs.length; i++)
			{
				LogFileOut.println((defs[i].getSYSProperty("AOMName").getStringValue()), this);
				defs[i].setDBURL(strUrl);
				defs[i].setDBUid(strUserID);
				defs[i].setDBPasswd(strPwd);
				
			}

			try
			{
				// ログ用Prop
				logdb = new java.util.Properties();
				// logdb.def is read from the configuration directory, and its connection entries
				// are overwritten in memory; save writes the result out later.
				java.io.FileInputStream fis = new java.io.FileInputStream(cfgdir + FS
							+ "logdb.def");
				try
				{
					logdb.load(fis);
				}
				finally
				{
					// Closed in finally so the stream is released even when load fails.
					fis.close();
				}
				logdb.put("DBUserId", strUserID);
				logdb.put("DBPassword", strPwd);
				logdb.put("DBProtocol", "jdbc");
				logdb.put("DBURL", strUrl);
				logdb.put("DBSID", strSID);
				logdb.put("DBHostName", strHost);
				logdb.put("DBPort", strPort);
			}
			catch (Exception e)
			{
				// Any failure to read or update logdb.def becomes a StepException with the
				// ERR_DBINFOSTEP_DBERR message.
				throw new StepException(
						this, frI.getValue("ERR_DBINFOSTEP_DBERR"), e);
			}
		}
		LogFileOut.println("exec() end", this);

		return 0;
	}

	/**
	 * 決定されたデータを保存する。
	 * @throws Exception 例外
	 */
	public void save() throws Exception
	{
		String aomdir = null;

		try
		{
			// For each name in InstallProperties.aoms, the directory is looked up under the key
			// name + "_aom" in the "dir" section; names without a directory are skipped.
			for (int i =0; i < InstallProperties.aoms.length; i++)
			{
				aomdir = jpf.get("dir",
						InstallProperties.aoms[i] + "_aom");

				//ログ用プロパティー作成
				if (aomdir != null)
				{
					FileOutputStream fos = null;
					try
					{
						// The first write failure is logged and rethrown, so directories later in
						// the list are not written.
						fos = new FileOutputStream(aomdir + FS + "logdb.def");
						logdb.store(fos, null);
					}
					catch (Exception ex)
					{
						throw ex;
					}
					finally
					{
						try
						{
							if (fos != null)
								fos.close();
						}
						catch (Exception e2)
						{
						}
					}
				}
			}
			return;
		}
		catch (Exception e)
		{
			LogFileOut.println("save", this, e);
			throw e;
		}
	}

	/**
	 * DB Product Class
	 */
	class _DBProductInfo
	{
		/**
		 * プロダクトID
		 */
		private String productId = null;
		/**
		 * プロダクト名
		 */
		private String productName = null;
		/**
		 * デフォルトポート
		 */
		private String defaultPort = null;
		/**
		 * JDBCタイプ２
		 */
		private boolean type2Support = false;
		/**
		 * JDBCタイプ４
		 */
		private boolean type4Support = false;
		/**
		 * JDBCタイプリスト
		 */
		private HashMap typeMap = new HashMap();

		/**
		 * コンストラクタ
		 * @param productId プロダクトID
		 */
		_DBProductInfo(final String productId)
		{
			// For product id X, reads DB_PRODUCT_X, DB_PRODUCT_PORT_DEFAULT_X and the
			// SUPPORT_TYPE4 and SUPPORT_TYPE2 flags. Only the text "true", in any case, enables a
			// type, and a missing key counts as unsupported.
			FrRes frI = FrRes.get("installer.LocalStrings");

			this.productId = productId;
			productName = frI.getValue("DB_PRODUCT_" + productId);
			defaultPort = frI.getValue("DB_PRODUCT_PORT_DEFAULT_" + productId);
			type4Support = Boolean.valueOf(frI.getValue(
						"DB_PRODUCT_SUPPORT_TYPE4_" + productId)).booleanValue();

			// typeMap holds entries only for supported types, so a lookup of an unsupported type
			// returns null.
			if (type4Support)
			{
				typeMap.put(TYPE4, new _JDBCTypeInfo(productId, TYPE4));
			}

			type2Support = Boolean.valueOf(frI.getValue(
						"DB_PRODUCT_SUPPORT_TYPE2_" + productId))
						.booleanValue();

			if (type2Support)
			{
				typeMap.put(TYPE2, new _JDBCTypeInfo(productId, TYPE2));
			}
		}

		/**
		 * プロダクトIDを取得
		 * @return String プロダクトID
		 */
		public String getProductId()
		{
			return productId;
		}

		/**
		 * プロダクト名を取得
		 * @return String プロダクト名
		 */
		public String getProductName()
		{
			return productName;
		}

		/**
		 * デフォルトポート取得
		 * @return String デフォルトポート
		 */
		public String getDefaultPort()
		{
			return defaultPort;
		}
		
		public boolean isType2Support () { return type2Support; }
		public boolean isType4Support () { return type4Support; }

		/**
		 * タイプマップ取得
		 * @return HashMap タイプマップ
		 */
		public HashMap getTypeMap()
		{
			return typeMap;
		}

		/**
		 * 文字列表現を取得
		 * @return String 文字列表現
		 */
		public String toString()
		{
			// The product combo shows this name.
			return productName;
		}
	}

	/**
	 * JDBC TYPE Class
	 */
	class _JDBCTypeInfo
	{
		/**
		 * プロダクトID
		 */
		private String productId = null;
		/**
		 * タイプ
		 */
		private String type = null;
		/**
		 * ＵＲＬ
		 */
		private String url = null;
		/**
		 * テキスト
		 */
		private String text = null;
		/**
		 * ホスト使用
		 */
		private boolean isHostUse = false;
		/**
		 * SID使用
		 */
		private boolean isSidUse = false;
		/**
		 * ユーザーID
		 */
		private boolean isUidUse = false;
		/**
		 * パスワード
		 */
		private boolean isPwdUse = false;
		/**
		 * ポート使用
		 */
		private boolean isPortUse = false;
		/**
		 * Const使用
		 */
		private boolean isConstUse = false;

		/**
		 * コンストラクタ
		 * @param productId プロダクトID
		 * @param type タイプ
		 */
		_JDBCTypeInfo(final String productId, final String type)
		{
			// Each value is resolved from a type-specific key first, then a product-level key,
			// then a fixed fallback; the flags fall back to "false".
			this.productId = productId;
			this.type = type;

			FrRes frI = FrRes.get("installer.LocalStrings");
			// The display text falls back from DB_PRODUCT_type_X to DB_PRODUCT_X and then to the
			// bare type name.
			text = frI.getValue("DB_PRODUCT_" + type + "_" + productId);

			if (text == null || text.length() == 0)
			{
				text = frI.getValue("DB_PRODUCT_" + productId);
			}

			if (text == null || text.length() == 0)
			{
				text = type;
			}
			
			// Text shorter than TYPE_LENGTH bytes is right-padded with spaces to exactly 50 bytes;
			// for example, six ASCII bytes get 44 spaces. Longer text is left unchanged.
			if (text.getBytes().length < TYPE_LENGTH)
			{
				byte[] src = text.getBytes();
				byte[] aft = new byte[TYPE_LENGTH];
				for (int i = 0; i < TYPE_LENGTH; i++) aft[i] = 32;
				
				System.arraycopy(src, 0, aft, 0, src.length);
				
				text = new String(aft);
			}

			// The URL template may contain %HOSTNAME%, %PORT% and %DBNAME%, which getCreatedUrl
			// fills in.
			url = frI.getValue("DB_PRODUCT_URL_" + type + "_" + productId);

			// For example, the host flag is read from DB_PRODUCT_HOST_USE_TYPE4_X, then
			// DB_PRODUCT_HOST_USE_X, and defaults to false.
			String temp = frI.getValue(
					"DB_PRODUCT_HOST_USE_" + type + "_" + productId);

			if (temp == null || temp.length() == 0)
			{
				temp = frI.getValue("DB_PRODUCT_HOST_USE_" + productId);
			}

			if (temp == null || temp.length() == 0)
			{
				temp = "false";
			}

			this.isHostUse = Boolean.valueOf(temp).booleanValue();

			temp = frI.getValue("DB_PRODUCT_SID_USE_" + type + "_" + productId);

			if (temp == null || temp.length() == 0)
			{
				temp = frI.getValue("DB_PRODUCT_SID_USE_" + productId);
			}

			if (temp == null || temp.length() == 0)
			{
				temp = "false";
			}

			isSidUse = Boolean.valueOf(temp).booleanValue();

			temp = frI.getValue("DB_PRODUCT_UID_USE_" + type + "_" + productId);

			if (temp == null || temp.length() == 0)
			{
				temp = frI.getValue("DB_PRODUCT_UID_USE_" + productId);
			}

			if (temp == null || temp.length() == 0)
			{
				temp = "false";
			}

			isUidUse = Boolean.valueOf(temp).booleanValue();

			temp = frI.getValue("DB_PRODUCT_PWD_USE_" + type + "_" + productId);

			if (temp == null || temp.length() == 0)
			{
				temp = frI.getValue("DB_PRODUCT_PWD_USE_" + productId);
			}

			if (temp == null || temp.length() == 0)
			{
				temp = "false";
			}

			isPwdUse = Boolean.valueOf(temp).booleanValue();

			temp = frI.getValue("DB_PRODUCT_PORT_USE_" + type + "_" + productId);

			if (temp == null || temp.length() == 0)
			{
				temp = frI.getValue("DB_PRODUCT_PORT_USE_" + productId);
			}

			if (temp == null || temp.length() == 0)
			{
				temp = "false";
			}

			isPortUse = Boolean.valueOf(temp).booleanValue();

			temp = frI.getValue("DB_PRODUCT_CONST_USE_" + type + "_" + productId);

			if (temp == null || temp.length() == 0)
			{
				temp = frI.getValue("DB_PRODUCT_CONST_USE_" + productId);
			}

			if (temp == null || temp.length() == 0)
			{
				temp = "false";
			}

			isConstUse = Boolean.valueOf(temp).booleanValue();
		}

		public boolean isHostUse()
		{
			return isHostUse;
		}

		public boolean isSidUse()
		{
			return isSidUse;
		}

		public boolean isUidUse()
		{
			return isUidUse;
		}

		public boolean isPwdUse()
		{
			return isPwdUse;
		}

		public boolean isPortUse()
		{
			return isPortUse;
		}

		public boolean isConstUse()
		{
			return isConstUse;
		}

		public String getProductId()
		{
			return productId;
		}

		public String getText()
		{
			return text;
		}

		public String getType()
		{
			return type;
		}

		public String getUrl()
		{
			return url;
		}

		public String getCreatedUrl(final String host, final String port, final String dbName)
		{
			String curl = url;

			// A product type without a template yields "", which exec then stores as the URL.
			if (url == null || url.length() == 0) return "";

			if (host != null)
			{
				curl = StringObject.replace(curl, "%HOSTNAME%", host);
			}

			if (port != null)
			{
				curl = StringObject.replace(curl, "%PORT%", port);
			}

			curl = StringObject.replace(curl, "%DBNAME%", dbName);

			return curl;
		}

		public String toString()
		{
			// Returns the padded display text, which appears in the type combo and as item 7 of
			// the console summary.
			return text;
		}
	}
}
