/*
 * Extends FMonitorFileInfo with a fileType code that is checked against the
 * FdiFileAs2Info.FILETYPE table held in fileTypeItems. Its nullness is tracked through the
 * inherited setNull and isNull flags under the key "fileType". addItems builds the table and
 * removeItems drops it, so validation and the ByName accessors need addItems first.
 */
package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * <p>Title: AS2ファイル情報クラス</p>
 * <p>Description: AS2ファイル情報クラス</p>
 */
public class FMonitorFileAs2Info extends FMonitorFileInfo {

    private static final long serialVersionUID = -5827612775061007581L;

    public static final int LEN_FILETYPE = 12;

    public String fileType = null;

    private FdiInfoItems fileTypeItems;

    public FMonitorFileAs2Info() {
        super();
        initialize();
    }

    /**
     * With checking on, the code must pass the table, and a passing value clears the null flag.
     * With checking off, null sets the flag and returns, leaving the old field value for
     * getFileType to hide.
     */
    public void setFileType(String fileType) throws OutOfRangeException {
        if (isCheck()) {
            if (!fileTypeItems.isStringCode(fileType)) {
                throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileAs2Table", "FILETYPE"));
            }
        } else {
            if (fileType == null) {
                setNull("fileType", true);
                return;
            }
        }
        setNull("fileType", false);
        this.fileType = fileType;
    }

    /**
     * Returns null whenever the flag is set, whatever the field holds.
     */
    public String getFileType() {
        if (isNull("fileType")) {
            return null;
        }
        return fileType;
    }

    @JsonIgnore
    public void setFileTypeByName(String fileTypeName) throws OutOfRangeException {
        setFileType(fileTypeItems.getStringCode(fileTypeName));
    }

    @JsonIgnore
    public String getFileTypeByName() {
        if (isNull("fileType")) {
            return null;
        }
        return fileTypeItems.getStringMessage(fileType);
    }

    public void addItems() {
        super.addItems();
        fileTypeItems = new FdiInfoItems(FdiFileAs2Info.FILETYPE);
        super.addItems();
    }

    public void removeItems() {
        super.removeItems();
        fileTypeItems = null;
    }

}
