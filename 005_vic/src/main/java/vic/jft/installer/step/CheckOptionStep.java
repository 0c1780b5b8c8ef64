/*
 * Lets the installer pick which product options are enabled, as a bit set where value 1<<i marks
 * entry i of FPurchaseBit.optString, and builds that value into a recompiled FPurchaseBit class.
 * initialize loads the valid and masked option lists. setInformation picks a starting value from
 * saved settings, the domain, the library directory and other domains sharing it. The choice is
 * shown as check boxes (getPanel, addContainer) or a numbered console list (getString). action or
 * getInformation turns the picks back into bits, and exec saves them and, if they changed, runs
 * prepare, updateSource, compile and commitOption in that order.
 */
package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import vic.jft.installer.InstallProperties;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.resource.LocaleManager;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.OptPane;
import vic.jplan.util.LogFileOut;

/**
 * installer モジュールの利用製品を設定するステップを表すクラスです。
 */

public class CheckOptionStep extends InstallStep {

  /**
   * Option value used for a new install, kept as a decimal string so it can be compared directly
   * with opt.
   */
  private static final String DEFAULT;

  static{
    // Starts from 15 and ORs in one extra bit that depends on the locale language; for example,
    // with Japanese this gives 15|0x4000 = 16399. If the locale lookup throws, the value stays 15.
    int def= 15;
    try{
      // 言語に応じた購入モードのビットを追加
      if("ja".equals(LocaleManager.get().getLanguage())){
        def|=0x4000;
      }else{
        def|=0x800;
      }
      
    }catch(Exception e){
      
    }
    DEFAULT= Integer.toString(def);
  }

  /**
   * Grid that holds the option check boxes; addContainer refills it only if getPanel has already
   * created it.
   */
  private JPanel                  checkPanel;
  /**
   * Outer panel of the screen; getInformation uses it being non-null to choose a dialog over a
   * console prompt, and it is the dialog's parent.
   */
  private JPanel                  panel;
  private GridBagLayout           gridbag        = new GridBagLayout();
  private GridBagConstraints      c              = new GridBagConstraints();
  /**
   * Option value in force before this step, from the saved settings or another domain; exec
   * recompiles only when opt differs from it.
   */
  private String                  beforeOpt      = null;
  /**
   * Current option bits as a decimal string; "0" selects the mode where optionMode marks index 0
   * and addContainer disables every box.
   */
  private String                  opt            = null;
  /**
   * Set by the key scan in setInformation when another domain uses the same class library; a
   * change of options then needs confirmation.
   */
  private boolean                 isSame         = false;
  private boolean                 isSameDomain   = false;
  /**
   * Domain seen on the previous setInformation call, so a later call can tell whether the user
   * switched domains.
   */
  private String                  checkDomainName= null;
  private boolean                 isSameLib      = false;
  /**
   * Library directory seen on the previous call; isSameLib is only computed from the second call
   * on, so it stays false on the first.
   */
  private String                  checkLib       = null;
  private String                  cfgdir         = null;
  private String                  FS             = null;
  /**
   * Holds two kinds of mapping depending on the path: createOutStr maps displayed console numbers
   * ("1", "2", …) to option keys, and addContainer maps option keys to their JCheckBox. Each of
   * them clears it first.
   */
  private Hashtable               allList        = new Hashtable();
  /**
   * An option is listed only when its key is in validOpts and not in maskOpts; both are filled
   * from comma-separated resource values.
   */
  private ArrayList               validOpts      = new ArrayList();
  private ArrayList               maskOpts       = new ArrayList();
  /**
   * Column width, in Shift_JIS bytes, that createOutStr pads each option label toward.
   */
  private static final int        CONSOLE_SPACE  = 20;
  
  /**
   * Check boxes for FTP and FTPS, kept so the listener in addContainer can keep FTPS from being
   * checked without FTP.
   */
  private JCheckBox 							ftpCB=null;
  private JCheckBox 							ftpsCB=null;
  
  /**
   * Paths set by prepare and used by updateSource, compile and the backup helpers, so prepare must
   * run before them.
   */
  private File                    libClass       = null;
  private File                    instClass      = null;
  private File                    backClass      = null;
  private File                    orgSrc         = null;
  private File                    instSrc        = null;
  private FrRes                   fr             = FrRes.get("installer.LocalStrings");

