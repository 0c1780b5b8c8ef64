/*
 * Builds the main part of the file information management maintenance screen. It is a scrolling
 * four-column grid of labelled, input-limited text fields plus a display-only update-count label,
 * covering the record that FdiFileMngInfo holds. The constructor passes the processing kind to
 * make, which creates and lays out each component, then clears them for ADD or locks the key
 * fields for REFER. setInformation copies a record into the fields, getInformation reads them back
 * into a new record and refuses three required fields, and requestFocusArea moves the cursor to
 * the field a label names. All labels and messages come from one resource table,
 * db.FdJFTFileMngTable.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;

/**
 * <p>ファイル情報管理メンテナンス表のパネル<br>
 *
 *                   ファイル情報管理メンテナンス画面のメイン部分を作成する。</p>
 *
 */
public class FFileMngMaintePanel extends FAbstractInfoPanel {
	/**
	 * ボタン
	 */
	private ButtonPanel button;
	
	/**
	 * 更新カウント
	 */
	private JLabel updCntLbl;
	
	/**
	 * ファイル区分
	 */
	private LimitedTextField flKbn;
	
	/**
	 * 端末ID
	 */
	private LimitedTextField termId;
	
	/**
	 * 運用ID
	 */
	private LimitedTextField unyoId;
	
	/**
	 * 登録年月日
	 */
	private LimitedTextField regDay;
	
	/**
	 * 登録時分
	 */
	private LimitedTextField regHm;
	
	/**
	 * ロード番号
	 */
	private LimitedTextField loadNo;
	
	/**
	 * 業務ID
	 */
	private LimitedTextField gmId;
	
	/**
	 * 小業務区分
	 */
	private LimitedTextField shGmKbn;
	
	/**
	 * ファイル状態
	 */
	private LimitedTextField flSts;
	
	/**
	 * ホールド状態
	 */
	private LimitedTextField hdSts;
	
	/**
	 * 削除日時
	 */
	private LimitedTextField delDt;
	
	/**
	 * 保存年月日
	 */
	private LimitedTextField svymd;
	
	/**
	 * 印刷予告年月日
	 */
	private LimitedTextField wrnYmd;
	
	/**
	 * 開始日時
	 */
	private LimitedTextField strtDt;
	
	/**
	 * 開始優先順位
	 */
	private LimitedTextField strPrrt;
	
	/**
	 * 開始方向区分
	 */
	private LimitedTextField strDrc;
	
	/**
	 * 発送区分
	 */
	private LimitedTextField sndKbn;
	
	/**
	 * 最大再送回数
	 */
	private LimitedTextField maxRtry;
	
	/**
	 * ファイル印刷区分
	 */
	private LimitedTextField flPrtKbn;
	
	/**
	 * ファイルエクスポート区分
	 */
	private LimitedTextField flExpKbn;
	
	/**
	 * ホールドマージ区分
	 */
	private LimitedTextField hMrgKbn;
	
	/**
	 * ホールドマージ方法
	 */
	private LimitedTextField hMrgMth;
	
	/**
	 * 物理ファイル名
	 */
	private LimitedTextField phsFlNm;
	
	/**
	 * ホールドマージファイル数
	 */
	private LimitedTextField hMrgCnt;
	
	/**
	 * 物理ファイルレコード数
	 */
	private LimitedTextField phsRecCnt;
	
	/**
	 * 伝送レコード数
	 */
	private LimitedTextField dRecCnt;
	
	/**
	 * 印刷レコード数合計
	 */
	private LimitedTextField prtRecSum;
	
	/**
	 * 物理ファイルサイズ
	 */
	private LimitedTextField flSize;
	
	/**
	 * H数
	 */
	private LimitedTextField hCnt;
	
	/**
	 * 最終リトライ数
	 */
	private LimitedTextField rTryLCnt;
	
	/**
	 * 完了時印刷行数合計
	 */
	private LimitedTextField cmLTxtSum;
	
	/**
	 * 開始完了日時
	 */
	private LimitedTextField strComDa;
	
	/**
	 * 終了完了日時
	 */
	private LimitedTextField endComDa;
	
	/**
	 * 業務年月日
	 */
	private LimitedTextField gmymd;
	
	/**
	 * システム管理番号
	 */
	private LimitedTextField smNo;
	
	/**
	 * 終了コード
	 */
	private LimitedTextField endCd;
	
	/**
	 * Ｓ端末ＩＤ
	 */
	private LimitedTextField sTermId;
	
	/**
	 * Ｓ運用ＩＤ
	 */
	private LimitedTextField sUnyoId;
	
	/**
	 * Ｓ登録年月日
	 */
	private LimitedTextField sRegymd;
	
	/**
	 * Ｓロード番号
	 */
	private LimitedTextField sLoadNo;
	
	/**
	 * 相手端末ＩＤ
	 */
	private LimitedTextField usrTermId;
	
	/**
	 * Ｓ相手物理ファイル名
	 */
	private LimitedTextField usrSPhsFlNm;
	
	/**
	 * ユーザー情報
	 */
	private LimitedTextField usrInfo;
	
	/**
	 * エラー情報
	 */
	private LimitedTextField errInfo;
	
	/**
	 * サイクルＮｏ
	 */
	private LimitedTextField cycNo;
	
	/**
	 * サイクル管理年月日
	 */
	private LimitedTextField cycMngYmd;
	
	/**
	 * 開始テキスト番号
	 */
	private LimitedTextField strTxtNo;
	
	/**
	 * 終了テキスト番号
	 */
	private LimitedTextField endTxtNo;
	
	/**
	 * 物理From_Line
	 */
	private LimitedTextField fromTxtNo;
	
