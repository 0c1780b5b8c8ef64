/*
 * Maps FTP terminal records between FdiTermFtpInfo objects and the JFTTERM_FTP table, building on
 * FdJFTTermPrtBase. The read methods (by key, listing with select and selectNext, and by key for
 * update) call the base's _prtBase methods and cast the result to FdiTermFtpInfo. The write and
 * check methods copy the info getters into a HashMap keyed by upper-case column names. They pass
 * that map, with a statement name such as "insert" or "updateByPk4MM", to addRec, setRec or
 * getCnt. updateByPk4MM first reads the row through the same for-update path that
 * selectByPk4Update uses.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiTermFtpInfo;
import vic.jft.db.info.FdiTermPrtBaseInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * FTPターミナルテーブルクラス
 */
public class FdJFTTermFtpTable extends FdJFTTermPrtBase{

	/**
	 * コンストラクタ
	 * 
	 * @param dbConn DBConnection
	 * @throws DBException 
	 */
	public FdJFTTermFtpTable(DBConnection dbConn) throws DBException {
		// The table name and the info class name are passed as plain strings. The casts in the
		// select methods below need the base to return FdiTermFtpInfo objects; any other type
		// raises ClassCastException.
		super(dbConn, "JFTTERM_FTP", "vic.jft.db.info.FdiTermFtpInfo");
	}


	/**
	 * 指定されたkeyを持つ対象オブジェクトの情報を取得します。
	 * 
	 * @param termId String
	 * @return 対象オブジェクトの情報
	 * @throws JFTTableException
	 */
	public FdiTermFtpInfo selectByPk(String termId) throws JFTTableException {
		// If the base returns null, the cast passes it through as null, so callers must test the
		// result.
		return (FdiTermFtpInfo)super.selectByPk_prtBase(termId);
	}

	/**
	 * カーソル位置を先頭に戻し、最初のオブジェクトの情報を取得します。 (一覧取得処理用)
	 * 
	 * @return オブジェクト情報
	 * @throws JFTTableException
	 */
	public FdiTermFtpInfo select() throws JFTTableException {
		return (FdiTermFtpInfo)super.select_prtBase();
	}

	/**
	 * カーソルを進め、次のオブジェクトの情報を取得します。 (一覧取得処理用)
	 * 
	 * @return オブジェクト情報
	 * @throws JFTTableException
	 */
	public FdiTermFtpInfo selectNext() throws JFTTableException {
		return (FdiTermFtpInfo)super.selectNext_prtBase();
	}

	/**
	 * 指定されたkeyを持つ対象オブジェクトの情報を取得します (更新用)。
	 * 
	 * @param termId String
	 * @return 対象オブジェクトの情報
	 * @throws JFTTableException
	 */
	public FdiTermFtpInfo selectByPk4Update(String termId) throws JFTTableException {
		// This uses the same cast as selectByPk, but reads through the base's for-update method,
		// which updateByPk4MM also calls before it writes.
		return (FdiTermFtpInfo)super.selectByPk4Update_prtBase(termId);
	}

	/**
	 * 指定されたキーで存在チェックを行う
	 * 
	 * @param termId String
	 * @return 行が存在しない場合に true
	 * @throws JFTTableException
	 */
	@Override
	public boolean isEmptyByPk(String termId) throws JFTTableException {
		return super.isEmptyByPk(termId );
	}

	/**
	 * objを登録します
	 * @param obj オブジェクト情報
	 * @return 挿入行数
	 * @throws JFTTableException
	 */
	public int insert(FdiTermFtpInfo obj) throws JFTTableException {
		// Each getter value goes into the map even when it is null. The exceptions are the two
		// fields guarded by isNull below, which are left out of the map entirely when unset.
		HashMap data = new HashMap();
		//必ずリクエストされる
		data.put("TERMID",    obj.getTermId());
		data.put("HOMEDIR", obj.getHomeDir());
		data.put("IPADR", obj.getIpAdr());
		data.put("IPADR2", obj.getIpAdr2());
		data.put("USERID", obj.getUserId());
		data.put("PASSWD", obj.getPassword());
		data.put("RHOMEDIR", obj.getRhomeDir());
		data.put("CONMODE", obj.getConMode());
		data.put("OSTYPE", obj.getOsType());
		data.put("SYNMODE", obj.getSynMode());
		data.put("SYNTYPE", obj.getSynType());
		data.put("SYNDIR", obj.getSynDir());
		data.put("SYNFLNM", obj.getSynFlNm());
		data.put("SYNSFLNM", obj.getSynSFlNm());
		data.put("SYNRFLNM", obj.getSynRFlNm());
		
		//オプション
		if(!obj.isNull("synfllmt")) data.put("SYNFLLMT", obj.getSynFlLmt());
		data.put("SECMODE", obj.getSecMode());
		data.put("SECPROT", obj.getSecProt());
		// PBSZ is added only when isNull reports the field as set. isNull takes the lower-case
		// field name, not the column key.
		if(!obj.isNull("pbsz")) data.put("PBSZ", obj.getPbsz());
		data.put("PROT", obj.getProt());
		data.put("JDKTSC", obj.getJdkTsC());
		data.put("COMTSC", obj.getComTsC());
		data.put("PARTSC", obj.getParTsC());
		data.put("TIDTSC", obj.getTidTsC());
		data.put("KSC", obj.getKsC());
		data.put("KSCPW", obj.getKsCPw());
		// The statement named "insert" runs with these keys, and addRec's result is returned as
		// the inserted row count.
		return addRec("insert", data);
	}

