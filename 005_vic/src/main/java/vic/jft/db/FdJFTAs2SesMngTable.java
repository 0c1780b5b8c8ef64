/*
 * Reads and writes rows of the JFTAS2SESMNG table for the AS2 session layer. Each public method
 * packs key or column values into a HashMap keyed by upper-case column names, then passes it with
 * a statement name to an inherited helper: getRecResultSet, getRec, addRec, setRec, removeRec or
 * getCnt. The list queries walk the ResultSet themselves, copying columns into info objects. Some
 * of them return joined file-management rows as FdiAs2SesMngFileMngInfo, and all of them return
 * null instead of an empty Vector. The update methods put new values under plain column names and
 * the row-identifying values under W-prefixed names, both taken from one object. Every ResultSet
 * opened here is closed in a finally block with close errors ignored, and any SQLException is
 * rethrown as JFTTableException.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jft.db.info.FdiAs2SesMngFileMngInfo;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileKeyMsgId;
import vic.jft.monitor.info.FMonitorFileMdnInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * [AS2セッション管理]テーブルクラスです。
 */
public
class FdJFTAs2SesMngTable extends FdJFTBasicTable {

  /**
   * このテーブルを処理するオブジェクトを作成します。
   * @param dbConn vic.jplan.db.DBConnectionクラスのオブジェクトを指定します。
   * @throws vic.jplan.db.DBException オブジェクトの作成に失敗しました。
   */
  public FdJFTAs2SesMngTable(DBConnection dbConn) throws DBException {
    // Gives the base class the table name and the default info class name; the getRec calls below
    // that pass no class name cast their record to FdiAs2SesMngInfo, which only works while this
    // default stays the same.
    super(dbConn, "JFTAS2SESMNG", "vic.jft.db.info.FdiAs2SesMngInfo");
  }

  /**
   * [AS2セッション管理]テーブルから対象となる[ファイルキー]のデータを全件取得します。
   * @param keyObj vic.jft.db.info.FdiFileKeyInfoクラスのオブジェクトを指定します。
   * @return 取得されたデータが入っているvic.jft.db.info.FdiAs2SesMngInfoクラスのVectorを戻します。
   *         指定したキーのデータが存在しない場合はnullを戻します。
   * @throws vic.jft.db.JFTTableException データの取得に失敗しました。
   */
  public Vector selectAllByFileKeyInfo(FdiFileKeyInfo keyObj) throws JFTTableException {
    // The four file-key parts are put under their column names, including null values, since there
    // is no isNull check here; the map keys are what the statement named in getRecResultSet
    // receives, so renaming a key here means renaming it there too.
    HashMap data = new HashMap();
    data.put("TERMID", keyObj.getTermId());
    data.put("UNYOID", keyObj.getUnyoId());
    data.put("REGYMD", keyObj.getRegYmd());
    data.put("LOADNO", keyObj.getLoadNo());

    // A null ResultSet from the base helper ends the method with null, the same result as a query
    // that matched no rows, so a caller cannot tell the two cases apart.
    ResultSet rs = getRecResultSet("selectAllByFileKeyInfo",data);
    if(rs == null) return null;

    Vector v = new Vector();
    try {
      // Each row becomes a new FdiAs2SesMngInfo filled column by column with getString, so every
      // value, even LOADNO which selectBySFileKeyInfoPlus parses as an int, arrives as a string;
      // this column list matches the one in selectByFileKeyInfoMsgHash and the session block of
      // the joined readers, so a new column has to be added in all of them.
      while (rs.next()) {
        FdiAs2SesMngInfo info = new FdiAs2SesMngInfo();
        info.setTermId(rs.getString("TERMID"));
        info.setUnyoId(rs.getString("UNYOID"));
        info.setRegYmd(rs.getString("REGYMD"));
        info.setLoadNo(rs.getString("LOADNO"));
        info.setMsgHash(rs.getString("MSGHASH"));
        info.setInsYmdhmsm(rs.getString("INSYMDHMSM"));
        info.setTrdId(rs.getString("TRDID"));
        info.setMsgId(rs.getString("MSGID"));
        info.setFileType(rs.getString("FILETYPE"));
        info.setAs2Sts(rs.getString("AS2STS"));
        info.setStamp(rs.getString("STAMP"));
        info.setRecepient(rs.getString("RECEPIENT"));
        info.setUrl(rs.getString("URL"));
        info.setStrYmdhms(rs.getString("STRYMDHMS"));
        info.setEndYmdhms(rs.getString("ENDYMDHMS"));
        info.setHttpStsCd(rs.getString("HTTPSTSCD"));
        info.setSign(rs.getString("SIGN"));
        info.setCrypt(rs.getString("CRYPT"));
        info.setMsAplResult(rs.getString("MSAPLRESULT"));
        info.setMdnReq(rs.getString("MDNREQ"));
        info.setMdnSignReq(rs.getString("MDNSIGNREQ"));
        info.setMdnSignAlg(rs.getString("MDNSIGNALG"));
        info.setMicHash(rs.getString("MICHASH"));
        info.setMdnReply(rs.getString("MDNREPLY"));
        info.setMdnSign(rs.getString("MDNSIGN"));
        info.setMdnCrypt(rs.getString("MDNCRYPT"));
        info.setSTermId(rs.getString("STERMID"));
        info.setSUnyoId(rs.getString("SUNYOID"));
        info.setSRegYmd(rs.getString("SREGYMD"));
        info.setSLoadNo(rs.getString("SLOADNO"));
        info.setSMsgId(rs.getString("SMSGID"));
        info.setSync(rs.getString("SYNC"));
        info.setAuto(rs.getString("AUTO"));
        info.setDataExeRslt(rs.getString("DATAEXERSLT"));
		info.setServId(rs.getString("SERVID"));
		info.setAS2Cmp(rs.getString("AS2CMP"));
        v.add(info);
      }
    } catch (SQLException e){
      // Wrapping keeps the declared exception JFTTableException; the finally block still closes
      // the ResultSet before the exception leaves the method.
      throw new JFTTableException(e,"SELECT FAILED.",this);
    } finally {
      if (rs != null){
        // Failures from close are swallowed so they cannot replace a result or an exception that
        // is already on its way out of the method.
        try { rs.close();} catch (SQLException e) { }
      }
    }

    // An empty Vector becomes null, the same as the null-ResultSet path, so callers must test for
    // null and will never receive a Vector of size zero.
    if(v.size()==0) return null;
    return v;

  }

  /**
   * [AS2セッション管理]テーブルから[ファイルキー]を使用してデータを取得します。
   * @param keyObj vic.jft.db.info.FdiFileKeyInfoクラスのオブジェクトを指定します。
   * @return 取得されたデータが入っているvic.jft.db.info.FdiAs2SesMngInfoクラスのVectorを戻します。
   *         指定したキーのレコードが存在しない場合はnullを戻します。
   * @throws vic.jft.db.JFTTableException データの取得に失敗しました。
   */
  public Vector selectAllByFileKey(FdiFileKeyInfo keyObj) throws JFTTableException {
    // Same four-part key and null handling as selectAllByFileKeyInfo, but a different statement
    // name and a much narrower read-back.
    HashMap data = new HashMap();
    data.put("TERMID", keyObj.getTermId());
    data.put("UNYOID", keyObj.getUnyoId());
    data.put("REGYMD", keyObj.getRegYmd());
    data.put("LOADNO", keyObj.getLoadNo());

    ResultSet rs = getRecResultSet("selectAllByFileKey",data);
    if(rs == null) return null;

    Vector v = new Vector();
    try {
      // Only MSGID, STRYMDHMS and ENDYMDHMS are copied into each FdiAs2SesMngInfo; TERMID and
      // every other field is not filled from the row, so these objects suit reading message ids
      // and times rather than serving as keys for the ByPk methods.
      while (rs.next()) {
        FdiAs2SesMngInfo info = new FdiAs2SesMngInfo();
        info.setMsgId(rs.getString("MSGID"));
        info.setStrYmdhms(rs.getString("STRYMDHMS"));
        info.setEndYmdhms(rs.getString("ENDYMDHMS"));
        v.add(info);
      }
    } catch (SQLException e){
      throw new JFTTableException(e,"SELECT FAILED.",this);
    } finally {
      if (rs != null){
        try { rs.close();} catch (SQLException e) { }
      }
    }

    // Null for an empty result, as in every list method of this class.
    if(v.size()==0) return null;
    return v;
  }

