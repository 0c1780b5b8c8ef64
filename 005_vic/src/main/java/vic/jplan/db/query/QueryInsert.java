/*
 * Renders an INSERT as a fixed leading phrase followed by a parenthesised list built from the
 * values phrases. Parts that render empty are skipped, and the last joint seen is placed between
 * the kept parts. The no-argument getQueryString caches a version in which every key is a bare ?
 * placeholder.
 */
package vic.jplan.db.query;

import java.util.HashMap;
import java.util.List;

import vic.jplan.db.DBException;
import vic.jplan.db.parser.QueryParserBase;

public class QueryInsert extends AbstractQuery {

    // Insertクエリのペア情報
    private String insertPhrase = null;
    /**
     * Holds strings, equations and joints in template order; joints are never emitted on their
     * own.
     */
    private List valuesPhrase = null;

    // コンストラクタ
    public QueryInsert(QueryParserBase qpb,
            String insert, List values) {
        super(qpb);

        this.insertPhrase = insert;
        this.valuesPhrase = values;
    }

    @Override
    public String getQueryString(HashMap data) throws DBException {
        // 文字列保持用StringBuffer
        StringBuffer sb = new StringBuffer(256);

        // クエリ文字列の連結
        // テーブル名等発行するクエリに存在する文字列の登録を行う。
        sb.append(this.insertPhrase);

        // VALUES句がはじまる
        sb.append("(");

        // 文字列設定用
        String tmp = "";
        // ジョイント文字列
        String joint = "";
        // ジョイント文字を追加するかのフラグ
        boolean addJoint = false;

        // クエリ文字列の連結
        // データーが設定されているところのみ、発行するクエリに追加する
        for (int i = 0; i < valuesPhrase.size(); i++) {
            Object o = valuesPhrase.get(i);
            if (o instanceof QueryEquationJoint) {
                joint = ((QueryEquationJoint) o).get();
                continue;
            }
            else if (o instanceof QueryEquation) {
                tmp = ((QueryEquation) o).getQueryString(data);
            }
            else {
                tmp = (String) o;
            }
            // With parts rendering 1 and 'x' and a comma joint, the list becomes (1,'x'); when
            // every part is empty it becomes ().
            if (tmp.length() != 0) {
                if (addJoint) {
                    sb.append(joint);
                }
                sb.append(tmp);
                addJoint = true;
            }
        }

        // VALUES句をクローズ
        sb.append(")");

        // 取得したクエリを返却
        return new String(sb);
    }

    @Override
    public String getQueryString(
            ) throws DBException {
        // sqla is computed once and then returned on every later call.
        if (sqla != null) {
            return sqla;
        }

        if (keyList == null) {
            throw new DBException("Replace key list is null.");
        }

        // Preparedステートメントを意味する「?」のみのMapを作成
        HashMap data = new HashMap();
        for (int i = 0; i < keyList.size(); i++) {
            // Preparedステートメントのパラメータを意味する「?」へ置換
            String key = (String) keyList.get(i);
            // Quoted placeholders render as '?' and lose their quotes in the replaceAll below.
            data.put(key, "?");
        }

        // 引用符で囲まれた「?」から引用符を除去して「?」のみにする。
        sqla = getQueryString(data).replaceAll("\\'\\?\\'", "?");

        return sqla;
    }
}
