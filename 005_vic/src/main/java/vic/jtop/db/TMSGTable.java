/*
 * Reads and writes message info rows through DBTable, using named statements such as
 * "selectAllMessage" with parameter maps. The list search builds a dynamic WHERE fragment from
 * code and text patterns. createWherePart joins the clauses for each column with AND, createPart
 * turns each pattern into a LIKE clause joined with OR, and escape puts a backslash before special
 * characters. selectAllMessage returns only the first row; getRecNext reads the following rows
 * from the same statement, so it must be called after selectAllMessage. Single lookup, insert,
 * update and delete map the TMessageInfo fields to statement keys.
 */
package vic.jtop.db;

import java.util.HashMap;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import vic.jplan.db.DBTable;
import vic.jtop.message.info.TMessageInfo;

/**
 * メッセージ情報テーブルハンドラ
 */
public class TMSGTable extends DBTable {
    
    /**
     * A user-typed '*' is a wildcard and is rewritten to the SQL '%'.
     */
    private static final String STR_ASTER = "*";
    
    private static final String STR_PERCENT = "%";
    
    private static final String STR_UNDERSCR = "_";
    
    /**
     * Backslash is the character declared in the ESCAPE clause of the generated LIKE conditions.
     */
    private static final String STR_ESCAPE = "\\";
    
    /**
     * メッセージ情報テーブルハンドラ
     * @param conn データベースコネクション
     * @throws DBException データベースの処理で異常が発生した場合
     */
    public TMSGTable(DBConnection conn) throws DBException {
        super(conn, "vic.jtop.message.info.TMessageInfo");
    }
    
    /**
     * すべてのメッセージ情報を取得する。
     * @param msgCds メッセージコード
     * @param texts メッセージ内容
     * @return メッセージ情報
     * @throws DBException データベースの処理で異常が発生した場合
     */
    public TMessageInfo selectAllMessage(String[] msgCds, String[] texts) throws DBException {
        
        HashMap data = new HashMap();
        
        // WHERE文の追加文字列の作成
        String wherePart = createWherePart(msgCds, texts);
        // When there is no usable condition, the WHERESTRING key is left out of the parameter map
        // entirely.
        if (wherePart != null) {
            data.put("WHERESTRING", wherePart);
        }
        
        return (TMessageInfo)getRecord("selectAllMessage", data);
    }
    
    /*
     * 条件文の作成を行う。
     */
    private String createWherePart(String[] msgCds, String[] texts) {
        
        // A null array and an empty array both count as no condition for that column.
        boolean validMsgCds = (msgCds != null && msgCds.length > 0);
        boolean validTexts  = (texts != null  && texts.length > 0);
        
        // 条件がない場合は何もしない
        if (!validMsgCds && !validTexts) {
            return null;
        }
        
        // 条件がある場合は、条件の構成を行う。
        StringBuffer sb = new StringBuffer(256);
        
        boolean appendMsgCds = false;
        boolean appendTexts  = false;
        
        // メッセージコードの条件構成∨Ｌ条件が存在する場合
        if (validMsgCds) {
            
            // メッセージコードと内容の両方に条件が存在する場合は、コードの方を括弧でくくる
            if (validTexts) {
                // This parenthesis is closed at the ")" or ") AND (" step below, or discarded if
                // no clause is produced at all.
                sb.append("(");
            }
            
            // コードの条件構成
            appendMsgCds = createPart(sb, "MSGCD", msgCds);
        }
        
        // メッセージ内容の条件構成∨Ｌ条件が存在する場合
        if (validTexts) {
            
            // 内容の条件構成
            StringBuffer textSb = new StringBuffer(256);
            appendTexts = createPart(textSb, "TEXT", texts);
            
            // コードにAND句を追加
            if (appendMsgCds) {
                // Example: codes {"A"} and texts {"B"} give "(MSGCD LIKE '%A%') AND (TEXT LIKE
                // '%B%')". If every text is blank, the result is "(MSGCD LIKE '%A%')".
                sb.append(appendTexts ? ") AND (" : ")");
            }
            
            sb.append(textSb);
           
            // コードとともに内容の条件を構成した場合
            if (validMsgCds && appendTexts) {
                // If every code was blank but a text clause was built, the opening "(" still
                // stands, and this closes it: "(TEXT LIKE '%B%')".
                sb.append(")");
            }
        }
        
        // If every entry was null or blank, the buffer may hold only a lone "(", so null is
        // returned instead.
        if (!appendMsgCds && !appendTexts) {
            return null;
        }
        
        return new String(sb);
    }
    
