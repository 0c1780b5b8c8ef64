package vic.jft.file;

import java.io.File;
import java.io.FilenameFilter;

/**
* 発信用ファイル・リスト取得用のファイルフィルター・クラス
*/
public class FfDataFileFilter implements FilenameFilter {

	
	/*====================================================================*/
	/*																	*/
	/*	ＦｉｌｅＦｉｌｔｅｒ										*/
	/*																	*/
	/*====================================================================*/

	/***********************************************************************
	* Ｆｉｌｅ検索。
	* @param dir	検索ディレクトリ
	* @param name	ファイル名
	* @return		true == 指定されたファイルがフィルタ（拡張子）に一致する
	*/
	@Override
	public boolean accept(File dir,String name){
		// The suffix test is case-sensitive, so "a.JDF" is rejected. The directory is not used.
		if (name.endsWith(".jdf")) {
			//+++ 拡張子が ".jdf"のとき、真を返す。
			return true;
		}
		return false;
	}
	
}
