package vic.jft.tool;

import java.text.MessageFormat;
import java.util.Calendar;
import vic.jft.db.FdJFTTermAs2Table;
import vic.jft.db.FdJFTTermFtpTable;
import vic.jft.db.FdJFTTermGrpTable;
import vic.jft.db.FdJFTTermHulTable;
import vic.jft.db.FdJFTTermJxTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.FdJFTTermWebTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.db.info.FdiFileHulInfo;
import vic.jft.db.info.FdiFileWebInfo;
import vic.jft.db.info.FdiJftxUserInfo;
import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.db.info.FdiJobBatInfo;
import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobClassInfo;
import vic.jft.db.info.FdiJobFileInfo;
import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.db.info.FdiJobRegistInfo;
import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jft.db.info.FdiSjSchInfo;
import vic.jft.db.info.FdiTermAs2Info;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.FdiViewFileWebInfo;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.resource.FrRes;
import vic.jplan.util.DateTimeObject;

public class FtMasterRegister
{
	private FdJFTTermTable	tableTERM;
	FdJFTTermGrpTable	tableTERMGRP;
	private FdJFTTermFtpTable	tableTERMFTP;
	private FdJFTTermWebTable	tableTERMWEB;
	private FdJFTTermHulTable	tableTERMHUL;
	private FdJFTTermAs2Table	tableTERMAS2;
	private FdJFTTermJxTable	tableTERMJX = null;
	/**
	 * -1 disables the licence check in insertJFTTERM.
	 */
	private int lcsCnt = -1;

	/**
	 * Copies every AS2 field from the view record into a table record for registration.
	 */
	private FdiTermAs2Info makeTermAs2Info(FdiViewTermAs2Info viewInfo) {
		FdiTermAs2Info as2Info = new FdiTermAs2Info();
		as2Info.setTermId(viewInfo.getTermId());
		as2Info.setAs2From(viewInfo.getAs2From());
		as2Info.setAs2To(viewInfo.getAs2To());
		as2Info.setUrl(viewInfo.getUrl());
		as2Info.setCmp(viewInfo.getCmp());
		as2Info.setCrypt(viewInfo.getCrypt());
		as2Info.setCryptAlg(viewInfo.getCryptAlg());
		as2Info.setSign(viewInfo.getSign());
		as2Info.setSignAlg(viewInfo.getSignAlg());
		as2Info.setMicChkKbn(viewInfo.getMicChkKbn());
		as2Info.setSignChkKbn(viewInfo.getSignChkKbn());
		as2Info.setMdnReq(viewInfo.getMdnReq());
		as2Info.setMdnMthd(viewInfo.getMdnMthd());
		as2Info.setMdnSignReq(viewInfo.getMdnSignReq());
		as2Info.setMdnSignAlg(viewInfo.getMdnSignAlg());
		as2Info.setMd5Calc(viewInfo.getMd5Calc());
		as2Info.setAuthUserId(viewInfo.getAuthUserId());
		as2Info.setAuthPasswd(viewInfo.getAuthPasswd());
		as2Info.setTsCHttps(viewInfo.getTsCHttps());
		as2Info.setKsCHttps(viewInfo.getKsCHttps());
		as2Info.setKsCPwHttps(viewInfo.getKsCPwHttps());
		as2Info.setKsCSmime(viewInfo.getKsCSmime());
		as2Info.setKsCPwSmime(viewInfo.getKsCPwSmime());
		as2Info.setKsSSmime(viewInfo.getKsSSmime());
		as2Info.setKsSPwSmime(viewInfo.getKsSPwSmime());
		as2Info.setSecProt(viewInfo.getSecProt());
		as2Info.setSslChkVld(viewInfo.getSslChkVld());
		as2Info.setSslVldHst(viewInfo.getSslVldHst());
		return as2Info;
	}

