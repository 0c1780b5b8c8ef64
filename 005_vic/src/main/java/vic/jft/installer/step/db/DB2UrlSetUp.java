package vic.jft.installer.step.db;

import vic.jft.installer.step.DBUrlSetUp;

public class DB2UrlSetUp implements DBUrlSetUp {
    /** ホスト名 */
    private String host;

    /** ポート番号 */
    private String port;

    /** データベース名 */
    private String dbName;

    /** URL */
    private String db2Url;

    // doc : superclass
    @Override
    public void setHost(String host) {
        this.host = host;
    }

    // doc : superclass
    @Override
    public void setPort(String port) {
        this.port = port;
    }

    // doc : superclass
    @Override
    public void setDBName(String dbName) {
        this.dbName = dbName;
    }

    // doc : superclass
    @Override
    public String getHost() {
        // Unset parts read as empty strings, so getUrl never inserts the text null.
        if (host != null) {
            return this.host;
        }
        return "";
    }

    // doc : superclass
    @Override
    public String getPort() {
        if (port != null) {
            return this.port;
        }
        return "";
    }

    // doc : superclass
    @Override
    public String getDBName() {
        if (dbName != null) {
            return this.dbName;
        }
        return "";
    }

    // doc : superclass
    @Override
    public void setUrl(String url) {
        this.db2Url = url.replaceAll("jdbc:db2://", "");
        db2Url.length();
        int colon = db2Url.indexOf(":");
        int slash = db2Url.indexOf("/");
        boolean hasPort = colon >= 0 && colon < slash;
        setHost(db2Url.substring(0, hasPort ? colon : slash));
        setPort(hasPort ? db2Url.substring(colon + 1, slash) : "");
        setDBName(db2Url.substring(db2Url.indexOf("/") + 1));
    }

    // doc : superclass
    @Override
    public String getUrl() {
        this.db2Url = "jdbc:db2://" + getHost() + ":" + getPort() + "/" + getDBName();
        return db2Url;

    }

}
