package vic.jplan.db;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;

import vic.jplan.db.data.DataControl;
import vic.jplan.db.data.DataControlArrayByte;
import vic.jplan.db.data.DataControlBoolean;
import vic.jplan.db.data.DataControlByte;
import vic.jplan.db.data.DataControlCharacter;
import vic.jplan.db.data.DataControlDouble;
import vic.jplan.db.data.DataControlFloat;
import vic.jplan.db.data.DataControlInteger;
import vic.jplan.db.data.DataControlLong;
import vic.jplan.db.data.DataControlShort;
import vic.jplan.db.data.DataControlString;
import vic.jplan.db.query.Query;
import vic.jplan.db.query.QueryResult;
import vic.jplan.util.Code;
import vic.jplan.util.TraceLog;

/**
 *<p>DB接続オブジェクトにて、MapClass のインスタンスを取得、データ格納する。<br></p>
 */
public class DBContainer {
	/** MapClass name */
	private  String mapClassName = null;
	/** Full instance flag */
	private  boolean fullInstance = false;
	/** DBMapClass trim flag */
	private  boolean isTrim = true;
	/** DB Connection Object */
	private DBConnection dbConn = null;
	/** DB name */
	private  String dbName = null;
	/** DB Statement Manager */
	private  DBStatementManager statementManager = null;
	/** DB Class name */
	private  String className = null;
	/** Error action prefix: throw an exception */
	private  static final String ERR_EX = "Exception";
	/** Error action prefix: return a value */
	private static final String ERR_RTN = "return";
	/** MapClass information */
	private static HashMap mapCList= new HashMap();
	/** Data control object list */
	private static final HashMap dcList = new HashMap();
	/** Query definition manager */
	private static QueryManager qm;
	/** Character-checker */
	private static DBCharCheck dbCChk;

	/** Out put Execute SQL string */
	private String executeSQL=null;

	static {
		DataControl dc = new DataControlString();
		dcList.put("java.lang.String", dc);
		dc = new DataControlCharacter();
		dcList.put("java.lang.Character", dc);
		dcList.put("char", dc);
		dc = new DataControlInteger();
		dcList.put("java.lang.Integer", dc);
		dcList.put("int", dc);
		dc = new DataControlShort();
		dcList.put("java.lang.Short", dc);
		dcList.put("short", dc);
		dc = new DataControlLong();
		dcList.put("java.lang.Long", dc);
		dcList.put("long", dc);
		dc = new DataControlFloat();
		dcList.put("java.lang.Float", dc);
		dcList.put("float", dc);
		dc = new DataControlDouble();
		dcList.put("java.lang.Double", dc);
		dcList.put("double", dc);
		dc = new DataControlBoolean();
		dcList.put("java.lang.Boolean", dc);
		dcList.put("boolean", dc);
		dc = new DataControlByte();
		dcList.put("java.lang.Byte", dc);
		dcList.put("byte", dc);
		dc = new DataControlArrayByte();
		dcList.put("Array.byte", dc);

		qm = new QueryManager();
		dbCChk = new DBCharCheck();
	}

	/**
	 *<p>Construct from DBConnection include mapClassName and class name defining query.<br>
	 */
	public DBContainer(DBConnection dbConn
					,String mapClassName
					,String className)
					 throws DBException{

		if((TraceLog.getMask()&TraceLog.SYSTEM_5) != 0) {TraceLog.println(TraceLog.SYSTEM_5," IS CONSTRUCTED : ", this);}

		this.dbConn = dbConn;
		this.className = className;
		dbName = dbConn.getDBName();
		statementManager = dbConn.getDBStatementManager();
		setMapClassName( mapClassName );
	};

	/**
	 *<p>Getting MapClass name.<br></p>
	 * @return	String		=> MapClassName
	 */
	public String getMapClassName() {
		return mapClassName;
	};

	/**
	 *<p>Getting DB Class name.<br></p>
	 * @return	String		=> DB Class name
	 */
	public String getDBTableClassName() {
		return className;
	};

	/**
	 *<p>Set MapClass name with the full instance flag set to false.<br>
	 *</p>
	 *
	 * @param	mapClassName	MapClass name
	 * @exception DBException
	 */
	public void setMapClassName(
		String mapClassName) throws DBException {
		setMapClassName(mapClassName,false);
	}

