/*
 * Swing form for one job's file parameters: operation kind, file mode, source file, destination
 * directory and file, file type, source and target code sets, and two delete flags. make() builds
 * two bordered sub-panels, and the combo-box listeners and setByOperateCB switch fields on and off
 * according to the selected operation and file type. setInformation copies the FdiJobFileInfo held
 * by an FmJobMainteMsg into the widgets, and getInformation validates the widgets and writes them
 * back into that same object, throwing OutOfRangeException with the failing column key. make()
 * must run before the other public methods because every widget is created there, and
 * getInformation needs fileInfo set first by setInformation or createInfo.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiJobFileInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmJobMainteMsg;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;

/**
 * ファイル情報メンテナンスでのパラメータ情報パネルを構成するクラスです。<br>
 */
public class FMstJobFilePanel extends FAbstractJobPanel {
  /** ファイル操作区分(コンボボックス) */
  private JComboBox fileOperateCB;
  /** ファイル形式(コンボボックス) */
  private JComboBox fileModeCB;
  /** 転送元ファイル名(テキストフィールド) */
  private LimitedTextField orgFile;
  /** 転送先ディレクトリ名(テキストフィールド) */
  private LimitedTextField desDir;
  /** 転送先ファイル名(テキストフィールド) */
  private LimitedTextField desFile;
  /** 変換元コードセット(テキストフィールド) */
  private LimitedTextField fromCode;
  /** 変換先コードセット(テキストフィールド) */
  private LimitedTextField toCode;
  /** ファイル種別(コンボボックス) */
  private JComboBox fileType;
  /** 送信を終了したファイルを削除するかしないか(チェックボックス) */
  private JCheckBox targetDelKbn;
  /** 下位のディレクトリ情報も削除するかしないか(チェックボックス) */
  private JCheckBox rcsvDelKbn;

  /** ファイル操作区分(ラベル) */
  private JLabel lblFileOperate;
  /** ファイル形式(ラベル) */
  private JLabel lblMode;
  /** 転送元ファイル名(ラベル) */
  private JLabel lblOrgFile;
  /** 転送先ディレクトリ名(ラベル) */
  private JLabel lblDesDir;
  /** 転送先ファイル名(ラベル) */
  private JLabel lblDesFile;
  /** 変換元コードセット(ラベル) */
  private JLabel lblFromCode;
  /** 変換先コードセット(ラベル) */
  private JLabel lblToCode;
  /** ファイル種別(ラベル) */
  private JLabel lblFileType;

  /** ファイル関連のテキストフィールド幅(文字数) */
  private final int FILE_SIZE = 10;
  /** 変換元/先コードセットのテキストフィールド幅(文字数) */
  private final int PRMLTF_SIZE = 15;

  /** ファイル操作区分列挙型 */
  private FdiInfoItem[] fileOperateList;
  /** ファイル形式列挙型 */
  private FdiInfoItem[] fileModeList;
  /** イベント */
  private String eventKbn;
  /** ファイル情報メッセージ */
  private FmJobMainteMsg msg;
  /** ファイル情報 */
  private FdiJobFileInfo fileInfo = null;

  /**
   * ファイル情報メンテナンスでのパラメータ情報パネルを構成するクラスです。<br>
   * ファイル情報ダイアログでの入力用パネルを生成します。<br>
   */
  public FMstJobFilePanel(String eventKbn) {
    // Only records the event kind; no widget exists until make() is called.
    this.eventKbn = eventKbn;
  }

