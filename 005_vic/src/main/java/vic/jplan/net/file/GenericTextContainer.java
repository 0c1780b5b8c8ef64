package vic.jplan.net.file;

import vic.jplan.net.InputContainer;
import vic.jplan.net.MessageItem;
import vic.jplan.net.RecordProperty;

/**
 * Base of send containers that are not files (e.g. a DBAccess class named in the
 * configuration): the transfer gives it the record property of the file it stands for and
 * the maximum text size; the subclass supplies the texts.
 */
public abstract class GenericTextContainer implements InputContainer {

    /** record format of the texts to build */
    private RecordProperty recordProperty = null;
    /** maximum text size */
    private int maxTextSize = 0;

    public void setRecordProperty(RecordProperty recordProperty) {
        this.recordProperty = recordProperty;
    }

    public RecordProperty getRecordProperty() {
        return recordProperty;
    }

    public void setMaxTextSize(int size) {
        maxTextSize = size;
    }

    public int getMaxTextSize() {
        return maxTextSize;
    }

    /** protocol fields of the file */
    private MessageItem protocolFileName = null;
    private MessageItem accessKey = null;
    private MessageItem protocolFileNameInfo = null;

    public void setProtocolFileName(MessageItem fileName) { protocolFileName = fileName; }
    public void setAccessKey(MessageItem accessKey) { this.accessKey = accessKey; }
    public void setProtocolFileNameInfo(MessageItem fileNameInfo) { protocolFileNameInfo = fileNameInfo; }
}