	/**
	 *<p>Set MapClass name and the full instance flag.<br>
	 *  The MapClass information is registered if not yet known.<br>
	 *</p>
	 * @param	mapClassName	MapClass name
	 * @param   flag			full instance flag
	 * @exception DBException
	 */
	public void setMapClassName(
		String mapClassName,
		boolean flag) throws DBException {

		if((TraceLog.getMask()&TraceLog.SYSTEM_5) != 0) {
				TraceLog.println(TraceLog.SYSTEM_5,
					"CALLED setMapClassName() : mapClassName = "+mapClassName
					,this);
		}

		setFullInstance(flag);
		synchronized(mapCList) {
			if(mapCList.containsKey(mapClassName) == false)
		 		mapCList.put(mapClassName,new DBMapClassInfo(mapClassName));
		}

		this.mapClassName = mapClassName;
	}

	/**
	 *<p>Fetch the next record of the query result,<br>
	 *  and store acquired DB field value data to Map class fields.<br>
	 *</p>
	 *<p>Return instance stored Map class field<br>
	 *  if succeed in acquiring a record.<br>
	 *  Return instance is null when
	 *  does not acquire the record.<br>
	 *</p>
	 *
	 * @param	qName	query name
	 * @return	Object	=> Map class
	 * @exception DBException
	 */
	public Object getRecordNext(String qName) throws DBException {

			Object obj = null;

			if((TraceLog.getMask()&TraceLog.SYSTEM_5) != 0) {
						TraceLog.println(TraceLog.SYSTEM_5,
			    		"CALLED getRecordNext() : query = "+qName
			        	,this);
						}

			Query q = null;
			DBResultInfo dbri = null;

			try {
				Object o = qm.getQuery(dbName,className,qName);
				if( (o instanceof Query) == false )  return null;
				q = (Query)o;
				dbri = statementManager.getDBResultInfo(q.getStatementKey());
				if( dbri == null ) return null;

				String cName = dbri.getMapClass();
				// MapClass info is cached per class name
				DBMapClassInfo mapClass = null;
				synchronized(mapCList) {
					if( mapCList.containsKey(cName) ) {
						mapClass = (DBMapClassInfo)mapCList.get(cName);
					} else {
						mapClass = new DBMapClassInfo(cName);
						mapCList.put(cName,mapClass);
					}
				}
				obj = mapClass.getMapClass().getDeclaredConstructor().newInstance();

				List mapKeyList = null;
				if( q instanceof QueryResult ) {
					QueryResult qr = (QueryResult)q;
					mapKeyList = qr.getMapDB2APKeyList();
				}

				if( !dbri.next() ) return null;

				ResultSet rs = dbri.getResultSet();
				Object[] args = {mapClass.getFieldCnt()};
				mapClass.getMethod(DBMapClass.NEW_METHOD).invoke(obj, args);
				Method m = mapClass.getMethod(DBMapClass.SET_METHOD);
				args = new Object[2];
				ResultSetMetaData metaData = rs.getMetaData ();
				// loop over the record's columns
				for(int i = 0; i < metaData.getColumnCount(); i++) {
					// Map class fields are looked up by the upper-cased column name
					String name = metaData.getColumnName (i+1);
					String upperName = name.toUpperCase();						
					String ftype = mapClass.getFieldType(upperName);
					DataControl dc = (DataControl)dcList.get(ftype);
					if( dc == null )
					throw new MappingException("Mapping field type is invalid.["+ftype+"]");

					args[0] = mapClass.getFieldNo(upperName);
					Field f = mapClass.getField(upperName);
					dc.setData(obj,args,m,f,rs,i+1);
					if((dc instanceof DataControlString) == true)
						if(((DBMapClass)obj).isNull(mapClass.getFieldName(upperName)) == false) {

						String str = (String)f.get(obj);
						if( mapKeyList != null && mapKeyList.contains(name) ) { 
							str = dbCChk.getDB2APData(dbName,str);
						}
							if( isTrim ) f.set(obj,str.trim());
							else f.set(obj,str);				
					}
				}
			} catch( Exception e ) {
					String sql = null;
					if( q != null && dbri != null ) {
						if( q.getStatementKey().startsWith("prepared") ) sql = getExecuteSQL(q.getQueryString(),dbri.getData(),q.getKeyList());
						else sql = dbri.getSQL();
					}
					try {
						throw e;
					} catch(IllegalAccessException ex) {
						error(ex,"Method.invoke",sql);
					} catch(IllegalArgumentException ex) {
						error(ex,"Method.invoke",sql);
					} catch(InstantiationException ex) {
						error(ex,"Class.newInstance",sql);
					} catch(InvocationTargetException ex) {
						error(ex,"Method.invoke",sql);
					} catch(UnsupportedEncodingException ex) {
						error(ex,"new String",sql);
					} catch(IOException ex) {
						error(ex,"InputStream.available",sql);
					} catch(DBException ex) {
						ex.setSQL(sql);
						throw ex;
					} catch(SQLException ex) {
						errorHandling(ex,false,sql);
						return null;
					} catch(Exception ex) {
						TraceLog.println(TraceLog.WARNER,
							"Throw DBException as "+ex+".",this);
						throw new DBException(ex,"",sql);
					}
			}
			return obj;
	}

