/*
 * Edits one terminal-action record as a grid of labelled, length-limited text fields plus an
 * update-count label the user cannot type into. make builds the widgets once, from the
 * constructor, and the eventKbn mode then either blanks them or locks four key fields.
 * setInformation copies an FdiTermActInfo into the fields, and getInformation builds a new
 * FdiTermActInfo from them, rejecting an empty file print class or resend class. Captions come
 * from the db.FdJFTTermActTable resource, and requestForcusArea uses those same captions to find
 * the field to focus.
 */
package vic.jft.monitor.tool;

/**
 * 端末動作クラス
 */
public class FTermActMaintePanel extends vic.jft.monitor.common.FAbstractInfoPanel{

    /**
     * ボタンクラス
     */
    private vic.jplan.swing.ButtonPanel button;

    /**
     * メッセージ出力用ﾗﾍﾞﾙ
     */
    private javax.swing.JLabel lstYmdhmLbl;

    /**
     * ファイル更新カウント
     */
    private javax.swing.JLabel updCntLbl;

    /**
     * 開始年月日（年月日時分）
     */
    private vic.jplan.swing.LimitedTextField strtDt;

    /**
     * 端末・モデムIDを表す
     */
    private vic.jplan.swing.LimitedTextField termId;

    /**
     * 運用IDを表す
     */
    private vic.jplan.swing.LimitedTextField unyoId;

    /**
     * 登録日
     */
    private vic.jplan.swing.LimitedTextField regDay;

    /**
     * Ｌｏａｄ Ｎｏ
     */
    private vic.jplan.swing.LimitedTextField loadNo;

    /**
     * ファイル区分
     */
    private vic.jplan.swing.LimitedTextField flKbn;

    /**
     * ＧＭＩＤ
     */
    private vic.jplan.swing.LimitedTextField gmId;

    /**
     * ＳＧＭ区分
     */
    private vic.jplan.swing.LimitedTextField shGmKbn;

    /**
     * 配布状態
     */
    private vic.jplan.swing.LimitedTextField hdSts;

    /**
     * ファイル印刷区分
     */
    private vic.jplan.swing.LimitedTextField flPrtKbn;

    /**
     * 処理対象ﾌｧｲﾙ名
     */
    private vic.jplan.swing.LimitedTextField phsFlNm;

    /**
     * 開始完了通知年月日時分秒
     */
    private vic.jplan.swing.LimitedTextField strComDa;

    /**
     * 終了完了通知年月日時分秒
     */
    private vic.jplan.swing.LimitedTextField endComDa;

    /**
     * ﾌｧｲﾙ状態
     */
    private vic.jplan.swing.LimitedTextField flSts;

    /**
     * 再送信区分
     */
    private vic.jplan.swing.LimitedTextField rsndKbn;

    /**
     * サイクル番号
     */
    private vic.jplan.swing.LimitedTextField cycNo;

    /**
     * サイクル管理年月日
     */
    private vic.jplan.swing.LimitedTextField cycMngYmd;


    /**
     * Package-private, and every widget exists only after make returns, so no other method can be
     * used before construction ends. eventKbn must be non-null because make calls equals on it.
     */
    FTermActMaintePanel(String eventKbn){
	make(eventKbn);
    }

