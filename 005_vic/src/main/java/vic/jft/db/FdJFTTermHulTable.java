/*
 * Maps HUL terminal records between FdiTermHulInfo objects and the JFTTERM_HUL table, building on
 * FdJFTTermPrtBase. The read methods call the base's _prtBase methods and cast the result to
 * FdiTermHulInfo. insert and updateByPk4MM build a map of column keys from the info getters and
 * pass it with a statement name to addRec or setRec. updateByPk4MM needs the row to exist, which
 * it checks through the same for-update read that selectByPk4Update uses. isEmptyByHostName turns
 * a row count into a yes/no answer.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiTermHulInfo;
import vic.jft.db.info.FdiTermPrtBaseInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * HULターミナルテーブルクラス
 */
public class FdJFTTermHulTable extends FdJFTTermPrtBase{

	
	/**
	 * コンストラクタ
	 * 
	 * @param dbConn DBConnection
	 * @throws DBException 
	 */
	public FdJFTTermHulTable(DBConnection dbConn) throws DBException {
		// The table name and the info class name are given as strings. The casts below need the
		// base to return FdiTermHulInfo objects, or they raise ClassCastException.
		super(dbConn, "JFTTERM_HUL", "vic.jft.db.info.FdiTermHulInfo");
	}
	

	/**
	 * 指定されたkeyを持つ対象オブジェクトの情報を取得します。
	 * 
	 * @param termId String
	 * @return 対象オブジェクトの情報
	 * @throws JFTTableException
	 */
	public FdiTermHulInfo selectByPk(String termId) throws JFTTableException {
		// A null from the base passes through the cast as null.
		return (FdiTermHulInfo)super.selectByPk_prtBase(termId);
	}

	/**
	 * カーソル位置を先頭に戻し、最初のオブジェクトの情報を取得します。 (一覧取得処理用)
	 * 
	 * @return オブジェクト情報
	 * @throws JFTTableException
	 */
	public FdiTermHulInfo select() throws JFTTableException {
		return (FdiTermHulInfo)super.select_prtBase();
	}

	/**
	 * カーソルを進め、次のオブジェクトの情報を取得します。 (一覧取得処理用)
	 * 
	 * @return オブジェクト情報
	 * @throws JFTTableException
	 */
	public FdiTermHulInfo selectNext() throws JFTTableException {
		return (FdiTermHulInfo)super.selectNext_prtBase();
	}

	/**
	 * 指定されたkeyを持つ対象オブジェクトの情報を取得します (更新用)。
	 * 
	 * @param termId String
	 * @return 対象オブジェクトの情報
	 * @throws JFTTableException
	 */
	public FdiTermHulInfo selectByPk4Update(String termId) throws JFTTableException {
		return (FdiTermHulInfo)super.selectByPk4Update_prtBase(termId);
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
	 * 
	 * @param obj オブジェクト情報
	 * @return 挿入行数
	 * @throws JFTTableException
	 */
	public int insert(FdiTermHulInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		//必ずリクエストされるもの
		data.put("TERMID",    obj.getTermId());
		data.put("HOSTNAME", obj.getHostName());
		data.put("HOSTTYPE", obj.getHostType());
		data.put("KCODETYPE", obj.getKCodeType());
		// The four port fields are optional. Each key is added only when isNull, given the
		// camel-case field name, reports it set, so an unset port leaves no map entry instead of a
		// null value.
		if(!obj.isNull("rcvPort")) data.put("RCVPORT", obj.getRcvPort());
		if(!obj.isNull("reqPort")) data.put("REQPORT", obj.getReqPort());
		data.put("JISYEAR", obj.getJisYear());
		data.put("CONNECTTYPE", obj.getConnectType());
		data.put("COMMENTSTR", obj.getCommentStr());
		data.put("MYPROXYNAME", obj.getMyProxyName());
		if(!obj.isNull("myProxyPort")) data.put("MYPROXYPORT", obj.getMyProxyPort());
		data.put("YOURPROXYNAME", obj.getYourProxyName());
		if(!obj.isNull("yourProxyPort")) data.put("YOURPROXYPORT", obj.getYourProxyPort());
		data.put("HUL7MODE", obj.getHul7Mode());
		data.put("SENDPERMIT", obj.getSendPermit());
		data.put("HULJOBPERMIT", obj.getHulJobPermit());
		data.put("HULSNDRCPERMIT", obj.getHulSndrcPermit());
		data.put("HULRJOBPERMIT", obj.getHulrJobPermit());
		
		// USRNOTIFY is added unconditionally, like every other field that is not a port.
		data.put("USRNOTIFY", obj.getUsrNotify());

		// addRec's result is returned as the inserted row count.
		return addRec("insert", data);
	}

	/**
	 * 指定されたキーでTERMINALを更新します。
	 * @param obj オブジェクト情報
	 * @throws JFTTableException 
	 */
	public void updateByPk4MM(FdiTermHulInfo obj) throws JFTTableException{
		// A missing row aborts with JFTTableException before anything is written. The fetched
		// object is only tested for null.
		FdiTermPrtBaseInfo orgObj = selectByPk4Update_prtBase(obj.getTermId());
		if(orgObj==null) throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		// Every new value uses an S-prefixed key, and the same four optional ports are skipped
		// when unset. The term id is sent both as STERMID and as WTERMID for the where part.
		HashMap data = new HashMap();
		//更新値
		data.put("STERMID", obj.getTermId());
		data.put("SHOSTNAME", obj.getHostName());
		data.put("SHOSTTYPE", obj.getHostType());
		data.put("SKCODETYPE", obj.getKCodeType());
		if(!obj.isNull("rcvPort")) data.put("SRCVPORT", obj.getRcvPort());
		if(!obj.isNull("reqPort")) data.put("SREQPORT", obj.getReqPort());
		data.put("SJISYEAR", obj.getJisYear());
		data.put("SCONNECTTYPE", obj.getConnectType());
		data.put("SCOMMENTSTR", obj.getCommentStr());
		data.put("SMYPROXYNAME", obj.getMyProxyName());
		if(!obj.isNull("myProxyPort")) data.put("SMYPROXYPORT", obj.getMyProxyPort());
		data.put("SYOURPROXYNAME", obj.getYourProxyName());
		if(!obj.isNull("yourProxyPort")) data.put("SYOURPROXYPORT", obj.getYourProxyPort());
		data.put("SHUL7MODE", obj.getHul7Mode());
		data.put("SSENDPERMIT", obj.getSendPermit());
		data.put("SHULJOBPERMIT", obj.getHulJobPermit());
		data.put("SHULSNDRCPERMIT", obj.getHulSndrcPermit());
		data.put("SHULRJOBPERMIT", obj.getHulrJobPermit());
		data.put("SUSRNOTIFY", obj.getUsrNotify());

		//where update制御用
		data.put("WTERMID", obj.getTermId());
		// Nothing is returned, so the caller sees a failure only as an exception.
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
	public void deleteByPk4MM(FdiTermHulInfo obj) throws JFTTableException {
		super.deleteByPk4MM(obj);
	}
	
	/**
	 * ホストネームのユニークチェックを行う
	 * @param obj FdiTermHulInfo
	 * @return OKの場合にtrue
	 * @throws JFTTableException 
	 */
	public boolean isEmptyByHostName(FdiTermHulInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("HOSTNAME", obj.getHostName());
		// Only HOSTNAME is put in the map, so the term id plays no part in the count. A count of 0
		// gives true and a count of 1 or more gives false.
		return (getCnt("isEmptyByHostName", data)<=0);
	}
}
