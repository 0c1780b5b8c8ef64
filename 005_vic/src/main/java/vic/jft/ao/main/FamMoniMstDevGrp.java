/*
 * Maintains the device group master table: each public method takes the FmDeviceGrpMainteMsg held
 * by the base class, reads or changes the group table, writes the outcome back into the message
 * and stores it again with setMoniMsg. The outcome is a result flag, an error code or a fetched
 * record. Insert, update and delete run between begin() and a final commit() or rollback() chosen
 * by the message's result flag. Delete also reads the device and port tables and reuses the shared
 * portInfo field as a query filter. For this reason the constructor must register and fetch all
 * three tables before any of these methods runs.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniMstAo;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTDeviceGrpTable;
import vic.jft.db.FdJFTDeviceTable;
import vic.jft.db.FdJFTPortTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiDeviceGrpInfo;
import vic.jft.db.info.FdiDeviceInfo;
import vic.jft.db.info.FdiPortInfo;
import vic.jft.message.FmDeviceGrpMainteMsg;
import vic.jft.ao.FaAOBase;

/**
 * <P>タイトル: JFWテーブルマスタメンテナンス機能</P>
 * <P>説明: ＡＯ業務処理部パッケージのＡＯ業務処理クラス（機器グループ情報マスタ）</P>
 */

public class FamMoniMstDevGrp extends FamMoniMainBase {

    /** ポートＴＢＬ */
    private FdJFTPortTable         tablePORT;
    /** 機器ＴＢＬ */
    private FdJFTDeviceTable       tableDEVICE;
    /** 機器グループＴＢＬ */
    private FdJFTDeviceGrpTable    tableDEVICEGRP;

    /** ポート情報 */
    private FdiPortInfo            portInfo;

    /**
     * FamMoniMstDevGrpのコンストラクタ
     * @param faMstAo 主機能ＡＯ
     */
    public FamMoniMstDevGrp(FaMoniMstAo faMstAo){
        super(faMstAo);
        aoMainInit();
    }

    /**
     * ＡＯ業務処理クラスの初期化を行う（機器グループ情報マスタ）
     */
    private void aoMainInit() {

        // 機器グループ・機器・ポート
        setTableMask(FaAOBase.DB_PORT | FaAOBase.DB_DEVICE | FaAOBase.DB_DEVICEGRP);

        // The tables must be created before they are fetched.
        createTable();

        // Each cast needs getTable to return the concrete table class for its mask bit; a mismatch
        // throws ClassCastException here, during construction.
        tablePORT      = (FdJFTPortTable)getTable(FaAOBase.DB_PORT);
        tableDEVICE    = (FdJFTDeviceTable)getTable(FaAOBase.DB_DEVICE);
        tableDEVICEGRP = (FdJFTDeviceGrpTable)getTable(FaAOBase.DB_DEVICEGRP);

        // One portInfo object is shared by every delete call; its equip id and use status are set
        // again before each port query, so values from an earlier call never reach a check.
        portInfo = (FdiPortInfo)getInfo(FaAOBase.DB_PORT);

    }

    /**
     * Reads one group by the message's id without opening a transaction; a missing row sets result
     * false with ERR_JFTUX003W and leaves the message's group info as it was.
     */
    public void selectRecord() {

        FmDeviceGrpMainteMsg msg = (FmDeviceGrpMainteMsg)getMoniMsg();
        FdiDeviceGrpInfo     record;
        String               idStr;
        idStr = KEY_DEVGRP + msg.getEGrpId();
        while (true) {
            try {
                record = tableDEVICEGRP.selectByPk(msg.getEGrpId());
                if (record == null) {
                    writeMULog("JFTUX003W", idStr, tableDEVICEGRP);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");
                } else {
                    msg.setDeviceGrpInfo(record);
                }
                break;
            } catch(JFTTableException je) {
                writeMULog("JFTUX001E", idStr, je);
                // The loop is left only through break, so if destroyAO returns, the select is
                // tried again.
                destroyAO(je);
            }
        }
        setMoniMsg(msg);
    }

    /**
     * An insert count of 0 is reported as ERR_JFTUX011W, and the rollback below then discards the
     * transaction.
     */
    public void insertRecord() {

        FmDeviceGrpMainteMsg msg = (FmDeviceGrpMainteMsg)getMoniMsg();
        FdiDeviceGrpInfo     record = msg.getDeviceGrpInfo();
        String               idStr;

        idStr  = KEY_DEVGRP + record.getEGrpId();
        begin();

        while (true) {
            try {
                // makeInsertInfo clears the alternate group id on the message's own record, so a
                // new group is always stored without an alternate.
                record = makeInsertInfo(record);
                if (tableDEVICEGRP.insert(record) == 0) {
                    writeMULog("JFTUX011W", idStr, tableDEVICEGRP);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX011W");
                }
                break;
            } catch (JFTTableException je) {
                writeMULog("JFTUX001E", idStr, je);
                rollback();
                destroyAO(je);
            }
        }
        // Commits only when no step set the result false; every failure branch above sets it,
        // which sends control to rollback instead.
        if (msg.getResult()) commit();
        else                rollback();
        setMoniMsg(msg);
    }

