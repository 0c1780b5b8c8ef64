/*
 * Serves the monitor's file-information screens: listing, showing, adding, changing and deleting a
 * file entry, plus the matching MDN operations. Each public method reads the current monitor
 * message from the base class and asks the FamFilePrtAdapter for a protocol-specific
 * FamFileMainte. When the adapter returns null, the method falls back to a FamFileMainteREG, or,
 * for the list, to its own query over the FILE table. The chosen handler does the work, and the
 * method publishes the resulting message through setMoniMsg. Table handles are fetched once, in
 * the constructor. In the looped methods, a table error is logged, passed to destroyAO, and the
 * work is tried again.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniMstAo;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTFileAs2Table;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileStatusInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmFileListMsg;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.message.FmFileMdnListMsg;
import vic.jft.message.FmFileMdnMainteMsg;
import vic.jft.monitor.info.FMonitorFileAs2Info;
import vic.jft.monitor.info.FMonitorFileInfo;
import vic.jft.monitor.info.FMonitorRequestInfo;
import vic.jft.resource.FrRes;
import vic.jft.ao.FaAOBase;
import vic.jplan.util.TraceLog;

/**
 * ファイル情報一覧のメイン処理機能を提供する。<p>
 */
public class FamMoniMstFile extends FamMoniMainBase
{
    
    /**
     * Filled by aoMainInit from the tables declared in the mask; tableFILE is the one queried in
     * selectAllPrtList.
     */
    private FdJFTFileTable      tableFILE;      // ファイル情報テーブル
    private FdJFTTermTable      tableTERM;      // 端末情報テーブル
    private FdJFTNameTable      tableNAME;      // 名称情報テーブル
    /**
     * Not covered by the table mask: aoMainInit opens it directly on the base connection,
     * changeToAs2Info queries it, and the JFTUX004E log entry refers to it.
     */
    private FdJFTFileAs2Table   tableFileAS2;   // ファイル情報テーブル(AS2)

    private FaMoniMstAo         faMoniMstAo;    // AO情報
    
    /**
     * アダプタクラス
     */
    private FamFilePrtAdapter   adapter;

    /**
     * いずれの転送種別にも該当しない場合に
     * 一時的に利用するオブジェクト
     */
    private FamFileMainteREG      prtREG;
        
    
    /**
     * コンストラクタ。<p>
     *
     * @param faMoniMstAo
     *                      AO(AO_MONI_MST)
     */
    public FamMoniMstFile(FaMoniMstAo faMoniMstAo) {

        super(faMoniMstAo);

        // The AO is kept because every handler built later takes it: the adapter lookup,
        // FamFileMainteREG and FamFileMainteMdn.
        this.faMoniMstAo = faMoniMstAo;

        aoMainInit();

    }
    
    
    /** AO初期化メソッド。 */
    private void aoMainInit() {

        // 使用するテーブルをマスクで宣言する。(ファイル、端末、名称)
        setTableMask(FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_NAME);

        // When a table is added, add its bit to the mask and its key to getTable together.
        createTable();
        
        // Each cast assumes getTable returns the concrete table class for that key.
        tableFILE = (FdJFTFileTable ) getTable(FaAOBase.DB_FILE);
          
        tableTERM = (FdJFTTermTable ) getTable(FaAOBase.DB_TERM);
          
        tableNAME = (FdJFTNameTable ) getTable(FaAOBase.DB_NAME);
          
        try {
            // If opening the AS2 table fails, the error is traced, logged as JFTUX001E and given
            // to destroyAO; if destroyAO returns, construction carries on with tableFileAS2 left
            // null.
            tableFileAS2 = new FdJFTFileAs2Table(getDBConnection());
        }
        catch (Exception es) {

            TraceLog.println(
              TraceLog.FATAL,
              "Table create error. Detail:"+es.getMessage(),
              this);
            
            writeMULog(
              "JFTUX001E", 
              "",
              es
            );
            destroyAO(es);
        }
        
        adapter = new FamFilePrtAdapter();
        // prtREG starts empty and is reassigned on every call where the adapter finds no protocol
        // handler.
        prtREG      = null;

    }

    
    /** ファイル情報の一覧表示を行う。 */
    public void selectList()
    {
        FmFileListMsg msg = (FmFileListMsg) getMoniMsg();

        //----------------------------------------------------------------
        // プロトコル種別に分岐
        //----------------------------------------------------------------
        FamFileMainte mainte =
          adapter.getMaintePrt(faMoniMstAo,msg);
        
        // The adapter inspects the request to pick a protocol; with none, selectAllPrtList lists
        // every protocol, reading and filling this same message from the base class.
        if (mainte == null) {
            
            selectAllPrtList();
        }
        else {

            mainte.selectList();

        }
        
        // The message fetched at the start is set back, so the screen gets whatever the handler or
        // selectAllPrtList wrote into that object.
        setMoniMsg(msg);
    }

