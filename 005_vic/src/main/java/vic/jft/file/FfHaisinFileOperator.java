/*
 * Type returned by FfHaisinFileFactory; because it extends InputContainer, its objects can be
 * passed wherever an InputContainer is accepted.
 */
package vic.jft.file;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiInfoHeader;
import vic.jplan.net.InputContainer;

/**
 * FfHaisinFileOperator.java<br>
 * 配信ファイル用メソッド用インターフェース
 */
public interface FfHaisinFileOperator extends InputContainer {

	public void setEndOfDataRecord(int i) throws JftFileException;

	public FfiInfoHeader getInfoHeader();

	public FfiHeaders getHeaders();
	
	public void setRecordSize(int recsize);

	public void finalize();
}