	/**
	 * 指定されたキーでTERMINALを更新します。
	 * @param obj オブジェクト情報
	 * @throws JFTTableException 
	 */
	public void updateByPk4MM(FdiTermFtpInfo obj) throws JFTTableException{
		// A missing row stops the update with JFTTableException before any map is built. The
		// fetched object is only tested for null.
		FdiTermPrtBaseInfo orgObj = selectByPk4Update_prtBase(obj.getTermId());
		if(orgObj==null) throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		
		// The term id appears twice, once as the new value STERMID and once as WTERMID for the
		// where part.
		HashMap data = new HashMap();
		//更新値
		data.put("STERMID", obj.getTermId());
		data.put("SHOMEDIR", obj.getHomeDir());
		data.put("SIPADR", obj.getIpAdr());
		data.put("SIPADR2", obj.getIpAdr2());
		data.put("SUSERID", obj.getUserId());
		data.put("SPASSWD", obj.getPassword());
		data.put("SRHOMEDIR", obj.getRhomeDir());
		data.put("SCONMODE", obj.getConMode());
		data.put("SOSTYPE", obj.getOsType());
		data.put("SSYNMODE", obj.getSynMode());
		data.put("SSYNTYPE", obj.getSynType());
		data.put("SSYNDIR", obj.getSynDir());
		data.put("SSYNFLNM", obj.getSynFlNm());
		data.put("SSYNSFLNM", obj.getSynSFlNm());
		data.put("SSYNRFLNM", obj.getSynRFlNm());
		//オプション
		if(!obj.isNull("synfllmt")) data.put("SSYNFLLMT", obj.getSynFlLmt());
		data.put("SECMODE", obj.getSecMode());
		data.put("SECPROT", obj.getSecProt());
		data.put("PBSZ", obj.getPbsz());
		data.put("PROT", obj.getProt());
		data.put("JDKTSC", obj.getJdkTsC());
		data.put("COMTSC", obj.getComTsC());
		data.put("PARTSC", obj.getParTsC());
		data.put("TIDTSC", obj.getTidTsC());
		data.put("KSC", obj.getKsC());
		data.put("KSCPW", obj.getKsCPw());

		//where update制御用
		data.put("WTERMID", obj.getTermId());
		// Nothing is returned, so a caller learns of failure only through an exception.
		setRec("updateByPk4MM", data);
	}

	/**
	 * 指定されたキーのオブジェクトレコードを削除します
	 * @param termId String
	 * @return 削除行数
	 * @throws JFTTableException 
	 */
	@Override
	public int deleteByPk(String termId) throws JFTTableException {
		return super.deleteByPk(termId);
	}
	
	/**
	 * 指定されたキーのオブジェクトレコードを削除します
	 * @param obj オブジェクト情報
	 * @throws JFTTableException 
	 */
	public void deleteByPk4MM(FdiTermFtpInfo obj) throws JFTTableException {
		super.deleteByPk4MM(obj);
	}
	
	/**
	 * 指定された情報のホームディレクトリで存在チェックを行う
	 * @param obj FdiTermFtpInfo
	 * @return 存在しない場合にtrue
	 * @throws JFTTableException 
	 */
	public boolean isEmptyByHomeDirPlus(FdiTermFtpInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("HOMEDIR", obj.getHomeDir());
		// Only HOMEDIR goes into the map. A count of 0 returns true, a count of 1 or more returns
		// false, and a negative count would also return true.
		int i = getCnt("isEmptyByHomeDirPlus", data);
		if(i<=0) return true;
		return false;
	}
}
