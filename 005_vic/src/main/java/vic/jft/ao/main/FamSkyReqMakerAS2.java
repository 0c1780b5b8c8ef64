/*
 * Builds the AS2 form of the Skyweb request arguments. It loads the file view, the terminal view
 * and the AS2 send instruction row, then assigns or reuses a message ID and writes the AS2 session
 * and file management rows. Finally it turns those records, together with the AS2 properties, into
 * PropertyType lists for the script and the file context. The loaded records, message ID, subject
 * and file name stay on the instance between calls, so the caller must run selectFILEVIEW,
 * selectTERMVIEW, createAs2Sijiinfo and createAs2SesMng before createScriptInfo or
 * createFileExecInfo. The view's file type, "D" for data or "M" for MDN, picks most branches, and
 * the MDN branches read the paired data session row found by createAs2Sijiinfo.
 */
package vic.jft.ao.main;

import java.util.Vector;

import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileExecInfoType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;

import vic.jft.ao.FaAOBase;
import vic.jft.db.FdJFTAs2FileMngTable;
import vic.jft.db.FdJFTAs2SesMngTable;
import vic.jft.db.FdJFTAs2SijiTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiAs2FileMngInfo;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiAs2SijiInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileKeyMsgId;
import vic.jft.db.info.FdiTermAs2Info;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.util.FuResource;
import vic.jplan.net.as2.util.HeaderUtility;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SimpleTemplete;

/**
 * JFTAOMainConfig で設定された3つのDBとデータの受領保存ディレクトリを組み合わせて、
 * SkywebのOFI A/Oの引数オブジェクトを作成する
 */
public class FamSkyReqMakerAS2 extends FamSkyReqMaker { 


    /** VIEWアクセスクラス  */
    protected FdiViewFileAs2Info infoVIEWFILE    = null;
    /**
     * Both view records are filled by selectFILEVIEW and selectTERMVIEW and read by almost every
     * builder below. clearInfo resets them to null, so they must be loaded again before any
     * builder runs.
     */
    protected FdiViewTermAs2Info infoVIEWTERM    = null;

    /** 各テーブルアクセス用クラス   */
    private FdJFTAs2SesMngTable tableAs2SesMng;
    /**
     * Set only through setAs2MngTbl, which must be called before createAs2Sijiinfo,
     * createAs2SesMng or createAs2FileMng.
     */
    private FdJFTAs2FileMngTable tableAs2FileMng;
    private FdJFTAs2SijiTable   tableAs2Siji ;
    

    /** 各テーブルアクセス用トランザクションクラス  */    
    private FdiAs2SijiInfo         infoAS2SIJIINFO;
    /**
     * The data session row that the MDN being sent answers. createAs2Sijiinfo loads it only when
     * the file type is "M", and the MDN branches of createAs2SesMng, createScriptInfo,
     * createSignDetail and createMdnDetail read it.
     */
    private FdiAs2SesMngInfo infoMDNAS2SESMNG = null;

    /** As2関係の変数  */
    protected String msgId    = null;     // メッセージＩＤ
    /**
     * createFileInfo overwrites this whenever it picks a name. createAs2FileMng builds a new name
     * only while it is still null, so after createFileInfo the name stored in the file table
     * matches the one sent in the file context.
     */
    protected String fileName  = null;    // ファイル名
    /**
     * Taken from the instruction row. createScriptInfo falls back to the file view's subject when
     * this is null or empty.
     */
    protected String subject = null;      // 件名
    /**
     * createAs2SesMng assigns a fresh DateTimeObject at its start, and that object supplies the
     * session stamp and insert time.
     */
    protected DateTimeObject dto = null;

    /**
     * Static, so one setAs2Properties call is seen by every instance. It supplies fixed.string,
     * version, from, the mdn.* keys and the data.* keys.
     */
    private static FuResource as2Properties = null;

    /** Skyの設定が添付データあり ではたtrueを返す。*/
    private boolean isSkyAttachmentFile = false;

    

    /**
     * Only the owning A/O object is passed on to the superclass. Tables, properties and records
     * are supplied later through the setters and select methods.
     */
    public FamSkyReqMakerAS2(FaAOBase ao){
        super(ao);
    }
    /**
     *  AS2関連のテーブル　アクセスオブジェクトを登録します
     * @param as2Ses
     * @param as2file
     * @param as2Siji
     */   
    public void setAs2MngTbl(FdJFTAs2SesMngTable as2Ses,FdJFTAs2FileMngTable as2file, FdJFTAs2SijiTable as2Siji){
        // The references are stored as given; every AS2 table access in this class goes through
        // these three fields.
        this.tableAs2SesMng=as2Ses;
        this.tableAs2FileMng=as2file;
        this.tableAs2Siji=as2Siji;
    }
    
    /**
     * Looks up the file view by operation ID, terminal ID and the file's getFlShPrt value through
     * the superclass table manager, and casts the result to the AS2 view type. A missing row
     * raises JFTAOMainException naming the table and both IDs.
     */
    @Override
    public void selectFILEVIEW(FdiFileInfo fileInfo)
    throws JFTTableException, JFTAOMainException {

        //ファイル情報を取得
        infoVIEWFILE    = (FdiViewFileAs2Info)tableFILEManager.selectPrtViewByPk(fileInfo.getUnyoId(), fileInfo.getTermId(), fileInfo.getFlShPrt());
        
        //ファイル情報が存在しない場合は例外
        if( infoVIEWFILE == null ) {
            String msg  = "NO SUCH RECORD. TABLE="+tableFILEManager.getTableName()+" UNYOID="+fileInfo.getUnyoId()+", TERMID="+fileInfo.getTermId();
            throw new JFTAOMainException(msg);
        }

    }
    /**
     * Loads the terminal view by terminal ID. A missing row raises JFTAOMainException, so later
     * builders can read infoVIEWTERM without a null check.
     */
    @Override
    public void selectTERMVIEW(String termId) throws JFTTableException, JFTAOMainException {

        //ユーザ識別を取得
        infoVIEWTERM    =(FdiViewTermAs2Info) tableTERMManager.selectPrtViewByPk(termId);
        
        //ユーザ識別が存在しない場合は例外
        if( infoVIEWTERM == null ) {
            String msg  = "NO SUCH RECORD. TABLE="+tableTERMManager.getTableName()+" TERMID="+termId;
            throw new JFTAOMainException(msg);
        }
    }
        
