/*
 * FileFilter, for example for File.listFiles, that rejects directories; every other path passes,
 * including one that does not exist.
 */
package jp.co.elveto.jftx.sky.base;

import java.io.File;
import java.io.FileFilter;

/**
 * カスタマイズ可能なファイルフィルタ機能.
 * 
 * 本Skyフレームワークでは、本クラスを使って、ファイルのみを取得する.
 * つまり、ディレクトリは取得しない.
 *
 */
public class SkyFileFilter implements FileFilter{

	//---------------------------------------------------------------------------
	/**
	 * ディレクトリを取得の時は除外します.
	 *
	 */
	@Override
	public boolean accept(File pathname) {

		if (pathname.isDirectory()) {
			return false;
		}
		else {
			return true;
		}
	}


}
