/*
 * Wraps the JFTBUSINESS table. Each method packs its arguments into a HashMap of named bind values
 * and hands it, with a statement name, to the inherited getRec, getRecNext, getRecResultSet,
 * addRec, setRec, removeRec or getCnt. Reads come back as FdiBusinessInfo (all columns) or
 * FdiBusiStatusInfo (a status subset). The ...4MM update and delete methods keep an optimistic
 * lock: they read the row through a 4Update select, compare the caller's UPDCNT with the stored
 * one, and then either write with a bumped counter or throw a JFTTableException that wraps a
 * CounterCheckException. Multi-row reads either walk a ResultSet into a Vector, returning null
 * when nothing is found, or step through getRecNext after an opening getRec.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * 業務情報テーブルクラス(JFTBUSINESS用)
 *
 */
public class FdJFTBusinessTable extends FdJFTBasicTable {

    /**
     * コンストラクタ
     *
     * @param dbConn データベース接続オブジェクト
     * @exception DBException
     */
    public FdJFTBusinessTable(DBConnection dbConn) throws DBException {
        // Binds this table object to JFTBUSINESS and names FdiBusinessInfo as the default row
        // class; calls that need the status subset, such as selectFdiBusiStatusInfoByPk4Update,
        // pass FdiBusiStatusInfo's class name to getRec explicitly.
        super(dbConn, "JFTBUSINESS", "vic.jft.db.info.FdiBusinessInfo");
    }

    /**
     * 主キーで全フィールド選択(行ロックなし)
     *
     * @param gmId 業務ID
     * @return FdiBusinessInfo 規定クラスインスタンス
     * @exception JFTTableException
     */
    public FdiBusinessInfo selectByPk(String gmId) throws JFTTableException {
        // The gmId is the only bind value. A null result from getRec is passed through as is, and
        // the 4MM callers treat null as a missing row.
        HashMap data = new HashMap();
        data.put("GMID", gmId);
        return (FdiBusinessInfo)getRec("selectByPk",data);
    }

    /**
     * 主キーで全フィールド選択(行ロックあり)
     *
     * @param gmId 業務ID
     * @return FdiBusinessInfo 規定クラスインスタンス
     * @exception JFTTableException
     */
    public FdiBusinessInfo selectByPk4Update(String gmId) throws JFTTableException {
        // Locking counterpart used by the 4MM update and delete paths; the stored UPDCNT it
        // returns is what the caller's counter is compared against.
        HashMap data = new HashMap();
        data.put("GMID", gmId);
        return (FdiBusinessInfo)getRec("selectByPk4Update",data);
    }