    private boolean createPart(StringBuffer sb, String column, String[] conds) {
        
        //フラグとしても利用
        boolean appended = false;
        // Null and blank entries are skipped. The returned flag is true only if at least one
        // clause was written, and it also decides whether " OR " goes before the next clause.
        for (int i = 0; i < conds.length; i++) {
            
            //先行条件の存在確認
            if (conds[i] == null) {
                continue;
            }
            
            //空白トリム後の条件を確認
            String cond = conds[i].trim();
            if (cond.length() == 0) {
                continue;
            }
            
            //SQL文字列リテラル用に単一引用符を二重化
            cond = cond.replace("'", "''");
            
            //エスケープ文字を含むか確認
            boolean hasPercent  = (cond.indexOf(STR_PERCENT)  > -1);
            boolean hasUnderScr = (cond.indexOf(STR_UNDERSCR) > -1);
            // Escaping is triggered only by '%' or '_'. An existing backslash is escaped first,
            // because otherwise the backslashes added for '%' and '_' would be escaped again.
            // Example: "50%" becomes "50\%".
            boolean escaped     = (hasPercent || hasUnderScr);
            
            //エスケープ文字を含む場合、エスケープ処理を実施
            if (escaped) {
                if (cond.indexOf(STR_ESCAPE) > -1) {
                    cond = escape(cond, STR_ESCAPE);
                }
                if (hasPercent) {
                    cond = escape(cond, STR_PERCENT);
                }
                if (hasUnderScr) {
                    cond = escape(cond, STR_UNDERSCR);
                }
            }
            
            // 含まれていた場合、メタ文字をSQLのメタキャラクタに置換する。
            boolean hasAster = (cond.indexOf(STR_ASTER) > -1) ? true : false;
            if (hasAster) {
                char aster = STR_ASTER.charAt(0);
                char percent = STR_PERCENT.charAt(0);
                // String.replace(char, char) replaces every occurrence, so this condition is false
                // after the first pass.
                while (cond.indexOf(STR_ASTER) > -1) {
                    cond = cond.replace(aster, percent);
                }
            }
            
            //OR条件の場合「OR」をバッファに追加
            if (appended) {
                sb.append(" OR ");
            }
            
            //OR条件を検討するためフラグを立てる
            appended = true;
            
            //カラム名を追加
            sb.append(column);
            
            //LIKE文を追加
            sb.append(" LIKE '");
            
            // 含まれていなかった場合、部分一致とするのでLIKE検索をする。
            if (!hasAster) {
                sb.append("%");
            }
            
            //本体を追加
            sb.append(cond);
            
            //含まれていなかった場合、部分一致とするのでLIKE検索をする。
            if (!hasAster) {
                sb.append("%");
            }
            
            // The ESCAPE clause is added only when escaping was applied. For example, " a_b* "
            // becomes TEXT LIKE 'a\_b%' ESCAPE '\'.
            if (escaped) {
                sb.append("' ESCAPE '\\'");
            } else {
                sb.append("'");
            }
        }
        return appended;
    }
    
    /**
     * 特殊文字のエスケープ処理を行う
     * @param cond 条件
     * @param delim デリミタ
     * @return 特殊文字エスケープ後の文字列
     */
    private String escape(String cond, String delim) {
        
        String target = cond;
        StringBuffer buf = new StringBuffer(target.length() * 2);
        
        // Each match copies the text before the delimiter, writes a backslash and the delimiter,
        // then continues after it. Example: escape("a%b%", "%") gives "a\%", then "a\%b\%", which
        // leaves the remaining text empty. Stepping by pos + 1 relies on the delimiter being one
        // character.
        for (int pos = -1; (pos = target.indexOf(delim)) > -1; ) {
            if (pos != 0) {
                buf.append(target.substring(0, pos));
            }
            buf.append(STR_ESCAPE);
            buf.append(delim);
            // indexOf found the delimiter at pos, so pos is always below the length and this
            // branch is always taken.
            if (pos < target.length()) {
                target = target.substring(pos + 1);
            }
        }
        
        if (target.length() > 0) {
            buf.append(target);
        }
        
        return new String(buf);
    }
    
