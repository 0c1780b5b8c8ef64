/*
 * Builds rows for the keyword table and supplies the key text for a chosen row. Each keyword
 * becomes a row holding the keyword and a display name, which is looked up in ten database-table
 * resource bundles in a fixed order. getKeyString wraps a row's record in percent signs, which is
 * the form the dialog appends to the parameter text.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * IDと名前のストラクトから情報パネルのテーブルにセットするための情報を抽出するクラス。
 * 
 */
public class FMstPrmSelectDialogTableModel extends AbstractInfoTableModel {

  /**
   * IDと名前のストラクチャ
   *
   */
  private String info;

  /**
   * キーワードと、各テーブルのリソースから取得したその名称を1行としてテーブルに追加する。
   * 
   * @param obj キーワード文字列
   */
  public void addTableRecord(Object obj) {
    Vector newData = new Vector();
    // The object is cast to String, so every row added must be a keyword string.
    String data = (String)obj;
    
    FrRes frTERM = FrRes.get("db.FdJFTTermTable");
    FrRes frFILE = FrRes.get("db.FdJFTFileTable");
	FrRes frFLMNG = FrRes.get("db.FdJFTFileMngTable");
	FrRes frBATJ = FrRes.get("db.FdJFTJobBatTable");
	FrRes frFILEJ = FrRes.get("db.FdJFTJobFileTable");
	FrRes frMSGJ = FrRes.get("db.FdJFTJobSndMsgTable");
	FrRes frREGJ = FrRes.get("db.FdJFTJobRegistTable");
	FrRes frCLSJ = FrRes.get("db.FdJFTJobClassTable");
	FrRes frFlNm = FrRes.get("db.FdJFTFlNmMngTable");
	FrRes frAs2Ses = FrRes.get("db.FdJFTAs2SesMngTable");

    // The keyword itself is always the first column, whether or not a name is found.
    newData.addElement(data);
    // The first bundle that returns non-empty text supplies the name, in this order: term, file,
    // file management, batch job, file job, message job, registration job, class job, file name
    // management, AS2 session. A keyword that none of them resolves gives a row with only one
    // element.
    if(!frTERM.getValue(data).equals("") && frTERM.getValue(data) != null) {
      newData.addElement(frTERM.getValue(data));
    }
    else if(!frFILE.getValue(data).equals("") && frFILE.getValue(data) != null) {
      newData.addElement(frFILE.getValue(data));
    }
    else if(!frFLMNG.getValue(data).equals("") && frFLMNG.getValue(data) != null) {
        newData.addElement(frFLMNG.getValue(data));
      }
    else if(!frBATJ.getValue(data).equals("") && frBATJ.getValue(data) != null) {
      newData.addElement(frBATJ.getValue(data));
    }
    else if(!frFILEJ.getValue(data).equals("") && frFILEJ.getValue(data) != null) {
      newData.addElement(frFILEJ.getValue(data));
    }
    else if(!frMSGJ.getValue(data).equals("") && frMSGJ.getValue(data) != null) {
      newData.addElement(frMSGJ.getValue(data));
    }
    else if(!frREGJ.getValue(data).equals("") && frREGJ.getValue(data) != null) {
      newData.addElement(frREGJ.getValue(data));
    }
    else if(!frCLSJ.getValue(data).equals("") && frCLSJ.getValue(data) != null) {
      newData.addElement(frCLSJ.getValue(data));
    }
    else if(!frFlNm.getValue(data).equals("") && frFlNm.getValue(data) != null) {
        newData.addElement(frFlNm.getValue(data));
    }
    else if(!frAs2Ses.getValue(data).equals("") && frAs2Ses.getValue(data) != null) {
        newData.addElement(frAs2Ses.getValue(data));
    }
    addRow(newData);
  }
  
  /**
   * リクエスト時に使用するキー文字列を取得する。
   * 
   * @param row 行
   * @return キー文字列
   */
  public String getKeyString(int row) {
    // Example: a record "FILENAME" gives "%FILENAME%", which is the text the dialog places into
    // the parameter field.
    return "%"+(String)getRecord(row)+"%";
  }
}
