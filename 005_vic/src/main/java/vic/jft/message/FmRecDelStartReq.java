/*
 * Start request for delete or extract processing that builds on FmRecDelBase's condition holder.
 * The command is EXPORT_MESSAGE from construction on. isExport and isImport report which of the
 * two command names is current.
 */
package vic.jft.message;

import vic.jft.dbhandler.FdhRecDelProperties;

public class FmRecDelStartReq extends FmRecDelBase {

    private static final long serialVersionUID = -8504687123961099052L;

    public static final String EXPORT_MESSAGE = "EXPORT_MESSAGE";

    public static final String IMPORT_MESSAGE = "IMPORT_MESSAGE";

    /**
     * コンストラクタ
     * 
     * @param prop FdhRecDelProperties
     */
    public FmRecDelStartReq(FdhRecDelProperties prop) {
        super(prop);
        // super(prop) runs before setCommand, so both constructors leave the command at
        // EXPORT_MESSAGE.
        setCommand(EXPORT_MESSAGE);
    }
    
    public FmRecDelStartReq() {
        this(null);
    }

    public boolean isExport() {
        return EXPORT_MESSAGE.equals(this.getCommand());
    }
  
    /**
     * Returns true only when the command was later changed to IMPORT_MESSAGE through setCommand,
     * because the constructors never set it.
     */
    public boolean isImport() {
        return IMPORT_MESSAGE.equals(this.getCommand());
    }
  
  
}
