package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.db.FdJFTBasicTable;
import vic.jft.db.info.FdiDBInfo;
import vic.jplan.apbase.AOMainBase;
import vic.jplan.file.AccessFile;

/**
 * Main FA base class
 * 
 */
public class FamAOMainBase extends AOMainBase{
    /**
     * constructor classs
     * @param FaAOBase Function aplication
     */
    public FamAOMainBase(FaAOBase ao){
        super(ao);
    }
    
    /**
     * Set table mask information
     * @param long table mask sign
     */
    protected void setTableMask(long mask){
        ((FaAOBase)getAO()).setTableMask(mask);
    }
    
    /**
     * Create table object
     */
    protected void createTable(){
        ((FaAOBase)getAO()).createTable();
    }
    
    /**
     * Get table object
     * @param long table mask sign
     * @return FdJFTBasicTable table access object
     */
    protected FdJFTBasicTable getTable(long type){
        return ((FaAOBase)getAO()).getTable(type);
    }
    
    /**
     * Get table DB infomation
     * @param long table mask sign
     * @return FdiDBInfo table access object
     */
    protected FdiDBInfo getInfo(long type){
        return ((FaAOBase)getAO()).getInfo(type);
    }
    
    protected FdJFTBasicTable[] getTables(){
        return ((FaAOBase)getAO()).getTables();
    }
    
    /**
     * Create UStork log
     */
    public void writeULog(String code, Object keyInfo, Exception ex){
        ((FaAOBase)getAO()).writeULog(code, keyInfo, ex);
    }
    
    public void writeULog(String code, Object keyInfo, String msg, FdJFTBasicTable table){
        ((FaAOBase)getAO()).writeULog(code, keyInfo, msg, table);
    }
    
    public void writeULog(String code, Object keyInfo, String msg, AccessFile file){
        ((FaAOBase)getAO()).writeULog(code, keyInfo, msg, file);
    }
    
    /**
     * Create D log
     */
    public void writeDLog(String code, Object keyInfo, Exception ex){
        ((FaAOBase)getAO()).writeDLog(code, keyInfo, ex);
    }
    
    public void writeDLog(String code, Object keyInfo, String msg, FdJFTBasicTable table){
        ((FaAOBase)getAO()).writeDLog(code, keyInfo, msg, table);
    }
    
    public void writeDLog(String code, Object keyInfo, String msg, AccessFile file){
        ((FaAOBase)getAO()).writeDLog(code, keyInfo, msg, file);
    }
    
    
    
}
