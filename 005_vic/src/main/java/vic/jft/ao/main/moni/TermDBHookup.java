/*
 * Applies terminal maintenance messages to the database over one connection opened in preProcess.
 * insert and update write the terminal row, then an FTP or WEB detail row chosen by getFlShPrt(),
 * then the ETC rows; delete removes them. Every write replaces a row by deleting it and inserting
 * it again, after a primary-key select decides whether the delete is needed. Before an FTP or WEB
 * row is written, a query on homedir rejects a home directory that another terminal already holds.
 * commit and rollback end the work on the connection and then call destroy, which closes the
 * tables and the connection, so preProcess must run again before the next message.
 */
package vic.jft.ao.main.moni;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import vic.jft.db.FdJFTTermEtcTable;
import vic.jft.db.FdJFTTermFtpTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.FdJFTTermWebTable;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiTermFtpInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiTermWebInfo;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.message.FmTermMainteMsg;
import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;

public class TermDBHookup extends AbstractPlugin {

    /**
     * Keys passed to get() in preProcess to read the connection settings; all three values must be
     * non-null.
     */
    private static final String DB_URL = "DBUrl";
    private static final String DB_USER_ID = "DBUserId";
    private static final String DB_PASSWORD = "DBPassword";

    /**
     * Single connection shared by every table wrapper created in this class; opened in preProcess,
     * then closed and set to null in destroy.
     */
    private DBConnection newCon;
    /**
     * Created once in preProcess. The FTP, WEB and ETC table wrappers are instead created on
     * demand inside insert, delete and update, and kept in fields so destroy can close them.
     */
    private FdJFTTermTable termTable;
    private FdJFTTermFtpTable ftpTable;
    private FdJFTTermWebTable webTable;
    private FdJFTTermEtcTable etcTable;
    /**
     * Holds the FTP row built in insert or update until destroy clears it.
     */
    private FdiTermFtpInfo ftpInfo;
    private FdiTermWebInfo webInfo;

    private static final int SUCCESS = 0;
    private static final int FAILE = -1;

    /**
     * Refers to the most recently prepared homedir query; each new FTP or WEB check replaces the
     * reference, and destroy closes the statement held at that time.
     */
    private Statement stmt;

    @Override
    public void preProcess() throws Exception {
        // get() returns Object, so these casts require the stored settings to be strings.
        String dbUrl = (String) get(DB_URL);
        String dbUserId = (String) get(DB_USER_ID);
        String dbPassword = (String) get(DB_PASSWORD);
        // If any setting is missing, no connection or terminal table is created, the problem is
        // logged as FATAL and an exception is thrown.
        if (dbUrl != null && dbUserId != null && dbPassword != null) {
            this.newCon = new DBConnection(dbUrl, dbUserId, dbPassword);

            this.termTable = new FdJFTTermTable(this.newCon);
        } else {
            TraceLog.println(
                    TraceLog.FATAL,
                    this.getPluginName() + " DB Info is null.",
                    this);
            throw new Exception("DBURL,user id or password is null.");
        }

    }

