/*
 * Holds the HUL terminal settings as public value fields, each paired with a validating setter and
 * a getter that use an inherited null flag keyed by the field's name. Code lists for the choice
 * fields are read from the resource bundle once, at class load, by getCmpItem into static
 * FdiInfoItem arrays. addItems wraps those arrays in per-instance FdiInfoItems lookups, which the
 * setters use to check codes and the ByName methods use to translate between display names and
 * codes. When isCheck() is true, setters reject out-of-range input with OutOfRangeException;
 * otherwise they mostly store what they are given and treat null as clearing the field. Getters
 * return null, or 0 for int ports, while a field's null flag is set.
 */
package vic.jft.db.info;

import java.util.Vector;

import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;

/**
 * HULの設定項目を保持します。
 */
public class FdiTermHulInfo extends FdiTermPrtBaseInfo{
  /** 生成時のバージョンID */
  private static final long serialVersionUID = 5207327525702228909L;
  /**
   * Bundle name that getConstantValue passes to the base class lookup; getCmpItem reads its code
   * lists under its own key string instead.
   */
  private static final String  PROBN ="vic.jft.resource.db.listItem.TermHulInfoListItem";
  
  /** 端末種別 */
  public static final FdiInfoItem[] HOSTTYPE = getCmpItem("HOSTTYPE");
  /**
   * Per-instance lookup over HOSTTYPE, built in addItems and set to null by removeItems; the other
   * *Items fields below work the same way for their own lists, so code-checking setters in check
   * mode and every ByName method need addItems to have run.
   */
  private FdiInfoItems hostTypeItems;
  
  /* 文字コード */
  public static final FdiInfoItem[] KCODETYPE = getCmpItem("KCODETYPE");
  private FdiInfoItems kCodeTypeItems;

  /* JIS年次指定 */
  public static final FdiInfoItem[] JISYEAR = getCmpItem("JISYEAR");
  private FdiInfoItems jisYearItems;

  /* 接続形態 */
 public static final FdiInfoItem[] CONNECTTYPE = getCmpItem("CONNECTTYPE");
 private FdiInfoItems connectTypeItems;

  /* HUL7モード */
  public static final FdiInfoItem[] HUL7MODE = getCmpItem("HUL7MODE");
  private FdiInfoItems hul7ModeItems;

  /* ACK不要指示送信状態 */
  public static final FdiInfoItem[] SENDPERMIT = getCmpItem("SENDPERMIT");
  private FdiInfoItems sendPermitItems;

  /* HUL受信保留状態 */
  public static final FdiInfoItem[] HULJOBPERMIT = getCmpItem("HULJOBPERMIT");
  private FdiInfoItems hulJobPermitItems;

  /* HUL送信待ち状態 */
  public static final FdiInfoItem[] HULSNDRCPERMIT = getCmpItem("HULSNDRCPERMIT");
  private FdiInfoItems hulSndrcPermitItems;

  /* HUL再送状態 */
  public static final FdiInfoItem[] HULRJOBPERMIT = getCmpItem("HULRJOBPERMIT");
  private FdiInfoItems hulrJobPermitItems;

  /* 入力ログのカレントを受録代理にある処理結果を送る */
  public static final FdiInfoItem[] USRNOTIFY = getCmpItem("USRNOTIFY");
  private FdiInfoItems usrNotifyItems;
  
  /* 長さ */
  public static final int LEN_HOSTNAME = 68;
  /**
   * Five digits covers the top port 65535; the port setters check the numeric range 1 to 65535,
   * not this length.
   */
  public static final int LEN_RCVPORT = 5;
  public static final int LEN_REQPORT = 5;
  
  /**
   * Counted in Shift_JIS bytes by setCommentStr, not in characters.
   */
  public static final int LEN_COMMENTSTR = 60;

