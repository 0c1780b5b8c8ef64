package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.Option;

/**
 * Command arguments with the -domain option.
 */
public class FtDomainArguments extends ArgumentsBase {
    /**
     * Null until initialize() runs; hasDomain() and getDomain() depend on that call.
     */
    protected Option domain = null;
    
    public FtDomainArguments(String cmdname, String[] args) {
        super(cmdname, args);
    }

    /**
     * Registers the options.
     */
    @Override
    public void initialize() {
        // Subclasses call super.initialize() after adding their own operands, so -domain is
        // registered last.
        domain = new Option("-domain");                
        domain.setExp(FrRes.getValue("tool.LocalStrings", "EXP_DOMAIN"));
        add(domain);
    }
    
    /**
     *@return true if -domain is set
     */
    public boolean hasDomain(){
        if (domain.isSet()) return true;
        else return false;
    }
    /**
     *@return value given with -domain
     */
    public String getDomain(){
        return domain.getValue();
    }
    
}