  /**
   * オブジェクトの生成直後に呼び出され、各ウイジェットを配置します。<br>
   */
  public void make() {
    //ファイル操作入力エリア
    GridBagLayout layout = new GridBagLayout();
    // One constraints object is reused for both sub-panels, so values set for the first carry over
    // to the second.
    GridBagConstraints con = new GridBagConstraints();
    con.anchor = GridBagConstraints.NORTHWEST;
    con.fill = GridBagConstraints.HORIZONTAL;

    setLayout(layout);

    // The operation combo's listener touches fields created by makeFileSetPanel, so both panels
    // must be built before any selection change can fire it.
    JPanel filePanel = makeFileOperatePanel();
    con.gridy = 0;  con.gridx = 0;
    con.gridwidth = 4;
    con.weightx = 1.0d;
    layout.setConstraints(filePanel, con);
    add(filePanel);

     JPanel fileSetPanel = makeFileSetPanel();
    // Only gridy changes, so the file-settings panel inherits gridx 0, gridwidth 4 and weightx 1.0
    // from the first panel.
    con.gridy = 1;
    layout.setConstraints(fileSetPanel, con);
    add(fileSetPanel);
  }

  /**
   * ファイル操作入力パネルの作成をします。<br>
   * ファイル操作区分 ファイル形式
   */
  private JPanel makeFileOperatePanel() {
    FrRes frM = FrRes.get("monitor.LocalStrings");
    FrRes frB = FrRes.get("db.info.FdiJobFileInfo");

    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    con.anchor = GridBagConstraints.NORTHWEST;
    con.insets = new Insets(0, 3, 3, 0);
    JPanel layoutPanel = new JPanel(layout);

    //ファイル操作区分の設定
    lblFileOperate = new JLabel(frM.getValue("LBL_FILEOPERATE"));
    // The item list comes from the FdiJobFileInfo resource bundle under the OPERATE key; each item
    // carries the value code that FCB reads back as "1", "2" and so on.
    fileOperateList = FCB.makeItemList(frB, FdiJobFileInfo.OPERATE);
    fileOperateCB = new JComboBox(fileOperateList);
    // The listener runs for both the deselect and the select event of one change, so
    // setByOperateCB runs twice; it only reads the current selection, so the second run gives the
    // same result.
    fileOperateCB.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
					  setByOperateCB();
					}
				      }
		  		 );
    // The label and combo pairs sit in columns 0, 3, 6 and 8; GridBagLayout gives empty columns no
    // width, so they lay out as four adjacent cells in one row.
    con.gridx = 0; con.gridy = 0; //左上
    con.gridwidth = 1; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    // Labels get weightx 0.1 and combos 1.0, so extra width is shared about 1:10 in favour of the
    // combos.
    con.weightx = 0.1d;  con.weighty = 1.0d;
    layout.setConstraints(lblFileOperate, con);
    layoutPanel.add(lblFileOperate);

    con.gridx = 3; con.gridy = 0;
    con.gridwidth = 1; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    con.weightx = 1.0d;  con.weighty = 1.0d;
    layout.setConstraints(fileOperateCB, con);
    layoutPanel.add(fileOperateCB);

    //ファイル形式の設定
    lblMode = new JLabel(frM.getValue("LBL_MODE"));
    // The full mode list is kept so that option "2", which setByOperateCB and the file-type
    // listener remove, can be put back from it.
    fileModeList = FCB.makeItemList(frB, FdiJobFileInfo.FLMODE);
    fileModeCB = new JComboBox(fileModeList);
    con.gridx = 6; con.gridy = 0;
    con.gridwidth = 1; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    con.weightx = 0.1d;  con.weighty = 1.0d;
    layout.setConstraints(lblMode, con);
    layoutPanel.add(lblMode);

    con.gridx = 8; con.gridy = 0;
    con.gridwidth = 1; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    con.weightx = 1.0d;  con.weighty = 1.0d;
    layout.setConstraints(fileModeCB, con);
    layoutPanel.add(fileModeCB);

    // The grid is wrapped in a titled ObjectBorderPanel, and the outer panel adds a 5-pixel empty
    // margin on the left and right.
    JPanel batPanel = new JPanel(new BorderLayout());
    batPanel.add(new ObjectBorderPanel(FrRes.getValue("monitor.LocalStrings",
						      "LBL_FILEOPERATESET"),
				       layoutPanel));
    batPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

    return batPanel;
  }

  /**
   * ファイル操作区分コンボボックスに対応する関連コンポーネントを設定します。<br>
   */
  protected void setByOperateCB() {
    // Each branch sets the state of every widget it controls, so the result depends only on the
    // current operation value. desDir and desFile are never changed here and stay enabled under
    // every operation.
    String value = FCB.getSelectedCBValue(fileOperateCB);

    if ("1".equals(value)) {
      orgFile.setEnabled(true);
      orgFile.setEditable(true);

      fileModeCB.setEnabled(true);
      // The check keeps option "2" from being added twice when this branch runs again.
      if (FCB.withoutCBValue(fileModeCB, "2")) {
	FCB.addCBItem(fileModeCB, fileModeList, "2");
      }

      fileType.setEnabled(true);

      // The code-set fields are enabled whatever the current file type is; setInformation narrows
      // them afterwards for types "2" and "3", and the file-type listener does so on later type
      // changes.
      fromCode.setEnabled(true);
      fromCode.setEditable(true);

      toCode.setEnabled(true);
      toCode.setEditable(true);

      targetDelKbn.setEnabled(false);
      rcsvDelKbn.setEnabled(false);
    } else if ("4".equals(value)) {
      orgFile.setEnabled(true);
      orgFile.setEditable(true);

      fileModeCB.setEnabled(false);

      fileType.setEnabled(false);

      fromCode.setEnabled(false);
      fromCode.setEditable(false);

      toCode.setEnabled(false);
      toCode.setEditable(false);

      targetDelKbn.setEnabled(false);
      rcsvDelKbn.setEnabled(false);
    } else if ("3".equals(value)) {
      orgFile.setEnabled(false);
      orgFile.setEditable(false);

      fileModeCB.setEnabled(false);

      fileType.setEnabled(false);

      fromCode.setEnabled(false);
      fromCode.setEditable(false);

      toCode.setEnabled(false);
      toCode.setEditable(false);

      targetDelKbn.setEnabled(true);
      rcsvDelKbn.setEnabled(true);
    } else {
      // Every other operation value, "2" among them, disables everything except the mode combo,
      // from which option "2" is withdrawn.
      orgFile.setEnabled(false);
      orgFile.setEditable(false);

      fileModeCB.setEnabled(true);
      FCB.removeCBItem(fileModeCB, "2");

      fileType.setEnabled(false);

      fromCode.setEnabled(false);
      fromCode.setEditable(false);

      toCode.setEnabled(false);
      toCode.setEditable(false);

      targetDelKbn.setEnabled(false);
      rcsvDelKbn.setEnabled(false);
    }
  }

  /**
   * ファイル情報入力パネルの作成をします。<br>
   * 転送元ファイル 転送先ディレクトリ 転送先ファイル ファイル種別 変換元コードセット 変換先コードセット
   */
  private JPanel makeFileSetPanel() {
    FrRes frM = FrRes.get("monitor.LocalStrings");
    FrRes frB = FrRes.get("db.info.FdiJobFileInfo");

    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    con.anchor = GridBagConstraints.NORTH;
    con.insets = new Insets(3,3,3,3);
    JPanel layoutPanel = new JPanel(layout);

    //設定項目の配置
    //転送元ファイル
    lblOrgFile = new JLabel(frM.getValue("LBL_ORGFILE"));
    // FILE_SIZE is passed as the second argument of every file-name field, while the code-set
    // fields below use PRMLTF_SIZE.
    orgFile = new LimitedTextField(256, FILE_SIZE, LimitedTextField.NOT_CHECK);

    con.gridx = 0; con.gridy = 0; //左上
    con.gridwidth = 1; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    con.weightx = 0.1d;  con.weighty = 1.0d;
    layout.setConstraints(lblOrgFile, con);
    layoutPanel.add(lblOrgFile);

    con.gridx = 1; con.gridy = 0;
    // The text fields span columns 1 to 4, which covers the code-set row that uses columns 1 to 3.
    // With weightx 2.0 against 0.1 for the labels, they take almost all extra width.
    con.gridwidth = 4; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    con.weightx = 2.0d;  con.weighty = 2.0d;
    layout.setConstraints(orgFile, con);
    layoutPanel.add(orgFile);

    //転送先ディレクトリ
    lblDesDir = new JLabel(frM.getValue("LBL_DESDIR"));
    desDir = new LimitedTextField(256, FILE_SIZE, LimitedTextField.NOT_CHECK);

    con.gridx = 0; con.gridy = 1;
    con.gridwidth = 1; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    con.weightx = 0.1d;  con.weighty = 1.0d;
    layout.setConstraints(lblDesDir, con);
    layoutPanel.add(lblDesDir);

    con.gridx = 1; con.gridy = 1;
    con.gridwidth = 4; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    con.weightx = 2.0d;  con.weighty = 2.0d;
    layout.setConstraints(desDir, con);
    layoutPanel.add(desDir);

    //転送先ファイル
    lblDesFile = new JLabel(frM.getValue("LBL_DESFILE"));
    desFile = new LimitedTextField(256, FILE_SIZE, LimitedTextField.NOT_CHECK);

    con.gridx = 0; con.gridy = 2;
    con.gridwidth = 1; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    con.weightx = 0.1d;  con.weighty = 1.0d;
    layout.setConstraints(lblDesFile, con);
    layoutPanel.add(lblDesFile);

    con.gridx = 1; con.gridy = 2;
    con.gridwidth = 4; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    con.weightx = 2.0d;  con.weighty = 2.0d;
    layout.setConstraints(desFile, con);
    layoutPanel.add(desFile);

    //ファイル種別の設定
    lblFileType = new JLabel(frM.getValue("LBL_FILETYPE"));
    fileOperateList = FCB.makeItemList(frB, FdiJobFileInfo.FLTYPE);
    fileType = new JComboBox(fileOperateList);
    // Only the SELECTED event is handled, so each change is processed once, and the branches test
    // the selected index rather than the item value.
    fileType.addItemListener(new ItemListener() {
	public void itemStateChanged(ItemEvent e) {
	  // setInformation and clearInformation select a type programmatically, so this can enable
	  // code fields under any operation; both call setByOperateCB afterwards, which restores the
	  // operation's settings.
	  if (e.getStateChange() == ItemEvent.SELECTED) {
	    // At index 1 only the target code set is usable, and mode option "2" is removed. Any other
	    // index restores option "2"; index 2 then disables both code sets, and any further index
	    // enables both.
	    if (fileType.getSelectedIndex() == 1) {
	      fromCode.setEditable(false);
	      fromCode.setEnabled(false);
	      toCode.setEditable(true);
	      toCode.setEnabled(true);

	      fileModeCB.setEnabled(true);
	      FCB.removeCBItem(fileModeCB, "2");
	    } else {
	      fileModeCB.setEnabled(true);
	      if (FCB.withoutCBValue(fileModeCB, "2")) {
		FCB.addCBItem(fileModeCB, fileModeList, "2");
	      }

	      if (fileType.getSelectedIndex() == 2) {
		fromCode.setEditable(false);
		fromCode.setEnabled(false);
		toCode.setEditable(false);
		toCode.setEnabled(false);
	      } else {
		fromCode.setEditable(true);
		fromCode.setEnabled(true);
		toCode.setEditable(true);
		toCode.setEnabled(true);
	      }
	    }
	  }
	}
      }
		  );
    con.gridx = 0; con.gridy = 3;
    con.gridwidth = 1; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    con.weightx = 0.1d;  con.weighty = 1.0d;
    layout.setConstraints(lblFileType, con);
    layoutPanel.add(lblFileType);

    con.gridx = 1; con.gridy = 3;
    con.gridwidth = 1; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    con.weightx = 2.0d;  con.weighty = 2.0d;
    layout.setConstraints(fileType, con);
    layoutPanel.add(fileType);

    //変換元コードセット
    lblFromCode = new JLabel(frM.getValue("LBL_FROMCODE"));
    // The code-set fields are created with 12 as the first argument, where the file-name fields
    // use 256.
    fromCode = new LimitedTextField(12, PRMLTF_SIZE, LimitedTextField.NOT_CHECK);

    con.gridx = 0; con.gridy = 4;
    con.gridwidth = 1; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    con.weightx = 0.1d;  con.weighty = 1.0d;
    layout.setConstraints(lblFromCode, con);
    layoutPanel.add(lblFromCode);

    con.gridx = 1; con.gridy = 4;
    con.gridwidth = 1; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    con.weightx = 1.0d;  con.weighty = 1.0d;
    layout.setConstraints(fromCode, con);
    layoutPanel.add(fromCode);

    //変換先コードセット
    lblToCode = new JLabel(frM.getValue("LBL_TOCODE"));
    toCode = new LimitedTextField(12, PRMLTF_SIZE, LimitedTextField.NOT_CHECK);

    con.gridx = 2; con.gridy = 4;
    con.gridwidth = 1; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    con.weightx = 0.1d;  con.weighty = 1.0d;
    layout.setConstraints(lblToCode, con);
    layoutPanel.add(lblToCode);

    con.gridx = 3; con.gridy = 4;
    con.gridwidth = 1; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    con.weightx = 1.0d;  con.weighty = 1.0d;
    layout.setConstraints(toCode, con);
    layoutPanel.add(toCode);

    //送信したファイルを削除するしないの選択
    targetDelKbn = new JCheckBox(frM.getValue("LBL_TARGETDELKBN"));
    // Both checkboxes span four columns on rows of their own, and they keep the weights last set
    // for toCode.
    con.gridx = 0; con.gridy = 5;
    con.gridwidth = 4; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    layout.setConstraints(targetDelKbn, con);
    layoutPanel.add(targetDelKbn);

    //下位ディレクトリを削除するしないの選択
    rcsvDelKbn = new JCheckBox(frM.getValue("LBL_RCSVDELKBN"));
    con.gridx = 0; con.gridy = 6;
    con.gridwidth = 4; con.gridheight = 1;
    con.fill = GridBagConstraints.BOTH;
    layout.setConstraints(rcsvDelKbn, con);
    layoutPanel.add(rcsvDelKbn);

    JPanel batPanel = new JPanel(new BorderLayout());
    batPanel.add(new ObjectBorderPanel(FrRes.getValue("monitor.LocalStrings",
						      "LBL_FILESET"),
				       layoutPanel));
    batPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

    return batPanel;
  }

  /**
   * 本画面の背景となるフレームを取得します。<br>
   */
  public Container getParentFrame() {
    // The panel must sit inside a JFrame. Otherwise the walk reaches a null parent, and the next
    // getParent() call throws NullPointerException.
    Container parent = getParent();
    while(!(parent instanceof JFrame)) {
      parent = parent.getParent();
    }
    return parent;
  }

  /**
   * ファイル情報メッセージをセットします。<br>
   */
  private void setMessage(Object msg) {
    // Throws ClassCastException if the argument is not an FmJobMainteMsg.
    this.msg = (FmJobMainteMsg)msg;
  }

  /**
   * 情報を表示します。<br>
   */
  public void setInformation(Object obj) {
    FmJobMainteMsg msg = (FmJobMainteMsg)obj;
    // fileInfo is replaced by the message's own info object, so a later getInformation writes into
    // the object that came from this message.
    fileInfo = msg.getJobFileInfo();
    setMessage(obj);

    // onCheck and offCheck bracket the widget updates here in the same way as in getInformation.
    fileInfo.onCheck();
    FCB.setSelectedCBItem(fileOperateCB, fileInfo.getOperate());
    FCB.setSelectedCBItem(fileModeCB, fileInfo.getFlMode());
    orgFile.setText(FSystemUtil.convEmp(fileInfo.getOrgFile()));
    desDir.setText(FSystemUtil.convEmp(fileInfo.getDesDir()));
    desFile.setText(FSystemUtil.convEmp(fileInfo.getDesFile()));
    FCB.setSelectedCBItem(fileType, fileInfo.getFlType());
    fromCode.setText(FSystemUtil.convEmp(fileInfo.getFromCode()));
    toCode.setText(FSystemUtil.convEmp(fileInfo.getToCode()));
    targetDelKbn.setSelected(fileInfo.isTargetDelKbn());
    rcsvDelKbn.setSelected(fileInfo.isRcsvDelKbn());

    // The operation defaults are applied first and then narrowed by file type. With operation "1"
    // and type "2", only the target code set is usable. Type "3" disables both code sets under any
    // operation.
    setByOperateCB();
    if ("1".equals(FCB.getSelectedCBValue(fileOperateCB))
        && "2".equals(FCB.getSelectedCBValue(fileType))) {
      fromCode.setEditable(false);
      fromCode.setEnabled(false);
      toCode.setEditable(true);
      toCode.setEnabled(true);
    } else if ("3".equals(FCB.getSelectedCBValue(fileType))) {
      fromCode.setEditable(false);
      fromCode.setEnabled(false);
      toCode.setEditable(false);
      toCode.setEnabled(false);
    }

    fileInfo.offCheck();
  }

  /**
   * 情報をクリアします。<br>
   */
  public void clearInformation() throws OutOfRangeException {
    // Operation, mode and type are all reset to value "1", which leads setByOperateCB into its
    // branch for operation "1". fileInfo is left untouched, so createInfo and getInformation keep
    // using the object loaded last.
    FCB.setSelectedCBItem(fileOperateCB, "1");
    FCB.setSelectedCBItem(fileModeCB, "1");
    orgFile.setText("");
    desDir.setText("");
    desFile.setText("");
    FCB.setSelectedCBItem(fileType, "1");
    fromCode.setText("");
    toCode.setText("");
    targetDelKbn.setSelected(false);
    rcsvDelKbn.setSelected(false);

    setByOperateCB();
  }

  /**
   * エラーによりダイアログをリトライする場合、
   * エラーとなった項目にフォーカスを当てます。
   * @param area エラー項目領域
   */
  public void requestFocusArea(String area) {
    // area is compared with the localized column names from this bundle, not with raw keys. It
    // must not be null, and a name that matches nothing, such as one for a checkbox, moves no
    // focus.
    FrRes frBAT = FrRes.get("db.FdJFTJobFileTable");
    if (area.equals(frBAT.getValue("OPERATE"))) {
      fileOperateCB.requestFocus();
    } else if (area.equals(frBAT.getValue("FLMODE"))) {
      fileModeCB.requestFocus();
    } else if (area.equals(frBAT.getValue("ORGFILE"))) {
      orgFile.requestFocus();
    } else if (area.equals(frBAT.getValue("DESDIR"))) {
      desDir.requestFocus();
    } else if (area.equals(frBAT.getValue("DESFILE"))) {
      desFile.requestFocus();
    } else if (area.equals(frBAT.getValue("FLTYPE"))) {
      fileType.requestFocus();
    } else if (area.equals(frBAT.getValue("FROMCODE"))) {
      fromCode.requestFocus();
    } else if (area.equals(frBAT.getValue("TOCODE"))) {
      toCode.requestFocus();
    }
  }

  /**
   * 情報オブジェクトを生成して返します。<br>
   */
  public Object createInfo() {
    // The info object is created lazily, and the same instance is returned on later calls.
    if (fileInfo == null) {
      fileInfo = new FdiJobFileInfo();
    }
    return fileInfo;
  }

  /**
   * パラメータ情報を作成して返します。<br>
   */
  public Object getInformation(Object obj, String jobId)
                                       throws OutOfRangeException {
    // The operation is written first. Mode is written only for operations "1" and "2", and type
    // only for "1"; otherwise fileInfo keeps its earlier mode and type.
    FmJobMainteMsg msg = (FmJobMainteMsg)obj;

    fileInfo.onCheck();
    String foValue = FCB.getSelectedCBValue(fileOperateCB);
    fileInfo.setOperate(foValue);

    if ("1".equals(foValue) || "2".equals(foValue)) {
      fileInfo.setFlMode(FCB.getSelectedCBValue(fileModeCB));
    }

    if ("1".equals(foValue)) {
      fileInfo.setFlType(FCB.getSelectedCBValue(fileType));
    }

    // The checks below treat a null result from FSystemUtil.convNull as a missing value.
    String orgFileStr = FSystemUtil.convNull(orgFile.getText());
    String desDirStr = FSystemUtil.convNull(desDir.getText());
    String desFileStr = FSystemUtil.convNull(desFile.getText());

    // Operations "2" and "3" require a destination directory and clear the source file. Every
    // other operation requires a source file and at least one of directory or file name. For
    // example, operation "1" with source "a", empty directory and file "b" passes and stores
    // source "a".
    if ("2".equals(foValue)) {
      if (desDirStr == null) {
	// When an exception is thrown, the values already written stay in fileInfo and offCheck is not
	// reached.
	throw new OutOfRangeException(fileInfo, "DESDIR");
      } else {
        fileInfo.setOrgFile(null);
      }
    } else if ("3".equals(foValue)) {
      if (desDirStr == null) {
	throw new OutOfRangeException(fileInfo, "DESDIR");
      } else {
        fileInfo.setOrgFile(null);
      }
    } else {
      if (orgFileStr == null) {
	throw new OutOfRangeException(fileInfo, "ORGFILE");
      } else if ((desDirStr == null) && (desFileStr == null)) {
	throw new OutOfRangeException(fileInfo, "DESDIR");
      } else {
        fileInfo.setOrgFile(orgFileStr);
      }
    }

    fileInfo.setDesDir(desDirStr);
    fileInfo.setDesFile(desFileStr);

    String fmCd = fromCode.getText();
    String toCd = toCode.getText();
    // For operation "1" with type "1", both code sets may be empty, but if either one is filled
    // the other is required. For example, fromCode "x" with an empty toCode throws with "TOCODE".
    // The texts are raw getText values and are not passed through convNull.
    if ("1".equals(foValue)
        && "1".equals(FCB.getSelectedCBValue(fileType))
	&& ((fmCd != null && fmCd.length() > 0)
	    || (toCd != null && toCd.length() > 0))) {
      if (fmCd == null || fmCd.length() == 0) {
        throw new OutOfRangeException(fileInfo, "FROMCODE");
      }
      
      if (toCd == null || toCd.length() == 0) {
        throw new OutOfRangeException(fileInfo, "TOCODE");
      }
    }

    // The source code set is kept only for type "1", and the target code set for any type except
    // "3". Text in a disabled field is still saved when the type allows it, and every other
    // operation clears both code sets.
    if ("1".equals(foValue)) {
      if ("1".equals(FCB.getSelectedCBValue(fileType))) {
        fileInfo.setFromCode(fmCd);
      } else {
        fileInfo.setFromCode(null);
      }

      if ("3".equals(FCB.getSelectedCBValue(fileType))) {
        fileInfo.setToCode(null);
      } else {
        fileInfo.setToCode(toCd);
      }
    } else {
      fileInfo.setFromCode(null);
      fileInfo.setToCode(null);
    }

    // The delete flags are stored as "1" or "0" only for operation "3" and are cleared to null for
    // every other operation.
    if ("3".equals(foValue)) {
      if (targetDelKbn.isSelected()) {
        fileInfo.setTargetDelKbn("1");
      } else {
        fileInfo.setTargetDelKbn("0");
      }

      if (rcsvDelKbn.isSelected()) {
        fileInfo.setRcsvDelKbn("1");
      } else {
        fileInfo.setRcsvDelKbn("0");
      }
    } else {
      fileInfo.setTargetDelKbn(null);
      fileInfo.setRcsvDelKbn(null);
    }

    // The same message object passed in is updated and returned, now holding the updated fileInfo.
    msg.setJobFileInfo(fileInfo);
    fileInfo.offCheck();
    return msg;
  }
}
