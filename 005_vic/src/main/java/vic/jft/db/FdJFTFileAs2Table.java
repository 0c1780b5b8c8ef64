/*
 * Runs named statements against the JFTFILE_AS2 table, building on FdJFTFilePrtBase. Rows are
 * addressed by the UNYOID and TERMID pair, and the locking read by that pair is delegated to the
 * base class's selectByPk4Update_prtBase. updateByPk4MM uses that locking read to confirm the row
 * exists before it writes. The isEmpty methods replace the base versions with counts from this
 * table's own statements. selectAllByFileData turns a raw result set into a Vector of
 * FdiAs2FileMngInfo rows.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiAs2FileMngInfo;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFilePrtBaseInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * JFTFILE_AS2テーブルのDBハンドラです。
 */
public class FdJFTFileAs2Table extends FdJFTFilePrtBase  {

    /**
     * コンストラクタ
     * @param dbConn コネクション
     * @throws DBException DB例外
     */
    public FdJFTFileAs2Table(DBConnection dbConn) throws DBException {
        // Passes this table's name and record class to the base, and the base's shared helpers
        // then operate on JFTFILE_AS2.
        super(
            dbConn,
            "JFTFILE_AS2",
            "vic.jft.db.info.FdiFileAs2Info");
    }

    //[UnyoId,TermId]をキーとするキーレコードを取得する(FOR UPDATE)
    public FdiFileAs2Info selectByPk4Update(String unyoId, String termId)
                                throws JFTTableException {

        // Reuses the base class's locking read by UNYOID and TERMID and casts the result to this
        // table's record type.
        return (FdiFileAs2Info)super.
                    selectByPk4Update_prtBase(unyoId, termId);
    }

    //[UnyoId,TermId,FileType]をキーとするキーレコードを取得する
    public FdiFileAs2Info selectByPkPlus(FdiFileAs2Info keyObj)
                                throws JFTTableException {

        // Reads the three key values from keyObj and calls the same selectByPkPlus statement as
        // the String overload below.
        HashMap data = new HashMap();
        data.put("UNYOID", keyObj.getUnyoId());
        data.put("TERMID", keyObj.getTermId());
        data.put("FILETYPE", keyObj.getFileType());
        return (FdiFileAs2Info)getRec(
                        "selectByPkPlus", data);
    }

    //[UnyoId,TermId,FileType]をキーとするキーレコードを取得する
    public FdiFileAs2Info selectByPkPlus(String unyoId, String termId, String fileType)
                                throws JFTTableException {

        HashMap data = new HashMap();
        data.put("UNYOID", unyoId);
        data.put("TERMID", termId);
        data.put("FILETYPE", fileType);
        return (FdiFileAs2Info)getRec("selectByPkPlus", data);
    }

    //[FdiFileKeyInfoオブジェクト]で参照する
	public FdiFileAs2Info selectByFileKeyInfo(
			FdiFileKeyInfo keyObj
			)
    							throws JFTTableException {

	    // Map keys must match the parameter names used by the selectByFileKeyInfo statement; here
	    // the load number is bound under ROADNO.
	    HashMap data = new HashMap();
        data.put("UNYOID", keyObj.getUnyoId());
        data.put("TERMID", keyObj.getTermId());
        data.put("REGYMD", keyObj.getRegYmd());
        data.put("ROADNO", keyObj.getLoadNo());

        return (FdiFileAs2Info)getRec(
                        "selectByFileKeyInfo", data);
	}