  /**
   * [AS2セッション管理]テーブルから主キーを使用してデータを取得します。
   * @param keyObj vic.jft.db.info.FdiFileKeyMsgIdクラスのオブジェクトを指定します。
   * @return 取得されたデータが入っているvic.jft.db.info.FdiAs2SesMngInfoクラスオブジェクトを戻します。
   *         指定したキーのデータが存在しない場合はnullを戻します。
   * @throws vic.jft.db.JFTTableException データの取得に失敗しました。
   */
  public FdiAs2SesMngInfo selectByPk(FdiFileKeyMsgId keyObj) throws JFTTableException {
    // MSGHASH and TRDID are optional key parts: when the key object reports them null they are
    // left out of the map rather than put as null, so the statement sees no entry for them;
    // INSYMDHMSM is put every time, even when null.
    HashMap data = new HashMap();
    data.put("TERMID", keyObj.getTermId());
    data.put("UNYOID", keyObj.getUnyoId());
    data.put("REGYMD", keyObj.getRegYmd());
    data.put("LOADNO", keyObj.getLoadNo());
    if(!keyObj.isNull("msgHash")){
      data.put("MSGHASH", keyObj.getMsgHash());
    }
    data.put("INSYMDHMSM", keyObj.getInsYmdhmsm());
    if(!keyObj.isNull("trdId")){
      data.put("TRDID", keyObj.getTrdId());
    }

    // getRec yields one record built as the constructor's default class, which is why the cast to
    // FdiAs2SesMngInfo holds.
    return (FdiAs2SesMngInfo)getRec("selectByPk",data);
  }

  /**
   * [AS2セッション管理]テーブルから[ファイルキー,メッセージハッシュ]を使用してデータを取得します。<br>
   * 取得したレコードのうち、メッセージハッシュが文字列として一致する最初のものを戻します。
   * @param keyObj vic.jft.db.info.FdiFileKeyMsgIdクラスのオブジェクトを指定します。
   * @return 取得されたデータが入っているvic.jft.db.info.FdiAs2SesMngInfoクラスオブジェクトを戻します。
   *         指定したキーのデータが存在しない場合はnullを戻します。
   * @throws vic.jft.db.JFTTableException データの取得に失敗しました。
   */
  public FdiAs2SesMngInfo selectByFileKeyInfoMsgHash(FdiFileKeyMsgId keyObj) throws JFTTableException {
    // Unlike selectByPk, MSGHASH is put without an isNull check; the statement may return several
    // rows, and the exact match is then chosen in Java below.
    HashMap data = new HashMap();
    data.put("TERMID", keyObj.getTermId());
    data.put("UNYOID", keyObj.getUnyoId());
    data.put("REGYMD", keyObj.getRegYmd());
    data.put("LOADNO", keyObj.getLoadNo());
    data.put("MSGHASH", keyObj.getMsgHash());

    ResultSet rs = getRecResultSet("selectByFileKeyInfoMsgHash",data);
    // A null ResultSet ends the search with null before any row is compared.
    if(rs == null) return null;

    FdiAs2SesMngInfo info = null;
    try {
      while (rs.next()) {
      	// The match compares the key's getMsgHashByString text with the MSGHASH column text, with
      	// the key side as receiver, so a row whose MSGHASH is null never matches; if
      	// getMsgHashByString yields "12345", a row holding "12345" matches while "012345" or "
      	// 12345" does not.
      	if(keyObj.getMsgHashByString().equals(rs.getString("MSGHASH"))){
        	info = new FdiAs2SesMngInfo();
        	info.setTermId(rs.getString("TERMID"));
        	info.setUnyoId(rs.getString("UNYOID"));
        	info.setRegYmd(rs.getString("REGYMD"));
        	info.setLoadNo(rs.getString("LOADNO"));
        	info.setMsgHash(rs.getString("MSGHASH"));
        	info.setInsYmdhmsm(rs.getString("INSYMDHMSM"));
        	info.setTrdId(rs.getString("TRDID"));
        	info.setMsgId(rs.getString("MSGID"));
        	info.setFileType(rs.getString("FILETYPE"));
        	info.setAs2Sts(rs.getString("AS2STS"));
        	info.setStamp(rs.getString("STAMP"));
        	info.setRecepient(rs.getString("RECEPIENT"));
        	info.setUrl(rs.getString("URL"));
        	info.setStrYmdhms(rs.getString("STRYMDHMS"));
        	info.setEndYmdhms(rs.getString("ENDYMDHMS"));
        	info.setHttpStsCd(rs.getString("HTTPSTSCD"));
        	info.setSign(rs.getString("SIGN"));
        	info.setCrypt(rs.getString("CRYPT"));
        	info.setMsAplResult(rs.getString("MSAPLRESULT"));
        	info.setMdnReq(rs.getString("MDNREQ"));
        	info.setMdnSignReq(rs.getString("MDNSIGNREQ"));
        	info.setMdnSignAlg(rs.getString("MDNSIGNALG"));
        	info.setMicHash(rs.getString("MICHASH"));
        	info.setMdnReply(rs.getString("MDNREPLY"));
        	info.setMdnSign(rs.getString("MDNSIGN"));
        	info.setMdnCrypt(rs.getString("MDNCRYPT"));
        	info.setSTermId(rs.getString("STERMID"));
        	info.setSUnyoId(rs.getString("SUNYOID"));
        	info.setSRegYmd(rs.getString("SREGYMD"));
        	info.setSLoadNo(rs.getString("SLOADNO"));
        	info.setSMsgId(rs.getString("SMSGID"));
        	info.setSync(rs.getString("SYNC"));
        	info.setAuto(rs.getString("AUTO"));
        	info.setDataExeRslt(rs.getString("DATAEXERSLT"));
		    info.setServId(rs.getString("SERVID"));
		    info.setAS2Cmp(rs.getString("AS2CMP"));

      	    // Returning from inside the try still runs the finally block, so the ResultSet is
      	    // closed; later rows are never read, and the first matching row in the statement's
      	    // order wins.
      	    return info;
    	}
      }
    } catch (SQLException e){
      throw new JFTTableException(e,"SELECT FAILED.",this);
    } finally {
      if (rs != null){
        try { rs.close();} catch (SQLException e) { }
      }
    }
    // Reached when rows existed but none matched, or when the ResultSet was empty.
    return null;
  }

  /**
   * [AS2セッション管理]テーブルから主キーを使用してデータを取得します。(更新用)
   * @param keyObj vic.jft.db.info.FdiFileKeyMsgIdクラスのオブジェクトを指定します。
   * @return 取得されたデータが入っているvic.jft.db.info.FdiAs2SesMngInfoクラスオブジェクトを戻します。
   *         指定したキーのデータが存在しない場合はnullを戻します。
   * @throws vic.jft.db.JFTTableException データの取得に失敗しました。
   */
  public FdiAs2SesMngInfo selectByPk4Update(FdiFileKeyMsgId keyObj) throws JFTTableException {
    // Builds exactly the map selectByPk builds, optional MSGHASH and TRDID included; only the
    // statement name differs, so any change to the optional-key rules has to be made in both
    // methods.
    HashMap data = new HashMap();
    data.put("TERMID", keyObj.getTermId());
    data.put("UNYOID", keyObj.getUnyoId());
    data.put("REGYMD", keyObj.getRegYmd());
    data.put("LOADNO", keyObj.getLoadNo());
    if(!keyObj.isNull("msgHash")){
      data.put("MSGHASH", keyObj.getMsgHash());
    }
    data.put("INSYMDHMSM", keyObj.getInsYmdhmsm());
    if(!keyObj.isNull("trdId")){
      data.put("TRDID", keyObj.getTrdId());
    }

    return (FdiAs2SesMngInfo)getRec("selectByPk4Update",data);
  }

  /**
   * [AS2セッション管理]テーブルからファイルキーを使用してデータを取得します。(更新用)
   * @param keyObj vic.jft.db.info.FdiFileKeyInfoクラスのオブジェクトを指定します。
   * @return 取得されたデータが入っているvic.jft.db.info.FdiAs2SesMngInfoクラスを戻します。
   *         指定したキーのデータが存在しない場合はnullを戻します。
   * @throws vic.jft.db.JFTTableException データの取得に失敗しました。
   */
  public FdiAs2SesMngInfo selectByFileKeyInfo4Update(FdiFileKeyInfo keyObj) throws JFTTableException {
    // Only the four file-key parts are sent; if several rows share this key, which one comes back
    // is decided by getRec and the named statement, not by this code.
    HashMap data = new HashMap();
    data.put("TERMID", keyObj.getTermId());
    data.put("UNYOID", keyObj.getUnyoId());
    data.put("REGYMD", keyObj.getRegYmd());
    data.put("LOADNO", keyObj.getLoadNo());

    return (FdiAs2SesMngInfo)getRec("selectByFileKeyInfo4Update",data);
  }

