package vic.jplan.net;

import vic.jplan.file.TextPosition;

/**
 * Counts the texts and records of one transfer. Counts finished in earlier transfers of the same
 * file (a resumed transfer) are kept apart and added to the totals. toString/fromString give
 * "texts,records,finishedTexts,finishedRecords".
 */
public class TextCounter {
  private int textCount = 0;
  private int recordCount = 0;
  private int finishedTextCount = 0;
  private int finishedRecordCount = 0;
  private int savedTextCount = 0;
  private int savedRecordCount = 0;
  private int finishedDayTextCount = 0;
  private String type = null;
  private int jcaDataCountMode = 0;

  public TextCounter() {
  }

  /** One text without records (a text dropped on receipt still counts). */
  public void up() { up(0); }

  /**
   * One text with the given number of records.
   */
  public void up(int records) {
    textCount++;
    recordCount += records;
  }

  /** Texts so far, including the finished ones. */
  public int getTextCount() { return finishedTextCount + textCount; }
  /** Records so far, including the finished ones. */
  public int getRecordCount() { return finishedRecordCount + recordCount; }

  /** Texts of this transfer only. */
  public int getThisTextCount() { return textCount; }
  public int getThisRecordCount() { return recordCount; }

  public void setFinishedTextCount(int n) { finishedTextCount = n; }
  public int getFinishedTextCount() { return finishedTextCount; }
  public void setFinishedRecordCount(int n) { finishedRecordCount = n; }
  public int getFinishedRecordCount() { return finishedRecordCount; }

  public void setFinishedDayTextCount(int n) { finishedDayTextCount = n; }
  public int getFinishedDayTextCount() { return finishedDayTextCount; }

  public void setType(String type) { this.type = type; }
  public String getType() { return type; }
  public void setJcaDataCountMode(int mode) { jcaDataCountMode = mode; }
  public int getJcaDataCountMode() { return jcaDataCountMode; }
  /** True for a counter of a JCA transfer (type "Jca"). */
  public boolean isJcaType() { return "Jca".equals(type); }

  /**
   * Data count 2 of the JCA end message: the records so far, the value the END received is
   * checked against.
   */
  public int getTextCount2() { return getRecordCount(); }

  /**
   * Keeps the counts of this transfer so that reset can return to them.
   */
  public void saveAllCount() {
    savedTextCount = textCount;
    savedRecordCount = recordCount;
  }

  public int getSavedTextCount() { return savedTextCount; }
  public int getSavedRecordCount() { return savedRecordCount; }

  /** Clears the counts of this transfer. */
  public void reset() {
    textCount = 0;
    recordCount = 0;
  }

  /**
   * Restarts counting at a position: the texts and records before it count as finished.
   */
  public void reset(TextPosition tp) {
    reset();
    finishedTextCount = tp.getTextPosition() - 1;
    finishedRecordCount = tp.getRecordPosition();
  }

  public void resetAll() {
    reset();
    finishedTextCount = 0;
    finishedRecordCount = 0;
    savedTextCount = 0;
    savedRecordCount = 0;
  }

  public void fromString(String s) {
    int c = s.indexOf(':');
    if (c >= 0) s = s.substring(0, c);
    String[] v = s.split(",");
    textCount = Integer.parseInt(v[0].trim());
    recordCount = Integer.parseInt(v[1].trim());
    if (v.length > 3) {
      finishedTextCount = Integer.parseInt(v[2].trim());
      finishedRecordCount = Integer.parseInt(v[3].trim());
    }
  }

  public String toString() {
    return textCount + "," + recordCount + "," + finishedTextCount + "," + finishedRecordCount;
  }

  public String summaryToString() {
    return "text=" + getTextCount() + ",record=" + getRecordCount();
  }
}
