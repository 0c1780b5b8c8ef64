/*
 * Turns file-maintenance messages for HUL files into DBInfoHul records and hands them to the
 * inherited skyController for insert, delete or update. insert and delete validate through
 * checkNewInfo, build the list with getDBList, and stop when that list is null. update validates
 * both versions itself and lets cancelableUpdate pick a code for cancel, insert, delete or update.
 * getDBList reads the terminal row and the registration row over the base class's DB connection
 * and builds at most one record. commit and rollback are empty, so each call stands on its own.
 */
package vic.jft.ao.main.moni;

import java.util.ArrayList;

import vic.jft.db.FdJFTTermHulView;
import vic.jft.db.FdJFTXSkyExeTable;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiSkyExeInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.message.FmFileMainteMsg;
import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;

/**
 * [HUL]ファイル情報でSky-hookup連携データの追加・削除・変更を行います。<br>
 */
public class FileSkyHookupHUL extends AbstractPluginHUL
{
    /**
     * 運用ファイルの登録を行います。<br>
     * 引数はFmFileMainteMsg#getFileInfo()で得られる実体クラスがFdiViewFileHulInfoである必要があります。
     * それ以外のクラスなら何もしません。
     * @param newInfo 運用ファイル情報
     * @exception Exception 実行時例外
     * @see vic.jft.db.info.FdiViewFileHulInfo
     * @see vic.jft.message.FmFileMainteMsg
     */
    @Override
    public void insert( Object newInfo ) 
            throws Exception
    {
        // checkNewInfo runs before the cast below and only passes a non-null FmFileMainteMsg whose
        // file info is an FdiViewFileHulInfo answering true to isSFile or isHFile, so the cast
        // meets the type it expects.
        TraceLog.println( TraceLog.INFORMATION, "START insert infoFILE.", this );
        
        // パラメータ検査
        if( this.checkNewInfo( newInfo ) != VALID_INFO ) return;

        // ウィークリーキャスト
        FdiViewFileHulInfo infoFILE 
            = (FdiViewFileHulInfo)((FmFileMainteMsg)newInfo).getFileInfo();
        
        // DBデータリスト作成
        ArrayList dbList = this.getDBList( infoFILE );
        // A null list means the terminal row was not found or the file's StrDrcKbn is not "T";
        // skyController is then not called.
        if( dbList == null )
        {
            TraceLog.println( TraceLog.INFORMATION, "FINISH insert infoFILE no list.", this );
            return;
        }
        
        // Sky実行
        skyController.execInsert( dbList );

        TraceLog.println( TraceLog.INFORMATION, "FINISH insert infoFILE.", this );
    }


    /**
     * 運用ファイルの削除を行います。<br>
     * 引数はFmFileMainteMsg#getFileInfo()で得られる実体クラスがFdiViewFileHulInfoである必要があります。
     * それ以外のクラスなら何もしません。
     * @param newInfo 運用ファイル情報
     * @exception Exception 実行時例外
     * @see vic.jft.db.info.FdiViewFileHulInfo
     * @see vic.jft.message.FmFileMainteMsg
     */
    @Override
    public void delete( Object newInfo )
            throws Exception
    {
        TraceLog.println( TraceLog.INFORMATION, "START delete infoFILE.", this );
        // The inherited get lookup is checked before any validation: the exact value "false" for
        // delete.monitor.info ends the call, while null or any other value carries on.
        String deleteMI = (String)get( "delete.monitor.info" );
        if(deleteMI != null && "false".equals(deleteMI)){
            return;
        }
        // パラメータ検査
        if( this.checkNewInfo( newInfo ) != VALID_INFO ) return;

        // ウィークリーキャスト
        FdiViewFileHulInfo infoFILE 
            = (FdiViewFileHulInfo)((FmFileMainteMsg)newInfo).getFileInfo();


        // DBデータリスト作成
        ArrayList dbList = this.getDBList( infoFILE );
        // Same null rule as insert; otherwise the list goes to execDelete.
        if( dbList == null )
        {
            TraceLog.println( TraceLog.INFORMATION, "FINISH delete infoFILE no list.", this );
            return;
        }
        
        // Sky実行
        skyController.execDelete( dbList );

        TraceLog.println( TraceLog.INFORMATION, "FINISH delete infoFILE.", this );
    }


