/*
 * Builds file-make request messages from S-file end requests and merge-send requests. executeBusi
 * or executeSMrgSend first loads the term and file rows through fsmInfo and accepts only H files.
 * An executeMake overload then reads fsmInfo.infoFILE and builds the message into sendMsg, which
 * getSendMsg returns. getRegUnyold caches the registration unyo id that both builders copy into
 * the message, so it has to succeed before executeMake or that field is null.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaSaiTenkai;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileMakeReq;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSMrgSendReq;
import vic.jft.message.info.FmiUserInfo;
import vic.jft.resource.FrRes;
import vic.jft.util.FuRecordType;
import vic.jft.ao.FaAOBase;
import vic.jplan.util.TraceLog;

public class FamSaiTenkai extends FamAOMainBase {
  private FamSupportFileMng fsmInfo;

  private FmBaseMsg sendMsg;
  private String unyoId; // register unyoId.
  private FdJFTFileTable tableFile;
  
  protected FdJFTFileMngTable tableFILEMNG;
  protected FdiFileMngInfo infoFILEMNG;
  
  public FamSaiTenkai(FaSaiTenkai ao) {
    super(ao);
    fsmInfo = new FamSupportFileMng(ao, 8774L);
    tableFile = (FdJFTFileTable)getTable(FaAOBase.DB_FILE);
    tableFILEMNG = (FdJFTFileMngTable)getTable(FaAOBase.DB_FILEMNG);
  }

  /**
   * The callback handler for HK system.
   */
  public int executeBusi(FmSFileEndReq fsfr) {
    // file Info
    try{
      // The file is loaded by terminal and operating id. Table errors return -1, manager errors
      // -2, and otherwise the H file check decides.
      fsmInfo.load(fsfr.getFileKeyInfo().getTermId(), fsfr.getFileKeyInfo().getUnyoId(), null, FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_BUSINESS | FaAOBase.DB_NAME);
    }
    catch(JFTTableException tableEx){
      writeULog("JFTHK004E", fsfr.getFileKeyInfo().getUnyoId(), tableEx);
      return -1;
    }
    catch(JFTAOMainException aoEx){
      writeULog("JFTHK005E", fsfr.getFileKeyInfo().getUnyoId(), aoEx);
      return -2;
    }
    
    return checkShFlKbn();
  }

  /**
   * The callback handler for merge send.
   */
  public int executeSMrgSend(FmSMrgSendReq msg) {
    // file Info
    try {
      // Only the TERM and FILE tables are loaded here; errors return -1 for a table and -2 for the
      // manager, as in executeBusi.
      fsmInfo.load(msg.getTermId(), msg.getUnyoId(), null, FaAOBase.DB_TERM | FaAOBase.DB_FILE);
    }
    catch(JFTTableException tableEx){
      writeULog("JFTHK006E", msg.getUnyoId(), tableEx);
      return -1;
    }
    catch(JFTAOMainException aoEx){
      writeULog("JFTHK007E", msg.getUnyoId(), aoEx);
      return -2;
    }

    return checkShFlKbn();
  }
  /**
   * The callback handler for make.
   */
  public int executeMake(FmSFileEndReq fsfr, boolean fe) {
    // Clearing first means a failed build leaves getSendMsg returning null instead of a stale
    // message.
    sendMsg = null;

    return editFileMakeReq(fsfr, fe);
  }

  /**
   * 登録用の運用識別を取得する。
   * getRegUnyold == 0 : Success
   * getRegUnyold != 0 : Failure
   * 未取得の場合、テーブルFILEを送受信ファイル区分'T'で選択し、その運用識別を保持する。
   */
  public int getRegUnyold() {
    // Looked up only once: after a success, later calls return 0 without a query. A table error
    // returns -1, and no FILE row of kind "T" returns -2.
    if(unyoId == null) {
        FdiFileInfo infoFILE = null;
        try {
            infoFILE = tableFile.selectByShFlKbn("T");
        }
        catch(JFTTableException e) {
          writeULog("JFTHK001E", null, e);
            return -1;
        }

        if(infoFILE == null) {
          writeULog("JFTHK001W", null, null);
            return -2;
        }

        unyoId = infoFILE.getUnyoId();
    }
    return 0;
  }

  /**
   * ファイル生成要求メッセージ作成する。
   */
  private int editFileMakeReq(FmSFileEndReq fsfr, boolean fe) {
    String fxvrkubun = null;
    String userInfo = null;
    try{
        // A missing FILEMNG row leaves infoFILEMNG and the user info null, so the user info is
        // built with a null string; a table error returns -1.
        if((infoFILEMNG = tableFILEMNG.selectByPk(fsfr.getFileKeyInfo()))==null){
            userInfo = null;
        }
    }catch(JFTTableException e){
        writeULog("JFTHK008E", fsfr.getFileKeyInfo(), e);
        return -1;
    }
    if (infoFILEMNG != null) {
        userInfo = infoFILEMNG.getUsrInfo();
    }
    FmiUserInfo ui = new FmiUserInfo(fsfr.getFileKeyInfo().getTermId(), fsfr.getFileName(), userInfo);

    TraceLog.println(TraceLog.DEBUG_1, "Check FxVrKbn 1=" + fsmInfo.infoFILE.getFxVrKbn(), this );
    // A header request keeps the message's own record form. Otherwise the form is derived from the
    // FILE row, a null result becomes the string "null", and the pair must pass canSaiTenkai or -2
    // is returned.
    if(fsfr.isHeader()) {
        fxvrkubun = fsfr.getFxvrKubun();
    }
    else {
        /* Get FileFormat Data by File Data */
        
        fxvrkubun = FuRecordType.convToCFVal(fsmInfo.infoFILE.getFxVrKbn());
        /* Check MsgFxvr and TerFxvr. */
        String msgFxvr = fsfr.getFxvrKubun();
        TraceLog.println(TraceLog.DEBUG_1, "Check MsgFxvr=" + msgFxvr, this );

        if(fxvrkubun == null)
            fxvrkubun = "null";
        if(FuRecordType.canSaiTenkai(msgFxvr,fxvrkubun)==false) {
        writeULog("JFTHK004W", fsfr.getFileKeyInfo()+","+msgFxvr+","+fxvrkubun);
            return -2;
        }
    }
    TraceLog.println(TraceLog.DEBUG_1, "Check fxvrKubun=" + fxvrkubun, this );
    // The request is marked expanded when either fe or the incoming message says so.
    boolean expandFlag=fe;
    // Edit the File Message.
    FmFileMakeReq filemakereq = new FmFileMakeReq(fsfr.getFileKeyInfo(),
                 fsfr.getFileName(),
                 fsfr.getSTyp(),
                 expandFlag|fsfr.isExpanded(),
                 fsfr.isHeader(),
                 null,
                 null,
                 fxvrkubun,
                 fsmInfo.infoFILE.getRecLen(),
                 fsfr.getFileDataInfo().getPhsRecCnt(),
                 unyoId,
                 ui,
                 false);

                 TraceLog.println(TraceLog.DEBUG_1, "Check =" + filemakereq.getFileKeyInfo().getUnyoId(), this );
                 TraceLog.println(TraceLog.DEBUG_1, "Check =" + filemakereq.getFileName(), this );
                 TraceLog.println(TraceLog.DEBUG_1, "Check =" + filemakereq.getSTyp(), this );
                 TraceLog.println(TraceLog.DEBUG_1, "Check =" + filemakereq.isExpanded(), this );
                 TraceLog.println(TraceLog.DEBUG_1, "Check H= " + filemakereq.isHeader(), this );
                 TraceLog.println(TraceLog.DEBUG_1, "Check =" + filemakereq.getDestTermId(), this );
                 TraceLog.println(TraceLog.DEBUG_1, "Check =" + filemakereq.getDestUnyoId(), this );
                 TraceLog.println(TraceLog.DEBUG_1, "Check =" + filemakereq.getDestFxvrKbn(), this );
                 TraceLog.println(TraceLog.DEBUG_1, "Check =" + filemakereq.getDestRecLen(), this );
                 TraceLog.println(TraceLog.DEBUG_1, "Check =" + filemakereq.getPhsRecCnt(), this );
                 TraceLog.println(TraceLog.DEBUG_1, "Check =" + filemakereq.getRegUnyoId(), this );

    // 送信メッセージとして保持する。
    sendMsg = filemakereq;
    return 0;
  }
  /**
   * ファイル生成要求メッセージ作成する。
   */
  public void executeMake(FmSMrgSendReq msg) {
    sendMsg = null;

      // Merge sends carry no stored user info, so null is passed for it.
      FmiUserInfo ui = new FmiUserInfo(msg.getTermId(), msg.getFileName(), null);

    // Check the trans data information by info.
    String fxvrkubun = FuRecordType.convToCFVal(fsmInfo.infoFILE.getFxVrKbn());

      int phsRecCnt = msg.getPhsRecCnt();

      // Unlike editFileMakeReq, no file key is passed, the term and unyo ids come from the
      // message, the final flag is true, and there is no failure path.
      FmFileMakeReq filemakereq = new FmFileMakeReq(null,
         msg.getFileName(),
         null,
         false,
         false,
         msg.getTermId(),
         msg.getUnyoId(),
         fxvrkubun,
         fsmInfo.infoFILE.getRecLen(),
         phsRecCnt,
         unyoId,
         ui,
          true);

    sendMsg = filemakereq;
  }

  /**
   * 作成したメッセージを取得する。
   */
  public FmBaseMsg getSendMsg() {
    return sendMsg;
  }

  private int checkShFlKbn() {
    // check transInfo by shim
    if (!fsmInfo.infoFILE.isHFile()){
    TraceLog.println(TraceLog.DEBUG_1, "Trans file inof = HFIle false", this );
      fsmInfo.infoFILE.onCheck();
      FrRes frF = FrRes.get("db.info.FdiFileInfo");
      String sh = frF.getValue(fsmInfo.infoFILE.getShFlKbnByName());
      fsmInfo.infoFILE.offCheck();
      writeULog("JFTHK003W", fsmInfo.infoFILE.getTermId()+","+fsmInfo.infoFILE.getUnyoId()+","+sh);
      return -2;
    }
    return 0;
  }
}