	/**
	 * Copies the FTP file settings field by field from the view record into a table record.
	 */
	private FdiFileFtpInfo makeFileFtpInfo(FdiViewFileFtpInfo viewInfo) {
		FdiFileFtpInfo ftpInfo = new FdiFileFtpInfo();
		ftpInfo.setTermId		(viewInfo.getTermId());
        ftpInfo.setUnyoId		(viewInfo.getUnyoId());
		ftpInfo.setShFlKbn		(viewInfo.getShFlKbn());
		ftpInfo.setExeId		(viewInfo.getExeId());
		ftpInfo.setFilePath		(viewInfo.getFilePath());
		ftpInfo.setTrnMode		(viewInfo.getTrnMode());
		ftpInfo.setMonSync		(viewInfo.getMonSync());
		ftpInfo.setPlcExeId		(viewInfo.getPlcExeId());
        ftpInfo.setTarget		(viewInfo.getTarget());
        ftpInfo.setTreatFile		(viewInfo.getTreatFile());
        ftpInfo.setName		(viewInfo.getName());
		ftpInfo.setFlNmPfx		(viewInfo.getFlNmPfx());
        ftpInfo.setFlNmPtn		(viewInfo.getFlNmPtn());
        ftpInfo.setFlNmExt		(viewInfo.getFlNmExt());
		ftpInfo.setRelFlNmPfx		(viewInfo.getRelFlNmPfx());
        ftpInfo.setRelFlNmPtn		(viewInfo.getRelFlNmPtn());
        ftpInfo.setRelFlNmExt		(viewInfo.getRelFlNmExt());
		ftpInfo.setPlcMode		(viewInfo.getPlcMode());
		ftpInfo.setMonMode		(viewInfo.getMonMode());
        ftpInfo.setSynMode		(viewInfo.getSynMode());
        ftpInfo.setPreMode		(viewInfo.getPreMode());
        ftpInfo.setRelMode		(viewInfo.getRelMode());
        ftpInfo.setPstMode		(viewInfo.getPstMode());
        ftpInfo.setCmpMode		(viewInfo.getCmpMode());
        ftpInfo.setSynType		(viewInfo.getSynType());
        ftpInfo.setSynDir		(viewInfo.getSynDir());
        ftpInfo.setSynFlNm		(viewInfo.getSynFlNm());
        ftpInfo.setSynSFlNm		(viewInfo.getSynSFlNm());
        ftpInfo.setSynRFlNm		(viewInfo.getSynRFlNm());
        ftpInfo.setSynFlLmt		(viewInfo.getSynFlLmt());
        ftpInfo.setPreMvDir		(viewInfo.getPreMvDir());
        ftpInfo.setPreFlNmPtn		(viewInfo.getPreFlNmPtn());
        ftpInfo.setPreFlNmExt		(viewInfo.getPreFlNmExt());
        ftpInfo.setPstMvDir		(viewInfo.getPstMvDir());
        ftpInfo.setPstFlNmApd		(viewInfo.getPstFlNmApd());
        ftpInfo.setPstFlNmPtn		(viewInfo.getPstFlNmPtn());
        ftpInfo.setPstFlNmId		(viewInfo.getPstFlNmId());
        ftpInfo.setRelFlTemp		(viewInfo.getRelFlTemp());
        ftpInfo.setRelFlEnc		(viewInfo.getRelFlEnc());
        ftpInfo.setRelFlBrk		(viewInfo.getRelFlBrk());
        ftpInfo.setCmpMvDir		(viewInfo.getCmpMvDir());
        ftpInfo.setCmpFlNmApd		(viewInfo.getCmpFlNmApd());
        ftpInfo.setCmpFlNmPtn		(viewInfo.getCmpFlNmPtn());
        ftpInfo.setCmpFlNmId		(viewInfo.getCmpFlNmId());
        ftpInfo.setPlcMtd		(viewInfo.getPlcMtd());
        ftpInfo.setPlcName		(viewInfo.getPlcName());
        ftpInfo.setPlcFlNmPtn		(viewInfo.getPlcFlNmPtn());
        ftpInfo.setPlcFlNmId		(viewInfo.getPlcFlNmId());
        ftpInfo.setPlcMvDir		(viewInfo.getPlcMvDir());
        ftpInfo.setMltMode		(viewInfo.getMltMode());
        ftpInfo.setMltDup		(viewInfo.getMltDup());
        ftpInfo.setTrnsDir		(viewInfo.getTrnsDir());
		return ftpInfo;
	}

	private FdiFileWebInfo makeFileWebInfo(FdiViewFileWebInfo viewInfo) {
		FdiFileWebInfo webInfo = new FdiFileWebInfo();
		webInfo.setTermId		(viewInfo.getTermId());
        webInfo.setUnyoId		(viewInfo.getUnyoId());
		webInfo.setShFlKbn		(viewInfo.getShFlKbn());
		webInfo.setExeId		(viewInfo.getExeId());
		webInfo.setFilePath		(viewInfo.getFilePath());
		return webInfo;
	}