    /**
     * 運用ファイルの更新を行います<br>
     * newInfo、oldInfoはFmFileMainteMsg#getFileInfo()で得られる実体クラスが
     * FdiViewFileHulInfoである必要があります。それ以外のクラスの場合は
     * エラートレースですがやり直しメッセージは出しません。
     * @param newInfo 変更後の運用ファイル情報
     * @param oldInfo 変更前の運用ファイル情報
     * @exception Exception 実行時例外
     * @see vic.jft.db.info.FdiFileInfo
     * @see vic.jft.message.FmFileMainteMsg
     */
    @Override
    public void update( Object newInfo, Object oldInfo )
            throws Exception
    {
        TraceLog.println( TraceLog.INFORMATION, "START update infoFILE.", this );
        // These locals are filled one step at a time; each failed step logs a WARNER trace and
        // returns without touching skyController.
        FdiFileInfo     wNewFILE    = null;
        FdiFileInfo     oldFILE     = null;
        FmFileMainteMsg msg         = null;

        // パラメータチェック
        if( newInfo == null )
        {
            TraceLog.println( TraceLog.WARNER, "newInfo is null.", this );
            return;
        }

        // 変更後のFileInfoを取得
        try
        {
            // A message of another type raises ClassCastException, caught below and logged with
            // its real class name.
            msg = (FmFileMainteMsg)newInfo;
        }
        catch( Exception ex )
        {
            TraceLog.println( TraceLog.WARNER, 
                              "newInfo is not FmFileMainteMsg." 
                              + "newInfo=" + newInfo.getClass().getName(),
                              this );
            return;
        }
        wNewFILE = msg.getFileInfo();

        if( wNewFILE == null )
        {
            TraceLog.println( TraceLog.WARNER, "newFILE is null.", this );
            return;
        }
        
        // 変更前のFileInfoを取得
        if( oldInfo == null )
        {
            TraceLog.println( TraceLog.WARNER, "oldFILE is null.", this );
            return;
        }
        try
        {
            // Unlike newInfo, oldInfo arrives as a bare FdiFileInfo, not wrapped in a message.
            oldFILE = (FdiFileInfo)oldInfo;
        }
        catch( Exception ex )
        {
            TraceLog.println( TraceLog.WARNER,
                              "oldFILE(" + wNewFILE.getUnyoId() + ") is not FileInfo."
                              + " oldInfo=" + oldInfo.getClass().getName(),
                              this );
            return;
        }

        // どちらもHULのファイル情報でなければ対象外
        if( !( wNewFILE instanceof FdiViewFileHulInfo ) 
                && !( oldFILE instanceof FdiViewFileHulInfo ) )
        {
            TraceLog.println( TraceLog.WARNER, 
                          "update " + wNewFILE.getUnyoId() + " is not sky-hookup.", 
                          this );
            return;
        }
        // どちらも非監視且つHULか
        if( !wNewFILE.isSFile() && !wNewFILE.isHFile()
            && !oldFILE.isSFile() && !oldFILE.isHFile() )
        {
            // Neither side passes isSFile or isHFile, so there is nothing for this plugin to send.
            TraceLog.println( TraceLog.WARNER, 
                              "infoFILE(" + wNewFILE.getUnyoId() + ") is REGISTFILE.", this );

            return;
        }

        // 更新できるかを検査
        int mode = this.cancelableUpdate( wNewFILE, oldFILE );
        // mode is 0 cancel, 1 insert, 2 delete, 3 update. At least one side is HUL by now, so each
        // later cast matches the real type: mode 2 from a non-HUL new side only occurs with a HUL
        // old side, and modes 1 and 3 always have a HUL new side.
        if( mode == 0 )
        {
            // 更新できないものは最終的に0
            String updateForce = (String)get( "update.force" );
            // Only the exact string "true" for update.force overrides a cancel; null or anything
            // else ends the call here.
            if( updateForce == null || !"true".equals( updateForce ) )
            {
                TraceLog.println( TraceLog.INFORMATION, 
                                  "cancel update infoFILE(" + wNewFILE.getUnyoId() + ")", this );
                return;
            }

            // 強制UPDATEする場合はINSERTとする
            TraceLog.println( TraceLog.WARNER, 
                              "update FILE(" + wNewFILE.getUnyoId() 
                              + ") is cancelable but force update.",
                              this );
            // A forced update joins the insert path below, which sends the new info through
            // execUpdate.
            mode = 1;
        }

        // UPDATEするが前回の情報は削除する
        if( mode == 2 )
        {
            // Mode 2 only removes the record set built from oldFILE; nothing is sent for the new
            // info in this call.
            TraceLog.println( TraceLog.INFORMATION, 
                              "update FILE(" + wNewFILE.getUnyoId() 
                              + ") but delete(" + mode + ").", 
                              this );
            
            // 前回のDBリスト作成
            ArrayList dbList = this.getDBList( (FdiViewFileHulInfo)oldFILE );
            // A null list for the old info is only logged as a warning, not treated as an error.
            if( dbList != null )
            {
                //Sky実行
                skyController.execDelete( dbList );
            }
            else
            {
                TraceLog.println( TraceLog.WARNER, 
                                  "oldFILE(" + wNewFILE.getUnyoId() + ") relate no file.", 
                                  this );
            }
        }

        // INSERT or UPDATE
        if( mode == 1 || mode == 3 )
        {
            // Both code 1 and code 3 end in execUpdate with a list built from the new info; for
            // example a center-to-term change returns 1 and sends the new record here.
            TraceLog.println( TraceLog.INFORMATION, 
                              "update FILE(" + wNewFILE.getUnyoId() 
                              + ") (" + mode + ").", this );
            
            // 新しいinfoでDBリスト作成
            FdiViewFileHulInfo newFILE = (FdiViewFileHulInfo)wNewFILE;
            ArrayList dbList = this.getDBList( newFILE );
            if( dbList != null )
            {
                // Sky実行
                skyController.execUpdate( dbList );
            }
            else
            {
                TraceLog.println( TraceLog.WARNER, 
                                  "newFILE(" + wNewFILE.getUnyoId() + ") relate no file.", 
                                  this );
            }
        }
        
        TraceLog.println( TraceLog.INFORMATION, "FINISH update infoFILE.", this );

    }


