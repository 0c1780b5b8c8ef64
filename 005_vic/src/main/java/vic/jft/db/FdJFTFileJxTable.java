/*
 * Maps FdiFileJxInfo records to the JFTFILE_JX table through the helpers of FdJFTFilePrtBase. Most
 * methods copy fields into a HashMap keyed by column name and pass it, with a statement name, to
 * getRec, getCnt, addRec, setRec or removeRec. The lookups keyed by format and document type
 * lowercase both values through toLower first. updateByPk4MM reads the row through
 * selectByPk4Update_prtBase before writing and stops with JFTTableException when none comes back.
 * The isEmpty overrides report true only when the count is zero or less.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiFileJxInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFilePrtBaseInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTFileJxTable extends FdJFTFilePrtBase
{
    public FdJFTFileJxTable (final DBConnection dbConn)
        throws DBException
    {
        // Passes the table name and the fully qualified FdiFileJxInfo class name up to
        // FdJFTFilePrtBase; a DBException from there reaches the caller.
        super (dbConn, "JFTFILE_JX", "vic.jft.db.info.FdiFileJxInfo");
    }
//********************************************************************
//selectByPk4Update method
//********************************************************************
/**
 * パケットＩＤより該当レコードをロックする。
 *
 * @param unyoId    運用ＩＤ
 * @param termId    縮退レコードＩＤ
 *
 * @return          該当レコード情報
 *
 * @throws  JFTTableException
 *
 */
    public FdiFileJxInfo selectByPk4Update(final String unyoId, final String termId)
            throws JFTTableException
    {
        // Delegates to the base class with the two key values and casts the FdiFilePrtBaseInfo it
        // returns to FdiFileJxInfo; a null result stays null.
        return (FdiFileJxInfo)super.selectByPk4Update_prtBase(unyoId, termId);
    }
//********************************************************************
//End of selectByPk4Update method
//********************************************************************
//********************************************************************
//MidPackage/Category selectByPkPlus method
//********************************************************************
/**
 * 縮退転送ファイルＴＢＬの検索
 *
 * @param   keyObj  縮退転送ファイルテーブル情報
 *
 * @return          縮退転送ファイルテーブル情報
 *
 * @throws  JFTTableException
 *
 */
    public FdiFileJxInfo selectByPkPlus(final FdiFileJxInfo keyObj)
            throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("UNYOID", keyObj.getUnyoId());
        data.put("TERMID", keyObj.getTermId());
        // Both type values go through toLower, so "XML" is sent as "xml"; a null type is sent as
        // null instead of failing.
        data.put("FMTTYPE", toLower(keyObj.getFmtType()));
        data.put("DOCTYPE", toLower(keyObj.getDocType()));

        return (FdiFileJxInfo)getRec("selectByPkPlus", data);
    }

    /**
     * Runs the same selectByPkPlus statement as the method above but leaves UNYOID out of the map.
     * The map holds only termId and the lowercased fmt and doc values.
     */
    public FdiFileJxInfo selectByTermIdPlus(final String termId, final String fmt, final String doc)
            throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("TERMID", termId);
        data.put("FMTTYPE",  toLower(fmt));
        data.put("DOCTYPE",  toLower(doc));

        return (FdiFileJxInfo)getRec("selectByPkPlus", data);
    }
//********************************************************************
//End of MidPackage/Category selectByPkPlus method
//********************************************************************
//********************************************************************
//MidPackage/Category selectByFileKeyInfo method
//********************************************************************
/**
 * 縮退転送ファイルＴＢＬの検索
 *
 * @param   keyObj  ファイルキー情報
 *
 * @return          縮退転送ファイルテーブル情報
 *
 * @throws  JFTTableException
 *
 */
    public FdiFileJxInfo selectByFileKeyInfo(final FdiFileKeyInfo keyObj)
            throws JFTTableException
    {
        // The value from getLoadNo goes in under the key ROADNO, alongside unyoId, termId and
        // regYmd.
        HashMap data = new HashMap();
        data.put("UNYOID", keyObj.getUnyoId());
        data.put("TERMID", keyObj.getTermId());
        data.put("REGYMD", keyObj.getRegYmd());
        data.put("ROADNO", keyObj.getLoadNo());

       return (FdiFileJxInfo)getRec("selectByFileKeyInfo", data);
    }