	/**
	 *<p>Handling SQL Exceptions from DB in accordance with global setting data.<br>
	 * Generate <code>DBException</code> when error handling parameter is<br>
	 * "Exception". when there is no setting to target error code in<br>
	 * global setting data, Generate <code>DBException</code> .<br>
	 *</p>
	 *<p>Return error code in stop treated without<br>
	 * generating <code>DBException</code> when error handling parameter is<br>
	 * "return".  if true is set to rtnFlg in its case, acquire value specified to parameter.<br>
	 * and return acquired value. Otherwise return 0.<br>
	 *</p>
	 * @param SQLException
	 * @param boolean
	 * @return	int
	 * @exception DBException
	 */
	private int errorHandling(SQLException e,boolean rtnFlg,String sql)
							throws DBException {

				dbConn.checkAlive();
				int code = e.getErrorCode();
				String action = DBConfig.getErrHandle(dbName,
								code == 0 ? e.getSQLState() : Integer.toString(code));
				if( action != null ) {
						if( action.startsWith(ERR_EX) ) {
							throwDBException(e,action,sql);
						} else if( action.startsWith(ERR_RTN) ) {
							TraceLog.println(TraceLog.WARNER, e.getMessage(), this);
							if( rtnFlg ) return getDBErrValue(e,action,sql);
							return 0;
						}
				}

				TraceLog.println(TraceLog.WARNER,
					"Err action not found. Throw DBException as "+e+".",
					this);
				throw new DBException(e,"",sql);

	}

	/**
	 * Throw the DBException class named in <code>eInfo</code> with the details of <code>sqle</code>.
	 *
	 * @param SQLException		source SQLException
	 * @param String	error information
	 * @exception DBException
	 */
	private void throwDBException(SQLException sqle,String eInfo
										,String sql) throws DBException {

				int pos = eInfo.indexOf(",");
				if( pos != -1 ) {
					String exClass = eInfo.substring(pos+1);
					Object o = null;
					try {
						o = Class.forName(exClass).getDeclaredConstructor().newInstance();
					}catch(Exception e) {
						TraceLog.println(TraceLog.WARNER,
							"Exception class load fail. Throw DBException as "+exClass+".",
							this);
						throw new DBException(sqle,"",sql);
					}
					if( o instanceof DBException ) {
						DBException dbe = (DBException)o;
						dbe.setDetail(sqle,sql);
						throw dbe;
					}
					TraceLog.println(TraceLog.WARNER,
						"Throw DBException as "+exClass+".",this);
					throw new DBException(sqle,"",sql);
				}
				TraceLog.println(TraceLog.WARNER,
					"Exception class not found. Definition value is "+eInfo+". Throw DBException as "+sqle+".",
					this);
				throw new DBException(sqle,"",sql);
	}