    /**
     * 主キーで部分フィールド選択(行ロックなし)
     *
     * @param gmId 業務ID
     * @return FdiBusiStatusInfo 規定クラスインスタンス
     * @exception JFTTableException
     */
    public FdiBusiStatusInfo selectFdiBusiStatusInfoByPk(String gmId) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("GMID", gmId);
        return (FdiBusiStatusInfo)getRec("selectFdiBusiStatusInfoByPk",data);
    }

    /**
     * 主キーで部分フィールド選択(行ロックあり)
     *
     * @param gmId 業務ID
     * @return FdiBusiStatusInfo 規定クラスインスタンス
     * @exception JFTTableException
     */
    public FdiBusiStatusInfo selectFdiBusiStatusInfoByPk4Update(String gmId) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("GMID", gmId);
        // Passes FdiBusiStatusInfo's class name so getRec builds the row as the status subset
        // instead of the default row class given in the constructor.
        return (FdiBusiStatusInfo)getRec("selectFdiBusiStatusInfoByPk4Update",data,"vic.jft.db.info.FdiBusiStatusInfo");
    }

    /**
     * 全フィールドを選択する。
     *
     * @return FdiBusinessInfo 規定クラスインスタンス
     * @exception JFTTableException
     */
    public FdiBusinessInfo select() throws JFTTableException {
        // An empty map means no key condition. This opens the read and returns its first row, and
        // selectNext continues from there.
        HashMap data = new HashMap();
        return (FdiBusinessInfo)getRec("select",data);
    }

    /**
     * 次の、全フィールドを選択する
     *
     * @return FdiBusinessInfo 規定クラスインスタンス
     * @exception JFTTableException
     */
    public FdiBusinessInfo selectNext() throws JFTTableException {
        // No statement name is passed, so this depends on the read that the last getRec call on
        // this object started, normally select().
        return (FdiBusinessInfo)getRecNext();
    }

    /**
     * 部分フィールドを選択する。
     *
     * @return FdiBusiStatusInfo 規定クラスインスタンス
     * @exception JFTTableException
     */
    public FdiBusiStatusInfo selectFdiBusiStatusInfo() throws JFTTableException {
        // Opens a read of the status subset with no condition and returns the first row;
        // selectFdiBusiStatusInfoNext continues it.
        HashMap data = new HashMap();
        return (FdiBusiStatusInfo)getRec("selectFdiBusiStatusInfo",data,"vic.jft.db.info.FdiBusiStatusInfo");
    }

    /**
     * 次の、部分フィールドを選択する
     *
     * @return FdiBusiStatusInfo 規定クラスインスタンス
     * @exception JFTTableException
     */
    public FdiBusiStatusInfo selectFdiBusiStatusInfoNext() throws JFTTableException {
        // Continues the read opened by selectFdiBusiStatusInfo; the cast assumes the rows were
        // built as FdiBusiStatusInfo there.
        return (FdiBusiStatusInfo)getRecNext();
    }

    /**
     * このテーブルへinsertする
     *
     * @param obj FdiBusinessInfo 規定クラスインスタンス
     * @return 影響を受けた行数(int)
     * @exception JFTTableException
     */
    public int insert(FdiBusinessInfo obj) throws JFTTableException {

        // Both timestamps come from getSysDate and the counter starts at "1", so a new row begins
        // at UPDCNT 1, the same value the 4MM methods wrap back to after 99999999.
        HashMap data = new HashMap();
        data.put("NEWYMDHM",getSysDate());
        data.put("LSTYMDHM",getSysDate());
        data.put("UPDCNT","1");
        data.put("GMID",obj.getGmId());
        data.put("GMSNM",obj.getGmSNm());
        data.put("SHGMKBN",obj.getShGmKbn());
        data.put("GMSTS",obj.getGmSts());
        data.put("TRNSTS",obj.getTrnSts());
        data.put("SMMTH",obj.getSmMth());
        data.put("SMSTS",obj.getSmSts());
        data.put("MNGYMD",obj.getMngYmd());
        data.put("DAYCHGSTS",obj.getDayChgSts());
        data.put("GMNM",obj.getGmNm());
        data.put("GMSCHID",obj.getGmSchId());
        data.put("GMYMD",obj.getGmYmd());
        data.put("STYP",obj.getSTyp());
        data.put("ROOTDIR",obj.getRootDir());
        data.put("SMKBN",obj.getSmKbn());
        data.put("SMJDGKBN",obj.getSmJdgKbn());
        // The nullable numeric fields (hSmQnt, cSmNo, smNo, recLen, bfrSvDCnt, aftSvDCnt) go into
        // the map only when isNull reports them set; otherwise their key is absent and their
        // getter is never read.
        if (!obj.isNull("hSmQnt")) {
            data.put("HSMQNT",obj.getHSmQnt());
        }
        data.put("SMRGMTH",obj.getSMrgMth());
        if (!obj.isNull("cSmNo")) {
          data.put("CSMNO",obj.getCSmNo());
        }
        if (!obj.isNull("smNo")) {
          data.put("SMNO",obj.getSmNo());
        }
        data.put("SMGMYMD",obj.getSmGmYmd());
        data.put("SMYMDHM",obj.getSmYmdhm());
        data.put("SMGMYMDHM",obj.getSmGmYmdhm());
        data.put("SMRGTRNKBN",obj.getSMrgTrnKbn());
        data.put("HKBN",obj.getHKbn());
        data.put("FXVRKBN",obj.getFxVrKbn());
        if (!obj.isNull("recLen")) {
          data.put("RECLEN",obj.getRecLen());
        }
        data.put("SMRGSNDKBN",obj.getSMrgSndKbn());
        if (!obj.isNull("bfrSvDCnt")) {
          data.put("BFRSVDCNT",obj.getBfrSvDCnt());
        }
        if (!obj.isNull("aftSvDCnt")) {
          data.put("AFTSVDCNT",obj.getAftSvDCnt());
        }
        data.put("SJOBCHNID",obj.getSChnId());
        data.put("FJOBCHNID",obj.getFChnId());
        data.put("OJOBCHNID",obj.getOChnId());
        data.put("SMJOBCHNID",obj.getSmChnId());
        data.put("DELKBN",obj.getDelKbn());
        data.put("HMRGOBJ",obj.getHMrgObj());

        // Returns the row count reported by addRec.
        return addRec("insert", data);
    }

    /**
     * このテーブルを主キーで更新する
     * 行ロック確認で排他チェックする
     *
     * @param obj FdiBusinessInfo 規定クラスインスタンス
     * @exception JFTTableException
     */
    public void updateByPk4MM(FdiBusinessInfo obj) throws JFTTableException {

        // Reads the stored row under lock to get its current UPDCNT. A missing row stops the
        // update with NO OBJECT IS RETURNED before anything is written.
        FdiBusinessInfo orgObj = selectByPk4Update(obj.getGmId());
        if (orgObj == null) {
          throw new JFTTableException("NO OBJECT IS RETURNED." , this);
        }

        // Hands the counter check and the write to the two-argument overload, with the freshly
        // locked row as orgObj.
        updateByPk4MM(obj ,orgObj);

    }

    /**
     * このテーブルを主キーで部分フィールド更新する
     * 行ロック確認で排他チェックする
     *
     * @param obj FdiBusiStatusInfo 規定クラスインスタンス
     * @exception JFTTableException
     */
    public void updateFdiBusiStatusInfoByPk4MM(FdiBusiStatusInfo obj) throws JFTTableException {

        // The locked read supplies the stored counter that obj's counter must match.
        FdiBusiStatusInfo orgobj = selectFdiBusiStatusInfoByPk4Update(obj.getGmId());
        HashMap data = new HashMap();
        if (orgobj == null) {
          throw new JFTTableException("NO OBJECT IS RETURNED." , this);
        }

        int updCnt = obj.getUpdCnt();
        // Optimistic check: obj must carry the UPDCNT it was read with. On a match the counter is
        // bumped, e.g. 41 becomes 42, while 99999999 becomes 100000000, which is reset to 1, so
        // the written counter never reaches 100000000.
        if (updCnt == orgobj.getUpdCnt()) {
          updCnt++;
          if (updCnt == 100000000) {
            updCnt = 1;
          }
          data.put("SUPDCNT",updCnt);
          // Only the status subset columns plus LSTYMDHM and UPDCNT are set. The id goes in twice,
          // as SGMID and as WGMID, the two keys the update statement reads.
          data.put("SLSTYMDHM",getSysDate());
          data.put("SGMID",obj.getGmId());
          data.put("SGMSNM",obj.getGmSNm());
          data.put("SSHGMKBN",obj.getShGmKbn());
          data.put("SGMSTS",obj.getGmSts());
          data.put("STRNSTS",obj.getTrnSts());
          data.put("SSMMTH",obj.getSmMth());
          data.put("SSMSTS",obj.getSmSts());
          data.put("SMNGYMD",obj.getMngYmd());
          data.put("SDAYCHGSTS",obj.getDayChgSts());
          data.put("WGMID",obj.getGmId());
          setRec("updateFdiBusiStatusInfoByPk4MM", data);
          return;
        }

        // Reached only when the counters differ, meaning obj's UPDCNT no longer matches the stored
        // row. The CounterCheckException cause separates this case from other failures.
        throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);

    }

    /**
     * このテーブルを主キーで削除する
     * 行ロック確認で排他チェックする
     *
     * @param obj FdiBusinessInfo 規定クラスインスタンス
     * @exception JFTTableException
     */
    public void deleteByPk4MM(FdiBusinessInfo obj) throws JFTTableException {

        // Same locked read and missing-row rule as updateByPk4MM, followed by the counter
        // comparison in the two-argument overload.
        FdiBusinessInfo orgObj = selectByPk4Update(obj.getGmId());
        if (orgObj == null) {
          throw new JFTTableException("NO OBJECT IS RETURNED." , this);
        }

        deleteByPk4MM(obj ,orgObj);

    }

    /**
     * このテーブルを主キーで削除する(部分フィールドクラス指定)
     * 行ロック確認で排他チェックする
     *
     * @param obj FdiBusiStatusInfo 規定クラスインスタンス
     * @exception JFTTableException
     */
    public void deleteFdiBusiStatusInfoByPk4MM(FdiBusiStatusInfo obj) throws JFTTableException {

        // GMID is the only bind value for the delete. The map is filled before the null check and
        // goes unused when the row is missing.
        FdiBusiStatusInfo orgobj = selectFdiBusiStatusInfoByPk4Update(obj.getGmId());
        HashMap data = new HashMap();
        data.put("GMID",obj.getGmId());
        if (orgobj == null) {
          throw new JFTTableException("NO OBJECT IS RETURNED." , this);
        }

        int updCnt = obj.getUpdCnt();
        // Deletes only when the counters match; no counter is written because the row is removed.
        // A mismatch throws the same counter error as the update paths.
        if (updCnt == orgobj.getUpdCnt()) {
          removeRec("deleteFdiBusiStatusInfoByPk4MM", data);
          return;
        }

        throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);

    }

    /**
     * 主キーでこのテーブルから削除する(単純な削除メソッド)
     *
     * @param gmId 業務ID
     * @return 影響を受けた行数(int)
     * @exception JFTTableException
     */
    public int deleteByPk(String gmId) throws JFTTableException {
        // No lock and no counter check: the row with this id is removed whatever its UPDCNT, and
        // the result is the count returned by removeRec.
        HashMap data = new HashMap();
        data.put("GMID", gmId);
        return removeRec("deleteByPk", data);
    }

    /**
     * ROWIDからこのテーブルを部分フィールド更新する
     *
     * @param obj FdiBusiStatusInfo 規定クラスインスタンス
     * @exception JFTTableException
     */
    public void updateFdiBusiStatusInfoByRowid(FdiBusiStatusInfo obj) throws JFTTableException {

        // Writes the status subset with no counter comparison. LSTYMDHM comes from getSysDate, and
        // UPDCNT is written as obj holds it, not incremented, and only when set.
        HashMap data = new HashMap();
        data.put("SLSTYMDHM",getSysDate());
        if (!obj.isNull("updCnt")) {
          data.put("SUPDCNT",obj.getUpdCnt());
        }
        data.put("SGMID",obj.getGmId());
        data.put("SGMSNM",obj.getGmSNm());
        data.put("SSHGMKBN",obj.getShGmKbn());
        data.put("SGMSTS",obj.getGmSts());
        data.put("STRNSTS",obj.getTrnSts());
        data.put("SSMMTH",obj.getSmMth());
        data.put("SSMSTS",obj.getSmSts());
        data.put("SMNGYMD",obj.getMngYmd());
        data.put("SDAYCHGSTS",obj.getDayChgSts());
        // The id is bound as both SGMID and WGMID, matching the other update statements.
        data.put("WGMID",obj.getGmId());
        setRec("updateFdiBusiStatusInfoByRowid", data);

    }

    /**
     * 部分フィールドをこのテーブルから選択する
     *
     * @return Vector 規定クラスのコレクション(該当なしの場合null)
     * @exception JFTTableException
     */
    @SuppressWarnings("unchecked")
	public Vector selectFdiBusiStatusInfoAll() throws JFTTableException {

        HashMap data = new HashMap();
        // A null ResultSet is returned as null, the same value as an empty result, so callers
        // cannot tell the two apart.
        ResultSet rs = getRecResultSet("selectFdiBusiStatusInfoAll", data);
        if (rs == null) return null;

        Vector vec = new Vector();

        try {

          // Each row is copied column by column into a new FdiBusiStatusInfo; only GMSNM passes
          // through getConvertString.
          while (rs.next()) {
            FdiBusiStatusInfo bInfo = new FdiBusiStatusInfo();
            bInfo.setLstYmdhm(rs.getString("LSTYMDHM"));
            bInfo.setGmId(rs.getString("GMID"));
            // UPDCNT is read here as a string and handed to setUpdCnt, while the update methods
            // read it back through getUpdCnt into an int.
            bInfo.setUpdCnt(rs.getString("UPDCNT"));
            bInfo.setGmSNm(getConvertString(rs.getString("GMSNM")));
            bInfo.setShGmKbn(rs.getString("SHGMKBN"));
            bInfo.setGmSts(rs.getString("GMSTS"));
            bInfo.setTrnSts(rs.getString("TRNSTS"));
            bInfo.setSmMth(rs.getString("SMMTH"));
            bInfo.setSmSts(rs.getString("SMSTS"));
            bInfo.setMngYmd(rs.getString("MNGYMD"));
            bInfo.setDayChgSts(rs.getString("DAYCHGSTS"));
            vec.add(bInfo);
          }

        } catch (SQLException e) {

          // A SQLException while reading is wrapped into JFTTableException; the finally block
          // still closes the ResultSet and ignores any error from close.
          throw new JFTTableException(e, "SELECT FAILED.", this);

        } finally {
            if (rs != null) {
              try {
                rs.close();
              } catch (SQLException e) {}
            }
        }

        // An empty result is returned as null rather than as an empty Vector, so callers must
        // check for null, not for size.
        if (vec.size()==0) {
            return null;
        } else {
            return vec;
        }

    }

    /**
     * 部分フィールドをこのテーブルから選択する
     *
     * @return Vector 規定クラスのコレクション(該当なしの場合null)
     * @exception JFTTableException
     */
    @SuppressWarnings("unchecked")
	public Vector selectFdiBusiStatusInfoAllBySime() throws JFTTableException {

        HashMap data = new HashMap();
        // Same column mapping and null rules as selectFdiBusiStatusInfoAll. Only the statement
        // name differs, so any difference in the rows returned comes from the statement named
        // here.
        ResultSet rs = getRecResultSet("selectFdiBusiStatusInfoAllBySime", data);
        if (rs == null) return null;

        Vector vec = new Vector();

        try {

          while (rs.next()) {
            FdiBusiStatusInfo bInfo = new FdiBusiStatusInfo();
            bInfo.setLstYmdhm(rs.getString("LSTYMDHM"));
            bInfo.setGmId(rs.getString("GMID"));
            bInfo.setUpdCnt(rs.getString("UPDCNT"));
            bInfo.setGmSNm(getConvertString(rs.getString("GMSNM")));
            bInfo.setShGmKbn(rs.getString("SHGMKBN"));
            bInfo.setGmSts(rs.getString("GMSTS"));
            bInfo.setTrnSts(rs.getString("TRNSTS"));
            bInfo.setSmMth(rs.getString("SMMTH"));
            bInfo.setSmSts(rs.getString("SMSTS"));
            bInfo.setMngYmd(rs.getString("MNGYMD"));
            bInfo.setDayChgSts(rs.getString("DAYCHGSTS"));
            vec.add(bInfo);
          }

        } catch (SQLException e) {

          throw new JFTTableException(e, "SELECT FAILED.", this);

        } finally {
            if (rs != null) {
              try {
                rs.close();
              } catch (SQLException e) {}
            }
        }

        // As above, zero rows give null.
        if (vec.size()==0) {
            return null;
        } else {
            return vec;
        }

    }

    /**
     * このテーブルを主キーで更新する
     * 行ロック確認で排他チェックする,MMで使用する
     *
     * @param obj,orgObj FdiBusinessInfo 規定クラスインスタンス
     * @exception JFTTableException
     */
    public void updateByPk4MM(FdiBusinessInfo obj, FdiBusinessInfo orgObj) throws JFTTableException {

        // orgObj is expected to be the row read through selectByPk4Update, as the one-argument
        // overload supplies; only its UPDCNT is used.
        HashMap data = new HashMap();
        int updCnt = obj.getUpdCnt();

        // Same counter rule as updateFdiBusiStatusInfoByPk4MM: on a match the counter is
        // incremented, with 100000000 wrapping back to 1. For example, obj read at 7 writes 8.
        if (updCnt == orgObj.getUpdCnt()) {
          updCnt++;
          if (updCnt == 100000000) {
            updCnt = 1;
          }
          data.put("SLSTYMDHM",getSysDate());
          data.put("SUPDCNT",updCnt);
          data.put("SGMID",obj.getGmId());
          data.put("SGMSNM",obj.getGmSNm());
          data.put("SSHGMKBN",obj.getShGmKbn());
          data.put("SGMSTS",obj.getGmSts());
          data.put("STRNSTS",obj.getTrnSts());
          data.put("SSMMTH",obj.getSmMth());
          data.put("SSMSTS",obj.getSmSts());
          data.put("SMNGYMD",obj.getMngYmd());
          data.put("SDAYCHGSTS",obj.getDayChgSts());
          // Unlike insert, NEWYMDHM is copied from obj instead of a fresh system date, so the
          // creation time that obj carries is written back.
          data.put("SNEWYMDHM",obj.getNewYmdhm());
          data.put("SGMNM",obj.getGmNm());
          data.put("SGMSCHID",obj.getGmSchId());
          data.put("SGMYMD",obj.getGmYmd());
          data.put("SSTYP",obj.getSTyp());
          data.put("SROOTDIR",obj.getRootDir());
          data.put("SSMKBN",obj.getSmKbn());
          data.put("SSMJDGKBN",obj.getSmJdgKbn());
          // Same optional-field rule as insert: an unset numeric field adds no key, so the map has
          // no S-prefixed entry for it.
          if (!obj.isNull("hSmQnt")) {
            data.put("SHSMQNT",obj.getHSmQnt());
          }
          data.put("SSMRGMTH",obj.getSMrgMth());
          if (!obj.isNull("cSmNo")) {
            data.put("SCSMNO",obj.getCSmNo());
          }
          if (!obj.isNull("smNo")) {
            data.put("SSMNO",obj.getSmNo());
          }
          data.put("SSMGMYMD",obj.getSmGmYmd());
          data.put("SSMYMDHM",obj.getSmYmdhm());
          data.put("SSMGMYMDHM",obj.getSmGmYmdhm());
          data.put("SSMRGTRNKBN",obj.getSMrgTrnKbn());
          data.put("SHKBN",obj.getHKbn());
          data.put("SFXVRKBN",obj.getFxVrKbn());
          if (!obj.isNull("recLen")) {
            data.put("SRECLEN",obj.getRecLen());
          }
          data.put("SSMRGSNDKBN",obj.getSMrgSndKbn());
          if (!obj.isNull("bfrSvDCnt")) {
            data.put("SBFRSVDCNT",obj.getBfrSvDCnt());
          }
          if (!obj.isNull("aftSvDCnt")) {
            data.put("SAFTSVDCNT",obj.getAftSvDCnt());
          }
          data.put("SSJOBCHNID",obj.getSChnId());
          data.put("SFJOBCHNID",obj.getFChnId());
          data.put("SOJOBCHNID",obj.getOChnId());
          data.put("SSMJOBCHNID",obj.getSmChnId());
          data.put("SDELKBN",obj.getDelKbn());
          data.put("SHMRGOBJ",obj.getHMrgObj());
          data.put("WGMID",obj.getGmId());
          setRec("updateByPk4MM", data);
          return;
        }

        // Counter mismatch, with the same error and message as the other 4MM paths.
        throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);

    }

    /**
     * このテーブルを主キーで削除する
     * 行ロック確認で排他チェックする,MMで使用する
     *
     * @param obj,orgObj FdiBusinessInfo 規定クラスインスタンス
     * @exception JFTTableException
     */
    public void deleteByPk4MM(FdiBusinessInfo obj, FdiBusinessInfo orgObj) throws JFTTableException {

        HashMap data = new HashMap();
        // Only GMID is bound; orgObj supplies nothing but its counter.
        data.put("GMID", obj.getGmId());

        int updCnt = obj.getUpdCnt();
        if (updCnt == orgObj.getUpdCnt()) {
          removeRec("deleteByPk4MM", data);
          return;
        }

        throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);

    }

    /**
     * 主キーで既存の参照(行ロックなし)
     *
     * @param gmId 業務ID
     * @return boolean(存在しない場合true,存在する場合false)
     * @exception JFTTableException
     */
    public boolean isEmptyByPk(String gmId) throws JFTTableException {

        HashMap data = new HashMap();
        data.put("GMID", gmId);
        // getCnt counts the rows with this id. A count of 0 gives true (no such row), and any
        // other count gives false.
        int i = getCnt("isEmptyByPk" ,data);
        boolean b = false;
        if (i == 0) {
          b = true;
        } else {
          b = false;
        }
        return b;

    }

    /**
     * 業務スケジュールIDで業務IDを選択する
     *
     * @param gmSchId 業務スケジュールID
     * @return Vector 業務IDのコレクション(該当なしの場合null)
     * @exception JFTTableException
     */
    @SuppressWarnings("unchecked")
	public Vector selectAllGmIdByGmSchId(String gmSchId) throws JFTTableException {

        HashMap data = new HashMap();
        data.put("GMSCHID", gmSchId);
        // Collects only the GMID column of each matching row, as String elements.
        ResultSet rs = getRecResultSet("selectAllGmIdByGmSchId", data);
        if (rs == null) return null;

        Vector vec = new Vector();

        try {

          while (rs.next()) {
            vec.add(rs.getString("GMID"));
          }

        } catch (SQLException e) {

          throw new JFTTableException(e, "SELECT FAILED.", this);

        } finally {
            if (rs != null) {
              try {
                rs.close();
              } catch (SQLException e) {}
            }
        }

        // No matches give null, as with the other Vector reads.
        if (vec.size() == 0) {
            return null;
        } else {
            return vec;
        }

    }

    /**
     * 主キーで全フィールド選択(行ロックあり)＋さらに複数キー管理テーブルの情報も排他ロック領域に加える。
    *
    * @param info 複数キー管理テーブルのKEYクラス
    * @return FdiBusinessInfo 規定クラスインスタンス
    * @exception JFTTableException
    */
    public FdiBusinessInfo selectByPkPlus4Update(FdiSmMngKeyInfo info) throws JFTTableException {
        HashMap data = new HashMap();
        // Besides GMID, binds GMYMD and, when set, info's smNo, which is passed under the key
        // CSMNO rather than SMNO.
        data.put("GMID", info.getGmId());
        data.put("GMYMD", info.getGmYmd());
        if (!info.isNull("smNo")) {
          data.put("CSMNO",info.getSmNo());
        }
        return (FdiBusinessInfo)getRec("selectByPkPlus4Update",data);
    }

    /**
     * ROWIDからこのテーブルを全フィールド更新
     *
     * @param info 規定クラスインスタンス
     * @exception JFTTableException
     */
    public void updateByRowid(FdiBusinessInfo info) throws JFTTableException {
        HashMap data = new HashMap();
        // Unlike the 4MM update, LSTYMDHM comes from info rather than getSysDate. UPDCNT is
        // written as given when set, with no counter check or increment.
        data.put("SLSTYMDHM"  ,info.getLstYmdhm());
        if (!info.isNull("updCnt")) {
          data.put("SUPDCNT",info.getUpdCnt());
        }
        data.put("SGMID",info.getGmId());
        data.put("SGMSNM",info.getGmSNm());
        data.put("SSHGMKBN",info.getShGmKbn());
        data.put("SGMSTS",info.getGmSts());
        data.put("STRNSTS",info.getTrnSts());
        data.put("SSMMTH",info.getSmMth());
        data.put("SSMSTS",info.getSmSts());
        data.put("SMNGYMD",info.getMngYmd());
        data.put("SDAYCHGSTS",info.getDayChgSts());
        data.put("SNEWYMDHM",info.getNewYmdhm());
        data.put("SGMNM",info.getGmNm());
        data.put("SGMSCHID",info.getGmSchId());
        data.put("SGMYMD",info.getGmYmd());
        data.put("SSTYP",info.getSTyp());
        data.put("SROOTDIR",info.getRootDir());
        data.put("SSMKBN",info.getSmKbn());
        data.put("SSMJDGKBN",info.getSmJdgKbn());
        // Same optional-field rule as insert: unset numeric fields contribute no key.
        if (!info.isNull("hSmQnt")) {
          data.put("SHSMQNT",info.getHSmQnt());
        }
        data.put("SSMRGMTH",info.getSMrgMth());
        if (!info.isNull("cSmNo")) {
          data.put("SCSMNO",info.getCSmNo());
        }
        if (!info.isNull("smNo")) {
          data.put("SSMNO",info.getSmNo());
        }
        data.put("SSMGMYMD",info.getSmGmYmd());
        data.put("SSMYMDHM",info.getSmYmdhm());
        data.put("SSMGMYMDHM",info.getSmGmYmdhm());
        data.put("SSMRGTRNKBN",info.getSMrgTrnKbn());
        data.put("SHKBN",info.getHKbn());
        data.put("SFXVRKBN",info.getFxVrKbn());
        if (!info.isNull("recLen")) {
          data.put("SRECLEN",info.getRecLen());
        }
        data.put("SSMRGSNDKBN",info.getSMrgSndKbn());
        if (!info.isNull("bfrSvDCnt")) {
          data.put("SBFRSVDCNT",info.getBfrSvDCnt());
        }
        if (!info.isNull("aftSvDCnt")) {
          data.put("SAFTSVDCNT",info.getAftSvDCnt());
        }
        data.put("SSJOBCHNID",info.getSChnId());
        data.put("SFJOBCHNID",info.getFChnId());
        data.put("SOJOBCHNID",info.getOChnId());
        data.put("SSMJOBCHNID",info.getSmChnId());
        data.put("SDELKBN",info.getDelKbn());
        data.put("SHMRGOBJ",info.getHMrgObj());
        // The id is bound again as WGMID alongside SGMID.
        data.put("WGMID",info.getGmId());
        setRec("updateByRowid", data);
    }

    /**
     * 日付チェック状態管理で業務IDを選択する
     *
     * @param dayChSts 日付チェック状態管理
     * @return Vector 業務IDのコレクション(該当なしの場合null)
     * @exception JFTTableException
     */
    @SuppressWarnings("unchecked")
	public Vector selectAllGmIdByDayChSts(String dayChSts) throws JFTTableException {

        HashMap data = new HashMap();
        data.put("DAYCHGSTS", dayChSts);
        // Same shape as selectAllGmIdByGmSchId, with DAYCHGSTS as the only bind value.
        ResultSet rs = getRecResultSet("selectAllGmIdByDayChSts", data);
        if (rs == null) return null;

        Vector vec = new Vector();

        try {

          while (rs.next()) {
            vec.add(rs.getString("GMID"));
          }

        } catch (SQLException e) {

          throw new JFTTableException(e, "SELECT FAILED.", this);

        } finally {
            if (rs != null) {
              try {
                rs.close();
              } catch (SQLException e) {}
            }
        }

        // No matches give null.
        if (vec.size() == 0) {
            return null;
        } else {
            return vec;
        }

    }

    /**
     * 業務状態管理を一括で更新する
     *
     * @param gmSts 業務状態管理
     * @return 影響を受けた行数(int)
     * @exception JFTTableException
     */
    public int updateGmStsAll(String gmSts) throws JFTTableException {
        HashMap data = new HashMap();
        // Binds only SGMSTS and no key value, and returns the row count from setRec.
        data.put("SGMSTS", gmSts);
        return setRec("updateGmStsAll", data);
    }

    /**
     * 主キーで日付チェック状態管理と管理年月日を一括で更新
     *
     * @param info 規定クラスインスタンス
     * @return 影響を受けた行数(int)
     * @exception JFTTableException
     */
    public int updateDayChgStsPlusByPk(FdiBusinessInfo info) throws JFTTableException {
        HashMap data = new HashMap();
        // Writes just DAYCHGSTS and MNGYMD for the row with info's id; UPDCNT and LSTYMDHM are
        // left out of the map.
        data.put("SDAYCHGSTS",info.getDayChgSts());
        data.put("SMNGYMD",info.getMngYmd());
        data.put("WGMID",info.getGmId());
        return setRec("updateDayChgStsPlusByPk", data);
    }

    /**
     * 業務状態選択画面の該当部分を選択して取得する
     * 例外発生時は例外を返さず、その時点のisOverFlowを返す
     * @param cond コンディション
     * @param vec 規定クラスのコレクション
     * @return true or false(上限値以上に検知データがあったらtrue)
     * @exception JFTTableException
     */
    @SuppressWarnings("unchecked")
	public boolean selectFdiBusiStatusInfoByCond(HashMap<String, String> cond, Vector<FdiBusiStatusInfo> vec) throws JFTTableException {

    	// Stays false unless the loop ends with a record still in hand.
    	boolean isOverFlow = false;
        try {
            // A missing limit defaults to 100. A non-numeric limit throws NumberFormatException,
            // which the catch wraps and the finally then discards.
            int limit = cond.get("limit") == null ? 100 : Integer.parseInt(cond.get("limit"));
            // cond goes to getRec whole as the bind map, including its limit entry, and the rows
            // come back as FdiBusiStatusInfo.
            FdiBusiStatusInfo bInfo = (FdiBusiStatusInfo)getRec("selectFdiBusiStatusInfoByCond",cond,"vic.jft.db.info.FdiBusiStatusInfo");
            int i=0;
            // Appends at most limit records to the caller's vec, which is filled in place. Each
            // pass fetches the next record, so on exit bInfo holds record limit+1 if one exists.
            // With limit 2 and three rows, two are added and bInfo is the third; with exactly two
            // rows the second getRecNext gives null.
            while (bInfo != null && i < limit) {
                vec.add(bInfo);
                bInfo = (FdiBusiStatusInfo)getRecNext();
                i++;
            }
            // さらに次のレコードが取得できたら上限値以上に検索データがあったとみなす
            isOverFlow = bInfo != null ;
        } catch (Exception e) {
          // Any exception, including one from getRec or getRecNext, is wrapped here.
          throw new JFTTableException(e, "SELECT FAILED.", this);
        } finally {
          // Returning from finally discards the exception thrown by the catch, so no
          // JFTTableException reaches the caller. The caller gets the isOverFlow value reached so
          // far, and vec may hold a partial list.
          return isOverFlow;
        }

    }

}
