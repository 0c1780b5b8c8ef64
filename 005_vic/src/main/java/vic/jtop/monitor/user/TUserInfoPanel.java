/*
 * Swing form for viewing and editing one user record: the constructor builds an ID field, three
 * password fields and an access-rights area, setInformation fills them from a TUserInfo and keeps
 * it in tUserInfo, and getInformation builds a new TUserInfo from the fields. The caller must call
 * setProcMode with "ADD", "UPDATE" or "DELETE" before getInformation, setComponentEnabled or
 * requestFocusArea, since each calls procMode.equals and a null mode throws NullPointerException.
 * Access rights leave the form as an eight-character string built by createAccess, while
 * setInformation reads them through canUpdate and canDo. Two listeners keep the check boxes in
 * line with the radio choice and with each other.
 */
package vic.jtop.monitor.user;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jplan.swing.CheckBoxPanel;
import vic.jplan.swing.LimitedPasswordField;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.RadioPanel;
import vic.jplan.util.StringObject;
import vic.jtop.message.info.TOutOfRangeException;
import vic.jtop.message.info.TUserInfo;
import vic.jtop.monitor.common.TAbstractInfoPanel;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

/**
 * 情報登録・表示を行う、試験システムマネージャー maneger[ユーザ管理]画面の情報パネル
 */
public class TUserInfoPanel extends TAbstractInfoPanel
{
	/**
	 * Record last passed to setInformation; in UPDATE mode getInformation checks the typed old
	 * password against it, and outside ADD mode setComponentEnabled and requestFocusArea read its
	 * ID, so it must be set before those calls. clearInformation resets it to null.
	 */
	private TUserInfo tUserInfo;	// ユーザ情報オブジェクト

	/**
	 * 管理モード（ADD, DELETE、UPDATE）
	 */
	private String procMode;

	/**
	 * 権限の取り得る状態の数
	 */
	private int limitedCnt;

	/**
	 * 管理者から呼び出された場合のフラグ
	 */
	private boolean isAdmin;

	/**
	 * ユーザＩＤ枠
	 */
	private LimitedTextField txtUserId;	// ユーザＩＤ欄

	/**
	 * In UPDATE mode getInformation sends this field's text as the password to verify;
	 * setComponentEnabled enables it only for the admin account edited from the admin screen, or
	 * when the form is opened by a non-admin.
	 */
	private LimitedPasswordField txtPassWdOld;	// 管理者の場合のパスワード欄（パスワード変更の場合）
	/**
	 * 新パスワード欄 枠
	 */
	private LimitedPasswordField txtPassWdNew;	// 新パスワード欄
	/**
	 * パスワード再入力枠
	 */
	private LimitedPasswordField txtPassWdReE;	// パスワード再入力欄
	/**
	 * 権限選択パネル
	 */
	private RadioPanel accessSelectPanel;
	/**
	 * 権限選択制限パネル
	 */
	private CheckBoxPanel lmtedCheckPanel;

	/**
	 * アクセスレベル項目数
	 */
	private static final int LEN_ACCESS = 8;

	/**
	 * コンストラクタ<br>
	 * @param isAdmin 管理者フラグ
	 */
	TUserInfoPanel(boolean isAdmin)
	{
		// 管理者フラグ設定
		this.isAdmin = isAdmin;

		// ユーザ情報を初期化
		tUserInfo = null;

		// パネル生成メソッドを呼び出す
		addPanelComponent();
	}

