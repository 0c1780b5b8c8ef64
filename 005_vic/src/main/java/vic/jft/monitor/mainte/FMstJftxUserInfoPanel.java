/*
 * Builds the edit form for one user record and moves data between the form and FdiJftxUserInfo
 * objects. The form has display-only labels for the two timestamps and the update counter, and
 * input fields for user ID, user name, terminal ID, password and password confirmation.
 * setInformation fills the fields from a record, clearInformation resets them for a new entry, and
 * getInformation checks the fields and copies them into a new record. The mode string from
 * setProcMode ("ADD", "UPDATE" or "DELETE") controls which fields are editable, where focus goes
 * and how much getInformation copies, so it must be set before those methods run. A
 * password-change check box controls whether the password fields are open and whether an UPDATE
 * carries the typed password.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiJftxUserInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedPasswordField;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.StringObject;

/**
 * 権限情報 出力情報パネルクラスです。
 */
public class FMstJftxUserInfoPanel extends FAbstractInfoPanel {

    /** ユーザ情報 */
    private FdiJftxUserInfo userInfo = null;

    /** 処理モード */
    private String procMode;

    /**
     * getInformation reads these three labels back, so the date strings and counter shown here are
     * what go into the returned record.
     */
    private JLabel newYmdhmLbl;     // [新規年月日時] ラベル
    private JLabel lstYmdhmLbl;     // [最終更新年月日時] ラベル
    private JLabel updCntLbl;       // [更新カウンター] ラベル

    private LimitedTextField userIdLTF;         // ユーザID 領域
    private LimitedTextField userNmLTF;         // ユーザ名 領域
    private LimitedPasswordField passwdLPF;     // パスワード 領域
    private LimitedPasswordField passwdCfmLPF;  // パスワード(確認) 領域
    private FSelectTextPanel termIdSTP;         // 端末ID 領域

    /**
     * In ADD mode this box is disabled. In the other modes its selected state opens or closes the
     * password fields and decides whether getInformation copies the password.
     */
    private JCheckBox checkbox;         // パスワード変更フラグ

    /** パスワードChangeYESの文字列キー */
    private final String STR_PWD_YES_CHANGE = "STR_PWD_YES_CHANGE";

    /** パスワードChangeNOの文字列キー */
    private final String STR_PWD_NO_CHANGE = "STR_PWD_NO_CHANGE";

    /**
     * コンストラクタ
     */
    public FMstJftxUserInfoPanel() {
        userInfo = null;
        addPanelComponent(); // ユーザー情報パネル追加
    }

