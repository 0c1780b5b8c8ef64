/*
 * Builds process-status change messages for a file management record and sends them to the
 * process-management destination. Sending happens only when the vic.<domain>.process.manage
 * property is true. Each public sender checks that flag and filters by file origin and business
 * kind. It then creates a new message in procMsg, lets a private helper pick the change kind and
 * sometimes the file key, stamps the current time and sends through the AO base. The small status
 * predicates each compare one code and feed those helpers, and a failed send is printed rather
 * than rethrown.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.ao.main.FamTorokuMsgHandler;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.message.FmProcStatusChg;
import vic.jft.resource.FrRes;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SystemManager;

/**
 * 処理管理にあたって連携が想定される処理から処理管理へ処理状態通知を行う。
 */
public class FamSupportProcStatusChg {

    /**
     * Holds the message being built between its creation in a public sender and the sendMessage
     * call. The set*ChgKbn and setPMrgFileKeyInfo helpers write into it, so they only work after
     * that creation.
     */
    private FmProcStatusChg procMsg = null;
    private FaAOBase ao = null;

    /**
     * Destination used by every sendMessage call in this class. It is read once, when the class
     * loads, from the ao.System resource.
     */
    private static final String PROCMNG=FrRes.getValue("ao.System", "AOMAIL_PROCMNG");

    /** 振り分けKEYを操作するための定数 */
    private static final String WAIT = "W";
    /**
     * setTorokuChgKbn compares these with the send kind from FamTorokuMsgHandler. The wait case
     * there is written as the literal "W".
     */
    private static final String REALTIME = "R";
    private static final String SCHEDULE = "S";

    public static final int CHG_ACT_DATE = 1;
    public static final int START_RETRY = 2;


    /**
     * Each public sender returns at once, doing nothing, while this is false.
     */
    private boolean doProcManage = false;  // プロセス管理使うか未使うか

    public FamSupportProcStatusChg(FaAOBase ao) {
        this.ao = ao;
        // Example: with no DomainName property, the key looked up is vic.jft.process.manage.
        String domainNm=SystemManager.getProperty("DomainName");
        if (domainNm==null){
          domainNm="jft";  //JFT独自プロパティ
        }
        // Boolean.valueOf(String) gives true only for "true", ignoring case. A missing property or
        // any other text turns process management off.
        Boolean b = Boolean.valueOf(SystemManager.getProperty("vic."+domainNm+".process.manage"));
        doProcManage = b;    // プロセス管理使うかどうかプロパティから取得

    }

    /**
     *　送信開始状態
     *  110 HM 送信開始待ち
     */
    private boolean isWaitSendStart(FdiFileMngInfo info){
        if ("110".equals(info.getFlSts())){
            return true;
        }
        return false;
    }

    /**
     *　マージ可否が「マージ可」
     */
    private boolean isPossible(FdiFileMngInfo info){
        if ("1".equals(info.getHMrgKbn())){
            return true;
        }
        return false;
    }


    /**
     * 論理マージとして送信するファイル
     */
    private boolean isSendLogical(FdiFileMngInfo info){
        if ("2".equals(info.getHMrgMth())){
            return true;
        }
        return false;
    }

    /**
     *　送信時間待ち
     *  130 HM 送信時間待ち
     */
    private boolean isWaitSendTime(FdiFileMngInfo info){
        if ("130".equals(info.getFlSts())){
            return true;
        }
        return false;
    }

    /**
     * 端末送信失敗
     * 153 端末送信失敗
     */
    private boolean isFailTermSend(FdiFileMngInfo info){
        if ("153".equals(info.getFlSts())){
            return true;
        }
        return false;
    }

    /**
     * 実転送データが論理マージファイル
     */
    private boolean isLogiMergeSession(FdiFileMngInfo info){
        if ("HL".equals(info.getFlKbn())){
            return true;
        }
        return false;
    }

    /**
     * 送信中
     * 141 HM 送信中
     */
    private boolean isSendSession(FdiFileMngInfo info){
        if ("141".equals(info.getFlSts())){
            return true;
        }
        return false;
    }