  /**
   * [AS2セッション管理]テーブルから[ファイルキー,MDN要求,AS2ステータス,ファイルタイプ]を使用してデータを取得します。
   * @param keyObj vic.jft.db.info.FdiFileKeyInfoクラスのオブジェクトを指定します。
   * @param mdnReq MDN要求を指定します。
   * @param as2Sts AS2ステータスを指定します。
   * @param fileType ファイルタイプを指定します。
   * @return 取得されたデータが入っているvic.jft.db.info.FdiAs2SesMngInfoクラスを戻します。
   *         指定したキーのデータが存在しない場合はnullを戻します。
   * @throws vic.jft.db.JFTTableException データの取得に失敗しました。
   */
  public FdiAs2SesMngInfo selectByAs2StsPlus(FdiFileKeyInfo keyObj, String mdnReq, String as2Sts, String fileType) throws JFTTableException {
    // The three extra filters are put as given, nulls included; unlike the optional keys of the
    // ByPk methods, nothing here is left out of the map.
    HashMap data = new HashMap();
    data.put("TERMID", keyObj.getTermId());
    data.put("UNYOID", keyObj.getUnyoId());
    data.put("REGYMD", keyObj.getRegYmd());
    data.put("LOADNO", keyObj.getLoadNo());
    data.put("MDNREQ", mdnReq);
    data.put("AS2STS", as2Sts);
    data.put("FILETYPE", fileType);

    return (FdiAs2SesMngInfo)getRec("selectByAs2StsPlus",data);
  }

  /**
   * [AS2セッション管理],[ファイル管理]テーブルから[端末ＩＤ,メッセージＩＤ,ＭＤＮ要求,
   * ＡＳ２ステータス,ファイル種別,ファイル状態,配信保留状態]を使用してデータを取得します。<br>
   * ＡＳ２ステータスはカンマ区切りで複数指定できます。
   * @param keyObj vic.jft.db.info.FdiAs2SesMngInfoクラスオブジェクトを指定します。
   * @param flSts ファイル状態を指定します。
   * @param hdSts 配信保留状態を指定します。
   * @return 取得されたデータが入っているvic.jft.db.info.FdiAs2SesMngFileMngInfoクラスのVectorを戻します。
   *         データが存在しない場合はnullを戻します。
   * @throws vic.jft.db.JFTTableException データの取得に失敗しました。
   */
  public Vector selectAllByTermIDMsgIdMdnReqPlus(FdiAs2SesMngInfo keyObj, String flSts, String hdSts) throws JFTTableException {
    // TERMID, MSGID and MDNREQ come from a session-info object used as a filter; UNYOID, REGYMD
    // and LOADNO are not part of this search.
    HashMap data = new HashMap();
    data.put("TERMID", keyObj.getTermId());
    data.put("MSGID", keyObj.getMsgId());
    data.put("MDNREQ", keyObj.getMdnReq());
	// A non-null AS2STS string is split on commas into a Vector, so the statement receives a list
	// rather than one value: "A,B,C" becomes [A, B, C], and ",A,,B," becomes [A, B] because
	// StringTokenizer skips empty tokens. The first nextToken call has no hasMoreTokens check, so
	// a non-null value needs at least one non-comma character; "" or "," throws
	// NoSuchElementException, which is not wrapped.
	if(keyObj.getAs2Sts()!=null){
      Vector v = new Vector();
      StringTokenizer st = new StringTokenizer(keyObj.getAs2Sts(),",");
      v.add(st.nextToken()); // 一個目は飛ばさない。
      while(st.hasMoreTokens()){
        v.add(st.nextToken());
      }
      data.put("AS2STS", v);
	} else {
    	// When AS2STS is null, the null itself is stored, so the value under AS2STS is either a
    	// Vector of strings or null.
    	data.put("AS2STS", keyObj.getAs2Sts());
	}
    // FILETYPE also comes from the filter object, while FLSTS and HDSTS are taken from the
    // separate parameters.
    data.put("FILETYPE", keyObj.getFileType());
    data.put("FLSTS", flSts);
    data.put("HDSTS", hdSts);

    // A null ResultSet gives null, as does an empty result further down.
    ResultSet rs = getRecResultSet("selectAllByTermIDMsgIdMdnReqPlus",data);
    if(rs == null) return null;

    Vector v = new Vector();
    try {
      // Each joined row becomes one FdiAs2SesMngFileMngInfo: the first block copies the
      // file-management columns, and the block after the blank line copies the session columns.
      while (rs.next()) {
        FdiAs2SesMngFileMngInfo info = new FdiAs2SesMngFileMngInfo();
        info.setTermId(rs.getString("TERMID"));
        info.setUnyoId(rs.getString("UNYOID"));
        info.setRegYmd(rs.getString("REGYMD"));
        info.setLoadNo(rs.getString("LOADNO"));
        info.setUpdCnt(rs.getString("UPDCNT"));
        info.setFlKbn(rs.getString("FLKBN"));
        info.setRegHm(rs.getString("REGHM"));
        info.setGmId(rs.getString("GMID"));
        info.setShGmKbn(rs.getString("SHGMKBN"));
        info.setFlSts(rs.getString("FLSTS"));
        info.setHdSts(rs.getString("HDSTS"));
        info.setDltYmdhm(rs.getString("DLTYMDHM"));
        info.setSvYmdh(rs.getString("SVYMDH"));
        info.setWrnYmd(rs.getString("WRNYMD"));
        info.setStrYmdhm(rs.getString("STRYMDHM"));
        info.setStrPrrt(rs.getString("STRPRRT"));
        info.setStrDrcKbn(rs.getString("STRDRCKBN"));
        info.setSndKbn(rs.getString("SNDKBN"));
        info.setMaxRetryCnt(rs.getString("MAXRETRYCNT"));
        info.setFlPrtKbn(rs.getString("FLPRTKBN"));
        info.setFlExpKbn(rs.getString("FLEXPKBN"));
        info.setHMrgKbn(rs.getString("HMRGKBN"));
        info.setHMrgMth(rs.getString("HMRGMTH"));
        // PHSFLNM, and further down USRSPHSFLNM, USRINFO, ERRINFO and SENDFLNM, pass through
        // getConvertString before being stored; every other column is stored exactly as getString
        // returns it.
        info.setPhsFlNm(getConvertString(rs.getString("PHSFLNM")));
        info.setMrgFlCnt(rs.getString("MRGFLCNT"));
        info.setPhsRecCnt(rs.getString("PHSRECCNT"));
        info.setDRecCnt(rs.getString("DRECCNT"));
        info.setPrtRecSum(rs.getString("PRTRECSUM"));
        info.setFlSize(rs.getString("FLSIZE"));
        info.setHCnt(rs.getString("HCNT"));
        info.setRetryLCnt(rs.getString("RETRYLCNT"));
        info.setCmLTxtSum(rs.getString("CMLTXTSUM"));
        info.setStrYmdhms(rs.getString("STRYMDHMS"));
        info.setEndYmdhms(rs.getString("ENDYMDHMS"));
        info.setGmYmd(rs.getString("GMYMD"));
        info.setSmNo(rs.getString("SMNO"));
        info.setEndCd(rs.getString("ENDCD"));
        info.setSTermId(rs.getString("STERMID"));
        info.setSUnyoId(rs.getString("SUNYOID"));
        info.setSRegYmd(rs.getString("SREGYMD"));
        info.setSLoadNo(rs.getString("SLOADNO"));
        info.setUsrTermId(rs.getString("USRTERMID"));
        info.setUsrSPhsFlNm(getConvertString(rs.getString("USRSPHSFLNM")));
        info.setUsrInfo(getConvertString(rs.getString("USRINFO")));
        info.setErrInfo(getConvertString(rs.getString("ERRINFO")));
        info.setSendFlNm(getConvertString(rs.getString("SENDFLNM")));
        info.setCycNo(rs.getString("CYCNO"));
        info.setCycMngYmd(rs.getString("CYCMNGYMD"));
        info.setStrTxtNo(rs.getString("STRTXTNO"));
        info.setEndTxtNo(rs.getString("ENDTXTNO"));
        info.setFromTxtNo(rs.getString("FROMTXTNO"));
        info.setToTxtNo(rs.getString("TOTXTNO"));
        info.setMinFrom(rs.getString("MINFROM"));

        // STRYMDHMS, ENDYMDHMS, STERMID, SUNYOID, SREGYMD and SLOADNO are set in both blocks from
        // the same column, so the second assignment stores the same string again.
        info.setMsgHash(rs.getString("MSGHASH"));
        info.setInsYmdhmsm(rs.getString("INSYMDHMSM"));
        info.setTrdId(rs.getString("TRDID"));
        info.setMsgId(rs.getString("MSGID"));
        info.setFileType(rs.getString("FILETYPE"));
        info.setAs2Sts(rs.getString("AS2STS"));
        info.setStamp(rs.getString("STAMP"));
        info.setRecepient(rs.getString("RECEPIENT"));
        info.setUrl(rs.getString("URL"));
        info.setStrYmdhms(rs.getString("STRYMDHMS"));
        info.setEndYmdhms(rs.getString("ENDYMDHMS"));
        info.setHttpStsCd(rs.getString("HTTPSTSCD"));
        info.setSign(rs.getString("SIGN"));
        info.setCrypt(rs.getString("CRYPT"));
        info.setMsAplResult(rs.getString("MSAPLRESULT"));
        info.setMdnReq(rs.getString("MDNREQ"));
        info.setMdnSignReq(rs.getString("MDNSIGNREQ"));
        info.setMdnSignAlg(rs.getString("MDNSIGNALG"));
        info.setMicHash(rs.getString("MICHASH"));
        info.setMdnReply(rs.getString("MDNREPLY"));
        info.setMdnSign(rs.getString("MDNSIGN"));
        info.setMdnCrypt(rs.getString("MDNCRYPT"));
        info.setSTermId(rs.getString("STERMID"));
        info.setSUnyoId(rs.getString("SUNYOID"));
        info.setSRegYmd(rs.getString("SREGYMD"));
        info.setSLoadNo(rs.getString("SLOADNO"));
        info.setSMsgId(rs.getString("SMSGID"));
        info.setSync(rs.getString("SYNC"));
        info.setAuto(rs.getString("AUTO"));
        info.setDataExeRslt(rs.getString("DATAEXERSLT"));
        info.setServId(rs.getString("SERVID"));
        info.setAS2Cmp(rs.getString("AS2CMP"));
        v.add(info);
      }
    } catch (SQLException e){
      throw new JFTTableException(e,"SELECT FAILED.",this);
    } finally {
      if (rs != null){
        try { rs.close();} catch (SQLException e) { }
      }
    }

    // An empty join result becomes null rather than an empty Vector.
    if(v.size()==0) return null;
    return v;
  }

