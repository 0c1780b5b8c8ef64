/*
 * Extends FdiTermInfo with one home directory path whose limit is counted in Shift_JIS bytes.
 * getCheckFinishedInfo copies a record into a fresh instance under check mode and switches check
 * mode off before returning or rethrowing. Between those steps it runs the common copy and then
 * relatedIndividualCheck. That method normalises the path for the "CANT_SEND" kind and fills in
 * two fixed values.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

import vic.jft.monitor.util.FSystemUtil;

public class FdiViewTermWebInfo extends FdiTermInfo
{
  private static final long serialVersionUID = 8197169890062976780L;
  //##Accessor
  //==================================================================================
  // ホームディレクトリパス
  public static final int LEN_HOMEDIR = 128;

  // ホームディレクトリパス
  public String homeDir;

  //##Constructor
  //==================================================================================
  public FdiViewTermWebInfo()
  {
    this.initialize();
  }

  //##Setter
  //==================================================================================
  public void setHomeDir(String in_val)
    throws OutOfRangeException
  {
    // Null only sets the null flag. In check mode the path must encode to at most LEN_HOMEDIR
    // Shift_JIS bytes: 64 full-width characters at 2 bytes each make exactly 128 and pass. An
    // encoding failure and an over-long path both surface as OutOfRangeException.
    if (in_val == null)
    {
      setNull("homeDir", true);
      return;
    }

    if (isCheck())
    {
      try
      {
        byte[] sjisByte = in_val.getBytes("SJIS");

        if (sjisByte.length > LEN_HOMEDIR)
        {
          throw new Exception("");
        }
      }
      catch (Exception e)
      {
        throw new OutOfRangeException(this, "HOMEDIR");
      }

    }

    setNull("homeDir", false);
    homeDir = in_val;
  }

  public String getHomeDir()
  {
    if (isNull("homeDir"))
    {
      return null;
    }

    return homeDir;
  }

  //##check process
  //==================================================================================
  @Override
  @JsonIgnore
  public FdiTermInfo getCheckFinishedInfo()
    throws OutOfRangeException
  {
    FdiViewTermWebInfo retInfo = new FdiViewTermWebInfo();

    retInfo.onCheck();
    try
    {
      relatedCommonCheck(retInfo, this);
      relatedIndividualCheck(retInfo, this);
    }
    catch (OutOfRangeException ae)
    {
      retInfo.offCheck();
      throw ae;
    }

    retInfo.offCheck();

    return retInfo;
  }

  protected void relatedIndividualCheck(FdiViewTermWebInfo afterInfo, FdiViewTermWebInfo beforeInfo)
    throws OutOfRangeException
  {
    // ＜共通初期値部＞
    if ("CANT_SEND".equals(afterInfo.getSndRcvKbnByName()))
    {// 送信機能なし系のみ、ホームディレクトリを整形してセット。
      //＜送信・受信機能部＞

      if (isSkyCoop && (homeDir == null || homeDir.length() == 0))
      {
        throw new OutOfRangeException(this, "HOMEDIR");
      }

      // For "CANT_SEND" the path is normalised: backslashes become slashes and one trailing slash
      // is dropped, so "C:\data\" becomes "C:/data". An empty result after convNull is passed on
      // as null.
      String wk_homeDir = FSystemUtil.convNull(beforeInfo.getHomeDir());
      if (wk_homeDir != null)
      {
          wk_homeDir = wk_homeDir.replace('\\', '/');
          if (wk_homeDir.endsWith("/"))
          {
              wk_homeDir = wk_homeDir.substring(0, wk_homeDir.length() -1);
          }
      }
      afterInfo.setHomeDir(wk_homeDir);
    }
    else
    {
      // 送信機能なし以外はそのまま値をセット
      afterInfo.setHomeDir(beforeInfo.getHomeDir());
    }

    // 固定値を補完する
    // マルチセッション
    afterInfo.setMultiSesByName("NOT_PERMIT");
    // ファイル一括処理区分
    afterInfo.setFlEstKbnByName("FILE_UNIT");
  }

  // 名前文字列を返却するメソッド
  @Override
  @JsonIgnore
  public String getNameSpace()
  {
    return "FdJFTTermWebView";
  }
}