    /**
     * AS2の送信管理も取得します。
     * @param filekeyInfo 指示DBより送信ファイル情報を取得します。
     * @throws JFTTableException
     * @throws JFTAOMainException
     */

    public void selectAS2SIJIINFO(FdiFileKeyInfo filekeyInfo)
    throws JFTTableException, JFTAOMainException {

        //送信指示情報を取得
        infoAS2SIJIINFO = tableAs2Siji.selectByPk(filekeyInfo);
        
        //送信指示情報が存在しない場合は例外
        if( infoAS2SIJIINFO == null ) {
            // The message lists all four key parts (operation ID, terminal ID, registration date,
            // load number) so that a failure can be matched to the instruction row that was
            // sought.
            String msg  = "NO SUCH RECORD. TABLE="+tableAs2Siji.getTableName()+
            "  UNYOID="+filekeyInfo.getUnyoId()+", TERMID="+filekeyInfo.getTermId()+
            ", REGYMD="+filekeyInfo.getRegYmd()+", LOADNO="+filekeyInfo.getLoadNoByString();
            throw new JFTAOMainException(msg);
        }
    }
    

    
    /** Skyの設定が添付データ有り の場合は true */
    public void setSkyProperties(boolean isSkyAttachmentFile){
    	// Read only when createScriptInfo sets mdn.path. When true, mdn.path is null in both the
    	// synchronous data case and the MDN case.
    	this.isSkyAttachmentFile=isSkyAttachmentFile;
    }
    /**  As2関係のプロパティ情報を設定します。 */    
    public void setAs2Properties(FuResource as2Properties) {
        // The assignment goes to a static field, so it replaces the properties for every instance.
        FamSkyReqMakerAS2.as2Properties = as2Properties;
    }
    
    /**
     * 　実行IDを取得します。
     */
    @Override
    public String getExeId(){
        // Depends on selectFILEVIEW having run first; until then infoVIEWFILE is null.
        return infoVIEWFILE.getExeId();
    }

    /**　時間基準を設定します。*/
    public void setTimeStamp(DateTimeObject dto){
        // Stores the given time base. createAs2SesMng replaces it with its own DateTimeObject
        // before using it.
        this.dto=dto;
    }

    /** As2管理情報の作成*/
    public void createAs2Sijiinfo()
    throws JFTTableException, JFTAOMainException {

        //送信管理情報より、AS2Sijiテーブルデータを取得します。
        selectAS2SIJIINFO(infoSESMNG.getFileKeyInfo());
        
        //固定の情報を設定します。
        subject=infoAS2SIJIINFO.getSubject();
        // Fetches the instruction row by the superclass session key, keeps its subject, and then
        // settles the message ID. as2Properties must already be set, because the fixed.string
        // value feeds HeaderUtility.createMessageIdByAO.
        String fixedstring = as2Properties.getValue("fixed.string");
        // A non-empty stored ID is reused, so a rerun for the same instruction row sends under the
        // same message ID. A new ID is generated only when the stored one is null or empty.
        if (infoAS2SIJIINFO.getMsgId() != null &&
        		infoAS2SIJIINFO.getMsgId().length() != 0) {
        	// 既に採番されているなら再利用
            msgId = infoAS2SIJIINFO.getMsgId();
        } else {
        	// 採番されていないなら採番して保存
            msgId=HeaderUtility.createMessageIdByAO(fixedstring);
            infoAS2SIJIINFO.setMsgId(msgId);
            // The new ID is written back at once, so later lookups by message hash and any
            // repeated run see the same ID.
            tableAs2Siji.updateMsgidByPk(infoAS2SIJIINFO);
        }

        
        // For an MDN, the instruction row's S-prefixed fields identify the data transmission being
        // answered. They are copied into a key object so that the matching data session row can be
        // found.
        if ("M".equals(infoVIEWFILE.getFileType())) {
        	// 送信ファイルがMDNなら
        	// 	相方へのメッセージＩＤは　インタフェースからのメッセージＩＤを流用し、
        	//　　　対となるメッセージＩＤを送信テーブルから取得します。
        	FdiFileKeyMsgId mdnFilekeymsgId = new FdiFileKeyMsgId ();
        	mdnFilekeymsgId.setTermId(infoAS2SIJIINFO.getSTermId());
        	mdnFilekeymsgId.setUnyoId(infoAS2SIJIINFO.getSUnyoId());
        	mdnFilekeymsgId.setRegYmd(infoAS2SIJIINFO.getSRegYmd());
        	mdnFilekeymsgId.setLoadNo(infoAS2SIJIINFO.getSLoadNo());
        	mdnFilekeymsgId.setMsgId(infoAS2SIJIINFO.getSMsgId());
        	// The hash is computed with String.hashCode, in the same way createAs2SesMng computes
        	// it before inserting a session row, so this lookup can match rows written there.
        	mdnFilekeymsgId.setMsgHash(infoAS2SIJIINFO.getSMsgId().hashCode());

        	//送信（D)を取得します。
        	infoMDNAS2SESMNG = tableAs2SesMng.selectByFileKeyInfoMsgHash(mdnFilekeymsgId);
        	// If no data session row matches, the MDN has nothing to answer. The exception lists
        	// the S-prefixed key values that were searched.
        	if( infoMDNAS2SESMNG == null ) {
        		String msg  = "NO SUCH SDATA RECORD. TABLE=JFTAS2SESMNG   SUNYOID="+infoAS2SIJIINFO.getSUnyoId()+
        		", STERMID="+infoAS2SIJIINFO.getSTermId()+
        		", SREGYMD=" +infoAS2SIJIINFO.getSRegYmd()+
        		", SLOADNO=" +infoAS2SIJIINFO.getSLoadNo();
        		throw new JFTAOMainException(msg);
        	}
        }

    }


