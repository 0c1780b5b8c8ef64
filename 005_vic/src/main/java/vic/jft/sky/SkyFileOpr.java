/*
 * Sends file operations (create, get, delete, backup, restore) to a remote web service through an
 * Axis2-generated stub, building a new stub for every fileOperation call. Most public operations
 * build a FileOprReqType with a ContextType of key/value properties such as termid and unyoid,
 * take the folder from separateFilepath, and pass the request to fileOperation. fileOperation
 * applies the timeout and, for create and get, the MTOM attachment settings. A returned file list
 * with at least one entry counts as success. download keeps its result so that DisposeContext can
 * be called on it afterwards.
 */
package vic.jft.sky;

import java.io.File;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprResultTypeEx;
import jp.co.elveto.jftx.xml.schema.skyweb.FileType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceStub;

import org.apache.axis2.client.Options;

import vic.jplan.util.SystemManager;

public class SkyFileOpr {

	/**
	 * When true, upload sends the file's contents as an attachment and download sets the
	 * attachment flag on its request; when false, upload passes only the path.
	 */
	private boolean attachmentFlg;
	private String skyUrl;
	/**
	 * The value is in seconds; fileOperation multiplies it by 1000, so the default 300 becomes
	 * 300000 ms for each of the three timeouts.
	 */
	private static final int DEFAULT_WEB_TIME_OUT = 300;
	private int timeOut = DEFAULT_WEB_TIME_OUT;

	/** スカイ系サーバへの接続可否フラグ */
	private static boolean isHookupSkyServer = true;

	/**
	 * skyUrl is the service endpoint given to every stub this instance creates.
	 */
	public SkyFileOpr(String skyUrl, boolean attachmentFlg) {
		this.skyUrl = skyUrl;
		this.attachmentFlg = attachmentFlg;
	}

	public SkyFileOpr(String skyUrl) {
		this(skyUrl, false);
	}

	static {
		// With no domain property, the key read is "vic.jft.sky.server". Only the exact string
		// "false" turns the switch off, so a missing or differently spelled value leaves it on.
		String domain = SystemManager.getProperty("vic.aom.default.domain");
		if (domain == null)
			domain = "jft";
		
		String sky = SystemManager.getProperty("vic." + domain + ".sky.server");
		isHookupSkyServer = !"false".equals(sky);
	}
	
	public static boolean isHookupSkyServer() {
		return isHookupSkyServer;
	}

	/**
	 * 対象ファイルをCGWサーバにアップロードする
	 * @param  folderPath 配置するフォルダ名
	 * @param  termId OBコード
	 * @param  unyoId 運用ID
	 * @param  uploadPath アップロードファイルパス
	 * @exception Exception 
	 * @return    true:アップロード成功
	 *            false:アップロード失敗
	 */
	public boolean upload(String folderPath, String termId,
								String unyoId, String uploadPath) throws Exception {
    	
    	// ヘッダ情報
    	ContextType fileInfo = new ContextType();
    	// The header carries termid and unyoid as key/value properties; the five-argument overload
    	// adds userid.
    	PropertyType property[] = new PropertyType[2];
    	property[0] = new PropertyType();
    	property[1] = new PropertyType();
    	property[0].setKey("termid");
    	property[0].setValue(termId);
    	property[1].setKey("unyoid");
    	property[1].setValue(unyoId);
    	fileInfo.setProperty(property);

    	// リクエスト情報
    	FileOprReqType fileOprRequest = new FileOprReqType();
    	fileOprRequest.setAction("create");
		// Here folderPath includes the file name: "/efmas/a.csv" sends folder "/efmas" and name
		// "a.csv", "a.csv" sends folder "", and a blank path sends both as "". uploadPath is the
		// local file, and its path is sent in every case.
		String[] s = separateFilepath(folderPath);
    	fileOprRequest.setFolderPath(s[0]);
    	fileOprRequest.setFileName(s[1]);
    	fileOprRequest.setFileInfo(fileInfo);
    	fileOprRequest.setFilePath(uploadPath);
    	// Without the flag, only the path travels in the request.
    	if (attachmentFlg) {
	    	DataHandler data = new DataHandler(new FileDataSource(uploadPath));
	    	fileOprRequest.setFileBody(data);
    	}

    	// ファイル操作
    	FileOprResultType fileOprResult = fileOperation(fileOprRequest);

    	// 結果チェック
    	if (fileOprResult == null) {
    		return false;
    	}
    	// Success means the service returned at least one file entry; a null result, a missing
    	// list or an empty array all report false rather than throwing.
    	if (fileOprResult.getFileList() == null
    	 || fileOprResult.getFileList().getFile() == null
    	 || fileOprResult.getFileList().getFile().length < 1) {
    		return false;
    	}

		return true;
	}

