/*
 * Swing panel for viewing and editing one message record: setInformation copies a TMessageInfo
 * into a code field, an output-kind combo, two color combos, three alarm toggle buttons and a text
 * pane, and getInformation builds a new TMessageInfo from those controls. The mode string, set in
 * the constructor or by setProcMode, decides whether the message code is editable, where first
 * focus goes, and whether getInformation stops after the code. Both color combos share one item
 * listener that recolors the text pane, so a color chosen in code is previewed the same way as one
 * chosen by the user. A second shared listener keeps each alarm button's ON/OFF label in step with
 * its selected state.
 */
package vic.jtop.monitor.msg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.MalformedURLException;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.LimitedTextPane;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jtop.message.info.TMessageInfo;
import vic.jtop.message.info.TOutOfRangeException;
import vic.jtop.monitor.common.TAbstractInfoPanel;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

public class TMsgInfoPanel extends TAbstractInfoPanel{
    /**
     * Compared with equals in several methods, so it must be non-null; "MSGADD" and "MSGDELETE"
     * are the values the panel checks.
     */
    private String procMode;
    
    /**
     * Taken from the icon array length (three) and used as the bound of clearInformation's reset
     * loop.
     */
    private int                 almBtnCnt;
    private LimitedTextField    txtMsgCd;
    private JComboBox           cboOutKbn;
    private JComboBox           cboBgClr;
    /**
     * Each color combo has its own model instance, but both models hold icons for the same
     * COLOR_KND codes in the same order.
     */
    private _ComboBoxModel      mdlBgClr;
    private JComboBox           cboFrClr;
    private _ComboBoxModel      mdlFrClr;
    private _ComboItemListenerAdapter   cboItemListener;
    private ButtonPanel         almButtonPanel;
    /**
     * Index order is fixed at 0 speaker, 1 mail, 2 trap; setInformation, getInformation and the
     * selected-icon setup all rely on it.
     */
    private JToggleButton[]     almButtons;
    private LimitedTextPane     txtText;
    private JScrollPane         scrlText;
    
    // 色種別コード
    private static final int[] COLOR_KND = {0, 1, 2, 3, 4, 5};
    
    /**
     * Package-private, so only classes in this package create the panel; every control exists once
     * this returns, which the public methods need.
     */
    TMsgInfoPanel(String procMode){
        this.procMode = procMode;
        addPanelComponent();
    }
    
