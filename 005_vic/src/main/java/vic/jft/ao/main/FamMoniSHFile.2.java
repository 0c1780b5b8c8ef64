package vic.jft.ao.main;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.JFTTermTableManager;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.message.FmSFileStartReq;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.message.FmWFileStartReqList;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.info.FMonitorFileRequestInfo;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * Monitor actions on linked files: filtered listing, status matching, center start requests, and
 * wait-start requests grouped by terminal ID and operation ID.
 */
public class FamMoniSHFile extends FamMoniMainBase {

	private String modeSts = null;
	/** 連携ファイル管理テーブルオブジェクト */
	private FdJFTFileMngTable tableFILEMNG;
	/** 業務管理テーブルオブジェクト */
    private FdJFTBusinessTable tableBUSINESS;
	/** スケジュール管理テーブルオブジェクト */
    private FdJFTScheduleTable tableSCHEDULE;
	/** ファイル管理サポート */
	private FamSupportFileMng support;
	/** 端末管理マネージャ */
	private JFTTermTableManager tableTERMManager;
	/** AOMAIL発行先'register' */
	private static final String AOMAIL_REGISTER = FrRes.getValue("ao.System","AOMAIL_REGISTER");

    /**
     * 連携ファイルのリスト取得処理
     *
     * <br><br>[機  能]　連携ファイルのリスト情報を設定して返す
     * <br>[解  説]
     * <br>[備  考]
     * @param  	infoReq				Object			ﾘｽﾄ取得ﾘｸｴｽﾄﾒｯｾｰｼﾞ
     * @param  	infoResult			Object			取得された一般ファイル
     * @return                      Object          返信メッセージオブジェクト
	 * @throws JFTTableException
     */
	private FMonitorFileMngInfo procListSHFile( FMonitorFileRequestInfo infoReq, FdiFileKeyInfo infoResult )
	throws JFTTableException
	{

		// 抽出条件が入力されている場合には、各条件をチェックし、不一致の場合はレコードを処理対象外とする
		FMonitorFileMngInfo info	= null;
		boolean flag = false;
		FdiFileAs2Info as2File = null;
		FdiAs2SesMngInfo as2SesMngInfo = null;
//	----------------------------------------
//	抽出条件ﾁｪｯｸ
//	----------------------------------------
		String regYmd;
		// A null filter means no filtering on that field. A mismatch returns null, so the caller
		// drops the record.
		if( ( regYmd = infoReq.getRegYmd() ) != null )
		{
			if( !infoResult.getRegYmd().equals( regYmd ) )
			{
				return null;			// 登録ﾁｪｯｸ
			}
		}
		String loadNo;
		if( ( loadNo = infoReq.getLoadNo() ) != null )
		{
			// A non-numeric load number in the request throws NumberFormatException instead of
			// filtering the record out.
			if( infoResult.getLoadNo() != Integer.parseInt( loadNo )
			)
			{
				return null;			// 処理№ﾁｪｯｸ
			}
		}

		FdiFileMngInfo workFILEMNG = new FdiFileMngInfo();
		workFILEMNG = createFlMngInfo(infoReq);

		if( ( info = tableFILEMNG.selectMonitorFileMngInfoByPk( infoResult) ) == null )
		{
			return null;
		}

		String flSts = FSystemUtil.convEmp( info.getFlSts( ) );
		// Only statuses 130, 230, 151 and 251 take the processing status from the schedule record.
		// A missing schedule record is only logged, and the file record's own value is kept.
		if (	flSts.equals( "130" ) || flSts.equals( "230" ) ||
				flSts.equals( "151" ) || flSts.equals( "251" )
		){
			FdiScheduleInfo infoSchedule;
			if( ( infoSchedule = tableSCHEDULE.selectByPk(infoResult) ) == null )
			{
				writeMDLog( "JFTUX003I", KEY_MNGKEY + info.toString() ,tableSCHEDULE );
			}
			else
			{
				// 取得できたらスケジュール管理レコードの処理状態を転送内容に上書きする．
				info.setPrsSts( FSystemUtil.convNull( infoSchedule.getPrsSts() ) );
			}
		}

		// A failure to load file settings is only logged. The record is still returned, without
		// the CycMngKbn, FxVrKbn and RecLen values.
		try{
			support.load(
					info.getTermId( ),
					info.getUnyoId( ),
					null,
					4L );
			info.setCycMngKbn( support.infoFILE.getCycMngKbn() );
			info.setFxVrKbn( support.infoFILE.getFxVrKbn() );
			info.setRecLen( support.infoFILE.getRecLen() );		// ファイル管理のレコード長プロパティから取得する．
		}
		catch( JFTAOMainException e )
		{
			writeMDLog( "JFTUX003I", KEY_MNGKEY + info.toString() ,e );
		}
		// 端末管理の送信画面出力位置情報などを取得し、メッセージに追加
		try
		{
			FdiTermInfo fdiTermInfo = tableTERMManager.selectBaseTableByPk( info.getTermId( ) );
			// A missing terminal record is thrown into the catch below so it is logged the same
			// way as a lookup failure. The terminal fields then stay unset.
			if( fdiTermInfo == null )
			{
				String msg = "NO SUCH RECORD. TABLE=" + tableTERMManager.getTableName( ) + " TERMID=" + info.getTermId( );
				throw new JFTAOMainException( msg );
			}
			info.setFlShPrt( fdiTermInfo.getFlShPrt() );
			info.setRsndFlmKbn( fdiTermInfo.getRsndFlmKbn( ) );
			info.setRsndUntKbn( fdiTermInfo.getRsndUntKbn( ) );
			info.setDataCnt( fdiTermInfo.getDataCnt( ) );

		}
		catch( JFTAOMainException e )
		{
			writeMDLog( "JFTUX003I", KEY_MNGKEY + info.toString() ,e );
		}
		try {
			as2File = procAs2Mdn(infoResult);

			if (as2File != null) {
				info.setAs2MdnFlag(as2File.getFileType());
			} else {
				// 端末ID共通キーで再検索する
				FdiFileKeyInfo tempFileKeyInfo = new FdiFileKeyInfo();
				// When no AS2 record exists for this terminal, the lookup is repeated with the
				// shared terminal key "************" and the same operation ID, registration date
				// and load number.
				tempFileKeyInfo.setTermId("************");
				tempFileKeyInfo.setUnyoId(infoResult.getUnyoId());
				tempFileKeyInfo.setRegYmd(infoResult.getRegYmd());
				tempFileKeyInfo.setLoadNo(infoResult.getLoadNo());
				as2File = procAs2Mdn(tempFileKeyInfo);
				if (as2File != null) {

					info.setAs2MdnFlag(as2File.getFileType());
				}
			}
			flag = procAS2Flag(infoResult);
			// The AS2 flag is stored as the inverse of the value procAS2Flag returns.
			info.setAs2Flag(flag==true?false:true);
		} catch (JFTTableException e) {
			writeMULog("JFTUX001E", null, e);
			destroyAO(e);
		}

        try {
            FdiFileMngInfo newInfoFILEMNG = tableFILEMNG.selectByPk(infoResult);

            // The record is dropped if the file row is no longer found. Only "S" and "H" are kept
            // as modes; any other value clears the mode.
            if (newInfoFILEMNG == null) {
                return null;
            }

            modeSts = newInfoFILEMNG.getShGmKbn();
            if ("S".equals(modeSts)) {
            	info.setMode("S");
            } else if ("H".equals(modeSts)) {
            	info.setMode("H");
            } else {
            	info.setMode(null);
            }
        } catch (JFTTableException e) {
            writeMULog("JFTUX001E", null, e);
            destroyAO(e);
        }

        try {
        	Vector tempAs2SesMng = procAS2Message(infoResult);

        	if (tempAs2SesMng != null) {
        		// Only the first AS2 session record is used, so a non-null vector must hold at
        		// least one element.
        		as2SesMngInfo = (FdiAs2SesMngInfo)tempAs2SesMng.elementAt(0);
        		info.setAs2SesMngInfo(as2SesMngInfo);
        		info.setMdnReq(as2SesMngInfo.getMdnReq());
            	info.setMdn(as2SesMngInfo.getSync());
        	}
		} catch (JFTTableException e) {
			writeMULog("JFTUX001E", null, e);
			destroyAO(e);
		}

		return info;
	}

