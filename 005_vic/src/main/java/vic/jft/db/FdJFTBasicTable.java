package vic.jft.db;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import vic.jplan.db.DBTable;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * JFT用テーブルの基本機能を提供する基底クラス
 */
public class FdJFTBasicTable extends DBTable{
	// エラーメッセージ
	/** 戻り件数０ */
	protected static final String NO_OBJECT_RETURNED = "NO OBJECT IS RETURNED.";
	/** SYSDATEの長さがおかしい */
	protected static final String WRONG_LENGTH = "SYSDATE HAS A WRONG LENGTH.";
	/** COUNTER CHECKエラー */
	protected static final String COUNTER_CHECK_ERROR = "COUNTER CHECK ERROR.";
	/** 他オペレータが更新 */
	protected static final String UPDATED_BY_ANOTHER = "UPDATED BY ANOTHER OPERATOR.";
	/** SELECTに失敗 */
	protected static final String SELECT_ERR_MSG = "SELECT FAILED.";
	/** LOAD数がシステム容量を超える */
	protected static final String LOADNO_EXCEEDS = "LOADNO EXCEEDSLIMIT.";
	/** 使ってはいけない使い方（プロジェクト非推奨） */
	protected static final String PROHIBITED_USE = "PROHIBITED USEFOR APPLICATION.";
	/** COMMIT失敗 */
	protected static final String COMMIT_FAILED = "COMMIT FAILED.";
	/** ROLLBACK失敗 */
	protected static final String ROLLBACK_FAILED = "ROLLBACK FAILED.";
	
	/** カウンタMAXを超えた場合のカウンタ */
	protected final static int MAX_COUNT_OVER = 100000000;
	
	/** テーブル名 */
	private String tableName = null;
	/** getRec()実行のクエリ名 */
	private String queryName = null;
	/** 直前のクエリ名 */
	private String lastQuery = null;
	/** 直前のクエリデータ */
	private HashMap lastData = null;

	/**
	 * コンストラクタ
	 *
	 * @param dbConn DBConnection
	 * @param tableName テーブル名
	 * @param mapClassName マッピングクラス名
	 * @throws DBException 例外
	 */
	public FdJFTBasicTable(DBConnection dbConn, String tableName, String mapClassName)
	throws DBException{
		// The table name is kept only here and read back through getTableName(); this class does
		// not use it itself.
		super(dbConn, mapClassName);
		this.tableName = tableName;		
	}
	
	/**
	 * テーブル名を返す
	 *
	 * @return テーブル名
	 */
	public String getTableName(){
		return this.tableName;
	}
	
	/**
	 * テーブル名を設定する
	 *
	 * @param tableName テーブル名
	 */
	public void setTableName(String tableName){
		this.tableName = tableName;
	}
	
	/**
	 * クローズ処理（オーバーライド）
	 * 記憶しているクエリ情報もクリアする。
	 */
	public void close(){
		// Clearing queryName means a later getRecNext() without arguments passes null, so a new
		// getRec() or getRecDirect() must run first.
		super.close();
		
		queryName = null;
		lastQuery = null;
		lastData = null;
	}

	/**
	 * INSERT
	 *
	 * @param qName クエリ名
	 * @param data INSERTするデータ
	 * @return INSERT件数
	 * @throws JFTTableException JFT例外
	 */
	protected int addRec(String qName, HashMap data)
	throws JFTTableException{
		// The query and data are recorded before the call, so getLastQuery() names the statement
		// that failed even when the call throws.
		lastQuery = qName;
		lastData = data;
		
		writeExecuteLog(qName);
		
		// JFTTableException is rethrown unchanged so it is never wrapped twice; any other
		// exception becomes one with an INSERT message.
		try{
			return addRecord(qName, data);
		}catch(JFTTableException ex){
			throw ex;
		}catch (Exception ex){
			throw new JFTTableException(ex, "INSERT FAILD.", this);
		}
	}
	
	/**
	 * UPDATE
	 *
	 * @param qName クエリ名
	 * @param data UPDATEするデータ
	 * @return UPDATE件数
	 * @throws JFTTableException JFT例外
	 */
	protected int setRec(String qName, HashMap data)
	throws JFTTableException{
		lastQuery = qName;
		lastData = data;
		
		writeExecuteLog(qName);

		try{
			return setRecord(qName, data);
		}catch(JFTTableException ex){
			throw ex;
		}catch (Exception ex){
			throw new JFTTableException(ex, "UPDATE FAILD.", this);
		}
	}
	
	/**
	 * DELETE
	 *
	 * @param qName クエリ名
	 * @param data DELETEするデータ
	 * @return DELETE件数
	 * @throws JFTTableException JFT例外
	 */
	protected int removeRec(String qName, HashMap data)
	throws JFTTableException{
		lastQuery = qName;
		lastData = data;
		
		writeExecuteLog(qName);
		
		try{
			return removeRecord(qName, data);
		}catch(JFTTableException ex){
			throw ex;
		}catch (Exception ex){
			throw new JFTTableException(ex, "DELETE FAILED.", this);
		}
	}
	
