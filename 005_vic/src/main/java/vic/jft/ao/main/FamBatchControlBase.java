package vic.jft.ao.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaBatchProperty;
import vic.jft.batch.BatchIOException;
import vic.jft.batch.FbBatchProcInfo;
import vic.jft.batch.FbTimeMngBatchController;
import vic.jft.batch.FbTimeMngBatchOwner;
import vic.jft.batch.FbTimeMngBatchProc;
import vic.jft.util.FuPathName;
import vic.jplan.sys.AOName;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * Batch control base.
 * This class can control the limit of maximum process, the warning time and
 * the starting of batch proccess.
 * 
 */
public abstract class FamBatchControlBase extends FamAOMainBase implements FbTimeMngBatchOwner{

    /**
     * The time management of batch procceing.
     */
    protected FbTimeMngBatchController tbc = null;
    
    /**
     * The commnad line string.
     */
    protected String commandLine = null;
    
    /**
     * batch property.
     */
    protected FaBatchProperty bprop = null;
    
    /**
     * Constracter.
     * @param ao FA
     * @param bprop batch property
     */
    public FamBatchControlBase(FaAOBase ao, FaBatchProperty bprop){
        super(ao);
        this.bprop = bprop;
        
        tbc = new FbTimeMngBatchController(this);
        
        String dirpath = FuPathName.getDir(FuPathName.PN_BATCH);
        File dr = new File(dirpath);
        if (!dr.exists()){
            dr.mkdirs();
        }      
        
        if (dr.isDirectory()){
            String[] fl = null;
            if ((fl = dr.list()) != null){
                for (int i = 0; i < fl.length; i++){
                    if (fl[i].startsWith(getFileNameForBatchInfo())){
                        File f = new File(dr, fl[i]);
                        recoveryBatch(f);
                        f.delete();
                    }
                }
            }
        }
    }
    
    /**
     * Geth the ao name with a instance number.
     * @return String ao name
     */
    public String getFileNameForBatchInfo(){
        AOName aoname = Sys.getAOName();
        
        return aoname.toString();
    }    
    
    /**
     * recover start batch.
     */
    protected void recoveryBatch(File fn){
        Object obj = readBatchInfo(fn);
        if (obj == null){
            return;
        }
        
        TraceLog.println(TraceLog.INFORMATION, "recovery. file:" + fn, this);
        recoveryBatchInfo(obj);
    }
    
    /**
     * recover start batch.
     */
    abstract public void recoveryBatchInfo(Object obj);
    
    /**
     * read  start batch.
     */
    private Object readBatchInfo(File ff){
        ObjectInputStream ois = null;  
        Object newObj = null;
        FileInputStream fis = null;
        
        try{
            fis = new FileInputStream(ff);
            ois = new ObjectInputStream(fis);
            newObj = ois.readObject();
            ois.close();
            ois = null;
            
        }catch (Exception e){
            TraceLog.println(TraceLog.WARNER, "Batch Info read error." + e, this);
            
            if (ois == null && fis != null){
                try{
                    fis.close();
                }catch (Exception e2){
                }
                fis = null;
            }
            
            if (ois != null){ 
                try{
                    ois.close();
                }catch (Exception e1){
                }
                ois = null; 
            } 
        }
        return newObj;
    }  
    
    /**
     * start a new batch process.
     * @param parameter commnad line string for a exec method.
     * @exception Exception 
     */
    public void startBatch(String parameter) throws Exception{
        startBatch(parameter, null);
    }
    
    /**
     * start a new batch process.
     * @param commandLine commnad line string for a exec method.
     * @param pbinfo batch process information
     * @exception Exception 
     */
    public void startBatch(String commandLine, FbBatchProcInfo pbinfo) throws Exception{
        if (pbinfo != null){
            pbinfo.getBinfo();
        }
                    
        setCommandLine(commandLine);

        try{
            tbc.startBatch(getCommandLine(), pbinfo);
        }catch (BatchIOException e){
            removeBatchInfo((FbTimeMngBatchProc)e.getBatchProc());
            throw e;
        }
    }
    
    /**
     * set command line to arrt command.
     */
    public void setCommandLine(String commandLine){
        this.commandLine = commandLine;
    }
    
    /**
     * get command line of about batch proccess.
     */
    public String getCommandLine(){
        return commandLine;
    }
    