  /**
   * Proxy name limits are counted in characters (String.length), unlike the comment limit.
   */
  public static final int LEN_MYPROXYNAME = 68;
  public static final int LEN_MYPROXYPORT = 5;
  public static final int LEN_YOURPROXYNAME =68;
  public static final int LEN_YOURPROXYPORT =5;

  public static final int DEF_MYPROXYPORT =33000;
  public static final int DEF_YOURPROXYPORT=33000;


  /**
   * The value fields are public, so a direct assignment skips the setter's check and leaves the
   * field's null flag as it was; the getters consult that flag before the value.
   */
  public String  hostName;
  public String  hostType;
  public String  kCodeType;
  /**
   * The null flag, not the value, tells whether a port is set: getRcvPort returns 0 both for an
   * unset port and, outside check mode, for a stored 0.
   */
  public int     rcvPort;
  public int     reqPort;
  public String  jisYear;

  public String  connectType;

  /* コメント文字列 */
  public String commentStr;

  /* Proxy関係 */
  public String  myProxyName;
  public int     myProxyPort;
  public String  yourProxyName;
  public int     yourProxyPort;

  /* hul7モード */
  public String hul7Mode;

  /* ACK不要指示送信状態 */
  public String sendPermit;

  /* HUL受信保留状態 */
  public String hulJobPermit;

  /* HUL送信待ち状態 */
  public String hulSndrcPermit;

  /* HUL再送状態 */
  public String hulrJobPermit;

  /* 入力ログのカレントを受録代理にある処理結果を送る */
  public String usrNotify;



  public FdiTermHulInfo(){initialize();}


  /**
   * In check mode the name must be 1 to 68 characters and null or empty throws; outside check mode
   * null clears the field and any other string, even empty or longer than 68, is stored.
   */
  public void setHostName(String sarg) throws OutOfRangeException{
    if(isCheck()){
      if(sarg==null || sarg.length()>LEN_HOSTNAME || sarg.length()==0){
        throw (new OutOfRangeException(this,"HOSTNAME"));
      }
    }else{
      if(sarg==null){
        setNull("hostName",true);
        return;
      }
    }
    setNull("hostName",false);
    hostName=sarg;
  }

  public String getHostName(){
    if(isNull("hostName"))return null;
    return hostName;
  }


  /**
   * In check mode the code must be listed in hostTypeItems; outside check mode any non-null string
   * is stored unchecked. setKCodeType and setJisYear follow this same order.
   */
  public void setHostType(String sarg)throws OutOfRangeException{
    if(isCheck()){
      if(!hostTypeItems.isStringCode(sarg)){
        throw(new OutOfRangeException(this,"HOSTTYPE"));
      }
    }else{
      if(sarg==null){
        setNull("hostType",true);
        return;
      }
    }
    setNull("hostType", false);
    hostType= sarg;
  }


  public String getHostType(){
    if(isNull("hostType"))return null;
    return hostType;
  }

  /**
   * Turns a display name into its code and routes it through setHostType, so the same check-mode
   * validation applies to the result.
   */
  public void setHostTypeByName(String sarg)throws OutOfRangeException{
    setHostType(hostTypeItems.getStringCode(sarg));
  }

  /**
   * Maps the stored code back to its display message from the same list.
   */
  public String getHostTypeByName(){
    if(isNull("hostType"))return null;
    return hostTypeItems.getStringMessage(hostType);
  }


  public void setKCodeType(String sarg)throws OutOfRangeException{
    if(isCheck()){
      if(!kCodeTypeItems.isStringCode(sarg)){
        throw(new OutOfRangeException(this,"KCODETYPE"));
      }
    }else{
      if(sarg==null){
        setNull("kCodeType",true);
        return ;
      }
    }
    setNull("kCodeType",false);
    kCodeType=sarg;
  }

  public String getKCodeType(){
    if(isNull("kCodeType"))return null;
    return kCodeType;
  }


  public void setKCodeTypeByName(String sarg)throws OutOfRangeException{
    setKCodeType(kCodeTypeItems.getStringCode(sarg));
  }