	/**
	 * SELECT
	 * selectNext()のためにqNameを記憶する。
	 * 
	 * @param qName クエリ名
	 * @param data SELECTするデータ
	 * @return SELECT結果
	 * @throws JFTTableException JFT例外
	 */
	protected Object getRec(String qName, HashMap data)
	throws JFTTableException{
		lastQuery = qName;
		lastData = data;
		// Only the getRec and getRecDirect methods set queryName, so inserts, updates and deletes
		// in between do not change what getRecNext() continues.
		queryName = qName;
		
		writeExecuteLog(qName);
		
		try{
			// Only DBException is wrapped here; unchecked exceptions from getRecord pass through
			// unchanged.
			return getRecord(qName, data);
		}catch(JFTTableException ex){
			throw ex;
		}catch (DBException ex){
			throw new JFTTableException(ex, SELECT_ERR_MSG, this);
		}
	}

	/**
	 * SELECT
	 * selectNext()のためにqNameを記憶する。
	 *
	 * @param qName クエリ名
	 * @param data SELECTするデータ
	 * @param mapClassName マッピングクラス名
	 * @return SELECT結果
	 * @throws JFTTableException JFT例外
	 */
	protected Object getRec(String qName, HashMap data, String mapClassName)
	throws JFTTableException{
		lastQuery = qName;
		lastData = data;
		queryName = qName;
		
		writeExecuteLog(qName);
		
		try{
			return getRecord(qName, data, mapClassName);
		}catch(JFTTableException ex){
			throw ex;
		}catch (DBException ex){
			throw new JFTTableException(ex, "SELECT FAILED", this);
		}
	}

	/**
	 * SELECT NEXT
	 * 
	 * @param qName クエリ名
	 * @return SELECT結果
	 * @throws JFTTableException JFT例外
	 */
	protected Object getRecNext(String qName)
	throws JFTTableException{
		try{
			return getRecordNext(qName);
		}catch(JFTTableException ex){
			throw ex;
		}catch (Exception ex){
			throw new JFTTableException(ex, SELECT_ERR_MSG, this);
		}
	}
	
	/**
	 * SELECT NEXT
	 * 
	 * @return SELECT結果
	 * @throws JFTTableException JFT例外
	 */
	protected Object getRecNext()
	throws JFTTableException{
		try{
			// This continues the query last started by getRec or getRecDirect on this instance,
			// not the one last passed to addRec, setRec or removeRec.
			return getRecordNext(queryName);
		}catch (JFTTableException ex){
			throw ex;
		}catch (Exception ex){
			throw new JFTTableException(ex, SELECT_ERR_MSG, this);
		}
	}

	/**
	 * SELECT
	 * 
	 * @param qName クエリ名
	 * @param data SELECTデータ
	 * @return SELECT結果
	 * @throws JFTTableException JFT例外
	 */
	protected ResultSet getRecResultSet(String qName, HashMap data)
	throws JFTTableException{
		lastQuery = qName;
		lastData = data;
		
		writeExecuteLog(qName);
		
		try{
			return getRecordResultSet(qName, data);
		}catch (JFTTableException ex){
			throw ex;
		}catch(Exception ex){
			throw new JFTTableException(ex, SELECT_ERR_MSG, this);
		}		
	}
	
	/**
	 * SELECT count
	 * 
	 * @param qName クエリ名
	 * @param data SELECTデータ
	 * @return SELECT結果件数
	 * @throws JFTTableException JFT例外
	 */
	protected int getCnt(String qName, HashMap data)
	throws JFTTableException{
		// Counting does not update lastQuery or lastData, so getLastQuery() still reports the
		// statement run before it.
		writeExecuteLog(qName);
		
		try{
			return getCount(qName, data);
		}catch(JFTTableException ex){
			throw ex;
		}catch(DBException ex){
			throw new JFTTableException(ex, "COUNT FAILED.", this);
		}
	}
	
	/**
	 * システム日付を返す
	 * 
	 * @return システム日付
	 * @throws JFTTableException JFT例外
	 */
	protected String getSysDate()
	throws JFTTableException{
		DateTimeObject dtObj = new DateTimeObject();
		// The pattern yyyyMMddHHmm gives 4+2+2+2+2 = 12 characters; any other length is reported
		// as WRONG_LENGTH.
		String sysDate = dtObj.getCurrentString("yyyyMMddHHmm");
		
		if(sysDate.length() == 12){
			return sysDate;
		}else{
			throw new JFTTableException(WRONG_LENGTH, this);
		}
	}
	
