/*
 * Edits a list of FdiFileEtcInfo records (type, value, comment) in a sortable single-selection
 * table, with three input fields and add, update, delete and list-clear buttons. setEtcInformation
 * loads rows into the model, and getEtcInformation stamps the given unyoId and termId on every
 * model row and returns the checked results. Selecting a row copies its values into the fields.
 * The button listener picks insert, update, delete or clear by comparing the action command with
 * the localized button labels. An OutOfRangeException becomes an error dialog plus focus on the
 * field it names, and most methods re-set which buttons are enabled.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

public class FMstFileEtcPanel extends FAbstractInfoPanel 
{
    private LimitedTextField        typeLTF;
    private LimitedTextField        valueLTF;
    private LimitedTextField        commentLTF;
    private FMstFileEtcTableModel   model;
    private ScrollTablePanel        table;
    private ButtonPanel             button;
    /**
     * Assigned only in setEtcInformation, and only while still null, so it holds a deep copy of
     * the first non-null vector loaded.
     */
    private Vector                  backUpInfo;

    public FMstFileEtcPanel( String eventkbn ) 
    {
        make( eventkbn );
    }
    private void make( String eventkbn ) 
    {
        FrRes frFE = FrRes.get( "db.FdJFTFileEtcTable" );
        FrRes frM  = FrRes.get( "monitor.LocalStrings" );

        // Preferred widths in header order: type, value, comment.
        int[] WIDTH = { 160, 220, 260 };

        model   = new FMstFileEtcTableModel();
		String[] THD_FILEETC = {
			frFE.getValue( "TYPE"  ), frFE.getValue( "VALUE" ), frFE.getValue( "COME" )
		};

		model.setHeader( THD_FILEETC );
		table = new ScrollTablePanel( model );
		table.setColumnPreferredWidth( WIDTH );
		table.setSelectionMode( ScrollTablePanel.SINGLE_SELECTION );
		table.setPreferredScrollableViewportSize( 200, 200 );
		table.setAutoResizeMode( ScrollTablePanel.AUTO_RESIZE_OFF );
		table.addModelSelectionListener( new _ModelSelectionAdapter() );
		table.make();
		table.setTableEnabled( true );

		// Panel

		typeLTF = new LimitedTextField( 20, 20, LimitedTextField.ENGLISH_NUMBER );
		// Adds the four characters in this string to the characters typeLTF accepts on top of its
		// ENGLISH_NUMBER check.
		typeLTF.addCheckElement( "./_-" );
		valueLTF      = new LimitedTextField( 128, 128, LimitedTextField.NOT_CHECK );
		commentLTF    = new LimitedTextField( 128, 128, LimitedTextField.NOT_CHECK );

		JPanel value_comPanel = new JPanel( new GridLayout( 1, 2, 10, 10 ) );
		value_comPanel.add( new ObjectLabelPanel( frFE.getValue( "VALUE" ), valueLTF, false ) );
		value_comPanel.add( new ObjectLabelPanel( frFE.getValue( "COME" ), commentLTF, false ) );

		// Sub Panel

		JPanel sidePanel = new JPanel( new BorderLayout( 10, 10 ) );
		sidePanel.add( new ObjectLabelPanel( frFE.getValue( "TYPE" ), typeLTF, true ), BorderLayout.WEST );
		sidePanel.add( value_comPanel, BorderLayout.CENTER );

		String[] BTP_FILEETC = { 
			frM.getValue( "BTN_DATAADD" ), frM.getValue( "BTN_DATAUPD" ),
			frM.getValue( "BTN_DATADEL" ), frM.getValue( "BTN_LISTCLR" )
		};

		button = new ButtonPanel( BTP_FILEETC );
		// Every button starts disabled; the eventkbn branch below turns on the ones each mode
		// needs, and any value other than "ADD" or "REFER" leaves them all off.
		button.setButtonEnabled( false );
		button.addButtonActionListener( new _ButtonActionAdapter() );

        JPanel subPanel = new JPanel( new BorderLayout( 0, 10 ) );
		subPanel.add( sidePanel, BorderLayout.NORTH );
		subPanel.add( button, BorderLayout.CENTER );

		// Main

        JPanel panel = new JPanel( new BorderLayout( 10, 20 ) );
		panel.add( table, BorderLayout.CENTER );
		panel.add( subPanel, BorderLayout.SOUTH );

		setLayout( new BorderLayout() );
		add( panel, BorderLayout.CENTER );

		// Initial button state depends on the event kind
		if ( eventkbn.equals( "ADD" ) ) {
		    // In "ADD" mode this empties the model, enables add, and disables update, delete and
		    // list clear.
		    clearInformation();
		} else if ( eventkbn.equals( "REFER" ) ) {
			// In "REFER" mode only add is enabled; list clear stays off until rows are loaded.
			button.setButtonEnabled( frM.getValue( "BTN_DATAADD" ), true );
			button.setButtonEnabled( frM.getValue( "BTN_DATAUPD" ), false );
			button.setButtonEnabled( frM.getValue( "BTN_DATADEL" ), false );
		}
	}
	public void setInformation( Object obj ) 
	{
	}
	/**
	 * A null vector empties the table and disables list clear.
	 */
	public void setEtcInformation( Vector obj ) 
	{
		FrRes frM = FrRes.get( "monitor.LocalStrings" );
		model.removeInformation();
		if ( obj == null ) { 
			button.setButtonEnabled( frM.getValue( "BTN_LISTCLR" ), false );
			clearInputField();
			return;
		}
		// Only the first non-null vector is backed up, so loading vector A and then vector B still
		// shows copies of A.
		if ( backUpInfo == null ) {
		    backUpInfo = copyInfo( obj );
		    System.out.println( getClass().getName() + "/ make backUp" );
		}
		// A fresh copy of the backup goes into the model, so edits to table records never reach
		// backUpInfo.
		model.addInformation( copyInfo( backUpInfo ) );
		if ( model.getInformation().size() > 0 ) {
			table.sort( 0, true );
		}
		if ( model.getInformation().size() > 0 ) {
			button.setButtonEnabled( frM.getValue( "BTN_LISTCLR" ), true );
		} else {
			button.setButtonEnabled( frM.getValue( "BTN_LISTCLR" ), false );
		}
		clearInputField();
	}
	private Vector getSaveEtcInfo()
	{
	    // Vector.clone is shallow, so the returned vector shares its elements with backUpInfo.
	    return (Vector)backUpInfo.clone();
	}
	public Object getInformation() throws OutOfRangeException
	{
		return null;
	}
	public Vector getEtcInformation( String unyoId, String termId )
	    throws OutOfRangeException
	{
		// makeInfo writes the ids into the model's own records, not into copies.
		Vector vec = model.getInformation();
		return makeInfo( vec, unyoId, termId );
	}
	private Vector makeInfo( Vector vec, String unyoId, String termId )
	    throws OutOfRangeException
	{
		Vector newVec = new Vector();
		for ( int i = 0; i < vec.size(); i++ ) {
		    FdiFileEtcInfo info = (FdiFileEtcInfo)vec.elementAt( i );
		    info.setUnyoId( unyoId );
		    info.setTermId( termId );
		    // An OutOfRangeException from getCheckFinishedInfo stops the loop and reaches the
		    // caller with no partial result.
		    info = info.getCheckFinishedInfo();
		    newVec.addElement( info );
		}
		return newVec;
	}
	private Vector copyInfo( Vector vec )
	{
	    // Deep-copies the five fields into new objects; any element that is not an FdiFileEtcInfo
	    // throws ClassCastException.
	    Vector v = new Vector();
	    for ( int i = 0; i < vec.size(); i++ ) {
	        FdiFileEtcInfo info = (FdiFileEtcInfo)vec.elementAt( i );
	        FdiFileEtcInfo newInfo = new FdiFileEtcInfo();
	        newInfo.setUnyoId( info.getUnyoId() );
	        newInfo.setTermId( info.getTermId() );
	        newInfo.setType( info.getType() );
	        newInfo.setValue( info.getValue() );
	        newInfo.setComment( info.getComment() );
	        v.addElement( newInfo );
	    }
	    return v;
	}
	public void clearInformation()
	{
		clearEtcInformation();
	}
	public void clearEtcInformation() 
	{
		FrRes frM = FrRes.get( "monitor.LocalStrings" );
		model.removeInformation();
		clearInputField();
		button.setButtonEnabled( frM.getValue( "BTN_LISTCLR" ), false );
	}	
	public void requestFocus( String area ) 
	{
		FrRes frFE = FrRes.get( "db.FdJFTFileEtcTable" );
		// Areas are matched against the localized column labels; an unknown area does nothing.
		if ( area.equals( frFE.getValue( "TYPE" ) ) ) {
		    typeLTF.requestFocus();
		} else if ( area.equals( frFE.getValue( "VALUE" ) ) ) {
		    valueLTF.requestFocus();
		} else if ( area.equals( frFE.getValue( "COME" ) ) ) {
		    commentLTF.requestFocus();
		}
	}
	/**
	 * An empty type returns without adding anything. Duplicates are found by exact, case-sensitive
	 * comparison: with "csv" already listed, adding "csv" throws using the TYPE label as its area,
	 * while "CSV" is accepted.
	 */
	public void insertRowInfo() throws OutOfRangeException
	{
		FrRes frFE = FrRes.get( "db.FdJFTFileEtcTable" );
		FrRes frM  = FrRes.get( "monitor.LocalStrings" );
		Vector infoData = new Vector();
		FdiFileEtcInfo info = null;
		int weekIdx = 0;
		try {
			info = new FdiFileEtcInfo();
			createRowInfo( info, true );
			String type = info.getType();
			if ( type == null || type.length() == 0 ) {
				return;
			}
			Vector list = model.getInformation();
			for ( int i = 0; i < list.size(); i++ ) {
			    FdiFileEtcInfo exInfo = (FdiFileEtcInfo)list.elementAt( i );
			    if ( type.equals( exInfo.getType() ) ) {
			        throw new OutOfRangeException( frFE.getValue( "TYPE" ) );
			    }
			}
			infoData.addElement( info );
		} catch ( OutOfRangeException ex ) {
			throw ex;
		}
		// After the add, the table is re-sorted by type with nothing selected, so update and
		// delete are disabled; the input fields keep their text.
		model.addRecord( infoData.elementAt( 0 ) );
		table.sort( 0, true );
		table.clearSelection();
		if ( !button.isButtonEnabled( frM.getValue( "BTN_LISTCLR" ) ) ) {
			button.setButtonEnabled( frM.getValue( "BTN_LISTCLR" ), true );
		}
		button.setButtonEnabled( frM.getValue( "BTN_DATAUPD" ), false );
		button.setButtonEnabled( frM.getValue( "BTN_DATADEL" ), false );
	}
	/**
	 * Expects a selected row, since rows[0] is read; the listener enables update only while a row
	 * is selected. Unlike insert, this does not check the type for uniqueness.
	 */
	public void updateRowInfo() throws OutOfRangeException
	{
		FrRes frM       = FrRes.get( "monitor.LocalStrings" );
		int[] rows      = table.getSelectedRows();
		FdiFileEtcInfo info    = (FdiFileEtcInfo)model.getRecord( rows[0] );
		try {
			if ( typeLTF.getText() == null || typeLTF.getText().length() == 0 ) {
				return;
			}
			// Writes the field texts straight into the existing record object.
			createRowInfo( info, false );
		} catch ( OutOfRangeException ex ) {
			throw ex;
		}
		// Removing and re-adding the edited record rebuilds its row, and the sort puts it back in
		// order.
		model.removeRecord( rows[0] );
		model.addRecord( info );
		table.sort( 0, true );
		table.clearSelection();
		button.setButtonEnabled( frM.getValue( "BTN_DATAUPD" ), false );
		button.setButtonEnabled( frM.getValue( "BTN_DATADEL" ), false );
		clearInputField();
	}
	private void createRowInfo( FdiFileEtcInfo info, boolean isAdd )
	    throws OutOfRangeException
	{
		// Copies the three field texts into info as they are.
		info.setType( typeLTF.getText() );
		info.setValue( valueLTF.getText() );
		info.setComment( commentLTF.getText() );
	}
	public void deleteRowInfo() throws OutOfRangeException
	{
		FrRes frM       = FrRes.get( "monitor.LocalStrings" );
		int[] rows      = table.getSelectedRows();

		// Expects a selected row; only the first selected index is removed.
		model.removeRecord( rows[0] );

		table.sort( 0, true );
		button.setButtonEnabled( frM.getValue( "BTN_DATAUPD" ), false );
		button.setButtonEnabled( frM.getValue( "BTN_DATADEL" ), false );
		if ( model.getInformation().size() > 0 ) {
			button.setButtonEnabled( frM.getValue( "BTN_LISTCLR" ), true );
		} else {
			button.setButtonEnabled( frM.getValue( "BTN_LISTCLR" ), false );
		}
		clearInputField();
	}
	public void clearRowInfo()
	{
		FrRes frM = FrRes.get( "monitor.LocalStrings" );
		// backUpInfo is left untouched, so a later setEtcInformation call refills the table from
		// the backup.
		model.removeInformation();
		clearInputField();
		button.setButtonEnabled( frM.getValue( "BTN_LISTCLR" ), false );
	}
	/**
	 * setEtcInformation calls this without catching or declaring OutOfRangeException, which only
	 * compiles if that exception is unchecked.
	 */
	public void clearInputField() throws OutOfRangeException
	{
		FrRes frM = FrRes.get( "monitor.LocalStrings" );
		typeLTF.setText( "" );
		valueLTF.setText( "" );
		commentLTF.setText( "" );
		button.setButtonEnabled( frM.getValue( "BTN_DATAADD" ), true );
		button.setButtonEnabled( frM.getValue( "BTN_DATAUPD" ), false );
		button.setButtonEnabled( frM.getValue( "BTN_DATADEL" ), false );
	}
	// Listener
	protected void fileEtcListSelected()
	{
		int[] rows	    = table.getSelectedRows();
		// Reads the first selected row and passes each value through FSystemUtil.convEmp before
		// showing it.
		FdiFileEtcInfo info = (FdiFileEtcInfo)model.getRecord( rows[0] );
		typeLTF.setText( FSystemUtil.convEmp( info.getType() ) );
		valueLTF.setText( FSystemUtil.convEmp( info.getValue() ) );
		commentLTF.setText( FSystemUtil.convEmp( info.getComment() ) );
	}
	class _ModelSelectionAdapter implements ModelSelectionListener
	{
		public void modelSelected( ModelSelectionEvent e )
		{
			FrRes frM = FrRes.get( "monitor.LocalStrings" );
			// An empty selection disables update and delete but does not clear the fields.
			if ( table.getSelectedRowCount() == 0 ) {
				button.setButtonEnabled( frM.getValue( "BTN_DATAADD" ), true );
				button.setButtonEnabled( frM.getValue( "BTN_DATAUPD" ), false );
				button.setButtonEnabled( frM.getValue( "BTN_DATADEL" ), false );
			} else {
				fileEtcListSelected();
				button.setButtonEnabled( frM.getValue( "BTN_DATAADD" ), true );
				button.setButtonEnabled( frM.getValue( "BTN_DATAUPD" ), true );
				button.setButtonEnabled( frM.getValue( "BTN_DATADEL" ), true );
			}
		}
	}
	class _ButtonActionAdapter implements ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			FrRes frM 		= FrRes.get( "monitor.LocalStrings" );
			try {
				String command = e.getActionCommand();

				// The action command is compared with the localized label of each button, so the
				// command must equal that text.
				if ( command.equals( frM.getValue( "BTN_DATAADD" ) ) ) {
				    insertRowInfo();
				} else if ( command.equals( frM.getValue( "BTN_DATAUPD" ) ) ) {
				    updateRowInfo();
				    System.out.println( "updateRowInfo" );
				} else if ( command.equals( frM.getValue( "BTN_DATADEL" ) ) ) {
				    deleteRowInfo();
				} else if ( command.equals( frM.getValue( "BTN_LISTCLR" ) ) ) {
				    clearRowInfo();
				} 
			} catch ( OutOfRangeException ex ) {
				// Every OutOfRangeException from these actions shows the same
				// "ERR_EXIST_SAME_TYPE" message.
				showErrorDialog( "ERR_EXIST_SAME_TYPE" );
				requestFocus( ex.getAreaName() );
			}
		}
	}
}