  public String getKCodeTypeByName(){
    if(isNull("kCodeType"))return null;
    return kCodeTypeItems.getStringMessage(kCodeType);
  }

  /**
   * Check mode accepts 1 to 65535, so 0 or 70000 throws; outside check mode any int, even 0 or
   * negative, is stored. The int form only ever clears the null flag.
   */
  public void setRcvPort(int iarg)throws OutOfRangeException{
    if(isCheck()){
      if(iarg<1|| iarg>65535){
        throw(new OutOfRangeException(this,"RCVPORT"));
      }
    }
    setNull("rcvPort", false);
    rcvPort = iarg;
  }

  public int getRcvPort(){
    // Returns 0 rather than null for an unset port; getRcvPortByString returns null instead, which
    // tells the two cases apart.
    if(isNull("rcvPort"))return 0;
    return rcvPort;
  }
  /**
   * Check mode rejects null or empty before parsing; outside check mode null clears the port.
   * Otherwise the text goes through Integer.parseInt and the int setter, so "8080" stores 8080,
   * while a non-numeric string, or an empty one outside check mode, throws NumberFormatException
   * instead of OutOfRangeException.
   */
  public void setRcvPort(String sarg)throws OutOfRangeException{
    if(isCheck()){
      if(sarg==null||sarg.length()==0){
        throw new OutOfRangeException(this,"RCVPORT");
      }
    }else{
      if(sarg==null){
        setNull("rcvPort",true);
        return;
      }
    }
    setRcvPort(Integer.parseInt(sarg));
  }

  public String getRcvPortByString(){
    if(isNull("rcvPort"))return null;
    return Integer.toString(rcvPort);
  }

  /**
   * Same range rule and null-flag handling as setRcvPort(int).
   */
  public void setReqPort(int iarg)throws OutOfRangeException{
    if(isCheck()){
      if(iarg<1|| iarg >65535){
        throw(new OutOfRangeException(this,"REQPORT"));
      }
    }
    setNull("reqPort", false);
    reqPort = iarg;
  }

  public int getReqPort(){
    if(isNull("reqPort"))return 0;
    return reqPort;
  }

  public void setReqPort(String sarg)throws OutOfRangeException{
    if(isCheck()){
      if(sarg==null||sarg.length()==0){
        throw new OutOfRangeException(this,"REQPORT");
      }
    }else{
      if(sarg==null){
        setNull("reqPort",true);
        return;
      }
    }

    setReqPort(Integer.parseInt(sarg));
  }

  public String getReqPortByString(){
    if(isNull("reqPort"))return null;
    return Integer.toString(reqPort);
  }

  public void setJisYear(String sarg)throws OutOfRangeException{
    if(isCheck()){
     if(! jisYearItems.isStringCode(sarg)){
        throw (new OutOfRangeException(this,"JISYEAR"));
      }
    } else {
      if(sarg==null){
        setNull("jisYear",true);
        return;
      }
    }
    setNull("jisYear", false);
    jisYear=sarg;
  }
  public String getJisYear(){
    if(isNull("jisYear"))return null;
    return jisYear;
  }

  public void setJisYearByName(String sarg)throws OutOfRangeException{
    setJisYear(jisYearItems.getStringCode(sarg));
  }
  public String getJisYearByName(){
    if(isNull("jisYear"))return null;
    return jisYearItems.getStringMessage(jisYear);
  }

  /**
   * 接続形態のセッター
   */
  public void setConnectType(String sarg)throws OutOfRangeException{
    // Here null is tested before the check-mode test, so null clears the field in either mode; the
    // hul7Mode, sendPermit, hulJobPermit, hulSndrcPermit, hulrJobPermit and usrNotify setters use
    // this same order.
    if(sarg==null){
      setNull("connectType", true);
      return;
    }else if(isCheck()){
      if(! connectTypeItems.isStringCode(sarg)){
        throw (new OutOfRangeException(this,"CONNECTTYPE"));
      }
    }
    setNull("connectType",false);
    connectType = sarg;
  }
  /**
   * 接続形態のゲッター
   */
  public String getConnectType(){
    if(isNull("connectType"))return null;
    return connectType;
  }

