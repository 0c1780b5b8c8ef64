/*
 * Builds the merge-information view for one file key: it finds the merge target record, lists its
 * merge sources, and adds AS2 and sync/async details to each entry for the file status screen.
 * referHMrgInfo drives selectHMrgInfo, which calls selectSakiDetail for the target and then
 * repeats the same per-key lookups in its loop for every source. The AS2 helpers read JFTFILEAS2
 * and JFTAS2SESMNG, and the file lookup is retried under a fixed default terminal ID when the real
 * one finds nothing. Results and errors go into the FmHmrgListMsg, which is handed back through
 * setMoniMsg.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniSysAo;
import vic.jft.db.FdJFTAs2SesMngTable;
import vic.jft.db.FdJFTFileAs2Table;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.message.FmHmrgListMsg;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.ao.FaAOBase;
import vic.jplan.util.TraceLog;

//  ------------------------------------------------------------------------------
/**
 * 結合情報出力画面 監視AO メインクラス
 * 
 */
//  ------------------------------------------------------------------------------

public class FamMoniHMrg extends FamMoniMainBase{

  /**
   * Label put before the file key's toString in trace text, as in "TABLE=X MNGKEY=" followed by
   * the key.
   */
  private static final String KEYNM_MNGKEY = " MNGKEY=";

  // -- [テーブル].
  /** JFTFILEMNGテーブルアクセスクラス */
  private FdJFTFileMngTable	tableFILEMNG = null;

  /**	JFTHMRGテーブルアクセスクラス */
  private FdJFTHMrgTable	tableHMRG = null;

  /** JFTAS2SESMNGテーブルアクセスクラス */
  private FdJFTAs2SesMngTable tableAS2SESMNG = null;
  
  /** JFTFILEAS2テーブルアクセスクラス */
  private FdJFTFileAs2Table tableAS2File = null;
  
  /** FILEMNGINFO */
  private FdiFileMngInfo	infoFILEMNG = null;

  /** 同期・非同期区分 */
  private String modeSts=null;

  /** AS2情報が見つからない場合に検索する端末ID */
  private static final String DEFAULT_TERMID = "************" ;

  /** JFTFILEMNGワーク */
  private	FdiFileMngInfo			workFILEMNG			= null;


  /**
   * コンストラクタ
   *
   * @param moniSysAo		FaMoniSysAo
   */
  public FamMoniHMrg( FaMoniSysAo moniSysAo ) {
	    super( moniSysAo );

	    // 初期処理
	    aoMainInit();
	}

  /**
   * AO固有初期処理
   */
  //  ----------------------------------------------------------------------------
  private void aoMainInit() {

    // テーブルマスクセット（JFTFILEMNG, JFTHMRG, JFTAS2SESMNG, JFTFILEAS2）
    setTableMask( FaAOBase.DB_FILEMNG | FaAOBase.DB_HMRG | FaAOBase.DB_AS2SESMNG | FaAOBase.DB_AS2FILE );    
    
    // All four accessors and the file-management info object come from this one creation step, so
    // the mask above has to include every table they are fetched with.
    createTable() ;

    // テーブルクラスセット
    tableFILEMNG = (FdJFTFileMngTable)( getTable( FaAOBase.DB_FILEMNG));
    tableHMRG    = (FdJFTHMrgTable)( getTable( FaAOBase.DB_HMRG));
    // infoクラスセット
    workFILEMNG  = (FdiFileMngInfo)( getInfo( FaAOBase.DB_FILEMNG ));
    tableAS2SESMNG = (FdJFTAs2SesMngTable)( getTable(FaAOBase.DB_AS2SESMNG));
    tableAS2File = (FdJFTFileAs2Table)(getTable(FaAOBase.DB_AS2FILE));
    // infoFILEMNG holds this object only until the first selectByPk result replaces it.
    infoFILEMNG  = (FdiFileMngInfo)( getInfo( FaAOBase.DB_FILEMNG ) ) ;
  }


