/*
 * Maintains JFTX user records in the JFTXUSER table: showing one, adding, changing, deleting, and
 * listing a user/terminal range whose rows get terminal short names from the TERM table. Each
 * public method reads its typed message from the base class, works through the two table handles
 * fetched at construction, and writes the same message back with setMoniMsg. The write methods run
 * inside begin/commit/rollback and commit only while msg.getResult() is still true. A
 * JFTTableException is logged as JFTUX001E and handed to destroyAO, after which the pass is
 * retried. In updateRecord and deleteRecord, a CounterCheckException detail instead becomes a
 * warning followed by a rollback. Passwords are checked with isPasswordOkay and encoded by
 * makeInfo before any write.
 */
package vic.jft.ao.main;

import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import vic.jft.ao.FaMoniMstAo;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.FdJFTXUserTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiJftxUserInfo;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.message.FmJftxUserListMsg;
import vic.jft.message.FmJftxUserMainteMsg;
import vic.jft.monitor.info.FMonitorJftxUserInfo;
import vic.jft.monitor.info.FMonitorJftxUserRequestInfo;
import vic.jft.ao.FaAOBase;
import vic.jplan.util.TraceLog;

/**
 * ＪＦＴＸユーザ情報のメイン処理機能を提供する。<p>
 */
public class FamMoniMstJftxUser extends FamMoniMainBase
{
    private FdJFTXUserTable tableJFTXUSER; // ＪＦＴＸユーザテーブル
    /**
     * tableTERM is only read: to check that a user's termId exists, and to map termIds to short
     * names in selectList.
     */
    private FdJFTTermTable  tableTERM;     // 端末情報テーブル
    
    private Vector termList = null;

    /**
     * コンストラクタ。<p>
     *
     * @param faMoniMstAo
     *                      AO(AO_MONI_MST)
     */
    public FamMoniMstJftxUser(FaMoniMstAo faMoniMstAo)
    {
        super(faMoniMstAo);
        // aoMainInit runs after super so both table handles are set before any request method uses
        // them.
        aoMainInit();
    }


    /**
     * AO初期化メソッド。
     */
    private void aoMainInit()
    {

        // 使用するテーブルをマスクで宣言する。(ＪＦＴＸユーザ、端末)
        setTableMask(FaAOBase.DB_TERM | FaAOBase.DB_JFTXUSER);

        createTable();

        // Each cast assumes getTable returns the concrete class for a key whose bit was just set
        // in the mask.
        tableJFTXUSER = (FdJFTXUserTable) getTable(FaAOBase.DB_JFTXUSER);

        tableTERM = (FdJFTTermTable) getTable(FaAOBase.DB_TERM);
    }


    /**
     * ＪＦＴＸユーザ情報の個別表示を行う。<p>
     */
    public void selectRecord()
    {
        FmJftxUserMainteMsg msg =
            (FmJftxUserMainteMsg)getMoniMsg();

        //--------------------------------------------------------
        // ログコードのためのキーを作成しておく
        //--------------------------------------------------------
        String key =
          KEY_USERID + msg.getUserId();

        //--------------------------------------------------------
        // 実行
        //--------------------------------------------------------
        while (true) {

            try {

                // ＪＦＴＸユーザを検索して表示
                FdiJftxUserInfo info =
                    tableJFTXUSER.selectByPk(
                    msg.getUserId());

                // A missing user is a warning, not a retry: JFTUX003W is logged, the result is set
                // to false with ERR_JFTUX003W, and no user info is set.
                if (info == null) {

                    // エラーログの出力
                    writeMULog(
                       "JFTUX003W",
                       key,
                       tableJFTXUSER);

                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");

                }
                else {

                    msg.setJftxUserInfo(info);

                }
            }
            catch (JFTTableException e) {

                // エラーログの出力
                writeMULog(
                  "JFTUX001E",
                  key,
                  e
                );

                // リトライ
                destroyAO(e);
                // After destroyAO the lookup runs again; only a pass without a table exception
                // reaches the break.
                continue;
            }

            break;
        }

        setMoniMsg(msg);
    }