//********************************************************************
//End of MidPackage/Category selectByFileKeyInfo method
//********************************************************************
//********************************************************************
//MidPackage/Category insert method
//********************************************************************
/**
 * 縮退転送ファイルＴＢＬの追加
 *
 * @param   obj     縮退転送ファイルテーブル情報
 *
 * @return          登録件数
 *
 * @throws  JFTTableException
 *
 */
    public int insert(final FdiFileJxInfo obj)
            throws JFTTableException
    {
        // Twelve values are put in the map as given; fmtType and docType are not passed through
        // toLower here. The count from addRec is returned to the caller.
        HashMap data = new HashMap();
        data.put("TERMID",   obj.getTermId());
        data.put("UNYOID",   obj.getUnyoId());
        data.put("EXEID",    obj.getExeId());
        data.put("DOCTYPE",  obj.getDocType());
        data.put("FMTTYPE",  obj.getFmtType());
        data.put("JXSPEC",   obj.getJxSpec());
        data.put("COMP",     obj.getComp());
        data.put("DOCOMP",   obj.getDoComp());
        data.put("ZIPPASSWD", obj.getZipPasswd());
        data.put("CHKSCHEMA", obj.getChkSchema());
        data.put("SCHEMAVER", obj.getSchemaver());
        data.put("REPGET",    obj.getRepGet());

        return addRec("insert", data);
    }
//********************************************************************
//End of MidPackage/Category insert method
//********************************************************************
//********************************************************************
//MidPackage/Category updateByPk4MM method
//********************************************************************
/**
 * 縮退転送ファイルテーブルの変更
 *
 * @param   obj     縮退転送ファイルテーブル情報
 *
 * @throws  JFTTableException
 *
 */
    public void updateByPk4MM(final FdiFileJxInfo obj)
            throws JFTTableException
    {
        HashMap data = new HashMap();

        // The row for unyoId and termId is read through selectByPk4Update_prtBase before anything
        // is written. When none is returned, the method throws, so setRec is reached only for a
        // key that returned a row.
        FdiFilePrtBaseInfo orgObj
                = selectByPk4Update_prtBase(obj.getUnyoId(), obj.getTermId());
        if (orgObj == null) {
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);
        }

        // The same twelve values as insert go into the map; setRec's outcome is not returned to
        // the caller.
        data.put("TERMID",   obj.getTermId());
        data.put("UNYOID",   obj.getUnyoId());
        data.put("EXEID",    obj.getExeId());
        data.put("JXSPEC",   obj.getJxSpec());
        data.put("FMTTYPE",  obj.getFmtType());
        data.put("DOCTYPE",  obj.getDocType());
        data.put("COMP",     obj.getComp());
        data.put("CHKSCHEMA", obj.getChkSchema());
        data.put("SCHEMAVER", obj.getSchemaver());
        data.put("DOCOMP",    obj.getDoComp());
        data.put("ZIPPASSWD", obj.getZipPasswd());
        data.put("REPGET",    obj.getRepGet());

        setRec("updateByPk4MM", data);
    }
//********************************************************************
//End of MidPackage/Category updateByPk4MM method
//********************************************************************
//********************************************************************
//MidPackage/Category deleteByPk4MM method
//********************************************************************
/**
 * 縮退転送ファイルテーブルの削除
 *
 * @param   obj     縮退転送ファイルテーブル情報
 *
 * @return          削除件数
 *
 * @throws  JFTTableException
 *
 */
    public int deleteByPk4MM(final FdiFileJxInfo obj)
            throws JFTTableException
    {
        HashMap data = new HashMap();

        // Only the two key values are sent, and the count removeRec reports is returned as the
        // delete count.
        data.put("TERMID",   obj.getTermId());
        data.put("UNYOID",   obj.getUnyoId());

        return removeRec("deleteByPk4MM", data);
    }