	/**
	 * 対象ファイルをCGWサーバにアップロードする
	 * @param folderPath 配置するフォルダ名
	 * @param termId OBコード
	 * @param unyoId 運用ID
	 * @param uploadPath アップロードファイルパス
	 * @param userId ユーザID
	 * @return true:アップロード成功
	 *         false:アップロード失敗
	 * @exception Exception
	 */
	public boolean upload(String folderPath, String termId, String unyoId, String uploadPath, String userId) throws Exception {
		// ヘッダ情報
    	ContextType fileInfo = new ContextType();
    	// Builds the same request as the four-argument upload plus a third header property,
    	// userid; the result check is identical.
    	PropertyType property[] = new PropertyType[3];
    	property[0] = new PropertyType();
    	property[1] = new PropertyType();
    	property[2] = new PropertyType();
    	property[0].setKey("termid");
    	property[0].setValue(termId);
    	property[1].setKey("unyoid");
    	property[1].setValue(unyoId);
    	property[2].setKey("userid");
    	property[2].setValue(userId);
    	fileInfo.setProperty(property);

    	// リクエスト情報
    	FileOprReqType fileOprRequest = new FileOprReqType();
    	fileOprRequest.setAction("create");
		String[] s = separateFilepath(folderPath);
    	fileOprRequest.setFolderPath(s[0]);
    	fileOprRequest.setFileName(s[1]);
    	fileOprRequest.setFileInfo(fileInfo);
    	fileOprRequest.setFilePath(uploadPath);
    	if (attachmentFlg) {
	    	DataHandler data = new DataHandler(new FileDataSource(uploadPath));
	    	fileOprRequest.setFileBody(data);
    	}

    	//ファイル操作
    	FileOprResultType fileOprResult = fileOperation(fileOprRequest);

    	// 結果チェック
    	if (fileOprResult == null) {
    		return false;
    	}
    	if (fileOprResult.getFileList() == null || fileOprResult.getFileList().getFile() == null
    			|| fileOprResult.getFileList().getFile().length < 1) {
    		return false;
    	}

		return true;
	}

	/**
	 * Set only by a download that returned files and cleared by DisposeContext; it holds just the
	 * latest such result, and DisposeContext acts on that one.
	 */
	FileOprResultTypeEx _fileOprResultEx = null;