	/**
	 * 情報パネルの生成
	 */
	private void addPanelComponent()
	{
		// テキストフィールドのIPADX
		int IPADX_DATA = 10;
		// Titles and length labels get no extra width, while the data fields get IPADX_DATA pixels
		// of internal padding.
		int IPADX_DMY = 0;
		// タイトル（ユーザＩＤ等）用insets
		final Insets INSETS_TTL = new Insets(0, 0, 5, 8);

		// テキストフィールド用insets
		final Insets INSETS_DATA = new Insets(0, 0, 5, 8);
		// 文字数(長さ制限)用insets
		final Insets INSETS_LMT = new Insets(0, 0, 5, 0);
		// ダミー用insets
		final Insets INSETS_DMY = new Insets(0, 0, 0, 0);

		// パネルのレイアウトを設定（縦スペース = 10）
		setLayout(new BorderLayout(0, 10));

		// テキストフィールドを羅列するパネルのレイアウトを設定
		final GridBagLayout gbLayout = new GridBagLayout();
		// One constraints object is reused for every cell; setConstraints stores a copy, so each
		// value set before an add affects only that component and must be reassigned wherever the
		// next cell differs.
		final GridBagConstraints gbCon = new GridBagConstraints();

		// 文字位置を指定（左寄せ）
		gbCon.anchor = GridBagConstraints.WEST;
		// 縦スペースを設定
		gbCon.ipady = 5;
		// 横に伸びる
		gbCon.fill = GridBagConstraints.HORIZONTAL;

		// テキストフィールドを羅列するパネル
		final JPanel txtGBPanel = new JPanel(gbLayout);
		// アクセス設定パネル枠
		final JPanel acsGridPanel = new JPanel(new GridLayout(2, 1, 5, 5));

		// ユーザＩＤ等のタイトルを表すラベル
		final JLabel lblTtlUsrId = new JLabel(FrRes.getValue("monitor", "LBL_USER_ID"));
		final JLabel lblTtlPWOld = new JLabel(FrRes.getValue("monitor", "LBL_PASSWD_OLD"));
		final JLabel lblTtlPWNew = new JLabel(FrRes.getValue("monitor", "LBL_PASSWD_NEW"));
		final JLabel lblTtlPWReE = new JLabel(FrRes.getValue("monitor", "LBL_PASSWD_REENTER"));

		// 文字数(長さ制限)を表すラベル
		final JLabel lblLmtUsrId = new JLabel(FrRes.getValue("monitor", "LBL_LENGTHLMT"));
		// Each row needs its own label instance, because a Swing component can sit in only one
		// place in a container.
		final JLabel lblLmtPWOld = new JLabel(FrRes.getValue("monitor", "LBL_LENGTHLMT"));
		final JLabel lblLmtPWNew = new JLabel(FrRes.getValue("monitor", "LBL_LENGTHLMT"));
		final JLabel lblLmtPWReE = new JLabel(FrRes.getValue("monitor", "LBL_LENGTHLMT"));

		// ユーザＩＤ枠
		txtUserId = new LimitedTextField(16, 16, LimitedTextField.ENGLISH_NUMBER);
		// 管理者の場合のパスワード枠（パスワード変更の場合のみ）
		final StringObject strObjPWOld = new StringObject("");
		// Each password field gets its own StringObject with the same settings, so the three
		// fields share no object.
		strObjPWOld.setCheckMode(StringObject.ENGLISH_NUMBER);
		strObjPWOld.addCheckElement(" ");  // 半角スペースは除く
		txtPassWdOld = new LimitedPasswordField(18, strObjPWOld, 16);
		// 新パスワード枠
		final StringObject strObjPWNew = new StringObject("");
		strObjPWNew.setCheckMode(StringObject.ENGLISH_NUMBER);
		strObjPWNew.addCheckElement(" ");  // 半角スペースは除く
		txtPassWdNew = new LimitedPasswordField(18, strObjPWNew, 16);
		// パスワード再入力欄
		final StringObject strObjPWReE = new StringObject("");
		strObjPWReE.setCheckMode(StringObject.ENGLISH_NUMBER);
		strObjPWReE.addCheckElement(" ");  // 半角スペースは除く
		txtPassWdReE = new LimitedPasswordField(18, strObjPWReE, 16);

		// アークセス権の選択肢作成
		final String[] ARR_ACCESS =
		{
				FrRes.getValue("monitor", "LBL_ACCESS_FULL"),
				FrRes.getValue("monitor", "LBL_ACCESS_LMTED")
		};
		// Other code finds these options by their resource text: setInformation, createAccess and
		// the radio listener compare against the same strings.
		accessSelectPanel = new RadioPanel(ARR_ACCESS);
		accessSelectPanel.addAllRButtonsActionListener(new _RButtonActionListenerAdapter());

		// アクセス制限項目作成 (JFT JTOPで項目の数が変わる)
		if (TSystemUtil.isJFT())
		{
			// JFT adds a third box after the two that form a pair; createAccess and setInformation
			// walk the boxes two at a time, so the third box gets a digit of its own.
			final String[] ARR_ACCESS_LMTED =
			{
					FrRes.getValue("monitor", "LBL_ACCESS_SYS"),
					FrRes.getValue("monitor", "LBL_ACCESS_SYSR"),
					FrRes.getValue("monitor", "LBL_ACCESS_BUSI")
			};
			lmtedCheckPanel = new CheckBoxPanel(ARR_ACCESS_LMTED);
			// 権限の取り得る状態の数セット
			limitedCnt = ARR_ACCESS_LMTED.length;
		}
		else
		{
			final String[] ARR_ACCESS_LMTED_JTOP =
			{
					FrRes.getValue("monitor", "LBL_ACCESS_SYS"),
					FrRes.getValue("monitor", "LBL_ACCESS_SYSR")
			};
			lmtedCheckPanel = new CheckBoxPanel(ARR_ACCESS_LMTED_JTOP);
			// 権限の取り得る状態の数セット
			limitedCnt = ARR_ACCESS_LMTED_JTOP.length;
		}
		// This listener makes the first two boxes mutually exclusive.
		lmtedCheckPanel.addAllCheckBoxesActionListener(new _CBPActionListenerAdapter());
		// 余白設定
		lmtedCheckPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

		// テキストフィールドを配置するパネルの共通設定
		gbCon.weightx = 1.0;
		// weighty and the starting gridwidth keep these values for every row; the other
		// constraints are reset cell by cell below.
		gbCon.weighty = 1.0;
		gbCon.gridwidth = 1;



		/*
		 *  ユーザＩＤ、パスワード、パスワード再入力のパネル作成
		 */

		// ユーザＩＤ、パスワード、パスワード再入力のタイトルコンポーネント
		gbCon.weightx = 1.0;
		// Each row is a title (one column, weight 1), a field (two columns, weight 2, wider by
		// IPADX_DATA) and a length label; REMAINDER on the label ends the row, so the next add
		// starts a new one.
		gbCon.insets = INSETS_TTL;
		gbCon.ipadx = IPADX_DMY;
		gbLayout.setConstraints(lblTtlUsrId, gbCon);
		txtGBPanel.add(lblTtlUsrId);

		// ユーザＩＤ、パスワード、パスワード再入力のテキストフィールドコンポーネント
		gbCon.gridwidth = 2;
		gbCon.weightx = 2.0;
		gbCon.insets = INSETS_DATA;
		gbCon.ipadx = IPADX_DATA;
		gbLayout.setConstraints(txtUserId, gbCon);
		txtGBPanel.add(txtUserId);

		// ユーザＩＤ長さ制限ラベル
		gbCon.gridwidth = GridBagConstraints.REMAINDER;
		gbCon.weightx = 1.0;
		gbCon.insets = INSETS_LMT;
		gbCon.ipadx = IPADX_DMY;
		gbLayout.setConstraints(lblLmtUsrId, gbCon);
		txtGBPanel.add(lblLmtUsrId);

		// 管理者の場合のパスワードのタイトルコンポーネント
		gbCon.gridwidth = 1;
		// ipadx is not reset for this title, because the preceding length label already left it at
		// IPADX_DMY.
		gbCon.weightx = 1.0;
		gbCon.insets = INSETS_TTL;
		gbLayout.setConstraints(lblTtlPWOld, gbCon);
		txtGBPanel.add(lblTtlPWOld);
		// 管理者の場合のパスワードのテキストフィールドコンポーネント
		gbCon.gridwidth = 2;
		gbCon.weightx = 2.0;
		gbCon.insets = INSETS_DATA;
		gbCon.ipadx = IPADX_DATA;
		gbLayout.setConstraints(txtPassWdOld, gbCon);
		txtGBPanel.add(txtPassWdOld);

		// 管理者の場合のパスワード長さ制限ラベル
		gbCon.gridwidth = GridBagConstraints.REMAINDER;
		gbCon.weightx = 1.0;
		gbCon.insets = INSETS_LMT;
		gbCon.ipadx = IPADX_DMY;
		gbLayout.setConstraints(lblLmtPWOld, gbCon);
		txtGBPanel.add(lblLmtPWOld);



		// パスワードのタイトルコンポーネント
		gbCon.gridwidth = 1;
		gbCon.weightx = 1.0;
		gbCon.insets = INSETS_TTL;
		gbLayout.setConstraints(lblTtlPWNew, gbCon);
		txtGBPanel.add(lblTtlPWNew);
		// パスワードのテキストフィールドコンポーネント
		gbCon.gridwidth = 2;
		gbCon.weightx = 2.0;
		gbCon.insets = INSETS_DATA;
		gbCon.ipadx = IPADX_DATA;
		gbLayout.setConstraints(txtPassWdNew, gbCon);
		txtGBPanel.add(txtPassWdNew);

		// パスワード長さ制限ラベル
		gbCon.gridwidth = GridBagConstraints.REMAINDER;
		gbCon.weightx = 1.0;
		gbCon.insets = INSETS_LMT;
		gbCon.ipadx = IPADX_DMY;
		gbLayout.setConstraints(lblLmtPWNew, gbCon);
		txtGBPanel.add(lblLmtPWNew);



		// パスワード再入力のタイトルコンポーネント
		gbCon.gridwidth = 1;
		gbCon.weightx = 1.0;
		gbCon.insets = INSETS_TTL;
		gbLayout.setConstraints(lblTtlPWReE, gbCon);
		txtGBPanel.add(lblTtlPWReE);
		// パスワード再入力欄のテキストフィールドコンポーネント
		gbCon.gridwidth = 2;
		gbCon.weightx = 2.0;
		gbCon.insets = INSETS_DATA;
		gbCon.ipadx = IPADX_DATA;
		gbLayout.setConstraints(txtPassWdReE, gbCon);
		txtGBPanel.add(txtPassWdReE);

		// パスワード再入力欄長さ制限ラベル
		gbCon.gridwidth = GridBagConstraints.REMAINDER;
		gbCon.weightx = 1.0;
		gbCon.insets = INSETS_LMT;
		gbCon.ipadx = IPADX_DMY;
		gbLayout.setConstraints(lblLmtPWReE, gbCon);
		txtGBPanel.add(lblLmtPWReE);

		/*
		 * ダイアログにユーザＩＤ、パスワード等のパネルを配置
		 */
		add(txtGBPanel, BorderLayout.NORTH);

		/*
		 * アクセス権のパネル配置（CENTER）
		 */
		// アクセスレベルのパネル枠を作成しパネルを配直
		acsGridPanel.add(accessSelectPanel);
		// GridLayout(2, 1) puts the radio panel above the check-box panel, in two rows of equal
		// height.
		acsGridPanel.add(lmtedCheckPanel);

		add(new ObjectMarginBorderPanel(FrRes.getValue("monitor", "LBL_ACCESS"), acsGridPanel),
				BorderLayout.CENTER);
	}

