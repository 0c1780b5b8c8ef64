/*
 * The send-file operator that the factory returns: an output container that also takes a record
 * size and an append-mode flag, and can be finalized explicitly.
 */
package vic.jft.file;

import vic.jplan.net.OutputContainer;

/**
 * 送信ファイル操作に最低限必要なインタフェース
 */
public interface FfSyusinFileOperator extends OutputContainer {
	/** レコード長の設定を行ないます。
	 */
	public void setRecordSize(int size);
	
	/**
	 * Called by the factory's clear before it drops the operator.
	 */
	public void finalize();

	/** 送信ファイルが追記モードで動作しているかを表すbooleanをセットします。
	 */
	public void setDirtyCountMode(boolean dirtyCountMode);
}
