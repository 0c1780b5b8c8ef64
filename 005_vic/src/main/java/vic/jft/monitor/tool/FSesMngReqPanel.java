/*
 * Builds the search-condition form for terminal session management and turns the user's choice
 * into an FMonitorSesMngRequestInfo. The form offers four mutually exclusive modes: all, terminal
 * ID, post office name and file management key. Each mode's radio button switches its own labels
 * and fields on or off, and a spinner sets the maximum row count. The constructor calls make() and
 * then clearInformation(). getInformation throws OutOfRangeException with an area name for missing
 * input, and requestFocusArea takes that same name to put focus on the field at fault.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.info.FMonitorSesMngRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.GridBagPanel;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.SpinTextField;


/**
 * 端末セッション管理画面情報取得画面クラス
 * <p>
 */
public class FSesMngReqPanel extends FAbstractInfoPanel  {
////////////////////コンポーネント定義

/**  デフォルト表示件数   */
private static final int DEFAULT_DSPCNT = 100;
/** SpinTextField */
private SpinTextField spnDspCnt;

/** 0.全部 */
private JRadioButton allselectRb;
/** 1.端末ＩＤで選択する */
private JRadioButton termIdRb;

/** 2.発着郵便局名で選択する */
private JRadioButton comAoNmRb;

/** 3.ファイル管理キーで選択する */
private JRadioButton fileMngRb;;

/** 端末ＩＤ TextField */
private LimitedTextField termIdTf;
/** 2.発着郵便局名 */
private LimitedTextField comAoNmTf;

/** 3.1.端末ＩＤ */
private LimitedTextField fTermIdTf;

/** 3.2.運用ＩＤ */
private LimitedTextField unyoIdTf;

/** 3.3.登録年月日 */
private LimitedTextField regYmdTf;

/** 3.4.ロードＮｏ */
private LimitedTextField loadNoTf;

/** JLabel at termIdTf  */
private JLabel termLb;
/** JLabel at comAoNmTf  */
private JLabel comAoLb;
/**
 * Labels for the four file-management-key fields; make() creates them disabled and the fileMngRb
 * listener switches them with the radio button.
 */
private JLabel fTermLb;
private JLabel unyoLb;
private JLabel loadLb;
private JLabel regYmdLb;

/** 組み合わせで選択する範囲のおのおのの入力割り当て*/
private final static int FILEKEY_LIMIT_PER[] = new int[]
{3, 4, 4, 3};

/** 組み合わせで選択する範囲のおのおのの入力割り当て*/
private final static int SELECT_LIMIT_PER[] = new int[]
{3, 4, 4, 3};


////////////////////コンストラクタ
/**
 *  constructor
 */
public FSesMngReqPanel() {
  super();
  // make() must run before clearInformation(), because clearInformation dereferences the text
  // fields and spinner that make() creates; reversing the two calls would throw
  // NullPointerException.
  make();
  clearInformation();
}

/**
 * 情報を設定する（何もしない）。
 */
public void setInformation(Object info) {

}

/**
 * 入力された検索条件を検索条件情報オブジェクトにして戻す。
 */
public Object getInformation()
   throws OutOfRangeException
   {
     // The request starts in "ALL" mode. The ButtonGroup allows only one radio button to be
     // selected, so at most one branch below overrides the mode; if allselectRb is selected, only
     // the limit is added.
     FMonitorSesMngRequestInfo monitorRequestInfo = new FMonitorSesMngRequestInfo();
     monitorRequestInfo.setSelectKbn("ALL"); //検索の区分

     FrRes frSES = FrRes.get("db.FdJFTSesMngTable");

     // onCheck is called before the setters, and offCheck runs on both the normal return and the
     // rethrow path, so the two calls always stay paired.
     try {
       monitorRequestInfo.onCheck();

       //1.端末ＩＤで選択する
       if(termIdRb.isSelected()) {
         monitorRequestInfo.setSelectKbn("TERMID"); //検索の区分
         // An empty field throws with the localized TERMID label as the area name;
         // requestFocusArea matches that same label and focuses termIdTf.
         if(termIdTf.getText().equals("")) {
           throw new OutOfRangeException(frSES.getValue("TERMID"));
         }
         monitorRequestInfo.setTermId(FSystemUtil.convNull(termIdTf.getText()));
       }

       //2.発着郵便局名で選択する
       if(comAoNmRb.isSelected()) {
         monitorRequestInfo.setSelectKbn("COMAONM"); //検索の区分

         // The area name here is the COMAONM label, which requestFocusArea maps back to comAoNmTf.
         if(comAoNmTf.getText().equals("")){
           throw new OutOfRangeException(frSES.getValue("COMAONM"));
         }
         monitorRequestInfo.setComAoNm(FSystemUtil.convNull(comAoNmTf.getText()));
       }

       // Read in every mode but used only by the file-management-key check below.
       String dValue = regYmdTf.getText();


       //3.ファイル管理キー
       if(fileMngRb.isSelected()){
         monitorRequestInfo.setSelectKbn("JFTFLMNG"); //検索の区分
         // All four key parts must be non-empty, and the registration date must be exactly 8
         // characters; for example "1234567" (7 characters) fails. Every failure reports the
         // single area LBL_FILEMNGKEY, and requestFocusArea then works out which field to focus.
         if(dValue.length() != 8 || unyoIdTf.getText().equals("") || regYmdTf.getText().equals("")
            || fTermIdTf.getText().equals("") || loadNoTf.getText().equals("")){
           throw new OutOfRangeException(FrRes.getValue("monitor.LocalStrings", "LBL_FILEMNGKEY"));
         }
         // Key mode writes the separate fTermIdTf value through the same setTermId used by
         // terminal-ID mode.
         monitorRequestInfo.setTermId(FSystemUtil.convNull(fTermIdTf.getText()));
         monitorRequestInfo.setUnyoId(FSystemUtil.convNull(unyoIdTf.getText()));
         monitorRequestInfo.setRegYmd(FSystemUtil.convNull(regYmdTf.getText()));
         monitorRequestInfo.setLoadNo(FSystemUtil.convNull(loadNoTf.getText()));
       }

       //最大表示件数
       monitorRequestInfo.setLimit(FSystemUtil.convNull(spnDspCnt.getTextStringValue()));
       // By this point the limit has been taken from the spinner, whatever mode is selected.
       monitorRequestInfo.offCheck();
       return monitorRequestInfo;
     }
     catch(OutOfRangeException e) {
       // Rethrows the original exception so the caller still gets the area name to pass to
       // requestFocusArea.
       monitorRequestInfo.offCheck();
       throw e;
     }
 }     //end getInformation()

/**
 * ラジオボタン選択領域にフォーカスを移動
 * @param area　キーワード
 */
void requestFocusArea(String area) {
  // Area names are matched against the same resource strings getInformation throws; a name that
  // matches none of them moves focus nowhere.
  FrRes frSES = FrRes.get("db.FdJFTSesMngTable");

  if(area.equals(frSES.getValue("TERMID"))) {
    termIdTf.requestFocus();
  }         //end if(area.equals(frSES.getValue("TERMID")))
  else if(area.equals(frSES.getValue("COMAONM"))) {
    comAoNmTf.requestFocus();
  }
  else if(area.equals(FrRes.getValue("monitor.LocalStrings", "LBL_FILEMNGKEY"))) {
    // For the combined key area, focus goes to the first field that fails, in this order: terminal
    // ID, operation ID, date, load number. An empty date has length 0, so the length test catches
    // it too.
    if(fTermIdTf.getText().equals("")) {
      fTermIdTf.requestFocus();
    }
    else if(unyoIdTf.getText().equals("")) {
      unyoIdTf.requestFocus();
    }
    else if(regYmdTf.getText().length() != 8) {
      regYmdTf.requestFocus();
    }
    else {
      loadNoTf.requestFocus();
    }
  }
  else if(area.equals(frSES.getValue("UNYOID"))) {
    unyoIdTf.requestFocus();
  }
  else if(area.equals(frSES.getValue("REGYMD"))) {
    regYmdTf.requestFocus();
  }
  else if(area.equals(frSES.getValue("LOADNO"))) {
    loadNoTf.requestFocus();
  }
  else if(area.equals(FrRes.getValue("monitor.LocalStrings", "LBL_MAXDCNT"))) {
  // The maximum-count label name sends focus to the row-count spinner.
  spnDspCnt.requestFocus();
  }

}
/**
* 情報を初期化する
*/
public void clearInformation() {
  /// 1.端末ＩＤ
  termIdTf.setText(null);

  /// 2.発着郵便局名
  comAoNmTf.setText(null);
  //3.ファイル管理キーで選択する
  /// 3.1.端末ＩＤ
  fTermIdTf.setText(null);

  /// 3.2.運用ＩＤ
  unyoIdTf.setText(null);

  /// 3.3.登録年月日
  regYmdTf.setText(null);

  /// 3.4.ロードＮｏ
  loadNoTf.setText(null);

  // Only the texts and the spinner are reset, the spinner to 100; the radio selection and the
  // enabled states stay as they are.
  spnDspCnt.setTextValue(DEFAULT_DSPCNT);
}


/**
 * セッション管理検索条件画面を作成.
 */
private void make() {
  //  設定
  setLayout(new BorderLayout());
  // p stacks each mode's radio row and field row vertically, with the row-count line at the
  // bottom.
  JPanel p = new JPanel();
  p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
  JPanel  limitPanel = new GridBagPanel();


  FrRes  frSES = FrRes.get("db.FdJFTSesMngTable");

  termLb = new JLabel(frSES.getValue("TERMID"));
  comAoLb = new JLabel(frSES.getValue("COMAONM"));
  // fTermLb shows the same TERMID text as termLb, so the TERMID area name always focuses termIdTf,
  // never fTermIdTf.
  fTermLb = new JLabel(frSES.getValue("TERMID"));
  unyoLb = new JLabel(frSES.getValue("UNYOID"));
  loadLb = new JLabel(frSES.getValue("LOADNO"));
  regYmdLb = new JLabel(frSES.getValue("REGYMD"));

  // The labels start disabled to match the initial "all" selection, where no field applies.
  termLb.setEnabled(false);
  comAoLb.setEnabled(false);
  fTermLb.setEnabled(false);
  unyoLb.setEnabled(false);
  regYmdLb.setEnabled(false);
  loadLb.setEnabled(false);

  // Each mode's field row is split into four single-cell column panels. GridBagPanel lays them out
  // with the SELECT_LIMIT_PER weights {3, 4, 4, 3}: a blank, the label, the field and a blank.
  JPanel term1 = new JPanel(new GridLayout(1, 1));
  JPanel term2 = new JPanel(new GridLayout(1, 1));
  JPanel term3 = new JPanel(new GridLayout(1, 1));
  JPanel term4 = new JPanel(new GridLayout(1, 1));

  JPanel comAo1 = new JPanel(new GridLayout(1, 1));
  JPanel comAo2 = new JPanel(new GridLayout(1, 1));
  JPanel comAo3 = new JPanel(new GridLayout(1, 1));
  JPanel comAo4 = new JPanel(new GridLayout(1, 1));

  // The key row's columns have four grid rows; each key item below adds one panel to every column,
  // so labels and fields line up row by row.
  JPanel fileKey1 = new JPanel(new GridLayout(4, 1));
  JPanel fileKey2 = new JPanel(new GridLayout(4, 1));
  JPanel fileKey3 = new JPanel(new GridLayout(4, 1));
  JPanel fileKey4 = new JPanel(new GridLayout(4, 1));


  //ラジオボタンの配置
  JPanel pn1 = new JPanel(new BorderLayout());
  JPanel pn2 = new JPanel(new BorderLayout());
  JPanel pn3 = new JPanel(new GridLayout(1, 1));
  JPanel pn4 = new JPanel(new BorderLayout());
  JPanel pn5 = new JPanel(new GridLayout(1, 1));
  JPanel pn6 = new JPanel(new BorderLayout());
  JPanel pn7 = new JPanel(new GridLayout(1, 1));

  FrRes fr = FrRes.get("monitor.LocalStrings");
  // "All" is selected at start-up, which matches every field and label being created disabled.
  allselectRb = new JRadioButton(fr.getValue("RBTN_ALL"), true);
  termIdRb  = new JRadioButton(fr.getValue("RBTN_TERMID"));
  comAoNmRb = new JRadioButton(fr.getValue("RBTN_COMAONM"));
  fileMngRb = new JRadioButton(fr.getValue("RBTN_FILEMNG"));

  // The group keeps one button selected at a time; selecting a new one also fires the old button's
  // ChangeListener, which disables the previous mode's fields.
  ButtonGroup bg = new ButtonGroup();
  bg.add(allselectRb);
  bg.add(termIdRb);
  bg.add(comAoNmRb);
  bg.add(fileMngRb);

  termIdTf = new LimitedTextField(12, 12, LimitedTextField.ENGLISH_NUMBER);
  termIdTf.addCheckElement("_-");
  comAoNmTf = new LimitedTextField(50, 11, LimitedTextField.ENGLISH_NUMBER);
  fTermIdTf = new LimitedTextField(12, 12, LimitedTextField.ENGLISH_NUMBER);
  fTermIdTf.addCheckElement("_-");
  unyoIdTf = new LimitedTextField(12, 12, LimitedTextField.ENGLISH_NUMBER);
  regYmdTf = new LimitedTextField(8, 8, LimitedTextField.NUMBER);
  loadNoTf = new LimitedTextField(8, 8, LimitedTextField.NUMBER);
  spnDspCnt = new SpinTextField(DEFAULT_DSPCNT, 10000, 1);

  pn1.add(allselectRb, BorderLayout.WEST);

  pn2.add(termIdRb, BorderLayout.WEST);   //ラジオボタン
  // An empty panel takes the fixed-width first column in place of content.
  term1.add(new JPanel()); //ブランクで固定幅をとる
  term2.add(termLb); //ラべル
  term3.add(termIdTf);    //入力フィールド
  term4.add(new JPanel());

  //1列目の項目を固定幅とボーダーの設定
  pn3.setBorder(new TitledBorder(""));
  // The titled border on pn3 frames the terminal-ID fields under their radio row; pn5 and pn7 do
  // the same for the other modes.
  GridBagPanel layoutPanel1 = new GridBagPanel();
  layoutPanel1.setComponents(SELECT_LIMIT_PER, true,
                            new Object[]{term1, term2, term3, term4} );

  pn3.add(layoutPanel1);

  pn4.add(comAoNmRb, BorderLayout.WEST);
  comAo1.add(new JPanel()); //ブランクで固定幅をとる
  comAo2.add(comAoLb); //ラべル
  comAo3.add(comAoNmTf);    //入力フィールド
  comAo4.add(new JPanel());



  pn5.setBorder(new TitledBorder(""));
  GridBagPanel layoutPanel2 = new GridBagPanel();
  layoutPanel2.setComponents(SELECT_LIMIT_PER, true,
                            new Object[]{comAo1, comAo2, comAo3, comAo4} );

  pn5.add(layoutPanel2);


  pn6.add(fileMngRb, BorderLayout.WEST);

  fileKey1.add(new JPanel());
  fileKey2.add(fTermLb);
  fileKey3.add(fTermIdTf);
  fileKey4.add(new JPanel());

  fileKey1.add(new JPanel());
  fileKey2.add(unyoLb);
  fileKey3.add(unyoIdTf);
  fileKey4.add(new JPanel());

  fileKey1.add(new JPanel());
  fileKey2.add(regYmdLb);
  fileKey3.add(regYmdTf);
  fileKey4.add(new JPanel());

  fileKey1.add(new JPanel());
  fileKey2.add(loadLb);
  fileKey3.add(loadNoTf);
  fileKey4.add(new JPanel());

  pn7.setBorder(new TitledBorder(""));
  GridBagPanel layoutPanel3 = new GridBagPanel();
  layoutPanel3.setComponents(SELECT_LIMIT_PER, true,
                            new Object[]{fileKey1, fileKey2, fileKey3, fileKey4} );
  pn7.add(layoutPanel3);


  // The row-count line: caption, spacer, spinner, unit label.
  limitPanel.add(new JLabel(fr.getValue("LBL_MAXDCNT")));
  limitPanel.add(new JPanel());
  limitPanel.add(spnDspCnt);
  limitPanel.add(new JLabel(fr.getValue("LBL_RECCNT")));


  //ここでは全てのパネルを付け足していく
  p.add(pn1);
  p.add(pn2);
  p.add(pn3);
  p.add(pn4);
  p.add(pn5);

  p.add(pn6);
  p.add(pn7);

  // An empty panel adds a gap before the row-count line.
  p.add(new JPanel());


  p.add(limitPanel);

  add(new ObjectBorderPanel("" , p));

  //ここでフィールドの有効、無効を決めている
  termIdTf.setEnabled(false);
  comAoNmTf.setEnabled(false);
  fTermIdTf.setEnabled(false);
  unyoIdTf.setEnabled(false);
  regYmdTf.setEnabled(false);
  loadNoTf.setEnabled(false);

  //ラジオボタンがクリックされた時、使えるレイアウト設定
  allselectRb.addChangeListener(new ChangeListener() {
    public void stateChanged(ChangeEvent e) {
    }
  });

  // Each listener copies isSelected() into its fields and labels, so one handler covers both
  // turning on when selected and turning off when another mode is chosen.
  termIdRb.addChangeListener(new ChangeListener() {
    public void stateChanged(ChangeEvent e) {
      termIdTf.setEnabled(termIdRb.isSelected());
      termLb.setEnabled(termIdRb.isSelected());
    }
  });
  comAoNmRb.addChangeListener(new ChangeListener() {
    public void stateChanged(ChangeEvent e) {
      comAoNmTf.setEnabled(comAoNmRb.isSelected());
      comAoLb.setEnabled(comAoNmRb.isSelected());
    }
  });
  // The file-key listener switches all four key labels and fields together.
  fileMngRb.addChangeListener(new ChangeListener() {
    public void stateChanged(ChangeEvent e) {
      fTermLb.setEnabled(fileMngRb.isSelected());
      unyoLb.setEnabled(fileMngRb.isSelected());
      loadLb.setEnabled(fileMngRb.isSelected());
      regYmdLb.setEnabled(fileMngRb.isSelected());
      fTermIdTf.setEnabled(fileMngRb.isSelected());
      unyoIdTf.setEnabled(fileMngRb.isSelected());
      regYmdTf.setEnabled(fileMngRb.isSelected());
      loadNoTf.setEnabled(fileMngRb.isSelected());
    }
  });



}   //end make()
}   // end  class FSesMngReqPanel
