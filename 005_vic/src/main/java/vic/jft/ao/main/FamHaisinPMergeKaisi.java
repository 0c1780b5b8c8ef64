/*
 * Runs a partial merge release for one source file in the file management table. A caller runs
 * `execute` once per request and then reads `getSendMsg`, `isNeedSleeping` and `getException`. The
 * flow locks and checks the source row, which must be in state 120. It confirms that no file for
 * the same operation and terminal IDs is already in state 121, and moves the source to 121. It
 * then finds or creates a destination HM file and moves the source's AS2 instruction row onto that
 * destination. Finally it builds an `FmHAppendReq` describing the source (before) and destination
 * (after). The fields `motoInfo` and the inherited `infoFILEMNG` carry state between these private
 * steps, so they only work in this order.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaHaisinPMergeKaisi;
import vic.jft.db.FdJFTAs2SijiTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiAs2SijiInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileMergeReq;
import vic.jft.message.FmHAppendReq;
import vic.jft.message.info.FmiDataInfo;
import vic.jft.message.info.FmiHmrgAfInfo;
import vic.jft.message.info.FmiHmrgBfInfo;
import vic.jft.resource.FrRes;
import vic.jft.util.FuPathName;
import vic.jplan.db.DeadlockException;
import vic.jplan.util.TraceLog;

/**
 * 部分マージ解除A/Mクラスです。
 * <p>
 * 部分マージ解除を実行します。
 */
public class FamHaisinPMergeKaisi extends FamFileMngSubBase {

    /**
     * Holds the append request built by `editSendMsg`. It stays null unless `excutePmerge` reaches
     * its last step, because `execute` clears it on every call.
     */
    private FmBaseMsg sendMsg = null;

    /**
     * Source file row loaded by `checkMotoFile`. `insertSakiFile`, `editTable` and `editSendMsg`
     * read it later, so it must be loaded before any of them run.
     */
    private FdiFileMngInfo motoInfo = null;

    private boolean insert = false;

    /**
     * Becomes true only when a file in state 121 already exists for the same operation and
     * terminal IDs. `execute` resets it to false.
     */
    private boolean sleep = false;

    /**
     * Set by most table failures. A deadlock, an A/O exception or an AS2 instruction table failure
     * returns an error code but leaves this null.
     */
    private Exception exception = null;

    private FdJFTAs2SijiTable as2SijiTable = null;

    /**
     * コンストラクタ
     * 
     * @param ao ファイル管理A/O
     */
    public FamHaisinPMergeKaisi(FaHaisinPMergeKaisi ao){
        super(ao);
    	
        // The AS2 instruction table constant is set as the mask before `createTable`, and the same
        // constant is then used to fetch the table object kept in `as2SijiTable`.
        ao.setTableMask(FaAOBase.DB_AS2SIJI);
        ao.createTable();
            
        as2SijiTable =
        	(FdJFTAs2SijiTable)ao
    		.getTable(FaAOBase.DB_AS2SIJI);
    }
    
    /**
     * Lets the caller tell the "state 121 already present" case apart from other -1 results of
     * `execute`. Both return -1, but only that case sets this flag.
     */
    public boolean isNeedSleeping(){
    	return sleep;
    }
    
    /**
     * 部分マージ解除を実行します。
     * <p>
     * @param request リクエストメッセージ
     * @return 処理結果 0=正常終了 負数=異常終了
     */
    public int execute(FmFileMergeReq request){
        
    	int rtn = 0;
    	String mergeMode = null;

        // Clears the results of any previous call, so the getters only reflect this request.
        this.sendMsg = null;
        sleep = false;
        exception = null;
        
        // マージ元ファイルの確認
        if((rtn = checkMotoFile(request)) != 0){
    		TraceLog.println(TraceLog.DEBUG_1, 
    			"checkMergeFile() rtn = " + rtn, this);
    		return rtn;
        }
        // マージ方式の確認
        mergeMode = motoInfo.getHMrgMth();
        // When the merge method is "2", the code only writes the JFTXX999E log and still returns
        // 0, with `sendMsg` left null. Any other value runs `excutePmerge`.
        if(mergeMode.equals("2")){
            // マージ方式2の場合はエラーログを出力する
            writeULog("JFTXX999E", 
                FrRes.getValue("ao.File", "PMERGEKAISI_ERR"), null);
        }else{
            // 部分マージ解除処理の実行
            if((rtn = excutePmerge(request)) != 0){
            	TraceLog.println(TraceLog.DEBUG_1, 
            			"excutePmerge() rtn = " + rtn, this);
            	return rtn;
            }
        }
        // 正常終了
        return 0;
    }
    
