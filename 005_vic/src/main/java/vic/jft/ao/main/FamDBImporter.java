/*
 * Runs import and record-deletion requests against a database service and builds the completion
 * request message that reports each outcome. loadprop must run first: it loads the management
 * property, parses the service XML down to its "import-services" node and builds the controller
 * factory. importData builds its properties from the incoming message and looks up the service id,
 * reply destination and encodings either by UnyoId or by GmId, depending on isKobetu. The opened
 * controller, destination and completion message stay in fields until commit or rollback closes
 * the controller and clears them.
 */
package vic.jft.ao.main;

import java.io.FileNotFoundException;
import java.security.InvalidParameterException;

import org.w3c.dom.Node;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaDBImporter;
import vic.jft.db.JFTTableException;
import vic.jft.dbhandler.FdhControlFactory;
import vic.jft.dbhandler.FdhController;
import vic.jft.dbhandler.FdhImpController;
import vic.jft.dbhandler.FdhImportProperties;
import vic.jft.dbhandler.FdhNeedRecordSize;
import vic.jft.dbhandler.FdhRecDelProperties;
import vic.jft.dbhandler.FdhRemController;
import vic.jft.dbhandler.FdhXMLProperty;
import vic.jft.dbhandler.JFTDBHandlerException;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmImportEndReq;
import vic.jft.message.FmRecDelEndReq;
import vic.jft.resource.FrRes;
import vic.jft.util.FuPathName;
import vic.jplan.xml.NodeChooser;

/**
 * データDB取込時の業務処理機能クラス。
 *
 */
public class FamDBImporter extends FamAOMainBase {

//===============================================================
// インスタンス変数
//===============================================================

	/** 情報管理ファイルプロパティ */
	private FamImpMngProperty impMng = null;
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
	/** 汎用的なファイル種別テーブル/種別データテーブル操作部品 */
	private FamSupportFileMng supportFM = null;

//===============================================================
// コンストラクタ
//===============================================================

	/**
	 * コンストラクタ。
	 *
	 * @param ao	業務処理機能AOのインスタンス
	 */
	public FamDBImporter( FaDBImporter ao ){
		super(ao);
		// getRecordSize later loads through the support component with DB_FILE or DB_BUSINESS.
		supportFM = new FamSupportFileMng(ao, FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_BUSINESS);
	}

//===============================================================
// メソッド
//===============================================================

	/**
	 * プロパティロード処理。
	 */
	public void loadprop(){
		// 情報管理ファイルプロパティのロード
		impMng = new FamXMLImpMngProperty( (FaAOBase)getAO() );
		// DBを使用するサービス用パーサクラス
		String parserName = FamCommonProperty.getParserProperty(
								(FaAOBase)getAO(), FdhXMLProperty.XERCES_PARSER );
		// サービス用プロパティファイル名
		String serviceProperty = FamCommonProperty.getDBServiceProperty(
									(FaAOBase)getAO(), null );
		// A configured name is resolved under the DB configuration directory; with none
		// configured, the built-in import service definition path is used instead.
		if( serviceProperty != null ){
			FuPathName path = new FuPathName( FuPathName.PN_DBCONF, serviceProperty );
			serviceProperty = path.getAbsolute();
		}else{
			serviceProperty = "vic/jft/dbhandler/conf/ImpService.xml";
		}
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
		// The parsed document is narrowed to its "import-services" child, which is the starting
		// node for every later service lookup.
		chooser = new NodeChooser( services );
		services = chooser.getChildNode( "import-services" );
		if( services == null ){
			((FaAOBase)getAO()).destroyAO( "JFTXX990E", FrRes.getValue(
				"ao.Hookup", "PROPERTY_ERR" ) + "(" + serviceProperty + ")",
				(Exception)null );
		}
		factory = new FdhControlFactory( services );
	}

