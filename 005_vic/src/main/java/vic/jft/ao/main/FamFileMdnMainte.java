package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTFileAs2Table;
import vic.jft.db.FdJFTFileAs2View;
import vic.jft.db.FdJFTFileEtcTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.message.FmFileMdnListMsg;
import vic.jft.message.FmFileMdnMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.monitor.info.FMonitorFileMdnPlusInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.ao.FaAOBase;
import vic.jplan.util.TraceLog;

/**
 * Maintains a file execution (FILE) row together with its MDN row, the Name table entry for its
 * unyo id and the extended FILEETC rows. Every public operation reads its input from
 * fmJftMonitorMsg, cast to the message type it expects, and writes its outcome back into that
 * message.
 */
public class FamFileMdnMainte extends FamMoniMainBase {
    /**execution business*/
    protected FdJFTBusinessTable tableBUSINESS;
    /**file execution*/
    protected FdJFTFileTable tableFILE;
    /**term information*/
    protected FdJFTTermTable tableTERM;
    /**Name DB*/
    protected FdJFTNameTable tableNAME;
    /**execution result*/
    protected FdJFTResultTable tableRESULT;
    /**file execution etc**/
    protected FdJFTFileEtcTable tableFILEETC;
    private FdJFTFileAs2Table tableFileAS2;
    private FdJFTFileAs2View viewFileAS2;
    /** message transferred */
    protected FmJftMonitorMsg fmJftMonitorMsg;

    /**
     * Creates a new instance of FamFileMdnMainte
     * @param ao actual add-on
     * @param msg message transferred
     */
    public FamFileMdnMainte(FaMoniAoBase ao, FmJftMonitorMsg msg){
        super(ao);
        // The message is stored before createTable runs.
        setMonitorMsg(msg);
        createTable();
    }

    /**
     * set the message.
     * @param msg a message
     */
    public void setMonitorMsg(FmJftMonitorMsg msg){
        fmJftMonitorMsg = msg;
    }

    /**
     * get the message.
     * @return monitor message
     */
    public FmJftMonitorMsg getMonitorMsg(){
        return fmJftMonitorMsg;
    }

    /**
     * Creates table
     */
    @Override
    public void createTable() {
        // The business, file, term, name, result and file etc tables below are fetched with
        // getTable using this mask. The FileAs2 table and view are built separately.
        setTableMask(17179886150L);
        super.createTable();
        //get table
        tableBUSINESS =
            (FdJFTBusinessTable)getTable(FaAOBase.DB_BUSINESS);
        tableFILE =
            (FdJFTFileTable)getTable(FaAOBase.DB_FILE);
        tableTERM =
            (FdJFTTermTable)getTable(FaAOBase.DB_TERM);
        tableNAME =
            (FdJFTNameTable)getTable(FaAOBase.DB_NAME);
        tableRESULT =
            (FdJFTResultTable)getTable(FaAOBase.DB_RESULT);
        tableFILEETC =
            (FdJFTFileEtcTable)getTable(FaAOBase.DB_FILEETC);
        try{
            // The FileAs2 table and view use the same DB connection as the masked tables. If
            // either cannot be built, the add-on is ended through destroyAO.
            tableFileAS2 = new FdJFTFileAs2Table(getDBConnection());
            viewFileAS2 = new FdJFTFileAs2View(getDBConnection());
        }catch(Exception es){
            TraceLog.println(TraceLog.FATAL,
                    "Table create error. Detail:" + es.getMessage(), this);
            writeMULog("JFTUX001E", "", es);
            destroyAO(es);
        }
    }

    /**
     * This is a process to search a file.<br>
     * <br>
     */
    public void selectMdnList() {
        final String METHOD_NAME = "selectMdnList";
        TraceLog.println(TraceLog.DEBUG_1, METHOD_NAME, this);
        // The message must be an FmFileMdnListMsg, or this cast throws ClassCastException.
        FmFileMdnListMsg msg = (FmFileMdnListMsg)fmJftMonitorMsg;
        //get key information of search condition.
        String flShPrt = msg.getFlShPrt();
        String fileType = msg.getFileType();
        String shFlKbn = msg.getShFlKbn();
        String termId = msg.getTermId();
        //create key string
        String key = KEY_SHPRT + flShPrt + KEY_FILETYPE + fileType + KEY_FLKBN
            + shFlKbn + KEY_TERMID + termId;
        TraceLog.println(TraceLog.DEBUG_1, "Key =" + key, this);
        Vector fileList = new Vector();
        try {
            fileList = viewFileAS2.selectMonitorFileMdnList(
                flShPrt, fileType, shFlKbn, termId);
            // An empty search is a notice (RST_JFTUX003I), and the file MDN info in the message is
            // left unset.
            if(fileList == null){
                writeMDLog("JFTUX003I", key, tableFILE);
                msg.setError("RST_JFTUX003I");
                return;
            }
            msg.setFileMdnInfo(fileList);
        } catch (JFTTableException e) {
            // Database Error
            writeMULog("JFTUX001E", key, e);
            destroyAO(e);
        }
    }

