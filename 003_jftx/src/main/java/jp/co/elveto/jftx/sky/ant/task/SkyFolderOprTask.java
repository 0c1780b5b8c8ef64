/*
 * Implements an Ant task for folder operations, with three modes chosen by action. check reads a
 * FolderType from the src XML file and may run a level check. load does the same and stores the
 * result, wrapped in a SkyFolder, as a project reference named by retObj. Every other action is
 * sent to a remote service over RMI or as a web-service call, with the optional nested SkyFolder
 * as folder info. The reply's folders are printed to a file or to standard output, and their ids
 * can be joined into the property named by saveTo.
 */
package jp.co.elveto.jftx.sky.ant.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.Naming;
import java.rmi.RemoteException;

import jp.co.elveto.jftx.sky.ant.types.SkyFolder;
import jp.co.elveto.jftx.sky.ant.types.SkyFolderActionsType;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceStub;

import org.apache.axis2.AxisFault;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * スカイAntスクリプトフォルダ操作タスククラス
 */
public class SkyFolderOprTask extends Task {
	// action属性
	private String action;
	// folderId属性
	private String folderId;
	// folderPath属性
	private String folderPath;
	// url属性
	private String url;
	// skyfolder属性
	private SkyFolder skyfolder = null;
	// rmi属性
	private boolean rmi = false;
	// timestamp属性
	private boolean timestamp = false;
	// checkの操作対象ファイル
	private File src = null;
	// checkの操作レベル
	private int checkLevel = 0;
	// 返り値の変数名実行
	private String retObj = null;
	// 結果をログファイルで保存して表示
	private File file = null;
	// If判断
	private String ifCond = null;
	// Unless判断
	private String unlessCond = null;
	// 結果フォルダIdの保存先プロパティ名
	private String saveTo = null;