    /**
	 * ファイル情報テーブル(FILE)からすべての情報を取り出す。<p>
	 *
	 */
    private void selectAllPrtList()
    {
        //--------------------------------------------------------
        // 初期化
        //--------------------------------------------------------
        FmFileListMsg msg = (FmFileListMsg) getMoniMsg();
        // The request supplies the filter values and the row cap; the key built from them below
        // serves only the log entries.
        FMonitorRequestInfo reqInfo = msg.getMonitorRequestInfo();
       
		FMonitorFileInfo fileInfo               = null;
		FdiFileStatusInfo fileStatusInfo        = null;
        String key                              = null;
        
        //--------------------------------------------------------
        // msgから初期値を取得する
        //--------------------------------------------------------
        String s_unyoId     = reqInfo.getUnyoId ();
        String s_termId     = reqInfo.getTermId ();
        String s_flShPrt    = reqInfo.getFlShPrt();
        int limit           = reqInfo.getLimit  ();

        key =
          KEY_UNYOID + s_unyoId +
          KEY_TERMID + s_termId +
          KEY_SHPRT  + s_flShPrt  +
          DATAMAXCNT + limit ;

        // 出力用
        Vector fileList = new Vector();
        
        // Retry loop: the body ends in break after one complete pass, and only a JFTTableException
        // from the table calls skips that break, logs JFTUX001E, calls destroyAO and runs the
        // query again.
        while (true) {
			
			try {

                //--------------------------------------------------------
                // 一覧表示のためのデータを取得する
                //--------------------------------------------------------
                fileStatusInfo = new FdiFileStatusInfo();                
                // ファイル情報取得条件 検索キーの設定
                fileStatusInfo.setUnyoId(s_unyoId);
                // A new filter is built on each pass; the first call returns the first matching
                // row or null, and later rows come from selectMonitorFileInfoNext on the same
                // table.
                fileStatusInfo.setTermId(s_termId);
                fileStatusInfo.setFlShPrt(s_flShPrt);
				
                // ファイル情報状況一覧取得(運用ＩＤ、端末ＩＤ、ファイル種別指定)
                 fileInfo =
                      tableFILE.selectMonitorFileInfoByUnyoIdPlus (
                          fileStatusInfo 
                      );
                
                //--------------------------------------------------------
                // ファイル情報状況一覧取得結果判定
                //--------------------------------------------------------
                if (fileInfo == null) {
					
					// No matching row is written to the MD log with the request key; only the
					// RST_JFTUX003I code is set, the result is left as it is, and no list is
					// attached.
					writeMDLog (
							  "JFTUX003I",
							  key,
							  tableFILE
						  );
					msg.setError("RST_JFTUX003I");
					
                } else {
                	//--------------------------------------------------------
                	// データをmsgに設定する
                	//--------------------------------------------------------
	                String key2 = null;
	                // key2 tracks the unyoId and termId of the row being processed, so a failed
	                // AS2 lookup is logged against that row.
	                try {
	                    int i = 0;
	                    while (fileInfo != null) {
	                
	                        // The cap is checked before each add: with limit 3 and five matches,
	                        // rows 0 to 2 are added, the next pass sees i == 3, sets RST_DATA_OVER
	                        // and stops, and the three rows are still attached. A limit of 0 or
	                        // less gives an empty list plus RST_DATA_OVER whenever at least one
	                        // row matches.
	                        if (i >= limit) {
	    
	                            msg.setError("RST_DATA_OVER");
	                            break;
	                        }
	                        
	                        //--------------------------------------------------------
	                        // 異常発生キー情報の取得
	                        //--------------------------------------------------------
	                        key2 = 
	                            KEY_UNYOID + fileInfo.getUnyoId() +
	                            KEY_TERMID + fileInfo.getTermId() ;
	
	                        // ファイル種別(AS2の場合のみ詳細な情報を追加する)
	                        if("AS2".equals(fileInfo.getFlShPrt())) {
	                            
	                            // An AS2 row is replaced by a new FMonitorFileAs2Info that also
	                            // carries the file type; a missing AS2 record throws
	                            // OutOfRangeException, which abandons the whole list.
	                            fileInfo = changeToAs2Info(fileInfo);

	                        }

	                        // メッセージに管理情報を設定
	                        fileList.addElement(fileInfo);

	                        // Advances the cursor opened by selectMonitorFileInfoByUnyoIdPlus;
	                        // null ends the walk.
	                        fileInfo = tableFILE.selectMonitorFileInfoNext();
	                        i++;
	                    }

                    	// Reached only when the walk ends or hits the cap, so an AS2 failure
                    	// leaves the message with no list at all.
                    	msg.setMonitorFileInfo(fileList);
	                } catch (OutOfRangeException ex) {
	                    
	                    // The failure is logged against tableFileAS2 with the row's key, and the
	                    // ERR_JFTUX004E code is set instead of attaching rows.
	                    writeMULog(
	                         "JFTUX004E",
	                         key2,
	                         tableFileAS2
	                     );
						 msg.setError("ERR_JFTUX004E");
	                }
                }
				// Leaves the retry loop after any pass without a table exception, whether rows
				// were found, none were, or an AS2 lookup failed.
				break;
			}
			catch (JFTTableException e) {
				writeMULog(
                  "JFTUX001E",
                  key,
                  e
                );
                // After destroyAO, control returns to the top of the loop and the query starts
                // over.
                destroyAO(e);
			}
		}

    }
    