  /**
   * [AS2セッション管理],[ファイル管理]テーブルから[端末ＩＤ,ユーザＩＤ,メッセージＩＤ,
   * ファイル種別,ファイル状態,配信保留状態]を使用してデータを取得します。
   * @param termId 端末IDを指定します。
   * @param unyoId ユーザＩＤを指定します。
   * @param msgId メッセージIDを指定します。
   * @param fileType ファイルタイプを指定します。
   * @param flSts ファイル状態を指定します。
   * @param hdSts 配信保留状態を指定します。
   * @return 取得されたデータが入っているvic.jft.db.info.FdiAs2SesMngFileMngInfoクラスを返します。取れなかったらnullを返します。
   * @throws JFTTableException データの取得に失敗しました。
   */
  public FdiAs2SesMngFileMngInfo selectByTermIDUnyoIDMsgIdFlStsHDSts(String termId, String unyoId, String msgId, String fileType, String flSts, String hdSts) throws JFTTableException {
 	// All six filters are put as given, nulls included; the third argument names
 	// FdiAs2SesMngFileMngInfo, so getRec builds that class instead of the constructor's default,
 	// which is what makes the cast valid.
 	HashMap data = new HashMap();
    data.put("TERMID", termId);
    data.put("UNYOID", unyoId);
    data.put("MSGID", msgId);
    data.put("FILETYPE", fileType);
    data.put("FLSTS", flSts);
    data.put("HDSTS", hdSts);

    return (FdiAs2SesMngFileMngInfo)getRec("selectByTermIDUnyoIDMsgIdFlStsHDSts",data, "vic.jft.db.info.FdiAs2SesMngFileMngInfo");
  }

  /**
   * [AS2セッション管理],[ファイル管理]テーブルから[端末ＩＤ,メッセージＩＤ,分割メッセージＩＤ]
   * を使用して取れたデータをすべて返します。
   * @param termId 端末IDを指定します。
   * @param msgId メッセージIDを指定します。
   * @param sMsgId 分割メッセージIDを指定します。
   * @return 取得されたデータが入っているvic.jft.db.info.FdiAs2SesMngFileMngInfoクラスのVectorを戻します。
   *         データが存在しない場合はnullを戻します。
   * @throws JFTTableException データの取得に失敗しました。
   */
  public Vector selectAllByTermIDMsgIdPlus(String termId, String msgId, String sMsgId) throws JFTTableException {
    // Search by TERMID, MSGID and SMSGID, each put as given; the row mapping below repeats the one
    // in selectAllByTermIDMsgIdMdnReqPlus, so the column lists of the two have to be kept in step.
    HashMap data = new HashMap();
    data.put("TERMID", termId);
    data.put("MSGID", msgId);
    data.put("SMSGID", sMsgId);

    // A null ResultSet ends the method with null before any mapping.
    ResultSet rs = getRecResultSet("selectAllByTermIDMsgIdPlus",data);
    if(rs == null) return null;

    Vector v = new Vector();
    try {
      while (rs.next()) {
        FdiAs2SesMngFileMngInfo info = new FdiAs2SesMngFileMngInfo();
        info.setTermId(rs.getString("TERMID"));
        info.setUnyoId(rs.getString("UNYOID"));
        info.setRegYmd(rs.getString("REGYMD"));
        info.setLoadNo(rs.getString("LOADNO"));
        info.setUpdCnt(rs.getString("UPDCNT"));
        info.setFlKbn(rs.getString("FLKBN"));
        info.setRegHm(rs.getString("REGHM"));
        info.setGmId(rs.getString("GMID"));
        info.setShGmKbn(rs.getString("SHGMKBN"));
        info.setFlSts(rs.getString("FLSTS"));
        info.setHdSts(rs.getString("HDSTS"));
        info.setDltYmdhm(rs.getString("DLTYMDHM"));
        info.setSvYmdh(rs.getString("SVYMDH"));
        info.setWrnYmd(rs.getString("WRNYMD"));
        info.setStrYmdhm(rs.getString("STRYMDHM"));
        info.setStrPrrt(rs.getString("STRPRRT"));
        info.setStrDrcKbn(rs.getString("STRDRCKBN"));
        info.setSndKbn(rs.getString("SNDKBN"));
        info.setMaxRetryCnt(rs.getString("MAXRETRYCNT"));
        info.setFlPrtKbn(rs.getString("FLPRTKBN"));
        info.setFlExpKbn(rs.getString("FLEXPKBN"));
        info.setHMrgKbn(rs.getString("HMRGKBN"));
        info.setHMrgMth(rs.getString("HMRGMTH"));
        // As in the other joined readers, only the five file-name and text columns are passed
        // through getConvertString.
        info.setPhsFlNm(getConvertString(rs.getString("PHSFLNM")));
        info.setMrgFlCnt(rs.getString("MRGFLCNT"));
        info.setPhsRecCnt(rs.getString("PHSRECCNT"));
        info.setDRecCnt(rs.getString("DRECCNT"));
        info.setPrtRecSum(rs.getString("PRTRECSUM"));
        info.setFlSize(rs.getString("FLSIZE"));
        info.setHCnt(rs.getString("HCNT"));
        info.setRetryLCnt(rs.getString("RETRYLCNT"));
        info.setCmLTxtSum(rs.getString("CMLTXTSUM"));
        info.setStrYmdhms(rs.getString("STRYMDHMS"));
        info.setEndYmdhms(rs.getString("ENDYMDHMS"));
        info.setGmYmd(rs.getString("GMYMD"));
        info.setSmNo(rs.getString("SMNO"));
        info.setEndCd(rs.getString("ENDCD"));
        info.setSTermId(rs.getString("STERMID"));
        info.setSUnyoId(rs.getString("SUNYOID"));
        info.setSRegYmd(rs.getString("SREGYMD"));
        info.setSLoadNo(rs.getString("SLOADNO"));
        info.setUsrTermId(rs.getString("USRTERMID"));
        info.setUsrSPhsFlNm(getConvertString(rs.getString("USRSPHSFLNM")));
        info.setUsrInfo(getConvertString(rs.getString("USRINFO")));
        info.setErrInfo(getConvertString(rs.getString("ERRINFO")));
        info.setSendFlNm(getConvertString(rs.getString("SENDFLNM")));
        info.setCycNo(rs.getString("CYCNO"));
        info.setCycMngYmd(rs.getString("CYCMNGYMD"));
        info.setStrTxtNo(rs.getString("STRTXTNO"));
        info.setEndTxtNo(rs.getString("ENDTXTNO"));
        info.setFromTxtNo(rs.getString("FROMTXTNO"));
        info.setToTxtNo(rs.getString("TOTXTNO"));
        info.setMinFrom(rs.getString("MINFROM"));

        info.setMsgHash(rs.getString("MSGHASH"));
        info.setInsYmdhmsm(rs.getString("INSYMDHMSM"));
        info.setTrdId(rs.getString("TRDID"));
        info.setMsgId(rs.getString("MSGID"));
        info.setFileType(rs.getString("FILETYPE"));
        info.setAs2Sts(rs.getString("AS2STS"));
        info.setStamp(rs.getString("STAMP"));
        info.setRecepient(rs.getString("RECEPIENT"));
        info.setUrl(rs.getString("URL"));
        info.setStrYmdhms(rs.getString("STRYMDHMS"));
        info.setEndYmdhms(rs.getString("ENDYMDHMS"));
        info.setHttpStsCd(rs.getString("HTTPSTSCD"));
        info.setSign(rs.getString("SIGN"));
        info.setCrypt(rs.getString("CRYPT"));
        info.setMsAplResult(rs.getString("MSAPLRESULT"));
        info.setMdnReq(rs.getString("MDNREQ"));
        info.setMdnSignReq(rs.getString("MDNSIGNREQ"));
        info.setMdnSignAlg(rs.getString("MDNSIGNALG"));
        info.setMicHash(rs.getString("MICHASH"));
        info.setMdnReply(rs.getString("MDNREPLY"));
        info.setMdnSign(rs.getString("MDNSIGN"));
        info.setMdnCrypt(rs.getString("MDNCRYPT"));
        info.setSTermId(rs.getString("STERMID"));
        info.setSUnyoId(rs.getString("SUNYOID"));
        info.setSRegYmd(rs.getString("SREGYMD"));
        info.setSLoadNo(rs.getString("SLOADNO"));
        info.setSMsgId(rs.getString("SMSGID"));
        info.setSync(rs.getString("SYNC"));
        info.setAuto(rs.getString("AUTO"));
        info.setDataExeRslt(rs.getString("DATAEXERSLT"));
        info.setServId(rs.getString("SERVID"));
        info.setAS2Cmp(rs.getString("AS2CMP"));
        v.add(info);
      }
    } catch (SQLException e){
      throw new JFTTableException(e,"SELECT FAILED.",this);
    } finally {
      if (rs != null){
        try { rs.close();} catch (SQLException e) { }
      }
    }

    // Null for an empty result.
    if(v.size()==0) return null;
    return v;
  }