  /**
   * 結合情報リスト出力
   */
  //  ----------------------------------------------------------------------------
  public void referHMrgInfo()
  {
    FmHmrgListMsg msg = (FmHmrgListMsg)getMoniMsg() ;

    try
    {
      // selectHMrgInfo reports not-found cases through the message's error field; only a table
      // exception that escapes it reaches the catch below.
      selectHMrgInfo(msg);
    }
    catch (JFTTableException e)
    {
      //ログメッセージ発行
      TraceLog.println(TraceLog.FATAL,
          "DB ACCESS ERROR. EXCEPTION=" + e.getMessage() +
          KEYNM_MNGKEY + msg.getFileKeyInfo().toString() , this, e);

      //データベースアクセスエラー発生
      writeMULog("JFTUX001E", KEY_MNGKEY + msg.getFileKeyInfo().toString(), e);

      destroyAO(e);
    }

    setMoniMsg(msg);
  }

  /**
   * 指定ＭＴ検索処理
   *
   * <p>指定ＭＴより結合情報を検索<br>
   * ファイル区分をもとに結合先と結合元を判別<br>
   * 以下の処理を行う<br>
   * ・結合先の場合<br>
   * 　−結合先情報を検索<br>
   * 　−結合元の一覧を検索<br>
   * ・結合先以外の場合<br>
   * 　−結合先のキーを検索し、結合先情報を検索<br>
   * 　−結合元の一覧を検索</p>
   *
   * @param msg	結合情報リストメッセージ
   */
  private void selectHMrgInfo(FmHmrgListMsg	msg)
    throws JFTTableException
  {
    //結果リストを初期化
    msg.setSakiInfo(null);
    // Both lists are cleared first so an early return leaves no earlier target or source data on
    // the message.
    msg.setMotoInfo(null);

    FdiFileKeyInfo infoFileKey = msg.getFileKeyInfo();

    Vector infoFileMngData;
    FMonitorFileMngInfo infoMoniFileMng;
	
    // 後処理用変数
    FMonitorFileMngInfo info;
    boolean flg = false;
    FdiFileAs2Info as2File = null;
    FdiAs2SesMngInfo as2SesMngInfo = null;
    
    //FileMngを検索
    infoMoniFileMng = selectSakiDetail(infoFileKey, msg);
    // A missing target has already been logged and flagged inside selectSakiDetail, so this method
    // just stops.
    if (infoMoniFileMng == null) { return ; }
    String	flKbn	=  infoMoniFileMng.getFlKbn();

    // For file kinds HM and HL, the given key is used directly as the merge target. For any other
    // kind, JFTHMRG is searched with it as a merge-source key, and the target key found there
    // replaces infoFileKey.
    if ("HM".equals(flKbn) || "HL".equals(flKbn))
    {
    	// 合格情報の場合
    }
    else
    {
    	// 合格以外の場合
        //未送ＭＴ、その他の場合は、合格情報を検索
    	FdiHMrgInfo  infoHMrg = tableHMRG.selectByMrgFileKeyInfo(infoFileKey);
 
    	if (infoHMrg == null)
    	{
    		//情報なし→結合テーブルのマスタが存在しない
    		TraceLog.println(TraceLog.WARNER,
    				"NO SUCH RECORD(MRGMOTO-INFO). " + 
    				"TABLE=" + tableHMRG.getTableName() +
    				KEYNM_MNGKEY + infoFileKey.toString() , this );

    		//ログ発行
    		writeMULog( "JFTUX003W", KEY_MNGKEY + infoFileKey.toString(), tableHMRG);

    		//エラーセット
    		msg.setError( "ERR_JFTUX003W" ) ;
    		// With no JFTHMRG row for the source key, no target info is set, and ERR_JFTUX003W is
    		// the only result.
    		return ;
    	}
    	else
    	{
    		//情報あり
    		infoFileKey  =  infoHMrg.getFileKeyInfo();
    		//FileMngを検索
    		infoMoniFileMng = selectSakiDetail(infoFileKey, msg) ;
    		// The target's details are looked up again under the replaced key, with the same
    		// not-found handling as the first lookup.
    		if (infoMoniFileMng == null) { return ; }
    	}
    	
    }

    //結合情報（合格情報）をセット
    msg.setSakiInfo(infoMoniFileMng);

    //結合情報リストを取得
    infoFileMngData = tableHMRG.selectAllByFileKeyInfo(infoFileKey) ;
    // A null list means the target has no sources: the target info set above stays on the message,
    // and RST_JFTUX003I is added.
    if (infoFileMngData == null)
    {
    		//情報なし→結合テーブル(結合元対)リストが存在しない
			TraceLog.println(TraceLog.WARNER,
					"NO RECORD EXISTS(MRGMOTO-LIST). " + 
					"TABLE=" + tableHMRG.getTableName() +
					KEYNM_MNGKEY + infoFileKey.toString() , this );
		
			//ログ発行
			writeMULog( "JFTUX003I", KEY_MNGKEY + infoFileKey.toString(), tableHMRG);
		
			//エラーセット
			msg.setError( "RST_JFTUX003I" ) ;
			return ;
    }
    else
    {
    		//情報あり
    		//結合情報をセット
    		msg.setMotoInfo(infoFileMngData);
    }
    
	Vector fileMoniInfo = new Vector();
	// One key object is reused for every source, and all four of its fields are overwritten at the
	// start of each pass.
	FdiFileKeyInfo keyInfo = new FdiFileKeyInfo();
    
    // 取得した結合元ファイルリスト（infoFileMngData内のMrgFileKey）をもとに、
    // ファイル状況監視に表示するために、FileMngをもとにFMonitorFileMngInfoを取得
    // 取得したFMonitorFileMngInfoを返却用vectorに詰めて、メッセージへセット
    for(int i=0; i<infoFileMngData.size(); i++){
    	// 結合元ファイルごとの返却用データ
    	info = new FMonitorFileMngInfo();
    	FdiHMrgInfo mrgInfo = null;
    	mrgInfo = (FdiHMrgInfo)infoFileMngData.get(i);
    	// The source's key comes from the Mrg* columns of each JFTHMRG row.
    	keyInfo.setTermId(mrgInfo.getMrgTermId());
    	keyInfo.setUnyoId(mrgInfo.getMrgUnyoId());
    	keyInfo.setRegYmd(mrgInfo.getMrgRegYmd());
    	keyInfo.setLoadNo(mrgInfo.getMrgLoadNo());
    	
    	try {
        	// AS2MDNフラグ設定
        	as2File = procAs2Mdn(keyInfo);
            if(as2File != null){
                info.setAs2MdnFlag(as2File.getFileType());
            }
            else{
                // デフォルト端末IDで再検索
                FdiFileKeyInfo tempFileKeyInfo = new FdiFileKeyInfo();
                // The fallback key keeps UnyoId, RegYmd and LoadNo but uses the fixed
                // DEFAULT_TERMID in place of the source's terminal ID; if both lookups find
                // nothing, the AS2 MDN flag is left unset.
                tempFileKeyInfo.setTermId(DEFAULT_TERMID) ;
                tempFileKeyInfo.setUnyoId(keyInfo.getUnyoId());
                tempFileKeyInfo.setRegYmd(keyInfo.getRegYmd());
                tempFileKeyInfo.setLoadNo(keyInfo.getLoadNo());
                
                as2File = procAs2Mdn(tempFileKeyInfo);
                if(as2File != null){
                    info.setAs2MdnFlag(as2File.getFileType());
                }
            }
            
            // AS2Flag設定処理 
            flg = procAS2Flag(keyInfo);
            // procAS2Flag returns the session table's emptiness check, which is negated here, so
            // the AS2 flag is the opposite of that result.
            info.setAs2Flag(!flg);
        } catch (JFTTableException e) {
            // Each of the three lookups for a source has its own try block, so each failure is
            // logged and handled separately.
            writeMULog( "JFTUX001E", null, e);
            destroyAO( e ) ;
        }
        
        // 同期・非同期フラグ設定
        try {
	      infoFILEMNG = tableFILEMNG.selectByPk(keyInfo);
	      modeSts = infoFILEMNG.getShGmKbn();
	      // A ShGmKbn of S or H is copied to the mode as is; any other value, including null, sets
	      // the mode to null.
	      if("S".equals(modeSts))
	      {
	        info.setMode("S");
	      }
	      else if("H".equals(modeSts))
	      {
	        info.setMode("H");
	      }
	      else
	      {
	        info.setMode(null);
	      }
        }catch (JFTTableException e) {
          writeMULog( "JFTUX001E", null, e);
          destroyAO( e ) ;
        }
        
        // AS2MDN設定処理 
        try
        {
	        // The session lookup uses the source file's Mrg* key in keyInfo. Only
	        // the first session row is used.
	        Vector tempAs2SesMng = procAS2Message(keyInfo);
            if(tempAs2SesMng != null){
                as2SesMngInfo = (FdiAs2SesMngInfo)tempAs2SesMng.elementAt(0);
                info.setAs2SesMngInfo(as2SesMngInfo);
                // MdnReq and Sync of that first session row fill the MDN request and MDN fields.
                info.setMdnReq(as2SesMngInfo.getMdnReq());
                info.setMdn(as2SesMngInfo.getSync());
            }
        }
        catch (JFTTableException e)
        {
          writeMULog( "JFTUX001E", null, e);
          destroyAO( e ) ;
        }

      // One entry is added per JFTHMRG source row, in the order selectAllByFileKeyInfo returned
      // them.
      fileMoniInfo.add(info);
    }
    
    msg.setMotoFileMoniInfo(fileMoniInfo);
    
    return ;
  }