	/**
	 *<p>Acquire value specified in <code>eInfo</code> parameter as error code. and return acquired value<br>
	 *</p>
	 *
	 * @param SQLException		source SQLException
	 * @param String	error information
	 * @return	int		value specified in error handling parameter
	 * @exception DBException
	 */
	private int getDBErrValue(SQLException sqle,String eInfo
										,String sql) throws DBException {

				int pos = eInfo.indexOf(",");
				if( pos == -1 ) {
						TraceLog.println(TraceLog.WARNER,
							"return value not found. Definition value is "+eInfo+". Throw DBException.",
							this);
						throw new DBException(sqle,"",sql);
				}
				try {
					return Integer.parseInt(eInfo.substring(pos+1));
				} catch(NumberFormatException ne) {
					TraceLog.println(TraceLog.WARNER,
						"return value invalid. Definition value is "+eInfo+". Throw DBException.",
						this);
					throw new DBException(sqle,"",sql);
				}

	}

	/**
	 * Close DBContainer object
	 */
	public void close() {
		statementManager.close();
	}

	/**
	 * <br>Set the full instance flag.
	 * @param fullInstance flag
	 */
	public void setFullInstance(boolean fullInstance)
	{
			this.fullInstance = fullInstance;
	}

	/**
	 * <br>Get the full instance flag.<br>
	 * @return boolean  full instance flag
	 */
	public boolean isFullInstance() {
		return fullInstance;
	}

	/**
	 *<p>Handling  error .</p>
	 * @param exception exception
	 * @exception MappingException
	 */
	private void error(Exception ex,String msg,String sql) throws MappingException {
			TraceLog.println(TraceLog.FATAL, "ERROR in mapping rules", this, ex);

			MappingException me;
			if(ex instanceof InvocationTargetException) {
				Throwable t = ((InvocationTargetException)ex).getTargetException();
				if(t instanceof Exception)
					ex = (Exception)t;
				else
					throw (Error)t;
			}
			String dMsg = new String("Inconsistent mapping rules in ");
			me = new MappingException(ex,dMsg + msg,sql);
			throw me;
	}

	 /**
	 * <p>Return MapClass name.</p>
	 * @return	String
	 */
	@Override
	public String toString() {
			return "mapClassName:" + mapClassName;
	}

	/**
	 * Specifies if fixed-length DB fields should be trimmed when mapping them
	 * to String fields.
	 * @param b trim enabled/disabled
	 */
	public void setTrimEnabled(boolean b) {
		isTrim = b;
	}

	/**
	 * Advance the given ResultSet.
	 * @param rs ResultSet
	 * @exception Exception
	 */
	private boolean _nextResultSet(ResultSet rs) throws Exception {
			return rs.next();
	}

	/**
	 *<p>Add, update or delete DB records with the query defined by qName<br>
	 *  and the record data stored in the HashMap.<br>
	 *  If the query uses a PreparedStatement, data is set in order of the key list.<br>
	 *  Otherwise the query string is built from the query definition and the record data.<br>
	 *</p>
	 *
	 * @param	qName	query<br>
	 * @param	data	record data<br>
	 * @return	int		associated records number<br>
	 * @exception DBException
	 */
	public int setRecord(String qName,HashMap data) throws DBException {

			if((TraceLog.getMask()&TraceLog.SYSTEM_5) != 0) {
				TraceLog.println(TraceLog.SYSTEM_5,"CALLED setRecord() : query = "+qName
					,this);
			}

			return executeUpdate(qName,data);

	}