	/**
	 * マージ元ファイルの確認を行います。
	 * <p>
	 * ・ファイルが存在しない場合
	 * (status=-2)
	 * JFTPK002E
	 * <p>
	 * ・ファイル状態が120以外の場合
	 * (status=-2)
	 * JFTPK003E
	 * <p>
	 * ・ファイル管理表アクセスでエラーが発生したとき
	 * (status=-1)
	 * JFTPK001E
	 * <p>
	 * @param request リクエストメッセージ
	 * @return 処理結果 0=正常終了 負数=異常終了
	 */
    private int checkMotoFile(FmFileMergeReq request){
        
        // The request's key identifies the source row; `checkMotoFile` and `excutePmerge` both use
        // this same key.
        FdiFileKeyInfo keyInfo = request.getFileKeyInfo();
        String status = null;
        
        // マージ元ファイルの確認
        try{
            // Reads the source row by primary key through the for-update select. `motoInfo` is
            // assigned even when the result is null, so after a -2 return it is null.
            if((motoInfo = tableFILEMNG.selectByPk4Update(keyInfo)) == null){
                writeULog("JFTPK002E", keyInfo); // not found
                return -2;
            }
        }catch(JFTTableException ex){
            exception = ex;
            writeULog("JFTPK001E", keyInfo, ex); // exception
            return -1;
        }       
        
        // 状態が120以外ならエラー
        status = motoInfo.getFlSts();
        
		TraceLog.println(TraceLog.DEBUG_1, 
				"checkMotoFile() status=" + status, this);
        
        // Only state "120" passes. For example, a source already moved to "121" is rejected here
        // with JFTPK003E and -2.
        if(!status.equals("120")){
            // 状態名を付けてログ出力
            motoInfo.onCheck();
            FrRes frF = FrRes.get("db.info.FdiFileMngInfo");
            writeULog("JFTPK003E", keyInfo.toString() + ","
                + frF.getValue(motoInfo.getFlStsByName()));
            motoInfo.offCheck();
            return -2;
        }
		TraceLog.println(TraceLog.DEBUG_1, 
				"pass checkMotoFile() ", this);
        return 0;
    }
    
