/*
 * Wraps one DBContainer, built from a DBConnection, a mapping class name and the simple name of
 * the runtime class, and forwards every call to it. Each method that takes a qName passes it on
 * unchanged with its HashMap of values. Reads return the container's Object, ResultSet or count.
 * addRecord, setRecord, removeRecord and exeOthers all go through the container's setRecord and
 * return its int. Most calls first write a SYSTEM_5 trace line, and the container itself is
 * reachable through getDBContainer.
 */
package vic.jplan.db;

import java.sql.ResultSet;
import java.util.HashMap;

import vic.jplan.util.TraceLog;

public class DBTable {

    /**
     * Created once in the constructor and never reassigned, so every method below works on the
     * same container and its state.
     */
    private DBContainer container = null;

    /**
     * 
     * @param dbConn 
     * @param mapClassName 
     */
    public DBTable(DBConnection dbConn, String mapClassName)
    throws DBException {
        // simple name of the concrete class
        String className = this.getClass().getName();
        // Reduces the fully qualified name to the part after the last dot, so a subclass named
        // a.b.UserTable yields UserTable; with no dot, lastIndexOf gives -1 and substring(0) keeps
        // the whole name.
        int pos = className.lastIndexOf(".");
        className = className.substring(pos + 1);
        // The mask test keeps the string concatenation from running when the SYSTEM_5 bit is off;
        // the same guard precedes each trace call below.
        if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
            TraceLog.println(TraceLog.SYSTEM_5, "IS CONSTRUCTED : "
                    + "className = " + className, this);
        }
        // Because className comes from getClass(), a subclass passes its own name here, not
        // DBTable.
        container = new DBContainer(dbConn, mapClassName, className);
    }

    /**
     * 
     * @param qName 
     * @return 
     * @throws DBException
     */
    public Object getRecordNext(String qName) throws DBException {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
            TraceLog.println(TraceLog.SYSTEM_5, "CALLED getRecordNext() : " + "query = "
                    + qName, this);
        }
        // Unlike the other reads, only the query name is passed here, with no value map.
        return container.getRecordNext(qName);
    }

    public void close() {
        container.close();
    }
    
    public DBContainer getDBContainer() {
        // Exposes the shared container itself, so callers can reach methods this class does not
        // forward.
        return container;
    }

    /**
     * 
     * @param qName 
     * @param data 
     * @return 
     * @throws DBException
     */
    public int addRecord(String qName, HashMap data)
    throws DBException {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
            TraceLog.println(TraceLog.SYSTEM_5, "CALLED addRecord() : " + "query = "
                    + qName, this);
        }
        // Insertion goes through the container's setRecord, like the other three write methods,
        // and the int it returns is passed back unchanged.
        return container.setRecord(qName, data);
    }

    /**
     * 
     * @param qName 
     * @param data 
     * @return 
     * @throws DBException 
     */
    public int setRecord(String qName, HashMap data)
    throws DBException {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
            TraceLog.println(TraceLog.SYSTEM_5, "CALLED setRecord() : " + "query = "
                    + qName, this);
        }
        return container.setRecord(qName, data);

    }

    /**
     * 
     * @param qName 
     * @param data 
     * @return 
     * @throws DBException 
     */
    public int removeRecord(String qName, HashMap data)
    throws DBException {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
            TraceLog.println(TraceLog.SYSTEM_5, "CALLED removeRecord() : " + "query = "
                    + qName, this);
        }
        return container.setRecord(qName, data);
    }

    /**
     * 
     * @param qName 
     * @param data 
     * @return 
     * @throws DBException
     */
    public Object getRecord(String qName, HashMap data)
    throws DBException {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
            TraceLog.println(TraceLog.SYSTEM_5, "CALLED getRecord() : " + "query = "
                    + qName, this);
        }
        return container.getRecord(qName, data);

    }
    
    /**
     * 
     * @param qName 
     * @param data 
     * @return 
     * @throws DBException
     */
    public ResultSet getRecordResultSet(String qName, HashMap data)
    throws DBException {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
            TraceLog.println(TraceLog.SYSTEM_5, "CALLED getResultSet() : " + "query = "
                    + qName, this);
        }
        // The container's ResultSet is returned as it is; nothing in this class closes it.
        return container.getRecordResultSet(qName, data);
    }
    
    /**
     * 
     * @param qName 
     * @param data 
     * @return 
     * @throws DBException
     */
    public int getCount(String qName, HashMap data)
    throws DBException {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
            TraceLog.println(TraceLog.SYSTEM_5, "CALLED getCount() : " + "query = "
                    + qName, this);
        }
        return container.getCount(qName, data);
    }

    /**
     * 
     * @param qName 
     * @param data 
     * @param mapClassName 
     * @return 
     * @throws DBException
     */
    public Object getRecord(String qName, HashMap data, String mapClassName)
    throws DBException {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
            TraceLog.println(TraceLog.SYSTEM_5, "CALLED getRecord() : " + "query = "
                    + qName, this);
        }

        // The three-argument form passes mapClassName on, and it may differ from the one given to
        // the constructor.
        return container.getRecord(qName, data, mapClassName);
    }
    
    public String getExecuteSQL() {
    	return container.getExecuteSQL();
    }
    
    /**
     * 
     * @param str 
     * @return 
     * @see DBContainer
     */
    public String getConvertString(String str) {
        // Converts through the container's DB2AP method; getConvertString2DB below goes through
        // AP2DB instead.
        return container.getConvertStringDB2AP(str);
    }

    /**
     * 
     * @param str 
     * @return 
     * @see DBContainer
     */
    public String getConvertString2DB(String str) {
        return container.getConvertStringAP2DB(str);
    }

    /**
     * @param qName 
     * @param data 
     */
    public int exeOthers(String qName, HashMap data)
    throws DBException {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
            TraceLog.println(TraceLog.SYSTEM_5, "CALLED addRecord() : " + "query = "
                    + qName, this);
        }
        return container.setRecord(qName, data);
    }

    /**
     * 
     * @param query 
     * @param data 
     * @param cName 
     * @return 
     * @throws DBException
     */
    public Object getRecordDirect(String query, HashMap data, String cName)
    throws DBException {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_5) != 0) {
            // The trace line shows the fixed label direct instead of the query text.
            TraceLog.println(TraceLog.SYSTEM_5, "CALLED getRecord() : " + "query = direct", this);
        }
        // Unlike getRecord, the SQL text itself is passed in query, not a query name.
        return container.getRecordDirect(query, data, cName);
    }

}