    @Override
    public void insert(Object newInfo) throws Exception {

        // A null argument or any type other than FmTermMainteMsg goes to the else branch and is
        // rejected with an exception.
        if (newInfo != null
                && newInfo instanceof FmTermMainteMsg) {
            try {

                FdiTermInfo newTermInfo =
                        ((FmTermMainteMsg) newInfo).getTermInfo();
                Vector vEtc =
                        ((FmTermMainteMsg) newInfo).getTermEtcList();

                // The existing row for this terminal id, or null; this choice decides between a
                // plain insert and a delete followed by an insert.
                FdiTermInfo dbTermInfo = this.termTable
                                             .selectByPk4Update(newTermInfo.getTermId());
                if (dbTermInfo == null) {

                    TraceLog.println(TraceLog.INFORMATION,
                          "insert():not deta insert() "
                          + newTermInfo.getTermId() , this);
                    this.termTable.insert(newTermInfo);

                } else {
                    // The delete-then-insert on the same key means every column of the new row
                    // comes from newTermInfo and nothing is kept from the old row.
                    this.termTable.deleteByPk(dbTermInfo.getTermId());
                    this.termTable.insert(newTermInfo);

                    TraceLog.println(TraceLog.INFORMATION,
                            "insert(): update "
                            + newTermInfo.getTermId(), this);
                }

                // getFlShPrt() picks the detail table. "FTP" and "WEB" each get their own table,
                // and any other value, including null, writes neither.
                if ("FTP".equals(newTermInfo.getFlShPrt())) {

                    this.ftpTable = new FdJFTTermFtpTable(this.newCon);
                    FdiTermFtpInfo orgFtpInfo = this.ftpTable
                                                    .selectByPk4Update(newTermInfo.getTermId());

                    // The cast requires an FTP terminal's info to be an FdiViewTermFtpInfo;
                    // otherwise a ClassCastException reaches the catch below and is rethrown.
                    FdiViewTermFtpInfo viewInfo =
                               (FdiViewTermFtpInfo) newTermInfo;

                    // Looks up which terminal, if any, already owns the requested home directory.
                    PreparedStatement pstmt = this.newCon.getConnection().prepareStatement(
                           "SELECT termid,homedir "
                           + "\tFROM JFTTERM_FTP WHERE "
                           + "homedir=?");
                    this.stmt = pstmt;
                    pstmt.setString(1, viewInfo.getHomeDir());
                    ResultSet result = pstmt.executeQuery();
                    // Only the first matching row is checked. A match owned by the same terminal
                    // id passes, so a terminal can be registered again with its own directory.
                    // Example: /data/a is held by T01 and the message is for T02; tid is T01,
                    // which differs from T02, so the exception is thrown before any FTP row is
                    // written.
                    if (result.next()) {
                        String tid = result.getString("termid");
                        if (tid != null
                                && !tid.equals(newTermInfo.getTermId())) {
                            /*あるホームディレクトリに複数の端末が
                             接続出来ないようにするためのチェック */
                            TraceLog.println(TraceLog.FATAL,
                                  "insert found same HomeDir . "
                                  + "term register failed."
                                  + "HomeDir=" + tid
                                  + " HomeDir=" +
                              viewInfo.getHomeDir(), this);
                            throw new Exception("insert found same HomeDir . "
                                    + "term register failed."
                                    + "HomeDir termid=" + tid
                                    + " HomeDir=" + viewInfo.getHomeDir());
                        }
                    }

                    // Copies the connection fields from the view object into a plain FTP row keyed
                    // by the same terminal id.
                    this.ftpInfo = new FdiTermFtpInfo();
                    this.ftpInfo.setTermId(viewInfo.getTermId());
                    this.ftpInfo.setIpAdr(viewInfo.getIpAdr());
                    this.ftpInfo.setIpAdr2(viewInfo.getIpAdr2());
                    this.ftpInfo.setUserId(viewInfo.getUserId());
                    this.ftpInfo.setPassword(viewInfo.getPassword());
                    this.ftpInfo.setHomeDir(viewInfo.getHomeDir());

                    // orgFtpInfo was read before the homedir check; null means this terminal has
                    // no FTP row yet.
                    if (orgFtpInfo == null) {

                        TraceLog.println(TraceLog.INFORMATION,
                              "insert():no deta .insertFTP() "
                              + newTermInfo.getTermId(), this);
                        this.ftpTable.insert(this.ftpInfo);
                    } else {
                        this.ftpTable.deleteByPk(orgFtpInfo.getTermId());
                        this.ftpTable.insert(this.ftpInfo);

                        TraceLog.println(TraceLog.INFORMATION,
                               "insert():updateFTP "
                              + newTermInfo.getTermId(), this);
                    }
                }

                /* Web かどうかを判定 */
                if ("WEB".equals(newTermInfo.getFlShPrt())) {
                    // The WEB path follows the FTP path, but its row stores only the terminal id
                    // and the home directory.
                    this.webTable = new FdJFTTermWebTable(this.newCon);
                    FdiTermWebInfo orgWebInfo =
                         this.webTable.selectByPk4Update(newTermInfo.getTermId());
                    // The cast requires a WEB terminal's info to be an FdiViewTermWebInfo.
                    FdiViewTermWebInfo viewInfo =
                             (FdiViewTermWebInfo) newTermInfo;
                    PreparedStatement pstmt = this.newCon.getConnection().prepareStatement(
                          "SELECT termid,homedir "
                          + "\tFROM JFTTERM_WEB WHERE "
                          + "homedir=?");
                    this.stmt = pstmt;
                    pstmt.setString(1, viewInfo.getHomeDir());
                    ResultSet result = pstmt.executeQuery();
                    if (result.next()) {
                        String tid = result.getString("termid");
                        if (tid != null
                                && !tid.equals(newTermInfo.getTermId())) {
                            /*あるホームディレクトリに複数の端末が接続
                             *出来ないようにするためのチェック
                             */
                            TraceLog.println(TraceLog.FATAL,
                                  "insert found same HomeDir . "
                                  + "term register failed."
                                  + "HomeDir termid=" + tid
                                  + " HomeDir="
                                  + viewInfo.getHomeDir(), this);
                            throw new Exception("insert found same HomeDir . "
                                    + "term register failed."
                                    + "HomeDir termid="
                                    + tid
                                    + " HomeDir="
                                    + viewInfo.getHomeDir());
                        }
                    }
                    /* Web用インスタンス生成 */
                    FdiTermWebInfo webInfo = new FdiTermWebInfo();
                    /* 値セット */
                    webInfo.setTermId(viewInfo.getTermId());
                    // The webInfo used here is a local variable that shadows the field of the same
                    // name, so the field is not set on this path.
                    webInfo.setHomeDir(viewInfo.getHomeDir());
                    /*insertかupdateか判定*/
                    if (orgWebInfo == null) {
                        TraceLog.println(TraceLog.INFORMATION,
                            "insert():not deta insertWEB() "
                            + newTermInfo.getTermId(), this);
                        this.webTable.insert(webInfo);
                    } else {
                        this.webTable.deleteByPk(orgWebInfo.getTermId());
                        this.webTable.insert(webInfo);
                        TraceLog.println(TraceLog.INFORMATION,
                              "insert():updateWEB "
                              + newTermInfo.getTermId(), this);
                    }
                }
                /* ETC設定の有無でinsert実行有無判断*/
                  if (vEtc == null
                          || vEtc.size()
                                            == 0) {
                      // With no ETC entries the method returns before touching the ETC table, so
                      // any ETC rows already stored for this terminal are kept.
                      TraceLog.println(TraceLog.INFORMATION,
                              "insert():Not ETC deta. "
                              + newTermInfo.getTermId(), this);
                      return;
                  }
                  TraceLog.println(TraceLog.INFORMATION,
                          "insert():"
                          + newTermInfo.getTermId(), this);

                  /*テーブル生成*/
                  this.etcTable = new FdJFTTermEtcTable(this.newCon);
                  /*削除 */
                  this.etcTable.deleteByPk(newTermInfo.getTermId());
                  /*登録*/
                  for (int i = 0; i < vEtc.size(); i++) {
                       // All ETC rows for the terminal were deleted just above, and the list is
                       // inserted in order; every element must be an FdiTermEtcInfo.
                       FdiTermEtcInfo etcInfo =
                               (FdiTermEtcInfo) vEtc.elementAt(i);
                       // An insert result of 0 ends the method normally, without an exception, and
                       // the later elements are not inserted.
                       if (
                         this.etcTable.insert(etcInfo) == 0) {
                           /*insert失敗終了*/
                           return;
                       }
                   }

             } catch (Exception e) {

                 // Every exception from the body is logged as FATAL and rethrown unchanged, so the
                 // caller decides whether to roll back.
                 TraceLog.println(TraceLog.FATAL, "insert()"
                         + " exception.", e);
                 throw e;
             }

        } else {

            TraceLog.println(TraceLog.WARNER,
                        "newInfo is null.", this);
            throw new Exception("Receive message error.message=" + newInfo);
        }

    }

