/*
 * Defines the arguments for registering an indication: a required fileId operand, an optional
 * termId operand and a -kymdhm option. analyze() runs the base parsing first. If -kymdhm was
 * given, it then checks the value as a YYYYMMDDHHMM date-time and turns a DateValueException into
 * an IllegalArgumentException naming the option key. The has* methods report whether an element
 * was given, and the get* methods return its value.
 */
package vic.jft.user.api;

import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.command.Operand;
import vic.jplan.util.command.Option;

public class FuaRegisterSIndicationArgs extends FUserArguments {

    protected Operand fileId;

    protected Operand termId;

    protected Option strymdhm;

    public FuaRegisterSIndicationArgs(String commandName, String[] args) {
        super(commandName, args);
    }

    public void initialize() {
        fileId = new Operand("fileId", true);
        fileId.setExp(FrRes.getValue("user.LocalStrings", "EXP_FILEID"));
        termId = new Operand("termId", false);
        termId.setExp(FrRes.getValue("user.LocalStrings", "EXP_TERMID"));
        strymdhm = new Option("-kymdhm");
        strymdhm.setExp(FrRes.getValue("user.LocalStrings", "EXP_STRYMDHM"));

        add(fileId);
        add(termId);
        add(strymdhm);

        super.initialize();
    }

    public void analyze() {
        super.analyze();

        // Validation runs only when the option is present, so omitting -kymdhm is accepted.
        if (hasStrYmdhm()) {
            try {
                checkDateTime(strymdhm.getValue());
            } catch (DateValueException e) {
                throw new IllegalArgumentException("The date time is inaccurate:" 
                + strymdhm.getKey());
            }
        }
    }

    /**
     * The value must be exactly 12 characters. Characters 0-3 are the year, 4-5 the month, 6-7 the
     * day, 8-9 the hour and 10-11 the minute, and all five pieces go to DateTimeObject.checkDate.
     * A null value or an 8-character value throws without calling checkDate.
     */
    protected void checkDateTime(String dateTime) throws DateValueException {
        if (dateTime != null && dateTime.length() == 12) {
            boolean resultFlag = DateTimeObject.checkDate(dateTime.substring(0, 4), // YYYY
                    dateTime.substring(4, 6), // MM
                    dateTime.substring(6, 8), // DD
                    dateTime.substring(8, 10), // HH
                    dateTime.substring(10, 12)); // MM
            // checkDate returning false throws the same exception as a wrong length.
            if (!resultFlag) {
                throw new DateValueException(0);
            }
        } else {
            throw new DateValueException(0);
        }
    }
    
    /**
     * True when the optional terminal operand was given; FuaRegisterSIndication uses this to
     * choose between TermKbn "2" and "1".
     */
    public boolean hasTermId() {
        if (termId.isSet())
            return true;
        return false;
    }

    public String getTermId() {
        return termId.getValue();
    }

    public boolean hasFileId() {
        if (fileId.isSet())
            return true;
        return false;
    }

    public String getFileId() {
        return fileId.getValue();
    }

    public boolean hasStrYmdhm() {
        if (strymdhm.isSet())
            return true;
        return false;
    }

    public String getStrYmdhm() {
        return strymdhm.getValue();
    }

}
