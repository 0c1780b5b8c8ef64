/*
 * Builds and runs a Swing form for the AS2 security settings of one site (拠点): a basic-auth user
 * and password, the receiving and sending HTTPS store choices, a sending-store password with its
 * confirmation, MD5 calculation, a security protocol and two SSL verification options. start()
 * must run first. It turns the FdiTermAs2Info code tables into localized FdiInfoItem arrays, then
 * make() builds the nested panels, fills the combo boxes from those arrays and registers the
 * listeners. setInformation copies an FdiViewTermAs2Info into the controls, getInformation writes
 * them back after checking that the two sending passwords match, and clearInformation resets them.
 * The certificate button builds an FmCertListMsg from the current HTTPS choices and shows an
 * FMstDtlCertListControlPanel in a modal dialog; storeSelected and the dialog fields carry state
 * between those steps.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiTermAs2Info;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmCertListMsg;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.swing.LimitedPasswordField;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.util.StringObject;

/**
 * 拠点 AS2 セキュリティ・パネル。
 */
public class FMstDtlTermAS2SecPanel extends FAbstractTermAS2DtlPanel {

    
    private String eventKbn;                    //画面状態
    
    /**
     * Each setting is a label paired with an input control. All of them are created by the make
     * methods rather than by the constructor, so they stay null until start() has run.
     */
    private JLabel authUserIdLBL;               //AUTHUSERID              
    private LimitedTextField authUserIdLTF;     
    private JLabel authPasswdLBL;               //AUTHPASSWD              
    private LimitedPasswordField authPasswdLTF;	
    private JLabel tscHttpsLBL;                 //TSCHTTPS                
    private JComboBox tscHttpsCB;               
    private JLabel kscHttpsLBL;                 //KSCHTTPS                
    private JComboBox kscHttpsCB;	
    private JLabel kscPwHttpsLBL;               //KSCPWHTTPS              
    private LimitedPasswordField kscPwHttpsLTF;	
    private JLabel kscPwHttpsTrueLBL;               //KSCPWHTTPSCFM              
    private LimitedPasswordField kscPwHttpsTrueLTF;	
    private JLabel md5calcLBL;                  //MD5CALC                 
    private JComboBox md5calcCB;	
    private JLabel secProtLBL;                  //SECPROT                 
    private JComboBox secProtCB;	
    private JLabel sslChkVldLBL;                //SSLCHKVLD               
    private JComboBox sslChkVldCB;	
    private JLabel sslVldHstLBL;                //SSLVLDHST               
    private JComboBox sslVldHstCB;	
    
    /**
     * Set by btnListener when the certificate button is pressed. Both are set back to null when
     * startControl returns true, and the dialog is also cleared when the window closes. getDialog
     * reads both.
     */
    private FMstDtlCertListControlPanel certListPanel;
    private JDialog dialog = null;
    private JButton sBtn;
    
    /**
     * Each array is filled once in start(), and its elements are the same objects added to the
     * matching combo box. This lets setInformation select an entry by reference after matching its
     * code.
     */
    private FdiInfoItem[] tscHttpsItem;          //拠点tscHttps選択肢用
    private FdiInfoItem[] kscHttpsItem;          //拠点kscHttps選択肢用
    private FdiInfoItem[] md5calcItem;           //拠点md5calc選択肢用
    private FdiInfoItem[] secProtItem;           //拠点secProt選択肢用
    private FdiInfoItem[] sslChkVldItem;         //拠点sslChkVld選択肢用
    private FdiInfoItem[] sslVldHstItem;         //拠点sslVldHst選択肢用

    /**
     * Supplies termInfo, whose company code and term ID become store IDs in getCertListMsg.
     */
    private FAbstractDtlControlPanel parentCp;   //親制御パネル
	
	private final String KSCPWHTTPS = "KSCPWHTTPS";

	/**
	 * One flag per store tab passed to the certificate list panel. Indexes 0 to 3 are set when the
	 * receiving HTTPS code is J, C, P or T, and index 4 when the sending HTTPS code is not "0".
	 * getCertListMsg rewrites all five flags on every call.
	 */
	private boolean[] storeSelected = {false,false,false,false,false};
	
    /**
     * コンストラクタ。
     */
    public FMstDtlTermAS2SecPanel(final FAbstractDtlControlPanel cp) {
		super();
		// The parent control panel is only stored here; no controls exist until start() is called.
		parentCp = cp;
    }
	
    /**
     * 開始。
     */
    public void start() {
		//実用コード一覧表示
		// TSCHTTPS実用コード一覧作成
		Vector v = new Vector();
		// Each entry pairs the code's string form with its message text looked up in the
		// db.info.FdiTermAs2Info bundle. The combo therefore shows localized text while the code
		// is kept for saving.
		for (int i = 0; i < FdiTermAs2Info.TSCHTTPS.length; i++) {
			v.add(new FdiInfoItem(FdiTermAs2Info.TSCHTTPS[i].getStringCode(),
			                      FrRes.getValue("db.info.FdiTermAs2Info",
			                      FdiTermAs2Info.TSCHTTPS[i].getMessage())));
		}
		// The shared Vector is copied into a typed array and then cleared so the next table starts
		// from an empty list. Without the clear, each later array would also hold the earlier
		// tables' entries.
		tscHttpsItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();
		
		// KSCHTTPS実用コード一覧作成
		for (int i = 0; i < FdiTermAs2Info.KSCHTTPS.length; i++) {
			v.add(new FdiInfoItem(FdiTermAs2Info.KSCHTTPS[i].getStringCode(),
			                      FrRes.getValue("db.info.FdiTermAs2Info",
			                      FdiTermAs2Info.KSCHTTPS[i].getMessage())));
		}
		kscHttpsItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();
		
		// MD5CALC実用コード一覧作成
		for (int i = 0; i < FdiTermAs2Info.MD5CALC.length; i++) {
			v.add(new FdiInfoItem(FdiTermAs2Info.MD5CALC[i].getStringCode(),
			                      FrRes.getValue("db.info.FdiTermAs2Info",
			                      FdiTermAs2Info.MD5CALC[i].getMessage())));
		}
		md5calcItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();
		
		// SECPROT実用コード一覧作成
		for (int i = 0; i < FdiTermAs2Info.SECPROT.length; i++) {
			v.add(new FdiInfoItem(FdiTermAs2Info.SECPROT[i].getStringCode(),
			                      FrRes.getValue("db.info.FdiTermAs2Info",
			                      FdiTermAs2Info.SECPROT[i].getMessage())));
		}
		secProtItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();
		
		// SSLCHKVLD実用コード一覧作成
		for (int i = 0; i < FdiTermAs2Info.SSLCHKVLD.length; i++) {
			v.add(new FdiInfoItem(FdiTermAs2Info.SSLCHKVLD[i].getStringCode(),
			                      FrRes.getValue("db.info.FdiTermAs2Info",
			                      FdiTermAs2Info.SSLCHKVLD[i].getMessage())));
		}
		sslChkVldItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();
		
		// SSLVLDHST実用コード一覧作成
		for (int i = 0; i < FdiTermAs2Info.SSLVLDHST.length; i++) {
			v.add(new FdiInfoItem(FdiTermAs2Info.SSLVLDHST[i].getStringCode(),
			                      FrRes.getValue("db.info.FdiTermAs2Info",
			                      FdiTermAs2Info.SSLVLDHST[i].getMessage())));
		}
		sslVldHstItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
		v.clear();
		
		// make() must come last because the panel builders read the item arrays filled above.
		make();
    }
    