	/**
	 *<p>Add, update and delete DB table data.</p>
	 *
	 * @param	qName	query
	 * @param	data	record data<br>
	 * @return	int		associated records number<br>
	 * @exception DBException
	 */
	private int executeUpdate(String qName,HashMap data) throws DBException {

			Query q = null;
			HashMap newData = null;
			String sql = null;

			try {
				Object o = qm.getQuery(dbName,className,qName);
				if( (o instanceof Query) == false ) return 0;
				q = (Query)o;
				newData = dbCChk.getAP2DBData(dbName,data,q);
				Statement st = statementManager.getStatement(q);

				if( st instanceof PreparedStatement ) {
					PreparedStatement pst = setPreparedStatement((PreparedStatement)st,newData,q.getKeyList(),q.getNotNullKeyList());
					if((TraceLog.getMask()&TraceLog.SYSTEM_6) != 0) {
						TraceLog.println(TraceLog.SYSTEM_6,"CALLED executeUpdate() : SQL = "+getExecuteSQL(q.getQueryString(),newData,q.getKeyList()),this);
					}

					return pst.executeUpdate();
				} else {
					sql = q.getQueryString(newData);
					executeSQL = sql;
					if((TraceLog.getMask()&TraceLog.SYSTEM_6) != 0) {
						TraceLog.println(TraceLog.SYSTEM_6,
								"CALLED executeUpdate() : SQL = "+sql
								,this);
					}
					return st.executeUpdate(sql);
				}
			} catch( Exception e ) {

				if( q != null && q.getStatementKey().startsWith("prepared") && newData != null )
					sql = getExecuteSQL(q.getQueryString(),newData,q.getKeyList());
				try {
					throw e;
				} catch(DBException ex) {
					ex.setSQL(sql);
					throw ex;
				} catch(SQLException ex) {
					return errorHandling(ex,true,sql);
				} catch(Exception ex) {
						TraceLog.println(TraceLog.WARNER,
							"Throw DBException as "+ex+".",this);
						throw new DBException(ex,"",sql);
				}
			}
	}

	/**
	 *<p>Getting one record's data defined in this number by using<br>
	 *  DB connection object and Statement Object.<br>
	 *  The query that use Statement Object is constructed by<br>
	 *  pairs of Key and Value stored in HashMap data.<br>
	 *  When using the PreparedStatement, the argument<br>
	 *  data of PreparedStatement are set in order of the key list.<br>
	 *  The acquired record is stored in the fields of the MapClass instance.<br>
	 * </p>
	 *<br>
	 * @param qName		query
	 * @param data		query parameter data
	 * @return  Object
	 * @exception DBException
	 */
	public Object getRecord(String qName,HashMap data) throws DBException {

			if((TraceLog.getMask()&TraceLog.SYSTEM_5) != 0) {
				TraceLog.println(TraceLog.SYSTEM_5,"CALLED getRecord() : query = "+qName
					,this);
			}

			executeQuery(qName,data,mapClassName,true);
			return getRecordNext(qName);
	}

	/**
	 * Execute query
	 *
	 * @param qName		query
	 * @param data		query parameter data
	 * @param cName		MapClass name
	 * @param saveFlg		DBResultInfo entry flag
	 * @return ResultSet
	 * @exception DBException
	 */
	private ResultSet executeQuery(String qName,HashMap data,String cName,boolean saveFlg) throws DBException {

			String sql = null;
			Query q = null;
			HashMap newData = null;
			ResultSet rs = null;

			try {
				Object o = qm.getQuery(dbName,className,qName);
				if( (o instanceof Query) == false ) return null;
				q = (Query)o;
				newData = dbCChk.getAP2DBData(dbName,data,q);
				Statement st = statementManager.getStatement(q);

				if( st instanceof PreparedStatement ) {
					PreparedStatement pst = setPreparedStatement((PreparedStatement)st,newData,q.getKeyList(),q.getNotNullKeyList());
					if((TraceLog.getMask()&TraceLog.SYSTEM_6) != 0) {
						TraceLog.println(TraceLog.SYSTEM_6,"CALLED executeQuery() : SQL = "+getExecuteSQL(q.getQueryString(),newData,q.getKeyList()),this);
					}

					rs = pst.executeQuery();
				} else {
					sql = q.getQueryString(newData);
					executeSQL = sql;
					if((TraceLog.getMask()&TraceLog.SYSTEM_6) != 0) {
						TraceLog.println(TraceLog.SYSTEM_6,
								"CALLED getRecord() : SQL = "+sql
								,this);
					}

					rs = st.executeQuery(sql);
				}

				if( saveFlg ) {
					DBResultInfo dbri 
						= new DBResultInfo(rs,sql,newData,cName);
					statementManager.setDBResultInfo(q.getStatementKey(),dbri);
				}

				return rs;
				
			} catch( Exception e ) {
				if( q != null && q.getStatementKey().startsWith("prepared") && newData != null )
					sql = getExecuteSQL(q.getQueryString(),newData,q.getKeyList());
				try {
					throw e;
				} catch(DBException ex) {
					ex.setSQL(sql);
					throw ex;
				} catch(SQLException ex) {
					errorHandling(ex,false,sql);
				} catch(Exception ex) {						
					TraceLog.println(TraceLog.WARNER,
						"Throw DBException as "+ex+".",this);
					throw new DBException(ex,"",sql);
				}
			}
			return null;
	}

