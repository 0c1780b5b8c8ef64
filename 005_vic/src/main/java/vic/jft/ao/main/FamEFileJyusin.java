/*
 * Drives the receiving side of an external-mode file transfer as a series of transactional steps
 * on the owning AO. The constructor marks the AO's port in use, and finalizeAO marks it unused
 * again before handing off to the parent. executeFileConv loads and validates the terminal,
 * business and control file, starts terminal activity and sends a start confirmation, or sends a
 * negative confirmation when validation fails. executeFileConvFinished records session completion,
 * releases the port and forwards an end response or a file-load request. Each step begins a
 * transaction and ends in commit or rollback, and fatal table or send errors destroy the AO.
 */
package vic.jft.ao.main;

import java.io.File;

import vic.jft.ao.FaAOBase;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.file.FfControlFile;
import vic.jft.file.JftFileException;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmComEndRes;
import vic.jft.message.FmFileConvRes;
import vic.jft.message.FmFileConvStartCnf;
import vic.jft.message.FmFileLoadReq;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.db.DeadlockException;
import vic.jplan.sys.Sys;
import vic.jplan.util.DException;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * Import for JFT ExternalMode.
 */
public class FamEFileJyusin extends FamESFileTrans {

    
    /**
     * constructor
     * @param ao FaAOBase
     * @throws JFTTableException JFTTableException
     * @throws JFTAOMainException JFTAOMainException
     */
    public FamEFileJyusin(FaAOBase ao) throws JFTTableException, JFTAOMainException {
        super(ao);

        ((FaAOBase) getAO()).begin();
        try {
            // The port update runs in its own transaction; if it fails, the work is rolled back,
            // the AO is destroyed and the constructor returns early.
            supportTM.infoPORT.setPrtUseSts("1"); //使用中;
            supportTM.tablePORT.updatePrtUseStsPlusByComAoNm(supportTM.infoPORT);
        } catch (DException ex) {
            msg = "PORT TABLE UPDATE FAILED. ,";
            ((FaAOBase) getAO()).writeULog("JFTER002E", msg, ex);
            ((FaAOBase) getAO()).rollback();
            ((FaAOBase) getAO()).destroyAO(ex);
            return;
        }
        ((FaAOBase) getAO()).commit();
    }

    @Override
    public void finalizeAO() {
        ((FaAOBase) getAO()).begin();
        
        // The status reset is tried in its own transaction; a failure is logged and rolled back
        // but does not stop the parent's finalization.
        try {
            supportTM.infoPORT.setPrtUseSts("0"); //未使用;
            supportTM.tablePORT.updatePrtUseStsPlusByComAoNm(supportTM.infoPORT);
            ((FaAOBase) getAO()).commit();
        } catch (DException ex) {
            msg = "PORT TABLE UPDATE FAILED. ,";
            TraceLog.println(TraceLog.WARNER, msg, this);
            ex.printStackTrace();

            ((FaAOBase) getAO()).writeULog("JFTER002E", msg, ex);
            ((FaAOBase) getAO()).rollback();
        }
        
        // Reached whether or not the port reset succeeded.
        super.finalizeAO();
    }
    
    /**
     * Mediat send to this method to run after PortSpare.<br>
     */
    public void executePortChange() {
        ((FaAOBase) getAO()).begin();
        try {
            // A table error rolls back the port change, while any other exception commits what was
            // done; in both cases the AO is then destroyed.
            portChanged();
        } catch (Exception ex) {
            writeULog("JFTER001E", supportTM.infoPORT.getPrtId(), ex);
            ex.printStackTrace();
            if (ex instanceof JFTTableException) {
                ((FaAOBase) getAO()).rollback();
            }
            else {
                ((FaAOBase) getAO()).commit();
            }
            ((FaAOBase) getAO()).destroyAO(ex);
            return;
        }
        writeULog("JFTER001I", supportTM.toString(), null);
        ((FaAOBase) getAO()).commit();
    }

