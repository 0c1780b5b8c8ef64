package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.Operand;

/**
 * Command arguments of FtFileMngErrUpdate.
 */
public class FtFileMngErrUpdateArgs extends FtDomainArguments {
    protected Operand unyoId  = null;
    protected Operand termId  = null;
    protected Operand regYmd  = null;
    protected Operand loadNo  = null;
    protected Operand errInfo = null;    

    public FtFileMngErrUpdateArgs(String cmdname, String[] args) {
        super(cmdname, args);
    }

    /**
     * Registers the operands and options.
     */
    @Override
    public void initialize() {
        unyoId  = new Operand("UnyoId", true); 
        unyoId.setExp(FrRes.getValue("tool.LocalStrings", "COMB_UNYOID"));
        termId  = new Operand("TermId", true); 
        termId.setExp(FrRes.getValue("tool.LocalStrings", "EXP_TERMID"));
        regYmd  = new Operand("RegYmd", true); 
        regYmd.setExp(FrRes.getValue("tool.LocalStrings", "EXP_REGYMD"));
        loadNo  = new Operand("LoadNo", true); 
        loadNo.setExp(FrRes.getValue("tool.LocalStrings", "EXP_LOADNO"));
        errInfo = new Operand("ErrInfo", true); 
        errInfo.setExp(FrRes.getValue("tool.LocalStrings", "EXP_ERRINFO"));
        
        // Added in the same sequence that FtFileMngErrUpdate passes them to setParameters: UnyoId,
        // TermId, RegYmd, LoadNo, ErrInfo.
        add(unyoId);
        add(termId);
        add(regYmd);
        add(loadNo);
        add(errInfo);
        
        // Registers -domain after the operands; hasDomain() depends on this call.
        super.initialize();
    }

    /**
     * @return  true if UnyoId is set
     */
    public boolean hasUnyoId() {
        if (unyoId.isSet()) return true;
        else return false;
    }
    
    /**
     * @return   value given as UnyoId
     */
    public String getUnyoId() {
        return unyoId.getValue();
    }
    
    /**
     * @return    true if TermId is set
     */
    public boolean hasTermId() {
        if (termId.isSet()) return true;
        else return false;
    }
    
    /**
     * @return  value given as TermId
     */
    public String getTermId() {
        return termId.getValue();
    }
    
    /**
     * @return    true if LoadNo is set
     */
    public boolean hasLoadNo() {
        if (loadNo.isSet()) return true;
        else return false;
    }
    
    /**
     * @return  value given as LoadNo
     */
    public String getLoadNo() {
        // Returned as text. FtFileMngErrUpdate converts it with Integer.parseInt and fails on a
        // value that is not an integer.
        return loadNo.getValue();
    }
    
    /**
     * @return   true if RegYmd is set
     */
    public boolean hasRegYmd() {
        if (regYmd.isSet()) return true;
        else return false;
    }
    
    /**
     * @return   value given as RegYmd
     */
    public String getRegYmd() {
        // Passed unchanged into the file key.
        return regYmd.getValue();
    }
    
    /**
     * @return    true if ErrInfo is set
     */
    public boolean hasErrInfo() {
        if (errInfo.isSet()) return true;
        else return false;
    }
    
    /**
     * @return  value given as ErrInfo
     */
    public String getErrInfo() {
        return errInfo.getValue();
    }

}
