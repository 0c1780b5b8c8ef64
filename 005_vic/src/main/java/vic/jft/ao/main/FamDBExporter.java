/*
 * Runs export and record-deletion requests against a database service and builds the completion
 * request message that reports each outcome. loadprop must run first: it loads the management
 * property, parses the service XML down to its "export-services" node and builds the controller
 * factory. Each request maps its service id through the management property, finds the matching
 * "service" element, opens a controller on it, and leaves the controller, reply destination and
 * completion message in fields. A later commit or rollback closes that controller and clears those
 * fields, so each request is finished before the next one starts. Export also prepares a
 * result-file register step that commit runs before the database commit.
 */
package vic.jft.ao.main;

import java.io.FileNotFoundException;
import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.Properties;

import org.w3c.dom.Node;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaDBExporter;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.dbhandler.FdhControlFactory;
import vic.jft.dbhandler.FdhController;
import vic.jft.dbhandler.FdhExpController;
import vic.jft.dbhandler.FdhExportProperties;
import vic.jft.dbhandler.FdhNeedRecordSize;
import vic.jft.dbhandler.FdhRecDelProperties;
import vic.jft.dbhandler.FdhRemController;
import vic.jft.dbhandler.FdhXMLProperty;
import vic.jft.dbhandler.JFTDBHandlerException;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmExportEndReq;
import vic.jft.message.FmRecDelEndReq;
import vic.jft.resource.FrRes;
import vic.jft.util.FuPathName;
import vic.jplan.sys.Sys;
import vic.jplan.xml.NodeChooser;

/**
 * データDB出力時の業務処理機能クラス。
 *
 */
public class FamDBExporter extends FamAOMainBase {

//===============================================================
// インスタンス変数
//===============================================================

	/** 情報管理ファイルプロパティ */
	private FamExpMngProperty expMng = null;
	/** サービス情報XMLドキュメント */
	private Node services = null;
	/** サービス情報XMLドキュメントチューザ */
	private NodeChooser chooser = null;
	/** サービスファクトリ */
	private FdhControlFactory factory = null;
	/** コントローラ */
	private FdhController controller = null;
	/** データ配信要求送信(返却)先AO名 */
	private String sendAOName = null;
	/** データ配信要求メッセージ(データ配信完了要求メッセージ) */
	private FmBaseMsg sendMsg = null;
	/** 配信結果ファイルパス */
	private String phsFlNm = Sys.getAOName() + ".jdf";
	/** 配信結果ファイル登録処理部品 */
	private FamHaisinRegister register = null;
	/** ファイル情報テーブル */
	private FdJFTFileTable tableFILE = null;

//===============================================================
// コンストラクタ
//===============================================================

	/**
	 * コンストラクタ。
	 *
	 * @param ao	業務処理機能AOのインスタンス
	 */
	public FamDBExporter( FaDBExporter ao ){
		super(ao);
		// The mask must be set before createTable, and getTable asks for the same DB_FILE, so the
		// cast to FdJFTFileTable depends on both matching.
		setTableMask( FaAOBase.DB_FILE );
		createTable();
		tableFILE = (FdJFTFileTable)getTable(FaAOBase.DB_FILE);
	}

//===============================================================
// メソッド
//===============================================================