	/**
	 * 画面に情報を表示します。
	 * @param data 表示する情報
	 */
	@Override
	public void setInformation(Object data)
	{
		// エラーなければ情報をセット
		if (data == null)
		{
			// Null input leaves the form and tUserInfo unchanged.
			return;
		}
		TUserInfo user = (TUserInfo)data;

		// Spaces are stripped for display, but the admin check below compares the unstripped ID
		// against "admin" padded to sixteen characters.
		txtUserId.setText(removeSpace(TSystemUtil.convEmp(user.getUserId())));

		String passWd = removeSpace(TSystemUtil.convEmp(user.getPassword()));

		// ユーザ管理画面
		if (isAdmin)
		{
			// 管理者の場合はパスワード欄を起動
			if (TSystemUtil.convEmp(user.getUserId()).equals("admin           "))
			{
				// ユーザ情報がadminのときは非表示
				txtPassWdOld.setText("");
				txtPassWdNew.setText("");
				txtPassWdReE.setText("");
			}
			else
			{
				// Passwords are filled only when the admin screen edits a user other than the
				// admin account; in every other case the fields are cleared.
				txtPassWdOld.setText(passWd);
				txtPassWdNew.setText(passWd);
				txtPassWdReE.setText(passWd);
			}
		}
		else
		{
			// 非管理者の場合は非表示
			txtPassWdOld.setText("");
			txtPassWdNew.setText("");
			txtPassWdReE.setText("");
		}

		// 全ての権限を解除(初期化)
		for (int i = 0; i < limitedCnt; i++)
		{
			// All boxes are cleared first, so no value from the previously shown user remains,
			// including when the new user has full access.
			lmtedCheckPanel.setCheckBoxValue(i, false);
		}

		// 実行・機器権限のチェック
		if (user.isFullAccess())
		{
			// フルアクセスの場合は「フルアクセス（全権限）」
			accessSelectPanel.doClickRButton(FrRes.getValue("monitor", "LBL_ACCESS_FULL"));
		}
		else
		{
			accessSelectPanel.setAllRButtonsEnabled(true);
			accessSelectPanel.doClickRButton(FrRes.getValue("monitor", "LBL_ACCESS_LMTED"));
			//権限種類の数だけ設定（権限1つにつきチェックボックス2つ分進める）
			int i = 0;
			int j = 0;
			// Each pass reads right j and moves two boxes on: canUpdate sets the first box of the
			// pair, otherwise canDo sets the second. With limitedCnt 3, pass j=1 starts at box 2,
			// and the second-box index 3 is out of range, so either right sets box 2.
			while (i < limitedCnt)
			{
				if (user.canUpdate(j + 0))
				{
					lmtedCheckPanel.setCheckBoxValue(i++, true);
				}
				else
				{
					if (user.canDo(j + 0))
					{
						lmtedCheckPanel.setCheckBoxValue(i + 1 < limitedCnt ? ++i : i, true);
					}
					else
					{
						i++;
					}
				}
				i++;
				j++;
			}
		}

		// 情報が未取得かどうかのチェック
		if (user.getPassword() == null || user.getAccess() == null)
		{
			// After this error dialog the record is still shown and stored in tUserInfo.
			showErrorDialog(FrRes.getValue("monitor", "USER_CRUSHED_EM"));
		}
		// 情報をＵ管理情報に挿入
		tUserInfo = user;
	}