	/**
	 * 転送可能タイプAS2で表示される情報を追加する
	 *
	 * @param fileInfo
    */
    private FMonitorFileInfo changeToAs2Info (FMonitorFileInfo fileInfo) 
    throws JFTTableException,OutOfRangeException {

        FMonitorFileAs2Info monFileAs2Info = new FMonitorFileAs2Info();
        FdiFileKeyInfo fileKeyInfo = new FdiFileKeyInfo();
        FdiFileAs2Info fileAs2Info;

        // ファイル情報取得条件 検索キーの設定
        fileKeyInfo.setUnyoId(fileInfo.getUnyoId());
        fileKeyInfo.setTermId(fileInfo.getTermId());

        // Looks up the AS2 record by the row's primary key (unyoId and termId); a
        // JFTTableException here propagates to selectAllPrtList's retry loop.
        fileAs2Info = tableFileAS2.selectByPk(
          fileKeyInfo
        );
        
        // An AS2-typed row with no AS2 record is reported as OutOfRangeException carrying a
        // resource text, which the caller turns into ERR_JFTUX004E.
        if (fileAs2Info == null) {
            // 該当するファイルAS2情報なし
            throw new OutOfRangeException(
              FrRes.getValue(        
                "db.FdJFTFileAs2Table" ,
                "FILETYPE"
                  ));
          
        }
        
        // All field copies sit between the onCheck/addItems pair and the removeItems/offCheck
        // pair; a newly copied field goes inside that bracket like the others.
        monFileAs2Info.onCheck();
        monFileAs2Info.addItems();
        
        // fileInfoから値を設定
        monFileAs2Info.setLstYmdhm   (fileInfo.getLstYmdhm());             
        // Copies the general columns from the FILE row, so the AS2 entry shows the same columns as
        // other rows plus its file type.
        monFileAs2Info.setUpdCnt     (fileInfo.getUpdCnt());
        monFileAs2Info.setUnyoId     (fileInfo.getUnyoId());
        monFileAs2Info.setTermId   (fileInfo.getTermId());
        monFileAs2Info.setShFlKbn(fileInfo.getShFlKbn());            
        monFileAs2Info.setFlShPrt    (fileInfo.getFlShPrt());
        monFileAs2Info.setZtPrtFlNm  (fileInfo.getZtPrtFlNm());
        monFileAs2Info.setJcaCd(fileInfo.getJcaCd());              
        monFileAs2Info.setNtlaDCd(fileInfo.getNtlaDCd());            
        monFileAs2Info.setSNm (fileInfo.getSNm());
        monFileAs2Info.setGroupNm(fileInfo.getGroupNm());          
        monFileAs2Info.setTermSNm(fileInfo.getTermSNm());
        
        // 転送可能タイプAS2固有
        monFileAs2Info.setFileType(fileAs2Info.getFileType());

        monFileAs2Info.removeItems();
        monFileAs2Info.offCheck();
        
        // Returns the new object; the caller swaps it into the list in place of the original row.
        return monFileAs2Info;
    }
    