    /*** 送信テーブルの作成*/
    public void createAs2SesMng( String as2sts )
    throws JFTTableException, JFTAOMainException {
        // Inserts or updates the AS2 session row for the current file key and message ID; as2sts
        // is the status written to that row. It needs the two views and createAs2Sijiinfo (for
        // msgId, infoAS2SIJIINFO and, for MDNs, infoMDNAS2SESMNG). The millisecond-precision
        // format gives the stamp and insert time.
        dto = new DateTimeObject("yyyyMMddHHmmssSSS");

        String fileType = infoVIEWFILE.getFileType();
        FdiAs2SesMngInfo infoAS2SESMNG=null;

        FdiFileKeyMsgId filekeymsgId = new FdiFileKeyMsgId();
        filekeymsgId.setFileKeyInfo(this.infoSESMNG.getFileKeyInfo());
        filekeymsgId.setMsgId(msgId);
        filekeymsgId.setMsgHash(msgId.hashCode());
        // The row is re-read by file key plus message hash. A null result leads to a fresh object,
        // which the key check below sends down the insert path.
        infoAS2SESMNG=tableAs2SesMng.selectByFileKeyInfoMsgHash(filekeymsgId);  //送信管理テーブルデータを再取得。

        if( infoAS2SESMNG == null) {
        	// レコード無しの場合は単に新規作成
            infoAS2SESMNG=new FdiAs2SesMngInfo();
        }
        
        //変化するものを設定します。                                      
        infoAS2SESMNG.setStamp(dto.getDateString());
        // These values are refreshed on both the insert path and the update path, so a resent row
        // carries the current file type, status, encryption and compression.
        infoAS2SESMNG.setFileType(fileType);
        infoAS2SESMNG.setAs2Sts(as2sts);
        infoAS2SESMNG.setCrypt(infoVIEWTERM.getCrypt());
        infoAS2SESMNG.setAS2Cmp(infoVIEWFILE.getAS2Cmp());

        //以降処理時に設定する項目を初期化します。
        infoAS2SESMNG.setStrYmdhms(null);
        // Clears the results of any earlier attempt so that a reused row does not show old start
        // and end times, HTTP status or MDN outcome.
        infoAS2SESMNG.setEndYmdhms(null);
        infoAS2SESMNG.setHttpStsCd(null);
        infoAS2SESMNG.setMdnReply(null);
        infoAS2SESMNG.setMdnSign(null);
        infoAS2SESMNG.setMdnCrypt(null);

        // Data transmission: signing, target URL and MDN request come from the terminal view.
        if ("D".equals(fileType)) {                    
            //以下の項目を設定します。
            infoAS2SESMNG.setSign(infoVIEWTERM.getSign());
            infoAS2SESMNG.setUrl(infoVIEWTERM.getUrl());
            infoAS2SESMNG.setMdnReq(infoVIEWTERM.getMdnReq());


            // 受け取りＭＤＮを要求しない場合
            if ("0".equals(infoVIEWTERM.getMdnReq())) {
                // The stored MDN_REQ code is derived from the terminal. If its MdnReq is "0", the
                // code is "0" and sync is cleared. Otherwise, if its MdnMthd equals
                // getRVal("SYNC"), the code is "1"; any other method gives "2". For example,
                // MdnReq "1" with an asynchronous method is stored as "2".
                infoAS2SESMNG.setSync(null);
            
                // MDN要求のMDN_REQを要求無し(0)で設定
                infoAS2SESMNG.setMdnReq("0");
            }  else 
            if (infoVIEWTERM.getRVal("SYNC").equals(infoVIEWTERM.getMdnMthd())) {
                // 同期モードの場合に設定：MDN_REQを(1)にセットします（同期）
                infoAS2SESMNG.setMdnReq("1");
            } else {
                // 非同期モードの場合に設定：MDN_REQを(2)にセットします（非同期）
                infoAS2SESMNG.setMdnReq("2");
            }
            
           
            // MDN要求に対するMDN設定  1:要求有、0：要求無
            infoAS2SESMNG.setMdnSignReq(infoVIEWTERM.getMdnSignReq());
            // The MDN signature request and its algorithm are copied as-is from the terminal view.
            infoAS2SESMNG.setMdnSignAlg(infoVIEWTERM.getMdnSignAlg());

            //以下の項目を初期化します。
            infoAS2SESMNG.setSTermId(null);
            // A data row answers nothing, so the pairing fields, the auto-reply flag and the
            // processing result are cleared.
            infoAS2SESMNG.setSUnyoId(null);
            infoAS2SESMNG.setSRegYmd(null);
            infoAS2SESMNG.setSLoadNo(null);
            infoAS2SESMNG.setSMsgId(null);
            infoAS2SESMNG.setAuto(null);
            infoAS2SESMNG.setDataExeRslt(null);        
            
        } else {
            // MDNの場合
            //以下の項目を設定します。
            infoAS2SESMNG.setSign(infoMDNAS2SESMNG.getMdnSignReq());
            // MDN transmission: the sign value is the data session row's MdnSignReq, i.e. what the
            // data sender asked for. The pairing keys come from the instruction row, the URL comes
            // from the paired data row, and sync is fixed at "1".
            infoAS2SESMNG.setSTermId(infoAS2SIJIINFO.getSTermId());
            infoAS2SESMNG.setSUnyoId(infoAS2SIJIINFO.getSUnyoId());
            infoAS2SESMNG.setSRegYmd(infoAS2SIJIINFO.getSRegYmd());
            infoAS2SESMNG.setSLoadNo(infoAS2SIJIINFO.getSLoadNo());
            infoAS2SESMNG.setSMsgId(infoAS2SIJIINFO.getSMsgId());
            infoAS2SESMNG.setUrl(infoMDNAS2SESMNG.getUrl());
            infoAS2SESMNG.setSync("1");
            
            // 自動返信フラグ
            infoAS2SESMNG.setAuto(infoAS2SIJIINFO.getAuto());

            // データ処理結果
            infoAS2SESMNG.setDataExeRslt((infoAS2SIJIINFO.getDataExeRslt()));
            
        }

        // The table lock is taken before choosing between insert and update. A row whose TermId,
        // UnyoId and RegYmd are all null is treated as new and inserted; any other row is updated
        // by primary key.
        tableAs2SesMng.lockTable();

        //送信管理テーブルのデータの有無をキー項目にて確認します
        if (infoAS2SESMNG.getTermId() == null &&
        	infoAS2SESMNG.getUnyoId() == null &&
        	infoAS2SESMNG.getRegYmd() == null) {
            //インサートの場合の設定です。
            infoAS2SESMNG.setFileKeyInfo(this.infoSESMNG.getFileKeyInfo());
            // Key, message ID, hash, thread ID and insert time are set only on insert. An update
            // therefore keeps the original insert time and thread ID, which createAs2FileMng then
            // copies.
            infoAS2SESMNG.setMsgId(msgId);
            infoAS2SESMNG.setMsgHash(msgId.hashCode());
            infoAS2SESMNG.setTrdId(Thread.currentThread().getId());
            infoAS2SESMNG.setInsYmdhmsm(dto.getCurrentDateTime());

            int cnt = tableAs2SesMng.insert(infoAS2SESMNG);
            // A zero row count raises an error only when as2sts is "140". With any other status a
            // failed insert is passed over.
            if(cnt == 0 && "140".equals(as2sts)){
                String msg = "INSERT FAILED.TABLE=["+tableAs2SesMng.getTableName()+"]";
                throw new JFTAOMainException(msg);   
            }
        }else{
            //アップデートの場合の設定です。
            int cnt = tableAs2SesMng.updateByPk(infoAS2SESMNG);
            // Same rule as for insert: a zero update count raises an error only when as2sts is
            // "140".
            if(cnt == 0 && "140".equals(as2sts)){
                String msg = "UPDATE FAILED.TABLE=["+tableAs2SesMng.getTableName()+"]";
                throw new JFTAOMainException(msg);
            }
        }
        
        
        // 送信、D(データ)の場合はファイル管理もしないといけない。
        if ("D".equals(fileType)) {
            // Only data transmissions get a file table row. A JFTAOMainException from it is
            // rethrown only when as2sts is "140"; JFTTableException is not caught here and always
            // propagates.
            try {
				this.createAs2FileMng(infoAS2SESMNG);
			} catch (JFTAOMainException ex) {
				if("140".equals(as2sts)){
					throw (ex);
				}
			}
        }

    }   


