/*
 * Variable-length merge file built on FfStreamMergeFile, which it gives true in the constructor.
 * createHaisinFileObject opens delivery files with FfSVFHaisinFile. seekWritePosition finds a
 * write position by walking records on the read pointer and then seeking the write pointer. It
 * returns recno on success, the count seekRecord reached when that differs from recno, and -1 when
 * the write seek reports another offset.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;

/*******************************************************************************
 * マージファイルStreamBlockFile実装クラス。<br>
 * <br>
 * 実装：　ｶﾝﾏﾚｺｰﾄﾞによるファイル管理<br>
 ******************************************************************************/
public class FfSVFMergeFile extends FfStreamMergeFile
		implements FfMergeFileOperator{


	/***************************************************************************
	 * コンストラクタ。<br>
	 * 自動的にヘッダ情報をセットします<br>
	 * 
	 * @param  name ： ファイルの名前<br>
	 * @throws IOException i/oエラー<br>
	 * @throws JftFileException 入力ファイルエラー<br>
	 **************************************************************************/
	public FfSVFMergeFile(String name)
			throws IOException, JftFileException {
		super(name, true);
	}

	
	/***************************************************************************
	 * {@link FfMergeFileOperator #createHaisinFileObject(String)}<br>
	 **************************************************************************/
	protected BlockStreamFile createHaisinFileObject(String haisinFileName)
			throws JftFileException {
		
		FfSVFHaisinFile hf = null;
		
		try {
			// The reader parses headers in its constructor, so a bad delivery file fails here.
			hf = new FfSVFHaisinFile(haisinFileName);
		} catch (IOException e) {
			throw new JftFileException(e,"Haisin file instance error.");
		}
		return hf;
	}
	
	
	/***************************************************************************
	 * {@link FfStreamMergeFile #seekWritePosition(int)}<br>
	 **************************************************************************/
	protected int seekWritePosition(int recno)
		throws IOException {
		
		//戻り値
		int wkrecno = 0;
		// wkpos holds the offset that seek reports, which is compared against the requested one.
		long wkpos = 0;
		
		//レコードidx指定によるポインタの移動
		if( (wkrecno = seekRecord("read", recno)) != recno){
			// A walk that does not reach recno returns the count actually reached, so the caller
			// can see it differs from recno.
			return wkrecno;
		}
		
		//ポインタ位置調整
		adjustReadPointer();
		//指定レコードの位置へseek
		if( (wkpos = seek("write", (getPointer("read") - startPtr))) != (getPointer("read") - startPtr)){
			// The write pointer is set to the read position minus startPtr. For example, a read
			// position of 1200 with startPtr 200 seeks write to 1000, and a seek that reports any
			// other value yields -1.
			return -1;
		}
		return recno;
	}
}
