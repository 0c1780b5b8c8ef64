/*
 * Exposes the kernel's folder, file, Ant script, reload, start and shutdown operations as an RMI
 * remote object that also implements the web-service skeleton interface. ServiceMngImpl.init
 * creates it, injects the folder manager, Ant execution control, Ant engine and itself, and
 * switches the service flag on. Only after that does it bind the object under the kernel RMI URL,
 * so the collaborators are in place before any remote caller can reach it. Each folder, file,
 * script and reload call first checks the shared service flag, raises SKYSM001E when it is off,
 * and otherwise delegates to the matching collaborator. Start and shutdown skip that check.
 */
package jp.co.elveto.jftx.sky.service;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jp.co.elveto.jftx.sky.ant.AntEngine;
import jp.co.elveto.jftx.sky.antctrl.AntExecCtrl;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.folder.FolderMng;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqTypeRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntScriptStatusType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntStatusReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.ReloadConfigurationReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.ReloadConfigurationResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.ReloadScheduleReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.ReloadScheduleResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.ShutdownSkyKernelReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.ShutdownSkyKernelResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.StartSkyKernelReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.StartSkyKernelResultType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;

import org.apache.axis2.AxisFault;

/**
 * Kernelサービス接続サブクラス
 *
 */
