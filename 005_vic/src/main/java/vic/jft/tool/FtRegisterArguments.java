/*
 * Defines the arguments of the send-instruction registration command and reads them back. There
 * are two positional values, Destination and FileId. The options cover destination type, record
 * type, timing, S script, user information, JFT delivery, record count, copy or move, and message
 * subject, ID and file name. initialize creates every Operand, Option and KeyOption, attaches help
 * text, declares dependencies between them, registers them and then calls the parent. The has/is
 * accessors report isSet, the get accessors return raw text, and getUnique and toString work from
 * the raw argument array.
 */
package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jft.util.FuRecordType;
import vic.jplan.util.command.KeyOption;
import vic.jplan.util.command.Operand;
import vic.jplan.util.command.Option;

/**
 * 送出指示登録を行うコマンドの引数解析機能を提供する<br>
 * 
 * <pre>
 * （引数フォーマット）
 *    Destination : 宛先<br>
 *    FileId      : ファイルID<br>
 *    -desttype   : 宛先タイプ(K,G)<br>
 *    -rectype    : レコードタイプ<br>
 *    -R          : -R指定<br>
 *    -S          : 時間指定<br>
 *    -template   : Ｓスクリプト指定<br>
 *    -user       : 利用者情報指定<br>
 *    -JFT        : JFT配信指定<br>
 *    -reccnt     : 総レコード数<br>
 *    -CP         : コピー指定<br>
 *    -MV         : 移動指定<br>
 *    -subject    : 件名<br>
 *    -msgid      : メッセージID<br>
 *    -filenm     : メッセージファイル名<br>
 * </pre>
 * 
 */
public class FtRegisterArguments extends FtDomainArguments {

	// 配信項目
    protected Operand destination = null;
    /**
     * Positional file ID; its help text is the EXP_UNYOID resource entry.
     */
    protected Operand fileid = null;

    // 送信期間・タイミング指示
    protected Option desttype = null;
    protected Option rectype = null;
    /**
     * KeyOption fields are only tested with isSet here and never read for a value; this holds for
     * -R, -JFT, -CP and -MV.
     */
    protected KeyOption rkido = null;
    protected Option skido = null;

    // オプション指定
    protected Option template = null;
    protected Option userinfo = null;

    // JFT用
    protected KeyOption jft = null;
    /**
     * The total record count is kept as text; this class does no numeric check on it.
     */
    protected Option reccnt = null;

    // JftRegister独自処理
    protected KeyOption copy = null;
    protected KeyOption move = null;

    // JFTＸ用
    protected Option subject = null;
    protected Option msgid = null;
    protected Option filenm = null;

    /**
     * FtRegisterArgumentインスタンスの作成
     * 
     * @param cmdname コマンド名
     * @param args　コマンド引数
     */
    public FtRegisterArguments(String cmdname, String[] args) {
        super(cmdname, args);
    }

