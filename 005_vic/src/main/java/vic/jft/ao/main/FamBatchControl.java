/*
 * Runs an external batch command for each file-end request and answers the request when the
 * command ends. startBatch builds a space-separated command line from the request. It passes the
 * line and the request to the base class, which saves the request to disk and starts the process
 * under time control. batchFinished logs a normal, timeout or error exit and sends the file-end
 * response with the normal-exit flag. Requests that the base constructor finds saved from an
 * earlier run come to recoveryBatchInfo and are answered as failed. converting copies the
 * request's file into a ".code" file in another encoding and points the request at it.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaBatchControl;
import vic.jft.ao.FaBatchProperty;
import vic.jft.batch.FbBatchProcInfo;
import vic.jft.batch.FbTimeMngBatchProc;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.file.FfBINNormalExtFile;
import vic.jft.file.FfNormalBlockStreamFile;
import vic.jft.file.FfSNFNormalExtFile;
import vic.jft.file.FfSVFNormalExtFile;
import vic.jft.file.FfSVHNormalExtFile;
import vic.jft.file.FfStreamNormalExtFile;
import vic.jft.file.FfTXTNormalExtFile;
import vic.jft.message.FmSFileEndReq;
import vic.jft.ao.FaAOBase;
import vic.jplan.file.BlockStreamFile;

/**
 * batch control
 * 
 */
public class FamBatchControl extends FamBatchControlBase{
    
    private String pt = null;
  
    /**
     * File mng. table
     */
    private FdJFTFileTable  tableFILE = null;
    
    /**
     * Constracter.
     * @param FaBatchControl batch control FA
     */
    public FamBatchControl(FaBatchControl ao, FaBatchProperty bprop){
        super(ao, bprop);
        // Assigned only after the base constructor has run recovery, so code called from that
        // recovery cannot use this table.
        tableFILE  = (FdJFTFileTable)getTable(FaAOBase.DB_FILE);
    }
           
    /**
     * recover start batch.
     */
    public void recoveryBatchInfo(Object obj){
        if (obj instanceof FmSFileEndReq){
            ((FaBatchControl)getAO()).sendFmSFileEndRes((FmSFileEndReq)obj, false);//batch dead.
            // The exit value of the lost batch cannot be known, so it is logged as unknown.
            writeULog("JFTBX002E", FaBatchControl.FUNCTION + "," + ((FmSFileEndReq)obj).getFileKeyInfo() 
                               + ",[Unknown], ???");
        }
    }
    

    /**
     * start a batch.
     * @param req mail which has file information
     * @param batchEcho need Batch echo
     * @exception Exception 
     */
    public void startBatch(FmSFileEndReq req, boolean batchEcho) throws Exception{
        String batchProg   = createCommandLine(req);
        
        writeULog("JFTBX001I", FaBatchControl.FUNCTION + "," + req.getFileKeyInfo() + "," 
                                        + req.getSResult() + "," + req.getDetail() + "," + batchProg);
        
        // The request becomes the batch info, so the base class can save it before the start and
        // batchFinished can cast it back.
        FbBatchProcInfo pbinfo = new FbBatchProcInfo(req, batchEcho);
        startBatch(batchProg, pbinfo);
    }
    
    /**
     * create execution command line string.
     * batch commnad unyo_id term_id filename result_class detail_class reg_ymd load_id usr_info
     * @return execution command line string
     */
    private String createCommandLine(FmSFileEndReq req) throws Exception {
        String filename = null;
        filename = req.getFileName();
        
        // Fields are the batch program, then operation id, terminal id, file name, result, detail,
        // registration date, load number and user info; a null or empty user info becomes "NULL",
        // so the number of arguments stays fixed.
        String batchProg = bprop.getBatch() 
                         + " " + req.getFileKeyInfo().getUnyoId() 
                         + " " + req.getFileKeyInfo().getTermId()
                         + " " + filename 
                         + " " + req.getSResult()
                         + " " + req.getDetail()
                         + " " + req.getFileKeyInfo().getRegYmd()
                         + " " + req.getFileKeyInfo().getLoadNo()
                         + " " + (req.getUsrInfo() != null && req.getUsrInfo().length() != 0 ? req.getUsrInfo(): "NULL");
        return batchProg;
    }
    
    /**
     * Call after normal finished.
     * @param bp Batch proc. object
     */
    public void batchFinished(FbTimeMngBatchProc bp){
        logWrite(bp);
        
        // The response is positive only for a normal exit; timeout and error exits both send
        // false.
        FmSFileEndReq req = (FmSFileEndReq)bp.getBatchInfo();
        ((FaBatchControl)getAO()).sendFmSFileEndRes(req, bp.isNormalExit());
    }
    
