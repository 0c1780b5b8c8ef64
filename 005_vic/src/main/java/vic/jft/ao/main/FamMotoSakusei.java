/*
 * Builds the original file for a file creation request, then the matching creation response.
 * executeNoHeader runs first. For a request whose file already has a header it only records the
 * physical record count. For a headerless one it creates a new file at a path looked up through
 * FamSupportFileMng, writing an information header and one service header ahead of the request's
 * data. editFileMakeRes, called through executeMake, then reads the path and record count that
 * executeNoHeader left in fpName and recLen, so both must handle the same request in that order;
 * getSendMsg returns the built response.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaMotoSakusei;
import vic.jft.db.JFTTableException;
import vic.jft.file.FfOriginFileFactory;
import vic.jft.file.FfOriginFileMaker;
import vic.jft.file.JftFileException;
import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiInfoHeader;
import vic.jft.file.info.FfiServiceHeader;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileMakeReq;
import vic.jft.message.FmFileMakeRes;
import vic.jft.util.FuPathName;
import vic.jft.ao.FaAOBase;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 *
 * 元ファイル作成ＡＯＭクラス
 * 
 *
 *  ファイル作成要求をうけて元ファイルの作成を行い、
 *  ファイル作成応答メッセージを作成する
 *
 */
public class FamMotoSakusei extends FamAOMainBase{

    private FmBaseMsg sendMsg;
    /**
     * Opened on the business, load and name tables at once by OR-ing their mask flags.
     */
    private FamSupportFileMng supportFileMng;
    private FuPathName fpName;//受信ファイルパスクラス - 受信ファイルパス
    private FfOriginFileMaker originFileMaker;
    /**
     * Record count reported in the response: the request's physical count for headed files,
     * otherwise the count the maker wrote.
     */
    private int recLen;


    private FfOriginFileFactory originFileFactory = new FfOriginFileFactory();
    private DateTimeObject dateTimeObject = new DateTimeObject();

    public FamMotoSakusei(FaMotoSakusei ao){
	super(ao);
	supportFileMng = new FamSupportFileMng(ao, FaAOBase.DB_BUSINESS | FaAOBase.DB_LOAD | FaAOBase.DB_NAME);
    }


    /**
     * 
     * ＮｏＨｅａｄｅｒ処理
     * 
     * ファイル作成要求メッセージからＨｅａｄｅｒの有無をチェックし、
     * ヘッダー付きの場合は物理レコード件数を保持するだけにする。
     * ヘッダー無しの場合はヘッダーを付けた元ファイルを作成する。
     * 
     * @param ffmr ファイル作成要求メッセージ<br>
     *
     * @return int ファイル作成結果-<br>
     * 　0:成功<br>
     *　-1:テーブルエラー<br>
     *　-2:ファイル作成処理エラー<br>
     */