    /**  個別ファイル情報を表示する。 */
    public void selectRecord()
    {
        FamFileMainte mainte = null;
        FmFileMainteMsg msg =
           (FmFileMainteMsg) getMoniMsg();

        //----------------------------------------------------------------
        // プロトコル種別に分岐
        //----------------------------------------------------------------
        mainte = adapter.getMaintePrt(faMoniMstAo,msg);

        // No protocol matched, so a FamFileMainteREG is built on the same AO and message, kept in
        // prtREG and then used like any protocol handler.
        if (mainte == null) {
            // プロトコル種別がいずれも選択されなかった場合
            prtREG = new FamFileMainteREG(faMoniMstAo,msg);
            TraceLog.println(
              TraceLog.INFORMATION,
              "Create register file object."
              ,this);
            mainte = prtREG;
        }

        // ファイル情報を検索して表示
        mainte.selectRecord();

        // The handler's message is published rather than the local msg, so the screen gets
        // whichever message object the handler reports.
        setMoniMsg(mainte.getMonitorMsg());

    }

    /**  個別ファイル情報を追加する。 */
    public void insertRecord()
    {
        FamFileMainte mainte = null;
        FmFileMainteMsg msg =
           (FmFileMainteMsg) getMoniMsg();

        //----------------------------------------------------------------
        // プロトコル種別に分岐
        //----------------------------------------------------------------
        mainte = adapter.getMaintePrt(faMoniMstAo,msg);

        // Same fallback as in selectRecord, without the trace line.
        if (mainte == null) {
            // プロトコル種別がいずれも選択されなかった場合
            prtREG = new FamFileMainteREG(faMoniMstAo,msg);
            mainte = prtREG;
        }

        mainte.insertRecord();

        setMoniMsg(mainte.getMonitorMsg());
    }

