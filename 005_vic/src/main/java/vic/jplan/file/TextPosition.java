package vic.jplan.file;

import java.io.Serializable;

/**
 * A position in a file as text (block) number and record number.
 */
public class TextPosition implements Serializable {

    /** text (block) number */
    private int textPosition = 0;
    /** record number */
    private int recordPosition = 0;
    /** records that still fit in the text at the position */
    private int recordAdjustmentValue = 0;
    /** text number of the end */
    private int endTextPosition = 0;
    /** record number of the end */
    private int endRecordPosition = 0;

    public TextPosition() {
    }

    /**
     * Moves one text further, holding the given number of records.
     *
     * @param records  Records in the text passed.
     */
    public void up(int records) {
        textPosition++;
        recordPosition += records;
    }

    public void setTextPosition(int textPosition) {
        this.textPosition = textPosition;
    }

    public int getTextPosition() {
        return textPosition;
    }

    public void setRecordPosition(int recordPosition) {
        this.recordPosition = recordPosition;
    }

    public int getRecordPosition() {
        return recordPosition;
    }

    public void setRecordAdjustmentValue(int recordAdjustmentValue) {
        this.recordAdjustmentValue = recordAdjustmentValue;
    }

    public int getRecordAdjustmentValue() {
        return recordAdjustmentValue;
    }

    public void setEndTextPosition(int endTextPosition) {
        this.endTextPosition = endTextPosition;
    }

    public int getEndTextPosition() {
        return endTextPosition;
    }

    public void setEndRecordPosition(int endRecordPosition) {
        this.endRecordPosition = endRecordPosition;
    }
}