	/**
	 * The several ...ByString getters supply the values their setters take.
	 */
	private FdiFileHulInfo makeFileHulInfo(FdiViewFileHulInfo viewInfo) {
		FdiFileHulInfo hulInfo = new FdiFileHulInfo();
		hulInfo.setUnyoId(viewInfo.getUnyoId());
		hulInfo.setTermId(viewInfo.getTermId());
		hulInfo.setShFlKbn(viewInfo.getShFlKbn());
		hulInfo.setExeId	(viewInfo.getExeId());
		hulInfo.setPlcExeId	(viewInfo.getPlcExeId());
		hulInfo.setPlcMode	(viewInfo.getPlcMode());
		hulInfo.setHulRsndKbn	(viewInfo.getHulRsndKbn());
		hulInfo.setSyncWait	(viewInfo.getSyncWaitByString());
		hulInfo.setFileId	(viewInfo.getFileId());
		hulInfo.setFileName	(viewInfo.getFileName());
		hulInfo.setCommentStr	(viewInfo.getCommentStr());
		hulInfo.setJobId	(viewInfo.getJobId());
		hulInfo.setEJobId	(viewInfo.getEJobId());
		hulInfo.setGrpId	(viewInfo.getGrpId());
		hulInfo.setCodeSet	(viewInfo.getCodeSet());
		hulInfo.setMailId	(viewInfo.getMailId());
		hulInfo.setCryptPasswd	(viewInfo.getCryptPasswd());
		hulInfo.setExchange	(viewInfo.getExchange());
		hulInfo.setTransType	(viewInfo.getTransType());
		hulInfo.setComp	(viewInfo.getComp());
		hulInfo.setKjChange	(viewInfo.getKjChange());
		hulInfo.setCompSize	(viewInfo.getCompSizeByString());
		hulInfo.setPreJobId	(viewInfo.getPreJobId());
		hulInfo.setDbId		(viewInfo.getDbId());
		hulInfo.setFmtId	(viewInfo.getFmtId());
		hulInfo.setTransIntval	(viewInfo.getTransIntvalByString());
		hulInfo.setBlockLen	(viewInfo.getBlockLenByString());
		hulInfo.setBlockCnt	(viewInfo.getBlockCntByString());
		hulInfo.setTransPrty	(viewInfo.getTransPrtyByString());
		hulInfo.setShiftTransact	(viewInfo.getShiftTransact());
		hulInfo.setTransMode		(viewInfo.getTransMode());
		hulInfo.setAbnormal	(viewInfo.getAbnormal());
		hulInfo.setJobWait	(viewInfo.getJobWait());
		hulInfo.setDeflateLevel	(viewInfo.getDeflateLevel());
		hulInfo.setDataVerify	(viewInfo.getDataVerify());
		return hulInfo;
	}

	private FdiFileAs2Info makeFileAs2Info(FdiViewFileAs2Info viewInfo) {
		FdiFileAs2Info as2Info = new FdiFileAs2Info();

		as2Info.setTermId(viewInfo.getTermId());
        as2Info.setUnyoId(viewInfo.getUnyoId());
        as2Info.setExeId(viewInfo.getExeId());
        as2Info.setFileType(viewInfo.getFileType());
        as2Info.setMediaType(viewInfo.getMediaType());
        as2Info.setSubject(viewInfo.getSubject());
        as2Info.setFlNmPfx(viewInfo.getFlNmPfx());
        as2Info.setFlNmPtn(viewInfo.getFlNmPtn());
		as2Info.setIdentifier(viewInfo.getIdentifier());
		as2Info.setFlNmExt		(viewInfo.getFlNmExt());
		as2Info.setMdnUnyoId(viewInfo.getMdnUnyoId());
		as2Info.setMsAplType(viewInfo.getMsAplType());
		as2Info.setMsAplName(viewInfo.getMsAplName());
		as2Info.setMsAplParam(viewInfo.getMsAplParam());
		as2Info.setAS2Cmp(viewInfo.getAS2Cmp());

		return as2Info;
	}

