package vic.jplan.db;

import org.junit.Assume;

/**
 * Connection of the tests: system properties jft.db.url / jft.db.user / jft.db.password, or the
 * environment variables JFT_DB_URL / JFT_DB_USER / JFT_DB_PASSWORD, default
 * jdbc:postgresql://127.0.0.1:5432/jft with user and password jft. Tests are skipped when the
 * database cannot be reached.
 */
public class DBTestSupport {

    public static String get(String prop, String env, String def) {
        String v = System.getProperty(prop);
        if (v == null) v = System.getenv(env);
        return v == null ? def : v;
    }

    public static String url() {
        return get("jft.db.url", "JFT_DB_URL", "jdbc:postgresql://127.0.0.1:5432/jft");
    }

    public static DBConnection connect() {
        try {
            return new DBConnection(url(), get("jft.db.user", "JFT_DB_USER", "jft"),
                    get("jft.db.password", "JFT_DB_PASSWORD", "jft"));
        } catch (DBException e) {
            Assume.assumeNoException("database not reachable: " + url(), e);
            return null;
        }
    }
}
