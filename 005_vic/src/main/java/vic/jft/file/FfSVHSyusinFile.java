/*
 * Writer for a Syusin stream file built on StreamVarHandleWriter; the one-argument constructor
 * creates the file and truncates any existing content, and the other passes the caller's mode.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jplan.net.file.StreamVarHandleWriter;

/**
 * ストリームファイル(可変長+レコード1バイト)類の「収信」の動作を定義するクラス
 */

public class FfSVHSyusinFile extends StreamVarHandleWriter  
							 implements FfSyusinFileOperator{


	public FfSVHSyusinFile(String filename)
	throws IOException,JftFileException{
		super(filename,CREATE|TRUNCATE);
		return;
	}


	public FfSVHSyusinFile(String filename,int mode)
	throws IOException, JftFileException{
		super(filename,mode);
		return;
	}


}