    /**
     * トランザクションコミットを通知します。<br>
     * 本AOでは単一の処理で完結しているのでトランザクション処理は持ちません。<br>
     * したがって何もしません。<br>
     * @exception Exception 実行時例外
     */
    @Override
    public void commit()
            throws Exception
    {
    }
    
    
    /**
     * トランザクションロールバックを通知します<br>
     * 本AOでは単一の処理で完結しているのでトランザクション処理は持ちません。<br>
     * したがって何もしません。<br>
     * @exception Exception 実行時例外
     */
    @Override
    public void rollback()
            throws Exception
    {
    }


    /**
     * [新]運用ファイルの対象性、実体クラスのチェックを行います。<br>
     * FdiViewFileHulInfoでない場合や対象外の運用ファイルの場合はエラーとします。<br>
     * @param newInfo 新しい運用ファイル情報
     * @return VALID_INFO 正常
     * @return INVALID_INFO 正常ではない
     */
    private int checkNewInfo( Object newInfo )
    {
        // パラメータ検査
        if( newInfo == null )
        {
            // Checks run in order and stop at the first failure: null input, wrong message type,
            // null file info, non-HUL file info, then a file that is neither isSFile nor isHFile;
            // each logs a WARNER trace.
            TraceLog.println( TraceLog.WARNER, "newInfo is null.", this );
            return INVALID_INFO;
        }

        // 変更後のFileInfoを取得
        FmFileMainteMsg msg = null;
        try
        {
            msg = (FmFileMainteMsg)newInfo;
        }
        catch( Exception ex )
        {
            TraceLog.println( TraceLog.WARNER, 
                              "newInfo is not FmFileMainteMsg. newInfo=" 
                              + newInfo.getClass().getName(),
                              this );
            return INVALID_INFO;
        }
        
        FdiFileInfo workFILE = msg.getFileInfo();
        if( workFILE == null )
        {
            TraceLog.println( TraceLog.WARNER, "infoFILE is null.", this );
            return INVALID_INFO;
        }

        FdiViewFileHulInfo infoFILE = null;
        try
        {
            // Any other FdiFileInfo subclass makes this cast throw, which is how files of other
            // protocols are rejected.
            infoFILE = (FdiViewFileHulInfo)workFILE;
        }
        catch( Exception ex )
        {
            TraceLog.println( TraceLog.WARNER, 
                              "infoFILE(" + workFILE.getUnyoId() + ") is not sky-hookup.", 
                              this );
            return INVALID_INFO;
        }

        // 非監視且つHULか
        if( !infoFILE.isSFile() && !infoFILE.isHFile() )
        {
            TraceLog.println( TraceLog.WARNER, 
                              "infoFILE(" + infoFILE.getUnyoId() + ") is REGISTFILE.", 
                              this );
            return INVALID_INFO;
            
        }
        
        // ここに来るということはVALID_INFO
        return VALID_INFO;
    }