  /**
   * インスタンスを生成します。
   */
  public CheckOptionStep(InstallProperties ipro, JftPropertiesFile jpf) {
    super(ipro, jpf);
  }


  /**
   * Resets per-run state and reloads the option lists. It does not reset checkLib or isSame.
   */
  public void initialize() throws StepException {
    FS             = jpf.getFS();
    opt            = null;
    isSameDomain   = false;
    checkDomainName= null;
    validOpts.clear();
    StringTokenizer vst = new StringTokenizer(fr.getValue("VALID_OPT"),",");

    while(vst.hasMoreTokens()){
      validOpts.add(vst.nextToken());
    }

    maskOpts.clear();
    StringTokenizer mst = new StringTokenizer(fr.getValue("MASK_OPT"),",");

    while(mst.hasMoreTokens()){
      maskOpts.add(mst.nextToken());
    }
  }


  public String getExplanation() {
    return fr.getValue("SET_OPTION");
  }


  /**
   * 設定画面を返します。
   */
  public JPanel getPanel() {
    MultiLineLabel title     = new MultiLineLabel(fr.getValue("STR_SET_OPTION"));
    checkPanel               = new JPanel(false);

    checkPanel.setLayout(gridbag);

    GridBagLayout      gridbag1 = new GridBagLayout();
    GridBagConstraints c1 = new GridBagConstraints();
    // c is the shared constraint object that addContainer later reuses for every check box placed
    // into checkPanel.
    c.fill                   = GridBagConstraints.HORIZONTAL;
    c.insets                 = new Insets(0, 0, 10, 10);

    JPanel comp = new JPanel(false);
    comp.setLayout(gridbag1);
    c1.weighty = 1.0;
    // The empty checkPanel is placed into comp here; its check boxes are added later by
    // setInformation through addContainer.
    arrangeComp(checkPanel, 0, 2, 1, 1, comp, gridbag1, c1);
    panel = new JPanel(new BorderLayout(0, 20));
    panel.add(title, BorderLayout.NORTH);
    panel.add(comp, BorderLayout.CENTER);

    return new ObjectMarginBorderPanel(null, panel, 10, 10, 10, 10);
  }


  /**
   * 設定内容を表す文字列を返します。
   */
  public String getString() {
    return createOutStr();
  }


  /**
   * Builds the console list. Only valid, unmasked options get a number, so numbers run 1, 2, 3…
   * without gaps even when bit positions skip. For example, if only entries 0 and 4 qualify, they
   * show as 1 and 2, and allList maps "2" back to the key of entry 4.
   */
  private String createOutStr() {
    // isUsable[i + 1] holds bit i, because slot 0 is reserved for the zero mode.
    boolean[]      isUsable = optionMode(Integer.parseInt(opt));
    StringBuffer   sb       = new StringBuffer(256);

    sb.append("************************************************************");
    sb.append("\n");

    allList.clear();

    int pos = 1;
    for (int i = 0; i < FPurchaseBit.optString.length; i++) {
      String optKey = FPurchaseBit.optString[i];

      if (validOpts.contains(optKey) && !maskOpts.contains(optKey)) {
        allList.put(Integer.toString(pos), optKey);
        // Adds an extra leading space for one-digit numbers so that numbers up to 99 line up.
        sb.append(pos < 10
                    ? "  "
                    : " ");
        sb.append(pos);
        sb.append(" : ");

        String optString = fr.getValue(optKey);

        sb.append(optString);

        int len= 0;

        try{
          // Width is measured in Shift_JIS bytes, so double-byte characters count twice. If
          // encoding fails, len stays 0 and the label gets full padding.
          len= optString.getBytes("SJIS").length;
        }
        catch(Exception e){
        }

        if (CONSOLE_SPACE > len){
          // The loop starts at 1, so it adds CONSOLE_SPACE - len - 1 spaces: a 6-byte label gets
          // 13. A label of 20 bytes or more gets none.
          for (int j = 1; j < (CONSOLE_SPACE - len); j++){
            sb.append(" ");
          }
        }


        sb.append(isUsable[i + 1]
                    ? " (*)\n"
                    : " ( )\n");
        pos++;
      }
    }

    sb.append(fr.getValue("STR_MSG_1"));
    sb.append("\n");
    sb.append("************************************************************");
    return new String(sb);
  }


