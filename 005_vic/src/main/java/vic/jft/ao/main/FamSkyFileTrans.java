/*
 * Drives one file-transfer session between the Sky web service and the file, session,
 * terminal-activity and schedule tables, using per-session state held in the infoSESMNG,
 * infoFILEMNG, infoTERMACT, haisinPhsFlNm and skyReqMaker fields. The calls depend on each other's
 * state: selectSESMNG must lock and load infoSESMNG first, then startCenterAct or startTermAct
 * check the session and lock infoFILEMNG, and removeHaisinHeader must set the delivery file name
 * before callSkyWebServer builds and sends the request. callSkyWebServer chooses a request maker
 * by the file's protocol code and calls the service over RMI or through an Axis2 stub. After it,
 * completeTermAct persists a terminal-started session, while fileAborted and then sessionAborted
 * rewrite the rows for a retry or a final status. clearInfo resets the per-session fields so the
 * same object can serve the next session.
 */
package vic.jft.ao.main;

import java.io.File;
import java.rmi.Naming;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqTypeRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileExecInfoType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceStub;

import org.apache.axis2.client.Options;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaSkyToroku;
import vic.jft.ao.main.com.FamSupportComFileMng;
import vic.jft.ao.main.com.FamSupportComTerm;
import vic.jft.ao.main.com.JFTCOMAOMainMessage;
import vic.jft.ao.main.com.JFTFTBDeviceGrpNotAliveError;
import vic.jft.ao.main.com.JFTFTBSendComEndResError;
import vic.jft.db.FdJFTAs2FileMngTable;
import vic.jft.db.FdJFTAs2SesMngTable;
import vic.jft.db.FdJFTAs2SijiTable;
import vic.jft.db.FdJFTFileEtcTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFlNmMngTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.FdJFTTermEtcTable;
import vic.jft.db.FdJFTXSkyExeTable;
import vic.jft.db.FdJFTXSkyMngTable;
import vic.jft.db.JFTFileTableManager;
import vic.jft.db.JFTTableException;
import vic.jft.db.JFTTermTableManager;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiFlNmMngInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiSkyExeInfo;
import vic.jft.db.info.FdiSkyMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.file.FfHaisinFileFactory;
import vic.jft.message.FmSkyComEndRes;
import vic.jft.resource.FrRes;
import vic.jft.util.FuResource;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.AlreadyExistException;
import vic.jplan.file.StreamFile;
import vic.jplan.util.DException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * JFT内部のファイル送受信を行う抽象クラス
 *
 */
public abstract class FamSkyFileTrans extends FamAOMainBase
{
	/**
	 * Number of bytes requested per read when removeHaisinHeader copies the delivery file body
	 * into the headless file.
	 */
	protected static final int BUF_LEN = 4096;
	protected static final String STR_SLASH     = "/" ;
	/**
	 * Separator placed before an exception's message in the error texts built by this class.
	 */
	protected static final String MSG_MESSAGE = " MESSAGE=";

	/*** サポートクラス ***/
	protected FamSupportComFileMng     supportFM;		/*** ファイル管理用ステートマシン ***/
	/**
	 * Its infoDEVICEGRP, infoDEVICE and infoPORT are read by portChanged and startCenterAct; its
	 * reason code is set before some throws and read back by fileAborted to choose the reschedule
	 * class.
	 */
	protected FamSupportComTerm        supportTM;		/*** 端末・ポート管理用ステートマシン ***/
	/**
	 * Both managers are created on the AO's DB connection and handed to the request maker in
	 * callSkyWebServer.
	 */
	protected JFTFileTableManager          tableFILEManager;	/*** ファイル関連情報管理ステートマシン ***/
	protected JFTTermTableManager          tableTERMManager;	/*** 端末情報管理ステートマシン ***/
	/**
	 * Replaced on every callSkyWebServer call by a maker chosen from the file's protocol code;
	 * sessionAborted checks its type to decide whether AS2 records are rewritten, and clearInfo
	 * drops it.
	 */
	protected FamSkyReqMaker     skyReqMaker;		/*** SkyWebServiceコール用ステートマシン ***/

	/*** オブジェクト各種テーブル ***/
	protected FdJFTFileMngTable    tableFILEMNG;	/*** ファイル管理ステートマシン ***/
	protected FdJFTSesMngTable    tableSESMNG;	/*** セッション管理ステートマシン ***/
	protected FdJFTXSkyExeTable    tableSKYEXE;		/*** 業務管理ステートマシン ***/
	/**
	 * Written by insertSKYMNG and deleted from by deleteSKYMNG, both keyed by infoSKYMNG.
	 */
	protected FdJFTXSkyMngTable    tableSKYMNG;		/*** SkyWebService管理ステートマシン ***/
	protected FdJFTTermActTable  tableTERMACT;	/*** TERMの状態管理ステートマシン ***/
	protected FdJFTFileEtcTable    tableFILEETC;	/*** ファイル拡張情報取得ステートマシン ***/
	protected FdJFTTermEtcTable    tableTERMETC;	/*** 端末拡張情報取得ステートマシン ***/
	//ファイル名管理
	protected FdJFTFlNmMngTable    tableFLNMMNG;
	// 機番別スケジュール
	protected FdJFTScheduleTable   tableSCHEDULE;
	//AS2機能用
	protected FdJFTAs2SesMngTable  tableAS2SESMNG;
	/**
	 * The AS2 session, file and instruction tables are passed to the request maker only when the
	 * protocol code is "AS2".
	 */
	protected FdJFTAs2FileMngTable tableAS2FILEMNG;
	protected FdJFTAs2SijiTable    tableAS2SIJI;

	/*** オブジェクト情報管理領域 ***/
	protected FdiFileMngInfo infoFILEMNG;	/*** ファイル情報 ***/
	/**
	 * Session row locked by selectSESMNG; nearly every other method reads it, so it must be loaded
	 * before any of them runs.
	 */
	protected FdiSesMngInfo infoSESMNG;		/*** セッション管理情報 ***/
	/**
	 * Reusable object from the AO, cleared and filled in selectSESMNG only to carry the primary
	 * key for the locked select.
	 */
	protected FdiSesMngInfo workSESMNG;		/*** セッション管理情報（キャッシュ用） ***/
	/**
	 * Filled by selectSKYEXE and read by createAntExecReqType for the exec, script and target IDs.
	 */
	protected FdiSkyExeInfo infoSKYEXE;		/*** 業務管理情報 ***/
	protected FdiSkyMngInfo infoSKYMNG;		/*** SkyWebService管理情報 ***/
	/**
	 * Loaded with a row lock by startTermAct and sessionAborted; written by completeTermAct or
	 * sessionAborted, so it is set only for terminal-started sessions.
	 */
	protected FdiTermActInfo infoTERMACT;	/*** TERMの状態管理情報 ***/
	/**
	 * Both extension vectors are loaded by selectETCDATA and passed on to the request maker.
	 */
	protected Vector vecFILEETC;			/*** ファイル拡張情報 ***/
	protected Vector vecTERMETC;			/*** 端末拡張情報 ***/
	/**
	 * One instance from the AO, refilled in callSkyWebServer with the session key and start time;
	 * insertFlNmMng and deleteFlNmMng both rely on those same contents.
	 */
	protected FdiFlNmMngInfo infoFLNMMNG = null;

	/*** その他 ***/
	protected DateTimeObject dto = null;

	/**
	 * Used as the RMI name for Naming.lookup on the RMI path, or as the endpoint address of the
	 * Axis2 stub on the web-service path.
	 */
	private String skyWebServiceAddr;
	private boolean isSkyWebServiceAddr = true;
	/**
	 * When true the delivery file is put in the request as a DataHandler body and the RMI path is
	 * not taken.
	 */
	private boolean isSkyAttachmentFile;
	/**
	 * Seconds; -1 leaves the stub's defaults, any other value such as 30 becomes 30000 ms for all
	 * three stub timeouts.
	 */
	private int skyWebServiceTimeout;

	/**
	 * Set by the no-argument setter in dto's yyyyMMddHHmmssSSS form; read by getBusiness,
	 * sessionAborted and sendComEndRes.
	 */
	private String sessStartTime = null;
	/**
	 * Set only by removeHaisinHeader; for delivery sessions callSkyWebServer puts it in the
	 * request, so that method must run first or the request carries null.
	 */
	private String haisinPhsFlNm = null;	//配信ファイルの物理ファイル名

	/**
	 * Off by default and switched by the AO property AO/MakeHeadless; when off the stored file is
	 * sent unchanged.
	 */
	private boolean isMakeHeadless = false;

	/*** プロパティオブジェクト ***/
	protected FuResource properties = null;					/*** 基本プロパティ ***/
	protected FuResource as2properties = null;				/*** AS2プロパティ ***/
	/**
	 * Same object as skyReqMaker, set only when the protocol code is "AS2".
	 */
	private FamSkyReqMakerAS2 as2Maker;

