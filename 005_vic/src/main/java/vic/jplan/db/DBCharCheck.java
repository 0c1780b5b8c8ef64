/*
 * Rewrites strings character by character using substitution tables that DBConfig returns for a
 * database, for three directions: sanitizing, application to DB, and DB to application. Each
 * public method picks a table by key pattern and hands each string to replaceData.
 */
package vic.jplan.db;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import vic.jplan.db.query.Query;

public class DBCharCheck {

  /**
   * 数据库数据的替换处理
   *
   * @param 数据库名称
   * @param 替换对象数据
   * @param Query
   */
  public HashMap getAP2DBData(String dbName,HashMap data,Query q) {
	  
	  //Query取得在HashMap中需要转换的Key
	  List keyList = q.getMapAP2DBKeyList();
	  Hashtable mapList = null;
	  // Queries whose statement key begins with "statement" get the SANITIZE table; all others get
	  // AP_TO_DB.
	  if (q.getStatementKey().startsWith("statement")){
		  mapList = DBConfig.getCharMapList(dbName, "SANITIZE\\..*");
	  }else{
		  mapList = DBConfig.getCharMapList(dbName, "AP_TO_DB\\..*");
	  }
	  for (int i = 0; i < keyList.size(); i++) {
		  String key = (String)keyList.get(i);
		  Object o = data.get(key);
		  if (o != null) {
			  // Only String values and String elements of a List are rewritten; the list is
			  // changed in place, other types are left as they are, and the caller's own map is
			  // modified and returned.
			  if (o instanceof String) {
				  //String进行执行
				  data.put(key, replaceData((String)o, mapList));
			  } else if (o instanceof List) {
				  //List方式的进行执行
				  //Listの全アイテムのチェンジ
				  List l = (List) o;
				  for (int j = 0; j < l.size(); j++) {
					  Object lo = l.get(j);
					  if (lo instanceof String) {
						  //String进行实行
						  l.set(j,replaceData((String)lo, mapList));
					  }
				  }
				  //Data内の内容を替换
				  data.put(key,l);
			  }
		  }
	  }
	  
	  return data;
  }
  

  public String getAP2DBData(String dbName,String str) {
    //nullチェック
    if(null == str){
      return null;
    }
    
    //変換Mapの取得
    Hashtable mapList = DBConfig.getCharMapList(dbName, "SANITIZE\\..*");
    
    //データの置換処理
    return replaceData(str, mapList);
  }
  
  public String getDB2APData(String dbName, String str) {
    //nullチェック
    if(null == str){
      return null;
    }

    //変換Mapの取得
    Hashtable mapList = DBConfig.getCharMapList(dbName, "DB_TO_AP\\..*");
    
    //データの置換処理
    return replaceData(str, mapList);
  }
  
  /**
   * 置換処理
   * @param 置換対象文字列
   * @param 変換Map
   */
  private String replaceData(String str, Hashtable mapList) {

    String tmp ="";
     // Works one UTF-16 char at a time, so a table key longer than one char never matches and a
     // surrogate pair is looked up as two halves; with a mapping "A" to "B", "CAT" becomes "CBT",
     // and an empty input gives "".
     char[] c = new char[1];

     // 1文字取り出して変換
     for(int i=0;i<str.length();i++)
     {
       //1文字取り出して文字列に変換
       c[0] = str.charAt(i);
       String key = new String(c);
       
       //文字コードを含むキーの存在チェック
       if(mapList.containsKey(key)){
         tmp += (String)mapList.get(key);
       }else{
         tmp += key;
       }
     }
     
    return tmp;
  }
}
