/*
 * Reads, inserts, updates, deletes and counts rows of the JFTSESMNG table as FdiSesMngInfo records
 * by delegating to the FdJFTBasicTable base class. Each method copies fields of its argument into
 * a fresh HashMap keyed by upper-case column names and passes it, with a statement name, to
 * getRec, getRecNext, addRec, setRec, removeRec or getCnt. Multi-row reads come in pairs: a first
 * method that takes conditions and calls getRec, and an argument-less next method. Every next
 * method makes the same getRecNext call and so relies on state held in the base class. Many
 * numeric fields are bound only when the record's isNull check reports them set. Update maps
 * separate keys prefixed S, mostly filled from the record's values, from keys prefixed W, mostly
 * filled from its key fields.
 */
package vic.jft.db;

import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

//===================================================================
//		ＪＦＴセッション管理テーブル
//===================================================================
public class FdJFTSesMngTable extends FdJFTBasicTable {

	//===================================================================
	//		コンストラクタ
	//===================================================================
	public FdJFTSesMngTable( DBConnection dbConn )
	throws DBException {
		// The base class receives the table name and, as a string, the name of a record class.
		// That string names the same FdiSesMngInfo type every read method here casts its result
		// to.
		super( dbConn, "JFTSESMNG",
				"vic.jft.db.info.FdiSesMngInfo" );
	}


	//===================================================================
	//		基本テーブル操作
	//===================================================================

	//===================================================================
	//		プライマリキー読込
	//===================================================================
	public FdiSesMngInfo selectByPk( FdiSesMngInfo obj ) throws JFTTableException {
		// These five keys are TERMID, UNYOID, REGYMD, LOADNO and SSTRYMDHMSM. The same set is
		// bound by deleteByPk, updatePrsStsByPk and as W keys in updateByPk, so it serves
		// throughout as the row's key. Unlike selectByFdiFileKeyPlus, LOADNO is put here even when
		// isNull would report it unset.
		HashMap<String,Object> data = new HashMap<String,Object>();
		data.put( "TERMID",      obj.getTermId() );
		data.put( "UNYOID",      obj.getUnyoId() );
		data.put( "REGYMD",      obj.getRegYmd() );
		data.put( "LOADNO",      obj.getLoadNo() );
		data.put( "SSTRYMDHMSM", obj.getSStrYmdhmsm() );
		// getRec's result is cast and returned unchanged. selectTopByEGrpIdPlus4Update shows that
		// a null from getRec is treated as no row found.
		return (FdiSesMngInfo)getRec( "selectByPk", data );
	}

	//===================================================================
	//		プライマリキー読込(更新)
	//===================================================================
	public FdiSesMngInfo selectByPk4Update( FdiSesMngInfo obj ) throws JFTTableException {
		// Binds exactly the same five keys as selectByPk, and only the statement name differs. Any
		// change to the key set has to be made in both methods.
		HashMap<String,Object> data = new HashMap<String,Object>();
		data.put( "TERMID",      obj.getTermId() );
		data.put( "UNYOID",      obj.getUnyoId() );
		data.put( "REGYMD",      obj.getRegYmd() );
		data.put( "LOADNO",      obj.getLoadNo() );
		data.put( "SSTRYMDHMSM", obj.getSStrYmdhmsm() );
		return (FdiSesMngInfo)getRec( "selectByPk4Update", data );
	}

	//===================================================================
	//		全件読込
	//===================================================================
	public FdiSesMngInfo select() throws JFTTableException {
		// An empty map gives getRec no conditions. The first row comes back here, and later rows
		// come through selectNext.
		return (FdiSesMngInfo)getRec( "select", new HashMap<String,Object>() );
	}
	//===================================================================
	//		次読込
	//===================================================================
	public FdiSesMngInfo selectNext() throws JFTTableException {
		// getRecNext takes no arguments, so what it returns depends on state held in the base
		// class, not on anything passed here. Every next-read method in this class makes this
		// identical call.
		return (FdiSesMngInfo)getRecNext();
	}


	//===================================================================
	//		処理クラス固有のテーブル操作
	//===================================================================

	//===================================================================
	//		Ｆｄｉファイルキーに依存した読込２
	//===================================================================
	public FdiSesMngInfo selectByFdiFileKeyPlus( FdiSesMngInfo obj ) throws JFTTableException {
		// Reads by TERMID, UNYOID and REGYMD, optionally LOADNO, plus COMAONM. The session start
		// timestamp is not bound, so the read is not narrowed to a single primary key. Later rows
		// come through selectNextByFdiFileKeyPlus.
		HashMap<String,Object> data = new HashMap<String,Object>();
		data.put( "TERMID",   obj.getTermId() );
		data.put( "UNYOID",   obj.getUnyoId() );
		data.put( "REGYMD",   obj.getRegYmd() );
		// When loadNo is reported unset, the LOADNO key is absent from the map rather than bound
		// to null, so getRec receives only four keys.
		if( !obj.isNull( "loadNo" ) )
			data.put( "LOADNO", obj.getLoadNo() );
		data.put( "COMAONM",  obj.getComAoNm() );
		return (FdiSesMngInfo)getRec( "selectByFdiFileKeyPlus", data );
	}
	//===================================================================
	//		Ｆｄｉファイルキーに依存した次読込２
	//===================================================================
	public FdiSesMngInfo selectNextByFdiFileKeyPlus() throws JFTTableException {
		// Identical to the other next-reads. Only the order in which the caller uses the methods
		// ties it to selectByFdiFileKeyPlus.
		return (FdiSesMngInfo)getRecNext();
	}