    /**
     * 個別ファイル情報を変更する。<p>
     *
     * <pre>
     * 【DESCRIPTION】
     * - mainteメッセージ内のファイル種別を調査、
     *  それに応じて更新処理を行う
     * - 「ファイル種別」が変更された場合は、変更前のファイル種別の
     *  レコードを削除する。
     *
     * </pre>
     */
    public void updateRecord()
    {
        FamFileMainte mainte = null;
        FmFileMainteMsg msg =
           (FmFileMainteMsg) getMoniMsg();

        // 内部で使用する領域
        FdiFileInfo newInfo;
        FdiFileInfo orgInfo = null;
        
        // newInfo is the edited record: its unyoId and termId form the log key, and its flShPrt is
        // compared with the stored record's after the update.
        newInfo  = msg.getFileInfo();
                
        //--------------------------------------------------------
        // ログコードのためのキーを作成しておく
        //--------------------------------------------------------
        String key =
        KEY_UNYOID + newInfo.getUnyoId() +
          KEY_TERMID + newInfo.getTermId() ;

        //--------------------------------------------------------
        // 前準備：プロトコルに応じた更新処理を行う
        //--------------------------------------------------------
        while (true) {

    	    try {
    	        //----------------------------------------------------------------
                // プロトコル種別に分岐
                //----------------------------------------------------------------
                mainte = adapter.getMaintePrt(faMoniMstAo,msg);
		
                // Both branches run the update and return the record as it was beforehand; in the
                // fallback, prtREG also supplies the final message.
                if (mainte == null) {
                    // プロトコル種別がいずれも選択されなかった場合
                    prtREG = new FamFileMainteREG(faMoniMstAo,msg);
                    orgInfo = prtREG.updateRecord();
                }
                else if (mainte != null) {

                    //----------------------------------------------------------------
                    // 変更前のファイル情報取り出し
                    //----------------------------------------------------------------
                    orgInfo = mainte.updateRecord();

                }

                TraceLog.println(
                  TraceLog.FATAL,
                  "$$$ msg.getResult():" + msg.getResult(),
                  this);

                // Cleanup of the old protocol's record runs only after a successful update that
                // returned the previous record.
                if (msg.getResult()){
                    TraceLog.println(
                      TraceLog.FATAL,
                      "$$$ orgInfo is null?:" +
                      (orgInfo == null),
                      this);

                    if (orgInfo != null) {
                        TraceLog.println(
                          TraceLog.FATAL,
                          "$$$ orgInfo.getFlShPrt:" + orgInfo.getFlShPrt(),
                          this);

                        TraceLog.println(
                          TraceLog.FATAL,
                          "$$$ newInfo.getFlShPrt:" + newInfo.getFlShPrt(),
                          this);

                        // Only updates done by a protocol handler are checked, never those done by
                        // the register fallback; if the stored flShPrt differs, for example a row
                        // stored as "AS2" now carries another value, the handler for the old value
                        // removes its record.
                        if ((mainte != null) && 
                          (!newInfo.getFlShPrt().equals(orgInfo.getFlShPrt()))
                              ) {

                            // ファイル種別が変更された場合、
                            // 変更前のファイル種別のレコードを削除する。
                            FamFileMainte beforeMainte =
                              adapter.getMaintePrt(orgInfo.getFlShPrt(),msg);

                            // The cleanup runs in its own transaction, begun here and ended below
                            // by commit or rollback depending on msg.getResult().
                            begin();

                            try {
                            	// Both calls go to the handler for the old protocol, which was
                            	// built from the same message.
                            	beforeMainte.deleteIndividual();
                            	beforeMainte.execPluginUpdate(msg,orgInfo,false);
                            } catch (JFTTableException e) {
                                // A CounterCheckException detail is logged as the JFTUX006W
                                // warning, sets the result to false and is rolled back below. Any
                                // other table failure is rolled back here and rethrown to the
                                // outer catch.
                                if (!(e.getDetail() instanceof
                                            CounterCheckException)) {
                                    rollback();
                                    throw e;
                                }
                                else {
                                    writeMULog(
                                        "JFTUX006W",
                                        key,
                                        e
                                    );
                                    msg.setResult(false);
                                    msg.setError("ERR_JFTUX006W");
                                }
                            } catch(Exception e) {
                                // Any other exception is logged as JFTUX001E and sets the result
                                // to false, so the rollback below discards the cleanup.
                                writeMULog(
                                    "JFTUX001E",
                                    key,
                                    e
                                );
                                msg.setResult(false);
                            }
                            if(msg.getResult()){
                                commit();
                            } else {
                                rollback();
                            }                                
                        }
                    }
                }
    	    }
            catch (JFTTableException e) {
                // Logs the error, calls destroyAO and restarts the loop: the handler is looked up
                // again and the update itself runs again, not just the cleanup.
                writeMULog(
                  "JFTUX001E",
                  key,
                  e
                );
                destroyAO(e);
                continue;
            }
            break;
        }

        // This branch reads prtREG only when the adapter returned null, and in that case the loop
        // has just assigned it.
        if (mainte == null) {
            setMoniMsg(prtREG.getMonitorMsg());
        }
        else {
            setMoniMsg(mainte.getMonitorMsg());
        }
        
    }

