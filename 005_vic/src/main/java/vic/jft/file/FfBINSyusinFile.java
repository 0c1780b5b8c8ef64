/*
 * Binary input work file: a binary stream writer opened at construction with CREATE|TRUNCATE, so
 * any existing file of that name starts empty.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jplan.net.file.StreamBinWriter;

/**
* バイナリ形式“入力用作業ファイルクラス”。
*/
public class FfBINSyusinFile extends StreamBinWriter
		implements FfSyusinFileOperator {
	

	/*====================================================================*/
	/*	コンストラクタ													*/
	/*====================================================================*/
	
	/***********************************************************************
	* コンストラクタ。
	* <BR>指定されたファイルを新規作成（既存の内容は切り捨て）でオープンする。
	*
	* @param	filename	ファイル名
	* @exception	IOException	I/O例外の場合(<file>.open)
	*/
	public FfBINSyusinFile(String filename) throws IOException, JftFileException {
		super(filename, CREATE|TRUNCATE);
	}
	
}