	/*** 追加変更点による派生メソッド群 ***/
	protected FamSkyFileTransExtFactory factory = null;
	/**
	 * Set by startTermAct and read by completeTermAct; startCenterAct keeps its own instance in a
	 * local variable, so this field reflects the most recent startTermAct call.
	 */
	private FamSkyFileTransExt transExt = null;

	/**
	 * デフォルトコンストラクタ
	 * @param ao 抽象クラスオブジェクト
	 */
	public FamSkyFileTrans(FaAOBase ao) throws JFTTableException
	{
		// The base constructor must run first because getAO() below reads what it stores.
		super(ao);

		// 各サポートクラスインスタンス生成
		supportFM = new FamSupportComFileMng((FaAOBase)getAO(), FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_BUSINESS | FaAOBase.DB_CAL);
		// Cast to FaAOBase; the FaSkyToroku casts further down also require the AO to be of that
		// type, or a ClassCastException ends construction.
		supportTM = new FamSupportComTerm((FaAOBase)getAO());

		// ステートマシンインスタンス生成
		tableFILEManager		= new JFTFileTableManager(((FaAOBase)getAO()).getDBConnection());
		// Both table managers share the AO's single DB connection.
		tableTERMManager		= new JFTTermTableManager(((FaAOBase)getAO()).getDBConnection());

		// 各オブジェクトのインスタンス生成
		ao.setTableMask(117094268916899840L);
		// createTable must run before any getTable call, since the table objects come from the AO.
		ao.createTable();
		tableFILEMNG = (FdJFTFileMngTable)ao.getTable(FaAOBase.DB_FILEMNG);
		tableSESMNG = (FdJFTSesMngTable)ao.getTable(FaAOBase.DB_SESMNG);
		tableSKYEXE = (FdJFTXSkyExeTable)ao.getTable(FaAOBase.DB_SKYEXE);
		tableSKYMNG = (FdJFTXSkyMngTable)ao.getTable(FaAOBase.DB_SKYMNG);
		tableTERMACT = (FdJFTTermActTable)ao.getTable(FaAOBase.DB_TERMACT);
		tableFILEETC = (FdJFTFileEtcTable)ao.getTable(FaAOBase.DB_FILEETC);
		tableTERMETC = (FdJFTTermEtcTable)ao.getTable(FaAOBase.DB_TERMETC);
		tableSCHEDULE = (FdJFTScheduleTable)ao.getTable(FaAOBase.DB_SCHEDULE);
		tableFLNMMNG = (FdJFTFlNmMngTable)ao.getTable(FaAOBase.DB_FLNMMNG);
		// workSESMNG and infoFLNMMNG are info objects owned by the AO and reused across sessions,
		// not created per session.
		workSESMNG = (FdiSesMngInfo)ao.getInfo(FaAOBase.DB_SESMNG);
		infoFLNMMNG = (FdiFlNmMngInfo)ao.getInfo(FaAOBase.DB_FLNMMNG);
		//AS2用インスタンス生成
		tableAS2SESMNG = (FdJFTAs2SesMngTable)ao.getTable(FaAOBase.DB_AS2SESMNG);
		tableAS2FILEMNG = (FdJFTAs2FileMngTable)ao.getTable(FaAOBase.DB_AS2FILEMNG);
		tableAS2SIJI = (FdJFTAs2SijiTable)ao.getTable(FaAOBase.DB_AS2SIJI);

		// One formatter shared by setSessStartTime and resolveFlSts; its pattern fixes the session
		// start-time format.
		dto = new DateTimeObject("yyyyMMddHHmmssSSS");
		skyWebServiceAddr = ((FaSkyToroku)getAO()).getSkyWebServiceAddr();
		if(skyWebServiceAddr != null)
		{
		    // Any other address form, including null handled above, decides the transport in
		    // callSkyWebServer.
		    isSkyWebServiceAddr = skyWebServiceAddr.startsWith("http://");
		}
		// Attachment mode and timeout are read once here and stay fixed for the AO's lifetime.
		isSkyAttachmentFile = ((FaSkyToroku)getAO()).isSkyAttachmentFile();
		skyWebServiceTimeout = ((FaSkyToroku)getAO()).getSkyWebServiceTimeout();

		// The property returns null when it is absent, which keeps the default false.
		Boolean headlessValue = ao.getBooleanAOMProperty("AO", "MakeHeadless");	//ヘッドレス化はデフォルトOFF。
		if(headlessValue != null)
		{
			isMakeHeadless = headlessValue.booleanValue();
		}
		TraceLog.println(TraceLog.INFORMATION, "MakeHeadlessMode = " + isMakeHeadless, this);

		// properties goes to every request maker; as2properties only to the AS2 maker.
		properties = ((FaSkyToroku)getAO()).getSkyProperties();
		as2properties = ((FaSkyToroku)getAO()).getAs2Properties();

		/*** 追加変更関連 ***/
		factory = new FamSkyFileTransExtFactory();
	}

	/**
	 * セッション開始時刻を設定する。 セッションの開始タイミングでメソッドを呼び出す。
	 */
	protected void setSessStartTime()
	{
		//現在時刻をセッション開始時刻とする。
		setSessStartTime(dto.getCurrentDateTime());
	}

	/**
	 * セッション開始時刻を設定する。
	 * @param セッション開始時刻
	 */
	protected void setSessStartTime(String sessStartTime)
	{
		// The no-argument overload passes dto's current time; clearInfo and finalizeAO pass null.
		this.sessStartTime = sessStartTime;
	}

	/**
	 * セッション開始時刻を取得する。
	 * @return セッション開始時刻
	 */
	protected String getSessStartTime()
    {
		return this.sessStartTime;
	}

	/**
	 * SkyWebServiceの接続先。
	 * @return SkyWebServiceの接続先
	 */
	protected String getSkyWebServiceAddr()
	{
		return this.skyWebServiceAddr;
	}

	/**
	 * ファイルを添付して送るかどうか。
	 * @return ファイルを添付する場合true
	 */
	protected boolean isSkyAttachmentFile()
	{
		return this.isSkyAttachmentFile;
	}

	/**
	 * SkyWebServiceのタイムアウト値。
	 * @return SkyWebServiceのタイムアウト値
	 */
	protected int getSkyWebServiceTimeout()
	{
		return this.skyWebServiceTimeout;
	}

	/**
	 * 端末・ポートテーブルのポート使用状況を更新する。
	 * @param prtUseSts :ポート使用状況
	 * @throws JFTTableException
	 */
	protected void updatePORT(String prtUseSts)
	throws JFTTableException
	{
		//ポート使用状況を更新。
		supportTM.infoPORT.setPrtUseSts(prtUseSts);
		// Updates the port row selected by the communication AO name from infoPORT, so supportTM
		// must already be loaded.
		supportTM.tablePORT.updatePrtUseStsPlusByComAoNm(supportTM.infoPORT);
	}

	/**
	 * 端末・ポートテーブルが変更された際の処理。端末・ポートテーブルから、
	 * 生存状態を読み込み、フロー制御キューの状態を制御する。
	 * <br />
	 * <ul>
	 * <li>生存状態の場合</li>
	 * 既にフロー制御キューが登録されている場合は、
	 * 何もせずにメソッドを終了する。
	 * <li>キューが登録されていない場合、フロー制御キューを登録</li>
	 * <li>非生存状態の場合</li>
	 * <li>フロー制御キューを削除</li>
	 * </ul>
	 * @throws JFTTableException
	 * @throws JFTAOMainException
	 */
	protected void portChanged()
	throws JFTTableException, JFTAOMainException
	{
		// 端末・ポートテーブルを読み込む。
		supportTM.load();

		// The group ID is used as both queue name and value in the input gate.
		String eGrpId = supportTM.infoDEVICEGRP.getEGrpId();
		// 生存状態の場合
		if( (supportTM.infoDEVICEGRP.isAlived() || supportTM.infoDEVICEGRP.isAltered()) &&
				supportTM.infoDEVICE.isAlived() && supportTM.infoPORT.isAlived() )
		{
			// キューが未登録なら、登録する。
			if( getInputGate().getQueue(eGrpId) == null )
			{
				// DBQ登録
				try
				{
					// If the queue already exists when added, the resulting AlreadyExistException
					// is ignored; any other DException becomes a JFTAOMainException with reason
					// "50".
					getInputGate().add(eGrpId, eGrpId);
				}
				catch(DException dEx)
				{
					// 登録済みなら何もしない。
					if( !(dEx instanceof AlreadyExistException) )
					{
						// DBQ登録エラー
						supportTM.setReason("50");
						// The reason is recorded on supportTM before the throw so that later abort
						// handling can read it.
						String msg = "DBQ UNABLE. QUEUENAME="+eGrpId
								+MSG_MESSAGE+dEx.getMessage();
						throw new JFTAOMainException(msg);
					}
				}
			}
		}
		// 生存状態でない場合
		else
		{
			// キューの削除
			getInputGate().remove(eGrpId);
		}
	}

