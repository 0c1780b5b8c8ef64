package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiFilePrtBaseInfo;
import vic.jft.db.info.FdiFileWebInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * 機能概要：ウェブファイルテーブルのファンクションクラス
 * </p>
 * 
 */
public class FdJFTFileWebTable extends FdJFTFilePrtBase {
	// ////////////////////////////////////////////////////////////
	// コンストラクタ
	// ////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////
	/**
	 * @param dbConn
	 * @throws DBException
	 */
	public FdJFTFileWebTable(DBConnection dbConn) throws DBException {
		// Rows of JFTFILE_WEB are built as the class named here, so every cast to FdiFileWebInfo
		// below depends on this name.
		super(dbConn, "JFTFILE_WEB", "vic.jft.db.info.FdiFileWebInfo");
	}

	// ////////////////////////////////////////////////////////////
	// 主なSQLのインターフェース
	// ////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////
	/**
	 * キーから条件に見合うレコードを検索する。データは抽出データの先頭のレコードが対象となる。
	 *
	 * @param unyoId
	 *            運用IDのString。指定不可能な場合は null を指定することで条件外となる。
	 * @param termId
	 *            端末ID
	 * @return
	 * @throws JFTTableException
	 */
	public FdiFileWebInfo selectByPk(String unyoId, String termId)
			throws JFTTableException {
		// A null unyoId leaves that key out of the condition; only the first matching row is
		// returned.
		return (FdiFileWebInfo) super.selectByPk_prtBase(unyoId, termId);
	}

	/**
	 * 条件に合うレコードを検索する。データは抽出データの先頭から順に対象となる。
	 *
	 * @return
	 * @throws JFTTableException
	 */
	public FdiFileWebInfo select() throws JFTTableException {
		return (FdiFileWebInfo) super.select_prtBase();
	}

	/**
	 * 運用IDにて条件に見合うレコードを検索する。データは抽出データの先頭から順に対象となる。
	 *
	 * @param unyoId
	 *            運用IDのString。指定不可能な場合は null を指定することで条件外となる。
	 * @return
	 * @throws JFTTableException
	 */
	public FdiFileWebInfo selectByUnyoId(String unyoId) throws JFTTableException {
		return (FdiFileWebInfo) super.selectByUnyoId_prtBase(unyoId);
	}

	/**
	 * 送受区分にて条件に見合うレコードを検索する。<br>
	 * データは抽出データの先頭から順に対象となる。
	 *
	 * @param shFlKbn
	 *            送受区分のString。指定不可能な場合は null を指定することで条件外となる。
	 * @return
	 * @throws JFTTableException
	 */
	public FdiFileWebInfo selectByShFlKbn(String shFlKbn)
			throws JFTTableException {
		return (FdiFileWebInfo) super.selectByShFlKbn_prtBase(shFlKbn);
	}

	/**
	 * オペレータが指している次のレコードのデータを返す。ただし、オペレータがレコード以外を示していた場合
	 * <code>null</code> を返す。
	 *
	 * @return
	 * @throws JFTTableException
	 */
	public FdiFileWebInfo selectNext() throws JFTTableException {
		// Continues the cursor opened by one of the select methods above, so one of them must have
		// run first.
		return (FdiFileWebInfo) super.selectNext_prtBase();
	}

	/**
	 * キーから条件に見合うレコードを更新用に検索する。データは抽出データの先頭のレコードが対象となる。
	 *
	 * @param unyoId
	 *            運用IDのString。
	 * @param termId
	 *            端末ID
	 * @return
	 * @throws JFTTableException
	 */
	public FdiFileWebInfo selectByPk4Update(String unyoId, String termId)
			throws JFTTableException {
		// Reads the key row for update; updateByPk4MM uses the same base call before writing.
		return (FdiFileWebInfo) super.selectByPk4Update_prtBase(unyoId, termId);
	}

	/**
	 * キーから条件に見合うレコードが存在しないことを確認する。
	 *
	 * @param unyoId
	 *            運用IDのString。指定不可能な場合は null を指定することで条件外となる。
	 * @param termId
	 *            端末ID
	 *
	 * @return
	 * @throws JFTTableException
	 */
	@Override
	public boolean isEmptyByPk(String unyoId, String termId)
			throws JFTTableException {
		return super.isEmptyByPk(unyoId, termId);
	}
	/**
	 * キーのALL*から条件に見合うレコードが存在しないことを確認する。
	 *
	 * @param unyoId AST
	 *
	 * @param termId ASTのみ
	 *
	 * @return
	 * @throws JFTTableException
	 */
	@Override
	public boolean isEmptyByPkAllAst(String unyoId, String termId)
			throws JFTTableException {
		// Checks for rows under the all-asterisk key rather than the given IDs.
		return super.isEmptyByPkAllAst(unyoId , termId);
	}