	/**
	 * These return the given object itself; nothing is copied, so later changes to it are seen by
	 * the caller.
	 */
	private FdiJftxUserInfo makeJftxUserInfo(FdiJftxUserInfo info) { return info; }
	private FdiTermEtcInfo makeTermEtcInfo(FdiTermEtcInfo info) { return info; }
	private FdiFileEtcInfo makeFileEtcInfo(FdiFileEtcInfo info) { return info; }
	private FdiJobChnInfo makeJobChnInfo(FdiJobChnInfo info) { return info; }
	private FdiJobPrmInfo makeJobPrmInfo(FdiJobPrmInfo info) { return info; }
	private FdiJobBatInfo makeJobBatInfo(FdiJobBatInfo info) { return info; }
	private FdiJobBatCdInfo makeJobBatCdInfo(FdiJobBatCdInfo info) { return info; }
	private FdiJobFileInfo makeJobFileInfo(FdiJobFileInfo info) { return info; }
	private FdiJobRegistInfo makeJobRegistInfo(FdiJobRegistInfo info) { return info; }
	private FdiJobSndMsgInfo makeJobSndMsgInfo(FdiJobSndMsgInfo info) { return info; }
	private FdiJobClassInfo makeJobClassInfo(FdiJobClassInfo info) { return info; }