//********************************************************************
//End of MidPackage/Category deleteByPk4MM method
//********************************************************************
//********************************************************************
//Override method
//********************************************************************
/**
 * 該当レコード存在チェック(同じ縮退パケットＩＤを持つレコードの存在数判定)
 *
 * @param unyoId    陸線統合パケットＩＤ
 * @param termId    縮退パケットＩＤ
 *
 * @return          ture/false(1件でも存在すれば"false"を戻す)
 *
 * @throws  JFTTableException
 *
 */
    @Override
    public boolean isEmptyByPk(final String unyoId, final String termId)
            throws JFTTableException
    {
        HashMap data = new HashMap();

        data.put("UNYOID", unyoId);
        data.put("TERMID", termId);

        // A count of zero or less for the unyoId and termId pair gives true; a single matching row
        // gives false.
        if (getCnt("isEmptyByPk", data) <= 0) {
            return true;
        }
        return false;
    }
//********************************************************************
//End of override method
//********************************************************************
//********************************************************************
//Override method
//********************************************************************
/**
 * 同じ縮退パケットＩＤを持つレコードの存在数判定(すべてのステータス対象)
 *
 * @param unyoId    運用ＩＤ
 * @param termId    端末ＩＤ
 *
 * @return          ture/false(1件でも存在すれば"false"を戻す)
 *
 * @throws  JFTTableException
 *
 */
    @Override
    public boolean isEmptyByPkAllAst(final String unyoId, final String termId)
            throws JFTTableException
    {
        HashMap data = new HashMap();

        data.put("UNYOID", unyoId);
        data.put("TERMID", termId);

        // Same two keys as isEmptyByPk; only the statement name differs, so which rows are counted
        // depends on that statement.
        if (getCnt("isEmptyByPkAllAst", data) <= 0) {
            return true;
        }
        return false;
    }
//********************************************************************
//End of override method
//********************************************************************
//********************************************************************
//MidPackage/Category isEmptyByUnyoId override method
//********************************************************************
/**
 * 運用ＩＤに該当するレコードの存在チェック
 *
 * @param unyoId    パケットＩＤ
 *
 * @return          true / false(1件でも存在すれば"false"を戻す)
 *
 * @throws  JFTTableException
 *
 */
    @Override
    public boolean isEmptyByUnyoId(final String unyoId)
            throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("UNYOID", unyoId);

        // Counts by unyoId alone, so any row for that value, whatever its termId, makes the result
        // false.
        if (getCnt("isEmptyByUnyoId", data) <= 0) {
            return true;
        }
        return false;
    }
//********************************************************************
//End of MidPackage/Category isEmptyByUnyoId override method
//********************************************************************
//********************************************************************
//MidPackage/Category selectByPk method
//********************************************************************
/**
 * 縮退転送ファイルＴＢＬの検索
 *
 * @param   keyObj  ファイルキー情報
 *
 * @return          縮退転送ファイルテーブル情報
 *
 * @throws  JFTTableException
 *
 */
    public FdiFileJxInfo selectByPk(final FdiFileKeyInfo keyObj)
            throws JFTTableException
    {
        // keyObj is the same FdiFileKeyInfo type selectByFileKeyInfo takes, but only unyoId and
        // termId are sent here, not regYmd or the load number.
        HashMap data = new HashMap();

        data.put("UNYOID", keyObj.getUnyoId());
        data.put("TERMID", keyObj.getTermId());

        return (FdiFileJxInfo)getRec("selectByPk", data);
    }
    /**
     * Package-private, null-safe lowercasing used by the type lookups. String.toLowerCase()
     * without arguments follows the JVM's default locale.
     */
    String toLower(final String value)
    {
        if (value == null) {
            return null;
        }
        return value.toLowerCase();
    }
//********************************************************************
//End of MidPackage/Category selectByPk method
//********************************************************************
}