    private void addPanelComponent(){
        // アイコン名を宣言
        final String  ICONADR_SND = "images/jtop/speakeroff.gif";   // スピーカ
        final String  ICONADR_ML  = "images/jtop/mailoff.gif";      // メール
        final String  ICONADR_TRP = "images/jtop/trapoff.gif";      // トラップ
        ImageIcon[] icons = null;
        
        // アラームメッセージパネルのレイアウトオブジェクト
        setLayout(new BorderLayout());
        
        GridBagLayout   gbLayout = new GridBagLayout();
        GridBagConstraints  gbCon = new GridBagConstraints();
        // One constraints object is reused for every cell, so each assignment stays in effect
        // until overwritten and the order of assignments below decides each cell's constraints.
        gbCon.anchor = GridBagConstraints.NORTHWEST;
        gbCon.ipadx = 3;
        gbCon.ipady = 3;
        gbCon.fill  = GridBagConstraints.HORIZONTAL;
        
        JPanel msgGBPanel = new JPanel(gbLayout);
        JPanel clrGridPanel = new JPanel(new GridLayout(1, 2, 30, 0));
        JPanel almBdrPanel = new JPanel(new BorderLayout());
        JPanel almBtnMarginPanel = new JPanel(new BorderLayout());
        almBtnMarginPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
        JPanel almTtlGridPanel = new JPanel(new GridLayout(1, 3, 0, 0));
        
        // メッセージコード
        txtMsgCd = new LimitedTextField(9, 11, LimitedTextField.ENGLISH_NUMBER);
        // 出力区分
        String[] ARR_STR_OUTKBN = {
            FrRes.getValue("monitor", "STR_OUTKBN_NOTOUT"),
            FrRes.getValue("monitor", "STR_OUTKBN_AOM"),
            FrRes.getValue("monitor", "STR_OUTKBN_AOMDOM"),
            FrRes.getValue("monitor", "STR_OUTKBN_AOMDOMMST")};
        // The combo index doubles as the output-kind code: index 0 is "not output", and
        // getInformation stores the index itself as the code.
        cboOutKbn = new JComboBox(ARR_STR_OUTKBN);
        // 背景色
        mdlBgClr = new _ComboBoxModel();
        cboBgClr = new JComboBox(mdlBgClr);
        // The renderer shows only the color icon, so the entries carry no text.
        cboBgClr.setRenderer(new _ComboBoxCellRenderer());
        // 文字色
        mdlFrClr = new _ComboBoxModel();
        cboFrClr = new JComboBox(mdlFrClr);
        cboFrClr.setRenderer(new _ComboBoxCellRenderer());
        // 色選択用コンボのアイテムリスナ(メッセージテキストの背景色／文字色の切り替え)
        cboItemListener = new _ComboItemListenerAdapter();
        cboBgClr.addItemListener(cboItemListener);
        cboFrClr.addItemListener(cboItemListener);
        
        // アラーム種フレーム
        try{
            icons = new ImageIcon[]{
                TSystemUtil.getImageIcon(ICONADR_SND),
                TSystemUtil.getImageIcon(ICONADR_ML),
                TSystemUtil.getImageIcon(ICONADR_TRP)
            };
        }catch(MalformedURLException e){
            // If an icon URL cannot be built, icons stays null and the error is only printed.
            System.out.println("Class:TMsgInfoPanel Method:addPanelComponent Exception:" + e);
        }
        // Labels start as "OFF" to match the buttons' unselected start; the toggle listener keeps
        // them in step afterwards.
        almButtonPanel = new ButtonPanel(new String[]{"OFF", "OFF", "OFF"}, icons,
                                         30, 1, false);
        // Relies on ButtonPanel arranging its buttons in a GridLayout; the 50-pixel gap spreads
        // the three buttons under the three centered titles added later.
        GridLayout gridLayout = (GridLayout)almButtonPanel.getLayout();
        gridLayout.setHgap(50);
        almButtonPanel.addAllButtonsItemListener(new _ToggleButtonItemListenerAdapter());
        // The button count follows the icon array, so another alarm would need an icon, a label, a
        // title and a selected icon together.
        almBtnCnt = icons.length;
        almButtons = new JToggleButton[almBtnCnt];
        for(int i=0; i<almBtnCnt; i++){
            // The cast requires ButtonPanel to return toggle buttons for these arguments; keeping
            // the references lets the other methods read and set states directly.
            almButtons[i] = (JToggleButton)almButtonPanel.getButton(i);
        }
        try{
            // If these URLs fail the exception is ignored and the buttons show their off icon in
            // both states.
            almButtons[0].setSelectedIcon(TSystemUtil.getImageIcon("images/jtop/speaker.gif"));
            almButtons[1].setSelectedIcon(TSystemUtil.getImageIcon("images/jtop/mail.gif"));
            almButtons[2].setSelectedIcon(TSystemUtil.getImageIcon("images/jtop/trap.gif"));
        }catch(MalformedURLException e){}
        
        // テキスト
        txtText = new LimitedTextPane(256);
        // The vertical scroll bar is always shown so the layout does not shift when the text
        // starts to overflow.
        scrlText = new JScrollPane(txtText);
        scrlText.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
   
        // *************************** メッセージISPanel ***************************
        // メッセージコード
        gbCon.weighty = 1;
        // gridwidth 3 here and REMAINDER on the next cell put two cells per row; weightx 3 against
        // 4 splits extra width between the columns in roughly that ratio.
        gbCon.gridwidth = 3;
        gbCon.weightx = 3;
        ObjectLabelPanel msgCdOLPanel = new ObjectLabelPanel(FrRes.getValue("monitor", "COL_MSGCD"), txtMsgCd);
        // The right inset of 10 separates a left cell from its right neighbour; right-hand cells
        // use 0.
        gbCon.insets = new Insets(0, 0, 10, 10);
        gbLayout.setConstraints(msgCdOLPanel, gbCon);
        msgGBPanel.add(msgCdOLPanel);
        // 出力区分
        gbCon.gridwidth = GridBagConstraints.REMAINDER;
        gbCon.weightx = 4;
        msgCdOLPanel = new ObjectLabelPanel(FrRes.getValue("monitor", "LBL_OUTKBN"), cboOutKbn);
        gbCon.insets = new Insets(0, 0, 10, 0);
        gbLayout.setConstraints(msgCdOLPanel, gbCon);
        msgGBPanel.add(msgCdOLPanel);
        // 背景色
        gbCon.gridwidth = 3;
        gbCon.weightx = 3;
        clrGridPanel.add(new ObjectLabelPanel(FrRes.getValue("monitor", "LBL_BGCLR"), cboBgClr));
        // 文字色
        clrGridPanel.add(new ObjectLabelPanel(FrRes.getValue("monitor", "LBL_FRCLR"), cboFrClr));
        ObjectMarginBorderPanel omb1 = new ObjectMarginBorderPanel(FrRes.getValue("monitor", "LBL_TEXTCLR"),
                                                                   clrGridPanel);
        // From here fill is BOTH, which also carries over to the alarm frame, so both lower cells
        // stretch to the row height.
        gbCon.fill = GridBagConstraints.BOTH;
        gbCon.insets = new Insets(0, 0, 10, 10);
        gbLayout.setConstraints(omb1, gbCon);
        msgGBPanel.add(omb1);
        // 各種アラーム
        gbCon.gridwidth = GridBagConstraints.REMAINDER;
        gbCon.weightx = 4;
        almTtlGridPanel.add(new JLabel(FrRes.getValue("monitor", "LBL_SNDSPKKBN"), SwingConstants.CENTER));
        almTtlGridPanel.add(new JLabel(FrRes.getValue("monitor", "LBL_MAILKBN"), SwingConstants.CENTER));
        almTtlGridPanel.add(new JLabel(FrRes.getValue("monitor", "LBL_TRAPKBN"), SwingConstants.CENTER));
        almBtnMarginPanel.add(almButtonPanel, BorderLayout.CENTER);
        almBdrPanel.add(almTtlGridPanel, BorderLayout.NORTH);
        almBdrPanel.add(almBtnMarginPanel, BorderLayout.CENTER);
        ObjectMarginBorderPanel omb2 = new ObjectMarginBorderPanel(FrRes.getValue("monitor", "LBL_ALMKND"), almBdrPanel);
        gbCon.insets = new Insets(0, 0, 10, 0);
        gbLayout.setConstraints(omb2, gbCon);
        msgGBPanel.add(omb2);
        // The form grid sits at the top while the text frame takes CENTER, so the text area
        // absorbs all remaining height.
        add(msgGBPanel, BorderLayout.NORTH);
        // テキスト
        add(new ObjectMarginBorderPanel(FrRes.getValue("monitor", "COL_TEXT"), scrlText, BorderLayout.CENTER),
            BorderLayout.CENTER);
    }
    