    /**
     * 作成。
     */
    private void make() {
    	GridBagLayout layout = new GridBagLayout();
    	GridBagConstraints con = new GridBagConstraints();
    	con.anchor = GridBagConstraints.NORTHWEST;
    	con.fill = GridBagConstraints.HORIZONTAL;
    	setLayout(layout);
    	// The three sections stack in one column. The constraints object is reused, so any value
    	// set for one section carries over to the next unless it is reset.
    	JPanel as2SecPanel1 = makeAs2SecPanel1();
    	con.gridy = 0;                  //y座標指定
    	con.gridx = 0;                  //x座標指定
    	con.gridwidth = 1;              //横幅
    	con.weightx = 1.0;              //x方向の置き場
    	con.ipady = 3;                  //高さ
    	layout.setConstraints(as2SecPanel1, con);    //貼り付け
    	add(as2SecPanel1);              //パネルの表示
    	
    	JPanel as2SecPanel2 = makeAs2SecPanel2();
    	con.gridy = 1;
    	con.gridx = 0;
    	con.gridwidth = 1;
    	con.weightx = 1.0;
    	// Panel 1 keeps weighty 0, so extra height is split 2:1 between panels 2 and 3. For
    	// example, 90 spare pixels give 60 to panel 2 and 30 to panel 3.
    	con.weighty = 2.0;              //y方向の置き場
    	con.ipady = 3;
    	layout.setConstraints(as2SecPanel2, con);
    	add(as2SecPanel2);
    	
    	JPanel as2SecPanel3 = makeAs2SecPanel3();
    	con.gridy = 2;
    	con.gridx = 0;
    	con.gridwidth = 1;
    	con.weightx = 1.0;
    	con.weighty = 1.0;
    	con.ipady = 1;
    	layout.setConstraints(as2SecPanel3, con);
    	// After the last section is added, the sending-password fields are disabled and then the
    	// listeners are attached. The listeners can only be attached once every combo and the
    	// button exist.
    	add(as2SecPanel3);
    	
    	//送信パスワード欄を無効化
    	makeEnabControl();
    	
    	//リスナー追加
    	itemListener();
    }
    
