package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Operand;

//
// Program Name: FtHaisinRegArguments
//
//    Description:
//                   The argument analyze class for register JCF for Hassin Command.
//
/**
 * The argument analyze class for register JCF for Hassin Command.
 */
public class FtHaisinRegArguments extends FtRegisterArguments {

    private Operand filename = null;
    protected KeyOption wkido = null;

    /**
     * Constractor<br>
     */
   public FtHaisinRegArguments(String cmdname, String[] args) {
      super(cmdname,args);
   }

    /**
     * Generete the command options.
     *
     */
    public void initialize() {
        // The file name operand is added before the options of the parent class.
        filename = new Operand("FileName",true);
        filename.setExp(FrRes.getValue("tool.LocalStrings", "EXP_PHSFILENAME"));
        add(filename);
        super.initialize();

        // -W is built after super.initialize() because it is linked with rkido, skido and jft,
        // which must exist by then.
        wkido = new KeyOption("-W");
        wkido.setExp(FrRes.getValue("tool.LocalStrings", "EXP_WKIDO"));
        rkido.requireNAnd(wkido);
        wkido.requireNAnd(skido);
        jft.requireNAnd(wkido);
        add(wkido);
    }

    /** Return the value of wait option. */
    public boolean isWait() {
        // This is true only when -W is given.
        if ( wkido.isSet() )  return true;
        return false;
    }

    /** Return the value of file name operand. */
    public String getFileName() {
        return filename.getValue();
    }
}