    /*** 送信ファイルテーブルの作成*/
    public void createAs2FileMng(FdiAs2SesMngInfo infoAS2SESMNG)
    	throws JFTTableException, JFTAOMainException { 

    	// Inserts or updates the file table row that belongs to the given session row. Thread ID,
    	// insert time and message hash are taken from that row, so both tables share the same key
    	// values.
    	FdiAs2FileMngInfo infoAS2FILEMNG=null;

        FdiAs2FileMngInfo filemng=new FdiAs2FileMngInfo();
        // This object serves only as the lookup key for selectByPk4Update; the row actually
        // written is the one fetched or created below.
        filemng.setFileKeyInfo(this.infoSESMNG.getFileKeyInfo());
        filemng.setMsgHash(infoAS2SESMNG.getMsgHash());
        filemng.setTrdId(infoAS2SESMNG.getTrdId());
        filemng.setInsYmdhmsm(infoAS2SESMNG.getInsYmdhmsm());



        //ファイル名の設定
        if (this.fileName == null) {
            // The name is built here only when createFileInfo has not already set one, using the
            // current time in the format.datetime format.
            String dtFormat = properties.getValue("format.datetime");
            String datetime = DateTimeObject.getCurrentString(dtFormat);
            fileName = createFileNameBase(datetime);
        }
        filemng.setFileName(fileName);
        
        //送信ファイル管理テーブルの中で、送信ヘッダ管理テーブルのメッセージＩＤと一致するデータを取得します。
        infoAS2FILEMNG=tableAs2FileMng.selectByPk4Update(filemng);
        // No matching row means a new object is prepared, and the key check below then inserts it.
        if( infoAS2FILEMNG == null) {
            // インサート準備。
           infoAS2FILEMNG= new FdiAs2FileMngInfo();
        }

        //設定項目
        {
            // Media type, file name and size are refreshed on both paths; the size comes from the
            // superclass file management record.
            infoAS2FILEMNG.setMediaType(infoVIEWFILE.getMediaType());
            infoAS2FILEMNG.setFileName(fileName);
            infoAS2FILEMNG.setFlSize(infoFILEMNG.getFlSize());
        }

        // Unlike the session table, a zero count here always raises an exception, whatever the
        // status.
        if (infoAS2FILEMNG.getTermId() == null &&
        	infoAS2FILEMNG.getUnyoId() == null && 
        	infoAS2FILEMNG.getRegYmd() ==null) {
            // インサートの場合
            infoAS2FILEMNG.setFileKeyInfo(this.infoSESMNG.getFileKeyInfo());
            infoAS2FILEMNG.setMsgId(msgId);
            infoAS2FILEMNG.setMsgHash(infoAS2SESMNG.getMsgHash());
            infoAS2FILEMNG.setTrdId(infoAS2SESMNG.getTrdId());
            infoAS2FILEMNG.setInsYmdhmsm(infoAS2SESMNG.getInsYmdhmsm());

            int cnt = tableAs2FileMng.insert(infoAS2FILEMNG);
            if(cnt == 0){
                String msg = "INSERT FAILED.TABLE=["+tableAs2FileMng.getTableName()+"]";
                throw new JFTAOMainException(msg);
            }
        } else {
            // アップデートの場合
            int cnt = tableAs2FileMng.updateByRowid(infoAS2FILEMNG);
            // updateByRowid is called with the object returned by selectByPk4Update. A zero count
            // raises JFTAOMainException.
            if(cnt == 0){
                String msg = "UPDATE FAILED.TABLE=["+tableAs2FileMng.getTableName()+"]";
                throw new JFTAOMainException(msg);
            }
        }
    }


    //////////////////////////// スクリプト情報 /////////////////////////

    /** プロパティを設定します。 */
    private void setProp(Vector p, String key, String value) {
        // Appends one key/value pair. Null values are kept as entries, so the key still appears,
        // and the order of calls is the order of the final array.
        PropertyType prop = new PropertyType();
        prop.setKey(key);
        prop.setValue(value);
        p.addElement(prop);
    }