  /**
   * 個別ファイル状況検索処理
   *
   * <p>指定キーのファイル管理情報を検索し、<br>
   * AS2MDNフラグ、AS2フラグ、同期・非同期区分、AS2セッション情報を設定する</p>
   *
   * @param infoFileKey	MTキー
   * @param msg 結合情報リストメッセージ
   * @return ファイル状況監視情報（該当なしの場合null）
   */
  private FMonitorFileMngInfo selectSakiDetail(FdiFileKeyInfo infoFileKey, FmHmrgListMsg	msg)
    throws JFTTableException
  {
	    FMonitorFileMngInfo infoMoniFileMng = null;

	    boolean flg = false;
	    FdiFileAs2Info as2File = null;
	    FdiAs2SesMngInfo as2SesMngInfo = null;
	    
	    // Unlike the per-source loop, the base record here comes from
	    // selectMonitorFileMngInfoByPk, and the AS2 and mode values are set on that same returned
	    // object.
	    infoMoniFileMng = tableFILEMNG.selectMonitorFileMngInfoByPk(infoFileKey);
	    
	    // With no row, the method logs JFTUX003W, sets ERR_JFTUX003W and returns null, and every
	    // caller stops on that null.
	    if (infoMoniFileMng == null) {
	        //情報なし
	        TraceLog.println(TraceLog.WARNER,
	                "NO SUCH RECORD(MRGSAKI-DETAIL). " +
	                "TABLE=" + tableFILEMNG.getTableName() +
	                KEYNM_MNGKEY + infoFileKey.toString() , this );

	        //ログ発行
	        writeMULog( "JFTUX003W", KEY_MNGKEY + infoFileKey.toString(), tableFILEMNG);

	        //エラーセット
	        msg.setError( "ERR_JFTUX003W" ) ;
	      }
	      else {
	          // 情報あり
	          // AS2MDNフラグ設定
	          try{
	              as2File = procAs2Mdn(infoFileKey);
	              if(as2File != null){
	                  infoMoniFileMng.setAs2MdnFlag(as2File.getFileType());
	              }
	              else{
	                  // デフォルト端末IDで再検索
	                  FdiFileKeyInfo tempFileKeyInfo = new FdiFileKeyInfo();
	                  // This is the same fallback as in the source loop: only the terminal ID is
	                  // swapped for DEFAULT_TERMID.
	                  tempFileKeyInfo.setTermId(DEFAULT_TERMID) ;
	                  tempFileKeyInfo.setUnyoId(infoFileKey.getUnyoId());
	                  tempFileKeyInfo.setRegYmd(infoFileKey.getRegYmd());
	                  tempFileKeyInfo.setLoadNo(infoFileKey.getLoadNo());
	                  
	                  as2File = procAs2Mdn(tempFileKeyInfo);
	                  if(as2File != null){
	                      infoMoniFileMng.setAs2MdnFlag(as2File.getFileType());
	                  }
	              }
	              
	                  // The AS2 flag is the negated emptiness result, as for each source.
	                  flg = procAS2Flag(infoFileKey);
	                  infoMoniFileMng.setAs2Flag(!flg);
	                  
	          } catch (JFTTableException e) {
	              writeMULog( "JFTUX001E", null, e);
	              destroyAO( e ) ;
	          }
	          
	          // 同期・非同期フラグ設定
	          try {
	        // infoFILEMNG and modeSts are instance fields, so this call overwrites whatever an
	        // earlier lookup left in them.
	        infoFILEMNG = tableFILEMNG.selectByPk(infoFileKey);
	          modeSts = infoFILEMNG.getShGmKbn();
	          if("S".equals(modeSts))
	          {
	            infoMoniFileMng.setMode("S");
	          }
	          else if("H".equals(modeSts))
	          {
	            infoMoniFileMng.setMode("H");
	          }
	          else
	          {
	            infoMoniFileMng.setMode(null);
	          }
	            }catch (JFTTableException e) {
	            writeMULog( "JFTUX001E", null, e);
	            destroyAO( e ) ;
	            }
	          
	            // AS2MDN設定処理 
	            try
	            {
	            	// mdnReq ... 返信MDN受信日時
                    // mdn ... 同期・非同期
	            	
	            	Vector tempAs2SesMng = procAS2Message(infoFileKey);
	            	// Only the first session row is read, and its MdnReq and Sync values go into
	            	// the MDN request and MDN fields.
	            	if(tempAs2SesMng != null){
	            		as2SesMngInfo = (FdiAs2SesMngInfo)tempAs2SesMng.elementAt(0);
	            		infoMoniFileMng.setAs2SesMngInfo(as2SesMngInfo);
	            		infoMoniFileMng.setMdnReq(as2SesMngInfo.getMdnReq());
	            		infoMoniFileMng.setMdn(as2SesMngInfo.getSync());
	          }
	            }
	            catch (JFTTableException e)
	          {
	            writeMULog( "JFTUX001E", null, e);
	            destroyAO( e ) ;
	            }
	          
	          }
	    
	    return infoMoniFileMng;
	    
	  }

