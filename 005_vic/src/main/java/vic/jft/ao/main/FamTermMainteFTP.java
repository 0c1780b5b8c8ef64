/*
 * Handles maintenance requests for a terminal's FTP connection settings in the same message-driven
 * way as FamTermMainteAS2. Reads go through the FTP view and writes go through the FTP table, with
 * makeInfo converting the client's view record into a table record. The checks guard a single
 * rule: a non-null home directory must not clash with existing rows, as judged by
 * isEmptyByHomeDirPlus. Deletes are not checked in advance. Rejections log a code, set the message
 * result to false and store an ERR_ code in the message, while table errors propagate as
 * JFTTableException.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.FdJFTTermFtpTable;
import vic.jft.db.FdJFTTermFtpView;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermFtpInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jplan.util.TraceLog;

public class FamTermMainteFTP extends FamTermMainte
{
    /**
     * Both accessors are opened on the inherited connection in createTableIdv; the table serves
     * writes and locked reads, and the view serves selectIndividual.
     */
    private FdJFTTermFtpTable tableTERMFTP;
    private FdJFTTermFtpView viewTERMFTP;

    public FamTermMainteFTP(FaMoniAoBase ao, FmJftMonitorMsg msg)
    {
        super(ao, msg);
        createTableIdv();
    }

    /**
     * If either accessor cannot be created, the error is logged under JFTUX001E and passed to
     * destroyAO, and any field not yet assigned stays null.
     */
    public void createTableIdv()
    {
        try{
            tableTERMFTP = new FdJFTTermFtpTable(getDBConnection());
            viewTERMFTP = new FdJFTTermFtpView(getDBConnection());
            
        } catch(Exception es) {
            writeMULog("JFTUX001E", "", es);
            destroyAO(es);
        }
    }

    @Override
    public void selectIndividual() throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "selectIndividual", this);
        FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;

        String key = KEY_TERMID + msg.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        FdiViewTermFtpInfo info = (FdiViewTermFtpInfo)viewTERMFTP.selectByPk(msg.getTermId());
        // A term id with no view row is reported through the message with JFTUX003W instead of by
        // an exception.
        if (info == null) {
            writeMULog("JFTUX003W", key, viewTERMFTP);
            msg.setResult(false);
            msg.setError("ERR_JFTUX003W");
            return;
        }

        /* モニター送信データ作成 */
        msg.setTermInfo(info);

        /* 代行モードの場合は自局グループIDと自局グループID名称一覧を送信 */
        if(isDOHO){
            // The group list is attached only when isDOHO is set, and it may be null when the
            // terminal has no group rows.
            msg.setGroupIdNameInfo(getGroupIdNameInfo(info.getTermId()));
        }
    }

    @Override
    public void insertIndividual() throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "insertIndividual", this);

        FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;
        FdiViewTermFtpInfo newInfo = (FdiViewTermFtpInfo)msg.getTermInfo();

        String key = KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        // Only the columns that makeInfo copies from the client's view record reach the FTP table.
        FdiTermFtpInfo ftpInfo = makeInfo(newInfo);

        // A zero row count is the only failure handled here; on success the message result is left
        // as it was.
        if(tableTERMFTP.insert(ftpInfo) == 0){
            writeMULog("JFTUX011W", key, tableTERMFTP);
            msg.setResult(false);
            msg.setError("ERR_JFTUX011W");
            return;
        }
    }

    @Override
    public void updateIndividual() throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "updateIndividual", this);

        FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;
        FdiViewTermFtpInfo newInfo = (FdiViewTermFtpInfo)msg.getTermInfo();

        String key = KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        // The stored row is read with selectByPk4Update, the same locked read that
        // deleteIndividual uses.
        FdiTermFtpInfo orgInfo = tableTERMFTP.selectByPk4Update(newInfo.getTermId());
        if (orgInfo == null) {
            TraceLog.println(TraceLog.DEBUG_1, "Not found record. ", this);
            // A missing row is inserted directly, without calling checkInsert; the home
            // directory duplicate check for this path is done in checkUpdate.
            insertIndividual();
            return;
        }

        FdiTermFtpInfo ftpInfo = makeInfo(newInfo);
        // The record built from the request replaces the stored row, and the returned count is not
        // checked.
        tableTERMFTP.updateByPk4MM(ftpInfo);
    }

    @Override
    public void deleteIndividual() throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "deleteIndividual", this);
        FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;

        //削除対象データをキーとして設定
        FdiTermInfo newInfo = msg.getTermInfo();

        String key = KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        //削除対象データを排他ロック付きで取得
        FdiTermFtpInfo orgInfo = tableTERMFTP.selectByPk4Update(newInfo.getTermId());
        if (orgInfo == null) {
            writeMULog("JFTUX003W", key, tableTERMFTP);
            msg.setResult(false);
            msg.setError("ERR_JFTUX003W");
            return;
        }

        // The locked stored row is passed to the delete, not the request record.
        tableTERMFTP.deleteByPk4MM(orgInfo);
    }

    /**
     * Copies the FTP settings field by field into a new table record, so a column added to the FTP
     * table is written by insert and update only if it is copied here.
     */
    private FdiTermFtpInfo makeInfo(FdiViewTermFtpInfo info)
    {
        FdiTermFtpInfo ftpInfo = new FdiTermFtpInfo();
        ftpInfo.setTermId(info.getTermId());
        ftpInfo.setIpAdr(info.getIpAdr());
        ftpInfo.setIpAdr2(info.getIpAdr2());
        ftpInfo.setUserId(info.getUserId());
        ftpInfo.setPassword(info.getPassword());
        ftpInfo.setHomeDir(info.getHomeDir());
        ftpInfo.setRhomeDir(info.getRhomeDir());
        ftpInfo.setConMode(info.getConMode());
        ftpInfo.setOsType(info.getOsType());
        ftpInfo.setSynMode(info.getSynMode());
        ftpInfo.setSynType(info.getSynType());
        ftpInfo.setSynDir(info.getSynDir());
        ftpInfo.setSynFlNm(info.getSynFlNm());
        ftpInfo.setSynSFlNm(info.getSynSFlNm());
        ftpInfo.setSynRFlNm(info.getSynRFlNm());
        ftpInfo.setSynFlLmt(info.getSynFlLmt());
        ftpInfo.setSecMode(info.getSecMode());
        ftpInfo.setSecProt(info.getSecProt());
        ftpInfo.setPbsz(info.getPbsz());
        ftpInfo.setProt(info.getProt());
        ftpInfo.setJdkTsC(info.getJdkTsC());
        ftpInfo.setComTsC(info.getComTsC());
        ftpInfo.setParTsC(info.getParTsC());
        ftpInfo.setTidTsC(info.getTidTsC());
        ftpInfo.setKsC(info.getKsC());
        ftpInfo.setKsCPw(info.getKsCPw());

        return ftpInfo;
    }

    /**
     * Despite its name, returns true when the request may proceed and false when a clash is found.
     * It rebuilds the table record from the message instead of taking a parameter, so it always
     * checks whatever the current request carries.
     */
    private boolean isHomeDirDupl() throws JFTTableException
    {
        FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;
        FdiTermFtpInfo newInfo = makeInfo((FdiViewTermFtpInfo)msg.getTermInfo());

        // A null home directory skips the lookup and passes.
        if(newInfo.getHomeDir() == null){
            return true;
        }
        // The whole record, not just the directory, is handed to isEmptyByHomeDirPlus, and the
        // logged key names both the term id and the directory.
        if(!tableTERMFTP.isEmptyByHomeDirPlus(newInfo)){
            String key = KEY_TERMID + ((FdiViewTermFtpInfo)msg.getTermInfo()).getTermId() + KEY_HOMEDIR + newInfo.getHomeDir();
            writeMULog("JFTUM901W", key, tableTERMFTP);
            msg.setResult(false);
            msg.setError("ERR_JFTUM901W");
            return false;
        }

        return true;
    }

    @Override
    public boolean checkInsert(FdiTermInfo newInfo) throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "checkInsert: FTP", this);
        FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;

        // The record checked here comes from the message; a null home directory passes without a
        // lookup.
        FdiViewTermFtpInfo newFtpInfo = (FdiViewTermFtpInfo)msg.getTermInfo();
        if(newFtpInfo.getHomeDir() != null){
            return isHomeDirDupl();
        }

        return true;
    }

    @Override
    public boolean checkUpdate(FdiTermInfo newInfo, FdiTermInfo orgInfo) throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: FTP", this);
        FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;

        FdiViewTermFtpInfo newFtpInfo = (FdiViewTermFtpInfo)msg.getTermInfo();
        // This unlocked read of the stored row is used only to compare home directories.
        FdiTermFtpInfo orgFtpInfo = tableTERMFTP.selectByPk(newFtpInfo.getTermId());
        TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: orgFtpInfo is null?" + (orgFtpInfo == null), this);
        // With no stored row the update becomes an insert, so the home directory is checked as
        // for an insert.
        if(orgFtpInfo == null){
            TraceLog.println(TraceLog.DEBUG_1, "checkUpdate:Not record.", this);
            return isHomeDirDupl();
        }

        //ホームディレクトリが変更されている場合は重複チェックを行う。
        if(newFtpInfo.getHomeDir() != null && !newFtpInfo.getHomeDir().equals(orgFtpInfo.getHomeDir())){
            // This line is reached only when the directory has changed. Example: with /a stored, a
            // request of /b runs the duplicate check, while a request of /a or a null directory
            // skips it and returns true below.
            return isHomeDirDupl();
        }

        return true;
    }

    @Override
    public boolean checkDelete(FdiTermInfo newInfo) throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "checkDelete: FTP", this);
        // This check always passes, because deleteIndividual reports a missing row itself.
        return true;
    }

    /**
     * 自局グループID一覧の情報を作成する。<br>
     * グループID、グループID名称の必要な値をとるための取得メソッド呼び出しとデータを格納<br>
     *
     * @param termId        取得対象のグループIDが含まれる拠点ID
     * @return              作成したデータ
     * @exception JFTTableException ＤＢエラー時に発生する例外
     */
    private Vector getGroupIdNameInfo(String termId) throws JFTTableException
    {
        // Collects one id-and-name entry per group row, reading the first row with selectByTermId
        // and the rest with selectNext.
        Vector infoData = new Vector();
        FdiNameInfo nameInfo;
        FdiTermGrpInfo termGrpInfo;
        String key = KEY_TERMID + termId;

        /* 自局グループ情報を取得 */
        if((termGrpInfo = tableTERMGRP.selectByTermId(termId)) == null){
            writeMDLog("JFTUX003I", key, tableTERMGRP);
            // When there are no group rows, the method returns null instead of an empty Vector.
            return null;
        }
        do{
            String groupId = termGrpInfo.getGroupId();
            FMonitorIdNameInfo info = new FMonitorIdNameInfo();
            // A group whose name row is missing under the literal "2" key is still added, with
            // only its id set.
            info.setId(groupId);

            /* 各自局グループIDに対する名称を取得 */
            if((nameInfo = tableNAME.selectByPk("2", groupId)) == null){
                writeMDLog("JFTUX003I", key, tableNAME);
            }else{
                info.setSNm(nameInfo.getSNm());
            }

            infoData.addElement(info);    //クライアントモジュールにおいてのインデックス順にベクターに格納

        }while((termGrpInfo = tableTERMGRP.selectNext()) != null);

        return infoData;
    }
}