	/**
	 * 部分マージ解除処理を実行します。
	 * <p>
	 * ・ファイル管理表アクセスでエラーが発生したとき、または状態121のファイルが存在するとき
	 * (status=-1)
	 * JFTPK014E, JFTPK005E, JFTPK006E, JFTPK004E, JFTPK015E, JFTPK016E, JFTPK017E, JFTPK001I
	 * <p>
	 * ・対象ファイルが見つからないとき
	 * (status=-2) 
	 * JFTPK013E, JFTPK007E
	 * <p>
	 * ・デッドロックが発生したとき
	 * (status=-3)
	 * JFTXX004I
	 * <p>
	 * @param request リクエストメッセージ
	 * @return 処理結果 0=正常終了 負数=異常終了
	 */
    private int excutePmerge(FmFileMergeReq request){
        
        FdiFileKeyInfo keyInfo = request.getFileKeyInfo();
        boolean empty = false;
        boolean insert = false;
        int rtn = 0;
        
        // 同一運用ID・端末IDで状態120のファイルをロック取得
        infoFILEMNG.clear();
        infoFILEMNG.setUnyoId(keyInfo.getUnyoId());
        infoFILEMNG.setTermId(keyInfo.getTermId());
        infoFILEMNG.setFlSts("120");
        infoFILEMNG.setHdSts("1");
        try{
        	// The select result replaces `infoFILEMNG`. When it is null, the object is fetched
        	// again from the A/O so that the later `clear()` calls and callers still have an
        	// instance.
        	if((infoFILEMNG
        		= tableFILEMNG.selectByTermIdPlus4Update(infoFILEMNG)) == null){
        		
				FaAOBase ao = (FaAOBase)this.ao;
        		infoFILEMNG
					= (FdiFileMngInfo)ao.getInfo(FaAOBase.DB_FILEMNG);
        		
        		writeULog("JFTPK013E", keyInfo); // not found
        		return -2;
        	}
        }catch(JFTTableException ex){
            Throwable dtlEx = ex.getDetail();
            // A deadlock cause returns -3 with its own JFTXX004I log. Any other table error
            // returns -1 with JFTPK014E.
            if((dtlEx != null) && (dtlEx instanceof DeadlockException)){
                // message_log
                writeULog("JFTXX004I", FrRes.getValue("ao.File", "PMERGEKAISI")
                        + "," + keyInfo, ex);
                
                TraceLog.println(TraceLog.DEBUG_1, 
                		"DeadlockException happened at selectByTermIdPlus4Update()", this);
                
                return -3;
            }
        	exception = ex;
        	writeULog("JFTPK014E", keyInfo, ex); // exception
        	return -1;
        }
        
        // 状態121のファイルが存在しないことを確認
        infoFILEMNG.clear();
        infoFILEMNG.setUnyoId(keyInfo.getUnyoId());
        infoFILEMNG.setTermId(keyInfo.getTermId());
        infoFILEMNG.setFlSts("121");
        try{
        	empty = tableFILEMNG.isEmptyByTermIdPlus(infoFILEMNG);
        	TraceLog.println(TraceLog.DEBUG_1, 
        			"isEmptyByTermIdPlus " + empty, this);
        	// The log key comes from the criteria object, not from the request. The -1 result is
        	// the same as for table errors, so `sleep` is what marks this case.
        	if(!empty){
				writeULog("JFTPK001I",infoFILEMNG.getFileKeyInfo());
                sleep = true;
        		return -1;
        	}
        }catch(JFTTableException ex){
        	exception = ex;
        	writeULog("JFTPK005E",keyInfo,ex); // exception
        	return -1;
        }
		TraceLog.println(TraceLog.DEBUG_1, 
				"pass isEmptyByTermIdPlus. ", this);
        
        // マージ元ファイルの状態を121に更新
        infoFILEMNG.clear();
		infoFILEMNG.setFileKeyInfo(keyInfo);
        infoFILEMNG.setFlSts("121");
        try{
            if(tableFILEMNG.updateFlStsByPk(infoFILEMNG) == 0){
            	writeULog("JFTPK007E", keyInfo); // not found
            	return -2;
            }
        }catch(JFTTableException ex){
            exception = ex;
            writeULog("JFTPK006E", keyInfo,ex); // exception
            return -1;
        }
    	TraceLog.println(TraceLog.DEBUG_1, 
				"pass updateFlStsByPk() ", this);    	
        
    	// マージ先ファイルを検索する
        infoFILEMNG.clear();
        infoFILEMNG.setUnyoId(keyInfo.getUnyoId());
        infoFILEMNG.setTermId(keyInfo.getTermId());
        infoFILEMNG.setFlKbn("HM");
        infoFILEMNG.setHdSts("1");
        infoFILEMNG.setHMrgKbn("1");
        // The states are passed as one comma-joined string. Merge mode "1" allows 110, 130 and
        // 030. Any other mode also allows 151, 152 and 153.
        if(request.getHMrgMd().equals("1")){
        	infoFILEMNG.setFlSts("110,130,030");
        }else{
        	infoFILEMNG.setFlSts("110,130,151,152,153,030");
        }
        try{
            // Returns at most one row, or null, and again replaces `infoFILEMNG`, which later
            // becomes the destination row.
            infoFILEMNG = tableFILEMNG.selectTopByTermIdPlus4Update(infoFILEMNG);
        }catch(JFTTableException ex){
            Throwable dtlEx = ex.getDetail();
            if((dtlEx != null) && (dtlEx instanceof DeadlockException)){
                // message_log
                writeULog("JFTXX004I", FrRes.getValue("ao.File", "PMERGEKAISI")
                        + "," + keyInfo, ex);
                TraceLog.println(TraceLog.DEBUG_1, 
                		"DeadlockException happened at selectTopByTermIdPlus4Update()", this);
                return -3;
            }
            exception = ex;
            writeULog("JFTPK004E", keyInfo, ex); // exception
            return -1;
        }
		TraceLog.println(TraceLog.DEBUG_1, 
				"pass selectTopByTermIdPlus4Update. ", this);
        
        insert = false;
		// With no matching destination, a fresh info object is fetched before `insertSakiFile`
		// fills and inserts it. Its error code is returned unchanged.
		if(infoFILEMNG == null){
			//マージ先が存在しない場合は新規に作成する。
			FaAOBase ao = (FaAOBase) this.ao;
			infoFILEMNG = (FdiFileMngInfo) ao.getInfo(FaAOBase.DB_FILEMNG);

            if((rtn = insertSakiFile()) != 0){
                return rtn;
            }
            insert = true;
    		TraceLog.println(TraceLog.DEBUG_1, 
    				"excutePmerge() insert Saki file info.", this);            
		}
		
		FdiAs2SijiInfo as2SijiInfo = null;
		TraceLog.println(TraceLog.DEBUG_1, 
				"######### 1. "+keyInfo, this);
		TraceLog.println(TraceLog.DEBUG_1, 
				"######### 2. "+infoFILEMNG, this);    	
		
		// The AS2 instruction is looked up with the source key. If there is none, this whole step
		// is skipped and processing continues.
		try{
			as2SijiInfo = as2SijiTable.selectByPk(keyInfo);
		}catch(JFTTableException ex){
            writeULog("JFTPK015E", keyInfo, ex); // exception
            TraceLog.println(TraceLog.WARNER, "JFTPK015E select failed. "+keyInfo, this);
            return -1;
		}
		TraceLog.println(TraceLog.DEBUG_1, 
				"######### as2SijiInfo. "+as2SijiInfo, this);
		
		// The found row is re-keyed to the destination's key. It is inserted when the destination
		// was just created and updated when it already existed.
		if(as2SijiInfo != null){
			as2SijiInfo.setFileKeyInfo(infoFILEMNG);

			if(insert){
				try{
					TraceLog.println(TraceLog.DEBUG_1, 
							"######### insert. "+as2SijiInfo, this);
					as2SijiTable.insert(as2SijiInfo);
				}catch(JFTTableException ex){
		            writeULog("JFTPK016E", keyInfo, ex); // exception
		            TraceLog.println(TraceLog.WARNER, "JFTPK016E insert failed. "+keyInfo, this);
		            return -1;
				}
	        }else{
				try{
					TraceLog.println(TraceLog.DEBUG_1, 
							"######### update. "+as2SijiInfo, this);
					as2SijiTable.updateByPk(as2SijiInfo);
				}catch(JFTTableException ex){
		            writeULog("JFTPK017E", keyInfo, ex); // exception
		            TraceLog.println(TraceLog.WARNER, "JFTPK016E update failed. "+keyInfo, this);
		            return -1;
				}
	        }
		}
		
        // 送信メッセージを組み立てる
        editSendMsg(request, insert);

        TraceLog.println(TraceLog.DEBUG_1, 
				"pass excutePmerge() ", this);
		return 0;
    }
  