	//===================================================================
	//		挿入
	//===================================================================
	public int insert( FdiSesMngInfo obj ) throws JFTTableException {
		
		// Copies every column of obj into the insert map. Fields guarded by isNull are left out
		// entirely when unset, so a record with all optional fields unset yields only the
		// unconditional keys.
		HashMap<String,Object> data = new HashMap<String,Object>();
		data.put( "TERMID",       obj.getTermId() );
		data.put( "UNYOID",       obj.getUnyoId() );
		data.put( "REGYMD",       obj.getRegYmd() );
		// The key field loadNo is optional on insert, unlike the select, update and delete
		// methods, which always put LOADNO.
		if( !obj.isNull( "loadNo" ) )
			data.put( "LOADNO",       obj.getLoadNo() );

		// UPDCNT is always bound to 1 on insert, whatever obj.getUpdCnt holds; Integer.valueOf
		// parses the string "1" to the Integer 1. The update methods instead copy obj.getUpdCnt as
		// given, so any change to that count is up to the caller.
		data.put( "UPDCNT",       Integer.valueOf("1") );
		data.put( "STRYMDHM",     obj.getStrYmdhm() );
		data.put( "REGHM",        obj.getRegHm() );
		// Each optional column below follows the same pattern: it is put only when isNull reports
		// the field set, otherwise the key is missing from the map.
		if( !obj.isNull( "strPrrt" ) )
			data.put( "STRPRRT",      obj.getStrPrrt() );
		data.put( "STRDRCKBN",    obj.getStrDrcKbn() );
		data.put( "GMID",         obj.getGmId() );
		data.put( "GMYMD",        obj.getGmYmd() );
		if( !obj.isNull( "smNo" ) )
			data.put( "SMNO",         obj.getSmNo() );
		data.put( "SHGMKBN",      obj.getShGmKbn() );
		data.put( "FLKBN",        obj.getFlKbn() );
		data.put( "SVYMDH",       obj.getSvYmdh() );
		data.put( "PHSFLNM",      obj.getPhsFlNm() );
		data.put( "BCMFLSTS",     obj.getBCmFlSts() );
		if( !obj.isNull( "phsRecCnt" ) )
			data.put( "PHSRECCNT",    obj.getPhsRecCnt() );
		if( !obj.isNull( "dRecCnt" ) )
			data.put( "DRECCNT",      obj.getDRecCnt() );
		if( !obj.isNull( "prtRecSum" ) )
			data.put( "PRTRECSUM",    obj.getPrtRecSum() );
		if( !obj.isNull( "flSize" ) )
			data.put( "FLSIZE",       obj.getFlSize() );
		data.put( "RSNDKBN",      obj.getRsndKbn() );
		if( !obj.isNull( "retryLCnt" ) )
			data.put( "RETRYLCNT",    obj.getRetryLCnt() );
		data.put( "RSNDYMDHM",    obj.getRsndYmdhm() );
		data.put( "RESCHKBN",     obj.getReSchKbn() );
		data.put( "EGRPID",       obj.getEGrpId() );
		data.put( "COMAONM",      obj.getComAoNm() );
		data.put( "PRSSTS",       obj.getPrsSts() );
		data.put( "COMSTS",       obj.getComSts() );
		data.put( "FLSTS",        obj.getFlSts() );
		data.put( "ZTPRTFLNM",    obj.getZtPrtFlNm() );
		data.put( "JCACD",        obj.getJcaCd() );
		data.put( "COMCNT",       obj.getComCnt() );
		data.put( "CMPKBN",       obj.getCmpKbn() );
		data.put( "RCDKBN",       obj.getRcdKbn() );
		if( !obj.isNull( "textLen" ) )
			data.put( "TEXTLEN",      obj.getTextLen() );
		if( !obj.isNull( "cmLTxtSum" ) )
			data.put( "CMLTXTSUM",    obj.getCmLTxtSum() );
		// The session start timestamp is bound here as an ordinary column. Together with TERMID,
		// UNYOID, REGYMD and LOADNO it forms the five-field key the other methods use to find this
		// row again.
		data.put( "SSTRYMDHMSM",  obj.getSStrYmdhmsm() );
		data.put( "SENDYMDHMSM",  obj.getSEndYmdhmsm() );
		data.put( "CSTRYMDHMSM",  obj.getCStrYmdhmsm() );
		data.put( "CENDYMDHMSM",  obj.getCEndYmdhmsm() );
		data.put( "ENDCD",        obj.getEndCd() );
		data.put( "ENDCDDTL",     obj.getEndCdDtl() );
		data.put( "RSLT",         obj.getRslt() );
		data.put( "BCMRSNDKBN",   obj.getBCmRsndKbn() );
		if( !obj.isNull( "strTxtNo" ) )
			data.put( "STRTXTNO",     obj.getStrTxtNo() );
		if( !obj.isNull( "endTxtNo" ) )
			data.put( "ENDTXTNO",     obj.getEndTxtNo() );
		if( !obj.isNull( "fromTxtNo" ) )
			data.put( "FROMTXTNO",    obj.getFromTxtNo() );
		if( !obj.isNull( "toTxtNo" ) )
			data.put( "TOTXTNO",      obj.getToTxtNo() );
		if( !obj.isNull( "msgFrom" ) )
			data.put( "MSGFROM",      obj.getMsgFrom() );
		if( !obj.isNull( "msgTo" ) )
			data.put( "MSGTO",        obj.getMsgTo() );
		if( !obj.isNull( "thisTxtSum" ) )
			data.put( "THISTXTSUM",   obj.getThisTxtSum() );
		if( !obj.isNull( "thisRecSum" ) )
			data.put( "THISRECSUM",   obj.getThisRecSum() );

		// Returns addRec's int to the caller unchanged.
		return addRec( "insert", data );
	}

	//===================================================================
	//		プライマリキー削除
	//===================================================================
	public int deleteByPk( FdiSesMngInfo obj ) throws JFTTableException {
		// Same five keys as selectByPk. removeRec's int is returned here, while deleteByRowid
		// builds the identical map and drops the result.
		HashMap<String,Object> data = new HashMap<String,Object>();
		data.put( "TERMID",      obj.getTermId() );
		data.put( "UNYOID",      obj.getUnyoId() );
		data.put( "REGYMD",      obj.getRegYmd() );
		data.put( "LOADNO",      obj.getLoadNo() );
		data.put( "SSTRYMDHMSM", obj.getSStrYmdhmsm() );
		return removeRec( "deleteByPk", data );
	}
	

	//===================================================================
	//		（待機）待機指定帳票読込(更新)
	//===================================================================
	public FdiSesMngInfo selectByTermIdPlus4Update( FdiSesMngInfo obj ) throws JFTTableException {
		// Opens a read filtered by TERMID, STRDRCKBN, COMAONM, PRSSTS and SSTRYMDHMSM. Later rows
		// come from selectNextByTermIdPlus4Update.
		HashMap<String,Object> data = new HashMap<String,Object>();
		data.put( "TERMID",      obj.getTermId() );
		data.put( "STRDRCKBN",   obj.getStrDrcKbn() );
		data.put( "COMAONM",     obj.getComAoNm() );
		data.put( "PRSSTS",      obj.getPrsSts() );
		data.put( "SSTRYMDHMSM", obj.getSStrYmdhmsm() );
		return (FdiSesMngInfo)getRec( "selectByTermIdPlus4Update", data );
	}

	//===================================================================
	//		次読込
	//===================================================================
	public FdiSesMngInfo selectNextByTermIdPlus4Update() throws JFTTableException {
		// Same argument-less getRecNext as every other next-read, so it depends on the caller
		// having just used selectByTermIdPlus4Update.
		return (FdiSesMngInfo)getRecNext();
	}


