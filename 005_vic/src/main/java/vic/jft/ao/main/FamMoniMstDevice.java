/*
 * Maintains the device master table: each public method takes the FmDeviceMainteMsg held by the
 * base class, selects, inserts, updates or deletes one device by equip id, and writes the result
 * flag, error code or record back into the message. Changes run between begin() and a final
 * commit() or rollback() chosen by that flag. Update and delete first query the port table through
 * the shared portInfo filter. A change of group id, or any delete, is refused when that query
 * finds ports for the device.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaMoniMstAo;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTDeviceTable;
import vic.jft.db.FdJFTPortTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiDeviceInfo;
import vic.jft.db.info.FdiPortInfo;
import vic.jft.message.FmDeviceMainteMsg;
import vic.jft.ao.FaAOBase;

/**
 * <P>タイトル: JFWテーブルマスタメンテナンス機能</P>
 * <P>説明: ＡＯ業務処理部パッケージのＡＯ業務処理クラス（機器情報マスタ）</P>
 */

public class FamMoniMstDevice extends FamMoniMainBase {

    /** ポートＴＢＬ */
    private FdJFTPortTable         tablePORT;
    /** 機器ＴＢＬ */
    private FdJFTDeviceTable       tableDEVICE;
    /** ポート情報 */
    private FdiPortInfo            portInfo;

    public FamMoniMstDevice(FaMoniMstAo faMstAo){
        super(faMstAo);
        aoMainInit();
    }

    /**
     * ＡＯ業務処理クラスの初期化を行う（機器情報マスタ）
     */
    private void aoMainInit() {

        // 機器・ポート
        setTableMask(FaAOBase.DB_PORT | FaAOBase.DB_DEVICE);

        createTable();

        // Each cast needs getTable to return the concrete table class for its mask bit; otherwise
        // construction fails with ClassCastException.
        tablePORT      = (FdJFTPortTable)getTable(FaAOBase.DB_PORT);
        tableDEVICE    = (FdJFTDeviceTable)getTable(FaAOBase.DB_DEVICE);

        // One shared filter object; updateRecord and deleteRecord set its equip id and use status
        // before each port query.
        portInfo = (FdiPortInfo)getInfo(FaAOBase.DB_PORT);
    }

    /**
     * Reads one device without a transaction. A missing row gives ERR_JFTUX003W, and if destroyAO
     * returns after a table error, the loop selects again.
     */
    public void selectRecord() {

        FmDeviceMainteMsg msg = (FmDeviceMainteMsg)getMoniMsg();
        FdiDeviceInfo     record;
        String            idStr;
        idStr = KEY_DEV + msg.getEquipId();
        while (true) {
            try {
                record = tableDEVICE.selectByPk(msg.getEquipId());
                if (record == null) {
                    writeMULog("JFTUX003W", idStr, tableDEVICE);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");
                } else {
                    msg.setDeviceInfo(record);
                }
                break;
            } catch(JFTTableException je) {
                writeMULog("JFTUX001E", idStr, je);
                destroyAO(je);
            }
        }
        setMoniMsg(msg);
    }

    public void insertRecord() {

        FmDeviceMainteMsg msg = (FmDeviceMainteMsg)getMoniMsg();
        FdiDeviceInfo     record = msg.getDeviceInfo();
        String            idStr;

        idStr  = KEY_DEV + record.getEquipId();
        begin();

        while (true) {
            try {
                // makeInsertInfo returns the record unchanged, so the message's device is inserted
                // as sent; a count of 0 gives ERR_JFTUX011W and the later rollback.
                record = makeInsertInfo(record);
                if (tableDEVICE.insert(record) == 0) {
                    writeMULog("JFTUX011W", idStr, tableDEVICE);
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
        if (msg.getResult()) commit();
        else                rollback();
        setMoniMsg(msg);
    }

    public void updateRecord() {

        FmDeviceMainteMsg msg = (FmDeviceMainteMsg)getMoniMsg();
        FdiDeviceInfo     record = msg.getDeviceInfo();
        FdiDeviceInfo     reinf;
        String            idStr;
        idStr  = KEY_DEV + record.getEquipId();
        begin();

        while (true) {
            try {
                // The stored row is read inside the open transaction, and both rows are passed to
                // updateByPk4MM.
                reinf = tableDEVICE.selectByPk4Update(record.getEquipId());
                if (reinf == null) {
                    writeMULog("JFTUX003W", idStr, tableDEVICE);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");
                } else {
                    // Ports are checked only when the group id changes. equals is called on the
                    // incoming group id, so that id must be non-null here. Example: stored group
                    // G1 and message group G2 with a matching port gives ERR_JFTUX010W, and no
                    // update runs.
                    if (!record.getEGrpId().equals(reinf.getEGrpId())) {
                        portInfo.setEquipId(record.getEquipId());
                        portInfo.setPrtUseSts("0");
                        if (!tablePORT.isEmptyByEquipIdPlus(portInfo)) {
                            writeMULog("JFTUX010W", idStr, tablePORT);
                            msg.setResult(false);
                            msg.setError("ERR_JFTUX010W");
                            break;
                        }
                    }
                    // The timestamp, kind and status are taken from the stored row, so the message
                    // cannot change them.
                    record = makeUpdateInfo(record, reinf);
                    tableDEVICE.updateByPk4MM(record, reinf);
                }
                break;
            } catch (JFTTableException je) {
                // A counter check gives a JFTUX006W warning and a rollback; other table errors go
                // to destroyAO.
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

        FmDeviceMainteMsg msg = (FmDeviceMainteMsg)getMoniMsg();
        FdiDeviceInfo     record = msg.getDeviceInfo();
        FdiDeviceInfo     reinf;
        String            idStr;
        idStr  = KEY_DEV + record.getEquipId();
        begin();
        while (true) {
            try {
                reinf = tableDEVICE.selectByPk4Update(record.getEquipId());
                if (reinf == null) {
                    writeMULog("JFTUX003W", idStr, tableDEVICE);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");
                } else {
                    portInfo.setEquipId(record.getEquipId());
                    portInfo.setPrtUseSts("0");
                    // The delete runs only when the port query for this device with use status "0"
                    // is empty; otherwise ERR_JFTUX010W is set and the transaction is rolled back.
                    if (!tablePORT.isEmptyByEquipIdPlus(portInfo)) {
                        writeMULog("JFTUX010W", idStr, tablePORT);
                        msg.setResult(false);
                        msg.setError("ERR_JFTUX010W");
                    } else {
                        tableDEVICE.deleteByPk4MM(record, reinf);
                    }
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

    private FdiDeviceInfo makeInsertInfo(FdiDeviceInfo inf) {
        return inf;
    }

    /**
     * inf1, the incoming record, is changed in place and returned.
     */
    private FdiDeviceInfo makeUpdateInfo(FdiDeviceInfo inf1, FdiDeviceInfo inf2) {
        inf1.setNewYmdhm(inf2.getNewYmdhm());
        inf1.setEquipKnd(inf2.getEquipKnd());
        inf1.setEquipSts(inf2.getEquipSts());
        return inf1;
    }

}
