/*
 * Contract for copying an input file to writeName and counting its records by a format-specific
 * rule.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb.file;

public interface ExpandFile {
	//RECORD長設定
	public void setRecordSize(int size);//RECORD長をセット
	public int getRecordSize();//RECORD長を取得
	public void setReadFileName(String name);//読み込み時のファイル名をセット
	public void setWriteFileName(String name);//書き込み時のファイル名をセット
	public int getRecordCount() throws Exception;//RECORD件数取得
	public long getFileSize();//ファイルサイズ取得
	public String getWriteFileName();//書き込みファイル名を返す
}
