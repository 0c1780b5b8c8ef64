/*
 * Common type of every operator FfExternalFileFactory builds, so callers handle all ten
 * record-type classes through it.
 */
package vic.jft.file;

import vic.jft.file.info.FfiHeaders;

/**
 * FFExternalFile用メソッド用インターフェース
 */

public interface FfExternalFileOperator{

	public int countDataBlocks();

	public String getFileIdForNoExpand();

	public String getTermIdForNoExpand();

	public void createNewFile(String fileDir)
		throws JftFileException;

	public void deleteNewFile();

	public void writeInfoHeader(String termId, String fileId)
									throws JftFileException;
	
	public boolean hasMoreBlocks();
	
	public FfiHeaders readHeaders()
		throws JftFileException;
											
	public void writeDataBlock(FfiHeaders header, int blockNo)
		throws JftFileException;

	public String getNewFileName();

	public int countRecordsOfNewFile();

	public void setEncodeForRead(String enc);

	public void setEncodeForWrite(String enc);
	
	
	/**
	 * Declared public so FfExternalFileFactory.clear can call it directly when it drops an
	 * operator.
	 */
	public void finalize();

}
