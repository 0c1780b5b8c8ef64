/*
 * Merge file that works as FfSNFSMergeFile, with one-byte record handles switched on at
 * construction.
 */
package vic.jft.file;

import java.io.IOException;

/**
 * ストリームファイル(可変長+レコード1バイトハンドル)類の「SMergeファイル」動作クラス
 */
public class FfSVHSMergeFile extends FfSNFSMergeFile{


	public FfSVHSMergeFile(String name)throws IOException{
		super(name);
		setVarHandle(true);
		return;
	}
	
	
}
