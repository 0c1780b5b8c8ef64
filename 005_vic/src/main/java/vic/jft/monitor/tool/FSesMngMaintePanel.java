/*
 * Builds a Swing maintenance panel for one session-management record. make lays out labelled input
 * fields in a four-column grid inside a vertically scrolling pane, and the constructor's event
 * code decides whether the fields start cleared ("ADD") or with five of them locked ("REFER").
 * setInformation copies each property of an FdiSesMngInfo into its field. getInformation reads the
 * fields back into a new FdiSesMngInfo and throws an OutOfRangeException when convNull yields null
 * for one of nine required fields. The field captions, those exception messages and the strings
 * requestFocusArea matches on all come from the resource table db.FdJFTSesMngTable, so a message
 * raised by getInformation can be passed to requestFocusArea to focus the matching field. All
 * state lives in the component fields, which make creates once, so every other method relies on
 * construction having finished.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;

/**
 * <p>Title: FSesMngMaintePanel</p>
 * <p>Description: セション管理テーブルダイアログ用 InfoPanel </p>
 * 
 */

public class FSesMngMaintePanel extends FAbstractInfoPanel {
	private ButtonPanel button;			/** ボタン */
	/**
	 * A read-only label rather than a text field, so the user never types the update count;
	 * getInformation turns its text back into an int with Integer.parseInt.
	 */
	private JLabel updCntLbl;			/** 更新回数フィールド */
	private LimitedTextField termId;	/** 端末IDフィールド */
	private LimitedTextField unyoId;	/** 運用ＩＤフィールド */
	private LimitedTextField regDay;	/** 登録日フィールド */
	private LimitedTextField regHm;		/** 登録時分フィールド */
	private LimitedTextField loadNo;	/** ロードNoフィールド */
	private LimitedTextField strYmdhm;	/** 生成日時フィールド */
	private LimitedTextField strPrrt;	/** 生成優先順位フィールド */
	private LimitedTextField strDrcKbn;	/** 生成方向区分フィールド */
	private LimitedTextField gmId;		/** GM-IDフィールド */
	private LimitedTextField gmymd;		/** GM受信年月日フィールド */
	private LimitedTextField smNo;		/** SMNOフィールド */
	private LimitedTextField shGmKbn;	/** 照会/GM区分 */
	private LimitedTextField flKbn;		/** 端末/センタフィールド */
	private LimitedTextField svYmdh;	/** サーバ処理日時フィールド */
	private LimitedTextField phsFlNm;	/** 作成ファイル名フィールド */
	private LimitedTextField bCmFlSts;
	private LimitedTextField phsRecCnt;	/** 物理レコード数フィールド */
	private LimitedTextField dRecCnt;	/** データレコード数フィールド */
	private LimitedTextField prtRecSum;	/** 受信済みレコード数合計フィールド */
	private LimitedTextField flSize;	/** ファイルサイズフィールド */
	private LimitedTextField rsndKbn;	/** セション再送区分フィールド */
	private LimitedTextField rTryLCnt;	/** リトライ数フィールド */
	private LimitedTextField rsndYmdhm;		/** 再送予定日時フィールド */
	private LimitedTextField reSchKbn;
	private LimitedTextField eGrpId;	/** ジョブグループIDフィールド */
	private LimitedTextField comAoNm;	/** コメントフィールド */
	private LimitedTextField prsSts;	/** 照会処理状態フィールド */
	private LimitedTextField comSts;	/** 通信状態フィールド */
	private LimitedTextField flSts;		/** ファイル状態フィールド */
	private LimitedTextField ztPrtFlNm;	/** ZT112作成ファイル名フィールド */
	private LimitedTextField jcaCd;		/** システムコードフィールド */
	private LimitedTextField comCnt;	/** 通信結果数フィールド */
	private LimitedTextField cmpKbn;	/** 中継方式区分フィールド */
	private LimitedTextField rcdKbn;	/** レコードタイプフィールド */
	private LimitedTextField textLen;	/** メッセージレングス */
	private LimitedTextField cmLTxtSum;	/** コマンドの論理テキスト累積 */
	private LimitedTextField sStrYmdhmsm;/** セション開始時刻フィールド */
	private LimitedTextField sEndYmdhmsm;/** セション終了時刻フィールド */
	private LimitedTextField cStrYmdhmsm;/** 通信経過時間 開始フィールド */
	private LimitedTextField cEndYmdhmsm;/** 終了時刻フィールド */
	private LimitedTextField endCd;		/** セション終了区分コードフィールド */
	private LimitedTextField endCdDtl;	/** エラー詳細 */
	private LimitedTextField rslt;		/** セション処理結果フィールド */
	private LimitedTextField bCmRsndKbn;	/** ZT112区分フィールド */	
	private LimitedTextField strTxtNo;	/** 開始TXT#フィールド */
	private LimitedTextField endTxtNo;	/** 終了TXT#フィールド */
	private LimitedTextField fromTxtNo;	/** FROM TXT#フィールド */
	private LimitedTextField toTxtNo;	/** TO TXT#フィールド */
	private LimitedTextField msgFrom;	/** メッセージレングスFROMフィールド */
	private LimitedTextField msgTo;		/** メッセージレングスTOフィールド */
	private LimitedTextField thisTxtSum;/** 今回通信TXT累積数フィールド */
	private LimitedTextField thisRecSum;/** 今回通信REC累積フィールド */