  /**
   * 選択画面などのユーザー操作を引数として、ステップ実行に必要な情報を設定します。
   */
  public void action(String command) {
    // Takes comma-separated console numbers as shown by createOutStr, converts them to 1-based bit
    // positions and passes them to checkOption. If nothing valid is given, or checkOption returns
    // -1, it prints a caution and leaves opt unchanged.
    StringTokenizer st = null;
    String selectedFTP  = null;
    String selectedFTPS = null;
    
    // FTPSが選択されていたら、FTPが選択されているかを判定するために、
    // リスト中のFTPとFTPSがどこに表示されているかを取得
    st = new StringTokenizer(command, ",");
    while (st.hasMoreTokens()) {
      String pos = st.nextToken();
      String selected = (String)allList.get(pos);
    	if ("FTP".equals(selected)) {
    		selectedFTP = pos;
    	}
      if ("FTPS".equals(selected)) {
    		selectedFTPS = pos;
    	}
    }
    
    // コマンドラインの場合、FTPが選択されていなくてFTPSが選択されていたら、
    // FTPが選択されるようにする
    if (selectedFTP == null && selectedFTPS != null) {
      // Rebuilds the command with FTP's displayed number put in front of the FTPS number. It
      // searches displayed numbers 0 up to the option count for the one mapped to "FTP". If none
      // is found, nothing is inserted.
      st = new StringTokenizer(command, ",");
      StringBuffer sb = null;
      while (st.hasMoreTokens()) {
        String pos = st.nextToken();
        if (sb == null) {
          sb = new StringBuffer();
        } else {
          sb.append(",");
        }
        if (pos.equals(selectedFTPS)) {
          for (int i=0; i<FPurchaseBit.optString.length; i++) {
            if ("FTP".equals((String)allList.get(Integer.toString(i)))) {
          		sb.append(i);
          		sb.append(",");
          		break;
          	}
          }
        }
        sb.append(pos);
      }
      command = new String(sb);
    }
    
    // 選択項目の番号から、選択項目のIDを取得
    st = new StringTokenizer(command, ",");
    StringBuffer sb = null;
    while (st.hasMoreTokens()) {
      // Numbers not found in allList, such as out-of-range or mistyped entries, are skipped
      // silently.
      String selected = (String)allList.get(st.nextToken());
      if (selected == null) {
        continue;
      }
      if (sb == null) {
        sb = new StringBuffer();
      } else {
        sb.append(",");
      }
      int pos = 0;
      // Finds the key's index in optString and appends index+1, the position checkOption expects.
      // For example, the key at index 4 becomes "5", which sets bit 4.
      for (; pos<FPurchaseBit.optString.length; pos++) {
        if (selected.equals(FPurchaseBit.optString[pos])) {
          break;
        }
      }
      sb.append(pos+1);
    }
    if (sb == null) {
      System.out.println("[ CAUTION!! ] " + fr.getValue("STR_MSG_3"));
      return;
    }
    int val = checkOption(new String(sb));
    if (val == -1) {
      System.out.println("[ CAUTION!! ] " + fr.getValue("OUT_MSG_1"));
    } else {
      opt = String.valueOf(val);
    }
  }