    /**
     * 連携ファイルの状態チェック処理
     *
     * <br><br>[機  能]　連携ファイルの状態をﾁｪｯｸする
     * <br>[解  説]
     * <br>[備  考]
     * @param  	infoReq				Object			リクエストメッセージ
     * @param  	infoFileMng			Object			ファイル管理情報
     * @return                      要求された状態に一致する場合true
     */
	private boolean checkFileMngSts( FMonitorFileRequestInfo infoReq, FMonitorFileMngInfo infoFileMng )
	{
		String FLSTS_W = "015,030,110,120,121,130,140,141,210,220,230,240";
		String FLSTS_F = "151,152,153,251,252,253,254,255";
		String FLSTS_WF = FLSTS_W + "," + FLSTS_F;
		String FLSTS_N = "150,250";
		String FLSTS_A = FLSTS_WF + "," + FLSTS_N;
		String reqFlSts = infoReq.getFlSts( );
		String compHdSts = "";
		String compFlSts = null;
		StringTokenizer stFlSts = null;
		String flSts;
		String hdSts;
		// A record with no file status or no hdSts never matches any request.
		if( ( flSts = infoFileMng.getFlSts( ) ) != null && ( hdSts = infoFileMng.getHdSts( ) ) != null )
		{
			if( reqFlSts.equals( "010" ) )
			{
				compHdSts = "1";
				compFlSts = FLSTS_A;
			}
			else if( reqFlSts.equals( "020" ) )
			{
				compHdSts = "1";
				compFlSts = FLSTS_W;
			}
			else if( reqFlSts.equals( "030" ) )
			{
				compHdSts = "1";
				compFlSts = FLSTS_F;
			}
			else if( reqFlSts.equals( "040" ) )
			{
				compHdSts = "1";
				compFlSts = FLSTS_WF;
			}
			else if( reqFlSts.equals( "050" ) )
			{
				compHdSts = "1";
				compFlSts = FLSTS_N;
			}
			else if( reqFlSts.equals( "060" ) )
			{
				compHdSts = "3";
			}
			else if( reqFlSts.equals( "070" ) )
			{
				compHdSts = "2";
			}
			// Codes "060" and "070" test only hdSts ("3" and "2") and accept any file status. An
			// unknown code leaves compHdSts empty, so only an empty hdSts passes.
			if( !hdSts.equals( compHdSts ) )
			{
				return false;
			}
			if( compFlSts == null )
			{
				return true;
			}
			// Statuses are matched as whole comma-separated tokens, so a partial value such as
			// "25" matches nothing. Example: hdSts "1" with flSts "150" passes for request codes
			// "050" and "010" but fails "020".
			stFlSts = new StringTokenizer( compFlSts, "," );
			while( stFlSts.hasMoreTokens( ) )
			{
				if( stFlSts.nextToken( ).equals( flSts ) )
				{
					return true;
				}
			}
			return false;
		}
		return false;
	}