    // **************************************************
    // setInformation
    //  情報を表示する
    // ---
    // <in>
    //  data    : メッセージ情報
    // **************************************************
    public void setInformation(Object data){
        // A null argument leaves the current display untouched, without clearing it.
        if(data == null){
            return;
        }
        // Any non-null argument must be a TMessageInfo, or the cast throws ClassCastException.
        TMessageInfo info = (TMessageInfo)data;
        
        // 表示の初期化
        clearInformation();
        
        // ************************** メッセージフレーム **************************
        // メッセージコード
        txtMsgCd.setText(TSystemUtil.convEmp(info.getMsgCd()));
        // テキスト
        txtText.setText(TSystemUtil.convEmp(info.getText()));
        // 出力区分
        String kbn = TSystemUtil.convEmp(info.getOutKbn());
        // The output kind must be empty or a decimal integer: empty maps to 0, "2" to index 2, and
        // non-numeric text makes Integer.parseInt throw NumberFormatException before colors and
        // alarms are shown.
        int cboIndex = (kbn.equals("") ? 0 : Integer.parseInt(kbn));
        // 出力区分がMonitorでサポートしている区分に含まれない場合、0('出力しない')を表示
        cboIndex = (cboIndex >= TMessageInfo.ARR_STR_OUTKBN.length ? 0 : cboIndex);
        cboOutKbn.setSelectedIndex(cboIndex);
        // 背景色
        mdlBgClr.setSelectedItem(info.getBgClr());
        // 文字色
        mdlFrClr.setSelectedItem(info.getFrClr());
        
        // *************************** 各種アラーム ***************************
        // スピーカ
        kbn = TSystemUtil.convEmp(info.getSndSpkKbn());
        // Only the exact string "1" turns a button on; "0", empty or any other value leaves it
        // off, and setSelected fires the toggle listener so the label reads ON or OFF accordingly.
        boolean isSelected = kbn.equals("1");
        almButtons[0].setSelected(isSelected);
        
        // Button 1 (mail icon) is driven by the PckBlKbn value, the same field getInformation
        // fills from it.
        kbn = TSystemUtil.convEmp(info.getPckBlKbn());
        isSelected = kbn.equals("1");
        almButtons[1].setSelected(isSelected);
        
        // トラップ
        kbn = TSystemUtil.convEmp(info.getTrapKbn());
        isSelected = kbn.equals("1");
        almButtons[2].setSelected(isSelected);
    }
    