  /**
   * 接続形態のセッター
   */
  public void setConnectTypeByName(String sarg)throws OutOfRangeException{
    setConnectType(connectTypeItems.getStringCode(sarg));
  }
  /**
   * 接続形態のゲッター
   */
  public String getConnectTypeByName(){
    if(isNull("connectType"))return null;
    return connectTypeItems.getStringMessage(connectType);
  }
  /**
   *  コメント文字列のセッター
   */
  public void setCommentStr(String sarg)throws OutOfRangeException{
    // Null clears the comment in either mode; only non-null text is measured.
    if(sarg==null){
      setNull("commentStr",true);
      return ;
    }
    if(isCheck()){
      try{
        // Size is measured in Shift_JIS bytes: 60 half-width characters fit, and 30 full-width
        // characters take 60 bytes and fit, but 31 take 62 and are rejected.
        byte[] b = sarg.getBytes("SJIS");
        if(b.length>LEN_COMMENTSTR){
          // This Exception only jumps to the catch below, which turns it, like an
          // UnsupportedEncodingException from getBytes, into OutOfRangeException.
          throw new Exception("");
        }
      } catch (Exception e){
        throw new OutOfRangeException(this,"COMMENTSTR");
      }
    }
    setNull("commentStr",false);
    commentStr = sarg;
  }
  /**
   *  コメント文字列のゲッター
   */
  public String getCommentStr(){
    if(isNull("commentStr")) return null;
    return commentStr;
  }

  public void setMyProxyName(String sarg)throws OutOfRangeException{
    // Null clears the name in either mode; check mode only caps the length at 68 characters, so an
    // empty name is accepted.
    if(sarg==null){
      setNull("myProxyName",true);
      return;
    }
    if(isCheck()){
      if(sarg.length()>LEN_MYPROXYNAME){
        throw(new OutOfRangeException(this,"MYPROXYNAME"));
      }
    }
    setNull("myProxyName",false);
    myProxyName=sarg;
  }
  public String getMyProxyName(){
    if(isNull("myProxyName"))return null;
    return myProxyName;
  }

  public void setMyProxyPort(int iarg)throws OutOfRangeException{
    if(isCheck()){
      if(iarg <1 || iarg>65535){
        throw (new OutOfRangeException(this,"MYPROXYPORT"));
      }
    }
    setNull("myProxyPort",false);
    myProxyPort=iarg;
  }

  public int getMyProxyPort(){
    if(isNull("myProxyPort"))return 0;
    return myProxyPort;
  }

  /**
   * Unlike setRcvPort(String), null or empty clears the port in either mode instead of throwing,
   * leaving getMyProxyPort at 0 and getMyProxyPortByString at null; non-numeric text still throws
   * NumberFormatException.
   */
  public void setMyProxyPort(String sarg)throws OutOfRangeException{
    if(sarg==null||sarg.length()==0){
      setNull("myProxyPort",true);
    }else{
      setMyProxyPort(Integer.parseInt(sarg));
    }
  }

  public String getMyProxyPortByString(){
    if(isNull("myProxyPort"))return null;
    return Integer.toString(myProxyPort);
  }

  public void setYourProxyName(String sarg)throws OutOfRangeException{
    if(sarg==null){
      setNull("yourProxyName",true);
      return;
    }
    if(isCheck()){
      if(sarg.length()> LEN_YOURPROXYNAME){
        throw(new OutOfRangeException(this,"YOURPROXYNAME"));
      }
    }
    setNull("yourProxyName", false);
    yourProxyName = sarg;
  }
  public String getYourProxyName(){
    if(isNull("yourProxyName"))return null;
    return yourProxyName;
  }