    /**
	 * センター起動要求処理
	 *
	 * <br><br>[機　能]指定された連携ファイルごとに送信開始要求を発行する
	 * <br>[解　説]
	 * <br>[備　考]
	 */
	public void reqCenterActS( )
	{

		FmSHFileRequestMsg msg = (FmSHFileRequestMsg) getMoniMsg();
		Vector infoData = new Vector(); 						// ﾘﾀｰﾝﾒｯｾｰｼﾞｸﾞﾙｰﾌﾟ
		Vector fileKeyInfoData = msg.getFileKeyInfo( );
		// An empty key list throws here, before the loop starts.
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt( 0 );
		int dataCnt = fileKeyInfoData.size( );
		String sijiRsndKbn = msg.getRsndKbn( );
		FMonitorFileMngInfo monitorFileMngInfo = msg.getMonitorFileMngInfo();
		// Each file runs in its own transaction: a failed check rolls back only that file, and its
		// result is still added to the reply.
		for( int i = 0; i < dataCnt; i++ )
		{
			try
			{
				begin( );
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt( i );
				FMonitorReturnInfo info = procReqCenterActS( fileKeyInfo, msg.getStrYmdhm(), sijiRsndKbn, monitorFileMngInfo);
				if( info.getResult( ) == true )
				{
					commit( );
					writeMULog( "JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString( ), (Exception)null );
				}
				else
				{
					rollback( );
				}
				infoData.addElement( info );
			}
			catch( DException e )
			{
				writeMULog( "JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString( ), e );
				rollback( );
				destroyAO( e );
			}
		}
		msg.setMonitorReturnInfo( infoData );	// 応答ﾒｯｾｰｼﾞをﾒｯｾｰｼﾞｸﾞﾙｰﾌﾟにｾｯﾄ
		setMoniMsg( msg );
	}

	/**
	 * センター起動要求処理（１ファイル分）
	 *
	 * <br><br>[機　能]連携ファイルの状態をチェックし、送信開始要求を発行する
	 * <br>[解　説]
	 * <br>[備　考]
	 * @param  	infoFileKey			Object			ファイルキー情報
	 * @param  	sijiStrYmdhm		String			指示開始日時
	 * @param  	sijiRsndKbn			String			指示再送区分
	 * @param  	monitorFileMngInfo	Object			監視ファイル管理情報
	 * @return                      返信メッセージオブジェクト
	 * @throws JFTTableException
	 */
	private FMonitorReturnInfo procReqCenterActS(
			FdiFileKeyInfo infoFileKey, String sijiStrYmdhm, String sijiRsndKbn,
			FMonitorFileMngInfo monitorFileMngInfo
	)
	throws JFTTableException
	{

		FMonitorReturnInfo info = new FMonitorReturnInfo( );
		String fileKey;
		FdiBusinessInfo infoBusiness = null;
//	---------------
//	連携ﾌｧｲﾙ管理取得
//	---------------
		fileKey = infoFileKey.toString( );
		info.setKey( infoFileKey.toString( ) );
		FdiFileMngInfo infoFileMng;
// ﾛｯｸなし取得
		if( ( infoFileMng = tableFILEMNG.selectByPk(infoFileKey) ) == null )
		{
			writeMULog( "JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG );
			info.setResult( false );
			info.setError( "ERR_JFTUX003W" );
			return info;
		}
//	---------------
//	連携ﾌｧｲﾙ状態ﾁｪｯｸ
//	---------------
		if( checkReqCenterActS( infoFileMng ) == false )
		{
			writeMULog( "JFTUG309W", fileKey, (Exception)null );
			info.setResult( false );
			info.setError( "ERR_JFTUG309W" );
			return info;
		}
//	-----------------
//	ファイルサポートロード
//	-----------------
		try
		{
			support.load(	infoFileMng.getTermId(),
							infoFileMng.getUnyoId(),
							null,
							4L );

		}
		catch( JFTAOMainException e )
		{
			writeMULog( "JFTUG326W", fileKey, e );
			info.setResult( false );
			info.setError( "ERR_JFTUG326W" );
			return info;
		}
//	--------
//	送信処理
//	--------
		String strCycNo = null;
		if( monitorFileMngInfo != null ) {
			strCycNo = monitorFileMngInfo.getCycNoByString();
		}
		// A cycle number of -1 means none was given, and the range check and business lookup are
		// then skipped. The business record is needed later only for its management date.
		int cycNo = (strCycNo==null) ? -1 : Integer.parseInt( strCycNo );
		if( cycNo != -1 ) {
			// A cycle number outside the file's allowed range rejects the request, and the log
			// carries the minimum and maximum.
			if( support.infoFILE.isLimitCycNo(cycNo) == false ) {
				writeMULog( "JFTUG321W",
					fileKey + "," + support.infoFILE.getCycNoMin() + "," + support.infoFILE.getCycNoMax() ,
					(Exception)null
				);
				info.setResult( false );
				info.setError( "ERR_JFTUG321W" );
				return info;
			}
			// 業務管理取得
			infoBusiness = tableBUSINESS.selectByPk(infoFileMng.getGmId());
			if( infoBusiness == null )
			{
				writeMULog( "JFTUX004E", KEY_MNGKEY + fileKey, tableBUSINESS );
				info.setResult( false );
				info.setError( "ERR_JFTUX004E" );
				return info;
			}
		}

		FmSFileStartReq aoMsgBody;
		if( monitorFileMngInfo != null ) {
			aoMsgBody = new FmSFileStartReq(
					sijiStrYmdhm,
					infoFileMng,
					monitorFileMngInfo.getCmLTxtSumByString(),
					monitorFileMngInfo.getFromTxtNoByString(),
					monitorFileMngInfo.getToTxtNoByString(),
					monitorFileMngInfo.getMinFromByString()
			);
		} else {
			// Without monitor details the request carries no totals or text number range and takes
			// the MinFrom value from the file record itself.
			aoMsgBody = new FmSFileStartReq(sijiStrYmdhm, infoFileMng,
					null, null, null,
					infoFileMng.getMinFromByString()
			);
		}
// ﾒｯｾｰｼﾞで指定された再送区分をｾｯﾄ
		aoMsgBody.setRsndKbn( sijiRsndKbn );

		if( cycNo != -1 ) {
			aoMsgBody.setCycNo( cycNo );
			aoMsgBody.setCycMngYmd( infoBusiness.getMngYmd() );
		}
		try
		{
			((FaAOBase)getAO()).sendMessage( AOMAIL_REGISTER, aoMsgBody );
		}
		catch( Exception e )
		{
			rollback( );
			destroyAO( e );
		}
//	------------
//	返信ﾒｯｾｰｼﾞ作成
//	------------
		return info;
	}

    /**
     * 連携ファイルの状態チェック処理
     *
     * <br><br>[機  能]　連携ファイルの状態をﾁｪｯｸする
     * <br>[解  説]
     * <br>[備  考]
     * @param  	infoFileMng			Object			ファイル管理情報
     * @return                      センター起動可能な状態の場合true
     */
	private boolean checkReqCenterActS( FdiFileMngInfo infoFileMng )
	{
	    String flKbn = FSystemUtil.convEmp( infoFileMng.getFlKbn() );
        String flSts = FSystemUtil.convEmp( infoFileMng.getFlSts() );
        String chnSts = FSystemUtil.convEmp( infoFileMng.getJobChnSts() );
        String hdSts = FSystemUtil.convEmp( infoFileMng.getHdSts() );
		// A center start is allowed only for file type "SC" in status "250" with hdSts "1" and a
		// job chain status of 1, 2, 4, 5, 6 or 7. Status 3 and any other value are refused.
		if(		flKbn.equals("SC")	&&	flSts.equals("250")	&&
			(	chnSts.equals("1") ||
				chnSts.equals("2") ||
				chnSts.equals("4") ||
				chnSts.equals("5") ||
				chnSts.equals("6") ||
				chnSts.equals("7")
			)	&&
			hdSts.equals("1")
		){
			return true;
		}
		else
		{
			return false;
		}
	}
	
	private void sortFileKeyInfoList(Vector fileKeyInfoList) {
	
		int dataCnt = fileKeyInfoList.size( );
		for( int i = 0; i < dataCnt; i++ )
		{
			((FdiFileKeyInfo) fileKeyInfoList.elementAt(i)).setIndex(i);
		}
		
		/*
		  * ファイルキー情報ソートクラス（内部クラス）
		  *   キー情報の端末ＩＤ＋運用ＩＤ＋インデックス情報の順序でソートを行う。
		  */
		Collections.sort(fileKeyInfoList, new Comparator() {
			public int compare(Object o1, Object o2) {
				FdiFileKeyInfo f1 = (FdiFileKeyInfo) o1;
				FdiFileKeyInfo f2 = (FdiFileKeyInfo) o2;
	
				// 端末ID比較
				int ret = f1.getTermId().compareTo(f2.getTermId());
				if (ret != 0) {
					return ret;
				}
				// 運用ID比較
				ret = f1.getUnyoId().compareTo(f2.getUnyoId());
				if (ret != 0) {
					return ret;
				}
				// インデックス情報比較
				if (f1.getIndex() > f2.getIndex()) {
					return 1;
				} else if (f1.getIndex() < f2.getIndex()) {
					return -1;
				}
				// 上記以外場合は 0 を返す。
				return 0;
			}
		});
	}

	private void sortFileMngInfoListByStrymd(ArrayList fileKeyInfoList) {
		/*
		  * ファイル管理情報ソートクラス（内部クラス）
		  *   開始日時＋登録年月日＋処理Noの順序でソートを行う。
		  */
		Collections.sort(fileKeyInfoList, new Comparator() {
			public int compare(Object o1, Object o2) {
				FdiFileMngInfo f1 = (FdiFileMngInfo) o1;
				FdiFileMngInfo f2 = (FdiFileMngInfo) o2;
	
				// 開始Ｙｍｄｈｍ比較（未設定は最後尾）
				String f1_StrYmdhm = f1.getStrYmdhm();
				// A null or blank start time is replaced by a twelve-digit value that compares
				// above any start time of the same twelve-digit form, so such records sort last.
				// Ties fall back to registration date, then load number.
				if(f1_StrYmdhm==null || f1_StrYmdhm.equals("")) f1_StrYmdhm = "999912312400";
				String f2_StrYmdhm = f2.getStrYmdhm();
				if(f2_StrYmdhm==null || f2_StrYmdhm.equals("")) f2_StrYmdhm = "999912312400";
				int ret = f1_StrYmdhm.compareTo(f2_StrYmdhm);
				if (ret != 0) {
					return ret;
				}
				//　登録年月日比較
				ret = f1.getRegYmd().compareTo(f2.getRegYmd());
				if (ret != 0) {
					return ret;
				}
				// 処理No比較
				if (f1.getLoadNo() > f2.getLoadNo()) {
					return 1;
				} else if (f1.getLoadNo() < f2.getLoadNo()) {
					return -1;
				}
				// 上記以外場合は 0 を返す。
				return 0;
			}
		});
	}

	/**
	 * 送信開始待ち処理
	 *
	 * <br><br>[機  能]　状態チェックを通過した連携ファイルを端末ID・運用ID単位にまとめて送信開始要求を発行します
	 * <br>[解  説]
	 * <br>[備  考]
	 */
	public void waitStart() {

		FmSHFileRequestMsg msg = (FmSHFileRequestMsg) getMoniMsg();
		Vector infoData = new Vector(); 						// ﾘﾀｰﾝﾒｯｾｰｼﾞｸﾞﾙｰﾌﾟ
		Vector fileKeyInfoData = msg.getFileKeyInfo( );
		int dataCnt = fileKeyInfoData.size( );
		sortFileKeyInfoList(fileKeyInfoData);
		// An empty key list throws here.
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt( 0 );
		
		// 端末単位、運用単位でまとめて１つのAOMailとして送るために
		// キーとしてキープしておく。
		String prvTermId = "+++";
		String prvUnyoId = "+++";
		String curTermId;
		String curUnyoId;
		ArrayList sendKeyInfoData = new ArrayList();
		
		FdiFileMngInfo fmngInfo;
		for( int i = 0; i < dataCnt; i++ )
		{
			try
			{

				begin( );
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt( i );
				FMonitorReturnInfo info = procWaitStart( fileKeyInfo );
				if( info.getResult( ) == true ) {

					commit( );

					// 端末ＩＤ、運用ＩＤごとに１つのＡＯＭａｉｌとして送信する
					curTermId = fileKeyInfo.getTermId();
					curUnyoId = fileKeyInfo.getUnyoId();
					// Grouping relies on the sort above, which puts each terminal ID and operation
					// ID pair in one contiguous run. Only files whose check passed join a run, and
					// the run collected so far is sent as one message when the pair changes.
					if(curTermId.compareTo(prvTermId) != 0 ||
					   curUnyoId.compareTo(prvUnyoId) != 0) {
						// 前のファイルと異なる場合、
						// 前までの蓄積した情報をAOMailのメッセージに詰めて送る
						if(sendKeyInfoData.size() > 0) {
							// 開始日時、登録年月日、処理Noの複合条件でソート
							sortFileMngInfoListByStrymd(sendKeyInfoData);
							// The grouped message is sent in a transaction of its own, separate
							// from the per-file transactions.
							begin();
							FmWFileStartReqList aoMsgBody = new FmWFileStartReqList();
							aoMsgBody.setFileKeyInfoList(sendKeyInfoData);
							aoMsgBody.setTermId(prvTermId);
							aoMsgBody.setUnyoId(prvUnyoId);
							try {
								((FaAOBase)getAO()).sendMessage( AOMAIL_REGISTER, aoMsgBody );
								commit();
								TraceLog.println(134217728, String.format( "** send AOMail(ws1) count=%d", sendKeyInfoData.size() ), this );
							} catch( Exception e ) {
								rollback( );
								destroyAO( e );
							}
						}
						sendKeyInfoData = new ArrayList();
					}
					// ＡＯＭａｉｌ用リスト格納処理
					fmngInfo = tableFILEMNG.selectByPk(fileKeyInfo);
					sendKeyInfoData.add(fmngInfo);
					TraceLog.println(134217728, "** stack fileKeyInfo " + fileKeyInfo.toString(), this );
					prvTermId = curTermId;
					prvUnyoId = curUnyoId;
					writeMULog( "JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString( ), (Exception)null );
				} else {
					rollback( );
					TraceLog.println(134217728, "** no stack fileKeyInfo " + fileKeyInfo.toString(), this );
				}
				infoData.addElement( info );
			}
			catch( DException e )
			{
				writeMULog( "JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString( ) ,e );
				rollback( );
				destroyAO( e );
			}
		}

		// まだ未送信のデータがあれば送信する。
		if(sendKeyInfoData.size() > 0) {
			// 開始日時、登録年月日、処理Noの複合条件でソート
			sortFileMngInfoListByStrymd(sendKeyInfoData);
			begin();
			FmWFileStartReqList aoMsgBody = new FmWFileStartReqList();
			aoMsgBody.setFileKeyInfoList(sendKeyInfoData);
			aoMsgBody.setTermId(prvTermId);
			aoMsgBody.setUnyoId(prvUnyoId);
			try {
				((FaAOBase)getAO()).sendMessage( AOMAIL_REGISTER, aoMsgBody );
				commit();
				TraceLog.println(134217728, String.format( "** send AOMail(ws2) count=%d", sendKeyInfoData.size() ), this );
			} catch( Exception e ) {
				rollback( );
				destroyAO( e );
			}
		}
		
		// 応答ﾒｯｾｰｼﾞをﾒｯｾｰｼﾞｸﾞﾙｰﾌﾟにｾｯﾄ
		msg.setMonitorReturnInfo( infoData );
		setMoniMsg( msg );
	}

	private FMonitorReturnInfo procWaitStart( FdiFileKeyInfo infoFileKey )
	throws JFTTableException
	{

		FMonitorReturnInfo info = new FMonitorReturnInfo( );

//	---------------
//	連携ﾌｧｲﾙ管理取得
//	---------------
		String fileKey = infoFileKey.toString( );
		info.setKey( infoFileKey.toString( ) );

		FdiFileMngInfo infoFileMng;
// ﾛｯｸあり行排他取得
		if( ( infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey) ) == null )
		{
			writeMULog( "JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG );
			info.setResult( false );
			info.setError( "ERR_JFTUX003W" );
			return info;
		}
//	---------------
//	連携ﾌｧｲﾙ状態ﾁｪｯｸ
//	---------------
		if( checkWaitStart( infoFileMng, infoFileKey ) == false )
		{
			writeMULog( "JFTUG314W", fileKey, (Exception)null );
			info.setResult( false );
			info.setError( "ERR_JFTUG314W" );
			return info;
		}

		return info;
	}
}