    /** スクリプトファイルに渡す引数を作成し、プロパティ配列を返します。 */
    @Override
    public PropertyType[] createScriptInfo() {

        // Collects the script arguments in a fixed order: session keys, user info, party names,
        // subject, message ID, MIC check, signing, encryption, key stores, compression,
        // authentication and SSL, then the data-only or MDN-only part. The message ID and subject
        // come from createAs2Sijiinfo, which must have run first.
        Vector<PropertyType> p = new Vector<PropertyType>();

        //設定できるものを設定します。
        {
            // 最初のPROPERTYにセットします。
            setProp(p, "termid", infoSESMNG.getTermId());               // 端末識別        
            setProp(p, "unyoid", infoSESMNG.getUnyoId());               // 運用企業ＩＤ
            setProp(p, "regymd", infoSESMNG.getRegYmd());               // 登録年月日
            setProp(p, "loadno", infoSESMNG.getLoadNoByString());       // 実行番号

            setProp(p, "userinfo",  infoFILEMNG.getUsrInfo());          // 利用者固有情報
            setProp(p, "version",   as2Properties.getValue("version")); // バージョン
            setProp(p, "as2from",   infoVIEWTERM.getAs2From());         // AS2送信社名
            setProp(p, "as2to",     infoVIEWTERM.getAs2To());           // AS2受信社名
            // An empty instruction subject counts as missing, so "" falls back to the file view's
            // subject just as null does.
            setProp(p, "subject",   subject != null && subject.length() != 0 ? subject : infoVIEWFILE.getSubject()); // 件名
            setProp(p, "from",      as2Properties.getValue("from"));    // 送信者
            setProp(p, "msgid",     msgId);
                        
            // 受領データを受け取り、ＭＤＮを返す相手に署名を要求する場合のみ、MICチェック区分をセットする。
            if (infoVIEWTERM.isMdnSignReq()) {
                // The terminal's MIC check setting is passed only when it requires a signed MDN;
                // in every other case mic.check is "0".
                setProp(p, "mic.check", infoVIEWTERM.getMicChkKbn());       // 送信ファイルのＭＩＣをチェックする/しない  0：チェックしない   1：チェックする            

            } else {
                // 回答要求しない場合は、チェックしない
                setProp(p, "mic.check", "0");
            }
            
            // TODO 以下３つは共用変数と考えているが、クライアント証明書の秘密鍵取得
            //      ＳＳＬクライアント証明書の秘密鍵は
            //      例：あまりよくないが、payer-master->相手のサーバ->自サーバのクライアント証明書
            //      ＭＤＮの履行確認
            //      署名ベリファイ
            // このどれに紐ついているか

            createSignDetail(p);

            createCryptDetail(p);

            // The S/MIME client store location maps as follows: TID_KEYSTORE gives "T" with the
            // terminal ID, PAR_KEYSTORE gives "G" with the company code, and any other value, null
            // included, gives "C" with a null ID.
            String value=infoVIEWTERM.getKsCSmime();  // AS2のクライアント証明書の位置      1:端末、2：企業、3：共用
            if (FdiTermAs2Info.getConstantValue("TID_KEYSTORE").equals(value)) {
                setProp(p, "cs.store.usekbn", "T");
                // 端末のキーストアを格納
                setProp(p, "cs.store.id", infoVIEWTERM.getTermId());
            } else if (FdiTermAs2Info.getConstantValue("PAR_KEYSTORE").equals(value)) {
                setProp(p, "cs.store.usekbn", "G");
                // 企業のキーストアを格納
                setProp(p, "cs.store.id", infoVIEWTERM.getCompanyCd());
            } else {
                setProp(p, "cs.store.usekbn", "C");
                // 共用のキーストアなので、idは設定しない
                setProp(p, "cs.store.id", null);
            }
            setProp(p, "cs.store.passwd", infoVIEWTERM.getKsCPwSmime());// クライアント証明書のキーストアパスワード

            // Same three-way mapping as the client store, applied to the S/MIME server certificate
            // store.
            value=infoVIEWTERM.getKsSSmime();      // サーバ証明書の位置                       1:端末、2：企業、3：共用
            if (FdiTermAs2Info.getConstantValue("TID_KEYSTORE").equals(value)) {
                setProp(p, "ss.store.usekbn", "T");
                // 端末のキーストアを格納
                setProp(p, "ss.store.id", infoVIEWTERM.getTermId());
            } else if (FdiTermAs2Info.getConstantValue("PAR_KEYSTORE").equals(value)) {
                setProp(p, "ss.store.usekbn", "G");
                // 企業のキーストアを格納
                setProp(p, "ss.store.id", infoVIEWTERM.getCompanyCd());
            } else {
                setProp(p, "ss.store.usekbn", "C");
                // 共用のキーストアなので、idは設定しない
                setProp(p, "ss.store.id", null);
            }
            setProp(p, "ss.store.passwd", infoVIEWTERM.getKsSPwSmime());        // サーバ証明書のキーストアパスワード

            setProp(p, "cmp", infoVIEWTERM.getCmp());                            // 圧縮                     1：無し、2：PKZIP

            setProp(p, "as2.cmp", infoVIEWFILE.getAS2Cmp());                     // AS2圧縮                     1：無し、2：PKZIP

            setProp(p, "content.md5", infoVIEWTERM.getMd5Calc());                // content-MD5の仕様
            setProp(p, "auth.userid", infoVIEWTERM.getAuthUserId());             // 認証ユーザーＩＤ
            setProp(p, "auth.passwd", infoVIEWTERM.getAuthPasswd());             // 認証パスワード

            // SSL settings go last in the common block. They may also add the as2.signalg.old and
            // as2.reqsignalg.new flags.
            createSslDetail(p);
        }


        // In the script, mdn.method is "0" for synchronous and "1" for asynchronous. These differ
        // from the MDN_REQ codes stored by createAs2SesMng, which are "1" for synchronous and "2"
        // for asynchronous.
        if ("D".equals(infoVIEWFILE.getFileType())) {
            setProp(p, "msgtype", "D");                                    // データ/MDN区別
            setProp(p, "connect.url", infoVIEWTERM.getUrl());              // コネクトURL


            // MDNの受領を対向に要求しない
            if ("0".equals(infoVIEWTERM.getMdnReq())) {
                // When no MDN is requested, both keys are still present with null values.
                setProp(p, "mdn.method", null);                            // MDN送信方法                 0：同期、1：非同期
                setProp(p, "mdn.path", null);                              // 非同期MDN保存パス


            } else {
                // 対向にＭＤＮを要求するなら
                if (infoVIEWTERM.getRVal("SYNC").equals(infoVIEWTERM.getMdnMthd())) {
                    // For a synchronous MDN the receipt is saved beside the data: a physical name
                    // "/work/f001" gives "/work/f001.mdn", unless isSkyAttachmentFile makes the
                    // path null.
                    setProp(p, "mdn.method", "0");                         // MDN送信方法               0：同期、1：非同期
                    //同期
                
                    setProp(p, "mdn.path", isSkyAttachmentFile?null:(infoFILEMNG.getPhsFlNm() + ".mdn") );                           // 非同期MDN保存パス
                } else {
                    //非同期
                    setProp(p, "mdn.method", "1");                         // MDN送信方法                0：同期、1：非同期
                    setProp(p, "mdn.path", null);                          // 非同期MDN保存パス                    

                }


                // 署名が要求された場合は、署名アルゴリズムを設定する
                if ("1".equals(infoVIEWTERM.getMdnSignReq())) {
                    // mdn.alg is added only when MdnSignReq is exactly "1"; for any other value
                    // the key is absent.
                    setProp(p, "mdn.alg", infoVIEWTERM.getMdnSignAlg());   // 署名アルゴリズム            0：無し、1：RSA/SHA1、
                }
                

                // mdn.mail appears only in this branch, where an MDN is requested; the MDN branch
                // adds it through createMdnDetail.
                setProp(p, "mdn.mail", as2Properties.getValue("mdn.mail"));   // 送信メール
            
            }
            

        } else {
            // An MDN is sent to the URL stored on the paired data session row, always by the
            // asynchronous method "1". Its path is the physical file name with no suffix.
            setProp(p, "msgtype", "M");                                    // データ/MDN区別
            setProp(p, "connect.url", this.infoMDNAS2SESMNG.getUrl());     // コネクトURL
            
            // 非同期送信なので固定値を設定
            setProp(p, "mdn.method", "1");                                 // MDN送信方法      0：同期、1：非同期

            // 自動返信にて返すデータのパス
            setProp(p, "mdn.path", isSkyAttachmentFile?null:infoFILEMNG.getPhsFlNm());             // 非同期MDN保存パス


            // ＭＤＮの場合の設定
            createMdnDetail(p);
        }

        // vectorをPropertyTypeの配列に変換して返します。
        int propNum = p.size();
        // Copies the Vector into an array in insertion order, so the script receives the
        // properties in the order they were added.
        PropertyType[] propTypes = new PropertyType[propNum];
        for (int propIdx = 0; propIdx < propNum; propIdx++) {
            propTypes[propIdx] = p.elementAt(propIdx);
        }

        return propTypes;
    } 



