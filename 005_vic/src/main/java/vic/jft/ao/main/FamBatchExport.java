package vic.jft.ao.main;

import vic.jft.ao.FaBatchExport;
import vic.jft.ao.FaBatchProperty;
import vic.jft.batch.FbBatchProcInfo;
import vic.jft.batch.FbTimeMngBatchProc;
import vic.jft.message.FmExportEndReq;
import vic.jplan.util.StringObject;

/**
 * batch export
 * 
 */
public class FamBatchExport extends FamBatchControlBase{
    
    /**
     * Constracter.
     * @param FaBatchExport batch export FA
     */
    public FamBatchExport(FaBatchExport ao, FaBatchProperty bprop){
        super(ao, bprop);
    }
    
    /**
     * recover start batch.
     */
    public void recoveryBatchInfo(Object obj){
        if (obj instanceof FmExportEndReq){
            writeULog("JFTBX002E", FaBatchExport.FUNCTION + "," 
                          + ((FmExportEndReq)obj).getProperties().toKeyString() 
                          + ",[Unknown]," + bprop.getBatch() + " " + createCommandPara((FmExportEndReq)obj));
        }
    }
    
    /**
     * start a batch.
     * @param req export end mail
     * @exception Exception 
     */
    public void startBatch(FmExportEndReq req) throws Exception{
        String batchProg = bprop.getBatch() + " " + createCommandPara(req);
        writeULog("JFTBX001I", FaBatchExport.FUNCTION 
                + "," + req.getProperties().toKeyString() + "," + req.getResultCd() + "," 
                + req.getDetail() + "," + batchProg);
        
        FbBatchProcInfo pbinfo = new FbBatchProcInfo(req, false);
        startBatch(batchProg, pbinfo);
    }
    
    /**
     * create execution command line parameters separated by a space.
     * @return execution command line parameters
     */
    private String createCommandPara(FmExportEndReq req){
        return createCommandPara(req, " ");
    }
    
    /**
     * create execution command line parameters.
     * service_id DBKEY detail file_id destination_type destination usr_info
     * @return execution command line parameters
     */
    private String createCommandPara(FmExportEndReq req, String sp){
        String para = chkNull(req.getProperties().getServiceId()) + sp
                          + chkNull(req.getProperties().getDBKey()) + sp
                          + chkNull(req.getDetail()) + sp
                          + chkNull(req.getProperties().getFileId()) + sp
                          + chkNull(req.getProperties().getDestinationType()) + sp
                          + chkDestination(req) + sp
                          + chkNull(req.getProperties().getUserInfo());
                          
        return para;
    }    
    
    /**
     * Get the destination string, with "," replaced by "/".
     * @return destination string, "NULL" if no destination type
     */
    private String chkDestination(FmExportEndReq req){
        if (req.getProperties().getDestinationType() == null){
            return "NULL";
        }
        return (req.getProperties().isTerm() 
                    ? StringObject.replace(chkNull(req.getProperties().getDestinationId()), ",", "/") 
                    : StringObject.replace(chkNull(req.getProperties().getDestinationGId()), ",", "/"));
    }
    
    /**
     * Call after normal finished.
     * @param bp Batch proc. object
     */
    public void batchFinished(FbTimeMngBatchProc bp){
        logWrite(bp);
    }
    
    /**
     * Write log
     */
    private void logWrite(FbTimeMngBatchProc bp){
        FmExportEndReq req = (FmExportEndReq)bp.getBatchInfo();
        if (bp.isNormalExit()){  
            writeULog("JFTBX002I", FaBatchExport.FUNCTION + "," 
                      + req.getProperties().toKeyString() + "," + bp.getCommandLine());
        }else{
            if (bp.isTimeoutExit()){
                writeULog("JFTBX001E", FaBatchExport.FUNCTION + "," 
                    + req.getProperties().toKeyString() + "," + bp.getCommandLine());
            }else{
                writeULog("JFTBX002E", FaBatchExport.FUNCTION + "," 
                    + req.getProperties().toKeyString() + ", [" + bp.getExitValue() + "]," + bp.getCommandLine());
            }
        }
    } 
    

}
