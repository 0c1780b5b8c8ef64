package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * A class that defines table access methods for the JFTHMRG table.
 * <p>
 * JFTHMRGテーブルに関するアクセスメソッドをまとめたクラスです。
 */
public class FdJFTHMrgTable extends FdJFTBasicTable{
	
	/**
	 * Constructor. Creates a new object.
	 * セッション内で有効なDB接続をパラメータとして作成します。
	 * @param dbConn DB connection for this object.
	 * @throws DBException
	 */
	public FdJFTHMrgTable(DBConnection dbConn) throws DBException{
		// The info class is named by a string, so moving or renaming FdiHMrgInfo is not caught by
		// the compiler. Every getRec result in this class is cast to FdiHMrgInfo.
		super(dbConn, "JFTHMRG", "vic.jft.db.info.FdiHMrgInfo");
	}
	
	/**
	 * Searches JFTHMRG records.
	 * パラメータとしてわたされた{@link FdiHMrgInfo}のPK項目と一致するデータ
	 * を検索して取得します。
	 * @param obj FdiHMrgInfo that has field values to compare with JFTHMRG.
	 * @return the JFTHMRG record.
	 * @throws JFTTableException
	 */
	public FdiHMrgInfo selectByPk(FdiHMrgInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		data.put("MRGTERMID", obj.getMrgTermId());
		data.put("MRGUNYOID", obj.getMrgUnyoId());
		data.put("MRGREGYMD", obj.getMrgRegYmd());
		data.put("MRGLOADNO", obj.getMrgLoadNo());
		return (FdiHMrgInfo)getRec("selectByPk", data);
	}
	
	/**
	 * Searches JFTHMRG records by using {@link FdiFileKeyInfo}.
	 * <p>
	 * パラメータとしてわたされた{@link FdiFileKeyInfo}のファイルキーと一致するデータ
	 * を検索して取得します。
	 * @param obj FdiFileKeyInfo that has field values to compare with JFTHMRG.
	 * @return the JFTHMRG record.
	 * @throws JFTTableException
	 */
	public FdiHMrgInfo selectByFileKeyInfo(FdiFileKeyInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		return (FdiHMrgInfo)getRec("selectByFileKeyInfo", data);
	}
	
	/**
	 * Searches JFTHMRG records for update.
	 * パラメータとしてわたされた{@link FdiHMrgInfo}のPK項目と一致するデータ
	 * を検索して取得します。
	 * @param obj FdiHMrgInfo that has field values to compare with JFTHMRG.
	 * @return the JFTHMRG record.
	 * @throws JFTTableException
	 */
	public FdiHMrgInfo selectByPk4Update(FdiHMrgInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		data.put("MRGTERMID", obj.getMrgTermId());
		data.put("MRGUNYOID", obj.getMrgUnyoId());
		data.put("MRGREGYMD", obj.getMrgRegYmd());
		data.put("MRGLOADNO", obj.getMrgLoadNo());
		// The key columns are identical to selectByPk. Only the statement id passed to getRec
		// differs.
		return (FdiHMrgInfo)getRec("selectByPk4Update", data);
	}
	
	/**
	 * 引数で渡された{@link FdiHMrgInfo}と同じマージ元ファイルキー、
	 * おなじ送信ファイルキーのデータが存在するかを調べます。
	 * （照合キー:TERMID,UNYOID,MRGREGYMD,MRGLOADNO,REGYMD,LOADNO）
	 * @param obj FdiHMrgInfo 照合キー
	 * @return return true when it is empty.
	 * @throws JFTTableException
	 */
	public boolean isEmptyByFdiHMrgInfo(FdiHMrgInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("MRGREGYMD", obj.getMrgRegYmd());
		data.put("MRGLOADNO", obj.getMrgLoadNo());
		
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		
		// The six-column key leaves out MRGTERMID and MRGUNYOID, so rows that differ only in those
		// two columns count as the same entry. The method returns true only for a count of exactly
		// 0.
		int i = getCnt("isEmptyByFdiHMrgInfo", data);
		boolean b = false;
		if(i == 0){
			b = true;
		}else{
			b = false;
		}
		return b;
	}
	