  /**
   * 次のステップ実行に必要な情報をさらに引数から取得します。
   */
  public void setInformation(Object obj) throws StepException {
    // Decides the starting option value. It first checks whether the domain and library directory
    // have changed since the last call (or since "before domain" on the first call). It then may
    // adopt the option of another domain that shares the same class library.
    LogFileOut.println("checkDomainName="+ checkDomainName, this);
    if(checkDomainName == null){
      isSameDomain   =  jpf.getDomainName().equals(ipro.get("before domain"));
      checkDomainName=  jpf.getDomainName();

    }else{
      isSameDomain   =  jpf.getDomainName().equals(checkDomainName);

      if(!isSameDomain){
        checkDomainName= jpf.getDomainName();
      }
    }
    LogFileOut.println("after checkDomainName="+ checkDomainName, this);
    LogFileOut.println("isSameDomain?="+ isSameDomain, this);

    String libClass = ipro.getProperty("lib");

    if(checkLib == null){
      checkLib= libClass;
    }else{
      isSameLib = checkLib.equals(libClass);
      if(!isSameLib){
        checkLib= libClass;
      }
    }

    LogFileOut.println("checkLib     ="+ libClass, this);
    LogFileOut.println("isSameLib?   ="+ isSameLib, this);

    try {
      // A value is reloaded when none is set yet or the domain changed. An update reads the saved
      // value and records it as beforeOpt, and a new install takes DEFAULT. Other install kinds
      // leave opt as it is.
      if ((opt == null) || !isSameDomain) {
        if(ipro.isUpdate()){							//アップグレードでした時は再設定すべきかどうか
          opt = jpf.get("prop", "opt");
          beforeOpt= opt;
          ipro.put("beforeOption", beforeOpt);
          LogFileOut.println("before opt= "+ beforeOpt, this);

        }else if(ipro.isNew()){						//新規でした時はデフォルト値の決定
          opt = DEFAULT;

        }
      }else if(isSameDomain && !isSameLib && ipro.isNew()){
        // 別のライブラリディレクトリに同じドメインの設定がある場合
        opt = DEFAULT;
      }
      LogFileOut.println("setInformation :get option value= "+ opt, this);
      String sameOpt= null;

      // 同じクラスライブラリを使う別ドメインの製品ビットを探す
      Iterator itr= jpf.keySet().iterator();

      while(itr.hasNext()){
        String key= (String)itr.next();
        String val= (String)jpf.get(key);

        if(ipro.isWindows()){
          if(libClass!=null && libClass.length() != 0){
            libClass= libClass.toUpperCase();
          }
          val= val.toUpperCase();
        }

        if((libClass!=null && libClass.length() != 0 && libClass.equals(val) && (key.indexOf("aom") == -1))
            || ((libClass==null || libClass.length()==0)
                    && (val==null || val.length()==0)
                    && (key.indexOf("aom") == -1)
                    && (key.indexOf("dir.lib")!=-1))){

            	String domain= null;
            	// Takes the second dot-separated part of the key as its domain; for example
            	// "vic.dom1.dir.lib" gives "dom1".
            	StringTokenizer st= new StringTokenizer(key, ".");

            	for(int counter=0; st.hasMoreTokens(); ){
            		counter++;
            		String subVal= st.nextToken();

            		if(counter == 2){
            			domain= subVal;
            			break;
            		}
            	}

            	// Only a different domain counts. A match with the current domain continues the
            	// scan without touching isSame, while any key that fails the test resets isSame to
            	// false.
            	if(!domain.equals(jpf.getDomainName())){
            		isSame= true;
            		LogFileOut.println("same domain name="+ domain, this);
            		sameOpt= (String)jpf.get("vic."+ domain+ ".prop.opt");
            		LogFileOut.println("sameOpt= "+ sameOpt, this);
            		break;
            	}

        		continue;
        }

        isSame= false;
      }

      LogFileOut.println("same ClassLib exists?= "+ isSame, this);

      // A new install that would otherwise use DEFAULT copies the other domain's option. It also
      // records that value as beforeOpt, so keeping it needs no confirmation and no recompile.
      if(isSame && ipro.isNew() && opt.equals(DEFAULT)){
        opt= sameOpt;
        beforeOpt= opt;
      }

      LogFileOut.println("setInformation : fix get option value= "+ opt, this);

      if (checkPanel != null) {
        addContainer(opt);
      }
    } catch (Exception e) {
      throw new StepException(this, fr.getValue("ERR_MSG_1"), e);
    }
  }


