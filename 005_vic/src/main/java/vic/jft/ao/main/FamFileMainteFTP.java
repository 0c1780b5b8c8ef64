/*
 * Handles maintenance requests for FTP file-transfer definitions: it lists monitor rows, reads,
 * inserts, updates and deletes one definition, and checks that a new or changed definition does
 * not clash with existing ones. Each public method casts the inherited request message to
 * FmFileListMsg or FmFileMainteMsg, reads its keys, calls the FTP table or view, and writes data,
 * a false result or an error code back into that same message. The table and view are built once
 * in the constructor and shared by every method. Duplicate checks go through the view's isEmpty
 * queries, and a non-blank regex pattern entry can override a clash.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.FdJFTFileFtpTable;
import vic.jft.db.FdJFTFileFtpView;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileStatusInfo;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.message.FmFileListMsg;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.monitor.info.FMonitorFileWebInfo;
import vic.jft.monitor.info.FMonitorRequestInfo;
import vic.jplan.util.TraceLog;

public class FamFileMainteFTP extends FamFileMainte {

    /**
     * Used for writes (insert, update, delete) and for primary-key reads of stored FTP
     * definitions.
     */
    private FdJFTFileFtpTable tableFILEFTP;
    /**
     * Used for the monitor list, single-row reads and every duplicate query in the check methods.
     */
    private FdJFTFileFtpView viewFILEFTP;

    /**
     * The superclass constructor must run first, because createTableIdv needs the database
     * connection it supplies.
     */
    public FamFileMainteFTP(FaMoniAoBase ao, FmJftMonitorMsg ami) {

        super(ao, ami);

        createTableIdv();

    }

    /**
     * Both objects share one connection. If the table constructor throws, neither field is set;
     * the error is logged as JFTUX001E and handed to destroyAO.
     */
    private void createTableIdv() {

        try {
            tableFILEFTP = new FdJFTFileFtpTable(getDBConnection());
            viewFILEFTP = new FdJFTFileFtpView(getDBConnection());
        }
        catch (Exception es) {
            writeMULog("JFTUX001E", "", es);
            destroyAO(es);
        }

    }


    /**
     * Fills the list message with up to limit monitor rows for the requested operation id,
     * terminal id and share part. If no row exists, it sets the RST_JFTUX003I code instead.
     */
    public void selectList() {

        TraceLog.println(TraceLog.DEBUG_1, "selectList ", this);

        FmFileListMsg faml = (FmFileListMsg) fmJftMonitorMsg;

        FMonitorRequestInfo fReqInfo = faml.getMonitorRequestInfo();

        String unyoId = fReqInfo.getUnyoId();
        String termId = fReqInfo.getTermId();
        String flShPrt = fReqInfo.getFlShPrt();
        int limit = fReqInfo.getLimit();

        // The key string is used only for trace and log output, not for the query.
        String key = KEY_UNYOID + unyoId + KEY_TERMID + termId + KEY_SHPRT + flShPrt + DATAMAXCNT + limit;
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        Vector vFileList = new Vector();

        // Retried after a table error
        while (true) {
            try {
                FdiFileStatusInfo ffsi = new FdiFileStatusInfo();
                ffsi.setUnyoId(unyoId);
                ffsi.setTermId(termId);
                ffsi.setFlShPrt(flShPrt);
                // The first row comes from this call and later rows come from
                // selectMonitorFileInfoNext, so this call must come before the loop.
                FMonitorFileWebInfo fmwi = (FMonitorFileWebInfo)viewFILEFTP.selectMonitorFileInfoByUnyoIdPlus(ffsi);

                if (fmwi != null) {
                    int i = 0;
                    while (fmwi != null) {
                        // With limit 2 and three matching rows, rows 0 and 1 are added, and on the
                        // third pass i is 2, so RST_DATA_OVER is set and the loop ends. The flag
                        // is set only when a row beyond the limit exists. With limit 0, any hit
                        // sets it and the list stays empty.
                        if (i >= limit) {
                            faml.setError("RST_DATA_OVER");
                            break;
                        } else {
                            vFileList.addElement(fmwi);
                        }
                        fmwi = (FMonitorFileWebInfo)viewFILEFTP.selectMonitorFileInfoNext();
                        i++;
                    }
                    // The list is attached even when the over-limit flag was set, so the caller
                    // gets the truncated rows together with the error.
                    faml.setMonitorFileInfo(vFileList);

                } else {
                    // The absence of rows is logged at informational level and reported through an
                    // RST_ code, not the ERR_ codes used by the maintenance methods.
                    writeMDLog("JFTUX003I", key, tableFILE);
                    faml.setError("RST_JFTUX003I");
                }
                break;
            }
            catch (JFTTableException eTable) {
                writeMULog("JFTUX001E", key, eTable);
                destroyAO(eTable);
            }
        }
    }

    /**
     * Looks up one definition by operation id and terminal id in the view. It returns the row in
     * the message, or sets result false with ERR_JFTUX003W when none exists.
     */
    public void selectIndividual() throws JFTTableException {

        TraceLog.println(TraceLog.DEBUG_1, "selectIndividual", this);

        FmFileMainteMsg ffmm = (FmFileMainteMsg) fmJftMonitorMsg;

        String key = KEY_UNYOID + ffmm.getUnyoId() + KEY_TERMID + ffmm.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        FdiViewFileFtpInfo fvffi = (FdiViewFileFtpInfo)viewFILEFTP.selectByPk(ffmm.getUnyoId(), ffmm.getTermId());

        if (fvffi == null) {
            writeMULog("JFTUX003W", key, viewFILEFTP);
            ffmm.setResult(false);
            ffmm.setError("ERR_JFTUX003W");
        }
        else {
            ffmm.setFileInfo(fvffi);
		}
    }


    /**
     * The message's file info must be an FdiViewFileFtpInfo, or the cast fails. makeInfo copies it
     * into a table row before inserting.
     */
    public void insertIndividual() throws JFTTableException {

        TraceLog.println(TraceLog.DEBUG_1, "insertIndividual ", this);

        FmFileMainteMsg ffmm = (FmFileMainteMsg) fmJftMonitorMsg;

        FdiViewFileFtpInfo inFile = (FdiViewFileFtpInfo) ffmm.getFileInfo();
        String key = KEY_UNYOID + inFile.getUnyoId() + KEY_TERMID + inFile.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
        FdiFileFtpInfo ffi = makeInfo(inFile);
        // An insert count of zero is reported as a warning through the message, not as an
        // exception. Table exceptions still propagate to the caller.
        if (tableFILEFTP.insert(ffi) == 0) {
            writeMULog("JFTUX011W", key, tableFILEFTP);
            ffmm.setResult(false);
            ffmm.setError("ERR_JFTUX011W");
        }

    }

    /**
     * Builds a table row from the view-shaped input one field at a time. A column added to both
     * types is neither inserted nor updated unless it is copied here. Fields the checks read, such
     * as getStrDrcKbn, are not copied.
     */
    private FdiFileFtpInfo makeInfo(FdiViewFileFtpInfo inFile) {
        FdiFileFtpInfo ffi = new FdiFileFtpInfo();
        ffi.setUnyoId(inFile.getUnyoId());
        ffi.setTermId(inFile.getTermId());
        ffi.setShFlKbn(inFile.getShFlKbn());
        ffi.setExeId(inFile.getExeId());
        ffi.setFilePath(inFile.getFilePath());
        ffi.setTrnMode(inFile.getTrnMode());
        ffi.setMonSync(inFile.getMonSync());
        ffi.setPlcExeId(inFile.getPlcExeId());
        ffi.setTarget(inFile.getTarget());
        ffi.setTreatFile(inFile.getTreatFile());
        ffi.setName(inFile.getName());
        ffi.setFlNmPfx(inFile.getFlNmPfx());
        ffi.setFlNmPtn(inFile.getFlNmPtn());
        ffi.setFlNmExt(inFile.getFlNmExt());
        ffi.setRelFlNmPfx(inFile.getRelFlNmPfx());
        ffi.setRelFlNmPtn(inFile.getRelFlNmPtn());
        ffi.setRelFlNmExt(inFile.getRelFlNmExt());
        ffi.setPlcMode(inFile.getPlcMode());
        ffi.setMonMode(inFile.getMonMode());
        ffi.setSynMode(inFile.getSynMode());
        ffi.setPreMode(inFile.getPreMode());
        ffi.setRelMode(inFile.getRelMode());
        ffi.setPstMode(inFile.getPstMode());
        ffi.setCmpMode(inFile.getCmpMode());
        ffi.setSynType(inFile.getSynType());
        ffi.setSynDir(inFile.getSynDir());
        ffi.setSynFlNm(inFile.getSynFlNm());
        ffi.setSynSFlNm(inFile.getSynSFlNm());
        ffi.setSynRFlNm(inFile.getSynRFlNm());
        ffi.setSynFlLmt(inFile.getSynFlLmt());
        ffi.setPreMvDir(inFile.getPreMvDir());
        ffi.setPreFlNmPtn(inFile.getPreFlNmPtn());
        ffi.setPreFlNmExt(inFile.getPreFlNmExt());
        ffi.setPstMvDir(inFile.getPstMvDir());
        ffi.setPstFlNmApd(inFile.getPstFlNmApd());
        ffi.setPstFlNmPtn(inFile.getPstFlNmPtn());
        ffi.setPstFlNmId(inFile.getPstFlNmId());
        ffi.setRelFlTemp(inFile.getRelFlTemp());
        ffi.setRelFlEnc(inFile.getRelFlEnc());
        ffi.setRelFlBrk(inFile.getRelFlBrk());
        ffi.setCmpMvDir(inFile.getCmpMvDir());
        ffi.setCmpFlNmApd(inFile.getCmpFlNmApd());
        ffi.setCmpFlNmPtn(inFile.getCmpFlNmPtn());
        ffi.setCmpFlNmId(inFile.getCmpFlNmId());
        ffi.setPlcMtd(inFile.getPlcMtd());
        ffi.setPlcName(inFile.getPlcName());
        ffi.setPlcFlNmPtn(inFile.getPlcFlNmPtn());
        ffi.setPlcFlNmId(inFile.getPlcFlNmId());
        ffi.setPlcMvDir(inFile.getPlcMvDir());
        ffi.setRPlcName(inFile.getRPlcName());
        ffi.setMltMode(inFile.getMltMode());
        ffi.setMltDup(inFile.getMltDup());
        ffi.setTrnsDir(inFile.getTrnsDir());
        return ffi;
    }

    /**
     * Acts as an upsert. If no stored row matches the operation id and terminal id, it inserts
     * instead, so the caller needs no separate existence check.
     */
    public void updateIndividual() throws JFTTableException {

        TraceLog.println(TraceLog.DEBUG_1, "updateIndividual", this);

        FmFileMainteMsg ffmm = (FmFileMainteMsg) fmJftMonitorMsg;

        FdiViewFileFtpInfo inFile = (FdiViewFileFtpInfo) ffmm.getFileInfo();
        String key = KEY_UNYOID + inFile.getUnyoId() + KEY_TERMID + inFile.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        FdiFileFtpInfo inFtpFile = tableFILEFTP.selectByPk4Update(inFile.getUnyoId(), inFile.getTermId());

        if (inFtpFile == null) {
            TraceLog.println(TraceLog.DEBUG_1, "With no applicable record", this);

            // The return stops the update below from running on a row that insertIndividual has
            // just created.
            insertIndividual();
            return;
        }


        FdiFileFtpInfo ffi = makeInfo(inFile);
        // The whole row is rebuilt from the input, so every copied column is overwritten, not only
        // the changed ones.
        tableFILEFTP.updateByPk4MM(ffi);

    }

    /**
     * Needs only the key fields of the file info, so unlike the other methods it does not cast to
     * the view type.
     */
    public void deleteIndividual() throws JFTTableException {

        TraceLog.println(TraceLog.DEBUG_1, "deleteIndividual", this);

        FmFileMainteMsg ffmm = (FmFileMainteMsg) fmJftMonitorMsg;

        FdiFileInfo inFile = ffmm.getFileInfo();
        String key = KEY_UNYOID + inFile.getUnyoId() + KEY_TERMID + inFile.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
        FdiFileFtpInfo inFtpFile = tableFILEFTP.selectByPk4Update(inFile.getUnyoId(), inFile.getTermId());

        // When the row is missing, the code and result are the same as when selectIndividual finds
        // nothing.
        if (inFtpFile == null) {
            writeMULog("JFTUX003W", key, tableFILEFTP);
            ffmm.setResult(false);
            ffmm.setError("ERR_JFTUX003W");
            return;
        } 

       // Deletes using the row read back from the table, not the incoming message data.
       tableFILEFTP.deleteByPk4MM(inFtpFile);
    }


    /**
     * Runs the main-file check and then the related-file check. It stops at the first failure, so
     * the message carries only one error code.
     */
    public boolean checkInsert(FdiFileInfo inFile) throws JFTTableException {

        TraceLog.println(TraceLog.DEBUG_1, "checkInsert: FTP", this);


        if (!isFilePathNameDupl()) return false;

        if (!isRelFilePathNameDupl()) return false;

        return true;
    }

    /**
     * Returns true when the file path and name combination is acceptable, meaning no clash was
     * found or a regex exemption applies. On rejection it sets result false and ERR_JFTUM801W.
     */
    private boolean isFilePathNameDupl() throws JFTTableException {

        FmFileMainteMsg ffmm = (FmFileMainteMsg) fmJftMonitorMsg;
        FdiViewFileFtpInfo inFile = (FdiViewFileFtpInfo) ffmm.getFileInfo();

        boolean check = false;

        // For direction C, the path check runs only when Name equals the NAM_GIVING constant.
        // Share kind H uses the query that treats the extension as null, and other kinds pick a
        // query by whether FlNmExt is null.
        if ("C".equals(inFile.getStrDrcKbn())
        	&& FdiFileFtpInfo.getConstantValue("NAM_GIVING").equals(inFile.getName())) {
            if ("H".equals(inFile.getShFlKbn())) {
                if (this.viewFILEFTP.isEmptyByFilePathNameExtNullPlus(inFile)) {
                    check = true;
                }
            } else {
                if (inFile.getFlNmExt() == null) {
                    if (this.viewFILEFTP.isEmptyByFilePathNamePlus(inFile)) {
                        check = true;
                    }
                } else {
                    if (this.viewFILEFTP.isEmptyByFilePathNameExtPlus(inFile)) {
                        check = true;
                    }
                }
            }
        } else if ("T".equals(inFile.getStrDrcKbn())) {
            // Direction T queries by name alone, without the file path.
            if (inFile.getFlNmExt() == null) {
                if (this.viewFILEFTP.isEmptyByNamePlus(inFile)) {
                    check = true;
                }
            } else {
                if (this.viewFILEFTP.isEmptyByNameExtPlus(inFile)) {
                    check = true;
                }
            }
        } else {
            // Reached for any other direction, and also for direction C when Name is not
            // NAM_GIVING. Such input is accepted without a query.
            check = true;
        }

        if (check) {
            return true;
        }

        // A non-blank regex pattern makes the duplicate acceptable
        if (FdiFileFtpInfo.getConstantValue("FLN_ASTERISK").equals(inFile.getFlNmPtn())) {
            // The exemption needs all of these: FlNmPtn equals FLN_ASTERISK, direction is T, share
            // kind is S, and some extra entry of type FTP_REGX_PATTERN has a value that is not
            // blank after trimming. A value of only spaces does not count.
            if ("T".equals(inFile.getStrDrcKbn())
                    && "S".equals(inFile.getShFlKbn())
                    ) {
                Vector v = ffmm.getFileEtcList();
                if (v != null) {
                    for(int i =0; i < v.size(); i++) {
                        FdiFileEtcInfo fei = (FdiFileEtcInfo)v.elementAt(i);
                            if ("FTP_REGX_PATTERN".equals(fei.getType())) {
                                String feiv = fei.getValue();
                                if (feiv != null && feiv.trim().length()>0) {
                                    return true;
                                }
                            }
                    }
                }
            }
        }

            // The rejection key records the direction, share kind, path, prefix and extension
            // involved in the clash.
            String key = KEY_UNYOID + inFile.getUnyoId()
                + KEY_TERMID + inFile.getTermId()
            	+ KEY_DRCKBN + inFile.getStrDrcKbn()
                + KEY_SHKBN + inFile.getShFlKbn()
            	+ KEY_FILEPATH + inFile.getFilePath()
            	+ KEY_FLNMPTN + inFile.getFlNmPfx()
            	+ KEY_FLNMEXT + inFile.getFlNmExt();
        writeMULog("JFTUM801W", key, this.viewFILEFTP);
        ffmm.setResult(false);
        ffmm.setError("ERR_JFTUM801W");

        return false;
    }

    /**
     * Returns true when the related-file name is acceptable. On rejection it sets result false and
     * ERR_JFTUM802W.
     */
    private boolean isRelFilePathNameDupl() throws JFTTableException {

        FmFileMainteMsg ffmm = (FmFileMainteMsg) fmJftMonitorMsg;
        FdiViewFileFtpInfo inFile = (FdiViewFileFtpInfo) ffmm.getFileInfo();

        boolean check = false;

        // For direction C, only the PST_FILE_SEND post mode is checked, with the same share kind
        // and extension branching as the main-file check.
        if ("C".equals(inFile.getStrDrcKbn())) {
            if (FdiFileFtpInfo.getConstantValue("PST_FILE_SEND").equals(inFile.getPstMode())) {
                if ("H".equals(inFile.getShFlKbn())) {
                    if (this.viewFILEFTP.isEmptyByRelFilePathNameExtNullPlus(inFile)) {
                        check = true;
                    }
                } else {
                    if (inFile.getRelFlNmExt() == null) {
                        if (this.viewFILEFTP.isEmptyByRelFilePathNamePlus(inFile)) {
                            check = true;
                        }
                    } else {
                        if (this.viewFILEFTP.isEmptyByRelFilePathNameExtPlus(inFile)) {
                            check = true;
                        }
                    }
                }
            } else {
                // Any other post mode has no related file to clash, so it is accepted at once.
                return true;
            }
        } else {
            // For every direction other than C, the check applies only when Target is
            // TAR_CMP_FILE. It then queries by related name, with or without the extension.
            if (!FdiFileFtpInfo.getConstantValue("TAR_CMP_FILE").equals(inFile.getTarget())) {
                return true;
            }
            if (inFile.getRelFlNmExt() == null) {
                if (this.viewFILEFTP.isEmptyByRelNamePlus(inFile)) {
                    check = true;
                }
            } else {
                if (this.viewFILEFTP.isEmptyByRelNameExtPlus(inFile)) {
                    check = true;
                }
            }
        }

        if (check) {
            return true;
        }

        // Unlike the main-file check, any non-blank FTP_REGX_PATTERN entry is enough here,
        // whatever the pattern, direction or share kind.
        Vector v = ffmm.getFileEtcList();
        if (v != null) {
            for(int i =0; i < v.size(); i++) {
                FdiFileEtcInfo fei = (FdiFileEtcInfo)v.elementAt(i);
                    if ("FTP_REGX_PATTERN".equals(fei.getType())) {
                        String feiv = fei.getValue();
                        if (feiv != null && feiv.trim().length()>0) {
                            return true;
                        }
                    }
            }
        }

           String key = KEY_UNYOID + inFile.getUnyoId()
               + KEY_TERMID + inFile.getTermId()
           	+ KEY_DRCKBN + inFile.getStrDrcKbn()
               + KEY_SHKBN + inFile.getShFlKbn()
           	+ KEY_FILEPATH + inFile.getFilePath()
           	+ KEY_RELFLNMPFX + inFile.getRelFlNmPtn()
           	+ KEY_RELFLNMEXT + inFile.getRelFlNmExt();
        writeMULog("JFTUM802W", key, this.viewFILEFTP);
        ffmm.setResult(false);
        ffmm.setError("ERR_JFTUM802W");

        return false;
    }

    /**
     * Re-runs a duplicate check only for the key fields that changed from the stored row. A
     * definition with no stored row passes without any check.
     */
    public boolean checkUpdate(FdiFileInfo inFile, FdiFileInfo inFileO) throws JFTTableException {

        TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: FTP", this);

        boolean result = true;
            
        FmFileMainteMsg ffmm = (FmFileMainteMsg) fmJftMonitorMsg;
        FdiViewFileFtpInfo inFtpFile = (FdiViewFileFtpInfo) ffmm.getFileInfo();
        // The stored row is read from the table, not the view, so it is the source of the old
        // values.
        FdiFileFtpInfo inFtpFileO = tableFILEFTP.selectByPk(inFtpFile.getUnyoId(), inFtpFile.getTermId());

        if(inFtpFileO == null) {
            TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: With no applicable record.", this);
            return true;
        }


        // Comparison treats null equal to null and null unequal to any value. For example, a
        // stored prefix of null and a new prefix of A marks a change.
        boolean check = false;
        if (inFtpFile.getFilePath() != null) {
            if (!inFtpFile.getFilePath().equals(inFtpFileO.getFilePath())) {
                check = true;
            }
        } else {
            if (inFtpFileO.getFilePath() != null) {
                check = true;
            }
        }
        if (!check) {
            if (inFtpFile.getFlNmPfx() != null) {
                if (!inFtpFile.getFlNmPfx().equals(inFtpFileO.getFlNmPfx())) {
                    check = true;
                }
            } else {
                if (inFtpFileO.getFlNmPfx() != null) {
                    check = true;
                }
            }
        }
        if (!check) {
            if (inFtpFile.getFlNmExt() != null) {
                if (!inFtpFile.getFlNmExt().equals(inFtpFileO.getFlNmExt())) {
                    check = true;
                }
            } else {
                if (inFtpFileO.getFlNmExt() != null) {
                    check = true;
                }
            }
        }
        // A changed path, prefix or extension runs the main-file check. Its failure returns at
        // once, so the related check is skipped.
        if (check) {
            if (!isFilePathNameDupl()) return false;
        }

        // The file path is compared again, so a path change triggers both checks.
        check = false;
        if (inFtpFile.getFilePath() != null) {
            if (!inFtpFile.getFilePath().equals(inFtpFileO.getFilePath())) {
                check = true;
            }
        } else {
            if (inFtpFileO.getFilePath() != null) {
                check = true;
            }
        }
        if (!check) {
            if (inFtpFile.getRelFlNmPfx() != null) {
                if (!inFtpFile.getRelFlNmPfx().equals(inFtpFileO.getRelFlNmPfx())) check = true;
            } else {
                if (inFtpFileO.getRelFlNmPfx() != null) check = true;
            }
        }

        if (!check) {
            if (inFtpFile.getRelFlNmExt() != null) {
            	if (!inFtpFile.getRelFlNmExt().equals(inFtpFileO.getRelFlNmExt()))
            		check = true;
            } else {
 				if (inFtpFileO.getRelFlNmExt() != null) {
					check = true;
 				}
             }
        }
        if (check) {
            if (!isRelFilePathNameDupl()) return false;
        }   
        // result is never changed from true, so reaching this line means both needed checks
        // passed.
        return result;
    }

    /**
     * FTP definitions need no extra delete check, so every delete is allowed here.
     */
    public boolean checkDelete(FdiFileInfo inFile) throws JFTTableException {
        TraceLog.println(TraceLog.DEBUG_1, "checkDelete: FTP", this);


        return true;
    }

}