	private String calcNxtExeYmd(FdiSjSchInfo info)
	{
		// aplYmd must start with eight digits in yyyyMMdd form, or substring/parseInt throws.
		String FORMAT = "yyyyMMdd";

		// スケジュールで設定された開始年月日を得る。
		int year = Integer.parseInt(info.getAplYmd().substring(0,4));
		int month = Integer.parseInt(info.getAplYmd().substring(4,6));
		int day = Integer.parseInt(info.getAplYmd().substring(6,8));
		DateTimeObject date = new DateTimeObject(FORMAT, year, month, day, 0,0,0);

		// 日付区分が1(日指定）の場合。
		if( info.getDayKbn().equals("1") )
		{
			// 開始年月日
			return info.getAplYmd();
		}
		// 日付区分が2(週指定）の場合。
		else if( info.getDayKbn().equals("2") )
		{
			Calendar calendar = Calendar.getInstance();
			// 先頭は日曜日
			calendar.setFirstDayOfWeek( Calendar.SUNDAY );
			// 開始年月日を設定する。
			calendar.set( year, month - 1, day );

			// 週区分の開始位置を求める。
			int start = convWeekKbn( calendar.get( Calendar.DAY_OF_WEEK ) );

			// 開始位置より求める
			for( int i = 0; i < 7; i++ )
			{
				// wKbn holds seven flags with Sunday at index 0, and the scan starts at the
				// weekday of the start date. For a Wednesday start, start is 3: i=0 checks index
				// 3, and i=4 checks (3+4)%7=0, Sunday. The result is the start date plus i days.
				char ch = info.getWKbn().charAt( (start + i) % 7 );
				if( ch == '1' )
				{
					// 次回運用日を求める
					date.addDay(i);
					
					// その日を返す。
					return date.getDateString();
				}
			}
		}
		// 日付区分が3(1か月の何日指定）の場合。
		else if( info.getDayKbn().equals("3") )
		{
			Calendar calendar = Calendar.getInstance();
			// 開始年月の末日を求める。
			calendar.set( year, month - 1, 1 );
			// Rolling DAY_OF_MONTH back from day 1 wraps to the last day of the same month without
			// changing the month. For example, 1 February 2024 becomes 29 February, so endDay is
			// 29.
			calendar.roll( Calendar.DAY_OF_MONTH, false );
			int endDay = calendar.get( Calendar.DAY_OF_MONTH );

			// 開始月+何ヶ月
			for( int cnt = 0 ; ; cnt++ )
			{
				// 1か月の終了位置に来るまで
				for( int i = day-1 ; i < endDay; i++ )
				{
					// 指定している日か
					char ch = info.getDKbn().charAt(i);
					if( ch == '1' )
					{
						// 次回運用日を求める
						date.setDay( i+1 );
						
						return date.getDateString();
					}
				}
				// Moves the calendar on one month and takes that month's last day as the new scan
				// limit, using the same day-1 roll as above.
				calendar.roll( Calendar.MONTH, true );
         		calendar.set( Calendar.DAY_OF_MONTH, 1 );
         		calendar.roll( Calendar.DAY_OF_MONTH, false );
				endDay = calendar.get( Calendar.DAY_OF_MONTH );
				// 翌月は1日から探す
				day = 1;
				date.addMonth( 1 );
			}
		}
		// 日付区分が4(特定期間)の場合。
		else if( info.getDayKbn().equals("4") )
		{
			// 開始年月日と特定期間の開始日を比較
			if( info.getAplYmd().compareTo( info.getSpcFrYmd() ) < 0 )
			{
				return info.getSpcFrYmd();
			}
			else
			{
				return info.getAplYmd();
			}
		}
		// Reached when dayKbn is not "1" to "4", or when no weekday flag in wKbn is '1'.
		return null;
	}
	/**
	 * 曜日を渡して、週区分の位置(日曜日を0とする)を得る。
	 */
	private int convWeekKbn( int week )
	{
		// Calendar.SUNDAY..SATURDAY are 1..7, so each case returns week-1: Sunday gives 0 and
		// Saturday gives 6.
		switch( week )
		{
		case 1:
			return Calendar.SUNDAY - 1;
		case 2:
			return Calendar.MONDAY - 1;
		case 3:
			return Calendar.TUESDAY - 1;
		case 4:
			return Calendar.WEDNESDAY - 1;
		case 5:
			return Calendar.THURSDAY - 1;
		case 6:
			return Calendar.FRIDAY - 1;
		case 7:
			return Calendar.SATURDAY - 1;
		}
		// Any value outside 1..7 is treated as Sunday.
		return 0;
	}
	private void insertJFTTERM(int cnt, FdiTermInfo info) throws Exception {
		try
		{
			FdiTermInfo org = tableTERM.selectByPk4Update(info.getTermId());
			if(org == null){
				// ライセンスチェック
				if(this.lcsCnt != -1){
					int termCnt = tableTERM.getRecordCount();
					if(this.lcsCnt <= (termCnt)){
						System.out.println(FrRes.getValue("tool.LocalStrings",
								"ERR_REG_LICENSE") + lcsCnt);
						// This is a plain Exception, not JFTTableException, so the catch below
						// does not log it; it propagates straight to the caller.
						throw new Exception(FrRes.getValue("tool.LocalStrings",
								"ERR_REG_LICENSE_ERR"));
					}
				}
				// An insert that affects no row is reported as already registered and processing
				// continues without an error.
				if (tableTERM.insert(info) == 0) {
					FrRes fr = FrRes.get("tool.LocalStrings");
					Object[] embed = new Object[] {
							fr.getValue("STR_TERMID") +
							"(" + info.getTermId() + ")"
					};
					MessageFormat fmt = new MessageFormat(
							fr.getValue("STR_REGISTED"));
					System.out.println("[WARNING] " + getLine(cnt) + fmt.format(embed));
				}
			}
			else{
				// Keeps the existing row's creation timestamp and update count so the update does
				// not reset them.
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				int rtn = tableTERM.updateByPk4MR(info, org);
				// Only after a successful update where the protocol changed is the detail row in
				// the old protocol's table deleted, so the term is not left with detail for a
				// protocol it no longer uses. Protocol values other than the five listed delete
				// nothing.
				if(rtn != 0){
					// Assumes the stored protocol value is non-null.
					if(!org.getFlShPrt().equals(info.getFlShPrt())){
						if("FTP".equals(org.getFlShPrt())){
							tableTERMFTP.deleteByPk(info.getTermId());
						}
						else if("WEB".equals(org.getFlShPrt())){
							tableTERMWEB.deleteByPk(info.getTermId());
						}
						else if("HUL".equals(org.getFlShPrt())){
							tableTERMHUL.deleteByPk(info.getTermId());
						}
						else if("AS2".equals(org.getFlShPrt())){
							tableTERMAS2.deleteByPk(info.getTermId());
						}
						else if("JX_".equals(org.getFlShPrt())){
							tableTERMJX.deleteByPk(info.getTermId());
						}
					}
				}
			}
		}
		catch (JFTTableException e) {
			// 例外処理
			Object[] embed = new Object[] { Integer.toString(cnt) };

			MessageFormat fmt = new MessageFormat(
					FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));

			System.out.println("[ERROR] " + fmt.format(embed));
			System.out.println("[EXCEPTION] " + e);
			throw e;
		}
	}

	private void insertJFTTERMGRP(int cnt, FdiTermGrpInfo info) throws Exception {
		try
		{
			// Inserts only when this term/group pair is not yet present, so duplicate input rows
			// are skipped silently.
			if(tableTERMGRP.isEmptyByTermIdInTermGrp(info.getTermId(),info.getGroupId())){
				if (tableTERMGRP.insert(info) == 0) {
				}
			}
		}
		catch (JFTTableException e) {
			// 例外処理
			Object[] embed = new Object[] { Integer.toString(cnt) };

			// Same handling as in insertJFTTERM: log the record number, then rethrow.
			MessageFormat fmt = new MessageFormat(
					FrRes.getValue("tool.LocalStrings", "STR_REG_ERR"));

			System.out.println("[ERROR] " + fmt.format(embed));
			System.out.println("[EXCEPTION] " + e);
			throw e;
		}
	}
}