  /**
   * 設定画面からユーザーが入力した情報を取得します。
   */
  public Object getInformation() throws StepException {
    // In GUI mode, the checked boxes are turned into 1-based bit positions taken from their index
    // in optString. If no box is checked, "0" is used, which checkOption turns into 0.
    if (checkPanel != null) {
      String option = "";
      StringBuffer   sb= null;

      for(int i=0; i < FPurchaseBit.optString.length; i++){
        Object o= allList.get(FPurchaseBit.optString[i]);

        if(o != null && ((JCheckBox)o).isSelected()){

          if(sb == null){
            sb= new StringBuffer();
          }else{
            sb.append(",");
          }

          sb.append(i + 1);
        }
      }

      if(sb == null){
        option= "0";
      }else{
        option= new String(sb);
      }

      LogFileOut.println(fr.getValue("LOG_PARAM_VAL") + "=" + option, this);

      if(option.length() == 0){
        throw new StepException(this, fr.getValue("STR__MSG_2"), null);
      }

      opt = String.valueOf(checkOption(option));
    }

    // Rejects values outside 0 to 0xffeff, whether they came from the boxes, the console or the
    // saved settings.
    int max = 0xffeff;
    if (Integer.parseInt(opt) > max || Integer.parseInt(opt) < 0) {
      throw new StepException(this, fr.getValue("STR_MSG_3"), null);
    }

    // When the library is shared with another domain, changing the option would affect that domain
    // too. The user must confirm by dialog or console, and declining throws a StepException with
    // no message.
    if(isSame && !opt.equals(beforeOpt)){
      if(panel != null){

        if (showCheckDialog() == JOptionPane.NO_OPTION){
          throw new StepException(this, null, null);
        }
      }else{
        if(printWarning() != 0){
          throw new StepException(this, null, null);
        }
      }
    }

    ipro.setProperty("option", String.valueOf(opt));
    LogFileOut.println("after=" + ipro.getProperty("option"), this);
    return null;
  }


  /**
   * 設定情報をもとにステップ実行します。
   */
  public int exec() throws StepException {
    // Only update and new installs write anything. The value is always saved, but the class is
    // regenerated only if it differs from beforeOpt.
    LogFileOut.println("exec() start", this);

    if (ipro.isUpdate() || ipro.isNew()) {
      try {
        jpf.put("prop", "opt", opt);
        LogFileOut.println("opt   ="+ opt, this);
        LogFileOut.println("before="+ beforeOpt, this);

        if(!opt.equals(beforeOpt)){
          prepare();
          updateSource();
          compile();
          commitOption();
        }
      } catch (Exception e) {
        throw new StepException(this, fr.getValue("ERR_MSG_2"), e);
      }
    }

    LogFileOut.println("exec end", this);
    return 0;
  }


  // /////////////////////////////////////////////////////////////////////
  // private methods
  // ////////////////////////////////////////////////////////////////
  private void addContainer(String option) throws Exception {
    // Rebuilds every check box from the option bits. Boxes are created for all options, but only
    // valid, unmasked ones are placed and registered in allList under their key.
    checkPanel.removeAll();

    boolean[] isUsable = optionMode(Integer.parseInt(option));
    FrRes     fr       = FrRes.get("installer.LocalStrings");
    allList.clear();

    int row = 0;
    int col = 0;
    
    //FTPSはFTPの選択を前提とする
  	ActionListener ftpcheck = new ActionListener() {
  		public void actionPerformed(ActionEvent e) {
    		if (ftpsCB != null && ftpCB != null && !ftpCB.isSelected() && ftpsCB.isSelected()) {
    			if (e.getSource() == ftpCB) {
            ftpsCB.setSelected(false);
    			} else {
            ftpCB.setSelected(true);
    			}
    		}
  		}
  	};

    for (int i = 0; i < FPurchaseBit.optString.length; i++) {
      String   optKey  = FPurchaseBit.optString[i];
      JCheckBox chkbox = new JCheckBox(fr.getValue(optKey), null, isUsable[i + 1]);

      // This tests the field opt, not the option parameter; the two are the same when called from
      // setInformation.
      if("0".equals(opt)){
        chkbox.setEnabled(false);
      }

      if (validOpts.contains(optKey) && !maskOpts.contains(optKey)) {
        allList.put(optKey, chkbox);
        // col is increased before placement, so col+1 runs from 2 to 6 within a row. After the
        // fifth box, col resets and row advances, so the sixth box is the last in its row and the
        // seventh starts the next one.
        col++;
        arrangeComp(chkbox, row, col + 1, 1, 1, checkPanel, gridbag, c);

        if (col == 5) {
          col = 0;
          row++;
        }
        
        if ("FTP".equals(optKey)) {
        	ftpCB = chkbox;
        	ftpCB.addActionListener(ftpcheck);
        } else if ("FTPS".equals(optKey)) {
        	ftpsCB = chkbox;
        	ftpsCB.addActionListener(ftpcheck);
        }
      }
    }
  }