    /**
     *  Httpの通信に関するもの。
     * */
    private void createSslDetail(Vector p) {
        // The server certificate check has four outcomes: TIDTSC_USE gives "T" with the terminal
        // ID, PARTSC_USE gives "G" with the company code, COMTSC_USE gives "C", and any other
        // value gives "J"; the last two carry a null store ID.
        String value=null;
        value = infoVIEWTERM.getTsCHttps();
        if (FdiTermAs2Info.getConstantValue("TIDTSC_USE").equals(value)) {
            setProp(p, "sslauth.server.usekbn", "T");   // サーバ証明書の位置     1:端末、    2：企業、    3：共用
            // サーバ証明書の位置＝１の場合に、端末識別の見る先のKeyStoreを設定します。
            setProp(p, "sslauth.server.store.id", infoVIEWTERM.getTermId());
                
        }else if (FdiTermAs2Info.getConstantValue("PARTSC_USE").equals(value)) {
            setProp(p, "sslauth.server.usekbn", "G");   // サーバ証明書の位置     1:端末、    2：企業、    3：共用
            // サーバ証明書の位置＝２の場合に、企業の見る先のKeyStoreを設定します。
            setProp(p, "sslauth.server.store.id", infoVIEWTERM.getCompanyCd());
        }else if (FdiTermAs2Info.getConstantValue("COMTSC_USE").equals(value)) {
            setProp(p, "sslauth.server.usekbn", "C");   // サーバ証明書の位置     1:端末、    2：企業、    3：共用
            // KeyStore共用の場合は無視します。
            setProp(p, "sslauth.server.store.id", null);
        }else {
            setProp(p, "sslauth.server.usekbn", "J");    // サーバ証明書の位置    1:端末、    2：企業、     3：共用
            // KeyStore共用の場合は無視します。
            setProp(p, "sslauth.server.store.id", null);
        }

        // The client store has only three matches. If none matches, neither the usekbn key nor the
        // ID key is added, while the password key below is always added.
        value = infoVIEWTERM.getKsCHttps();
        if(FdiTermAs2Info.getConstantValue("TID_KEYSTORE").equals(value)){
            setProp(p, "sslauth.client.store.usekbn", "T");
            setProp(p, "sslauth.client.store.id", infoVIEWTERM.getTermId());
        }else if(FdiTermAs2Info.getConstantValue("PAR_KEYSTORE").equals(value)){
            setProp(p, "sslauth.client.store.usekbn", "G");
            setProp(p, "sslauth.client.store.id", infoVIEWTERM.getCompanyCd());
        }else if(FdiTermAs2Info.getConstantValue("COM_KEYSTORE").equals(value)){
            setProp(p, "sslauth.client.store.usekbn", "C");
            setProp(p, "sslauth.client.store.id", null);          
        }

        setProp(p, "sslauth.client.store.passwd",  infoVIEWTERM.getKsCPwHttps());               // クライアント証明書のキーストアパスワード


        // Overrides taken from the superclass vecTERMETC list; while one stays null, the terminal
        // view's value is used.
        String etcSslPrt = null;
        String etcChkVld = null;
        String etcVldHost = null;

        // ＴＥＲＭＡＳ２／Ｅｔｃに付加情報があれば、設定値を上書きします。
        if (vecTERMETC != null) {
            
            PropertyType prop = new PropertyType();

            // Each matching entry reassigns its override, so when the same type appears twice the
            // later entry wins.
            for (int dataIdx = 0; dataIdx < vecTERMETC.size(); dataIdx++) {
                FdiTermEtcInfo info = (FdiTermEtcInfo) vecTERMETC.elementAt(dataIdx);

                if ("ssl.protocol".equals(info.getType())) {
                    // 通信プロトコルを取得します。
                    etcSslPrt = info.getValue();
                    
                // TODO サーバ証明書の有効期限を取得
                    
                } else if ("ssl.check.valid".equals(info.getType())) {
                    // サーバ証明書の有効期限チェックを取得します。
                    if ("true".equals(info.getValue())) {
                        // Only the literal strings "true" and "false" change the override. Any
                        // other value leaves the previous value in place, null included, and null
                        // means the terminal view decides.
                        etcChkVld = FdiTermAs2Info.getConstantValue("SSLCHKVLD_ON");
                    } else if ("false".equals(info.getValue())) {
                        etcChkVld = FdiTermAs2Info.getConstantValue("SSLCHKVLD_OFF");
                    }
                    
                } else if ("ssl.valid.host".equals(info.getType())) {
                    // サーバ証明書のホスト名チェックを取得します。
                    if ("true".equals(info.getValue())) {
                        etcVldHost = FdiTermAs2Info.getConstantValue("SSLVLDHST_ON");
                    } else if ("false".equals(info.getValue())) {
                        etcVldHost = FdiTermAs2Info.getConstantValue("SSLVLDHST_OFF");
                    }
                } else if ("as2.signalg.old".equals(info.getType())) {
                    // The old-signature and new-request-signature flags are added as soon as they
                    // are found with value "true", so they appear before ssl.protocol. Any other
                    // value adds nothing.
                    if ("true".equals(info.getValue())) {
                        setProp(p, "as2.signalg.old", "true"); 
                    }
                } else if ("as2.reqsignalg.new".equals(info.getType())) {
                    if ("true".equals(info.getValue())) {
                        setProp(p, "as2.reqsignalg.new", "true"); 
                    }
                }
            }
        }

        // A protocol from the extra entries wins over the terminal view's getSecProt value.
        if ( etcSslPrt != null) {
            setProp(p, "ssl.protocol", etcSslPrt);                  // 通信プロトコルを設定
        } else {
            setProp(p, "ssl.protocol", infoVIEWTERM.getSecProt());  // 通信プロトコルを設定   
        }
        // Example: the terminal has SSLCHKVLD_ON but an extra entry says "false"; etcChkVld
        // becomes SSLCHKVLD_OFF and the output is "false". Any value other than SSLCHKVLD_ON, null
        // included, gives "false".
        if (etcChkVld == null) {
            etcChkVld=infoVIEWTERM.getSslChkVld();
        }
        if (FdiTermAs2Info.getConstantValue("SSLCHKVLD_ON").equals(etcChkVld)) {
            // サーバ証明書の有効期限チェックをセット
            setProp(p, "ssl.check.valid", "true");                        
        } else {
            setProp(p, "ssl.check.valid", "false");
        }
        // The host name check follows the same override rule, compared against SSLVLDHST_ON.
        if (etcVldHost == null) {
            etcVldHost=infoVIEWTERM.getSslVldHst();
        }
        if (FdiTermAs2Info.getConstantValue("SSLVLDHST_ON").equals(etcVldHost)) {
            // サーバ証明書のホスト名チェックをセット
            setProp(p, "ssl.valid.host", "true");
        } else {
            setProp(p, "ssl.valid.host", "false");
        }
    }