    /**
     *
     * ユーザー情報パネル追加
     *
     */
    private void addPanelComponent() {

        setLayout(new BorderLayout(0, 10));

        FrRes fr = FrRes.get("monitor.LocalStrings");
        FrRes frUSER = FrRes.get("db.FdJFTXUserTable");

        JPanel panel1 = null;
        ObjectLabelPanel objLblPnl = null;

        newYmdhmLbl = new JLabel(" ");
        lstYmdhmLbl = new JLabel(" ");
        updCntLbl = new JLabel(" ");

        // User ID uses the ENGLISH_NUMBER check mode, with underscore and hyphen added as extra
        // allowed characters. User name uses NOT_CHECK.
        userIdLTF = new LimitedTextField(16, 16, LimitedTextField.ENGLISH_NUMBER);
        userIdLTF.addCheckElement("_-");
        userNmLTF = new LimitedTextField(32, 16, LimitedTextField.NOT_CHECK);

        // Each password field gets its own StringObject rule instance. Both rules allow
        // ENGLISH_NUMBER characters plus a space.
        StringObject strObjPwd = new StringObject("");
        strObjPwd.setCheckMode(StringObject.ENGLISH_NUMBER);
        strObjPwd.addCheckElement(" ");
        passwdLPF = new LimitedPasswordField(16, strObjPwd, 16);

        StringObject strObjPwdCfm = new StringObject("");
        strObjPwdCfm.setCheckMode(StringObject.ENGLISH_NUMBER);
        strObjPwdCfm.addCheckElement(" ");
        passwdCfmLPF = new LimitedPasswordField(16, strObjPwdCfm, 16);

        termIdSTP = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
        termIdSTP.addCheckElement("_-");
        termIdSTP.setControlPanel(new FSelectDialogControlPanel("TERM_LIST"));
        termIdSTP.setDialogTitle("TERM_LIST");

        //パスワード変更チェックボックス
       checkbox = new JCheckBox(fr.getValue(STR_PWD_YES_CHANGE));
       // Ticking or unticking the box opens or closes both password fields at once.
       checkbox.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               setPwdPanel(checkbox.isSelected());
           }
       });

        // With zero rows and four columns, the grid fills row by row in the order components are
        // added. Row one is a blank cell and then the three info labels. Row two is user ID, user
        // name, terminal ID and a blank cell. Row three is the check box, the password and the
        // confirmation.
        panel1 = new JPanel(new GridLayout(0, 4, 10, 5));
        panel1.add(new JPanel());
        panel1.add(new ObjectBorderPanel(frUSER.getValue("NEWYMDHM"), newYmdhmLbl));
        panel1.add(new ObjectBorderPanel(frUSER.getValue("LSTYMDHM"), lstYmdhmLbl));
        panel1.add(new ObjectBorderPanel(frUSER.getValue("UPDCNT"), updCntLbl));

        objLblPnl = new ObjectLabelPanel(frUSER.getValue("USERID"), userIdLTF, false);
        panel1.add(objLblPnl);
        objLblPnl = new ObjectLabelPanel(frUSER.getValue("USERNM"), userNmLTF, false);
        panel1.add(objLblPnl);
        objLblPnl = new ObjectLabelPanel(frUSER.getValue("TERMID"), termIdSTP, false);
        panel1.add(objLblPnl);

        panel1.add(new JPanel());
        panel1.add(checkbox);
        objLblPnl = new ObjectLabelPanel(frUSER.getValue("PASSWD"), passwdLPF, false);
        panel1.add(objLblPnl);
        objLblPnl = new ObjectLabelPanel(fr.getValue("LBL_PWDCFM"), passwdCfmLPF, false);
        panel1.add(objLblPnl);

        add(panel1, BorderLayout.NORTH);
    }

    /**
     * 権限情報の設定を行います。
     * @param data 権限情報の設定を行います。
     */
    public void setInformation(Object data) {

        // A null argument leaves every field unchanged.
        if (data == null) {
            return;
        }
        FdiJftxUserInfo fdiUserInfo = (FdiJftxUserInfo)data;
        // onCheck and offCheck bracket the reads from the record, in the same way getInformation
        // brackets its writes.
        fdiUserInfo.onCheck();

        newYmdhmLbl.setText(FSystemUtil.changeFormatDate(fdiUserInfo.getNewYmdhm()));
        lstYmdhmLbl.setText(FSystemUtil.changeFormatDate(fdiUserInfo.getLstYmdhm()));
        updCntLbl.setText(FSystemUtil.convEmp(fdiUserInfo.getUpdCntByString()));

        userIdLTF.setText(FSystemUtil.convEmp(fdiUserInfo.getUserId()));
        userNmLTF.setText(FSystemUtil.convEmp(fdiUserInfo.getUserNm()));

        termIdSTP.setText(FSystemUtil.convEmp(fdiUserInfo.getTermId()));

        // Both password fields are blanked, so a loaded record never shows a stored password.
        passwdLPF.setText("");
        passwdCfmLPF.setText("");

        // The record is stored only after all fields have been filled from it.
        userInfo = fdiUserInfo;
        fdiUserInfo.offCheck();

    }

    /**
     * 権限情報を取得します。
     * @return Object 権限情報
     * @throws OutOfRangeException 入力欄の範囲外例外
     */
    public Object getInformation () throws OutOfRangeException {

       // A new record is built from the screen, not an update of the stored userInfo.
       FdiJftxUserInfo fdiUserInfo = new FdiJftxUserInfo();

       try {
           fdiUserInfo.onCheck();
           fdiUserInfo.setUserId(FSystemUtil.convNull(userIdLTF.getText()));
           // The update counter is taken from the label text set by setInformation or
           // clearInformation.
           fdiUserInfo.setUpdCnt(FSystemUtil.convNull(updCntLbl.getText()));
           fdiUserInfo.setTermId(FSystemUtil.convNull(termIdSTP.getText()));

           // DELETE returns only user ID, counter and terminal ID. It skips the dates, the name,
           // the password handling and getCheckFinishedInfo.
           if(procMode.equals("DELETE")) {
               return fdiUserInfo;
           }
           // The dates are parsed back from the formatted label text with changeDate.
           fdiUserInfo.setNewYmdhm(FSystemUtil.changeDate(this.newYmdhmLbl.getText()));
           fdiUserInfo.setLstYmdhm(FSystemUtil.changeDate(this.lstYmdhmLbl.getText()));
           fdiUserInfo.setUserNm(FSystemUtil.convNull(userNmLTF.getText()));

           // The null checks below treat convEmp's result as possibly null.
           String pwd    = FSystemUtil.convEmp(new String(passwdLPF.getPassword()));
           String pwdCfm = FSystemUtil.convEmp(new String(passwdCfmLPF.getPassword()));
           // pwd 　入力チェック(1)


           if ((checkbox.isEnabled()) && !(checkbox.isSelected())) {
               // カレントから変更させない
           } else {
               // Confirmation is checked unless the box is enabled and unticked, and in ADD mode
               // the box is disabled, so the check always runs there. For example, password "abc"
               // with confirmation "abd" throws OutOfRangeException named after LBL_PWDCFM, the
               // same name requestFocusArea maps to the confirmation field.
               if (pwd != null) {
                   if (pwdCfm == null || !pwd.equals(pwdCfm)) {
                       throw new OutOfRangeException(FrRes.getValue("monitor.LocalStrings", "LBL_PWDCFM"));
                   }
               }
           }

           // In ADD mode a non-empty password is always stored. In UPDATE mode it is stored only
           // when the box is ticked. Any other mode never sets a password.
           if(procMode.equals("ADD")) {
               if(pwd != null && pwd.length() != 0)
                   fdiUserInfo.setPassword(FSystemUtil.convNull(pwd));
           } else if(procMode.equals("UPDATE")) {
               if ((!checkbox.isSelected())) {
                   // カレントから変更させない
               } else {
                   if(pwd != null && pwd.length() != 0)
                       fdiUserInfo.setPassword(FSystemUtil.convNull(pwd));
               }
           }

           // The reference is replaced by getCheckFinishedInfo's result, and that result is what
           // gets returned.
           fdiUserInfo = fdiUserInfo.getCheckFinishedInfo();

       } catch (OutOfRangeException e) {
           // Check mode is switched off before rethrowing, so a failed read does not leave the
           // record in check mode.
           fdiUserInfo.offCheck();
           throw e;
       }

       fdiUserInfo.offCheck();

       return fdiUserInfo;
    }

    /**
     * 情報をクリアします。
     */
    public void clearInformation() {

        // The stored record is replaced with an empty one, so it no longer matches the last record
        // loaded.
        userInfo = new FdiJftxUserInfo();

        // Both date labels get the same string from one DateTimeObject in yyyy/MM/dd HH:mm form,
        // and the counter starts at "1".
        DateTimeObject dto = new DateTimeObject("yyyy/MM/dd HH:mm");

        newYmdhmLbl.setText(dto.getDateString());
        lstYmdhmLbl.setText(dto.getDateString());
        updCntLbl.setText("1");

        userIdLTF.setText("");
        userNmLTF.setText("");
        termIdSTP.setText("");

        checkbox.setSelected(false);
        passwdLPF.setText("");
        passwdCfmLPF.setText("");

        // The password fields open while the box stays unticked. A later setComponentEnabled call
        // decides their final state by mode.
        setPwdPanel(true); // クリア時は入力可
    }

    /**
     * コンポーネントの有効無効設定を行います。
     * @param bool Ture : 有効  False : 無効
     */
    public void setComponentEnabled(boolean bool) {
        // User ID becomes editable only when enabling in ADD mode, so an existing record's key
        // cannot be edited.
        if (bool) {
            if(procMode.equals("ADD"))
                userIdLTF.setEnabled(bool);
            else
                userIdLTF.setEnabled(false);
        } else {
            userIdLTF.setEnabled(bool);
        }

        // This runs whatever bool is. ADD disables the box and opens the password fields. Other
        // modes untick the box, which closes the password fields until the user ticks it.
        if(procMode.equals("ADD")) {
            checkbox.setSelected(false);
            checkbox.setEnabled(false);
            setPwdPanel(true);
        } else {
            checkbox.setSelected(false);
            checkbox.setEnabled(true);
            setPwdPanel(checkbox.isSelected());
        }
    }

    /**
     * 入力欄に移動します。
     */
    public void requestFocusArea() {
        FrRes frUSER = FrRes.get("db.FdJFTXUserTable");
        FrRes fr = FrRes.get("monitor.LocalStrings");
        // A new entry starts at user ID. An existing record starts at the password.
        if(procMode.equals("ADD")) {
            requestFocusArea(frUSER.getValue("USERID"));
        } else {
            requestFocusArea(frUSER.getValue("PASSWD"));
        }
    }

    /**
     * 領域を指定し、フォーカスの移動を行います。
     * @param areaName 領域名
     */
    public void requestFocusArea(String areaName) {
        FrRes fr = FrRes.get("monitor.LocalStrings");
        FrRes frUSER = FrRes.get("db.FdJFTXUserTable");
        // Areas are matched by resource label text, and an unknown name leaves focus where it is.
        // The confirmation field uses the monitor.LocalStrings LBL_PWDCFM text, not a user-table
        // key.
        if (areaName.equals(frUSER.getValue("USERID"))) {
            userIdLTF.requestFocus();
        } else if (areaName.equals(frUSER.getValue("USERNM"))) {
            userNmLTF.requestFocus();
        } else if (areaName.equals(frUSER.getValue("PASSWD"))) {
            passwdLPF.requestFocus();
        } else if (areaName.equals(fr.getValue("LBL_PWDCFM"))) {
            passwdCfmLPF.requestFocus();
        } else if (areaName.equals(frUSER.getValue("TERMID"))) {
            termIdSTP.requestFocus();
        }
    }

    /**
     * 処理モードを設定します。
     * @param procMode 処理モード
     */
    public void setProcMode(String procMode) {
        this.procMode = procMode;
    }

    /**
     * パスワードの変更有りを返します。
     * @return boolean 変更の有無
     */
    public boolean isChgPasswd() {
        return checkbox.isSelected();
    }

// ======   #####  PROTECTED / PRIVATE AREA  ##### ======

    /**
     *<pre>
     * Removes all the specified characters in the String
     * Example:
     * removeSpace(" c    ") =>"c"
     *</pre>
     *
     * @return String
     * @param str java.lang.String
     */
    private String removeSpace(String str){
        // An empty string is returned as it is. Otherwise StringObject.removeCheckElement drops
        // every space, so " c    " becomes "c".
        if(str.equals("")) return str;
        return StringObject.removeCheckElement(" ",str);
    }

    /**
     * パスワード領域を設定します。
     * @param bool 有効設定。 Ture : 有効  False : 無効
     */
    private void setPwdPanel(boolean bool){

       // Enabled and editable are always set together, so the fields never end up enabled but
       // read-only.
       passwdLPF.setEnabled(bool);
       passwdLPF.setEditable(bool);
       passwdCfmLPF.setEnabled(bool);
       passwdCfmLPF.setEditable(bool);

    }

}