	/**
	 * 画面に表示されている情報を取得します。
	 * @return 画面に表示されている情報
	 * @exception TOutOfRangeException 範囲外文字が入っている場合
	 */
	@Override
	public Object getInformation() throws TOutOfRangeException
	{
		// 新しいTUserInfoオブジェクトを生成
		TUserInfo info = new TUserInfo();

		try
		{
			// ユーザＩＤ
			info.setUserId(TSystemUtil.convNull(txtUserId.getText()));
			// DELETE needs only the user ID, so it returns before any password or access check.
			if (procMode.equals("DELETE"))
			{
				return info;
			}
			// Password fields are read in every mode except DELETE; a mode other than ADD or
			// UPDATE sets no password but still runs the match and access checks.
			String passWdNew = TSystemUtil.convEmp(new String(txtPassWdNew.getPassword()));

			// 再入力パスワード
			String passWdReE = TSystemUtil.convEmp(new String(txtPassWdReE.getPassword()));

			// 新規登録時の場合
			if (procMode.equals("ADD"))
			{
				// 新パスワード
				info.setPassword(TSystemUtil.convNull(passWdNew));
			}
			else if (procMode.equals("UPDATE"))
			{
				// 情報変更時の場合は旧パスワードを照合
				info.setPassword(TSystemUtil.convNull(new String(txtPassWdOld.getPassword())));

				// UPDATE requires tUserInfo from setInformation; a mismatch with its stored
				// password throws with the old-password label, which the catch below reports
				// unchanged.
				if (!info.getPassword().equals(tUserInfo.getPassword()))
				{
					throw new TOutOfRangeException(FrRes.getValue("monitor", "LBL_PASSWD_OLD"));
				}
				// 新パスワード
				info.setNewPassword(TSystemUtil.convNull(passWdNew));
			}

			// パスワードと再入力に入力されたパスワードのチェック
			if (!passWdNew.equals(passWdReE))
			{
				// A difference between the new and re-entered passwords is reported against the
				// re-enter field's label.
				throw new TOutOfRangeException(FrRes.getValue("monitor", "LBL_PASSWD_REENTER"));
			}

			// アクセス権の文字列取得
			info.setAccess(TSystemUtil.convNull(createAccess()));

			return info;
		}
		catch (TOutOfRangeException e)
		{
			// The generic LBL_PASSWD area, which is not thrown directly here, maps to the
			// new-password label in ADD and the old-password label in UPDATE; other names are
			// shown as they are. In every case an error dialog appears and an exception
			// propagates.
			String areaName = e.getAreaName();
			String errAreaName = "";
			// ユーザ管理画面
			if (areaName.equals(FrRes.getValue("monitor", "LBL_PASSWD")))
			{
				if (procMode.equals("ADD"))
				{
					errAreaName = FrRes.getValue("monitor", "LBL_PASSWD_NEW");
				}
				else if (procMode.equals("UPDATE"))
				{
					errAreaName = FrRes.getValue("monitor", "LBL_PASSWD_OLD");
				}
				showErrorDialog("COMMON_INPUT_EM", errAreaName);
				// A new exception carries the mapped label, so the caller sees the specific field
				// instead of the generic password name.
				throw new TOutOfRangeException(errAreaName);
			}
			else
			{
				showErrorDialog("COMMON_INPUT_EM", areaName);
			}
			throw e;
		}
	}

