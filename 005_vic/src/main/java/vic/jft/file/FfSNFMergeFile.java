/*
 * Fixed-length merge file built on FfStreamMergeFile, which it gives false in the constructor.
 * createHaisinFileObject opens each delivery file with FfSNFHaisinFile, so its headers are parsed
 * on open. seekWritePosition places the write pointer by record number with a single seekRecord
 * call.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;

/*******************************************************************************
 * マージファイルStreamBlockFile実装クラス。<br>
 * <br>
 * 実装：　固定長によるファイル管理<br>
 ******************************************************************************/
public class FfSNFMergeFile extends FfStreamMergeFile
		implements FfMergeFileOperator{


	/***************************************************************************
	 * コンストラクタ。<br>
	 * 自動的にヘッダ情報をセットします<br>
	 * <br>
	 * @param  name ： マージファイル<br>
	 * @throws IOException i/oエラー<br>
	 * @throws JftFileException 入力ファイルエラー<br>
	 **************************************************************************/
	public FfSNFMergeFile(String name) 
			throws IOException, JftFileException {
		super(name, false);
	}

	
	/***************************************************************************
	 * {@link FfMergeFileOperator #createHaisinFileObject(String)}<br>
	 **************************************************************************/
	protected BlockStreamFile createHaisinFileObject(String haisinFileName) 
			throws JftFileException {
		
		FfSNFHaisinFile hf = null;
		
		try {
			// FfSNFHaisinFile reads and validates headers in its constructor, so a malformed
			// delivery file fails here as JftFileException, while IOException is wrapped.
			hf = new FfSNFHaisinFile(haisinFileName);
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
		
		// With fixed-length records the write pointer is moved by record number directly and
		// seekRecord's result is passed through. The variable-length version instead walks the
		// read pointer and then seeks.
		return seekRecord("write", recno);
	}

}