	/**
	 * 部分マージ先ファイル情報をDBに登録します。
	 * <p>
	 * ・ファイル管理の挿入でテーブル例外が発生したとき
	 * (status=-1)
	 * → JFTPK010E
	 * <p>
	 * ・ファイル管理の挿入でA/O例外が発生したとき
	 * (status=-2)
	 * → JFTPK011E
	 * <p>
	 * ・ファイル名の採番でテーブル例外が発生したとき
	 * (status=-1)
	 * → JFTPK008E
	 * <p>
	 * ・ファイル名の採番でA/O例外が発生したとき
	 * (status=-2)
	 * → JFTPK009E
	 * <p>
	 * @return 処理結果 0=正常終了 負数=異常終了
	 */
    private int insertSakiFile(){
        
        FuPathName fuPathName = null;

        // サポートが未初期化なら初期化
        if(supportFM == null){
            initialize(FaAOBase.DB_BUSINESS | FaAOBase.DB_LOAD);
        }
        
        // 新規ファイル名を採番
        try{
            // Takes one new number under the source's GM ID with the `LD_LDNOFLNO` kind. The
            // returned path becomes the destination's physical file name.
            fuPathName = supportFM.getNumbers(null, motoInfo.getGmId(),
					FamSupportFileMng.LD_LDNOFLNO,
                    1);
        }catch(JFTTableException ex){
            exception = ex;
            writeULog("JFTPK008E", motoInfo.getFileKeyInfo(),ex); // exception
            return -1;
        }catch(JFTAOMainException ex){
            writeULog("JFTPK009E", motoInfo.getFileKeyInfo(), ex); // exception
            return -2;
        }
        
        // マージ先ファイル情報を編集
        infoFILEMNG.clear();
        // 共通項目
        editDateTime();
        editTable(fuPathName);     
        
        // ＤＢへ格納
        try{
            // `insert()` writes `infoFILEMNG`. Table errors return -1 and A/O errors return -2;
            // both log with the new destination's key.
            insert();
        }catch(JFTTableException ex){
            exception = ex;
            
            writeULog("JFTPK010E", infoFILEMNG.getFileKeyInfo(), ex);
            return -1;
        }catch(JFTAOMainException ex){
        	writeULog("JFTPK011E", infoFILEMNG.getFileKeyInfo(), ex);
            return -2;
        }
    	
		TraceLog.println(TraceLog.DEBUG_1, 
				"pass insertMergeSakiFile() ", this);    	
        return 0;
    }    
    
