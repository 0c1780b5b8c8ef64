/*
 * Implements an Ant task that sends one file operation to a remote service and reports the reply.
 * Ant fills the fields through the setters and at most one nested SkyContext. execute checks the
 * if and unless properties and the required action and url, then takes the RMI or the web-service
 * path. Each path copies the fields into a FileOprReqType, times only the remote call, and passes
 * the FileOprResultType to expandProperty, which publishes it as project user properties, or to
 * outputResult, which prints it as tagged text. Only the RMI path reorders the returned files with
 * sortFileInfo before that step.
 */
package jp.co.elveto.jftx.sky.ant.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import jp.co.elveto.jftx.sky.ant.types.SkyContext;
import jp.co.elveto.jftx.sky.ant.types.SkyFileActionsType;
import jp.co.elveto.jftx.sky.ant.types.SkyFileList;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileListType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceStub;

import org.apache.axis2.AxisFault;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * スカイAntスクリプトファイル操作タスククラス
 */
public class SkyFileOprTask extends Task {
	// action属性
	private String action;
	// folderId属性
	private String folderId;
	// folderPath属性
	private String folderPath;
	// fileName属性
	private String fileName;
	// filePath属性
	private String filePath;
	// fileBody
	private File fileBody;
	// url属性
	private String url;
	// RMI có hay không
	private boolean rmi = false;
	// kết quả lưu vào file (file)
	private String file = null;
	// có phải attachment hay không
	private boolean attachmentFlag = false;
	// file info
	private SkyContext fileInfo = null;
	// if
	private String ifCond = null;
	// unless
	private String unlessCond = null;
	// timestamp flag
	private boolean timestamp = false;
	// sky child folder flag
	private boolean innerFlag = false;
	// only file flag
	private boolean onlyFile = false;
	// overwrite flag
	private boolean overwriteFlag = false;
	// thiết lập property hay không
	private boolean propertySet = false;
	// search sort flag
	private String sort = null;
	// sort order (asc / desc)
	private String order = null;