	/**
	 * Executes a SELECT statement, and returns the first record as an object.
	 * SELECT文を発行し最初のレコードを返します。
	 * @return the first JFTHMRG record as a FdiHMrgInfo object.
	 * @throws JFTTableException
	 */
	public FdiHMrgInfo select() throws JFTTableException{
		// The map is empty, so no conditions are bound. The result set this opens is what
		// selectNext later reads from.
		HashMap data = new HashMap();
		return (FdiHMrgInfo)getRec("select", data);
	}
	
	/**
	 * executes a SELECT statement and returns the next record as 
	 * an object. Before you call this method, you must call the select() method.
	 * SELECT文を発行後レコードを順次取得します。一度<code>select</code>メソッドを
	 * 呼び出さないと使用することができません。
	 * @return the next record.
	 * @throws JFTTableException
	 */
	public FdiHMrgInfo selectNext() throws JFTTableException{
		// Depends on the state left by a prior select() call on this same object, so calls must
		// not be interleaved with another select() on it.
		return (FdiHMrgInfo)getRecNext();
	}
	
	/**
	 * Searches JFTHMRG records by using a {@link FdiFileKeyInfo}
	 * as the merge file key.
	 * パラメータとしてわたされた{@link FdiFileKeyInfo}のファイルキーを
	 * TERMID,UNYOID及びMRG*項目の検索条件に設定してデータを検索して取得します。
	 * @param obj FdiFileKeyInfo that has field values to compare with JFTHMRG.
	 * @return the JFTHMRG record.
	 * @throws JFTTableException
	 */
	public FdiHMrgInfo selectByMrgFileKeyInfo(FdiFileKeyInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		// Both the send-side TERMID/UNYOID and the merge-side MRGTERMID/MRGUNYOID are filled from
		// the same key's term and unyo ids. The key's REGYMD and LOADNO go only into the MRG*
		// conditions, so this looks the key up as a merge source, never as a send file.
		data.put("MRGTERMID", obj.getTermId());
		data.put("MRGUNYOID", obj.getUnyoId());
		data.put("MRGREGYMD", obj.getRegYmd());
		data.put("MRGLOADNO", obj.getLoadNo());

		return (FdiHMrgInfo)getRec("selectByMrgFileKeyInfo", data);
	}
	