	/**
	 * 画面からアクセス文字列を生成します。
	 * @return アクセス文字列
	 * @exception TOutOfRangeException 範囲外文字が入っている場合
	 */
	private String createAccess() throws TOutOfRangeException
	{
		// Worked values: full access gives "100", padded to "10000000". Limited access starts with
		// "0", then adds one digit per pair of boxes: 0 for none, 1 for the first box, 2 for the
		// second (2 wins if both are set). Without JFT, only the second box checked gives
		// "02000000"; on JFT, the first and third boxes checked give "011", then "01100000".
		String selText;
		String access;
		// ラジオボタンテキストを取得
		selText = TSystemUtil.convEmp(accessSelectPanel.getSelectedRButtonText());

		// 実行・機器
		access = "";
		// フルアクセス 全ての権限を持つ
		if (selText.equals(FrRes.getValue("monitor", "LBL_ACCESS_FULL")))
		{
			access += "100";
		}
		else
		{
			// 権限制限の場合
			if (selText.equals(FrRes.getValue("monitor", "LBL_ACCESS_LMTED")))
			{
				// 権限項目選択チェック
				if (lmtedCheckPanel.getSelectedCheckBoxIndices() == null)
				{
					// Limited access requires the panel to report a selection; a null result
					// throws with the access label.
					throw new TOutOfRangeException(FrRes.getValue("monitor", "LBL_ACCESS"));
				}

				// 権限欄を走査（行の順番通りに権限設定　00 00 00 00 ）
				access = "0";
				for (int i = 0; i < limitedCnt; i++)
				{
					String limited = "0";
					// 実行
					if (lmtedCheckPanel.getCheckBoxValue(i))
					{
						limited = "1";
					}
					// The index moves inside the body to reach the pair's second box, and the
					// outer update then moves to the next pair, so i steps by two for each digit.
					i++;
					// 機器
					for (int j = 0; i < limitedCnt && j < 1; j++)
					{
						// The inner loop runs at most once and is skipped when the pair has no
						// second box, as with the third JFT box.
						if (lmtedCheckPanel.getCheckBoxValue(i))
						{
							limited = "2";
						}
					}
					// 数値を追加
					access += limited;
				}
			}
			else
			{
				// No radio selection, or an unknown text, also fails with the access label.
				throw new TOutOfRangeException(FrRes.getValue("monitor", "LBL_ACCESS"));
			}
		}
		// 残りの権限項目は未定義のものとして0を続ける
		for (int i = access.length(); i < LEN_ACCESS; i++)
		{
			// The part built above is at most three characters long, so padding always ends at
			// LEN_ACCESS characters.
			access += "0";
		}
		return access;
	}