    /**
     * This is a process to display the selected file record.<br>
     * <br>
     */
    public void selectMdnRecord(){
        final String METHOD_NAME = "selectMdnRecord";
        TraceLog.println(TraceLog.DEBUG_1, METHOD_NAME, this);
        FmFileMdnMainteMsg msg = (FmFileMdnMainteMsg)fmJftMonitorMsg;
        String key = KEY_UNYOID + msg.getUnyoId()
            + KEY_TERMID + msg.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
        try{
            FMonitorFileMdnPlusInfo fileMdnInfo = viewFileAS2.selectMdnByPk(
                msg.getUnyoId(), msg.getTermId());
            // A record that is not found is only traced. No error is set on the message, so the
            // caller finds no file MDN info.
            if(fileMdnInfo == null){
                TraceLog.println(TraceLog.DEBUG_1,
                    "Not found mdn file info." , this);
                return;
            }
            msg.setFileMdnInfo(fileMdnInfo);
        }catch(JFTTableException e){
            // Database Error
            writeMULog("JFTUX001E", key, e);
            destroyAO(e);
        }
    }

    /**
     * This is a process to create the record in file execution Table:FILE.<br>
     * <br>
     */
    public void insertMdnRecord() {
        final String METHOD_NAME = "insertMdnRecord";
        TraceLog.println(TraceLog.DEBUG_1, METHOD_NAME, this);
        FmFileMdnMainteMsg msg = (FmFileMdnMainteMsg)fmJftMonitorMsg;
        FdiFileInfo newInfo = msg.getFileMdnInfo();
        final FMonitorFileMdnPlusInfo newFileMdnInfo =
            (FMonitorFileMdnPlusInfo)newInfo;
        final String key = KEY_UNYOID + newFileMdnInfo.getUnyoId()
            + KEY_TERMID + newFileMdnInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
        begin();
        // Every path through the body ends with break. The loop is entered again only after a
        // database error, once the work has been rolled back and destroyAO has been called.
        while (true) {
            try {
                //select Name t/aba with primary key (file id)-------
                FdiNameInfo nameInfo =
                    tableNAME.selectByPk(
                        "1",
                        newFileMdnInfo.getUnyoId());

                // File unyo id.
                if (nameInfo == null) {
                    // insert the check when there is no entry in the Name t/aba
                    if(!tableFILE.isEmptyByUnyoIdPlus(newInfo)){
                        // entered unyo id is duplicated in file table.
                        writeMULog("JFTUM207W", newInfo.toString(), tableFILE);
                        msg.setResult(false);
                        msg.setError("ERR_JFTUM207W");
                        break;
                    }
                    //select execution information corresponding to name info.
                    FdiBusinessInfo busiInfo
                        = tableBUSINESS.selectByPk(newFileMdnInfo.getGmId());
                    if(busiInfo == null){
                        // Do nothing since notice message is to be displayed
                        writeMDLog("JFTUM202I",
                            newFileMdnInfo.getGmId(), (Exception)null);
                        // A missing business is only a notice. The Name row is still created, and
                        // the insert goes on.
                        msg.setError("RST_JFTUM202I");
                    }else{
                        String shFlKbn = newInfo.getShFlKbn();
                        String shGmKbn = busiInfo.getShGmKbn();
                        // The file's ShFlKbn must equal the business ShGmKbn. The message key
                        // shows both values as resource texts, read through the ByName getters
                        // between onCheck and offCheck.
                        if(!shGmKbn.equals(shFlKbn)){
                            newInfo.onCheck();
                            busiInfo.onCheck();
                            FrRes frF =
                                FrRes.get("db.info.FdiFileInfo");
                            FrRes frB =
                                FrRes.get("db.info.FdiBusinessInfo");
                            String key1 = key + ","
                                + KEY_SHKBN + frF.getValue(newInfo.getShFlKbnByName())
                                + KEY_SHGMKBN + frB.getValue(busiInfo.getShGmKbnByName());
                            newInfo.offCheck();
                            busiInfo.offCheck();
                            writeMULog("JFTUX012W", key1, (Exception) null);
                            msg.setResult(false);
                            msg.setError("ERR_JFTUX012W");
                            break;
                        }
                        //check consistency of file type, string exchange rule and record length
                        if(newInfo.isSFile() && busiInfo.isSimeNeeded() &&
                            !busiInfo.isHeader() && !busiInfo.isVarAccess() &&
                            !busiInfo.isBin()){
                            if(!newInfo.getFxVrKbn().equals(busiInfo.getFxVrKbn())){
                                //file type of reference configuration of
                                //input set file does not match with that of business.
                                busiInfo.onCheck();
                                FrRes frB =
                                    FrRes.get("db.info.FdiBusinessInfo");
                                String key1 = key + ","
                                    + KEY_SHMRGRECTYPE
                                    + frB.getValue(busiInfo.getFxVrKbnByName());
                                busiInfo.offCheck();
                                writeMULog("JFTUX016W", key1, (Exception) null);
                                msg.setResult(false);
                                msg.setError("ERR_JFTUX016W");
                                break;
                            }else if(newInfo.isFixed() &&
                                newInfo.getRecLen() != busiInfo.getRecLen()){
                                //record length of input set file is not
                                //equal to that of business.
                                String key1 = key + ","
                                    + KSY_SHMRGRECLEN + busiInfo.getRecLen();
                                writeMULog("JFTUX016W", key1, (Exception) null);
                                msg.setResult(false);
                                msg.setError("ERR_JFTUX016W");
                                break;
                            }
                        }
                    }

                    // Doesn't exist in Name t/aba because file is not be started
                    FdiNameInfo newNameInfo =
                        createNameInfo(newFileMdnInfo);
                    // insert Name table record
                    if (tableNAME.insert(newNameInfo) == 0) {
                        // Record insert failed
                        String namekey = KEY_UNYOID + newNameInfo.getId();
                        writeMULog("JFTUX011W", namekey, tableNAME);
                        msg.setResult(false);
                        msg.setError("ERR_JFTUX011W");
                        break;
                    }
                }else{
                    FdiBusinessInfo busiInfo
                        = tableBUSINESS.selectByPk(nameInfo.getGmId());
                    if(busiInfo == null){
                        writeMDLog("JFTUM202I", nameInfo.getGmId(), (Exception)null);
                        msg.setError("RST_JFTUM202I");
                        // Here the duplicate unyo id check runs only when the business for the
                        // stored GmId is missing.
                        if(!tableFILE.isEmptyByUnyoIdPlus(newInfo)){
                            // entered unyo id is duplicated in file table.
                            writeMULog("JFTUM207W", newInfo.toString(), tableFILE);
                            msg.setResult(false);
                            msg.setError("ERR_JFTUM207W");
                            break;
                        }
                    }else{
                        String shFlKbn = newInfo.getShFlKbn();
                        String shGmKbn = busiInfo.getShGmKbn();
                        if(!shGmKbn.equals(shFlKbn)){
                            newInfo.onCheck();
                            busiInfo.onCheck();
                            FrRes frF =
                                FrRes.get("db.info.FdiFileInfo");
                            FrRes frB =
                                FrRes.get("db.info.FdiBusinessInfo");
                            String key1 = key + ","
                                + KEY_SHKBN + frF.getValue(newInfo.getShFlKbnByName())
                                + KEY_SHGMKBN + frB.getValue(busiInfo.getShGmKbnByName());
                            newInfo.offCheck();
                            busiInfo.offCheck();
                            writeMULog("JFTUX012W", key1, (Exception) null);
                            msg.setResult(false);
                            msg.setError("ERR_JFTUX012W");
                            break;
                        }
                        //check consistency of file type, string exchange rule and record length
                        if(newInfo.isSFile() && busiInfo.isSimeNeeded() &&
                            !busiInfo.isHeader() && !busiInfo.isVarAccess() &&
                            !busiInfo.isBin()){
                            if(!newInfo.getFxVrKbn().equals(busiInfo.getFxVrKbn())){
                                //file type of reference configuration of
                                //input set file does not match with that of business.
                                busiInfo.onCheck();
                                FrRes frB =
                                    FrRes.get("db.info.FdiBusinessInfo");
                                String key1 = key + ","
                                    + KEY_SHMRGRECTYPE
                                    + frB.getValue(busiInfo.getFxVrKbnByName());
                                busiInfo.offCheck();
                                writeMULog("JFTUX016W", key1, (Exception) null);
                                msg.setResult(false);
                                msg.setError("ERR_JFTUX016W");
                                break;
                            }else if(newInfo.isFixed() &&
                                newInfo.getRecLen() != busiInfo.getRecLen()){
                                //record length of input set file is not
                                //equal to that of business.
                                String key1 = key + ","
                                    + KSY_SHMRGRECLEN + busiInfo.getRecLen();
                                writeMULog("JFTUX016W", key1, (Exception) null);
                                msg.setResult(false);
                                msg.setError("ERR_JFTUX016W");
                                break;
                            }
                        }
                    }
                    // The file ID already exists in the Name t/aba
                    FdiNameInfo newNameInfo =
                        createUpdateName(newFileMdnInfo, nameInfo);
                    // Update Name t/aba TS information to the latest
                    tableNAME.updateByPk4MM(newNameInfo);
                }

                // There is no entry in term Table
                if(!"************".equals(newInfo.getTermId())
                    && tableTERM.isEmptyByPk(newInfo.getTermId())) {
                    // Do nothing since notice message is to be displayed
                    writeMDLog("JFTUM203I", newInfo.getTermId(),
                        (Exception)null);
                    // If JFTUM202I was already set for a missing business, this notice is added to
                    // it rather than replacing it, so the user sees both.
                    if(msg.getError() == null){
                        msg.setError("RST_JFTUM203I");
                    }else{
                        msg.setError("RST_JFTUM203I", msg.getError());
                    }
                }

                //select FILE T/ABA records with the same unyo id----------
                FdiFileInfo fInfo = tableFILE.selectByUnyoId(newInfo.getUnyoId());
                // A row sharing this unyo id under another term id already exists. All FILE rows
                // with one unyo id must keep the same file type (FxVrKbn) and record length, so a
                // differing new row is rejected.
                if(fInfo != null){ // execute file existence
                    // Make sure that "File type" does not change
                    if(!fInfo.getFxVrKbn().equals(newInfo.getFxVrKbn())){
                        fInfo.onCheck();
                        FrRes frF =
                            FrRes.get("db.info.FdiFileInfo");
                        writeMULog("JFTUM204W",
                            key + "," + frF.getValue(fInfo.getFxVrKbnByName()),(Exception)null);
                        fInfo.offCheck();
                        msg.setResult(false);
                        msg.setError("ERR_JFTUM204W");
                        break;
                    }
                    // Make sure that "Record length" does not change
                    if(fInfo.getRecLen() != newInfo.getRecLen()){
                        writeMULog("JFTUM205W",
                            key + "," + fInfo.getRecLenByString(), (Exception)null);
                        msg.setResult(false);
                        msg.setError("ERR_JFTUM205W");
                        break;
                    }
                }
                // Database Insert
                newInfo = makeInsertInfo(newInfo);
                if(tableFILE.insert(newInfo) == 0) {
                    // Record insert failed
                    writeMULog("JFTUX011W", key, tableFILE);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX011W");
                    break;
                }
                //insert mdn table
                insertMdnIndividual();
                //delete data from extended tables for file execution
                tableFILEETC.deleteByPk(
                    newFileMdnInfo.getUnyoId(),
                    newFileMdnInfo.getTermId());
                break;
            }catch(JFTTableException e){
                // Database Error
                writeMULog("JFTUX001E", key, e);
                rollback();
                destroyAO(e);
                continue;
            }
        }
        // Notice codes (RST_...) set an error text but leave the result alone, so the work is
        // still committed. Only the ERR_... paths, which set the result to false, roll everything
        // back, including any Name row already written above.
        if(msg.getResult()){
            commit();
        }else{
            rollback();
        }
    }