	/** コンストラクタ */
	FSesMngMaintePanel(String eventkbn) {

		// Every component field is created inside make, so no other method of the panel may run
		// before this call returns; eventkbn is passed on unchanged and must be non-null because
		// make calls equals on it.
		make(eventkbn);
	}
	/** 
	 * 情報設定
	 * @param obj 設定するオブジェクト <br>
	 *	@see FdiSesMngInfo 
	 */
	@Override
	public void setInformation(Object obj) {

		// A null record leaves every field as it was rather than clearing it; any non-null object
		// must be an FdiSesMngInfo, otherwise the casts below throw ClassCastException.
		if (obj == null) return;

		// The update count comes out of the record as an int, so Integer.toString makes text of it
		// before it goes through convEmp like every other value.
		updCntLbl.setText(FSystemUtil.convEmp(
			Integer.toString(((FdiSesMngInfo)obj).getUpdCnt())));
		termId.setText(FSystemUtil.convEmp(
			((FdiSesMngInfo)obj).getTermId()));
		unyoId.setText(FSystemUtil.convEmp(
			((FdiSesMngInfo)obj).getUnyoId()));
		regDay.setText(FSystemUtil.convEmp(
			((FdiSesMngInfo)obj).getRegYmd()));
		regHm.setText(FSystemUtil.convEmp(
			((FdiSesMngInfo)obj).getRegHm()));
		// Numeric record values are read through their ByString getters so that each text field
		// receives a string, while plain string properties such as strYmdhm are passed straight to
		// convEmp.
		loadNo.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getLoadNoByString()));
		strYmdhm.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getStrYmdhm()));
		strPrrt.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getStrPrrtByString()));
		strDrcKbn.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getStrDrcKbn()));
		gmId.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getGmId()));
		gmymd.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getGmYmd()));
		smNo.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getSmNoByString()));
		shGmKbn.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getShGmKbn()));
		flKbn.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getFlKbn()));
		svYmdh.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getSvYmdh()));
		phsFlNm.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getPhsFlNm()));
		bCmFlSts.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getBCmFlSts()));
		phsRecCnt.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getPhsRecCntByString()));
		dRecCnt.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getDRecCntByString()));
		prtRecSum.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getPrtRecSumByString()));
		flSize.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getFlSizeByString()));
		rsndKbn.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getRsndKbn()));
		rTryLCnt.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getRetryLCntByString()));
		rsndYmdhm.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getRsndYmdhm()));
		reSchKbn.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getReSchKbn()));
		eGrpId.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getEGrpId()));
		comAoNm.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getComAoNm()));
		prsSts.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getPrsSts()));
		comSts.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getComSts()));
		flSts.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getFlSts()));
		ztPrtFlNm.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getZtPrtFlNm()));
		jcaCd.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getJcaCd()));
		comCnt.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getComCnt()));
		cmpKbn.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getCmpKbn()));
		rcdKbn.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getRcdKbn()));
		textLen.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getTextLenByString()));
		cmLTxtSum.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getCmlTxtSumByString()));
		sStrYmdhmsm.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getSStrYmdhmsm()));
		sEndYmdhmsm.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getSEndYmdhmsm()));
		cStrYmdhmsm.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getCStrYmdhmsm()));
		cEndYmdhmsm.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getCEndYmdhmsm()));
		endCd.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getEndCd()));
		endCdDtl.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getEndCdDtl()));
		rslt.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getRslt()));
		bCmRsndKbn.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getBCmRsndKbn()));
		strTxtNo.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getStrTxtNoByString()));
		endTxtNo.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getEndTxtNoByString()));
		fromTxtNo.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getFromTxtNoByString()));
		toTxtNo.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getToTxtNoByString()));
		msgFrom.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getMsgFromByString()));
		msgTo.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getMsgToByString()));
		thisTxtSum.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getThisTxtSumByString()));
		thisRecSum.setText(FSystemUtil.convEmp(((FdiSesMngInfo)obj).getThisRecSumByString()));
	}
	/** 
	 * 情報の取り出し 
	 * @return 取り出したオブジェクト() <br>
	 *	@see FdiSesMngInfo 
	 */
	@Override
	public Object getInformation() throws OutOfRangeException {

		// A fresh record is built on every call and no reference to the object given to
		// setInformation is kept, so reading the panel never changes that earlier object.
		FdiSesMngInfo info = new FdiSesMngInfo();
		try {
			// onCheck is switched on before any setter runs and switched off again on both the
			// normal path and the OutOfRangeException path below.
			info.onCheck();
			// The resource table yields the same label text that make uses for the field captions;
			// that text becomes the message of each OutOfRangeException thrown below.
			FrRes frSES = FrRes.get("db.FdJFTSesMngTable");
			// The update count is parsed from the label's text, which only setInformation,
			// clearInformation (which writes "1") or make's initial single space put there.
			info.setUpdCnt(Integer.parseInt(FSystemUtil.convNull(updCntLbl.getText())));
			info.setTermId(FSystemUtil.convNull(termId.getText()));
			info.setUnyoId(FSystemUtil.convNull(unyoId.getText()));
			info.setRegYmd(FSystemUtil.convNull(regDay.getText()));
			info.setRegHm(FSystemUtil.convNull(regHm.getText()));
			info.setLoadNo(FSystemUtil.convNull(loadNo.getText()));
			// Required fields are checked in statement order, and the first one that convNull
			// turns into null stops the read. If both strYmdhm and gmId come back null, the
			// exception names STRYMDHM and gmId is never examined. The nine required fields are
			// strYmdhm, gmId, shGmKbn, flKbn, phsFlNm, rTryLCnt, prsSts, comSts and sStrYmdhmsm.
			if (FSystemUtil.convNull(strYmdhm.getText()) == null) {
				throw new OutOfRangeException(frSES.getValue("STRYMDHM"));
			}
				info.setStrYmdhm(FSystemUtil.convNull(strYmdhm.getText()));
			info.setStrPrrt(FSystemUtil.convNull(strPrrt.getText()));
			info.setStrDrcKbn(FSystemUtil.convNull(strDrcKbn.getText()));
			if(FSystemUtil.convNull(gmId.getText()) == null) {
				throw new OutOfRangeException(frSES.getValue("GMID"));
			}
			info.setGmId(FSystemUtil.convNull(gmId.getText()));
			info.setGmYmd((FSystemUtil.convNull(gmymd.getText())));
			info.setSmNo(FSystemUtil.convNull(smNo.getText()));
			if(FSystemUtil.convNull(shGmKbn.getText()) == null) {
				throw new OutOfRangeException(frSES.getValue("SHGMKBN"));
			}
			info.setShGmKbn(FSystemUtil.convNull(shGmKbn.getText()));
			if(FSystemUtil.convNull(flKbn.getText()) == null) {
				throw new OutOfRangeException(frSES.getValue("FLKBN"));
			}
			info.setFlKbn(FSystemUtil.convNull(flKbn.getText()));
			info.setSvYmdh(FSystemUtil.convNull(svYmdh.getText()));
			if(FSystemUtil.convNull(phsFlNm.getText()) == null) {
				throw new OutOfRangeException(frSES.getValue("PHSFLNM"));
			}
			info.setPhsFlNm(FSystemUtil.convNull(phsFlNm.getText()));
			info.setBCmFlSts(FSystemUtil.convNull(bCmFlSts.getText()));
			info.setPhsRecCnt(FSystemUtil.convNull(phsRecCnt.getText()));
			info.setDRecCnt(FSystemUtil.convNull(dRecCnt.getText()));
			info.setPrtRecSum(FSystemUtil.convNull(prtRecSum.getText()));
			info.setFlSize(FSystemUtil.convNull(flSize.getText()));
			info.setRsndKbn(FSystemUtil.convNull(rsndKbn.getText()));
			info.setRsndYmdhm(FSystemUtil.convNull(rsndYmdhm.getText()));
			if (FSystemUtil.convNull(rTryLCnt.getText()) == null) {
				throw new OutOfRangeException(frSES.getValue("RETRYLCNT"));
			}
			info.setRetryLCnt(FSystemUtil.convNull(rTryLCnt.getText()));
			info.setReSchKbn(FSystemUtil.convNull(reSchKbn.getText()));
			info.setEGrpId(FSystemUtil.convNull(eGrpId.getText()));
			info.setComAoNm(FSystemUtil.convNull(comAoNm.getText()));
			if(FSystemUtil.convNull(prsSts.getText()) == null) {
				throw new OutOfRangeException(frSES.getValue("PRSSTS"));
			}
			info.setPrsSts(FSystemUtil.convNull(prsSts.getText()));
			if(FSystemUtil.convNull(comSts.getText()) == null) {
				throw new OutOfRangeException(frSES.getValue("COMSTS"));
			}
			info.setComSts(FSystemUtil.convNull(comSts.getText()));
			info.setFlSts(FSystemUtil.convNull(flSts.getText()));
			info.setZtPrtFlNm(FSystemUtil.convNull(ztPrtFlNm.getText()));
			info.setJcaCd(FSystemUtil.convNull(jcaCd.getText()));
			info.setComCnt(FSystemUtil.convNull(comCnt.getText()));
			info.setCmpKbn(FSystemUtil.convNull(cmpKbn.getText()));
			info.setRcdKbn(FSystemUtil.convNull(rcdKbn.getText()));
			info.setTextLen(FSystemUtil.convNull(textLen.getText()));
			info.setCmLTxtSum(FSystemUtil.convNull(cmLTxtSum.getText()));
			// sStrYmdhmsm is the last required field; every field after it is copied exactly as
			// convNull returns it, null included.
			if(FSystemUtil.convNull(sStrYmdhmsm.getText()) == null) {
				throw new OutOfRangeException(frSES.getValue("SSTRYMDHMSM"));
			}
				info.setSStrYmdhmsm(FSystemUtil.convNull(sStrYmdhmsm.getText()));
			info.setSEndYmdhmsm(FSystemUtil.convNull(sEndYmdhmsm.getText()));
			info.setCStrYmdhmsm(FSystemUtil.convNull(cStrYmdhmsm.getText()));
			info.setCEndYmdhmsm(FSystemUtil.convNull(cEndYmdhmsm.getText()));
			info.setEndCd(FSystemUtil.convNull(endCd.getText()));
			info.setEndCdDtl(FSystemUtil.convNull(endCdDtl.getText()));
			info.setRslt(FSystemUtil.convNull(rslt.getText()));
			info.setBCmRsndKbn(FSystemUtil.convNull(bCmRsndKbn.getText()));
			info.setStrTxtNo(FSystemUtil.convNull(strTxtNo.getText()));
			info.setEndTxtNo(FSystemUtil.convNull(endTxtNo.getText()));
			info.setFromTxtNo(FSystemUtil.convNull(fromTxtNo.getText()));
			info.setToTxtNo(FSystemUtil.convNull(toTxtNo.getText()));
			info.setMsgFrom(FSystemUtil.convNull(msgFrom.getText()));
			info.setMsgTo(FSystemUtil.convNull(msgTo.getText()));
			info.setThisTxtSum(FSystemUtil.convNull(thisTxtSum.getText()));
			info.setThisRecSum(FSystemUtil.convNull(thisRecSum.getText()));

		} catch (OutOfRangeException e) {
			// The partly filled record is dropped, but its check is switched off first, and the
			// same exception is rethrown so the caller can show its message or pass it to
			// requestFocusArea.
			info.offCheck();
			throw e;
		}
		// On success the check is switched off just before returning, as in the catch block, so
		// the caller receives the record with it off.
		info.offCheck();
		return info;
	}
	/** エリアにフォーカスを当てる */
	void requestFocusArea(String area){

		// Matching is done on display text, not on a key. Each branch compares area with the label
		// the resource table gives for one field, so area must match that label exactly, as an
		// OutOfRangeException message from getInformation does. The first matching branch wins, an
		// unmatched area leaves focus where it is, and the update-count label has no branch.
		FrRes frSES = FrRes.get("db.FdJFTSesMngTable");
		// area must be non-null, because this branch and the ones up to rslt call area.equals on
		// it; a null area throws NullPointerException before any field is tried.
		if (area.equals(frSES.getValue("TERMID"))) {
			termId.requestFocus();
		}else if (area.equals(frSES.getValue("UNYOID"))) {
			unyoId.requestFocus();
		}else if (area.equals(frSES.getValue("REGYMD"))) {
			regDay.requestFocus();
		}else if (area.equals(frSES.getValue("REGHM"))) {
			regHm.requestFocus();
		}else if (area.equals(frSES.getValue("LOADNO"))) {
			loadNo.requestFocus();
		}else if (area.equals(frSES.getValue("STRYMDHM"))) {
			strYmdhm.requestFocus();
		}else if (area.equals(frSES.getValue("STRPRRT"))) {
			strPrrt.requestFocus();
		}else if (area.equals(frSES.getValue("STRDRCKBN"))) {
			strDrcKbn.requestFocus();
		}else if (area.equals(frSES.getValue("GMID"))) {
			gmId.requestFocus();
		}else if (area.equals(frSES.getValue("GMYMD"))) {
			gmymd.requestFocus();
		}else if (area.equals(frSES.getValue("SMNO"))) {
			smNo.requestFocus();
		}else if (area.equals(frSES.getValue("SHGMKBN"))) {
			shGmKbn.requestFocus();
		}else if (area.equals(frSES.getValue("FLKBN"))) {
			flKbn.requestFocus();
		}else if (area.equals(frSES.getValue("SVYMDH"))) {
			svYmdh.requestFocus();
		}else if (area.equals(frSES.getValue("FLSTS"))) {
			flSts.requestFocus();
		}else if (area.equals(frSES.getValue("PHSFLNM"))) {
			phsFlNm.requestFocus();
		}else if (area.equals(frSES.getValue("BCMFLSTS"))) {
			bCmFlSts.requestFocus();
		}else if (area.equals(frSES.getValue("PHSRECCNT"))) {
			phsRecCnt.requestFocus();
		}else if (area.equals(frSES.getValue("DRECCNT"))) {
			dRecCnt.requestFocus();
		}else if (area.equals(frSES.getValue("PRTRECSUM"))) {
			prtRecSum.requestFocus();
		}else if (area.equals(frSES.getValue("FLSIZE"))) {
			flSize.requestFocus();
		}else if (area.equals(frSES.getValue("RSNDKBN"))) {
			rsndKbn.requestFocus();
		}else if (area.equals(frSES.getValue("RETRYLCNT"))) {
			rTryLCnt.requestFocus();
		}else if (area.equals(frSES.getValue("RSNDYMDHM"))) {
			rsndYmdhm.requestFocus();
		}else if (area.equals(frSES.getValue("RESCHKBN"))) {
			reSchKbn.requestFocus();
		}else if (area.equals(frSES.getValue("EGRPID"))) {
			eGrpId.requestFocus();
		}else if (area.equals(frSES.getValue("COMAONM"))) {
			comAoNm.requestFocus();
		}else if (area.equals(frSES.getValue("PRSSTS"))) {
			prsSts.requestFocus();
		}else if (area.equals(frSES.getValue("COMSTS"))) {
			comSts.requestFocus();
		}else if (area.equals(frSES.getValue("FLSTS"))) {
			flSts.requestFocus();
		}else if (area.equals(frSES.getValue("ZTPRTFLNM"))) {
			ztPrtFlNm.requestFocus();
		}else if (area.equals(frSES.getValue("JCACD"))) {
			jcaCd.requestFocus();
		}else if (area.equals(frSES.getValue("COMCNT"))) {
			comCnt.requestFocus();
		}else if (area.equals(frSES.getValue("CMPKBN"))) {
			cmpKbn.requestFocus();
		}else if (area.equals(frSES.getValue("RCDKBN"))) {
			rcdKbn.requestFocus();
		}else if (area.equals(frSES.getValue("TEXTLEN"))) {
			textLen.requestFocus();
		}else if (area.equals(frSES.getValue("CMLTXTSUM"))) {
			cmLTxtSum.requestFocus();
		}else if (area.equals(frSES.getValue("SSTRYMDHMSM"))) {
			sStrYmdhmsm.requestFocus();
		}else if (area.equals(frSES.getValue("SENDYMDHMSM"))) {
			sEndYmdhmsm.requestFocus();
		}else if (area.equals(frSES.getValue("CSTRYMDHMSM"))) {
			cStrYmdhmsm.requestFocus();
		}else if (area.equals(frSES.getValue("CENDYMDHMSM"))) {
			cEndYmdhmsm.requestFocus();
		}else if (area.equals(frSES.getValue("ENDCD"))) {
			endCd.requestFocus();
		}else if (area.equals(frSES.getValue("ENDCDDTL"))) {
			endCdDtl.requestFocus();
		}else if (area.equals(frSES.getValue("RSLT"))) {
			rslt.requestFocus();
		}else if (frSES.getValue("BCMRSNDKBN").equals(area)) {
			bCmRsndKbn.requestFocus();
		}else if (frSES.getValue("STRTXTNO").equals(area)) {
			strTxtNo.requestFocus();
		}else if (frSES.getValue("ENDTXTNO").equals(area)) {
			endTxtNo.requestFocus();
		}else if (frSES.getValue("FROMTXTNO").equals(area)) {
			fromTxtNo.requestFocus();
		}else if (frSES.getValue("TOTXTNO").equals(area)) {
			toTxtNo.requestFocus();
		}else if (frSES.getValue("MSGFROM").equals(area)) {
			msgFrom.requestFocus();
		}else if (frSES.getValue("MSGTO").equals(area)) {
			msgTo.requestFocus();
		}else if (frSES.getValue("THISTXTSUM").equals(area)) {
			thisTxtSum.requestFocus();
		}else if (frSES.getValue("THISRECSUM").equals(area)) {
			thisRecSum.requestFocus();
		}
	}
	/** すべてのフィールドの消去 */
	@Override
	public void clearInformation(){
		
		// The update count is reset to "1" rather than emptied, so after a clear, which make
		// performs for "ADD", getInformation still finds an integer to parse and the new record
		// starts at update count 1.
		updCntLbl.setText("1");
		termId.setText("");
		unyoId.setText("");
		regDay.setText("");
		regHm.setText("");
		loadNo.setText("");
		strYmdhm.setText("");
		strPrrt.setText("");
		strDrcKbn.setText("");
		gmId.setText("");
		gmymd.setText("");
		smNo.setText("");
		shGmKbn.setText("");
		flKbn.setText("");
		svYmdh.setText("");
		phsFlNm.setText("");
		bCmFlSts.setText("");
		phsRecCnt.setText("");
		dRecCnt.setText("");
		prtRecSum.setText("");
		flSize.setText("");
		rsndKbn.setText("");
		rTryLCnt.setText("");
		rsndYmdhm.setText("");
		reSchKbn.setText("");
		eGrpId.setText("");
		comAoNm.setText("");
		prsSts.setText("");
		comSts.setText("");
		flSts.setText("");
		ztPrtFlNm.setText("");
		jcaCd.setText("");
		comCnt.setText("");
		cmpKbn.setText("");
		rcdKbn.setText("");
		textLen.setText("");
		cmLTxtSum.setText("");
		sStrYmdhmsm.setText("");
		sEndYmdhmsm.setText("");
		cStrYmdhmsm.setText("");
		cEndYmdhmsm.setText("");
		endCd.setText("");
		endCdDtl.setText("");
		rslt.setText("");
		bCmRsndKbn.setText("");
		strTxtNo.setText("");
		endTxtNo.setText("");
		fromTxtNo.setText("");
		toTxtNo.setText("");
		msgFrom.setText("");
		msgTo.setText("");
		thisTxtSum.setText("");
		thisRecSum.setText("");
	}
	
	/** コンポーネントの生成 */
	private void make(String eventKbn) {

		// Zero rows tells GridLayout to add rows as needed for a fixed four columns with 10-pixel
		// gaps; the four header cells plus the 52 field panels added below make the grid 14 rows
		// deep.
		JPanel tPanel = new JPanel(new GridLayout(0, 4, 10, 10));
		new FdiSesMngInfo();

		/* コンポーネントの生成 */
		FrRes frSES = FrRes.get("db.FdJFTSesMngTable");
		// Starts as a single space and shows that until setInformation or clearInformation writes
		// the real count.
		updCntLbl 	= new JLabel(" ");
		termId 		= new LimitedTextField(
						12, 10,
						LimitedTextField.ENGLISH_NUMBER);
			// On top of the ENGLISH_NUMBER class, addCheckElement gives the terminal ID field the
			// characters *, _ and -.
			termId.addCheckElement("*_-");
		ObjectLabelPanel termIdPanel = 
			new ObjectLabelPanel(frSES.getValue("TERMID"), termId);
		unyoId 		= new LimitedTextField(
						12, 10,
						LimitedTextField.ENGLISH_NUMBER);
		ObjectLabelPanel unyoIdPanel = 
			new ObjectLabelPanel(frSES.getValue("UNYOID"), unyoId);
		regDay 		= new LimitedTextField(
						8, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel regDayPanel = 
			new ObjectLabelPanel(frSES.getValue("REGYMD"), regDay);
		regHm 		= new LimitedTextField(
						4, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel regHmPanel = 
			new ObjectLabelPanel(frSES.getValue("REGHM"), regHm);
		loadNo 		= new LimitedTextField(
						8, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel loadNoPanel = 
			new ObjectLabelPanel(frSES.getValue("LOADNO"), loadNo);
		strYmdhm 	= new LimitedTextField(
						12, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel strYmdhmPanel = 
			new ObjectLabelPanel(frSES.getValue("STRYMDHM"), strYmdhm);
		strPrrt 	= new LimitedTextField(
						2, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel strPrrtPanel = 
			new ObjectLabelPanel(frSES.getValue("STRPRRT"), strPrrt);
		// Code-like fields take their first constructor argument from FdiInfoItems.getValueLength
		// for a named item instead of a literal, so their size follows the item definitions. Here
		// the key comes from FdiFileMngInfo, as it also does for shGmKbn, flKbn and flSts, while
		// cmpKbn uses FdiFileInfo and the rest use FdiSesMngInfo.
		strDrcKbn 	= new LimitedTextField(
						FdiInfoItems.getValueLength(FdiFileMngInfo.STRDRCKBN), 10,
						1);
		ObjectLabelPanel strDrcKbnPanel = 
			new ObjectLabelPanel(frSES.getValue("STRDRCKBN"), strDrcKbn);
		gmId 		= new LimitedTextField(
						12, 10,
						LimitedTextField.ENGLISH_NUMBER);
		ObjectLabelPanel gmIdPanel = 
			new ObjectLabelPanel(frSES.getValue("GMID"), gmId);
		gmymd		= new LimitedTextField(
						8, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel gmymdPanel = 
			new ObjectLabelPanel(frSES.getValue("GMYMD"), gmymd);
		smNo		= new LimitedTextField(
						2, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel smNoPanel = 
			new ObjectLabelPanel(frSES.getValue("SMNO"), smNo);
		shGmKbn		= new LimitedTextField(
						FdiInfoItems.getValueLength(FdiFileMngInfo.SHGMKBN), 10,
						1);
		ObjectLabelPanel shGmKbnPanel = 
			new ObjectLabelPanel(frSES.getValue("SHGMKBN"), shGmKbn);
		flKbn		= new LimitedTextField(
						FdiInfoItems.getValueLength(FdiFileMngInfo.FLKBN), 10,
						1);
		ObjectLabelPanel flKbnPanel = 
			new ObjectLabelPanel(frSES.getValue("FLKBN"), flKbn);
		svYmdh		= new LimitedTextField(
						10, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel svYmdhPanel = 
			new ObjectLabelPanel(frSES.getValue("SVYMDH"), svYmdh);
		// The file-name field has the largest first argument, 256, and uses NOT_CHECK in place of
		// a character class.
		phsFlNm		= new LimitedTextField(
						256, 10,
						LimitedTextField.NOT_CHECK);
		ObjectLabelPanel phsFlNmPanel = 
			new ObjectLabelPanel(frSES.getValue("PHSFLNM"), phsFlNm);
		bCmFlSts		= new LimitedTextField(
						FdiInfoItems.getValueLength(FdiSesMngInfo.BCMFLSTS), 10,
						2);
		ObjectLabelPanel bCmFlStsPanel = 
			new ObjectLabelPanel(frSES.getValue("BCMFLSTS"), bCmFlSts);
		phsRecCnt	= new LimitedTextField(
						8, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel phsRecCntPanel = 
			new ObjectLabelPanel(frSES.getValue("PHSRECCNT"), phsRecCnt);
		dRecCnt			= new LimitedTextField(
						8, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel dRecCntPanel = 
			new ObjectLabelPanel(frSES.getValue("DRECCNT"), dRecCnt);
		 	prtRecSum	= new LimitedTextField(
						8, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel prtRecSumPanel = 
			new ObjectLabelPanel(frSES.getValue("PRTRECSUM"), prtRecSum);
		flSize			=new LimitedTextField(
						10, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel flSizePanel = 
			new ObjectLabelPanel(frSES.getValue("FLSIZE"), flSize);
		rsndKbn			= new LimitedTextField(
						FdiInfoItems.getValueLength(FdiSesMngInfo.RSNDKBN), 10,
						0);
		ObjectLabelPanel rsndKbnPanel = 
			new ObjectLabelPanel(frSES.getValue("RSNDKBN"), rsndKbn);
		rTryLCnt		= new LimitedTextField(
						2, 10,
						LimitedTextField.NUMBER); 
			// The retry count is given "-" through addCheckElement on top of its NUMBER class.
			rTryLCnt.addCheckElement("-");
		ObjectLabelPanel rTryLCntPanel =
			new ObjectLabelPanel(frSES.getValue("RETRYLCNT"), rTryLCnt);
		rsndYmdhm		= new LimitedTextField(
						12, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel rsndYmdhmPanel = 
			new ObjectLabelPanel(frSES.getValue("RSNDYMDHM"), rsndYmdhm);
		reSchKbn		= new LimitedTextField(
							2, 10, 
								LimitedTextField.NUMBER);
		ObjectLabelPanel reSchKbnPanel = 
			new ObjectLabelPanel(frSES.getValue("RESCHKBN"), reSchKbn);
		eGrpId			= new LimitedTextField(
						12, 10, 
						LimitedTextField.ENGLISH_NUMBER);	
		ObjectLabelPanel eGrpIdPanel = 
			new ObjectLabelPanel(frSES.getValue("EGRPID"), eGrpId);
		comAoNm			= new LimitedTextField(
							50, 10, 
							LimitedTextField.ENGLISH_NUMBER);
			// The comment field likewise adds "." to its ENGLISH_NUMBER class.
			comAoNm.addCheckElement(".");
		ObjectLabelPanel comAoNmPanel = 
			new ObjectLabelPanel(frSES.getValue("COMAONM"), comAoNm);
		prsSts			= new LimitedTextField(
						FdiInfoItems.getValueLength(FdiSesMngInfo.PRSSTS), 10,
						2);	
		ObjectLabelPanel prsStsPanel = 
			new ObjectLabelPanel(frSES.getValue("PRSSTS"), prsSts);
		comSts			= new LimitedTextField(
						FdiInfoItems.getValueLength(FdiSesMngInfo.COMSTS), 10,
						2);	
		ObjectLabelPanel comStsPanel = 
			new ObjectLabelPanel(frSES.getValue("COMSTS"), comSts);
		flSts			= new LimitedTextField(
						FdiInfoItems.getValueLength(FdiFileMngInfo.FLSTS), 10,
						2);	
		ObjectLabelPanel flStsPanel = 
			new ObjectLabelPanel(frSES.getValue("FLSTS"), flSts);
		ztPrtFlNm		= new LimitedTextField(
						24, 10,
						LimitedTextField.ENGLISH_NUMBER);
		ObjectLabelPanel ztPrtFlNmPanel = 
			new ObjectLabelPanel(frSES.getValue("ZTPRTFLNM"), ztPrtFlNm);
		jcaCd			= new LimitedTextField(
						2, 10,
						LimitedTextField.ENGLISH_NUMBER);
		ObjectLabelPanel jcaCdPanel = 
			new ObjectLabelPanel(frSES.getValue("JCACD"), jcaCd);
		comCnt		=	new LimitedTextField(
						FdiInfoItems.getValueLength(FdiSesMngInfo.COMCNT), 10,
						1);	
		ObjectLabelPanel comCntPanel = 
			new ObjectLabelPanel(frSES.getValue("COMCNT"), comCnt);
		cmpKbn		=	new LimitedTextField(
						FdiInfoItems.getValueLength(FdiFileInfo.CMPKBN), 10,
						2);
		ObjectLabelPanel cmpKbnPanel = 
			new ObjectLabelPanel(frSES.getValue("CMPKBN"), cmpKbn);
		rcdKbn		=	new LimitedTextField(
						FdiInfoItems.getValueLength(FdiSesMngInfo.RCDKBN), 10,
						2);
		ObjectLabelPanel rcdKbnPanel = 
			new ObjectLabelPanel(frSES.getValue("RCDKBN"), rcdKbn);
		textLen		= new LimitedTextField(
						4, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel textLenPanel = 
			new ObjectLabelPanel(frSES.getValue("TEXTLEN"), textLen);
		cmLTxtSum	= new LimitedTextField(
						8, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel cmLTxtSumPanel = 
			new ObjectLabelPanel(frSES.getValue("CMLTXTSUM"), cmLTxtSum);
		// The four session and communication time fields all take 17 as their first argument, the
		// largest of the NUMBER fields here.
		sStrYmdhmsm	= new LimitedTextField(
						17, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel sStrYmdhmsmPanel = 
			new ObjectLabelPanel(frSES.getValue("SSTRYMDHMSM"), sStrYmdhmsm);
		sEndYmdhmsm	= new LimitedTextField(
						17, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel sEndYmdhmsmPanel = 
			new ObjectLabelPanel(frSES.getValue("SENDYMDHMSM"), sEndYmdhmsm);
		cStrYmdhmsm	= new LimitedTextField(
						17, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel cStrYmdhmsmPanel = 
			new ObjectLabelPanel(frSES.getValue("CSTRYMDHMSM"), cStrYmdhmsm);
		cEndYmdhmsm	= new LimitedTextField(
						17, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel cEndYmdhmsmPanel = 
			new ObjectLabelPanel(frSES.getValue("CENDYMDHMSM"), cEndYmdhmsm);
		endCd		= new LimitedTextField(
						2, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel endCdPanel = 
			new ObjectLabelPanel(frSES.getValue("ENDCD"), endCd);
		endCdDtl	= new LimitedTextField(
						20, 10,
						LimitedTextField.ENGLISH_NUMBER);
		ObjectLabelPanel endCdDtlPanel = 
			new ObjectLabelPanel(frSES.getValue("ENDCDDTL"), endCdDtl);
		rslt		= new LimitedTextField(
						2, 10,
						LimitedTextField.ENGLISH_NUMBER);
		ObjectLabelPanel rsltPanel = 
			new ObjectLabelPanel(frSES.getValue("RSLT"), rslt);
		bCmRsndKbn	= new LimitedTextField(
						FdiInfoItems.getValueLength(FdiSesMngInfo.BCMRSNDKBN), 10,
						0);
		ObjectLabelPanel bCmRsndKbnPanel = 
			new ObjectLabelPanel(frSES.getValue("BCMRSNDKBN"), bCmRsndKbn);
		strTxtNo	= new LimitedTextField(
						7, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel strTxtNoPanel = 
			new ObjectLabelPanel(frSES.getValue("STRTXTNO"), strTxtNo);
		endTxtNo	= new LimitedTextField(
						7, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel endTxtNoPanel = 
			new ObjectLabelPanel(frSES.getValue("ENDTXTNO"), endTxtNo);
		fromTxtNo	= new LimitedTextField(
						7, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel fromTxtNoPanel = 
			new ObjectLabelPanel(frSES.getValue("FROMTXTNO"), fromTxtNo);
		toTxtNo		= new LimitedTextField(
						7, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel toTxtNoPanel = 
			new ObjectLabelPanel(frSES.getValue("TOTXTNO"), toTxtNo);
		msgFrom		= new LimitedTextField(
						7, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel msgFromPanel = 
			new ObjectLabelPanel(frSES.getValue("MSGFROM"), msgFrom);
		msgTo 		= new LimitedTextField(
						7, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel msgToPanel = 
			new ObjectLabelPanel(frSES.getValue("MSGTO"), msgTo);
		thisTxtSum	= new LimitedTextField(
						7, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel thisTxtSumPanel = 
			new ObjectLabelPanel(frSES.getValue("THISTXTSUM"), thisTxtSum);
		thisRecSum	= new LimitedTextField(
						7, 10,
						LimitedTextField.NUMBER);
		ObjectLabelPanel thisRecSumPanel = 
			new ObjectLabelPanel(frSES.getValue("THISRECSUM"), thisRecSum);
				

		/* ヘッダーの生成 */
		tPanel.add(new JPanel());
		// Three empty panels fill the first three columns of the top row, so the bordered
		// update-count cell added next lands in the fourth, rightmost column and the field panels
		// start on row two.
		tPanel.add(new JPanel());
		tPanel.add(new JPanel());
		tPanel.add(new ObjectBorderPanel(frSES.getValue("UPDCNT"), updCntLbl));
		/* コンポーネントの設定 */
		tPanel.add(termIdPanel);
		// Panels fill the grid left to right, four per row, in the order they are added.
		// termIdPanel opens row two and thisRecSumPanel closes row fourteen, so adding or removing
		// one panel shifts every later panel by one cell.
		tPanel.add(unyoIdPanel);
		tPanel.add(regDayPanel);
		tPanel.add(regHmPanel);
		tPanel.add(loadNoPanel);
		tPanel.add(strYmdhmPanel);
		tPanel.add(strPrrtPanel);
		tPanel.add(strDrcKbnPanel);
		tPanel.add(gmIdPanel);
		tPanel.add(gmymdPanel);
		tPanel.add(smNoPanel);
		tPanel.add(shGmKbnPanel);
		tPanel.add(flKbnPanel);
		tPanel.add(svYmdhPanel);
		tPanel.add(phsFlNmPanel);
		tPanel.add(bCmFlStsPanel);
		tPanel.add(phsRecCntPanel);
		tPanel.add(dRecCntPanel);
		tPanel.add(prtRecSumPanel);
		tPanel.add(flSizePanel);
		tPanel.add(rsndKbnPanel);
		tPanel.add(rTryLCntPanel);
		tPanel.add(rsndYmdhmPanel);
		tPanel.add(reSchKbnPanel);
		tPanel.add(eGrpIdPanel);
		tPanel.add(comAoNmPanel);
		tPanel.add(prsStsPanel);
		tPanel.add(comStsPanel);
		tPanel.add(flStsPanel);
		tPanel.add(ztPrtFlNmPanel);
		tPanel.add(jcaCdPanel);
		tPanel.add(comCntPanel);
		tPanel.add(cmpKbnPanel);
		tPanel.add(rcdKbnPanel);
		tPanel.add(textLenPanel);
		tPanel.add(cmLTxtSumPanel);
		tPanel.add(sStrYmdhmsmPanel);
		tPanel.add(sEndYmdhmsmPanel);
		tPanel.add(cStrYmdhmsmPanel);
		tPanel.add(cEndYmdhmsmPanel);
		tPanel.add(endCdPanel);
		tPanel.add(endCdDtlPanel);
		tPanel.add(rsltPanel);
		tPanel.add(bCmRsndKbnPanel);
		tPanel.add(strTxtNoPanel);
		tPanel.add(endTxtNoPanel);
		tPanel.add(fromTxtNoPanel);
		tPanel.add(toTxtNoPanel);
		tPanel.add(msgFromPanel);
		tPanel.add(msgToPanel);
		tPanel.add(thisTxtSumPanel);
		tPanel.add(thisRecSumPanel);

		// BorderLayout with the scroll pane at CENTER gives the grid all the space the enclosing
		// dialog allows this panel.
		this.setLayout(new BorderLayout());
		JScrollPane sPanel = new JScrollPane(tPanel);
		// Horizontal scrolling is turned off, so only the vertical bar, which keeps JScrollPane's
		// default as-needed policy, can appear for the 14 rows.
		sPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.add(sPanel, BorderLayout.CENTER);
		// eventKbn picks the starting state. "ADD" empties every field and sets the update count
		// to "1", "REFER" locks five fields, and any other value leaves every field editable with
		// the update-count label showing a single space. equals is called on eventKbn, so it must
		// be non-null.
		if (eventKbn.equals("ADD")) {
			clearInformation();
		} else if (eventKbn.equals("REFER")) {
			// In REFER mode termId, unyoId, regDay, loadNo and sStrYmdhmsm are disabled and made
			// non-editable, so the user cannot change them, yet getInformation still copies their
			// text into the record.
			termId.setEnabled(false);
			termId.setEditable(false);
			unyoId.setEnabled(false);
			unyoId.setEditable(false);
			regDay.setEnabled(false);
			regDay.setEditable(false);
			loadNo.setEnabled(false);
			loadNo.setEditable(false);
			sStrYmdhmsm.setEnabled(false);
			sStrYmdhmsm.setEditable(false);
		}
	}
}
