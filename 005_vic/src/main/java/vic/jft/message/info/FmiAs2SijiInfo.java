package vic.jft.message.info;

import vic.jft.db.info.OutOfRangeException;

/**
 * 無手順ヘッダー追加機能とファイル送受機能間のメッセージ情報を
 */
public class FmiAs2SijiInfo extends FmiExtMsgInfo
{
	private static final long serialVersionUID = 8510346297470299205L;

	// START ファイル単位制御用KEY
	public String termId  = null;
	/**
	 * The fields here are public, so direct writes bypass the setters, including the range check
	 * in setSLoadNo.
	 */
	public String unyoId  = null;
	public String regYmd  = null;
	public int loadNo;
	public String msgId  = null;
	// END ファイル単位制御用KEY

	// 追加KEY（送信用）
	public String sTermId  = null;
	public String sUnyoId  = null;
	public String sRegYmd  = null;
	public int sLoadNo;
	public String sMsgId  = null;
	// END 追加KEY（送信用）
	
	public String auto = null;
	
	public String dataExeRslt = null;
	
	public String subject = null;

	// dataType は Dataの場合はDATA、MDNの場合はMDNをセットする
	public String dataType = null;
	
	/**
	 * This defaults to false, so a send is not forced unless it is set.
	 */
	public boolean isForceSend = false;
	
	/**
	 * dataType holds one of these exact values, and isMDN compares it with "MDN" case-sensitively.
	 */
	public final static String DATA = "Data";
	public final static String MDN = "MDN";
	
	public FmiAs2SijiInfo()
	{
	}

	/**
	 * @return Returns the termId.
	 */
	public String getTermId()
	{
		return termId;
	}
	
	/**
	 * @param termId The termId to set.
	 */
	public void setTermId( String termId )
	{
		this.termId = termId;
	}
	
	/**
	 * @return Returns the unyoId.
	 */
	public String getUnyoId()
	{
		return unyoId;
	}
	
	/**
	 * @param unyoId The unyoId to set.
	 */
	public void setUnyoId( String unyoId )
	{
		this.unyoId = unyoId;
	}
	
	/**
	 * @return Returns the regYmd.
	 */
	public String getRegYmd()
	{
		return regYmd;
	}
	
	/**
	 * @param registYmd The regYmd to set.
	 */
	public void setRegYmd( String registYmd )
	{
		regYmd = registYmd;
	}

	/**
	 * @return Returns the loadNo.
	 */
	public int getLoadNo()
	{
		return loadNo;
	}
	
	/**
	 * @param loadNo The loadNo to set.
	 */
	public void setLoadNo( int loadNo )
	{
		this.loadNo = loadNo;
	}

	public String getLoadNoByString()
	{
		// The value is plain decimal with no padding, so loadNo 5 gives "5".
		return Integer.toString( loadNo );
	}
	
	/**
	 * @param loadNo The loadNo to set.
	 */
	public void setLoadNo( String loadNo )
	{
	    // Integer.parseInt throws NumberFormatException for null or non-numeric text such as " 5",
	    // and loadNo gets no range check.
	    setLoadNo( Integer.parseInt( loadNo ) );
	}
	
	/**
	 * @return Returns the msgId.
	 */
	public String getMsgId()
	{
		return msgId;
	}
	
	/**
	 * @param msgId The msgId to set.
	 */
	public void setMsgId( String msgId )
	{
		this.msgId = msgId;
	}
	
	
	/**
	 * @return Returns the sTermId.
	 */
	public String getSTermId()
	{
		return sTermId;
	}
	
	/**
	 * @param termId The sTermId to set.
	 */
	public void setSTermId( String termId )
	{
		sTermId = termId;
	}
	
	/**
	 * @return Returns the sUnyoId.
	 */
	public String getSUnyoId()
	{
		return sUnyoId;
	}
	
	/**
	 * @param unyoId The sUnyoId to set.
	 */
	public void setSUnyoId( String unyoId ) throws OutOfRangeException
	{
		sUnyoId = unyoId;
	}
	
	/**
	 * @return Returns the sRegYmd.
	 */
	public String getSRegYmd()
	{
		return sRegYmd;
	}
	
	/**
	 * @param registYmd The sRegYmd to set.
	 */
	public void setSRegYmd( String registYmd ) throws OutOfRangeException
	{
		sRegYmd = registYmd;
	}
	
	/**
	 * @return Returns the sLoadNo.
	 */
	public int getSLoadNo()
	{
		return sLoadNo;
	}
	
	/**
	 * @param number The sLoadNo to set.
	 */
	public void setSLoadNo( int number ) throws OutOfRangeException
	{
		// The accepted range is 0 to 99,999,999, at most 8 digits. 100000000 or -1 throws, and
		// sLoadNo keeps its old value.
		if((number < 0) || (number >= 100000000))
        {
            throw new OutOfRangeException("SLOADNO");
        }
        else
        {			
        	this.sLoadNo = number;
        }     
	}

	public String getSLoadNoByString()
	{
		return Integer.toString( sLoadNo );
	}
	
	/**
	 * @param number The sLoadNo to set.
	 */
	public void setSLoadNo( String number ) throws OutOfRangeException
	{
	    // Non-numeric text fails in parseInt with NumberFormatException before the range check.
	    // "123456789" parses and then throws OutOfRangeException.
	    setSLoadNo( Integer.parseInt( number ) );
	}
	
	/**
	 * @return Returns the sMsgId.
	 */
	public String getSMsgId()
	{
		return sMsgId;
	}

	/**
	 * @param msgId The sMsgId to set.
	 */
	public void setSMsgId( String msgId ) throws OutOfRangeException
	{
		sMsgId = msgId;
	}
	
	public String getSubject()
	{
		return subject;
	}

	/**
	 * @param subject The subject to set.
	 */
	public void setSubject( String subject ) throws OutOfRangeException
	{
		this.subject = subject;
	}
	
	
	/**
	 * @return Returns the auto.
	 */
	public String getAuto()
	{
		return auto;
	}
	
	/**
	 * @param str The auto to set.
	 */
	public void setAuto( String str )
	{
		auto = str;
	}
	
	/**
	 * @return Returns the dataExeRslt.
	 */
	public String getDataExeRslt()
	{
		return dataExeRslt;
	}
	
	/**
	 * @param str The dataExeRslt to set.
	 */
	public void setDataExeRslt( String str )
	{
		dataExeRslt = str;
	}
	
	/**
	 * @return Returns the dataType. 
	 */
	public String getDataType()
	{
		return dataType;
	}
	
	
	/**
	 * @param str The dataType to set.
	 */
	public void setDataType( String str )
	{
		dataType = str;
	}

	/**
	 * @return Returns the isMDN. 
	 */
	public boolean isMDN()
	{
		// Null, or any value other than "MDN", including "Data" or "DATA", counts as not MDN.
		if(MDN.equals(dataType))
			{
				return true;
			} else
			{
			  return false;
			}
	}
	
	/**
	 * @return Returns the isData. 
	 */
	public boolean isData()
	{
		// isData is therefore true whenever dataType is not exactly "MDN", even when dataType is
		// null.
		return !isMDN();
	}
	
	public boolean getForceSend()
	{
	    return isForceSend;
	}
	
	public void setForceSend( boolean flg )
	{
	    isForceSend = flg;
	}	
	

}