    /**
     * This is a process to update the specific record in file execution Table:FILE.<br>
     * <br>
     */
    public void updateMdnRecord() {
        final String METHOD_NAME = "updateMdnRecord";
        TraceLog.println(TraceLog.DEBUG_1, METHOD_NAME, this);
        FmFileMdnMainteMsg msg = (FmFileMdnMainteMsg)fmJftMonitorMsg;
        FdiFileInfo newInfo = msg.getFileMdnInfo();
        final FMonitorFileMdnPlusInfo newFileMdnInfo =
            (FMonitorFileMdnPlusInfo)newInfo;
        final String key = KEY_UNYOID + newInfo.getUnyoId()
            + KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
        //Use the existing record information for future comparison
        FdiFileInfo orgInfo = null;
        begin();
        while (true) {
            try {
                //select file execution record with primary key
                orgInfo = tableFILE.selectByPk4Update(
                        newInfo.getUnyoId(), newInfo.getTermId()
                );
                if(orgInfo == null) {
                    // There is no entry in file execution Table
                    writeMULog("JFTUX003W", key, tableFILE);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");
                    break;
                }
                //select Name t/aba with primary key (file id)
                FdiNameInfo nameInfo =
                    tableNAME.selectByPk4Update(
                        "1",
                        newInfo.getUnyoId()
                    );
                // File unyo id.
                if (nameInfo == null) {
                    // insert the check when there is not entry in Name t/aba
                    if(!tableFILE.isEmptyByUnyoIdPlus(newInfo)){
                        // entered unyo id is duplicated in file table.
                        writeMULog("JFTUM207W",newInfo.toString(), tableFILE);
                        msg.setResult(false);
                        msg.setError("ERR_JFTUM207W");
                        break;
                    }
                    //select execution information corresponding to name info.
                    FdiBusinessInfo busiInfo
                        = tableBUSINESS.selectByPk(newFileMdnInfo.getGmId());
                    if(busiInfo == null){
                        // Do nothing since notice message is to be displayed
                        writeMDLog("JFTUM202I", newFileMdnInfo.getGmId(), (Exception)null);
                        msg.setError("RST_JFTUM202I");
                    }else{
                        String shFlKbn = newInfo.getShFlKbn();
                        String shGmKbn = busiInfo.getShGmKbn();
                        if(!shGmKbn.equals(shFlKbn)){
                            newInfo.onCheck();
                            busiInfo.onCheck();
                            FrRes frF =
                                FrRes.get("db.info.FdiFileInfo");
                            FrRes frB =
                                FrRes.get("db.info.FdiBusinessInfo");
                            String key1 = key + ","
                                + KEY_SHKBN + frF.getValue(newInfo.getShFlKbnByName())
                                + KEY_SHGMKBN + frB.getValue(busiInfo.getShGmKbnByName());
                            newInfo.offCheck();
                            busiInfo.offCheck();
                            writeMULog("JFTUX012W", key1, (Exception) null);
                            msg.setResult(false);
                            msg.setError("ERR_JFTUX012W");
                            break;
                        }
                        //check consistency of file type, string exchange rule and record length
                        if(newInfo.isSFile() && busiInfo.isSimeNeeded() &&
                            !busiInfo.isHeader() && !busiInfo.isVarAccess() &&
                            !busiInfo.isBin()){
                            if(!newInfo.getFxVrKbn().equals(busiInfo.getFxVrKbn())){
                                //file type of reference configuration of
                                //input set file does not match with that of business.
                                busiInfo.onCheck();
                                FrRes frB =
                                    FrRes.get("db.info.FdiBusinessInfo");
                                String key1 = key + ","
                                    + KEY_SHMRGRECTYPE
                                    + frB.getValue(busiInfo.getFxVrKbnByName());
                                busiInfo.offCheck();
                                writeMULog("JFTUX016W", key1, (Exception) null);
                                msg.setResult(false);
                                msg.setError("ERR_JFTUX016W");
                                break;
                            }else if(newInfo.isFixed() &&
                                newInfo.getRecLen() != busiInfo.getRecLen()){
                                //record length of input set file is not
                                //equal to that of business.
                                String key1 = key + ","
                                    + KSY_SHMRGRECLEN + busiInfo.getRecLen();
                                writeMULog("JFTUX016W", key1, (Exception) null);
                                msg.setResult(false);
                                msg.setError("ERR_JFTUX016W");
                                break;
                            }
                        }
                    }
                    // Doesn't exist in Name t/aba because file is not be started
                    FdiNameInfo newNameInfo =
                        createNameInfo(newFileMdnInfo);
                    // insert Name table record
                    if (tableNAME.insert(newNameInfo) == 0) {
                        // Record insert failed
                        String namekey = KEY_UNYOID + newNameInfo.getId();
                        writeMULog("JFTUX011W", namekey, tableNAME);
                        msg.setResult(false);
                        msg.setError("ERR_JFTUX011W");
                        break;
                    }
                }else{
                    FdiBusinessInfo busiInfo
                        = tableBUSINESS.selectByPk(nameInfo.getGmId());
                    // With an existing Name row, the business comes from its stored GmId, and a
                    // missing business adds no notice.
                    if(busiInfo != null){
                        //check consistency of file type, string exchange rule and record length
                        if(newInfo.isSFile() && busiInfo.isSimeNeeded() &&
                            !busiInfo.isHeader() && !busiInfo.isVarAccess() &&
                            !busiInfo.isBin()){
                            if(!newInfo.getFxVrKbn().equals(busiInfo.getFxVrKbn())){
                                //file type of reference configuration of
                                //input set file does not match with that of business.
                                busiInfo.onCheck();
                                FrRes frB =
                                    FrRes.get("db.info.FdiBusinessInfo");
                                String key1 = key + ","
                                    + KEY_SHMRGRECTYPE
                                    + frB.getValue(busiInfo.getFxVrKbnByName());
                                busiInfo.offCheck();
                                writeMULog("JFTUX016W", key1, (Exception) null);
                                msg.setResult(false);
                                msg.setError("ERR_JFTUX016W");
                                break;
                            }else if(newInfo.isFixed() &&
                                newInfo.getRecLen() != busiInfo.getRecLen()){
                                //record length of input set file is not
                                //equal to that of business.
                                String key1 = key + ","
                                    + KSY_SHMRGRECLEN + busiInfo.getRecLen();
                                writeMULog("JFTUX016W", key1, (Exception) null);
                                msg.setResult(false);
                                msg.setError("ERR_JFTUX016W");
                                break;
                            }
                        }
                    }
                    // t/aba T/S information for the latest update
                    FdiNameInfo newNameInfo =
                        createUpdateName(newFileMdnInfo, nameInfo);
                    tableNAME.updateByPk4MM(newNameInfo);
                }
                //select FILE T/ABA records with the same unyo id
                FdiFileInfo fInfo = tableFILE.selectByUnyoId(newInfo.getUnyoId());
                boolean exist = true;
                if(fInfo != null){ // execute file existence
                    // selectByUnyoId may return the very row being edited, since a matching term
                    // id means the same key. selectNext then fetches another row with this unyo
                    // id, if there is one, to compare against.
                    if(fInfo.getTermId().equals(orgInfo.getTermId())){
                        // the found record is the one being updated; look for another one
                        fInfo = tableFILE.selectNext();
                        if(fInfo == null){// there is no other records
                            exist = false;
                        }else{
                            exist = true;
                        }
                    }else{
                        exist = true;
                    }
                    // When no other row shares this unyo id, file type and record length may be
                    // changed freely.
                    if(exist){
                        // Make sure that "File type" does not change
                        if(!fInfo.getFxVrKbn().equals(newInfo.getFxVrKbn())){
                            fInfo.onCheck();
                            FrRes frF =
                                FrRes.get("db.info.FdiFileInfo");
                            writeMULog("JFTUM204W",
                                key + "," + frF.getValue(fInfo.getFxVrKbnByName()),(Exception)null);
                            fInfo.offCheck();
                            msg.setResult(false);
                            msg.setError("ERR_JFTUM204W");
                            break;
                        }
                        // Make sure that "Record length" does not change
                        if(fInfo.getRecLen() != newInfo.getRecLen()){
                            writeMULog("JFTUM205W",key + "," + fInfo.getRecLenByString(), (Exception)null);
                            msg.setResult(false);
                            msg.setError("ERR_JFTUM205W");
                            break;
                        }
                    }
                }
                //check the changability of cycle management flag----
                String[] itemInfo = null;
                // A changed cycle management flag is rejected only when execution results exist.
                // No FILE or MDN write happens then, and the final rollback discards any Name
                // change.
                if((itemInfo = checkItemChg(newInfo, orgInfo)) != null){
                    writeMULog("JFTUX017W", itemInfo[0] + "," + key + "," + itemInfo[1] , tableRESULT);
                    // File cycle management flag is not changeable
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX017W_1", itemInfo[0]);
                }else{
                    // read the existing record again
                    orgInfo = tableFILE.selectByPk4Update(
                            newInfo.getUnyoId(), newInfo.getTermId()
                    );
                    //keep creation timestamp and transfer kind of the existing record
                    newInfo = makeUpdateInfo(newInfo, orgInfo);
                    // FILE table Update
                    tableFILE.updateByPk4MM(newInfo, orgInfo);
                    //update mdn table
                    updateMdnIndividual();
                    //delete data from extended tables for file execution
                    tableFILEETC.deleteByPk(
                        newInfo.getUnyoId(),
                        newInfo.getTermId());
                }
                break;
            }catch(JFTTableException e){
                // A CounterCheckException detail is reported as a concurrent update by another
                // user. It ends the loop without a retry and leads to a rollback, while any other
                // table error is retried after destroyAO.
                if(!(e.getDetail() instanceof CounterCheckException)){
                    // Database Error
                    writeMULog("JFTUX001E", key, e);
                    rollback();
                    destroyAO(e);
                    continue;
                }else{
                    // other users updating
                    writeMULog("JFTUX006W", key, e);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX006W");
                    break;
                }
            }
        }
        if(msg.getResult()){
            commit();
        }else{
            rollback();
        }
    }

