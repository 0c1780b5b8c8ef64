/*
 * Fixed-length output file built on FfStreamSMergeFile, which it gives false in the constructor.
 * createSyusinFileObject supplies the reader opened on each syusin file merged into it.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;

/*******************************************************************************
 * 出力ファイルStreamBlockFile実装クラス。<br>
 * <br>
 * 実装：　固定長によるファイル管理<br>
 ******************************************************************************/
public class FfSNFSMergeFile extends FfStreamSMergeFile
		implements FfSMergeFileOperator{


	/***************************************************************************
	 * コンストラクタ。<br>
	 * 自動的にヘッダ情報をセットします<br>
	 * 
	 * @param  name ： 出力ファイルの名前<br>
	 * @throws IOException i/oエラー<br>
	 **************************************************************************/
	public FfSNFSMergeFile(String name) 
			throws IOException {
		super(name, false);
	}

	
	/***************************************************************************
	 * {@link FfSMergeFileOperator #createSyusinFileObject(String)}<br>
	 **************************************************************************/
	protected BlockStreamFile createSyusinFileObject(String syusinFileName) 
			throws JftFileException {
		
		BlockStreamFile sf = null;
		
		try {
			// The syusin file is opened read-only as a plain BlockStreamFile with 0 and false
			// passed to its constructor. No header-reading class is used here, unlike the merge
			// classes' delivery-file readers.
			sf = new BlockStreamFile(syusinFileName, "r"
											, 0, false);
		} catch (IOException e) {
			// IOException is wrapped, so callers see only JftFileException.
			throw new JftFileException(e,"Syusin file instance error.");
		}
		return sf;
	}
}
