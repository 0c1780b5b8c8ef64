/*
 * List form of the start request, carrying an ArrayList of file key entries.
 */
package vic.jft.message;

import java.util.ArrayList;

public class FmWFileStartReqList extends FmWFileStartReq
{
	public static final String WFIlE_START_REQ_LIST = "WFIlE_START_REQ_LIST";
	
	private ArrayList fileKeyInfoList;
	
	public FmWFileStartReqList()
	{
		super();
		
		// Overwrites the command the parent constructor set, so this object reports
		// WFIlE_START_REQ_LIST.
		setCommand( WFIlE_START_REQ_LIST );
	}
	
	public void setFileKeyInfoList( ArrayList fileKeyInfoList )
	{
		this.fileKeyInfoList = fileKeyInfoList;
	}
	
	public ArrayList getFileKeyInfoList()
	{
		return fileKeyInfoList;
	}
}
