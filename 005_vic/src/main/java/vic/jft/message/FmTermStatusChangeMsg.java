/*
 * Carries a request to the monitor to change terminal state: start/stop, bulk start, send/receive
 * permission, collection permission, or the validity-date range, chosen by one of the five command
 * constants. It holds a list of terminal IDs plus one parameter per kind of command. Callers set
 * the command and the matching parameter, and toString prints the keys followed by only the
 * parameter that command uses. The two-argument constructor builds a start/stop request for a
 * single terminal. Both dates must be exactly eight characters and are checked when set.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.resource.FrRes;

/**
 * 端末起動停止要求端末（Monitorへの要求メッセージ）を保持するメッセージオブジェクトクラスです。<br>
 * 本クラスは{@link FmJftMonitorMsg FmJftMonitorMsg}を継承しています。
 */
public class FmTermStatusChangeMsg extends FmJftMonitorMsg
{
      
	/**  シリアルバージョンＩＤです。<br>
	 */
	private static final long serialVersionUID = 3067583006792166430L;

	/**  Monitorが保持している自身の状態です。<br>
	 *  オブジェクト送信の手段とされる為このメンバーを定義していますが、本クラスで使用することは
	 *  ありません。<br>
	 */
    private Vector<FMonitorReturnInfo> monitorReturnInfo;
      
	/**  端末起動停止コマンドです。<br>
	 */
    public static final String TERM_START_REQ = "TERM_START_REQ";

	/**  一括起動コマンドです。<br>
	 */
    public static final String TERM_START_ALL_REQ = "TERM_START_ALL_REQ";
    
	/**  送受信可不可制御依頼コマンドです。<br>
	 */
    public static final String TERM_SNDRCV_REQ = "TERM_SNDRCV_REQ";
    
	/**  集信可不可制御依頼コマンドです。<br>
	 */
    public static final String TERM_SHGM_REQ = "TERM_SHGM_REQ";
    
	/**  送受信可不可制御有効日更新コマンドです。<br>
	 */
    public static final String TERM_VALID_DATE_REQ = "TERM_VALID_DATE_REQ";
              
    /**
     * Per-command parameters, all null until set: offKbn for TERM_START_REQ, sndRcvKbn for
     * TERM_SNDRCV_REQ, shGmSts for TERM_SHGM_REQ, and the date pair for any other command, as
     * toString reads them.
     */
    private String offKbn     = null;
    private String sndRcvKbn  = null;
    private String shGmSts    = null;
    private String aplStrYmd  = null;
    private String aplEndYmd  = null;
    
	/**  端末ＩＤリストです。<br>
	 */
    private Vector termId;
    
	/**  引数なしコンストラクタです。<br>
	 */
    public FmTermStatusChangeMsg()
    {
    }
    
	/**  引数ありコンストラクタです。<br>
	 *  @param termId 端末ＩＤ
	 *  @param offKbn 端末状態(ON/OFF)
	 */
    public FmTermStatusChangeMsg(String termId,String offKbn)
    {
        // The single ID is wrapped in a raw Vector so this request uses the same list shape as
        // multi-terminal requests.
        Vector v = new Vector();
        v.addElement(termId);

        setTermId(v);        
        setOffKbn(offKbn);
        // Fixes the command to TERM_START_REQ, so toString prints offKbn after the key.
        setCommand(TERM_START_REQ);
    }
     
	/**  Monitorが保持している自身の状態情報をセットします。<br>
	 *  オブジェクト送信の手段とされる為このメンバーを定義していますが、本クラスで使用することは
	 *  ありません。<br>
	 *  @param monitorReturnInfo Monitor状態情報
	 */
    public void setMonitorReturnInfo(Vector<FMonitorReturnInfo> monitorReturnInfo)
    {
        this.monitorReturnInfo = monitorReturnInfo;
    }
    
	/**  Monitorが保持している自身の状態情報を返します。<br>
	 *  オブジェクト送信の手段とされる為このメンバーを定義していますが、本クラスで使用することは
	 *  ありません。<br>
     * @return Monitor状態情報
	 */
    public Vector<FMonitorReturnInfo> getMonitorReturnInfo()
    {
        return monitorReturnInfo;
    }
    
	/**  全端末ＩＤをセットします。<br>
	 *  @param termId 全端末ＩＤ
	 */
    public void setTermId(Vector termId)
    {
        this.termId = termId;
    }
    
	/**  全端末ＩＤを返します。<br>
	 *  @return 全端末ＩＤ
	 */
    public Vector getTermId()
    {
        return termId;
    }
    
	/**  端末状態（ＯＮ／ＯＦＦ）をセットします。<br>
	 *  @param status 端末状態（ＯＮ／ＯＦＦ）
	 */
    public void setOffKbn(String status)
    {
        offKbn = status;
    }
    