    /**
     * check cycle management flag of old/new record.
     * @param newInfo new record
     * @param orgInfo old record
     * @return string array for output message when changes occur.
     * @exception JFTTableException if the result table access fails
     */
    private String[] checkItemChg(FdiFileInfo newInfo, FdiFileInfo orgInfo)
        throws JFTTableException{
        // An empty cycle management flag counts as "0", so "" against "0" is no change. For
        // example, old "1" and new "0" with results present returns {label of CYCMNGKBN, "1"}.
        String itemOrg = FSystemUtil.convEmp(orgInfo.getCycMngKbn());
        itemOrg = (itemOrg.length() == 0) ? "0" : itemOrg;
        String itemNew = FSystemUtil.convEmp(newInfo.getCycMngKbn());
        itemNew = (itemNew.length() == 0) ? "0" : itemNew;
        if(!itemOrg.equals(itemNew)){
            // The old value is returned so the message can show what the flag was.
            if(!isResultEmpty(newInfo)){
                return new String[]{FrRes.getValue("ao.System", "CYCMNGKBN"), itemOrg};
            }
        }
        return null;
    }

    /**
     * check whether execution result exists.
     * @param newInfo FdiFileInfo
     * @return true if execution result does not exist, otherwise, false.
     * @exception JFTTableException if the result table access fails
     */
    private boolean isResultEmpty(FdiFileInfo newInfo) throws JFTTableException{
        String unyoId = newInfo.getUnyoId();
        String termId = newInfo.getTermId();
        boolean isEmpty = false;
        // For the all-asterisk term id, results are looked up by unyo id alone. Otherwise both
        // term id and unyo id are used.
        if(termId.equals("************")){
            isEmpty = tableRESULT.isEmptyByUnyoIdPlus(unyoId);
        }else{
            isEmpty = tableRESULT.isEmptyByTermIdPlus(termId, unyoId);
        }
        return isEmpty;
    }

