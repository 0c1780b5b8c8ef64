/*
 * Joins a source file onto a target file for a merge request and prepares the completion reply.
 * The file operator is chosen by the request's category key for the target path. Its merge appends
 * the source file into the target file and returns how many bytes were added. On success,
 * editSendMsg combines the two files' record counts and sizes into the reply, which getSendMsg
 * then exposes; after a failure getSendMsg returns null.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaHaisinMerge;
import vic.jft.file.FfMergeFileFactory;
import vic.jft.file.FfMergeFileOperator;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmHAppendEndRes;
import vic.jft.message.FmHAppendReq;
import vic.jft.message.info.FmiDataInfo;
import vic.jft.message.info.FmiHmrgAfInfo;
import vic.jft.message.info.FmiHmrgBfInfo;
import vic.jplan.util.TraceLog;

/**
 * 配信ファイルを連結する処理
 */
public class FamHaisinMerge extends FamAOMainBase {
    
    /** 返送メッセージ */
    private FmBaseMsg sendMsg;
    /**
     * A single factory is reused across requests; execute clears it and sets a new key each time.
     */
    private FfMergeFileFactory mff;

    /**
     * コンストラクタ
     * @param ao ao
     */
    public FamHaisinMerge(FaHaisinMerge ao){
        super(ao);
        sendMsg = null;
        mff = new FfMergeFileFactory();
    }

    /**
     * メッセージ処理を行う。<br>
     * @param msg 受信メッセージ
     * @return 0:正常、int:エラー
     */
    public int execute(FmHAppendReq msg){
        FmiHmrgBfInfo bInfo = null;
        FmiHmrgAfInfo aInfo = null;
        FfMergeFileOperator mfo = null;

        // Resetting the reply first means a failed request leaves no reply from an earlier
        // request.
        sendMsg = null;
        bInfo = msg.getHMrgBfInfo();
        aInfo = msg.getHMrgAfInfo();
        mff.clear();
        mff.setKey(msg.getFxvrKubun());
        TraceLog.println(TraceLog.USER_3, "FxvrKbn = " + msg.getFxvrKubun(), this);

        TraceLog.println(TraceLog.USER_3, "Bfilename = " + bInfo.getFileName(), this);
        TraceLog.println(TraceLog.USER_3, "Afilename = " + aInfo.getFileName(), this);
        // The target's data record count is passed to merge along with the source path.
        int count = aInfo.getFileDataInfo().getDRecCnt();
        TraceLog.println(TraceLog.USER_3, "Afile phsRecCnt = " + count, this);
        // 結合元・結合先のフルパス
        String bfullpath = bInfo.getFileName();
        String afullpath = aInfo.getFileName();

        int appendedByte = 0;

        try {
            // Target path comes from the after info and source path from the before info; any
            // exception from choosing the operator, setting the terminal or merging returns -1.
            mfo = mff.getObject(afullpath);
            mfo.setupTermId(msg.getTermId());
            appendedByte = mfo.merge(bfullpath, count);

        } catch (Exception e) {
            TraceLog.println(TraceLog.WARNER, "Merge error. BfrFile="
                    + bInfo.getFileName() + ",AfrFile=" + aInfo.getFileName(), this, e);
            writeULog("JFTHM001E", bInfo.getFileKeyInfo() + "," + bInfo.getFileName() + ","
                    + aInfo.getFileKeyInfo() + "," + aInfo.getFileName(), e);
            if (mfo != null) {
                // The operator is finalized on both the error path and the success path.
                mfo.finalize();
            }
            return -1;
        }

        editSendMsg(msg, appendedByte);
        if (mfo != null) {
            mfo.finalize();
        }
        return 0;
    }

    /**
     * 送信メッセージを作成する。<br>
     * @param request 受信メッセージ
     * @param appendedByte 結合で追加されたバイト数
     */
    private void editSendMsg(FmHAppendReq request, int appendedByte){
        FmHAppendEndRes msg = null;
        FmiHmrgBfInfo bInfo = null;
        FmiHmrgAfInfo aInfo = null;
        FmiDataInfo dInfo = null;

        bInfo = request.getHMrgBfInfo();
        aInfo = request.getHMrgAfInfo();
        // New totals: physical records = source physical + target data records; data records and
        // print records are each summed; size = source + target + appended bytes, for example 1000
        // + 500 + 20 = 1520.
        dInfo = new FmiDataInfo(bInfo.getFileDataInfo().getPhsRecCnt() 
                                    + aInfo.getFileDataInfo().getDRecCnt(),
                                bInfo.getFileDataInfo().getDRecCnt()
                                    + aInfo.getFileDataInfo().getDRecCnt(),
                                bInfo.getFileDataInfo().getPrtRecSum()
                                    + aInfo.getFileDataInfo().getPrtRecSum(),
                                bInfo.getFileDataInfo().getFlSize() 
                                + aInfo.getFileDataInfo().getFlSize() + appendedByte);
        // The target info object from the request is updated in place and placed into the reply.
        aInfo.setFileDataInfo(dInfo);

        msg = new FmHAppendEndRes(request.getHMrgMd(), request.getAftSvDCnt(),
                                  bInfo, aInfo, request.getBfrSvDCnt(), request.getFxvrKubun());
        // The reply is marked complete before it is stored for getSendMsg.
        msg.setComplete(true);
        sendMsg = msg;
    }
    /**
     * 返送メッセージを取得する。<br>
     * @return 返送メッセージ
     */
    public FmBaseMsg getSendMsg() {
        return sendMsg;
    }

}