	/**
	 * セッション管理テーブルを行ロックを掛けながら読み込む。
	 * セッション管理情報を取得次第、通信AO名の書き込みを行う。
	 * @param fileKeyInfo ファイル管理キー
	 * @param sStrYmdhmsm セッション開始日時
	 * @throws JFTTableException
	 * @throws JFTAOMainException
	 */
	protected void selectSESMNG(FdiFileKeyInfo fileKeyInfo, String sStrYmdhmsm)
	throws JFTTableException, JFTAOMainException
	{
		// 情報チェック
		if(fileKeyInfo == null)
		{
			// A null key means the session cannot be looked up, so the caller is rejected before
			// any table access.
			String msg = "CALLED FROM NOT SKY-PROTOCOL TERM. MNGKEY="+fileKeyInfo
					+", SSTRYMDHMSM="+sStrYmdhmsm;
			throw new JFTAOMainException(msg);
		}

		// キャッシュからインスタンス獲得
		workSESMNG.clear();
		// Only the key fields are set; selectByPk4Update returns a different object that becomes
		// infoSESMNG.
		workSESMNG.setFileKeyInfo(fileKeyInfo);
		workSESMNG.setSStrYmdhmsm(sStrYmdhmsm);

		// セッション管理テーブルを読み込む。(行ロック取得)
		infoSESMNG = tableSESMNG.selectByPk4Update(workSESMNG);

		// データが存在しない。
		if(infoSESMNG == null)
		{
			// After a successful select, the code below loads the terminal and file masters,
			// copies the terminal's protocol into the session's communication AO name and sets the
			// processing status to "1", none of which is written to the table here.
			String msg = "NO SUCH RECORD. TABLE="+tableSESMNG.getTableName()
					+" MNGKEY="+workSESMNG.getFileKeyInfo()
					+", SSTRYMDHMSM="+workSESMNG.getSStrYmdhmsm();
			throw new JFTAOMainException(msg);
		}

		// 通信AO名取得
		supportFM.load(infoSESMNG.getTermId(), infoSESMNG.getUnyoId(), null, FaAOBase.DB_TERM | FaAOBase.DB_FILE);

		// 通信AO名を設定
		infoSESMNG.setComAoNm(supportFM.infoTERM.getFlShPrt());

		//ステータスを処理中に
		infoSESMNG.setPrsSts("1");
	}

	/**
	 * 共通の送受信開始処理（センター起動の場合用）。
	 * <ul>
	 * <li>通信可能かどうかチェック</li>
	 * <li>ファイル情報取得およびチェック</li>
	 * <li>業務情報取得およびチェック</li>
	 * <li>プロトコルチェック</li>
	 * </ul>
	 *<p>
	 * 以下セッション管理テーブルに対して、
	 * <ul>
	 * <li>通信ステータス---送信中</li>
	 * <li>サービスアウト日時</li>
	 * <li>端末部門区分</li>
	 * <li>再送区分</li>
	 * <li>業務日(前日締めの場合のみ)</li>
	 * <li>締めNo(前日締めの場合のみ)</li>
	 * </ul>
	 * を設定する。
	 * </p>
	 * <p>
	 * ファイル管理テーブルに対して、
	 * <ul>
	 * <li>ファイルステータス</li>
	 * </ul>
	 * を設定する。
	 * </p>
	 *<p>
	 *追加変更点派生インスタンスが存在する場合は、その処理が呼ばれる。
	 *<p>
	 * @throws JFTTableException
	 * @throws JFTAOMainException
	 */
	protected void startCenterAct()
	throws JFTTableException, JFTAOMainException
	{
		// 追加変更点派生インスタンス
		FamSkyFileTransExt transExt = factory.getFileTransExt((FaAOBase) ao,supportFM);

		//--------------------------------------------
		// 通信可能かどうかチェック
		// デバイス優先度キューのステータスチェック
		//--------------------------------------------
		if( !supportTM.infoDEVICEGRP.isAlived() )
		{
			// Reason "11" is recorded before throwing, and the error also receives whether the
			// session was terminal-started.
			supportTM.setReason("11");
			// The following checks run in order port, date and time, business reversal, and
			// protocol, all before the file-management row is locked.
			throw new JFTFTBDeviceGrpNotAliveError(supportTM, infoSESMNG.isTermAct());
		}
		// 端末・ポート使用状況チェック
		supportTM.isEnablePortCenter();

		// 日付時刻チェック
		supportFM.isEnableTermCenter(DateTimeObject.getCurrentString("yyyyMMddHHmm"));

		// 業務反転禁止区分チェック
		supportFM.checkEnableTermGyom(
				infoSESMNG.getShGmKbn(), infoSESMNG.isTermAct());

		// プロトコルチェック
		checkSHProtocol(infoSESMNG);

		// ファイル管理テーブルを読み込む。(行ロック取得)
		infoFILEMNG = tableFILEMNG.selectByPk4Update(infoSESMNG);

		// データが存在しない。
		if( infoFILEMNG == null )
		{
			// The file-management row is locked with the session's key; a missing row stops the
			// start before any field is changed.
			String msg = "NO SUCH RECORD. TABLE="+tableFILEMNG.getTableName()
					+" MNGKEY="+infoSESMNG.getFileKeyInfo().toString();
			throw new JFTAOMainException(msg);
		}

		// 業務情報取得
		getBusiness();


		// ファイルステータス更新
		infoFILEMNG.setFlSts(infoSESMNG.isSGyom() ? "240" : "140");
		// サービスアウト日時更新
		infoSESMNG.setSvYmdh(infoFILEMNG.getSvYmdh());
		// 通信ステータス "送信中"
		infoSESMNG.setComSts("2");
		// 端末部門区分
		infoSESMNG.setRcdKbn(supportFM.infoFILE.getFxVrKbn());
		// 再送区分設定
		infoSESMNG.setBCmRsndKbn(infoSESMNG.getRsndKbn());

		// 業務マスタステータスが"前日締め"の場合
		if(supportFM.infoBUSINESS.isSGyom() && supportFM.infoBUSINESS.isSimeNeeded()
				&& supportFM.infoBUSINESS.isMaeSime())
		{
			//業務日
			infoSESMNG.setGmYmd(supportFM.infoBUSINESS.getGmYmd());
			//締めNo
			infoSESMNG.setSmNo(supportFM.infoBUSINESS.getCSmNo());
		}

		// 追加変更点呼び出し
		if(transExt != null)
		{
			// The extension hook runs after every field has been set but before both tables are
			// written, so its changes to infoFILEMNG and infoSESMNG are persisted; table and
			// AO-main exceptions pass through, anything else is wrapped in JFTAOMainException.
			try {
				transExt.startCenterAct(infoFILEMNG,infoSESMNG,supportFM);
			}
			catch(JFTTableException te) {
				//派生メソッドで発行されたテーブルエラーは再スロー
				throw te;
			}
			catch (JFTAOMainException aoe) {
				//派生メソッドで発行されたAOMainエラーは再スロー
				throw aoe;
			}
			catch (Exception e) {
				//それ以外はAOMainエラーとして送出。
				throw new JFTAOMainException(e, e.getMessage());
			}
		}

		// ファイル管理テーブルを更新
		tableFILEMNG.updateByRowid(infoFILEMNG);
		// セッション管理テーブルを更新
		tableSESMNG.updateByRowid(infoSESMNG);
	}

