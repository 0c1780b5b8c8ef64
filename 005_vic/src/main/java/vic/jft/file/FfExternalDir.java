/*
 * Scans this directory and sorts its control files into two queues, one for internal and one for
 * external transfer units, and collects a list of error messages. load() first registers each
 * loose data file. It splits the file's name on underscores, writes a control file from those
 * parts and from the optional parameters set beforehand, then renames the data file; a file with a
 * bad name, or one that fails here, gets an error suffix. load() then reads waiting control files
 * into the external queue, and reads default-filter control files into whichever queue their
 * content selects. Callers drain the queues with nextInternalFile and nextTargetFile, since the
 * next load clears all three lists.
 */
package vic.jft.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import vic.jft.util.FuPathName;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * OpenJFTプロジェクト（Java File Transfer）。<br>
 * JFTデータファイルの存在するテンポラリー・ディレクトリの外部連携ディレクトリ・クラス。<br>
 * テンポラリー・ディレクトリ内のJFTデータファイル、コントロールファイル（登録、作成待ち）を管理する。<br>
 * また、テンポラリー・ディレクトリ内に存在するがコントロールファイル（JCFファイル）が存在しないファイルをコントロールファイルの登録を行い管理下に置く。<br>
 * （データファイル、コントロールファイルの組を、連携単位（コントロールファイル）と呼ぶ）<br>
 */
public class FfExternalDir extends File {
	public static int LAST_MODIFIED = 1;
	public static int FILE_NAME = 2;
	
	/**
	 * Queue of control files whose isExternal() is false; load fills it and nextInternalFile
	 * removes entries from the front.
	 */
	private FfControlFileVector in_vec = null;
	/**
	 * Queue of waiting control files plus control files whose isExternal() is true; nextTargetFile
	 * removes entries from the front.
	 */
	private FfControlFileVector ex_vec = null;
	/**
	 * One message per failed file from the last load, each being the file name, a space and the
	 * reason.
	 */
	private Vector err_vec = new Vector();
	/**
	 * Gives the yyyyMMddHHmmss timestamp used in error suffixes and in the comment line of each
	 * stored control file.
	 */
	private DateTimeObject dto = new DateTimeObject("yyyyMMddHHmmss");
	
	/**
	 * Extra keys for createJCF; while null, only the built-in defaults are written.
	 */
	private HashMap<String, String> optionalParams = null;
	
	/**
	 * Both queues get the same mode; the path is not checked for existence here.
	 */
	public FfExternalDir(String dirpath, int mode){
		super(dirpath);
		
		this.in_vec = new FfControlFileVector(mode);
		this.ex_vec = new FfControlFileVector(mode);
	}

