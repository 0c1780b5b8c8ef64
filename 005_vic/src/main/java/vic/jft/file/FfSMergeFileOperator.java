package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiSyusinHeader;

/*******************************************************************************
 * 出力ファイルのFxVRテンプレートインターフェースクラス。<br>
 * <br>
 ******************************************************************************/
public interface FfSMergeFileOperator {


	/***************************************************************************
	 * 引数で指定されたファイルの中身をSMergeFileにマージします。<br>
	 *
	 * @param     hdr ： 配信ファイルのヘッダ情報<br>
	 * @param     name ： マージ対象(配信)ファイル<br>
	 * @param     reccnt ： データ出力対象件数<br>
	 * @throws    JftFileException マージ操作モード(EOF後に書き込み)エラー<br>
	 *                             i/o系の例外<br>
	 **************************************************************************/
	public void merge(FfiSyusinHeader hdr, String name, long reccnt) 
			throws JftFileException;


	/***************************************************************************
	 * 引数で指定されたファイルの中身をSMergeFileにマージします。<br>
	 * ヘッダ情報の追加なしで（本文のみを）、コピーします。<br>
	 *
	 * @param     name マージ対象(配信)ファイル<br>
	 * @param     reccnt データ出力対象件数<br>
	 * @throws    JftFileException マージ操作モード(EOF後に書き込み)エラー<br>
	 *                             i/o系の例外<br>
	 **************************************************************************/
	public void merge(String name, long reccnt) 
			throws JftFileException;


	/***************************************************************************
	 * マージファイルのEOFポインタを返します<br>
	 *
	 * @return    正常にアクセスが出来た場合、EOFポインタを返します。<br>
	 *            i/o系例外発生時"-1"<br>
	 * @throws    IOException length参照エラー<br>
	 **************************************************************************/
	public long getEOFPointer()
			throws IOException;


	/***************************************************************************
	 * 外部参照されているファイルを閉じます。<br>
	 **************************************************************************/
	public void finalize();


}