    // **************************************************
    // getInformation
    //  入力された情報を取得する
    // ---
    // <out>
    //      入力された情報
    // **************************************************
    public Object getInformation() throws TOutOfRangeException{
        boolean almKbn  = false;        // アラーム区分
        TMessageInfo info = new TMessageInfo();
        
        try{
            // The code is read first because in delete mode it is the only value returned.
            info.setMsgCd(TSystemUtil.convNull(txtMsgCd.getText()));
            // In "MSGDELETE" mode the returned info carries only the code; every other field keeps
            // whatever a new TMessageInfo holds.
            if(procMode.equals("MSGDELETE")){
                return info;
            }
            
            // ************************** メッセージフレーム **************************
            // 出力区分
            info.setOutKbn(TSystemUtil.convNull(String.valueOf(cboOutKbn.getSelectedIndex())));
            // 背景色
            info.setBgClr(mdlBgClr.getSelectedCode());
            // 文字色
            info.setFrClr(mdlFrClr.getSelectedCode());
            
            // *************************** 各種アラーム ***************************
            // スピーカ
            info.setSndSpkKbn((almButtons[0].isSelected() ? "1" : "0"));
            // Always written as "0"; the panel has no control for this flag.
            info.setAlmEqpKbn("0");
            
            info.setPckBlKbn((almButtons[1].isSelected() ? "1" : "0"));
            
            // "1" when the speaker or mail button is on, "0" only when both are off; the trap
            // button does not count. Example: speaker off, mail off, trap on gives "0"; turning
            // mail on gives "1".
            info.setAlmKbn(((!almButtons[0].isSelected()
                             && !almButtons[1].isSelected()
                             ) ? "0" : "1"));
            // トラップ
            info.setTrapKbn((almButtons[2].isSelected() ? "1" : "0"));
            
            // テキスト
            info.setText(TSystemUtil.convNull(txtText.getText()));
            return info;
        }catch(TOutOfRangeException e){
            // The dialog names the area carried by the exception, and rethrowing means the caller
            // gets no partly filled info.
            showErrorDialog("COMMON_INPUT_EM", e.getAreaName());
            throw e;
        }
    }
    