	/**
	 * ファイルリストを最新化する。
	 */
	public void load(){
		FfControlFile cf = null;
		String[] s = null;
		String dtstr = null;
		
		// Clearing every list makes each load a full refresh; entries not taken before the next
		// call leave the queues, though the files stay on disk.
		in_vec.removeAllElements();
		ex_vec.removeAllElements();
		err_vec.removeAllElements();

		// One timestamp per pass, so every file renamed as an error in this call gets the same
		// suffix, e.g. a.jdt becomes a.jdt.err.<yyyyMMddHHmmss>.
		dtstr = dto.getCurrentDateTime();

		///////////////////////////////////////////////////////////////////////////////////
		// remote control file が存在しないデータファイルは登録する。
		// （内部ディレクトに出力されたデータファイル）
		//////////////////////////////////////////////////////////////////////////////////
		s = list(new FfControlFileFilter(FfControlFileFilter.DATA_FILE));
		if (s != null){
			for (int i = 0; i < s.length; i++){
				TraceLog.println(TraceLog.DEBUG_1, "Data File List[" + i + "] =" + s[i], this);
				// 安全チェック(念のため)
				String fileName = s[i].substring(0, s[i].lastIndexOf(".jdt"));
				String[] result = fileName.split("_");
				if(result.length < 4 || result.length > 5) {
					TraceLog.println(TraceLog.DEBUG_1, s[i] + " FileName Format Error.", this);
					err_vec.addElement(s[i] + " FileName Format Error.");
					// エラー時名称変更
					renameFile(s[i], "err."+dtstr);
					continue;
				}
				// Part 0 is never checked; parts 1 to 3 must be non-empty, so X__T1_F1.jdt fails
				// here.
				if (result[1].length() == 0) {
					TraceLog.println(TraceLog.DEBUG_1, s[i] + " Unique Not Found.", this);
					err_vec.addElement(s[i] + " Unique Not Found.");
					// エラー時名称変更
					renameFile(s[i], "err."+dtstr);
					continue;
				}
				if (result[2].length() == 0) {
					TraceLog.println(TraceLog.DEBUG_1, s[i] + " TermID Not Found.", this);
					err_vec.addElement(s[i] + " TermID Not Found.");
					// エラー時名称変更
					renameFile(s[i], "err."+dtstr);
					continue;
				}
				if (result[3].length() == 0) {
					TraceLog.println(TraceLog.DEBUG_1, s[i] + " FileID Not Found.", this);
					err_vec.addElement(s[i] + " FileID Not Found.");
					// エラー時名称変更
					renameFile(s[i], "err."+dtstr);
					continue;
				}
				// JCFファイルがすでに存在する場合、登録をしないで、次回読み込み処理を待つ。
				File tcf = new File(this, fileName + ".jcf");
				if(tcf.exists()) {
					TraceLog.println(TraceLog.DEBUG_1, fileName + ".jcf have been found.", this);
					continue;
				}
				// The control file is written before the data file becomes .jdtS. If that rename
				// fails, the new control file is deleted so no control file points at a .jdtS that
				// does not exist. The original .jdt then gets the error suffix.
				try{
					// JCF作成
					createJCF(fileName + ".jcf");
					// JCF作成でエラーがない場合、JDTファイルを予約済みファイルに変更。
					try { renameJDT(fileName); } catch (JftFileException rex) { tcf.delete(); throw rex; }
				} catch (JftFileException ex){
					TraceLog.println(TraceLog.DEBUG_1, "Create Control File Error. fileName = " + fileName + ".jcf", this);
					// エラー内容設定
					if (ex.getDetail() != null) {
						err_vec.addElement(s[i] + " " + ex.getDetail().getMessage());
					} else {
						err_vec.addElement(s[i] + " " + ex.getMessage());
					}
					// エラー時名称変更
					renameFile(s[i], "err."+dtstr);
				}
			}
		}
		
		////////////////////////////////////////////////////////////////////////////
		// 待機中コントロールファイルを読み込む。
		////////////////////////////////////////////////////////////////////////////
		s = list(new FfControlFileFilter(FfControlFileFilter.WAIT_FILE));
		if (s != null){
			for (int i = 0; i < s.length; i++){
				try{
					// ファイル名でFfControlFileオブジェクトを生成
					cf = new FfControlFile(this.getCanonicalPath() + separator + s[i]);
				} catch(Exception e) {
					e.printStackTrace();
					err_vec.addElement(s[i] + " " + e.getMessage());
					// エラー時名称変更
					renameFile(s[i], "err."+dtstr);
					continue;
					
				}
				// 外部との連携ファイルとして追加
				ex_vec.addElementNew(cf);
			}
		}
		
		///////////////////////////////////////////////////////////////////////////////
		// コントロールファイルを読み込む。
		///////////////////////////////////////////////////////////////////////////////
		s = list(new FfControlFileFilter());
		
		if (s == null || s.length == 0)	return;

		// すべてのコントロールファイルを対象に読み込み。
		for (int i = 0; i < s.length; i++){
			try{
				// ファイル名でFfControlFileオブジェクトを生成
				cf = new FfControlFile(this.getCanonicalPath() + separator + s[i]);
			} catch(Exception e) {
				e.printStackTrace();
				// A control file whose read failed with a FileNotFoundException detail is only
				// logged; it is not renamed and not recorded as an error. Any other failure is
				// recorded and renamed with the error suffix.
				if (e instanceof JftFileException
					&& ((JftFileException)e).getDetail() instanceof FileNotFoundException) {
					TraceLog.println(TraceLog.WARNER, "Skip File=" + s[i], this);
				} else {
					err_vec.addElement(s[i] + " " + e.getMessage());
					// エラー時名称変更
					renameFile(s[i], "err."+dtstr);
				}
				continue;
				
			}
			// 内外部に応じて格納ベクトルを選択
			if (cf.isExternal()){
				// 外部との連携ファルとして追加
				ex_vec.addElementNew(cf);
			} else {
				// 内部連携ファイルの到着は違うので無条件に追加
				in_vec.addElementNew(cf);
			}
		}
	}
	
	/**
	 * JCFに出力する追加パラメータを設定<br>
	 * 
	 * @param optionalParams JCFに追加出力する情報
	 */
	public void setOptionalParams(HashMap<String, String> optionalParams) {
		this.optionalParams = optionalParams;
	}
	
	/**
	 * HashMapからPropertiesに設定されるパラメータを取得する
	 */
	private String getParam(String type, String def, Set vs) {
		if (optionalParams == null) {
			return def;
		}
		if (!optionalParams.containsKey(type)) {
			return def;
		}
		
		String v = optionalParams.get(type);
		if (vs != null) {
			vs.remove(type);
		}
		
		return v;
	}
	
