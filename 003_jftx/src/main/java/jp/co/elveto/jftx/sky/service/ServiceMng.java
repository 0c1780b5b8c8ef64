package jp.co.elveto.jftx.sky.service;

import jp.co.elveto.jftx.sky.ant.AntEngine;
import jp.co.elveto.jftx.sky.antctrl.AntExecCtrl;
import jp.co.elveto.jftx.sky.base.Manager;
import jp.co.elveto.jftx.sky.folder.FolderMng;
import jp.co.elveto.jftx.sky.schedule.ScheduleMng;

/**
 * サービス管理用インタフェース
 *
 */
public interface ServiceMng extends Manager {

	/**
	 * フォルダ管理設定
	 *
	 * @param foldermng フォルダ管理
	 */
	public void setFolderMng(FolderMng foldermng);

	/**
	 * ANTスクリプト実行制御設定
	 *
	 * @param antexecctrl ANTスクリプト実行制御
	 */
	public void setAntCtrl(AntExecCtrl antexecctrl);

	/**
	 * Antエンジン設定
	 *
	 * @param antengine ANTエンジン
	 */
	public void setAntEngine(AntEngine antengine);

	/**
	 * sky_confサービス起動スイッチ設定
	 *
	 * @param flag true=スイッチON/false=スイッチOFF
	 */
	public void setServiceFlag(boolean flag);

	/**
	 * スケジューラ管理を設定
	 *
	 * @param schedulemng スケジューラ管理
	 */
	public void setScheduleMng(ScheduleMng schedulemng);

	/**
	 * スケジューラ管理取得
	 *
	 * @return schedulemng スケジューラ管理
	 */
	public ScheduleMng getScheduleMng();

	/**
	 * Kernelプロパティ情報を再読み込み
	 */
	public void reloadConfiguration();

	/**
	 * スケジュールを再読み込み
	 */
	public void reloadSchedule();

}