	//===================================================================
	//		（待機）Ｅファイル長文グループの先頭のデータの取得(更新)
	//===================================================================
	public FdiSesMngInfo selectTopByEGrpIdPlus4Update( FdiSesMngInfo obj ) throws JFTTableException {

		//-----------------------------------------------------------
		//			Ｅグループにおける最先頭のデータの抽出
		//-----------------------------------------------------------
		HashMap<String,Object> data = new HashMap<String,Object>();
		// The first query looks up a row by EGRPID, COMAONM and PRSSTS alone. Only the key fields
		// of the row it returns are used afterwards.
		data.put( "EGRPID",      obj.getEGrpId() );
		data.put( "COMAONM",     obj.getComAoNm() );
		data.put( "PRSSTS",      obj.getPrsSts() );
		FdiSesMngInfo subRec = (FdiSesMngInfo)getRec( "selectTopByEGrpIdPlus4Update_subSelect", data );

		// When the first query finds nothing, the method returns null without running the second
		// statement. The second query can also yield null, so a null here means either step found
		// no row.
		if( subRec == null ) return null;

		//-----------------------------------------------------------
		//			Ｅファイルグループにおける最先頭データの読込(更新)
		//-----------------------------------------------------------
		data.clear();
		// The map was cleared just before, so the second statement sees only the five key fields
		// of the row found. It does not see the leftover EGRPID, COMAONM and PRSSTS bindings of
		// the first query.
		data.put( "TERMID",      subRec.getTermId() );
		data.put( "UNYOID",      subRec.getUnyoId() );
		data.put( "REGYMD",      subRec.getRegYmd() );
		data.put( "LOADNO",      subRec.getLoadNo() );
		data.put( "SSTRYMDHMSM", subRec.getSStrYmdhmsm() );
		// The record returned is the one re-read by key through the separate _Main statement, not
		// subRec itself.
		return (FdiSesMngInfo)getRec( "selectTopByEGrpIdPlus4Update_Main", data );
	}

	//===================================================================
	//		（待機）送信状態更新(連動(更新))
	//===================================================================
	public int updateComAoNmPlusByTermIdPlus( FdiSesMngInfo obj ) throws JFTTableException {

		//---------------------------------
		//	バインド変数準備
		//---------------------------------
		Vector<String> comVec = setStr4WhereAndSetPart( obj.getComAoNm() );
		// setStr4WhereAndSetPart turns one input value into a Vector, and element 0 goes to the W
		// key and element 1 to the S key of that column. So getComAoNm and getPrsSts each supply
		// both a match value and a new value. Vector.get throws ArrayIndexOutOfBoundsException if
		// a returned vector holds fewer than two elements.
		Vector<String> prsVec = setStr4WhereAndSetPart( obj.getPrsSts() );

		HashMap<String,Object> data = new HashMap<String,Object>();
		// SRESCHKBN and SCOMSTS are copied straight from obj. SCOMAONM and SPRSSTS come from the
		// vectors built above.
		data.put( "SRESCHKBN",   obj.getReSchKbn() );
		data.put( "SCOMAONM",    comVec.get( 1 ) );
		data.put( "SPRSSTS",     prsVec.get( 1 ) );
		data.put( "SCOMSTS",     obj.getComSts() );
		data.put( "WTERMID",     obj.getTermId() );
		data.put( "WSTRDRCKBN",  obj.getStrDrcKbn() );
		// WTERMID and WSTRDRCKBN come directly from obj; only the COMAONM and PRSSTS match values
		// pass through the vectors.
		data.put( "WCOMAONM",    comVec.get( 0 ) );
		data.put( "WPRSSTS",     prsVec.get( 0 ) );

		// Returns setRec's int unchanged.
		return setRec( "updateComAoNmPlusByTermIdPlus", data );
	}


	//===================================================================
	//		（待機）Ｅファイルグループ更新　２(連動(更新))
	//===================================================================
	public int updateEGrpIdByTermIdPlus( FdiSesMngInfo obj ) throws JFTTableException {

		HashMap<String,Object>data = new HashMap<String,Object>();
		// Only EGRPID has an S key. All four W values are copied directly from obj with no vector
		// split, so COMAONM and PRSSTS are matched exactly as obj holds them.
		data.put( "SEGRPID",     obj.getEGrpId() );
		data.put( "WTERMID",     obj.getTermId() );
		data.put( "WSTRDRCKBN",  obj.getStrDrcKbn() );
		data.put( "WCOMAONM",    obj.getComAoNm() );
		data.put( "WPRSSTS",     obj.getPrsSts() );

		return setRec( "updateEGrpIdByTermIdPlus", data );
	}

	//===================================================================
	//		（待機）処理状態更新 ２(連動(更新))
	//===================================================================
	public int updatePrsStsPlusByTermIdPlus( FdiSesMngInfo obj ) throws JFTTableException {

		//---------------------------------
		//	バインド変数準備
		//---------------------------------
		Vector<String> comVec = setStr4WhereAndSetPart( obj.getComAoNm() );
		// Same split as updateComAoNmPlusByTermIdPlus, with element 0 to W and element 1 to S.
		// This statement binds no RESCHKBN or COMSTS, only the COMAONM and PRSSTS pairs.
		Vector<String> prsVec = setStr4WhereAndSetPart( obj.getPrsSts() );

		HashMap<String,Object> data = new HashMap<String,Object>();
		data.put( "SCOMAONM",     comVec.get( 1 ) );
		data.put( "SPRSSTS",      prsVec.get( 1 ) );
		data.put( "WTERMID",      obj.getTermId() );
		data.put( "WSTRDRCKBN",   obj.getStrDrcKbn() );
		data.put( "WCOMAONM",     comVec.get( 0 ) );
		data.put( "WPRSSTS",      prsVec.get( 0 ) );

		return setRec( "updatePrsStsPlusByTermIdPlus", data );
	}

	//===================================================================
	//		（送信軸）指定レコード読込
	//===================================================================
	public FdiSesMngInfo selectSortByComSts4Update( FdiSesMngInfo obj, String modChg ) throws JFTTableException {

		HashMap<String,Object> data = new HashMap<String,Object>();
		// Filters by TERMID, COMAONM, PRSSTS and COMSTS. The same four bindings are used whichever
		// statement is chosen below.
		data.put( "TERMID",      obj.getTermId() );
		data.put( "COMAONM",     obj.getComAoNm() );
		data.put( "PRSSTS",      obj.getPrsSts() );
		data.put( "COMSTS",      obj.getComSts() );

		// Only the exact string "H" selects the _SendModCng statement. Any other value selects
		// _NotSendModCng, and that includes null, because "H".equals(null) returns false rather
		// than throwing.
		if( "H".equals( modChg ) ){
				return (FdiSesMngInfo)getRec( "selectSortByComSts4Update_SendModCng", data );
		}else{
				return (FdiSesMngInfo)getRec( "selectSortByComSts4Update_NotSendModCng", data );
		}
	}
	//===================================================================
	//		（送信軸）次読込
	//===================================================================
	public FdiSesMngInfo selectNextSortByComSts4Update() throws JFTTableException {
		// Identical to the other next-reads, so it continues whichever statement the caller last
		// opened through getRec.
		return (FdiSesMngInfo)getRecNext();
	}