  /**
   * Same rules as the my-proxy port: 1 to 65535 in check mode, any int otherwise;
   * setYourProxyPort(String) also clears on null or empty in either mode.
   */
  public void setYourProxyPort(int iarg)throws OutOfRangeException{
    if(isCheck()){
      if(iarg <1 || iarg>65535){
        throw (new OutOfRangeException(this,"YOURPROXYPORT"));
      }
    }
    setNull("yourProxyPort",false);
    yourProxyPort=iarg;
  }

  public int getYourProxyPort(){
    if(isNull("yourProxyPort")) return 0;
    return yourProxyPort;
  }

  public void setYourProxyPort(String sarg)throws OutOfRangeException{
    if(sarg==null|| sarg.length()==0){
      setNull("yourProxyPort",true);
    }else {
      setYourProxyPort(Integer.parseInt(sarg));
    }

  }
  public String getYourProxyPortByString(){
    if(isNull("yourProxyPort"))return null;
    return Integer.toString(yourProxyPort);
  }

  /**
   * HUL7モードのセッター
   * @param sarg code
   * @throws OutOfRangeException
   */
  public void setHul7Mode(String sarg)throws OutOfRangeException{
    if(sarg==null){
      setNull("hul7Mode", true);
      return;
    }else if(isCheck()){
      if(! hul7ModeItems.isStringCode(sarg)){
        throw (new OutOfRangeException(this,"HUL7MODE"));
      }
    }
    setNull("hul7Mode",false);
    hul7Mode = sarg;
  }
  /**
   * HUL7モードのゲッター(コード取得)
   * @return code
   */
  public String getHul7Mode(){
    if(isNull("hul7Mode"))return null;
    return hul7Mode;
  }

  /**
   * HUL7モードのセッター
   * @param sarg name
   * @throws OutOfRangeException
   */
  public void setHul7ModeByName(String sarg)throws OutOfRangeException{
    setHul7Mode(hul7ModeItems.getStringCode(sarg));
  }
  /**
   * HUL7モードのゲッター(名前取得)
   * @return name
   */
  public String getHul7ModeByName(){
    if(isNull("hul7Mode"))return null;
    return hul7ModeItems.getStringMessage(hul7Mode);
  }

  /**
   * ACK不要指示送信状態のセッター
   * @param sarg code
   * @throws OutOfRangeException
   */
  public void setSendPermit(String sarg)throws OutOfRangeException{
    if(sarg==null){
      setNull("sendPermit", true);
      return;
    }else if(isCheck()){
      if(! sendPermitItems.isStringCode(sarg)){
        throw (new OutOfRangeException(this,"SENDPERMIT"));
      }
    }
    setNull("sendPermit",false);
    sendPermit = sarg;
  }
  /**
   * ACK不要指示送信状態のゲッター(コード取得)
   * @return code
   */
  public String getSendPermit(){
    if(isNull("sendPermit"))return null;
    return sendPermit;
  }

  /**
   * ACK不要指示送信状態のセッター
   * @param sarg name
   * @throws OutOfRangeException
   */
  public void setSendPermitByName(String sarg)throws OutOfRangeException{
    setSendPermit(sendPermitItems.getStringCode(sarg));
  }
  /**
   * ACK不要指示送信状態のゲッター(名前取得)
   * @return name
   */
  public String getSendPermitByName(){
    if(isNull("sendPermit"))return null;
    return sendPermitItems.getStringMessage(sendPermit);
  }

  /**
   * HUL受信保留状態のセッター
   * @param sarg code
   * @throws OutOfRangeException
   */
  public void setHulJobPermit(String sarg)throws OutOfRangeException{
    if(sarg==null){
      setNull("hulJobPermit", true);
      return;
    }else if(isCheck()){
      if(! hulJobPermitItems.isStringCode(sarg)){
        throw (new OutOfRangeException(this,"HULJOBPERMIT"));
      }
    }
    setNull("hulJobPermit",false);
    hulJobPermit = sarg;
  }
  /**
   * HUL受信保留状態のゲッター(コード取得)
   * @return code
   */
  public String getHulJobPermit(){
    if(isNull("hulJobPermit"))return null;
    return hulJobPermit;
  }