  /**
   * Expands a bit value into flags. Slot 0 is true only for 0, and slot i+1 is true when bit i is
   * set. For example, 5 gives slots 1 and 3 true.
   */
  private boolean[] optionMode(int opt) {
    int                i = 0;
    int                wopt = 0;
    int                len = FPurchaseBit.optString.length;
    boolean[]          isPurchases = new boolean[len + 1];

    if (opt == 0) {
      isPurchases[0] = true;

      // ///////////////////////////
      // 0 is free mode
      // /////////////////////////
    } else {
      i     = 0;
      wopt  = 1;

      for (; i < len; i++) {
        isPurchases[i + 1] = (wopt & opt) != 0;
        wopt               = wopt << 1;
      }
    }

    return isPurchases;
  }


  /**
   * Turns comma-separated 1-based positions into a bit value. Zero, negative and too-large
   * positions are skipped, and duplicates are added only once. For example, "1,3,3,0" gives 1+4 =
   * 5. Any non-numeric token makes the whole result -1.
   */
  private int checkOption(String cmd) {
    StringTokenizer st   = new StringTokenizer(cmd, ",");
    int             opt  = 0;
    int             wopt = 0;
    String          optS = null;

    while (st.hasMoreTokens()) {
      optS = st.nextToken();

      try {
        wopt = Integer.parseInt(optS);
      } catch (Exception e) {
        LogFileOut.println("Exception", this, e);
        return -1;
      }

      if ((wopt == 0) || (wopt > FPurchaseBit.optString.length) || (wopt < 0)) {
        continue;
      }

      if ((opt & (1 << (wopt-1))) == 0) {
        opt += (1 << (wopt-1));
      }
    }

    LogFileOut.println("check option= " + opt, this);
    return opt;
  }


  // ////////////////////////////////////////////////
  // about config operation
  // ////////////////////////////////////////////////

  public void prepare() {

      // Uses the lib directory from the settings, falling back to the "vic.aom.dir.lib" property
      // when it is empty.
      cfgdir = ipro.getConfig();

      String classpath = jpf.get("dir", "lib");

      if (classpath == null || classpath.length() == 0) {
        classpath = jpf.getProperty("vic.aom.dir.lib");
      }

      // The installed class lives under the package path in the library. A ".back" copy is kept
      // beside it during replacement. The generated source and its compiled class sit at the
      // library root, and the template is read from the config directory.
      libClass = new File(classpath
                              + FS + "vic" + FS + "jft"
                              + FS + "monitor" + FS
                              + "util" + FS
                              + "FPurchaseBit.class");

      backClass   = new File(classpath
                           + FS + "vic" + FS + "jft"
                           + FS + "monitor" + FS
                           + "util" + FS
                           + "FPurchaseBit.back");

      instClass  = new File(classpath + FS + "FPurchaseBit.class");
      instSrc    = new File(classpath + FS + "FPurchaseBit.java");
      orgSrc     = new File(cfgdir + FS + "FPurchaseBit.org.java");

      LogFileOut.println("libClass = "+ libClass.getPath(), this);
      LogFileOut.println("backClass= "+ backClass.getPath(), this);
      LogFileOut.println("instClass= "+ instClass.getPath(), this);
      LogFileOut.println("instSrc  = "+ instSrc.getPath(), this);
      LogFileOut.println("orgSrc   = "+ orgSrc.getPath(), this);
  }


  private void updateSource() throws Exception {
    LogFileOut.println(fr.getValue("LOG_PUR_UPDATE"),  this);

    String     LS         = System.getProperty("line.separator");
    // Re-reads the option from the settings, so exec must have stored it beforehand.
    String     opt        = jpf.get("prop", "opt");
    String     target     = "private static int purchaseBit";
    FileReader fre        = null;
    LineNumberReader flr  = null;
    FileWriter fwr        = null;

    try{
      fre = new FileReader(orgSrc);
      flr = new LineNumberReader(fre);
      fwr = new FileWriter(instSrc);

      String line= null;

      while((line= flr.readLine()) != null){
        // Each template line containing the purchaseBit declaration is replaced by a new
        // assignment of the option value. All other lines are copied unchanged.
        if (line.indexOf(target) >= 0){
          line = "    " + target + " = " + opt + ";" ;
        }

        fwr.write(line, 0, line.length());
        fwr.write(LS, 0, LS.length());
      }

      // Errors are passed on to exec, while errors from closing the streams below are ignored.
      fwr.flush();
    } catch (Exception ex) {
        throw ex;
    } finally {
      if (fwr != null) {
        try {
          fwr.close();
        } catch (Exception e) {
        }
      }

      if (flr != null) {
        try {
          flr.close();
        } catch (Exception e) {
        }
      }

      if (fre != null) {
        try {
          fre.close();
        } catch (Exception e) {
        }
      }

    }
    LogFileOut.println(fr.getValue("LOG_END"), this);
  }


