/*
 * Serializable holder for a file key, file name and data counts, each stored and returned as given
 * with no checks.
 */
package vic.jft.message.info;

import java.io.Serializable;

import vic.jft.db.info.FdiFileKeyInfo;

public class FmiHmrgBfInfo implements Serializable
{
	private static final long serialVersionUID = 5150486901330866121L;
	private FdiFileKeyInfo fileKeyInfo;
	private String fileName;
	private FmiDataInfo fileDataInfo;
	
	/**
	 * All three fields start null; callers fill them through the setters.
	 */
	public FmiHmrgBfInfo()
	{
		this( null, null, null );
	}

	public FmiHmrgBfInfo( FdiFileKeyInfo fileKeyInfo, String fileName, FmiDataInfo fileDataInfo )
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