  /**
   * HUL受信保留状態のセッター
   * @param sarg name
   * @throws OutOfRangeException
   */
  public void setHulJobPermitByName(String sarg)throws OutOfRangeException{
    setHulJobPermit(hulJobPermitItems.getStringCode(sarg));
  }
  /**
   * HUL受信保留状態のゲッター(名前取得)
   * @return name
   */
  public String getHulJobPermitByName(){
    if(isNull("hulJobPermit"))return null;
    return hulJobPermitItems.getStringMessage(hulJobPermit);
  }

  /**
   * HUL送信待ち状態のセッター
   * @param sarg code
   * @throws OutOfRangeException
   */
  public void setHulSndrcPermit(String sarg)throws OutOfRangeException{
    if(sarg==null){
      setNull("hulSndrcPermit", true);
      return;
    }else if(isCheck()){
      if(! hulSndrcPermitItems.isStringCode(sarg)){
        throw (new OutOfRangeException(this,"HULSNDRCPERMIT"));
      }
    }
    setNull("hulSndrcPermit",false);
    hulSndrcPermit = sarg;
  }
  /**
   * HUL送信待ち状態のゲッター(コード取得)
   * @return code
   */
  public String getHulSndrcPermit(){
    if(isNull("hulSndrcPermit"))return null;
    return hulSndrcPermit;
  }

  /**
   * HUL送信待ち状態のセッター
   * @param sarg name
   * @throws OutOfRangeException
   */
  public void setHulSndrcPermitByName(String sarg)throws OutOfRangeException{
    setHulSndrcPermit(hulSndrcPermitItems.getStringCode(sarg));
  }
  /**
   * HUL送信待ち状態のゲッター(名前取得)
   * @return name
   */
  public String getHulSndrcPermitByName(){
    if(isNull("hulSndrcPermit"))return null;
    return hulSndrcPermitItems.getStringMessage(hulSndrcPermit);
  }

  /**
   * HUL再送状態のセッター
   * @param sarg code
   * @throws OutOfRangeException
   */
  public void setHulrJobPermit(String sarg)throws OutOfRangeException{
    if(sarg==null){
      setNull("hulrJobPermit", true);
      return;
    }else if(isCheck()){
      if(! hulrJobPermitItems.isStringCode(sarg)){
        throw (new OutOfRangeException(this,"HULRJOBPERMIT"));
      }
    }
    setNull("hulrJobPermit",false);
    hulrJobPermit = sarg;
  }
  /**
   * HUL再送状態のゲッター(コード取得)
   * @return code
   */
  public String getHulrJobPermit(){
    if(isNull("hulrJobPermit"))return null;
    return hulrJobPermit;
  }

  /**
   * HUL再送状態のセッター
   * @param sarg name
   * @throws OutOfRangeException
   */
  public void setHulrJobPermitByName(String sarg)throws OutOfRangeException{
    setHulrJobPermit(hulrJobPermitItems.getStringCode(sarg));
  }
  /**
   * HUL再送状態のゲッター(名前取得)
   * @return name
   */
  public String getHulrJobPermitByName(){
    if(isNull("hulrJobPermit"))return null;
    return hulrJobPermitItems.getStringMessage(hulrJobPermit);
  }

  /**
   * 入力ログのカレントを受録代理にある処理結果を送るのセッター
   * @param sarg code
   * @throws OutOfRangeException
   */
  public void setUsrNotify(String sarg)throws OutOfRangeException{
    if(sarg==null){
      setNull("usrNotify", true);
      return;
    }else if(isCheck()){
      if(! usrNotifyItems.isStringCode(sarg)){
        throw (new OutOfRangeException(this,"USRNOTIFY"));
      }
    }
    setNull("usrNotify",false);
    usrNotify = sarg;
  }
  /**
   * 入力ログのカレントを受録代理にある処理結果を送るのゲッター(コード取得)
   * @return code
   */
  public String getUsrNotify(){
    if(isNull("usrNotify"))return null;
    return usrNotify;
  }