  /**
   * [AS2セッション管理]テーブルから[分割元ファイルキー,分割メッセージＩＤ]を使用してデータを取得します。
   * @param keyObj vic.jft.db.info.FdiFileKeyMsgIdクラスのオブジェクトを指定します。
   * @return 取得されたデータが入っているvic.jft.monitor.info.FMonitorFileMdnInfoクラスのVectorを戻します。
   *         データが存在しない場合はnullを戻します。
   * @throws vic.jft.db.JFTTableException データの取得に失敗しました。
   */
  public Vector selectBySFileKeyInfoPlus(FdiFileKeyMsgId keyObj) throws JFTTableException {
    // The key's own TERMID, UNYOID, REGYMD, LOADNO and MSGID are put under the S-prefixed names,
    // so the search finds rows whose STERMID, SUNYOID, SREGYMD, SLOADNO and SMSGID equal the given
    // key, not the row stored under that key itself.
    HashMap data = new HashMap();
    data.put("STERMID", keyObj.getTermId());
    data.put("SUNYOID", keyObj.getUnyoId());
    data.put("SREGYMD", keyObj.getRegYmd());
    data.put("SLOADNO", keyObj.getLoadNo());
    data.put("SMSGID", keyObj.getMsgId());

    ResultSet rs = getRecResultSet("selectBySFileKeyInfoPlus",data);
    if(rs == null) return null;

    Vector v = new Vector();
    try {
      while (rs.next()) {
        // Rows go into the smaller FMonitorFileMdnInfo: the DATAEXERSLT column is stored through
        // setMsgRecvRslt, and FLSTS is read even though insert never writes such a column to this
        // table.
        FMonitorFileMdnInfo info = new FMonitorFileMdnInfo();
        info.setTermId(rs.getString("TERMID"));
        info.setUnyoId(rs.getString("UNYOID"));
        info.setRegYmd(rs.getString("REGYMD"));
        // LOADNO is parsed only when non-null, so a null column leaves the FMonitorFileMdnInfo
        // value as its constructor set it; "12" becomes 12, while non-numeric text throws
        // NumberFormatException, which the SQLException handler does not catch, though finally
        // still closes the ResultSet.
        if(rs.getString("LOADNO") != null){
          info.setLoadNo(Integer.parseInt(rs.getString("LOADNO")));
        }
        info.setMsgId(rs.getString("MSGID"));
        info.setMsgRecvRslt(rs.getString("DATAEXERSLT"));
        info.setFlSts(rs.getString("FLSTS"));
        info.setStrYmdhms(rs.getString("STRYMDHMS"));
        info.setEndYmdhms(rs.getString("ENDYMDHMS"));
        v.add(info);
      }
    } catch (SQLException e){
      throw new JFTTableException(e,"SELECT FAILED.",this);
    } finally {
      if (rs != null){
        try { rs.close();} catch (SQLException e) { }
      }
    }

    // Null for an empty result, matching the other list methods.
    if(v.size()==0) return null;
    return v;
  }

