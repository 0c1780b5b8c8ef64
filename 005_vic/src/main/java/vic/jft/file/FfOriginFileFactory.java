/*
 * Builds and caches one reader-side FfOriginFileOperator and one writer-side FfOriginFileMaker for
 * the fxvr key given to setKey. The key SNF, SVH, SVF, BIN or TXT picks the implementation class,
 * and any other key leaves the result null. Each getter creates its object only on its first call.
 * After that it returns the same cached object whatever filename is passed, so a caller switching
 * files or keys must call clear() first. IOException from a constructor is wrapped in
 * JftFileException, and clear() finalizes both cached objects before dropping them.
 */
package vic.jft.file;

import java.io.IOException;

/*******************************************************************************
 * {@link FfOriginFileOperator}実装クラスのファクトリクラス。<br>
 * <br>
 ******************************************************************************/
public class FfOriginFileFactory {

	//fxvr区分
	private String fxvrKubun = null;
	//変換型FfOriginFileOperatorオブジェクト
	private FfOriginFileOperator ofo = null;
	//出力対象FfOriginFileMakerオブジェクト
	private FfOriginFileMaker ofm = null;
	

	/***************************************************************************
	 * 指定されたfxvr区分のデータファイルに対応したオブジェクトが必要な際に、<br>
	 * 利用するFfOriginFileOperatorの型を指定するキー情報を渡します。<br>
	 * 
	 * @param    fxvrKubun ： オブジェクトの型指定キー(fxvr区分)
	 **************************************************************************/
	public void setKey(String fxvrKubun) {
		// The getters compare the key case-sensitively with equals. Setting a new key does not
		// discard an object that is already cached.
		this.fxvrKubun = fxvrKubun;
	}


	/***************************************************************************
	 * FfOriginFileOperator実装クラスのオブジェクトの作成および、<br>
	 * 既存オブジェクトの参照を行います。<br>
	 * 
	 * @param  filename ： 管理対象のファイル名<br>
	 * @return オブジェクトを作成できた場合はそのFfOriginFileOperator。<br>
	 *          そうでない場合null。<br>
	 * @throws ファイルオープンエラー発生<br>
	 **************************************************************************/
	public FfOriginFileOperator getObject(String filename) throws JftFileException {
		// キー設定なし場合はnull
		if(fxvrKubun == null) return null;
		
		// A cached operator is returned even if filename differs from the name it was opened with,
		// or if setKey has since been called with another key.
		if(ofo != null){
			// 既に作ったオブジェクトがある場合はそれを返す
			// ファイル名はチェックしない→NGならclear()しろ
			return ofo;
		}
		// 型指定キーに応じた実装オブジェクトを作成
		// SNF
		if(fxvrKubun.equals("SNF")){
			try {
				// The single-argument constructor opens an existing file without a mode flag. Open
				// failures arrive as IOException and are rethrown wrapped.
				ofo = new FfSNFOriginFile(filename);
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		}
		// SVH/SV2
		else if(fxvrKubun.equals("SVH")){
			try {
				ofo = new FfSVHOriginFile(filename);
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		}
		// SVF/SV3
		else if(fxvrKubun.equals("SVF")){
			try {
				ofo = new FfSVFOriginFile(filename);
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		}
		// BIN
		else if(fxvrKubun.equals("BIN")){
			try {
				ofo = new FfBINOriginFile(filename);
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		}
		// TXT/TSV
		else if(fxvrKubun.equals("TXT")){
			try {
				ofo = new FfTXTOriginFile(filename);
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		}
		// ofo is still null here when the key matches none of the five branches, so an unknown key
		// yields null without throwing.
		return ofo;
	}


	/***************************************************************************
	 * FfOriginFileMaker実装クラスのオブジェクトの作成を行います。<br>
	 * 既に作成されたオブジェクトがある場合は作成を行わず参照のみを返します。
	 * 
	 * @param  filename ： 変換後のファイル名<br>
	 * @return オブジェクトを作成できた場合はそのFfOriginFileMaker。<br>
	 *          そうでない場合null。<br>
	 * @throws ファイルオープン・作成エラー発生<br>
	 **************************************************************************/
	public FfOriginFileMaker getObjectForCreate(String filename) throws JftFileException {
		
		// setKey must have given a non-null key before this is called, because fxvrKubun.equals is
		// reached here with no null check.
		if(ofm != null){
			// 既に作ったオブジェクトがある場合はそれを返す
			// ファイル名はチェックしない→NGならclear()しろ
			return ofm;
		}
		// 型指定キーに応じた実装オブジェクトを作成
		// SNF
		if(fxvrKubun.equals("SNF")){
			try {
				// Each branch passes its class's CREATE and TRUNCATE flags together, so the output
				// file is opened for a fresh write rather than read.
				ofm = new FfSNFOriginFile(filename, (FfSNFOriginFile.CREATE | FfSNFOriginFile.TRUNCATE));
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		}
		// SVH/SV2
		else if(fxvrKubun.equals("SVH")){
			try {
				ofm = new FfSVHOriginFile(filename, (FfSVHOriginFile.CREATE | FfSVHOriginFile.TRUNCATE));
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		}
		// SVF/SV3
		else if(fxvrKubun.equals("SVF")){
			try {
				ofm = new FfSVFOriginFile(filename, (FfSVFOriginFile.CREATE | FfSVFOriginFile.TRUNCATE));
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		}
		// BIN
		else if(fxvrKubun.equals("BIN")){
			try {
				ofm = new FfBINOriginFile(filename, (FfBINOriginFile.CREATE | FfBINOriginFile.TRUNCATE));
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		}
		// TXT/TSV
		else if(fxvrKubun.equals("TXT")){
			try {
				ofm = new FfTXTOriginFile(filename, (FfTXTOriginFile.CREATE | FfBINOriginFile.TRUNCATE));
			} catch (IOException e) {
				throw new JftFileException(e, "file open exception");
			}
		}
		// Null when the key matches none of the five handled values.
		return ofm;
	}
	

	/***************************************************************************
	 * インスタンス変数を閉じて初期状態に戻します。<br>
	 **************************************************************************/
	public void clear() {
		// The key is cleared first, so a later getObject returns null until setKey is called
		// again.
		fxvrKubun = null;
		if(ofo != null){
			// Each cached object is finalized before its field is nulled, so the next getter call
			// opens a new file instead of reusing this one.
			ofo.finalize();
			ofo = null;
		}
		if(ofm != null){
			ofm.finalize();
			ofm = null;
		}
	}

}