    /**
     * Write log
     */
    private void logWrite(FbTimeMngBatchProc bp){
        FmSFileEndReq req = (FmSFileEndReq)bp.getBatchInfo();
        // Three outcomes are logged: normal exit, timeout, and any other exit with its exit value.
        if (bp.isNormalExit()){  
            writeULog("JFTBX002I", FaBatchControl.FUNCTION + "," + req.getFileKeyInfo() 
                                       + "," + bp.getCommandLine());
        }else{

            if (bp.isTimeoutExit()){
                writeULog("JFTBX001E", FaBatchControl.FUNCTION + "," + req.getFileKeyInfo() 
                                           + "," + bp.getCommandLine());
            }else{
                writeULog("JFTBX002E", FaBatchControl.FUNCTION + "," + req.getFileKeyInfo() + ", [" 
                                            + bp.getExitValue() + "]," + bp.getCommandLine());
            }
        }
    } 
   
    
    /**
     ***************************************************************** 
     * This method is a converting method for all encoding system support
     *<br>
     * Converting can traslate one encoding datas to another one.
     *<br>
     ***************************************************************** 
     */
    public void converting(FmSFileEndReq msg, String encode, String convertingEncode) 
        throws Exception {
        
        String            fullPath  = msg.getFileName();
        FfStreamNormalExtFile readFile  = null;
        FfNormalBlockStreamFile    writeFile = null;

        try {
            FdiFileInfo infoFILE = tableFILE.selectByUnyoId(msg.getFileKeyInfo().getUnyoId());
            // A missing file record raises JFTTableException, which the catch below passes on
            // after closing the files.
            if(infoFILE == null) {
                throw new JFTTableException("NO SUCH RECORD.");
            }
            String fxVrKbn = infoFILE.getFxVrKbn();
            // The file-table class picks the reader: "0" fixed, "1" variable, "2" variable with
            // RDW, "3" binary, "4" text. Classes "2" and "4" use the block size as record size;
            // the others use the table's record length.
            if("0".equals(fxVrKbn)) {
                // fixed file
                readFile = new FfSNFNormalExtFile(fullPath, null);
                ((FfSNFNormalExtFile)readFile).setRecordSize(infoFILE.getRecLen());
            } else 
            if("1".equals(fxVrKbn)) {
                // variable file
                readFile = new FfSVHNormalExtFile(fullPath, null);
                ((FfSVHNormalExtFile)readFile).setRecordSize(infoFILE.getRecLen());
            } else 
            if("2".equals(fxVrKbn)) {
                // variable file withRDW
                readFile = new FfSVFNormalExtFile(fullPath, null);
                ((FfSVFNormalExtFile)readFile).setRecordSize(FfSVFNormalExtFile.BLOCK_SIZE);
            } else
            if("3".equals(fxVrKbn)) {
                // binary file
                readFile = new FfBINNormalExtFile(fullPath, null);
                ((FfBINNormalExtFile)readFile).setRecordSize(infoFILE.getRecLen());
            } else
            if("4".equals(fxVrKbn)) {
                // text file 
                readFile = new FfTXTNormalExtFile(fullPath, null);
                ((FfTXTNormalExtFile)readFile).setRecordSize(FfSVFNormalExtFile.BLOCK_SIZE);
            }
            
            //---set read encoding
            readFile.setEncodeForRead(encode);
            
            //---set write encoding
            readFile.setEncodeForWrite(convertingEncode);
            
            // An empty input creates no ".code" file, and the request keeps its original file
            // name.
            if(readFile.getEOFPointer() != 0) {
                // CREATE with TRUNCATE replaces any earlier ".code" file; the flag is true only
                // for class "2", and the writer is given the reader.
                writeFile = 
                    new FfNormalBlockStreamFile(fullPath + ".code",
                                "rw", BlockStreamFile.CREATE | BlockStreamFile.TRUNCATE,
                                ("2".equals(fxVrKbn)) ? true:false, readFile);
                vic.jplan.file.Record rec = null;
                // Copies record by record until readRecord returns null at end of file.
                while ((rec = readFile.readRecord()) != null){
                    writeFile.writeRecord(rec);
                }

            }
            
            readFile.close();
            // Setting the reference to null after closing keeps the catch block from closing the
            // file a second time.
            readFile = null;
            // The request is redirected to the new file only after the writer has closed without
            // error.
            if(writeFile != null) {
                writeFile.close();
                writeFile = null;

                /* mail objects edit */
                msg.setFileName(msg.getFileName() + ".code");
            }

        } catch(Exception ex) {
            // Each close is tried on its own and its failure ignored, so the original exception is
            // the one rethrown.
            try {
                if(readFile != null) readFile.close();
            } catch(Exception e) {}
            try {
                if(writeFile != null) writeFile.close();
            } catch(Exception e) {}
            throw ex;

        }

    }
}
