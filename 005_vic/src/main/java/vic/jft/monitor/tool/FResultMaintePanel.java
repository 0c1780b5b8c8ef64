/*
 * Edits one result record in a grid of labelled text fields. setInformation copies an
 * FdiResultInfo into the fields, getInformation builds a new FdiResultInfo from them, and
 * clearInformation resets them. make builds every component from the constructor, so all fields
 * exist before any other method runs, and the eventkbn value decides whether the form starts
 * cleared (ADD) or with four fields locked (REFER). Labels come from the db.FdJFTResultTable
 * resource bundle. The same label strings serve as area names in OutOfRangeException and as match
 * keys in requestFocusArea, so a caller can move focus to the field that a failed read names.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;

public class FResultMaintePanel extends FAbstractInfoPanel {

    private ButtonPanel button;
    /**
     * Shown as a read-only label, yet getInformation still reads its text back into the update
     * count.
     */
    private JLabel updCntLbl; // <fl> UPDCNT 
    private LimitedTextField flKbn; // <fl> FLKBN
    private LimitedTextField termId; // <fl> TERMID
    private LimitedTextField unyoId; // <fl> UNYOID
    private LimitedTextField regDay; // <fl> REGYMD
    private LimitedTextField regHm; // <fl> REGHM
    private LimitedTextField loadNo;// <fl> LOADNO
    private LimitedTextField gmId; // <fl> GMID
    private LimitedTextField shGmKbn; // <fl> SHGMKBN
    private LimitedTextField flSts; // <fl> FLSTS
    private LimitedTextField hdSts; // <fl> HDSTS
    private LimitedTextField svymdh;// <fl> SVYMDH
    private LimitedTextField strtDt; // <fl> STRYMDHM
    private LimitedTextField strPrrt; // <fl> STRPRRT
    private LimitedTextField strDrc; // <fl> STRDRCKBN
    private LimitedTextField phsFlNm;// <fl> PHSFLNM
    private LimitedTextField flPrtKbn;// <fl> FLPRTKBN
    private LimitedTextField strComDa;// <fl> STRYMDHMS
    private LimitedTextField endComDa;// <fl> ENDYMDHMS
    private LimitedTextField gmymd; // <fl> GMYMD
    private LimitedTextField smNo; // <fl> SMNO
    private LimitedTextField sTermId; // <fl> STERMID
    private LimitedTextField sUnyoId; // <fl> SUNYOID
    private LimitedTextField sRegymd; // <fl> SREGYMD
    private LimitedTextField sLoadNo; // <fl> SLOADNO
    
    /**
     * Package-private; builds the whole form at once, so every field below is non-null once
     * construction returns.
     */
    FResultMaintePanel(String eventkbn) {
	make(eventkbn);
    }

    @Override
    public void setInformation(Object obj) {
	// A null record leaves the current field contents untouched rather than clearing them.
	if (obj==null) {
	    return;
	}
	// Each line casts obj again; an object of another type throws ClassCastException here, before
	// any field has been changed.
	updCntLbl.setText(FSystemUtil.convEmp(Integer
		.toString(((FdiResultInfo) obj).getUpdCnt())));
	flKbn.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getFlKbn()));
	termId.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getTermId()));
	unyoId.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getUnyoId()));
	regDay.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getRegYmd()));
	regHm.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getRegHm()));
	// Load number, start priority, SM number and secondary load number are read through their
	// ByString getters so they can go into a text field.
	loadNo.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getLoadNoByString()));
	gmId.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getGmId()));
	shGmKbn.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getShGmKbn()));
	flSts.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getFlSts()));
	hdSts.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getHdSts()));
	svymdh.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getSvYmdh()));
	strtDt.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getStrYmdhm()));
	strPrrt.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getStrPrrtByString()));
	strDrc.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getStrDrcKbn()));
	phsFlNm.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getPhsFlNm()));
	flPrtKbn.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getFlPrtKbn()));
	strComDa.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getStrYmdhms()));
	endComDa.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getEndYmdhms()));
	gmymd.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getGmYmd()));
	smNo.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getSmNoByString()));
	sTermId.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getSTermId()));
	sUnyoId.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getSUnyoId()));
	sRegymd.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getSRegYmd()));
	sLoadNo.setText(FSystemUtil.convEmp(((FdiResultInfo) obj).getSLoadNoByString()));
    }

    @Override
    public Object getInformation() throws OutOfRangeException {
	// A fresh object is filled on each call; the panel keeps no reference to it.
	FdiResultInfo info = new FdiResultInfo();
	try {
	    // offCheck runs on the return path and again in the catch block, so an OutOfRangeException
	    // from a setter does not leave checking switched on in the discarded object.
	    info.onCheck();
	    // If a setter throws, later fields are not read and the exception names that field, so the
	    // earliest failing item in this order is the one reported.
	    info.setUpdCnt(FSystemUtil.convNull(updCntLbl.getText()));
	    info.setFlKbn(FSystemUtil.convNull(flKbn.getText()));
	    info.setTermId(FSystemUtil.convNull(termId.getText()));
	    info.setUnyoId(FSystemUtil.convNull(unyoId.getText()));
	    info.setRegYmd(FSystemUtil.convNull(regDay.getText()));
	    info.setRegHm(FSystemUtil.convNull(regHm.getText()));
	    info.setLoadNo(FSystemUtil.convNull(loadNo.getText()));
	    FrRes rslt = FrRes.get("db.FdJFTResultTable");
	    // GMID is required: when convNull yields null for its text, the read fails with the GMID
	    // label as the area name, and requestFocusArea can match that name.
	    if (FSystemUtil.convNull(gmId.getText()) == null) {
		throw new OutOfRangeException(rslt.getValue("GMID"));
	    }
	    info.setGmId(FSystemUtil.convNull(gmId.getText()));
	    // SHGMKBN is the second required item and fails the same way, naming the SHGMKBN label.
	    if (FSystemUtil.convNull(shGmKbn.getText()) == null) {
		throw new OutOfRangeException(rslt.getValue("SHGMKBN"));
	    }
	    {
		    info.setShGmKbn(FSystemUtil.convNull(shGmKbn.getText()));
	    }
	    info.setFlSts(FSystemUtil.convNull(flSts.getText()));
	    info.setHdSts(FSystemUtil.convNull(hdSts.getText()));
	    info.setSvYmdh(FSystemUtil.convNull(svymdh.getText()));
	    // STRPRRT is set before STRYMDHM, the reverse of their screen order; when both would fail,
	    // this order decides which of the two is reported.
	    info.setStrPrrt(FSystemUtil.convNull(strPrrt.getText()));
	    info.setStrYmdhm(FSystemUtil.convNull(strtDt.getText()));
	    info.setStrDrcKbn(FSystemUtil.convNull(strDrc.getText()));
	    info.setPhsFlNm(FSystemUtil.convNull(phsFlNm.getText()));
	    info.setFlPrtKbn(FSystemUtil.convNull(flPrtKbn.getText()));
	    info.setStrYmdhms(FSystemUtil.convNull(strComDa.getText()));
	    info.setEndYmdhms(FSystemUtil.convNull(endComDa.getText()));
	    info.setGmYmd(FSystemUtil.convNull(gmymd.getText()));
	    info.setSmNo(FSystemUtil.convNull(smNo.getText()));
	    info.setSTermId(FSystemUtil.convNull(sTermId.getText()));
	    info.setSUnyoId(FSystemUtil.convNull(sUnyoId.getText()));
	    info.setSRegYmd(FSystemUtil.convNull(sRegymd.getText()));
	    info.setSLoadNo(FSystemUtil.convNull(sLoadNo.getText()));
	    info.offCheck();
	    return info;
	} catch (OutOfRangeException e) {
	    info.offCheck();
	    throw e;
	}
    }

    /**
     * Moves keyboard focus to the field whose resource label equals area, testing the labels in
     * screen order. An area that matches no label does nothing, and a null area throws
     * NullPointerException at the first equals. UPDCNT is never matched because its label cannot
     * take input.
     */
    void requestFocusArea(String area) {
	FrRes rslt = FrRes.get("db.FdJFTResultTable");
	if (area.equals(rslt.getValue("FLKBN"))) {
	    flKbn.requestFocus();
	} else {
	    if (area.equals(rslt.getValue("TERMID"))) {
		termId.requestFocus();
	    } else {
		if (area.equals(rslt.getValue("UNYOID"))) {
		    unyoId.requestFocus();
		} else {
		    if (area.equals(rslt.getValue("REGYMD"))) {
			regDay.requestFocus();
		    } else {
			if (area.equals(rslt.getValue("REGHM"))) {
			    regHm.requestFocus();
			} else {
			    if (area.equals(rslt.getValue("LOADNO"))) {
				loadNo.requestFocus();
			    } else {
				if (area.equals(rslt.getValue("GMID"))) {
				    gmId.requestFocus();
				} else {
				    if (area.equals(rslt.getValue("SHGMKBN"))) {
					shGmKbn.requestFocus();
				    } else {
					if (area.equals(rslt.getValue("FLSTS"))){
					    flSts.requestFocus();
					} else {
					    if (area.equals(rslt.getValue("HDSTS"))) {
						hdSts.requestFocus();
					    } else {
						if (area.equals(rslt.getValue("SVYMDH"))) {
						    svymdh.requestFocus();
						} else {
						    if (area.equals(rslt.getValue("STRYMDHM"))) {
							strtDt.requestFocus();
						    } else {
							if (area.equals(rslt.getValue("STRPRRT"))) {
							    strPrrt.requestFocus();
							} else {
							    if (area.equals(rslt.getValue("STRDRCKBN"))) {
								strDrc.requestFocus();
							    } else {
								if (area.equals(rslt.getValue("PHSFLNM"))) {
								    phsFlNm.requestFocus();
								} else {
								    if (area.equals(rslt.getValue("FLPRTKBN"))) {
									flPrtKbn.requestFocus();
								    } else {
									if (area.equals(rslt.getValue("STRYMDHMS"))) {
									    strComDa.requestFocus();
									} else {
									    if (area.equals(rslt.getValue("ENDYMDHMS"))) {
										endComDa.requestFocus();
									    } else {
										if (area.equals(rslt.getValue("GMYMD"))) {
										    gmymd.requestFocus();
										} else {
										    if (area.equals(rslt.getValue("SMNO"))) {
											smNo.requestFocus();
										    } else {
											if (area.equals(rslt.getValue("STERMID"))) {
											    sTermId.requestFocus();
											} else {
											    if (area.equals(rslt.getValue("SUNYOID"))) {
												sUnyoId.requestFocus();
											    } else {
												if (area.equals(rslt.getValue("SREGYMD"))) {
												    sRegymd.requestFocus();
												} else {
												    if (area.equals(rslt.getValue("SLOADNO"))) {
													sLoadNo.requestFocus();
												    }
												}
											    }
											}
										    }
										}
									    }
									}
								    }
								}
							    }
							}
						    }
						}
					    }
					}
				    }
				}
			    }
			}
		    }
		}
	    }
	}
    }
    
    
    @Override
    public void clearInformation() {
	// The update count resets to "1", not to blank, whereas the constructor's placeholder is a
	// single space.
	updCntLbl.setText("1");
	flKbn.setText("");
	termId.setText("");
	unyoId.setText("");
	regDay.setText("");
	regHm.setText("");
	loadNo.setText("");
	gmId.setText("");
	shGmKbn.setText("");
	flSts.setText("");
	hdSts.setText("");
	svymdh.setText("");
	strtDt.setText("");
	strPrrt.setText("");
	strDrc.setText("");
	phsFlNm.setText("");
	flPrtKbn.setText("");
	strComDa.setText("");
	endComDa.setText("");
	gmymd.setText("");
	smNo.setText("");
	sTermId.setText("");
	sUnyoId.setText("");
	sRegymd.setText("");
	sLoadNo.setText("");
    }

    private void make(String eventKbn) {
	// Seven rows by four columns gives 28 cells. Three empty spacer panels plus the update-count
	// label fill the first row, and the 24 labelled fields fill the other six rows, left to right.
	JPanel tPanel = new JPanel(new GridLayout(7, 4, 10, 10));
	updCntLbl = new JLabel(" ");
        FrRes rslt = FrRes.get("db.FdJFTResultTable");
        new FdiResultInfo();
        // Lengths for FLKBN, SHGMKBN, FLSTS, HDSTS, STRDRCKBN and FLPRTKBN come from FdiInfoItems,
        // while the other fields use fixed numbers and named LimitedTextField constants.
        flKbn = new LimitedTextField(FdiInfoItems
                .getValueLength(FdiResultInfo.FLKBN), 10, 1); 
        ObjectLabelPanel objpnl5 = new ObjectLabelPanel(rslt
                .getValue("FLKBN"), flKbn);
	termId = new LimitedTextField(12, 10, LimitedTextField.ENGLISH_NUMBER); 
	// termId and sTermId are the only fields given this extra check element; unyoId and gmId rely
	// on ENGLISH_NUMBER alone.
	termId.addCheckElement("*_-");
        ObjectLabelPanel objpnl6 = new ObjectLabelPanel(rslt
                .getValue("TERMID"), termId);
	unyoId = new LimitedTextField(12, 10, LimitedTextField.ENGLISH_NUMBER); 
        ObjectLabelPanel objpnl7 = new ObjectLabelPanel(rslt
                .getValue("UNYOID"), unyoId);
        
        regDay = new LimitedTextField(8, 10, LimitedTextField.NUMBER); 
        ObjectLabelPanel objpnl8 = new ObjectLabelPanel(rslt
                .getValue("REGYMD"),regDay);
	regHm = new LimitedTextField(4, 10, LimitedTextField.NUMBER); 
        ObjectLabelPanel objpnl9 = new ObjectLabelPanel(rslt
                .getValue("REGHM"),regHm);
	loadNo = new LimitedTextField(8, 10, LimitedTextField.NUMBER); 
        ObjectLabelPanel objpnl10 = new ObjectLabelPanel(rslt
                .getValue("LOADNO"), loadNo);
	gmId = new LimitedTextField(12, 10, LimitedTextField.ENGLISH_NUMBER); 
        ObjectLabelPanel objpnl11 = new ObjectLabelPanel(rslt
                .getValue("GMID"), gmId);
        shGmKbn = new LimitedTextField(FdiInfoItems
                                 .getValueLength(FdiResultInfo.SHGMKBN), 10, 1); 
        ObjectLabelPanel objpnl12 = new ObjectLabelPanel(rslt
                                 .getValue("SHGMKBN"), shGmKbn);
        
        flSts = new LimitedTextField(FdiInfoItems
                .getValueLength(FdiResultInfo.FLSTS), 10, 2); 
        ObjectLabelPanel objpnl13 = new ObjectLabelPanel(rslt
                .getValue("FLSTS"), flSts);
        hdSts = new LimitedTextField(FdiInfoItems
                .getValueLength(FdiResultInfo.HDSTS), 10, 2); 
        ObjectLabelPanel objpnl14 = new ObjectLabelPanel(rslt
                .getValue("HDSTS"), hdSts);
	svymdh = new LimitedTextField(10, 10, LimitedTextField.NUMBER); 
        ObjectLabelPanel objpnl15 = new ObjectLabelPanel(rslt
                .getValue("SVYMDH"), svymdh);
	strtDt = new LimitedTextField(12, 10, LimitedTextField.NUMBER); 
        ObjectLabelPanel objpnl16 = new ObjectLabelPanel(rslt
                .getValue("STRYMDHM"), strtDt);
	strPrrt = new LimitedTextField(2, 10, LimitedTextField.NUMBER); 
        ObjectLabelPanel objpnl17 = new ObjectLabelPanel(rslt
                .getValue("STRPRRT"), strPrrt);
	strDrc = new LimitedTextField(FdiInfoItems
	        .getValueLength(FdiResultInfo.STRDRCKBN), 10, 1);
        ObjectLabelPanel objpnl18 = new ObjectLabelPanel(rslt
                .getValue("STRDRCKBN"),strDrc);
        
	// phsFlNm is the only field built with NOT_CHECK, and its first argument of 256 is far larger
	// than any other field's.
	phsFlNm = new LimitedTextField(256, 10, LimitedTextField.NOT_CHECK); 
        ObjectLabelPanel objpnl19 = new ObjectLabelPanel(rslt
                .getValue("PHSFLNM"),phsFlNm);
        
	flPrtKbn = new LimitedTextField(FdiInfoItems
	        .getValueLength(FdiResultInfo.FLPRTKBN), 10, 2); 
        ObjectLabelPanel objpnl20 = new ObjectLabelPanel(rslt
                .getValue("FLPRTKBN"), flPrtKbn);
	strComDa = new LimitedTextField(14, 10, LimitedTextField.NUMBER); 
        ObjectLabelPanel objpnl21 = new ObjectLabelPanel(rslt
                .getValue("STRYMDHMS"), strComDa);
	endComDa = new LimitedTextField(14, 10, LimitedTextField.NUMBER); 
        ObjectLabelPanel objpnl22 = new ObjectLabelPanel(rslt
                .getValue("ENDYMDHMS"),endComDa);
	gmymd = new LimitedTextField(8, 10, LimitedTextField.NUMBER); 
        ObjectLabelPanel objpnl23 = new ObjectLabelPanel(rslt
                .getValue("GMYMD"), gmymd);
	smNo = new LimitedTextField(2, 10, LimitedTextField.NUMBER); 
        ObjectLabelPanel objpnl24 = new ObjectLabelPanel(rslt
                .getValue("SMNO"), smNo);
	
	sTermId = new LimitedTextField(12, 10, LimitedTextField.ENGLISH_NUMBER); 
	sTermId.addCheckElement("*_-");
        ObjectLabelPanel objpnl25 = new ObjectLabelPanel(rslt
                .getValue("STERMID"), sTermId);
	sUnyoId = new LimitedTextField(12, 10, LimitedTextField.ENGLISH_NUMBER); 
        ObjectLabelPanel objpnl26 = new ObjectLabelPanel(rslt
                .getValue("SUNYOID"), sUnyoId);
	sRegymd = new LimitedTextField(8, 10, LimitedTextField.NUMBER); 
        ObjectLabelPanel objpnl27 = new ObjectLabelPanel(rslt
                .getValue("SREGYMD"), sRegymd);
        sLoadNo = new LimitedTextField(8, 10, LimitedTextField.NUMBER); 
        ObjectLabelPanel objpnl28 = new ObjectLabelPanel(rslt
                .getValue("SLOADNO"), sLoadNo);
	// Cells fill row by row in the order added, so moving any add call below moves that field to
	// another grid position.
	tPanel.add(new JPanel());
	tPanel.add(new JPanel());
	tPanel.add(new JPanel());
	tPanel.add(new ObjectBorderPanel(rslt
	        .getValue("UPDCNT"), updCntLbl));
	tPanel.add(objpnl5);
	tPanel.add(objpnl6);
	tPanel.add(objpnl7);
	tPanel.add(objpnl8);
	tPanel.add(objpnl9);
	tPanel.add(objpnl10);
	tPanel.add(objpnl11);
	tPanel.add(objpnl12);
	tPanel.add(objpnl13);
	tPanel.add(objpnl14);
	tPanel.add(objpnl15);
	tPanel.add(objpnl16);
	tPanel.add(objpnl17);
	tPanel.add(objpnl18);
	tPanel.add(objpnl19);
	tPanel.add(objpnl20);
	tPanel.add(objpnl21);
	tPanel.add(objpnl22);
	tPanel.add(objpnl23);
	tPanel.add(objpnl24);
	tPanel.add(objpnl25);
	tPanel.add(objpnl26);
	tPanel.add(objpnl27);
	tPanel.add(objpnl28);
	setLayout(new BorderLayout());
	add(tPanel, BorderLayout.NORTH);
	// Only ADD and REFER are handled. Any other value keeps every field editable and leaves the
	// update-count label as the single space set above. eventKbn must not be null.
	if (eventKbn.equals("ADD")) {
	    clearInformation();
	} else if(eventKbn.equals("REFER")) {
	   // In REFER mode termId, unyoId, regDay and loadNo are both disabled and made non-editable;
	   // setInformation can still fill them.
	   termId.setEnabled(false);
      	   termId.setEditable(false);
      	   unyoId.setEnabled(false);
	   unyoId.setEditable(false);
	   regDay.setEnabled(false);
	   regDay.setEditable(false);
	   loadNo.setEnabled(false);
	   loadNo.setEditable(false);
	}
    }
}