    /**
     * 引数objに渡されたデータをセットする。
     * @param  obj 受け取ったデータをセットする端末動作情報オブジェクト
     */
    public void setInformation(Object obj){
        // A null argument leaves every field unchanged; any other object must be an FdiTermActInfo
        // or the cast throws ClassCastException.
        if(obj==null)return;

	((vic.jft.db.info.FdiTermActInfo)obj).onCheck();

        // Each value passes through convEmp before display. The update count goes through
        // Integer.toString, and load number and cycle number are read through their ByString
        // getters, so every field receives a String.
        updCntLbl.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
	        Integer.toString(((vic.jft.db.info.FdiTermActInfo)obj).getUpdCnt())));
        strtDt.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
		((vic.jft.db.info.FdiTermActInfo)obj).getStrYmdhm()));
        termId.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
		((vic.jft.db.info.FdiTermActInfo)obj).getTermId()));
        unyoId.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
	        ((vic.jft.db.info.FdiTermActInfo)obj).getUnyoId()));
        regDay.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
		((vic.jft.db.info.FdiTermActInfo)obj).getRegYmd()));
        loadNo.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
	        ((vic.jft.db.info.FdiTermActInfo)obj).getLoadNoByString()));
        flKbn.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
		((vic.jft.db.info.FdiTermActInfo)obj).getFlKbn()));
        gmId.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
		((vic.jft.db.info.FdiTermActInfo)obj).getGmId()));
        shGmKbn.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
		((vic.jft.db.info.FdiTermActInfo)obj).getShGmKbn()));
        hdSts.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
		((vic.jft.db.info.FdiTermActInfo)obj).getHdSts()));
        flPrtKbn.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
		((vic.jft.db.info.FdiTermActInfo)obj).getFlPrtKbn()));
        phsFlNm.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
		((vic.jft.db.info.FdiTermActInfo)obj).getPhsFlNm()));
        strComDa.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
		((vic.jft.db.info.FdiTermActInfo)obj).getStrYmdhms()));
        endComDa.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
		((vic.jft.db.info.FdiTermActInfo)obj).getEndYmdhms()));
        flSts.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
		((vic.jft.db.info.FdiTermActInfo)obj).getFlSts()));
        rsndKbn.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
		((vic.jft.db.info.FdiTermActInfo)obj).getRsndKbn()));
        cycNo.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
		((vic.jft.db.info.FdiTermActInfo)obj).getCycNoByString()));
        cycMngYmd.setText(vic.jft.monitor.util.FSystemUtil.convEmp(
		((vic.jft.db.info.FdiTermActInfo)obj).getCycMngYmd()));

	((vic.jft.db.info.FdiTermActInfo)obj).offCheck();

        return;
     }

    /**
     * 入力欄のデータを端末動作情報オブジェクトに変換して返す。
     * 入力エリアの中に範囲外のデータがあるときは、例外処理する。
     * 範囲外あれば OutOfRangeException を投げる。
     * @return 画面じょうほうを格納した端末動作情報オブジェクトを返す
     */
    public Object getInformation() throws vic.jft.db.info.OutOfRangeException{
	String prt;
	// A new record is created on every call, so the returned object is never the one given to
	// setInformation.
	vic.jft.db.info.FdiTermActInfo info = new vic.jft.db.info.FdiTermActInfo();

	// The exception argument is built from rp for a given key, and requestForcusArea compares
	// against rp values for the same keys, so a caller can pass that caption back to focus the
	// offending field.
	vic.jft.resource.FrRes rp = vic.jft.resource.FrRes.
	    get("db.FdJFTTermActTable");
	
	// onCheck and offCheck bracket all setter calls; the catch below calls offCheck on the
	// range-error path too.
	try{

	    info.onCheck();

	    // The label text is converted like the editable fields; after clearInformation it reads
	    // "1".
	    info.setUpdCnt(vic.jft.monitor.util.FSystemUtil.
			   convNull(updCntLbl.getText()));
	    info.setStrYmdhm(vic.jft.monitor.util.FSystemUtil.
			     convNull(strtDt.getText()));
	    info.setTermId(vic.jft.monitor.util.FSystemUtil.
			   convNull(termId.getText()));
	    info.setUnyoId(vic.jft.monitor.util.FSystemUtil.
			   convNull(unyoId.getText()));
	    info.setRegYmd(vic.jft.monitor.util.FSystemUtil.
			   convNull(regDay.getText()));
	    info.setLoadNo(vic.jft.monitor.util.FSystemUtil.
			   convNull(loadNo.getText()));
	    info.setFlKbn(vic.jft.monitor.util.FSystemUtil.
			   convNull(flKbn.getText()));
	    info.setGmId(vic.jft.monitor.util.FSystemUtil.
			   convNull(gmId.getText()));
	    info.setShGmKbn(vic.jft.monitor.util.FSystemUtil.
			   convNull(shGmKbn.getText()));
	    info.setHdSts(vic.jft.monitor.util.FSystemUtil.
			   convNull(hdSts.getText()));

	    // File print class and resend class are the two required items: if convNull yields null
	    // for either, nothing is returned and the partly filled info is dropped. They are checked
	    // in screen order, so with both empty the error uses FLPRTKBN, not RSNDKBN.
	    prt= vic.jft.monitor.util.FSystemUtil.convNull(flPrtKbn.getText());
	    if(prt == null){
		throw new vic.jft.db.info.OutOfRangeException(rp.getValue(
		    "FLPRTKBN"));
	    }
	    info.setFlPrtKbn(prt);

	    info.setPhsFlNm(vic.jft.monitor.util.FSystemUtil.
			   convNull(phsFlNm.getText()));
	    info.setStrYmdhms(vic.jft.monitor.util.FSystemUtil.
			   convNull(strComDa.getText()));
	    info.setEndYmdhms(vic.jft.monitor.util.FSystemUtil.
			   convNull(endComDa.getText()));
	    info.setFlSts(vic.jft.monitor.util.FSystemUtil.
			   convNull(flSts.getText()));

	    // rsndKbn is read and converted twice, once for this test and once for the setter; both
	    // reads see the same text because nothing runs between them.
	    if(vic.jft.monitor.util.FSystemUtil.
			   convNull(rsndKbn.getText()) == null){
		throw new vic.jft.db.info.OutOfRangeException(rp.getValue(
		    "RSNDKBN"));
	    }
	    info.setRsndKbn(vic.jft.monitor.util.FSystemUtil.
			   convNull(rsndKbn.getText()));

	    info.setCycNo(vic.jft.monitor.util.FSystemUtil.
			   convNull(cycNo.getText()));
	    info.setCycMngYmd(vic.jft.monitor.util.FSystemUtil.
			   convNull(cycMngYmd.getText()));

	    // Reached only when both required fields converted to non-null values.
	    info.offCheck();

	    return info;

	}catch(vic.jft.db.info.OutOfRangeException ex){
	    // The record is switched off before the same exception is rethrown to the caller.
	    info.offCheck();
	    throw ex;
	}
    }


    /** 
     * 入力欄にカーソルを合わせる。
     * @param area 入力エリア名
     */
    void requestForcusArea(String area){
	

	// Matching is by displayed caption, not by key: area is compared with each resource value in
	// field order, the first match gets focus, and an unmatched name changes nothing. area must be
	// non-null because the first comparisons call equals on it.
	vic.jft.resource.FrRes rp = vic.jft.resource.FrRes.
	    get("db.FdJFTTermActTable");
	
	if(area.equals(rp.getValue("STRYMDHM"))){
	    strtDt.requestFocus();
	}else if(area.equals(rp.getValue("TERMID"))){
	    termId.requestFocus();
	}else if(area.equals(rp.getValue("UNYOID"))){
	    unyoId.requestFocus();
	}else if(area.equals(rp.getValue("REGYMD"))){
	    regDay.requestFocus();
	}else if(area.equals(rp.getValue("LOADNO"))){
	    loadNo.requestFocus();
	}else if(area.equals(rp.getValue("FLKBN"))){
	    flKbn.requestFocus();
	}else if(area.equals(rp.getValue("GMID"))){
	    gmId.requestFocus();
	}else if(area.equals(rp.getValue("SHGMKBN"))){
	    shGmKbn.requestFocus();
	}else if(area.equals(rp.getValue("HDSTS"))){
	    hdSts.requestFocus();
	}else if(area.equals(rp.getValue("FLPRTKBN"))){
	    flPrtKbn.requestFocus();
	}else if(area.equals(rp.getValue("PHSFLNM"))){
	    phsFlNm.requestFocus();
	}else if(area.equals(rp.getValue("STRYMDHMS"))){
	    strComDa.requestFocus();
	}else if(area.equals(rp.getValue("ENDYMDHMS"))){
	    endComDa.requestFocus();
	}else if(area.equals(rp.getValue("FLSTS"))){
	    flSts.requestFocus();
	}else if(area.equals(rp.getValue("RSNDKBN"))){
	    rsndKbn.requestFocus();
	}else if(rp.getValue("CYCNO").equals(area)){
	    cycNo.requestFocus();
	}else if(rp.getValue("CYCMNGYMD").equals(area)){
	    cycMngYmd.requestFocus();
	}

    }

    /**
     * 入力パネルをクリアする
     */
    public void clearInformation(){
	jp.co.elveto.jftx.sky.util.DateTimeObject dm =
	    new jp.co.elveto.jftx.sky.util.DateTimeObject("yyyy/MM/dd HH:mm");

	// The update count restarts at "1" rather than blank, so a cleared form reads back with count
	// 1; every other field, including the two required ones, is emptied.
	updCntLbl.setText("1");
        strtDt.setText("");
	termId.setText("");
	unyoId.setText("");
	regDay.setText("");
	loadNo.setText("");
	flKbn.setText("");
	gmId.setText("");
	shGmKbn.setText("");
	hdSts.setText("");
	flPrtKbn.setText("");
	phsFlNm.setText("");
	strComDa.setText("");
	endComDa.setText("");
	flSts.setText("");
	rsndKbn.setText("");
	cycNo.setText("");
	cycMngYmd.setText("");
    }


    /**
     * Creates every widget the other methods use and is called once, from the constructor.
     */
    private void make(String eventKbn){

	// Five rows of four cells hold exactly the twenty components added below: three spacers, the
	// update-count box and sixteen labelled fields. With rows fixed at 5, GridLayout derives the
	// column count from the component total, so a 21st component would widen the grid to five
	// columns.
	javax.swing.JPanel tPanel = new javax.swing.JPanel(
	    new java.awt.GridLayout(5,4,10,10));

	//ファイル更新カウント/モデム制御情報
	updCntLbl = new javax.swing.JLabel(" ");

	vic.jft.db.info.FdiTermActInfo toolInfo;
	toolInfo = new vic.jft.db.info.FdiTermActInfo();
        
	//開始年月日時分
	strtDt =
	    new vic.jplan.swing.LimitedTextField(12,
		10, 2);
	// The same resource table supplies every caption here and in the other methods, which ties
	// layout, error reporting and focusing to one set of texts.
	vic.jft.resource.FrRes rp = vic.jft.resource.FrRes.
	    get("db.FdJFTTermActTable");
	vic.jplan.swing.ObjectLabelPanel objpnl5 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("STRYMDHM"),
						 strtDt, true);
	//端末・モデムＩＤ
	termId =
	    new vic.jplan.swing.LimitedTextField(12,
		10, 0);
	// termId is the only field given extra check elements, here the underscore and hyphen
	// characters.
	termId.addCheckElement("_-");
	vic.jplan.swing.ObjectLabelPanel objpnl6 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("TERMID"), termId,
		true);
        
        //運用ＩＤ
        unyoId =
	    new vic.jplan.swing.LimitedTextField(12,
		10, 0);
	vic.jplan.swing.ObjectLabelPanel objpnl7 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("UNYOID"), unyoId,
						 true);

        //登録日
        regDay =
	    new vic.jplan.swing.LimitedTextField(8,
		10, 2);
	vic.jplan.swing.ObjectLabelPanel objpnl8 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("REGYMD"), regDay,
						 true);
    
	//端末電送回数
	loadNo =
	    new vic.jplan.swing.LimitedTextField(8,
		10, 2);
	vic.jplan.swing.ObjectLabelPanel objpnl9 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("LOADNO"), loadNo,
						 true);

	//ファイル区分
	flKbn =
	    new vic.jplan.swing.LimitedTextField(
	        vic.jft.db.info.FdiInfoItems.getValueLength(
		    vic.jft.db.info.FdiTermActInfo.FLKBN),
		    10, 1);
	// For flKbn, and likewise shGmKbn, hdSts, flPrtKbn, flSts and rsndKbn, the first
	// LimitedTextField argument comes from FdiInfoItems.getValueLength for the item's key instead
	// of a literal, so it follows the record definition.
	vic.jplan.swing.ObjectLabelPanel objpnl10 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("FLKBN"), flKbn,
						 true);

	//ＧＭＩＤ
	gmId =
	    new vic.jplan.swing.LimitedTextField(12,
		10, 0);
	vic.jplan.swing.ObjectLabelPanel objpnl11 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("GMID"), gmId,
						 true);

	//ＳＧＭ区分
	shGmKbn =
	    new vic.jplan.swing.LimitedTextField(
	        vic.jft.db.info.FdiInfoItems.getValueLength(
		    vic.jft.db.info.FdiTermActInfo.SHGMKBN),
		    10, 1);
	vic.jplan.swing.ObjectLabelPanel objpnl12 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("SHGMKBN"), shGmKbn,
						 true);

        //配布状態
        hdSts =
	    new vic.jplan.swing.LimitedTextField(
	        vic.jft.db.info.FdiInfoItems.getValueLength(
		    vic.jft.db.info.FdiTermActInfo.HDSTS),
		    10, 2);
	vic.jplan.swing.ObjectLabelPanel objpnl13 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("HDSTS"), hdSts,
						 true);
	//ファイル印刷区分
	flPrtKbn =
	    new vic.jplan.swing.LimitedTextField(
	        vic.jft.db.info.FdiInfoItems.getValueLength(
		    vic.jft.db.info.FdiTermActInfo.FLPRTKBN),
		    10, 2);
	vic.jplan.swing.ObjectLabelPanel objpnl13_2 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("FLPRTKBN"),
		flPrtKbn, true);

	//処理対象ﾌｧｲﾙ名
	phsFlNm =
	    new vic.jplan.swing.LimitedTextField(256,
		10,-1);
	vic.jplan.swing.ObjectLabelPanel objpnl14 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("PHSFLNM"), phsFlNm,
						 true);

	//開始完了通知年月日時分秒
	strComDa =
	    new vic.jplan.swing.LimitedTextField(14,
		10, 2);
	vic.jplan.swing.ObjectLabelPanel objpnl15 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("STRYMDHMS"),
						 strComDa, true);

	//終了完了通知年月日時分秒
	endComDa =
	    new vic.jplan.swing.LimitedTextField(14,
		10, 2);
	vic.jplan.swing.ObjectLabelPanel objpnl16 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("ENDYMDHMS"),
						 endComDa, true);
	//ﾌｧｲﾙ状態
	flSts =
	    new vic.jplan.swing.LimitedTextField(
	        vic.jft.db.info.FdiInfoItems.getValueLength(
		    vic.jft.db.info.FdiTermActInfo.FLSTS),
		    10, 2);
	vic.jplan.swing.ObjectLabelPanel objpnl17 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("FLSTS"), flSts,
						 true);
	//再送信区分
	rsndKbn =
	    new vic.jplan.swing.LimitedTextField(
	        vic.jft.db.info.FdiInfoItems.getValueLength(
		    vic.jft.db.info.FdiTermActInfo.RSNDKBN),
		    10, 0);
	vic.jplan.swing.ObjectLabelPanel objpnl18 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("RSNDKBN"), rsndKbn,
						 true);

	//サイクル番号
	cycNo =
	    new vic.jplan.swing.LimitedTextField(2,
		10, 2);
	vic.jplan.swing.ObjectLabelPanel objpnl19 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("CYCNO"), cycNo,
						 true);

	//サイクル管理年月日
	cycMngYmd =
	    new vic.jplan.swing.LimitedTextField(8,
		10, 2);
	vic.jplan.swing.ObjectLabelPanel objpnl20 =
	    new vic.jplan.swing.ObjectLabelPanel(rp.getValue("CYCMNGYMD"),
						 cycMngYmd, true);

	// The three empty panels fill the leading cells of the top row so the update-count box lands
	// in its fourth column.
	tPanel.add(new javax.swing.JPanel());
	tPanel.add(new javax.swing.JPanel());
	tPanel.add(new javax.swing.JPanel());
	tPanel.add(new vic.jplan.swing.ObjectBorderPanel(rp.getValue("UPDCNT"),
						      updCntLbl));
	tPanel.add(objpnl5);
	tPanel.add(objpnl6);
	tPanel.add(objpnl7);
	tPanel.add(objpnl8);
	tPanel.add(objpnl9);
	tPanel.add(objpnl10);
	tPanel.add(objpnl11);
	tPanel.add(objpnl12);
	tPanel.add(objpnl13);
	tPanel.add(objpnl13_2);
	tPanel.add(objpnl14);
	tPanel.add(objpnl15);
	tPanel.add(objpnl16);
	tPanel.add(objpnl17);
	tPanel.add(objpnl18);
	tPanel.add(objpnl19);
	tPanel.add(objpnl20);

	// BorderLayout.NORTH keeps the grid at its preferred height at the top instead of stretching
	// it over the whole panel.
	setLayout(new java.awt.BorderLayout());
	add(tPanel, java.awt.BorderLayout.NORTH);
	
	// ADD blanks the form and sets the count to "1"; REFER disables and makes read-only termId,
	// unyoId, regDay and loadNo while leaving the rest open; any other value leaves every field
	// enabled.
	if(eventKbn.equals("ADD")){
	    clearInformation();
	}else if(eventKbn.equals("REFER")){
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