	//===================================================================
	//		（待機）再送指定ＳＭに対応する全てのデータの更新(連動(更新))
	//===================================================================
	public int updateReSchKbnPlusByTermIdPlus( FdiSesMngInfo obj ) throws JFTTableException {

		HashMap<String,Object> data = new HashMap<String,Object>();
		// Uses the same W set as updateEGrpIdByTermIdPlus, but sets RESCHKBN and COMSTS instead.
		// All six values come straight from obj.
		data.put( "SRESCHKBN",   obj.getReSchKbn() );
		data.put( "SCOMSTS",     obj.getComSts() );
		data.put( "WTERMID",     obj.getTermId() );
		data.put( "WSTRDRCKBN",  obj.getStrDrcKbn() );
		data.put( "WCOMAONM",    obj.getComAoNm() );
		data.put( "WPRSSTS",     obj.getPrsSts() );

		return setRec( "updateReSchKbnPlusByTermIdPlus", data );
	}

	//===================================================================
	//		AOお名前、処理状態に依存した読込(更新)
	//===================================================================
	public FdiSesMngInfo selectByComAoNm4Update( FdiSesMngInfo obj ) throws JFTTableException {
		HashMap<String,Object>data = new HashMap<String,Object>();
		// Binds the same three filters as selectByTermComProssPlus4Update and
		// selectByTermComProssPlus; only the statement name differs.
		data.put( "TERMID",      obj.getTermId() );
		data.put( "COMAONM",     obj.getComAoNm() );
		data.put( "PRSSTS",      obj.getPrsSts() );
		return (FdiSesMngInfo)getRec( "selectByComAoNm4Update", data );
	}

	//===================================================================
	//		次読込
	//===================================================================
	public FdiSesMngInfo selectNextByComAoNm4Update() throws JFTTableException {
		// Same shared getRecNext call, meant to follow selectByComAoNm4Update.
		return (FdiSesMngInfo)getRecNext();
	}


	//===================================================================
	//		Ｅファイル完了確認
	//===================================================================
	public boolean isEmptyByTermIdPlus( FdiSesMngInfo obj ) throws JFTTableException {

		// Counts rows matching TERMID, COMAONM, PRSSTS and COMSTS instead of fetching them.
		HashMap<String,Object> data = new HashMap<String,Object>();
		data.put( "TERMID", obj.getTermId() );
		data.put( "COMAONM", obj.getComAoNm() );
		data.put( "PRSSTS", obj.getPrsSts() );
		data.put( "COMSTS", obj.getComSts() );

		// Any positive count returns false, and a count of 0 or anything below it returns true.
		// For example, if getCnt gives 2 the result is false, and if it gives 0 the result is
		// true.
		if( getCnt( "isEmptyByTermIdPlus", data ) > 0 ) return false;
		else return true;
	}


	//===================================================================
	//		（待機）ＧＭＩＤに対応する全てのデータの再送状態の更新(連動(更新))
	//===================================================================
	public int updateReSchKbnPlusByGmIdPlus( FdiSesMngInfo obj ) throws JFTTableException {

		HashMap<String,Object>data = new HashMap<String,Object>();
		// Like updateReSchKbnPlusByTermIdPlus with an extra WGMID match. All values come directly
		// from obj.
		data.put( "SRESCHKBN",    obj.getReSchKbn() );
		data.put( "SCOMSTS",      obj.getComSts() );
		data.put( "WGMID",        obj.getGmId() );
		data.put( "WTERMID",      obj.getTermId() );
		data.put( "WSTRDRCKBN",   obj.getStrDrcKbn() );
		data.put( "WCOMAONM",     obj.getComAoNm() );
		data.put( "WPRSSTS",      obj.getPrsSts() );

		return setRec( "updateReSchKbnPlusByGmIdPlus", data );
	}


	//===================================================================
	//		（待機）処理状態更新(連動(更新))
	//===================================================================
	public int updatePrsStsByTermIdPlus( FdiSesMngInfo obj ) throws JFTTableException {

		//---------------------------------
		//	バインド変数準備
		//---------------------------------
		Vector<String> vec = setStr4WhereAndSetPart( obj.getPrsSts() );

		HashMap<String,Object> data = new HashMap<String,Object>();
		// The single vector from getPrsSts supplies element 1 to SPRSSTS and element 0 to WPRSSTS.
		// COMAONM is matched directly, unlike updatePrsStsPlusByTermIdPlus, which also splits it.
		data.put( "SPRSSTS",      vec.get( 1 ) );
		data.put( "WTERMID",      obj.getTermId() );
		data.put( "WSTRDRCKBN",   obj.getStrDrcKbn() );
		data.put( "WCOMAONM",     obj.getComAoNm() );
		data.put( "WPRSSTS",      vec.get( 0 ) );

		return setRec( "updatePrsStsByTermIdPlus", data );
	}


	//===================================================================
	//		プライマリキーによる処理状態更新(更新系)
	//===================================================================
	public int updatePrsStsByPk( FdiSesMngInfo obj ) throws JFTTableException {

		HashMap<String,Object>data = new HashMap<String,Object>();
		// One S key and five W keys. PRSSTS is copied directly, without the vector split used by
		// the TermIdPlus status updates.
		data.put( "SPRSSTS",      obj.getPrsSts() );
		data.put( "WTERMID",      obj.getTermId() );
		data.put( "WUNYOID",      obj.getUnyoId() );
		data.put( "WREGYMD",      obj.getRegYmd() );
		data.put( "WLOADNO",      obj.getLoadNo() );
		data.put( "WSSTRYMDHMSM", obj.getSStrYmdhmsm() );

		return setRec( "updatePrsStsByPk", data );
	}