    /**
     * The fields are null until this method runs, so every accessor needs it to have been called
     * first.
     */
    public void initialize() {

        // パラメター設定
        destination = new Operand("Destination");
        destination.setExp(FrRes.getValue("tool.LocalStrings", "EXP_DESTINATION"));
        fileid = new Operand("FileId");
        fileid.setExp(FrRes.getValue("tool.LocalStrings", "EXP_UNYOID"));

        // 配信タイプの指定を許可する
        desttype = new Option("-desttype");
        // Only K or G are accepted for -desttype, given as the comma list passed to allowValues.
        desttype.allowValues("K,G");
        desttype.setExp(FrRes.getValue("tool.LocalStrings", "EXP_DESTYPE"));

        rectype = new Option("-rectype");
        // The allowed -rectype values are built from the message of each FuRecordType.RECORDTYPE
        // entry, so adding an entry there widens this option.
        int typeNum = FuRecordType.RECORDTYPE.length;
        String typeVal = "";
        for (int typeIdx = 0; typeIdx < typeNum; typeIdx++) {
            typeVal += FuRecordType.RECORDTYPE[typeIdx].getMessage() + ",";
        }
        // Drops the trailing comma; for example, messages A and B build "A,B," and then "A,B". An
        // empty RECORDTYPE array would make substring(0, -1) throw.
        rectype.allowValues(typeVal.substring(0, typeVal.length() - 1));
        rectype.setExp(FrRes.getValue("tool.LocalStrings", "EXP_RECTYPE"));

        rkido = new KeyOption("-R");
        rkido.setExp(FrRes.getValue("tool.LocalStrings", "EXP_RKIDO"));

        skido = new Option("-S");
        skido.setExp(FrRes.getValue("tool.LocalStrings", "EXP_SKIDO"));

        // オプション設定
        template = new Option("-template");
        template.setExp(FrRes.getValue("tool.LocalStrings", "EXP_TEMPLATE"));
        userinfo = new Option("-user");
        userinfo.setExp(FrRes.getValue("tool.LocalStrings", "EXP_USERINFO"));

        // JFT用設定
        jft = new KeyOption("-JFT");
        jft.setExp(FrRes.getValue("tool.LocalStrings", "EXP_JFT"));
        reccnt = new Option("-reccnt");
        reccnt.setExp(FrRes.getValue("tool.LocalStrings", "EXP_RECCNT"));

        // JftRegister独自処理
        copy = new KeyOption("-CP");
        copy.setExp(FrRes.getValue("tool.LocalStrings", "EXP_COPY"));
        move = new KeyOption("-MV");
        move.setExp(FrRes.getValue("tool.LocalStrings", "EXP_MOVE"));

        // JFTＸ用設定
        subject = new Option("-subject");
        subject.setExp(FrRes.getValue("tool.LocalStrings", "EXP_SUBJECT"));
        msgid = new Option("-msgid");
        msgid.setExp(FrRes.getValue("tool.LocalStrings", "EXP_MSGID"));
        filenm = new Option("-filenm");
        filenm.setExp(FrRes.getValue("tool.LocalStrings", "EXP_FILENM"));

        // 依存関係の定義
        skido.requireNAnd(rkido);
        jft.requireNXOr(reccnt);
        jft.requireNAnd(destination);
        jft.requireNAnd(fileid);
        jft.requireNAnd(desttype);
        jft.requireNAnd(rkido);
        jft.requireNAnd(skido);

        // -CP and -MV are linked by the same requireNAnd rule that ties -S to -R.
        copy.requireNAnd(move);

        // Registration follows the declaration groups. subject, msgid and filenm get help text and
        // accessors but no dependency rules.
        add(destination);
        add(fileid);
        add(desttype);
        add(rectype);
        add(rkido);
        add(skido);
        add(template);
        add(userinfo);
        add(jft);
        add(reccnt);

        add(copy);
        add(move);

        add(subject);
        add(msgid);
        add(filenm);

        // The parent's initialize is called last, after this class's entries are added, which is
        // the reverse of the property-file argument class.
        super.initialize();
    }

    /**
     * 配信先の存在確認
     * 
     * @return true:存在する、false:存在しない
     */
    public boolean hasDestination() {
        if (destination.isSet()) {
            return true;
        }
        return false;
    }

    /**
     * 配信先の取得
     * 
     * @return String 配信先指定
     */
    public String getDestination() {
        return destination.getValue();
    }

    /**
     * ファイルIDの存在確認
     * 
     * @return true:存在する、false:存在しない
     */
    public boolean hasFileId() {
        if (fileid.isSet()) {
            return true;
        }
        return false;
    }

    /**
     * ファイルIDの取得
     * 
     * @return String ファイルID指定
     */
    public String getFileId() {
        return fileid.getValue();
    }

    /**
     * 配信タイプの存在確認
     * 
     * @return true:存在する、false:存在しない
     */
    public boolean hasDestinationType() {
        if (desttype.isSet()) {
            return true;
        }
        return false;
    }

    /**
     * 配信タイプの取得
     * 
     * @return String 配信タイプ指定
     */
    public String getDestinationType() {
        return desttype.getValue();
    }

    /**
     * 時間指定存在確認
     * 
     * @return boolean 時間指定存在確認結果：true 指定存在、false 指定なし
     */
    public boolean isTime() {
        if (skido.isSet()) {
            return true;
        }
        return false;
    }

    /**
     * 時間指定情報の取得
     * 
     * @return String 時間指定情報
     */
    public String getTime() {
        // Returns null instead of the option's value when -S was not given, so callers can test
        // the result directly.
        if (isTime()) {
            return skido.getValue();
        }
        return null;
    }

    /**
     * -R指定存在確認
     * 
     * @return boolean -R指定存在確認結果：true 指定存在、false 指定なし
     */
    public boolean isReal() {
        if (rkido.isSet()) {
            return true;
        }
        return false;
    }

    /**
     * レコードタイプ指定存在確認
     * 
     * @return boolean レコードタイプ指定存在確認結果：true 指定存在、false 指定なし
     */
    public boolean hasRecordType() {
        if (rectype.isSet()) {
            return true;
        }
        return false;
    }