    // **************************************************
    // clearInformation
    //  全ての情報をクリアする
    // **************************************************
    public void clearInformation(){
        // ************************** メッセージフレーム **************************
        // メッセージコード
        txtMsgCd.setText("");
        // 出力区分
        cboOutKbn.setSelectedItem(FrRes.getValue("monitor", "STR_OUTKBN_NOTOUT"));
        // 背景色
        mdlBgClr.setSelectedItem(1);
        // 文字色
        mdlFrClr.setSelectedItem(0);
        
        // *************************** 各種アラーム ***************************
        for(int i=0; i<almBtnCnt; i++){
            // setSelected(false) also fires the toggle listener, so every label returns to "OFF".
            almButtons[i].setSelected(false);
        }
        
        // テキスト
        txtText.setText("");
    }
    
    
    // **************************************************
    // setComponentEnabled
    //  コンポーネントの状態を設定する
    // ---
    // <in>
    //  enabled : コンポーネントの状態
    // **************************************************
    public void setComponentEnabled(boolean enabled){
        // ************************** メッセージフレーム **************************
        cboOutKbn.setEnabled(enabled);          // 出力区分
        cboBgClr.setEnabled(enabled);           // 背景色
        cboFrClr.setEnabled(enabled);           // 文字色
        // *************************** 各種アラーム ***************************
        almButtonPanel.setAllButtonsEnabled(enabled);
        txtText.setEnabled(enabled);            // テキスト
        scrlText.setEnabled(enabled);           // テキスト(スクロールバー)
        
        // The code field is enabled only when enabling in "MSGADD" mode; in every other mode it
        // stays disabled while the rest of the form is editable.
        if(enabled){
            if(procMode.equals("MSGADD")){
                txtMsgCd.setEnabled(enabled);
            }else{
                txtMsgCd.setEnabled(false);
            }
        }else{
            txtMsgCd.setEnabled(enabled);       // メッセージコード
        }
    }
    
    
    // **************************************************
    // requestFocusArea
    //  最初のエリアにフォーカスをセットする
    // **************************************************
    public void requestFocusArea(){
        // Matches setComponentEnabled: the code field is editable only in "MSGADD", so other modes
        // start at the output-kind combo.
        if(procMode.equals("MSGADD")){
            requestFocusArea(FrRes.getValue("monitor", "COL_MSGCD"));
        }else{
            requestFocusArea(FrRes.getValue("monitor", "LBL_OUTKBN"));
        }
    }
    
    //***************************************************
    // requestFocusArea
    //  指定したエリアにフォーカスを移す
    //---
    // areaName     エリア名
    //***************************************************
    public void requestFocusArea(String areaName){
        // Areas are matched by their FrRes label text, the same strings used as field titles; a
        // name matching none of the three does nothing, and a null name throws.
        if(areaName.equals(FrRes.getValue("monitor", "COL_MSGCD"))){
            txtMsgCd.requestFocus();
        }else
        if(areaName.equals(FrRes.getValue("monitor", "LBL_OUTKBN"))){
            cboOutKbn.requestFocus();
        }else
        if(areaName.equals(FrRes.getValue("monitor", "COL_TEXT"))){
            txtText.requestFocus();
        }
    }
    