	//===================================================================
	//		プライマリキーによる全カラム更新(更新系)
	//===================================================================
	public int updateByPk( FdiSesMngInfo obj ) throws JFTTableException {

		//---------------------------------
		//	バインドデータ取得
		//---------------------------------
		HashMap<String,Object> data = new HashMap<String,Object>();

		// SUPDCNT is copied from obj as is, so the stored count is whatever the caller put in the
		// record. There is no SSSTRYMDHMSM key here, so this method supplies no new start
		// timestamp; updateByPkPlusStrYmdhmsm binds one.
		data.put( "SUPDCNT",       obj.getUpdCnt() );
		data.put( "SREGHM",        obj.getRegHm() );
		data.put( "SSTRYMDHM",     obj.getStrYmdhm() );
		// Each isNull-guarded S key is left out of the map when unset, so the same statement name
		// runs with a varying set of bindings.
		if( !obj.isNull( "strPrrt" ) )
			data.put( "SSTRPRRT",      obj.getStrPrrt() );
		data.put( "SSTRDRCKBN",    obj.getStrDrcKbn() );
		data.put( "SGMID",         obj.getGmId() );
		data.put( "SGMYMD",        obj.getGmYmd() );
		if( !obj.isNull( "smNo" ) )
			data.put( "SSMNO",         obj.getSmNo() );
		data.put( "SSHGMKBN",      obj.getShGmKbn() );
		data.put( "SFLKBN",        obj.getFlKbn() );
		data.put( "SSVYMDH",       obj.getSvYmdh() );
		data.put( "SPHSFLNM",      obj.getPhsFlNm() );
		data.put( "SBCMFLSTS",     obj.getBCmFlSts() );
		if( !obj.isNull( "phsRecCnt" ) )
			data.put( "SPHSRECCNT",    obj.getPhsRecCnt() );
		// As in the other full updates, dRecCnt and flSize are bound only when isNull reports
		// them set.
		if( !obj.isNull( "dRecCnt" ) )
			data.put( "SDRECCNT",      obj.getDRecCnt() );
		if( !obj.isNull( "prtRecSum" ) )
			data.put( "SPRTRECSUM",    obj.getPrtRecSum() );
		if( !obj.isNull( "flSize" ) )
			data.put( "SFLSIZE",       obj.getFlSize() );
		data.put( "SRSNDKBN",      obj.getRsndKbn() );
		if( !obj.isNull( "retryLCnt" ) )
			data.put( "SRETRYLCNT",    obj.getRetryLCnt() );
		data.put( "SRSNDYMDHM",    obj.getRsndYmdhm() );
		data.put( "SRESCHKBN",     obj.getReSchKbn() );
		data.put( "SEGRPID",       obj.getEGrpId() );
		data.put( "SCOMAONM",      obj.getComAoNm() );
		data.put( "SPRSSTS",       obj.getPrsSts() );
		data.put( "SCOMSTS",       obj.getComSts() );
		data.put( "SFLSTS",        obj.getFlSts() );
		data.put( "SZTPRTFLNM",    obj.getZtPrtFlNm() );
		data.put( "SJCACD",        obj.getJcaCd() );
		data.put( "SCOMCNT",       obj.getComCnt() );
		data.put( "SCMPKBN",       obj.getCmpKbn() );
		data.put( "SRCDKBN",       obj.getRcdKbn() );
		if( !obj.isNull( "textLen" ) )
			data.put( "STEXTLEN",      obj.getTextLen() );
		if( !obj.isNull( "cmLTxtSum" ) )
			data.put( "SCMLTXTSUM",    obj.getCmLTxtSum() );
		data.put( "SSENDYMDHMSM",  obj.getSEndYmdhmsm() );
		data.put( "SCSTRYMDHMSM",  obj.getCStrYmdhmsm() );
		data.put( "SCENDYMDHMSM",  obj.getCEndYmdhmsm() );
		data.put( "SENDCD",        obj.getEndCd() );
		data.put( "SENDCDDTL",     obj.getEndCdDtl() );
		data.put( "SRSLT",         obj.getRslt() );
		data.put( "SBCMRSNDKBN",   obj.getBCmRsndKbn() );
		if( !obj.isNull( "strTxtNo" ) )
			data.put( "SSTRTXTNO",     obj.getStrTxtNo() );
		if( !obj.isNull( "endTxtNo" ) )
			data.put( "SENDTXTNO",     obj.getEndTxtNo() );
		if( !obj.isNull( "fromTxtNo" ) )
			data.put( "SFROMTXTNO",    obj.getFromTxtNo() );
		if( !obj.isNull( "toTxtNo" ) )
			data.put( "STOTXTNO",      obj.getToTxtNo() );
		if( !obj.isNull( "msgFrom" ) )
			data.put( "SMSGFROM",      obj.getMsgFrom() );
		if( !obj.isNull( "msgTo" ) )
			data.put( "SMSGTO",        obj.getMsgTo() );
		if( !obj.isNull( "thisTxtSum" ) )
			data.put( "STHISTXTSUM",   obj.getThisTxtSum() );
		if( !obj.isNull( "thisRecSum" ) )
			data.put( "STHISRECSUM",   obj.getThisRecSum() );
		
		// The W keys repeat the five key fields from obj. TERMID, UNYOID, REGYMD, LOADNO and
		// SSTRYMDHMSM have no S key in this method.
		data.put( "WTERMID",       obj.getTermId() );
		data.put( "WUNYOID",       obj.getUnyoId() );
		data.put( "WREGYMD",       obj.getRegYmd() );
		data.put( "WLOADNO",       obj.getLoadNo() );
		data.put( "WSSTRYMDHMSM",  obj.getSStrYmdhmsm() );

		return setRec( "updateByPk", data );
	}

