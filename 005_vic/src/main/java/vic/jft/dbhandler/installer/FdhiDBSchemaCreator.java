/*
 * Builds one XML schema file per database table from JDBC metadata. createDBSchema reads the table
 * names from a column of a listing table, then runs "select *" on each table to read its column
 * metadata. For each table it builds a "table" document with one "column" element per column,
 * holding its id, format label, type name, length, attribute code and byte count. It saves that
 * document into the DB schema directory, the folder that createDBSchemaDirectory creates when it
 * is absent. One connection and one Statement serve every query, and the connection is closed in a
 * finally block.
 */
package vic.jft.dbhandler.installer;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vic.jft.resource.FrRes;
import vic.jplan.db.DBConnectionMgr;
import vic.jplan.db.DBConnectionMgrImpl;

public class FdhiDBSchemaCreator
{

    public static void createDBSchemaDirectory()
    {
        // createDBSchema builds its file paths by appending file names straight onto this same
        // string.
        File file = new File( FdhiSetup.getDBSchemaDir() );
        if( file.exists() )
        {
            return;
        }
        FdhiSetup.log( "Create DBSchema Directory." );
        // mkdir creates only the last directory level, so every parent directory must already
        // exist.
        file.mkdir();
    }

    /**
     * tableName is the column that holds table names, and tableTable is the table that lists them;
     * dateFormatLen becomes the length of every DATE, TIME or TIMESTAMP column, and any JDBC or
     * save error is thrown to the caller.
     */
    public static void createDBSchema( String dbUrl, String dbUser, String dbPasswd, int dateFormatLen, String tableName, String tableTable )  throws Throwable
    {
        FrRes fr = FrRes.get( "dbhandler.installer.LocalStrings" );

        FdhiSetup.log( "Create connection." );

        DBConnectionMgr cm = new DBConnectionMgrImpl();
        Connection conn = cm.getDBConnection( dbUrl, dbUser, dbPasswd).getConnection();
        try
        {

        Statement statement = conn.createStatement();
        // For example, tableName "TNAME" and tableTable "TABS" give "select TNAME from TABS", and
        // each row is then read by that same column label.
        String tnameQuery = "select " + tableName + " from " + tableTable;
        ResultSet resultSet = statement.executeQuery( tnameQuery );

        // All names are collected and this result set is closed before any per-table query runs,
        // because executing a new query on the same Statement closes its current ResultSet.
        Vector tableNames = new Vector();

        // Get table names.
        while( resultSet.next() )
        {
            tableNames.addElement( resultSet.getString( tableName ) );
        }
        resultSet.close();

        Enumeration names = tableNames.elements();

        while( names.hasMoreElements() )
        {
            String tname = names.nextElement().toString();

            // A fresh document is built for each table, so a failure part way leaves earlier files
            // saved and later ones unwritten.
            Document document = FdhiSetup.createEmptyDocument();

            document.appendChild( document.createElement( "table" ) );
            Element table = document.getDocumentElement();

            // The table-name element is left empty here, and only table-id receives the database
            // table name.
            table.appendChild( document.createElement( "table-name" ) );
            Element tableId = document.createElement( "table-id" );
            tableId.appendChild( document.createTextNode( tname ) );
            table.appendChild( tableId );

            // Only the metadata of this query is used; no rows are read.
            String selectQuery = "select * from " + tname;
            resultSet = statement.executeQuery(selectQuery);
            ResultSetMetaData metaData = resultSet.getMetaData();
            int count = metaData.getColumnCount();
            // JDBC column indexes are 1-based, so the loop runs from 1 to count inclusive.
            for( int i=1; i<=count; i++ )
            {
                Element column = document.createElement( "column" );
                column.appendChild( document.createElement( "column-name" ) );

                Element columnId = document.createElement( "column-id" );
                columnId.appendChild( document.createTextNode( metaData.getColumnName( i ) ) );
                column.appendChild( columnId );

                int type = metaData.getColumnType( i );
                String charType = null;
                String attr = null;
                // The JDBC type picks a format label from the resource bundle and an attribute
                // code; every type not listed, including VARCHAR, falls to the default branch.
                switch( type )
                {
                case Types.CHAR:
                    charType = fr.getValue( "ASCII_FORMAT" );
                    attr = "X";
                    break;
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.INTEGER:
                case Types.FLOAT:
                case Types.DOUBLE:
                case Types.SMALLINT:
                case Types.BIGINT:
                case Types.TINYINT:
                case Types.REAL:
                    charType = fr.getValue( "NUMBER_FORMAT" );
                    attr = "9";
                    break;
                case Types.DATE:
                case Types.TIME:
                case Types.TIMESTAMP:
                    charType = fr.getValue( "DATE_FORMAT" );
                    attr = "9";
                    break;
                default:
                    charType = fr.getValue( "KANJI_FORMAT" );
                    attr = "N";
                    break;
                }
                Element columnChar = document.createElement( "column-char" );
                columnChar.appendChild( document.createTextNode( charType ) );
                column.appendChild( columnChar );

                String columnTypeName = metaData.getColumnTypeName( i );
                Element columnType = document.createElement( "column-type" );
                columnType.appendChild( document.createTextNode( columnTypeName ) );
                column.appendChild( columnType );

                int len = 0;
                // For a numeric type the length is precision plus scale, so DECIMAL(7,2) gives 9;
                // date and time types take dateFormatLen, and all other types use the display
                // size.
                switch( type )
                {
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.INTEGER:
                case Types.FLOAT:
                case Types.DOUBLE:
                case Types.SMALLINT:
                case Types.BIGINT:
                case Types.TINYINT:
                case Types.REAL:
                    len = metaData.getPrecision( i ) + metaData.getScale( i );
                    break;
                case Types.DATE:
                case Types.TIME:
                case Types.TIMESTAMP:
                    len = dateFormatLen;
                    break;
                default:
                    len = metaData.getColumnDisplaySize( i );
                    break;
                }

                // Only VARCHAR lengths are halved, using integer division: a display size of 21
                // gives column-length 10, while column-bytes stays 21.
                int multiBytes = (Types.VARCHAR==type) ? 2 : 1;
                Element columnLength = document.createElement( "column-length" );
                columnLength.appendChild( document.createTextNode( Integer.toString( len / multiBytes ) ) );
                column.appendChild( columnLength );

                Element columnAttr = document.createElement( "column-attr" );
                columnAttr.appendChild( document.createTextNode( attr ) );
                column.appendChild( columnAttr );

                Element columnBytes = document.createElement( "column-bytes" );
                columnBytes.appendChild( document.createTextNode( Integer.toString( len ) ) );
                column.appendChild( columnBytes );

                table.appendChild(column);
            }
            resultSet.close();

            // Hyphens in the table name become underscores in the file name, so table "SALES-2" is
            // saved as SALES_2.xml.
            String schemaName = tname.replace( '-', '_' );
            FdhiSetup.save( FdhiSetup.getDBSchemaDir() + schemaName + ".xml", document );
            FdhiSetup.log( schemaName + ".xml created." );
        }
        }
        finally
        {
            // The connection closes even when a query or a save throws.
            conn.close();
        }
    }

}
