/*
 * Binary slave merge file. The constructor sets up the shared stream merge with the binary format
 * switched on. createSyusinFileObject supplies a read-only block stream for each input work file
 * and turns open failures into JftFileException. DEFAULT_BLOCK_SIZE declares 4096 bytes for the
 * output buffer.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;

/**
 * バイナリ形式“スレーブ統合ファイルクラス”。
 */
public class FfBINSMergeFile extends FfStreamSMergeFile
										implements FfSMergeFileOperator {

	/**
	 * スレーブ統合ファイル出力用バッファのデフォルト・バッファサイズ（バイト）。
	 */
	public static int DEFAULT_BLOCK_SIZE			= 4096;
	
	
	/*====================================================================*/
	/*	コンストラクタ													*/
	/*====================================================================*/
	
	/***********************************************************************
	 * コンストラクタ。
	 *
	 * @param	name		ファイル名（フルネーム）
	 * @exception	IOException	I/O例外の場合
	 */
	public FfBINSMergeFile(String name) throws IOException {
		super(name, false);
		setBinFormat(true);	// バイナリフォーマット
	}
	
	
	/*====================================================================*/
	/*	スレーブ統合ファイルオ−パ−実装							*/
	/*====================================================================*/
	
	/***********************************************************************
	 * 入力用作業ファイル・インスタンス生成。
	 * @param	syusinFileName	入力用作業ファイル名
	 * @exception	JftFileException	ファイル・オープン例外の場合
	 */
	@Override
	protected BlockStreamFile createSyusinFileObject(String syusinFileName) throws JftFileException {
		
		BlockStreamFile sf = null;
		try {
			// Each call opens a new read-only stream on the named work file and returns it to the
			// caller.
			sf = new BlockStreamFile(syusinFileName, "r", 0, false);
		}
		catch(IOException e) {
			throw new JftFileException(e, "Syusin file instance error.");
		}
		return sf;
	}
	
}