	//===================================================================
	//		プライマリキーによる全カラム更新　プラス開始時刻
	//===================================================================
	public int updateByPkPlusStrYmdhmsm( FdiSesMngInfo obj, String bfrSStrYmdhmsm ) throws JFTTableException {

		//---------------------------------
		//	バインドデータ取得
		//---------------------------------
		HashMap<String,Object> data = new HashMap<String,Object>();

		// Binds the same S keys as updateByPk plus SSSTRYMDHMSM. The difference lies in where the
		// start timestamps come from.
		data.put( "SUPDCNT",       obj.getUpdCnt() );
		data.put( "SREGHM",        obj.getRegHm() );
		data.put( "SSTRYMDHM",     obj.getStrYmdhm() );
		if( !obj.isNull( "strPrrt" ) )
			data.put( "SSTRPRRT",      obj.getStrPrrt() );
		data.put( "SSTRDRCKBN",    obj.getStrDrcKbn() );
		data.put( "SGMID",         obj.getGmId() );
		data.put( "SGMYMD",        obj.getGmYmd() );
		if( !obj.isNull( "smNo" ) )
			data.put( "SSMNO",         obj.getSmNo() );
		data.put( "SSHGMKBN",      obj.getShGmKbn() );
		data.put( "SFLKBN",        obj.getFlKbn() );
		data.put( "SSVYMDH",       obj.getSvYmdh() );
		data.put( "SPHSFLNM",      obj.getPhsFlNm() );
		data.put( "SBCMFLSTS",     obj.getBCmFlSts() );
		if( !obj.isNull( "phsRecCnt" ) )
			data.put( "SPHSRECCNT",    obj.getPhsRecCnt() );
		if( !obj.isNull( "dRecCnt" ) )
			data.put( "SDRECCNT",      obj.getDRecCnt() );
		if( !obj.isNull( "prtRecSum" ) )
			data.put( "SPRTRECSUM",    obj.getPrtRecSum() );
		if( !obj.isNull( "flSize" ) )
			data.put( "SFLSIZE",       obj.getFlSize() );
		data.put( "SRSNDKBN",      obj.getRsndKbn() );
		if( !obj.isNull( "retryLCnt" ) )
			data.put( "SRETRYLCNT",    obj.getRetryLCnt() );
		data.put( "SRSNDYMDHM",    obj.getRsndYmdhm() );
		data.put( "SRESCHKBN",     obj.getReSchKbn() );
		data.put( "SEGRPID",       obj.getEGrpId() );
		data.put( "SCOMAONM",      obj.getComAoNm() );
		data.put( "SPRSSTS",       obj.getPrsSts() );
		data.put( "SCOMSTS",       obj.getComSts() );
		data.put( "SFLSTS",        obj.getFlSts() );
		data.put( "SZTPRTFLNM",    obj.getZtPrtFlNm() );
		data.put( "SJCACD",        obj.getJcaCd() );
		data.put( "SCOMCNT",       obj.getComCnt() );
		data.put( "SCMPKBN",       obj.getCmpKbn() );
		data.put( "SRCDKBN",       obj.getRcdKbn() );
		if( !obj.isNull( "textLen" ) )
			data.put( "STEXTLEN",      obj.getTextLen() );
		if( !obj.isNull( "cmLTxtSum" ) )
			data.put( "SCMLTXTSUM",    obj.getCmLTxtSum() );
		// The new start timestamp comes from obj as an S key, while the W start timestamp comes
		// from the bfrSStrYmdhmsm argument.
		data.put( "SSSTRYMDHMSM",  obj.getSStrYmdhmsm() );
		data.put( "SSENDYMDHMSM",  obj.getSEndYmdhmsm() );
		data.put( "SCSTRYMDHMSM",  obj.getCStrYmdhmsm() );
		data.put( "SCENDYMDHMSM",  obj.getCEndYmdhmsm() );
		data.put( "SENDCD",        obj.getEndCd() );
		data.put( "SENDCDDTL",     obj.getEndCdDtl() );
		data.put( "SRSLT",         obj.getRslt() );
		data.put( "SBCMRSNDKBN",   obj.getBCmRsndKbn() );
		if( !obj.isNull( "strTxtNo" ) )
			data.put( "SSTRTXTNO",     obj.getStrTxtNo() );
		if( !obj.isNull( "endTxtNo" ) )
			data.put( "SENDTXTNO",     obj.getEndTxtNo() );
		if( !obj.isNull( "fromTxtNo" ) )
			data.put( "SFROMTXTNO",    obj.getFromTxtNo() );
		if( !obj.isNull( "toTxtNo" ) )
			data.put( "STOTXTNO",      obj.getToTxtNo() );
		if( !obj.isNull( "msgFrom" ) )
			data.put( "SMSGFROM",      obj.getMsgFrom() );
		if( !obj.isNull( "msgTo" ) )
			data.put( "SMSGTO",        obj.getMsgTo() );
		if( !obj.isNull( "thisTxtSum" ) )
			data.put( "STHISTXTSUM",   obj.getThisTxtSum() );
		if( !obj.isNull( "thisRecSum" ) )
			data.put( "STHISRECSUM",   obj.getThisRecSum() );
		
		data.put( "WTERMID",       obj.getTermId() );
		data.put( "WUNYOID",       obj.getUnyoId() );
		data.put( "WREGYMD",       obj.getRegYmd() );
		data.put( "WLOADNO",       obj.getLoadNo() );
		// Matching uses bfrSStrYmdhmsm instead of obj.getSStrYmdhmsm, so a caller that has already
		// changed the start time in obj passes the earlier value here. Here obj holds the new time
		// and bfrSStrYmdhmsm holds the stored one. The W key takes the stored time and the S key
		// takes the new time.
		data.put( "WSSTRYMDHMSM",  bfrSStrYmdhmsm );

		return setRec( "updateByPkPlusStrYmdhmsm", data );
	}

	//===================================================================
	//		プライマリキーによるＦＲＯＭ、ＴＯ更新
	//===================================================================
	public int updateFromToByPk( FdiSesMngInfo info, String ztPrtFlNm ) throws JFTTableException {

		//---------------------------------
		//	バインドデータ取得
		//---------------------------------
		HashMap<String,Object> data = new HashMap<String,Object>();

		// Only MSGFROM, MSGTO and ZTPRTFLNM are set. The first two come from info, but ZTPRTFLNM
		// comes from the separate argument, so info.getZtPrtFlNm is not read.
		data.put( "SMSGFROM",      info.getMsgFrom() );
		data.put( "SMSGTO",        info.getMsgTo() );
		data.put( "SZTPRTFLNM",    ztPrtFlNm );

		// Located by the usual five key fields, all taken from info.
		data.put( "WTERMID",       info.getTermId() );
		data.put( "WUNYOID",       info.getUnyoId() );
		data.put( "WREGYMD",       info.getRegYmd() );
		data.put( "WLOADNO",       info.getLoadNo() );
		data.put( "WSSTRYMDHMSM",  info.getSStrYmdhmsm() );

		return setRec( "updateFromToByPk", data );
	}