	/**
	 * データ配信処理（DB）。
	 *
	 * @param	msg データ配信要求メッセージ格納用オブジェクト
	 *
	 * @return	0 成功、0以外 失敗
	 */
	public int importData( FmBaseMsg msg ){
		// "20" means success, "31" means no service, controller or record format, and "32" means a
		// table error. A handler exception supplies its own code.
		String result = "20"; // 配信完了要求メッセージdetail項目結果コード
		String id     = null;
		String encode = null;
		String cencode= null;
		// プロパティ生成
		FdhImportProperties properties = new FdhImportProperties( msg );
		writeDLog( "JFTDI004I", properties.toSKey() );
		// コントローラ生成
		if( properties.isKobetu() ){
			id     = impMng.getServiceIdByUnyoId( properties.getFlId() );
			sendAOName = impMng.getSendAONameByUnyoId( properties.getFlId() );
			encode = impMng.getEncodeByUnyoId( properties.getFlId() );
			cencode= impMng.getConvertingEncodeByUnyoId( properties.getFlId() );
		}else{
			id     = impMng.getServiceIdByGmId( properties.getFlId() );
			sendAOName = impMng.getSendAONameByGmId( properties.getFlId() );
			encode = impMng.getEncodeByGmId( properties.getFlId() );
			cencode= impMng.getConvertingEncodeByGmId( properties.getFlId() );
		}
		// When no service id is found, nothing is copied onto the properties, and the end request
		// still carries "31".
		if( id == null ){
			// 指定されたファイル集配信機関IDに対応するデータベースサービスはありません
			writeULog( "JFTDI001W", properties.toSKey() );
			result = "31";
		}else{
			// Service id and encodings are set on the properties before the controller sees them.
			properties.setServiceId( id );
			properties.setEncode( encode );
			properties.setConvertingEncode( cencode );
			// The shared chooser is reset to the import-services node so each lookup starts from
			// the same root.
			chooser.setNode( services );
			Node service = chooser.getChildNodeByAttr( "service", "id", id );
			if( service == null ){
				// 指定されたファイル集配信機関IDに対応するサービスＩＤのサービスはありません
				writeULog( "JFTDI002W", properties.toSKey() );
				result = "31";
			}else{
				try{
					controller = factory.getController( id );
					if( controller == null ){
						// 取込処理未実装
						writeULog( "JFTDI003W", properties.toSKey() );
						result = "31";
					}else{
						controller.openService( service );
						// Only controllers implementing FdhNeedRecordSize get a record length. A
						// zero or missing format ends the request with "31", and a table error
						// ends it with "32".
						if( controller instanceof FdhNeedRecordSize ){
							try{
								((FdhNeedRecordSize)controller).setRecordSize(
									getRecordSize( properties ) );
							}catch( JFTAOMainException e ){
								// データ配信手段IDに対応するデータフォーマットが未定義
								writeULog( "JFTDI004W", properties.toSKey(), e );
								result = "31";
								createImpEndReq( properties, result );
								return -1;
							}catch( JFTTableException e ){
								// DBアクセスエラー
								writeULog( "JFTDI002E", properties.toSKey(), e );
								result = "32";
								createImpEndReq( properties, result );
								return -1;
							}
						}
						((FdhImpController)controller).importData( properties );
					}
				}catch( JFTDBHandlerException e ){
					e.printStackTrace();
					writeULog( "JFTDI001E",
						e.getCodeByName() + "," + properties.toSKey(), e );
					// The handler's own code becomes the detail of the end request.
					result = e.getCode();
				}
			}
		}
		createImpEndReq( properties, result );
		// Returns 0 only when result still holds the "20" literal set at the start. Every other
		// path returns -1.
		return ( result == "20" ? 0 : -1 );
	}