    /**
     * For data, the signature settings are the terminal's own signing settings. For an MDN, they
     * are the MdnSignReq and MdnSignAlg stored on the paired data row, i.e. what the data sender
     * asked for. sign.check always comes from the terminal.
     */
    private void createSignDetail(Vector p) {
        if ("D".equals(infoVIEWFILE.getFileType())) {
            // データを送信する場合
            setProp(p, "sign.type", infoVIEWTERM.getSign());         // 署名                        0：無し、1：SHA-1                 2：SHA-256
            setProp(p, "sign.alg", infoVIEWTERM.getSignAlg());       // 署名アルゴリズム  0：無し、1：RSA/SHA1、2：RSA/SHA256 （自身の送信署名）
        } else {
            // ＭＤＮを送信する場合
            setProp(p, "sign.type", infoMDNAS2SESMNG.getMdnSignReq());         // 署名                       （自身の送信受領署名）
            setProp(p, "sign.alg", infoMDNAS2SESMNG.getMdnSignAlg());     
        }

        // TODO 送信側　受領データのＭＩＣをチェックする/しない  0：チェックしない   1：チェックする            
        setProp(p, "sign.check", infoVIEWTERM.getSignChkKbn());
    }
    
    
    /**
     * Encryption type and algorithm come from the terminal view for both data and MDN
     * transmissions.
     */
    private void createCryptDetail(Vector p) {
        setProp(p, "crypt.type", infoVIEWTERM.getCrypt());          // 暗号                         1:無し、2:DES、    3:SANSIDES、4:3DES、5:AES128、6:AES192、7:AES256
        setProp(p, "crypt.alg", infoVIEWTERM.getCryptAlg());        // 暗号アルゴリズム             1：RSA/DES CBC、2：RSA/3DES、3:RSA/RC2 128、  4:RSA/RC2 64、  5：RSA/RC2 40、6: RSA/AES128 CBC、7: RSA/AES192 CBC、8:RSA/AES256 CBC
    }    

    /**
     * MDN-only fields. Static text settings come from as2Properties, while the recipient, original
     * message ID and received MIC hash come from the paired data session row, so the MDN refers to
     * the exact message it acknowledges.
     */
    private void createMdnDetail(Vector p) {

        setProp(p, "mdn.mail", as2Properties.getValue("mdn.mail"));                                         // 送信メール
        setProp(p, "mdn.alg", infoVIEWTERM.getMdnSignAlg());                                                // 署名アルゴリズム
        setProp(p, "mdn.encoding.msg", as2Properties.getValue("mdn.encoding.msg"));                   // メッセージ符号化方式
        setProp(p, "mdn.charset", as2Properties.getValue("mdn.charset"));                             // 文字セット
        setProp(p, "mdn.lang", as2Properties.getValue("mdn.lang"));                                   // 言語（ロケール）
        setProp(p, "mdn.encoding.mdn", as2Properties.getValue("mdn.encoding.mdn"));                   // MDN符号化方式
        setProp(p, "mdn.info.report.ua", as2Properties.getValue("mdn.info.report.ua"));               // rfc822形式の送信者名
        setProp(p, "mdn.info.original.rec", infoMDNAS2SESMNG.getRecepient());                             // rfc822形式の受信者名
        setProp(p, "mdn.info.final.rec", infoMDNAS2SESMNG.getRecepient());                                // rfc822形式の受信者名
        setProp(p, "mdn.info.org.msgid", infoMDNAS2SESMNG.getMsgId());                                              // 元メッセージID

        setProp(p, "mdn.info.received.content.mic.hash", infoMDNAS2SESMNG.getMicHash());                          // MIC (message integrity check)
        setProp(p, "mdn.info.received.content.mic.alg", infoVIEWTERM.getMdnSignAlg());                      // MIC算出アルゴリズム
        // The disposition mode and the processing result are taken unchanged from the instruction
        // row.
        setProp(p, "mdn.info.disposition.mode", infoAS2SIJIINFO.getAuto());                          // 自動／推測 manual action/MDN sent automatically
        String value=infoAS2SIJIINFO.getDataExeRslt();                       // データの処理結果E(エラー)、それ以外
        setProp(p, "mdn.info.result", value);

        // "E" gives processed/error with unexpected-processing-error. Any other result, null
        // included, gives plain processed with a null modifier entry.
        if ("E".equals(value)) {        
            setProp(p, "mdn.info.disposition.type", "processed/error");
            setProp(p, "mdn.info.disposition.modifier", "unexpected-processing-error");
        } else {
            setProp(p, "mdn.info.disposition.type", "processed");
            setProp(p, "mdn.info.disposition.modifier", null);

        }
    }
    
