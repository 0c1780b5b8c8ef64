/*
 * Maps rows of the JFTSARRIVAL table to and from FdiSArrivalInfo, mostly keyed by the IMPKEY
 * value. Each method puts the needed values into a HashMap keyed by column name and passes it with
 * a statement key to the inherited FdhAbstractDBTable helpers getRec, addRec, setRec and
 * removeRec. Updates split their map into S-prefixed keys for the values being written and
 * W-prefixed keys for the row filter. selectNext is the only read that takes no statement key; it
 * goes through getRecNext instead.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiSArrivalInfo;
import vic.jft.dbhandler.FdhAbstractDBTable;
import vic.jft.dbhandler.FdhDBInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * JFTSARRIVALにアクセスするメソッドを提供します。
 */
public class FdJFTSArrivalTable extends FdhAbstractDBTable {

	/**
	 * コンストラクタ
	 * @throws DBException
	 */
	public FdJFTSArrivalTable(DBConnection dbConn) throws DBException {
		// The info class is named by a fully qualified string, so it must stay in step with the
		// actual package and name of FdiSArrivalInfo.
		super(dbConn, "JFTSARRIVAL", "vic.jft.db.info.FdiSArrivalInfo");
	}
	
	/**
	 * 到着送信情報ファイルより単一行取得します。(インポートキー指定)
	 * @param impKey インポートキー
	 * @return FdiSArrivalInfo
	 * @throws JFTTableException
	 */
	public FdiSArrivalInfo selectByPk(String impKey) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("IMPKEY", impKey);
		return (FdiSArrivalInfo) getRec("selectByPk", data);
	}

	/**
	 * 単一行追加します。
	 * @param info
	 * @return  変更された行の数
	 * @throws JFTTableException
	 */
	@Override
	public int insert(FdhDBInfo info) throws JFTTableException {
		HashMap data = new HashMap();
		// Accepts the general FdhDBInfo of the override but casts it to FdiSArrivalInfo, so
		// another info type throws ClassCastException. A missing IMPYMDHM is filled with
		// getSysDate() on the caller's own object before the map is built.
		if(((FdiSArrivalInfo)info).getImpYmdhm() == null)	((FdiSArrivalInfo)info).setImpYmdhm(getSysDate());
		data.put("IMPKEY", ((FdiSArrivalInfo)info).getImpKey());
		data.put("IMPYMDHM", ((FdiSArrivalInfo)info).getImpYmdhm());
		data.put("FLTYP", ((FdiSArrivalInfo)info).getFlTyp());
		data.put("FLID", ((FdiSArrivalInfo)info).getFlId());
		data.put("PHSFULLNM", ((FdiSArrivalInfo)info).getPhsFullNm());
		data.put("EXEYMD", ((FdiSArrivalInfo)info).getExeYmd());
		// EXENO and DRECCNT go into the map only when info reports them as set, so an unset number
		// is left out rather than sent as a default.
		if (((FdiSArrivalInfo)info).isNull("exeNo") == false) {
			data.put("EXENO", ((FdiSArrivalInfo)info).getExeNo());
		}
		data.put("USRINFO", ((FdiSArrivalInfo)info).getUsrInfo());
		data.put("TERMID", ((FdiSArrivalInfo)info).getTermId());
		data.put("SMJYMDHM", ((FdiSArrivalInfo)info).getSmJYmdhm());
		if (((FdiSArrivalInfo)info).isNull("dRecCnt") == false) {
			data.put("DRECCNT", ((FdiSArrivalInfo)info).getDRecCnt());
		}
		data.put("STS", ((FdiSArrivalInfo)info).getSts());
		return addRec("insert", data);
	}

	/**
	 * 到着送信情報ファイルより単一行取得します。
	 * @return FdiSArrivalInfo
	 * @throws JFTTableException 
	 */
	public FdiSArrivalInfo select() throws JFTTableException {
		HashMap data = new HashMap();
		return (FdiSArrivalInfo) getRec("select", data);
	}

	/**
	 * 次の行を取得します。
	 * @return FdiSArrivalInfo
	 * @throws JFTTableException
	 */
	public FdiSArrivalInfo selectNext() throws JFTTableException {
		HashMap data = new HashMap();
		// Unlike the other reads, it passes no statement key or parameters, so which row comes
		// back is decided entirely by the inherited getRecNext.
		return (FdiSArrivalInfo) getRecNext();
	}

	/**
	 * 到着送信情報ファイルより単一行取得します。(ステータス指定)
	 * @param sts
	 * @return FdiSArrivalInfo
	 * @throws JFTTableException 
	 */
	public FdiSArrivalInfo selectBySts(String sts) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("STS", sts);
		return (FdiSArrivalInfo) getRec("selectBySts", data);
	}

	/**
	 * 到着送信情報ファイルより単一行取得(排他処理を行う)します。(インポートキー指定)
	 * update要
	 * @param impKey
	 * @return FdiSArrivalInfo
	 * @throws JFTTableException
	 */
	public FdiSArrivalInfo selectByPk4Update(String impKey) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("IMPKEY", impKey);
		// Uses the same IMPKEY filter as selectByPk and differs only in the statement key.
		return (FdiSArrivalInfo) getRec("selectByPk4Update", data);
	}

	/**
	 * 到着送信情報ファイルより単一行取得(排他処理を行う)します。(ステータス指定)
	 * update要
	 * @param sts
	 * @return FdiSArrivalInfo
	 * @throws JFTTableException
	 */
	public FdiSArrivalInfo selectBySts4Update(String sts) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("STS", sts);
		return (FdiSArrivalInfo) getRec("selectBySts4Update", data);
	}

	/**
	 * 到着送信情報ファイルより先頭行を取得します。
	 * @return FdiSArrivalInfo
	 * @throws JFTTableException
	 */
	public FdiSArrivalInfo selectFirst() throws JFTTableException {
		HashMap data = new HashMap();
		return (FdiSArrivalInfo) getRec("selectFirst", data);
	}

	/**
	 * 到着送信情報ファイルより先頭行を取得(排他処理を行う)します。
	 * update要
	 * @return FdiSArrivalInfo
	 * @throws JFTTableException
	 */
	public FdiSArrivalInfo selectFirst4Update() throws JFTTableException {
		HashMap data = new HashMap();
		return (FdiSArrivalInfo)getRec("selectFirst4Update", data);
	}

	/**
	 * 到着送信情報ファイルを更新します。(Rowid指定)
	 * @param info
	 * @throws JFTTableException
	 */
	public void updateByRowid(FdiSArrivalInfo info) throws JFTTableException {
		HashMap data = new HashMap();
		// Each column value goes under an S-prefixed key, while the row to change is named by
		// WIMPKEY below.
		data.put("SIMPKEY", info.getImpKey());
		data.put("SIMPYMDHM", info.getImpYmdhm());
		data.put("SFLTYP", info.getFlTyp());
		data.put("SFLID", info.getFlId());
		data.put("SPHSFULLNM", info.getPhsFullNm());
		data.put("SEXEYMD", info.getExeYmd());
		if (info.isNull("exeNo") == false) {
			data.put("SEXENO", info.getExeNo());
		}
		data.put("SUSRINFO", info.getUsrInfo());
		data.put("STERMID", info.getTermId());
		data.put("SSMJYMDHM", info.getSmJYmdhm());
		if (info.isNull("dRecCnt") == false) {
			data.put("SDRECCNT", info.getDRecCnt());
		}
		data.put("SSTS", info.getSts());
		// WIMPKEY comes from the same getImpKey as SIMPKEY, so the import key is written back as
		// its own value and cannot be changed through this method; no row id is passed despite the
		// method name.
		data.put("WIMPKEY", info.getImpKey());
		// The row count from setRec is discarded because this method returns void.
		setRec("updateByRowid", data);
	}

	/**
	 * 到着送信情報ファイルを更新します。(インポートキー指定の場合)
	 * @param info
	 * @return  更新行数
	 * @throws JFTTableException
	 */
	public int updateStsByPk(FdiSArrivalInfo info) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("WIMPKEY", info.getImpKey());
		data.put("SSTS", info.getSts());
		// Only SSTS is set, on the row whose IMPKEY equals WIMPKEY; every other field of info is
		// ignored.
		return setRec("updateStsByPk", data);
	}

	/**
	 *到着送信情報ファイルより削除します。(インポートキー指定)
	 * @param impKey
	 * @return 削除行数
	 * @throws JFTTableException
	 */
	public int deleteByPk(String impKey) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("IMPKEY", impKey);
		return removeRec("deleteByPk", data);
	}

	/**
	 *到着送信情報ファイルより削除します。(ステータス指定)
	 * @param sts
	 * @return 削除行数
	 * @throws JFTTableException
	 */
	public int deleteBySts(String sts) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("STS", sts);
		return removeRec("deleteBySts", data);
	}

	/**
	 *到着送信情報ファイルより単一行削除します。(ROWID指定)
	 * @param info
	 * @throws JFTTableException
	 */
	public void deleteByRowid(FdiSArrivalInfo info) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("IMPKEY", info.getImpKey());
		// Filters on IMPKEY from info, the same parameter deleteByPk uses, and discards the count
		// returned by removeRec.
		removeRec("deleteByRowid", data);
	}

}
