/*
 * Edits one business-group master record, held in an FdiBusinessInfo, through a two-tab Swing
 * form. make builds the widgets and fills each combo from the FdiBusinessInfo code tables.
 * Purchase bits 4, 8 and 128 decide which options, which fields and whether the second tab exist.
 * The event kind passed to the constructor then clears the form ("ADD") or locks the key fields
 * ("REFER"). setInformation copies a record into the widgets, getInformation validates the widgets
 * and writes them back into that same record, and clearInformation swaps in a fresh record with
 * defaults. Combo listeners and the transfer methods share a cascade of set* helpers that keeps
 * enabled states consistent with the selected codes. The shared state is businessInfo plus the raw
 * status codes gmSts and trnSts. getInformation needs businessInfo to have been set first by
 * setInformation or clearInformation.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.util.FuRecordType;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.SpinTextField;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * この業務マスタメンテ画面でのパネルです。
 *
 */
public class FMstBusiMaintePanel extends FAbstractInfoPanel {
	/**業務情報*/
	private FdiBusinessInfo businessInfo;

	/**新規年月日時分ラベル*/
	private JLabel newYmdhmLbl;
	/**最終年月日時分ラベル*/
	private JLabel lstYmdhmLbl;
	/**更新カウンタラベル*/
	private JLabel updCntLbl;
	/**業務グループIDテキストフィールド*/
	private LimitedTextField gmIdLTF;
	/**業務グループ名テキストフィールド*/
	private LimitedTextField gmNmLTF;
	/**業務グループ略名テキストフィールド*/
	private LimitedTextField gmSNmLTF;
	/**グループ区分コンボボックス*/
	private JComboBox shGmKbnCB;
	/**業務グループスケジュールIDテキストフィールド*/
	private LimitedTextField gmSchIdLTF;
	/**業務グループ状態ラベル*/
	private JLabel gmStsLbl;
	/**転送状態ラベル*/
	private JLabel trnStsLbl;
	/**業務種別コンボボックス*/
	private JComboBox typCB;
	/**保守対象モノコンボボックス*/
	private JComboBox hMrgObjCB;
	/**起動ジョブチェインIDテキストフィールド*/
	private FSelectTextPanel sJobChnId;
	/**ファイル存在チェックジョブチェインIDテキストフィールド*/
	private FSelectTextPanel fJobChnId;
	/**業務完了ジョブチェインIDテキストフィールド*/
	private FSelectTextPanel oJobChnId;
	/**削除区分チェックボックス*/
	private JCheckBox delKbn;
	/**保守ジョブチェインIDテキストフィールド*/
	private FSelectTextPanel smJobChnId;
	/**バージョン管理区分コンボボックス*/
	private JComboBox smKbnCB;
	/**保管世代判定区分コンボボックス*/
	private JComboBox smJdgKbnCB;
	/**保管世代採番方法コンボボックス*/
	private JComboBox smMthCB;
	/**保管世代保管数テキストフィールド*/
	private LimitedTextField hSmQntLTF;
	/**バージョン管理方法コンボボックス*/
	private JComboBox sMrgMthCB;
	/**バージョン管理送信区分コンボボックス*/
	private JComboBox sMrgSndKbnCB;
	/**事前保管日数スピンボタン*/
	private SpinTextField bfrSvDCntSTF;
	/**事後保管日数スピンボタン*/
	private SpinTextField aftSvDCntSTF;
	/**保管区分コンボボックス*/
	private JComboBox sMrgTrnKbnCB;
	/**保守区分コンボボックス*/
	private JComboBox hKbnCB;
	/**ファイル形式区分コンボボックス*/
	private JComboBox fxVrKbnCB;
	/**レコード長類別テキストフィールド*/
	private LimitedTextField recLenLTF;
	/**タブペイン*/
	private JTabbedPane pane;

	/**ルートディレクトリのテキストフィールド*/
	private LimitedTextField rootDirLTF;
	/**
	 * The status labels show only localized names, so the raw codes are kept here. setInformation
	 * and clearInformation fill them, and getInformation writes them back to the record unchanged.
	 */
	private String gmSts;
	private String trnSts;

	/**
	 * 業務グループマスタパネルの作成。
	 *
	 * @param eventkbn イベント区分
	 */
	FMstBusiMaintePanel(String eventkbn) {
		// Outside "ADD" mode businessInfo stays null until setInformation is called.
		make(eventkbn);
	}