	/**
	 * データ削除処理（データDB）。
	 *
	 * @param	properties	データ削除チェー時プロパティ
	 * @return	0:成功  0以外:注意系の失敗
	 */
	public int removeData( FdhRecDelProperties properties ){
		// Uses the same steps as the exporter's deletion, but the mapping comes from the import
		// management property.
		String result = "20"; // 送信完了要求メッセージdetail項目結果コード
		String id = properties.getServiceId();
		writeDLog( "JFTDI005I", properties.toKeyString() );
		String sid = impMng.getServiceId( id );
		this.sendAOName = impMng.getSendAOName( id );
		if( sid == null ){
			writeULog( "JFTDI001W", properties.toKeyString() );
			result = "31";
		}else{
			chooser.setNode( services );
			Node service = chooser.getChildNodeByAttr( "service", "id", sid );
			if( service == null ){
				writeULog( "JFTDI002W", properties.toKeyString() );
				result = "31";
			}else{
				try{
					controller = factory.getController( sid );
					if( controller == null ){
						writeULog( "JFTDI003W", properties.toKeyString() );
						result = "31";
					}else{
						controller.openService( service );
						((FdhRemController)controller).removeData( properties );
					}
				}catch( JFTDBHandlerException e ){
					e.printStackTrace();
					writeULog( "JFTDI003E",
						e.getCodeByName() + "," + properties.toKeyString(), e );
					result = e.getCode();
				}
			}
		}
		createDelEndReq( properties, result );
		return ( result == "20" ? 0 : -1 );
	}

	/**
	 * ファイルIDに対応するデータフォーマットのレコード長を取得する。
	 * @param	properties	データ配信手段IDとファイルIDをもつ
	 * @return				対応するレコードフォーマットのレコード長
	 * @exception JFTAOMainException		該当レコードなしまたはフォーマット不正の場合
	 * @exception JFTTableException			DB関連のエラーが発生した場合
	 */
	private int getRecordSize(
		FdhImportProperties properties ) throws JFTAOMainException,
															JFTTableException {
		int recLen = 0;
		// Kobetu requests load by term id and file id and read infoFILE; others load by the file
		// id alone and read infoBUSINESS.
		if( properties.isKobetu() ){
			supportFM.load( properties.getTermId(), properties.getFlId(),
				null, FaAOBase.DB_FILE );
			recLen = supportFM.infoFILE.getRecLen();
		}else{
			supportFM.load( null, null, properties.getFlId(), FaAOBase.DB_BUSINESS );
			recLen = supportFM.infoBUSINESS.getRecLen();
		}
		// A record length of 0 means no usable format, so it is raised as an exception that
		// importData reports as "31".
		if( recLen == 0 ){
			throw new JFTAOMainException( "format error." );
		}
		return recLen;
	}

	/**
	 * データ配信完了要求メッセージを生成する。
	 */
	private void createImpEndReq( FdhImportProperties properties, String result ){
		// The new message replaces any earlier one in sendMsg and is what getSendMsg and commit
		// read.
		FmImportEndReq impEndReq = new FmImportEndReq();
		impEndReq.setProperties( properties );
		impEndReq.setDetail( result );
		sendMsg = impEndReq; // フィールド変数に格納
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
		// Unlike export, there is no register step, so the controller commits at once. It is then
		// closed and nulled so repeated calls do nothing.
		if( controller != null ){
			controller.commit();
			controller.closeService();
			controller = null;
			FmBaseMsg msg = this.getSendMsg();
			// The log entry depends on whether the last stored message was an import or a deletion
			// end request. Deletion properties are logged with their commas replaced by '+'.
			if( msg instanceof FmImportEndReq ){
				writeULog( "JFTDI001I", ((FmImportEndReq)msg).getProperties().toSKey() );
			}else{
				writeULog( "JFTDI002I",
					((FmRecDelEndReq)msg).getProperties().toString().replace( ',', '+' ) );
			}
		// ローカルフィールド初期化
		this.sendAOName = null;
		// Clears the per-request reply state so the next request starts with none.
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
			// Rolls back, closes the controller and clears the per-request state. It does nothing
			// if no controller is open.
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
		impMng  = null;
		factory.destroy();
	}
}