	/**
	 * マージ先ファイル用にテーブル項目をセットします。
	 * <p>
	 * @param pathname ファイルパス情報
	 */
    private void editTable(FuPathName pathname){

		// アップデートカウント
		infoFILEMNG.setUpdCnt(1);

        // ファイル区分(HM)
        infoFILEMNG.setFlKbn("HM");
        
		// 端末ID(マージ元と同じ)
		infoFILEMNG.setTermId(motoInfo.getTermId());
        
		// 運用ID(マージ元と同じ)
        infoFILEMNG.setUnyoId(motoInfo.getUnyoId());

		// GMID(マージ元と同じ)
		infoFILEMNG.setGmId(motoInfo.getGmId());

		// ShGmKbn(マージ元と同じ)
		infoFILEMNG.setShGmKbn(motoInfo.getShGmKbn());

        // ファイル状態(送信区分Wなら030、それ以外は121)
        if(motoInfo.getSndKbn().equals("W")){
        	// A source with send kind "W" gets a destination in state 030; any other send kind
        	// gives state 121. The record counts and file size start at zero, while most other
        	// fields are copied from the source.
        	infoFILEMNG.setFlSts("030");	
        }else{
        	infoFILEMNG.setFlSts("121");
        }
        
        // HdSts(マージ元と同じ)
		infoFILEMNG.setHdSts(motoInfo.getHdSts());

		// 削除日時(マージ元と同じ)
		infoFILEMNG.setDltYmdhm(motoInfo.getDltYmdhm());

		// SvYmdh(マージ元と同じ)
		infoFILEMNG.setSvYmdh(motoInfo.getSvYmdh());

		// 警告日(マージ元と同じ)
		infoFILEMNG.setWrnYmd(motoInfo.getWrnYmd());

		// 開始日時(マージ元と同じ)
		infoFILEMNG.setStrYmdhm(motoInfo.getStrYmdhm());

		// 優先度(マージ元と同じ)
		infoFILEMNG.setStrPrrt(motoInfo.getStrPrrt());

		// StrDrcKbn(マージ元と同じ)
		infoFILEMNG.setStrDrcKbn(motoInfo.getStrDrcKbn());

		// SND区分(マージ元と同じ)
		infoFILEMNG.setSndKbn(motoInfo.getSndKbn());

		// 最大リトライ回数(マージ元と同じ)
		infoFILEMNG.setMaxRetryCnt(motoInfo.getMaxRetryCnt());

		// FlPrtKbn(マージ元と同じ)
		infoFILEMNG.setFlPrtKbn(motoInfo.getFlPrtKbn());

		// FlExpKbn(マージ元と同じ)
		infoFILEMNG.setFlExpKbn(motoInfo.getFlExpKbn());

		// マージファイル区分(マージ元と同じ)
		infoFILEMNG.setHMrgKbn(motoInfo.getHMrgKbn());

		// マージ方式(マージ元と同じ)
		infoFILEMNG.setHMrgMth(motoInfo.getHMrgMth());
		
        // 物理ファイル名(採番したパス)
		infoFILEMNG.setPhsFlNm(pathname.getAbsolute());

		// マージ済ファイル数
		infoFILEMNG.setMrgFlCnt((short) 0);

		// PhsRecCnt
		infoFILEMNG.setPhsRecCnt(0);

		// DRecCnt
		infoFILEMNG.setDRecCnt(0);

		// PrtRecSum
		infoFILEMNG.setPrtRecSum(0);

		// ファイルサイズ
		infoFILEMNG.setFlSize(0L);

		// HCnt(マージ元と同じ)
		infoFILEMNG.setHCnt(motoInfo.getHCnt());

		// リトライ回数
		infoFILEMNG.setRetryLCnt(motoInfo.getRetryLCnt());

		// CmLTxtSum
		infoFILEMNG.setCmLTxtSum(motoInfo.getCmLTxtSum());

		// 開始日時
		infoFILEMNG.setStrYmdhms(motoInfo.getStrYmdhms());

		// 終了日時
		infoFILEMNG.setEndYmdhms(motoInfo.getEndYmdhms());

		// GmYmd
		infoFILEMNG.setGmYmd(motoInfo.getGmYmd());

		// SmNo
		infoFILEMNG.setSmNo(motoInfo.getSmNo());

		// 終了コード
		infoFILEMNG.setEndCd(motoInfo.getEndCd());

		// STermId
		infoFILEMNG.setSTermId(null);

		// SUnyoId
		infoFILEMNG.setSUnyoId(null);

		// SRegYmd
		infoFILEMNG.setSRegYmd(null);

		// SLoadNo
		infoFILEMNG.setSLoadNo(0);

		// 利用者端末ＩＤ
		infoFILEMNG.setUsrTermId(null);

		// UsrSPhsFlNm
		infoFILEMNG.setUsrSPhsFlNm(null);

		// 利用者情報
		infoFILEMNG.setUsrInfo(null);

		// ジョブ連鎖状態
		infoFILEMNG.setJobChnSts("1");
    }