    /** 個別ファイル情報を削除する。 */
    public void deleteRecord()
    {
        FamFileMainte mainte = null;
        FmFileMainteMsg msg =
           (FmFileMainteMsg) getMoniMsg();
        //----------------------------------------------------------------
        // プロトコル種別に分岐
        //----------------------------------------------------------------
        mainte = adapter.getMaintePrt(faMoniMstAo,msg);

        // Same register fallback as in selectRecord and insertRecord.
        if (mainte == null) {
            // プロトコル種別がいずれも選択されなかった場合
            prtREG = new FamFileMainteREG(faMoniMstAo,msg);
            mainte = prtREG;
        }

        mainte.deleteRecord();

        setMoniMsg(mainte.getMonitorMsg());
    }
    
	/**
	 * MDN情報一覧表示
	 *
    */
    public void selectMdnList()
    {
        FmFileMdnListMsg msg =
            (FmFileMdnListMsg) getMoniMsg();
    	    	
		// 実行
		FamFileMdnMainte mdnMainte = new FamFileMdnMainte(faMoniMstAo, msg);
		// Each MDN operation builds a new FamFileMdnMainte on the AO and the current message, runs
		// one method and publishes the handler's message; no protocol selection applies.
		mdnMainte.selectMdnList();
		setMoniMsg(mdnMainte.getMonitorMsg());
    }

	/**
	 * MDN情報詳細表示
	 *
    */
    public void selectMdnRecord()
    {
        FmFileMdnMainteMsg msg =
            (FmFileMdnMainteMsg) getMoniMsg();
		// 実行
		FamFileMdnMainte mdnMainte = new FamFileMdnMainte(faMoniMstAo, msg);
		// Same per-call handler pattern, for the detail view of one MDN entry.
		mdnMainte.selectMdnRecord();
		setMoniMsg(mdnMainte.getMonitorMsg());
    }

	/**
	 * MDN情報追加
	 *
    */
    public void insertMdnRecord()
    {
        FmFileMdnMainteMsg msg =
            (FmFileMdnMainteMsg) getMoniMsg();
		// 実行
		FamFileMdnMainte mdnMainte = new FamFileMdnMainte(faMoniMstAo, msg);
		mdnMainte.insertMdnRecord();
		setMoniMsg(mdnMainte.getMonitorMsg());
    }

	/**
	 * MDN情報変更
	 *
    */
    public void updateMdnRecord()
    {
        FmFileMdnMainteMsg msg =
            (FmFileMdnMainteMsg) getMoniMsg();
		// 実行
		FamFileMdnMainte mdnMainte = new FamFileMdnMainte(faMoniMstAo, msg);
		// Same per-call handler pattern; as for the other MDN writes, any transaction handling is
		// left to FamFileMdnMainte.
		mdnMainte.updateMdnRecord();
		setMoniMsg(mdnMainte.getMonitorMsg());		
    }

	/**
	 * MDN情報削除
	 *
    */
    public void deleteMdnRecord()
    {
        FmFileMdnMainteMsg msg =
            (FmFileMdnMainteMsg) getMoniMsg();	
		// 実行
		FamFileMdnMainte mdnMainte = new FamFileMdnMainte(faMoniMstAo, msg);
		mdnMainte.deleteMdnRecord();
		setMoniMsg(mdnMainte.getMonitorMsg());
    }
}