	/**
	 * @param saveTo
	 * 結果フォルダIdの保存先プロパティ名
	 */
	public void setSaveTo(String saveTo) { this.saveTo = saveTo; }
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
	 * @param checkLevel
	 * checkの場合、操作レベルを設定
	 */
	public void setCheckLevel(int checkLevel) { this.checkLevel = checkLevel; }
	/**
	 * @param retObj
	 * 返り値の変数名をセット。
	 */
	public void setRetObj(String retObj) { this.retObj = retObj; }
	/**
	 * @param src
	 * 設定ファイル実行してのチェック。
	 */
	public void setSrc(File src)  { this.src = src; }
	/**
	 * @param file
	 * 結果をlog fileで保存して表示。
	 */
	public void setFile(File file) { this.file = file; }
	/**
	 * @param action
	 * 操作コード。
	 */
	public void setAction(String action) { this.action = action; }
	/**
	 * @param url
	 * フォルダ操作サーバUrl。
	 */
	public void setUrl(String url) { this.url = url; }
	/**
	 * @param rmi
	 * このアトリビュート設定されていたら、RMIの接続で以下実行。
	 */
	public void setRmi(boolean rmi) { this.rmi = rmi; }
	/**
	 * @param timestamp
	 * タイムスタンプが表示すること。
	 */
	public void setTimestamp(boolean timestamp) { this.timestamp = timestamp; }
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
	 * @param fd
	 * フォルダオブジェクト設定。
	 */
	public void addSkyFolder(SkyFolder fd) throws BuildException {
		// Only one nested skyfolder is allowed; a second element fails the build instead of
		// replacing the first.
		if(skyfolder != null)
			throw(new BuildException("the skyfolder must be only one."));
		skyfolder = fd;
	}
	/**
	 * タスクを実行します。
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
		// check場合
		if (action.equals("check"))
			executeCheck();
		// load場合
		else if (action.equals("load"))
			executeLoad();
		// その他
		else {
			// Timing and the timestamp log apply only to remote actions. check and load return
			// without them, yet they still need url, because that check runs first.
			long t=0;
			if (rmi)
				t=executeRMI();
			else
				t=executeWEB();
			if (timestamp)
				log("sky server time : "+t+" (ms)",Project.MSG_WARN);
		}
	}
	/**
	 * check文のアクションを実行し、srcファイルから読み込んだ
	 * フォルダ情報をチェックします。
	 */
	private FolderType executeCheck() throws BuildException {
		// check属性判断
		if (src==null)
			throw(new BuildException("the src attribute must be set."));
		// マスタアンマーシャル
		FolderType fd = null;
		try {
			fd = (FolderType)SkyUtils.fromXML("",FolderType.class,src);
		}
		catch (IOException ex) {
			// An IOException whose cause is a BuildException is rethrown as that BuildException,
			// so its own message reaches Ant. Other read failures become a generic load error.
			Throwable nested = ex.getCause();
			if(nested != null && nested instanceof BuildException)
				throw(BuildException)nested;
			throw(new BuildException("load error.",ex));
		}

		// レベルチェック
		if (checkLevel!=0) {
			if (checkLevel==1)
				// Folderオブジェクトに対してレベル1のチェックを行う
				SkyFolder.checkLevel_1(fd);
			else
				SkyFolder.checkLevel_1(fd);
		}
		return fd;
	}
	/**
	 * load文に対する実行メソッドです。このメソッドでは、指定のsrcファイルを
	 * 読み込んで指定変数（オブジェクト）に格納します。
	 */
	private void executeLoad() throws BuildException {
		if (retObj==null)
			throw(new BuildException("the retObj attribute must be set."));
		// load reuses executeCheck, so src is required and checkLevel applies here too. A null
		// result stores no reference.
		FolderType fd = executeCheck();
		if (fd==null)
			return;
		SkyFolder sfd = new SkyFolder(fd);
		// The folder is stored as a project reference under retObj, where later tasks can look it
		// up by that id.
		getProject().addReference(retObj,sfd);
	}
	/**
	 * RMIによるアクション実行
	 */
	private long executeRMI() throws BuildException {
		// lookup
		SkyWebServiceSkeletonInterface obj = null;
		try {
			// The url is used as an RMI registry name, and any lookup failure becomes a
			// BuildException before the request is built.
			obj = (SkyWebServiceSkeletonInterface)Naming.lookup(url);
		}
		catch (Exception ex) {
			throw(new BuildException("invalid url.["+ex+"]",ex));
		}
		try {
			// setup query/ask
			FolderOprReqType req = new FolderOprReqType();
			// タスク内容をコピー
			req.setFolderId(folderId);
			req.setFolderPath(folderPath);
			// skyFolder場合
			if(skyfolder != null) {
				// The nested folder is resolved against the current project when the request is
				// built.
				FolderType fd = skyfolder.getFolder(getProject());
				// get result to embeded
				req.setFolderInfo(fd);
			}
			else
				req.setFolderInfo(null);
			req.setAction(SkyFolderActionsType.checkValue(action));
			// 実行
			long t0 = System.currentTimeMillis();
			// Only the remote call is timed; outputResult runs after t1.
			FolderOprResultType resp = obj.callFolderOperation(req);
			long t1 = System.currentTimeMillis();
			// 結果表示。
			outputResult(resp);
			// 経過時間を取得。
			return (t1-t0);
		}
		catch (AxisFault ex) {
			// AxisFault extends RemoteException, so it must be caught before the RemoteException
			// branch.
			throw(new BuildException("axis fault.["+ex+"]",ex));
		}
		catch (RemoteException ex) {
			// An AxisFault wrapped as the RemoteException's cause is reported directly instead of
			// as the RMI wrapper.
			Throwable nested = ex.getCause();
			if(nested != null && nested instanceof AxisFault)
				throw(new BuildException("axis fault.["+nested+"]",nested));
			throw(new BuildException("sky rmi error.["+ex+"]",ex));
		}
		catch (Exception ex) {
			throw(new BuildException("exception.["+ex+"]",ex));
		}
	}
	/**
	 * WEBによるアクション実行
	 */
	private long executeWEB() throws BuildException {
		try {
			// setup stub
			SkyWebServiceStub stub = new SkyWebServiceStub(url);
			// setup query/ask
			FolderOprReqType req = new FolderOprReqType();
			// タスク情報をコピー
			req.setFolderId(folderId);
			req.setFolderPath(folderPath);
			req.setAction(SkyFolderActionsType.checkValue(action));
			// skyfolderが存在する場合
			if(skyfolder != null) {
				FolderType fd = skyfolder.getFolder(getProject());
				req.setFolderInfo(fd);
			}
			else
				req.setFolderInfo(null);
			// 実行
			long t0 = System.currentTimeMillis();
			// The web path sends the same fields as the RMI path. Here a RemoteException is
			// wrapped without unwrapping its cause.
			FolderOprResultType resp = stub.callFolderOperation(req);
			long t1 = System.currentTimeMillis();
			// 結果表示。
			outputResult(resp);
			// 経過時間を取得。
			return (t1-t0);
		}
		catch (AxisFault ex) {
			throw(new BuildException("axis fault.["+ex+"]",ex));
		}
		catch (RemoteException ex) {
			throw(new BuildException("sky web error.["+ex+"]",ex));
		}
		catch (Exception ex) {
			throw(new BuildException("exception.["+ex+"]",ex));
		}
	}
	/**
	 * アクション結果を表示。
	 */
	private void outputResult(FolderOprResultType re) throws Exception {
		// 結果チェック nullが場合
		if (re==null)
			throw(new Exception("No result."));
		// A reply without folder info fails the task before any output file is opened.
		if (re.getFolderInfo()==null)
			throw(new Exception("No result.[folderInfo[] is null]"));
		// destinationファイル設定。 ファイルオープンフラグ。
		boolean beClose = false;
		PrintWriter pw = null;
		// ログファイル設定
		if(file != null) {
			try {
				// FileOutputStream truncates an existing file. If opening fails, the error is
				// dropped and output goes to standard output, which is never closed.
				pw = new PrintWriter(new FileOutputStream(file));
				// ファイルオープンフラグを変更
				beClose = true;
			}
			catch (Exception e) {}
		}
		// オープン失敗またはファイル未指定の場合
		if(pw == null)
			pw = new PrintWriter(System.out, true);
		// フォルダリスト設定
		FolderType[] flist = re.getFolderInfo();
		// output result
		if(flist != null)
			for(int i=0; i<flist.length; i++)
				SkyFolder.marshal(flist[i],0,pw);
		// ファイルクローズの場合
		if (beClose)
			try { pw.close(); } catch (Exception e) {}
		// close
		pw = null;

		// 結果フォルダIdをプロパティにセット。
		if(saveTo != null && saveTo.length() != 0 && flist != null && flist.length != 0) {
			// Ids are joined with commas in reply order; for example, folders A, B and C give
			// A,B,C, and a null id appears as null. Nothing is set when saveTo is empty or no
			// folders came back, so any earlier value stays.
			StringBuffer sb = new StringBuffer();
			for(int i=0; i<flist.length; i++) {
				if(i != 0) {
					// 二番目以降
					sb.append(",");
					sb.append(flist[i].getFolderId());
				}
				else
					sb.append(flist[i].getFolderId());
			}
			// setUserProperty replaces any earlier value, so after each reply with folders the
			// property holds only that reply's ids.
			getProject().setUserProperty(saveTo, sb.toString());
		}
	}
}