	/**
	 * プロパティロード処理。
	 */
	public void loadprop(){
		// 情報管理ファイルプロパティのロード
		expMng = new FamXMLExpMngProperty( (FaAOBase)getAO() );
		// DBを使用するサービス用パーサクラス
		String parserName = FamCommonProperty.getParserProperty(
								(FaAOBase)getAO(), FdhXMLProperty.XERCES_PARSER );
		// サービス用プロパティファイル名
		String serviceProperty = FamCommonProperty.getDBServiceProperty(
									(FaAOBase)getAO(), null );
		// A configured name is resolved under the DB configuration directory; with none
		// configured, the built-in export service definition path is used instead.
		if( serviceProperty != null ){
			FuPathName path = new FuPathName( FuPathName.PN_DBCONF, serviceProperty );
			serviceProperty = path.getAbsolute();
		}else{
			serviceProperty = "vic/jft/dbhandler/conf/ExpService.xml";
		}
		// Each parse failure goes to destroyAO with a message key matching its cause: parser not
		// found, file not found, or any other read error.
		try{
			FdhXMLProperty parser = new FdhXMLProperty( parserName );
			services = parser.parse( serviceProperty );
		}catch( InvalidParameterException e ){
			((FaAOBase)getAO()).destroyAO( "JFTXX990E", FrRes.getValue(
				"ao.Hookup", "NOT_PARSER" )+ "(" + parserName + ")", e );
		}catch( FileNotFoundException e ){
			((FaAOBase)getAO()).destroyAO( "JFTXX990E", FrRes.getValue(
				"ao.Hookup", "NOT_PROPERTY" ) + "(" + serviceProperty + ")", e );
		}catch( Exception e ){
			((FaAOBase)getAO()).destroyAO( "JFTXX990E", FrRes.getValue(
				"ao.Hookup", "READ_PROPERTY_ERR" ) + "(" + serviceProperty + ")", e );
		}
		// The parsed document is narrowed to its "export-services" child, which is the starting
		// node for every later service lookup.
		chooser = new NodeChooser( services );
		services = chooser.getChildNode( "export-services" );
		if( services == null ){
			((FaAOBase)getAO()).destroyAO( "JFTXX990E", FrRes.getValue(
				"ao.Hookup", "PROPERTY_ERR" ) + "(" + serviceProperty + ")",
				(Exception)null );
		}
		factory = new FdhControlFactory( services );
	}

	/**
	 * データ配信処理（DB）。
	 */
	public int exportData( FdhExportProperties properties ){
		// Codes used here are "20" for success, "31" when no service or controller is configured,
		// "32" for a table error while reading the record length, and "37" for invalid properties.
		// A handler exception supplies its own code.
		String result = "20"; // 送信完了要求メッセージdetail項目結果コード
		String id = properties.getServiceId();
		writeDLog( "JFTDE004I", properties.toKeyString() );
		String sid = expMng.getServiceId( id );
		// The destination AO is read before any check, so getSendAOName has a value on failing
		// paths as well.
		this.sendAOName = expMng.getSendAOName( id );
		if( sid == null ){
			writeULog( "JFTDE001W", properties.toKeyString() );
			result = "31";
		}else{
			// The chooser is shared between calls, so it is reset to the export-services node
			// before each lookup rather than starting from wherever the last call left it.
			chooser.setNode( services );
			Node service = chooser.getChildNodeByAttr( "service", "id", sid );
			if( service == null ){
				writeULog( "JFTDE002W", properties.toKeyString() );
				result = "31";
			}else{
				// This fills missing properties and validates them. On failure the method builds
				// an end request with "37" and returns before any controller is created.
				try{ createRegiterFile( properties ); }
				catch( IllegalArgumentException e ){
					writeULog( "JFTDE004W", properties.toKeyString(), e );
					result = "37"; // プロパティ不正
					createExpEndReq( properties, result );
					return -1;
				}catch( Exception e ){
					writeULog( "JFTDE003E", properties.toKeyString(), e );
					result = "37"; // プロパティ不正
					createExpEndReq( properties, result );
					return -1;
				}
				properties.setEncode( expMng.getEncode( id ) );
				properties.setConvertingEncode( expMng.getConvertingEncode( id ) );
				try{
					controller = factory.getController( sid );
					if( controller == null ){
						writeULog( "JFTDE003W", properties.toKeyString() );
						result = "31";
					}else{
						controller.openService( service );
						// Only controllers implementing FdhNeedRecordSize get a record length,
						// read from the file table by file id. A missing row or zero length ends
						// the request with "31", and a table error ends it with "32".
						if( controller instanceof FdhNeedRecordSize ){
							try{
								((FdhNeedRecordSize)controller).setRecordSize(
									getRecordSize( properties.getFileId() ) );
							}catch( JFTAOMainException e ){
								// データ配信手段IDに対応するデータフォーマットが未定義
								writeULog( "JFTDE005W", properties.toKeyString(), e );
								result = "31";
								createExpEndReq( properties, result );
								return -1;
							}catch( JFTTableException e ){
								// DBアクセスエラー
								writeULog( "JFTDE006E", properties.toKeyString(), e );
								result = "32";
								createExpEndReq( properties, result );
								return -1;
							}
						}
						((FdhExpController)controller).exportData( phsFlNm, properties );
					}
				}catch( JFTDBHandlerException e ){
					e.printStackTrace();
					writeULog( "JFTDE002E",
						e.getCodeByName() + "," + properties.toKeyString(), e );
					result = e.getCode();
				}
			}
		}
		createExpEndReq( properties, result );
		// Returns 0 only when result still holds the "20" literal set at the start. Every other
		// path returns -1.
		return ( result == "20" ? 0 : -1 );
	}

