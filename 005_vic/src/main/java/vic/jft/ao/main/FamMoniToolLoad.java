/*
 * Serves monitor-tool requests on the load table, using the business table to look up each load
 * entry's business short name. Each public method reads the request message from getMoniMsg, works
 * through the two table objects created in the constructor, marks the result and error code on the
 * message, and returns it with setMoniMsg. The list read walks the load table with select and then
 * selectNext, and joins each row to its business entry by GmId. Insert, update and delete run
 * between begin and a commit or rollback chosen by the message's result flag.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniToolAo;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTLoadTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiLoadInfo;
import vic.jft.message.FmLoadListMsg;
import vic.jft.message.FmLoadMainteMsg;
import vic.jft.monitor.info.FMonitorLoadInfo;
import vic.jft.ao.FaAOBase;

/**
 *  LOADテーブルを管理する
 */
public class FamMoniToolLoad extends FamMoniMainBase {
    private Vector infoVector;
    
    private FdJFTLoadTable tableLOAD;
    private FdJFTBusinessTable tableBUSINESS;
    /**
     * Holds the row most recently read by selectList and is overwritten on every read, so its
     * value is not kept between requests in any useful form.
     */
    private FMonitorLoadInfo monitorInfo = null;
    
    /**
     *  コンストラクタ
     */
    public FamMoniToolLoad(FaMoniToolAo toolAo) {
        super(toolAo);
        aoMainInit();
    }
    
    /**
     *  aoMainの初期化
     */
    private void aoMainInit(){
        // Both masks have to be set before createTable so that both tables are built. The load
        // table then gets setToolValid before any request method uses it.
        setTableMask(FaAOBase.DB_LOAD);
        setTableMask(FaAOBase.DB_BUSINESS);
        createTable();
        tableLOAD = (FdJFTLoadTable)getTable(FaAOBase.DB_LOAD);
        tableLOAD.setToolValid();
        tableBUSINESS = (FdJFTBusinessTable)getTable(FaAOBase.DB_BUSINESS);
    }

    /**
     *  負荷情報一覧を業務略称付きでvectorに格納させる
     */
    public void selectList(){
        // 最初のみ'true'、以後'false'
        boolean nextFlag = true;
        FdiBusinessInfo busiInfo = null;
        FmLoadListMsg msg = (FmLoadListMsg) getMoniMsg();
        // A fresh vector is made per call, so rows from an earlier list request are never carried
        // over.
        infoVector = new Vector();

        // The first pass opens the read with select, and later passes take the following row with
        // selectNext until it returns null. Every exit sets the result to true, so an empty list
        // is signalled only by the error code set after the loop.
        while(true){
            try{
                if(nextFlag == false){
                    monitorInfo = (FMonitorLoadInfo)tableLOAD.selectNext();
                    if(monitorInfo == null){
                        msg.setResult(true);
                        break;
                    }
                    // The business row is looked up by the load row's GmId. When it is missing,
                    // the load row is still added, only without a short name.
                    busiInfo = tableBUSINESS.selectByPk(monitorInfo.getGmId());
                    if(busiInfo == null){
                        msg.setResult(true);
                    }
                }else{
                    nextFlag = false;
                    monitorInfo = (FMonitorLoadInfo)tableLOAD.select();
                    if(monitorInfo == null){
                        writeMDLog("JFTUX003I", null, tableLOAD);
                        msg.setResult(true);
                        break;
                    }
                    busiInfo = tableBUSINESS.selectByPk(monitorInfo.getGmId());
                    if(busiInfo == null){
                        writeMDLog("JFTUX003I", KEY_GMID + monitorInfo.getGmId(), tableBUSINESS);
                        msg.setResult(true);
                    }
                }
                if(busiInfo != null){
                    // Only the short name is copied across; the listed row keeps all of its own
                    // load fields.
                    monitorInfo.setGmSNm(busiInfo.getGmSNm());
                } else {
                    writeMDLog("JFTUX003I", KEY_GMID + monitorInfo.getGmId(), tableBUSINESS);
                }
                infoVector.addElement(monitorInfo);
            }catch(JFTTableException e){
               writeMULog("JFTUX001E", null, e);
               destroyAO(e);
            }
        }
        // An empty vector is reported as RST_JFTUX003I with a null list, so callers see null
        // rather than an empty collection.
        if(infoVector.size() == 0){
            msg.setError("RST_JFTUX003I");
            msg.setMonitorLoadInfo(null);
        }else{
            msg.setMonitorLoadInfo(infoVector);
        }
        setMoniMsg(msg);
    }

