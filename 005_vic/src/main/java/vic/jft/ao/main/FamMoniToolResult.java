/*
 * Serves monitor-tool requests against the result table in the same way as the other monitor-tool
 * handlers. Each public method takes the message from getMoniMsg, works through the table object
 * set up in the constructor, and writes the outcome and any error code back with setMoniMsg. The
 * list read opens a sorted cursor filtered by file key and kidou dates and continues it with
 * selectNext up to the request limit. Insert, update and delete run between begin and a commit or
 * rollback chosen by the message's result flag.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniToolAo;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.message.FmResultListMsg;
import vic.jft.message.FmResultMainteMsg;
import vic.jft.monitor.info.FMonitorToolComRequestInfo;
import vic.jft.ao.FaAOBase;

/**
 *  RESULTテーブルを管理する
 */
public class FamMoniToolResult extends FamMoniMainBase {
    private Vector infoVector;
    
    /**
     * Typed handle to the result table; it is fetched once after createTable and used by every
     * request method.
     */
    private FdJFTResultTable tableRESULT;
    
    /**
     *  コンストラクタ
     */
    public FamMoniToolResult(FaMoniToolAo toolAo) {
        super(toolAo);
        aoMainInit();
    }
    
    /**
     *  aoMainの初期化
     */
    private void aoMainInit(){
        // The mask must precede createTable so that the result table is built before getTable
        // fetches it.
        setTableMask(FaAOBase.DB_RESULT);
        createTable();
        tableRESULT = (FdJFTResultTable)getTable(FaAOBase.DB_RESULT);
    }

    /**
     *  実績一覧をvectorに格納させる
     */
    public void selectList(){
        boolean nextFlag = true;
        FmResultListMsg msg = (FmResultListMsg) getMoniMsg();

        // getList sets the rows and any error code on the message and returns the same object.
        msg = getList(msg);

        setMoniMsg(msg);
    }

    /**
     *  条件に合う実績情報を上限件数まで取得してメッセージに設定する
     */
    private FmResultListMsg getList(FmResultListMsg msg) {
        FMonitorToolComRequestInfo reqInfo = msg.getMonitorToolComRequestInfo();
        int count = 0;
        // 最初のみ'true'、以後'false'
        boolean nextFlag = true;
        // The limit comes from the request. Together with count it decides both when the loop
        // stops and when RST_DATA_OVER is reported.
        int max = reqInfo.getLimit();
        FdiFileKeyInfo fileKeyInfo = reqInfo.getFileKeyInfo();
        FdiResultInfo resultInfo = null;
        Vector list = new Vector();
        // With max 2 and rows A, B and C: A comes from the first select (count 1) and B from
        // selectNext (count 2). C is then found while count equals max, so it is left out and
        // RST_DATA_OVER is set, and the list holds A and B.
        while(count <= max){
            resultInfo = null;
            try{
                if(nextFlag == false){
                    // This continues the cursor that selectSortByFdiFileKeyInfoPlus opened on the
                    // first pass; a null row ends the list without an error.
                    resultInfo = tableRESULT.selectNextSortByFdiFileKeyInfoPlus();
                    if(resultInfo == null){
                        break;
                    }
                    // データ件数＝上限値を返却
                    if(count == max){
                        msg.setError("RST_DATA_OVER");
                        break;
                    }
                }else{
                    nextFlag = false;
                    resultInfo = tableRESULT.selectSortByFdiFileKeyInfoPlus(
                                fileKeyInfo,
                                reqInfo.getFromKidouDate(),
                                reqInfo.getToKidouDate());
                    // No match on the first read gives RST_JFTUX003I and a null list, which
                    // differs from the empty vector the loop would otherwise produce.
                    if(resultInfo == null){
                        writeMDLog("JFTUX003I", fileKeyInfo.toString(), tableRESULT);
                        msg.setError("RST_JFTUX003I");
                        list = null;
                        break;
                    }
                }
                list.addElement(resultInfo);
                count++;
            }catch(JFTTableException e){
               writeMULog("JFTUX001E", null, e);
               destroyAO(e);
            }
        }
        msg.setResultInfo(list);
        return msg;
    }

    /**
     *  実績一件を取得
     */
    public void selectRecord(){
        FmResultMainteMsg msg = (FmResultMainteMsg) getMoniMsg();
        FdiResultInfo resultInfo = null;
        FdiFileKeyInfo fileKeyInfo = msg.getFileKeyInfo();
        while(true){
            try{
                // The row is looked up by the full file key. Not finding it sets a false result
                // and ERR_JFTUX003W and leaves the result info unset.
                resultInfo = tableRESULT.selectByPk(fileKeyInfo);
                if(resultInfo == null){
                    writeMDLog("JFTUX003W", fileKeyInfo.toString(), tableRESULT);
                    msg.setError("ERR_JFTUX003W");
                    msg.setResult(false);
                } else {
                    msg.setResultInfo(resultInfo);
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
        FmResultMainteMsg msg = (FmResultMainteMsg)getMoniMsg();
        FdiResultInfo newInfo = msg.getResultInfo();

        // begin must pair with the commit or rollback after the loop; the insert runs inside that
        // unit of work.
        begin();
        while(true){
            try{
                // A zero count means nothing was inserted, and the cleared flag routes the step
                // after the loop to rollback.
                if(tableRESULT.insert(newInfo) == 0){
                    msg.setResult(false);
                    writeMDLog("JFTUX011W", newInfo.toString(), tableRESULT);
                    msg.setError("ERR_JFTUX011W");
                }
                break;
            }catch(JFTTableException e){
                writeMULog("JFTUX001E", newInfo.toString(), e);
                // The rollback comes before destroyAO, so the unit of work begun above is undone
                // before the failure is handed on.
                rollback();
                destroyAO(e);
            }
        }

        // Commits only when no step cleared the result flag.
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
        FmResultMainteMsg msg = (FmResultMainteMsg)getMoniMsg();
        FdiResultInfo newInfo = msg.getResultInfo();
        FdiResultInfo oldInfo = null;
        begin();
        while(true){
            try{
                // The lookup uses the key fields of newInfo; when the row exists, updateByRowid
                // writes newInfo itself, not the row read back.
                oldInfo = tableRESULT.selectByPk4Update(newInfo);
                if(oldInfo == null){
                    writeMDLog("JFTUX003W", newInfo.toString(), tableRESULT);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");
                }else{
                    tableRESULT.updateByRowid(newInfo);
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
        FmResultMainteMsg msg = (FmResultMainteMsg)getMoniMsg();
        FdiFileKeyInfo fileKeyInfo = msg.getFileKeyInfo();
        FdiResultInfo info = null;

        begin();
        while(true){
            try{
                // The row read here is passed to deleteByRowid, so the delete acts on exactly the
                // row just found; an absent key ends in rollback with ERR_JFTUX003W.
                info = tableRESULT.selectByPk4Update(fileKeyInfo);
                if(info == null){
                    writeMDLog("JFTUX003W", fileKeyInfo.toString(), tableRESULT);
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");
                }else{
                    tableRESULT.deleteByRowid(info);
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
