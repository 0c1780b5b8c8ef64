/*
 * Serves monitor-tool requests against the file management table. Each public method takes the
 * current message from getMoniMsg, reads or changes rows through the table object, records the
 * outcome and any error code on the message, and hands it back with setMoniMsg. The table object
 * is registered and fetched once in the constructor, and every request method relies on that setup
 * having run. The list read walks a sorted cursor, opened by one select call and continued by
 * selectNext calls, up to the request limit. Insert, update and delete each run inside begin and
 * then end with commit or rollback, chosen by the message's result flag.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniToolAo;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.message.FmFileMngListMsg;
import vic.jft.message.FmFileMngMainteMsg;
import vic.jft.monitor.info.FMonitorToolComRequestInfo;
import vic.jft.ao.FaAOBase;

/**
 *  FILEMNGテーブルを管理する
 */
public class FamMoniToolFileMng extends FamMoniMainBase {
    private Vector infoVector;
    
    /**
     * Typed handle to the file management table, obtained from the base class after createTable;
     * all reads and writes in this class go through it.
     */
    private FdJFTFileMngTable tableFILEMNG;
    
    /**
     *  コンストラクタ
     */
    public FamMoniToolFileMng(FaMoniToolAo toolAo) {
        super(toolAo);
        aoMainInit();
    }
    
    /**
     *  aoMainの初期化
     */
    private void aoMainInit(){
        // The mask has to be set before createTable, which builds the tables it selects; getTable
        // then returns the instance for the same constant, cast to its concrete type.
        setTableMask(FaAOBase.DB_FILEMNG);
        createTable();
        tableFILEMNG = (FdJFTFileMngTable)getTable(FaAOBase.DB_FILEMNG);
    }

    /**
     *  ファイル管理一覧をvectorに格納させる
     */
    public void selectList(){
        boolean nextFlag = true;
        FmFileMngListMsg msg = (FmFileMngListMsg) getMoniMsg();

        // getList fills the message it is given and returns that same object.
        msg = getList(msg);

        setMoniMsg(msg);
    }

    /**
     *  条件に合うファイル管理情報を上限件数まで取得してメッセージに設定する
     */
    private FmFileMngListMsg getList(FmFileMngListMsg msg) {
        // The request carries the file key filter, the from and to kidou dates that bound the
        // search, and the maximum number of rows to return.
        FMonitorToolComRequestInfo reqInfo = msg.getMonitorToolComRequestInfo();
        int count = 0;
        // 最初のみ'true'、以後'false'
        boolean nextFlag = true;
        int max = reqInfo.getLimit();
        FdiFileKeyInfo fileKeyInfo = reqInfo.getFileKeyInfo();
        FdiFileMngInfo fileMngInfo = null;
        Vector list = new Vector();
        // At most max rows are returned: the first select adds one, each later selectNext adds one
        // more, and a row found once count has reached max is not added but sets RST_DATA_OVER.
        // With max 3 and five matching rows, three are returned with that error; with exactly
        // three, the fourth selectNext returns null and no error is set.
        while(count <= max){
            fileMngInfo = null;
            try{
                if(nextFlag == false){
                    // selectNext continues the cursor opened by the select call in the first pass,
                    // so it must not run before that call.
                    fileMngInfo = tableFILEMNG.selectNextSortByFdiFileKeyInfoPlus();
                    if(fileMngInfo == null){
                        break;
                    }
                    // データ件数＝上限値を返却
                    if(count == max){
                        msg.setError("RST_DATA_OVER");
                        break;
                    }
                }else{
                    nextFlag = false;
                    fileMngInfo = tableFILEMNG.selectSortByFdiFileKeyInfoPlus(
                                fileKeyInfo,
                                reqInfo.getFromKidouDate(),
                                reqInfo.getToKidouDate());
                    // When nothing matches at all, the code is RST_JFTUX003I and the list handed
                    // to the message is null rather than empty.
                    if(fileMngInfo == null){
                        writeMDLog("JFTUX003I", fileKeyInfo.toString(), tableFILEMNG);
                        msg.setError("RST_JFTUX003I");
                        list = null;
                        break;
                    }
                }
                list.addElement(fileMngInfo);
                count++;
            }catch(JFTTableException e){
               writeMULog("JFTUX001E", null, e);
               destroyAO(e);
            }
        }
        msg.setFileMngInfo(list);
        return msg;
    }

