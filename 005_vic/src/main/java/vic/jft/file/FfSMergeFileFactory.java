/*
 * Creates and caches a single FfSMergeFileOperator for the fxvr key given to setKey, choosing
 * among the SNF, SVF, SVH, BIN and TXT implementations. getObject opens the file only on its first
 * call and then returns the cached object regardless of filename. clear() finalizes that object
 * and resets the key, so a different file or type can be used afterwards. Unknown keys give null,
 * and constructor IOExceptions are wrapped in JftFileException.
 */
package vic.jft.file;

import java.io.IOException;

/*******************************************************************************
 * {@link FfSMergeFileOperator}実装クラスのファクトリクラス。<br>
 * <br>
 ******************************************************************************/
public class FfSMergeFileFactory {

	//fxvr区分
	private String fxvrKubun = null;
	//変換型FfSMergeFileOperatorオブジェクト
	private FfSMergeFileOperator smfOpr = null;
	

	/**
	 * 指定されたfxvr区分のデータファイルに対応したオブジェクトが必要な際に、<br>
	 * 利用するFfSMergeFileOperatorの型を指定するキー情報を渡します。<br>
	 * 
	 * @param    fxvrKubun ： オブジェクトの型指定キー(fxvr区分)
	 */
	public void setKey(String fxvrKubun) {
		this.fxvrKubun = fxvrKubun;
	}


	/**
	 * FfSMergeFileOperator実装クラスのオブジェクトの作成を行います。<br>
	 * 既に作成されたオブジェクトがある場合は作成を行わず参照のみを返します。
	 * 
	 * @param  filename ： 変換後のファイル名<br>
	 * @return オブジェクトを作成できた場合はそのFfSMergeFileOperator。<br>
	 *          そうでない場合null。<br>
	 */
	public FfSMergeFileOperator getObject(String filename) throws JftFileException{
		// キー設定なし場合はnull
		if(fxvrKubun == null) return null;
		
		// Once an object exists the filename argument is ignored, so a caller targeting another
		// file must call clear() first.
		if(smfOpr != null){
			// 既に作ったオブジェクトがある場合はそれを返す
			// ファイル名はチェックしない→NGならclear()しろ
			return smfOpr;
		}
		// 型指定キーに応じた実装オブジェクトを作成
		// SNF
		if(fxvrKubun.equals("SNF")){
			try {
				smfOpr = new FfSNFSMergeFile(filename);
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		}
		// SVF/SV3
		else if(fxvrKubun.equals("SVF")){
			try {
				smfOpr = new FfSVFSMergeFile(filename);
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		}
		// SVH/SV2
		else if(fxvrKubun.equals("SVH")){
			try {
				smfOpr = new FfSVHSMergeFile(filename);
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		}
		// BIN
		else if(fxvrKubun.equals("BIN")){
			try {
				smfOpr = new FfBINSMergeFile(filename);
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		}
		// TXT/TSV
		else if(fxvrKubun.equals("TXT")){
			try {
				smfOpr = new FfTXTSMergeFile(filename);
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		}
		// Null when the key is none of the five handled values.
		return smfOpr;
	}


	/**
	 * インスタンス変数を閉じて初期状態に戻します。<br>
	 */
	public void clear() {
		fxvrKubun = null;
		if(smfOpr != null){
			// finalize() is the close method declared by FfSMergeFileOperator, and it is called
			// before the reference is dropped.
			smfOpr.finalize();
			smfOpr = null;
		}
	}
}
