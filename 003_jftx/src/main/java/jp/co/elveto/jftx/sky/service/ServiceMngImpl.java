package jp.co.elveto.jftx.sky.service;

import java.rmi.Naming;

import jp.co.elveto.jftx.sky.ant.AntEngine;
import jp.co.elveto.jftx.sky.antctrl.AntExecCtrl;
import jp.co.elveto.jftx.sky.base.PropertyControlByAnt;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.folder.FolderMng;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.sky.schedule.ScheduleMng;

/**
 * サービス管理実装クラス
 *
 */
public class ServiceMngImpl implements ServiceMng {
	private FolderMng		folderMng; // フォルダ管理
	private AntExecCtrl		antExecCtrl; // ANTスクリプト実行制御
	private AntEngine		antEngine; // Antエンジン
	private ScheduleMng		scheduleMng; // Scheduleエンジン
	private SkyKernelRemote	skyKR; // リモート接続サブクラス

    /**
     * sky_conf管理初期化
	 *
	 * @throws Exception 初期処理例外
	 */
	public void init() throws Exception {

		// RMIインタフェース用インスタンス新規生成
		skyKR = new SkyKernelRemote();
		// フォルダ管理設定
		skyKR.setFolderMng(this.folderMng);
		// ANTスクリプト実行制御設定
		skyKR.setAntExecCtrl(this.antExecCtrl);
		// Antエンジン設定
		skyKR.setAntEngine(this.antEngine);
		// サービス管理を設定
		skyKR.setServiceMng(this);
		// スイッチを設定(スイッチON)
		skyKR.setServiceFlag(true);

        // リモート接続サブクラスURLをURLリストに追加
        Naming.rebind(SkyUtils.getSkyKernelRMIUrl(), skyKR);
        //rmi起動
        AppBase.info("rmi started.");

	}

    /**
     * サービス終了処理
	 *
	 * @param force 終了強制フラグ
	 * @throws Exception
	 */
	public void destroy(boolean force) throws Exception {
        AppBase.debug("CALLED destroy(" + force + ")");
        // リモート接続サブクラスURLをURLリストから削除
        Naming.unbind(SkyUtils.getSkyKernelRMIUrl());
        //rmi end
        AppBase.info("rmi finished.");
	}
	/**
	 * フォルダ管理設定
	 *
	 * @param foldermng フォルダ管理
	 */
	public void setFolderMng(FolderMng foldermng) {
		this.folderMng = foldermng;
	}
	/**
	 * フォルダ管理取得
	 *
	 * @return FolderMng フォルダ管理
	 */
	public FolderMng getFolderMng() {
		return folderMng;
	}
	/**
	 * ANTスクリプト実行制御設定
	 *
	 * @param antexecctrl ANTスクリプト実行制御
	 */
	public void setAntCtrl(AntExecCtrl antexecctrl) {
		this.antExecCtrl = antexecctrl;
	}
	/**
	 * ANTスクリプト実行制御取得
	 *
	 * @return AntExecCtrl ANTスクリプト実行制御
	 */
	public AntExecCtrl getAntCtrl() {
		return antExecCtrl;
	}
	/**
	 * Antエンジン設定
	 *
	 * @param antengine Antエンジン
	 */
	public void setAntEngine(AntEngine antengine) {
		this.antEngine = antengine;
	}
	/**
	 * Antエンジン取得
	 *
	 * @return AntEngine Antエンジン
	 */
	public AntEngine getAntEngine() {
		return antEngine;
	}
	/**
	 * sky_confサービス起動スイッチ設定
	 *
	 * @param flag true=スイッチON/false=スイッチOFF
	 */
	public void setServiceFlag(boolean flag) {
		skyKR.setServiceFlag(flag);
	}
	/**
	 * sky_confサービス起動スイッチ取得
	 *
	 * @return boolean true=スイッチON/false=スイッチOFF
	 */
	public boolean getServiceFlag() {
		return skyKR.getServiceFlag();
	}
	/**
	 * スケジューラ管理を設定
	 *
	 * @param schedulemng スケジューラ管理
	 */
	public void setScheduleMng(ScheduleMng schedulemng) {
		this.scheduleMng = schedulemng;
	}
	/**
	 * スケジューラ管理取得
	 *
	 * @return schedulemng スケジューラ管理
	 */
	public ScheduleMng getScheduleMng() {
		return scheduleMng;
	}
	/**
	 * Kernelプロパティ情報を再読み込み
	 */
	public void reloadConfiguration() {
		PropertyControlByAnt.loadPropertyFromAntBuildScript();
	}
	/**
	 * スケジュールを再読み込み
	 */
	public void reloadSchedule() {

		if (scheduleMng == null) {
			// スケジューラサービスが無効の場合は、何もしない。
			return;
		}

		// スケジュールを再読み込み
		scheduleMng.reloadSchedule();

	}

}
