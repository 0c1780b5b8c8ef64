/*
 * Holds a terminal's jxFrom/jxTo, sender and receiver IDs, URL, chunked flag, authentication and
 * HTTPS settings on top of FdiTermInfo. Each field is paired with a null flag kept through
 * setNull/isNull, so getters return null for unset values. Setters enforce lengths, code lists and
 * URL characters only while the inherited check mode is on; otherwise they store what they are
 * given. getCheckFinishedInfo builds a fresh instance, turns its check mode on, copies common and
 * then individual fields through the setters, runs cross-field detail checks, and turns check mode
 * off before returning or rethrowing an OutOfRangeException. addItems must have built the code
 * lists before a checked setTsCHttps or setKsCHttps call.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.util.StringObject;

public class FdiViewTermJxInfo extends FdiTermInfo
{
  private static final long serialVersionUID = 4076832058998154800L;

  // ###Accessor
  //==================================================================================
  public static final int LEN_JXFROM = 256;
  /**
   * Like LEN_JXFROM above, each LEN_ value is the largest String.length() its setter accepts while
   * check mode is on; for example a 257-character jxTo throws OutOfRangeException.
   */
  public static final int LEN_JXTO = 256;
  public static final int LEN_RECEIVERID = 256;
  public static final int LEN_SENDERID = 256;
  public static final int LEN_URL = 256;
  public static final int LEN_CHUNKED = 1;
  public static final int LEN_AUTHUSERID = 64;
  public static final int LEN_AUTHPASSWD = 64;
  public static final int LEN_TSCHTTPS = 1;
  public static final int LEN_KSCHTTPS = 1;
  public static final int LEN_KSCPWHTTPS = 32;
  public static final int LEN_SECPROT = 12;
  public static final int LEN_SSLCHKVLD = 1;
  public static final int LEN_SSLVLDHST = 1;

  /**
   * These fields are public, but the getters return null whenever the matching null flag is set,
   * so a value left here after a null set is hidden rather than cleared.
   */
  public String jxFrom;
  public String jxTo;
  public String senderId;
  public String receiverId;
  public String url;
  public String chunked;
  public String authUserId;
  public String authPasswd;
  public String tsCHttps;
  public String ksCHttps;
  public String ksCPwHttps;
  public String secProt;
  public String sslChkVld;
  public String sslVldHst;

  /**
   * Built in addItems from FdiTermJxInfo constants and set to null in removeItems; tsCHttpsItems
   * and ksCHttpsItems decide which codes setTsCHttps and setKsCHttps accept in check mode.
   */
  private FdiInfoItems tsCHttpsItems;
  private FdiInfoItems ksCHttpsItems;
  private FdiInfoItems secProtItems;
  private FdiInfoItems sslChkVldItems;
  private FdiInfoItems sslVldHstItems;

  //##Constructor
  //==================================================================================
  public FdiViewTermJxInfo()
  {
    this.initialize();
  }

  //##Setter
  //==================================================================================
  @JsonSetter("jxFrom")
  public void setJxFrom(String in_val) throws OutOfRangeException
  {
    // With check mode on, null or empty input is rejected, and so is input longer than LEN_JXFROM.
    // With it off, null only sets the null flag and leaves jxFrom untouched. Any accepted value
    // clears the flag before it is stored, including an empty string in unchecked mode.
    if (this.isCheck() == true)
    {
      if ((in_val == null) || (in_val.length() == 0))
      {
        throw new OutOfRangeException(this, "JXFROM");
      }

      if (in_val.length() > LEN_JXFROM)
      {
        throw new OutOfRangeException(this, "JXFROM");
      }
    }
    else
    {
      if (in_val == null)
      {
        this.setNull("jxFrom", true);

        return;
      }
    }

    this.setNull("jxFrom", false);

    this.jxFrom = in_val;
  }

  /**
   * setSenderId, setJxTo and setReceiverId follow the setJxFrom pattern with their own LEN_ limits
   * and error keys, so in checked mode "" fails just as null does.
   */
  @JsonSetter("senderId")
  public void setSenderId(String in_val) throws OutOfRangeException
  {
    if (this.isCheck() == true)
    {
      if ((in_val == null) || (in_val.length() == 0))
      {
        throw new OutOfRangeException(this, "SENDERID");
      }

      if (in_val.length() > LEN_SENDERID)
      {
        throw new OutOfRangeException(this, "SENDERID");
      }
    }
    else
    {
      if (in_val == null)
      {
        this.setNull("senderId", true);

        return;
      }
    }

    this.setNull("senderId", false);

    this.senderId = in_val;
  }

  @JsonSetter("jxTo")
  public void setJxTo(String in_val) throws OutOfRangeException
  {
    if (this.isCheck() == true)
    {
      if ((in_val == null) || (in_val.length() == 0))
      {
        throw new OutOfRangeException(this, "JXTO");
      }

      if (in_val.length() > LEN_JXTO)
      {
        throw new OutOfRangeException(this, "JXTO");
      }
    }
    else
    {
      if (in_val == null)
      {
        this.setNull("jxTo", true);

        return;
      }
    }

    this.setNull("jxTo", false);

    this.jxTo = in_val;
  }

  @JsonSetter("receiverId")
  public void setReceiverId(String in_val) throws OutOfRangeException
  {
    if (this.isCheck() == true)
    {
      if ((in_val == null) || (in_val.length() == 0))
      {
        throw new OutOfRangeException(this, "RECEIVERID");
      }

      if (in_val.length() > LEN_RECEIVERID)
      {
        throw new OutOfRangeException(this, "RECEIVERID");
      }
    }
    else
    {
      if (in_val == null)
      {
        this.setNull("receiverId", true);

        return;
      }
    }

    this.setNull("receiverId", false);

    this.receiverId = in_val;
  }

  @JsonSetter("url")
  public void setUrl(String in_val) throws OutOfRangeException
  {
    // Unlike the fields above, url may be null even in check mode. It becomes mandatory only in
    // relatedDtlCheck, and only when the terminal is dispatchable.
    if (this.isCheck() == true)
    {
      if (in_val == null)
      {
        this.setNull("url", true);

        return;
      }
      if (in_val.length() > LEN_URL)
      {
        throw new OutOfRangeException(this, "URL");
      }
      // The value is checked with StringObject in mode 0 plus the listed punctuation. A value it
      // reports invalid raises ValidationCheckException, captioned from the db.FdJFTTermAs2Table
      // resource, instead of OutOfRangeException.
      StringObject wk_chkchr = new StringObject(in_val);
      wk_chkchr.setCheckMode(0);
      wk_chkchr.addCheckElement("!#$%&'()*+,-./:;<=>?@[]^_`{|}~\"\\");
      if (!wk_chkchr.isValid())
      {
        FrRes base_res = FrRes.get("db.FdJFTTermAs2Table");
        String wk_caption = base_res.getValue("url");
        FrRes local_res = FrRes.get("db.info.LocalStrings");
        throw new ValidationCheckException(wk_caption, local_res.getValue("TERMJX_ASCII_URL"));
      }
    }
    else
    {
      if (in_val == null)
      {
        this.setNull("url", true);

        return;
      }
    }

    this.setNull("url", false);

    this.url = in_val;
  }

  /**
   * Maps any non-null input to "1" or "0": "1" stays "1", and anything else, for example "true" or
   * "", becomes "0". Check mode plays no part here.
   */
  public void setChunked(String in_val)
  {
    if (in_val == null)
    {
      this.chunked = null;

      this.setNull("chunked", true);
    }
    else
    {
      this.chunked = ("1".equals(in_val)) ? "1" : "0";

      this.setNull("chunked", false);
    }
  }

  @JsonSetter("authUserId")
  public void setAuthUserId(String in_val) throws OutOfRangeException
  {
    // Null is accepted in either mode and only sets the null flag. The LEN_AUTHUSERID limit
    // applies only in check mode, so a 65-character value throws when checked but is stored
    // unchanged when not.
    if (in_val == null)
    {
      this.setNull("authUserId", true);

      return;
    }

    if ((this.isCheck() == true) && (in_val.length() > LEN_AUTHUSERID))
    {
      throw new OutOfRangeException(this, "AUTHUSERID");
    }
    else
    {
      this.setNull("authUserId", false);

      this.authUserId = in_val;
    }
  }

  /**
   * setAuthPasswd, setKsCPwHttps, setSecProt, setSslChkVld and setSslVldHst share this
   * optional-field pattern with their own limits; for example sslChkVld accepts at most 1
   * character, so "10" fails in check mode.
   */
  @JsonSetter("authPasswd")
  public void setAuthPasswd(String in_val) throws OutOfRangeException
  {
    if (in_val == null)
    {
      this.setNull("authPasswd", true);

      return;
    }

    if ((this.isCheck() == true) && (in_val.length() > LEN_AUTHPASSWD))
    {
      throw new OutOfRangeException(this, "AUTHPASSWD");
    }
    else
    {
      this.setNull("authPasswd", false);

      this.authPasswd = in_val;
    }
  }

  @JsonSetter("tsCHttps")
  public void setTsCHttps(String in_val) throws OutOfRangeException
  {
    if (in_val == null)
    {
      this.setNull("tsCHttps", true);

      return;
    }

    // In check mode the value must be a code known to tsCHttpsItems, which therefore must not be
    // null. The specific codes "P", "C" and "0" are examined later in checkTsCHttps and
    // checkKsCHttps.
    if ((this.isCheck() == true) && (this.tsCHttpsItems.isStringCode(in_val) == false))
    {
      throw new OutOfRangeException(this, "TSCHTTPS");
    }
    else
    {
      this.setNull("tsCHttps", false);

      this.tsCHttps = in_val;
    }
  }

  @JsonSetter("ksCHttps")
  public void setKsCHttps(String in_val) throws OutOfRangeException
  {
    if (in_val == null)
    {
      this.setNull("ksCHttps", true);

      return;
    }

    // Same code-list rule as setTsCHttps, using ksCHttpsItems.
    if ((this.isCheck() == true) && (this.ksCHttpsItems.isStringCode(in_val) == false))
    {
      throw new OutOfRangeException(this, "KSCHTTPS");
    }
    else
    {
      this.setNull("ksCHttps", false);

      this.ksCHttps = in_val;
    }
  }

  @JsonSetter("ksCPwHttps")
  public void setKsCPwHttps(String in_val) throws OutOfRangeException
  {
    if (in_val == null)
    {
      this.setNull("ksCPwHttps", true);

      return;
    }

    if ((this.isCheck() == true) && (in_val.length() > LEN_KSCPWHTTPS))
    {
      throw new OutOfRangeException(this, "KSCPWHTTPS");
    }
    else
    {
      this.setNull("ksCPwHttps", false);

      this.ksCPwHttps = in_val;
    }
  }

  @JsonSetter("secProt")
  public void setSecProt(String in_val) throws OutOfRangeException
  {
    if (in_val == null)
    {
      this.setNull("secProt", true);

      return;
    }

    if ((this.isCheck() == true) && (in_val.length() > LEN_SECPROT))
    {
      throw new OutOfRangeException(this, "SECPROT");
    }
    else
    {
      this.setNull("secProt", false);

      this.secProt = in_val;
    }
  }

  @JsonSetter("sslChkVld")
  public void setSslChkVld(String in_val) throws OutOfRangeException
  {
    if (in_val == null)
    {
      this.setNull("sslChkVld", true);

      return;
    }

    if ((this.isCheck() == true) && (in_val.length() > LEN_SSLCHKVLD))
    {
      throw new OutOfRangeException(this, "SSLCHKVLD");
    }
    else
    {
      this.setNull("sslChkVld", false);

      this.sslChkVld = in_val;
    }
  }

  @JsonSetter("sslVldHst")
  public void setSslVldHst(String in_val) throws OutOfRangeException
  {
    if (in_val == null)
    {
      this.setNull("sslVldHst", true);

      return;
    }

    if ((this.isCheck() == true) && (in_val.length() > LEN_SSLVLDHST))
    {
      throw new OutOfRangeException(this, "SSLVLDHST");
    }
    else
    {
      this.setNull("sslVldHst", false);

      this.sslVldHst = in_val;
    }
  }

  //##Getter
  //==================================================================================
  @JsonGetter("jxFrom")
  public String getJxFrom()
  {
    // Every getter here returns null while its null flag is set, whatever the public field holds,
    // except getChunked.
    if (this.isNull("jxFrom") == true)
    {
      return null;
    }
    else
    {
      return this.jxFrom;
    }
  }

  @JsonGetter("senderId")
  public String getSenderId()
  {
    if (this.isNull("senderId") == true)
    {
      return null;
    }
    else
    {
      return this.senderId;
    }
  }

  @JsonGetter("jxTo")
  public String getJxTo()
  {
    if (this.isNull("jxTo") == true)
    {
      return null;
    }
    else
    {
      return this.jxTo;
    }
  }

  @JsonGetter("receiverId")
  public String getReceiverId()
  {
    if (this.isNull("receiverId") == true)
    {
      return null;
    }
    else
    {
      return this.receiverId;
    }
  }

  @JsonGetter("url")
  public String getUrl()
  {
    if (this.isNull("url") == true)
    {
      return null;
    }
    else
    {
      return this.url;
    }
  }

  public String getChunked()
  {
    // An unset chunked reads as "0" rather than null, so relatedIndividualCheck copies an unset
    // value as "0".
    if (this.isNull("chunked") == true)
    {
      return "0";
    }
    else
    {
      return this.chunked;
    }
  }

  @JsonGetter("authUserId")
  public String getAuthUserId()
  {
    if (this.isNull("authUserId") == true)
    {
      return null;
    }
    return this.authUserId;
  }

  @JsonGetter("authPasswd")
  public String getAuthPasswd()
  {
    if (this.isNull("authPasswd") == true)
    {
      return null;
    }
    return this.authPasswd;
  }

  @JsonGetter("tsCHttps")
  public String getTsCHttps()
  {
    if (this.isNull("tsCHttps") == true)
    {
      return null;
    }
    else
    {
      return this.tsCHttps;
    }
  }

  @JsonGetter("ksCHttps")
  public String getKsCHttps()
  {
    if (this.isNull("ksCHttps") == true)
    {
      return null;
    }
    else
    {
      return this.ksCHttps;
    }
  }

  @JsonGetter("ksCPwHttps")
  public String getKsCPwHttps()
  {
    if (this.isNull("ksCPwHttps") == true)
    {
      return null;
    }
    else
    {
      return this.ksCPwHttps;
    }
  }

  @JsonGetter("secProt")
  public String getSecProt()
  {
    if (this.isNull("secProt") == true)
    {
      return null;
    }
    else
    {
      return this.secProt;
    }
  }

  public String getSslChkVld()
  {
    if (this.isNull("sslChkVld") == true)
    {
      return null;
    }
    else
    {
      return this.sslChkVld;
    }
  }

  @JsonGetter("sslVldHst")
  public String getSslVldHst()
  {
    if (this.isNull("sslVldHst") == true)
    {
      return null;
    }
    else
    {
      return this.sslVldHst;
    }
  }

  //##check process
  //==================================================================================
  @Override
  @JsonIgnore
  public FdiViewTermJxInfo getCheckFinishedInfo() throws OutOfRangeException
  {
    // Validation works by copying this object's values into a new instance whose setters run with
    // check mode on. The copy, not this object, is returned.
    FdiViewTermJxInfo retInfo = new FdiViewTermJxInfo();

    retInfo.onCheck();
    try
    {
      // Common fields are copied first, then this class's own fields. relatedDtlCheck then checks
      // this object's values across fields, for example that a dispatchable terminal has a URL.
      this.relatedCommonCheck(retInfo, this);
      this.relatedIndividualCheck(retInfo, this);
      this.relatedDtlCheck();
    }
    catch (OutOfRangeException ae)
    {
      // Check mode is switched off before rethrowing, matching the success path below.
      retInfo.offCheck();
      throw ae;
    }

    retInfo.offCheck();

    return retInfo;
  }

  @Override
  public void addItems()
  {
    // The base class's lists are built first; the five lists added here come from FdiTermJxInfo
    // constants.
    super.addItems();

    this.tsCHttpsItems = new FdiInfoItems(FdiTermJxInfo.TSCHTTPS);
    this.ksCHttpsItems = new FdiInfoItems(FdiTermJxInfo.KSCHTTPS);
    this.secProtItems = new FdiInfoItems(FdiTermJxInfo.SECPROT);
    this.sslChkVldItems = new FdiInfoItems(FdiTermJxInfo.SSLCHKVLD);
    this.sslVldHstItems = new FdiInfoItems(FdiTermJxInfo.SSLVLDHST);
  }

  @Override
  public void removeItems()
  {
    // After this, a checked setTsCHttps or setKsCHttps has no list to consult, so addItems must
    // run again before the next check pass.
    super.removeItems();

    this.tsCHttpsItems = null;
    this.ksCHttpsItems = null;
    this.secProtItems = null;
    this.sslChkVldItems = null;
    this.sslVldHstItems = null;
  }

  /**
   * Each field goes from beforeInfo to afterInfo through its getter and setter. afterInfo's check
   * mode therefore decides validation, and a null flag in beforeInfo arrives at the setter as
   * null.
   */
  protected void relatedIndividualCheck(FdiViewTermJxInfo afterInfo, FdiViewTermJxInfo beforeInfo) throws OutOfRangeException
  {
    //＜通信相手固有部＞
    //送信先
    afterInfo.setJxTo(beforeInfo.getJxTo());
    //送信元
    afterInfo.setJxFrom(beforeInfo.getJxFrom());
    // 送信元企業コード
    afterInfo.setSenderId(beforeInfo.getSenderId());
    // 通信相手企業コード
    afterInfo.setReceiverId(beforeInfo.getReceiverId());

    //＜接続条件部＞
    // 認証：ユーザーID
    afterInfo.setAuthUserId(beforeInfo.getAuthUserId());
    // 認証：パスワード
    afterInfo.setAuthPasswd(beforeInfo.getAuthPasswd());
    // ＜アクセス先＞受信用証明書（SSL）
    afterInfo.setTsCHttps(beforeInfo.getTsCHttps());
    // ＜自身のサーバー情報＞送信用証明書（SSL）
    afterInfo.setKsCHttps(beforeInfo.getKsCHttps());
    // ＜自身のサーバー情報＞送信用証明書（SSL）パスワード
    afterInfo.setKsCPwHttps(beforeInfo.getKsCPwHttps());
    // プロトコルのバージョン
    afterInfo.setSecProt(beforeInfo.getSecProt());
    // 証明書の検証を行う
    afterInfo.setSslChkVld(beforeInfo.getSslChkVld());
    // ホスト名チェックを行う
    afterInfo.setSslVldHst(beforeInfo.getSslVldHst());

    // The URL is copied only when afterInfo's ShGmSts, as set so far, is not "1". With "1",
    // afterInfo keeps whatever url the fresh instance holds.
    if (!"1".equals(afterInfo.getShGmSts()))
    {
      // ShGmSts が「1」以外ならば、URLを引き継ぐ
      //＜通信相手固有部＞
      //URL
      afterInfo.setUrl(beforeInfo.getUrl());
    }
    //chunked
    afterInfo.setChunked(beforeInfo.getChunked());
  }

  public FdiViewTermJxInfo relatedDtlCheck() throws ValidationCheckException
  {
    // Works on this object, not the checked copy. A dispatchable terminal whose URL is null after
    // FSystemUtil.convNull is rejected with a URL-captioned ValidationCheckException;
    // relatedCertDtlCheck then runs, and this object is returned.
    FdiViewTermJxInfo wkInfo = this;
    FrRes base_res = FrRes.get("db.FdJFTTermJxTable");
    if ((wkInfo.isDispatchable()) && (FSystemUtil.convNull(wkInfo.getUrl()) == null))
    {
      String wk_caption = base_res.getValue("URL");
      FrRes local_res = FrRes.get("db.info.LocalStrings");
      throw new ValidationCheckException(wk_caption, local_res.getValue("TERMAS2_SHGMSTS_URL"));
    }

    // ＜受信相手企業＞
    wkInfo = this.relatedCertDtlCheck(wkInfo);

    return wkInfo;
  }

  private FdiViewTermJxInfo relatedCertDtlCheck(FdiViewTermJxInfo wkInfo)
  {
    //＜アクセス先＞
    // 受信用証明書（SSL）
    // (企業コードの必須入力チェック)
    checkTsCHttps(wkInfo);
    //＜自身のサーバー情報＞
    // 送信用証明書（SSL）
    // (企業コードの必須入力チェック)
    checkKsCHttps(wkInfo);

    return wkInfo;
  }

  /**
   * When tsCHttps is "P" in any letter case, a null or empty company code is rejected with an
   * OutOfRangeException carrying the COMPANYCD caption; any other code passes.
   */
  private void checkTsCHttps(FdiViewTermJxInfo wkInfo)
  {
    //＜アクセス先＞
    if (("P".equalsIgnoreCase(wkInfo.getTsCHttps()))
      && ((wkInfo.getCompanyCd() == null) || (wkInfo.getCompanyCd().length() <= 0)))
    {
      throw new OutOfRangeException(FrRes.get("db.FdJFTTermTable").getValue("COMPANYCD"));
    }
  }

  /**
   * Code "0" skips every check. Otherwise "P" requires a company code. The ksCPwHttps value, after
   * convNull, must then be at least 6 characters long, and a null value is allowed only for "C".
   * For example, "P" with a company code and "abc12" fails, while "C" with a null value passes.
   */
  private void checkKsCHttps(FdiViewTermJxInfo wkInfo)
  {
    //＜自身のサーバー情報＞
    if ("0".equalsIgnoreCase(wkInfo.getKsCHttps()))
    {
      return;
    }

    if ("P".equalsIgnoreCase(wkInfo.getKsCHttps())
      && ((wkInfo.getCompanyCd() == null) || (wkInfo.getCompanyCd().length() <= 0)))
    {
      throw new OutOfRangeException(FrRes.get("db.FdJFTTermTable").getValue("COMPANYCD"));
    }

    String kscPwd = FSystemUtil.convNull(wkInfo.getKsCPwHttps());

    if (!"0".equalsIgnoreCase(wkInfo.getKsCHttps()))
    {
      if (kscPwd == null)
      {// NULL許容しない。
        if (!"C".equalsIgnoreCase(wkInfo.getKsCHttps()))
        {
          throw new OutOfRangeException(FrRes.get("db.FdJFTTermJxTable").getValue("KSCPW") + "(HTTPS)");
        }
      }
      else if (kscPwd.length() < 6)
      {
        // 送信用証明書が「選択」or「企業コードが入っている」場合だけ チェックする。
        throw new OutOfRangeException(FrRes.get("db.FdJFTTermJxTable").getValue("KSCPW") + "(HTTPS)");
      }
    }
  }

  @JsonIgnore
  public String getRVal(String key)
  {
    // Resolves the key through FdiTermJxInfo's constants, not through values held on this view.
    return FdiTermJxInfo.getConstantValue(key);
  }

  @Override
  @JsonIgnore
  public String getNameSpace()
  {
    // A fixed name for this view type; FdiViewTermWebInfo returns its own name.
    return "FdJFTTermJxView";
  }

}
