package vic.jplan.db.query;

import java.util.HashMap;
import java.util.List;

import vic.jplan.db.DBException;

/**
 * <pre>
 * QueryEqautionクラスは、SQLクエリの文字列内部の等号等による左辺、演算子、右辺を保持する。
 * setEquationメソッドにて、左辺、演算子、右辺を設定でき
 * getQueryStringメソッドにてテンプレートと
 * DataBeanから最終的に発行するSQLクエリを取得することができる。
 * </pre>
 */
public abstract class QueryEquation {

	protected List left;
	protected List right;
	protected String operator;
	protected String nullKey = null;

	/**
	 * 左辺、演算子、右辺とへのセッター
	 * <p>
	 * 
	 * @param left
	 *            左辺
	 * @param operator
	 *            演算子
	 * @param right
	 *            右辺
	 */
	public void setEquation(List left, String operator, List right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	/**
	 * 設定された等号による左辺、演算子、右辺とDataBeanから SQLクエリを生成するメソッド
	 * <p>
	 * 
	 * @param data
	 *            DataBeanより取得したHashMap
	 * @returnData DataBeanから生成されたSQLクエリ
	 * @throws DBException
	 */
	public abstract String getQueryString(HashMap data) throws DBException;

	/**
	 * 左辺のSQLクエリを生成するメソッド
	 * <p>
	 * 
	 * @param data
	 *            DataBeanより取得したHashMap
	 * @returnData DataBeanから生成された左辺のSQLクエリ。
	 *             左辺に含まれる値がnullか空文字の場合はnull
	 * @throws DBException
	 */
	protected String getLeft(HashMap data) throws DBException {
		// 文字列保持用StringBuffer
		StringBuffer sb = new StringBuffer(256);

		// 左辺のPairリストの文字列を連結する。
		for (int i = 0; i < left.size(); i++) {
			Object o = left.get(i);
			// 左辺の要素が置換対象文字列の型
			if (o instanceof QueryReplaceString) {
				QueryReplaceString qrs = (QueryReplaceString) o;
				String add = qrs.getQueryString(data);
				// オブジェクトがnullか空文字の場合
				if (add == null) {
					nullKey = qrs.getKey();
					return null;
				} else {
					sb.append(add);
				}
			} else {
				// 左辺の要素が文字列の場合
				sb.append((String) o);
			}
		}

		// IN条件で999件以上の場合は、OR連結した条件全体を囲むために"("をはさむ
		if (isINOpr()) {
			if (isOverflow(data)) {
				sb.insert(0, "(");
			}
		}

		// 連結された文字列を返却
		return new String(sb);
	}

	/**
	 * 右辺のSQLクエリを生成するメソッド
	 * <p>
	 * 
	 * @param data
	 *            DataBeanより取得したHashMap
	 * @returnData DataBeanから生成された右辺のSQLクエリ。
	 *             右辺に含まれる値がnullか空文字の場合はnull
	 * @throws DBException
	 */
	protected String getRight(HashMap data) throws DBException {
		// 文字列保持用StringBuffer
		StringBuffer sb = new StringBuffer(256);

		// 右辺のペアリストの文字列を連結する。
		for (int i = 0; i < right.size(); i++) {
			Object o = right.get(i);

			// 右辺の要素が置換対象文字列の型
			if (o instanceof QueryReplaceString) {
				QueryReplaceString qrs = (QueryReplaceString) o;

				// IN演算子の場合、右辺のリストによるデータを分割
				if (isINOpr()) {
					if (isOverflow(data)) {
						HashMap[] maps = getOverflowData(qrs.getKey(), data);

						// 分割されたデータ毎の条件をORで連結
						// (User.PKID IN (data1,data2....data999 ) OR User.PKID IN (data1000....data1998 )
						if (maps != null) {
							for (int j = 0; maps.length > j; j++) {
								// ORで連結
								if (j != 0) { // 2次データ以降の処理の場合
									sb.append(" OR ");
									// 改めて左辺条件を入れる
									String keyName = getLeft(data);
									// 先頭の"("をとる
									sb.append(keyName.substring(1)).append(operator)
											.append("(");
								}
								String rightStr = qrs.getQueryString(maps[j]);
								sb.append(rightStr).append(")");
							}
							continue; // 分割されたデータのうちのすべての実行を終了
						}
					}
				}

				String add = qrs.getQueryString(data);
				// オブジェクトがnullか空文字の場合
				if (add == null) {
					nullKey = qrs.getKey();
					return null;
				} else {
					sb.append(add);
				}
			} else {
				// 右辺の要素が文字列の場合
				sb.append((String) o);
			}
		}

		// 連結された文字列を返却
		return new String(sb);
	}

	/**
	 * 値がnullか空文字だったキーを返却
	 * 
	 * @return キー
	 */
	protected String getNullKey() {
		return nullKey;
	}

	/**
	 * IN演算子の場合
	 * 
	 * @return IN演算子の場合はtrue
	 */
	protected boolean isINOpr() {
		if (" IN ".equals(operator)) {
			return true;
		}

		return false;
	}

	/**
	 * 右辺の置換対象のデータが、999件以上のリストかを判定する。
	 * 
	 * @param data
	 * @return 999件以上のリストがある場合はtrue
	 */
	protected boolean isOverflow(HashMap data) {
		for (int i = 0; i < right.size(); i++) {
			Object obj = right.get(i);
			if (obj instanceof QueryReplaceString) {
				QueryReplaceString qrs = (QueryReplaceString) obj;
				// 要素数のチェック
				String key = qrs.getKey();
				Object value = data.get(key);
				if (value != null) {
					if (value instanceof List) {
						List olist = (List) value;
						if (olist.size() >= 999) {
							// List数の判断
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * キーのリストを999件ずつに分割し、それぞれを持つHashMapの配列を返却する。
	 * 
	 * @param key
	 * @param data
	 * @return 分割されたHashMapの配列。999件未満の場合はnull
	 */
	protected HashMap[] getOverflowData(String key, HashMap data) {
		Object o = data.get(key);
		if (o != null) {
			if (o instanceof List) {
				List olist = (List) o;
				if (olist.size() >= 999) {
					// 999件ごとの分割数
					int cnt = (olist.size() % 999 == 0) ? (olist.size() / 999)
							: (olist.size() / 999) + 1;// 余り処理
					HashMap[] maps = new HashMap[cnt];

					// DataBeanのListを分割
					for (int j = 0; cnt > j; j++) {
						maps[j] = new HashMap();

						int start = 999 * j;
						int end = start + 999;

						// 最後のListは、終端を行数(olist.size())にする
						if ((cnt - 1) == j) { // 最後のList処理
							end = olist.size();
						}

						List nList = olist.subList(start, end);
						maps[j].put(key, nList);
					}

					return maps;

				}
			}
		}

		return null;
	}
}
