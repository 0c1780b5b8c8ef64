/*
 * Applies terminal-group maintenance messages to two tables over one connection opened in
 * preProcess. One is a name table whose group row is keyed by "2" and the group id; the other is a
 * group table with one row per member terminal. insert and update replace the name row by
 * delete-then-insert when it exists, then rebuild the membership by deleting every row for the
 * group and inserting one per entry of the message's terminal list; delete removes both. commit
 * and rollback end the work on the connection and then close the tables and the connection, so
 * preProcess must run again before the next message.
 */
package vic.jft.ao.main.moni;

import java.sql.Statement;
import java.util.Vector;

import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTTermGrpTable;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.message.FmTermGrpMainteMsg;
import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;

public class TermGrpDBHookup extends AbstractPlugin {
    private static final String DB_URL = "DBUrl";
    private static final String DB_USER_ID = "DBUserId";
    private static final String DB_PASSWORD = "DBPassword";

    private DBConnection newCon;
    private FdJFTNameTable tableNAME;
    private FdJFTTermGrpTable tableTERMGRP;

    /**
     * One info object reused for every membership insert; it is cleared and refilled before each
     * row.
     */
    private FdiTermGrpInfo infoTERMGRP = new FdiTermGrpInfo();

    private Statement stmt = null;

    @Override
    public void preProcess() throws Exception {

            String dbUrl = (String) this.get(DB_URL);
            String dbUserId = (String) this.get(DB_USER_ID);
            String dbPassword = (String) this.get(DB_PASSWORD);

            // If any setting is missing, the method throws before any connection or table is
            // created.
            if (dbUrl == null
                   || dbUserId == null
                    || dbPassword == null) {
                TraceLog.println(TraceLog.FATAL,
                        this.getPluginName()
                        + " DBInfo is null.",
                        this);

                throw new Exception("DBURL,UserID,Password is null");
            }

            this.newCon =
                    new DBConnection(dbUrl, dbUserId, dbPassword);
            this.tableNAME =
                    new FdJFTNameTable(this.newCon);
            this.tableTERMGRP =
                    new FdJFTTermGrpTable(this.newCon);

    }

    @Override
    public void insert(Object nInfo) throws Exception {

        if (nInfo != null
                && nInfo instanceof FmTermGrpMainteMsg) {

            FmTermGrpMainteMsg msg = (FmTermGrpMainteMsg) nInfo;
            FdiNameInfo newInfo = msg.getNameInfo();
            String groupId = newInfo.getId();

            try {

                // Every name-table call in this class passes "2" as the first key part, together
                // with the group id.
                FdiNameInfo checkInfo =
                       this.tableNAME.selectByPk4Update("2",
                        groupId);

                if (checkInfo != null) {

                    this.tableNAME.deleteByPk("2",
                           groupId);
                }

                this.tableNAME.insert(newInfo);
                // Membership is replaced as a whole: all rows for the group are deleted and the
                // message's list is inserted, so a terminal left out of the list is no longer in
                // the group.
                this.tableTERMGRP.deleteByGroupId(groupId);

                this.insertTermIdNameInfo(groupId, msg.getTermIdNameInfo());

            } catch (Exception e) {

                TraceLog.println(TraceLog.FATAL,
                        "insert()"
                         + " exception.", e);

                throw e;
            }

        } else {

            TraceLog.println(TraceLog.WARNER,
                    "nInfo is null.",
                    this);

            throw new Exception("Receive message error. message="
                    + nInfo);
        }
    }

    /**
     * A null list inserts nothing, which leaves the group with no members after the delete in the
     * caller. Each element must be an FMonitorIdNameInfo whose getId() gives the terminal id.
     * Example: a list of T01 and T02 for group G1 writes the rows (G1, T01) and (G1, T02).
     */
    private void insertTermIdNameInfo(String groupId,
                                      Vector termIdNameInfo) throws Exception {
        if (termIdNameInfo == null) {
            return;
        }

        int termCnt = termIdNameInfo.size();

        for (int i = 0; i < termCnt; i++) {
            this.infoTERMGRP.clear();
            this.infoTERMGRP.setGroupId(groupId);
            this.infoTERMGRP.setTermId(((FMonitorIdNameInfo) termIdNameInfo
                                       .elementAt(i)).getId());
            this.tableTERMGRP.insert(this.infoTERMGRP);
        }
    }