    /**
     * ＪＦＴＸユーザ情報を追加する。<p>
     */
    public void insertRecord()
    {
        FmJftxUserMainteMsg msg =
            (FmJftxUserMainteMsg)getMoniMsg();

        // newInfo is the user record from the message; makeInfo encodes its password in place
        // before the insert.
        FdiJftxUserInfo newInfo = msg.getJftxUserInfo();

        //--------------------------------------------------------
        // ログコードのためのキーを作成しておく
        //--------------------------------------------------------
        String key =
          KEY_USERID + newInfo.getUserId();

        //--------------------------------------------------------
        // 実行
        //--------------------------------------------------------
        begin();

        // The transaction opened above is ended at the bottom of each completed pass by commit or
        // rollback, or by the rollback in the table-error path.
        while (true) {

            try {

                // 端末情報テーブルに端末ＩＤが存在するかチェック
                if  (tableTERM.isEmptyByPk(newInfo.getTermId())) {
                   // 端末IDなし
                   writeMDLog("JFTUM203I",
                         newInfo.getTermId(),
                         (Exception)null
                   );
                    
                    // An unknown terminal only produces a notice: the RST_ code is set but the
                    // result is not cleared, so the password check and insert still run and can be
                    // committed.
                    msg.setError("RST_JFTUM203I");
                }
                
                // パスワードがユーザIDに対して有効かチェックする
                if (  FdiJftxUserInfo.isPasswordOkay(
                		   newInfo.getPassword(),
                		   newInfo.getUserId()) == false) {

                    // パスワードエラー
                    writeMULog(
                           "JFTUX033W",
                           key,
                           tableJFTXUSER);

                    // A password rejected for this userId skips encoding and insertion and leads
                    // to the rollback below.
                    msg.setResult(false);
                    msg.setError("ERR_JFTUX033W");

                }
                else {

                    // パスワード暗号化
                    newInfo = makeInfo(newInfo);

                    // ＪＦＴＸユーザを追加する
                    if (tableJFTXUSER.insert(newInfo) == 0) {

                        // エラーログの出力
                        writeMULog(
                           "JFTUX011W",
                           key,
                           tableJFTXUSER);

                        // An insert that reports 0 rows is logged as JFTUX011W and rolled back.
                        msg.setResult(false);
                        msg.setError("ERR_JFTUX011W");
                    }
                }
            }
            catch (JFTTableException e) {

                // エラーログの出力
                writeMULog(
                  "JFTUX001E",
                  key,
                  e
                );

                // On a table failure the pass is rolled back, destroyAO handles the error, and the
                // pass repeats from the terminal check.
                rollback();
                destroyAO(e);

                continue;

            }
            catch (NoSuchAlgorithmException ne) {

                // エラーログの出力(パスワードは伏せる)
                key += "," + KEY_PASSWORD + "****";

                // The key now ends with KEY_PASSWORD and ****, not the real value; encoding
                // failed, so the result is false and the rollback follows.
                writeMULog(
                  "JFTUM701W",
                  key,
                  ne);

                msg.setResult(false);
                msg.setError("ERR_JFTUM701W");
            }

            // Only a pass that kept the result true is committed; every failure recorded above
            // rolls back.
            if (msg.getResult()) {
                commit();
            }
            else {
                rollback();
            }
            break;
        }

        setMoniMsg(msg);
    }