	/**
	 * コントロールを作成する。
	 * @param fileName
	 * @throws JftFileException
	 */
	private void createJCF(String fileName) throws JftFileException {
		// Takes a name of the form base.jcf and writes the control file base.jcf into this
		// directory. The name's parts were already validated by load.
		Properties ctrlFileInfo = new Properties();

		// Create JCF File
		String tmpFileName = fileName.substring(0, fileName.lastIndexOf(".jcf"));
		TraceLog.println(TraceLog.INFORMATION, "Data File register... " + tmpFileName + ".jdt" + " -->" + fileName, this);
		// ファイル名からJCFを作成
		String[] result = tmpFileName.split("_");
		/** 送信先ID */
		String destinationIdN = result[2];
		/** ファイルID */
		String fileId = result[3];
		/** ユーザ情報 */
		String userInfo = null;
		if(result.length >= 5) {
			userInfo = result[4];
		}
		
		// 設定済みのキーはvsから削除し、残った要素はそのままJCFに出力する。
		Set vs = null;
		if(optionalParams != null) {
			vs = new HashSet(optionalParams.keySet());
		}
		String v = null;
		
		// 送信先ID
		ctrlFileInfo.setProperty("DestinationId0", destinationIdN);
		if(vs != null) {
			vs.remove("DestinationId0");
		}
		
		// ファイルID
		ctrlFileInfo.setProperty("FileId", fileId);
		if(vs != null) {
			vs.remove("FileId");
		}
		
		// フォーマット
		v = getParam("Format", "normal", vs);
		ctrlFileInfo.setProperty("Format", v);
		
		// データ形式
		v = getParam("Type", "internal", vs);
		ctrlFileInfo.setProperty("Type", v);
		
		// 送信先種別
		ctrlFileInfo.setProperty("DestinationType", "K");
		if(vs != null) {
			vs.remove("DestinationType");
		}
		
		// アクション
		v = getParam("Action", "R", vs);
		ctrlFileInfo.setProperty("Action", v);
		
		// 一括伝送
		v = getParam("Direction", "H", vs);
		ctrlFileInfo.setProperty("Direction", v);
		
		// ユーザ情報
		v = getParam("UserInfo", "<NULL>", vs);
		if(userInfo != null && userInfo.length() > 0) {
			// ファイル名に含まれたユーザ情報優先
			v = userInfo;
		} else if("<NULL>".equals(v)) {
			// HashMapにNULL設定された場合
			v = null;
		}
		if(v != null) {
			ctrlFileInfo.setProperty("UserInfo", v);
		}
		
		// Map keys still left are copied as they are, with a null value written as an empty
		// string.
		if(vs != null) {
			for (Iterator i = vs.iterator(); i.hasNext();) {
				String k = i.next().toString();
				Object o = optionalParams.get(k);
				v = (o == null) ? "" : o.toString();
				
				ctrlFileInfo.setProperty(k, v);
			}
		}
		

		// データパスには承り中ファイル名を設定する。
		String tmpFilePath = null;
		try {
			tmpFilePath = this.getCanonicalPath() + separator + tmpFileName;
		} catch(IOException ex) {
			throw new JftFileException(ex, "");
		}
		// DataPath names the .jdtS file that renameJDT produces after this method returns, not the
		// current .jdt.
		ctrlFileInfo.setProperty("DataPath",  FuPathName.encode(tmpFilePath + ".jdtS"));
		
		// JCFファイル格納
		String jcffilename = tmpFilePath + ".jcf";
		// Writing to .jcf.pre and then renaming means the .jcf name appears only once its content
		// has been stored in full.
		String savefilename = jcffilename + ".pre";
		File jcfFile = new File(jcffilename);
		File preFile = new File(savefilename);
		TraceLog.println(TraceLog.INFORMATION, "register... " + tmpFilePath + ".jdt" + " -->" + jcfFile.getAbsolutePath(), this);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(preFile);
			
			ctrlFileInfo.store(fos, dto.getCurrentDateTime());
			fos.flush();
			fos.close();
			// Nulling the stream keeps the finally block from closing it a second time.
			fos = null;

			if (!preFile.renameTo(jcfFile)){
				String msg = "JCF file rename failed.From "
							+ preFile.getAbsolutePath() + " to "
							+ jcfFile.getAbsolutePath();
				// The .pre file is scheduled for deletion at JVM exit, and the failure reaches the
				// caller as a JftFileException.
				try { preFile.deleteOnExit(); } catch (Exception ee){}
				throw new Exception(msg);
			}
		} catch(Exception e){
			TraceLog.println(TraceLog.FATAL, "JCF File Save Failed!", this, e);
			throw new JftFileException(e, "");
		} finally {
			// 出力ストリームを確実にしめるためのオペレーション
			if (fos != null) {
				try { fos.close(); } catch (Exception ee){}
			}
		}
	}
	
	/**
	 * データファイル名を変更する。
	 * @param fileName ファイル名（拡張子を除く）
	 * @throws JftFileException
	 */
	private void renameJDT(String fileName) throws JftFileException {
		// データファイルを一旦承り中ファイルに名称変更。
		String tmpFileName = null;
		try {
			tmpFileName = this.getCanonicalPath() + separator + fileName;
		} catch(Exception e) {
			throw new JftFileException(e.getMessage());
		}
		File f = new File(tmpFileName + ".jdt");
		boolean b = f.renameTo(new File(tmpFileName + ".jdtS"));
		if(!b){
			TraceLog.println(TraceLog.INFORMATION, "data file rename error. " + tmpFileName + ".jdt" + " -->" + tmpFileName + ".jdtS", this);
			throw new JftFileException("file rename error.");
		} else {
			TraceLog.println(TraceLog.INFORMATION, "data file rename success. " + tmpFileName + ".jdt" + " -->" + tmpFileName + ".jdtS", this);
		}
	}
	
	/**
	 * ベースファイル名の変更を行う。
	 * @param name
	 * @param suffix
	 */
	public void renameFile(String name, String suffix){
		File f = new File(this, name);
		f.renameTo(new File(this, name + "." + suffix));
	}
	
	public boolean existsInternal(){
		if (in_vec.isEmpty()) return false;
		return true;
	}


	/**
	 * Removes and returns the first element of in_vec, or returns null when the queue is empty.
	 */
	public FfControlFile nextInternalFile(){
		FfControlFile cf = null;
		
		if (!this.existsInternal())	return null;
		
		cf = (FfControlFile)in_vec.elementAt(0);
		in_vec.removeElementAt(0);
		
		return cf;
	}
	

	private boolean existsExternal(){
		if (ex_vec.isEmpty()) return false;
		return true;
	}


	/**
	 * Removes and returns the first element of ex_vec, or returns null when the queue is empty.
	 */
	public FfControlFile nextTargetFile(){
		FfControlFile cf = null;
		
		if (!this.existsExternal()) return null;
		
		cf = (FfControlFile)ex_vec.elementAt(0);
		ex_vec.removeElementAt(0);
		
		return cf;		
	}

	
	/**
	 * エラーファイルがあるか判断する。
	 * エラーがある場合、true、無い場合false
	 */
	public boolean existsError(){
		if (err_vec.isEmpty())	return false;
		return true;
	}
	
	/**
	 * エラー発生時のデータファイル名の一覧を取得
	 * エラーがある場合、データファイル名、ない場合nullを返す
	 */
	public String[] getErrorFileName(){
		String[] errs = null;
		
		if (!existsError()) return null;
		
		errs = new String[err_vec.size()];
		err_vec.copyInto(errs);
		
		return errs;
	}
	
	/**
	 * 一時ファイルを取得する
	 * @param name
	 * @return
	 * @throws JftFileException
	 */
	public FfControlFile getTmpFile(String name) throws JftFileException {

		String[] s = list(new FfControlFileFilter(FfControlFileFilter.TMP_FILE));
		if(s == null || s.length == 0)	return null;
		
		FfControlFile cf = null;
		// リストアで使用するため、与えられた名前と同じファイル名のみリストに加える
		for (int i = 0; i < s.length; i++){
			if(s[i].equals(name + ".jcf.tmp")){
				try {
					cf = new FfControlFile(this.getCanonicalPath() + separator + s[i]);
					return cf;
				} catch (IOException ie) {
					throw new JftFileException(ie, "Instance error.");
				}
			}
		}
		throw new JftFileException(new FileNotFoundException(), name + ".tmp");
	}
	
	/**
	 * 送出開始要求ファイルを取得する
	 * @param name
	 * @return
	 * @throws JftFileException
	 */
	public FfControlFile getStartFile(String name) throws JftFileException {
		String[] s = list(new FfControlFileFilter(FfControlFileFilter.START_FILE));
		
		if(s == null || s.length == 0)	return null;
		
		FfControlFile cf = null;
		
		for (int i = 0; i < s.length; i++){
			if(s[i].substring(0, s[i].lastIndexOf(".jcfS")).equals(name)){
				try{
					cf = new FfControlFile(this.getCanonicalPath() + separator + s[i]);
					return cf;
				} catch(IOException ie) {
					throw new JftFileException(ie, "Instance error.");
				}
			}
		}
		
		throw new JftFileException(new FileNotFoundException(), name + ".jcfS");
	}
}