    /**
     * This is a process to delete the specific record in file execution Table:FILE.<br>
     * <br>
     */
    public void deleteMdnRecord() {
        final String METHOD_NAME = "deleteMdnRecord";
        TraceLog.println(TraceLog.DEBUG_1, METHOD_NAME, this);
        FmFileMdnMainteMsg msg = (FmFileMdnMainteMsg)fmJftMonitorMsg;
        FdiFileInfo newInfo = msg.getFileMdnInfo();
        final FMonitorFileMdnPlusInfo newFileMdnInfo =
            (FMonitorFileMdnPlusInfo)newInfo;
        final String key = KEY_UNYOID + newInfo.getUnyoId()
            + KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
        begin();
        while (true) {
            try {
                //select file execution record with primary key
                FdiFileInfo orgInfo = tableFILE.selectByPk4Update(
                        newInfo.getUnyoId(), newInfo.getTermId()
                );
                if(orgInfo == null) {
                    // There is no entry in file execution Table
                    writeMULog("JFTUX003W", key, tableFILE);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");
                    break;
                }
                //Check if execution result exists.
                if("************".equals(newInfo.getTermId())){
                    if(!tableRESULT.isEmptyByUnyoIdPlus(newInfo.getUnyoId())) {
                        //Execution Result Exists
                        writeMULog("JFTUX009W", key, tableRESULT);
                        msg.setResult(false);
                        msg.setError("ERR_JFTUX009W");
                        break;
                    }
                }else{
                    if(!tableRESULT.isEmptyByTermIdPlus(newInfo.getTermId(),
                        newInfo.getUnyoId())) {
                        //Execution Result Exists
                        writeMULog("JFTUX009W", key, tableRESULT);
                        msg.setResult(false);
                        msg.setError("ERR_JFTUX009W");
                        break;
                    }
                }

                // Database Delete
                tableFILE.deleteByPk4MM(newInfo, orgInfo);
                //delete data from extended tables for file execution
                tableFILEETC.deleteByPk(
                    newInfo.getUnyoId(),
                    newInfo.getTermId());
                //delete mdn table data
                deleteMdnIndividual();
                // delete the Name table record when no file record remains for the unyo id
                FdiNameInfo orgNameInfo =
                    tableNAME.selectByPk4Update(
                        "1" ,
                        newInfo.getUnyoId() );
                // File unyo id.
                if (orgNameInfo == null) {
                    // SUCCESS if there is no entry in  Name t/aba
                    msg.setResult(true);
                }else{
                    // The Name row is removed only when no FILE row is left for this unyo id,
                    // because other term ids may still share it.
                    if(tableFILE.isEmptyByUnyoId(newInfo.getUnyoId())) {
                        // The Name row built from the message carries the update count and
                        // timestamp from the message. It is passed with the row read for update to
                        // deleteByPk4MM.
                        FdiNameInfo newNameInfo =
                            createNameInfo(newFileMdnInfo);
                        // Delete if file no longer exist in file t/aba
                        tableNAME.deleteByPk4MM(newNameInfo, orgNameInfo);
                    }
                }
                break;
            }catch(JFTTableException e){
                // Concurrent updates are reported here with JFTUX007W instead of the update code
                // JFTUX006W.
                if(!(e.getDetail() instanceof CounterCheckException)){
                    // Database Error
                    writeMULog("JFTUX001E", key, e);
                    rollback();
                    destroyAO(e);
                    continue;
                }else{
                    // Showing message if other users are updating
                    writeMULog("JFTUX007W", key, e);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX007W");
                    break;
                }
            }
        }
        if(msg.getResult()){
            commit();
        }else{
            rollback();
        }
    }

