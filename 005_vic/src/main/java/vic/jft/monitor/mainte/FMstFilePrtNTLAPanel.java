/*
 * Manages the NTLADCD destination choice of a file record and keeps the combo's item list in step
 * with the kind and storage direction codes. setNtlaDCdCB rebuilds the list from NTLADCDRECV or
 * NTLADCDSEND when those codes call for a different set, and it is reached from load, reset and
 * both change hooks. A selection listener then adjusts the zero and file-number combos owned by
 * the enclosing form and passed in through the constructor, so this panel and the form share those
 * widgets. getInformation writes the chosen code to the receive or send field depending on the
 * kind.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ObjectLabelPanel;

public class FMstFilePrtNTLAPanel extends FAbstractFilePrtPanel
{
	private JComboBox ntlaDCdDistCB;
	private JComboBox flNoKbnCB;
	private JComboBox zeroSKbnCB;
	private JComboBox strDrcKbnCB;
	private JComboBox shFlKbnCB;
	private FdiFileInfo fileInfo = null;

	private FdiInfoItem[] ntlaDCdItemList;

	/**
	 * The four combos belong to the caller. This panel only reads shFlKbnCB and strDrcKbnCB, and
	 * it changes the state and selection of zeroSKbnCB and flNoKbnCB.
	 */
	public FMstFilePrtNTLAPanel( JComboBox flNoKbnCB, JComboBox zeroSKbnCB, JComboBox strDrcKbnCB, JComboBox shFlKbnCB)
	{
		super();
		this.flNoKbnCB = flNoKbnCB;
		this.zeroSKbnCB = zeroSKbnCB;
		this.strDrcKbnCB = strDrcKbnCB;
		this.shFlKbnCB = shFlKbnCB;
	}

	public void make()
	{
		FrRes frF = FrRes.get("db.FdJFTFileTable");
		FrRes frFI = FrRes.get("db.info.FdiFileInfo");

		ntlaDCdItemList = FCB.makeItemList( frFI, FdiFileInfo.NTLADCDRECV);
		ntlaDCdDistCB = new JComboBox(ntlaDCdItemList);
		ntlaDCdDistCB.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// Only SELECTED events count. The deselect event that goes with each change is
					// ignored, so setRecvInfo runs once per new selection.
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						setRecvInfo();
					}
				}
			}
		);

		JPanel panel = new JPanel(new GridLayout(2, 2, 10, 5));
		panel.add(new ObjectLabelPanel(frF.getValue("NTLADCD"), ntlaDCdDistCB, true));
		panel.add(new JPanel());
		panel.add(new JPanel());
		panel.add(new JPanel());
		JPanel corePanel = new JPanel(new BorderLayout(10, 10));
		corePanel.add(new JLabel(frFI.getValue("NTH")), "North");
		corePanel.add(panel, "Center");

		this.add(corePanel, "North");
	}
	public void setInformation(Object obj)
	{
		FdiFileInfo fileInfo = (FdiFileInfo)obj;
		fileInfo.onCheck();
		shFlKbn = FSystemUtil.convEmp(fileInfo.getShFlKbn());
		strDrcKbn = FSystemUtil.convEmp(fileInfo.getStrDrcKbn());
		// Only under kind S does the code passed here end up selected. Every other kind, T
		// included, takes the send branch of setNtlaDCdCB, which selects "15".
		if ( shFlKbn.equals( "T"))
		{
			System.out.println(this.getClass().getName() + "/ setInfo FdiFileInfo.STRT_RECV");
			setNtlaDCdCB("10");
		}
		else if ( shFlKbn.equals( "S"))
		{
			System.out.println(this.getClass().getName() + "/ setInfo fileInfo.getNtlaDCd()="+fileInfo.getNtlaDCd());
			setNtlaDCdCB(FSystemUtil.convEmp(fileInfo.getNtlaDCd()));
		}
		else
		{
			System.out.println(this.getClass().getName() + "/ setInfo fileInfo.getNtlaDCd()="+fileInfo.getNtlaDCd());
			setNtlaDCdCB(FSystemUtil.convEmp(fileInfo.getNtlaDCd()));
		}
		// setNtlaDCdCB reads the shFlKbn and strDrcKbn fields, so they are assigned above first.
		// This call passes the current selection back in, so a list that already fits is kept.
		setShFlKbn( shFlKbn, strDrcKbn);
		fileInfo.offCheck();
	}
	public Object getInformation(String shFlKbn, String strDrcKbn) throws OutOfRangeException
	{
		this.shFlKbn = shFlKbn;
		this.strDrcKbn = strDrcKbn;
		// Kind S stores the choice as the receive code, and every other kind as the send code.
		// fileInfo must come from createInfo first.
		if ( shFlKbn.equals( "S"))
			fileInfo.setNtlaDCdRecv(FCB.getSelectedCBValue(ntlaDCdDistCB));
		else
			fileInfo.setNtlaDCdSend(FCB.getSelectedCBValue(ntlaDCdDistCB));
		return fileInfo;
	}
	public void clearInformation(String shFlKbn, String strDrcKbn) throws OutOfRangeException
	{
		this.shFlKbn = shFlKbn;
		this.strDrcKbn = strDrcKbn;
		System.out.println(this.getClass().getName() + " / clearInfo strDrcKbn=" + strDrcKbn);
		fileInfo = null;
		setNtlaDCdCB("10");
		setShFlKbn( shFlKbn, strDrcKbn);
	}

	public void setShFlKbn(String shFlKbn, String strDrcKbn) {
		super.setShFlKbn( shFlKbn, strDrcKbn);
		if ( shFlKbn.equals( "T")) ntlaDCdDistCB.setEnabled(false);
		else ntlaDCdDistCB.setEnabled(true);
		// Passing the current selection back in rebuilds the list for the new kind while trying to
		// keep the same code selected.
		setNtlaDCdCB(FCB.getSelectedCBValue(ntlaDCdDistCB));
	}

	public void setStrDrcKbn(String shFlKbn, String strDrcKbn) {
		super.setStrDrcKbn(shFlKbn, strDrcKbn);
		// The direction only matters under kind S: "C" allows the full receive list, and any other
		// value narrows it to "10".
		setNtlaDCdCB(FCB.getSelectedCBValue(ntlaDCdDistCB));
	}

	public void requestFocusArea(String area) {
		FrRes frF = FrRes.get("db.FdJFTFileTable");
		if (area.equals(frF.getValue("NTLADCD"))) {
			ntlaDCdDistCB.requestFocus();
		}
	}
	public Object createInfo() {
		fileInfo = new FdiFileInfo();
		return fileInfo;
	}

	/**
	 * 表示項目を設定する。
	 * 送信される可能性のある配信先のみCBに登録する。
	 * @param strNtlaDCd 選択項目
	 */
	private void setNtlaDCdCB(String strNtlaDCd)
	{
		FrRes frFI = FrRes.get("db.info.FdiFileInfo");
		//表示項目に変化があるか確認する。
		if (shFlKbn.equals("S"))//受信データ
		{
			if (strDrcKbn.equals("C"))//コピーの設定が可能
			{
				// The list counts as already correct when its size and first code match the target
				// set. Otherwise it is emptied and refilled in table order. For example, moving
				// from a send kind to S with direction C fails the first-code test, so every
				// NTLADCDRECV code is added.
				if (ntlaDCdDistCB.getItemCount() == FdiFileInfo.NTLADCDRECV.length &&
					((FdiInfoItem)ntlaDCdDistCB.getItemAt(0)).getStringCode().equals("10"))
				{
					//同じ
				}
				else
				{
					//違う
					ntlaDCdDistCB.removeAllItems();
					ntlaDCdItemList = FCB.makeItemList( frFI, FdiFileInfo.NTLADCDRECV);
					for (int i = 0; i < FdiFileInfo.NTLADCDRECV.length; i++)
					{
						FCB.addCBItem(ntlaDCdDistCB, ntlaDCdItemList, FdiFileInfo.NTLADCDRECV[i].getStringCode());
					}
				}
			}
			else
			{
				// Outside direction C, the receive list holds the single code "10".
				if (ntlaDCdDistCB.getItemCount() == 1 &&
					((FdiInfoItem)ntlaDCdDistCB.getItemAt(0)).getStringCode().equals("10"))
				{
					//同じ
				}
				else
				{
					//違う
					ntlaDCdDistCB.removeAllItems();
					ntlaDCdItemList = FCB.makeItemList( frFI, FdiFileInfo.NTLADCDRECV);
					FCB.addCBItem(ntlaDCdDistCB, ntlaDCdItemList, "10");
				}
			}
			FCB.setSelectedCBItem(ntlaDCdDistCB, strNtlaDCd);
		}
		else//送信データ
		{
			if (ntlaDCdDistCB.getItemCount()  == FdiFileInfo.NTLADCDSEND.length &&
				((FdiInfoItem)ntlaDCdDistCB.getItemAt(0)).getStringCode().equals("15"))
			{
				//同じ
			}
			else
			{
				//違う
				ntlaDCdDistCB.removeAllItems();
				ntlaDCdItemList = FCB.makeItemList( frFI, FdiFileInfo.NTLADCDSEND);
				for (int i = 0; i < FdiFileInfo.NTLADCDSEND.length; i++)
				{
					FCB.addCBItem(ntlaDCdDistCB, ntlaDCdItemList, FdiFileInfo.NTLADCDSEND[i].getStringCode());
				}
			}
			// The send branch does not use strNtlaDCd; it always selects "15".
			FCB.setSelectedCBItem(ntlaDCdDistCB, "15");
		}
	}

	/**
	 * 受信ファイル情報を設定する。
	 */
	private void setRecvInfo()
	{
		String ntlaDCd = FCB.getSelectedCBValue(ntlaDCdDistCB);
		// Code "01" forces both the zero and file-number combos to "1" and locks them. Any other
		// code recomputes their enabled state from the form's kind and direction combos without
		// changing their values.
		if (ntlaDCd.equals("01"))
		{
			zeroSKbnCB.setEnabled(false);
			FCB.setSelectedCBItem(zeroSKbnCB, "1");
			flNoKbnCB.setEnabled(false);
			FCB.setSelectedCBItem(flNoKbnCB, "1");
		}
		else
		{
			String shFlKbn = FCB.getSelectedCBValue(shFlKbnCB);
			String strDrcKbn = FCB.getSelectedCBValue(strDrcKbnCB);
			// For example, kind S with direction T enables the zero combo but disables the
			// file-number combo, while kind T disables both.
			zeroSKbnCB.setEnabled(shFlKbn.equals("S"));
			flNoKbnCB.setEnabled(shFlKbn.equals("S") && strDrcKbn.equals("C"));
		}
	}
}