    /**
     * Call before batch starting.
     * @param bp Batch proc. object
     */
    public void beforeBatchStart(FbTimeMngBatchProc bp){
        saveBatchInfo(bp);
        
        TraceLog.println(TraceLog.DEBUG_1, "batch starting... command:" + bp.getCommandLine(), this);
    }
    
    /**
     * Call after batch started.
     * @param bp Batch proc. object
     */
    public void batchStarted(FbTimeMngBatchProc bp){
        if (tbc.isMaxOverProcess()){
            ((FaAOBase)getAO()).stopReceiving();
            TraceLog.println(TraceLog.DEBUG_1, "ao mail stopping.", this);
        }
        
        TraceLog.println(TraceLog.DEBUG_1, "batch started. command:" + bp.getCommandLine(), this);
    }
    
    /**
     * Save start batch.
     */
    private void saveBatchInfo(FbTimeMngBatchProc bp){
        Object obj = bp.getBatchInfo();
        if (obj == null){
            return;
        }
        
        FuPathName fpn = new FuPathName(FuPathName.PN_BATCH, getFileNameForBatchInfo() 
                + "_" + bp.getSeqNo() + ".dat");
        String fn = fpn.getAbsolute();
        
        ObjectOutputStream oos = null;
        
        try{
            oos = new ObjectOutputStream(new FileOutputStream(fn));
            oos.writeObject(obj);
            oos.close();
            oos = null;
            
        }catch (Exception e){
            TraceLog.println(TraceLog.WARNER, "Batch Info write error." + e, this);
            
            if (oos != null){ 
                try{
                    oos.close();
                }catch (Exception e1){
                }
                oos = null; 
            } 
        }
    }
        
    /**
     * remove saved start batch.
     */
    public void removeBatchInfo(FbTimeMngBatchProc bp){
        FuPathName fpn = new FuPathName(FuPathName.PN_BATCH, getFileNameForBatchInfo() 
                + "_" + bp.getSeqNo() + ".dat");
        
        String fn = fpn.getAbsolute();
        
        File f = new File(fn);
        if (f.exists()){
            f.delete();
        }
    } 
    
    /**
     * Start recieve mail.
     */
    public void restartRecv(){
        if (!tbc.isMaxOverProcess()){
            ((FaAOBase)getAO()).restartReceiving();
            TraceLog.println(TraceLog.DEBUG_1, "ao mail start reveiving.", this);
        }
    } 
    
    /**
     * Call after finished.
     * @param bp Batch proc. object
     */
    public void batchNormalFinished(FbTimeMngBatchProc bp){
        bFinished(bp);
    }
    
    /**
     * Call after finished.
     * @param bp Batch proc. object
     */
    public void batchTimerExpired(FbTimeMngBatchProc bp){
        bFinished(bp);
    }
    
    /**
     * Call after finished.
     * @param bp Batch proc. object
     */
    public void batchAbnormalFinished(FbTimeMngBatchProc bp){
        bFinished(bp);
    }
    
    /**
     * Call after finished.
     * @param bp Batch proc. object
     */
    protected void bFinished(FbTimeMngBatchProc bp){
        removeBatchInfo(bp);
        batchFinished(bp);
        
        if (tbc.countBatchProcesses() == 0 
                    && Sys.isOnStopping()){
            Sys.destroyAO(null);
        }

        restartRecv();
        TraceLog.println(TraceLog.DEBUG_1, "batch finished." + bp.getCommandLine(), this);
    }
    
    /**
     *
     * @return int the timeour count 
     */
    public int getTimeoutCount(){
        return bprop.getT1TimeoutCount();
    }
    
    /**
     *
     * @return int the timer 
     */
    public int getTimer(){
        return bprop.getT1Timer();
    }
    
    /**
     *
     * @return int the maximum process count 
     */
    public int getMaxProcess(){
        return bprop.getMaxProcesses();
    }
    
    /**
     * Call after batch finished.
     * @param bp Batch proc. object
     */
    public abstract void batchFinished(FbTimeMngBatchProc bp);
    
    /**
     * Inquiry activity
     * @return boolean true/false
     */
    public boolean isActive(){
        return (tbc.countBatchProcesses() != 0);
    }
    
    /**
     * destroy
     * @return void
     */
    public void destroy(){
        TraceLog.println(TraceLog.DEBUG_1, "destroy.", this);
        tbc.destroy();
    }
    
    /**
     * If argument is null, change to "NULL".
     * @return String curved string
     */
    public String chkNull(String str){
        if (str == null || str.length() == 0){
            return "NULL";
        }
        return str;
    } 
    
}