  /**
   * Returns the JFTFILEAS2 row for the key, or null; its file type becomes the AS2 MDN flag.
   */
  private FdiFileAs2Info procAs2Mdn(FdiFileKeyInfo infoFileKey) throws JFTTableException {
      
      // JFTFILEAS2テーブルにAS2情報があるか確認
      FdiFileAs2Info value = tableAS2File.selectByPk(infoFileKey);
      
      if(value == null){
          return null;
      }
      return value;
  }
    
    /**
     * Returns the accessor's emptiness check for session rows under the key; both callers negate
     * it before storing it.
     */
    private boolean procAS2Flag(FdiFileKeyInfo infoFileKey) throws JFTTableException {
        
        // AS2セッション管理テーブルに、ファイルキーと一致するレコードがあるか確認
        return tableAS2SESMNG.isEmptyByFileKeyInfo(infoFileKey);        
    }
    
    /**
     * Returns every session row for the key as the accessor gives them, or null when the accessor
     * returns null.
     */
    private Vector procAS2Message(FdiFileKeyInfo infoFileKey) throws JFTTableException {
        
        // AS2セッション管理情報を取得
        Vector value = tableAS2SESMNG.selectAllByFileKeyInfo(infoFileKey);
        if (value ==null) {
            return null;
        }
        return value;
      }
}