    /**
     * creates Name table info from execution info.
     * @param newInfo execution info
     * @return information for Name table
     */
    protected FdiNameInfo createNameInfo(FMonitorFileMdnPlusInfo newInfo){
        // Sets the Name table information to insert/update
        FdiNameInfo newNameInfo = new FdiNameInfo();
        // The timestamp and update count come from the message, not from the database.
        newNameInfo.setLstYmdhm(newInfo.getNameLstYmdhm());
        newNameInfo.setUpdCnt(newInfo.getNameUpdCnt());
        newNameInfo.setId(newInfo.getUnyoId());
        // Name kind "1" matches the key used by every tableNAME lookup in this class.
        newNameInfo.setNameKbn("1");
        newNameInfo.setSNm(newInfo.getSNm());
        newNameInfo.setGroupNm(newInfo.getGroupNm());
        newNameInfo.setGmId(newInfo.getGmId());
        return newNameInfo;
    }

    /**
     * @param newInfo : info of file execution
     * @param nameInfo : info of Name table
     * @return information for Name table
     */
    protected FdiNameInfo createUpdateName(FMonitorFileMdnPlusInfo newInfo,
                                           FdiNameInfo nameInfo)
    {
        // 名t/abaに与える情報の生成
        FdiNameInfo newNameInfo = new FdiNameInfo();
        // The creation timestamp and update count of the stored Name row are kept and passed to
        // updateByPk4MM.
        newNameInfo.setNewYmdhm(nameInfo.getNewYmdhm());
        newNameInfo.setUpdCnt(nameInfo.getUpdCnt());
        newNameInfo.setId(newInfo.getUnyoId());
        newNameInfo.setNameKbn("1");
        newNameInfo.setSNm(newInfo.getSNm());
        newNameInfo.setGroupNm(newInfo.getGroupNm());
        String oldGmId = nameInfo.getGmId();
        // A GmId already stored on the Name row wins. The GmId from the message is used only when
        // the stored one is null or empty.
        if(oldGmId == null || oldGmId.length() <= 0){
            newNameInfo.setGmId(newInfo.getGmId());
        }else{
            newNameInfo.setGmId(nameInfo.getGmId());
        }
        return newNameInfo;
    }