	/**
	 * 運用IDにて条件に見合うレコードが存在しないことを確認する。
	 *
	 * @return
	 * @throws JFTTableException
	 */
	@Override
	public boolean isEmptyByUnyoId(String unyoId)
			throws JFTTableException {
		return super.isEmptyByUnyoId(unyoId);
	}

	/**
	 * Existence check on unyoId narrowed by shFlKbn.
	 */
	@Override
	public boolean isEmptyByUnyoIdPlus(String unyoId, String shFlKbn)
	throws JFTTableException {
		return super.isEmptyByUnyoIdPlus(unyoId, shFlKbn);
	}
	/**
	 * Same check with both values taken from the VO.
	 */
	public boolean isEmptyByUnyoIdPlus(FdiFileWebInfo obj) throws JFTTableException {
		return super.isEmptyByUnyoIdPlus(obj);
	}

	/**
	 * 送受区分にて条件に見合うレコードが存在しないことを確認する。
	 *
	 * @return
	 * @throws JFTTableException
	 */
	@Override
	public boolean isEmptyByShFlKbn(String shFlKbn)
			throws JFTTableException {
		return super.isEmptyByShFlKbn(shFlKbn);
	}

	/**
	 * VOからレコードを追加する。
	 *
	 * @param obj
	 *            追加データのVO
	 * @return 追加レコード数
	 * @throws JFTTableException
	 * @see vic.jft.db.info.FdiFilePrtBaseInfo
	 */
	public int insert(FdiFileWebInfo obj) throws JFTTableException {
		// Map keys must match the parameter names of the "insert" query; a key left out is not
		// bound.
		HashMap data = new HashMap();
		data.put("UNYOID", obj.getUnyoId());
		data.put("TERMID", obj.getTermId());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("EXEID", obj.getExeId());
		data.put("FILEPATH", obj.getFilePath());
		return addRec("insert", data);
	}

	/**
	 * キーから条件に見合うレコードを更新する。 また、同時に条件にあったレコードが既にロックされていないかチェックする。
	 *
	 * @param obj
	 *            更新対象の新しい値が設定された
	 *            {@link vic.jft.db.info.FdiFilePrtBaseInfo FdiFilePrtBaseInfo}
	 *            を継承するVO
	 * @exception JFTTableException
	 *                途中もしくは、処理が失敗したとき
	 */
	public void updateByPk4MM(FdiFileWebInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		// Lock the target row first, so no other session can change it between the check and the
		// update.
		FdiFilePrtBaseInfo orgObj = super.selectByPk4Update_prtBase(obj
				.getUnyoId(), obj.getTermId());
		// The row must already exist; this method never inserts, and a missing key stops here
		// before any update.
		if (orgObj == null) {
			throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		}
		// S-prefixed entries carry the new values and W-prefixed entries pick the row. The key
		// fields go into both from the same VO, so the key itself never changes.
		data.put("SUNYOID", obj.getUnyoId());
		data.put("STERMID", obj.getTermId());
		data.put("SSHFLKBN", obj.getShFlKbn());
		data.put("SEXEID", obj.getExeId());
		data.put("SFILEPATH", obj.getFilePath());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WTERMID", obj.getTermId());
		setRec("updateByPk4MM", data);
	}

	/**
	 * キーから条件に見合うレコードを削除する。
	 *
	 * @param unyoId
	 *            対象となる運用IDのString。
	 * @param termId
	 *            対象となる端末IDのString。
	 * @return
	 * @throws JFTTableException
	 */
	@Override
	public int deleteByPk(String unyoId, String termId)
			throws JFTTableException {
		return super.deleteByPk(unyoId, termId);
	}

	/**
	 * 条件で指定されたレコードを削除する。
	 *
	 * @param obj
	 *            検索条件が設定された
	 *            {@link vic.jft.db.info.FdiFilePrtBaseInfo FdiFilePrtBaseInfo}
	 *            を継承するVO
	 * @throws JFTTableException
	 */
	public void deleteByPk4MM(FdiFileWebInfo obj) throws JFTTableException {
		super.deleteByPk4MM(obj);
	}

	/**
	 * VOからレコードがあるかないかを確認する
	 *
	 * @param obj
	 *            検索条件のVO
	 * @return 存在しない場合はtrue
	 * @throws JFTTableException
	 * @see vic.jft.db.info.FdiFilePrtBaseInfo
	 */
	public boolean isEmptyByFilePathNamePlus(FdiFileWebInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		// unyoId is not in the condition, so a matching terminal, shFlKbn and path counts under
		// any unyoId.
		data.put("TERMID", obj.getTermId());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("FILEPATH", obj.getFilePath());

		int cnt = getCnt("isEmptyByFilePathNamePlus", data);
		// A count of zero or below means no row exists.
		if ( cnt <= 0) {
			return true;
		}
		return false;
	}
}