	/**  端末状態（ＯＮ／ＯＦＦ）を返します。<br>
	 *  @return 端末状態（ＯＮ／ＯＦＦ）
	 */
    public String getOffKbn()
    {
        return offKbn;
    }
    
	/**  送受信可不可をセットします。<br>
	 *  @param permit 送受信可不可
	 */
    public void setSndRcvKbn(String permit)
    {
        sndRcvKbn = permit;
    }
    
	/**  送受信可不可を返します。<br>
	 *  @return 送受信可不可
	 */
    public String getSndRcvKbn()
    {
        return sndRcvKbn;
    } 
    
	/**  集信可不可をセットします。<br>
	 *  @param permit 集信可不可
	 */
    public void setShGmSts(String permit)
    {
        shGmSts = permit;
    }
    
	/**  集信可不可を返します。<br>
	 *  @return 集信可不可
	 */
    public String getShGmSts()
    {
        return shGmSts;
    } 
    
	/**  有効日（From）をセットします。<br>
	 *  <br><br>以下のValidation処理を実施します。<br>
	 *  <li>セットする文字列の長さチェック。<br>
	 *  8以外の場合は{@link OutOfRangeException OutOfRangeException}（エラーメッセージ付き）<br>
	 */
    public void setAplStrYmd(String str) throws OutOfRangeException
    {
        //////////////////////////////////////////////////
        // Validation処理
        //////////////////////////////////////////////////

        // 長さのチェック
        if(str == null)
        {
            // Null is checked first so length() is never called on it.
            throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable","APLSTRYMD"));
        }
        else if(str.length() != 8)
        {
            // Only the length is tested: any 8-character string passes whatever its characters,
            // while 7 or 9 characters throw and leave the field unchanged.
            throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable","APLSTRYMD"));
        }
        this.aplStrYmd = str;
    } 
    
	/**  有効日（From）を返します。<br>
	 *  @return 有効日（From）
	 */
    public String getAplStrYmd()
    {
        return aplStrYmd;
    } 
    
	/**  有効日（To）をセットします。<br>
	 *  <br><br>以下のValidation処理を実施します。<br>
	 *  <li>セットする文字列の長さチェック。<br>
	 *  8以外の場合は{@link OutOfRangeException OutOfRangeException}（エラーメッセージ付き）<br>
	 */
    public void setAplEndYmd(String str) throws OutOfRangeException
    {
        //////////////////////////////////////////////////
        // Validation処理
        //////////////////////////////////////////////////

        // 長さのチェック
        if(str == null)
        {
            throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable","APLENDYMD"));
        }
        else if(str.length() != 8)
        {
            // Same rule as the start date, exactly 8 characters checked by length only, with
            // APLENDYMD as the message key.
            throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable","APLENDYMD"));
        }
        this.aplEndYmd = str;
    } 
    
	/**  有効日（To）を返します。<br>
	 *  @return 有効日（To）
	 */
    public String getAplEndYmd()
    {
        return aplEndYmd;
    } 
    
	/**  メッセージオブジェクトの文字列表現を返します。<br>
	 *  コマンドとKEY情報、各コマンド毎に必要なパラメータの文字列表現です。<br>
	 *  
	 *  @return メッセージオブジェクトの文字列表現
	 */    		
    public String toString()
    {
    	String command = getCommand( );   	
		String str = null;
		StringBuffer strBuff = new StringBuffer( "KEY=" );
		
		// Bulk start has no per-terminal key, so the literal text null is printed and termId is
		// not read.
		if ( command.equals( TERM_START_ALL_REQ ) )
		{
			strBuff.append( "null" );
		}
		else
		{
			// Every other command reads element 0 directly, so termId must hold at least one
			// entry, and the cast expects String elements; IDs T1 and T2 give KEY=T1,T2.
			strBuff.append( (String)this.termId.elementAt( 0 ) );
			int array_len = this.termId.size( );
			for ( int i = 1; i < array_len; i++ )
			{
				strBuff.append( "," + (String)this.termId.elementAt( i ) );
			}
		}
		
		// Only one parameter is appended, and any command not matched here, TERM_START_ALL_REQ and
		// TERM_VALID_DATE_REQ included, gets the date pair; TERM_SNDRCV_REQ with IDs T1,T2 and
		// sndRcvKbn 1 yields "KEY=T1,T2 sndRcvKbn=1".
		if ( command.equals( TERM_START_REQ ) )
		{
			str = " offKbn=" + offKbn;
		}
		else if ( command.equals( TERM_SNDRCV_REQ ) )
		{
			str = " sndRcvKbn=" + sndRcvKbn;
		}
		else if ( command.equals( TERM_SHGM_REQ ) )
		{
			str = " shGmSts=" + shGmSts;
		}
		else
		{
			str = " aplStrYmd=" + aplStrYmd + ",aplEndYmd=" + aplEndYmd;
		}
    	return ( strBuff.toString( ) + str );
    }    
}
