/*
 * Declares the command-line layout for the property-file registration commands: one positional ID
 * and the optional -addmin, -user and -template options. Each one gets its help text from the
 * tool.LocalStrings resource. FtPropFileSHRegisterBase.exec reads them through the getters below.
 * It uses the ID to look up termId and unyoId, and forwards the -user and -template key/value
 * pairs to the registration command. initialize must run before any getter, because the fields
 * stay null until then.
 */
package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.Operand;
import vic.jplan.util.command.Option;

/**
 * プロパティファイルから送出予定を登録するコマンドの引数解析機能を提供する<br>
 * 
 * <pre>
 * （引数フォーマット）
 *     [ID] プロパティファイル内のtermId,unyoIdを特定するID<br>
 *     [起動時刻] -addmin:現在時刻に加算する分数の指定（省略可）<br>
 *     [利用者情報] -user:利用者情報（省略可）<br>
 *     [SスクリプトＩＤ] -template:SスクリプトＩＤ（省略可）<br>
 * </pre>
 * 
 */
public class FtPropFileSHRegArgumentsBase extends FtPropCmdArgumentsBase {

    /**
     * The ID's value is appended to "termId." and "unyoId." to form property keys; for example, ID
     * A1 gives termId.A1 and unyoId.A1.
     */
    private Operand id = null;              // ID指定(必須)
    /**
     * The minute offset is kept as raw text here. The register class parses it with
     * Integer.parseInt and rejects anything non-numeric.
     */
    private Option addMinute = null;        // 加算分数指定(オプション)
    private Option userInfo = null;         // 利用者情報(ユーザ群)(オプション)
    private Option template = null;         // SスクリプトＩＤ(オプション)

    public FtPropFileSHRegArgumentsBase(String cmdname, String[] args) {
        super(cmdname, args);
    }

    /**
     * 引数定義の初期化
     */
    public void initialize() {

        // The parent's definitions are registered first, then this class's four entries in the
        // order they are declared.
        super.initialize();

        id = new Operand("Id", true);
        id.setExp(FrRes.getValue("tool.LocalStrings", "EXP_ID"));
        addMinute = new Option("-addmin");
        addMinute.setExp(FrRes.getValue("tool.LocalStrings", "EXP_ADDMINUTE"));
        userInfo = new Option("-user");
        userInfo.setExp(FrRes.getValue("tool.LocalStrings", "EXP_USERINFO"));
        template = new Option("-template");
        template.setExp(FrRes.getValue("tool.LocalStrings", "EXP_TEMPLATE"));
        add(id);
        add(addMinute);
        add(userInfo);
        add(template);
    }


    /**
     * ID指定の取得(必須)
     * 
     * @return ID
     */
    public String getId() {
        return id.getValue();
    }

    /**
     * 加算分数指定の存在確認
     * 
     * @return true:存在、false:存在しない
     */
    public boolean hasAddMinute() {
        return addMinute.isSet();
    }

    /**
     * 加算分数指定の取得
     * 
     * @return 加算分数指定の値
     */
    public String getAddMinute() {
        return addMinute.getValue();
    }

    /**
     * 利用者情報(ユーザ群)指定の存在確認
     * 
     * @return true:存在、false:存在しない
     */
    public boolean hasUserInfo() {
        return userInfo.isSet();
    }

    /**
     * 利用者情報(ユーザ群)指定のキーワード取得
     * 
     * @return 利用者情報(ユーザ群)指定のキーワード
     */
    public String getUserInfoKey() {
        // Used together with getUserInfo, so the caller can forward the option's key and its value
        // as two separate command arguments.
        return userInfo.getKey();
    }

    /**
     * 利用者情報(ユーザ群)指定の値取得
     * 
     * @return 利用者情報(ユーザ群)指定の値
     */
    public String getUserInfo() {
        return userInfo.getValue();
    }

    /**
     * SスクリプトＩＤ指定の存在確認
     * 
     * @return true:存在、false:存在しない
     */
    public boolean hasTemplate() {
        return template.isSet();
    }

    /**
     * SスクリプトＩＤ指定のキーワード取得
     * 
     * @return SスクリプトＩＤ指定のキーワード
     */
    public String getTemplateKey() {
        return template.getKey();
    }

    /**
     * SスクリプトＩＤ指定の値取得
     * 
     * @return SスクリプトＩＤ指定の値
     */
    public String getTemplate() {
        return template.getValue();
    }

}
