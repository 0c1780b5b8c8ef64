/*
 * Renders a parsed DELETE template into SQL from a map of values. Plain string phrases are always
 * copied. A List phrase is a clause whose first element is its leading text and whose later
 * elements are parts and joints; the clause appears only when some part renders non-empty. The
 * no-argument getQueryString renders once with every key set to ? and caches the result in sqla.
 */
package vic.jplan.db.query;

import java.util.HashMap;
import java.util.List;

import vic.jplan.db.DBException;
import vic.jplan.db.parser.QueryParserBase;

public class QueryDelete extends AbstractQuery {

    // DELETEクエリのペア情報
    private List phrases = null;
    

    public QueryDelete(QueryParserBase qpb, List phrases) {
        super(qpb);
        this.phrases = phrases;
    }
    
    @Override
    public String getQueryString(HashMap data) throws DBException {
        // 文字列保持用StringBuffer
        StringBuffer sb = new StringBuffer(256);

        // クエリ文字列の連結
        // データーが設定されているキーのみ、再生するようにしている。
        for (int i = 0; i < phrases.size(); i++) {
            // ペアを取得
            Object phrase = phrases.get(i);
            if (phrase instanceof List) {
                String tmp = this.getEmbedPhrase(data, (List) phrase);
                // A clause whose parts all render empty comes back as an empty string and is left
                // out entirely.
                if (tmp.length() != 0) {
                    sb.append(tmp);
                }
            }
            else {
                sb.append((String) phrase);
            }
        }

        // 取得したクエリを返却
        return new String(sb);
    }

    @Override
    public String getQueryString()
            throws DBException {
        // Built on the first call and then reused; the placeholder form does not depend on any
        // data.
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
            // Each key maps to ?, so a quoted part renders as '?'. The replaceAll after the loop
            // strips that to a bare placeholder, turning name = '?' into name = ?.
            data.put(key, "?");
        }

        // 引用符で囲まれた「?」から引用符を除去して「?」のみにする。
        sqla = getQueryString(data).replaceAll("\\'\\?\\'", "?");

        return sqla;
    }

    private String getEmbedPhrase(HashMap data, List list)
            throws DBException {
        // 文字列保持用StringBuffer
        StringBuffer sb = new StringBuffer(256);

        // 文字列設定用
        String tmp = "";
        // ジョイント文字列
        String joint = "";
        // ジョイント文字を追加するかのフラグ
        boolean addJoint = false;

        // クエリ文字列の連結
        // データーが設定されているところのみ、発行するクエリに追加する
        for (int i = 1; i < list.size(); i++) {
            Object o = list.get(i);
            // A joint only records the separator for the next kept part; it is never appended on
            // its own.
            if (o instanceof QueryEquationJoint) {
                joint = ((QueryEquationJoint) o).get();
                continue;
            }
            else if (o instanceof QueryEquation) {
                tmp = ((QueryEquation) o).getQueryString(data);
            }
            else if (o instanceof QueryWhereParts) {
                tmp = ((QueryWhereParts) o).getQueryString(data);
            }
            else if (o instanceof QuerySelect) {
                tmp = ((QuerySelect) o).getQueryString(data);
            }
            else {
                tmp = (String) o;
            }
            if (tmp.length() != 0) {
                // The joint is written only after an earlier part was kept. If the first part
                // renders empty and the second renders b=2, the clause has no leading joint.
                if (addJoint) {
                    sb.append(joint);
                }
                sb.append(tmp);
                addJoint = true;
            }
        }

        // 保持した文字列を設定
        tmp = new String(sb);

        // 一語も追加されていない場合は、先頭の句を付加しない
        if (tmp.length() != 0) {
            // Element 0, such as the WHERE text, is prefixed only here, once at least one part was
            // kept.
            tmp = (String) list.get(0) + tmp;
        }

        // クエリ文字列を返却
        return tmp;
    }
}
