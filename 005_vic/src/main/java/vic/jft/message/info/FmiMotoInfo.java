/*
 * Serializable wrapper around a single file key, null unless given.
 */
package vic.jft.message.info;

import java.io.Serializable;

import vic.jft.db.info.FdiFileKeyInfo;

public class FmiMotoInfo implements Serializable
{
	private static final long serialVersionUID = -8838914530956171921L;
	private FdiFileKeyInfo fileKeyInfo;
	
	public FmiMotoInfo()
	{
		this( null );
	}

	public FmiMotoInfo( FdiFileKeyInfo fileKeyInfo )
	{
		setFileKeyInfo( fileKeyInfo );
	}
	
	public void setFileKeyInfo( FdiFileKeyInfo fileKeyInfo )
	{
		this.fileKeyInfo = fileKeyInfo;
	}
	
	public FdiFileKeyInfo getFileKeyInfo()
	{
		return fileKeyInfo;
	}
}