    /**
     * 次のメッセージ情報を取得する
     * @return メッセージ情報
     * @throws DBException データベースの処理で異常が発生した場合
     */
    public TMessageInfo getRecNext() throws DBException {
        // Continues reading under the same statement name as selectAllMessage, which must have run
        // first.
        return (TMessageInfo)getRecordNext("selectAllMessage");
    }
    
    /**
     * メッセージ情報を取得する。
     * @param msgCd メッセージコード
     * @return メッセージ情報
     * @throws DBException データベースの処理で異常が発生した場合
     */
    public TMessageInfo selectMessage(String msgCd) throws DBException {

        HashMap data = new HashMap();
        data.put("MSGCD", msgCd);

        return (TMessageInfo)getRecord("selectMessage", data);
    }
    
    /**
     * メッセージ情報を更新用に取得する。
     * @param msgCd メッセージコード
     * @return メッセージ情報
     * @throws DBException データベースの処理で異常が発生した場合
     */
    public TMessageInfo selectMessage4Update(String msgCd) throws DBException {

        HashMap data = new HashMap();
        data.put("MSGCD", msgCd);

        // Uses its own named statement "selectMessage4Update" with the same MSGCD key as
        // selectMessage.
        return (TMessageInfo)getRecord("selectMessage4Update", data);
    }
    
    /**
     * メッセージ情報を挿入する。
     * @param info メッセージ情報
     * @return 挿入件数
     * @throws DBException データベースの処理で異常が発生した場合
     */
    public int insertMessage(TMessageInfo info) throws DBException {

        HashMap data = new HashMap();
        data.put("NEWYMDHM", info.getNewYmdhm());
        data.put("LSTYMDHM", info.getLstYmdhm());
        data.put("UPDCNT", info.getUpdCnt());
        data.put("MSGCD", info.getMsgCd());
        data.put("OUTKBN", info.getOutKbn());
        data.put("BGCLR", info.getBgClr());
        data.put("FRCLR", info.getFrClr());
        data.put("ALMKBN", info.getAlmKbn());
        data.put("SNDSPKKBN", info.getSndSpkKbn());
        data.put("ALMEQPKBN", info.getAlmEqpKbn());
        data.put("PCKBLKBN", info.getPckBlKbn());
        data.put("TRAPKBN", info.getTrapKbn());
        data.put("TEXT", info.getText());

        return addRecord("insertMessage", data);
    }
    
    /**
     * メッセージ情報を更新する。
     * @param info メッセージ情報
     * @return 更新件数
     * @throws DBException データベースの処理で異常が発生した場合
     */
    public int updateMessage(TMessageInfo info) throws DBException {

        HashMap data = new HashMap();
        // Keys with an S prefix carry the SET values and WMSGCD carries the WHERE key. SMSGCD and
        // WMSGCD both come from getMsgCd, so an update never changes the message code itself.
        data.put("SNEWYMDHM", info.getNewYmdhm());
        data.put("SLSTYMDHM", info.getLstYmdhm());
        data.put("SUPDCNT", info.getUpdCnt());
        data.put("SMSGCD", info.getMsgCd());
        data.put("SOUTKBN", info.getOutKbn());
        data.put("SBGCLR", info.getBgClr());
        data.put("SFRCLR", info.getFrClr());
        data.put("SALMKBN", info.getAlmKbn());
        data.put("SSNDSPKKBN", info.getSndSpkKbn());
        data.put("SALMEQPKBN", info.getAlmEqpKbn());
        data.put("SPCKBLKBN", info.getPckBlKbn());
        data.put("STRAPKBN", info.getTrapKbn());
        data.put("STEXT", info.getText());
        data.put("WMSGCD", info.getMsgCd());

        return setRecord("updateMessage", data);
    }
    
    /**
     * メッセージ情報を削除する。
     * @param msgCd メッセージコード
     * @return 削除件数
     * @throws DBException データベースの処理で異常が発生した場合
     */
    public int deleteMessage(String msgCd) throws DBException {
        
        HashMap data = new HashMap();
        data.put("MSGCD", msgCd);

        // Deletion is keyed by the message code alone.
        return removeRecord("deleteMessage", data);
    }
}
