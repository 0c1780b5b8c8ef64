/*
 * Renders a statement by copying every phrase in order, with equations rendered from the value
 * map. No part is skipped and joints are not handled. The no-argument form caches a version with ?
 * placeholders in sqla.
 */
package vic.jplan.db.query;

import java.util.HashMap;
import java.util.List;

import vic.jplan.db.DBException;
import vic.jplan.db.parser.QueryParserBase;

public class QueryOthers extends AbstractQuery {

    // その他クエリのペア情報
    private List othersPhrase = null;

    public QueryOthers(QueryParserBase qpb, List others) {
        super(qpb);
        
        this.othersPhrase = others;
    }

    @Override
    public String getQueryString(HashMap data)
            throws DBException {
        // 文字列保持用StringBuffer
        StringBuffer sb = new StringBuffer(256);

        // クエリ文字列の連結
        // 文字列設定用
        String tmp = "";

        for (int i = 0; i < othersPhrase.size(); i++) {
            Object o = othersPhrase.get(i);
            if (o instanceof QueryEquation) {
                tmp = ((QueryEquation) o).getQueryString(data);
            }
            else {
                tmp = (String) o;
            }
            // Every piece is appended, so literal text around an equation stays even when the
            // equation renders empty.
            sb.append(tmp);
        }

        // 取得したクエリを返却
        return new String(sb);
    }

    @Override
    public String getQueryString()
            throws DBException {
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
            // Each key becomes ?, and quoted results '?' are reduced to ? by the replaceAll below.
            data.put(key, "?");
        }

        // 引用符で囲まれた「?」から引用符を除去して「?」のみにする。
        sqla = getQueryString(data).replaceAll("\\'\\?\\'", "?");

        return sqla;
    }
}