    /**
     *  負荷情報一件を取得
     */
    public void selectRecord(){
        FmLoadMainteMsg msg = (FmLoadMainteMsg) getMoniMsg();
        FdiLoadInfo info;
        while(true){
            try{
                // The single-row read is keyed by GmId alone. A missing row sets ERR_JFTUX003W and
                // a false result and does not touch the load info on the message.
                info = tableLOAD.selectByPk(msg.getGmId());
                if(info == null){
                    writeMDLog("JFTUX003W", null, tableLOAD);
                    msg.setError("ERR_JFTUX003W");
                    msg.setResult(false);
                } else {
                    msg.setLoadInfo(info);
                }
                break;
            }catch(JFTTableException e){
                writeMULog("JFTUX001E", null, e);
                destroyAO(e);
            }
        }
        setMoniMsg(msg);
    }

    /**
     *  新規追加
     */
    public void insertRecord(){
        FmLoadMainteMsg msg = (FmLoadMainteMsg)getMoniMsg();
        FdiLoadInfo info = msg.getLoadInfo();

        // begin opens the unit of work that the commit or rollback after the loop closes.
        begin();
        while(true){
            try{
                // A zero insert count clears the result flag, so the step after the loop rolls
                // back. The log key is the GmId prefixed with KEY_GMID.
                if(tableLOAD.insert(info) == 0){
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX011W");
                    writeMDLog("JFTUX011W", KEY_GMID + info.getGmId(), tableLOAD);
                }
                break;
            }catch(JFTTableException e){
                writeMULog("JFTUX001E", KEY_GMID + info.getGmId(), e);
                // Rolling back before destroyAO undoes the work begun above before the failure is
                // handed on.
                rollback();
                destroyAO(e);
            }
        }

        if(msg.getResult()){
            commit();
        }else{
            rollback();
        }
        setMoniMsg(msg);
    }

    /**
     *  更新
     */
    public void updateRecord(){
        FmLoadMainteMsg msg = (FmLoadMainteMsg)getMoniMsg();
        FdiLoadInfo newInfo = msg.getLoadInfo();
        FdiLoadInfo oldInfo = null;
        begin();
        while(true){
            try{
                // The existing row is looked up by the new data's GmId, and the update is written
                // from newInfo only when that row exists.
                oldInfo = tableLOAD.selectByPk4Update(newInfo.getGmId());
                if(oldInfo == null){
                    writeMDLog("JFTUX003W", KEY_GMID + newInfo.getGmId(), tableLOAD);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");
                }else{
                    tableLOAD.updateByRowid(newInfo);
                }
                break;
            }catch(JFTTableException e){
                writeMULog("JFTUX001E", KEY_GMID + newInfo.getGmId(), e);
                rollback();
                destroyAO(e);
            }
        }
        // A cleared result flag from the not-found path leads to rollback; otherwise the update is
        // committed.
        if(msg.getResult()){
            commit();
        }else{
            rollback();
        }
        setMoniMsg(msg);
    }

    /**
     *  消除
     */
    public void deleteRecord(){
        FmLoadMainteMsg msg = (FmLoadMainteMsg)getMoniMsg();
        String gmId = msg.getGmId();
        FdiLoadInfo dbInfo = null;

        begin();
        while(true){
            try{
                // The load table has its own connection, which the AO's commit does not reach:
                // deleteByPk commits there, as the table's other maintenance methods do.
                dbInfo = tableLOAD.selectByPk4Update(gmId);
                if(dbInfo == null){
                    writeMDLog("JFTUX003W", KEY_GMID + gmId, tableLOAD);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");
                }else{
                    // The row is removed by the GmId read back from the table rather than by a row
                    // id, unlike the update path.
                    tableLOAD.deleteByPk(dbInfo.getGmId());
                }
                break;
            }catch(JFTTableException e){
                writeMULog("JFTUX001E", KEY_GMID + gmId, e);
                rollback();
                destroyAO(e);
            }
        }
        // Commits only when the lookup found the row; a missing key ends in rollback with
        // ERR_JFTUX003W already on the message.
        if(msg.getResult()){
            commit();
        }else{
            rollback();
        }
        setMoniMsg(msg);
    }
}
