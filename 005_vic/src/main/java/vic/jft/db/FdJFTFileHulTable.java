package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiFileHulInfo;
import vic.jft.db.info.FdiFilePrtBaseInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * Table access for JFTFILE_HUL. Lookups, existence checks and deletes delegate to
 * FdJFTFilePrtBase, and only insert and updateByPk4MM build their own parameter maps.
 */
public class FdJFTFileHulTable extends FdJFTFilePrtBase {
	/**
	 * コンストラクタです。
	 * @param dbConn DBConnection
	 * @throws DBException DBManagerクラスからの例外をそのまま返します。
	 */
	public FdJFTFileHulTable(DBConnection dbConn) throws DBException {
		// The info class name string must name FdiFileHulInfo, because the casts below assume the
		// base class builds objects of that type.
		super(dbConn, "JFTFILE_HUL", "vic.jft.db.info.FdiFileHulInfo");
	}
/**
	 * 主キーを指定して検索を行います。
	 *
	 * @param unyoId 運用ID
	 * @param termId 端末ID
	 * @throws JFTTableException データ抽出に失敗した場合
	 * @return 該当データのあるFdiFileHulInfo。該当データが無い場合null
	 */
	public FdiFileHulInfo selectByPk(String unyoId, String termId) throws JFTTableException {
		// The cast fails with ClassCastException if the constructor's class name and
		// FdiFileHulInfo drift apart.
		return (FdiFileHulInfo) super.selectByPk_prtBase(unyoId, termId);
	}
	/**
	 * すべてのデータを返します。
	 *
	 * @throws JFTTableException データ抽出に失敗した場合
	 * @return FdiFileHulInfo。データなし、１行以外はnull
	 */
	public FdiFileHulInfo select() throws JFTTableException {
		return (FdiFileHulInfo) super.select_prtBase();
	}
	/**
	 * 運用IDを指定して検索を行います。
	 *
	 * @param unyoId 運用ID
	 * @throws JFTTableException データ抽出に失敗した場合
	 * @return 該当するFdiFileHulInfo。該当FdiFileHulInfoが無い場合null
	 */
	public FdiFileHulInfo selectByUnyoId(String unyoId) throws JFTTableException {
		return (FdiFileHulInfo) super.selectByUnyoId_prtBase(unyoId);
	}
	/**
	 * 作業状態を指定して検索を行います。
	 *
	 * @param shFlKbn 作業状態
	 * @throws JFTTableException データ抽出に失敗した場合
	 * @return 該当するFdiFileHulInfo。該当FdiFileHulInfoが無い場合null
	 */
	public FdiFileHulInfo selectByShFlKbn(String shFlKbn) throws JFTTableException {
		return (FdiFileHulInfo) super.selectByShFlKbn_prtBase(shFlKbn);
	}
	/**
	 * DBのレコードセットを一つ進めます。
	 * @throws JFTTableException データ抽出に失敗した場合、又はResultSetの<br>
	 * 作成に問題（while文の読み込み処理中に別のクエリを発行しているなど）があるとき。
	 * @return 該当データがある場合、FdiFileHulInfo。データがない場合はnull。
	 */
	public FdiFileHulInfo selectNext() throws JFTTableException {
		return (FdiFileHulInfo) super.selectNext_prtBase();
	}
	/**
	 * 主キーを指定して検索を行います(UPDATE用)。
	 *
	 * @param unyoId 運用ID
	 * @param termId 端末ID
	 * @throws JFTTableException データ抽出に失敗した場合
	 * @return 該当データのあるFdiFileHulInfo。該当データが無い場合null
	 */
	public FdiFileHulInfo selectByPk4Update(String unyoId, String termId) throws JFTTableException {
		return (FdiFileHulInfo) super.selectByPk4Update_prtBase(unyoId, termId);
	}
	/**
	 * 主キーを指定して検索して、データ存在チェックを行います。
	 *
	 * @param unyoId 運用ID
	 * @param termId 端末ID
	 * @throws JFTTableException
	 * @return true:データなし。false:データあり
	 */
	@Override
	public boolean isEmptyByPk(String unyoId, String termId) throws JFTTableException {
		return super.isEmptyByPk(unyoId, termId);
	}
	/**
	 * 主キーを指定して検索して、データ存在チェックを行います。
	 *
	 * @param unyoId 運用ID
	 * @param termId 端末ID
	 * @throws JFTTableException データ参照に失敗した場合
	 * @return true:データなし。false:データあり
	 */
	@Override
	public boolean isEmptyByPkAllAst(String unyoId, String termId) throws JFTTableException {
		return super.isEmptyByPkAllAst(unyoId, termId);
	}
	/**
	 * 運用IDを指定して検索して、データ存在チェックを行います。
	 *
	 * @param unyoId 運用ID
	 * @throws JFTTableException
	 * @return true:データなし。false:データあり
	 */
	@Override
	public boolean isEmptyByUnyoId(String unyoId) throws JFTTableException {
		return super.isEmptyByUnyoId(unyoId);
	}
	/**
	 * 運用IDを指定して検索して、データ存在チェックを行います。
	 *
	 * @param unyoId 運用ID
	 * @param shFlKbn 作業状態
	 * @throws JFTTableException データ参照に失敗した場合
	 * @return true:データなし。false:データあり
	 */
	@Override
	public boolean isEmptyByUnyoIdPlus(String unyoId, String shFlKbn) throws JFTTableException {
		return super.isEmptyByUnyoIdPlus(unyoId, shFlKbn);
	}
	/**
	 * 運用IDを指定して検索して、データ存在チェックを行います。
	 *
	 * @param obj Info
	 * @throws JFTTableException データ参照に失敗した場合
	 * @return true:データなし。false:データあり
	 */
	public boolean isEmptyByUnyoIdPlus(FdiFileHulInfo obj) throws JFTTableException {
		// This overload passes the whole FdiFileHulInfo to the base overload, which picks the
		// fields it binds.
		return super.isEmptyByUnyoIdPlus(obj);
	}
	/**
	 * 作業状態を指定して検索して、データ存在チェックを行います。
	 *
	 * @param shFlKbn 作業状態
	 * @throws JFTTableException データ参照に失敗した場合
	 * @return true:データなし。false:データあり
	 */
	@Override
	public boolean isEmptyByShFlKbn(String shFlKbn) throws JFTTableException {
		return super.isEmptyByShFlKbn(shFlKbn);
	}
	/**
	 * 新しいデータを追加します。
	 * @param obj データ
	 * @throws JFTTableException データの追加に失敗した場合
	 * @return 処理した行数
	 */
	public int insert(FdiFileHulInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("UNYOID", obj.getUnyoId());
		data.put("TERMID", obj.getTermId());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("EXEID", obj.getExeId());
		data.put("PLCEXEID", obj.getPlcExeId());
		data.put("PLCMODE", obj.getPlcMode());
		data.put("HULRSNDKBN", obj.getHulRsndKbn());
		// syncWait, compSize, transIntval, blockLen, blockCnt and transPrty are put only when set,
		// so an unset value leaves the key out of the map rather than mapping it to null.
		// updateByPk4MM applies the same rule to the same six fields, and the two lists should
		// stay in step.
		if (!obj.isNull("syncWait")) data.put("SYNCWAIT", obj.getSyncWait());
		data.put("FILEID", obj.getFileId());
		data.put("FILENAME", obj.getFileName());
		data.put("COMMENTSTR", obj.getCommentStr());
		data.put("JOBID", obj.getJobId());
		data.put("EJOBID", obj.getEJobId());
		data.put("GRPID", obj.getGrpId());
		data.put("CODESET", obj.getCodeSet());
		data.put("MAILID", obj.getMailId());
		data.put("CRYPTPASSWD", obj.getCryptPasswd());
		data.put("EXCHANGE", obj.getExchange());
		data.put("TRANSTYPE", obj.getTransType());
		data.put("COMP", obj.getComp());
		data.put("KJCHANGE", obj.getKjChange());
		if (!obj.isNull("compSize")) data.put("COMPSIZE", obj.getCompSize());
		data.put("PREJOBID", obj.getPreJobId());
		data.put("DBID", obj.getDbId());
		data.put("FMTID", obj.getFmtId());
		if (!obj.isNull("transIntval")) data.put("TRANSINTVAL", obj.getTransIntval());
		if (!obj.isNull("blockLen")) data.put("BLOCKLEN", obj.getBlockLen());
		if (!obj.isNull("blockCnt")) data.put("BLOCKCNT", obj.getBlockCnt());
		if (!obj.isNull("transPrty")) data.put("TRANSPRTY", obj.getTransPrty());
		data.put("SHIFTTRANSACT", obj.getShiftTransact());
		data.put("TRANSMODE", obj.getTransMode());
		data.put("ABNORMAL", obj.getAbnormal());
		data.put("JOBWAIT", obj.getJobWait());
		data.put("DEFLATELEVEL", obj.getDeflateLevel());
		data.put("DATAVERIFY", obj.getDataVerify());
		// Returns the row count reported by addRec.
		return addRec("insert", data);
	}
	/**
	 * 主キーを指定して更新を行います。
	 * @throws JFTTableException 更新に失敗した場合
	 * @param obj 更新する情報を持ったオブジェクト
	 */
	public void updateByPk4MM(FdiFileHulInfo obj) throws JFTTableException {
		// The row is read with the 4Update query first, and a missing row raises an exception
		// before any update runs. orgObj is used only for this existence check.
		FdiFilePrtBaseInfo orgObj = selectByPk4Update_prtBase(obj.getUnyoId(), obj.getTermId());
		if (orgObj == null) throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		HashMap data = new HashMap();
		// S-prefixed keys carry every column, including the key columns. Only WUNYOID and WTERMID
		// select the row, and both come from the same getters as SUNYOID and STERMID, so the key
		// values are written back unchanged.
		data.put("SUNYOID", obj.getUnyoId());
		data.put("STERMID", obj.getTermId());
		data.put("SSHFLKBN", obj.getShFlKbn());
		data.put("SEXEID", obj.getExeId());
		data.put("SPLCEXEID", obj.getPlcExeId());
		data.put("SPLCMODE", obj.getPlcMode());
		data.put("SHULRSNDKBN", obj.getHulRsndKbn());
		if (!obj.isNull("syncWait")) data.put("SSYNCWAIT", obj.getSyncWait());
		data.put("SFILEID", obj.getFileId());
		data.put("SFILENAME", obj.getFileName());
		data.put("SCOMMENTSTR", obj.getCommentStr());
		data.put("SJOBID", obj.getJobId());
		data.put("SEJOBID", obj.getEJobId());
		data.put("SGRPID", obj.getGrpId());
		data.put("SCODESET", obj.getCodeSet());
		data.put("SMAILID", obj.getMailId());
		data.put("SCRYPTPASSWD", obj.getCryptPasswd());
		data.put("SEXCHANGE", obj.getExchange());
		data.put("STRANSTYPE", obj.getTransType());
		data.put("SCOMP", obj.getComp());
		data.put("SKJCHANGE", obj.getKjChange());
		if (!obj.isNull("compSize")) data.put("SCOMPSIZE", obj.getCompSize());
		data.put("SPREJOBID", obj.getPreJobId());
		data.put("SDBID", obj.getDbId());
		data.put("SFMTID", obj.getFmtId());
		if (!obj.isNull("transIntval")) data.put("STRANSINTVAL", obj.getTransIntval());
		if (!obj.isNull("blockLen")) data.put("SBLOCKLEN", obj.getBlockLen());
		if (!obj.isNull("blockCnt")) data.put("SBLOCKCNT", obj.getBlockCnt());
		if (!obj.isNull("transPrty")) data.put("STRANSPRTY", obj.getTransPrty());
		data.put("SSHIFTTRANSACT", obj.getShiftTransact());
		data.put("STRANSMODE", obj.getTransMode());
		data.put("SABNORMAL", obj.getAbnormal());
		data.put("SJOBWAIT", obj.getJobWait());
		data.put("SDEFLATELEVEL", obj.getDeflateLevel());
		data.put("SDATAVERIFY", obj.getDataVerify());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WTERMID", obj.getTermId());
		// The row count from setRec is not returned, so this method cannot report a zero-row
		// update.
		setRec("updateByPk4MM", data);
	}
	/**
	 * 主キーを指定して削除を行います。
	 *
	 * @throws JFTTableException 削除に失敗した場合
	 * @param unyoId 運用ID
	 * @param termId 端末ID
	 * @return 処理した行数
	 */
	@Override
	public int deleteByPk(String unyoId, String termId) throws JFTTableException {
		return super.deleteByPk(unyoId, termId);
	}
	/**
	 * 主キーを指定して削除を行います。
	 *
	 * @throws JFTTableException 削除に失敗した場合
	 * @param obj 主キー
	 */
	public void deleteByPk4MM(FdiFileHulInfo obj) throws JFTTableException {
		super.deleteByPk4MM(obj);
	}

}