  public void compile() throws Exception{
    LogFileOut.println(fr.getValue("LOG_REFLECTION"), this);

    Runtime rt = Runtime.getRuntime();

    String  home= System.getProperty("java.home");
    // Finds the JDK bin folder from java.home by cutting "jre" and the separator before it. For
    // example, "/opt/jdk/jre" becomes "/opt/jdk/bin/". If "jre" is absent, java.home is used as
    // is.
    int to= home.lastIndexOf("jre");

    if(to != -1){
      home= home.substring(0, to- 1);
    }

    home= home+ FS+ "bin"+ FS;
    LogFileOut.println(fr.getValue("LOG_JAVA_HOME")+ "= " + home, this);

    // javac runs without an output directory, so the class is written next to the source, which is
    // the instClass path.
    String  cmd= home+ "javac "+ instSrc.getPath();
    Process process;

    try {
      process = rt.exec(cmd);
      process.waitFor();
    } catch (Exception e) {
      LogFileOut.println(fr.getValue("LOG_COMPILE_ERR"), this, e);
      throw e;
    }

    libClass.mkdirs();
    // Moves any existing installed class to the backup name before the newly compiled class is
    // moved into its place. The source is then deleted.
    backupOption();
    instClass.renameTo(libClass);
    instSrc.delete();

    LogFileOut.println(fr.getValue("LOG_END"), this);
  }


  public void backupOption(){

    if(libClass.exists()){
      LogFileOut.println(fr.getValue("LOG_BACKUP"), this);
      libClass.renameTo(backClass);
    }
  }



  private void commitOption(){

    // Called after a successful compile to drop the backup of the previous class.
    if(backClass.exists()){
      LogFileOut.println(fr.getValue("LOG_COMMIT"), this);
      LogFileOut.println(fr.getValue("LOG_DELETE_BACKUP"), this);
      backClass.delete();
    }
  }


  private void rollbackOption(){

    // Deletes the installed class and moves the backup back into its place.
    if(backClass.exists()){
      LogFileOut.println(fr.getValue("LOG_ROLLBACK"), this);
      libClass.delete();
      backClass.renameTo(libClass);
    }
  }


  /**
   * Shows a four-line yes/no question over the step panel and returns the button chosen.
   */
  private int showCheckDialog(){

    JPanel panel= new JPanel(new GridLayout(4, 1));

    panel.add(new JLabel(fr.getValue("LBL_PUR_1"), SwingConstants.LEFT));
    panel.add(new JLabel(fr.getValue("LBL_PUR_2"), SwingConstants.LEFT));
    panel.add(new JLabel(fr.getValue("LBL_PUR_3"), SwingConstants.LEFT));
    panel.add(new JLabel(fr.getValue("LBL_PUR_4"), SwingConstants.LEFT));

    return OptPane.showObject(this.panel, panel, fr.getValue("STR_OK"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
  }

  /**
   * Repeats the warning until the user enters N or P, in either case. N returns 0, which lets
   * getInformation go on, and P returns 1, which makes it throw. Any other input prints a caution
   * and asks again.
   */
  public int printWarning(){
    String str= WARN_BAR+ "\n"
                        + fr.getValue("OUT_PUR_MSG")
                        + "------------------------------------------------------------";

    for(;;){
      System.out.println(str);
      String cmd= getCmd(">").toUpperCase();

      if("N".equals(cmd)){
        return 0;
      }else if("P".equals(cmd)){
        return 1;
      }
      printCaution();
    }
  }

}