    @Override
    public void delete(Object newInfo) throws Exception {

        if (newInfo != null
                && newInfo instanceof FmTermMainteMsg) {
            try {
                FdiTermInfo newTermInfo =
                     ((FmTermMainteMsg) newInfo).getTermInfo();

                // The terminal row is deleted by id without checking that it exists. The FTP or
                // WEB row to remove is picked from the flag in the message, not from the stored
                // row. ETC rows are deleted for every terminal type.
                this.termTable.deleteByPk(newTermInfo.getTermId());

                if ("FTP".equals(newTermInfo.getFlShPrt())) {
                    TraceLog.println(TraceLog.INFORMATION,
                            "delete():FTP data "
                            + newTermInfo.getTermId(), this);
                    this.ftpTable = new FdJFTTermFtpTable(this.newCon);
                    this.ftpTable.deleteByPk(newTermInfo.getTermId());
                }

                if ("WEB".equals(newTermInfo.getFlShPrt())) {
                    TraceLog.println(TraceLog.INFORMATION,
                             "delete():WEB data "
                             + newTermInfo.getTermId(), this);
                    this.webTable = new FdJFTTermWebTable(this.newCon);
                    this.webTable.deleteByPk(newTermInfo.getTermId());
                }
                /*テーブル生成*/
                this.etcTable = new FdJFTTermEtcTable(this.newCon);
                /*削除 */
                this.etcTable.deleteByPk(newTermInfo.getTermId());

             } catch (Exception e) {
                 TraceLog.println(TraceLog.FATAL, "delete()"
                         + " exception.", e);
                 throw e;
             }
        } else {

         TraceLog.println(TraceLog.FATAL, "newInfo is null.", this);
         throw new Exception("receive error, message=" + newInfo);
        }

    }

