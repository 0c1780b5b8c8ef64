/*
 * Opens the Syusin file for an SVF merge. createSyusinFileObject opens the named file read-only as
 * a block stream file with DEFAULT_BLOCK_SIZE and wraps an open failure in JftFileException.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;

/**
 * ブロックストリームファイル(可変長+レコードなし)類の「SMergeファイル」動作クラス
 */
public class FfSVFSMergeFile extends FfStreamSMergeFile
							 implements FfSMergeFileOperator{


	public static int DEFAULT_BLOCK_SIZE = 4096;


	public FfSVFSMergeFile(String name)throws IOException{
		super(name,true);
		return;
	}


	protected BlockStreamFile createSyusinFileObject(String syusinFileName)
	throws JftFileException{
		BlockStreamFile sf=null;
		try{
			sf=new BlockStreamFile(syusinFileName,"r",0,true);
		}
		catch(IOException e){
			throw new JftFileException(e,"Syusin file instance error.");
		}
		sf.setBlockSize(DEFAULT_BLOCK_SIZE);
		return sf;
	}


}