	/**
	 * Searches JFTHMRG records by using {@link FdiFileKeyInfo}.
	 * If there are multiple records, this method returns them all.
	 * パラメータとしてわたされた{@link FdiFileKeyInfo}のファイルキーと一致するデータ
	 * を検索して取得します。
	 * 複数レコードも戻り値にセットされます。0件の場合はnull。
	 * @param obj FdiFileKeyInfo that has field values to compare with JFTHMRG.
	 * @return Vector 結果セットが取得できない又は0件の場合はnull
	 * @throws JFTTableException 
	 */
	public Vector selectAllByFileKeyInfo(FdiFileKeyInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		
		ResultSet rs = getRecResultSet("selectAllByFileKeyInfo", data);
		if(rs == null){
			return null;
		}
		
		Vector v = new Vector();
		try {
			while(rs.next()){
				// A new info object is created per row, so each Vector element is independent of
				// the others.
				FdiHMrgInfo hInfo = new FdiHMrgInfo();
				
				hInfo.setTermId(rs.getString("TERMID"));
				hInfo.setUnyoId(rs.getString("UNYOID"));
				hInfo.setRegYmd(rs.getString("REGYMD"));
				hInfo.setLoadNo(rs.getString("LOADNO"));
				hInfo.setUpdCnt(rs.getString("UPDCNT"));
				hInfo.setFlKbn(rs.getString("FLKBN"));
				hInfo.setMrgTermId(rs.getString("MRGTERMID"));
				hInfo.setMrgUnyoId(rs.getString("MRGUNYOID"));
				hInfo.setMrgRegYmd(rs.getString("MRGREGYMD"));
				hInfo.setMrgLoadNo(rs.getString("MRGLOADNO"));
				// Only MRGPHSFLNM and USRINFO pass through getConvertString. All other columns are
				// stored exactly as the driver returns them.
				hInfo.setMrgPhsFlNm(getConvertString(rs.getString("MRGPHSFLNM")));
				hInfo.setMrgPhsRecCnt(rs.getString("MRGPHSRECCNT"));
				hInfo.setMrgDRecCnt(rs.getString("MRGDRECCNT"));
				hInfo.setMrgPrtRecCnt(rs.getString("MRGPRTRECCNT"));
				hInfo.setMrgSndTermId(rs.getString("MRGSNDTERMID"));
				hInfo.setSvYmd(rs.getString("SVYMD"));
				hInfo.setDltKbn(rs.getString("DLTKBN"));
				hInfo.setGmId(rs.getString("GMID"));
				hInfo.setMrgNo(rs.getString("MRGNO"));
				hInfo.setStrYmdhms(rs.getString("STRYMDHMS"));
				hInfo.setEndYmdhms(rs.getString("ENDYMDHMS"));
				hInfo.setStrTxtNo(rs.getString("STRTXTNO"));
				hInfo.setStrBlkNo(rs.getString("STRBLKNO"));
				hInfo.setStrBlkAdj(rs.getString("STRBLKADJ"));
				hInfo.setEndTxtNo(rs.getString("ENDTXTNO"));
				hInfo.setEndBlkNo(rs.getString("ENDBLKNO"));
				hInfo.setUsrInfo(getConvertString(rs.getString("USRINFO")));
				
				v.add(hInfo);
			}
		}catch (SQLException e) {
			throw new JFTTableException(e, "SELECT FAILED.", this);
		}finally{
			// The result set is closed on both the success path and the failure path. A failure in
			// close is swallowed so it cannot replace the JFTTableException thrown above.
			if(rs != null){
				try {rs.close();}catch (SQLException e) {}
			}
		}
		// An empty result is turned into null, the same as a missing result set, so callers cannot
		// tell "no rows" apart from "no result set". Callers must check for null before iterating.
		if(v.size() == 0){
			return null;
		}
		return v;
	}
	
	/**
	 * 引数のファイルキーと、ENDTXTNOの条件としてstrTxtNoを使用して
	 * 該当する履歴を返します。履歴がないなら0件のVectorを返します。
	 * @param obj FdiFileKeyInfo
	 * @param strTxtNo int 開始テキストNO
	 * @return Vector 0件の場合は0件のVector / {@link FdiHMrgInfo}のVector
	 * @throws JFTTableException
	 */
	public Vector selectSakiPlusStrTxtNo(FdiFileKeyInfo obj, int strTxtNo) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		// strTxtNo goes in as an autoboxed Integer under the ENDTXTNO key. Every other value in
		// this class is passed as the String the getters return.
		data.put("ENDTXTNO", strTxtNo);
		
		ResultSet rs = getRecResultSet("selectSakiPlusStrTxtNo", data);
		Vector v = new Vector();
		// Unlike selectAllByFileKeyInfo and selectAllByUsrInfo, this method never returns null. A
		// missing result set and a zero-row result both give an empty Vector, so callers can
		// iterate without a null check.
		if(rs == null){
			return v;
		}
		