    public void updateRecord() {

        FmDeviceGrpMainteMsg msg = (FmDeviceGrpMainteMsg)getMoniMsg();
        FdiDeviceGrpInfo     record = msg.getDeviceGrpInfo();
        FdiDeviceGrpInfo     reinf;
        String               idStr;
        idStr  = KEY_DEVGRP + record.getEGrpId();
        begin();

        while (true) {
            try {
                // The stored row is read after begin(), inside the transaction that later commits
                // or rolls back. Both this row and the merged record go to updateByPk4MM.
                reinf = tableDEVICEGRP.selectByPk4Update(record.getEGrpId());
                if (reinf == null) {
                    writeMULog("JFTUX003W", idStr, tableDEVICEGRP);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");
                } else {
                    // The timestamp, status and alternate group id are copied from the stored row,
                    // so an update from the message can change only the other fields.
                    record = makeUpdateInfo(record, reinf);
                    tableDEVICEGRP.updateByPk4MM(record, reinf);
                }
                break;
            } catch (JFTTableException je) {
                // A CounterCheckException detail becomes a JFTUX006W warning with result false and
                // no destroyAO call; the rollback below undoes the transaction. Any other table
                // error is passed to destroyAO.
                if (je.getDetail() instanceof CounterCheckException) {
                    writeMULog("JFTUX006W", idStr, je);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX006W");
                    break;
                } else {
                    writeMULog("JFTUX001E", idStr, je);
                    rollback();
                    destroyAO(je);
                }
            }
        }
        if (msg.getResult()) commit();
        else                rollback();
        setMoniMsg(msg);
    }

    public void deleteRecord() {

        FmDeviceGrpMainteMsg msg = (FmDeviceGrpMainteMsg)getMoniMsg();
        FdiDeviceGrpInfo     record = msg.getDeviceGrpInfo();
        FdiDeviceGrpInfo     reinf;
        String               idStr;
        idStr  = KEY_DEVGRP + record.getEGrpId();
        begin();
        // The label lets the port check inside the for loop leave the outer while. A plain break
        // there would end only the for loop, and control would go on to the alternate-group check
        // and the delete.
        retry:
        while (true) {
            try {
                reinf = tableDEVICEGRP.selectByPk4Update(record.getEGrpId());
                if (reinf == null) {
                    writeMULog("JFTUX003W", idStr, tableDEVICEGRP);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");
                    break;
                } else {
                    //--- 該当する機器、ポートの存在チェック
                    Vector tmpVec = tableDEVICE.selectAllByEGrpId(record.getEGrpId());
                    // Example: the group holds devices A and B. A's port query is empty but B's is
                    // not, so the loop stops at B with ERR_JFTUX010W, and the rollback follows. A
                    // null vector skips straight to the alternate-group check.
                    if (tmpVec != null) {
                        for (int varCount=0; varCount<tmpVec.size(); varCount++) {
                            FdiDeviceInfo inf = (FdiDeviceInfo)tmpVec.elementAt(varCount);
                            portInfo.setEquipId(inf.getEquipId());
                            portInfo.setPrtUseSts("0");
                            if (!tablePORT.isEmptyByEquipIdPlus(portInfo)) {
                                writeMULog("JFTUX010W", idStr, tablePORT);
                                msg.setResult(false);
                                msg.setError("ERR_JFTUX010W");
                                break retry;
                            }
                        }
                    }
                    //-- 代用グループ、機器の存在チェック
                    if (!tableDEVICEGRP.isEmptyByAltEGrpId(record.getEGrpId())) {
                        // This check is reached only after every device passed the port check; a
                        // group table that is not empty for this alternate id blocks the delete
                        // with ERR_JFTUX601W.
                        writeMULog("JFTUM601W", record.getEGrpId(), tableDEVICEGRP);
                        msg.setResult(false);
                        msg.setError("ERR_JFTUM601W");
                        break;
                    }
                    tableDEVICEGRP.deleteByPk4MM(record, reinf);
                }
                break;
            } catch (JFTTableException je) {
                // The delete path reports a counter check as JFTUX007W, whereas update reports it
                // as JFTUX006W.
                if (je.getDetail() instanceof CounterCheckException) {
                    writeMULog("JFTUX007W", idStr, je);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX007W");
                    break;
                } else {
                    writeMULog("JFTUX001E", idStr, je);
                    rollback();
                    destroyAO(je);
                }
            }
        }
        if (msg.getResult()) commit();
        else                rollback();
        setMoniMsg(msg);
    }

    private FdiDeviceGrpInfo makeInsertInfo(FdiDeviceGrpInfo inf) {
        inf.setAltEGrpId(null);
        return inf;
    }

    /**
     * inf1 is the incoming record and inf2 the stored row; inf1 is changed in place and returned.
     */
    private FdiDeviceGrpInfo makeUpdateInfo(FdiDeviceGrpInfo inf1, FdiDeviceGrpInfo inf2) {
        inf1.setNewYmdhm(inf2.getNewYmdhm());
        inf1.setEGrpSts(inf2.getEGrpSts());
        inf1.setAltEGrpId(inf2.getAltEGrpId());
        return inf1;
    }

}
