package vic.jft.message.info;

import java.io.Serializable;

/**
 * ファイル転送サービス ユーザー情報
 * @see java.io.Serializable
 */
public class FmiUserInfo implements Serializable
{
    /** serialVersionUID */
    private static final long serialVersionUID = -3735593289990375993L;
    
    /** 端末ID */
    private String termId;
    /** ファイル名称 */
    private String fileName;
    /** ユーザー情報 */
    private String info;
        
    /**
     * コンストラクタ
     */
    public FmiUserInfo()
    {        
        // Delegates with all three values null, so a default instance holds no data until the
        // setters are called.
        this(null, null, null);
    }
    
    /**
     * コンストラクタ
     * @param termId  端末ＩＤ
     * @param fileName  ファイル名称
     * @param info  ユーザー情報
     */
    public FmiUserInfo(String termId, String fileName, String info)
    {
        // Values go through the public setters, so a subclass that overrides one of them runs its
        // override during construction, before its own fields are initialised.
        setTermId(termId);
        setFileName(fileName);
        setInfo(info);
    }

    /**
     * 端末ＩＤをセットする
     * @param termId  端末ＩＤ
     */
    public void setTermId(String termId)
    {
        this.termId = termId;
    }
    /**
     * 端末ＩＤを返す
     * @return 端末ＩＤ
     */
    public String getTermId()
    {
        return this.termId;
    }
    /**
     * ファイル名称をセットする
     * @param fileName  ファイル名称
     */
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
    /**
     * ファイル名称を返す
     * @return ファイル名称
     */
    public String getFileName()
    {
        return this.fileName;
    }
    /**
     * ユーザー情報をセットする
     * @param info  ユーザー情報
     */
    public void setInfo(String info)
    {
        this.info = info;
    }
    /**
     * ユーザー情報を返す
     * @return ユーザー情報
     */
    public String getInfo()
    {
        return this.info;
    }
}
