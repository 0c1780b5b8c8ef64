/*
 * Builds a search-condition form for schedule requests and turns its current input into an
 * FMonitorSjSchRequestInfo. make() creates the widgets and lays them out in four label/value rows.
 * The constructor then calls clearInformation() to set the defaults. Two listeners keep the
 * fields' enabled state in step with the input: the radio buttons enable the term or group field,
 * and the combo box enables or disables the unyoId field through setInfoKbn(). getInformation()
 * reads the widgets back, and the doho flag decides whether the group option and its field exist
 * at all.
 */
package vic.jft.monitor.schedule;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.info.FMonitorSjSchRequestInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.SpinTextField;

public class FSjSchReqPanel extends FAbstractInfoPanel{

	private FSelectTextPanel unyoIdSelectPanel;
	private FSelectTextPanel termSelectPanel;
	private FSelectTextPanel termGrpSelectPanel;
	private JComboBox cboSchKbn;
	private SpinTextField spnDspCnt;
	private RadioPanel radioPanel;
	/**
	 * Read once per panel; when false, the fourth radio option and termGrpSelectPanel are never
	 * created and that field stays null.
	 */
	private boolean doho = FPurchaseBit.isPurchase(1);//同報の購入有無
	/**
	 * Shared by the GridBag constraints, giving each row 10 pixels of space below it.
	 */
	private Insets insets;


	private static final int TITLE_PERCENTAGE = 1;
	private static final int DATA_PERCENTAGE = 2;

	/**
	 * make() must run first because clearInformation() writes to the components that make()
	 * creates.
	 */
	FSjSchReqPanel(){
		make();
		clearInformation();
	}

	public void setInformation(Object info){

	}

	/**
	 * Builds a fresh request from the widgets on each call; an OutOfRangeException from any call
	 * in the try block propagates to the caller.
	 */
	public Object getInformation() throws OutOfRangeException{

		FMonitorSjSchRequestInfo info = new FMonitorSjSchRequestInfo();
		info.onCheck();
		
		FrRes frInfoSjsch = FrRes.get( "db.info.FdiSjSchInfo" );

		try{
            // The combo holds only FdiInfoItem objects built in make(), so the cast holds; this
            // code drives both the unyoId rule below and setInfoKbn().
            String infoKbn = ((FdiInfoItem)cboSchKbn.getSelectedItem()).getStringCode();
			info.setInfoKbn(FSystemUtil.convNull(infoKbn));
            
            // Mirrors setInfoKbn(): for codes 4 and 5 the unyoId field is disabled, and its text
            // is not copied, so unyoId stays unset.
            if( !infoKbn.equals( "4" ) && !infoKbn.equals( "5" ) ) {
				info.setUnyoId(FSystemUtil.convNull(unyoIdSelectPanel.getText()));	
			
            }
			// The chosen label is compared with the same resource strings used to build the
			// buttons in getRadioString(). With LBL_ALL no termKbn, termId or groupId is set;
			// choosing TERM_SPCFY, for example, sets termKbn "2" and copies the term field text.
			String text = radioPanel.getSelectedRButtonText();
			if( !text.equals( FrRes.getValue( "monitor.LocalStrings", "LBL_ALL" ) ) ){
				if( text.equals( frInfoSjsch.getValue( "ALL_TERM" ) ) ){
					info.setTermKbn( "1" );
				}else if( text.equals( frInfoSjsch.getValue( "TERM_SPCFY" ) ) ){
					info.setTermKbn( "2" );
					info.setTermId(FSystemUtil.convNull(termSelectPanel.getText()));
				}else{
					info.setTermKbn( "3" );
					info.setGroupId(FSystemUtil.convNull(termGrpSelectPanel.getText()));		
				}
			}
			info.setLimit(FSystemUtil.convNull((spnDspCnt.getTextStringValue())));
		}catch(OutOfRangeException e){
			// onCheck and offCheck bracket all the setter calls, and this catch calls offCheck
			// before rethrowing so the pairing also holds on the failure path.
			info.offCheck();
			throw e;
		}

		info.offCheck();
		return info;
	}