	//===================================================================
	//		ＲｏｗＩＤによる全カラム更新
	//===================================================================
	public void updateByRowid( FdiSesMngInfo obj ) throws JFTTableException {
		
		//---------------------------------
		//	バインドデータ取得
		//---------------------------------
		HashMap<String,Object> data = new HashMap<String,Object>();

		// Unlike the one-argument updateByPk, this map also carries STERMID, SUNYOID, SREGYMD,
		// SLOADNO and SSSTRYMDHMSM, so each key column gets both an S and a W binding. No separate
		// row identifier value is put into the map.
		data.put( "STERMID",       obj.getTermId() );
		data.put( "SUNYOID",       obj.getUnyoId() );
		data.put( "SREGYMD",       obj.getRegYmd() );
		data.put( "SLOADNO",       obj.getLoadNo() );
		data.put( "SUPDCNT",       obj.getUpdCnt() );
		data.put( "SSTRYMDHM",     obj.getStrYmdhm() );
		data.put( "SREGHM",        obj.getRegHm() );
		if( !obj.isNull( "strPrrt" ) )
			data.put( "SSTRPRRT",      obj.getStrPrrt() );
		data.put( "SSTRDRCKBN",    obj.getStrDrcKbn() );
		data.put( "SGMID",         obj.getGmId() );
		data.put( "SGMYMD",        obj.getGmYmd() );
		if( !obj.isNull( "smNo" ) )
			data.put( "SSMNO",         obj.getSmNo() );
		data.put( "SSHGMKBN",      obj.getShGmKbn() );
		data.put( "SFLKBN",        obj.getFlKbn() );
		data.put( "SSVYMDH",       obj.getSvYmdh() );
		data.put( "SPHSFLNM",      obj.getPhsFlNm() );
		data.put( "SBCMFLSTS",     obj.getBCmFlSts() );
		if( !obj.isNull( "phsRecCnt" ) )
			data.put( "SPHSRECCNT",    obj.getPhsRecCnt() );
		if( !obj.isNull( "dRecCnt" ) )
			data.put( "SDRECCNT",      obj.getDRecCnt() );
		if( !obj.isNull( "prtRecSum" ) )
			data.put( "SPRTRECSUM",    obj.getPrtRecSum() );
		if( !obj.isNull( "flSize" ) )
			data.put( "SFLSIZE",       obj.getFlSize() );
		data.put( "SRSNDKBN",      obj.getRsndKbn() );
		if( !obj.isNull( "retryLCnt" ) )
			data.put( "SRETRYLCNT",    obj.getRetryLCnt() );
		data.put( "SRSNDYMDHM",    obj.getRsndYmdhm() );
		data.put( "SRESCHKBN",     obj.getReSchKbn() );
		data.put( "SEGRPID",       obj.getEGrpId() );
		data.put( "SCOMAONM",      obj.getComAoNm() );
		data.put( "SPRSSTS",       obj.getPrsSts() );
		data.put( "SCOMSTS",       obj.getComSts() );
		data.put( "SFLSTS",        obj.getFlSts() );
		data.put( "SZTPRTFLNM",    obj.getZtPrtFlNm() );
		data.put( "SJCACD",        obj.getJcaCd() );
		data.put( "SCOMCNT",       obj.getComCnt() );
		data.put( "SCMPKBN",       obj.getCmpKbn() );
		data.put( "SRCDKBN",       obj.getRcdKbn() );
		if( !obj.isNull( "textLen" ) )
			data.put( "STEXTLEN",      obj.getTextLen() );
		if( !obj.isNull( "cmLTxtSum" ) )
			data.put( "SCMLTXTSUM",    obj.getCmLTxtSum() );
		data.put( "SSSTRYMDHMSM",  obj.getSStrYmdhmsm() );
		data.put( "SSENDYMDHMSM",  obj.getSEndYmdhmsm() );
		data.put( "SCSTRYMDHMSM",  obj.getCStrYmdhmsm() );
		data.put( "SCENDYMDHMSM",  obj.getCEndYmdhmsm() );
		data.put( "SENDCD",        obj.getEndCd() );
		data.put( "SENDCDDTL",     obj.getEndCdDtl() );
		data.put( "SRSLT",         obj.getRslt() );
		data.put( "SBCMRSNDKBN",   obj.getBCmRsndKbn() );
		if( !obj.isNull( "strTxtNo" ) )
			data.put( "SSTRTXTNO",     obj.getStrTxtNo() );
		if( !obj.isNull( "endTxtNo" ) )
			data.put( "SENDTXTNO",     obj.getEndTxtNo() );
		if( !obj.isNull( "fromTxtNo" ) )
			data.put( "SFROMTXTNO",    obj.getFromTxtNo() );
		if( !obj.isNull( "toTxtNo" ) )
			data.put( "STOTXTNO",      obj.getToTxtNo() );
		if( !obj.isNull( "msgFrom" ) )
			data.put( "SMSGFROM",      obj.getMsgFrom() );
		if( !obj.isNull( "msgTo" ) )
			data.put( "SMSGTO",        obj.getMsgTo() );
		if( !obj.isNull( "thisTxtSum" ) )
			data.put( "STHISTXTSUM",   obj.getThisTxtSum() );
		if( !obj.isNull( "thisRecSum" ) )
			data.put( "STHISRECSUM",   obj.getThisRecSum() );
		
		// All W keys come from obj, so the matched and the new start timestamps are the same
		// value. The two-argument updateByPk takes its W value from an argument instead.
		data.put( "WTERMID",       obj.getTermId() );
		data.put( "WUNYOID",       obj.getUnyoId() );
		data.put( "WREGYMD",       obj.getRegYmd() );
		data.put( "WLOADNO",       obj.getLoadNo() );
		data.put( "WSSTRYMDHMSM",  obj.getSStrYmdhmsm() );
		
		// setRec's int is discarded and the method returns void, so callers get no result value
		// from it.
		setRec( "updateByRowid", data );
	}
	
	//===================================================================
	//		ＲｏｗＩＤに対応する行を削除
	//===================================================================
	public void deleteByRowid( FdiSesMngInfo obj ) throws JFTTableException {
		HashMap<String,Object> data = new HashMap<String,Object>();
		// Same five-key map as deleteByPk, but run through the deleteByRowid statement.
		data.put( "TERMID",      obj.getTermId() );
		data.put( "UNYOID",      obj.getUnyoId() );
		data.put( "REGYMD",      obj.getRegYmd() );
		data.put( "LOADNO",      obj.getLoadNo() );
		data.put( "SSTRYMDHMSM", obj.getSStrYmdhmsm() );
		// removeRec's int result is dropped here.
		removeRec( "deleteByRowid", data );
	}

	//===================================================================
	//		ＧＭＩＤ完了確認
	//===================================================================
	public boolean isEmptyByFdiSmMngKeyInfoPlus( FdiSmMngKeyInfo info ) throws JFTTableException {

		HashMap<String,Object> data = new HashMap<String,Object>();

		// Takes a FdiSmMngKeyInfo rather than a session record and counts rows by GMID and GMYMD,
		// optionally narrowed by SMNO.
		data.put( "GMID",     info.getGmId() );
		data.put( "GMYMD",    info.getGmYmd() );
		// When info reports smNo unset, no SMNO key is bound, and the count is requested with only
		// GMID, GMYMD and END_PROCESS.
		if( !info.isNull( "smNo" ) )
			data.put( "SMNO",     info.getSmNo() );
		// END_PROCESS is the fixed string "3" and is not taken from info, so every call passes the
		// same value for it.
		data.put( "END_PROCESS", "3" );

		// Any positive count gives false, and zero or less gives true, the same mapping as
		// isEmptyByTermIdPlus.
		if( getCnt( "isEmptyByFdiSmMngKeyInfoPlus", data ) > 0 ) return false;
		else return true;
	}
	
	//===================================================================
	//		Ｆｄｉファイルキーに依存した読込３
	//===================================================================
	public FdiSesMngInfo selectByFdiFileKeyInfo4Update( FdiFileKeyInfo obj ) throws JFTTableException {

		HashMap<String,Object> data = new HashMap<String,Object>();
		// Binds only TERMID, UNYOID, REGYMD and LOADNO from the file key. LOADNO is put without an
		// isNull check, and no session start timestamp is bound.
		data.put( "TERMID",      obj.getTermId() );
		data.put( "UNYOID",      obj.getUnyoId() );
		data.put( "REGYMD",      obj.getRegYmd() );
		data.put( "LOADNO",      obj.getLoadNo() );
		return (FdiSesMngInfo)getRec( "selectByFdiFileKeyInfo4Update", data );
	}
	
	//===================================================================
	//		AOお名前、処理状態に依存した読込
	//===================================================================
	public FdiSesMngInfo selectByTermComProssPlus4Update( FdiSesMngInfo obj ) throws JFTTableException {

		HashMap<String,Object> data = new HashMap<String,Object>();
		// Same three bindings as selectByComAoNm4Update and selectByTermComProssPlus, under its
		// own statement name.
		data.put( "TERMID",    obj.getTermId() );
		data.put( "COMAONM",   obj.getComAoNm() );
		data.put( "PRSSTS",    obj.getPrsSts() );
		return (FdiSesMngInfo)getRec( "selectByTermComProssPlus4Update", data );
	}
	