    /**
     *　送信完了
     *  152 HM 受信センター送信完了
     */
    private boolean isCenterSendOver(FdiFileMngInfo info){
        if ("152".equals(info.getFlSts())){
            return true;
        }
        return false;
    }

    /**
     *　受信センター送信待ち
     *  151 HM 受信センター送信待ち
     */
    private boolean isWaitCenterSend(FdiFileMngInfo info){
        if ("151".equals(info.getFlSts())){
            return true;
        }
        return false;
    }

    /**
     * 削除保留状態（保留状態が "2" または "3"）
     */
    private boolean isDeleteHold(FdiFileMngInfo info){
        // The literals are the receivers of equals, so a null hold state gives false instead of
        // throwing.
        if (!"3".equals(info.getHdSts())&&!"2".equals(info.getHdSts())){
            return false;
        }
        return true;
    }

    /*++++++++++++通知情報更新処理系のサポートメソッド群++++++++++++*/

    /**
     * センター発かつ半夜発のファイルについて処理状態通知を送信する。
     */
    public void sendMsgFromHTScheduleBase(FdiFileMngInfo infoFileMng) {

       // Only center-originated files of the H business are reported here. They always go out as
       // SENDWAIT with forceFlg false.
       if (!doProcManage)
       return;    // プロセス管理を使わないようになっていたら、何もせず終了

       // 今処理しているのがセンター発のファイルでなければメッセージ送信を行わず帰る
       if(!infoFileMng.isCenterActFile()) return;

       // 今処理しているのが半夜発のファイルなければ送信を行わず帰る
       if (!infoFileMng.isHGyom()) return;

       procMsg = new FmProcStatusChg();
       procMsg.setFileKeyInfo(infoFileMng.getFileKeyInfo());
       procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDWAIT);
       // 現在日時を更新日時に設定
       procMsg.setUpdateDateTime(
          new DateTimeObject("yyyyMMddHHmmssSSS").getCurrentDateTime());
       procMsg.setForceFlg(false);
       try {
          // A send failure is caught and not rethrown, so the caller's processing goes on.
          // The stack trace is printed to standard error.
          ao.sendMessage(PROCMNG, this.procMsg);
       } catch(Exception e)	{
          e.printStackTrace();
       }
    }

    /**
     * TERM発かつ半夜発のファイルについて処理状態通知を送信する。
     */
    public void sendMsgFromSkyToroku(FdiFileMngInfo infoFileMng){

       // Same flow as the center sender above, but for TERM-originated H-business files.
       if (!doProcManage)
       return;    // プロセス管理を使わないようになっていたら、何もせず終了

       // 今処理しているのがTERMファイルなければメッセージ送信を行わず帰る
       if(!infoFileMng.isTermActFile()) return;

       // 今処理しているのが半夜発のファイルなければ送信を行わず帰る
       if (!infoFileMng.isHGyom()) return;

       procMsg = new FmProcStatusChg();
       procMsg.setFileKeyInfo(infoFileMng.getFileKeyInfo());
       procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDWAIT);
       procMsg.setUpdateDateTime(
          new DateTimeObject("yyyyMMddHHmmssSSS").getCurrentDateTime());
       procMsg.setForceFlg(false);
       try {
          // As in the other senders, a failed send is printed and processing continues.
          ao.sendMessage(PROCMNG, this.procMsg);
       } catch(Exception e)	{
          e.printStackTrace();
       }

    }

    /**
     * ファイル登録において登録時に振り分け状態を決めてのメッセージ送信
     * (運用案件固有処理)
     */
    public void sendMsgFromToroku(
       FdiFileMngInfo infoFileMng,
       FamSupportFileMng supportFM,
       FamTorokuMsgHandler msgh){

       if(!doProcManage)
       return;    // プロセス管理を使わないようになっていたら、何もせず終了

       // The key is set before the kind is chosen. When setTorokuChgKbn returns false, the
       // prepared message is dropped unsent.
       procMsg = new FmProcStatusChg();
       procMsg.setFileKeyInfo(infoFileMng.getFileKeyInfo());
       if (!setTorokuChgKbn(infoFileMng, supportFM, msgh))
       return;    // 何も設定されなければ送信しない
       procMsg.setUpdateDateTime(
          new DateTimeObject("yyyyMMddHHmmssSSS").getCurrentDateTime());
          // Registration is the only sender here that uses forceFlg true; the others pass false.
          procMsg.setForceFlg(true);
       try {
          ao.sendMessage(PROCMNG, this.procMsg);
       } catch(Exception e)	{
          e.printStackTrace();
       }
    }

    /**
     * 登録時のファイル状態と送信区分から処理状態を設定する。
     * 設定しない場合は偽を返す。
     */
    private boolean setTorokuChgKbn(
       FdiFileMngInfo infoFileMng,
       FamSupportFileMng supportFM,
       FamTorokuMsgHandler msgh){

       // Files of the S business are never reported from registration.
       if (infoFileMng.isSGyom())
       return false;

       // 将来のファイル化していたら待機 or それに相当するステータスを突っ込む
       if (infoFileMng.isWaittingFile()||
       (infoFileMng.isHMergeDemanding()&&"W".equals(msgh.getSosinKubun()))){
          // Waiting files, and merge-demanding files whose send kind is "W", are reported as WAIT.
          procMsg.setChgKbn(FmProcStatusChg.CHGKBN_WAIT);
          return true;
       // 半夜マージ要求で送信区分がリアルタイム・スケジュール以外のものは対象外
       } else if (
       (isWaitSendStart(infoFileMng))||
       (!infoFileMng.isHMergeDemanding())||
       (REALTIME.equals(msgh.getSosinKubun())||
       SCHEDULE.equals(msgh.getSosinKubun()))){
          // Reduces to: TERM-originated, not Sky, and either merge is not allowed or the merge
          // method is "2". Those get SENDWAIT; everything else that reaches here gets SENDREADY.
          if (infoFileMng.isTermActFile()&&
             !supportFM.infoTERM.isUseSky()&&
             (!isPossible(infoFileMng)||
               (isPossible(infoFileMng)&&
                isSendLogical(infoFileMng)))){
             procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDWAIT);
          }else{
             procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDREADY);
          }
          return true;
       } else {
          // Reached only for a merge-demanding file that is not in status 110 and whose send kind
          // is not "R", "S" or "W". No message is sent.
          return false;
       }

    }

    /**
     * 半夜間マージ完了時に通知情報更新
     */
    public void sendMsgFromHaisinPMergeKanryo(
       FdiFileMngInfo motoInfo,
       FdiFileMngInfo sakiInfo,
       FdiFileMngInfo infoFileMng,
       FamSupportFileMng supportFM){

       if(!doProcManage)
       return;    // プロセス管理を使わないようになっていたら、何もせず終了

       procMsg = new FmProcStatusChg();

       // The kind is decided first, so the key is resolved only for messages that will be sent.
       // motoInfo is used only when choosing the key.
       if(!setPMrgChgKbn(sakiInfo, infoFileMng, supportFM))
       return;
       // When the merge count is below 1, no key is set on the new message.
       setPMrgFileKeyInfo(motoInfo, sakiInfo, infoFileMng);

       procMsg.setUpdateDateTime(
          new DateTimeObject("yyyyMMddHHmmssSSS").getCurrentDateTime());
          procMsg.setForceFlg(false);
       try {
          ao.sendMessage(PROCMNG, this.procMsg);
       } catch(Exception e)	{
          e.printStackTrace();
       }
    }

    /**
     * 半夜マージ時に受け取ったキーオブジェクトから
     * 処理管理に送信するメッセージのステータスを決める。
     */
    private boolean setPMrgChgKbn(
       FdiFileMngInfo sakiInfo,
       FdiFileMngInfo infoFileMng,
       FamSupportFileMng supportFM){

       // マージ先が半夜発でなければ送らない
       if (!sakiInfo.isHGyom()){
           return false;
       }
       // 電文マージ元ファイルが待機なら処理状態が変わっている場合のみ送信
       if (infoFileMng.isWaittingFile()){
          // Example: if target and source share the same status, nothing changed and nothing is
          // sent; any difference gives WAIT. sakiInfo.getFlSts() is dereferenced, so it must not
          // be null here.
          if (sakiInfo.getFlSts().equals(infoFileMng.getFlSts())){
             return false;
          }else{
              procMsg.setChgKbn(FmProcStatusChg.CHGKBN_WAIT);
              return true;
          }

       // 端末送信失敗はマージ先がTERM発で日立中継のときのみ
       } else if (isFailTermSend(infoFileMng)){
          if (sakiInfo.isTermActFile()&&
             !supportFM.infoTERM.isUseSky()){
             // Status 153 is reported as SENDFAIL only for a TERM-originated target whose terminal
             // has isUseSky() false. Otherwise nothing is sent.
             procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDFAIL);
             return true;
          }else{
             return false;
          }

       // 送信開始待ち・送信時間待ちのもの
       } else if (
       (isWaitSendStart(infoFileMng))||(isWaitSendTime(infoFileMng))){
          // TERM発
          if (sakiInfo.isTermActFile()){
             //日立発
             if (!supportFM.infoTERM.isUseSky()){
                procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDWAIT);
             }else{
                // With isUseSky() true, merging one file (or zero) is not reported. Two or more
                // files give SENDREADY.
                if (infoFileMng.getMrgFlCnt()<2)return false;
                procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDREADY);
             }
          // センター発
          }else{
             // マージされるものが一件の場合は何もせずに終了
             if(infoFileMng.getMrgFlCnt()<2) return false;
             // Example: with a center-originated target and merge count 3, the message is
             // SENDWAIT; with count 1, nothing is sent.
             procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDWAIT);
          }
          return true;
       }
       // Any other source status sends nothing.
       return false;
    }

    /**
     * 半夜マージ時に受け取ったキーオブジェクトから
     * 処理管理に送信するファイルキーを決定する。
     */
    private void setPMrgFileKeyInfo(
       FdiFileMngInfo motoInfo,
       FdiFileMngInfo sakiInfo,
       FdiFileMngInfo infoFileMng){

       //排他のみはなにもしない
       if (infoFileMng.getMrgFlCnt() < 1)
       return;
       //待機ファイル
       if (infoFileMng.getMrgFlCnt() == 1){
          // Exactly one merged file is reported under the source record's key.
          procMsg.setFileKeyInfo(motoInfo.getFileKeyInfo());
          return;
       }
       // 実マージ時
       if (infoFileMng.getFlSts().equals(sakiInfo.getFlSts())){
          // テーブル上にはモトと同時刻のファイル名で入っているもの
          if (infoFileMng.getStrYmdhm().equals(sakiInfo.getStrYmdhm())){
             // Example: if target and source have the same status and the same start timestamp,
             // the source key is used; a different timestamp gives the target key.
             procMsg.setFileKeyInfo(motoInfo.getFileKeyInfo());
          }else{
             procMsg.setFileKeyInfo(sakiInfo.getFileKeyInfo());
          }
       }else{
          // When the statuses differ, the target key is always used.
          procMsg.setFileKeyInfo(sakiInfo.getFileKeyInfo());
       }
    }


    /**
     * モニタ状態を指定しない場合は 0 として処理状態通知を送信する。
     */
    public void sendMsgfromMoniSHFile(
       FdiFileMngInfo infoFileMng,
       FamSupportFileMng supportFM){

        if (!doProcManage)
        return;    // プロセス管理を使わないようになっていたら、何もせず終了

        // Delegates with moniSts 0, so the kind is derived from the file state alone.
        sendMsgfromMoniSHFile(infoFileMng, supportFM, 0);
    }

    /**
     * モニタ状態とファイル状態から処理状態を決めて処理管理へ送信する。
     */
    public void sendMsgfromMoniSHFile(
       FdiFileMngInfo infoFileMng,
       FamSupportFileMng supportFM,
       int moniSts){

       if (!doProcManage)
       return;    // プロセス管理を使わないようになっていたら、何もせず終了

       // 今処理しているのが半夜発のファイルなければメッセージ送信を行わず帰る
       if (!infoFileMng.isHGyom()) return;

       procMsg = new FmProcStatusChg();
       procMsg.setFileKeyInfo(infoFileMng.getFileKeyInfo());
       // If no branch in the helper matches, the message is still sent without a kind set by this
       // class.
       setMoniSHFileChgKbn(infoFileMng, supportFM, moniSts);
       procMsg.setUpdateDateTime(
          new DateTimeObject("yyyyMMddHHmmssSSS").getCurrentDateTime());
       procMsg.setForceFlg(false);
       try {
          ao.sendMessage(PROCMNG, this.procMsg);
       } catch(Exception e)	{
          e.printStackTrace();
       }
    }

    /**
     * 受け取った区分値（と自分のステータス）から
     * プロセス管理に送信するステータスを決める。
     */
    private void setMoniSHFileChgKbn(
       FdiFileMngInfo infoFileMng,
       FamSupportFileMng supportFM,
       int moniSts){

       // モニタ状態が指定されている場合はそれに従う
       if (moniSts>0){
          // Any positive moniSts overrides the file state. 1 gives -1 and 2 gives SENDREADY; other
          // positive values set nothing but still return.
          if (1==moniSts){
             procMsg.setChgKbn(-1);
          }
          if (2==moniSts){
             procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDREADY);
          }
          return;
       }

       // 削除保留の場合
       if (isDeleteHold(infoFileMng)){
          // Delete hold is tested before the waiting and status checks. A held file is therefore
          // reported as DELETE whatever its status.
          procMsg.setChgKbn(FmProcStatusChg.CHGKBN_DELETE);
          return;
       }
       // 処理状態が待機系の場合
       if (infoFileMng.isWaittingFile()){
          procMsg.setChgKbn(FmProcStatusChg.CHGKBN_WAIT);
          return;
       }

       // 今現在持っている自分のステータスから次のステータスへの遷移を判定し、
       // 処理状態をきめる

       // 送信完了の場合
       if (isCenterSendOver(infoFileMng)){
          // Status 152 gives SENDREDAYFAIL for TERM-originated files and SENDFAIL for all others.
          if (infoFileMng.isTermActFile()){
             // TERM発の場合
             procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDREDAYFAIL);
          }else{
             // それ以外の場合
             procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDFAIL);
          }
          return;
       }
       // 端末送信失敗
       if (isFailTermSend(infoFileMng)){
          // Here status 153 gives SENDFAIL for any origin, whereas the merge path also requires a
          // TERM target.
          procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDFAIL);
          return;
       }

       // 半夜ファイルが出来上がっているものの場合
       if (infoFileMng.isFinishedHFile()){
          // 論理マージの場合
          if (isLogiMergeSession(infoFileMng)){
             // A finished file of kind "HL" is reported as SENDWAIT, any other finished file as SENDEND.
             procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDWAIT);
          }else{
              procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDEND);
          }
          return;
       }
       // 現状送信中の場合
       if (isSendSession(infoFileMng)){
          // Status 141 gives SENDWAIT.
          procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDWAIT);
          return;
       }

       // 送信開始待ちの場合
       if (isWaitSendStart(infoFileMng)){
          // TERM発かつ日立中継の場合
          if (infoFileMng.isTermActFile()&&!supportFM.infoTERM.isUseSky()){
             // Status 110 gives SENDWAIT only for a TERM-originated file with isUseSky() false;
             // any other file gets SENDREADY.
             procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDWAIT);
          }else{
             procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDREADY);
          }
          return;
       }
       // 送信時間待ちの場合
       if (isWaitSendTime(infoFileMng)){
          // For status 130 only isUseSky() decides, not the file's origin.
          if (!supportFM.infoTERM.isUseSky()){
             // 日立の場合
             procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDWAIT);
          }else{
             // スカイの場合
             procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDREADY);
          }
          return;
       }
       // 受信センター送信待ちの場合
       if (isWaitCenterSend(infoFileMng)){
          // Status 151 maps the same way as 130: isUseSky() true gives SENDREADY, false gives
          // SENDWAIT.
          if (supportFM.infoTERM.isUseSky()){
             // スカイの場合
             procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDREADY);
          }else{
             procMsg.setChgKbn(FmProcStatusChg.CHGKBN_SENDWAIT);
         }
          return;
       }

    }

}