	/**
	 * 物理To_Line
	 */
	private LimitedTextField toTxtNo;
	
	/**
	 * 印刷途中開始テキスト
	 */
	private LimitedTextField minFrom;
	
	/**
	 * プリントデバイス連携状態
	 */
	private LimitedTextField jobChnSts;
	
	/**
	 * ファイル名
	 */
	private LimitedTextField fileName;
	
	/**
	 * 処理結果
	 */
	private LimitedTextField rslt;
	
	/**
	 * 処理内容
	 */
	private LimitedTextField detail;
	
	/**
	 * コンストラクタ
	 * @param eventkbn - 処理区分(ADD, REFER など)
	 */
	FFileMngMaintePanel(String eventkbn) {
		// All components are created inside make, so every field is non-null once the constructor
		// returns, and the other methods rely on that. eventkbn must be non-null, because make
		// calls equals on it.
		make(eventkbn);
    }
    
    /**
     * このパネルに情報を設定する。
     * @param obj - 情報
     */
	@Override
	public void setInformation(Object obj) {
		// A null record is ignored and the screen keeps what it showed before. Any other object is
		// cast to FdiFileMngInfo on each line, so a different type fails with ClassCastException
		// at the update count, before any field has changed.
		if (obj == null) return;
		// The update count is an int, so Integer.toString turns it into text before convEmp; each
		// value shown here passes through convEmp, and the field receives what that helper makes
		// of the getter's result.
		updCntLbl.setText(FSystemUtil.convEmp(Integer.toString(((FdiFileMngInfo) obj).getUpdCnt())));
		// setInformation fills the update-count label and each of the 55 text fields, so a record
		// replaces everything on the screen rather than merging with earlier input.
		termId.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getTermId()));
		unyoId.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getUnyoId()));
		regDay.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getRegYmd()));
		regHm.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getRegHm()));
		// Numeric columns such as the load number are read through the ByString getters, which
		// return text, so no number formatting happens in this panel.
		loadNo.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getLoadNoByString()));
		// flKbn is filled after the registration fields although it is first in the grid; the
		// order of these calls does not matter, because each one writes only its own field.
		flKbn.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getFlKbn()));
		gmId.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getGmId()));
		shGmKbn.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getShGmKbn()));
		flSts.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getFlSts()));
		hdSts.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getHdSts()));
		// delDt receives getDltYmdhm and svymd receives getSvYmdh; the field names differ from the
		// getter names, so match by getter when changing either one.
		delDt.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getDltYmdhm()));
		svymd.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getSvYmdh()));
		wrnYmd.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getWrnYmd()));
		strPrrt.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getStrPrrtByString()));
		strtDt.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getStrYmdhm()));
		strDrc.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getStrDrcKbn()));
		sndKbn.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getSndKbn()));
		maxRtry.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getMaxRetryCntByString()));
		flPrtKbn.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getFlPrtKbn()));
		flExpKbn.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getFlExpKbn()));
		hMrgKbn.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getHMrgKbn()));
		hMrgMth.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getHMrgMth()));
		phsFlNm.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getPhsFlNm()));
		// hMrgCnt shows getMrgFlCntByString, and getInformation writes the same field back with
		// setMrgFlCnt.
		hMrgCnt.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getMrgFlCntByString()));
		phsRecCnt.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getPhsRecCntByString()));
		dRecCnt.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getDRecCntByString()));
		prtRecSum.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getPrtRecSumByString()));
		flSize.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getFlSizeByString()));
		hCnt.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getHCntByString()));
		rTryLCnt.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getRetryLCntByString()));
		cmLTxtSum.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getCmLTxtSumByString()));
		// strComDa and endComDa show getStrYmdhms and getEndYmdhms, which are separate values from
		// getStrYmdhm shown in strtDt; make builds these two with 14 as the first argument against
		// 12 for strtDt.
		strComDa.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getStrYmdhms()));
		endComDa.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getEndYmdhms()));
		gmymd.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getGmYmd()));
		smNo.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getSmNoByString()));
		endCd.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getEndCd()));
		// The S-prefixed fields have their own getters and are not copied from termId, unyoId,
		// regDay or loadNo, so the two groups can show different values.
		sTermId.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getSTermId()));
		sUnyoId.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getSUnyoId()));
		sRegymd.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getSRegYmd()));
		sLoadNo.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getSLoadNoByString()));
		usrTermId.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getUsrTermId()));
		usrSPhsFlNm.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getUsrSPhsFlNm()));
		usrInfo.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getUsrInfo()));
		errInfo.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getErrInfo()));
		// The cycle and text-number fields from here through minFrom are numeric and are all read
		// through ByString getters.
		cycNo.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getCycNoByString()));
		cycMngYmd.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getCycMngYmd()));
		strTxtNo.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getStrTxtNoByString()));
		endTxtNo.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getEndTxtNoByString()));
		fromTxtNo.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getFromTxtNoByString()));
		toTxtNo.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getToTxtNoByString()));
		minFrom.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getMinFromByString()));
		// jobChnSts, fileName, rslt and detail use plain text getters passed straight to convEmp.
		jobChnSts.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getJobChnSts()));
		fileName.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getFileName()));
		rslt.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getRslt()));
		detail.setText(FSystemUtil.convEmp(((FdiFileMngInfo) obj).getDetail()));
	}
	
	/**
	 * このパネルから情報を取得し、戻り値とする。
	 * @return ファイル情報管理情報
	 * @exception vic.jft.db.info.OutOfRangeException - 値等に異常があった場合
	 */
	@Override
	public Object getInformation() throws OutOfRangeException {
		// A new record is built on each call, so the caller owns the result and later edits on the
		// screen do not reach an earlier result.
		FdiFileMngInfo info = new FdiFileMngInfo();
		try {
			// onCheck is called before any setter, and offCheck is called on both the normal
			// return and the OutOfRangeException path below, so the pair brackets the setters on
			// both of those exits.
			info.onCheck();

            // The update count is read from the label, not from an editable field: after
            // clearInformation it is "1", and after setInformation it is the stored count.
            info.setUpdCnt(FSystemUtil.convNull(updCntLbl.getText()));
			// Each value goes through convNull before its setter, so the record receives what that
			// helper makes of the field text, including the null that the required checks below
			// test for.
			info.setFlKbn(FSystemUtil.convNull(flKbn.getText()));
			info.setTermId(FSystemUtil.convNull(termId.getText()));
			info.setUnyoId(FSystemUtil.convNull(unyoId.getText()));
			info.setRegYmd(FSystemUtil.convNull(regDay.getText()));
			info.setRegHm(FSystemUtil.convNull(regHm.getText()));
			info.setLoadNo(FSystemUtil.convNull(loadNo.getText()));
			
			// The table resource supplies the text for the three required-field exceptions. Each
			// exception is built from the same label string that make shows above that field and
			// that requestFocusArea compares against.
			FrRes flmng = FrRes.get("db.FdJFTFileMngTable");
			
			// Business ID is required: when convNull of its text yields null the method throws
			// before setting it. The checks run in grid order, so with both gmId and strtDt blank
			// the exception is built from GMID and strtDt is never examined.
			if (FSystemUtil.convNull(gmId.getText()) == null)
				throw new OutOfRangeException(flmng.getValue("GMID"));
			info.setGmId(FSystemUtil.convNull(gmId.getText()));
			
			// The small business category is the second required field and is reached only after
			// gmId has passed.
			if (FSystemUtil.convNull(shGmKbn.getText()) == null)
				throw new OutOfRangeException(flmng.getValue("SHGMKBN"));
			info.setShGmKbn(FSystemUtil.convNull(shGmKbn.getText()));
			
			info.setFlSts(FSystemUtil.convNull(flSts.getText()));
			info.setHdSts(FSystemUtil.convNull(hdSts.getText()));
			info.setDltYmdhm(FSystemUtil.convNull(delDt.getText()));
			info.setSvYmdh(FSystemUtil.convNull(svymd.getText()));
			info.setWrnYmd(FSystemUtil.convNull(wrnYmd.getText()));
			info.setStrPrrt(FSystemUtil.convNull(strPrrt.getText()));
			
			// The start date-time is the third required field. Fields set before this point are
			// already on info when it throws, but info is dropped on the throw, so the caller gets
			// no partly filled record.
			if (FSystemUtil.convNull(strtDt.getText()) == null)
				throw new OutOfRangeException(flmng.getValue("STRYMDHM"));
			info.setStrYmdhm(FSystemUtil.convNull(strtDt.getText()));
			
			info.setStrDrcKbn(FSystemUtil.convNull(strDrc.getText()));
			info.setSndKbn(FSystemUtil.convNull(sndKbn.getText()));
			// maxRtry and rTryLCnt are built to accept '-' besides digits, and their text reaches
			// the setter as typed; any OutOfRangeException raised inside this try is handled by
			// the same catch as the explicit checks.
			info.setMaxRetryCnt(FSystemUtil.convNull(maxRtry.getText()));
			info.setFlPrtKbn(FSystemUtil.convNull(flPrtKbn.getText()));
			info.setFlExpKbn(FSystemUtil.convNull(flExpKbn.getText()));
			info.setHMrgKbn(FSystemUtil.convNull(hMrgKbn.getText()));
			info.setHMrgMth(FSystemUtil.convNull(hMrgMth.getText()));
			info.setPhsFlNm(FSystemUtil.convNull(phsFlNm.getText()));
			info.setMrgFlCnt(FSystemUtil.convNull(hMrgCnt.getText()));
			info.setPhsRecCnt(FSystemUtil.convNull(phsRecCnt.getText()));
			info.setDRecCnt(FSystemUtil.convNull(dRecCnt.getText()));
			info.setPrtRecSum(FSystemUtil.convNull(prtRecSum.getText()));
			info.setFlSize(FSystemUtil.convNull(flSize.getText()));
			info.setHCnt(FSystemUtil.convNull(hCnt.getText()));
			info.setRetryLCnt(FSystemUtil.convNull(rTryLCnt.getText()));
			info.setCmLTxtSum(FSystemUtil.convNull(cmLTxtSum.getText()));
			info.setStrYmdhms(FSystemUtil.convNull(strComDa.getText()));
			info.setEndYmdhms(FSystemUtil.convNull(endComDa.getText()));
			info.setGmYmd(FSystemUtil.convNull(gmymd.getText()));
			info.setSmNo(FSystemUtil.convNull(smNo.getText()));
			info.setEndCd(FSystemUtil.convNull(endCd.getText()));
			info.setSTermId(FSystemUtil.convNull(sTermId.getText()));
			info.setSUnyoId(FSystemUtil.convNull(sUnyoId.getText()));
			info.setSRegYmd(FSystemUtil.convNull(sRegymd.getText()));
			info.setSLoadNo(FSystemUtil.convNull(sLoadNo.getText()));
			info.setUsrTermId(FSystemUtil.convNull(usrTermId.getText()));
			info.setUsrSPhsFlNm(FSystemUtil.convNull(usrSPhsFlNm.getText()));
			info.setUsrInfo(FSystemUtil.convNull(usrInfo.getText()));
			info.setErrInfo(FSystemUtil.convNull(errInfo.getText()));
			info.setCycNo(FSystemUtil.convNull(cycNo.getText()));
			info.setCycMngYmd(FSystemUtil.convNull(cycMngYmd.getText()));
			info.setStrTxtNo(FSystemUtil.convNull(strTxtNo.getText()));
			info.setEndTxtNo(FSystemUtil.convNull(endTxtNo.getText()));
			info.setFromTxtNo(FSystemUtil.convNull(fromTxtNo.getText()));
			info.setToTxtNo(FSystemUtil.convNull(toTxtNo.getText()));
			info.setMinFrom(FSystemUtil.convNull(minFrom.getText()));
			info.setJobChnSts(FSystemUtil.convNull(jobChnSts.getText()));
			info.setFileName(FSystemUtil.convNull(fileName.getText()));
			info.setRslt(FSystemUtil.convNull(rslt.getText()));
			// detail is the last setter, so every field has been written to info before offCheck
			// runs.
			info.setDetail(FSystemUtil.convNull(detail.getText()));
			
			// offCheck runs before the return, so the record handed back has been through both
			// calls.
			info.offCheck();
			return info;
		} catch (OutOfRangeException e) {
			info.offCheck();
			throw e;
		}
	}
	
	/**
	 * このパネルの入力部分にフォーカスを与えるメソッド。
	 * @param area フォーカスを与えたい領域
	 */
	void requestFocusArea(String area) {
		// The resource table is fetched again on each call. area must be non-null, because the
		// first comparison calls area.equals.
		FrRes flmng = FrRes.get("db.FdJFTFileMngTable");
		// Each branch compares area with one field's label from the resource. The first match gets
		// focus and the rest are skipped, and an area matching no label leaves focus where it was.
		// The update-count label has no branch, so it can never be chosen here.
		if (area.equals(flmng.getValue("FLKBN")))
			flKbn.requestFocus();
		else if (area.equals(flmng.getValue("TERMID")))
			termId.requestFocus();
		else if (area.equals(flmng.getValue("UNYOID")))
			unyoId.requestFocus();
		else if (area.equals(flmng.getValue("REGYMD")))
			regDay.requestFocus();
		else if (area.equals(flmng.getValue("REGHM")))
			regHm.requestFocus();
		else if (area.equals(flmng.getValue("LOADNO")))
			loadNo.requestFocus();
		else if (area.equals(flmng.getValue("GMID")))
			gmId.requestFocus();
		else if (area.equals(flmng.getValue("SHGMKBN")))
			shGmKbn.requestFocus();
		else if (area.equals(flmng.getValue("FLSTS")))
			flSts.requestFocus();
		else if (area.equals(flmng.getValue("HDSTS")))
			hdSts.requestFocus();
		else if (area.equals(flmng.getValue("DLTYMDHM")))
			delDt.requestFocus();
		else if (area.equals(flmng.getValue("SVYMDH")))
			svymd.requestFocus();
		else if (area.equals(flmng.getValue("WRNYMD")))
			wrnYmd.requestFocus();
		else if (area.equals(flmng.getValue("STRYMDHM")))
			strtDt.requestFocus();
		else if (area.equals(flmng.getValue("STRPRRT")))
			strPrrt.requestFocus();
		else if (area.equals(flmng.getValue("STRDRCKBN")))
			strDrc.requestFocus();
		else if (area.equals(flmng.getValue("SNDKBN")))
			sndKbn.requestFocus();
		else if (area.equals(flmng.getValue("MAXRETRYCNT")))
			maxRtry.requestFocus();
		else if (area.equals(flmng.getValue("FLPRTKBN")))
			flPrtKbn.requestFocus();
		else if (area.equals(flmng.getValue("FLEXPKBN")))
			flExpKbn.requestFocus();
		else if (area.equals(flmng.getValue("HMRGKBN")))
			hMrgKbn.requestFocus();
		else if (area.equals(flmng.getValue("HMRGMTH")))
			hMrgMth.requestFocus();
		else if (area.equals(flmng.getValue("PHSFLNM")))
			phsFlNm.requestFocus();
		else if (area.equals(flmng.getValue("MRGFLCNT")))
			hMrgCnt.requestFocus();
		else if (area.equals(flmng.getValue("MRGFLCNT")))
			hMrgCnt.requestFocus();
		else if (area.equals(flmng.getValue("PHSRECCNT")))
			phsRecCnt.requestFocus();
		else if (area.equals(flmng.getValue("DRECCNT")))
			dRecCnt.requestFocus();
		else if (area.equals(flmng.getValue("PRTRECSUM")))
			prtRecSum.requestFocus();
		else if (area.equals(flmng.getValue("FLSIZE")))
			flSize.requestFocus();
		else if (area.equals(flmng.getValue("HCNT")))
			hCnt.requestFocus();
		else if (area.equals(flmng.getValue("RETRYLCNT")))
			rTryLCnt.requestFocus();
		else if (area.equals(flmng.getValue("CMLTXTSUM")))
			cmLTxtSum.requestFocus();
		else if (area.equals(flmng.getValue("STRYMDHMS")))
			strComDa.requestFocus();
		else if (area.equals(flmng.getValue("ENDYMDHMS")))
			endComDa.requestFocus();
		else if (area.equals(flmng.getValue("GMYMD")))
			gmymd.requestFocus();
		else if (area.equals(flmng.getValue("SMNO")))
			smNo.requestFocus();
		else if (area.equals(flmng.getValue("ENDCD")))
			endCd.requestFocus();
		else if (area.equals(flmng.getValue("STERMID")))
			sTermId.requestFocus();
		else if (area.equals(flmng.getValue("SUNYOID")))
			sUnyoId.requestFocus();
		else if (area.equals(flmng.getValue("SREGYMD")))
			sRegymd.requestFocus();
		else if (area.equals(flmng.getValue("SLOADNO")))
			sLoadNo.requestFocus();
		else if (area.equals(flmng.getValue("USRTERMID")))
			usrTermId.requestFocus();
		else if (area.equals(flmng.getValue("USRSPHSFLNM")))
			usrSPhsFlNm.requestFocus();
		else if (area.equals(flmng.getValue("USRINFO")))
			usrInfo.requestFocus();
		else if (area.equals(flmng.getValue("ERRINFO")))
			errInfo.requestFocus();
		else if (flmng.getValue("CYCNO").equals(area))
			cycNo.requestFocus();
		else if (flmng.getValue("CYCMNGYMD").equals(area))
			cycMngYmd.requestFocus();
		else if (flmng.getValue("STRTXTNO").equals(area))
			strTxtNo.requestFocus();
		else if (flmng.getValue("ENDTXTNO").equals(area))
			endTxtNo.requestFocus();
		else if (flmng.getValue("FROMTXTNO").equals(area))
			fromTxtNo.requestFocus();
		else if (flmng.getValue("TOTXTNO").equals(area))
			toTxtNo.requestFocus();
		else if (flmng.getValue("MINFROM").equals(area))
			minFrom.requestFocus();
		else if (flmng.getValue("JOBCHNSTS").equals(area))
			jobChnSts.requestFocus();
		else if (flmng.getValue("FILENAME").equals(area))
			fileName.requestFocus();
		else if (flmng.getValue("RSLT").equals(area))
			rslt.requestFocus();
		else if (flmng.getValue("DETAIL").equals(area))
			detail.requestFocus();
	}
	
	/**
	 * このパネルの領域情報をクリアするメソッド
	 */
	@Override
	public void clearInformation() {
      	// The update count is reset to "1" rather than emptied, so a record read back after
      	// clearing carries an update count of 1; all other fields become empty strings.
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
		delDt.setText("");
		svymd.setText("");
		wrnYmd.setText("");
		strtDt.setText("");
		strPrrt.setText("");
		strDrc.setText("");
		sndKbn.setText("");
		maxRtry.setText("");
		flPrtKbn.setText("");
		flExpKbn.setText("");
		hMrgKbn.setText("");
		hMrgMth.setText("");
		phsFlNm.setText("");
		hMrgCnt.setText("");
		phsRecCnt.setText("");
		dRecCnt.setText("");
		prtRecSum.setText("");
		flSize.setText("");
		hCnt.setText("");
		rTryLCnt.setText("");
		cmLTxtSum.setText("");
		strComDa.setText("");
		endComDa.setText("");
		gmymd.setText("");
		smNo.setText("");
		endCd.setText("");
		sTermId.setText("");
		sUnyoId.setText("");
		sRegymd.setText("");
		sLoadNo.setText("");
		usrTermId.setText("");
		usrSPhsFlNm.setText("");
		usrInfo.setText("");
		errInfo.setText("");
		cycNo.setText("");
		cycMngYmd.setText("");
		strTxtNo.setText("");
		endTxtNo.setText("");
		fromTxtNo.setText("");
		toTxtNo.setText("");
		minFrom.setText("");
		jobChnSts.setText("");
		fileName.setText("");
		rslt.setText("");
		// Clearing touches text only; the enabled and editable flags set for REFER stay as they
		// are.
		detail.setText("");
	}
	
	/**
	 * パネルを構成する。
	 */
	private void make(String eventKbn) {
		// GridLayout with zero rows and four columns grows by rows as cells are added, with
		// 10-pixel gaps both ways; the 59 cells added below, three fillers, the update count and
		// 55 field panels, give ceil(59 / 4) = 15 rows.
		JPanel tPanel = new JPanel(new GridLayout(0,4,10,10));
		// A single space gives the label one line of height, which an empty JLabel would not have,
		// until clearInformation or setInformation replaces it.
		updCntLbl = new JLabel(" ");
		// The same resource table names each field's label here, in getInformation and in
		// requestFocusArea, so a label string identifies one field across all three.
		FrRes flmng = FrRes.get("db.FdJFTFileMngTable");

		new FdiFileMngInfo();
		// Each field is a LimitedTextField with a character-type constant, wrapped together with
		// its label in an ObjectLabelPanel; the panel, not the field, is what goes into the grid.
		flKbn = new LimitedTextField(2, 10, LimitedTextField.ENGLISH);
		ObjectLabelPanel flKbnPanel;
		flKbnPanel = new ObjectLabelPanel(flmng.getValue("FLKBN"), flKbn);

		// termId is one of the key fields, with unyoId, regDay and loadNo, that REFER locks at the
		// end of make.
		termId = new LimitedTextField(12, 10, LimitedTextField.ENGLISH_NUMBER);
		// termId, sTermId and usrTermId add '*', '_' and '-' through addCheckElement on top of the
		// ENGLISH_NUMBER type.
		termId.addCheckElement("*_-");
		ObjectLabelPanel termIdPanel;
		termIdPanel = new ObjectLabelPanel(flmng.getValue("TERMID"), termId);
			
		unyoId = new LimitedTextField(12, 10, LimitedTextField.ENGLISH_NUMBER);
		ObjectLabelPanel unyoIdPanel;
		unyoIdPanel = new ObjectLabelPanel(flmng.getValue("UNYOID"), unyoId);

		regDay = new LimitedTextField(8, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel regDayPanel;
		regDayPanel = new ObjectLabelPanel(flmng.getValue("REGYMD"), regDay);

		regHm = new LimitedTextField(4, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel regHmPanel;
		regHmPanel = new ObjectLabelPanel(flmng.getValue("REGHM"), regHm);

		loadNo = new LimitedTextField(8, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel loadNoPanel;
		loadNoPanel = new ObjectLabelPanel(flmng.getValue("LOADNO"), loadNo);

		gmId = new LimitedTextField(12, 10, LimitedTextField.ENGLISH_NUMBER);
		ObjectLabelPanel gmIdPanel;
		gmIdPanel = new ObjectLabelPanel(flmng.getValue("GMID"), gmId);

		// Code-type fields such as shGmKbn take their first argument from
		// FdiInfoItems.getValueLength for the matching FdiFileMngInfo constant, so it follows the
		// record definition; they pass a bare int as the third argument where other fields pass a
		// LimitedTextField constant.
		shGmKbn = new LimitedTextField(FdiInfoItems.getValueLength(FdiFileMngInfo.SHGMKBN), 10, 1);
		ObjectLabelPanel shGmKbnPanel;
		shGmKbnPanel = new ObjectLabelPanel(flmng.getValue("SHGMKBN"), shGmKbn);

		flSts = new LimitedTextField(FdiInfoItems.getValueLength(FdiFileMngInfo.FLSTS), 10, 2);
		ObjectLabelPanel flStsPanel;
		flStsPanel = new ObjectLabelPanel(flmng.getValue("FLSTS"), flSts);

		hdSts = new LimitedTextField(FdiInfoItems.getValueLength(FdiFileMngInfo.HDSTS), 10, 2);
		ObjectLabelPanel hdStsPanel;
		hdStsPanel = new ObjectLabelPanel(flmng.getValue("HDSTS"), hdSts);

		delDt = new LimitedTextField(12, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel delDtPanel;
		delDtPanel = new ObjectLabelPanel(flmng.getValue("DLTYMDHM"), delDt);

		svymd = new LimitedTextField(10, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel svymdPanel;
		svymdPanel = new ObjectLabelPanel(flmng.getValue("SVYMDH"), svymd);

		wrnYmd = new LimitedTextField(8, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel wrnYmdPanel;
		wrnYmdPanel = new ObjectLabelPanel(flmng.getValue("WRNYMD"), wrnYmd);

		strtDt = new LimitedTextField(12, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel strtDtPanel;
		strtDtPanel = new ObjectLabelPanel(flmng.getValue("STRYMDHM"), strtDt);

		strPrrt = new LimitedTextField(2, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel strPrrtPanel;
		strPrrtPanel = new ObjectLabelPanel(flmng.getValue("STRPRRT"), strPrrt);

		strDrc = new LimitedTextField(FdiInfoItems.getValueLength(FdiFileMngInfo.STRDRCKBN), 10, 1);
		ObjectLabelPanel strDrcPanel;
		strDrcPanel = new ObjectLabelPanel(flmng.getValue("STRDRCKBN"), strDrc);

		sndKbn = new LimitedTextField(FdiInfoItems.getValueLength(FdiFileMngInfo.SNDKBN), 10, 1);
		ObjectLabelPanel sndKbnPanel;
		sndKbnPanel = new ObjectLabelPanel(flmng.getValue("SNDKBN"), sndKbn);

		maxRtry = new LimitedTextField(2, 10, LimitedTextField.NUMBER);
		// '-' is added to the NUMBER type of maxRtry, as it is later for rTryLCnt; rslt adds '-'
		// to ENGLISH_NUMBER.
		maxRtry.addCheckElement("-");
		ObjectLabelPanel maxRtryPanel;
		maxRtryPanel = new ObjectLabelPanel(flmng.getValue("MAXRETRYCNT"), maxRtry);

		flPrtKbn = new LimitedTextField(FdiInfoItems.getValueLength(FdiFileMngInfo.FLPRTKBN), 10, 2);
		ObjectLabelPanel flPrtKbnPanel;
		flPrtKbnPanel = new ObjectLabelPanel(flmng.getValue("FLPRTKBN"), flPrtKbn);

		flExpKbn = new LimitedTextField(FdiInfoItems.getValueLength(FdiFileMngInfo.FLEXPKBN), 10, 2);
		ObjectLabelPanel flExpKbnPanel;
		flExpKbnPanel = new ObjectLabelPanel(flmng.getValue("FLEXPKBN"), flExpKbn);

		hMrgKbn = new LimitedTextField(FdiInfoItems.getValueLength(FdiFileMngInfo.HMRGKBN), 10, 2);
		ObjectLabelPanel hMrgKbnPanel;
		hMrgKbnPanel = new ObjectLabelPanel(flmng.getValue("HMRGKBN"), hMrgKbn);

		hMrgMth = new LimitedTextField(FdiInfoItems.getValueLength(FdiFileMngInfo.HMRGMTH), 10, 2);
		ObjectLabelPanel hMrgMthPanel;
		hMrgMthPanel = new ObjectLabelPanel(flmng.getValue("HMRGMTH"), hMrgMth);

		// phsFlNm, usrInfo and errInfo use NOT_CHECK with 256 as the first argument, while the
		// other two fields built with 256, usrSPhsFlNm and fileName, keep ENGLISH_NUMBER and add
		// '@'.
		phsFlNm = new LimitedTextField(256, 10, LimitedTextField.NOT_CHECK);
		ObjectLabelPanel phsFlNmPanel;
		phsFlNmPanel = new ObjectLabelPanel(flmng.getValue("PHSFLNM"), phsFlNm);

		hMrgCnt = new LimitedTextField(4, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel hMrgCntPanel;
		hMrgCntPanel = new ObjectLabelPanel(flmng.getValue("MRGFLCNT"), hMrgCnt);

		phsRecCnt = new LimitedTextField(8, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel phsRecCntPanel;
		phsRecCntPanel = new ObjectLabelPanel(flmng.getValue("PHSRECCNT"), phsRecCnt);

		dRecCnt = new LimitedTextField(8, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel dRecCntPanel;
		dRecCntPanel = new ObjectLabelPanel(flmng.getValue("DRECCNT"), dRecCnt);

		prtRecSum = new LimitedTextField(8, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel prtRecSumPanel;
		prtRecSumPanel = new ObjectLabelPanel(flmng.getValue("PRTRECSUM"), prtRecSum);

		flSize = new LimitedTextField(10, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel flSizePanel;
		flSizePanel = new ObjectLabelPanel(flmng.getValue("FLSIZE"), flSize);

		hCnt = new LimitedTextField(2, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel hCntPanel;
		hCntPanel = new ObjectLabelPanel(flmng.getValue("HCNT"), hCnt);

		rTryLCnt = new LimitedTextField(2, 10, LimitedTextField.NUMBER);
		rTryLCnt.addCheckElement("-");
		ObjectLabelPanel rTryLCntPanel;
		rTryLCntPanel = new ObjectLabelPanel(flmng.getValue("RETRYLCNT"), rTryLCnt);

		cmLTxtSum = new LimitedTextField(8, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel cmLTxtSumPanel;
		cmLTxtSumPanel = new ObjectLabelPanel(flmng.getValue("CMLTXTSUM"), cmLTxtSum);

		strComDa = new LimitedTextField(14, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel strComDaPanel;
		strComDaPanel = new ObjectLabelPanel(flmng.getValue("STRYMDHMS"), strComDa);

		endComDa = new LimitedTextField(14, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel endComDaPanel;
		endComDaPanel = new ObjectLabelPanel(flmng.getValue("ENDYMDHMS"), endComDa);

		gmymd = new LimitedTextField(8, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel gmymdPanel;
		gmymdPanel = new ObjectLabelPanel(flmng.getValue("GMYMD"), gmymd);

		smNo = new LimitedTextField(2, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel smNoPanel;
		smNoPanel = new ObjectLabelPanel(flmng.getValue("SMNO"), smNo);

		// endCd and jobChnSts pass 0 as the bare third argument, where the code-type fields above
		// pass 1 or 2.
		endCd = new LimitedTextField(FdiInfoItems.getValueLength(FdiFileMngInfo.ENDCD), 10, 0);
		ObjectLabelPanel endCdPanel;
		endCdPanel = new ObjectLabelPanel(flmng.getValue("ENDCD"), endCd);

		sTermId = new LimitedTextField(12, 10, LimitedTextField.ENGLISH_NUMBER);
		sTermId.addCheckElement("*_-");
		ObjectLabelPanel sTermIdPanel;
		sTermIdPanel = new ObjectLabelPanel(flmng.getValue("STERMID"), sTermId);

		sUnyoId = new LimitedTextField(12, 10, LimitedTextField.ENGLISH_NUMBER);
		ObjectLabelPanel sUnyoIdPanel;
		sUnyoIdPanel = new ObjectLabelPanel(flmng.getValue("SUNYOID"), sUnyoId);

		sRegymd = new LimitedTextField(8, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel sRegymdPanel;
		sRegymdPanel = new ObjectLabelPanel(flmng.getValue("SREGYMD"), sRegymd);

		sLoadNo = new LimitedTextField(8, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel sLoadNoPanel;
		sLoadNoPanel = new ObjectLabelPanel(flmng.getValue("SLOADNO"), sLoadNo);

		usrTermId = new LimitedTextField(12, 10, LimitedTextField.ENGLISH_NUMBER);
		usrTermId.addCheckElement("*_-");
		ObjectLabelPanel usrTermIdPanel;
		usrTermIdPanel = new ObjectLabelPanel(flmng.getValue("USRTERMID"), usrTermId);

		usrSPhsFlNm = new LimitedTextField(256, 10, LimitedTextField.ENGLISH_NUMBER);
		usrSPhsFlNm.addCheckElement("@");
		ObjectLabelPanel usrSPhsFlNmPanel;
		usrSPhsFlNmPanel = new ObjectLabelPanel(flmng.getValue("USRSPHSFLNM"), usrSPhsFlNm);

		usrInfo = new LimitedTextField(256, 10, LimitedTextField.NOT_CHECK);
		ObjectLabelPanel usrInfoPanel;
		usrInfoPanel = new ObjectLabelPanel(flmng.getValue("USRINFO"), usrInfo);

		errInfo = new LimitedTextField(256, 10, LimitedTextField.NOT_CHECK);
		ObjectLabelPanel errInfoPanel;
		errInfoPanel = new ObjectLabelPanel(flmng.getValue("ERRINFO"), errInfo);

		cycNo = new LimitedTextField(2, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel cycNoPanel;
		cycNoPanel = new ObjectLabelPanel(flmng.getValue("CYCNO"), cycNo);

		cycMngYmd = new LimitedTextField(8, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel cycMngYmdPanel;
		cycMngYmdPanel = new ObjectLabelPanel(flmng.getValue("CYCMNGYMD"), cycMngYmd);

		strTxtNo = new LimitedTextField(7, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel strTxtNoPanel;
		strTxtNoPanel = new ObjectLabelPanel(flmng.getValue("STRTXTNO"), strTxtNo);

		endTxtNo = new LimitedTextField(7, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel endTxtNoPanel;
		endTxtNoPanel = new ObjectLabelPanel(flmng.getValue("ENDTXTNO"), endTxtNo);

		fromTxtNo = new LimitedTextField(7, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel fromTxtNoPanel;
		fromTxtNoPanel = new ObjectLabelPanel(flmng.getValue("FROMTXTNO"), fromTxtNo);

		toTxtNo = new LimitedTextField(7, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel toTxtNoPanel;
		toTxtNoPanel = new ObjectLabelPanel(flmng.getValue("TOTXTNO"), toTxtNo);

		minFrom = new LimitedTextField(7, 10, LimitedTextField.NUMBER);
		ObjectLabelPanel minFromPanel;
		minFromPanel = new ObjectLabelPanel(flmng.getValue("MINFROM"), minFrom);

		jobChnSts = new LimitedTextField(FdiInfoItems.getValueLength(FdiFileMngInfo.JOBCHNSTS), 10, 0);
		ObjectLabelPanel jobChnStsPanel;
		jobChnStsPanel = new ObjectLabelPanel(flmng.getValue("JOBCHNSTS"), jobChnSts);

		fileName = new LimitedTextField(256, 10, LimitedTextField.ENGLISH_NUMBER);
		fileName.addCheckElement("@");
		ObjectLabelPanel fileNamePanel;
		fileNamePanel = new ObjectLabelPanel(flmng.getValue("FILENAME"), fileName);

		rslt = new LimitedTextField(2, 10, LimitedTextField.ENGLISH_NUMBER);
		rslt.addCheckElement("-");
		ObjectLabelPanel rsltPanel;
		rsltPanel = new ObjectLabelPanel(flmng.getValue("RSLT"), rslt);

		detail = new LimitedTextField(3, 10, LimitedTextField.ENGLISH_NUMBER);
		ObjectLabelPanel detailPanel;
		detailPanel = new ObjectLabelPanel(flmng.getValue("DETAIL"), detail);

		// Three empty panels fill the first three cells, so the update-count panel lands in the
		// fourth column of the first row. The field panels then start at the left of the second
		// row, in the same order the fields were created.
		tPanel.add(new JPanel());
		tPanel.add(new JPanel());
		tPanel.add(new JPanel());
		// The update count is a JLabel inside an ObjectBorderPanel, so it is shown but cannot be
		// typed into; getInformation still reads its text.
		tPanel.add(new ObjectBorderPanel(flmng.getValue("UPDCNT"), updCntLbl));
		tPanel.add(flKbnPanel);
		tPanel.add(termIdPanel);
		tPanel.add(unyoIdPanel);
		tPanel.add(regDayPanel);
		tPanel.add(regHmPanel);
		tPanel.add(loadNoPanel);
		tPanel.add(gmIdPanel);
		tPanel.add(shGmKbnPanel);
		tPanel.add(flStsPanel);
		tPanel.add(hdStsPanel);
		tPanel.add(delDtPanel);
		tPanel.add(svymdPanel);
		tPanel.add(wrnYmdPanel);
		tPanel.add(strtDtPanel);
		tPanel.add(strPrrtPanel);
		tPanel.add(strDrcPanel);
		tPanel.add(sndKbnPanel);
		tPanel.add(maxRtryPanel);
		tPanel.add(flPrtKbnPanel);
		tPanel.add(flExpKbnPanel);
		tPanel.add(hMrgKbnPanel);
		tPanel.add(hMrgMthPanel);
		tPanel.add(phsFlNmPanel);
		tPanel.add(hMrgCntPanel);
		tPanel.add(phsRecCntPanel);
		tPanel.add(dRecCntPanel);
		tPanel.add(prtRecSumPanel);
		tPanel.add(flSizePanel);
		tPanel.add(hCntPanel);
		tPanel.add(rTryLCntPanel);
		tPanel.add(cmLTxtSumPanel);
		tPanel.add(strComDaPanel);
		tPanel.add(endComDaPanel);
		tPanel.add(gmymdPanel);
		tPanel.add(smNoPanel);
		tPanel.add(endCdPanel);
		tPanel.add(sTermIdPanel);
		tPanel.add(sUnyoIdPanel);
		tPanel.add(sRegymdPanel);
		tPanel.add(sLoadNoPanel);
		tPanel.add(usrTermIdPanel);
		tPanel.add(usrSPhsFlNmPanel);
		tPanel.add(usrInfoPanel);
		tPanel.add(errInfoPanel);
		tPanel.add(cycNoPanel);
		tPanel.add(cycMngYmdPanel);
		tPanel.add(strTxtNoPanel);
		tPanel.add(endTxtNoPanel);
		tPanel.add(fromTxtNoPanel);
		tPanel.add(toTxtNoPanel);
		tPanel.add(minFromPanel);
		tPanel.add(jobChnStsPanel);
		tPanel.add(fileNamePanel);
		tPanel.add(rsltPanel);
		// detailPanel is the 55th field panel and the 59th cell, so the last of the 15 rows holds
		// three cells and its rightmost slot stays empty.
		tPanel.add(detailPanel);
		
		// BorderLayout lets the scroll pane placed in CENTER take all the space the enclosing
		// screen gives this panel.
		setLayout(new BorderLayout());

		JScrollPane sPanel;
		sPanel = new JScrollPane(tPanel);
		// With the horizontal scroll bar turned off, only vertical scrolling is offered, so the
		// four columns must fit the viewport width.
		sPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// Only the scroll pane is added, so tPanel is reached through it and not directly through
		// this panel.
		add(sPanel, BorderLayout.CENTER);
		
		// eventKbn selects the start state. ADD empties every field and sets the update count to
		// 1, REFER locks the key fields, and any other value leaves the fields as created, with
		// the update count showing a single space. The comparison is case-sensitive.
		if (eventKbn.equals("ADD"))
			clearInformation();
		else if (eventKbn.equals("REFER")) {
			// REFER disables and makes non-editable only termId, unyoId, regDay and loadNo; regHm
			// and the rest stay editable. setInformation can still write into the locked fields,
			// because setText is not blocked by either flag.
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
