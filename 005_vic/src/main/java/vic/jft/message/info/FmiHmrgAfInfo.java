/*
 * Serializable holder for a file key, file name and data counts, each stored and returned as given
 * with no checks.
 */
package vic.jft.message.info;

import java.io.Serializable;

import vic.jft.db.info.FdiFileKeyInfo;

public class FmiHmrgAfInfo implements Serializable
{
	private static final long serialVersionUID = -2192880466796291548L;
	private FdiFileKeyInfo fileKeyInfo;
	private String fileName;
	private FmiDataInfo fileDataInfo;
	
	/**
	 * All three fields start null; callers fill them through the setters.
	 */
	public FmiHmrgAfInfo()
	{
		this( null, null, null );
	}

	public FmiHmrgAfInfo( FdiFileKeyInfo fileKeyInfo, String fileName, FmiDataInfo fileDataInfo )
	{
		setFileKeyInfo( fileKeyInfo );
		setFileName( fileName );
		setFileDataInfo( fileDataInfo );
	}
	
	public void setFileKeyInfo( FdiFileKeyInfo fileKeyInfo )
	{
		this.fileKeyInfo = fileKeyInfo;
	}
	
	public FdiFileKeyInfo getFileKeyInfo()
	{
		return fileKeyInfo;
	}
	
	public void setFileName( String fileName )
	{
		this.fileName = fileName;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	public void setFileDataInfo( FmiDataInfo fileDataInfo )
	{
		this.fileDataInfo = fileDataInfo;
	}
	
	public FmiDataInfo getFileDataInfo()
	{
		return fileDataInfo;
	}
}