    /**
     * 旧新情報のSky-hookup連携の動作を判断します。<br>
     * 動作は
     *  newがHULではない  DEL, oldがHULではない  INS
     *  StrDrcKbn変更  term->center DEL, center->term INS
     *  fileid  UPD
     *  cycmngkbn UPD
     *  それ以外  キャンセル
     * @param newFILE  新しい運用ファイル情報
     * @param oldFILE  古い運用ファイル情報
     * @return 0    キャンセル
     *         1    INSERT
     *         2    DELETE
     *         3    UPDATE
     */
    private int cancelableUpdate( FdiFileInfo newFILE, FdiFileInfo oldFILE )
    {
        // unyoId, taken from oldFILE, is used only in trace text. The checks run in fixed
        // precedence (new type, old type, isTermAct change, FileId, CycMngKbn) and the first that
        // fires decides the code.
        String unyoId = oldFILE.getUnyoId();

        FdiViewFileHulInfo wNewFILE = null;
        FdiViewFileHulInfo wOldFILE = null;

        // どちらかがHUL以外の場合
        try
        {
            wNewFILE = (FdiViewFileHulInfo)newFILE;
        }
        catch( Exception ex )
        {
            TraceLog.println( TraceLog.INFORMATION,
                              "FILE(" + unyoId + ") update requested but delete "
                              + "because new protocol is not HULFT", this );
            return 2;
        }

        try
        {
            wOldFILE = (FdiViewFileHulInfo)oldFILE;
        }
        catch( Exception ex )
        {
            TraceLog.println( TraceLog.INFORMATION,
                              "FILE(" + unyoId + ") update requested but insert "
                              + "because old protocol is not HULFT", this );
            return 1;
        }

        // StrDrcKbnが変更された
        boolean changeStrDrcKbn = wOldFILE.isTermAct() != wNewFILE.isTermAct();
        // Only the isTermAct result is compared: leaving term-act returns delete 2, entering it
        // returns insert 1, and both sides keeping the same result falls through to the field
        // checks.
        if( changeStrDrcKbn && !wNewFILE.isTermAct() )
        {
            TraceLog.println( TraceLog.INFORMATION,
                              "FILE(" + unyoId + ") StrDrcKbn is changed from "
                              + "termact to centeract.", this );
            return 2;
        }
        else if( changeStrDrcKbn )
        {
            TraceLog.println( TraceLog.INFORMATION,
                              "FILE(" + unyoId + ") StrDrcKbn is changed from "
                              + "centeract to termact.", this );
            return 1;
        }

        // FILEIDが変更された
        if( !wNewFILE.getFileId().equals( wOldFILE.getFileId() ) )
        {
            // A changed FileId, or failing that a changed CycMngKbn, yields update code 3; for
            // example FileId going from A to B returns 3 here before CycMngKbn is looked at.
            TraceLog.println( TraceLog.INFORMATION,
                              "FILE(" + unyoId + ") FileId is changed"
                              + " before=[" + wOldFILE.getFileId() + "]"
                              + " after=[" + wNewFILE.getFileId() + "]", this );
            return 3;
        }

        // サイクル管理区分が変更された
        if( !wNewFILE.getCycMngKbn().equals( wOldFILE.getCycMngKbn() ) )
        {
            TraceLog.println( TraceLog.INFORMATION,
                              "FILE(" + unyoId + ") CycMngKbn is changed"
                              + " before=[" + wOldFILE.getCycMngKbn() + "]"
                              + " after=[" + wNewFILE.getCycMngKbn() + "]", this );
            return 3;
        }

        // None of the checked fields changed, so update cancels unless update.force is "true".
        return 0;
    }
    
    
    /**
     * 運用ファイルに関連する転送データリストを作成します。<br>
     * 該当する端末がないか端末起動のファイルでない場合はnullを返します。<br>
     * @param infoFILE  運用ファイル情報
     * @return 転送データリスト
     *         null 該当なし i.e.端末なし
     */
    protected ArrayList getDBList( FdiViewFileHulInfo infoFILE )
            throws Exception
    {
        // クラス作成
        DBConnection conn = this.getDBConnection();
        // view and tableSKYEXE are declared outside the try so the finally block can close
        // whichever of them was opened.
        FdJFTTermHulView view = null;
        FdiViewTermHulInfo infoTERM = null;
        
        FdJFTXSkyExeTable tableSKYEXE = null;
        FdiSkyExeInfo infoSKYEXE = null;
        
        try
        {
            tableSKYEXE = new FdJFTXSkyExeTable( conn );
            view = new FdJFTTermHulView( conn );
                      
            // 端末情報を取得する
            infoTERM = (FdiViewTermHulInfo)view.selectByPk( infoFILE.getTermId() );
            
            // 登録用情報取得
            infoSKYEXE = tableSKYEXE.selectForSkyRegister( infoFILE.getExeId() );
        }
        catch( Exception e )
        {
            // A lookup failure is rethrown to the caller after the finally block has closed both
            // objects.
            throw e;
        }
        finally
        {
            if(view!=null){
                // Close failures are swallowed so they cannot replace the lookup result or an
                // exception already in flight.
                try {view.close();} catch ( Exception e ) {}
            }
            if(tableSKYEXE!=null){
                try {tableSKYEXE.close();} catch ( Exception e ) {}
            }
        }
        
        // No terminal row for the file's TermId means there is no record to build.
        if( infoTERM == null ) return null;

        
        // DBデータ作成            
        ArrayList list = new ArrayList();

        // DBInfo作成 (端末起動の場合のみ)
        if( "T".equals(infoFILE.getStrDrcKbn()) )
        {
            // TermId, UnyoId, StrDrcKbn, ShFlKbn, CycMngKbn and FileId come from the file;
            // protocol, mail group, offline class, delivery status and host name come from the
            // terminal row.
            DBInfoHul dbInfo = new DBInfoHul();
            dbInfo.setTermId( infoFILE.getTermId() );
            dbInfo.setUnyoId( infoFILE.getUnyoId() );
            dbInfo.setFlShPrt( infoTERM.getFlShPrt() );
            dbInfo.setEGrpId( infoTERM.getEGrpId() );  
            dbInfo.setStrDrcKbn( infoFILE.getStrDrcKbn() );
            dbInfo.setShFlKbn( infoFILE.getShFlKbn() );
            dbInfo.setOffKbn( infoTERM.getOffKbn() );
            dbInfo.setShGmSts( infoTERM.getShGmSts() );
            // Without a registration row the script and target ids stay null on the record.
            if( infoSKYEXE != null )
            {
                dbInfo.setScriptId( infoSKYEXE.getScriptId() );
                dbInfo.setTargetId( infoSKYEXE.getTargetId() );
            }
            dbInfo.setCycMngKbn( infoFILE.getCycMngKbn() );
            dbInfo.setFileId( infoFILE.getFileId() );
            dbInfo.setHostName( infoTERM.getHostName() );
            list.add( dbInfo );
        }

        // The list holds at most one record, so it is empty exactly when StrDrcKbn is not "T";
        // callers get null rather than an empty list.
        if( list.isEmpty() ) return null;
        return list;
    }
}