	/**
	 * @param overwriteFlag
	 * 対象ファイル既存の上書きフラグをセット。
	 */
	public void setOverwriteFlag(boolean overwriteFlag) { this.overwriteFlag = overwriteFlag; }
	/**
	 * @param onlyFile
	 * 結果内容でファイルだけ表示。
	 */
	public void setOnlyFile(boolean onlyFile) { this.onlyFile = onlyFile; }
	/**
	 * @param innerFlag
	 * 結果内容で子フォルダ情報が表示すること。
	 */
	public void setInnerFlag(boolean innerFlag) { this.innerFlag = innerFlag; }
	/**
	 * @param ifCond
	 * ifアトリビュートが設定されていたら、
	 * 指定プロパティが設定されている場合のみアクションを実行します。
	 */
	public void setIf(String ifCond) { this.ifCond = ifCond; }
	/**
	 * @param unlessCond
	 * unlessアトリビュートが設定されていたら、指定プロパティが設定されていない場合のみ、
	 * アクションを実行します。
	 */
	public void setUnless(String unlessCond) { this.unlessCond = unlessCond; }
	/**
	 * @param file
	 * 結果をlog fileで保存して表示。
	 */
	public void setFile(String file) { this.file = file; }
	/**
	 * @param action
	 * 操作コード。
	 */
	public void setAction(String action) { this.action = action; }
	/**
	 * @param url
	 * ファイル操作サーバUrl。
	 */
	public void setUrl(String url) { this.url = url; }
	/**
	 * @param timestamp
	 * タイムスタンプが表示すること。
	 */
	public void setTimestamp(boolean timestamp) { this.timestamp = timestamp; }
	/**
	 * @param rmi
	 * このアトリビュート設定されていたら、RMIの接続で以下実行。
	 */
	public void setRmi(boolean rmi) { this.rmi = rmi; }
	/**
	 * @param folderPath
	 * 操作対象フォルダPathを設定。
	 */
	public void setFolderPath(String folderPath) { this.folderPath = folderPath; }
	/**
	 * @param folderId
	 * 操作対象フォルダIdを設定。
	 */
	public void setFolderId(String folderId) { this.folderId = folderId; }
	/**
	 * @param fileName
	 * 操作対象のファイル名を設定。
	 */
	public void setFileName(String fileName) { this.fileName = fileName; }
	/**
	 * @param filePath
	 * 操作対象のファイルのpathを設定。
	 */
	public void setFilePath(String filePath) { this.filePath = filePath; }
	/**
	 * @param fileBody
	 * 操作対象のファイルの内容を設定。
	 */
	public void setFileBody(File fileBody) { this.fileBody = fileBody; }
	/**
	 * @param attachmentFlag
	 * ファイルがattachementを設定。
	 */
	public void setAttachmentFlag(String attachmentFlag) { this.attachmentFlag = Boolean.valueOf(attachmentFlag); }
	/**
	 * @param propertySet
	 * アクション結果でPropertyを展開すること。
	 */
	public void setPropertySet(boolean propertySet) { this.propertySet = propertySet; }
	/**
	 * @param fileInfo
	 * fileオブジェクト情報を設定。
	 */
	public void addSkyContext(SkyContext fileInfo) throws BuildException {
		// Ant calls this once per nested skycontext element, so a second one is rejected instead
		// of replacing the first; the request carries at most one context.
		if(this.fileInfo != null)
			throw(new BuildException("the skycontext  must be only one."));
		this.fileInfo = fileInfo;
	}
	/**
	 * @param sort
	 * 検索結果を並べ替える権値
	 */
	public void setSort(String sort) {
		// Any value other than these four names, including null, is dropped silently and the field
		// keeps what it held. It starts as null, which leaves sorting off in executeRMI.
		if("name".equals(sort))
			this.sort = sort;
		else if("create".equals(sort))
			this.sort = sort;
		else if("update".equals(sort))
			this.sort = sort;
		else if("size".equals(sort))
			this.sort = sort;
	}
	/**
	 * @param order
	 *sort以外の並び
	 */
	public void setOrder(String order) {
		// Only asc and desc are stored. sortFileInfo treats every value except desc, including
		// null, as ascending.
		if("asc".equals(order))
			this.order = order;
		else if("desc".equals(order))
			this.order = order;
	}
	/**
	 * タスクを実行します。
	 * Sky Web Serviceに対してファイル操作を行います。
	 */
	public void execute() throws BuildException {
		// ifCond属性判断
		if (ifCond!=null) { if (getProject().getProperty(ifCond)==null) return; }
		// unlessCond属性判断
		if (unlessCond!=null) { if (getProject().getProperty(unlessCond)!=null) return; }
		// action属性判断
		if (action==null)
			throw(new BuildException("the action attribute must be set."));
		// url属性判断
		if (url==null)
			throw(new BuildException("the url attribute must be set."));
		// Receives the milliseconds spent in the remote call alone, as returned by either path. It
		// is logged only when timestamp is on.
		long t=0;
		// rmi属性オンの場合
		if (rmi) {
			// connect to skyRMI
			t=executeRMI();
		}
		else {
			// connect to skyWEB
			t=executeWEB();
		}
		// timestamp属性オンの場合
		if (timestamp)
			log("sky server time : "+t+" (ms)",Project.MSG_WARN);
	}
	/**
	 * RMIによるアクション実行
	 */
	private long executeRMI() throws BuildException {
		// check
		if(fileBody != null)
			throw(new BuildException("the fileBody attribute must not be set in RMI mode."));
		// This condition holds when attachmentFlag is true, so the RMI path rejects attachments as
		// well as a fileBody, and the request below sends a null body.
		if(!attachmentFlag == false)
			throw(new BuildException("the attachmentFlag attribute must not be set in RMI mode."));
		// lookup
		SkyWebServiceSkeletonInterface obj = null;
		try {
			// Here the url is used as an RMI registry name. Any lookup failure becomes a
			// BuildException before a request is built.
			obj = (SkyWebServiceSkeletonInterface)Naming.lookup(url);
		}
		catch (Exception e) {
			throw(new BuildException("invalid url.["+e+"]",e));
		}
		try {
			// setup query/ask
			FileOprReqType req = new FileOprReqType();
			// タスク内容をコピー
			req.setInnerFlag(innerFlag);
			// The action text goes through SkyFileActionsType.checkValue. Any exception it throws
			// is wrapped by the last catch of this method.
			req.setAction(SkyFileActionsType.checkValue(action));
			req.setFolderId(folderId);
			req.setFolderPath(folderPath);
			req.setFileName(fileName);
			req.setFilePath(filePath);
			req.setFileBody(null);
			req.setAttachmentFlag(attachmentFlag);
			req.setOnlyFile(onlyFile);
			req.setOverwriteFlag(overwriteFlag);
			// ファイルオブジェクト情報あり場合
			if(fileInfo != null)
				// 内容をコピー
				req.setFileInfo(fileInfo.getContext(getProject()));
			else
				req.setFileInfo(null);
			// 実行
			long t0 = System.currentTimeMillis();
			FileOprResultType resp = obj.callFileOperation(req);
			// Sorting runs before expandProperty or outputResult, so both the numeric property
			// suffixes and the printed order follow the sorted order.
			long t1 = System.currentTimeMillis();
			// 結果並べ替え場合
			if(sort != null)
				// 新な内容にデータから操作
				sortFileInfo(resp);
			// 展開する場合
			if(propertySet)
				// 結果内容でを展開
				expandProperty(resp);
			else
				// 結果表示。
				outputResult(resp);
			// 経過時間を取得。
			return (t1-t0);
		}
		catch (AxisFault e) {
			// Axis2's AxisFault extends RemoteException, so this catch must come before the
			// RemoteException one or that branch would take it.
			throw(new BuildException("axis fault.["+e+"]",e));
		}
		catch (RemoteException e) {
			// When the RemoteException wraps an AxisFault as its cause, that cause is reported
			// directly, so the message names the fault instead of the RMI wrapper.
			Throwable nested = e.getCause();
			if(nested != null && nested instanceof AxisFault)
				throw(new BuildException("axis fault.["+nested+"]",nested));
			throw(new BuildException("sky rmi error.["+e+"]",e));
		}
		catch (Exception e) {
			// Everything else ends up here, including the plain Exceptions from outputResult and
			// expandProperty and runtime errors from sorting. The method therefore only ever
			// throws BuildException.
			throw(new BuildException("exception.["+e+"]",e));
		}
	}
	/**
	 * WEBによるアクション実行
	 */
	private long executeWEB() throws BuildException {
		// Unlike the RMI path, this path accepts fileBody and attachmentFlag and never sorts the
		// result.
		try {
			// setup stub
			SkyWebServiceStub stub = new SkyWebServiceStub(url);
			// setup query/ask
			FileOprReqType req = new FileOprReqType();
			// タスク内容をコピー
			req.setInnerFlag(innerFlag);
			req.setAction(SkyFileActionsType.checkValue(action));
			req.setFolderId(folderId);
			req.setFolderPath(folderPath);
			req.setFileName(fileName);
			// When fileBody is set, the local file is sent as a DataHandler over a FileDataSource.
			// When it is unset, no body is sent.
			req.setFilePath(filePath);
			// ファイルありの場合
			if(fileBody!=null)
				// 内容をコピー
				req.setFileBody(new DataHandler(new FileDataSource(fileBody)));
			else
				req.setFileBody(null);
			req.setAttachmentFlag(attachmentFlag);
			// ファイルオブジェクト情報あり場合
			if(fileInfo != null)
				// 内容をコピー
				req.setFileInfo(fileInfo.getContext(getProject()));
			else
				req.setFileInfo(null);
			req.setOnlyFile(onlyFile);
			req.setOverwriteFlag(overwriteFlag);
			// 実行
			long t0 = System.currentTimeMillis();
			// Only the remote call is timed. Printing or property expansion after t1 is not
			// counted.
			FileOprResultType resp = stub.callFileOperation(req);
			long t1 = System.currentTimeMillis();
			// 展開する場合
			if(propertySet)
				// 結果内容でを展開
				expandProperty(resp);
			else
				// 結果表示。
				outputResult(resp);
			// 経過時間を取得。
			return (t1-t0);
		}
		catch (AxisFault e) {
			throw(new BuildException("axis fault.["+e+"]",e));
		}
		catch (RemoteException e) {
			// AxisFault has already been caught above, so this branch sees only other remote
			// failures, and their causes are not unwrapped as on the RMI path.
			throw(new BuildException("sky web error.["+e+"]",e));
		}
		catch (Exception e) {
			throw(new BuildException("exception.["+e+"]",e));
		}
	}
	/**
	 * アクション結果表示。
	 */
	private void outputResult(FileOprResultType re) throws Exception {
		// 結果チェック nullが場合
		if (re==null)
			throw(new Exception("No result."));
		// A missing fileList fails in both modes, but a missing file array fails only in RMI mode.
		// On the web path it counts as an empty list and nothing is printed, not even the wrapper
		// element.
		if (re.getFileList()==null)
			throw(new Exception("No result.[fileList is null]"));
		if (re.getFileList().getFile()==null) {
			// RMIが接続する場合
			if (rmi)
				throw(new Exception("No result.[file[] in fileList is null]"));
			else
				// fileList要素が0の場合
				return;
		}
		// destinationファイル設定。 ファイルオープンフラグ。
		boolean beClose = false;
		PrintWriter pw = null;
		// FileOutputStream truncates an existing file. If opening fails, the error is swallowed
		// and output falls back to standard output.
		if (file != null)
		{
		    File outFile = new File(file);
		    try {
		        pw = new PrintWriter(new FileOutputStream(outFile));
		        beClose = true;
		    } catch (Exception e) {
    				pw = null;
    				beClose = false;
    		}
		}
		
		// オープン失敗またはファイル未指定の場合は標準出力
		if (pw == null)
		{
		    // This writer has autoflush on and is never closed, because beClose stays false for
		    // standard output.
		    pw = new PrintWriter(System.out, true);
		}
		
		// output result
		pw.println("<fileOprResultType");
		// Values are joined as strings, so a null action, folderId or folderPath prints as the
		// word null.
		pw.println("\taction=\""+re.getAction()+"\"");
		pw.println("\tfolderId=\""+re.getFolderId()+"\"");
		pw.println("\tfolderPath=\""+re.getFolderPath()+"\">");
		// filelist出力
		SkyFileList.marshal(re.getFileList(),2,pw);
		pw.println("</fileOprResultType>");
		// ファイルクローズの場合
		if (beClose)
			try { pw.close(); } catch (Exception e) {}
		pw = null;
	}
	/**
	 * アクション結果展開。
	 */
	private void expandProperty(FileOprResultType res) throws Exception {
		// プロジェクト取得
		Project prj = getProject();
		// プロパティーネーム設定
		String pst = "file.operation.result.";
		// All names share the prefix file.operation.result.; for example, a folder id F1 becomes
		// file.operation.result.folder.id=F1. setUserProperty overwrites earlier values, but a
		// null field sets nothing and leaves any earlier value in place.
		if(res.getFolderId() != null)
			prj.setUserProperty(pst+"folder.id",res.getFolderId());
		if(res.getFolderPath() != null)
			prj.setUserProperty(pst+"folder.path",res.getFolderPath());
		if(res.getAction() != null)
			prj.setUserProperty(pst+"action",res.getAction());
		// 結果embededファイルリスト取得
		FileListType listType = res.getFileList();
		if(listType == null)
			return;
		// 結果ファイルリスト取得
		FileType[] files = listType.getFile();
		if(files == null)
			return;
		// Each file's index i is the name suffix. For example, the third file's name goes to
		// file.operation.result.file.name.2. Size, attachment and backup flag are always set;
		// name, times and original name only when not null.
		for(int i=0; i<files.length; i++) {
			// ファイル名が存在する場合
			if(files[i].getFileName() != null)
				prj.setUserProperty(pst+"file.name."+i,files[i].getFileName());
			// 日付形式設定。
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			// 作成日。
			if(files[i].getFileCreationTime() != null) {
				// Times are formatted as 17 digits, year through milliseconds, in the JVM's
				// default time zone. A new SimpleDateFormat is built for each file.
				Date date = files[i].getFileCreationTime().getTime();
				String dSt = format.format(date);
				prj.setUserProperty(pst+"file.creation.time."+i,dSt);
			}
			// 最終更新日。
			if(files[i].getFileUpdateTime() != null)
			{
				Date date = files[i].getFileUpdateTime().getTime();
				String dSt = format.format(date);
				prj.setUserProperty(pst+"file.update.time."+i,dSt);
			}
			// ファイルサイズ
			prj.setUserProperty(pst+"file.size."+i,""+files[i].getFileSize());
			// attachmentファイルチェック。
			if(files[i].getAttachmentFile() == null)
				prj.setUserProperty(pst+"file.attachment."+i,"false");
			else
				prj.setUserProperty(pst+"file.attachment."+i,"true");
			// 以前backupフラグ。
			prj.setUserProperty(pst+"backup.flag."+i,Boolean.toString(files[i].getBackupFlag()));
			// オリジナルnameフラグ。
			if(files[i].getOriginalFileName() != null)
				prj.setUserProperty(pst+"original.file.name."+i,files[i].getOriginalFileName());
			// ファイル属性情報
			ContextType fileInfo = files[i].getFileInfo();
			// Each context property becomes file.info.<key>.<i> under the prefix. For example, key
			// owner of file 0 gives file.operation.result.file.info.owner.0.
			if(fileInfo != null) {
				PropertyType[] props = fileInfo.getProperty();
				if(props != null) {
					// 属性のすべてのプロパティーを列挙。
					for(int j=0; j<props.length; j++) {
						// プロパティー KEY/VALUE取得。
						String key  = props[j].getKey();
						String value = props[j].getValue();
						// プロパティーを設定。
						prj.setUserProperty(pst+"file.info."+key+"."+i,value);
					}
				}
			}
		}
	}
	/**
	 * 結果ファイルの並べ替え
	 */
	private void sortFileInfo(FileOprResultType res) throws Exception {
		// 返り値埋め込み要素fileList
		FileListType listType = res.getFileList();
		// With no list or no file array there is nothing to sort, and the reply is left unchanged.
		if(listType == null)
			return;
		// 返り値ファイルリスト
		FileType[] files = listType.getFile();
		if(files == null)
			return;
		// Declare
		TreeMap map = new TreeMap(new Comparator() {
			// Keys are two-element arrays holding the sort value and the original index. When
			// values tie, the smaller index comes first, so ties keep their input order.
			public int compare(Object a, Object b) {
				Object[] x = (Object[])a;
				Object[] y = (Object[])b;
				// compareValue puts null values first, so files lacking the chosen field lead an
				// ascending result.
				int c = compareValue(x[0], y[0]);
				return (c != 0) ? c : ((Integer)x[1]).compareTo((Integer)y[1]);
			}
		});
		// sort is one of the four names here, because setSort drops anything else, so one branch
		// below always assigns key.
		Object key = null;
		// Keys pair the sort value with the index i, so files with equal values still get
		// distinct map entries.
		for(int i=0; i<files.length; i++) {
			// A null sort value is kept and sorts before all other values.
			try {
				// ファイル名を比較
				if("name".equals(sort))
					key = new Object[]{files[i].getFileName(), Integer.valueOf(i)};
				// 作成日付を比較
				else if("create".equals(sort))
					key = new Object[]{(files[i].getFileCreationTime() == null) ? null : files[i].getFileCreationTime().getTime(), Integer.valueOf(i)};
				// 更新日付を比較
				else if("update".equals(sort))
					key = new Object[]{(files[i].getFileUpdateTime() == null) ? null : files[i].getFileUpdateTime().getTime(), Integer.valueOf(i)};
				// サイズを比較
				else if("size".equals(sort))
					key = new Object[]{files[i].getFileSize(), Integer.valueOf(i)};
				// A null entry in the array throws NullPointerException before key is reassigned.
				// It is caught, so that entry is left out of the sorted array.
				if(key != null)
					map.put(key, files[i]);
			}
			catch(NullPointerException e) {
			}
		}
		// 反復子
		Iterator itr = map.keySet().iterator();
		// ソートファイル一時保存
		ArrayList list = new ArrayList();
		// The map iterates keys in ascending order. For desc each entry is inserted at the
		// front, which reverses the list.
		while(itr.hasNext()) {
			// 降順の場合
			if("desc".equals(order))
				list.add(0, map.get(itr.next()));
			else
				list.add(map.get(itr.next()));
		}
		// ソートデータを新な内容にデータから操作
		files = (FileType[])list.toArray(new FileType[]{});
		// The reply's array is replaced in place, and expandProperty or outputResult read it from
		// there. For example, sizes 30, 10 and 20 come out as 10, 20, 30, or as 30, 20, 10 when
		// order is desc, because each entry is inserted at the front.
		res.getFileList().setFile(files);
	}
	/**
	 * 並べ替え値の比較（nullは先頭）
	 */
	private static int compareValue(Object a, Object b) {
		// Null equals null and sorts before any non-null value. Non-null values must be Comparable
		// with each other; otherwise the ClassCastException passes through TreeMap.put to
		// executeRMI's last catch.
		if(a == null)
			return (b == null) ? 0 : -1;
		if(b == null)
			return 1;
		return ((Comparable)a).compareTo(b);
	}
}