    /**
     * レコードタイプ指定情報の取得
     * 
     * @return String レコードタイプ指定情報
     */
    public String getRecordType() {
        // Does not check isSet, so pair it with hasRecordType when the option may be absent.
        return rectype.getValue();
    }

    /**
     * Ｓスクリプト指定存在確認
     * 
     * @return boolean Ｓスクリプト指定存在確認結果：true 指定存在、false 指定なし
     */
    public boolean hasTemplate() {
        if (template.isSet()) {
            return true;
        }
        return false;
    }

    /**
     * Ｓスクリプト指定情報の取得
     * 
     * @return String Ｓスクリプト指定情報
     */
    public String getTemplateName() {
        return template.getValue();
    }

    /**
     * 利用者指定存在確認
     * 
     * @return boolean 利用者指定存在確認結果：true 指定存在、false 指定なし
     */
    public boolean hasUserInfo() {
        if (userinfo.isSet()) {
            return true;
        }
        return false;
    }

    /**
     * 利用者指定情報の取得
     * 
     * @return String 利用者指定情報
     */
    public String getUserInfo() {
        return userinfo.getValue();
    }

    /**
     * JFT配信指定存在確認
     * 
     * @return boolean JFT配信指定存在確認結果：true 指定存在、false 指定なし
     */
    public boolean isJFT() {
        if (jft.isSet()) {
            return true;
        }
        return false;
    }

    /**
     * 総レコード数の指定の存在確認
     * 
     * @return true:存在する、false:存在しない
     */
    public boolean hasRecordCount() {
        if (reccnt.isSet()) {
            return true;
        }
        return false;
    }

    /**
     * 総レコード数の取得
     * 
     * @return String 総レコード数
     */
    public String getRecordCount() {
        return reccnt.getValue();
    }

    /**
     * コピーオプションの存在確認
     * 
     * @return true:存在する、false:存在しない
     */
    public boolean isCopy() {
        if (copy.isSet()) {
            return true;
        }
        return false;
    }

    /**
     * 移動オプションの存在確認
     * 
     * @return true:存在する、false:存在しない
     */
    public boolean isMove() {
        if (move.isSet()) {
            return true;
        }
        return false;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(256);
        // Joins the raw command-line tokens with single spaces. A null or empty array gives an
        // empty string; for example, {"A","F1","-R"} gives "A F1 -R".
        if (args != null && args.length > 0) {
            sb.append(args[0]);
            for (int i = 1; i < args.length; i++) {
                sb.append(" ");
                sb.append(args[i]);
            }
        }
        return new String(sb);
    }

    /**
     * 件名の存在確認
     * 
     * @return 存在確認結果:true (存在する)/false(存在しない)
     */
    public boolean isSubject() {
        if (subject.isSet()) {
            return true;
        }
        return false;
    }

    /**
     * 件名に対する設定値を取得
     * 
     * @return String-設定値取得
     */
    public String getSubject() {
        return subject.getValue();
    }

    /**
     * メッセージIDの存在確認
     * 
     * @return 存在確認結果:true (存在する)/false(存在しない)
     */
    public boolean isMsgId() {
        if (msgid.isSet()) {
            return true;
        }
        return false;
    }

    /**
     * メッセージIDに対する設定値を取得
     * 
     * @return String-設定値取得
     */
    public String getMsgId() {
        return msgid.getValue();
    }

    /**
     * メッセージファイル名の存在確認
     * 
     * @return 存在確認結果:true (存在する)/false(存在しない)
     */
    public boolean isFileNm() {
        if (filenm.isSet()) {
            return true;
        }
        return false;
    }

    /**
     * メッセージファイル名に対する設定値を取得
     * 
     * @return String-設定値取得
     */
    public String getFileNm() {
        return filenm.getValue();
    }

    /**
     * 現在時刻と引数から一意となる値を作成する
     * 
     * @return 一意となる値
     */
    public long getUnique() {
        StringBuffer sb = new StringBuffer(256);
        // The millisecond clock digits come first, then the joined arguments. For example, a clock
        // of 1000 and arguments "A F1" hash the text "1000A F1".
        sb.append(System.currentTimeMillis());
        sb.append(this.toString());
        // String.hashCode returns an int widened to long, so the value stays within int range. The
        // same arguments in the same millisecond give the same value.
        return new String(sb).hashCode();
    }
}