    @Override
    public void update(Object newInfo, Object orgInfo) throws Exception {
        if (newInfo != null
                && newInfo instanceof FmTermMainteMsg) {

             // orgInfo is required because its flag, read as an FdiTermInfo, decides which old
             // detail row is removed. The new message's flag decides which detail row is written.
             if (orgInfo == null) {

                 TraceLog.println(TraceLog.FATAL,
                         "orgInfo is null.", this);
                 throw new Exception("Not found original term info.");
             }

             // Declared outside the try and set from the message's terminal info; it is the key
             // for every delete below.
             String termId = null;

             try {

                 FmTermMainteMsg msg =
                         (FmTermMainteMsg) newInfo;
                 Vector vEtc =
                         ((FmTermMainteMsg) newInfo).getTermEtcList();
                 FdiTermInfo termInfo =
                                  msg.getTermInfo();

                 termId = termInfo.getTermId();

                 // The old terminal row is deleted only if it is found. It is written again from
                 // the message after the old detail rows are removed.
                 FdiTermInfo orgTermInfo =
                            this.termTable.selectByPk4Update(termId);
                 if (orgTermInfo != null) {
                     this.termTable.deleteByPk(termId);
                 }

                 // Example of a changed flag: orgInfo says FTP and the message says WEB. The FTP
                 // row is deleted here, and only a WEB row is inserted below.
                 if ("FTP"
                        .equals(((FdiTermInfo) orgInfo).getFlShPrt())) {

                     this.ftpTable = new FdJFTTermFtpTable(this.newCon);
                     this.ftpTable.deleteByPk(termId);
                 }

                 if ("WEB"
                        .equals(((FdiTermInfo) orgInfo).getFlShPrt())) {

                     this.webTable = new FdJFTTermWebTable(this.newCon);
                     this.webTable.deleteByPk(termId);
                 }

                 this.termTable.insert(termInfo);

                 if ("FTP".equals(termInfo.getFlShPrt())) {

                     // The homedir check compares against this view object's id, which comes from
                     // the same getTermInfo() call as termId.
                     FdiViewTermFtpInfo viewInfo =
                            (FdiViewTermFtpInfo) ((FmTermMainteMsg) newInfo)
                                                 .getTermInfo();
                     PreparedStatement pstmt = this.newCon.getConnection()
                                            .prepareStatement(
                          "SELECT termid,homedir "
                           + "\tFROM JFTTERM_FTP WHERE "
                           + "homedir=?");
                     this.stmt = pstmt;
                     pstmt.setString(1, viewInfo.getHomeDir());
                     ResultSet result = pstmt.executeQuery();
                     if (result.next()) {

                         String tid = result.getString("termid");

                         if (tid != null
                                 && !tid.equals(viewInfo.getTermId())) {

                             /*あるホームディレクトリに複数の端末が
                              * 接続出来ないようにするためのチェック
                              */
                             TraceLog.println(TraceLog.FATAL,
                                      "update, found same HomeDir . "
                                      + "term register failed."
                                      + "HomeDir termid=" + tid
                                      + " HomeDir="
                                   + viewInfo.getHomeDir(), this);
                             throw new Exception("update, found same HomeDir . "
                                     + "term register failed."
                                     + "HomeDir termid=" + tid
                                     + " HomeDir="
                                     + viewInfo.getHomeDir());
                         }
                     }

                     this.ftpInfo = new FdiTermFtpInfo();
                     this.ftpInfo.setTermId(viewInfo.getTermId());
                     this.ftpInfo.setIpAdr(viewInfo.getIpAdr());
                     this.ftpInfo.setIpAdr2(viewInfo.getIpAdr2());
                     this.ftpInfo.setUserId(viewInfo.getUserId());
                     this.ftpInfo.setPassword(viewInfo.getPassword());
                     this.ftpInfo.setHomeDir(viewInfo.getHomeDir());

                     // ftpTable is already set when the old-flag branch above created it;
                     // otherwise a wrapper is created now. The insert does not check for an
                     // existing row, which was removed above only if orgInfo's flag was FTP.
                     if (this.ftpTable == null) {
                         this.ftpTable = new FdJFTTermFtpTable(this.newCon);
                     }
                     this.ftpTable.insert(this.ftpInfo);
                 }
                 //端末種別がWebだった場合Web用DBに登録
                    if ("WEB".equals(termInfo.getFlShPrt())) {
                     //ここにWeb用メッセージからの情報更新を記述する

                        FdiViewTermWebInfo viewInfo =
                         (FdiViewTermWebInfo) ((FmTermMainteMsg) newInfo)
                                              .getTermInfo();
                        PreparedStatement pstmt = this.newCon.getConnection()
                                           .prepareStatement(
                                "SELECT termid,homedir "
                                + "\tFROM JFTTERM_WEB WHERE "
                                + "homedir=?");
                        this.stmt = pstmt;
                        pstmt.setString(1, viewInfo.getHomeDir());
                        ResultSet result = pstmt.executeQuery();
                        if (result.next()) {

                           String tid = result.getString("termid");

                            if (tid != null
                                    && !tid.equals(viewInfo.getTermId())) {

                                /*あるホームディレクトリに複数の端末が接続出来
                                 *ないようにするためのチェック
                                 */
                                TraceLog.println(TraceLog.FATAL,
                                     "update, found same HomeDir . "
                                     + "term register failed."
                                     + "HomeDir termid=" + tid
                                     + " HomeDir="
                                     + viewInfo.getHomeDir(), this);

                                throw new Exception("update, found same HomeDir"
                                        + " . term register failed.HomeDir "
                                        + "termid=" + tid + " HomeDir="
                                        + viewInfo.getHomeDir());
                            }
                        }
                        FdiTermWebInfo webInfo = new FdiTermWebInfo();
                        webInfo.setTermId(viewInfo.getTermId());
                        webInfo.setHomeDir(viewInfo.getHomeDir());
                        // Same reuse rule as for ftpTable: the WEB wrapper exists only if the old
                        // flag was WEB. The old WEB row was deleted only in that case.
                        if (this.webTable == null) {
                            this.webTable = new FdJFTTermWebTable(this.newCon);
                      }
                        this.webTable.insert(webInfo);
                        TraceLog.println(TraceLog.INFORMATION,
                              "update():WEB "
                              + webInfo.getTermId(), this);
                    }
                        //テーブル生成 if文に入る前に生成
                        this.etcTable = new FdJFTTermEtcTable(this.newCon);
                        //削除
                        this.etcTable.deleteByPk(termId);

                        // Unlike insert, update deletes the ETC rows before this null check, so a
                        // null or empty list leaves the terminal with no ETC rows. Insert results
                        // are not checked in the loop below.
                        if (vEtc == null) {
                        return;
                    }

                    for (int i = 0; i < vEtc.size(); i++) {

                        FdiTermEtcInfo etcInfo =
                                (FdiTermEtcInfo) vEtc.elementAt(i);

                        this.etcTable.insert(etcInfo);
                    }

             } catch (Exception e) {
                 // Logged as FATAL and rethrown, so the transaction outcome is left to the
                 // caller's commit or rollback.
                 TraceLog.println(TraceLog.FATAL, "update()"
                         + " exception.", e);

                  throw e;
             }
        } else {
            TraceLog.println(TraceLog.FATAL, "newInfo is null.",
                    this);
            throw new Exception("receive message error. message="
                                + newInfo);
        }
    }