	/**
	 * Restores the defaults: empty unyoId and term fields, the first radio option (LBL_ALL) with
	 * both selectors disabled, info kbn code 1 selected, and 100 in the count field.
	 */
	public void clearInformation(){

		unyoIdSelectPanel.setText("");

		radioPanel.setRButtonValueOn( 0 );
		termSelectPanel.setText("");
		termSelectPanel.setEnabled( false );
		if( doho ){
			termGrpSelectPanel.setText("");
			termGrpSelectPanel.setEnabled( false );
		}

		// Sets the unyoId field state at once, whether or not the setSelectedItem below fires the
		// item listener, which JComboBox does only when the selection actually changes.
		setInfoKbn( "1" );
		int countSchKbn = cboSchKbn.getItemCount();
		String schKbn = "1";
		FdiInfoItem itemschKbn = null;
		// Linear search for the item whose code is 1; if none matches, the loop ends holding the
		// last item, and that item is selected.
		for( int i = 0 ; i < countSchKbn ; i++ ){
			itemschKbn = (FdiInfoItem)cboSchKbn.getItemAt( i );
			String schkbn = itemschKbn.getStringCode();
			if( schkbn.equals( schKbn ) ){
				break;
			}
		}
		cboSchKbn.setSelectedItem( itemschKbn );

		spnDspCnt.setTextValue(100);
	}

	/**
	 * Compares areaName with the resource strings used as row labels, plus LBL_TERMGRP, and
	 * focuses the matching widget; a name that matches none is ignored.
	 */
	void requestFocusArea(String areaName){
		FrRes frMonitor = FrRes.get( "monitor.LocalStrings" );
		FrRes frDbSjisch = FrRes.get( "db.FdJFTSjSchTable" );		

		if( areaName.equals(frDbSjisch.getValue("UNYOID"))){
			unyoIdSelectPanel.requestFocus();
		}else if( areaName.equals( frDbSjisch.getValue( "TERMID" ) ) ){
			termSelectPanel.requestFocus();
		}else if( areaName.equals( frMonitor.getValue( "LBL_TERMGRP" ) ) ){
			termGrpSelectPanel.requestFocus();
		}else if( areaName.equals(frDbSjisch.getValue("INFOKBN"))){
			cboSchKbn.requestFocus();
		}else if( areaName.equals( frMonitor.getValue( "LBL_MAXDCNT" ) ) ){
			spnDspCnt.requestFocus();
		}
	}

	/**
	 * The order of labels matters: clearInformation() selects index 0. The term and group fields
	 * in make()'s textPanel sit in rows 2 and 3 to line up with TERM_SPCFY and GRP_SPCFY.
	 */
	private String[] getRadioString(){
		FrRes frMonitor = FrRes.get( "monitor.LocalStrings" );
		FrRes frInfoSjsch = FrRes.get( "db.info.FdiSjSchInfo" );

		String[] dohoString = { frMonitor.getValue( "LBL_ALL" ),			//0
								frInfoSjsch.getValue( "ALL_TERM" ),			//1
								frInfoSjsch.getValue( "TERM_SPCFY" ),		//2
								frInfoSjsch.getValue( "GRP_SPCFY" ) };		//3
		String[] nodohoString = { frMonitor.getValue( "LBL_ALL" ),
								frInfoSjsch.getValue( "ALL_TERM" ),
								frInfoSjsch.getValue( "TERM_SPCFY" ) };

		if( doho ){
			return dohoString;
		}else{
			return nodohoString;
		}
	}