  /**
   * 入力ログのカレントを受録代理にある処理結果を送るのセッター
   * @param sarg name
   * @throws OutOfRangeException
   */
  public void setUsrNotifyByName(String sarg)throws OutOfRangeException{
    setUsrNotify(usrNotifyItems.getStringCode(sarg));
  }
  /**
   * 入力ログのカレントを受録代理にある処理結果を送るのゲッター(名前取得)
   * @return name
   */
  public String getUsrNotifyByName(){
    if(isNull("usrNotify"))return null;
    return usrNotifyItems.getStringMessage(usrNotify);
  }


  /** 子クラスで decodeプロパティに追加するメソッドをオーバーライドします。*/
  @Override
  public void addItems(){
    // super.addItems runs first so the base class items exist before these; each lookup wraps one
    // of the static code lists built at class load.
    super.addItems();
    hostTypeItems  = new FdiInfoItems(HOSTTYPE);
    kCodeTypeItems = new FdiInfoItems(KCODETYPE);
    jisYearItems   = new FdiInfoItems(JISYEAR);
    connectTypeItems = new FdiInfoItems(CONNECTTYPE);
    hul7ModeItems    = new FdiInfoItems(HUL7MODE);
    sendPermitItems  = new FdiInfoItems(SENDPERMIT);
    hulJobPermitItems = new FdiInfoItems(HULJOBPERMIT);
    hulSndrcPermitItems = new FdiInfoItems(HULSNDRCPERMIT);
    hulrJobPermitItems  = new FdiInfoItems(HULRJOBPERMIT);
    usrNotifyItems = new FdiInfoItems(USRNOTIFY);
  }

  /** 子クラスでdecodeプロパティのmapを解除します。 */
  @Override
  public void removeItems(){
    // After this, addItems must run again before any ByName method or any code-checking setter in
    // check mode is used, since those read these fields.
    super.removeItems();
    hostTypeItems=null;
    kCodeTypeItems=null;
    jisYearItems=null;
    connectTypeItems=null;
    hul7ModeItems=null;
    sendPermitItems=null;
    hulJobPermitItems=null;
    hulSndrcPermitItems=null;
    hulrJobPermitItems=null;
    usrNotifyItems =null;
  }


  //private メソッド
  private static FdiInfoItem[] getCmpItem(String comp){
    // Builds code/message pairs from one comma-separated resource value.
    Vector v = new Vector();
    String value;
    value=FrRes.getValue("db.listItem.TermHulInfoListItem",comp);
    String[] strArray=value.split(",");
    // Starts at index 1, so the first comma-separated entry never becomes an item whatever it
    // holds.
    for (int i = 1; i < strArray.length; i++) {
      // Keeps only entries with a colon after at least one character; for a value such as
      // "H,1:A,:B,C,2:D:E" the items are (1,A) and (2,D), since ":B" has its colon at index 0, "C"
      // has none, and text after a second colon is not part of item[1].
      if(strArray[i].indexOf(":")>0){
        String[] item = strArray[i].split(":");
        v.add(new FdiInfoItem(item[0], item[1]));
      }
    }
    return (FdiInfoItem[]) v.toArray(new FdiInfoItem[]{});
  }

  /**
   * プロパティファイルの値を返す。
   * @param key
   * @return 値
   * @throws InvalidResourceException
   */
 public static String getConstantValue(String key) throws InvalidResourceException {
   // Looks the key up under PROBN through the base class; an InvalidResourceException passes to
   // the caller.
   return FdiTermPrtBaseInfo.getConstantValue(PROBN, key);
 }

 @Override
 public String getNameSpace() {
   return "FdJFTTermHulTable";
 }


}