	/**
	 * 対象ファイルをCGWサーバからダウンロードする
	 * @param  folderPath 取得フォルダ名
	 * @param  termId 対象チャンネルコード
	 * @param  unyoId 対象運用ID
	 * @param  regymd 登録日
	 * @param  loadNo 訪問回数
	 * @return ファイル情報、nullの場合は取得ファイルがない場合
	 * @exception Exception 
	 */
    public FileType[] download(String folderPath, String termId,
			String unyoId, String regymd, String loadNo) throws Exception {
    	// ヘッダ情報
    	ContextType fileInfo = new ContextType();
    	// download, delete, backup, restore and fileDelete share this four-property header
    	// (termid, unyoid, regymd and loadno), each value taken verbatim from the arguments.
    	PropertyType property[] = new PropertyType[4];
    	property[0] = new PropertyType();
    	property[1] = new PropertyType();
    	property[2] = new PropertyType();
    	property[3] = new PropertyType();
    	property[0].setKey("termid");
    	property[0].setValue(termId);
    	property[1].setKey("unyoid");
    	property[1].setValue(unyoId);
    	property[2].setKey("regymd");
    	property[2].setValue(regymd);
    	property[3].setKey("loadno");
    	property[3].setValue(loadNo);
    	fileInfo.setProperty(property);

    	// リクエスト情報
    	FileOprReqType fileOprRequest = new FileOprReqType();
    	fileOprRequest.setAction("get");
		// Only the folder part is sent and the file name is left null, so the last path segment is
		// dropped: "/efmas/sub" requests folder "/efmas".
		String[] s = separateFilepath(folderPath);
    	fileOprRequest.setFolderPath(s[0]);
    	fileOprRequest.setFileName(null);
    	fileOprRequest.setFileInfo(fileInfo);
    	fileOprRequest.setAttachmentFlag(attachmentFlg);

    	// ファイル操作
    	FileOprResultType fileOprResult = fileOperation(fileOprRequest);

    	// 結果チェック
    	if (fileOprResult == null) {
    		return null;
    	}
    	// An empty result comes back as null, not as a zero-length array, so callers must check
    	// for null.
    	if (fileOprResult.getFileList() == null
    	 || fileOprResult.getFileList().getFile() == null
    	 || fileOprResult.getFileList().getFile().length == 0) {
    		return null;
    	}
    	// The result is kept as FileOprResultTypeEx so that DisposeContext can act on it once the
    	// caller is done with the returned FileType array.
    	_fileOprResultEx = (FileOprResultTypeEx)fileOprResult;
		return fileOprResult.getFileList().getFile();
	}