	private void make(){
		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints gbCon = new GridBagConstraints();
		gbCon.anchor = GridBagConstraints.NORTHWEST;
		gbCon.ipadx = 20;
		insets = new Insets( 0 , 0 , 10 , 0 );
		gbCon.insets = insets;

		unyoIdSelectPanel = new FSelectTextPanel( 12 , 12 , FSelectTextPanel.ENGLISH_NUMBER );
		unyoIdSelectPanel.setDialogTitle( "UNYOF_LIST" );
		unyoIdSelectPanel.setControlPanel( new FSelectDialogControlPanel( "UNYOF_LIST" ) );

		JPanel layoutPanel = new JPanel( gbLayout );

		FrRes frMonitor = FrRes.get( "monitor.LocalStrings" );
		FrRes frDbSjisch = FrRes.get( "db.FdJFTSjSchTable" );

		String[] radioString = getRadioString();
		radioPanel = new RadioPanel( radioString );
		// For each choice, the term and group panels are set as follows. LBL_ALL and ALL_TERM
		// disable both, TERM_SPCFY enables only the term panel, and the last branch enables only
		// the group panel. The group panel is touched under a doho check, except in the last
		// branch, which only the doho-only GRP_SPCFY button can reach.
		radioPanel.addAllRButtonsActionListener( new ActionListener(){
												public void actionPerformed( ActionEvent e ){
													String command = e.getActionCommand();
													FrRes frInfoSjsch = FrRes.get( "db.info.FdiSjSchInfo" );
													if( command.equals( FrRes.getValue( "monitor.LocalStrings" , "LBL_ALL" ) ) ){
														termSelectPanel.setEnabled( false );
														if( doho ){	//同報機能あり
															termGrpSelectPanel.setEnabled( false );
														}
													}else if( command.equals( frInfoSjsch.getValue( "ALL_TERM" ) ) ){
														termSelectPanel.setEnabled( false );
														if( doho ){	//同報機能あり
															termGrpSelectPanel.setEnabled( false );
														}
													}else if( command.equals( frInfoSjsch.getValue( "TERM_SPCFY" ) ) ){
														termSelectPanel.setEnabled( true );
														if( doho ){	//同報機能あり
															termGrpSelectPanel.setEnabled( false );
														}
													}else{
														termSelectPanel.setEnabled( false );
														termGrpSelectPanel.setEnabled( true );
													}
												}// end of actionPerformed
		});
		// The row count matches the number of radio options (4 with doho, 3 without). Two blank
		// labels fill rows 0 and 1, so the term field lands in row 2 and the group field in row 3,
		// the same indices as TERM_SPCFY and GRP_SPCFY in the radio labels.
		JPanel textPanel = new JPanel();
		if( doho ){
			textPanel.setLayout( new GridLayout( 4 , 1 , 2 , 2 ) );
		}else{
			textPanel.setLayout( new GridLayout( 3 , 1 , 2 , 2 ) );
		}
		JLabel label = new JLabel( "" );
		textPanel.add( label );
		label = new JLabel( "" );
		textPanel.add( label );

		termSelectPanel = new FSelectTextPanel( 12 , 12 , FSelectTextPanel.ENGLISH_NUMBER );
		termSelectPanel.addCheckElement( "_-" );
		termSelectPanel.setDialogTitle( "TERM_LIST" );	
		termSelectPanel.setControlPanel( new FSelectDialogControlPanel( "TERM_LIST" ) );
		textPanel.add( termSelectPanel );

		if( doho ){
			termGrpSelectPanel = new FSelectTextPanel( 12 , 12 , FSelectTextPanel.ENGLISH_NUMBER );
			termGrpSelectPanel.setDialogTitle( "TERMGRP_LIST" );
			termGrpSelectPanel.setControlPanel( new FSelectDialogControlPanel( "TERMGRP_LIST" ) );
			textPanel.add( termGrpSelectPanel );
		}

		// Each INFOKBN entry keeps its code, but its message is replaced by the localized text
		// looked up under that message key in db.info.FdiSjSchInfo.
		cboSchKbn = new JComboBox();
		for(int i = 0; i < FMonitorSjSchRequestInfo.INFOKBN.length; i++){
			String stringCode = FMonitorSjSchRequestInfo.INFOKBN[i].getStringCode();
			String message = FMonitorSjSchRequestInfo.INFOKBN[i].getMessage();
			message = FrRes.getValue( "db.info.FdiSjSchInfo" , message );
			FdiInfoItem conboItem = new FdiInfoItem(stringCode, message);
			cboSchKbn.addItem(conboItem);
		}

		cboSchKbn.addItemListener(new ItemListener(){
			public void itemStateChanged( ItemEvent e){
				// Only SELECTED events are handled; a selection change also fires DESELECTED for
				// the old item, which must not drive the field state.
				if( e.getStateChange() == ItemEvent.SELECTED ){
                    setInfoKbn( ( (FdiInfoItem)e.getItem() ).getStringCode() );
				}
			}
		});

		spnDspCnt = new SpinTextField( 100 , 10000 , 1 );

		JPanel borderPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		borderPanel.add( radioPanel );
		borderPanel.add( textPanel );
		ObjectLabelPanel maxCnt = new ObjectLabelPanel( ""
											, spnDspCnt
											, frMonitor.getValue( "LBL_RECCNT" ) + " (MAX 10000)" );

		// Every row reuses gbCon: the label sits at gridx 0 with weight 1, and the value sits at
		// gridx 1 spanning two cells with weight 2, so extra width is split 1:2.
		JLabel ttlUnyoId = new JLabel( frDbSjisch.getValue( "UNYOID" ) );
		gbCon.gridx = 0;
		gbCon.gridy = 0;
		gbCon.gridwidth = 1;
		gbCon.weightx = 1.0;
		gbLayout.setConstraints( ttlUnyoId , gbCon );
		layoutPanel.add( ttlUnyoId );

		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = 2.0;
		gbLayout.setConstraints( unyoIdSelectPanel , gbCon );
		layoutPanel.add( unyoIdSelectPanel );

		JLabel ttlTerm = new JLabel( frMonitor.getValue( "LBL_TERMSPCFY" ) );
		gbCon.gridx = 0;
		gbCon.gridy = 1;
		gbCon.gridwidth = 1;
		gbCon.weightx = 1.0;
		gbLayout.setConstraints( ttlTerm , gbCon );
		layoutPanel.add( ttlTerm );

		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = 2.0;
		gbLayout.setConstraints( borderPanel , gbCon );
		layoutPanel.add( borderPanel );

		JLabel ttlInfoKbn = new JLabel( frDbSjisch.getValue( "INFOKBN" ) );
		gbCon.gridx = 0;
		gbCon.gridy = 2;
		gbCon.gridwidth = 1;
		gbCon.weightx = 1.0;
		gbLayout.setConstraints( ttlInfoKbn , gbCon );
		layoutPanel.add( ttlInfoKbn );

		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = 2.0;
		gbLayout.setConstraints(cboSchKbn,gbCon);
		layoutPanel.add(cboSchKbn);

		JLabel ttlMaxCnt = new JLabel( frMonitor.getValue( "LBL_MAXDCNT" ) );
		gbCon.gridx = 0;
		gbCon.gridy = 3;
		gbCon.gridwidth = 1;
		gbCon.weightx = 1.0;
		gbLayout.setConstraints( ttlMaxCnt , gbCon );
		layoutPanel.add( ttlMaxCnt );

		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = 2.0;
		gbLayout.setConstraints( maxCnt , gbCon );
		layoutPanel.add( maxCnt );

		this.setLayout( new BorderLayout() );
		this.add( new ObjectMarginBorderPanel( null , layoutPanel ) , BorderLayout.CENTER );
	} // !make()

	// インフォ区分 4, 5 では運用IDを入力不可にする
	private void setInfoKbn( String item ) {
        // Any other code, including the 1 set by clearInformation(), re-enables the field.
        if ( item.equals( "4" ) || item.equals( "5" ) ) {
			unyoIdSelectPanel.setEnabled( false );
		}else{
			unyoIdSelectPanel.setEnabled( true );
		}
	}
}
