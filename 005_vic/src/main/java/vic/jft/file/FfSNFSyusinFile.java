package vic.jft.file;

import java.io.IOException;

import vic.jplan.net.file.StreamFixedWriter;

/*******************************************************************************
 * 集信ファイルStreamFixedWriter実装クラス。<br>
 * <br>
 * 実装：　固定長によるファイル管理<br>
 ******************************************************************************/
public class FfSNFSyusinFile extends StreamFixedWriter
		implements FfSyusinFileOperator{


	/***************************************************************************
	 * コンストラクタ。<br>
	 * 
	 * @param  filename ： ファイルの名前<br>
	 * @throws IOException i/oエラー<br>
	 * @throws JftFileException 入力ファイルエラー<br>
	 **************************************************************************/
	public FfSNFSyusinFile(String filename)
			throws IOException, JftFileException {
		//作り直し
		super(filename, (StreamFixedWriter.CREATE | StreamFixedWriter.TRUNCATE));
	}

	
	/***************************************************************************
	 * コンストラクタ。<br>
	 * 
	 * @param  filename ： ファイルの名前<br>
	 * @param  mode     ： オープンモード<br>
	 * @throws IOException i/oエラー<br>
	 * @throws JftFileException 入力ファイルエラー<br>
	 **************************************************************************/
	public FfSNFSyusinFile(String filename, int mode)
			throws IOException, JftFileException {
		// The mode is passed unchanged. Use this form when a mode other than the one-argument
		// constructor's CREATE with TRUNCATE is needed.
		super(filename, mode);
	}

}