	/**
	 * 共通の送受信開始処理（ターミナル起動の場合用）。
	 * <ul>
	 * <li>通信可能かどうかチェック</li>
	 * <li>ファイル管理・端末活動情報取得</li>
	 * <li>業務情報取得およびチェック</li>
	 * <li>プロトコルチェック</li>
	 * </ul>
	 *<p>
	 * 以下セッション管理テーブルに対して、
	 * <ul>
	 * <li>通信ステータス---送信中</li>
	 * <li>サービスアウト日時</li>
	 * <li>端末部門区分</li>
	 * <li>再送区分</li>
	 * </ul>
	 * </p>
	 * <p>
	 * 端末活動情報に対して、
	 * <ul>
	 * <li>送信ステータス---送信中</li>
	 * </ul>
	 * を設定する。
	 * </p>
	 * <p>
	 * ファイル管理テーブルに対して、
	 * <ul>
	 * <li>ファイルステータス---送信中</li>
	 * </ul>
	 * を設定する。
	 * </p>
	 * <p>
	 * 追加変更点派生インスタンスが存在する場合は、その処理が呼ばれる。
	 * </p>
	 * @throws JFTTableException
	 * @throws JFTAOMainException
	 */
	protected void startTermAct()
	throws JFTTableException, JFTAOMainException
	{
		// 追加変更点派生インスタンス
		transExt = factory.getFileTransExt((FaAOBase) ao,supportFM);

		//--------------------------------------------
		// 通信可能かどうかチェック
		// 端末・ポート使用状況チェック
		//--------------------------------------------
		supportTM.isEnablePortTerm();

		// 日付時刻チェック
		supportFM.isEnableTermTerm(DateTimeObject.getCurrentString("yyyyMMddHHmm"));

		// 業務反転禁止区分チェック
		supportFM.checkEnableTermGyom(
				infoSESMNG.getShGmKbn(), infoSESMNG.isTermAct());

		// プロトコルチェック
		checkSHProtocol(infoSESMNG);

		// ファイル管理テーブルを読み込む。(行ロック取得)
		infoFILEMNG = tableFILEMNG.selectByPk4Update(infoSESMNG);

		// データが存在しない。
		if(infoFILEMNG == null)
		{
			// Unlike the center path, the file-management and terminal-activity rows are locked
			// here but not written; completeTermAct writes them later.
			String msg = "NO SUCH RECORD. TABLE="+tableFILEMNG.getTableName()
					+" MNGKEY="+infoSESMNG.getFileKeyInfo().toString();
			throw new JFTAOMainException(msg);
		}

		// 端末活動情報を読み込む。(行ロック取得)
		infoTERMACT = tableTERMACT.selectByPk4Update(infoSESMNG);

		// データが存在しない。
		if(infoTERMACT == null)
		{
			// Terminal-started sessions also need the terminal-activity row, locked with the same
			// session key.
			String msg = "NO SUCH RECORD. TABLE="+tableTERMACT.getTableName()
					+" MNGKEY="+infoSESMNG.getFileKeyInfo().toString();
			throw new JFTAOMainException(msg);
		}

		// 業務情報取得
		getBusiness();

		// ファイルステータス更新
		infoFILEMNG.setFlSts("141");
		// 送信ステータス更新
		infoTERMACT.setFlSts("141");
		// サービスアウト日時更新
		infoSESMNG.setSvYmdh(infoFILEMNG.getSvYmdh());
		// 通信ステータス "送信中"設定
		infoSESMNG.setComSts("2");
		// 端末部門区分設定
		infoSESMNG.setRcdKbn(supportFM.infoFILE.getFxVrKbn());
		// 再送区分設定
		infoSESMNG.setBCmRsndKbn(infoSESMNG.getRsndKbn());

		// 追加変更点呼び出し
		if(transExt != null)
		{
			// Same hook rules as in startCenterAct, but only the session table is written after
			// it, so its changes to infoFILEMNG and infoTERMACT persist only if completeTermAct
			// runs.
			try{
				transExt.startTermAct(infoTERMACT,infoFILEMNG,infoSESMNG,supportFM);
			}
			catch (JFTAOMainException aoe) {
				//派生メソッドで発行されたAOMainエラーは再スロー
				throw aoe;
			}
			catch(JFTTableException te){
				//派生メソッドで発行されたテーブルエラーは再スロー
				throw te;
			}
			catch (Exception e) {
				//それ以外はAOMainエラーとして送出。
				throw new JFTAOMainException(e, e.getMessage());
			}
		}

		// セッション管理テーブルを更新
		tableSESMNG.updateByRowid(infoSESMNG);
	}

	/**
	 * 端末起動の完了処理。ファイル管理・端末活動テーブルを更新する。
	 * @throws JFTTableException
	 */
	protected void completeTermAct()
	throws JFTTableException
	{
		// ファイル管理テーブルを更新
		tableFILEMNG.updateByRowid(infoFILEMNG);

		//端末活動情報に以下のフィールドを設定
		infoTERMACT.setCycNo(infoFILEMNG.getCycNo());
		// The cycle number and cycle date are copied from the file-management info after that row
		// is written, so both rows carry the same values.
		infoTERMACT.setCycMngYmd(infoFILEMNG.getCycMngYmd());

		tableTERMACT.updateByRowid(infoTERMACT);
		// The count-up check runs only when startTermAct obtained an extension instance, after
		// both rows are written.
		if(transExt != null){
			transExt.checkCountUp(infoFILEMNG,supportFM);
		}
	}

	/**
	 * 業務情報取得処理
	 * @throws JFTTableException
	 * @throws JFTAOMainException
	 *
	 */
	protected void getBusiness()
	throws JFTTableException, JFTAOMainException
	{
		// 業務マスタ取得
		supportFM.load(infoSESMNG.getTermId(), infoSESMNG.getUnyoId(),
				infoSESMNG.getGmId(), FaAOBase.DB_FILE | FaAOBase.DB_BUSINESS);

		// 業務マスタステータスが"前日締め"の場合
		if(supportFM.infoBUSINESS.isSGyom() && supportFM.infoBUSINESS.isSimeNeeded()
				&& supportFM.infoBUSINESS.isMaeSime())
		{
			// 業務マスタテーブルを読み込む。(行ロック取得)
			supportFM.infoBUSINESS= supportFM.tableBUSINESS.selectByPk4Update(
					infoSESMNG.getGmId());
		}

		// 業務マスタデータが存在しない。
		if(supportFM.infoBUSINESS == null)
		{
			// The locked reload above replaces infoBUSINESS and may return null, so the check sits
			// after it.
			String msg = "NO SUCH RECORD. TABLE="+supportFM.tableBUSINESS.getTableName()
					+" MNGKEY="+infoSESMNG.getFileKeyInfo().toString();
			throw new JFTAOMainException(msg);
		}

		//業務反転禁止区分チェック
		supportFM.checkEnableBusiness(infoSESMNG.isTermAct());

		//-------------------------------------------------------
		//SGyomチェック
		//-------------------------------------------------------
		if(supportFM.infoFILE.isSFile())
		{
			// Collection files also get the closing and service-out check against the session
			// start time, so setSessStartTime must have been called before getBusiness.
			supportFM.checkSGyom(infoSESMNG.isTermAct());

			//サービスイン・サービスアウトチェック
			supportFM.checkSimeServiceOut(infoSESMNG.isTermAct(), getSessStartTime());
		}
		else
		{
			// Other files get only the delivery-side business check.
			supportFM.checkHGyom(infoSESMNG.isTermAct());
		}
	}

	/**
	 * 配信ファイルのヘッダを外して、本体ファイルを取りだす。
	 * ヘッドレスモードがOFFの場合は、元のファイルをそのまま使う。
	 * @throws JFTAOMainException
	 */
	protected void removeHaisinHeader()
	throws JFTAOMainException
	{
		// Holds the error text for whichever failure is reported.
		String msg = null;

		String inFileNm = infoFILEMNG.getPhsFlNm();
		// A null or empty stored name stops processing before any file is opened.
		if(inFileNm == null || inFileNm.length() == 0)
		{
			msg = "INVALID FILE NAME. PHSFLNM="+inFileNm;
			throw new JFTAOMainException(msg);
		}

		//ヘッドレスモードがOFFの場合は、WRAP原本ファイルをそのまま使う。
		if(!isMakeHeadless)
		{
			// With headless mode off the stored file is used directly and no copy is made.
			haisinPhsFlNm = inFileNm;
			return;
		}

		//出力ファイル名は、WRAP原本名に「.headless」を付加。
		String outFileNm = inFileNm + ".headless";

		//ヘッドレスファイルが既に存在するかチェック。
		File checkFile = new File(outFileNm);
		// An existing ".headless" file is reused only if its length equals the recorded file size;
		// for example with FlSize 1000 a 1000-byte file is reused while a 998-byte one is rebuilt.
		if(checkFile.exists() && checkFile.length() == infoFILEMNG.getFlSize())
		{
			//本体ファイルが存在し、サイズが WRAPヘッダを除いたサイズと一致すれば、
			//変換済みと判断。
			haisinPhsFlNm = outFileNm;
			return;
		}
		checkFile = null;

		//WRAPヘッダを外して、本体ファイルを作成。
		StreamFile inputFile = null;
		StreamFile outputFile = null;

		try
		{
			// The factory is keyed by the terminal's division code and supplies the input
			// StreamFile whose reads are copied into the output file.
			FfHaisinFileFactory hff = new FfHaisinFileFactory();
			hff.clear();
			hff.setKey(supportFM.infoFILE.getFxVrKbn());
			inputFile = (StreamFile)hff.getObject(inFileNm);

			// CREATE with TRUNCATE overwrites any leftover output from an earlier run whose size
			// did not match.
			outputFile = new StreamFile(outFileNm,
					"rw",
					StreamFile.CREATE | StreamFile.TRUNCATE);

			byte[] buffer = new byte[BUF_LEN];
			while(true)
			{
				// A null or empty read ends the copy; each chunk is written with its own length,
				// so a short last chunk is written exactly.
				buffer = inputFile.read(BUF_LEN);
				if(buffer == null || buffer.length == 0)
				{
					break;
				}
				outputFile.write(buffer, 0, buffer.length);
			}
			// The headless name is recorded only after the whole copy finishes; on any failure the
			// field keeps its previous value.
			haisinPhsFlNm = outFileNm;
			return ;
		}
		catch(Exception e)
		{
			// Every exception is reported as one JFTAOMainException carrying only the cause's
			// message.
			msg = "FILE READ/WRITE FAILED. INFILENAME="+inFileNm+" OUTFILENAME="+outFileNm
					+MSG_MESSAGE+e.getMessage();
			throw new JFTAOMainException(msg);
		}
		finally
		{
			// Both files are finalized in the finally block whether the copy succeeded or failed.
			if(inputFile != null){ inputFile.finalize(); }
			if(outputFile != null){ outputFile.finalize();  }
		}
	}