    //情報挿入
    public int insert(FdiFileAs2Info obj)
                                throws JFTTableException {

        // This overload takes FdiFileAs2Info directly and puts every column of the record into the
        // map for the insert statement.
        HashMap data = new HashMap();
        data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
        data.put("EXEID", obj.getExeId());
        data.put("FILETYPE", obj.getFileType());
        data.put("MEDIATYPE", obj.getMediaType());
        data.put("AS2CMP", obj.getAS2Cmp());
        data.put("SUBJECT", obj.getSubject());
        data.put("FLNMPFX", obj.getFlNmPfx());
        data.put("FLNMPTN", obj.getFlNmPtn());
        data.put("FLNMEXT", obj.getFlNmExt());
        data.put("IDENTIFIER", obj.getIdentifier());
        data.put("MDNUNYOID", obj.getMdnUnyoId());
        data.put("MSAPLTYPE", obj.getMsAplType());
        data.put("MSAPLNAME", obj.getMsAplName());
        data.put("MSAPLPARAM", obj.getMsAplParam());

        return addRec("insert", data);
    }

    //obj で PK を指定してレコード更新
    public void updateByPk4MM(FdiFileAs2Info obj)
                                throws JFTTableException {

        HashMap							data							= new HashMap();
        FdiFilePrtBaseInfo	orgObj						= null;

        // The locking read must find the row first; if it returns null, the method throws before
        // building the update map, so nothing is written.
        orgObj = selectByPk4Update_prtBase(obj.getUnyoId(), obj.getTermId());
        if (orgObj == null) {
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);
        }

        // The W keys locate the row. The S keys repeat the same TERMID and UNYOID, so the update
        // keeps the row's key and replaces only the other columns.
        data.put("WTERMID", obj.getTermId());
        data.put("WUNYOID", obj.getUnyoId());

        data.put("STERMID", obj.getTermId());
        data.put("SUNYOID", obj.getUnyoId());
        data.put("SEXEID", obj.getExeId());
        data.put("SFILETYPE", obj.getFileType());
        data.put("SMEDIATYPE", obj.getMediaType());
        data.put("SAS2CMP", obj.getAS2Cmp());
        data.put("SSUBJECT", obj.getSubject());
        data.put("SFLNMPFX", obj.getFlNmPfx());
        data.put("SFLNMPTN", obj.getFlNmPtn());
        data.put("SFLNMEXT", obj.getFlNmExt());
        data.put("SIDENTIFIER", obj.getIdentifier());
        data.put("SMDNUNYOID", obj.getMdnUnyoId());
        data.put("SMSAPLTYPE", obj.getMsAplType());
        data.put("SMSAPLNAME", obj.getMsAplName());
        data.put("SMSAPLPARAM", obj.getMsAplParam());