	/**
	 * データ削除処理（データDB）。
	 *
	 * @param	properties		データ削除チェー時プロパティ
	 * @return	0:成功  0以外:注意系の失敗
	 */
	public int removeData( FdhRecDelProperties properties ){
		// Deletion follows the same lookup steps as export, but it has no register, encoding or
		// record length step, and the controller is used as an FdhRemController.
		String result = "20"; // 送信完了要求メッセージdetail項目結果コード
		String id = properties.getServiceId();
		writeDLog( "JFTDE005I", properties.toKeyString() );
		String sid = expMng.getServiceId( id );
		this.sendAOName = expMng.getSendAOName( id );
		if( sid == null ){
			writeULog( "JFTDE001W", properties.toKeyString() );
			result = "31";
		}else{
			chooser.setNode( services );
			Node service = chooser.getChildNodeByAttr( "service", "id", sid );
			if( service == null ){
				writeULog( "JFTDE002W", properties.toKeyString() );
				result = "31";
			}else{
				try{
					controller = factory.getController( sid );
					if( controller == null ){
						writeULog( "JFTDE003W", properties.toKeyString() );
						result = "31";
					}else{
						controller.openService( service );
						((FdhRemController)controller).removeData( properties );
					}
				}catch( JFTDBHandlerException e ){
					e.printStackTrace();
					writeULog( "JFTDE004E",
						e.getCodeByName() + "," + properties.toKeyString(), e );
					result = e.getCode();
				}
			}
		}
		createDelEndReq( properties, result );
		return ( result == "20" ? 0 : -1 );
	}

	/**
	 * 配信結果ファイル登録処理部品を生成する。
	 * @param	properties	プロパティ
	 */
	private void createRegiterFile( FdhExportProperties	properties ) throws Exception {
		// Defaults from the management property fill only keys the request lacks. For example, if
		// both set the same key, the request's value stays. check() then validates, and the
		// register is created only if validation passes.
		String id = properties.getServiceId();
		Properties props = expMng.getHaisinProperties( id );
		if( props != null ){
			String key = null;
			Enumeration e = null;
			e = props.propertyNames();
			while( e.hasMoreElements() ){
				key = e.nextElement().toString();
				if( properties.getProperty( key ) == null ){
					properties.setProperty( key, props.getProperty( key ) );
				}
			}
		}
		properties.check();
		register = new FamHaisinRegister( properties );
	}

	/**
	 * ファイルIDに対応するデータフォーマットのレコード長を取得する。
	 * @param	unyoId	ファイルID
	 * @return			対応するレコードフォーマットのレコード長
	 * @exception JFTAOMainException		該当レコードなしまたはフォーマット不正の場合
	 * @exception JFTTableException			DB関連のエラーが発生した場合
	 */
	private int getRecordSize( String unyoId )
						throws JFTAOMainException, JFTTableException {
		// A missing row and a zero record length both raise JFTAOMainException, which exportData
		// reports as "31".
		FdiFileInfo	info = tableFILE.selectByUnyoId( unyoId );
		if( info == null ){
			throw new JFTAOMainException( "NO SUCH RECORD. TABLE: JFTFILE UNYOID: "
									+ unyoId );
		}
		int recLen = info.getRecLen();
		if( recLen == 0 ){
			throw new JFTAOMainException( "format error. UNYOID: " + unyoId );
		}
		return recLen;
	}