public class SkyKernelRemote extends UnicastRemoteObject
	implements SkyWebServiceSkeletonInterface {
	/**
	 * Injected by ServiceMngImpl.init before binding; folder and file calls use it without a null
	 * check.
	 */
	private FolderMng		folderMng; // フォルダ管理
	/**
	 * Serves both runScript and getScriptStatus.
	 */
	private AntExecCtrl		antExecCtrl; // ANTスクリプト実行制御
	/**
	 * Serves stop and forced-stop requests in callScriptOperation.
	 */
	private AntEngine		antEngine; // Antエンジン
	/**
	 * Gates every operation except start and shutdown; a boolean field starts as false, so calls
	 * are refused until ServiceMngImpl.init sets it to true.
	 */
	private boolean			serviceFlag; // サービス起動スイッチ
	/**
	 * Back-reference to the owning ServiceMngImpl; reloadConfiguration and reloadSchedule delegate
	 * to it.
	 */
	private ServiceMng		serviceMng; // サービス管理

	/**
	 * コンストラクタ定義
	 *
	 * @throws RemoteException
	 */
	public SkyKernelRemote() throws RemoteException {}

    /**
	 * フォルダ操作API
	 *
	 * @param req FolderOprReqType
	 * @return FolderOprResultType
	 */
	public FolderOprResultType callFolderOperation(FolderOprReqType req)
		throws RemoteException, AxisFault {

		// When the switch is off the request is refused with error code SKYSM001E through
		// SkyUtils.throwAxisFault; the same guard opens the other folder, file, script and reload
		// operations.
		if (serviceFlag == false) {
			// 阻止し、エラーメッセージを表示
			SkyUtils.throwAxisFault("SKYSM001E");
		}

		// Folder requests are handled entirely by the folder manager, and its result is returned
		// to the caller unchanged.
		return folderMng.operateFolder(req);
	}
    /**
     * ファイル操作API
	 *
	 * @param req FileOprReqType
	 * @return FileOprResultType
     */
    public FileOprResultType callFileOperation(FileOprReqType req)
		throws RemoteException, AxisFault {

		if (serviceFlag == false) {
			// 阻止し、エラーメッセージを表示
			SkyUtils.throwAxisFault("SKYSM001E");
		}

		// File requests go through the same folder manager as folder requests, via operateFile.
		return folderMng.operateFile(req);
	}
	/**
	 * スクリプト起動API
	 *
	 * @param req AntExecReqTypeRequest
	 * @return AntExecResultType
     */
	public AntExecResultType runScript(AntExecReqTypeRequest req)
	throws RemoteException, AxisFault {

		if (serviceFlag == false) {
			// 阻止し、エラーメッセージを表示
			SkyUtils.throwAxisFault("SKYSM001E");
		}

		// The web-service request wraps the actual Ant request; only the inner AntExecReqType is
		// passed to the execution control.
		AntExecReqType antExecRequest = req.getAntExecReqTypeRequest();
		return antExecCtrl.runAntScript(antExecRequest);

	}
 	/**
 	 * 指定スクリプトのステータス検索
 	 *
 	 * @param req AntStatusReqType
 	 * @return AntScriptStatusType
     */
	public AntScriptStatusType getScriptStatus(AntStatusReqType req)
	throws RemoteException, AxisFault {

		if (serviceFlag == false) {
			// 阻止し、エラーメッセージを表示
			SkyUtils.throwAxisFault("SKYSM001E");
		}

		// Status lookups are answered by the same execution control that started the scripts.
		return antExecCtrl.search(req);
	}
    /**
     * スクリプト停止/強制停止API
	 *
	 * @param req AntOprReqType
	 * @return AntOprResultType
     */
	public AntOprResultType callScriptOperation(AntOprReqType req)
	throws RemoteException, AxisFault {

		if (serviceFlag == false) {
			// 阻止し、エラーメッセージを表示
			SkyUtils.throwAxisFault("SKYSM001E");
		}

		// Stop and forced-stop requests go to the Ant engine, not to the execution control.
		return antEngine.operate(req);
	}
    /**
     * Kernelプロパティ情報を再読み込み
	 *
	 * @param kernelId
	 * @return ReloadConfigurationResultType
     */
	public ReloadConfigurationResultType reloadConfiguration(
			ReloadConfigurationReqType kernelId)
		throws RemoteException, AxisFault {

		// If throwAxisFault returns instead of throwing, the caller still gets a result of false
		// and no reload happens.
		if (serviceFlag == false) {
			// 阻止し、エラーメッセージを表示して戻る
			SkyUtils.throwAxisFault("SKYSM001E");
			// Kernelプロパティ情報を再読み込み結果格納
			ReloadConfigurationResultType res = new ReloadConfigurationResultType();
			// 更新失敗
			res.setResult(false);

			return res;
		}

		// Kernelプロパティファイルを再読み込み
		serviceMng.reloadConfiguration();

		// Kernelプロパティ情報を再読み込み結果格納
		ReloadConfigurationResultType res = new ReloadConfigurationResultType();
		// 更新成功
		res.setResult(true);

		// True is reported whenever ServiceMngImpl.reloadConfiguration, which reloads the
		// properties from the Ant build script, returns without an exception.
		return res;

	}
    /**
     * スケジュールを再読み込み
	 *
	 * @param req
	 * @return ReloadScheduleResultType
     */
	public ReloadScheduleResultType reloadSchedule(
			ReloadScheduleReqType req)
		throws RemoteException, AxisFault {

		// Same guard and fallback result as reloadConfiguration.
		if (serviceFlag == false) {
			// 阻止し、エラーメッセージを表示して戻る
			SkyUtils.throwAxisFault("SKYSM001E");
			// スケジュールを再読み込み結果格納
			ReloadScheduleResultType res = new ReloadScheduleResultType();
			// 更新失敗
			res.setResult(false);

			return res;
		}

		// スケジュールを再読み込み
		serviceMng.reloadSchedule();

		// スケジュールを再読み込み結果格納
		ReloadScheduleResultType res = new ReloadScheduleResultType();
		// 更新成功
		res.setResult(true);

		// Also true when the scheduler is disabled, because ServiceMngImpl.reloadSchedule just
		// returns when its ScheduleMng is null.
		return res;

	}
    /**
     * sky_confサービス開始実行
     *
     * @param objStartSkyKernelReqType StartSkyKernelReqType
     * @return StartSkyKernelResultType.
     */
    public StartSkyKernelResultType startSkyKernel(
                StartSkyKernelReqType objStartSkyKernelReqType )
                throws java.rmi.RemoteException,
                AxisFault {
		// Start requests are not gated by the service flag; the kernel id is only logged, and a
		// successful result is returned every time.
		String kernelId = objStartSkyKernelReqType.getKernelId();
		// 他kernelからstartSkyKernelRemote開始要求条件で開始要求があった場合
		AppBase.info("call startSkyKernel():success. kernelId="+kernelId);

		// 開始実行結果格納
		StartSkyKernelResultType res = new StartSkyKernelResultType();

		// 開始実行メッセージを設定
		res.setStartResult(true);

        return res;
    }
    /**
     * 指定kernelを停止（強制停止、緊急停止）
     *
     * @param objShutdownSkyKernelReqType ShutdownSkyKernelReqType.
     * @return ShutdownSkyKernelResultType.
     */
    public ShutdownSkyKernelResultType shutdownSkyKernel(
                ShutdownSkyKernelReqType objShutdownSkyKernelReqType )
                throws java.rmi.RemoteException,
                AxisFault {

		// stopFlag is passed straight to AppBase.destroy below.
		String kernelId = objShutdownSkyKernelReqType.getKernelId();
		boolean stopFlag = objShutdownSkyKernelReqType.getStopFlag();
		// 他kernelからshutdownSkyKernel停止要求条件で停止要求があった場合
		AppBase.info("call startSkyKernel():success. kernelId="+kernelId +
						",stopFlag=" + stopFlag);
		// Kernelサービスを終了
		AppBase.destroy(stopFlag);

		// 停止実行結果格納
		ShutdownSkyKernelResultType res = new ShutdownSkyKernelResultType();

		// 停止実行メッセージを設定
		res.setStopResult(true);

        // The success result is built only after AppBase.destroy returns; if destroy throws, the
        // caller receives the exception instead.
        return res;
    }


	/**
	 * フォルダ管理を設定
	 *
	 * @param foldermng フォルダ管理
	 */
	public void setFolderMng(FolderMng foldermng) {
		this.folderMng = foldermng;
	}
	/**
	 * ANTスクリプト実行制御を設定
	 *
	 * @param antexecctrl ANTスクリプト実行制御
	 */
	public void setAntExecCtrl(AntExecCtrl antexecctrl) {
		this.antExecCtrl = antexecctrl;
	}
    /**
     * Antエンジンを設定
	 *
	 * @param antengine Antエンジン
     */
	public void setAntEngine(AntEngine antengine) {
		this.antEngine = antengine;
	}
	/**
	 * sky_confサービス起動スイッチを設定
	 *
	 * @param flag true=スイッチON/false=スイッチOFF
	 */
	public void setServiceFlag(boolean flag) {
		// ServiceMngImpl.setServiceFlag forwards here, so toggling the manager's switch opens or
		// closes the gated operations for later remote calls.
		this.serviceFlag = flag;
	}
    /**
     * フォルダ管理を取得
	 *
	 * @return FolderMng フォルダ管理
     */
	public FolderMng getFolderMng() {
		return folderMng;
	}
	/**
	 * ANTスクリプト実行制御を取得
	 *
	 * @return AntExecCtrl ANTスクリプト実行制御
	 */
	public AntExecCtrl getAntExecCtrl() {
		return antExecCtrl;
	}
	/**
	 * Antエンジンを取得
	 *
	 * @return AntEngine Antエンジン
	 */
	public AntEngine getAntEngine() {
		return antEngine;
	}
    /**
     * sky_confサービス起動スイッチを取得
	 *
	 * @return boolean true=スイッチON/false=スイッチOFF
     */
	public boolean getServiceFlag() {
		return serviceFlag;
	}

	/**
	 * サービス管理を設定
	 *
	 * @param servicemng サービス管理
	 */
	public void setServiceMng(ServiceMng servicemng) {
		// ServiceMngImpl.init passes itself here.
		this.serviceMng = servicemng;
	}
	/**
	 * サービス管理を取得
	 *
	 * @return servicemng サービス管理
	 */
	public ServiceMng getServiceMng() {
		return serviceMng;
	}

}