    @Override
    public void commit() throws Exception {
        TraceLog.println(TraceLog.INFORMATION, "commit()", this);
        // After the commit, destroy closes everything, so this object needs preProcess again
        // before it can handle another message.
        if (this.newCon != null) {
            this.newCon.commit();
        }

        this.destroy();
    }

    @Override
    public void rollback() throws Exception {
        TraceLog.println(TraceLog.INFORMATION, "rollback()", this);
        // As in commit, destroy runs after the rollback and ends this object's use of the
        // connection.
        if (this.newCon != null) {
            this.newCon.rollback();
        }

        this.destroy();
    }

    /**
     * Closes each table wrapper that was created, then the held statement, then the connection.
     * The tables are closed before the connection they were built on. The table and connection
     * fields are set to null so the next preProcess starts fresh, but stmt is not reset.
     */
    private void destroy() throws Exception {
        if (this.termTable != null) {
            this.termTable.close();
            this.termTable = null;
        }
        if (this.ftpTable != null) {
            this.ftpTable.close();
            this.ftpTable = null;
        }
        if (this.webTable != null) {
            this.webTable.close();
            this.webTable = null;
        }
        if (this.etcTable != null) {
            this.etcTable.close();
            this.etcTable = null;
        }
        if (this.stmt != null) {
            this.stmt.close();
        }
        if (this.newCon != null) {
            this.newCon.close();
            this.newCon = null;
        }
        if (this.ftpInfo != null) {
            this.ftpInfo = null;
        }
        if (this.webInfo != null) {
            this.webInfo = null;
        }
    }
}