  /**
   * [AS2セッション管理],[ファイル管理]テーブルから[ファイル状態,サービスＩＤ]を使用してデータを全件取得します。
   * @param flSts ファイル状態を指定します。
   * @param servId サービスＩＤを指定します。
   * @return 取得されたデータが入っているvic.jft.db.info.FdiAs2SesMngFileMngInfoクラスのVectorを戻します。
   *         データが存在しない場合はnullを戻します。
   * @throws vic.jft.db.JFTTableException データの取得に失敗しました。
   */
  public Vector selectAllByFlStsServId(String flSts, String servId) throws JFTTableException {
    // Only FLSTS and SERVID filter the rows; no file key is sent, so a single call can return rows
    // for many files.
    HashMap data = new HashMap();
    data.put("FLSTS", flSts);
    data.put("SERVID", servId);

    ResultSet rs = getRecResultSet("selectAllByFlStsServId",data);
    if(rs == null) return null;

    Vector v = new Vector();
    try {
      while (rs.next()) {
        // Same joined mapping as the two other FdiAs2SesMngFileMngInfo readers, including the
        // getConvertString columns.
        FdiAs2SesMngFileMngInfo info = new FdiAs2SesMngFileMngInfo();
        info.setTermId(rs.getString("TERMID"));
        info.setUnyoId(rs.getString("UNYOID"));
        info.setRegYmd(rs.getString("REGYMD"));
        info.setLoadNo(rs.getString("LOADNO"));
        info.setUpdCnt(rs.getString("UPDCNT"));
        info.setFlKbn(rs.getString("FLKBN"));
        info.setRegHm(rs.getString("REGHM"));
        info.setGmId(rs.getString("GMID"));
        info.setShGmKbn(rs.getString("SHGMKBN"));
        info.setFlSts(rs.getString("FLSTS"));
        info.setHdSts(rs.getString("HDSTS"));
        info.setDltYmdhm(rs.getString("DLTYMDHM"));
        info.setSvYmdh(rs.getString("SVYMDH"));
        info.setWrnYmd(rs.getString("WRNYMD"));
        info.setStrYmdhm(rs.getString("STRYMDHM"));
        info.setStrPrrt(rs.getString("STRPRRT"));
        info.setStrDrcKbn(rs.getString("STRDRCKBN"));
        info.setSndKbn(rs.getString("SNDKBN"));
        info.setMaxRetryCnt(rs.getString("MAXRETRYCNT"));
        info.setFlPrtKbn(rs.getString("FLPRTKBN"));
        info.setFlExpKbn(rs.getString("FLEXPKBN"));
        info.setHMrgKbn(rs.getString("HMRGKBN"));
        info.setHMrgMth(rs.getString("HMRGMTH"));
        info.setPhsFlNm(getConvertString(rs.getString("PHSFLNM")));
        info.setMrgFlCnt(rs.getString("MRGFLCNT"));
        info.setPhsRecCnt(rs.getString("PHSRECCNT"));
        info.setDRecCnt(rs.getString("DRECCNT"));
        info.setPrtRecSum(rs.getString("PRTRECSUM"));
        info.setFlSize(rs.getString("FLSIZE"));
        info.setHCnt(rs.getString("HCNT"));
        info.setRetryLCnt(rs.getString("RETRYLCNT"));
        info.setCmLTxtSum(rs.getString("CMLTXTSUM"));
        info.setStrYmdhms(rs.getString("STRYMDHMS"));
        info.setEndYmdhms(rs.getString("ENDYMDHMS"));
        info.setGmYmd(rs.getString("GMYMD"));
        info.setSmNo(rs.getString("SMNO"));
        info.setEndCd(rs.getString("ENDCD"));
        info.setSTermId(rs.getString("STERMID"));
        info.setSUnyoId(rs.getString("SUNYOID"));
        info.setSRegYmd(rs.getString("SREGYMD"));
        info.setSLoadNo(rs.getString("SLOADNO"));
        info.setUsrTermId(rs.getString("USRTERMID"));
        info.setUsrSPhsFlNm(getConvertString(rs.getString("USRSPHSFLNM")));
        info.setUsrInfo(getConvertString(rs.getString("USRINFO")));
        info.setErrInfo(getConvertString(rs.getString("ERRINFO")));
        info.setSendFlNm(getConvertString(rs.getString("SENDFLNM")));
        info.setCycNo(rs.getString("CYCNO"));
        info.setCycMngYmd(rs.getString("CYCMNGYMD"));
        info.setStrTxtNo(rs.getString("STRTXTNO"));
        info.setEndTxtNo(rs.getString("ENDTXTNO"));
        info.setFromTxtNo(rs.getString("FROMTXTNO"));
        info.setToTxtNo(rs.getString("TOTXTNO"));
        info.setMinFrom(rs.getString("MINFROM"));

        info.setMsgHash(rs.getString("MSGHASH"));
        info.setInsYmdhmsm(rs.getString("INSYMDHMSM"));
        info.setTrdId(rs.getString("TRDID"));
        info.setMsgId(rs.getString("MSGID"));
        info.setFileType(rs.getString("FILETYPE"));
        info.setAs2Sts(rs.getString("AS2STS"));
        info.setStamp(rs.getString("STAMP"));
        info.setRecepient(rs.getString("RECEPIENT"));
        info.setUrl(rs.getString("URL"));
        info.setStrYmdhms(rs.getString("STRYMDHMS"));
        info.setEndYmdhms(rs.getString("ENDYMDHMS"));
        info.setHttpStsCd(rs.getString("HTTPSTSCD"));
        info.setSign(rs.getString("SIGN"));
        info.setCrypt(rs.getString("CRYPT"));
        info.setMsAplResult(rs.getString("MSAPLRESULT"));
        info.setMdnReq(rs.getString("MDNREQ"));
        info.setMdnSignReq(rs.getString("MDNSIGNREQ"));
        info.setMdnSignAlg(rs.getString("MDNSIGNALG"));
        info.setMicHash(rs.getString("MICHASH"));
        info.setMdnReply(rs.getString("MDNREPLY"));
        info.setMdnSign(rs.getString("MDNSIGN"));
        info.setMdnCrypt(rs.getString("MDNCRYPT"));
        info.setSTermId(rs.getString("STERMID"));
        info.setSUnyoId(rs.getString("SUNYOID"));
        info.setSRegYmd(rs.getString("SREGYMD"));
        info.setSLoadNo(rs.getString("SLOADNO"));
        info.setSMsgId(rs.getString("SMSGID"));
        info.setSync(rs.getString("SYNC"));
        info.setAuto(rs.getString("AUTO"));
        info.setDataExeRslt(rs.getString("DATAEXERSLT"));
        info.setServId(rs.getString("SERVID"));
        info.setAS2Cmp(rs.getString("AS2CMP"));
        v.add(info);
      }
    } catch (SQLException e){
      throw new JFTTableException(e,"SELECT FAILED.",this);
    } finally {
      if (rs != null){
        try { rs.close();} catch (SQLException e) { }
      }
    }

    // An empty Vector becomes null.
    if(v.size()==0) return null;
    return v;
  }

  /**
   * vic.jft.db.info.FdiAs2SesMngInfoクラスの情報を[AS2セッション管理]テーブルに登録します。
   * STAMPには現在のタイムスタンプを設定します。
   * @param obj vic.jft.db.info.FdiAs2SesMngInfoクラスのオブジェクトを指定します。
   * @return 登録成功件数を返します。
   * @throws JFTTableException 登録に失敗しました。
   */
  public int insert(FdiAs2SesMngInfo obj) throws JFTTableException {
    // The timestamp is taken once, before the map is filled, and stored as STAMP; obj's own stamp
    // is never read, so STAMP always holds the value getTimeStamp returned during this call.
    HashMap data = new HashMap();
    long stamp = getTimeStamp();
    data.put("TERMID", obj.getTermId());
    data.put("UNYOID", obj.getUnyoId());
    data.put("REGYMD", obj.getRegYmd());
    // LOADNO, MSGHASH, TRDID and, further down, SLOADNO are left out when isNull reports them
    // null, so the statement sees no entry for them; every other column is put even when its value
    // is null.
    if(!obj.isNull("loadNo")) {
      data.put("LOADNO", obj.getLoadNo());
    }
    if(!obj.isNull("msgHash")) {
      data.put("MSGHASH", obj.getMsgHash());
    }
    data.put("INSYMDHMSM", obj.getInsYmdhmsm());
    if(!obj.isNull("trdId")) {
      data.put("TRDID", obj.getTrdId());
    }
    data.put("MSGID", obj.getMsgId());
    data.put("FILETYPE", obj.getFileType());
    data.put("AS2STS", obj.getAs2Sts());
    // The long from getTimeStamp is autoboxed to a Long in the map.
    data.put("STAMP", stamp);
    data.put("RECEPIENT", obj.getRecepient());
    data.put("URL", obj.getUrl());
    data.put("STRYMDHMS", obj.getStrYmdhms());
    data.put("ENDYMDHMS", obj.getEndYmdhms());
    data.put("HTTPSTSCD", obj.getHttpStsCd());
    data.put("SIGN", obj.getSign());
    data.put("CRYPT", obj.getCrypt());
    data.put("MSAPLRESULT", obj.getMsAplResult());
    data.put("MDNREQ", obj.getMdnReq());
    data.put("MDNSIGNREQ", obj.getMdnSignReq());
    data.put("MDNSIGNALG", obj.getMdnSignAlg());
    data.put("MICHASH", obj.getMicHash());
    data.put("MDNREPLY", obj.getMdnReply());
    data.put("MDNSIGN", obj.getMdnSign());
    data.put("MDNCRYPT", obj.getMdnCrypt());
    data.put("STERMID", obj.getSTermId());
    data.put("SUNYOID", obj.getSUnyoId());
    data.put("SREGYMD", obj.getSRegYmd());
    if(!obj.isNull("sLoadNo")) {
      data.put("SLOADNO", obj.getSLoadNo());
    }
    data.put("SMSGID", obj.getSMsgId());
    data.put("SYNC", obj.getSync());
    data.put("AUTO", obj.getAuto());
    data.put("DATAEXERSLT", obj.getDataExeRslt());
    data.put("SERVID", obj.getServId());
    data.put("AS2CMP", obj.getAS2Cmp());

    // The count returned is whatever addRec reports for the named insert statement.
    return addRec("insert", data);
  }

  /**
   * [AS2セッション管理]テーブルから[ファイルキー]に該当するデータを削除します。
   * @param keyObj vic.jft.db.info.FdiFileKeyInfoクラスのオブジェクトを指定します。
   * @return 削除件数を返します。
   * @throws JFTTableException 削除に失敗しました。
   */
  public int deleteByFileKeyInfo(FdiFileKeyInfo keyObj) throws JFTTableException {
    // Only the four file-key parts are sent, with no MSGID, MSGHASH, INSYMDHMSM or TRDID, so the
    // delete can select rows by file key alone; the count comes from removeRec.
    HashMap data = new HashMap();
    data.put("TERMID", keyObj.getTermId());
    data.put("UNYOID", keyObj.getUnyoId());
    data.put("REGYMD", keyObj.getRegYmd());
    data.put("LOADNO", keyObj.getLoadNo());

    return removeRec("deleteByFileKeyInfo", data);
  }

