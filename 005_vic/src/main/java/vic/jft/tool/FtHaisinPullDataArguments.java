package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jft.util.FuRecordType;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.Operand;
import vic.jplan.util.command.Option;

//
// Program Name: FtHaisinPullDataArguments
//
//    Description:
//                 The argument analyze class of 
//                 pull data command for Haisin.
//
/**
 * The argument analyze class of pull data command for Haisin.
 */
public class FtHaisinPullDataArguments extends ArgumentsBase {

    private Operand   sfilename = null;
    private Operand   dfilename = null;
    private Option    type      = null;

    /**
     * Constractor<br>
     */
    public FtHaisinPullDataArguments(String cmdname, String[] args) {
        super(cmdname,args);
    }

    /**
     * Generate the command options.
     *
     */
    public void initialize() {
        sfilename = new Operand("SourceFileName",true);
        sfilename.setExp(FrRes.getValue("tool.LocalStrings", "EXP_SFILENAME"));

        dfilename = new Operand("DestinationFileName",true);
        dfilename.setExp(FrRes.getValue("tool.LocalStrings", "EXP_DFILENAME"));

        type = new Option("-type");
        // Lists every record type in the help text. For types A and B the text ends with
        // "('A','B')", because the trailing comma is cut off. RECORDTYPE must not be empty, or
        // substring gets a negative end.
        int typeNum = FuRecordType.RECORDTYPE.length;
        String typeVal = "";
        for(int typeIdx=0; typeIdx < typeNum; typeIdx++) {
           typeVal += "'" + FuRecordType.RECORDTYPE[typeIdx].getMessage() + "',";
        }
        type.setExp(FrRes.getValue("tool.LocalStrings", "EXP_TYPE") + "(" + typeVal.substring(0,typeVal.length()-1) + ")");

        add(sfilename);
        add(dfilename);
        add(type);
    }

    /** Return the value of source file name operand. */
    public String getSourceFileName() {
        return sfilename.getValue();
    }

    /** Return the value of destination file name operand. */
    public String getDestinationFileName() {
        return dfilename.getValue();
    }

    /** Return the value of type option */
    public String getType() {
        if ( type.isSet() ) return type.getValue();
        // Without -type, the pull uses the "SNF" record type key.
        return "SNF";
    }
}
