/*
 * Command-line tool that clears the lock bit of one user's permission value in the user table.
 * main needs a user id and exits with UnlockUser's return code. UnlockUser connects through
 * PrepareDB, which builds the JDBC URL and credentials from the properties file. It then reads the
 * user by key, clears bit 4, commits and closes the connection in finally. Return codes: 0
 * unlocked, 1 already unlocked, -2 connection failure, -3 unknown user, -4 database error, and -1
 * from main when no id is given.
 */
package vic.jft.tool;

import vic.jft.db.FdJFTXUserTable;
import vic.jft.db.info.FdiJftxUserInfo;
import vic.jft.resource.FrRes;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBConnectionMgr;
import vic.jplan.db.DBConnectionMgrImpl;

/**
 * JFT-Xユーザアカウントロック解除クラス
*/
public class FtxUnlockUser
{
    /**
     * Set by connectDB and read by UnlockUser and disconnectDB; it stays null if connecting fails
     * before the assignment.
     */
    private DBConnection conn;

    /**
     * メインメソッド
     * @param args コマンド実行引数
    */
    public static void main(String[] args)
    {
        // Only args[0] is used; any further arguments are ignored.
        if (args == null || args.length < 1)
        {
            System.out.println("No userid is specified.");
            System.out.println("");
            System.out.println("USAGE:");
            System.out.println(" CommandName: JftxUnlockUser");
            System.out.println("     Operand: userid");
            System.out.println("");
            System.exit(-1);
        }

        FtxUnlockUser ftxUnlockUser = new FtxUnlockUser();
        int ret = ftxUnlockUser.UnlockUser(args[0]);
        System.exit(ret);
    }

    /** コマンド実行メソッド */
    public int UnlockUser(String username)
    {
        // A connection failure returns -2 before the try block, so disconnectDB is not reached on
        // that path.
        int ret = PrepareDB();

        if (ret != 0)
        {
            return ret;
        }

        try
        {
            FdJFTXUserTable table = new FdJFTXUserTable(conn);
            FdiJftxUserInfo uinfo = table.selectByPk(username);

            if (uinfo == null)
            {
                System.out.println("[ERROR] Specified user is not found. ");
                return -3;
            }

            // ロックビットが立っていなければ何もしない
            if (((uinfo.getPerm() & 4) == 0))
            {
                // An already unlocked user skips the update and the commit; the finally block
                // still disconnects.
                return 1;
            }

            // Only bit 4 is cleared and all other bits are kept: perm 7 becomes 3, and perm 12
            // becomes 8.
            uinfo.setPerm(uinfo.getPerm() & ~4);
            table.updateByPk4MM(uinfo);

            conn.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("[ERROR] DB update error. ");
            return -4;
        }
        finally
        {
            // Runs on every return from the try block, including -3, 1 and -4.
            disconnectDB();
        }

        return 0;
    }

    /**
     * DB Access Preparation
     * @return success:0, failure:-2
    */
    public int PrepareDB()
    {
        JftPropertiesFile jpf = null;
        String dbURL;
        String dbUserId;
        String dbPasswd;

        try
        {
            // DB情報のセット
            jpf = new JftPropertiesFile();

            // When vic.aom.dir.sql is missing or empty, the vic.jft.resource.sql template path is
            // added to DBConfig.
            String dirRoot = (String) jpf.get("vic.aom.dir.sql");

            if (dirRoot == null || dirRoot.length() == 0)
            {
                DBConfig.addTemplatePath("vic.jft.resource.sql");
            }

            dbURL = null;
            // Each setting is read from the db section first and falls back to the oracle section
            // when the value is null or empty.
            String url = jpf.get("db", "url");
            if (url == null || url.length() == 0)
                url = jpf.get("oracle", "url");

            if (url != null && url.length() != 0)
            {
                dbURL = url;
            }
            else
            {
                // With no full URL, one is built in thin form: protocol oracle, address h, port p
                // and sid s give jdbc:oracle:thin:@h:p:s.
                String protocol = jpf.get("db", "protocol");
                if (protocol == null || protocol.length() == 0)
                    protocol = "oracle"; //DBMS: default は ORACLE
                String address = jpf.get("db", "addr");
                if (address == null || address.length() == 0)
                    address = jpf.get("oracle", "addr");
                String port = jpf.get("db", "port");
                if (port == null || port.length() == 0)
                    port = jpf.get("oracle", "port");
                String sid = jpf.get("db", "sid");
                if (sid == null || sid.length() == 0)
                    sid = jpf.get("oracle", "sid");

                dbURL = "jdbc:" + protocol + ":thin:@" + address + ":" + port
                        + ":" + sid;
            }

            dbUserId = jpf.get("db", "uid");
            if (dbUserId == null || dbUserId.length() == 0)
                dbUserId = jpf.get("oracle", "uid");
            dbPasswd = jpf.get("db", "pass");
            if (dbPasswd == null || dbPasswd.length() == 0)
                dbPasswd = jpf.get("oracle", "pass");

            // DBへのConnection接続
            connectDB(dbURL, dbUserId, dbPasswd);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println(FrRes.getValue("tool.LocalStrings",
                            "ERR_CONNECT_ERRERR"));
            System.out.println("[EXCEPTION] " + e);
            System.out.println("[ERROR] connecting to database failed. ");
            // Any failure while reading the settings or connecting is reported and mapped to -2.
            return -2;
        }

        return 0;
    }

    /**
     * DBへのConnection接続
     */
    private void connectDB(String url, String usr, String pwd) throws Exception
    {
        DBConnectionMgr cm = new DBConnectionMgrImpl();
        conn = cm.getDBConnection(url, usr, pwd);
    }

    /**
     * DBのDisConnection切断
     */
    private void disconnectDB()
    {
        if (conn == null)
        {
            return;
        }

        try
        {
            // Errors from rollback or close are printed and swallowed, so they never change
            // UnlockUser's result.
            conn.rollback();
            conn.close();
        }
        catch (Exception e)
        {
            System.out.println(FrRes.getValue("tool.LocalStrings",
                            "ERR_DISCONNECT_ERR"));
            System.out.println("[EXCEPTION] " + e);
        }
    }
}