	//===================================================================
	//		AOお名前、処理状態に依存した読込２
	//===================================================================
	public FdiSesMngInfo selectByTermComProssPlus( FdiSesMngInfo obj ) throws JFTTableException {

		// Same bindings as selectByTermComProssPlus4Update, under a different statement name.
		HashMap<String,Object> data = new HashMap<String,Object>();
		data.put( "TERMID",    obj.getTermId() );
		data.put( "COMAONM",   obj.getComAoNm() );
		data.put( "PRSSTS",    obj.getPrsSts() );
		return (FdiSesMngInfo)getRec( "selectByTermComProssPlus", data );
	}
	

	//===================================================================
	//		プライマリキーによる全カラム更新２
	//===================================================================
	public void updateByPk( FdiSesMngInfo obj, String sStrYmdhmsm ) throws JFTTableException {

		//---------------------------------
		//	バインドデータ取得
		//---------------------------------
		HashMap<String,Object> data = new HashMap<String,Object>();

		// This two-argument overload binds the same S keys as updateByRowid. Its WSSTRYMDHMSM
		// comes from the sStrYmdhmsm argument instead of from obj.
		data.put( "STERMID",       obj.getTermId() );
		data.put( "SUNYOID",       obj.getUnyoId() );
		data.put( "SREGYMD",       obj.getRegYmd() );
		data.put( "SLOADNO",       obj.getLoadNo() );
		data.put( "SUPDCNT",       obj.getUpdCnt() );
		data.put( "SSTRYMDHM",     obj.getStrYmdhm() );
		data.put( "SREGHM",        obj.getRegHm() );
		if( !obj.isNull( "strPrrt" ) )
			data.put( "SSTRPRRT",      obj.getStrPrrt() );
		data.put( "SSTRDRCKBN",    obj.getStrDrcKbn() );
		data.put( "SGMID",         obj.getGmId() );
		data.put( "SGMYMD",        obj.getGmYmd() );
		if( !obj.isNull( "smNo" ) )
			data.put( "SSMNO",         obj.getSmNo() );
		data.put( "SSHGMKBN",      obj.getShGmKbn() );
		data.put( "SFLKBN",        obj.getFlKbn() );
		data.put( "SSVYMDH",       obj.getSvYmdh() );
		data.put( "SPHSFLNM",      obj.getPhsFlNm() );
		data.put( "SBCMFLSTS",     obj.getBCmFlSts() );
		if( !obj.isNull( "phsRecCnt" ) )
			data.put( "SPHSRECCNT",    obj.getPhsRecCnt() );
		if( !obj.isNull( "dRecCnt" ) )
			data.put( "SDRECCNT",      obj.getDRecCnt() );
		if( !obj.isNull( "prtRecSum" ) )
			data.put( "SPRTRECSUM",    obj.getPrtRecSum() );
		if( !obj.isNull( "flSize" ) )
			data.put( "SFLSIZE",       obj.getFlSize() );
		data.put( "SRSNDKBN",      obj.getRsndKbn() );
		if( !obj.isNull( "retryLCnt" ) )
			data.put( "SRETRYLCNT",    obj.getRetryLCnt() );
		data.put( "SRSNDYMDHM",    obj.getRsndYmdhm() );
		data.put( "SRESCHKBN",     obj.getReSchKbn() );
		data.put( "SEGRPID",       obj.getEGrpId() );
		data.put( "SCOMAONM",      obj.getComAoNm() );
		data.put( "SPRSSTS",       obj.getPrsSts() );
		data.put( "SCOMSTS",       obj.getComSts() );
		data.put( "SFLSTS",        obj.getFlSts() );
		data.put( "SZTPRTFLNM",    obj.getZtPrtFlNm() );
		data.put( "SJCACD",        obj.getJcaCd() );
		data.put( "SCOMCNT",       obj.getComCnt() );
		data.put( "SCMPKBN",       obj.getCmpKbn() );
		data.put( "SRCDKBN",       obj.getRcdKbn() );
		if( !obj.isNull( "textLen" ) )
			data.put( "STEXTLEN",      obj.getTextLen() );
		if( !obj.isNull( "cmLTxtSum" ) )
			data.put( "SCMLTXTSUM",    obj.getCmLTxtSum() );
		data.put( "SSSTRYMDHMSM",  obj.getSStrYmdhmsm() );
		data.put( "SSENDYMDHMSM",  obj.getSEndYmdhmsm() );
		data.put( "SCSTRYMDHMSM",  obj.getCStrYmdhmsm() );
		data.put( "SCENDYMDHMSM",  obj.getCEndYmdhmsm() );
		data.put( "SENDCD",        obj.getEndCd() );
		data.put( "SENDCDDTL",     obj.getEndCdDtl() );
		data.put( "SRSLT",         obj.getRslt() );
		data.put( "SBCMRSNDKBN",   obj.getBCmRsndKbn() );
		if( !obj.isNull( "strTxtNo" ) )
			data.put( "SSTRTXTNO",     obj.getStrTxtNo() );
		if( !obj.isNull( "endTxtNo" ) )
			data.put( "SENDTXTNO",     obj.getEndTxtNo() );
		if( !obj.isNull( "fromTxtNo" ) )
			data.put( "SFROMTXTNO",    obj.getFromTxtNo() );
		if( !obj.isNull( "toTxtNo" ) )
			data.put( "STOTXTNO",      obj.getToTxtNo() );
		if( !obj.isNull( "msgFrom" ) )
			data.put( "SMSGFROM",      obj.getMsgFrom() );
		if( !obj.isNull( "msgTo" ) )
			data.put( "SMSGTO",        obj.getMsgTo() );
		if( !obj.isNull( "thisTxtSum" ) )
			data.put( "STHISTXTSUM",   obj.getThisTxtSum() );
		if( !obj.isNull( "thisRecSum" ) )
			data.put( "STHISRECSUM",   obj.getThisRecSum() );
		
		data.put( "WTERMID",       obj.getTermId() );
		data.put( "WUNYOID",       obj.getUnyoId() );
		data.put( "WREGYMD",       obj.getRegYmd() );
		data.put( "WLOADNO",       obj.getLoadNo() );
		// The match start timestamp is the sStrYmdhmsm argument, while SSSTRYMDHMSM above comes
		// from obj. Like updateByPkPlusStrYmdhmsm, it can therefore locate a row by a previous
		// start time and supply a new one.
		data.put( "WSSTRYMDHMSM",  sStrYmdhmsm );

		// Runs the "updateByRowid" statement, not "updateByPk", and discards setRec's int. So this
		// overload returns nothing, while the one-argument updateByPk returns setRec's result.
		setRec( "updateByRowid", data );
	}

}