    /**
     * パネル１作成。
     * @return JPanel
     */
    private JPanel makeAs2SecPanel1() {
    	//リソースバンドル
        FrRes frTERMAS2 = FrRes.get("db.FdJFTTermAs2Table");
        
        //各部品の属性値設定
        authUserIdLBL   = new JLabel("     " + frTERMAS2.getValue("AUTHUSERID"));                      //AUTHUSERIDの設定
        // The user ID follows the ENGLISH_NUMBER check mode, and the next line widens it with a
        // set of punctuation marks, the space, the double quote and the backslash.
        authUserIdLTF   = new LimitedTextField(64, 64, LimitedTextField.ENGLISH_NUMBER);   //テキスト範囲の設定
        authUserIdLTF.addCheckElement("!#$%&'()*+,-./:;<=>?@[]^_`{|}~ \"\\");                        //入力可能記号文字
        
        authPasswdLBL   = new JLabel("          " + frTERMAS2.getValue("AUTHPASSWD"));              //AUTHPASSWDの設定
        // The auth password takes its character rules from this StringObject: ENGLISH_NUMBER plus
        // a punctuation set that differs from the user ID's. For example, it has no space, comma
        // or double quote.
        StringObject strObjPwd = new StringObject("");
	 	strObjPwd.setCheckMode(StringObject.ENGLISH_NUMBER);
	 	strObjPwd.addCheckElement("._-?~!&@$%#=*+</>[](){}|\\:;`^'");
        authPasswdLTF   = new LimitedPasswordField(64, strObjPwd, 64 );                    //入力可能な長さ設定
        
        //GridBagLayout
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.NORTHWEST;
        JPanel layoutPanel = new JPanel(layout);
        
        //貼り付け
        con.gridx=0;          //x座標指定
        con.gridy=0;          //y座標指定
        con.ipadx=5;          //横移動
        con.ipady=5;          //縦移動
        con.weightx=0.5;      //部品の配置場所
        layout.setConstraints(authUserIdLBL,con);
        layoutPanel.add(authUserIdLBL);
        con.gridx=1;
        con.ipadx=100;
        con.ipady=0;
        con.weightx=2.0;
        layout.setConstraints(authUserIdLTF,con);
        layoutPanel.add(authUserIdLTF);
        
        con.gridx=2;
        con.ipadx=5;
        con.ipady=5;
        con.weightx=0.5;
        layout.setConstraints(authPasswdLBL,con);
        layoutPanel.add(authPasswdLBL);
        con.gridx=3;
        con.ipadx=100;
        con.ipady=0;
        con.weightx=2.0;
        layout.setConstraints(authPasswdLTF,con);
        layoutPanel.add(authPasswdLTF);

        //境界線なしパネル作成
        JPanel secPanel1 =new JPanel(new BorderLayout());
        secPanel1.add(layoutPanel,BorderLayout.NORTH);
        secPanel1.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
        
        //境界線ありパネル作成
        JPanel secPanel=new JPanel(new BorderLayout());        
        //境界線
        secPanel.add(new ObjectBorderPanel(frTERMAS2.getValue("OBP_USER"), secPanel1));
        secPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));	       
        return secPanel;
    }
    
    /**
     * パネル２作成。
     * @return JPanel
     */
    private JPanel makeAs2SecPanel2() {
        //リソースバンドル
        FrRes frTERMAS2 = FrRes.get("db.FdJFTTermAs2Table");

        //GridBagLayout
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.NORTHWEST;
        JPanel layoutPanel = new JPanel(layout);
        
        //SSLパネル追加
        JPanel sslPanel = makeSSLPanel();
        con.gridy = 0;                       //y座標指定
        con.gridx = 0;                       //x座標指定
        con.weightx = 1.0;                   //部品の配置場所
        con.ipady = 0;                       //縦移動
        layout.setConstraints(sslPanel, con);
        layoutPanel.add(sslPanel);
        
        //受信サーバパネル追加
        JPanel serverPanel =makeServerPanel();
        con.gridy = 1;
        con.gridx = 0;
        con.weightx = 1.0;
        con.ipady = 10;		
        layout.setConstraints(serverPanel, con);
        layoutPanel.add(serverPanel);
        
        //tarayiantoパネル追加
        JPanel tarayiantoPanel=makeTarayiantoPanel(); 

        // Only gridx changes here, so the tarayianto panel shares row 1 and the ipady of 10 with
        // the server panel.
        con.gridx=1;
        layout.setConstraints(tarayiantoPanel,con);
        layoutPanel.add(tarayiantoPanel);
        
        //buttonパネルの追加
        JPanel buttonPanel = makeButtonPanel();
        // The button row goes back to column 0 with no vertical padding; weightx 1.0 carries over
        // from the rows above.
        con.gridy = 2;
        con.gridx = 0;
        con.ipady = 0;
	    layout.setConstraints(buttonPanel, con);
	    layoutPanel.add(buttonPanel);
	    
        //SSL、受信サーバ、tarayianto、ボタンのpanelを境界線なしパネルに設置
        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.add(layoutPanel,BorderLayout.NORTH);
        panel1.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
        
        //境界線ありパネルに加工
        JPanel SecPane2=new JPanel(new BorderLayout());
        //境界線
        SecPane2.add(new ObjectBorderPanel(frTERMAS2.getValue("OBP_HTTP"), panel1));
        SecPane2.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
        return SecPane2;
    }
    
    /**
     * sslパネル作成。
     * @return JPanel
     */
    private JPanel makeSSLPanel(){
    	
    	//リソースバンドル
        FrRes frTERMAS2 = FrRes.get("db.FdJFTTermAs2Table");
        
        //各部品の属性値設定
		// SECPROT選択項目
		secProtLBL  = new JLabel(frTERMAS2.getValue("SECPROT"));      //secProtlblの名前設定
		secProtCB   = new JComboBox();                                //secProtCBインスタンス
		// Items are added in table order, so index 0 of each combo is the first code of its table.
		// clearInformation relies on this when it resets every combo to index 0.
		for (int i=0; i < secProtItem.length; i++) {
		    secProtCB.addItem(secProtItem[i]);
		}
		
		//GridBagLayout
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		JPanel layoutPanel = new JPanel(layout);
		
		//貼り付け
        con.gridy=0;          //y座標指定
        con.gridx=0;          //x座標指定
        con.ipadx=5;          //横移動
        con.ipady=0;          //縦移動        
        layout.setConstraints(secProtLBL,con);
        layoutPanel.add(secProtLBL);
        
        con.gridy=0;  
        con.gridx=1;
        con.ipadx=50;
        con.ipady=0;
        layout.setConstraints(secProtCB, con);
        layoutPanel.add(secProtCB);
        
        //境界線無しパネルの作成
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(layoutPanel,BorderLayout.WEST);
        panel.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
        
        return panel;
    }
    
    
    /**
     * 受信サーバパネル作成。
     * @return JPanel
     */
    private JPanel makeServerPanel() {
    	//リソースバンドル
        FrRes frTERMAS2 = FrRes.get("db.FdJFTTermAs2Table");
        
        //各部品の属性値設定
		// TSCHTTPS選択項目
		tscHttpsLBL = new JLabel(frTERMAS2.getValue("TSCHTTPS"));     //tscHttpslblの属性値設定
		tscHttpsCB  = new JComboBox();                                //tscHttpsCBインスタンス
		for (int i=0; i < tscHttpsItem.length; i++) {
		    tscHttpsCB.addItem(tscHttpsItem[i]);
		}
		
		//GridBagLayout
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		JPanel layoutPanel = new JPanel(layout);
		
		//貼り付け
		con.gridx=0;          //x座標指定
        con.gridy=0;          //y座標指定
        con.ipadx=5;          //横移動
        con.ipady=5;          //縦移動
        con.weightx=0.5;      //部品の配置場所
        // A gridwidth of 2 lets the receiving HTTPS label and combo span both columns used by the
        // SSL option rows below.
        con.gridwidth=2;
        layout.setConstraints(tscHttpsLBL,con);
        layoutPanel.add(tscHttpsLBL);
        
        con.gridx = 0;
        con.gridy = 1;
        con.ipadx = 5;
        con.ipady = 0;
        con.weightx = 0.5;
        con.gridwidth = 2;
        layout.setConstraints(tscHttpsCB,con);
        layoutPanel.add(tscHttpsCB);
        
        // These insets stay in effect for every component added after this line, so each SSL
        // option row gets a 15-pixel top gap.
        con.insets = new Insets(15, 0, 0, 0);
        // SSLCHKVLD選択項目を作成
        sslChkVldLBL = new JLabel(frTERMAS2.getValue("SSLCHKVLD"));
		sslChkVldCB  = new JComboBox();
		for (int i=0; i < sslChkVldItem.length; i++) {
		    sslChkVldCB.addItem(sslChkVldItem[i]);
		}
		
		con.gridx = 0;
        con.gridy = 2;
        con.ipadx = 5;
        con.ipady = 0;
        // From here gridwidth is 1, and it stays 1 for the SSLVLDHST row as well, because nothing
        // resets it.
        con.gridwidth=1;
        layout.setConstraints(sslChkVldLBL, con);
        layoutPanel.add(sslChkVldLBL);
        
        con.gridx = 1;
        con.gridy = 2;
        con.ipadx = 10;
        con.ipady = 0;
        con.gridwidth=1;
        layout.setConstraints(sslChkVldCB, con);
        layoutPanel.add(sslChkVldCB);

		// SSLVLDHST選択項目を作成
		sslVldHstLBL = new JLabel(frTERMAS2.getValue("SSLVLDHST"));
		sslVldHstCB  = new JComboBox();
		for (int i=0; i < sslVldHstItem.length; i++) {
		    sslVldHstCB.addItem(sslVldHstItem[i]);
		}
		
        con.gridx = 0;
        con.gridy = 3;
        con.ipadx = 5;
        con.ipady = 0;
        layout.setConstraints(sslVldHstLBL, con);
        layoutPanel.add(sslVldHstLBL);
        
        con.gridx = 1;
        con.gridy = 3;
        con.ipadx = 10;
        con.ipady = 0;
        layout.setConstraints(sslVldHstCB, con);
        layoutPanel.add(sslVldHstCB);
		
		//境界線無しパネルの作成
		JPanel panel1=new JPanel(new BorderLayout());
		panel1.add(layoutPanel,BorderLayout.NORTH);
		panel1.setBorder(BorderFactory.createEmptyBorder(5,5,4,20));
		
		//境界線ありパネルの作成
		JPanel secPane = new JPanel(new BorderLayout());
		secPane.add(new ObjectBorderPanel(frTERMAS2.getValue("OBP_SERVER"), panel1));
		secPane.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
		
		return secPane;
    }

	/**
	 * tarayiantoパネル作成。
	 * @return JPanel
	 */
    private JPanel makeTarayiantoPanel() {
    	//リソースバンドル
        FrRes frTERMAS2 = FrRes.get("db.FdJFTTermAs2Table");
        
        //GridBagLayout
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.NORTHWEST;
        JPanel layoutPanel = new JPanel(layout);
		
		//tarayiantoパネル1の読み込み
		JPanel tarayiantoPanel1 = makeTarayiantoPanel1();
		con.gridy = 0;                                            //y座標指定
		con.gridx = 0;                                            //x座標指定
	    con.weightx = 1.0;                                        //部品の配置場所
	    con.ipady = 10;                                           //縦移動
        layout.setConstraints(tarayiantoPanel1, con);
        layoutPanel.add(tarayiantoPanel1);
        
        JPanel tarayiantoPanel2 = makeTarayiantoPanel2();
        con.gridy = 1;
        con.ipady = 0;
        layout.setConstraints(tarayiantoPanel2,con);
        layoutPanel.add(tarayiantoPanel2);
        
        //境界線なしパネル作成
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(layoutPanel,BorderLayout.NORTH);
        panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,30));
        
        //境界線ありパネル作成
        JPanel secPane = new JPanel(new BorderLayout());
        //境界線
        secPane.add(new ObjectBorderPanel(frTERMAS2.getValue("OBP_TARAYIANTO"),panel));
        //余白
        secPane.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
        
        return secPane;

    }
    
    /**
     * tarayiantoパネル1作成。
     * @return JPanel
     */
    private JPanel makeTarayiantoPanel1() {
    	//リソースバンドル
        FrRes frTERMAS2 = FrRes.get("db.FdJFTTermAs2Table");
        
		//各部品の属性値設定
		// KSCHTTPS選択項目
		kscHttpsLBL = new JLabel(frTERMAS2.getValue("KSCHTTPS"));          //kscHttpslblの属性値設定
		kscHttpsCB  = new JComboBox();                                     //kscHttpsCBインスタンス
		for (int i=0; i < kscHttpsItem.length; i++) {
		    kscHttpsCB.addItem(kscHttpsItem[i]);
		}
		
		// A label of two full-width spaces, used as a spacer in column 1 next to the sending HTTPS
		// label and combo.
		JLabel l=new JLabel("\u3000\u3000");
		
		//GridBagLayout
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		JPanel layoutPanel = new JPanel(layout);
		
		//貼り付け
		con.gridx=0;          //x座標指定
        con.gridy=0;          //y座標指定
        con.ipadx=5;          //横移動
        con.ipady=5;          //縦移動
        con.weightx=1.0;      //部品の配置場所
        layout.setConstraints(kscHttpsLBL,con);
        layoutPanel.add(kscHttpsLBL);
        con.gridx=1;          //x座標指定
        con.gridy=0;          //y座標指定
        con.ipadx=5;          //横移動
        con.ipady=5;          //縦移動
        con.weightx=0.5;      //部品の配置場所
        layout.setConstraints(l,con);
        layoutPanel.add(l);
        //CB表示
        con.gridx=0;
        con.gridy=1;
        con.ipadx=1;
        con.ipady=0;
        con.weightx=1.0;
        layout.setConstraints(kscHttpsCB,con);
        layoutPanel.add(kscHttpsCB);
		
		con.gridx=1;          //x座標指定
        con.gridy=1;          //y座標指定
        con.ipadx=5;          //横移動
        con.ipady=5;          //縦移動
        con.weightx=0.5;      //部品の配置場所
        layout.setConstraints(l,con);
        layoutPanel.add(l);
        
        //境界線なしパネル作成
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(layoutPanel,BorderLayout.NORTH);
        panel.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
        
        return panel;
    }
 	/**
 	 * tarayiantoパネル2作成。
 	 * @return JPanel
 	 */
    private JPanel makeTarayiantoPanel2() {
        //リソースバンドル
        FrRes frTERMAS2 = FrRes.get("db.FdJFTTermAs2Table");

        //各部品の属性値設定
		kscPwHttpsLBL = new JLabel(frTERMAS2.getValue("KSCPWHTTPS") + "        ");              //KSCPWHTTPSの設定
		// Both send-password fields are built from this one StringObject instance, in check mode
		// ENGLISH_NUMBER with no extra symbols. Each field holds at most 32 characters.
		StringObject strObjPwd = new StringObject("");
	 	strObjPwd.setCheckMode(StringObject.ENGLISH_NUMBER);
		kscPwHttpsLTF = new LimitedPasswordField(32, strObjPwd, 32);                    //入力可能な長さ設定
		kscPwHttpsTrueLBL = new JLabel(frTERMAS2.getValue("KSCPWHTTPSCFM") + "        ");    //KSCPWHTTPSCFMの設定
		// The confirmation field is compared with the first field by checkPassword and is never
		// written to the info object.
		kscPwHttpsTrueLTF = new LimitedPasswordField(32, strObjPwd, 32);
		
		//GridBagLayout
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		JPanel layoutPanel = new JPanel(layout);
		
		//貼り付け
        con.gridx=0;          //x座標指定
        con.gridy=0;          //y座標指定
        con.ipadx=5;          //横移動
        con.ipady=5;          //縦移動
        // A bottom inset of 10 separates the password row from the confirmation row. It is reset
        // to zero before the confirmation row, so only the first row gets the gap.
        con.insets=new Insets(0,0,10,0);
        layout.setConstraints(kscPwHttpsLBL,con);
        layoutPanel.add(kscPwHttpsLBL);
        
        con.gridx=1;
        con.ipadx=100;
        con.ipady=0;
        layout.setConstraints(kscPwHttpsLTF,con);
        layoutPanel.add(kscPwHttpsLTF);
        
        con.gridx=0;
        con.gridy=1;
        con.ipadx=5;
        con.ipady=5;
        con.insets=new Insets(0,0,0,0);
        layout.setConstraints(kscPwHttpsTrueLBL,con);
        layoutPanel.add(kscPwHttpsTrueLBL);
        
        con.gridx=1;
        con.ipadx=100;
        con.ipady=0;
        layout.setConstraints(kscPwHttpsTrueLTF,con);
        layoutPanel.add(kscPwHttpsTrueLTF);
			
		//境界線無しパネルの作成
		JPanel panel=new JPanel(new BorderLayout());
		panel.add(layoutPanel,BorderLayout.NORTH);
		panel.setBorder(BorderFactory.createEmptyBorder(3,5,1,5));
		
		return panel;
    }
    
    /**
     * ボタンパネル作成。
     * @return JPanel
     */
    private JPanel makeButtonPanel() {
    	//リソースバンドル
        FrRes frTERMAS2 = FrRes.get("db.FdJFTTermAs2Table");
		
		//GridBagLayout
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		con.insets = new Insets(5, 0, 0, 0);
		JPanel layoutPanel = new JPanel(layout);
		
		//貼り付け
		sBtn=new JButton(frTERMAS2.getValue("BTN_SYOUMEYISYO"));        //証明書ボタン作成
		con.gridy = 0;                        //y座標指定
		con.gridx = 0;                        //x座標指定
		con.ipady = 0;                        //縦移動
		con.ipadx = 50;                        //横移動
		layout.setConstraints(sBtn, con);
		layoutPanel.add(sBtn);
		
		//境界線無しパネルの作成
		JPanel panel=new JPanel(new BorderLayout());
		// Placing the grid at SOUTH keeps the button at the bottom of its cell in the section's
		// last row.
		panel.add(layoutPanel,BorderLayout.SOUTH);
        panel.setBorder(BorderFactory.createEmptyBorder(0,10,5,10));
        
        return panel;
    }
    
    /**
     * パネル３作成。
     * @return JPanel
     */
    private JPanel makeAs2SecPanel3() {
    	//リソースバンドル
        FrRes frTERMAS2 = FrRes.get("db.FdJFTTermAs2Table");
        
        //各部品の属性値設定
		// MD5CALC選択項目 
		md5calcLBL= new JLabel(" " + frTERMAS2.getValue("MD5CALC") + "     ");   //md5calclblの属性設定
		md5calcCB   = new JComboBox();                                           //md5calcCBインスタンス
		// The MD5 combo is filled in table order like the others, so clearInformation's index 0 is
		// the first MD5CALC code.
		for (int i=0; i < md5calcItem.length; i++) {
		    md5calcCB.addItem(md5calcItem[i]);
		}

 		//GridBagLayout
 		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.NORTHWEST;
		JPanel layoutPanel = new JPanel(layout);

		
		//貼り付け
		con.gridy = 0;                        //y座標指定
		con.gridx = 0;                        //x座標指定
		con.ipadx = 5;                        //横移動
		con.ipady = 5;                        //縦移動
		layout.setConstraints(md5calcLBL, con);
		layoutPanel.add(md5calcLBL);
		
		con.gridy = 0;
		con.gridx = 1;
		con.ipadx = 50;
		con.ipady = 0;
		layout.setConstraints(md5calcCB, con);
		layoutPanel.add(md5calcCB);
		
		//境界線なしパネル作成
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(layoutPanel,BorderLayout.WEST);
		panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		return panel;
    }
    
    /**
     * パラメータで渡された情報をコントロールに表示。
     * @param infomation 拠点AS2
     */
    public void setInformation(final Object infomation) {
        // The argument must be an FdiViewTermAs2Info; any other type makes this cast throw
        // ClassCastException.
        FdiViewTermAs2Info setAs2Info = (FdiViewTermAs2Info) infomation;
        // All copying below runs between onCheck and offCheck on the same info object.
        setAs2Info.onCheck();

        authUserIdLTF.setText(setAs2Info.getAuthUserId());      //認証ユーザーを取る
        authPasswdLTF.setText(setAs2Info.getAuthPasswd());      //認証パスワードを取る

        //受信HTTPSを取る
        String tscHttps = setAs2Info.getTsCHttps();
        // Each combo is matched by code against its item array. If no item has the stored code,
        // including a null code, the combo keeps whatever it showed before.
        for(int i = 0; i < tscHttpsItem.length; i++) {
            if(tscHttpsItem[i].getStringCode().equals(tscHttps)) {
                tscHttpsCB.setSelectedItem(tscHttpsItem[i]);
                break;
            }
        }
        //送信HTTPSを取る
        String kscHttps = setAs2Info.getKsCHttps();
        for(int i = 0; i < kscHttpsItem.length; i++) {
            if(kscHttpsItem[i].getStringCode().equals(kscHttps)) {
                // Changing this selection fires the sending HTTPS listener, which enables or
                // disables the password fields to match the loaded code.
                kscHttpsCB.setSelectedItem(kscHttpsItem[i]);
                break;
            }
        }

        //送信パスワードHTTPSを取る
        kscPwHttpsLTF.setText(setAs2Info.getKsCPwHttps());
		// Both password fields receive the stored value, so the confirmation matches and
		// getInformation passes its check unless the user edits one of them.
		kscPwHttpsTrueLTF.setText(setAs2Info.getKsCPwHttps());

        //MD5CALCを取る
        String md5calc = setAs2Info.getMd5Calc();
        for(int i = 0; i < md5calcItem.length; i++) {
            if(md5calcItem[i].getStringCode().equals(md5calc)) {
                md5calcCB.setSelectedItem(md5calcItem[i]);
                break;
            }
        }

        //SecProtを取る
        String secProt = setAs2Info.getSecProt();
        for(int i = 0; i < secProtItem.length; i++) {
            if(secProtItem[i].getStringCode().equals(secProt)) {
                secProtCB.setSelectedItem(secProtItem[i]);
                break;
            }
        }

        //SSLVERIFYを取る
        String sslChkVld = setAs2Info.getSslChkVld();
        for(int i = 0; i < sslChkVldItem.length; i++) {
            if(sslChkVldItem[i].getStringCode().equals(sslChkVld)) {
                sslChkVldCB.setSelectedItem(sslChkVldItem[i]);
                break;
            }
        }

        //SSLVERIFYHOSTを取る
        String sslVldHst = setAs2Info.getSslVldHst();
        for(int i = 0; i < sslVldHstItem.length; i++) {
            if(sslVldHstItem[i].getStringCode().equals(sslVldHst)) {
                sslVldHstCB.setSelectedItem(sslVldHstItem[i]);
                break;
            }
        }	
        setAs2Info.offCheck();	

    }

    /**
     * コントロールの情報をinformationに入れて戻します。
     * @param infomation 拠点AS2
     * @return 拠点AS2
     */
    public Object getInformation(final Object infomation) {
        FdiViewTermAs2Info getAs2Info = (FdiViewTermAs2Info) infomation;

        // The user ID text is stored as typed. The auth password's char array is turned into a
        // String and passed through FSystemUtil.convEmp before it is stored.
        getAs2Info.setAuthUserId(authUserIdLTF.getText());                                          //ユーザーID取る

        getAs2Info.setAuthPasswd(                                                                   //パスワードを取る


        FSystemUtil.convEmp(new String(authPasswdLTF.getPassword())));                              //空文字変換   
        FdiInfoItem tscHttpItem = (FdiInfoItem) tscHttpsCB.getSelectedItem();                       //受信HTTPS取る
        getAs2Info.setTsCHttps(tscHttpItem.getStringCode());

		//送信パスワードと確認用パスワードが一致するかのチェック
		checkPwd();
        
        // This runs only after checkPwd has returned normally. If checkPwd throws on a mismatch,
        // the info object holds only the user ID, auth password and receiving HTTPS set above.
        FdiInfoItem kscHttpItem = (FdiInfoItem) kscHttpsCB.getSelectedItem();                       //送信HTTPS取る
        getAs2Info.setKsCHttps(kscHttpItem.getStringCode());

		// Index 0 is treated as having no sending HTTPS, and the sending password is then stored
		// as null. Otherwise the first password field's text is stored through convEmp; for
		// example, index 2 with password abc stores convEmp's result for abc.
		int kscHttpsSelectIndex = kscHttpsCB.getSelectedIndex();                                    //送信HTTPSが0からなので
		//送信HTTPSが指定されている場合のみパスワードを取る
		if (kscHttpsSelectIndex != 0) {
			getAs2Info.setKsCPwHttps(                                                               //パスワードを取る
		    	FSystemUtil.convEmp(new String(kscPwHttpsLTF.getPassword())));                          
		} else {
			getAs2Info.setKsCPwHttps(null);
		}

        // These locals shadow the item array fields of the same names, but only inside this
        // method.
        FdiInfoItem md5calcItem = (FdiInfoItem) md5calcCB.getSelectedItem();                        //MD5CALC取る
        getAs2Info.setMd5Calc(md5calcItem.getStringCode());

        FdiInfoItem secProtItem = (FdiInfoItem) secProtCB.getSelectedItem();                        //sslProt取る
        getAs2Info.setSecProt(secProtItem.getStringCode());
        
        FdiInfoItem sslChkVldItem = (FdiInfoItem) sslChkVldCB.getSelectedItem();                    //sslVerify取る
        getAs2Info.setSslChkVld(sslChkVldItem.getStringCode());

        FdiInfoItem sslVldHstItem = (FdiInfoItem) sslVldHstCB.getSelectedItem();
        getAs2Info.setSslVldHst(sslVldHstItem.getStringCode());      					            //sslVerifyHost取る
        return getAs2Info;
    }
    
    /**
     * 自分のデータをクリアします。
     */
    public void clearInformation() {
        authUserIdLTF.setText("");                  //AUTHUSERIDクリア
        authPasswdLTF.setText("");                  //AUTHPASSWDクリア
        //コンボボックスを位置０に
        tscHttpsCB.setSelectedIndex(0);             //受信HTTPS選択をクリア
        // When this changes the selection, the sending HTTPS listener fires. Since index 0 holds
        // the first KSCHTTPS code, the password fields are disabled again.
        kscHttpsCB.setSelectedIndex(0);             //送信HTTPS選択をクリア
        kscPwHttpsLTF.setText("");                  //KSCPWHTTPSクリア
		kscPwHttpsTrueLTF.setText("");
        md5calcCB.setSelectedIndex(0);              //MD5計算選択をクリア
        secProtCB.setSelectedIndex(0);              //sslproto選択をクリア
        sslChkVldCB.setSelectedIndex(0);            //sslverify選択をクリア
        sslVldHstCB.setSelectedIndex(0);            //sslverifyhost選択をクリア
	}
	
   	/**
   	 * Returns the certificate list panel's own dialog when that panel exists and reports one.
   	 * Otherwise it returns this panel's dialog field, which is null except while the certificate
   	 * dialog is being prepared or is open.
   	 */
   	public JDialog getDialog() {
		if (certListPanel == null) {
			return dialog;
		}
		JDialog dlg = certListPanel.getDialog();
		if (dlg == null) {
			return dialog;
		} else {
			return dlg;
		}
	}
	
   /**
    * リスナー追加。
    */	
	private void itemListener() {
		//証明書ボタン
		sBtn.addActionListener(new ActionListener() {
			// The command is checked against the caption so that only this button's events start
			// the certificate flow.
			public void actionPerformed(final ActionEvent e) {
		        //リソースバンドル
		        FrRes frTERMAS2 = FrRes.get("db.FdJFTTermAs2Table");
		        //アクションコマンド（ボタン名）を取得する
		        String command = e.getActionCommand();
		        if (frTERMAS2.getValue("BTN_SYOUMEYISYO").equals(command)) {
		        	
		        	//証明書ボタンのイベント
		        	btnListener();
		        }
			}
		});
		
		//送信HTTPS
		kscHttpsCB.addItemListener(new ItemListener() {
		    public void itemStateChanged(final ItemEvent e) {
		        // JComboBox fires DESELECTED for the old item and SELECTED for the new one. Acting
		        // only on SELECTED means each change is handled once.
		        if (e.getStateChange() == ItemEvent.SELECTED){
		            FdiInfoItem item = (FdiInfoItem) e.getItem();
		            setkscHttps(item.getStringCode());           //送信HTTPS選択に応じてパスワード欄を制御
		        }                                                   
		    }
		});
	}
	
	/**
	 * 証明書ボタンイベント。
	 */
	private void btnListener() {
		// Unless the sending HTTPS code is "0", the two sending passwords must match before the
		// dialog opens. On a mismatch, an input error naming the KSCPWHTTPS field is shown and
		// focus returns to that field.
		FdiInfoItem kscHttpItem = (FdiInfoItem) kscHttpsCB.getSelectedItem(); 
		if (!"0".equalsIgnoreCase(kscHttpItem.getStringCode())) {
			if (!checkPassword()) {
	            showErrDlg("ERR_INPUT_DATA", 
	            	   FrRes.getValue("db.FdJFTTermAs2Table", "KSCPWHTTPS"));
	            kscPwHttpsLTF.requestFocusInWindow(); 
				return;
			}
		}
		// The dialog is created before the control panel starts so that a true result from
		// startControl can clear it and cancel the display.
		dialog = new JDialog();
		
		//コントロールパネルの作成
		certListPanel = new FMstDtlCertListControlPanel(getCertListMsg(),false, true);
		if (certListPanel.startControl()) {
			dialog = null;
		}
		// The tab flags and the selected tab are applied even when startControl returned true,
		// because the early return only comes after them.
		certListPanel.setTabEbaled(storeSelected);
		// The receiving HTTPS combo index picks which tab starts selected.
		int tabInd = tscHttpsCB.getSelectedIndex();//SSLサーバ証明書のタブを選択状態
		certListPanel.setTabSelectEbaled(tabInd);
	
		if (dialog == null) {
			certListPanel = null;
			return;
		}
		dialog.setTitle(FrRes.getValue("monitor.LocalStrings", "LBL_CERTLIST"));	
		dialog.setModal(true);
		dialog.getContentPane().add(certListPanel);
		Dimension dialogsize = new Dimension(620,540);
		dialog.setSize(dialogsize);
		// The dialog is centred on the screen. On a 1920x1080 screen, the 620x540 dialog goes to x
		// = (1920 - 620) / 2 = 650 and y = (1080 - 540) / 2 = 270.
		Dimension screensize = dialog.getToolkit().getScreenSize();
		dialog.setBounds(
		(screensize.width - dialogsize.width) / 2,
		(screensize.height - dialogsize.height) / 2,
		dialogsize.width,
		dialogsize.height
		);
		// Because of DISPOSE_ON_CLOSE, closing the window fires windowClosed. There the control
		// panel is stopped and the dialog field is cleared, so getDialog no longer returns it.
		WindowAdapter wa = new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				certListPanel.stopControl();
				dialog = null;
			}
		};
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.addWindowListener(wa);
		// The dialog is modal, so this call blocks until the dialog is closed.
		dialog.setVisible(true);
	}
	
	/**
	 * 証明書ボタンを押し証明書を表示するためサーバに送るメッセージを編集。
	 * @return Msg
	 */
	private FmCertListMsg getCertListMsg() {
		FmCertListMsg msg = new FmCertListMsg();
	
		// Each receiving HTTPS code J, C, P or T adds one trust store entry with store mode C,
		// kind T and a null password. Matching ignores case and at most one of the four can match.
		// For code P, the flags become false, false, true, false and the group entry carries use
		// code G and the company code from parentCp.termInfo.
		FdiInfoItem tscHttpItem = (FdiInfoItem) tscHttpsCB.getSelectedItem();
		if("J".equalsIgnoreCase(tscHttpItem.getStringCode())) {
			storeSelected[0] = true;
			StoreInfo info = new StoreInfo();
			info.setStoreMode("C"); 			//ストアモード（クライアント）
    		info.setStoreKbn("T"); 			    //ストア区分（トラストストア）
    		info.setPassword(null); 			//ストアパスワード
    		info.setUseKbn("J");      //ストア用途区分
    		info.setStoreId(null); 				        //ストアID
    		msg.setJdkStoreInfo(info);
		} else {
			storeSelected[0] = false;
		}
		if("C".equalsIgnoreCase(tscHttpItem.getStringCode())) {
			storeSelected[1] = true;
			StoreInfo info = new StoreInfo();
			info.setStoreMode("C"); 			//ストアモード（クライアント）
    		info.setStoreKbn("T"); 			    //ストア区分（トラストストア）
    		info.setPassword(null); 			//ストアパスワード
    		info.setUseKbn("C");      //ストア用途区分
    		info.setStoreId(null); 				        //ストアID
    		msg.setCommonStoreInfo(info);
		} else {
			storeSelected[1] = false;
		}
		if("P".equalsIgnoreCase(tscHttpItem.getStringCode())) {
			storeSelected[2] = true;
			StoreInfo info = new StoreInfo();
			info.setStoreMode("C"); 			//ストアモード（クライアント）
    		info.setStoreKbn("T"); 			    //ストア区分（トラストストア）
    		info.setPassword(null); 			//ストアパスワード
    		info.setUseKbn("G");      //ストア用途区分
    		info.setStoreId(parentCp.termInfo.getCompanyCd());
    		msg.setGroupStoreInfo(info);
		} else {
			storeSelected[2] = false;
		}
		// For T, the store ID is the term ID; for J and C it stays null.
		if("T".equalsIgnoreCase(tscHttpItem.getStringCode())) {
			storeSelected[3] = true;
			StoreInfo info = new StoreInfo();
			info.setStoreMode("C"); 			//ストアモード（クライアント）
    		info.setStoreKbn("T"); 			    //ストア区分（トラストストア）
    		info.setPassword(null); 			//ストアパスワード
    		info.setUseKbn("T");      //ストア用途区分
    		info.setStoreId(parentCp.termInfo.getTermId());
    		msg.setTermStoreInfo(info);
		} else {
			storeSelected[3] = false;
		}
		
		// Any sending HTTPS code other than "0" adds a key store entry of kind K carrying the
		// first sending password field's text. Its use code and store ID are set only for C, P or
		// T: C uses no ID, P maps to G with the company code, and T uses the term ID.
		FdiInfoItem kscHttpItem = (FdiInfoItem) kscHttpsCB.getSelectedItem();
		if (!"0".equalsIgnoreCase(kscHttpItem.getStringCode())) {
			storeSelected[4] = true;
			StoreInfo info = new StoreInfo();
			info.setStoreMode("C"); 			//ストアモード（クライアント）
    		info.setStoreKbn("K"); 			    //ストア区分（キーストア）
    		info.setPassword(String.valueOf(kscPwHttpsLTF.getPassword())); 		//ストアパスワード
    		if ("C".equalsIgnoreCase(kscHttpItem.getStringCode())) {
	    		info.setUseKbn("C");      //ストア用途区分
	    		info.setStoreId(null); 				        //ストアID
    		} 
    		if ("P".equalsIgnoreCase(kscHttpItem.getStringCode())) {
	    		info.setUseKbn("G");      //ストア用途区分
	    		info.setStoreId(parentCp.termInfo.getCompanyCd());
    		} 
    		if ("T".equalsIgnoreCase(kscHttpItem.getStringCode())) {
	    		info.setUseKbn("T");      //ストア用途区分
	    		info.setStoreId(parentCp.termInfo.getTermId());
    		}
    		msg.setKeyStoreInfo(info);
		}else {
			storeSelected[4] = false;
		}
		return msg;
	
	}
	
   /**
    * 送信パスワードが確認用と一致しない場合に例外を投げる。
 	* @throws OutOfRangeException パスワードが一致しない場合。
    */	
	private void checkPwd() throws OutOfRangeException {
		// The same index-0 rule as getInformation applies: with index 0 nothing is checked. On a
		// mismatch, focus moves to the password field and an OutOfRangeException with the field's
		// label is thrown. getInformation declares no exceptions, so this exception is unchecked
		// and reaches getInformation's caller.
		int aiteKsc = kscHttpsCB.getSelectedIndex();
		if (aiteKsc != 0) {
			if (!checkPassword()) {
	            kscPwHttpsLTF.requestFocusInWindow(); 
            	throw new OutOfRangeException(
	            	   FrRes.getValue("db.FdJFTTermAs2Table", "KSCPWHTTPS"));
			}
		}
	}
	
	/**
	 * Compares the two fields character by character. For example, abc against abd has equal
	 * lengths but differs at index 2, so the result is false; two empty fields give true.
	 */
	private boolean checkPassword() {
		char[] password = kscPwHttpsLTF.getPassword();
		char[] passwordCfm = kscPwHttpsTrueLTF.getPassword();
		if (password.length != passwordCfm.length) {
			return false;
		}
		for(int i =0; i < password.length; i++) {
			if (password[i] != passwordCfm[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 送信パスワード欄を無効化。
	 */
	private void makeEnabControl() {
		// Both sending-password fields are disabled and made read-only; their text is left as it
		// is.
		kscPwHttpsLTF.setEnabled(false);
		kscPwHttpsLTF.setEditable(false);
		kscPwHttpsTrueLTF.setEnabled(false);
		kscPwHttpsTrueLTF.setEditable(false);
	}
	
	/**
	 * 送信HTTPSの選択に応じてパスワード欄を制御。
	 */
	private void setkscHttps(final String setkscHttps) {
	    // Any code other than the first KSCHTTPS code enables and unlocks both fields, and the
	    // first code disables them again. The field contents are not cleared in either case.
	    if (!FdiTermAs2Info.KSCHTTPS[0].getStringCode().equals(setkscHttps)) {
	        kscPwHttpsLTF.setEnabled(true);
	        kscPwHttpsLTF.setEditable(true);
	        kscPwHttpsTrueLTF.setEnabled(true);
	        kscPwHttpsTrueLTF.setEditable(true);
	    } else {
	    	makeEnabControl();
	    }
	 }
	
	
    
}
