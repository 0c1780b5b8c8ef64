/*
 * Writer for a Syusin stream file built on StreamVarFormatWriter; the one-argument constructor
 * creates the file and truncates any existing content, and the other passes the caller's mode.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jplan.net.file.StreamVarFormatWriter;

/**
 * ストリームファイル(可変長+レコードなし)類の「収信」の動作を定義するクラス
 */
public class FfSVFSyusinFile extends StreamVarFormatWriter
							 implements FfSyusinFileOperator{

	public FfSVFSyusinFile(String filename)
	throws IOException,JftFileException{
		super(filename,CREATE|TRUNCATE);
		return;
	}
		
	
	public FfSVFSyusinFile(String filename,int mode)
	throws IOException, JftFileException{
		super(filename,mode);
		return;
	}


}