    /**
     * ＪＦＴＸユーザ情報を変更する。<p>
     */
    public void updateRecord()
    {
        FmJftxUserMainteMsg msg =
            (FmJftxUserMainteMsg)getMoniMsg();

        FdiJftxUserInfo orgInfo;
        FdiJftxUserInfo newInfo = msg.getJftxUserInfo();

        //--------------------------------------------------------
        // ログコードのためのキーを作成しておく
        //--------------------------------------------------------
        String key =
          KEY_USERID + newInfo.getUserId();

        // This flag decides both whether the new password is validated and which table update
        // method runs.
        boolean isChgPasswd = msg.getChgPasswd();

        TraceLog.println(
          TraceLog.INFORMATION,
          "isChgPasswd:"+isChgPasswd
          ,this
        );

        //--------------------------------------------------------
        // 実行
        //--------------------------------------------------------
        begin();

        while (true) {

            try {

                // 変更前のＪＦＴＸユーザ情報取り出し
                orgInfo =
                    tableJFTXUSER.selectByPk4Update(
                    newInfo.getUserId());

                // The stored row is read by userId with selectByPk4Update; if present, it is
                // passed to the update calls together with newInfo.
                if (orgInfo == null) {

                    // エラーログの出力
                    writeMULog(
                       "JFTUX003W",
                       key,
                       tableJFTXUSER);

                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");

                }
                else {

                    // 端末情報テーブルに端末ＩＤが存在するかチェック
                    if  (tableTERM.isEmptyByPk(newInfo.getTermId())) {
                    	
                       // 端末IDなし
                       writeMDLog("JFTUM203I",
                             newInfo.getTermId(),
                             (Exception)null
                       );
                        
                        // As in insertRecord, a missing terminal only sets the RST_ notice and the
                        // update continues.
                        msg.setError("RST_JFTUM203I");
                    }

                    // 変更後のパスワードが有効かチェックする
                    if ((isChgPasswd) &&
                        (FdiJftxUserInfo.isPasswordOkay(
                           newInfo.getPassword(),
                           newInfo.getUserId()) == false)
                        ) {

                        // パスワードエラー
                        writeMULog(
                           "JFTUX033W",
                           key,
                           tableJFTXUSER);

                        // The password is checked only when it is being changed; a rejected one
                        // stops before encoding and is rolled back.
                        msg.setResult(false);
                        msg.setError("ERR_JFTUX033W");

                    }
                    else {

                        // パスワード暗号化
                        newInfo = makeUpdateInfo(newInfo,orgInfo);

                        // ＪＦＴＸユーザを変更する
                        if (isChgPasswd) {
                            // makeUpdateInfo has already run in both branches, so newInfo is
                            // encoded and carries the stored newYmdhm. updateByPk4MM is used with
                            // a password change and updatePwdPlusByPk without one.
                            tableJFTXUSER.updateByPk4MM(newInfo,orgInfo);
                        }
                        else {
                            tableJFTXUSER.updatePwdPlusByPk(newInfo,orgInfo);
                        }
                    }
                }
            }
            catch (JFTTableException e) {
                // A CounterCheckException detail is not retried: it is logged as the JFTUX006W
                // update warning, the result is set to false, and the pass rolls back below. Any
                // other table failure rolls back, calls destroyAO and repeats the pass.
                if (!(e.getDetail() instanceof CounterCheckException)) {
                    // エラーログの出力
                    writeMULog(
                      "JFTUX001E",
                      key,
                      e
                    );

                    rollback();
                    destroyAO(e);
                    continue;
                }
                // 更新エラー
                writeMULog(
                    "JFTUX006W",
                    key,
                    e
                );
                msg.setResult(false);
                msg.setError("ERR_JFTUX006W");
            }
            catch (NoSuchAlgorithmException ne) {

                // エラーログの出力(パスワードは伏せる)
                key += "," + KEY_PASSWORD + "****";

                // As in insertRecord, the key is extended with a masked password field before
                // logging JFTUM701W.
                writeMULog(
                  "JFTUM701W",
                  key,
                  ne);

                msg.setResult(false);
                msg.setError("ERR_JFTUM701W");
            }

            // Commit only when every step kept the result true; a missing user, a rejected
            // password, a counter-check conflict or an encoding failure rolls back.
            if(msg.getResult()){
                commit();
            } else {
                rollback();
            }
            break;
        }

        setMoniMsg(msg);
    }