    public int executeNoHeader(FmFileMakeReq ffmr){
	int dirType = 0;
        String unyoid;
        // ＲＥＦ表と比較する時の運用ＩＤを決定
        TraceLog.println(TraceLog.DEBUG_1, "CHECK  ORIGINAL HEADER KBN =" + ffmr.isHeader(), this);
        // The operation id used for the table lookup is the registration id for expanded requests
        // and the destination id otherwise.
        if(ffmr.isHeader() == true){
            // ヘッダー付きの場合は物理レコード件数をそのまま使用
            recLen = ffmr.getPhsRecCnt();
            return 0;
        }
        else if (ffmr.isExpanded() == true) {
            // 展開済みの場合は登録運用ＩＤを使用
            unyoid = ffmr.getRegUnyoId();
        }
        else{
            unyoid =  ffmr.getDestUnyoId();
        }
        //受信ファイルパス作成
        try{
        // ＲＥＦ表を検索しパス名を作成
          fpName = supportFileMng.getNumbers(unyoid, null,
		     FamSupportFileMng.LD_FLNO, 1);
       }
       catch(JFTTableException e){
         // Table errors return -1 and path-building errors -2; either way no file has been opened
         // yet.
         writeULog("JFTFC001E", unyoid, e);
         return -1;
       }
       catch(JFTAOMainException e){
         writeULog("JFTFC002E", unyoid, e);
        return -2;
        }

	originFileFactory.clear();
        TraceLog.println(TraceLog.DEBUG_1, "CHECK "+ffmr.getFileKeyInfo(), this);
        TraceLog.println(TraceLog.DEBUG_1, "CHECK "+ffmr.getFileName(), this);
        TraceLog.println(TraceLog.DEBUG_1, "CHECK "+ffmr.getSTyp(),this);
        TraceLog.println(TraceLog.DEBUG_1, "CHECK "+ffmr.isExpanded(),this);
        TraceLog.println(TraceLog.DEBUG_1, "CHECK "+ffmr.isHeader(),this);
        TraceLog.println(TraceLog.DEBUG_1, "CHECK "+ffmr.getDestTermId(),this);
        TraceLog.println(TraceLog.DEBUG_1,"CHECK "+ffmr.getDestUnyoId(),this);
        TraceLog.println(TraceLog.DEBUG_1,"CHECK "+ffmr.getRegUnyoId(), this);
        TraceLog.println(TraceLog.DEBUG_1, "CHECK "+ffmr.getDestFxvrKbn(), this);
        TraceLog.println(TraceLog.DEBUG_1, "CHECK "+ffmr.getDestRecLen(), this);
        TraceLog.println(TraceLog.DEBUG_1, "CHECK "+ffmr.getPhsRecCnt(), this);
        TraceLog.println(TraceLog.DEBUG_1, "CHECK "+ffmr.getRegUnyoId(), this);
        TraceLog.println(TraceLog.DEBUG_1, "CHECK  Table Search ID= "+unyoid, this);
        TraceLog.println(TraceLog.DEBUG_1, "CHECK  Original file path= "+fpName.getAbsolute(), this);
	// The factory is cleared and then keyed by getDestFxvrKbn, so the maker it returns depends on
	// that value of this request.
	originFileFactory.setKey(ffmr.getDestFxvrKbn());
	try {
	    originFileMaker = originFileFactory.getObjectForCreate(fpName.getAbsolute());
		
	} catch(JftFileException e) {
	    writeULog("JFTFC003E", fpName.getAbsolute(), e);
	    if (originFileMaker != null) {
	        originFileMaker.finalize();
	    }
	    return -2;
	}

	//ヘッダーバッファ作成------------------------------
	//インフォメーションヘッダー作成
	    FfiInfoHeader infoh = new FfiInfoHeader();
	    // Information header: the sender is the requesting user's terminal and the recipient is
	    // the fixed value BY_RETURN. The file id is the registration operation id, and the
	    // creation time is the current clock to the second.
	    infoh.setHassinName(ffmr.getUserInfo().getTermId());
	    infoh.setAtesakiName("BY_RETURN");
	    infoh.setUnyoFileId(ffmr.getRegUnyoId());
	    infoh.setSakuseiBi(dateTimeObject.getCurrentString("yyyyMMddHHmmss"));
	    originFileMaker.setInfoHeader(infoh);
	    
	    //サービスヘッダー作成
	    FfiServiceHeader sh = new FfiServiceHeader();
	    sh.setAtesakiName(ffmr.getDestTermId());
	    sh.setUnyoFileId(ffmr.getDestUnyoId());
	    sh.setSosinKubunSokuji();
	    // Start time uses the current clock to the minute; priority is fixed at 1, and the record
	    // size comes from the request's destination record length.
	    sh.setKidoBi(dateTimeObject.getCurrentString("yyyyMMddHHmm"));
	    sh.setPriority("1");
	    sh.setDeleteKubunNormal();
	    sh.setRecordSize(ffmr.getDestRecLen());
	    FfiHeaders hs = new FfiHeaders();
	    hs.addServiceHeader(sh);
	    originFileMaker.setHeaders(hs);
	    //------------------------------------------------
	    
	    try {
                if(ffmr.isSendTerminal() ){
                    dirType = 3;
                }
                else{
                    dirType = 1;
                }
		// writeData is given the request's file name after the headers are in place; a failure
		// finalizes the maker and returns -2.
		originFileMaker.writeData(ffmr.getFileName());
	    } catch(JftFileException e) {
		writeULog("JFTFC004E", ffmr.getFileName(), e);
		originFileMaker.finalize();
		return -2;
	    }
	// The record count is taken from the maker before it is finalized.
	recLen = originFileMaker.getRecCount();
	originFileMaker.finalize();
	return 0;
    }



    /**
     * 
     * ファイル作成処理
     * 
     * ファイル作成要求メッセージから、ファイル作成応答メッセージを作成する
     * @param ffmr ファイル作成要求メッセージ
     */
    public void executeMake(FmFileMakeReq ffmr){
	// Clearing first means getSendMsg returns null if building the response throws.
	sendMsg = null;
	    
	editFileMakeRes(ffmr);
	
    }


    /** 
     * レスポンスメッセージ作成処理<br>
     *
     * ファイル作成の結果に従って、ファイル作成応答メッセージを作成する
     */
    public void editFileMakeRes(FmFileMakeReq ffmr) {
        String fname;
        
        // A headerless request reports the new file's path from fpName, which only executeNoHeader
        // sets; a headed request reports its own file name.
        if (!ffmr.isHeader() ) {
            fname = fpName.getAbsolute();
        }
        else{
            fname = ffmr.getFileName();
        }            
        FmFileMakeRes filemakeres = new FmFileMakeRes(
	    ffmr.getFileKeyInfo(),
	    fname,
	    ffmr.getSTyp(),
	    ffmr.isExpanded(),
	    ffmr.getRegUnyoId(),
	    ffmr.getDestFxvrKbn(),
	    recLen,
	    ffmr.getUserInfo(),
            ffmr.isSendTerminal()
	    );
	// The response is marked complete whatever executeNoHeader returned.
	filemakeres.setComplete(true);
	sendMsg = filemakeres;
    }

    public FmBaseMsg getSendMsg(){
        return sendMsg;

    }

}