	/**
	 * 画面の情報をクリアします。
	 */
	@Override
	public void clearInformation()
	{
		// Resets to the same state as a new entry: full access selected, all boxes unchecked and
		// no stored record.
		txtUserId.setText("");
		txtPassWdOld.setText("");
		txtPassWdNew.setText("");
		txtPassWdReE.setText("");
		accessSelectPanel.doClickRButton(FrRes.getValue("monitor", "LBL_ACCESS_FULL"));
		lmtedCheckPanel.setAllCheckBoxesValue(false);
		tUserInfo = null;
	}

	/**
	 * このパネル内の文字取得コンポーネントを全て有効または無効にします。
	 * @param enabled 有効にするかどうかを指定します。tureで有効になり、falseで無効になります。
	 */
	public void setComponentEnabled(boolean enabled)
	{
		// ダイアログオープン直後
		if (enabled)
		{
			// アクセス権制限のenabledも反映 現在選択中のラジオボタンのテキストを取得
			String selectedText = accessSelectPanel.getSelectedRButtonText();

			// ユーザ管理画面
			// ユーザ管理 情報登録時
			if (procMode.equals("ADD"))
			{
				// ADD mode enables the ID and radio buttons, disables the old password, and
				// enables the check boxes only when limited access is selected.
				txtUserId.setEnabled(enabled);
				txtPassWdOld.setEnabled(false);
				accessSelectPanel.setAllRButtonsEnabled(enabled);
				// アクセスレベル制限関係をチェックモードに応じて有効化または無効化
				lmtedCheckPanel.setAllCheckBoxesEnabled(
					selectedText.equals(FrRes.getValue("monitor", "LBL_ACCESS_LMTED")));
			}
			else  // ユーザ管理 情報変更時
			{
				// Edit modes never let the ID change. From the admin screen, the admin account may
				// change only its password, and other users may change their rights but not the
				// old password; opened by a non-admin, only the password fields are enabled.
				txtUserId.setEnabled(false);
				// 管理者画面からの起動の場合
				if (isAdmin)
				{
					// tUserInfo must be set here; the padded ID matches the admin account only in
					// its stored sixteen-character form.
					if (TSystemUtil.convEmp(tUserInfo.getUserId()).equals("admin           "))
					{
						txtPassWdOld.setEnabled(enabled);  // パスワード欄
						accessSelectPanel.setAllRButtonsEnabled(false);  // アクセス権欄
						lmtedCheckPanel.setAllCheckBoxesEnabled(false);  // アクセスレベル制限関係を無効化
					}
					else
					{
						txtPassWdOld.setEnabled(false);  // 管理者の場合のパスワード欄を無効化
						accessSelectPanel.setAllRButtonsEnabled(enabled);
						// アクセスレベル制限関係をチェックモードに応じて有効化または無効化
						lmtedCheckPanel.setAllCheckBoxesEnabled(
							selectedText.equals(FrRes.getValue("monitor", "LBL_ACCESS_LMTED")));
					}
				}
				else  // 非管理者画面からの起動の場合
				{
					txtPassWdOld.setEnabled(enabled);				// 旧パスワード欄を有効化
					accessSelectPanel.setAllRButtonsEnabled(false);  // ラジオボタンを全て無効
					// アクセスレベル制限関係を無効化
					lmtedCheckPanel.setAllCheckBoxesEnabled(false);
				}
			}
		}
		else // ダイアログを閉じる前
		{
			// 各ユーザＩＤ枠、パスワード枠を無効に
			txtUserId.setEnabled(enabled);
			// Closing disables every input, including the check boxes, whatever the radio choice.
			txtPassWdOld.setEnabled(enabled);
			// ラジオボタンを全て無効化
			accessSelectPanel.setAllRButtonsEnabled(enabled);
			// アクセスレベル制限関係
			lmtedCheckPanel.setAllCheckBoxesEnabled(enabled);
		}

		// 新パスワード欄、再入力欄は常に引数に従う
		txtPassWdNew.setEnabled(enabled);
		txtPassWdReE.setEnabled(enabled);
	}

