/*
 * Builds a panel with two fields, job class name and class parameter, inside a bordered box, and
 * moves their text into and out of the FdiJobClassInfo carried by an FmJobMainteMsg. The
 * constructor only stores eventKbn, and the fields are created in make, so make must run before
 * the fields are read or set. setInformation takes the class info out of a message and shows it,
 * and getInformation writes the field text back into that same info object and attaches it to the
 * message passed in. createInfo supplies a new info object when none is held yet.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiJobClassInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmJobMainteMsg;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;

/**
 *
 * <P> Title: J Flow Template - Monitor </P>
 * <P> Description: ジョブクラスメンテナンスを行うパネル</P>
 */

public class FMstJobClassPanel extends FAbstractJobPanel {

  private String eventKbn;

  private LimitedTextField className;         //ジョブクラス名
  private LimitedTextField parameter;         //クラスパラメータ

  private JLabel lblClassName;                //ラベル：ジョブクラス名
  private JLabel lblParameter;                //ラベル：クラスパラメータ

  private final int FILE_SIZE = 40;

  /**
   * Last message passed to setInformation.
   */
  private FmJobMainteMsg msg;

  //ジョブクラス情報
  private FdiJobClassInfo classInfo = null;

  /**
   * コンストラクタ
   * @param eventKbn 前画面のイベント
   */
  public FMstJobClassPanel(String eventKbn) {
    this.eventKbn = eventKbn;
  }

  /**
   * 画面の作成を行う
   */
  public void make() {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();

    con.anchor = GridBagConstraints.NORTHWEST;
    con.fill = GridBagConstraints.HORIZONTAL;

    this.setLayout(layout);

    JPanel classPanel = makeClassSetPanel();
    con.gridy = 0;
    con.gridx = 0;
    con.weightx = 1.0;
    layout.setConstraints(classPanel, con);
    this.add(classPanel);
  }

  /**
   * Labels sit in a two-row grid at column 0, spanning five grid rows with extra vertical padding,
   * and the two fields take rows 0 and 1 of column 1.
   */
  private JPanel makeClassSetPanel() {
    FrRes frM = FrRes.get("monitor.LocalStrings");
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    con.anchor = GridBagConstraints.NORTHWEST;
    con.insets = new Insets(3, 3, 3, 3);

    JPanel layoutPanel = new JPanel(layout);

    lblClassName = new JLabel(frM.getValue("LBL_CLASSNAME") + "  ");
    // Both fields take 256 as their first argument and FILE_SIZE as their width, with no character
    // check.
    className = new LimitedTextField(256, FILE_SIZE, LimitedTextField.NOT_CHECK);

    lblParameter = new JLabel(frM.getValue("LBL_CLASSPARAM"));
    parameter    = new LimitedTextField(256, FILE_SIZE, LimitedTextField.NOT_CHECK);

    JPanel panel = new JPanel(new GridLayout(2, 0, 10, 10));
    panel.add(lblClassName);
    panel.add(lblParameter);

    con.weightx = 1.0;
    con.gridx = 0;
    con.gridy = 0;
    con.ipady = 9;
    con.gridheight = 5;
    layout.setConstraints(panel, con);
    layoutPanel.add(panel);

    con.ipady = 1;
    con.gridx = 1;
    con.gridy = 0;
    con.gridheight = 1;
    layout.setConstraints(className, con);
    layoutPanel.add(className);

    con.gridx = 1;
    con.gridy = 1;
    con.gridheight = 1;
    layout.setConstraints(parameter, con);
    layoutPanel.add(parameter);

    JPanel classPanel = new JPanel(new BorderLayout());
    classPanel.add(layoutPanel, BorderLayout.WEST);

    JPanel batPanel = new JPanel(new BorderLayout());
    batPanel.add(new ObjectBorderPanel(FrRes.getValue("monitor.LocalStrings", "LBL_CLASSJOBSET"), classPanel));
    batPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));

    return batPanel;
  }

  /**
   * The message must be an FmJobMainteMsg. The raw field text is stored as typed, with no convNull
   * step, and the same classInfo object is attached to it.
   */
  public Object getInformation(Object obj, String key) throws OutOfRangeException {

    classInfo.onCheck();

    FmJobMainteMsg msg = (FmJobMainteMsg)obj;

    //クラス名
    classInfo.setClassNm(className.getText());
    //クラスパラメータ
    classInfo.setParam(parameter.getText());

    msg.setJobClassInfo(classInfo);
    classInfo.offCheck();
    return msg;
  }

  /**
   * Only the text is cleared; classInfo and msg are kept.
   */
  public void clearInformation() throws OutOfRangeException {
    //クラス名
    className.setText("");
    //クラスパラメータ
    parameter.setText("");
  }

  /**
   * The area is compared with the FLNM and PARAM strings of the job class table bundle; anything
   * else is ignored.
   */
  public void requestFocusArea(String area) {
    FrRes frCLASS = FrRes.get("db.FdJFTJobClassTable");
    if (area.equals(frCLASS.getValue("FLNM"))) {  //ジョブクラス名
      className.requestFocus();
    }
    else if (area.equals(frCLASS.getValue("PARAM"))) {  //クラスパラメータ
      parameter.requestFocus();
    }
  }

  /**
   * 情報を作成する
   */
  public Object createInfo(){
    // Creates the info object only once and returns the same instance on later calls.
    if(classInfo == null){
      classInfo = new FdiJobClassInfo();
    }

    return classInfo;
  }

  private void setMessage(Object msg) {
    this.msg = (FmJobMainteMsg)msg;
  }


  public void setInformation(Object obj) {
    FmJobMainteMsg msg = (FmJobMainteMsg)obj;

    //ジョブクラス情報
    classInfo = msg.getJobClassInfo();

    setMessage(obj);

    classInfo.onCheck();
    //クラス名
    className.setText(FSystemUtil.convNull(classInfo.getClassNm()));
    //クラスパラメータ
    parameter.setText(FSystemUtil.convEmp(classInfo.getParam()));

    classInfo.offCheck();
  }

}
