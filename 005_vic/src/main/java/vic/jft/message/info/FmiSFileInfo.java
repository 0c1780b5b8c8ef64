package vic.jft.message.info;

import java.io.Serializable;

import vic.jft.db.info.FdiFileKeyInfo;

/**
 * This class has the same shape as FmiHmrgBfInfo, but the data field is named dataInfo, so its
 * accessors are getDataInfo and setDataInfo.
 */
public class FmiSFileInfo implements Serializable
{
	private static final long serialVersionUID = -7644715613042922127L;
	private FdiFileKeyInfo fileKeyInfo;
	private String fileName;
	private FmiDataInfo dataInfo;
	
	public FmiSFileInfo()
	{
		// The no-arg form leaves the key, the name and the data info null, and nothing is checked
		// or copied.
		this( null, null, null );
	}
	
	public FmiSFileInfo( FdiFileKeyInfo fileKeyInfo, String fileName, FmiDataInfo dataInfo )
	{
		setFileKeyInfo( fileKeyInfo );
		setFileName( fileName );
		setDataInfo( dataInfo );
	}

	/**
	 * @param fileKeyInfo The fileKeyInfo to set.
	 */
	public void setFileKeyInfo(FdiFileKeyInfo fileKeyInfo)
	{
		this.fileKeyInfo = fileKeyInfo;
	}
	
	/**
	 * @return Returns the fileKeyInfo.
	 */
	public FdiFileKeyInfo getFileKeyInfo()
	{
		return fileKeyInfo;
	}
	
	/**
	 * @param fileName The fileName to set.
	 */
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	
	/**
	 * @return Returns the fileName.
	 */
	public String getFileName()
	{
		return fileName;
	}
	
	/**
	 * @param dataInfo The dataInfo to set.
	 */
	public void setDataInfo(FmiDataInfo dataInfo)
	{
		this.dataInfo = dataInfo;
	}
	
	/**
	 * @return Returns the dataInfo.
	 */
	public FmiDataInfo getDataInfo()
	{
		return dataInfo;
	}
}