    /**
     *  ファイル管理一件を取得
     */
    public void selectRecord(){
        FmFileMngMainteMsg msg = (FmFileMngMainteMsg) getMoniMsg();
        FdiFileMngInfo fileMngInfo = null;
        FdiFileKeyInfo fileKeyInfo = msg.getFileKeyInfo();
        while(true){
            try{
                // The row is found by the full file key. A missing row leaves the message without
                // file info and sets the result to false with ERR_JFTUX003W.
                fileMngInfo = tableFILEMNG.selectByPk(fileKeyInfo);
                if(fileMngInfo == null){
                    writeMDLog("JFTUX003W", fileKeyInfo.toString(), tableFILEMNG);
                    msg.setError("ERR_JFTUX003W");
                    msg.setResult(false);
                } else {
                    msg.setFileMngInfo(fileMngInfo);
                }
                break;
            }catch(JFTTableException e){
                writeMULog("JFTUX001E", fileKeyInfo.toString(), e);
                destroyAO(e);
            }
        }
        setMoniMsg(msg);
    }

    /**
     *  新規追加
     */
    public void insertRecord(){
        FmFileMngMainteMsg msg = (FmFileMngMainteMsg)getMoniMsg();
        FdiFileMngInfo newInfo = msg.getFileMngInfo();

        // begin opens the unit of work that the commit or rollback after the loop closes, so those
        // steps must stay paired with it.
        begin();
        while(true){
            try{
                // An insert count of zero means no row was written; clearing the result flag makes
                // the step after the loop roll back instead of committing.
                if(tableFILEMNG.insert(newInfo) == 0){
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX011W");
                    writeMDLog("JFTUX011W", newInfo.toString(), tableFILEMNG);
                }
                break;
            }catch(JFTTableException e){
                writeMULog("JFTUX001E", newInfo.toString(), e);
                // The rollback comes before destroyAO, so the work begun above is undone before
                // the failure is handed on.
                rollback();
                destroyAO(e);
            }
        }

        // Commits only when the result flag is still set; any path that cleared it ends in
        // rollback.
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
        FmFileMngMainteMsg msg = (FmFileMngMainteMsg)getMoniMsg();
        FdiFileMngInfo newInfo = msg.getFileMngInfo();
        FdiFileMngInfo oldInfo = null;
        begin();
        while(true){
            try{
                // The existing row is looked up with the key fields of the new data, and the
                // update is then written from newInfo, not from the row read back.
                oldInfo = tableFILEMNG.selectByPk4Update(newInfo);
                if(oldInfo == null){
                    writeMDLog("JFTUX003W", newInfo.toString(), tableFILEMNG);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");
                }else{
                    tableFILEMNG.updateByRowid(newInfo);
                }
                break;
            }catch(JFTTableException e){
                writeMULog("JFTUX001E", newInfo.toString(), e);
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
     *  消除
     */
    public void deleteRecord(){
        FmFileMngMainteMsg msg = (FmFileMngMainteMsg)getMoniMsg();
        FdiFileKeyInfo fileKeyInfo = msg.getFileKeyInfo();
        FdiFileMngInfo info = null;

        begin();
        while(true){
            try{
                // The row is read first and removed through deleteByRowid using that read row. A
                // key that matches nothing deletes nothing and is reported as ERR_JFTUX003W.
                info = tableFILEMNG.selectByPk4Update(fileKeyInfo);
                if(info == null){
                    writeMDLog("JFTUX003W", fileKeyInfo.toString(), tableFILEMNG);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");
                }else{
                    tableFILEMNG.deleteByRowid(info);
                }
                break;
            }catch(JFTTableException e){
                writeMULog("JFTUX001E", fileKeyInfo.toString(), e);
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
}