	/**
	 * Widgets are created first, combos are filled next, listeners are attached after that, then
	 * the layout is built and the event kind is applied. Attaching listeners only after filling
	 * means the automatic first-item selection made by addItem never reaches the set* handlers
	 * while some fields do not yet exist.
	 */
	private void make(String eventkbn) {

		newYmdhmLbl = new JLabel(" ");
		lstYmdhmLbl = new JLabel(" ");
		updCntLbl = new JLabel(" ");
		gmIdLTF = new LimitedTextField(12,12, LimitedTextField.ENGLISH_NUMBER );
		gmNmLTF = new LimitedTextField(32,32, LimitedTextField.NOT_CHECK);
		gmSNmLTF = new LimitedTextField(16,16, LimitedTextField.NOT_CHECK);

		//グループ区分
		shGmKbnCB = new JComboBox();
		// Each combo entry pairs the stored code with text that the "db.info.FdiBusinessInfo"
		// resource localizes from the table's message key. Listeners and transfer methods read
		// only the code, through getStringCode, and never the displayed text.
		for( int i=0; i<FdiBusinessInfo.SHGMKBN.length; i++ ){
			String str1 = FdiBusinessInfo.SHGMKBN[i].getStringCode();
			String str2 = FdiBusinessInfo.SHGMKBN[i].getMessage();
			str2 = FrRes.getValue("db.info.FdiBusinessInfo",str2);
			FdiInfoItem comboItem = new FdiInfoItem(str1,str2);
			shGmKbnCB.addItem(comboItem);
		}

		gmStsLbl = new JLabel(" ");
		trnStsLbl = new JLabel(" ");

		//業務グループスケジュールID
		if (FPurchaseBit.isPurchase(8)) {
			//スケジュールオンの場合
			gmSchIdLTF = new LimitedTextField(12,12, LimitedTextField.ENGLISH_NUMBER );
		}

		//業務種別
		typCB = new JComboBox();
		// gmSchIdLTF, created just above, exists only when purchase bit 8 is set and is otherwise
		// null, so each use in this panel sits behind the same isPurchase(8) test.
		for( int i=0; i<FdiBusinessInfo.STYP.length; i++ ){
			String str1 = FdiBusinessInfo.STYP[i].getStringCode();
			String str2 = FdiBusinessInfo.STYP[i].getMessage();
			str2 = FrRes.getValue("db.info.FdiBusinessInfo",str2);
			FdiInfoItem comboItem = new FdiInfoItem(str1,str2);
			typCB.addItem(comboItem);
		}

		//保守対象モノ
		hMrgObjCB = new JComboBox();
		for( int i=0; i<FdiBusinessInfo.HMRGOBJ.length; i++ ){
			String str1 = FdiBusinessInfo.HMRGOBJ[i].getStringCode();
			String str2 = FdiBusinessInfo.HMRGOBJ[i].getMessage();
			str2 = FrRes.getValue("db.info.FdiBusinessInfo",str2);
			FdiInfoItem comboItem = new FdiInfoItem(str1,str2);
			hMrgObjCB.addItem(comboItem);
		}

		//起動ジョブチェインID
		sJobChnId = new FSelectTextPanel( 12,12,FSelectTextPanel.ENGLISH_NUMBER);
		sJobChnId.setDialogTitle("JOBCHN_LIST");
		sJobChnId.setControlPanel(new FSelectDialogControlPanel("JOBCHN_LIST"));
		sJobChnId.addCheckElement("_-");

		//ファイル存在チェックジョブチェインID
		fJobChnId = new FSelectTextPanel( 12,12,FSelectTextPanel.ENGLISH_NUMBER);
		fJobChnId.setDialogTitle("JOBCHN_LIST");
		fJobChnId.setControlPanel(new FSelectDialogControlPanel("JOBCHN_LIST"));
		fJobChnId.addCheckElement("_-");

		//業務完了ジョブチェインID
		oJobChnId = new FSelectTextPanel( 12,12,FSelectTextPanel.ENGLISH_NUMBER);
		oJobChnId.setDialogTitle("JOBCHN_LIST");
		oJobChnId.setControlPanel(new FSelectDialogControlPanel("JOBCHN_LIST"));
		oJobChnId.addCheckElement("_-");

		//削除区分
		delKbn = new JCheckBox();

		//バージョン管理オプションが購入されているか、DB Harborが購入されているか
		boolean smKbn = FPurchaseBit.isPurchase(4);
		// Bit 4 decides whether the version-management storage combos are filled and whether the
		// second tab is added. Bit 128 decides whether SMKBN[2] is offered and whether storage
		// codes "3" and "4" survive.
		boolean isDBH = FPurchaseBit.isPurchase(128);

		//バージョン管理区分
		smKbnCB = new JComboBox();
		// SMKBN is read by fixed index. Entries 0 and 3 are always added, entry 1 only with bit 4
		// and entry 2 only with bit 128, so the combo holds two to four items and SMKBN must have
		// at least four entries.
		String str1 = FdiBusinessInfo.SMKBN[0].getStringCode();
		String str2 = FdiBusinessInfo.SMKBN[0].getMessage();
		str2 = FrRes.getValue("db.info.FdiBusinessInfo",str2);
		FdiInfoItem comboItem = new FdiInfoItem(str1,str2);
		smKbnCB.addItem(comboItem);

		if( smKbn ){
			str1 = FdiBusinessInfo.SMKBN[1].getStringCode();
			str2 = FdiBusinessInfo.SMKBN[1].getMessage();
			str2 = FrRes.getValue("db.info.FdiBusinessInfo",str2);
			FdiInfoItem comboItem1 = new FdiInfoItem(str1,str2);
			smKbnCB.addItem(comboItem1);
		}

		if( isDBH ){
			str1 = FdiBusinessInfo.SMKBN[2].getStringCode();
			str2 = FdiBusinessInfo.SMKBN[2].getMessage();
			str2 = FrRes.getValue("db.info.FdiBusinessInfo",str2);
			FdiInfoItem comboItem1 = new FdiInfoItem(str1,str2);
			smKbnCB.addItem(comboItem1);
		}

		str1 = FdiBusinessInfo.SMKBN[3].getStringCode();
		str2 = FdiBusinessInfo.SMKBN[3].getMessage();
		str2 = FrRes.getValue("db.info.FdiBusinessInfo",str2);
		FdiInfoItem comboItem1 = new FdiInfoItem(str1,str2);
		smKbnCB.addItem(comboItem1);

		//保管世代判定区分
		smJdgKbnCB = new JComboBox();

		//保管世代採番方法
		smMthCB = new JComboBox();

		//保管世代保管数
		hSmQntLTF = new LimitedTextField(8,8, LimitedTextField.NUMBER );

		//バージョン管理方法
		sMrgMthCB = new JComboBox();

		//保管区分
		sMrgTrnKbnCB = new JComboBox();

		//バージョン管理送信区分
		sMrgSndKbnCB = new JComboBox();

		//事前保管日数
		int max = (int)Math.pow( 10.0, 3.0 ) -1;
		// max works out to 10^3 - 1 = 999, the largest count that fits the three columns set next.
		// The 7 here and the 3 for the after-count match the values clearSmFields restores.
		bfrSvDCntSTF = new SpinTextField( 7, max, 1);
		bfrSvDCntSTF.setColumns(3);

		//事後保管日数
		max = (int)Math.pow( 10.0, 3.0 ) -1;
		aftSvDCntSTF = new SpinTextField( 3, max, 1);
		aftSvDCntSTF.setColumns(3);

		//保守区分
		hKbnCB = new JComboBox();

		//ファイル形式区分
		fxVrKbnCB = new JComboBox();

		//レコード長類別
		recLenLTF = new LimitedTextField(5,5, LimitedTextField.NUMBER );

		//保守ジョブチェインID
		smJobChnId = new FSelectTextPanel( 12,12,FSelectTextPanel.ENGLISH_NUMBER);
		smJobChnId.setDialogTitle("JOBCHN_LIST");
		smJobChnId.setControlPanel(new FSelectDialogControlPanel("JOBCHN_LIST"));
		smJobChnId.addCheckElement("_-");

		//ルートディレクトリのテキストフィールド
		rootDirLTF = new LimitedTextField(220, 220, LimitedTextField.NOT_CHECK );

		// Without bit 4 every storage combo stays empty and is never shown, because the second tab
		// is skipped. Paths that read those combos are guarded by the same bit.
		if( smKbn ){
			for( int i=0; i<FdiBusinessInfo.SMJDGKBN.length; i++ ){
				String str12 = FdiBusinessInfo.SMJDGKBN[i].getStringCode();
				String str22 = FdiBusinessInfo.SMJDGKBN[i].getMessage();
				str22 = FrRes.getValue("db.info.FdiBusinessInfo",str22);
				FdiInfoItem comboItem2 = new FdiInfoItem(str12,str22);
				smJdgKbnCB.addItem(comboItem2);
			}

			for( int i=0; i<FdiBusinessInfo.SMMTH.length; i++ ){
				String str12 = FdiBusinessInfo.SMMTH[i].getStringCode();
				String str22 = FdiBusinessInfo.SMMTH[i].getMessage();
				str22 = FrRes.getValue("db.info.FdiBusinessInfo",str22);
				FdiInfoItem comboItem2 = new FdiInfoItem(str12,str22);
				smMthCB.addItem(comboItem2);
			}

			for( int i=0; i<FdiBusinessInfo.SMRGMTH.length; i++ ){
				String str12 = FdiBusinessInfo.SMRGMTH[i].getStringCode();
				String str22 = FdiBusinessInfo.SMRGMTH[i].getMessage();
				str22 = FrRes.getValue("db.info.FdiBusinessInfo",str22);
				FdiInfoItem comboItem2 = new FdiInfoItem(str12,str22);
				sMrgMthCB.addItem(comboItem2);
			}

			for( int i=0; i<FdiBusinessInfo.SMRGTRNKBN.length; i++ ){
				String str12 = FdiBusinessInfo.SMRGTRNKBN[i].getStringCode();
				String str22 = FdiBusinessInfo.SMRGTRNKBN[i].getMessage();
				str22 = FrRes.getValue("db.info.FdiBusinessInfo",str22);
				FdiInfoItem comboItem2 = new FdiInfoItem(str12,str22);
				sMrgTrnKbnCB.addItem(comboItem2);
			}
			// Without the bit-128 option, storage codes "3" and "4" are removed after filling. The
			// remaining choices then include "2", the default that clearSmFields selects.
			if( !isDBH ){
				FCB.removeCBItem(sMrgTrnKbnCB,"3");
				FCB.removeCBItem(sMrgTrnKbnCB,"4");
			}

			for( int i=0; i<FdiBusinessInfo.HKBN.length; i++ ){
				String str12 = FdiBusinessInfo.HKBN[i].getStringCode();
				String str22 = FdiBusinessInfo.HKBN[i].getMessage();
				str22 = FrRes.getValue("db.info.FdiBusinessInfo",str22);
				FdiInfoItem comboItem2 = new FdiInfoItem(str12,str22);
				hKbnCB.addItem(comboItem2);
			}

			for( int i=0; i<FdiBusinessInfo.FXVRKBN.length; i++ ){
				String str12 = FdiBusinessInfo.FXVRKBN[i].getStringCode();
				String str22 = FdiBusinessInfo.FXVRKBN[i].getMessage();
				str22 = FrRes.getValue("db.info.FdiBusinessInfo",str22);
				FdiInfoItem comboItem2 = new FdiInfoItem(str12,str22);
				fxVrKbnCB.addItem(comboItem2);
			}

			for( int i=0; i<FdiBusinessInfo.SMRGSNDKBN.length; i++ ){
				String str12 = FdiBusinessInfo.SMRGSNDKBN[i].getStringCode();
				String str22 = FdiBusinessInfo.SMRGSNDKBN[i].getMessage();
				str22 = FrRes.getValue("db.info.FdiBusinessInfo",str22);
				FdiInfoItem comboItem2 = new FdiInfoItem(str12,str22);
				sMrgSndKbnCB.addItem(comboItem2);
			}
		}

		//グループ区分、種別、バージョン管理区分、採番方法のリスナー
		shGmKbnCB.addItemListener(
			new ItemListener(){
				// Each listener acts only on SELECTED. A change of selection also fires DESELECTED
				// for the old item, and reacting to that would run the handler with the stale
				// code.
				public void itemStateChanged(ItemEvent e){
					if( e.getStateChange() == ItemEvent.SELECTED )
						setShGmKbn(((FdiInfoItem)e.getItem()).getStringCode());
				}
			});
		typCB.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					if( e.getStateChange() == ItemEvent.SELECTED )
						setSTyp(((FdiInfoItem)e.getItem()).getStringCode());
				}
			});
		smKbnCB.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					if( e.getStateChange() == ItemEvent.SELECTED )
						setSmKbn(((FdiInfoItem)e.getItem()).getStringCode());
				}
			});
		smMthCB.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					if( e.getStateChange() == ItemEvent.SELECTED )
						setSmMth(((FdiInfoItem)e.getItem()).getStringCode());
				}
			});
		//保管区分のイベントリスナー追加
		sMrgTrnKbnCB.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					if( e.getStateChange() == ItemEvent.SELECTED )
						setSMrgTrnKbn(((FdiInfoItem)e.getItem()).getStringCode());
				}
			});
		//バージョン管理方法のイベントリスナー追加（処理なし）
		sMrgMthCB.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					if( e.getStateChange() == ItemEvent.SELECTED ){}
				}
			});

		//保守区分のイベントリスナー追加
		hKbnCB.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					if( e.getStateChange() == ItemEvent.SELECTED ){
						setHKbn(((FdiInfoItem)e.getItem()).getStringCode());
					}
				}
			});

		//ファイル形式区分のイベントリスナー追加
		fxVrKbnCB.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					if( e.getStateChange() == ItemEvent.SELECTED ){
						setFxVrKbn(((FdiInfoItem)e.getItem()).getStringCode());
					}
				}
			});

		//---------------------------------------------------------------------
		// グループ情報パネルの作成（年月日時分－バージョン管理区分）
		//---------------------------------------------------------------------
		// 業務マスタ
		FrRes frB = FrRes.get("db.FdJFTBusinessTable");
		FrRes frM = FrRes.get("monitor.LocalStrings");
		//グループ情報にレイアウトするパネル1-1作成。
		JPanel panel1_1 = new JPanel(new GridLayout(0, 4, 5, 5));
		// Blank JPanels fill grid cells so that the date and counter labels sit in the last three
		// of the four columns.
		panel1_1.add(new JPanel());
		panel1_1.add(new ObjectBorderPanel(frB.getValue("NEWYMDHM"), newYmdhmLbl));
		panel1_1.add(new ObjectBorderPanel(frB.getValue("LSTYMDHM"), lstYmdhmLbl));
		panel1_1.add(new ObjectBorderPanel(frB.getValue("UPDCNT"), updCntLbl));
		//グループ情報にレイアウトするパネル1-2作成。
		JPanel panel1_2 = new JPanel(new GridLayout(0, 4, 5, 5));
		panel1_2.add(new ObjectLabelPanel(frB.getValue("GMID"), gmIdLTF, true));
		panel1_2.add(new ObjectLabelPanel(frB.getValue("GMNM"), gmNmLTF, false));
		panel1_2.add(new ObjectLabelPanel(frB.getValue("GMSNM"), gmSNmLTF, false));
		panel1_2.add(new JPanel());
		//グループ情報にレイアウトするパネル1-3作成。
		JPanel panel1_3 = new JPanel(new GridLayout(0, 4, 5, 5));
		panel1_3.add(new ObjectLabelPanel(frB.getValue("SHGMKBN"),shGmKbnCB,true));
		panel1_3.add(new ObjectBorderPanel(frB.getValue("GMSTS"), gmStsLbl));
		// This row has three cells, or four when bit 8 adds the schedule ID field.
		panel1_3.add(new ObjectBorderPanel(frB.getValue("TRNSTS"), trnStsLbl));
		//業務グループスケジュールID
		if (FPurchaseBit.isPurchase(8)) {
			//スケジュールオンの場合
			panel1_3.add(new ObjectLabelPanel(frB.getValue("GMSCHID"),gmSchIdLTF,true));
		}
		//グループ情報にレイアウトするパネル1-4作成。 (ルートディレクトリ名、バージョン管理区分)
		JPanel panel1_4 = new JPanel(new GridLayout(0, 2, 5, 5));
		panel1_4.add(new ObjectLabelPanel(frB.getValue("ROOTDIR"),rootDirLTF,false));
		// Because the root directory and smKbn sit on the first tab, requestFocusArea selects tab
		// index 0 for them.
		panel1_4.add(new ObjectLabelPanel(frB.getValue("SMKBN"),smKbnCB,true));
		//グループ情報にレイアウトするパネルを作成し、四つのパネルを配置。四行1列の配置で設定。
		JPanel panel1 = new JPanel(new GridLayout(4, 1, 5, 5));
		panel1.add(panel1_1);
		panel1.add(panel1_2);
		panel1.add(panel1_3);
		panel1.add(panel1_4);

		//---------------------------------------------------------------------
		// ジョブチェイン情報パネルの作成
		//---------------------------------------------------------------------
		//ジョブチェイン情報にレイアウトするパネル作成（2行4列の配置で設定）。
		JPanel panel3 = new JPanel(new GridLayout(2, 4, 5, 5));
		// The 2x4 grid places type and maintenance object in the top row and the three chain IDs
		// in the bottom row, padded with blank panels.
		panel3.add(new ObjectLabelPanel(frM.getValue("LBL_TYP"), typCB, false));
		panel3.add(new ObjectLabelPanel(frM.getValue("LBL_HMRGOBJ"), hMrgObjCB, false));
		panel3.add(new JPanel());
		panel3.add(new JPanel());
		panel3.add(new ObjectLabelPanel(frB.getValue("SJOBCHNID"), sJobChnId, false));
		panel3.add(new ObjectLabelPanel(frB.getValue("FJOBCHNID"), fJobChnId, false));
		panel3.add(new ObjectLabelPanel(frB.getValue("OJOBCHNID"), oJobChnId, false));
		panel3.add(new JPanel());
		JPanel panel4 = new JPanel(new BorderLayout(5, 5));
		panel4.add(panel3, BorderLayout.NORTH);
		// The delete checkbox sits at WEST with its caption as a separate JLabel in the CENTER,
		// under the chain grid.
		panel4.add(delKbn, BorderLayout.WEST);
		panel4.add(new JLabel(frM.getValue("LBL_DELKBN")), BorderLayout.CENTER);
		JPanel panel2 = new JPanel(new BorderLayout(5, 5));
		panel2.add(new ObjectBorderPanel(frM.getValue("LBL_JOBCHNINFO"), panel4));

		//---------------------------------------------------------------------
		// 保管情報に配置するパネルの作成。
		//---------------------------------------------------------------------
		JPanel panel6 = new JPanel(new GridLayout(2,4,10,10));
		// The storage settings form a 2x4 grid. The two day-count fields carry an extra unit
		// caption from frM.
		panel6.add(new ObjectLabelPanel(frB.getValue("SMRGMTH"),sMrgMthCB,true));
		panel6.add(new ObjectLabelPanel(frB.getValue("SMJDGKBN"),smJdgKbnCB,false));
		panel6.add(new ObjectLabelPanel(frB.getValue("SMMTH"),smMthCB,true));
		panel6.add(new ObjectLabelPanel(frB.getValue("HSMQNT"),hSmQntLTF,true));
		panel6.add(new ObjectLabelPanel(frB.getValue("SMRGTRNKBN"),sMrgTrnKbnCB,true));
		panel6.add(new ObjectLabelPanel(frB.getValue("SMRGSNDKBN"),sMrgSndKbnCB,true));
		panel6.add(new ObjectLabelPanel(frB.getValue("BFRSVDCNT"),bfrSvDCntSTF,frM.getValue("LBL_DATEDA"),true));
		panel6.add(new ObjectLabelPanel(frB.getValue("AFTSVDCNT"),aftSvDCntSTF,frM.getValue("LBL_DATEDA"),true));

		//---------------------------------------------------------------------
		// バージョン管理保管ファイル情報にレイアウトするパネルの作成。
		//---------------------------------------------------------------------
		JPanel panel7 = new JPanel(new GridLayout(1,4,10,10));
		// The file-format row holds maintenance kind, file format and record length. The
		// maintenance chain ID sits below it in panel8.
		panel7.add(new ObjectLabelPanel(frB.getValue("HKBN"),hKbnCB,true));
		panel7.add(new ObjectLabelPanel(frB.getValue("FXVRKBN"),fxVrKbnCB,true));
		panel7.add(new ObjectLabelPanel(frB.getValue("RECLEN"),recLenLTF,true));
		panel7.add(new JPanel());
		JPanel panel8 = new JPanel(new BorderLayout(5,5));
		panel8.add(new ObjectBorderPanel(frM.getValue("LBL_SMRGFL"),panel7),BorderLayout.NORTH);
		panel8.add(new ObjectLabelPanel(frB.getValue("SMJOBCHNID"), smJobChnId, true), BorderLayout.CENTER);

		//---------------------------------------------------------------------
		// 各タブに配置するパネルの作成（情報）
		//---------------------------------------------------------------------
		//タブにはそれぞれパネルを貼り付ける。貼り付け位置は北に。
		JPanel tab1 = new JPanel(new BorderLayout());
		// Each tab pads its content by 10 pixels and pins the main grid to NORTH so that it keeps
		// its preferred height.
		tab1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		tab1.add(panel1, BorderLayout.NORTH);
		tab1.add(panel2, BorderLayout.CENTER);
		JPanel tab2 = new JPanel(new BorderLayout());
		tab2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		tab2.add(panel6,BorderLayout.NORTH);
		tab2.add(panel8,BorderLayout.CENTER);

		pane = new JTabbedPane();
		pane.addTab(frM.getValue("LBL_JFTGM"), tab1);
		// Tab index 1 exists only when bit 4 is set. requestFocusArea selects index 1 for every
		// storage field.
		if( smKbn )
			pane.addTab(frM.getValue("LBL_SMINF"), tab2);

		// Tab 0 is selected so the form always opens on the group tab.
		pane.setSelectedIndex(0);

		//---------------------------------------------------------------------
		// パネルの作成
		//---------------------------------------------------------------------
		setLayout(new BorderLayout());
		add(pane,BorderLayout.CENTER);

		//イベント種別によって項目有効／無効状態を変更
		if ( eventkbn.equals("ADD")) {
			//追加の場合はクリア
			clearInformation();
		}
		else if ( eventkbn.equals("REFER")) {
			//参照の場合は、業務グループID・グループ区分・バージョン管理区分・ルートディレクトリの操作不可
			gmIdLTF.setEnabled(false);
			// "REFER" locks the group ID, group kind, smKbn and root directory. setShGmKbn copies
			// shGmKbnCB's enabled state onto smKbnCB, so the lock survives later loads. Any event
			// kind other than "ADD" or "REFER" leaves everything as built, and a null event kind
			// throws NullPointerException.
			gmIdLTF.setEditable(false);
			shGmKbnCB.setEnabled(false);
			smKbnCB.setEnabled(false);
			rootDirLTF.setEnabled(false);
			rootDirLTF.setEditable(false);
		}

	}

	/**
	 * パネルに表示される情報を設定します。情報はFdiBusinessInfoを期待します。
	 * @param obj FdiBusinessInfoインスタンス
	 */
	public void setInformation(Object obj) {
		// A null argument returns at once, leaving the previous record and widgets in place. Any
		// non-FdiBusinessInfo argument fails the cast.
		if ( obj == null ) { return; }
		businessInfo = (FdiBusinessInfo)obj;
		// onCheck and offCheck bracket the whole load on the record.
		businessInfo.onCheck();

		newYmdhmLbl.setText(FSystemUtil.changeFormatDate(businessInfo.getNewYmdhm()));
		lstYmdhmLbl.setText(FSystemUtil.changeFormatDate(businessInfo.getLstYmdhm()));
		updCntLbl.setText(FSystemUtil.convEmp(businessInfo.getUpdCntByString()));
		gmIdLTF.setText(FSystemUtil.convEmp(businessInfo.getGmId()));
		gmNmLTF.setText(FSystemUtil.convEmp(businessInfo.getGmNm()));
		gmSNmLTF.setText(FSystemUtil.convEmp(businessInfo.getGmSNm()));

		//グループ区分の設定
		int countshGmKbn = shGmKbnCB.getItemCount();
		String shGmKbn = businessInfo.getShGmKbn();
		FdiInfoItem itemshGmKbn = null;
		// Every combo lookup here uses the same pattern. The loop stops on the first matching
		// code, but when nothing matches the variable still holds the last item, so that item is
		// selected. For example, a stored code absent from a three-entry combo selects entry 2,
		// and an empty combo yields null.
		for ( int i=0; i < countshGmKbn; i++ ) {
			itemshGmKbn = ((FdiInfoItem)shGmKbnCB.getItemAt(i));
			String gmkbn = itemshGmKbn.getStringCode();
			if ( gmkbn.equals(shGmKbn) ) {
				//グループ区分設定
				break;
			}
		}
		shGmKbnCB.setSelectedItem(itemshGmKbn);

		//グループ状態・転送状態
		gmStsLbl.setText(FrRes.getValue("db.info.FdiBusinessInfo",businessInfo.getGmStsByName()));
		// The label gets the localized name while the raw code goes into the field that
		// getInformation returns to the record.
		gmSts = businessInfo.getGmSts();
		trnStsLbl.setText(FrRes.getValue("db.info.FdiBusinessInfo",businessInfo.getTrnStsByName()));
		trnSts = businessInfo.getTrnSts();

		//業務グループスケジュールID
		if (FPurchaseBit.isPurchase(8)) {
			//スケジュールオンの場合
			gmSchIdLTF.setText(FSystemUtil.convEmp(businessInfo.getGmSchId()));
		}
		//ルートディレクトリのテキストフィールドの設定
		rootDirLTF.setText(FSystemUtil.convEmp(businessInfo.getRootDir()));
		//種別の設定
		int countType = typCB.getItemCount();
		String type = businessInfo.getSTyp();					//業務マスタ情報の種別をセット
		FdiInfoItem itemType = null;
		for ( int i=0; i < countType; i++ ) {
			itemType = ((FdiInfoItem)typCB.getItemAt(i));
			String sTyp = itemType.getStringCode();
			if ( sTyp.equals(type) ) {
				//種別設定
				break;
			}
		}
		// setSTyp is called directly because setSelectedItem fires no event when that item is
		// already selected. Without the call, the chain-ID fields could keep states from the
		// previous record.
		typCB.setSelectedItem(itemType);			//コンボボックスの種別情報に業務情報の種別情報をセット
		//種別に応じたコンボボックスの制御
		setSTyp(type);
		//起動ジョブチェインID
		sJobChnId.setText(FSystemUtil.convEmp(businessInfo.getSChnId()));
		//ファイル存在チェックジョブチェインID
		fJobChnId.setText(FSystemUtil.convEmp(businessInfo.getFChnId()));
		//業務完了ジョブチェインID
		oJobChnId.setText(FSystemUtil.convEmp(businessInfo.getOChnId()));
		//削除区分
		if ( "0".equals(businessInfo.getDelKbn()) ) {
			// The mapping is inverted: stored "0" checks the box and any other value clears it.
			// getInformation writes "0" for checked and "1" otherwise.
			delKbn.setSelected(true);
		} else {
			delKbn.setSelected(false);
		}

		// Only group kind "S" loads smKbn and storage data. Other kinds force smKbn to "0" and
		// load the maintenance object instead.
		if( shGmKbn.equals("S") ){
			//バージョン管理区分
			int countsmKbn = smKbnCB.getItemCount();
			String smKbn = businessInfo.getSmKbn();
			FdiInfoItem itemsmKbn = null;
			for ( int i=0; i < countsmKbn; i++ ) {
				itemsmKbn = ((FdiInfoItem)smKbnCB.getItemAt(i));
				String smkbn = itemsmKbn.getStringCode();
				if ( smkbn.equals(smKbn) ) {
					break;
				}
			}
			smKbnCB.setSelectedItem(itemsmKbn);

			// Without bit 4 the storage combos are empty, so only smKbn is shown. With bit 4 and
			// any smKbn other than "1", the storage fields are reset by clearSmFields rather than
			// loaded.
			if( FPurchaseBit.isPurchase(4) ){

				if( smKbn.equals( "1" ) ){
					//バージョン管理方法
					int countsMrgMth = sMrgMthCB.getItemCount();
					String sMrgMth = businessInfo.getSMrgMth();
					FdiInfoItem itemsMrgMth = null;
					for ( int i=0; i < countsMrgMth; i++ ) {
						itemsMrgMth = ((FdiInfoItem)sMrgMthCB.getItemAt(i));
						String smrgmth = itemsMrgMth.getStringCode();
						if ( smrgmth.equals(sMrgMth) ) {
							break;
						}
					}
					sMrgMthCB.setSelectedItem(itemsMrgMth);

					// The storage kind is loaded only when SMRGMTH is "1". Otherwise sMrgTrnKbnCB
					// is reset to code "2", the clearSmFields default.
					if( sMrgMth.equals( "1" ) ){
						//保管区分
						int countsMrgTrnKbn = sMrgTrnKbnCB.getItemCount();
						String sMrgTrnKbn = businessInfo.getSMrgTrnKbn();
						FdiInfoItem itemsMrgTrnKbn = null;
						for ( int i=0; i < countsMrgTrnKbn; i++ ) {
							itemsMrgTrnKbn = ((FdiInfoItem)sMrgTrnKbnCB.getItemAt(i));
							String smrgtrnkbn = itemsMrgTrnKbn.getStringCode();
							if ( smrgtrnkbn.equals(sMrgTrnKbn) ) {
								break;
							}
						}
						sMrgTrnKbnCB.setSelectedItem(itemsMrgTrnKbn);
					}
					else{
						FCB.setSelectedCBItem(sMrgTrnKbnCB,"2");
					}

					//判定区分
					int countsmJdgKbn = smJdgKbnCB.getItemCount();
					String smJdgKbn = businessInfo.getSmJdgKbn();
					FdiInfoItem itemsmJdgKbn = null;
					for ( int i=0; i < countsmJdgKbn; i++ ) {
						itemsmJdgKbn = ((FdiInfoItem)smJdgKbnCB.getItemAt(i));
						String smjdgkbn = itemsmJdgKbn.getStringCode();
						if ( smjdgkbn.equals(smJdgKbn) ) {
							break;
						}
					}
					smJdgKbnCB.setSelectedItem(itemsmJdgKbn);

					//採番方法
					int countsmMth = smMthCB.getItemCount();
					String ssmMth = businessInfo.getSmMth();
					FdiInfoItem itemssmMth = null;
					for ( int i=0; i < countsmMth; i++ ) {
						itemssmMth = ((FdiInfoItem)smMthCB.getItemAt(i));
						String smmth = itemssmMth.getStringCode();
						if ( smmth.equals(ssmMth) ) {
							break;
						}
					}
					smMthCB.setSelectedItem(itemssmMth);

					// The combo is read back instead of the record, so when the stored method
					// matched no item, the code of the selected fallback item decides whether the
					// quantity is shown.
					String smMth = ((FdiInfoItem)smMthCB.getSelectedItem()).getStringCode();
					if( smMth.equals( "0" ) ){
						// The quantity is shown only for numbering method "0", which matches
						// setSmMth enabling the field only for "0".
						hSmQntLTF.setText(FSystemUtil.convEmp(businessInfo.getHSmQntByString()));
					}
					else
						hSmQntLTF.setText("");

					//バージョン管理送信区分
					int countsMrgSndKbn = sMrgSndKbnCB.getItemCount();
					String sMrgSndKbn = businessInfo.getSMrgSndKbn();
					FdiInfoItem itemsMrgSndKbn = null;
					for ( int i=0; i < countsMrgSndKbn; i++ ) {
						itemsMrgSndKbn = ((FdiInfoItem)sMrgSndKbnCB.getItemAt(i));
						String smrgsndkbn = itemsMrgSndKbn.getStringCode();
						if ( smrgsndkbn.equals(sMrgSndKbn) ) {
							break;
						}
					}
					sMrgSndKbnCB.setSelectedItem(itemsMrgSndKbn);

					//事前保管日数
					bfrSvDCntSTF.setTextStringValue(FSystemUtil.convEmp(businessInfo.getBfrSvDCntByString()));

					//事後保管日数
					aftSvDCntSTF.setTextStringValue(FSystemUtil.convEmp(businessInfo.getAftSvDCntByString()));

					//保守区分
					int counthKbn = hKbnCB.getItemCount();
					String hKbn = businessInfo.getHKbn();
					FdiInfoItem itemhKbn = null;
					for ( int i=0; i < counthKbn; i++ ) {
						itemhKbn = ((FdiInfoItem)hKbnCB.getItemAt(i));
						String hkbn = itemhKbn.getStringCode();
						if ( hkbn.equals(hKbn) ) {
							break;
						}
					}
					hKbnCB.setSelectedItem(itemhKbn);

					//ファイル形式区分
					if( !businessInfo.isHeader() ){
						int countfxVrKbn = fxVrKbnCB.getItemCount();
						String fxVrKbn = businessInfo.getFxVrKbn();
						FdiInfoItem itemfxVrKbn = null;
						for ( int i=0; i < countfxVrKbn; i++ ) {
							itemfxVrKbn = ((FdiInfoItem)fxVrKbnCB.getItemAt(i));
							String fxvrkbn = itemfxVrKbn.getStringCode();
							if ( fxvrkbn.equals(fxVrKbn) ) {
								break;
							}
						}
						fxVrKbnCB.setSelectedItem(itemfxVrKbn);

						//レコード長情報
						if( FuRecordType.isBusiRecLenRequired( businessInfo.getFxVrKbn() ) ) {
							recLenLTF.setText(FSystemUtil.convEmp(businessInfo.getRecLenByString()));
						}
						else
							recLenLTF.setText("");
					}
					else{
						//ファイル形式区分
						int countfxVrKbn = fxVrKbnCB.getItemCount();
						String fxVrKbn = "0";
						FdiInfoItem itemfxVrKbn = null;
						for ( int i=0; i < countfxVrKbn; i++ ) {
							itemfxVrKbn = ((FdiInfoItem)fxVrKbnCB.getItemAt(i));
							String fxvrkbn = itemfxVrKbn.getStringCode();
							if ( fxvrkbn.equals(fxVrKbn) ) {
								break;
							}
						}
						fxVrKbnCB.setSelectedItem(itemfxVrKbn);
						recLenLTF.setText("");
					}

					//保守ジョブチェインID
					smJobChnId.setText(FSystemUtil.convEmp(businessInfo.getSmChnId()));
				}
				else
					clearSmFields();
			}

			// setShGmKbn runs after all values are loaded. For "S" it cascades into setSmKbn, then
			// setSmMth and setHKbn, then setFxVrKbn and setSTyp, so enabled states reflect the
			// loaded codes.
			setShGmKbn(shGmKbn);
		}
		else{
			//バージョン管理区分
			int countsmKbn = smKbnCB.getItemCount();
			// Non-"S" groups always display smKbn "0", whatever the record holds.
			String smKbn = "0";
			FdiInfoItem itemsmKbn = null;
			for ( int i=0; i < countsmKbn; i++ ) {
				itemsmKbn = ((FdiInfoItem)smKbnCB.getItemAt(i));
				String smkbn = itemsmKbn.getStringCode();
				if ( smkbn.equals(smKbn) ) {
					break;
				}
			}
			smKbnCB.setSelectedItem(itemsmKbn);

			setShGmKbn(shGmKbn);

			//保管情報クリア
			if( FPurchaseBit.isPurchase(4) )
				clearSmFields();

			//保守対象モノ
			FCB.setSelectedCBItem(hMrgObjCB,businessInfo.getHMrgObj());
		}

		// offCheck is not reached if any step above throws.
		businessInfo.offCheck();

	}


	/**
	 * パネルから情報を収集します。
	 * @return FdiBusinessInfoインスタンス
	 * @exception OutOfRangeException 項目の正当性検証に失敗した場合
	 */
	public Object getInformation() throws OutOfRangeException {
		// businessInfo must already be set, or the first call here fails with
		// NullPointerException. Setters run in order on that live record, so when validation
		// throws, fields assigned before the failing check already hold the new values.
		businessInfo.onCheck();
		try {
			businessInfo.setNewYmdhm(FSystemUtil.changeDate(newYmdhmLbl.getText()));
			businessInfo.setLstYmdhm(FSystemUtil.changeDate(lstYmdhmLbl.getText()));
			// The labels hold the text that setInformation or clearInformation put there. Dates go
			// back through changeDate, the counterpart of the changeFormatDate used when loading.
			businessInfo.setUpdCnt(FSystemUtil.convNull(updCntLbl.getText()));
			businessInfo.setGmId(FSystemUtil.convNull(gmIdLTF.getText()));
			businessInfo.setGmNm(FSystemUtil.convNull(gmNmLTF.getText()));
			businessInfo.setGmSNm(FSystemUtil.convNull(gmSNmLTF.getText()));
			//グループ区分
			String shGmKbn = ((FdiInfoItem)shGmKbnCB.getSelectedItem()).getStringCode();
			businessInfo.setShGmKbn(FSystemUtil.convNull(shGmKbn));
			//グループ・転送状態
			businessInfo.setGmSts(FSystemUtil.convNull(gmSts));
			businessInfo.setTrnSts(FSystemUtil.convNull(trnSts));
			//業務グループスケジュールID
			if (FPurchaseBit.isPurchase(8)) {
				//スケジュールオンの場合
				businessInfo.setGmSchId(FSystemUtil.convNull(gmSchIdLTF.getText()));
			}

			//ルートディレクトリのテキストフィールドの設定（末尾の区切り文字を除去）
			String rootDir = rootDirLTF.getText();
			// Every trailing backslash or slash is removed, for example "/data/app//" becomes
			// "/data/app" and "C:\work\" becomes "C:\work". A value made only of separators ends
			// as an empty string before convNull.
			while(rootDir.endsWith("\\")||rootDir.endsWith("/")){
				rootDir = rootDir.substring(0, rootDir.length()-1);
			}
			businessInfo.setRootDir(FSystemUtil.convNull(rootDir));

			FrRes frB = FrRes.get("db.FdJFTBusinessTable");
			FrRes.get("monitor.LocalStrings");
			//種別
			String type = ((FdiInfoItem)typCB.getSelectedItem()).getStringCode();
			businessInfo.setSTyp(FSystemUtil.convNull(type));
			// typCB is disabled only for group kind "T", whose branch below overwrites these chain
			// IDs anyway.
			if ( typCB.isEnabled() ) {
				// Type "0" clears both chain IDs, "1" requires the start chain and clears the
				// file-check chain, and "6" requires both. Any other type code leaves SChnId and
				// FChnId as the record already held them.
				if ( type.equals("0") ) {
					businessInfo.setSChnId(null);
					businessInfo.setFChnId(null);
				}
				else if ( type.equals("1") ) {
					// This emptiness test counts spaces as content, unlike the trimmed test on the
					// maintenance chain ID further down.
					if ( sJobChnId.getText().length() == 0 ) {
						throw new OutOfRangeException(frB.getValue("SJOBCHNID"));
					}
					businessInfo.setSChnId(FSystemUtil.convNull(sJobChnId.getText()));
					businessInfo.setFChnId(null);
				}
				else if ( type.equals("6") ) {
					if ( sJobChnId.getText().length() == 0 ) {
						throw new OutOfRangeException(frB.getValue("SJOBCHNID"));
					}
					if ( fJobChnId.getText().length() == 0 ) {
						throw new OutOfRangeException(frB.getValue("FJOBCHNID"));
					}
					businessInfo.setSChnId(FSystemUtil.convNull(sJobChnId.getText()));
					businessInfo.setFChnId(FSystemUtil.convNull(fJobChnId.getText()));
				}
			}
			businessInfo.setOChnId(FSystemUtil.convNull(oJobChnId.getText()));
			// The inverted mapping mirrors setInformation: checked is stored as "0", unchecked as
			// "1".
			if ( delKbn.isSelected() ) {
				businessInfo.setDelKbn("0");
			} else {
				businessInfo.setDelKbn("1");
			}

			//業務グループ区分 H ＆ T も考慮
			if( shGmKbn.equals("S") ) {
				//バージョン管理オプション
				if( FPurchaseBit.isPurchase(4) ){
					// Only smKbn "1" writes and validates the storage settings. Any other
					// selection normalizes smKbn and nulls every storage field.
					String smKbn = ((FdiInfoItem)smKbnCB.getSelectedItem()).getStringCode();
					businessInfo.setSmKbn(FSystemUtil.convNull(smKbn));

					if( smKbn.equals("1") ){
						businessInfo.setSMrgMth(FSystemUtil.convNull(((FdiInfoItem)sMrgMthCB.getSelectedItem()).getStringCode()));
						businessInfo.setSmJdgKbn(FSystemUtil.convNull(((FdiInfoItem)smJdgKbnCB.getSelectedItem()).getStringCode()));
						String smMth = ((FdiInfoItem)smMthCB.getSelectedItem()).getStringCode();
						businessInfo.setSmMth(FSystemUtil.convNull(smMth));

						// The quantity is required only for numbering method "0". For any other
						// method it is stored as null, matching the field being disabled.
						if( smMth.equals( "0" ) ){
							if ( hSmQntLTF.getText().length() == 0 ) {
								throw new OutOfRangeException(frB.getValue("HSMQNT"));
							}
							businessInfo.setHSmQnt(FSystemUtil.convNull(hSmQntLTF.getText()));
						}
						else
							businessInfo.setHSmQnt(null);

						String sMrgTrnKbn = ((FdiInfoItem)sMrgTrnKbnCB.getSelectedItem()).getStringCode();
						businessInfo.setSMrgTrnKbn(FSystemUtil.convNull(sMrgTrnKbn));

						// Storage codes "2" and "4" require a non-blank maintenance chain ID,
						// checked after trimming. Other codes do not write SmChnId at all here.
						if( sMrgTrnKbn.equals("2")
						 || sMrgTrnKbn.equals("4") ){
							if (smJobChnId.getText().trim().length() == 0) {
								throw new OutOfRangeException(frB.getValue("SMJOBCHNID"));
							}
							businessInfo.setSmChnId(FSystemUtil.convNull(smJobChnId.getText()));
						}

						businessInfo.setSMrgSndKbn(FSystemUtil.convNull(((FdiInfoItem)sMrgSndKbnCB.getSelectedItem()).getStringCode()));

						// isValidRange guards each day count before it is stored, and a failure
						// names the field through its frB caption.
						if (!bfrSvDCntSTF.isValidRange()) {
							throw new OutOfRangeException(frB.getValue("BFRSVDCNT"));
						}
						businessInfo.setBfrSvDCnt(FSystemUtil.convNull(bfrSvDCntSTF.getTextStringValue()));
						if (!aftSvDCntSTF.isValidRange()) {
							throw new OutOfRangeException(frB.getValue("AFTSVDCNT"));
						}
						businessInfo.setAftSvDCnt(FSystemUtil.convNull(aftSvDCntSTF.getTextStringValue()));

						String hKbn = ((FdiInfoItem)hKbnCB.getSelectedItem()).getStringCode();
						businessInfo.setHKbn(FSystemUtil.convNull(hKbn));
						// Maintenance kind "0" stores the file format, and the record length when
						// FuRecordType requires one, in which case empty text fails validation.
						// Any other kind nulls both.
						if( hKbn.equals("0") ){
							String fxVrKbn = ((FdiInfoItem)fxVrKbnCB.getSelectedItem()).getStringCode();
							businessInfo.setFxVrKbn(FSystemUtil.convNull(fxVrKbn));

							if( FuRecordType.isBusiRecLenRequired( fxVrKbn ) ){
								if (recLenLTF.getText().length() == 0) {
									throw new OutOfRangeException(frB.getValue("RECLEN"));
								}
								// The record length is stored as raw text, not through convNull.
								// The check above guarantees it is not empty.
								businessInfo.setRecLen(recLenLTF.getText());
							}
							else
								businessInfo.setRecLen(null);
						}
						else{
							businessInfo.setFxVrKbn(null);
							businessInfo.setRecLen(null);
						}
					}
					else{
						//DBハーバーも考慮
						if( FPurchaseBit.isPurchase(128)
						 && "2".equals(smKbn) ){
							// smKbn is normalized: "2" is kept only while bit 128 is set, "3" is
							// always kept, and any other code becomes "0". For example, "2"
							// without bit 128 is saved as "0".
							businessInfo.setSmKbn("2");
						}
						else if( "3".equals(smKbn) ){
							businessInfo.setSmKbn("3");
						}
						else{
							businessInfo.setSmKbn("0");
						}

						businessInfo.setSMrgMth(null);
						businessInfo.setSmJdgKbn(null);
						businessInfo.setSmMth(null);
						businessInfo.setHSmQnt(null);
						businessInfo.setSMrgTrnKbn(null);
						businessInfo.setSMrgSndKbn(null);
						businessInfo.setBfrSvDCnt(null);
						businessInfo.setAftSvDCnt(null);
						businessInfo.setHKbn(null);
						businessInfo.setFxVrKbn(null);
						businessInfo.setRecLen(null);
						businessInfo.setSmChnId(null);
					}
				}
				else{
					// Without bit 4 the same normalization applies, and the storage fields are
					// nulled regardless of what the hidden, empty combos hold.
					String smKbn = ((FdiInfoItem)smKbnCB.getSelectedItem()).getStringCode();
					//DBハーバーも考慮
					if( FPurchaseBit.isPurchase(128)
					 && "2".equals(smKbn) ){
						businessInfo.setSmKbn("2");
					}
					else if( "3".equals(smKbn) ){
						businessInfo.setSmKbn("3");
					}
					else{
						businessInfo.setSmKbn("0");
					}

					businessInfo.setSMrgMth(null);
					businessInfo.setSmJdgKbn(null);
					businessInfo.setSmMth(null);
					businessInfo.setHSmQnt(null);
					businessInfo.setSMrgTrnKbn(null);
					businessInfo.setSMrgSndKbn(null);
					businessInfo.setBfrSvDCnt(null);
					businessInfo.setAftSvDCnt(null);
					businessInfo.setHKbn(null);
					businessInfo.setFxVrKbn(null);
					businessInfo.setRecLen(null);
					businessInfo.setSmChnId(null);
				}
			}
			else{
				//バージョン管理区分
				businessInfo.setSmKbn( null );

				//保守対象モノ
				String chnObj = ((FdiInfoItem)hMrgObjCB.getSelectedItem()).getStringCode();
				// Non-"S" groups save the maintenance object and null smKbn plus the storage
				// settings listed here.
				businessInfo.setHMrgObj(FSystemUtil.convNull(chnObj));

				businessInfo.setSMrgMth( null );
				businessInfo.setSmJdgKbn( null );
				businessInfo.setSmMth( null );
				businessInfo.setHSmQnt( null );
				businessInfo.setSMrgTrnKbn( null );
				businessInfo.setSMrgSndKbn( null );
				businessInfo.setBfrSvDCnt( null );
				businessInfo.setAftSvDCnt( null );
				businessInfo.setHKbn( null );
				businessInfo.setFxVrKbn( null );
				businessInfo.setRecLen( null );

				if( shGmKbn.equals("T") ) {
					// Group kind "T" overrides the values written above: type "0", no chain IDs,
					// and delete flag "1", which is the unchecked state.
					businessInfo.setSTyp( "0" );
					businessInfo.setSChnId( null );
					businessInfo.setFChnId( null );
					businessInfo.setOChnId( null );
					businessInfo.setDelKbn("1");
				}
			}

		} catch( OutOfRangeException e ) {
			// コンポーネント正当性チェック
			businessInfo.offCheck();
			// offCheck runs before rethrowing, so the record leaves check mode on a validation
			// failure just as on success.
			throw e;
		}
		businessInfo.offCheck();
		return businessInfo;
	}


	/**
	 * 設定された情報で表示情報をクリアします。
	 *
	 */
	public void clearInformation() {
		// A fresh record replaces the old one, so a later getInformation fills a new object. Both
		// dates show the current time as "yyyy/MM/dd HH:mm", and the update counter starts at "1".
		businessInfo = new FdiBusinessInfo();
		DateTimeObject dto = new DateTimeObject("yyyy/MM/dd HH:mm");
		newYmdhmLbl.setText(dto.getDateString());
		lstYmdhmLbl.setText(dto.getDateString());
		updCntLbl.setText("1");
		gmIdLTF.setText("");
		gmNmLTF.setText("");
		gmSNmLTF.setText("");
		int countshGmKbn = shGmKbnCB.getItemCount();
		// New groups default to kind "S". The lookup has the same fallback to the last item as the
		// other loops.
		String shGmKbn = "S";
		//デフォルトグループ区分
		FdiInfoItem itemshGmKbn = null;
		for ( int i=0; i < countshGmKbn; i++ ) {
			itemshGmKbn = ((FdiInfoItem)shGmKbnCB.getItemAt(i));
			String gmkbn = itemshGmKbn.getStringCode();
			if ( gmkbn.equals(shGmKbn) ) {
				//グループ区分設定
				break;
			}
		}
		shGmKbnCB.setSelectedItem(itemshGmKbn);

		//グループ・転送状態 ・・・・・　追加時はデフォルト状態設定
		gmStsLbl.setText(FrRes.getValue("db.info.FdiBusinessInfo","STOP"));
		// Each default code is paired with its label: gmSts "2" with the STOP text, trnSts "1"
		// with the CAN_TRANSFER text.
		gmSts = "2";
		trnStsLbl.setText(FrRes.getValue("db.info.FdiBusinessInfo","CAN_TRANSFER"));
		trnSts = "1";

		//業務グループスケジュールID
		if (FPurchaseBit.isPurchase(8)) {
			//スケジュールオンの場合
			gmSchIdLTF.setText("");
		}

		//バージョン管理区分
		int countsmKbn = smKbnCB.getItemCount();
		String smKbn = "0";
		//デフォルトバージョン管理区分
		FdiInfoItem itemsmKbn = null;
		for ( int i=0; i < countsmKbn; i++ ) {
			itemsmKbn = ((FdiInfoItem)smKbnCB.getItemAt(i));
			String smkbn = itemsmKbn.getStringCode();
			if ( smkbn.equals(smKbn) ) {
				break;
			}
		}
		smKbnCB.setSelectedItem(itemsmKbn);

		//ルートディレクトリのテキストフィールドの設定
		rootDirLTF.setText("");

		//バージョン管理の保管情報クリア
		if( FPurchaseBit.isPurchase(4) )
			clearSmFields();

		//グループ区分設定に応じたコンポーネント状態設定
		setShGmKbn( ((FdiInfoItem)shGmKbnCB.getSelectedItem()).getStringCode() );

		//保守対象モノ
		FCB.setSelectedCBItem(hMrgObjCB,"1");


		//種別の設定
		int countType = typCB.getItemCount();
		// The type is reset to "0" after setShGmKbn has run, so setSTyp is called again to disable
		// both chain-ID fields for that default.
		String type = "0";
		FdiInfoItem itemType = null;
		for ( int i=0; i < countType; i++ ) {
			itemType = ((FdiInfoItem)typCB.getItemAt(i));
			String sType = itemType.getStringCode();
			if ( sType.equals(type) ) {
				//種別設定
				break;
			}
		}
		typCB.setSelectedItem(itemType);
		//種別に応じたコンボボックスの制御
		setSTyp(((FdiInfoItem)typCB.getSelectedItem()).getStringCode());

		sJobChnId.setText("");
		//ファイル存在チェックジョブチェインID
		fJobChnId.setText("");
		//業務完了ジョブチェインID
		oJobChnId.setText("");
		//削除区分
		delKbn.setSelected(false);

	}


	/**
	 * Group kind drives enabled states. "S" lets smKbn follow shGmKbnCB, so a "REFER" lock
	 * persists, and cascades into setSmKbn. "H" enables only the maintenance object and disables
	 * storage. "T" disables type, all chain IDs and the delete flag. "S" and "H" re-enable the
	 * completion chain and the delete flag and call setSTyp, undoing a previous "T". Other codes
	 * change nothing.
	 */
	private void setShGmKbn(String item) {
		if( item.equals( "S" ) ){
			smKbnCB.setEnabled( shGmKbnCB.isEnabled() );
			setSmKbn( ((FdiInfoItem)smKbnCB.getSelectedItem()).getStringCode() );

			hMrgObjCB.setEnabled( false );

			typCB.setEnabled( true );
			//業務完了ジョブチェインID は常にON
			oJobChnId.setEnabled( true );
			oJobChnId.setEditable( true );
			//削除区分は常にON
			delKbn.setEnabled( true );

			String type = ((FdiInfoItem)typCB.getSelectedItem()).getStringCode();
			setSTyp(type);
		}
		else if( item.equals( "H" ) ){
			smKbnCB.setEnabled( false );

			hMrgObjCB.setEnabled( true );
			setSmFieldsEnabled( false );

			typCB.setEnabled( true );
			//業務完了ジョブチェインID は常にON
			oJobChnId.setEnabled( true );
			oJobChnId.setEditable( true );
			//削除区分は常にON
			delKbn.setEnabled( true );

			String type = ((FdiInfoItem)typCB.getSelectedItem()).getStringCode();
			setSTyp(type);
		}
		else if( item.equals( "T" ) ){
			smKbnCB.setEnabled( false );

			hMrgObjCB.setEnabled( false );
			setSmFieldsEnabled( false );

			typCB.setEnabled( false );
			//起動ジョブチェインID
			sJobChnId.setEnabled( false );
			sJobChnId.setEditable( false );
			//ファイル存在チェックジョブチェインID
			fJobChnId.setEnabled( false );
			fJobChnId.setEditable( false );
			//業務完了ジョブチェインID
			oJobChnId.setEnabled( false );
			oJobChnId.setEditable( false );
			//削除区分は常にOFF
			delKbn.setEnabled( false );
		}
	}

	/**
	 * Type "0" disables both the start and file-check chain fields, "1" enables only the start
	 * chain, and any other code enables both. This matches which IDs getInformation requires for
	 * "1" and "6".
	 */
	private void setSTyp(String item) {
		if ( item.equals( "0" ) ) {
			//起動ジョブチェインID、ファイル存在ジョブチェインID
			sJobChnId.setEnabled( false );
			sJobChnId.setEditable( false );
			fJobChnId.setEnabled( false );
			fJobChnId.setEditable( false );
		}
		else if ( item.equals( "1" ) ) {
			//起動ジョブチェインID
			sJobChnId.setEnabled( true );
			sJobChnId.setEditable( true );
			//ファイル存在ジョブチェインID
			fJobChnId.setEnabled( false );
			fJobChnId.setEditable( false );
		}
		else {
			//起動ジョブチェインID
			sJobChnId.setEnabled( true );
			sJobChnId.setEditable( true );
			//ファイル存在ジョブチェインID
			fJobChnId.setEnabled( true );
			fJobChnId.setEditable( true );
		}

	}


	/**
	 * smKbn "1" enables every storage field, delegating the quantity to setSmMth and the format
	 * and record length to setHKbn. Any other code disables them all. The combos read here are
	 * filled only when bit 4 is set.
	 */
	private void setSmKbn(String item) {
		if( item.equals( "1" ) ){
			sMrgMthCB.setEnabled( true );
			smJdgKbnCB.setEnabled( true );
			smMthCB.setEnabled( true );

			setSmMth( ((FdiInfoItem)smMthCB.getSelectedItem()).getStringCode() );

			sMrgSndKbnCB.setEnabled( true );
			bfrSvDCntSTF.setEnabled( true );
			bfrSvDCntSTF.setEditable( true );
			aftSvDCntSTF.setEnabled( true );
			aftSvDCntSTF.setEditable( true );
			sMrgTrnKbnCB.setEnabled( true );
			hKbnCB.setEnabled( true );

			setHKbn( ((FdiInfoItem)hKbnCB.getSelectedItem()).getStringCode() );

			smJobChnId.setEnabled( true );
			smJobChnId.setEditable( true );
		}
		else{
			setSmFieldsEnabled( false );
		}
	}


	/**
	 * Only codes "0" and "1" change the quantity field, and any other code leaves its state as it
	 * was.
	 */
	private void setSmMth(String item) {
		if (item.equals( "0" )){
			hSmQntLTF.setEnabled( true );
			hSmQntLTF.setEditable(true);
		}
		else if(item.equals( "1" )){
			hSmQntLTF.setEnabled( false );
			hSmQntLTF.setEditable(false);
		}
	}


	private void setSMrgTrnKbn(String item) {
	}


	/**
	 * Kind "0" enables the format combo and lets setFxVrKbn decide on the record length. "1"
	 * disables both. Other codes leave them unchanged.
	 */
	private void setHKbn(String item) {
		if (item.equals( "0" )){
			fxVrKbnCB.setEnabled( true );
			setFxVrKbn( ((FdiInfoItem)fxVrKbnCB.getSelectedItem()).getStringCode() );
		}
		else if(item.equals( "1" )){
			fxVrKbnCB.setEnabled( false );
			recLenLTF.setEnabled( false );
			recLenLTF.setEditable( false );
		}
	}


	/**
	 * This uses the same FuRecordType test as getInformation's RECLEN requirement, so the field is
	 * editable exactly when a value is demanded.
	 */
	private void setFxVrKbn(String item) {
		boolean isRequied = FuRecordType.isBusiRecLenRequired(item);
		recLenLTF.setEnabled( isRequied );
		recLenLTF.setEditable( isRequied );
	}


	/**
	 * Every storage setting returns to its default while smKbn is left alone: method "1", judgment
	 * "1", numbering "0", storage "2", send "0", day counts 7 and 3, maintenance "0" and format
	 * "0". Text fields are emptied. Enabled states are not set here.
	 */
	private void clearSmFields(){
		//＊＊ＤＢ管理区分のみを残して他のフィールドはデフォルト設定
		FCB.setSelectedCBItem(sMrgMthCB,"1");
		FCB.setSelectedCBItem(smJdgKbnCB,"1");
		FCB.setSelectedCBItem(smMthCB,"0");
		hSmQntLTF.setText("");
		FCB.setSelectedCBItem(sMrgTrnKbnCB,"2");
		FCB.setSelectedCBItem(sMrgSndKbnCB,"0");
		bfrSvDCntSTF.setTextValue(7);
		aftSvDCntSTF.setTextValue(3);
		FCB.setSelectedCBItem(hKbnCB,"0");
		FCB.setSelectedCBItem(fxVrKbnCB,"0");
		recLenLTF.setText("");
		smJobChnId.setText("");
	}

	/**
	 * Each storage widget is switched together, including both enabled and editable for the text
	 * fields. smKbnCB is not part of this set.
	 */
	private void setSmFieldsEnabled(boolean b){
		sMrgMthCB.setEnabled( b );
		smJdgKbnCB.setEnabled( b );
		smMthCB.setEnabled( b );
		hSmQntLTF.setEnabled( b );
		hSmQntLTF.setEditable( b );
		sMrgTrnKbnCB.setEnabled( b );
		sMrgSndKbnCB.setEnabled( b );
		bfrSvDCntSTF.setEnabled( b );
		bfrSvDCntSTF.setEditable( b );
		aftSvDCntSTF.setEnabled( b );
		aftSvDCntSTF.setEditable( b );
		hKbnCB.setEnabled( b );
		fxVrKbnCB.setEnabled( b );
		recLenLTF.setEnabled( b );
		recLenLTF.setEditable( b );
		smJobChnId.setEnabled( b );
		smJobChnId.setEditable( b );
	}

	/**
	 * 引数にとった内容の欄へフォーカスします。
	 *
	 * @param area 情報選択された情報
	 */
	void requestFocusArea(String area) {
		// area is matched against the localized frB captions, the same strings getInformation
		// passes to OutOfRangeException, so a failing caption can bring up its field. The matching
		// tab is selected before focus is requested, and an unmatched area does nothing.
		FrRes frB = FrRes.get("db.FdJFTBusinessTable");
		FrRes.get("monitor.LocalStrings");
		if( area.equals(frB.getValue("NEWYMDHM")) ){
			pane.setSelectedIndex(0);
			newYmdhmLbl.requestFocus();
		}
		else if( area.equals(frB.getValue("LSTYMDHM")) ){
			pane.setSelectedIndex(0);
			lstYmdhmLbl.requestFocus();
		}
		else if( area.equals(frB.getValue("UPDCNT")) ){
			pane.setSelectedIndex(0);
			updCntLbl.requestFocus();
		}
		else if( area.equals(frB.getValue("GMID")) ){
			pane.setSelectedIndex(0);
			gmIdLTF.requestFocus();
		}
		else if( area.equals(frB.getValue("GMNM")) ){
			pane.setSelectedIndex(0);
			gmNmLTF.requestFocus();
		}
		else if( area.equals(frB.getValue("GMSNM")) ){
			pane.setSelectedIndex(0);
			gmSNmLTF.requestFocus();
		}
		else if( area.equals(frB.getValue("SHGMKBN")) ){
			pane.setSelectedIndex(0);
			shGmKbnCB.requestFocus();
		}
		else if( area.equals(frB.getValue("GMSTS")) ){
			pane.setSelectedIndex(0);
			gmStsLbl.requestFocus();
		}
		else if( area.equals(frB.getValue("TRNSTS")) ){
			pane.setSelectedIndex(0);
			trnStsLbl.requestFocus();
		}
		else if( area.equals(frB.getValue("GMSCHID")) ){
			pane.setSelectedIndex(0);
			gmSchIdLTF.requestFocus();
		}
		else if( area.equals(frB.getValue("SMKBN")) ){
			pane.setSelectedIndex(0);
			smKbnCB.requestFocus();
		}
		else if( area.equals(frB.getValue("SMJDGKBN")) ){
			pane.setSelectedIndex(1);
			smJdgKbnCB.requestFocus();
		}
		else if( area.equals(frB.getValue("SMMTH")) ){
			pane.setSelectedIndex(1);
			smMthCB.requestFocus();
		}
		else if( area.equals(frB.getValue("HSMQNT")) ){
			pane.setSelectedIndex(1);
			hSmQntLTF.requestFocus();
		}
		else if( area.equals(frB.getValue("SMRGMTH")) ){
			pane.setSelectedIndex(1);
			sMrgMthCB.requestFocus();
		}
		else if( area.equals(frB.getValue("SMRGTRNKBN")) ){
			pane.setSelectedIndex(1);
			sMrgTrnKbnCB.requestFocus();
		}
		else if( area.equals(frB.getValue("SMRGSNDKBN")) ){
			pane.setSelectedIndex(1);
			sMrgSndKbnCB.requestFocus();
		}
		else if( area.equals(frB.getValue("BFRSVDCNT")) ){
			pane.setSelectedIndex(1);
			bfrSvDCntSTF.requestFocus();
		}
		else if( area.equals(frB.getValue("AFTSVDCNT")) ){
			pane.setSelectedIndex(1);
			aftSvDCntSTF.requestFocus();
		}
		else if( area.equals(frB.getValue("HKBN")) ){
			pane.setSelectedIndex(1);
			hKbnCB.requestFocus();
		}
		else if( area.equals(frB.getValue("FXVRKBN")) ){
			pane.setSelectedIndex(1);
			fxVrKbnCB.requestFocus();
		}
		else if( area.equals(frB.getValue("RECLEN")) ){
			pane.setSelectedIndex(1);
			recLenLTF.requestFocus();
		}
		else if( area.equals(frB.getValue("ROOTDIR")) ){
			pane.setSelectedIndex(0);
			rootDirLTF.requestFocus();
		}
		else if( area.equals(frB.getValue("SJOBCHNID")) ){
			pane.setSelectedIndex(0);
			sJobChnId.requestFocus();
		}
		else if( area.equals(frB.getValue("FJOBCHNID")) ){
			pane.setSelectedIndex(0);
			fJobChnId.requestFocus();
		}
		else if( area.equals(frB.getValue("OJOBCHNID")) ){
			pane.setSelectedIndex(0);
			oJobChnId.requestFocus();
		}
		else if( area.equals(frB.getValue("SMJOBCHNID")) ){
			pane.setSelectedIndex(1);
			smJobChnId.requestFocus();
		}
		else if( area.equals(frB.getValue("DELKBN")) ){
			pane.setSelectedIndex(0);
			delKbn.requestFocus();
		}
	}
}