    @Override
    public void delete(Object nInfo) throws Exception {

        if (nInfo != null
                && nInfo instanceof FmTermGrpMainteMsg) {

            FmTermGrpMainteMsg msg =
                    (FmTermGrpMainteMsg) nInfo;
            FdiNameInfo newInfo = msg.getNameInfo();
            String groupId = newInfo.getId();

            try {

                // Deletes by key without checking that the rows exist.
                this.tableNAME.deleteByPk("2",
                        groupId);
                this.tableTERMGRP.deleteByGroupId(groupId);

            } catch (Exception e) {
                TraceLog.println(TraceLog.FATAL, "delete()"
                     + " exception.", e);

                throw e;
            }
        } else {

            TraceLog.println(TraceLog.FATAL, "nInfo is null.", this);

            throw new Exception("Receive message error. message="
                    + nInfo);
        }
    }

    @Override
    public void update(Object nInfo, Object oInfo) throws Exception {

        if (nInfo != null
                && nInfo instanceof FmTermGrpMainteMsg) {

            // oInfo must be an FdiNameInfo. Its getNewYmdhm value is copied onto the new row
            // before the rewrite, so that field keeps the caller-supplied original value rather
            // than the message's.
            if (oInfo != null
                    && oInfo instanceof FdiNameInfo) {

                FmTermGrpMainteMsg msg =
                    (FmTermGrpMainteMsg) nInfo;
                FdiNameInfo newInfo = msg.getNameInfo();
                FdiNameInfo orgInfo = (FdiNameInfo) oInfo;
                String groupId = newInfo.getId();

            try {
                newInfo.setNewYmdhm(orgInfo.getNewYmdhm());

                FdiNameInfo checkInfo =
                        this.tableNAME.selectByPk4Update("2",
                        groupId);

                if (checkInfo != null) {
                    this.tableNAME.deleteByPk("2",
                            groupId);
                }

                this.tableNAME.insert(newInfo);
                this.tableTERMGRP.deleteByGroupId(groupId);

                this.insertTermIdNameInfo(groupId, msg
                        .getTermIdNameInfo());

                } catch (Exception e) {

                    TraceLog.println(TraceLog.FATAL,
                            "update()"
                             + " exception.", e);
                    throw e;
                }
            } else {

                TraceLog.println(TraceLog.FATAL, "oInfo is null.",
                        this);

                throw new Exception("Not exist original termgrp id.");
            }

        } else {

            TraceLog.println(TraceLog.FATAL, "nInfo is null.",
                    this);

            throw new Exception("Receive message error. message="
                    + nInfo);
        }
    }

    @Override
    public void commit() throws Exception {

            TraceLog.println(TraceLog.INFORMATION,
                 "commit()",
                 this);

            // After the commit, destroy closes the tables and the connection, so preProcess must
            // run again.
            if (this.newCon != null) {
                this.newCon.commit();
            }

            this.destroy();
    }

    @Override
    public void rollback() throws Exception {

            TraceLog.println(TraceLog.INFORMATION,
                    "rollback()",
                    this);

            if (this.newCon != null) {
                this.newCon.rollback();
            }

            this.destroy();
    }

    /**
     * Closes both tables before the connection they use and sets those fields to null; stmt is
     * closed if set but not reset.
     */
    private void destroy() throws Exception {
        if (this.tableNAME != null) {
            this.tableNAME.close();
            this.tableNAME = null;
        }

        if (this.tableTERMGRP != null) {
            this.tableTERMGRP.close();
            this.tableTERMGRP = null;
        }

        if (this.stmt != null) {
            this.stmt.close();
        }

        if (this.newCon != null) {
            this.newCon.close();
            this.newCon = null;
        }
    }
}