    /**
     * ＪＦＴＸユーザ情報を削除する。<p>
     */
    public void deleteRecord()
    {
        FmJftxUserMainteMsg msg =
            (FmJftxUserMainteMsg)getMoniMsg();

        FdiJftxUserInfo orgInfo;
        FdiJftxUserInfo newInfo = msg.getJftxUserInfo();

        //--------------------------------------------------------
        // ログコードのためのキーを作成しておく
        //--------------------------------------------------------
        String key =
          KEY_USERID + newInfo.getUserId();
        newInfo.getUpdCnt();

        while (true) {

            // begin() is inside the loop here, so each retry pass opens its transaction again
            // after the rollback in the failure path.
            begin();

            try {
                // 変更前のＪＦＴＸユーザ情報取り出し
                orgInfo =
                    tableJFTXUSER.selectByPk4Update(
                    newInfo.getUserId());

                // A user missing at delete time is the same JFTUX003W warning as in selectRecord,
                // followed by a rollback.
                if (orgInfo == null) {

                    // エラーログの出力
                    writeMULog(
                       "JFTUX003W",
                       key,
                       tableJFTXUSER);

                    msg.setResult(false);
                    msg.setError("ERR_JFTUX003W");

                }
                else {

                    // ＪＦＴＸユーザの削除
                    tableJFTXUSER.deleteByPk4MM(newInfo,orgInfo);
                }
            }
            catch (JFTTableException e) {
                // A CounterCheckException detail becomes the JFTUX007W delete warning with result
                // false and a rollback; other table failures roll back, call destroyAO and retry.
                if (!(e.getDetail() instanceof CounterCheckException)) {
                    // エラーログの出力
                    writeMULog(
                      "JFTUX001E",
                      key,
                      e
                    );

                    rollback();
                    destroyAO(e);
                    continue;
                }
                // 削除エラー
                writeMULog(
                    "JFTUX007W",
                    key,
                    e
                );
                msg.setResult(false);
                msg.setError("ERR_JFTUX007W");
            }

            if (msg.getResult()) {
                commit();
            }
            else {
                rollback();
            }
            break;
        }

        setMoniMsg(msg);
    }

    /**
     * ＪＦＴＸユーザ情報の一覧表示を行う。<p>
     */
    public void selectList()
    {
        // infoData collects the rows for the message; the local termList is reloaded on every
        // pass.
        Vector infoData = new Vector();
        Vector termList = null;
        FmJftxUserListMsg msg =
            (FmJftxUserListMsg)getMoniMsg();

        FMonitorJftxUserInfo info = null;
        FMonitorJftxUserRequestInfo reqInfo = msg.getMonitorRequestInfo();

        //--------------------------------------------------------
        // msgから初期値を取得する
        //--------------------------------------------------------
        String s_fromUs       = reqInfo.getFromUserId   ();
        String s_toUs         = reqInfo.getToUserId     ();
        String s_fromTerm     = reqInfo.getFromTermId   ();
        String s_toTerm       = reqInfo.getToTermId     ();
        // The four range bounds go straight to the table query; limit caps how many rows are added
        // to the message.
        int    limit          = reqInfo.getLimit        ();

        //--------------------------------------------------------
        // ログコードのためのキーを作成しておく
        //--------------------------------------------------------
        String key =
          "(FROM)" + KEY_USERID + s_fromUs +
          "(TO)" + KEY_USERID + s_toUs +
          "(FROM)" + KEY_TERMID + s_fromTerm +
          "(TO)" + KEY_TERMID + s_toTerm +
          DATAMAXCNT + limit ;

        //--------------------------------------------------------
        // 実行
        //--------------------------------------------------------
        while (true) {

            // All terminal status rows are read first, so each user row's short name can be found
            // without another query.
            try {

                //--------------------------------------------------------
                // 端末情報取得
                //--------------------------------------------------------
                termList = tableTERM.selectFdiTermStatusInfoAll();

                //--------------------------------------------------------
                // ＪＦＴＸユーザ情報を一覧表示のデータを取得する
                //--------------------------------------------------------
                info = (FMonitorJftxUserInfo)tableJFTXUSER.selectFdiJftxUserStatusInfoByUserIdPlus(
                    s_fromUs,
                    s_toUs,
                    s_fromTerm,
                    s_toTerm);

                //--------------------------------------------------------
                // ＪＦＴＸユーザ情報取得結果判定
                //--------------------------------------------------------
                if (info != null) {
                	//--------------------------------------------------------
                	// データをmsgに設定する
                	//--------------------------------------------------------
	                int i = 0;
	                while (info != null) {
	
	                    // The cap is checked before each add: with limit 2 and three matching
	                    // users, two are added, the third pass sees i == 2, sets RST_DATA_OVER and
	                    // stops, and the two rows are still attached.
	                    if (i >= limit) {
	
	                        msg.setError("RST_DATA_OVER");
	                        break;
	                    }
	                    
	                    //----------------------------------------------------
	                    // 端末名称取得
	                    //----------------------------------------------------
	                    info.setTermSNm(
	                       getTermSNm(termList,info.getTermId()));
	                    
	                    // The row's termSNm has just been filled from the preloaded terminals; it
	                    // is null when no terminal matches.
	                    infoData.addElement(info);
	                    info = (FMonitorJftxUserInfo)
	                          tableJFTXUSER.selectFdiJftxUserStatusInfoNext();
	                    i++;
	                }

                	msg.setMonitorJftxUserInfo(infoData);
                	break;
                } else {
					// No matching user is logged to the MD log as JFTUX003I and only the RST_ code
					// is set; no list is attached.
					writeMDLog (
							"JFTUX003I",
							key,
							tableJFTXUSER
						);
					msg.setError("RST_JFTUX003I");
					break;
                }
            }
            catch (JFTTableException e) {
                writeMULog(
                  "JFTUX001E",
                  key,
                  e
                );
                
                // After destroyAO the loop reloads the terminals and reruns the user query.
                destroyAO(e);
                continue;
            }
        }

        setMoniMsg(msg);
    }