	/**
	 *<p>Return the ResultSet of the query defined by qName,<br>
	 *  executed with the given query parameter data.<br>
	 *</p>
	 * @param qName		query
	 * @param data		query parameter data
	 * @return ResultSet		DB Table record information
	 * @exception DBException
	 */
	public ResultSet getRecordResultSet(String qName,HashMap data) throws DBException {

			if((TraceLog.getMask()&TraceLog.SYSTEM_5) != 0) {
				TraceLog.println(TraceLog.SYSTEM_5,"CALLED getRecordResultSet() : query = "+qName
					,this);
			}

			return executeQuery(qName,data,mapClassName,false);
	}

	/**
	 *<p>Getting count of record associated with query condition<br>
	 *  which is used in DB connection object and Statement object<br>
	 *  which query defined by class<br>
	 *</p>
	 * @param qName		query
	 * @param data		query parameter data
	 * @return int		counts of record associated with condition
	 * @exception DBException
	 */
	public int getCount(String qName,HashMap data) throws DBException {

			if((TraceLog.getMask()&TraceLog.SYSTEM_5) != 0) {
				TraceLog.println(TraceLog.SYSTEM_5,"CALLED getCount() : query = "+qName
					,this);
			}

			ResultSet rs = executeQuery(qName,data,mapClassName,true);
			if( rs == null ) return 0;

			Query q = null;
			DBResultInfo dbri = null;
			try {
				
				Object o = qm.getQuery(dbName,className,qName);
				if( (o instanceof Query) == false )  return 0;
				q = (Query)o;
				dbri = statementManager.getDBResultInfo(q.getStatementKey());
				if( dbri != null ) {
					if( dbri.next() ) {
						return dbri.getResultSet().getInt(1);
					}
				} else {
					if (_nextResultSet(rs) ) {
						return rs.getInt(1);
					}
				}

				return 0;
			} catch( Exception e ) {
				String sql = null;
				if( q != null && dbri != null ) {
					if( q.getStatementKey().startsWith("prepared") ) sql = getExecuteSQL(q.getQueryString(),dbri.getData(),q.getKeyList());
					else sql = dbri.getSQL();
				}

				try {
					throw e;
				} catch(DBException ex) {
					ex.setSQL(sql);
					throw ex;
				} catch(SQLException ex) {
					return errorHandling(ex,true,sql);
				} catch(Exception ex) {
					TraceLog.println(TraceLog.WARNER,
						"Throw DBException as "+ex+".",this);
					throw new DBException(ex,"",sql);
				}
			}
	}

	/**
	 *<p>Getting one record with the query defined by qName,<br>
	 *  mapped to the map class given by mapClassNm instead of the<br>
	 *  MapClass name set to this container.<br>
	 *</p>
	 * @param qName		query
	 * @param data		query parameter data
	 * @param mapClassNm	map class name
	 * @return Object		Map Class Object
	 * @exception DBException
	 */
	public Object getRecord(String qName,HashMap data,String mapClassNm)
									throws DBException {

			if((TraceLog.getMask()&TraceLog.SYSTEM_5) != 0) {
				TraceLog.println(TraceLog.SYSTEM_5,"CALLED getRecord() : query = "+qName
					,this);
			}

			executeQuery(qName,data,mapClassNm,true);
			return getRecordNext(qName);	
	}

	/**
	 * 
	 * Build the query string with each "?" replaced by its value.<br>
	 * A null value is shown as "null" and binary data (array of byte)
	 * as a hex string.
	 *
	 * @param sql		SQL String including placeholder?
	 * @param data		Data HashMap
	 * @param keyList		KeyList
	 * @return String		SQL String included value
	 */
	private String getExecuteSQL(String sql,HashMap data,List keyList) {

			String[] parts = sql.split("\\?");
			StringBuffer sb = new StringBuffer(256);
			sb.append(parts[0]);
			for(int i=0; i<keyList.size(); i++) {
				Object o = data.get(keyList.get(i));
				String str = "";
				if( o != null ) {
				if( o instanceof byte[] ) {
					str = Code.parseHexString((byte[])o);
				}
				else str = o.toString();
				} else str = "null";

				sb.append(str);
				if( i+1 < parts.length ) sb.append(parts[i+1]);
			}
			
			return new String(sb);
	}