	/**
	 * Returns the current time in milliseconds
	 *
	 * @return 現在時刻
	 */
	public long getTimeStamp() {
		return System.currentTimeMillis();
	}
	
	/**
	 * 直前のクエリと実行時データを返す。
	 * 
	 * @return 直前のクエリと実行時データ
	 */
	public String getLastQuery(){
		// The format is "name[K1=V1 K2=V2]", with "UNKNOWN" when no query was recorded, "[NULL]"
		// when the data was null and "[]" for an empty map. Key order follows HashMap iteration,
		// not insertion.
		StringBuffer sb = new StringBuffer(256);
		
		if(lastQuery == null){
			sb.append("UNKNOWN[");
		}else{
			sb.append(lastQuery);
			sb.append("[");
		}
		
		HashMap ld = null;
		if(lastData != null){
			// A shallow copy is iterated instead of the caller's map.
			ld = (HashMap)lastData.clone();
		}
		
		if(ld != null){
			Iterator i = ld.keySet().iterator();
			
			if(i.hasNext()){
				String key = i.next().toString();
				sb.append(key);
				sb.append("=");
				sb.append(ld.get(key));
				
				while(i.hasNext()){
					sb.append(" ");
					key = i.next().toString();
					sb.append(key);
					sb.append("=");
					sb.append(ld.get(key));
				}
			}
		}else{
			sb.append("NULL");
		}
		
		sb.append("]");
		
		return new String(sb);
	}
	
	/**
	 * ＝で文字列を分解し、WHERE句とSET句とに分離する。
	 * 
	 * @param whereAndSetPart "="で繋がれた文字列
	 * @return Vector(String wherePart, setPart) 
	 */
	protected Vector setStr4WhereAndSetPart(String whereAndSetPart){
		// StringTokenizer skips empty tokens, so "a=" and "a" both give one token. The result
		// always has two elements: "a=b" gives [a, b], "=b" gives [null, b], "a" gives [a, null],
		// "" gives [null, null], and "a=b=c" gives [a, b] with the rest dropped.
		StringTokenizer st = new StringTokenizer(whereAndSetPart, "=");
		int sz = st.countTokens();
		Vector v = new Vector();

		String wherePart4WS = null;
		String setPart4WS = null;
		
		if(sz == 0){
			// parameter = none
			setPart4WS = null;
			wherePart4WS = null;
		}else if(sz == 1){
			// parameter = where or set Part
			if(whereAndSetPart.indexOf("=") == 0){
				// parameter = set part
				wherePart4WS = null;
				// A single token with a leading "=" is the SET part; substring(1) drops that "=".
				setPart4WS = whereAndSetPart.substring(1, whereAndSetPart.length());
			}else{
				// parameter = where part
				wherePart4WS = st.nextToken();
				setPart4WS = null;
			}
		}else if(st.hasMoreTokens()){
			wherePart4WS = st.nextToken();
			if(st.hasMoreTokens()){
				setPart4WS = st.nextToken();
			}
		}
		
		v.add(wherePart4WS); 
		v.add(setPart4WS);
		
		return v;
	}
	
	/**
	 * テーブルをロックする。
	 * トランザクション終了までテーブルアクセスを阻止する。
	 * 
	 * @throws JFTTableException JFT例外
	 */
	public void lockTable()
	throws JFTTableException{
		
		writeExecuteLog("lockTable");
		
		try{
			// The fixed query name "lockTable" runs with an empty map and does not update
			// lastQuery or lastData.
			exeOthers("lockTable", new HashMap());
		}catch(JFTTableException ex){
			throw ex;
		}catch(DBException ex){
			throw new JFTTableException(ex, "QUERY EXECUTE FAILED.", this);
		}
	}
	
	/**
	 * クエリ実行ログを出力する
	 * 
	 * @param qName クエリ名
	 */
	protected void writeExecuteLog(String qName){
		// Every wrapper logs through this one method, so overriding it changes logging for all
		// query calls.
		TraceLog.println(TraceLog.DEBUG_3,
			"QUERY " + qName + " EXECUTE." , this);
	}
	
	/**
	 * SQLを直接指定してSELECTする
	 *
	 * @param query SQL文
	 * @param data SELECTデータ
	 * @param cName マッピングクラス名
	 * @return SELECT結果
	 * @throws JFTTableException JFT例外
	 */
	protected Object getRecDirect(String query, HashMap data, String cName)
	throws JFTTableException{
		// The SQL text is not recorded; getLastQuery() shows "direct[...]", and getRecNext()
		// continues under the name "direct".
		lastQuery = "direct";
		lastData = data;
		queryName = lastQuery;
		
		writeExecuteLog(lastQuery);
		
		try{
			return getRecordDirect(query, data, cName);
		}catch(JFTTableException ex){
			throw ex;
		}catch(DBException ex){
			throw new JFTTableException(ex, SELECT_ERR_MSG, this);
		}
	}

}