	/**
	 * SkyWebService管理テーブルへの登録
	 * @throws JFTTableException
	 */
	protected void insertSKYMNG()
	throws JFTTableException
	{
		// A new info object per call, keyed by the session, with processing status "1" and the
		// session's direction and business class.
		infoSKYMNG = new FdiSkyMngInfo();

		infoSKYMNG.clear();
		infoSKYMNG.setFileKeyInfo(infoSESMNG);
		infoSKYMNG.setRegHm(infoFILEMNG.getRegHm());
		infoSKYMNG.setGmId(infoSESMNG.getGmId());
		infoSKYMNG.setPrsSts("1");
		infoSKYMNG.setStrDrcKbn(infoSESMNG.getStrDrcKbn());
		infoSKYMNG.setShGmKbn(infoSESMNG.getShGmKbn());

		// The inserted row count is only logged, not checked.
		int cnt = tableSKYMNG.insert(infoSKYMNG);
		TraceLog.println(TraceLog.DEBUG_1,
				"@@@@@ insertSKYMNG(" + infoSESMNG.getFileKeyInfo().toString()+") count:" + cnt + " @@@@@",
				this);
	}

	/**
	 * SkyWebService管理テーブルの削除
	 * @throws JFTTableException
	 */
	protected void deleteSKYMNG()
	throws JFTTableException
	{
		// Deletes by the key held in infoSKYMNG, so insertSKYMNG must have run earlier in the same
		// session.
		tableSKYMNG.deleteByPk(infoSKYMNG);
	}

	/**
	 * ファイル管理情報に紐づくプロトコル情報のチェック。
	 * @throws JFTAOMainException
	 *
	 */
	protected void checkSHProtocol(FdiFileKeyInfo keyInfo)
	throws JFTAOMainException
	{
		// Five protocol codes are accepted, the same five that createSkyReqMaker maps to request
		// makers; keyInfo is used only in the error message.
		if(!"FTP".equals(supportFM.infoFILE.getFlShPrt()) &&
				!"WEB".equals(supportFM.infoFILE.getFlShPrt()) &&
				!"JX_".equals(supportFM.infoFILE.getFlShPrt()) &&
				!"HUL".equals(supportFM.infoFILE.getFlShPrt()) &&
				!"AS2".equals(supportFM.infoFILE.getFlShPrt())){
			String msg = "INVALID FILE PROTOCOL. MNGKEY="+keyInfo
			+", FLSHPRT="+supportFM.infoFILE.getFlShPrt();
			throw new JFTAOMainException(msg);
		}

	}

	/* -----------------------------------------------------------------
	 * SkyWebServiceコール処理。SkyWebServiceをコールする。
	 * -----------------------------------------------------------------*/
	/** ローカルキャッシュ */
	private SkyWebServiceSkeletonInterface skyKernelRemote = null;

	/**
	 * ローカルキャッシュからskyKernelRemoteを取得する。
	 * キャッシュが存在しなければ、新規にskyKernelRemoteを生成して、返す。
	 * 既に生成済みであれば、キャッシュ内のskyKernelRemoteを返す。　
	 * @return RMI Remoteオブジェクト
	 * @throws Exception
	 */
	private SkyWebServiceSkeletonInterface getSkyKernelRemote()
	throws Exception
	{
		// The RMI stub is cached; callSkyWebServer clears the cache after a failed call so the
		// next lookup reconnects.
		if(skyKernelRemote != null){ return skyKernelRemote; }

		// SkyWebServiceKernelへのRMI接続。
		skyKernelRemote = (SkyWebServiceSkeletonInterface) Naming.lookup(getSkyWebServiceAddr());
		// Naming.lookup treats the configured address as an RMI URL.
		return skyKernelRemote;
	}

	/**
	 * SkyRequestを作成するヘルパー
	 * @param flShPrt　ファイル管理テーブルのファイル通信区分
	 * @return FamSkyReqMaker
	 * @throws JFTAOMainException
	 */
	private FamSkyReqMaker createSkyReqMaker(String flShPrt)
	throws JFTAOMainException
	{
		// FTP and WEB share the FTP request maker.
		if("FTP".equals(flShPrt) ||
				"WEB".equals(flShPrt)){
			return new FamSkyReqMakerFTP((FaAOBase)getAO());
		}
		else if ("HUL".equals(flShPrt))
		{
			return new FamSkyReqMakerHUL((FaAOBase)getAO());
		}
		else if ("AS2".equals(flShPrt))
		{
			return new FamSkyReqMakerAS2((FaAOBase)getAO());
		}
		else if ("JX_".equals(flShPrt))
		{
			return new FamSkyReqMakerJX((FaAOBase)getAO());
		}
		else {
			// Reached only for a code outside the five; startCenterAct and startTermAct reject
			// such codes earlier through checkSHProtocol.
			TraceLog.println(TraceLog.FATAL, "@@@@@ PROTOCOL ERROR. @@@@@", this);
			TraceLog.println(TraceLog.FATAL, "@@@@@ INPUT FLSHPRT="+flShPrt, this);
			String msg = "PROTOCOL ERROR. FLSHPRT="+flShPrt;
			throw new JFTAOMainException(msg);
		}
	}

