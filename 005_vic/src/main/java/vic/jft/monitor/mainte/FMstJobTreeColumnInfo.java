/*
 * Holds header names, widths and preferred widths for each column of the job tree table, keyed by
 * column index within a fixed count. Setters create a column's entry on first use and ignore
 * indices outside 0 to columnCnt - 1. Getters answer null or -1 for such indices or for values
 * never set. A static default with three columns is built at class load and can be replaced
 * through setDefault.
 */
package vic.jft.monitor.mainte;

import java.util.Hashtable;

public class FMstJobTreeColumnInfo {
  /**
   * Keys are the column index as a string; for example, column 2 is stored under "2".
   */
  private Hashtable<String, ColumnData> cTbl=new Hashtable<String, ColumnData>();

  private int columnCnt;

  private static FMstJobTreeColumnInfo defaultInfo=null;

  static{
    // Each column gets a two-entry name array and two widths; for column 1, width is 95 and
    // preferred width 53.
    defaultInfo=new FMstJobTreeColumnInfo(3);

    defaultInfo.setColumnname(0, new String[]{"ジョブチェーン",""});
    defaultInfo.setColumnwidth(0, 267);
    defaultInfo.setColumnPreferredWidth(0, 225);

    defaultInfo.setColumnname(1, new String[]{"ジョブ","成功   失敗"});
    defaultInfo.setColumnwidth(1, 95);
    defaultInfo.setColumnPreferredWidth(1, 53);

    defaultInfo.setColumnname(2, new String[]{"ジョブ失敗時","強制成功"});
    defaultInfo.setColumnwidth(2, 88);
    defaultInfo.setColumnPreferredWidth(2, 45);

  }

  public FMstJobTreeColumnInfo(int columnCnt){
    this.columnCnt=columnCnt;
  }

  public void setColumnname(int col, String[] names){
    // A null names array is ignored, the same as an out-of-range index.
    if((col<columnCnt)&&(col>=0) && (names!=null)){
      // Fetching before creating keeps any widths already stored for this column when only the
      // names change.
      ColumnData c=cTbl.get(""+col);
      if(c==null)
        c=new ColumnData();
      c.setCnames(names);
      cTbl.put(""+col, c);
    }
  }

  public void setColumnwidth(int col, int width){
    if((col<columnCnt)&&(col>=0)){
      ColumnData c=cTbl.get(""+col);
      if(c==null)
        c=new ColumnData();
      c.setWidth(width);
      cTbl.put(""+col, c);
    }
  }

  public void setColumnPreferredWidth(int col, int width){
    if((col<columnCnt)&&(col>=0)){
      ColumnData c=cTbl.get(""+col);
      if(c==null)
        c=new ColumnData();
      c.setPreferredWidth(width);
      cTbl.put(""+col, c);
    }
  }

  public String[] getColumnname(int col){
    if((col<columnCnt)&&(col>=0)){
      ColumnData c=cTbl.get(""+col);
      if(c!=null)
        return c.getCnames();
      else
        return null;
    }else{
      return null;
    }
  }

  public int getColumnPreferredWidth(int col){
    ColumnData c;
    // Returns -1 both for an out-of-range column and for one whose preferred width was never set,
    // since ColumnData starts at -1.
    if((col<columnCnt)&&(col>=0)){
      if((c=cTbl.get(""+col))!=null)
        return c.getPreferredWidth();
      else
        return -1;
    } else {
      return -1;
    }
  }

  public int getColumnwidth(int col){
    ColumnData c;
    if((col<columnCnt)&&(col>=0)){
      if((c=cTbl.get(""+col))!=null)
        return c.getWidth();
      else
        return -1;
    }else{
      return -1;
    }
  }

  public int getColumncnt(){
    return columnCnt;
  }

  static final FMstJobTreeColumnInfo getDefault(){
    return defaultInfo;
  }

  static final void setDefault(FMstJobTreeColumnInfo info){
    // A null argument leaves the current default in place.
    if(info!=null)
      defaultInfo=info;
  }

  private class ColumnData {

    private String[] cnames;

    /**
     * -1 marks a width that was never set.
     */
    private int width=-1;

    private int preferredWidth=-1;

    public ColumnData(){

    }

    public String[] getCnames() {
      return cnames;
    }

    public void setCnames(String[] cnames) {
      this.cnames = cnames;
    }

    public int getWidth() {
      return width;
    }

    public void setWidth(int width) {
      this.width = width;
    }

    public int getPreferredWidth() {
      return preferredWidth;
    }

    public void setPreferredWidth(int preferredWidth) {
      this.preferredWidth = preferredWidth;
    }
  }
}