    // **************************************************
    // setProcMode
    //  ProcModeを設定する
    //---
    // <in>
    //  procMode : 処理モード
    // **************************************************
    public void setProcMode(String procMode){
        // Only stores the mode; enabled states are not refreshed, so it takes effect at the next
        // setComponentEnabled, requestFocusArea or getInformation call.
        this.procMode = procMode;
    }
    
    
    // **************************************************
    // _ComboBoxModel　コンボモデルクラス
    // **************************************************
    private class _ComboBoxModel extends DefaultListModel
                        implements ComboBoxModel{
        /**
         * The current selection, kept apart from the list contents and null until something is
         * selected.
         */
        Object value;
        /**
         * One icon per COLOR_KND code in the same order; getSize and getElementAt read this array,
         * so the inherited list storage stays empty.
         */
        TMsgColorIcon[]    icon;
        
        public _ComboBoxModel(){
            super();
            // 色種別の数だけTMsgColorIconを生成する
            icon = new TMsgColorIcon[COLOR_KND.length];
            for(int i=0; i<COLOR_KND.length; i++){
                icon[i] = new TMsgColorIcon(COLOR_KND[i]);
            }
        }
        
        // ComboBoxModel のメソッド
        public void setSelectedItem(Object obj){
            value = obj;
            // Firing contentsChanged with both indexes at -1 signals a selection change; JComboBox
            // then repaints and fires item events, which is how the color listener sees selections
            // made in code.
            fireContentsChanged(this, -1, -1);
        }
        
        /**
         * Scans every icon for a matching code; an unknown code leaves the selection unchanged.
         * clearInformation calls this overload with int literals, 1 for background and 0 for
         * foreground.
         */
        public void setSelectedItem(int code){
            int   iconCnt = getSize();
            
            for(int i= 0; i<iconCnt; i++){
                if(code == icon[i].getCode()){
                    setSelectedItem(icon[i]);
                    return;
                }
            }
        }
        
        public Object getSelectedItem(){
            return value;
        }
        
        /**
         * 選択されている色コードを返す.
         */
        public int getSelectedCode(){
            // Requires the selection to be a TMsgColorIcon; getInformation and the color listener
            // both read codes through here.
            return ((TMsgColorIcon)value).getCode();
        }
        
        // ListModel のメソッド
        public int getSize(){ 
            return icon.length; 
        }
        
        public Object getElementAt(int index) {
            // Indexes at or past the array end yield null, which the renderer draws as an empty
            // label.
            if (index < icon.length) {
                return icon[index];
            } 
            return null;
        }
    }
        
    // **************************************************
    // _ComboBoxCellRenderer
    //  コンボのレンダラークラス
    // **************************************************
    private class _ComboBoxCellRenderer extends JLabel
                            implements ListCellRenderer{
        public Component getListCellRendererComponent(
                            JList   list,
                            Object  value,
                            int     index,
                            boolean isSelected,
                            boolean cellHasFocus    ){
            // Swing passes index -1 when drawing the closed combo's current value, and that value
            // is null before any selection.
            TMsgColorIcon    icon = (TMsgColorIcon)value;
            
            if(icon == null){
                setIcon(null);
            }else{
                setIcon(icon.getIcon());
            }
            
            // One label instance is reused for every cell, so each call must set the icon,
            // including clearing it for null.
            return this;
        }
    }
    
    // **************************************************
    // _ComboItemListenerAdapter
    //  コンボのアイテムリスナクラス
    // **************************************************
    private class _ComboItemListenerAdapter implements ItemListener{
        public void itemStateChanged(ItemEvent e){
            // アイテムが選択された場合
            if(e.getStateChange() == ItemEvent.SELECTED){
                JComboBox comboBox = (JComboBox)e.getSource();
                // The source decides which pane color changes: the background combo sets the pane
                // background, the foreground combo its text color, each via TMsgColorIcon.getColor
                // on the selected code.
                if(comboBox.equals(cboBgClr)){
                    txtText.setBackground(TMsgColorIcon.getColor(mdlBgClr.getSelectedCode()));
                }else
                if(comboBox.equals(cboFrClr)){
                    txtText.setForeground(TMsgColorIcon.getColor(mdlFrClr.getSelectedCode()));
                }
            }
        }
    }
    
    // **************************************************
    // _ToggleButtonItemListenerAdapter
    //  ToggleButtonのアイテムリスナクラス
    // **************************************************
    private class _ToggleButtonItemListenerAdapter implements ItemListener{
        public void itemStateChanged(ItemEvent e){
            // Shared by all three alarm buttons; the event source tells which label to change.
            JToggleButton button = (JToggleButton)e.getSource();
            
            // アイテムが選択された場合
            if(e.getStateChange() == ItemEvent.SELECTED){
                // Runs for user clicks and for setSelected calls alike, so the label always
                // reflects the button's state.
                button.setText("ON");   // ONに変更
            }else
            // アイテムの選択が解除された場合
            if(e.getStateChange() == ItemEvent.DESELECTED){
                button.setText("OFF");  // OFFに変更
            }
        }
    }
}