		try {
			while(rs.next()){
				FdiHMrgInfo hInfo = new FdiHMrgInfo();
				
				hInfo.setTermId(rs.getString("TERMID"));
				hInfo.setUnyoId(rs.getString("UNYOID"));
				hInfo.setRegYmd(rs.getString("REGYMD"));
				hInfo.setLoadNo(rs.getString("LOADNO"));
				hInfo.setUpdCnt(rs.getString("UPDCNT"));
				hInfo.setFlKbn(rs.getString("FLKBN"));
				hInfo.setMrgTermId(rs.getString("MRGTERMID"));
				hInfo.setMrgUnyoId(rs.getString("MRGUNYOID"));
				hInfo.setMrgRegYmd(rs.getString("MRGREGYMD"));
				hInfo.setMrgLoadNo(rs.getString("MRGLOADNO"));
				hInfo.setMrgPhsFlNm(getConvertString(rs.getString("MRGPHSFLNM")));
				hInfo.setMrgPhsRecCnt(rs.getString("MRGPHSRECCNT"));
				hInfo.setMrgDRecCnt(rs.getString("MRGDRECCNT"));
				hInfo.setMrgPrtRecCnt(rs.getString("MRGPRTRECCNT"));
				hInfo.setMrgSndTermId(rs.getString("MRGSNDTERMID"));
				hInfo.setSvYmd(rs.getString("SVYMD"));
				hInfo.setDltKbn(rs.getString("DLTKBN"));
				hInfo.setGmId(rs.getString("GMID"));
				hInfo.setMrgNo(rs.getString("MRGNO"));
				hInfo.setStrYmdhms(rs.getString("STRYMDHMS"));
				hInfo.setEndYmdhms(rs.getString("ENDYMDHMS"));
				hInfo.setStrTxtNo(rs.getString("STRTXTNO"));
				hInfo.setStrBlkNo(rs.getString("STRBLKNO"));
				hInfo.setStrBlkAdj(rs.getString("STRBLKADJ"));
				hInfo.setEndTxtNo(rs.getString("ENDTXTNO"));
				hInfo.setEndBlkNo(rs.getString("ENDBLKNO"));
				hInfo.setUsrInfo(getConvertString(rs.getString("USRINFO")));
				
				v.add(hInfo);
			}
		}catch (SQLException e) {
			throw new JFTTableException(e, "SELECT FAILED.", this);
		}finally{
			if(rs != null){
				try {rs.close();}catch (SQLException e) {}
			}
		}
		return v;
	}
	
	/**
	 * 送信ファイルキーにより、最終のマージ履歴を取得します。
	 * @param obj FdiFileKeyInfo
	 * @return FdiHMrgInfo
	 * @throws JFTTableException
	 */
	public FdiHMrgInfo selectLastMergedBySaki(FdiFileKeyInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		
		return (FdiHMrgInfo)getRec("selectLastMergedBySaki", data);
	}
	
	/**
	 * Inserts a new data into the Table based on FdiHMrgInfo 
	 * object passed as the parameter.
	 * データをテーブルに挿入します。数値項目はnullの場合セットされません。
	 * @param obj that you provide
	 * @return The number of inserted records.
	 * @throws JFTTableException
	 */
	public int insert(FdiHMrgInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		// UPDCNT always starts at "1" on insert. Any updCnt already set on obj is ignored here.
		data.put("UPDCNT", "1");
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		// Numeric columns are put in the map only when isNull reports a value, so their keys are
		// absent rather than mapped to null. String columns such as FLKBN are put even when their
		// getter returns null.
		if(!obj.isNull("loadNo")){
			data.put("LOADNO", obj.getLoadNo());
		}
		data.put("FLKBN", obj.getFlKbn());
		data.put("MRGTERMID", obj.getMrgTermId());
		data.put("MRGUNYOID", obj.getMrgUnyoId());
		data.put("MRGREGYMD", obj.getMrgRegYmd());
		if(!obj.isNull("mrgLoadNo")){
			data.put("MRGLOADNO", obj.getMrgLoadNo());
		}
		
		data.put("MRGPHSFLNM", obj.getMrgPhsFlNm());
		if(!obj.isNull("mrgPhsRecCnt")){
			data.put("MRGPHSRECCNT", obj.getMrgPhsRecCnt());
		}
		if(!obj.isNull("mrgDRecCnt")){
			data.put("MRGDRECCNT", obj.getMrgDRecCnt());
		}
		if(!obj.isNull("mrgPrtRecCnt")){
			data.put("MRGPRTRECCNT", obj.getMrgPrtRecCnt());
		}
		data.put("MRGSNDTERMID", obj.getMrgSndTermId());
		data.put("SVYMD", obj.getSvYmd());
		data.put("DLTKBN", obj.getDltKbn());
		data.put("GMID", obj.getGmId());
		if(!obj.isNull("mrgNo")){
			data.put("MRGNO", obj.getMrgNo());
		}
		data.put("STRYMDHMS", obj.getStrYmdhms());
		data.put("ENDYMDHMS", obj.getEndYmdhms());
		if(!obj.isNull("strTxtNo")){
			data.put("STRTXTNO", obj.getStrTxtNo());
		}
		if(!obj.isNull("strBlkNo")){
			data.put("STRBLKNO", obj.getStrBlkNo());
		}
		if(!obj.isNull("strBlkAdj")){
			data.put("STRBLKADJ", obj.getStrBlkAdj());
		}
		if(!obj.isNull("endTxtNo")){
			data.put("ENDTXTNO", obj.getEndTxtNo());
		}
		if(!obj.isNull("endBlkNo")){
			data.put("ENDBLKNO", obj.getEndBlkNo());
		}
		data.put("USRINFO", obj.getUsrInfo());
		return addRec("insert", data);
	}
	
	/**
	 * PK に設定されている項目を検索条件としてレコードを削除します。
	 * 
	 * @param obj FdiHMrgInfo that has field values of delete
	 * @throws JFTTableException
	 */
	public void deleteByPk(FdiHMrgInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		data.put("MRGTERMID", obj.getMrgTermId());
		data.put("MRGUNYOID", obj.getMrgUnyoId());
		data.put("MRGREGYMD", obj.getMrgRegYmd());
		data.put("MRGLOADNO", obj.getMrgLoadNo());
		removeRec("deleteByPk", data);
	}
	
	/**
	 * キー項目（W*）を条件として、引数の値（S*）でレコードを更新します。
	 * @param obj FdiHMrgInfo that has field values of update
	 * @throws JFTTableException
	 */
	public void updateByRowid(FdiHMrgInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		// The S* values and the W* conditions both come from this one obj. Key columns are
		// therefore rewritten with the same values they are matched on, and this call cannot move
		// a row to a new key.
		data.put("STERMID", obj.getTermId());
		data.put("SUNYOID", obj.getUnyoId());
		data.put("SREGYMD", obj.getRegYmd());
		if(!obj.isNull("loadNo")){
			data.put("SLOADNO", obj.getLoadNo());
		}
		// SUPDCNT is passed only when obj carries a count. The version counter is not incremented
		// anywhere in this method.
		if(!obj.isNull("updCnt")){
			data.put("SUPDCNT", obj.getUpdCnt());
		}
		data.put("SFLKBN", obj.getFlKbn());
		data.put("SMRGTERMID", obj.getMrgTermId());
		data.put("SMRGUNYOID", obj.getMrgUnyoId());
		data.put("SMRGREGYMD", obj.getMrgRegYmd());
		if(!obj.isNull("mrgLoadNo")){
			data.put("SMRGLOADNO", obj.getMrgLoadNo());
		}
		data.put("SMRGPHSFLNM", obj.getMrgPhsFlNm());
		if(!obj.isNull("mrgPhsRecCnt")){
			data.put("SMRGPHSRECCNT", obj.getMrgPhsRecCnt());
		}
		if(!obj.isNull("mrgDRecCnt")){
			data.put("SMRGDRECCNT", obj.getMrgDRecCnt());
		}
		if(!obj.isNull("mrgPrtRecCnt")){
			data.put("SMRGPRTRECCNT", obj.getMrgPrtRecCnt());
		}
		data.put("SMRGSNDTERMID", obj.getMrgSndTermId());
		data.put("SSVYMD", obj.getSvYmd());
		data.put("SDLTKBN", obj.getDltKbn());
		data.put("SGMID", obj.getGmId());
		if(!obj.isNull("mrgNo")){
			data.put("SMRGNO", obj.getMrgNo());
		}
		data.put("SSTRYMDHMS", obj.getStrYmdhms());
		data.put("SENDYMDHMS", obj.getEndYmdhms());
		if(!obj.isNull("strTxtNo")){
			data.put("SSTRTXTNO", obj.getStrTxtNo());
		}
		if(!obj.isNull("strBlkNo")){
			data.put("SSTRBLKNO", obj.getStrBlkNo());
		}
		if(!obj.isNull("strBlkAdj")){
			data.put("SSTRBLKADJ", obj.getStrBlkAdj());
		}
		if(!obj.isNull("endTxtNo")){
			data.put("SENDTXTNO", obj.getEndTxtNo());
		}
		if(!obj.isNull("endBlkNo")){
			data.put("SENDBLKNO", obj.getEndBlkNo());
		}
		data.put("SUSRINFO", obj.getUsrInfo());
		
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		// When loadNo or mrgLoadNo is null, its W* condition is left out of the map instead of
		// being bound as null. The same rule applies to the matching S* value.
		if(!obj.isNull("loadNo")){
			data.put("WLOADNO", obj.getLoadNo());
		}
		data.put("WMRGTERMID", obj.getMrgTermId());
		data.put("WMRGUNYOID", obj.getMrgUnyoId());
		data.put("WMRGREGYMD", obj.getMrgRegYmd());
		if(!obj.isNull("mrgLoadNo")){
			data.put("WMRGLOADNO", obj.getMrgLoadNo());
		}
		setRec("updateByRowid", data);
	}
	
	/**
	 * 引数のキー項目とマッチするレコードを削除します。
	 * @param obj FdiHMrgInfo that has field values of delete
	 * @throws JFTTableException
	 */
	public void deleteByRowid(FdiHMrgInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		// Unlike deleteByPk, a null loadNo or mrgLoadNo leaves that key out of the map instead of
		// binding null.
		if(!obj.isNull("loadNo")){
			data.put("LOADNO", obj.getLoadNo());
		}
		data.put("MRGTERMID", obj.getMrgTermId());
		data.put("MRGUNYOID", obj.getMrgUnyoId());
		data.put("MRGREGYMD", obj.getMrgRegYmd());
		if(!obj.isNull("mrgLoadNo")){
			data.put("MRGLOADNO", obj.getMrgLoadNo());
		}
		removeRec("deleteByRowid", data);
	}
	
	/**
	 * 送信ファイルキ―のみ使用します。
	 * @param obj FdiHMrgInfo that has field values of delete
	 * @throws JFTTableException
	 */
	public void deleteByPkMinus(FdiHMrgInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		// Only the four send-file-key columns are bound and no MRG* column is passed. This
		// contrasts with deleteByPk, which binds all eight key columns.
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		removeRec("deleteByPkMinus", data);
	}
	
	/**
	 * 引数Infoの送信ファイルキーと、マージ先のTERMID,UNYOIDが一致するレコードを取得します。
	 * @param info infoのFileKey
	 * @return FdiHMrgInfo
	 * @throws JFTTableException
	 */
	public FdiHMrgInfo selectByFileKeyInfoPlus(FdiHMrgInfo info) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID", info.getTermId());
		data.put("UNYOID", info.getUnyoId());
		data.put("REGYMD", info.getRegYmd());
		data.put("LOADNO", info.getLoadNo());
		// MRGREGYMD and MRGLOADNO are not bound, so only six of the eight key columns restrict the
		// match.
		data.put("MRGTERMID", info.getMrgTermId());
		data.put("MRGUNYOID", info.getMrgUnyoId());

		return (FdiHMrgInfo)getRec("selectByFileKeyInfoPlus", data);
	}
	
	/**
	 * PKを条件として、DREC終了情報（ENDYMDHMS,ENDTXTNO,ENDBLKNO）を更新します。
	 * @param info FdiHMrgInfo
	 * @return 更新した件数
	 * @throws JFTTableException
	 */
	public int updateMergeEndByPk(FdiHMrgInfo info) throws JFTTableException{
		HashMap data = new HashMap();
		// These three values are put unconditionally, even when null. This differs from
		// updateByRowid, which skips null numeric values such as endTxtNo.
		data.put("SENDYMDHMS", info.getEndYmdhms());
		data.put("SENDTXTNO", info.getEndTxtNo());
		data.put("SENDBLKNO", info.getEndBlkNo());

		data.put("WTERMID", info.getTermId());
		data.put("WUNYOID", info.getUnyoId());
		data.put("WREGYMD", info.getRegYmd());
		data.put("WLOADNO", info.getLoadNo());
		data.put("WMRGTERMID", info.getMrgTermId());
		data.put("WMRGUNYOID", info.getMrgUnyoId());
		data.put("WMRGREGYMD", info.getMrgRegYmd());
		data.put("WMRGLOADNO", info.getMrgLoadNo());

		return setRec("updateMergeEndByPk", data);
	}
	
	/**
	 * 引数の{@link FdiHMrgInfo}のファイルキーとstrTxtNoにマッチする
	 * 完了済みの履歴の件数を返します。
	 * @param info infoのFileKey
	 * @param strTxtNo 開始テキストNO
	 * @return 件数
	 * @throws JFTTableException
	 */
	public int getFinishedDRecCnt(FdiHMrgInfo info, int strTxtNo) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID", info.getTermId());
		data.put("UNYOID", info.getUnyoId());
		data.put("REGYMD", info.getRegYmd());
		data.put("LOADNO", info.getLoadNo());
		// Uses the same ENDTXTNO key with an Integer value as selectSakiPlusStrTxtNo. The count is
		// over the send file key plus that number.
		data.put("ENDTXTNO", strTxtNo);

		return getCnt("getFinishedDRecCnt", data);
	}
	
	/**
	 * USRINFOが引数と一致するレコードを全て取得します。0件の場合はnull。
	 * @param usrInfo ユーザ情報
	 * @return Vector 結果セットが取得できない又は0件の場合はnull
	 * @throws JFTTableException
	 */
	public Vector selectAllByUsrInfo(String usrInfo) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("USRINFO", usrInfo);
			
		ResultSet rs = getRecResultSet("selectAllByUsrInfo", data);
		if(rs == null){
			return null;
		}
		
		Vector v = new Vector();
		try {
			while(rs.next()){
				FdiHMrgInfo hInfo = new FdiHMrgInfo();
				
				hInfo.setTermId(rs.getString("TERMID"));
				hInfo.setUnyoId(rs.getString("UNYOID"));
				hInfo.setRegYmd(rs.getString("REGYMD"));
				hInfo.setLoadNo(rs.getString("LOADNO"));
				hInfo.setUpdCnt(rs.getString("UPDCNT"));
				hInfo.setFlKbn(rs.getString("FLKBN"));
				hInfo.setMrgTermId(rs.getString("MRGTERMID"));
				hInfo.setMrgUnyoId(rs.getString("MRGUNYOID"));
				hInfo.setMrgRegYmd(rs.getString("MRGREGYMD"));
				hInfo.setMrgLoadNo(rs.getString("MRGLOADNO"));
				hInfo.setMrgPhsFlNm(getConvertString(rs.getString("MRGPHSFLNM")));
				hInfo.setMrgPhsRecCnt(rs.getString("MRGPHSRECCNT"));
				hInfo.setMrgDRecCnt(rs.getString("MRGDRECCNT"));
				hInfo.setMrgPrtRecCnt(rs.getString("MRGPRTRECCNT"));
				hInfo.setMrgSndTermId(rs.getString("MRGSNDTERMID"));
				hInfo.setSvYmd(rs.getString("SVYMD"));
				hInfo.setDltKbn(rs.getString("DLTKBN"));
				hInfo.setGmId(rs.getString("GMID"));
				hInfo.setMrgNo(rs.getString("MRGNO"));
				hInfo.setStrYmdhms(rs.getString("STRYMDHMS"));
				hInfo.setEndYmdhms(rs.getString("ENDYMDHMS"));
				hInfo.setStrTxtNo(rs.getString("STRTXTNO"));
				hInfo.setStrBlkNo(rs.getString("STRBLKNO"));
				hInfo.setStrBlkAdj(rs.getString("STRBLKADJ"));
				hInfo.setEndTxtNo(rs.getString("ENDTXTNO"));
				hInfo.setEndBlkNo(rs.getString("ENDBLKNO"));
				hInfo.setUsrInfo(getConvertString(rs.getString("USRINFO")));
				
				v.add(hInfo);
			}
		}catch (SQLException e) {
			throw new JFTTableException(e, "SELECT FAILED.", this);
		}finally{
			if(rs != null){
				try {rs.close();}catch (SQLException e) {}
			}
		}
		if(v.size() == 0){
			return null;
		}
		return v;
	}
	
}
