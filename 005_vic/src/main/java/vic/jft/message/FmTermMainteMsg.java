/*
 * Carries terminal maintenance data as a maintenance message: a terminal ID checked to be 1 to 12
 * characters, a terminal record whose concrete subtype Jackson tags by name, the group ID/name
 * list, a handover type and a list of extra terminal records. Callers fill it through the setters.
 * toString looks up a label for the maintenance name "TERM_MAINTE" and appends the key from the
 * terminal record, except for the REFER command. The termId field and the record's own ID are
 * stored separately, and toString reads only the record's.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Vector;

import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.db.info.FdiViewTermJxInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jft.resource.FrRes;

/**
 * 端末保守基本情報を保持するメッセージオブジェクトクラスです。<br>
 * 本クラスは{@link FmJftMainteMsg FmJftMainteMsg}を継承しています。
 */
public class FmTermMainteMsg extends FmJftMainteMsg
{
	/**  シリアルバージョンＩＤです。<br>
	 */
	private static final long serialVersionUID = 3677010832218604787L;

	/**  端末ＩＤです。<br>
	 *  {@link #setTermId(String) setTermId(String)}<br>
	 */
    private String termId = null;

    /**
     * JSON(Jackson)用サブタイプ情報設定
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME)
    @JsonSubTypes({
    	// Jackson writes a type name with termInfo (JsonTypeInfo.Id.NAME, stored by default in an
    	// "@type" property) and on reading maps that name back to the listed class, so "FtpInfo"
    	// becomes FdiViewTermFtpInfo; a subtype not listed here can't be read back by name.
    	@JsonSubTypes.Type(name="TermInfo", value = FdiTermInfo.class),
    	@JsonSubTypes.Type(name="As2Info",  value = FdiViewTermAs2Info.class),
    	@JsonSubTypes.Type(name="FtpInfo",  value = FdiViewTermFtpInfo.class),
    	@JsonSubTypes.Type(name="HulInfo",  value = FdiViewTermHulInfo.class),
    	@JsonSubTypes.Type(name="WebInfo",  value = FdiViewTermWebInfo.class),
    	@JsonSubTypes.Type(name="JxInfo",  value = FdiViewTermJxInfo.class),
})
    private FdiTermInfo termInfo;

    /**
     * Group ID/name entries the terminal belongs to; the vector is stored and returned as the
     * caller passed it.
     */
    private Vector<FMonitorIdNameInfo> groupIdNameInfo;

    /**  引渡し種類です。<br>
     */
    private String flShPrt;

    /**
     * Extra terminal records, stored and returned as the same vector the caller passed.
     */
    private Vector<FdiTermEtcInfo> termEtcList;

    /**  端末基本情報をセットします。<br>
     *  {@link vic.jft.db.info.FdiTermInfo FdiTermInfo}:端末基本情報<br>
     *  @param termInfo 端末基本情報
     */
    public void setTermInfo(FdiTermInfo termInfo)
    {
        this.termInfo = termInfo;
    }

    /**  端末基本情報を返します。<br>
     *  {@link vic.jft.db.info.FdiTermInfo FdiTermInfo}:端末基本情報<br>
     *  @return 端末基本情報
     */
    public FdiTermInfo getTermInfo()
    {
        return termInfo;
    }

    /**  端末ＩＤをセットします。<br>
     *  <br><br>以下のValidation処理を実施します。<br>
     *  <li>セットする文字列の長さチェック。<br>
     *  1～12以外の場合は例外。<br>
     *  @param id 端末ＩＤ
     *  @exception OutOfRangeException 意図しない値のチェックエラー（範囲外値）
     */
    public void setTermId(String id) throws OutOfRangeException
    {
        //////////////////////////////////////////////////
        // Validation処理
        //////////////////////////////////////////////////

        // 長さ1～12文字のチェック
        if(id == null)
        {
            // Null is rejected before the length test so length() is never called on null; the
            // message text comes from the resource bundle under the TERMID key.
            throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable","TERMID"));
        }
        else if(id.length() > 12 || id.length() <= 0)
        {
            // Accepted range is 1 to 12 characters: "" and a 13-character ID both throw, while a
            // 12-character ID is stored; on failure the previous value stays.
            throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable","TERMID"));
        }
        this.termId = id;
    }

    /**  端末ＩＤを返します。<br>
     *  @return 端末ＩＤ
     */
    public String getTermId()
    {
        return termId;
    }

    /**  所属グループＩＤを設定します。<br>
     *  @param groupIdNameInfo 所属グループＩＤ
     */
    public void setGroupIdNameInfo(Vector<FMonitorIdNameInfo> groupIdNameInfo)
    {
        this.groupIdNameInfo = groupIdNameInfo;
    }

    /**  所属グループＩＤを返します。<br>
     *  @return 所属グループＩＤ
     */
    public Vector<FMonitorIdNameInfo> getGroupIdNameInfo()
    {
        return groupIdNameInfo;
    }

    /**  引渡し種類をセットします。<br>
     *  @param flShPrt 引渡し種類
     */
    public void setFlShPrt(String flShPrt)
    {
        this.flShPrt = flShPrt;
    }

    /**  引渡し種類を返します。<br>
     *  @return 引渡し種類
     */
    public String getFlShPrt()
    {
        return flShPrt;
    }

    public void setTermEtcList(Vector<FdiTermEtcInfo> termEtcList)
    {
        this.termEtcList = termEtcList;
    }

    public Vector<FdiTermEtcInfo> getTermEtcList()
    {
        return termEtcList;
    }

    /**  本メッセージオブジェクトのメッセージ名称を返します。<br>
     *  @return メッセージ名称
     */
    public String getMainteName()
    {
        return "TERM_MAINTE";
    }

    /**  メッセージオブジェクトの文字列表現を返します。<br>
     *  メッセージ名称とKEY情報の文字列表現です。<br>
     *  各オブジェクトの型にて、適宜オーバライドして下さい。<br>
     *  
     *  @return メッセージオブジェクトの文字列表現
     */    	    	
    public String toString()
    {
		// The label key is whatever getMainteName() returns, so a subclass overriding that name
		// also changes the label.
		String str = FrRes.getValue("message.LocalStrings", this.getMainteName()) +" KEY=";
		String command = getCommand( );
		
		// For REFER the whole result is null, not just the key part.
		if( command.equals( "REFER" ) )
		{
			str = null;
		}
		else
		{
			// The key comes from termInfo's ID, not from the termId field, so termInfo has to be
			// set for any command other than REFER.
			str += termInfo.getTermId();
		}
    	return str;
    }
}