	/**
	 * データ配信完了要求メッセージを生成する。
	 */
	private void createExpEndReq( FdhExportProperties properties, String result ){
		// The new message replaces any earlier one in sendMsg and is what getSendMsg and commit
		// read.
		FmExportEndReq expEndReq = new FmExportEndReq();
		expEndReq.setProperties( properties );
		expEndReq.setDetail( result );
		sendMsg = expEndReq; // フィールド変数に格納
	}

	/**
	 * データ削除完了要求メッセージを生成する。
	 * @param	properties	データ削除チェー時プロパティ
	 * @param	result		処理結果
	 */
	private void createDelEndReq( FdhRecDelProperties properties, String result ){
		FmRecDelEndReq delEndReq = new FmRecDelEndReq();
		delEndReq.setProperties( properties );
		delEndReq.setDetail( result );
		sendMsg = delEndReq; // フィールド変数に格納
	}

	/**
	 * 完了要求等送信メッセージを取得するメソッド。
	 *
	 * @return						完了要求送信メッセージを返す
	 */
	public FmBaseMsg getSendMsg(){
		return sendMsg;
	}

	/**
	 * データ配信要求メッセージ送信(返却)先AO名を取得するメソッド。
	 *
	 * @return						データ配信要求メッセージ送信(返却)先AO名
	 */
	public String getSendAOName(){
		return sendAOName;
	}

	/**
	 * トランザクションのコミット。
	 *
	 * @exception JFTDBHandlerException		DBの関連のエラーが発生した場合
	 */
	public void commit() throws Exception {
		// Does nothing when no controller was opened, for example when the service lookup failed.
		if( controller != null ){
			FmBaseMsg msg = this.getSendMsg();
			String key = null;
			// The log key comes from whichever kind of end request the last call stored.
			if( msg instanceof FmExportEndReq ){
				key = ((FmExportEndReq)msg).getProperties().toKeyString();
			}else{
				key = ((FmRecDelEndReq)msg).getProperties().toKeyString();
			}

			// 配信結果ファイル登録処理
			if( register != null ){
				try{
					int rtn = register.register( phsFlNm );
					if( rtn != 0 ){
						throw new Exception( "code=" + rtn );
					}
					register = null;
				}catch( Exception e ){
					// 配信結果ファイル登録処理中に例外を検出しました。
					writeULog( "JFTDE003E", key, e );
					throw e;
				}
			}

			// The controller is committed, closed and then nulled, so repeated commit or rollback
			// calls do nothing.
			controller.commit();
			controller.closeService();
			controller = null;
			if( msg instanceof FmExportEndReq ){
				writeULog( "JFTDE001I", key );
			}else{
				// Deletion properties are logged with their commas replaced by '+'.
				writeULog( "JFTDE002I",
					((FmRecDelEndReq)msg).getProperties().toString().replace( ',', '+' ) );
			}
		// ローカルフィールド初期化
		this.sendAOName = null;
		this.sendMsg    = null;
		}
	}

	/**
	 * トランザクションのロールバック。
	 *
	 * @exception JFTDBHandlerException		DBの関連のエラーが発生した場合
	 */
	public void rollback() throws Exception {
		if( controller != null ){
			// Rollback drops the pending register without running it, so no result file is
			// registered.
			register = null;
			controller.rollback();
			controller.closeService();
			controller = null;
			// ローカルフィールド初期化
			this.sendAOName = null;
			this.sendMsg    = null;
		}
	}

	/**
	 *システム終了時に呼び出されるメソッドです。
	 */
	public void destroy(){
		// The factory is created in loadprop, so this call relies on loadprop having run.
		expMng  = null;
		factory.destroy();
	}
}