    public void executeFileConv(String termId, String unyoId, String fileName, String filePath) {
        // The start time is captured before any work, so the later start confirmation carries when
        // the session began.
        sesStartDateTime = dto.getCurrentDateTime();
        writeDLog("JFTER002I", termId + "," + unyoId, null);
        
        ((FaAOBase) getAO()).begin();
        FfControlFile cFile = null;
        // Default trace text for the failure path, replaced below when the external and MDN
        // combination is rejected.
        String errMsg = "rename ControlFile suffix to error " + fileName;
        try {
            // Loads the terminal, file, business and name records for this terminal and unyo id,
            // which the checks that follow rely on.
            supportFM.load(termId, unyoId, null, FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_BUSINESS | FaAOBase.DB_NAME);
            
            checkTermAct();
            checkBusiness();
            
            cFile = getControlFile(fileName);
            // An external control file that also asks for MDN is refused; the thrown exception is
            // handled just below like any other validation failure.
            if (cFile != null && cFile.isExternal() && cFile.isMDN()) {
                StringBuffer sb = new StringBuffer();
                sb.append("external mode can not use AsynchronousMDN.");
                sb.append("TermID=" + termId + "/");
                sb.append("UnyoID=" + unyoId);
                errMsg = sb.toString();
                throw new JFTAOMainException(errMsg);
            }
        } catch (JFTAOMainException aomex) {
            Sys.println("executeFileConf() AOMainException" + aomex);
            TraceLog.println(TraceLog.WARNER, "FileConv was not confirmed. " + fileName, this);
            aomex.printStackTrace();

            writeULog("JFTER001W", aomex.getMessage(), null);
            TraceLog.println(TraceLog.WARNER, errMsg, this);
            // If the control file was read and asks for MDN, it is renamed to its error form and
            // the transaction committed, with no negative confirmation. Otherwise, including when
            // the control file could not be read, the negative path below runs.
            if (cFile != null && cFile.isMDN()) {
                FfControlFile.renameToError(cFile.getAbsolutePath());
                ((FaAOBase) getAO()).commit();
                return;
            }
            ((FaAOBase) getAO()).rollback(AOBase.RB_DB);
            ((FaAOBase) getAO()).begin();
            // Runs in a fresh transaction after a database-only rollback, so the negative
            // confirmation is not undone together with the failed work.
            abendFileConvStart(termId, unyoId, fileName, filePath, aomex);
            ((FaAOBase) getAO()).commit();
            return ;
        } catch (JFTTableException tex) {
            TraceLog.println(TraceLog.WARNER, "FileConv failed. " + fileName, this);
            tex.printStackTrace();
            // A deadlock is logged as information and the AO survives, while any other table error
            // destroys it; both cases roll back and, unlike validation failures, send no
            // confirmation.
            if (tex.getDetail() instanceof DeadlockException) {
                writeULog("JFTXX004I", FrRes.getValue("ao.Register", "JYUSIN_ACCEPT_ERR") + ",", (DeadlockException)tex.getDetail());
            }
            else {
                Sys.println("executeFileConf() TableException " + tex);
                writeULog("JFTER002E", termId + "," + unyoId, tex);
                ((FaAOBase) getAO()).destroyAO(tex);
            }
            ((FaAOBase) getAO()).rollback();
            return;
        }

        try {
            // On a table error it rolls back, sends the negative confirmation in a fresh
            // transaction, and the AO is destroyed. On JFTAOMainException it rolls back first, then sends in a fresh
            // transaction, and the AO stays alive.
            startTermAct(fileName);
        } catch (JFTTableException tex) {
            TraceLog.println(TraceLog.WARNER, "startTermAct()", this);
            writeULog("JFTER002E", termId + "," + unyoId, tex);
            ((FaAOBase) getAO()).rollback();
            ((FaAOBase) getAO()).begin();
            abendFileConvStart(termId, unyoId, fileName, filePath, tex);
            ((FaAOBase) getAO()).commit();
            ((FaAOBase) getAO()).destroyAO(tex);
            return ;
        } catch (JFTAOMainException ex) {
            TraceLog.println(TraceLog.WARNER, "startTermAct()", this);
            ex.printStackTrace();

            ((FaAOBase) getAO()).rollback(AOBase.RB_DB);
            writeDLog("JFTER001W", ex.getMessage(), null);            
            ((FaAOBase) getAO()).begin();
            abendFileConvStart(termId, unyoId, fileName, filePath, ex);
            ((FaAOBase) getAO()).commit();
            return;
        }

        try {
            // Uses the file record key set up by the earlier steps; the transaction is committed
            // only after this send succeeds, and a send failure rolls back and destroys the AO.
            getOutputGate().send(new AOMessage(new FmFileConvStartCnf(infoFILEMNG.getFileKeyInfo(), filePath, fileName, sesStartDateTime)));
        } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER, "Send FmFileConvStartConf error.", this);
            writeULog("JFTXX004E" , "", ex);
            ((FaAOBase) getAO()).rollback();
            ((FaAOBase) getAO()).destroyAO(ex);
            return;
        }

        writeDLog("JFTER004I", termId + "," + unyoId, null);
        ((FaAOBase) getAO()).commit();
    }

    private FfControlFile getControlFile(String fileName) throws JFTAOMainException {
        String domain = SystemManager.getProperty("vic.aom.default.domain");
        String path = SystemManager.getProperty("vic." + domain + ".prop.extdir");
        // The control file is looked up as <extdir>/<fileName>.jcf.tmp, where extdir comes from
        // the property vic.<domain>.prop.extdir and domain from vic.aom.default.domain.
        File file = new File(path + File.separatorChar + fileName + ".jcf.tmp");
        FfControlFile cFile = null;
        
        try {
            cFile = new FfControlFile(file.toString());
        } catch (JftFileException fex) {
            String msg = "JFTER001W FileConv failed.";
            TraceLog.println(TraceLog.WARNER, msg, this, fex);
            // Wrapping the file error makes executeFileConv treat an unreadable control file as a
            // validation failure; cFile stays null there, so that path sends a negative
            // confirmation instead of renaming the file.
            throw new JFTAOMainException(msg);
        }
        
        return cFile;
    }

    /**
     * Mediat send to this method to terminate the process.<br>
     * @param res An object of FmFileConvRes
     */
    public void executeFileConvFinished(FmFileConvRes res) {
        comEndDateTime = dto.getCurrentDateTime();
        FdiFileKeyInfo info = res.getFileKeyInfo();
        String sStrYmdhmsm = res.getSStrYmdhmsm();
        String termId = null;
        
        // Ids are logged only for external results; other results log blank fields.
        if (res.isExternal()) {
            writeDLog("JFTER003I", info.getTermId() + "," + info.getUnyoId(), null);
        }
        else {
            writeDLog("JFTER003I", " , ", null);
        }

        ((FaAOBase) getAO()).begin();

        // Completion bookkeeping runs only when the result carries both a start timestamp and key
        // info; without them the method goes straight to forwarding.
        if (sStrYmdhmsm != null && info != null) {
            termId = info.getTermId();
            try {
                sessionCompleted(info, sStrYmdhmsm, res);
                releasePort();
            } catch (Exception ex) {
                TraceLog.println(TraceLog.WARNER, "failed sessionCompleted.", this);
                ex.printStackTrace();
                // On failure nothing is forwarded. Table errors roll back and destroy the AO
                // unless the cause is a deadlock, while other errors are logged and the partial
                // work committed.
                if (ex instanceof JFTTableException) {
                    ((FaAOBase) getAO()).rollback();
                    Throwable tex =  ((DException) ex).getDetail();
                    if (tex instanceof DeadlockException) {
                        writeULog("JFTXX004I", FrRes.getValue("ao.Register", "JYUSIN_RECEIVE_ERR") + ",", (DeadlockException)tex);
                    }
                    else {
                        ((FaAOBase) getAO()).destroyAO(ex);
                    }
                }
                else {
                    writeULog("JFTER003E", msg, ex);
                    ((FaAOBase) getAO()).commit();
                }
                return;
            }
        }

        FmBaseMsg obj = null;

        // A completed external transfer is answered with an end response, while a completed
        // non-external transfer is passed on as a file-load request carrying the received file's
        // details.
        if (res.isComplete()) {
            if (res.isExternal()) {
                obj = new FmComEndRes(info, sStrYmdhmsm, "T");
                ((FmComEndRes)obj).setExpanded(res.isExpanded());
                ((FmComEndRes)obj).setHeader(true);
            }
            else {
                obj = new FmFileLoadReq(res.getFileName()
                                      , res.getRegUnyoId()
                                      , res.isExpanded()
                                      , res.getPhsRecCnt()
                                      , res.getUserInfo()
                                      , res.getFxvrKubun()
                                      , res.getExtMsgInfo()
                                      , res.getSendFileName()
                                );
            }
            try {
                getOutputGate().send(new AOMessage(obj));
            } catch (Exception ex) {
                TraceLog.println(TraceLog.WARNER, "Send "+ obj.getClass().getName() +" error.", this);
                writeULog("JFTXX004E", "", ex);
                
                ((FaAOBase) getAO()).rollback();
                ((FaAOBase) getAO()).destroyAO(ex);
                return;
            }
        }
        else {
            //error
            if (sStrYmdhmsm != null && info != null && infoSESMNG != null) {
                obj = new FmComEndRes(info, sStrYmdhmsm, "T");
                ((FmComEndRes)obj).setExpanded(res.isExpanded());
                ((FmComEndRes)obj).setHeader(true);
                obj.setComplete(false);
                try {
                    getOutputGate().send(new AOMessage(obj));
                } catch (Exception ex) {
                    TraceLog.println(TraceLog.WARNER, "Send FmComEndRes error.", this);
                    writeULog("JFTXX004E", "", ex);
                    
                    ((FaAOBase) getAO()).rollback();
                    ((FaAOBase) getAO()).destroyAO(ex);
                    return;
                }
            }
        }

        ((FaAOBase) getAO()).commit();
    }

    private void abendFileConvStart(String termId, String unyoId, String fileName, String filePath, Exception ex) {
        String msg = "[NOT SPECIFIED],";
        if (supportFM.infoTERM != null) {
            msg = supportFM.infoTERM.getTermId() + ",";
        }
        FdiFileKeyInfo info = new FdiFileKeyInfo();
        info.setTermId(termId);
        info.setUnyoId(unyoId);
        // The negative confirmation carries only the terminal and unyo ids, with load number -1
        // and no registration date or session start time.
        info.setLoadNo(-1);
        info.setRegYmd(null);
        FmFileConvStartCnf cnf = new FmFileConvStartCnf(info, filePath, fileName, null);
        cnf.setComplete(false);
        try {
            getOutputGate().send(new AOMessage(cnf));
        } catch (Exception sex) {
            TraceLog.println(TraceLog.WARNER, "Send FmFileConvStartCnf error.", this);
            writeULog("JFTXX004E", "", sex);            
            ((FaAOBase) getAO()).rollback();
            ((FaAOBase) getAO()).destroyAO(ex);
            return;
        }
    }

}
