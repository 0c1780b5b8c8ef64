/*
 * Edit form for one device record, driven by a mode string: "ADD" resets the form to defaults, and
 * "REFER" locks the kind and id fields. setInformation copies an FdiDeviceInfo into the widgets,
 * and getInformation writes the widgets back into that same object after a kind/id check.
 * setEquipKnd runs whenever the kind changes and, in ADD mode only, rewrites the id field.
 * requestFocusArea moves focus to a field by its localized column name.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiDeviceInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

public class FMstDeviceMaintePanel extends FAbstractInfoPanel
{
	/**
	 * Compared only against "ADD" and "REFER"; any other value leaves kind and id editable and
	 * skips the initial clear.
	 */
	private String eventKbn;
	/**
	 * Set by setInformation or clearInformation, and mutated in place by getInformation, so one of
	 * the first two must run before getInformation.
	 */
	private FdiDeviceInfo deviceInfo;

	private JLabel newYmdhmLbl;
	private JLabel lstYmdhmLbl;
	private JLabel updCntLbl;
	private JComboBox equipKndCB;
	private LimitedTextField equipIdLTF;
	private LimitedTextField equipNmLTF;
	private LimitedTextField equipSNmLTF;
	private FSelectTextPanel eGrpIdSTP;
	private JLabel equipStsLbl;

	FMstDeviceMaintePanel(String eventkbn)
	{
		eventKbn = eventkbn;
		make(eventkbn);
	}

	private void make(String eventkbn)
	{
		newYmdhmLbl = new JLabel(" ");
		lstYmdhmLbl = new JLabel(" ");
		updCntLbl = new JLabel(" ");
		equipKndCB = new JComboBox();
		String code;
		String message;
		
		// all device kinds only when one of the purchase bits is set, otherwise the second kind alone
		if ( FPurchaseBit.isPurchase(16) || FPurchaseBit.isPurchase(32) || FPurchaseBit.isPurchase(256) )
		{
			// Each EQUIPKND entry becomes a combo item whose code is kept and whose message key is
			// replaced by its localized text.
			for ( int i = 0; i < FdiDeviceInfo.EQUIPKND.length; i ++ )
			{
				code = FdiDeviceInfo.EQUIPKND[i].getStringCode();
				message = FdiDeviceInfo.EQUIPKND[i].getMessage();
				message = FrRes.getValue("db.info.FdiDeviceInfo", message);
				FdiInfoItem comboItem = new FdiInfoItem(code, message);
				equipKndCB.addItem(comboItem);
			}
		}
		else
		{
			code = FdiDeviceInfo.EQUIPKND[1].getStringCode();
			message = FdiDeviceInfo.EQUIPKND[1].getMessage();
			message = FrRes.getValue("db.info.FdiDeviceInfo", message);
			FdiInfoItem comboItem = new FdiInfoItem(code, message);
			equipKndCB.addItem(comboItem);
		}
		equipIdLTF = new LimitedTextField(12, 12, LimitedTextField.ENGLISH_NUMBER);
		equipNmLTF = new LimitedTextField(32, 32, LimitedTextField.NOT_CHECK);
		equipSNmLTF = new LimitedTextField(16, 16, LimitedTextField.NOT_CHECK);
		eGrpIdSTP = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
		// The group id field gets a selection dialog driven by the same "DEVICEGRP_LIST" string
		// that is also used as its title.
		eGrpIdSTP.setControlPanel(new FSelectDialogControlPanel("DEVICEGRP_LIST"));
		eGrpIdSTP.setDialogTitle("DEVICEGRP_LIST");
		equipStsLbl = new JLabel(" ");

		// 機器種別のコンボボックス設定
		equipKndCB.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// A selection change in a JComboBox fires DESELECTED for the old item as well as
				// SELECTED for the new one, so filtering keeps setEquipKnd to one call per change.
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					setEquipKnd(((FdiInfoItem)e.getItem()).getStringCode());
				}
			}
		});

		// レイアウト
		FrRes frD = FrRes.get("db.FdJFTDeviceTable");
		// Eleven components fill the 4x3 grid row by row. The two empty panels keep the kind combo
		// alone on row two, and the last cell stays empty.
		JPanel panel = new JPanel(new GridLayout(4, 3, 10, 10));
		panel.add( new ObjectBorderPanel(frD.getValue("NEWYMDHM"), newYmdhmLbl) );
		panel.add( new ObjectBorderPanel(frD.getValue("LSTYMDHM"), lstYmdhmLbl) );
		panel.add( new ObjectBorderPanel(frD.getValue("UPDCNT"), updCntLbl) );
		panel.add( new ObjectLabelPanel(frD.getValue("EQUIPKND"), equipKndCB, true) );
		panel.add( new JPanel() );
		panel.add( new JPanel() );
		panel.add( new ObjectLabelPanel(frD.getValue("EQUIPID"), equipIdLTF, true) );
		panel.add( new ObjectLabelPanel(frD.getValue("EQUIPNM"), equipNmLTF, false) );
		panel.add( new ObjectLabelPanel(frD.getValue("EQUIPSNM"), equipSNmLTF, false) );
		panel.add( new ObjectLabelPanel(frD.getValue("EGRPID"), eGrpIdSTP, false) );
		panel.add( new ObjectBorderPanel(frD.getValue("EQUIPSTS"), equipStsLbl) );
		setLayout(new BorderLayout());
		add( panel, BorderLayout.NORTH );
		
		// ADD fills defaults immediately. REFER disables both kind and id but leaves the other
		// fields editable.
		if ( eventkbn.equals("ADD") )
			clearInformation();
		else if ( eventkbn.equals("REFER") )
		{
			equipKndCB.setEnabled(false);
			equipIdLTF.setEnabled(false);
			equipIdLTF.setEditable(false);
		}
	}
	
	public void setInformation(Object obj)
	{
		// A null argument leaves the previous record and the widgets unchanged.
		if ( obj == null )
			return;

		// 装置情報
		deviceInfo = (FdiDeviceInfo)obj;
		deviceInfo.onCheck();

		newYmdhmLbl.setText(FSystemUtil.changeFormatDate(deviceInfo.getNewYmdhm()));
		lstYmdhmLbl.setText(FSystemUtil.changeFormatDate(deviceInfo.getLstYmdhm()));
		updCntLbl.setText(FSystemUtil.convEmp(deviceInfo.getUpdCntByString()));
		
		int countequipKnd = equipKndCB.getItemCount();
		String equipKnd = deviceInfo.getEquipKnd();
		FdiInfoItem itemequipKnd = null;
		// The search stops at the first item whose code equals the record's kind; with no match,
		// the loop leaves the last item as the candidate.
		for (int i = 0; i < countequipKnd; i ++)
		{
			itemequipKnd = (FdiInfoItem)equipKndCB.getItemAt(i);
			if ( equipKnd.equals(itemequipKnd.getStringCode()) )
				break;
		}
		// setSelectedItem notifies the listener only when the selection actually changes, which is
		// why setEquipKnd is also called directly below.
		equipKndCB.setSelectedItem(itemequipKnd);
		equipNmLTF.setText(FSystemUtil.convEmp(deviceInfo.getEquipNm()));
		equipSNmLTF.setText(FSystemUtil.convEmp(deviceInfo.getEquipSNm()));
		eGrpIdSTP.setText(FSystemUtil.convEmp(deviceInfo.getEGrpId()));
		equipStsLbl.setText(FrRes.getValue("db.info.FdiDeviceInfo", deviceInfo.getEquipStsByName()));

		// the id is set after the kind, since setting the kind may overwrite the id field
		setEquipKnd(((FdiInfoItem) equipKndCB.getSelectedItem()).getStringCode());
		
		equipIdLTF.setText(FSystemUtil.convEmp(deviceInfo.getEquipId()));

		deviceInfo.offCheck();
	}

	/**
	 * Widget values are converted back to stored form, with date labels through changeDate and
	 * text through convNull, then set on deviceInfo in order. Setters that ran before an exception
	 * keep their new values in deviceInfo.
	 */
	public Object getInformation() throws OutOfRangeException
	{
		deviceInfo.onCheck();

		try
		{
			deviceInfo.setNewYmdhm(FSystemUtil.changeDate(newYmdhmLbl.getText()));
			deviceInfo.setLstYmdhm(FSystemUtil.changeDate(lstYmdhmLbl.getText()));
			deviceInfo.setUpdCnt(FSystemUtil.convNull(updCntLbl.getText()));
			String equipKnd = ((FdiInfoItem)equipKndCB.getSelectedItem()).getStringCode();
			deviceInfo.setEquipKnd(FSystemUtil.convNull(equipKnd));
			String equipId = equipIdLTF.getText();
			// The check ignores case: kind "1" with id "router" is rejected just like "ROUTER".
			// The exception text is the localized EQUIPID column name, the same key
			// requestFocusArea matches.
			if ( equipKnd.equals("1") && equipId.toUpperCase().equals("ROUTER") )
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTDeviceTable", "EQUIPID"));
			deviceInfo.setEquipId(FSystemUtil.convNull(equipId));
			deviceInfo.setEquipNm(FSystemUtil.convNull(equipNmLTF.getText()));
			deviceInfo.setEquipSNm(FSystemUtil.convNull(equipSNmLTF.getText()));
			deviceInfo.setEGrpId(FSystemUtil.convNull(eGrpIdSTP.getText()));
			FrRes frDI = FrRes.get("db.info.FdiDeviceInfo");
			String equipSts = equipStsLbl.getText();
			// The status label text maps back to a code: the OPEN text gives "1", the CLOSE text
			// gives "0", and any other text gives "2".
			if ( equipSts.equals(frDI.getValue("OPEN")) )
				deviceInfo.setEquipSts("1");
			else if ( equipSts.equals(frDI.getValue("CLOSE")) )
				deviceInfo.setEquipSts("0");
			else
				deviceInfo.setEquipSts("2");
		}
		catch ( OutOfRangeException e )
		{
			deviceInfo.offCheck();
			throw e;
		}

		deviceInfo.offCheck();

		return deviceInfo;
	}

	/**
	 * Starts a new record dated now, with creation and last-update both formatted "yyyy/MM/dd
	 * HH:mm", update count 1, status OPEN and kind code "2" preselected.
	 */
	public void clearInformation()
	{
		deviceInfo = new FdiDeviceInfo();
		
		DateTimeObject dto = new DateTimeObject("yyyy/MM/dd HH:mm");
		newYmdhmLbl.setText(dto.getDateString());
		lstYmdhmLbl.setText(dto.getDateString());
		updCntLbl.setText("1");
		int countequipKnd = equipKndCB.getItemCount();
		String equipKnd = "2";
		FdiInfoItem itemequipKnd = null;
		for (int i = 0; i < countequipKnd; i ++)
		{
			itemequipKnd = (FdiInfoItem)equipKndCB.getItemAt(i);
			if ( equipKnd.equals(itemequipKnd.getStringCode()) )
				break;
		}
		equipKndCB.setSelectedItem(itemequipKnd);
		equipIdLTF.setText("");
		equipNmLTF.setText("");
		equipSNmLTF.setText("");
		eGrpIdSTP.setText("");
		equipStsLbl.setText(FrRes.getValue("db.info.FdiDeviceInfo", "OPEN"));
		
		// Called directly because setSelectedItem fires no event when item "2" was already
		// selected; in ADD mode this puts "ROUTER" in the id field.
		setEquipKnd(((FdiInfoItem) equipKndCB.getSelectedItem()).getStringCode());
	}

	/**
	 * Only ADD mode is affected: code "1" empties and unlocks the id field, code "2" unlocks it
	 * and fills "ROUTER", and other codes change nothing. Example: choosing "2" then "1" in ADD
	 * leaves an empty id, so "ROUTER" only reaches kind "1" if typed by hand.
	 */
	private void setEquipKnd(String item)
	{
		if ( item.equals("1") )
		{
			if ( eventKbn.equals("ADD") )
			{
				equipIdLTF.setEnabled(true);
				equipIdLTF.setEditable(true);
				equipIdLTF.setText("");
			}
		}
		else if ( item.equals("2") )
		{
			if ( eventKbn.equals("ADD") )
			{
				equipIdLTF.setEnabled(true);
				equipIdLTF.setEditable(true);
				equipIdLTF.setText("ROUTER");
			}
		}
	}

	/**
	 * area is a localized column name from db.FdJFTDeviceTable; a name that matches no column
	 * moves no focus.
	 */
	void requestFocusArea(String area)
	{
		FrRes frD = FrRes.get("db.FdJFTDeviceTable");

		if ( area.equals(frD.getValue("NEWYMDHM")) )
			newYmdhmLbl.requestFocus();
		else if ( area.equals(frD.getValue("LSTYMDHM")) )
			lstYmdhmLbl.requestFocus();
		else if ( area.equals(frD.getValue("UPDCNT")) )
			updCntLbl.requestFocus();
		else if ( area.equals(frD.getValue("EQUIPKND")) )
			equipKndCB.requestFocus();
		else if ( area.equals(frD.getValue("EQUIPID")) )
			equipIdLTF.requestFocus();
		else if ( area.equals(frD.getValue("EQUIPNM")) )
			equipNmLTF.requestFocus();
		else if ( area.equals(frD.getValue("EQUIPSNM")) )
			equipSNmLTF.requestFocus();
		else if ( area.equals(frD.getValue("EGRPID")) )
			eGrpIdSTP.requestFocus();
		else if ( area.equals(frD.getValue("EQUIPSTS")) )
			equipStsLbl.requestFocus();
	}
}