    /**
     * Calls DisposeContext on the kept download result, if there is one, and then forgets it.
     * Exceptions are printed and not rethrown, and with nothing kept the method just leaves the
     * field null.
     */
    public void DisposeContext() {
    	try {
    		if (_fileOprResultEx != null) {
    			_fileOprResultEx.DisposeContext();
    		}
    		_fileOprResultEx = null;
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }

	/**
	 * 対象ファイルをCGWサーバから削除する
	 * @param  folderPath 削除フォルダ名
	 * @param  termId 対象チャンネルコード
	 * @param  unyoId 対象運用ID
	 * @param  regymd 登録日
	 * @param  loadNo 訪問回数
	 * @return true:登録あり
	 *         false:登録なし
	 * @exception Exception 
	 */
	public boolean delete(String folderPath, String termId, String unyoId, String regymd, String loadNo) throws Exception {
    	// ヘッダ情報
    	ContextType fileInfo = new ContextType();
    	PropertyType property[] = new PropertyType[4];
    	property[0] = new PropertyType();
    	property[1] = new PropertyType();
    	property[2] = new PropertyType();
    	property[3] = new PropertyType();
    	property[0].setKey("termid");
    	property[0].setValue(termId);
    	property[1].setKey("unyoid");
    	property[1].setValue(unyoId);
    	property[2].setKey("regymd");
    	property[2].setValue(regymd);
    	property[3].setKey("loadno");
    	property[3].setValue(loadNo);
    	fileInfo.setProperty(property);

    	// リクエスト情報
    	FileOprReqType fileOprRequest = new FileOprReqType();
    	// Deletes by header properties with onlyFile set to false; fileDelete sends the same
    	// request with onlyFile true, and that is the only difference between the two.
    	fileOprRequest.setAction("delete");
		String[] s = separateFilepath(folderPath);
    	fileOprRequest.setFolderPath(s[0]);
    	fileOprRequest.setFileName(null);
    	fileOprRequest.setFileInfo(fileInfo);
    	fileOprRequest.setOnlyFile(false);

    	// ファイル削除
    	FileOprResultType fileOprResult = fileOperation(fileOprRequest);

    	// 結果チェック
    	if (fileOprResult == null) {
    		return false;
    	}
    	if (fileOprResult.getFileList() == null
    	 || fileOprResult.getFileList().getFile() == null
    	 || fileOprResult.getFileList().getFile().length < 1) {
    		return false;
    	}
		return true;
	}

	/**
	 * 単一ファイルをCGWサーバから削除する
	 * @param folderPath 削除フォルダ名(ex: /efmas)
	 * @param fileName 削除ファイル名
	 * @return true:成功
	 * @exception Exception
	 */
    public boolean deleteSingleFile(String folderPath, String fileName) throws Exception{
    	// Null arguments return false before any request is made. Both values are sent verbatim
    	// without going through separateFilepath, ignoreFileListFlag is set, and no header
    	// properties are attached.
    	if (folderPath == null || fileName == null) return false;
    	// リクエスト情報
    	FileOprReqType fileOprRequest = new FileOprReqType();
    	fileOprRequest.setAction("delete");
    	fileOprRequest.setFolderPath(folderPath);
    	fileOprRequest.setFileName(fileName);
    	fileOprRequest.setIgnoreFileListFlag(true);

    	// ファイル削除
    	FileOprResultType fileOprResult = fileOperation(fileOprRequest);

    	// 結果チェック
    	if (fileOprResult == null) {
    		return false;
    	}
    	// Even with ignoreFileListFlag set, success still needs at least one file entry in the
    	// result.
    	if (fileOprResult.getFileList() == null
    	 || fileOprResult.getFileList().getFile() == null
    	 || fileOprResult.getFileList().getFile().length < 1) {
    		return false;
    	}
		return true;
    }

	/**
	 * 対象ファイルをCGWサーバ上のバックアップフォルダに退避します
	 * @param  folderPath 退避フォルダ名
	 * @param  termId 対象チャンネルコード
	 * @param  unyoId 対象運用ID
	 * @param  regymd 登録日
	 * @param  loadNo 訪問回数
	 * @return true:退避成功
	 *         false:退避対象のファイルなし
	 * @exception Exception 
	 */
	public boolean backup(String folderPath, String termId, String unyoId,
								String regymd, String loadNo) throws Exception {
    	
    	// ヘッダ情報
    	ContextType fileInfo = new ContextType();
    	PropertyType property[] = new PropertyType[4];
    	property[0] = new PropertyType();
    	property[1] = new PropertyType();
    	property[2] = new PropertyType();
    	property[3] = new PropertyType();
    	property[0].setKey("termid");
    	property[0].setValue(termId);
    	property[1].setKey("unyoid");
    	property[1].setValue(unyoId);
    	property[2].setKey("regymd");
    	property[2].setValue(regymd);
    	property[3].setKey("loadno");
    	property[3].setValue(loadNo);
    	fileInfo.setProperty(property);

    	// リクエスト情報
    	FileOprReqType fileOprRequest = new FileOprReqType();
    	// backup and restore build the same header and folder-only request as download and differ
    	// only in the action string; neither sets the attachment flag.
    	fileOprRequest.setAction("backup");
		String[] s = separateFilepath(folderPath);
    	fileOprRequest.setFolderPath(s[0]);
    	fileOprRequest.setFileName(null);
    	fileOprRequest.setFileInfo(fileInfo);

    	// ファイルバックアップ
    	FileOprResultType fileOprResult = fileOperation(fileOprRequest);

    	// 結果チェック
    	if (fileOprResult == null) {
    		return false;
    	}
    	if (fileOprResult.getFileList() == null
    	 || fileOprResult.getFileList().getFile() == null
    	 || fileOprResult.getFileList().getFile().length < 1) {
    		return false;
    	}
		return true;
	}

	/**
	 * 対象ファイルをCGWサーバ上のバックアップフォルダから復旧します
	 * @param  folderPath 復旧フォルダ名
	 * @param  termId 対象チャンネルコード
	 * @param  unyoId 対象運用ID
	 * @param  regymd 登録日
	 * @param  loadNo 訪問回数
	 * @return true:復旧成功
	 *         false:復旧対象のファイルなし
	 * @exception Exception 
	 */
	public boolean restore(String folderPath, String termId, String unyoId,
								String regymd, String loadNo) throws Exception {
    	
    	// ヘッダ情報
    	ContextType fileInfo = new ContextType();
    	PropertyType property[] = new PropertyType[4];
    	property[0] = new PropertyType();
    	property[1] = new PropertyType();
    	property[2] = new PropertyType();
    	property[3] = new PropertyType();
    	property[0].setKey("termid");
    	property[0].setValue(termId);
    	property[1].setKey("unyoid");
    	property[1].setValue(unyoId);
    	property[2].setKey("regymd");
    	property[2].setValue(regymd);
    	property[3].setKey("loadno");
    	property[3].setValue(loadNo);
    	fileInfo.setProperty(property);

    	// リクエスト情報
    	FileOprReqType fileOprRequest = new FileOprReqType();
    	// Mirrors backup with the action "restore"; false means no matching file came back.
    	fileOprRequest.setAction("restore");
		String[] s = separateFilepath(folderPath);
    	fileOprRequest.setFolderPath(s[0]);
    	fileOprRequest.setFileName(null);
    	fileOprRequest.setFileInfo(fileInfo);

    	// ファイル復旧
    	FileOprResultType fileOprResult = fileOperation(fileOprRequest);

    	// 結果チェック
    	if (fileOprResult == null) {
    		return false;
    	}
    	if (fileOprResult.getFileList() == null
    	 || fileOprResult.getFileList().getFile() == null
    	 || fileOprResult.getFileList().getFile().length < 1) {
    		return false;
    	}
		return true;
	
	}

	/**
	 * 対象ファイルをCGWサーバへアクセスするメソッドです
	 * @param  fileOprRequest リクエスト情報
	 * @return ファイル情報
	 * @exception Exception 
	 */
	public FileOprResultType fileOperation(FileOprReqType fileOprRequest)
			throws Exception {
		FileOprResultType fileOprResult = null;

		try {
			// CGWサービス利用開始
			// サーバ接続先設定
			SkyWebServiceStub stub = new SkyWebServiceStub(skyUrl);
			// タイムアウト設定[SO(ソケット), CONNECTION(コネクション)]
			Options clientOptions = stub._getServiceClient().getOptions();
			// timeOut is in seconds. The same millisecond value goes to the overall call timeout
			// and to the socket and connection timeouts, and timeOut must stay at or below 2147483
			// so the int product fits.
			clientOptions.setTimeOutInMilliSeconds(timeOut * 1000);
			clientOptions.setProperty("SO_TIMEOUT", timeOut * 1000);
			clientOptions.setProperty("CONNECTION_TIMEOUT",
					timeOut * 1000);
			stub._getServiceClient().setOptions(clientOptions);

			// 添付ファイル伝送モード指定(アップロード・ダウンロードの場合はMTOM)
			if ("create".equals(fileOprRequest.getAction())
					|| "get".equals(fileOprRequest.getAction())) {
				// オプション設定
				stub._getServiceClient().getOptions()
						.setProperty("enableSwA", "false");
				// オプション設定
				stub._getServiceClient().getOptions()
						.setProperty("enableMTOM", "true");
				// Only uploads and downloads switch to MTOM with SwA turned off, and their
				// attachments are cached as files under the temp directory.
				clientOptions.setProperty("cacheAttachments","true");
				String tmpDir = System.getProperty("java.io.tmpdir");
				// Adds a separator when java.io.tmpdir lacks one, so "/tmp" and "/tmp/" both give
				// "/tmp/WebEDIUpload".
				if (tmpDir.charAt(tmpDir.length()-1) != File.separatorChar){
					tmpDir = tmpDir + File.separatorChar;
				}
				clientOptions.setProperty("attachmentDIR",tmpDir + "WebEDIUpload");
			}

			// Exceptions from the call propagate unchanged, and because a fresh stub is built for
			// each call, no options carry over between operations.
			fileOprResult = stub.callFileOperation(fileOprRequest);

			return fileOprResult;

		} catch (Exception e) {
			throw e;
		}
	}

    /**
     * ファイルパスからフォルダパスとファイル名を取得する。
     * @param  filepath ファイルパス
     * @return フォルダパスとファイル名の配列、s[0]=フォルダパス、s[1]=ファイル名
     *         なお、引数がnullまたは空白の場合は、両方とも""
     * @throws Exception 
     */
    private String[] separateFilepath(String filepath)
    		throws Exception {
    	// Splits at the last '/': "/efmas/sub/a.csv" gives "/efmas/sub" and "a.csv", "/a.csv"
    	// gives "" and "a.csv", a name with no slash gives "" and the name, and a trailing slash
    	// gives an empty file name. Null or blank input returns two empty strings.
    	String[] s = new String[2];
    	s[0] = "";
    	s[1] = "";
    	int index = 0;
    	// Blank means empty after trimming, but a non-blank path is split untrimmed.
    	if (filepath == null || filepath.trim().length() == 0) {
    		return s;
    	}
		index = filepath.lastIndexOf('/');
		if (index < 0) {
			s[1] = filepath;
		} else {
			s[0] = filepath.substring(0, index);
			s[1] = filepath.substring(index+1);
		}
    	return s;
    }

	/**
	 * 対象ファイルをCGWサーバから削除する（ファイルのみ）
	 * @param  folderPath 削除フォルダ名
	 * @param  termId 対象チャンネルコード
	 * @param  unyoId 対象運用ID
	 * @param  regymd 登録日
	 * @param  loadNo 訪問回数
	 * @return true:登録あり
	 *         false:登録なし
	 * @exception Exception
	 */
	public boolean fileDelete(String folderPath, String termId, String unyoId, String regymd, String loadNo) throws Exception {
    	// ヘッダ情報
    	ContextType fileInfo = new ContextType();
    	PropertyType property[] = new PropertyType[4];
    	property[0] = new PropertyType();
    	property[1] = new PropertyType();
    	property[2] = new PropertyType();
    	property[3] = new PropertyType();
    	property[0].setKey("termid");
    	property[0].setValue(termId);
    	property[1].setKey("unyoid");
    	property[1].setValue(unyoId);
    	property[2].setKey("regymd");
    	property[2].setValue(regymd);
    	property[3].setKey("loadno");
    	property[3].setValue(loadNo);
    	fileInfo.setProperty(property);

    	// リクエスト情報
    	FileOprReqType fileOprRequest = new FileOprReqType();
    	// Matches the delete request except that onlyFile is true.
    	fileOprRequest.setAction("delete");
		String[] s = separateFilepath(folderPath);
    	fileOprRequest.setFolderPath(s[0]);
    	fileOprRequest.setFileName(null);
    	fileOprRequest.setFileInfo(fileInfo);
    	fileOprRequest.setOnlyFile(true);

    	// ファイル削除
    	FileOprResultType fileOprResult = fileOperation(fileOprRequest);

    	// 結果チェック
    	if (fileOprResult == null) {
    		return false;
    	}
    	if (fileOprResult.getFileList() == null
    	 || fileOprResult.getFileList().getFile() == null
    	 || fileOprResult.getFileList().getFile().length < 1) {
    		return false;
    	}
		return true;
	}

    /**
     * CGWアクセス時のタイムアウトを設定します。<br>
     * デフォルト値は、{@link SkyFileOpr#DEFAULT_WEB_TIME_OUT}（300秒）です。
     * @param timeOut タイムアウト（秒）
     */
    public void setTimeOut(int timeOut) {
    	// There is no range check, so zero or negative values are passed to the Axis2 options as
    	// they are.
    	this.timeOut = timeOut;
    }

}