    /**
     * Creates file execution Table:FILE insert  information<br>
     * <br>
     * @param newInfo file execution info to insert
     * @return information for file execution Table:FILE
     */
    protected FdiFileInfo makeInsertInfo(FdiFileInfo newInfo){
        // numeric items left empty default to 0
        if(newInfo.isNull("bfrSvDCnt")){
            newInfo.setBfrSvDCnt("0");
        }
        if(newInfo.isNull("aftSvDCnt")){
            newInfo.setAftSvDCnt("0");
        }
        if(newInfo.isNull("recLen")){
            newInfo.setRecLen("0");
        }
        if(newInfo.isNull("textLen")){
            newInfo.setTextLen("0");
        }
        if(newInfo.isNull("wrnDCnt")){
            newInfo.setWrnDCnt("0");
        }
        if(newInfo.isNull("cycNoMin")){
            newInfo.setCycNoMin("0");
        }
        if(newInfo.isNull("cycNoMax")){
            newInfo.setCycNoMax("0");
        }
        return newInfo;
    }

    /**
     * Creates file execution Table:FILE update  information<br>
     * <br>
     * @param newInfo file execution info to update
     * @param orgInfo existing file execution info
     * @return information for file execution Table:FILE
     */
    protected FdiFileInfo makeUpdateInfo(FdiFileInfo newInfo, FdiFileInfo orgInfo){
        // The creation timestamp and ShFlKbn of the stored row override whatever the message
        // carries, so an update can never change ShFlKbn.
        newInfo.setNewYmdhm(orgInfo.getNewYmdhm());
        newInfo.setShFlKbn(orgInfo.getShFlKbn());
        // numeric items left empty default to 0
        if(newInfo.isNull("bfrSvDCnt")){
            newInfo.setBfrSvDCnt("0");
        }
        if(newInfo.isNull("aftSvDCnt")){
            newInfo.setAftSvDCnt("0");
        }
        if(newInfo.isNull("recLen")){
            newInfo.setRecLen("0");
        }
        if(newInfo.isNull("textLen")){
            newInfo.setTextLen("0");
        }
        if(newInfo.isNull("wrnDCnt")){
            newInfo.setWrnDCnt("0");
        }
        if(newInfo.isNull("cycNoMin")){
            newInfo.setCycNoMin("0");
        }
        if(newInfo.isNull("cycNoMax")){
            newInfo.setCycNoMax("0");
        }
        return newInfo;
    }