  /**
   * [AS2セッション管理]テーブルに[ファイルキー]のデータが存在しないかを調べます。
   * @param obj vic.jft.db.info.FdiFileKeyInfoクラスのオブジェクトを指定します。
   * @return true :存在しない    false:存在する
   * @throws vic.jft.db.JFTTableException データの取得に失敗しました。
   */
  public boolean isEmptyByFileKeyInfo(FdiFileKeyInfo obj) throws JFTTableException {
    // The keys are put in a different order than in the other methods, which makes no difference
    // to a HashMap.
    HashMap data = new HashMap();
    data.put("TERMID", obj.getTermId());
    data.put("UNYOID", obj.getUnyoId());
    data.put("LOADNO", obj.getLoadNo());
    data.put("REGYMD", obj.getRegYmd());

    // A count above zero means at least one row exists and gives false; a count of zero, or a
    // negative one, reports the key as empty.
    if(getCnt("isEmptyByFileKeyInfo",data)>0){
      return false;
    }
    return true;
  }

  /**
   * [端末ＩＤ,ユーザＩＤ,メッセージハッシュ,ファイル状態,配信保留状態]で取得したデータの中に、
   * 指定したメッセージＩＤのデータが存在するかを調べます。
   * @param termId 端末ＩＤを指定します。
   * @param unyoId ユーザＩＤを指定します。
   * @param msgId メッセージＩＤを指定します。
   * @param msgHash メッセージハッシュを指定します。
   * @param flSts ファイル状態を指定します。
   * @param hdSts 配信保留状態を指定します。
   * @return true  :存在している
   *         false :存在しない
   * @throws vic.jft.db.JFTTableException データの取得に失敗しました。
   */
  public boolean isDuplicateDocument(String termId,
  								        String unyoId,
                                        String msgId,
                                        int msgHash,
                                        String flSts,
                                        String hdSts) throws JFTTableException
  {
    // MSGID is not put in the map: the statement filters by TERMID, UNYOID, MSGHASH, FLSTS and
    // HDSTS, and msgId is compared in Java below; the int msgHash is autoboxed to an Integer.
    HashMap data = new HashMap();
  	data.put("TERMID", termId);
  	data.put("UNYOID", unyoId);
  	data.put("MSGHASH", msgHash);
  	data.put("FLSTS", flSts);
  	data.put("HDSTS", hdSts);

    // The statement name is passed with its spelling as shown, so it must stay identical to the
    // name the base class looks up; a null ResultSet counts as no duplicate.
    ResultSet rs = getRecResultSet("selectDuplicaateMessageId",data);
    if(rs == null) return false;

    try {
      while(rs.next()) {
        // A row counts as a duplicate only when its MSGID equals msgId exactly; the first match
        // returns true and the finally block still closes the ResultSet. Rows holding "a1" and
        // "b2" give true for msgId "b2" but false for "B2".
        if(msgId.equals(rs.getString("MSGID"))) return true;
      }
    } catch (SQLException e){
      throw new JFTTableException(e,"SELECT FAILED.",this);
    } finally {
      if (rs != null){
        try { rs.close();} catch (SQLException e) { }
      }
    }

    return false;
  }

  /**
   * vic.jft.db.info.FdiAs2SesMngInfoクラスの情報より、[AS2セッション管理]テーブルを主キーで更新します。
   * @param obj vic.jft.db.info.FdiAs2SesMngInfoクラスのオブジェクトを指定します。
   * @return 更新成功件数を返します。
   * @throws JFTTableException 更新に失敗しました。
   */
  public int updateByPk(FdiAs2SesMngInfo obj) throws JFTTableException {
    // New values and the W-prefixed row keys come from the same object, so this method cannot move
    // a row to different key values. STAMP is not put at all, so the stamp written by insert is
    // never supplied here.
    HashMap data = new HashMap();
    data.put("TERMID", obj.getTermId());
    data.put("UNYOID", obj.getUnyoId());
    data.put("REGYMD", obj.getRegYmd());
    // The optional LOADNO, MSGHASH, TRDID and SLOADNO follow the same isNull rule as insert, and
    // the same checks also decide whether the matching W keys are sent.
    if(!obj.isNull("loadNo")) {
      data.put("LOADNO", obj.getLoadNo());
    }
    if(!obj.isNull("msgHash")) {
      data.put("MSGHASH", obj.getMsgHash());
    }
    data.put("INSYMDHMSM", obj.getInsYmdhmsm());
    if(!obj.isNull("trdId")) {
      data.put("TRDID", obj.getTrdId());
    }
    data.put("MSGID", obj.getMsgId());
    data.put("FILETYPE", obj.getFileType());
    data.put("AS2STS", obj.getAs2Sts());
    data.put("RECEPIENT", obj.getRecepient());
    data.put("URL", obj.getUrl());
    data.put("STRYMDHMS", obj.getStrYmdhms());
    data.put("ENDYMDHMS", obj.getEndYmdhms());
    data.put("HTTPSTSCD", obj.getHttpStsCd());
    data.put("SIGN", obj.getSign());
    data.put("CRYPT", obj.getCrypt());
    data.put("MSAPLRESULT", obj.getMsAplResult());
    data.put("MDNREQ", obj.getMdnReq());
    data.put("MDNSIGNREQ", obj.getMdnSignReq());
    data.put("MDNSIGNALG", obj.getMdnSignAlg());
    data.put("MICHASH", obj.getMicHash());
    data.put("MDNREPLY", obj.getMdnReply());
    data.put("MDNSIGN", obj.getMdnSign());
    data.put("MDNCRYPT", obj.getMdnCrypt());
    data.put("STERMID", obj.getSTermId());
    data.put("SUNYOID", obj.getSUnyoId());
    data.put("SREGYMD", obj.getSRegYmd());
    if(!obj.isNull("sLoadNo")) {
      data.put("SLOADNO", obj.getSLoadNo());
    }
    data.put("SMSGID", obj.getSMsgId());
    data.put("SYNC", obj.getSync());
    data.put("AUTO", obj.getAuto());
    data.put("DATAEXERSLT", obj.getDataExeRslt());
    data.put("SERVID", obj.getServId());

    // Where
    data.put("WTERMID", obj.getTermId());
    data.put("WUNYOID", obj.getUnyoId());
    data.put("WREGYMD", obj.getRegYmd());
    if(!obj.isNull("loadNo")) {
      data.put("WLOADNO", obj.getLoadNo());
    }
    if(!obj.isNull("msgHash")) {
      data.put("WMSGHASH", obj.getMsgHash());
    }
    data.put("WINSYMDHMSM", obj.getInsYmdhmsm());
    if(!obj.isNull("trdId")) {
      data.put("WTRDID", obj.getTrdId());
    }
    // AS2CMP has no W prefix, so it is a value to update even though it follows the Where marker;
    // only the W-prefixed entries identify the row.
    data.put("AS2CMP", obj.getAS2Cmp());

    // The number of updated rows is whatever setRec reports.
    return setRec("updateByPk", data);
  }