        setRec("updateByPk4MM", data);
    }

    //レコード削除
    public int deleteByPk4MM(FdiFileAs2Info obj)
                                throws JFTTableException {

        // Deletes by the TERMID and UNYOID pair and returns the removed-row count from removeRec.
        HashMap data = new HashMap();
        data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
        return removeRec("deleteByPk4MM", data);
    }

    /**
     * アカウントとBreadPathのアカウント部分を指定しレコードが無いか否かを判定する
     * @param unyoId アカウント
     * @param breadPath BreadPathのアカウント部分
     * @return boolean true:空
     * @throws JFTTableException JFTTABLE例外
     */
    @Override
    public boolean isEmptyByPk(String unyoId, String breadPath)
    	throws JFTTableException {
    	// スーパクラスに同名のメソッドがあるが、目的が異なるために別途実装している。
        HashMap data = new HashMap();
        // breadPath is bound as TERMID. Any count above zero means rows exist, so the method
        // returns false, and a count of zero returns true.
        data.put("UNYOID", unyoId);
        data.put("TERMID", breadPath);
        if (getCnt("isEmptyByPk", data) > 0) {
        	return false;
        }
        return true;
    }

    /**
     * アカウントとBreadPathのアカウント部分を指定しレコードが無いか否かを判定する
     * (サブフォルダ時の全て*バージョン)
     * @param unyoId アカウント
     * @param breadPath BreadPathのアカウント部分
     * @return boolean true:空
     * @throws JFTTableException JFTTABLE例外
     */
    @Override
    public boolean isEmptyByPkAllAst(String unyoId, String breadPath)
    	throws JFTTableException {
    	// スーパクラスに同名メソッドがあるが、目的が異なるために別途実装している。
        HashMap data = new HashMap();
        // Works the same way as isEmptyByPk but counts with the isEmptyByPkAllAst statement.
        data.put("UNYOID", unyoId);
        data.put("TERMID", breadPath);
        if (getCnt("isEmptyByPkAllAst", data) > 0) {
        	return false;
        }
        return true;
    }

    /**
     * アカウントにより対象のレコードがあるか否かを判定する
     * @param unyoId ユーザID
     * @return boolean true:空
     * @throws JFTTableException JFTTABLE例外
     */
    @Override
    public boolean isEmptyByUnyoId(String unyoId)
        throws JFTTableException
    {
        // Counts by UNYOID only, so any row for the account, whatever its TERMID, makes the result
        // false.
        HashMap prm = new HashMap();
        prm.put("UNYOID", unyoId);
        if (getCnt("isEmptyByUnyoId", prm) > 0)
        {
            return false;
        }

        return true;
    }

    /**
     * 指定キーに該当する受信情報管理情報を返却(AS2用)
     * @param keyObj 受信情報管理情報
     * @return 該当する情報
     * @throws JFTTableException JFTTABLE例外
     */
    public FdiFileAs2Info selectByPk(FdiFileKeyInfo keyObj)
        throws JFTTableException {

        // Only UNYOID and TERMID are taken from keyObj; its REGYMD and load number are ignored
        // here.
        HashMap prm = new HashMap();
        prm.put("UNYOID",keyObj.getUnyoId());
        prm.put("TERMID",keyObj.getTermId());

        return (FdiFileAs2Info) getRec(
                        "selectByPk", prm);
    }

    /**
     * ファイルキー情報より、ファイル名(PHSFLNM),ファイルサイズ(FLSIZE),メディアタイプ(MEDIATYPE)を<br>
     * FdiAs2FileMngInfoオブジェクトにセットしたものをVectorに格納して返却する。<br>
     * 該当なしの場合はnullを返却する。
     * @param keyObj 受信ファイルキー情報
     * @return AS2ファイル管理一覧結果
     * @throws JFTTableException JFTTABLE例外
     */
    public Vector selectAllByFileData(FdiFileKeyInfo keyObj)
    throws JFTTableException
    {
        ResultSet rs = null;
        HashMap prm = new HashMap();

        prm.put("TERMID",keyObj.getTermId());
        prm.put("UNYOID",keyObj.getUnyoId());
        prm.put("REGYMD",keyObj.getRegYmd());
        prm.put("LOADNO",keyObj.getLoadNo());

        // The statement run here is named selectAllByFileKeyInfo, and the load number is bound
        // under LOADNO.
        rs = getRecResultSet("selectAllByFileKeyInfo", prm);

        if (rs == null) {
                return null;
        }

        /** 返却オブジェクト */
        FdiAs2FileMngInfo obj = null;
        /** AS2ファイル管理一覧結果 */
        Vector v = new Vector();

        try {
            // Each row becomes a new FdiAs2FileMngInfo holding PHSFLNM, FLSIZE and MEDIATYPE, and
            // all three are read as strings.
            while (rs.next()) {
                obj = new FdiAs2FileMngInfo();
                obj.setFileName(rs.getString("PHSFLNM"));
                obj.setFlSize(rs.getString("FLSIZE"));
                obj.setMediaType(rs.getString("MEDIATYPE"));
                v.add(obj);
            }
        } catch (java.sql.SQLException e) {
            // SQL errors are wrapped as JFTTableException; the finally block closes the result set
            // either way and ignores errors from close.
            throw new JFTTableException(e, "SELECT FAILED.", this);
        } finally {
            if(rs != null) try {rs.close();} catch(java.sql.SQLException e) {}
        }

        // An empty result returns null, the same as a null result set, and never an empty Vector.
        if (v.size() == 0) {
            return null;
        } else {
            return v;
        }
    }

}
