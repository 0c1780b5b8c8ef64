/*
 * Hands out the protocol detail panel used in file maintenance, creating each one on first request
 * and returning the cached instance afterwards. The first getInstance covers ZGN, JCA, NTH, FTP,
 * WEB and HUL, giving each panel its own subset of the combo boxes. The second adds AS2, choosing
 * a send or receive panel from two selected combo codes, and passes every other value to the
 * first.
 */
package vic.jft.monitor.mainte;

import javax.swing.JComboBox;

import vic.jft.db.info.FdiInfoItem;

public class FMstFileMainteFactory {

	private FMstFilePrtZGNPanel 	zgn = null;
	private FMstFilePrtJCAPanel 	jca = null;
	private FMstFilePrtNTLAPanel	ntla = null;
	private FMstFilePrtFTPPanel 		ftp = null;
	private FMstFilePrtWEBPanel 		web = null;
	private FMstFilePrtHULPanel 		hul = null;
	private FMstFilePrtAS2SendPanel as2Send = null;
	private FMstFilePrtAS2RecePanel as2Rece = null;


	public FMstFileMainteFactory(){
		initialize();
	}

	/**
	 * Clears every cached panel, so the next getInstance call builds a fresh one.
	 */
	private void initialize(){
		zgn = null;
		jca = null;
		ntla = null;
		ftp = null;
		web = null;
		hul = null;
		as2Send = null;
		as2Rece = null;
	}

	public FAbstractFilePrtPanel getInstance(
		String value,
		JComboBox flNoKbnCB,
		JComboBox zeroSKbnCB,
		JComboBox hMrgKbnCB,
		JComboBox hMrgMthCB,
		JComboBox strDrcKbnCB,
		JComboBox shFlKbnCB){
		if("ZGN".equals(value)){
			// Combo boxes matter only on first creation; later calls return the cached panel even
			// when other combos are passed.
			if(zgn == null){
				zgn = new FMstFilePrtZGNPanel(
					hMrgKbnCB,
					hMrgMthCB,
					strDrcKbnCB,
					shFlKbnCB);
			}
			return zgn;
		}else if("JCA".equals(value)){
			if(jca == null){
				jca = new FMstFilePrtJCAPanel();
			}
			return jca;
		}else if("NTH".equals(value)){
			if(ntla == null){
				ntla = new FMstFilePrtNTLAPanel(
																		flNoKbnCB,
																		zeroSKbnCB,
																		strDrcKbnCB,
																		shFlKbnCB);

			}
			return ntla;

		}else if("FTP".equals(value)){
			if(ftp == null){
				ftp = new FMstFilePrtFTPPanel(
																	shFlKbnCB,
																	strDrcKbnCB,
																	hMrgKbnCB,
																	zeroSKbnCB);
			}
			return ftp;
		}else if("WEB".equals(value)){
			if(web == null){
				web = new FMstFilePrtWEBPanel();
			}
			return web;
		}else if("HUL".equals(value)){
			if(hul == null){
				hul = new FMstFilePrtHULPanel(
																	shFlKbnCB,
																	strDrcKbnCB,
																	hMrgKbnCB);
			}
			return hul;
		}else{
			return null;
		}
	}

	public FAbstractFilePrtPanel getInstance(
			String value,
			String termId,
			JComboBox flNoKbnCB,
			JComboBox zeroSKbnCB,
			JComboBox hMrgKbnCB,
			JComboBox hMrgMthCB,
			JComboBox strDrcKbnCB,
			JComboBox shFlKbnCB) {

		if ("AS2".equals(value)) {
			// Both selected items are cast to FdiInfoItem, and their codes pick the panel: H with
			// C gives the send panel, S with T the receive panel, and any other pair gives null.
			FdiInfoItem shFlKbnItem = (FdiInfoItem) shFlKbnCB.getSelectedItem();
			FdiInfoItem strDrcKbnItem = (FdiInfoItem) strDrcKbnCB.getSelectedItem();
			if ("H".equals(shFlKbnItem.getStringCode())
					&& "C".equals(strDrcKbnItem.getStringCode())) {
				if (as2Send == null) {
					// termId reaches the AS2 panel only here, when it is first created; later
					// calls with another termId get the cached panel.
					as2Send = new FMstFilePrtAS2SendPanel(shFlKbnCB, strDrcKbnCB, hMrgKbnCB, termId);
				}
				return as2Send;
			} else if ("S".equals(shFlKbnItem.getStringCode())
					&& "T".equals(strDrcKbnItem.getStringCode())) {
				if (as2Rece == null) {
					as2Rece = new FMstFilePrtAS2RecePanel(shFlKbnCB, strDrcKbnCB, hMrgKbnCB, termId);
				}
				return as2Rece;
			} else {
				return null;
			}
		} else {
				// For non-AS2 values termId is dropped and the first overload decides.
				return getInstance(value, flNoKbnCB, zeroSKbnCB,
						hMrgKbnCB, hMrgMthCB, strDrcKbnCB, shFlKbnCB);
		}

	}



}
