/*
 * Caches parsed query objects in a two-level Hashtable: database name first, then a key of the
 * form className.queryName. getQuery fills a miss by running a QueryParser over each template path
 * from DBConfig and then reading the key back from the map the parser was built on. getQueryDirect
 * builds the object from raw SQL text, with a parser chosen by its leading keyword, and stores it
 * under className.direct. The map checks lock on the interned dbName, while loading and building
 * lock on the interned dbName plus key.
 */
package vic.jplan.db;

import java.util.Hashtable;
import java.util.List;

import vic.jplan.db.parser.QueryParser;
import vic.jplan.db.parser.QueryParserBase;
import vic.jplan.db.parser.QueryParserDelete;
import vic.jplan.db.parser.QueryParserInsert;
import vic.jplan.db.parser.QueryParserOthers;
import vic.jplan.db.parser.QueryParserSelect;
import vic.jplan.db.parser.QueryParserUpdate;

public class QueryManager {

	/**
	 * Maps a database name to a Hashtable that maps className.queryName to the parsed query
	 * object; entries are added here but never removed.
	 */
	private Hashtable queryList = new Hashtable();

	// クエリを取得するメソッド
	public Object getQuery(String dbName, String className, String queryName)
			throws DBException {
		Object q = null;
		Hashtable ql = (Hashtable) queryList.get(dbName);
		String key = className + "." + queryName;

		// キーリストが登録されている場合のみ、
		// 処理するための同期ブロックでロックを掛ける。
		// ロック待ち中により、すでにリストが登録されている場合もあるので、
		// synchronizedブロック内で修正リストがnullか否かを確認する。
		if (ql != null) {
			// Interning makes equal dbName strings share one lock object. The map is read again
			// inside the lock because another thread may have stored it while this one waited.
			synchronized (dbName.intern()) {
				ql = (Hashtable) queryList.get(dbName);
				if (ql != null) {

					q = ql.get(key);

					if (q != null) {
						// Object Return
						return q;
					}
				} else {

					ql = new Hashtable();
					queryList.put(dbName, ql);
				}
			}

		} else {

			ql = new Hashtable();
			queryList.put(dbName, ql);
		}

		// デフォルトのプリペアをチェック
		// プリペアが存在しない場合、SQL_ID単位で同期を取り
		// 処理するための同期ブロックでロックを掛ける。
		// ロック待ち中により、すでに情報が登録されている場合もあるので、
		// synchronizedブロック内で修正リストがnullか否かを確認する。
		synchronized ((dbName + key).intern()) {
			// テンプレートを読み込んでクエリを再取得
			QueryParser qp = new QueryParser(ql);
			List list = DBConfig.getTemplatePath();
			// Every template path is loaded in list order; a path such as a.b.sql becomes a/b/sql
			// before load.
			for (int i = 0; i < list.size(); i++) {
				String pfx = (String) list.get(i);
				pfx = pfx.replace('.', '/');
				qp.load(pfx, dbName, className);
			}
			// The parser was built on ql, so this lookup sees whatever load stored; a key that is
			// still missing raises QueryNotFoundException.
			q = ql.get(key);
			if (q == null) {
				throw new QueryNotFoundException(
						"Query not found. key is [" + key + "]");
			}
		}

		// Object Return
		return q;
	}

	// クエリストリングの直接指定用
	public Object getQueryDirect(String dbName, String className, String query)
			throws DBException {

		Object q = null;
		String qName = "direct";

		Hashtable ql = (Hashtable) queryList.get(dbName);
		String key = className + ".direct";

		// キーリストが登録されている場合のみ、
		// 処理するための同期ブロックでロックを掛ける。
		// ロック待ち中により、すでにリストが登録されている場合もあるので、
		// synchronizedブロック内で修正リストがnullか否かを確認する。
		if (ql != null) {
			synchronized (dbName.intern()) {
				ql = (Hashtable) queryList.get(dbName);
				if (ql != null) {
					q = ql.get(key);
					if (q != null) {
						// Object Return
						return q;
					}
				} else {
					ql = new Hashtable();
					queryList.put(dbName, ql);
				}
			}

		} else {
			ql = new Hashtable();
			queryList.put(dbName, ql);
		}

		// デフォルトのプリペアをチェック
		// プリペアが存在しない場合、SQL_ID単位で同期を取り
		// 処理するための同期ブロックでロックを掛ける。
		// ロック待ち中により、すでに情報が登録されている場合もあるので、
		// synchronizedブロック内で修正リストがnullか否かを確認する。
		synchronized ((dbName + key).intern()) {

			QueryParserBase qp = null;

			// SQLクエリの最初の7文字だけ取得して種別を判定
			if (query.length() < 7) {
				qp = new QueryParserOthers(qName, "statement.default");
			} else {
				// Only the first seven characters, uppercased, choose the parser. select * from T
				// gives SELECT and the select parser, while leading spaces or a line break after
				// the keyword fall through to QueryParserOthers.
				String upperedQuery = query.substring(0, 7).toUpperCase();
				if ("SELECT ".equals(upperedQuery)) {
					qp = new QueryParserSelect(qName, "statement.default");
				} else if ("INSERT ".equals(upperedQuery)) {
					qp = new QueryParserInsert(qName, "statement.default");
				} else if ("UPDATE ".equals(upperedQuery)) {
					qp = new QueryParserUpdate(qName, "statement.default");
				} else if ("DELETE ".equals(upperedQuery)) {
					qp = new QueryParserDelete(qName, "statement.default");
				} else {
					qp = new QueryParserOthers(qName, "statement.default");
				}
			}
			q = qp.createQuery(query);

			if (q == null) {
				throw new QueryNotFoundException(
						"Query not found. key is [" + key + "]");
			}

			// The object is stored under className.direct, so the next call for this database and
			// class returns it from the first block.
			ql.put(key, q);
		}

		// Object Return
		return q;
	}
}
