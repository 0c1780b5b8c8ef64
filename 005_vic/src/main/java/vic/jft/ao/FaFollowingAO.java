/*
 * Serializable holder that pairs a send name with an AOName through plain getters and setters. It
 * does no validation, and both fields stay null until they are set.
 */
package vic.jft.ao;

import java.io.Serializable;

import vic.jplan.sys.AOName;

/**
 * 後続AO名のクラス
 */
public class FaFollowingAO implements Serializable
{
    /** 送信名 */
    private String	sname;

    /** AO名 */
    private AOName	aoname;

    /** コンストラクタ */
	public FaFollowingAO() {
    }


	//-------------------------------------------------------------------------------
	// Property読み込みメソッド
	//-------------------------------------------------------------------------------

	/**
	 * 送信名を設定します。<br>
	 */
    public void setSendName(String sname)
    {
        this.sname = sname;
    }

	/**
	 * 送信名を取得します。<br>
	 */
    public String getSendName()
    {
        return sname;
    }

	/**
	 * AONameを設定します。<br>
	 * 
	 * @param aoname		AOName
	 */
    public void setAOName(AOName aoname)
    {
        this.aoname = aoname;
    }

	/**
	 * AONameを取得します。<br>
	 */
    public AOName getAOName()
    {
        return aoname;
    }

}