	/**
	 * 有効なテキスト入力欄にフォーカスを移動します。
	 */
	public void requestFocusArea()
	{

		// ユーザ管理画面
		// 情報登録時
		if (procMode.equals("ADD"))
		{
			// 通常はユーザＩＤにフォーカス
			requestFocusArea(FrRes.getValue("monitor", "LBL_USER_ID"));
		}
		else // 情報変更時（変更ボタンを選択時にはパスワードにフォーカス）
		{
			//管理者画面からのユーザ管理の場合
			if (isAdmin)
			{
				// 管理者の場合はパスワード欄にフォーカス
				if (TSystemUtil.convEmp(tUserInfo.getUserId()).equals("admin           "))
				{
					// Focus follows what setComponentEnabled leaves editable: the old password for
					// the admin account or for a non-admin, and the new password for other users
					// edited by an admin.
					requestFocusArea(FrRes.getValue("monitor", "LBL_PASSWD_OLD"));
				}
				else
				{
					requestFocusArea(FrRes.getValue("monitor", "LBL_PASSWD_NEW"));
				}
			}
			else  // 非管理者画面からのユーザ管理の場合
			{
				requestFocusArea(FrRes.getValue("monitor", "LBL_PASSWD_OLD"));
			}
		}
	}

	/**
	 * 引数で指定された部分にフォーカスを移動します。
	 * @param areaName フォーカスを移動するテキスト入力エリアの名前です。
	 */
	public void requestFocusArea(String areaName)
	{
		// ユーザ管理画面
		if (areaName.equals(FrRes.getValue("monitor", "LBL_USER_ID")))
		{
			// A name that matches no branch leaves focus unchanged; LBL_PASSWD shares the
			// old-password target with LBL_PASSWD_OLD.
			txtUserId.requestFocus();
		}
		// 管理者から呼び出された場合のみ有効(※ユーザ管理画面専用)
		else if (areaName.equals(FrRes.getValue("monitor", "LBL_PASSWD_OLD")) ||
				areaName.equals(FrRes.getValue("monitor", "LBL_PASSWD")))
		{
			txtPassWdOld.requestFocus();
		}
		// ユーザ管理の際のみ有効(※ユーザ管理画面専用)
		else if (areaName.equals(FrRes.getValue("monitor", "LBL_PASSWD_NEW")))
		{ // 新規
			txtPassWdNew.requestFocus();
		}
		// ユーザ管理の際のみ有効(※ユーザ管理画面専用)
		else if (areaName.equals(FrRes.getValue("monitor", "LBL_PASSWD_REENTER")))
		{ // 再入力
			txtPassWdReE.requestFocus();
		}
		else if (areaName.equals(FrRes.getValue("monitor", "LBL_ACCESS")))
		{
			accessSelectPanel.requestFocus();
		}
	}