  /**
   * [AS2セッション管理]テーブルをMSAPLRESULT以外の項目について主キーで更新します。
   * @param obj vic.jft.db.info.FdiAs2SesMngInfoクラスのオブジェクトを指定します。
   * @return 更新成功件数を返します。
   * @throws JFTTableException 更新に失敗しました。
   */
  public int updateExceptMsAplResultByPk(FdiAs2SesMngInfo obj) throws JFTTableException {
    // Builds the same map as updateByPk except that MSAPLRESULT is never put, so obj's value for
    // it is ignored; a column added to updateByPk has to be mirrored here unless it should also be
    // excluded.
    HashMap data = new HashMap();
    data.put("TERMID", obj.getTermId());
    data.put("UNYOID", obj.getUnyoId());
    data.put("REGYMD", obj.getRegYmd());
    if(!obj.isNull("loadNo")) {
      data.put("LOADNO", obj.getLoadNo());
    }
    if(!obj.isNull("msgHash")) {
      data.put("MSGHASH", obj.getMsgHash());
    }
    data.put("INSYMDHMSM", obj.getInsYmdhmsm());
    if(!obj.isNull("trdId")) {
      data.put("TRDID", obj.getTrdId());
    }
    data.put("MSGID", obj.getMsgId());
    data.put("FILETYPE", obj.getFileType());
    data.put("AS2STS", obj.getAs2Sts());
    data.put("RECEPIENT", obj.getRecepient());
    data.put("URL", obj.getUrl());
    data.put("STRYMDHMS", obj.getStrYmdhms());
    data.put("ENDYMDHMS", obj.getEndYmdhms());
    data.put("HTTPSTSCD", obj.getHttpStsCd());
    data.put("SIGN", obj.getSign());
    data.put("CRYPT", obj.getCrypt());
    data.put("MDNREQ", obj.getMdnReq());
    data.put("MDNSIGNREQ", obj.getMdnSignReq());
    data.put("MDNSIGNALG", obj.getMdnSignAlg());
    data.put("MICHASH", obj.getMicHash());
    data.put("MDNREPLY", obj.getMdnReply());
    data.put("MDNSIGN", obj.getMdnSign());
    data.put("MDNCRYPT", obj.getMdnCrypt());
    data.put("STERMID", obj.getSTermId());
    data.put("SUNYOID", obj.getSUnyoId());
    data.put("SREGYMD", obj.getSRegYmd());
    if(!obj.isNull("sLoadNo")) {
      data.put("SLOADNO", obj.getSLoadNo());
    }
    data.put("SMSGID", obj.getSMsgId());
    data.put("SYNC", obj.getSync());
    data.put("AUTO", obj.getAuto());
    data.put("DATAEXERSLT", obj.getDataExeRslt());
    data.put("SERVID", obj.getServId());

    // Where
    data.put("WTERMID", obj.getTermId());
    data.put("WUNYOID", obj.getUnyoId());
    data.put("WREGYMD", obj.getRegYmd());
    if(!obj.isNull("loadNo")) {
      data.put("WLOADNO", obj.getLoadNo());
    }
    if(!obj.isNull("msgHash")) {
      data.put("WMSGHASH", obj.getMsgHash());
    }
    data.put("WINSYMDHMSM", obj.getInsYmdhmsm());
    if(!obj.isNull("trdId")) {
      data.put("WTRDID", obj.getTrdId());
    }
    // As in updateByPk, AS2CMP is an updated value despite its place after the Where marker.
    data.put("AS2CMP", obj.getAS2Cmp());

    return setRec("updateExceptMsAplResultByPk", data);
  }

  /**
   * [AS2セッション管理]テーブルのMSAPLRESULTとAS2ステータスを主キーで更新します。
   * @param obj vic.jft.db.info.FdiAs2SesMngInfoクラスのオブジェクトを指定します。
   * @return 更新成功件数を返します。
   * @throws JFTTableException 更新に失敗しました。
   */
  public int updateMsAplResultByPk(FdiAs2SesMngInfo obj) throws JFTTableException {
    // Only MSAPLRESULT and AS2STS are sent as new values; with updateExceptMsAplResultByPk, the
    // two parts of a row can be written by separate calls.
    HashMap data = new HashMap();
    data.put("MSAPLRESULT", obj.getMsAplResult());
    data.put("AS2STS", obj.getAs2Sts());
    // Where
    data.put("WTERMID", obj.getTermId());
    data.put("WUNYOID", obj.getUnyoId());
    data.put("WREGYMD", obj.getRegYmd());
    // The row keys follow the same isNull rules as in updateByPk, so the same object locates the
    // same row in every ByPk update.
    if(!obj.isNull("loadNo")) {
      data.put("WLOADNO", obj.getLoadNo());
    }
    if(!obj.isNull("msgHash")) {
      data.put("WMSGHASH", obj.getMsgHash());
    }
    data.put("WINSYMDHMSM", obj.getInsYmdhmsm());
    if(!obj.isNull("trdId")) {
      data.put("WTRDID", obj.getTrdId());
    }

    return setRec("updateMsAplResultByPk", data);
  }

  /**
   * [AS2セッション管理]テーブルのAS2ステータスを主キーで更新します。
   * @param obj vic.jft.db.info.FdiAs2SesMngInfoクラスのオブジェクトを指定します。
   * @return 更新成功件数を返します。
   * @throws JFTTableException 更新に失敗しました。
   */
  public int updateAs2StsByPk(FdiAs2SesMngInfo obj) throws JFTTableException {
    // Only AS2STS is sent as a new value; the W keys are built as in the other ByPk updates.
    HashMap data = new HashMap();
    data.put("AS2STS", obj.getAs2Sts());
    // Where
    data.put("WTERMID", obj.getTermId());
    data.put("WUNYOID", obj.getUnyoId());
    data.put("WREGYMD", obj.getRegYmd());
    if(!obj.isNull("loadNo")) {
      data.put("WLOADNO", obj.getLoadNo());
    }
    if(!obj.isNull("msgHash")) {
      data.put("WMSGHASH", obj.getMsgHash());
    }
    data.put("WINSYMDHMSM", obj.getInsYmdhmsm());
    if(!obj.isNull("trdId")) {
      data.put("WTRDID", obj.getTrdId());
    }

    return setRec("updateAs2StsByPk", data);
  }

  /**
   * [AS2セッション管理]テーブルから[ファイルキー,AS2ステータス]を使用してデータを取得します。
   * @param keyObj vic.jft.db.info.FdiFileKeyInfoクラスのオブジェクトを指定します。
   * @param  as2Sts AS2ステータスを指定します。
   * @return 取得されたデータが入っているvic.jft.db.info.FdiAs2SesMngInfoクラスを戻します。
   *         指定したキーのデータが存在しない場合はnullを戻します。
   * @throws vic.jft.db.JFTTableException データの取得に失敗しました。
   */
  public FdiAs2SesMngInfo selectByFileKeyInfoCom(FdiFileKeyInfo keyObj, String as2Sts) throws JFTTableException {
    // AS2STS is a single string put as given, without the comma splitting done in
    // selectAllByTermIDMsgIdMdnReqPlus.
    HashMap data = new HashMap();
    data.put("TERMID", keyObj.getTermId());
    data.put("UNYOID", keyObj.getUnyoId());
    data.put("REGYMD", keyObj.getRegYmd());
    data.put("LOADNO", keyObj.getLoadNo());
    data.put("AS2STS", as2Sts);

    return (FdiAs2SesMngInfo)getRec("selectByFileKeyInfoCom",data);
  }

  /**
   * [AS2セッション管理]テーブルから[ファイルキー,AS2ステータス]を使用してSTAMP最終データを取得します。
   * @param keyObj vic.jft.db.info.FdiFileKeyInfoクラスのオブジェクトを指定します。
   * @param as2Sts AS2ステータスを指定します。
   * @return 取得されたデータが入っているvic.jft.db.info.FdiAs2SesMngInfoクラスを戻します。
   *         指定したキーのデータが存在しない場合はnullを戻します。
   * @throws vic.jft.db.JFTTableException データの取得に失敗しました。
   */
  public FdiAs2SesMngInfo selectLastStampByFileKeyInfoAndSts(FdiFileKeyInfo keyObj, Vector as2Sts) throws JFTTableException {
    // Here AS2STS is a Vector the caller builds, the same shape that
    // selectAllByTermIDMsgIdMdnReqPlus makes from a comma list; choosing the row with the latest
    // STAMP is left to the named statement, and this code only casts the single record getRec
    // returns.
    HashMap data = new HashMap();
    data.put("TERMID", keyObj.getTermId());
    data.put("UNYOID", keyObj.getUnyoId());
    data.put("REGYMD", keyObj.getRegYmd());
    data.put("LOADNO", keyObj.getLoadNo());
    data.put("AS2STS", as2Sts);

    return (FdiAs2SesMngInfo)getRec("selectLastStampByFileKeyInfoAndSts", data);
  }

  /**
  * [AS2セッション管理]テーブルから[ファイルキー]を使用して最終登録日時のデータを一件取得します。
  * @param keyObj vic.jft.db.info.FdiFileKeyInfoクラスのオブジェクトを指定します。
  * @return 取得されたデータが入っているvic.jft.db.info.FdiAs2SesMngInfoクラスを戻します。<br>
  *           指定したキーのデータが存在しない場合はnullを戻します。
  * @throws vic.jft.db.JFTTableException データの取得に失敗しました。
  */
  public FdiAs2SesMngInfo selectLastInsByFileKeyInfo(FdiFileKeyInfo keyObj) throws JFTTableException {
	// Same four-part key map as selectByFileKeyInfo4Update; choosing the most recently inserted
	// row is up to the statement named here, not to this code.
	HashMap data = new HashMap();
    data.put("TERMID", keyObj.getTermId());
    data.put("UNYOID", keyObj.getUnyoId());
    data.put("REGYMD", keyObj.getRegYmd());
    data.put("LOADNO", keyObj.getLoadNo());

    return (FdiAs2SesMngInfo)getRec("selectLastInsByFileKeyInfo",data);
  }

}