	/**
	 * SkyWebService呼び出し処理。
	 * @throws JFTTableException
	 * @throws JFTAOMainException
	 *
	 */
	protected void callSkyWebServer()
	throws JFTTableException, JFTAOMainException
	{
		//----------------------------------------
		//[1]SkyRequest作成
		//----------------------------------------
		skyReqMaker = createSkyReqMaker(supportFM.infoFILE.getFlShPrt());

		// For AS2 the maker also receives the AS2 tables, the shared formatter, the AS2 properties
		// and the attachment flag.
		if("AS2".equals(supportFM.infoFILE.getFlShPrt()))
		{
			// The cast holds because createSkyReqMaker returns a FamSkyReqMakerAS2 for "AS2".
			as2Maker = (FamSkyReqMakerAS2)skyReqMaker;
			as2Maker.setAs2MngTbl(tableAS2SESMNG,tableAS2FILEMNG,tableAS2SIJI);
			as2Maker.setTimeStamp(dto);
			as2Maker.setAs2Properties(as2properties);
			as2Maker.setSkyProperties(isSkyAttachmentFile);
		}

		// ユーティリティ設定および、SkyRequestで必要となるオブジェクト情報を設定
		skyReqMaker.setUtility(tableFILEManager, tableTERMManager);
		skyReqMaker.setProperties(properties);
		skyReqMaker.setMngInfo(infoSESMNG, infoFILEMNG, infoFLNMMNG);
		skyReqMaker.selectFILEVIEW(supportFM.infoFILE);
		skyReqMaker.selectTERMVIEW(infoSESMNG.getTermId());
		selectETCDATA(supportFM.infoFILE, infoSESMNG.getTermId());
		// The Sky exec row is looked up by the exec ID taken from the maker; a missing row throws
		// before anything is inserted.
		selectSKYEXE(skyReqMaker.getExeId());

		// FDJFTFLNMMNG作成
		infoFLNMMNG.clear();
		// The file-name record is rebuilt with the session key and start time before the insert,
		// and the same contents later serve any delete.
		infoFLNMMNG.setFileKeyInfo(infoSESMNG);
		infoFLNMMNG.setSStrYmdhmsm(infoSESMNG.getSStrYmdhmsm());

		//skyリクエストにAS2情報を付与。
		if(skyReqMaker instanceof FamSkyReqMakerAS2)
		{
			//AS2シジ情報を生成。
			as2Maker.createAs2Sijiinfo();
		}

		//[2-2]SkyApi用AntExecReqTypeを作成する
		AntExecReqType reqType = null;

		// The request is built before the table lock and insert, so a failure while building
		// leaves no file-name record behind.
		reqType = createAntExecReqType();

		AntExecResultType resultType = null;

		// The whole file-name table is locked before the in-progress record is inserted.
		tableFLNMMNG.lockTable();

		//ファイル名管理テーブルへ登録
		insertFlNmMng();

		//as2の場合はステータスを処理中にする。
		if(skyReqMaker instanceof FamSkyReqMakerAS2)
		{
			// For AS2 the AS2 session record is written with status "140" before the service is
			// called.
			as2Maker.createAs2SesMng("140");
		}


		//[2-3]SkyApi関数をコール
		try
		{
			// RMI接続
			if(!isSkyWebServiceAddr && !isSkyAttachmentFile() )
			{
				//配信ファイルのファイル名設定
				if(infoSESMNG.isHGyom())
				{
					// On the RMI path only file names are sent: for delivery sessions path and
					// alias are both the delivery file name, and the body is cleared.
					reqType.setFilePath(haisinPhsFlNm);
					reqType.setFileAlias(haisinPhsFlNm);
				}
				//ファイル本体は送らない。
				reqType.setFileBody(null);

				AntExecReqTypeRequest reqDoc = new AntExecReqTypeRequest();
				reqDoc.setAntExecReqTypeRequest(reqType);
				SkyWebServiceSkeletonInterface remote = getSkyKernelRemote();
				// One retry: on failure the cached remote is dropped, looked up again and called
				// once more; a second failure goes to the outer catch.
				try
				{
					resultType  = remote.runScript(reqDoc);
				}
				catch(Exception ex){
					TraceLog.println(TraceLog.WARNER, "ERROR call runScript with RMI.", this, ex);
					skyKernelRemote = null;
					// リトライ
					remote = getSkyKernelRemote();
					resultType  = remote.runScript(reqDoc);

				}
			}
			else
			{
				// Web Service接続。
				SkyWebServiceStub stub = new SkyWebServiceStub(getSkyWebServiceAddr());

				// With a timeout of 30 the client timeout, socket timeout and connection timeout
				// each become 30000 ms.
				if(skyWebServiceTimeout != -1)
				{
					Options clientOptions = stub._getServiceClient().getOptions();
					clientOptions.setTimeOutInMilliSeconds(skyWebServiceTimeout * 1000);
					clientOptions.setProperty("SO_TIMEOUT", skyWebServiceTimeout * 1000);
					clientOptions.setProperty("CONNECTION_TIMEOUT", skyWebServiceTimeout * 1000);
					stub._getServiceClient().setOptions(clientOptions);
				}

				AntExecReqTypeRequest reqDoc = new AntExecReqTypeRequest();
				reqDoc.setAntExecReqTypeRequest(reqType);

				// SwA is disabled and MTOM enabled so a DataHandler body from attachment mode is
				// sent as an MTOM attachment.
				stub._getServiceClient().getOptions().setProperty("enableSwA", "false");
				stub._getServiceClient().getOptions().setProperty("enableMTOM", "true");

				resultType = stub.runScript(reqDoc);

			}

		}
		catch(Exception e)
		{
			//処理中自分のレコード削除
			deleteFlNmMng();
			// Any call failure first deletes the in-progress file-name record; if that delete
			// throws, its JFTTableException propagates instead of the message below.
			TraceLog.println(TraceLog.FATAL, "@@@@@ SKY-WEBSERVICE CALL EXCEPTION @@@@@", this);
			TraceLog.println(TraceLog.FATAL, "@@@@@ Exception Class : " + e.getClass().getName() , this);
			TraceLog.println(TraceLog.FATAL, e.getMessage(), this);

			String msg = "SKY-WEBSERVICE CALL FAILED. MESSAGE="+e.getMessage();
			throw new JFTAOMainException(msg);
		}

		//[3]送信レスポンス処理
		String result;
		// Only the status "fail" counts as failure; any other status value is treated as success.
		result = resultType.getStatus().getStatus();

		if("fail".equals(result))
		{
			//処理中削除
			deleteFlNmMng();

			// On "fail" the file-name record is deleted and the service's error and exception
			// messages are reported.
			String msg = "SKY-WEBSERVICE CALL FAILED. RESULT="+result
			+" ERROR="+resultType.getStatus().getError().getErrMsg()
			+MSG_MESSAGE+resultType.getStatus().getError().getExceptionMsg();
			throw new JFTAOMainException(msg);
		}
		//[4]スケジュールテーブルのSessionステータス更新
		if( infoSESMNG.isTermAct() )
		{
			// Only terminal-started sessions set the schedule's processing status, to "4".
			updateScheduleSession("4");
		}

		TraceLog.println(TraceLog.WARNER,
				"SKY-WEBSERVICE CALL FINISHED. "
				+" MNGKEY="+infoSESMNG.getFileKeyInfo().toString()
				+" RESULT="+result, this);
		// The log line combines the direction and business label, the file key and the result
		// status.
		writeDLog("JFTXS003I",
				getStrDrcKbnShGmKbn()+","+infoSESMNG.getFileKeyInfo().toString()+","+result);
	}


	/**
	 * 拡張情報を読み込む
	 * @throws JFTTableException
	 * @throws JFTAOMainException
	 */
	private void selectETCDATA(FdiFileInfo fileInfo, String termId)
	throws JFTTableException, JFTAOMainException
	{
		// File extension rows are selected by the file's operation and terminal IDs, terminal
		// extension rows by the session's terminal ID.
		vecFILEETC = tableFILEETC.selectAllByUnyoIdTermId(fileInfo.getUnyoId(), fileInfo.getTermId());
		vecTERMETC = tableTERMETC.selectAllByTermId(termId);
		skyReqMaker.setEtcInfo(vecFILEETC, vecTERMETC);
	}

	/**
	 * Sky業務管理テーブルの情報を取得する。
	 * @param exeId 業務ID
	 * @throws JFTTableException
	 * @throws JFTAOMainException
	 */
	private void selectSKYEXE(String exeId)
	throws JFTTableException, JFTAOMainException
	{
		// A missing exec row is reported with the exec ID and stops the call.
		infoSKYEXE = tableSKYEXE.selectByPk(exeId);

		if(infoSKYEXE == null)
		{
			String msg = "NO SUCH RECORD. TABLE="+tableSKYEXE.getTableName()
					+" EXEID="+exeId;
			throw new JFTAOMainException(msg);
		}
	}