	/**
	 * Setting position of data field required by KeyList
	 * to PreparedStatement data field.
	 *
	 * <br>
	 * @param pst		PreparedStatement
	 * @param data		record data of HashMap class
	 * @param keyList	PreparedStatement possition list
	 * @return PreparedStatement
	 * @exception DBException
	 */
	private PreparedStatement setPreparedStatement(PreparedStatement pst,HashMap data,List keyList,List notNullKeyList)
										 throws DBException,SQLException {

			if( keyList == null ) {
				throw new DBException("Key list is null.");
			}
			if( notNullKeyList == null ) {
				throw new DBException("Not null Key list is null.");
			}

			for(int i=0; i<keyList.size(); i++) {
				String key = (String)keyList.get(i);
				Object o = data.get(key);
				if( o == null ) {
					if( notNullKeyList.contains(key) ) {
						throw new DBException(key+" data is null.");
					}
					pst.setNull(i+1,java.sql.Types.VARCHAR);
				} else {
					Class c = o.getClass();
					String ftype = "";
					if( c.isArray() ) ftype = "Array."+
								 c.getComponentType().getName();
					else ftype = c.getName();
					DataControl dc = (DataControl)dcList.get(ftype);
					if( dc == null ) {
						throw new DBException(key+" data type is invalid.["+ftype+"]");
					}
					dc.setData(pst,o,i+1);
				}
			}

			return pst;
	}

	/**
	 * Return the last executed <code>SQL</code> string.
	 * <br>
	 * @return SQL	String
	 */
	public String getExecuteSQL() {
			return executeSQL;
	}

	/**
	 *<p>Convert from DB Character to AP Character.</p>
	 * @param str		DB string
	 * @return str		AP Sring
	 */
	public String getConvertStringDB2AP(String str) {
		return dbCChk.getDB2APData(dbName,str);
	}

	/**
	 *<p>Convert from AP Character to DB Character.</p>
	 * @param str		AP string
	 * @return str		DB Sring
	 */
	public String getConvertStringAP2DB(String str) {
		return dbCChk.getAP2DBData(dbName,str);
	}

	/**
	 *<p>Directly set query which specify by String.</p>
	 * @param sql			query String
	 * @param data		query parameter data
	 * @param cName  		mapping class name
	 * @return Object		Map Class Object
	 * @exception DBException
	 */
	public Object getRecordDirect(String sql,HashMap data,String cName)
				throws DBException {

			String qName = "direct";
			HashMap newData = null;
			ResultSet rs = null;
			Query q = null;

			try {
				Object o = qm.getQueryDirect(dbName,className,sql);
				if( (o instanceof Query) == false ) return null;
				q = (Query)o;
				newData = dbCChk.getAP2DBData(dbName,data,q);
				Statement st = statementManager.getStatement(q);
				executeSQL = sql;
				if((TraceLog.getMask()&TraceLog.SYSTEM_6) != 0) {
					TraceLog.println(TraceLog.SYSTEM_6,
							"CALLED getRecord() : SQL = "+sql
							,this);
				}
				rs = st.executeQuery(sql);

				DBResultInfo dbri = new DBResultInfo(rs,sql,newData,cName==null?mapClassName:cName);
				statementManager.setDBResultInfo(q.getStatementKey(),dbri);

				return getRecordNext(qName);
			} catch( Exception e ) {		
				try {
					throw e;
				} catch(DBException ex) {
					ex.setSQL(sql);
					throw ex;
				} catch(SQLException ex) {
					errorHandling(ex,false,sql);
					return null;
				} catch(Exception ex) {
					TraceLog.println(TraceLog.WARNER,
						"Throw DBException as "+ex+".",this);
					throw new DBException(ex,"",sql);
				}
			}
	}

}