	/**
	 * 端末コードに対応する端末名称を特定する<p>
	 */
    private String getTermSNm(Vector termList, String termId) {
    	
		// Linear search of the preloaded list by termId; the first terminal whose termId matches
		// supplies its termSNm.
		String buf = null;
    	    	
		// 端末コードが"************"の場合はnullを設定
		if("************".equals(termId)) {
			// This termId returns null at once, with no search and no log entry.
			return null;
		}
		// 端末情報の検索
		if (termList != null) {
			FdiTermStatusInfo termInfo;
	    	for(int i = 0;i<termList.size();i++) {
	    	    
	    	    termInfo = (FdiTermStatusInfo)termList.elementAt(i);
	    	    buf = termInfo.getTermId();
	    	    if (termId.equals(buf)) {
	    	        // 一致した場合、端末略名を返す
	    	        return termInfo.getTermSNm();
	    	    }
	        }
		}

		// Reached when termList is null or has no entry for termId: logged as JFTUX003I with the
		// term ID as key, and the row's short name becomes null.
		writeMDLog (
		    "JFTUX003I",
		    KEY_TERMID + termId,
		    (Exception)null
		);

		return null;
    }

    /**
     * Copies the stored record's newYmdhm onto the edited record, then encodes it through
     * makeInfo; it changes newInfo itself and returns it.
     */
    private FdiJftxUserInfo makeUpdateInfo(
        FdiJftxUserInfo       newInfo,
        FdiJftxUserInfo       orgInfo
    	) throws NoSuchAlgorithmException{

        //--------------------------------------------------------
        // 登録日時は変更前の値を引き継ぐ
        //--------------------------------------------------------
        newInfo.setNewYmdhm(orgInfo.getNewYmdhm());
        
        newInfo = makeInfo(newInfo);
        
        return newInfo;
   
    }
    
    /**
     * Calls encode() on the given object in place and returns that same object; the declared
     * NoSuchAlgorithmException is caught by insertRecord and updateRecord and logged as JFTUM701W.
     */
    private FdiJftxUserInfo makeInfo(
        FdiJftxUserInfo       newInfo)
        throws NoSuchAlgorithmException
    {
       //--------------------------------------------------------
       // パスワード暗号化
       //--------------------------------------------------------
       newInfo.encode();
       
       return newInfo;
    }
    
}