	/**
	 * WebService向け情報を作成する。
	 * @return 作成したSkyRequestのルートオブジェクト
	 */
	private AntExecReqType createAntExecReqType()
	{
		TraceLog.println(TraceLog.DEBUG_1, "@@@@@ createAntExecReqType(isTermAct:"
				+ infoSESMNG.isTermAct() + ", isSGyom:" + infoSESMNG.isSGyom() + ") @@@@@", this);

		AntExecReqType reqType = new AntExecReqType();

		// Center-started sessions are sent with the asynchronous flag true, terminal-started ones
		// with false.
		reqType.setExecId(infoSKYEXE.getExeId());
		reqType.setAsynchronousFlag(infoSESMNG.isCenterAct());
		reqType.setScriptId(infoSKYEXE.getScriptId());
		reqType.setTargetName(infoSKYEXE.getTargetId());

		ContextType scriptInfo = new ContextType();
		scriptInfo.setProperty(skyReqMaker.createScriptInfo());
		reqType.setScriptInfo(scriptInfo);

		// The maker builds the file info, including the optional detail contexts logged below.
		FileExecInfoType fileExecInfo = skyReqMaker.createFileExecInfo();
		reqType.setFileInfo(fileExecInfo);

		//配信ファイルのファイル名設定
		if(infoSESMNG.isHGyom())
		{
			// Delivery sessions send the file as an attached body or as a path; collection
			// sessions set neither here.
			if( isSkyAttachmentFile() )
			{
				reqType.setFileBody(new DataHandler(new FileDataSource(haisinPhsFlNm)));
			}
			else
			{
				reqType.setFilePath(haisinPhsFlNm);
			}
		}

		// デバッグログコード。
		TraceLog.println(TraceLog.DEBUG_1,
				"@@@@@ AntExecReqType reqType",
				this);
		TraceLog.println(TraceLog.DEBUG_1,
				"@@@@@   execId     : [" + reqType.getExecId() + "]",
				this);
		TraceLog.println(TraceLog.DEBUG_1,
				"@@@@@   asynchFlag : [" + reqType.getAsynchronousFlag() + "]",
				this);
		TraceLog.println(TraceLog.DEBUG_1,
				"@@@@@   scriptId   : [" + reqType.getScriptId() + "]",
				this);
		TraceLog.println(TraceLog.DEBUG_1,
				"@@@@@   targetName : [" + reqType.getTargetName() + "]",
				this);

		TraceLog.println(TraceLog.DEBUG_1,
				"@@@@@   filePath   : [" + reqType.getFilePath() + "]",
				this);
		TraceLog.println(TraceLog.DEBUG_1,
				"@@@@@   fileBody   : [" + reqType.getFileBody() + "]",
				this);

		TraceLog.println(TraceLog.DEBUG_1,
				"@@@@@   ContextType scriptInfo",
				this);
		// The loops below only log the request's properties at DEBUG_1.
		PropertyType[] props = scriptInfo.getProperty();
		int propNum = props.length;
		for (int i=0; i<propNum; i++)
		{
			TraceLog.println(TraceLog.DEBUG_1,
					"@@@@@     props["+i+"] "+props[i].getKey()+" : [" + props[i].getValue() + "]",
					this);
		}

		TraceLog.println(TraceLog.DEBUG_1,
				"@@@@@   ContextType fileInfo",
				this);
		props = fileExecInfo.getFileInfo().getProperty();
		propNum = props.length;
		for (int i=0; i<propNum; i++)
		{
			TraceLog.println(TraceLog.DEBUG_1,
					"@@@@@     props["+i+"] "+props[i].getKey()+" : ["+props[i].getValue() + "]",
					this);
		}

		// The detail contexts can be null as a whole or per entry's property array; both cases are
		// skipped.
		ContextType [] conts = fileExecInfo.getFileInfoDetail();
		if(conts != null){
			for(int i=0; i<conts.length; i++) {
				props = conts[i].getProperty();
				if(props != null){
					TraceLog.println(TraceLog.DEBUG_1,
							"@@@@@   ContextType fileInfoDetail",
							this);
					for(int j=0; j<props.length; j++){
						TraceLog.println(TraceLog.DEBUG_1,
								"@@@@@     props["+j+"] "+props[j].getKey()+" : ["+props[j].getValue()+"]",
								this);
					}
				}
			}
		}

		TraceLog.println(TraceLog.DEBUG_1, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@", this);

		return reqType;
	}

	/**
	 * 管制MLを送信する。(中身なし。)
	 */
	protected void sendMailSndReq()
	{
	}

	/**
	 * 共通のファイル送受信中断処理。
	 * セッション管理情報に対して、以下を設定する。
	 * <ul>
	 * <li>部門別総計←0</li>
	 * <li>再送区分(端末起動・配信でHULの場合のみ)</li>
	 * <li>通信ステータス---中断</li>
	 * <li>端末ログテキスト総件数←0</li>
	 * <li>終了コード←06</li>
	 * <li>終了コード詳細←ログコードまたは例外メッセージ(20バイトまで)</li>
	 * <li>再スケ区分</li>
	 * <li>件数・通信カウント</li>
	 * </ul>
	 * @param dEx 例外
	 */
	protected void fileAborted(DException dEx)
	{
		// Only the in-memory session info is changed here; sessionAborted writes it.
		TraceLog.println(TraceLog.WARNER,
				"@@@@@ fileAborted("+dEx.getClass().getName()+") @@@@@", this);
		//部門別総計
		infoSESMNG.setPrtRecSum(0);

		//再送区分設定
		if(infoSESMNG.isTermAct() && infoSESMNG.isHGyom()
				&& "HUL".equals(infoSESMNG.getComAoNm()))
		{
			// The resend class "R" is set only for terminal-started delivery sessions whose
			// communication AO name is "HUL".
			infoSESMNG.setRsndKbn("R");
		}

		//通信ステータス "中断"
		infoSESMNG.setComSts("3");

		//端末ログテキスト総件数
		infoSESMNG.setCmLTxtSum(0);

		//終了コード
		infoSESMNG.setEndCd("06");

		//詳細
		//例外種別で、詳細を分離
		String dExDetail = null;
		// For JFTCOMAOMainMessage the detail is its log code and the reschedule class comes from
		// the recorded reasons.
		if(dEx instanceof JFTCOMAOMainMessage) {
			dExDetail = ((JFTCOMAOMainMessage)dEx).getLogCode();
			String tmReason = supportTM.getReason();
			String fmReason = supportFM.getReason();
			// The terminal reason wins when both are set; null and "00" count as unset. For
			// example terminal "00" with file "11" gives "11", and neither set gives "50".
			if(isReSchKbnSet(tmReason) || isReSchKbnSet(fmReason)){
				infoSESMNG.setReSchKbn(
						isReSchKbnSet(tmReason) ? tmReason : fmReason);

			} else {
				// 上記以外
				infoSESMNG.setReSchKbn("50");
			}
		} else {
			// Other exceptions use their message as the detail and always get reschedule class
			// "50".
			dExDetail = dEx.getMessage();
			// 上記以外
			infoSESMNG.setReSchKbn("50");
		}

		// 終了コード詳細は20バイトまで
		if (dExDetail != null && dExDetail.length() > 20)
		{
			// substring counts characters, so a 25-character message keeps its first 20.
			dExDetail = dExDetail.substring(0,20);
		}

		infoSESMNG.setEndCdDtl(dExDetail);
		// 集信業務の場合は件数を0にする
		if(infoSESMNG.isSGyom())
		{
			// Collection sessions zero both record counts and get communication count "RR"; other
			// sessions get "SR".
			infoSESMNG.setPhsRecCnt(0);
			infoSESMNG.setDRecCnt(0);
			infoSESMNG.setComCnt("RR");
		}
		else
		{
			infoSESMNG.setComCnt("SR");
		}
	}

	/**
	 * 共通のセッション異常終了処理
	 * <p>
	 * ファイル管理/端末活動/セッション管理テーブルを
	 * 以下のように編集する。
	 * <ul>
	 * <li>ファイル管理を行ロックし直し、ファイルステータス等を更新</li>
	 * <li>端末活動テーブルを更新(端末起動の場合のみ)</li>
	 * <li>セッション管理テーブルを処理待ちに戻して更新</li>
	 * </ul>
	 * @throws JFTTableException
	 * @throws JFTAOMainException
	 */
	protected void sessionAborted()
	throws JFTTableException, JFTAOMainException
	{
		// Uses the info prepared by fileAborted, so fileAborted is expected to run first.
		TraceLog.println(TraceLog.WARNER, "@@@@@ sessionAborted @@@@@", this);


		// lockをかけ直す
		int cycNo = infoFILEMNG.getCycNo();
		// The cycle values are saved because the locked reselect replaces infoFILEMNG with the
		// stored row; they are restored right after.
		String cycMngYmd = infoFILEMNG.getCycMngYmd();
		infoFILEMNG = tableFILEMNG.selectByPk4Update(infoSESMNG);
		if( infoFILEMNG == null)
		{
			String msg = "NO SUCH RECORD. TABLE="+tableFILEMNG.getTableName()
					+" MNGKEY="+infoSESMNG.getFileKeyInfo().toString();

			throw new JFTAOMainException(msg);
		}
		infoFILEMNG.setCycNo(cycNo);
		infoFILEMNG.setCycMngYmd(cycMngYmd);



		// 残りリトライ回数およびファイルステータスの決定
		resolveFlSts();

		// Collection sessions copy the session's counts and sum into the file-management row and
		// set its flag to "1".
		if(infoSESMNG.isSGyom())
		{
			infoFILEMNG.setFlExpKbn("1");
			infoFILEMNG.setPhsRecCnt(infoSESMNG.getPhsRecCnt());
			infoFILEMNG.setDRecCnt(infoSESMNG.getDRecCnt());
			infoFILEMNG.setPrtRecSum(infoSESMNG.getPrtRecSum());
		}

		tableFILEMNG.updateByRowid(infoFILEMNG);


		// lockをかけ直す
		if(infoSESMNG.isTermAct())
		{
			// For terminal-started sessions the terminal-activity row is relocked and gets the
			// file status, resend class and saved cycle values.
			infoTERMACT = tableTERMACT.selectByPk4Update(infoSESMNG);
			if( infoTERMACT == null)
			{
				String msg = "NO SUCH RECORD. TABLE="+tableTERMACT.getTableName()
						+" MNGKEY="+infoSESMNG.getFileKeyInfo().toString();
				throw new JFTAOMainException(msg);
			}
			infoTERMACT.setFlSts(infoFILEMNG.getFlSts());
			infoTERMACT.setRsndKbn(infoSESMNG.getRsndKbn());
			infoTERMACT.setCycNo(cycNo);
			infoTERMACT.setCycMngYmd(cycMngYmd);

			tableTERMACT.updateCycleNoPlusByPk(infoTERMACT);
		}


		// The session mirrors the file status resolved above.
		infoSESMNG.setFlSts(infoFILEMNG.getFlSts());

		//セッションステータスを処理待ちに戻す。
		infoSESMNG.setPrsSts("2");

		// The old start time stays the key for the update, while the row is rewritten with the
		// current session start time.
		String sStrYmdhmsm = infoSESMNG.getSStrYmdhmsm();
		infoSESMNG.setSStrYmdhmsm(getSessStartTime());

		//セッション開始日時を変更してセッション情報を更新。
		tableSESMNG.updateByPk(infoSESMNG, sStrYmdhmsm);

		//as2の場合はAS2情報を更新。
		if(skyReqMaker instanceof FamSkyReqMakerAS2)
		{
			// For AS2 the instruction info is rebuilt and the AS2 session record written with
			// status "152".
			as2Maker.createAs2Sijiinfo();
			as2Maker.createAs2SesMng("152");
		}
	}

	/**
	 * リトライＬ回数を1減らし、ファイルステータスを決定する。
	 * リトライＬ回数が残っている場合は、リトライ待ちのステータスと
	 * リトライ間隔時間後の再送日時を設定する。
	 * 残っていない場合は、リトライ終了のステータスを設定する。
	 */
	protected void resolveFlSts()
	{
		//残りリトライ回数の具体化
		byte retry = infoFILEMNG.getRetryLCnt();
		// The count drops by one only when positive, and the check below uses the new value: 3
		// becomes 2 and the retry-wait status is set, 1 becomes 0 and the final status is set, 0
		// stays 0 without updating the session count.
		if(retry > 0)
		{
			--retry;
			infoSESMNG.setRetryLCnt(retry);
			infoFILEMNG.setRetryLCnt(retry);
		}

		//ファイルのステータスを変更
		if(retry > 0)
		{
			// Center-started collection sessions use the 25x codes, all others the 15x codes.
			if(infoSESMNG.isCenterAct() && infoSESMNG.isSGyom())
			{
				infoFILEMNG.setFlSts("251");
			}
			else
			{
				infoFILEMNG.setFlSts("151");
			}

			// リトライ間隔時間が経過した時刻をリトライ(再送)日時に設定
			dto.getCurrentDateTime();
			// The terminal's retry interval is added only when terminal info is loaded; otherwise
			// the time from the call above is used unchanged.
			if(supportFM.infoTERM != null)
			{
				dto.addMinute(supportFM.infoTERM.getRsIntval());
			}
			// The first 12 characters of the yyyyMMddHHmmssSSS string give a minute-precision
			// yyyyMMddHHmm resend time.
			infoSESMNG.setRsndYmdhm(dto.getDateString().substring(0, 12));
		}
		else
		{
			if(infoSESMNG.isCenterAct() && infoSESMNG.isSGyom())
			{
				infoFILEMNG.setFlSts("252");
			}
			else
			{
				infoFILEMNG.setFlSts("152");
			}
		}

		//終了コード
		infoFILEMNG.setEndCd("R");
	}

	/**
	 * ファイル名管理テーブルへレコードを登録する。
	 * @throws JFTTableException
	 */
	private void insertFlNmMng()
	throws JFTTableException
	{
		try{
			int rtn = tableFLNMMNG.insert(infoFLNMMNG);
			// An insert affecting zero rows is turned into a JFTTableException so it is logged and
			// rethrown like any other table error.
			if( rtn == 0) {
				String errMsg = "could not insert JFTFLNMMNG record. ";
				JFTTableException jte = new JFTTableException(errMsg);
				throw jte;
			}
		}
		catch(JFTTableException te) {
			String keyInfo = infoFLNMMNG.getFileKeyInfo() + "," + infoFLNMMNG.getSStrYmdhmsm();

			// The log key combines the file key and the session start time of the record.
			writeULog("JFTXS004E",keyInfo,te);
			throw te;
		}
	}

	/**
	 * SkyWebService呼び出し前に登録したレコードを削除
	 *
	 * @throws JFTTableException
	 */
	private void deleteFlNmMng()
	throws JFTTableException
	{
		try{
			// Deletes by the key in infoFLNMMNG, so it matches only the record inserted for this
			// call.
			tableFLNMMNG.deleteByPk(infoFLNMMNG);
		}
		catch(JFTTableException te) {
			String keyInfo = infoFLNMMNG.getFileKeyInfo() + "," + infoFLNMMNG.getSStrYmdhmsm();

			writeULog("JFTXS006E",keyInfo,te);
			throw te;
		}
	}

	/**
	 * 機番別スケジュール情報のセッション状態を更新する
	 */
	private void updateScheduleSession(String status)
	throws JFTTableException
	{
		FdiScheduleInfo schInfo = null;
		try {
			// The schedule row is locked, its processing status set and written by row ID; table
			// errors are logged with the file key and rethrown.
			schInfo = tableSCHEDULE.selectByPk4Update(infoSESMNG);
			schInfo.setPrsSts(status);
			tableSCHEDULE.updateByRowid(schInfo);
		}
		catch(JFTTableException jte){
			//テーブルエラーの場合は、エラーログ出力。
			String keyInfo = infoSESMNG.getFileKeyInfo().toString();

			writeULog("JFTXS005E",keyInfo,jte);
			throw jte;
		}
	}

	/**
	 * SkyComEndResを送信する。
	 * @throws JFTAOMainException
	 */
	protected void sendComEndRes()
	throws JFTAOMainException
	{
		try {
			// The end response carries the file key, the session start time, "T" for
			// terminal-started or "C" for center-started, and the business class.
			FmSkyComEndRes res = new FmSkyComEndRes(infoSESMNG.getFileKeyInfo(),
					getSessStartTime(), infoSESMNG.isTermAct() ? "T":"C",
							infoSESMNG.getShGmKbn());
			getOutputGate().send(new AOMessage(res));
		} catch(Exception e) {
			// Any send failure is logged with the session and file support info and reported as a
			// JFTAOMainException.
			JFTFTBSendComEndResError.writeLog(e, supportFM, infoSESMNG, getAO());

			String msg = "SKYCOMENDRES SEND ERROR. MESSAGE="+e.getMessage();
			throw new JFTAOMainException(msg);
		}
	}

	/* ---------------------------------------------
	 * オーバーライドメソッド群
	 * ---------------------------------------------*/
	/**
	 * 終了メソッド。
	 */
	protected void finalizeAO()
	{
		// Drops the references held for the AO's lifetime, so session methods cannot run on this
		// object afterwards.
		supportFM = null;
		supportTM = null;

		tableFILEManager = null;
		tableTERMManager = null;

		tableFILEMNG = null;
		tableSESMNG = null;
		tableSKYEXE = null;
		tableSKYMNG = null;
		tableTERMACT = null;
		tableAS2SESMNG = null;
		tableAS2FILEMNG = null;
		tableAS2SIJI = null;

		tableFILEETC = null;
		tableTERMETC = null;

		infoFILEMNG = null;
		infoSESMNG = null;
		workSESMNG = null;
		infoSKYEXE = null;
		infoSKYMNG = null;
		infoTERMACT = null;

		vecFILEETC = null;
		vecTERMETC = null;
		dto = null;

		setSessStartTime(null);
		haisinPhsFlNm = null;
		factory = null;
	}

	/**
	 * 情報のクリア処理
	 */
	protected void clearInfo()
	{
		// Reasons are cleared so the next session's fileAborted does not pick up an old reschedule
		// class.
		supportFM.setReason(null);
		supportTM.setReason(null);

		infoFILEMNG = null;
		infoSESMNG = null;
		infoSKYEXE = null;
		infoSKYMNG = null;
		infoTERMACT = null;

		vecFILEETC = null;
		vecTERMETC = null;

		setSessStartTime(null);
		haisinPhsFlNm = null;
		skyReqMaker = null;
		as2Maker = null;

		// The factory is refreshed so the next start obtains its extension instance anew.
		if(factory != null) {
			factory.reflesh();
		}

	}

	/**
	* 設定すべき再スケ区分の判定メソッド
	* @param reSchKbn
	* @return 再スケ区分が設定されている場合true
	*/
	protected boolean isReSchKbnSet(String reSchKbn) {
		// Null and "00" count as no reschedule class; any other value counts as set.
		return ((reSchKbn != null) && !"00".equals(reSchKbn)) ? true :
		false;
	}

	/**
	 * ログ出力業務識別(送信・受信、端末・センター)
	 * @return 業務識別文字列
	 */
	protected String getStrDrcKbnShGmKbn()
	{
		// Without a session a fixed combined label is returned; otherwise the terminal or center
		// label is joined with the collection or delivery label.
		if(infoSESMNG == null) {
			return FrRes.getValue("ao.Register", "SYUHAISIN");
		}

		FrRes frS = FrRes.get("db.info.FdiSesMngInfo");
		return	(infoSESMNG.isTermAct() ?
				frS.getValue("TERMINAL") :
				frS.getValue("CENTER")
		)
		+ (infoSESMNG.isSGyom() ?
				FrRes.getValue("ao.Register", "SYUSIN") :
				FrRes.getValue("ao.Register", "HAISIN")
		);
	}

	/**
	 * ロック取得　機番別スケジュールテーブル
	 * @param info
	 * @throws JFTTableException
	 */
	protected void lockScheduleInfo(FdiFileKeyInfo info)
	throws JFTTableException{

		try{
			// The selected row is discarded; the call is made only to take the row lock, and a
			// table error is logged and rethrown.
			tableSCHEDULE.selectByPk4Update(info);
		}
		catch (JFTTableException jte) {
			writeULog("JFTXS005E",info.getFileKeyInfo(),jte);
			throw jte;
		}
	}

}