    /**
     * This is a process to create the record in mdn table:MDN.<br>
     * <br>
     * @exception JFTTableException this process if error occurs while the table process
     */
    public void insertMdnIndividual() throws JFTTableException{
        final String METHOD_NAME = "insertMdnIndividual";
        TraceLog.println(TraceLog.DEBUG_1, METHOD_NAME, this);
        FmFileMdnMainteMsg msg = (FmFileMdnMainteMsg)fmJftMonitorMsg;
        FdiViewFileAs2Info newInfo = msg.getFileMdnInfo();
        final String key = KEY_UNYOID + newInfo.getUnyoId()
            + KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
        FdiFileAs2Info mdnInfo = makeInfo(newInfo);
        // An insert count of 0 is treated as failure. It does not throw; the result is set to
        // false so the caller's final rollback applies.
        if (tableFileAS2.insert(mdnInfo) == 0) {
            // Record insert failed
            writeMULog("JFTUX011W", key, tableFileAS2);
            msg.setResult(false);
            msg.setError("ERR_JFTUX011W");
            return;
        }
    }

    /**
     * Copies the key (unyo id, term id) and the MDN items one by one from the view record into a
     * FileAs2 table record.
     */
    private FdiFileAs2Info makeInfo(FdiViewFileAs2Info info){
        FdiFileAs2Info mdnInfo = new FdiFileAs2Info();
        mdnInfo.setUnyoId(info.getUnyoId());
        mdnInfo.setTermId(info.getTermId());
        mdnInfo.setExeId(info.getExeId());
        mdnInfo.setFileType(info.getFileType());
        mdnInfo.setMediaType(info.getMediaType());
        mdnInfo.setSubject(info.getSubject());
        mdnInfo.setFlNmPfx(info.getFlNmPfx());
        mdnInfo.setFlNmPtn(info.getFlNmPtn());
        mdnInfo.setFlNmExt(info.getFlNmExt());
        mdnInfo.setIdentifier(info.getIdentifier());
        mdnInfo.setMdnUnyoId(info.getMdnUnyoId());
        mdnInfo.setMsAplType(info.getMsAplType());
        mdnInfo.setMsAplName(info.getMsAplName());
        mdnInfo.setMsAplParam(info.getMsAplParam());
        return mdnInfo;
    }

    /**
     * This is a process to update the specific record in mdn table:MDN.<br>
     * <br>
     * @exception JFTTableException this process if error occurs while the table process
     */
    public void updateMdnIndividual() throws JFTTableException{
        final String METHOD_NAME = "updateMdnIndividual";
        TraceLog.println(TraceLog.DEBUG_1, METHOD_NAME, this);
        FmFileMdnMainteMsg msg = (FmFileMdnMainteMsg)fmJftMonitorMsg;
        FdiViewFileAs2Info newInfo = msg.getFileMdnInfo();
        final String key = KEY_UNYOID + newInfo.getUnyoId()
            + KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
        FdiFileAs2Info orgInfo =
            tableFileAS2.selectByPk4Update(newInfo.getUnyoId(), newInfo.getTermId());
        // With no MDN row to update, one is inserted from the message instead.
        if(orgInfo == null){
            TraceLog.println(TraceLog.DEBUG_1,
                "With no applicable record", this);
            insertMdnIndividual();
            return;
        }
        FdiFileAs2Info mdnInfo = makeInfo(newInfo);
        // Every item is rewritten from the message through makeInfo, which builds a new record.
        tableFileAS2.updateByPk4MM(mdnInfo);
    }

    /**
     * This is a process to delete the specific record in mdn table:MDN.<br>
     * <br>
     * @exception JFTTableException this process if error occurs while the table process
     */
    public void deleteMdnIndividual() throws JFTTableException{
        final String METHOD_NAME = "deleteMdnIndividual";
        TraceLog.println(TraceLog.DEBUG_1, METHOD_NAME, this);
        FmFileMdnMainteMsg msg = (FmFileMdnMainteMsg)fmJftMonitorMsg;
        FdiFileInfo newInfo = msg.getFileMdnInfo();
        final String key = KEY_UNYOID + newInfo.getUnyoId()
            + KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
        FdiFileAs2Info orgInfo = tableFileAS2.selectByPk4Update(
            newInfo.getUnyoId(), newInfo.getTermId());
        // Unlike update, a missing MDN row on delete is an error that fails the whole operation.
        if(orgInfo == null) {
            // There is no entry in mdn table
            writeMULog("JFTUX003W", key, tableFileAS2);
            msg.setResult(false);
            msg.setError("ERR_JFTUX003W");
            return;
        }
        tableFileAS2.deleteByPk4MM(orgInfo);
    }

}