	/**
	 * 正常終了時に送信するメッセージを生成します。
	 * <p>
	 * @param request リクエストメッセージ
	 * @param insert マージ先ファイルを新規作成したかどうか
	 */
    private void editSendMsg(FmFileMergeReq request,boolean insert){

    	FmHAppendReq msg = null;
        FmiDataInfo bdataInfo = null;
        FmiDataInfo adataInfo = null;
        FmiHmrgBfInfo bfInfo = null;
        FmiHmrgAfInfo afInfo = null;
        String fileName = null;
        String motoTermId = null;
        
		// マージ元のデータ項目を組み立てる
        bdataInfo = new FmiDataInfo(motoInfo.getPhsRecCnt(),
                                    motoInfo.getDRecCnt(),
                                    motoInfo.getPrtRecSum(),
                                    motoInfo.getFlSize());
        // The before part is built from `motoInfo` as read in `checkMotoFile`. The state update to
        // 121 went through `infoFILEMNG`, so this object still holds the values read in
        // `checkMotoFile`.
        bfInfo = new FmiHmrgBfInfo(motoInfo.getFileKeyInfo(),
                                    motoInfo.getPhsFlNm(),
                                    bdataInfo);  
        // マージ元端末ID
		motoTermId = motoInfo.getTermId();
        // マージ先のデータ項目を組み立てる
        adataInfo = new FmiDataInfo(infoFILEMNG.getPhsRecCnt(),
                                    infoFILEMNG.getDRecCnt(),
                                    infoFILEMNG.getPrtRecSum(),
                                    infoFILEMNG.getFlSize());
        // For a new destination the counts and size are the zeros set in `editTable`. For an
        // existing one they are the values read by the top select.
        afInfo = new FmiHmrgAfInfo(infoFILEMNG.getFileKeyInfo(),
                                    infoFILEMNG.getPhsFlNm(),
                                    adataInfo); 
        // The physical file name is sent only for a newly created destination; an existing one
        // gets null.
        if(insert){
            fileName =  infoFILEMNG.getPhsFlNm();
        }else{
            fileName =  null;
        }
		// メッセージ生成
        msg = new FmHAppendReq(fileName,
                               motoTermId,
                               request.getHMrgMd(),
                               request.getAftSvDCnt(),
                               bfInfo,
                               afInfo,
                               request.getBfrSvDCnt(),
                               request.getFxvrKubun());        
		// 完了フラグを設定
        msg.setComplete(true);
		// 送信メッセージを保持
        this.sendMsg = (FmBaseMsg)msg;

		TraceLog.println(TraceLog.DEBUG_1, 
				"pass editSendMsg() ", this);    	
    }    
    
    /**
     * 送信メッセージを取得します。
     * <p>
     * @return 送信メッセージ 
     */
    public FmBaseMsg getSendMsg(){
    	// Returns null after any failed call, and also when the merge method was "2", even though
    	// `execute` returned 0.
    	return sendMsg;
    }
    /**
     * 例外を取得します。
     * <p>
     * @return 例外 
     */
    public Exception getException(){
    	// Returns the table exception stored by the last `execute` call, or null when none was
    	// stored.
    	return exception;
    }
	
}
