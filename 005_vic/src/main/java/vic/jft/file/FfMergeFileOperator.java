/*
 * Type returned by FfMergeFileFactory, whose clear calls finalize on it.
 */
package vic.jft.file;

/**
 * FfMergeFileOperator.java<br>
 * マージファイル用インターフェース
 */
public interface FfMergeFileOperator {
	public int merge(String termId, int rtype) throws JftFileException; 

	public void setupTermId(String id);

	public void finalize();
}