	/**
	 * 管理モードをセットします。
	 * @param procMode 管理モード
	 */
	public void setProcMode(String procMode)
	{
		// Must be called before the mode-dependent methods; the value is compared with the
		// literals "ADD", "UPDATE" and "DELETE".
		this.procMode = procMode;
	}

	/**
	 * 空白を全て削除
	 * @param str 編集する文字列
	 * @return 空白削除後の文字列
	 */
	private String removeSpace(String str)
	{
		// An empty string is returned as it is, without calling StringObject.
		if (str.equals(""))
		{
			return str;
		}
		return StringObject.removeCheckElement(" ", str);
	}

	/**
	 * ラジオボタンパネルのリスナー
	 */
	private class _RButtonActionListenerAdapter implements ActionListener
	{
		/**
		 * ラジオボタン選択時の処理
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// 選択されたラジオボタンのテキストを取得
			final String command = e.getActionCommand();
			// アクセスレベル制限関係 表題が選択された場合有効化する
			lmtedCheckPanel.setAllCheckBoxesEnabled(command.equals(FrRes.getValue("monitor",
					"LBL_ACCESS_LMTED")));
		}
	}

	/**
	 * チェックボックスパネルのリスナー
	 */
	private class _CBPActionListenerAdapter implements ActionListener
	{
		/**
		 * チェックボックス選択時の処理
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// 選択されたチェックボックスのテキストを取得
			final String command = e.getActionCommand();
			// 表題の場合
			if (command.equals(FrRes.getValue("monitor", "LBL_ACCESS_SYS")))
			{
				// システム・機器チェックボックスがONの場合システム・ユーザチェックボックスをOFF
				if (lmtedCheckPanel.getCheckBoxValue(FrRes.getValue("monitor", "LBL_ACCESS_SYS")))
				{
					// Checking either of the first two boxes clears the other, so clicks can never
					// leave both set in a pair; the third JFT box is independent.
					lmtedCheckPanel.setCheckBoxValue(FrRes.getValue("monitor", "LBL_ACCESS_SYSR"), false);
				}
			}
			else if (command.equals(FrRes.getValue("monitor", "LBL_ACCESS_SYSR")))
			{ // 表題以外の場合
				// システム・ユーザチェックボックスがONの場合システム・機器チェックボックスをOFF
				if (lmtedCheckPanel.getCheckBoxValue(FrRes.getValue("monitor", "LBL_ACCESS_SYSR")))
				{
					lmtedCheckPanel.setCheckBoxValue(FrRes.getValue("monitor", "LBL_ACCESS_SYS"), false);
				}
			}
		}
	}
}
