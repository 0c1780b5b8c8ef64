package vic.jft.message.info;

import java.io.Serializable;

/**
 * The merge target of a receive merge: the full path of the merged file.
 */
public class FmiSMrgInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String fileName;

	public FmiSMrgInfo()
	{
		this( null );
	}

	public FmiSMrgInfo( String fileName )
	{
		setFileName( fileName );
	}

	public void setFileName( String fileName )
	{
		this.fileName = fileName;
	}

	public String getFileName()
	{
		return fileName;
	}
}
