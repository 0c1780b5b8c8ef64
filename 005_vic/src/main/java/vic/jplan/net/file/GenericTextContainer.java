package vic.jplan.net.file;

import vic.jplan.net.InputContainer;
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
}
