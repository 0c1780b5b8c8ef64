/*
 * Declares accessors for a database connection's host, port, database name and URL;
 * implementations decide how these relate.
 */
package vic.jft.installer.step;

public interface DBUrlSetUp {

    public abstract void setHost( String host );
    public abstract void setPort( String port );
    public abstract void setDBName( String dbName );

    public abstract String getHost();
    public abstract String getPort();
    public abstract String getDBName();
    public abstract void setUrl( String url );
    public abstract String getUrl();

}