    //////////////////////////// ファイル情報 /////////////////////////
    
    /** コンテキストを作成して返します */
    @Override
    public FileExecInfoType createFileExecInfo(){
        
        // The current time, in the superclass format.datetime format, is taken once and passed
        // down for any file name that has to be generated.
        FileExecInfoType execInfo = new FileExecInfoType();
        //作成した情報を追加します。
        
        String dtFormat = properties.getValue("format.datetime");
        String datetime = DateTimeObject.getCurrentString(dtFormat);
        execInfo.setFileInfo(createFileInfo(datetime));
        
        return execInfo;
    }
    
    /**
     * Builds the file context: data.path is always a null entry, then the file name, media type,
     * charset, encoding and record type, in that order.
     */
    private ContextType createFileInfo(String datetime){
        
        Vector<PropertyType> p = new Vector<PropertyType>();
        
        setProp(p, "data.path", null);
        
        // The name is chosen in priority order. A non-empty name on the file management record
        // wins, even for an MDN. Otherwise an MDN gets null and leaves fileName unchanged, and
        // data gets a generated name. A chosen name is stored in fileName for createAs2FileMng.
        if (infoFILEMNG.getFileName() != null &&
        	infoFILEMNG.getFileName().length() != 0 ) {
            // ファイル名称が指定済みの場合
            fileName = infoFILEMNG.getFileName();
            setProp(p, "data.filename", fileName);
            
        } else if ("M".equals(infoVIEWFILE.getFileType())) {
            // MDNのときは空
            setProp(p, "data.filename", null);
            
        } else {
            fileName = createFileNameBase(datetime);
            setProp(p, "data.filename", fileName);
        }
        
        // メディアタイプ
        setProp(p, "data.mediatype", infoVIEWFILE.getMediaType());
        
        // 文字セット プロパティから取得
        setProp(p, "data.charset", as2Properties.getValue("data.charset"));
        
        // 符号化方式 プロパティから取得
        setProp(p, "data.encoding", as2Properties.getValue("data.encoding"));
        
        // ファイル形式区分
        setProp(p, "file.record.type", infoVIEWFILE.getFxVrKbn());
        
        // toArray fills the array sized here, so the property order matches the order of
        // insertion.
        PropertyType[] propTypes = new PropertyType[p.size()];
        ContextType context = new ContextType();
        context.setProperty(p.toArray(propTypes));
        
        return context;
    }
    
    /**
     * Result is prefix + pattern text + extension, with a null prefix or extension treated as
     * empty. Example: prefix "ABC", pattern text "T01_X" and extension ".txt" give "ABCT01_X.txt".
     * A null pattern, or the FLN_NOTHING value, leaves the middle part empty.
     */
    private String createFileNameBase(String datetime) {
        
        FdiViewFileAs2Info infoAS2FILE = this.infoVIEWFILE;
        
        String pfx = infoVIEWFILE.getFlNmPfx();
        if (pfx == null) {
            pfx = new String();
        }
        
        String ptn = infoVIEWFILE.getFlNmPtn();
        if (ptn == null) {
            ptn = infoAS2FILE.getRVal("FLN_NOTHING");
        }
        
        String ext = infoVIEWFILE.getFlNmExt();
        if (ext == null) {
            ext = new String();
        }
        
        String ptnStr = null;
        if (infoAS2FILE.getRVal("FLN_NOTHING").equals(ptn)) {
            ptnStr = new String();
        } else {
            ptnStr = createPatternString(datetime, ptn);
        }
        
        return pfx + ptnStr + ext;
    }
    
    
    /**
     * The template is read from the superclass properties under "file.name.pattern." plus the
     * pattern code. A missing or blank template gives "". Each placeholder is supplied only if it
     * appears in the template: "${termid}_${datetime}" with terminal "T01" and datetime "X" gives
     * "T01_X".
     */
    private String createPatternString(String datetime, String pattern) {
        
        String str    = properties.getValue("file.name.pattern." + pattern);
        String ptnStr = "";
        
        if (str != null && str.trim().length() > 0) {
            SimpleTemplete st = new SimpleTemplete(str);
            if (str.indexOf("${datetime}") != -1) {
                st.putReplaceString("datetime", datetime);
            }
            if (str.indexOf("${termid}") != -1) {
                st.putReplaceString("termid", infoSESMNG.getTermId());
            }
            if (str.indexOf("${unyoid}") != -1) {
                st.putReplaceString("unyoid", infoSESMNG.getUnyoId());
            }
            if (str.indexOf("${userinfo}") != -1) {
                st.putReplaceString("userinfo", infoFILEMNG.getUsrInfo());
            }
            ptnStr = st.getString();
        }
        return ptnStr;
    }
    
    
    /**
     * Only the two view records and the superclass state are cleared. msgId, subject, fileName and
     * the instruction and paired MDN rows keep their values until they are next assigned.
     */
    @Override
    protected void clearInfo(){
        infoVIEWFILE    = null;
        infoVIEWTERM = null;
        super.clearInfo();
    }
    /**
     * Drops the two view references, as clearInfo does, and then defers to the superclass.
     */
    @Override
    protected void finalize(){
        infoVIEWFILE    = null;
        infoVIEWTERM = null;
        super.finalize();
    }


}
