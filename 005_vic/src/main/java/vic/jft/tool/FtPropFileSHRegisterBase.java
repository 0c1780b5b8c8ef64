/*
 * Turns a short ID and a few options into a registration command line and passes it to a subclass.
 * exec parses -addmin into a future timestamp and looks up termId.<ID> and unyoId.<ID> through
 * getProperty. It then collects, in this order, termId, unyoId, an optional "-S" time pair, the
 * -user and -template key/value pairs, and any extra subclass parameters. The list becomes a
 * String array for execSHRegister, whose int result is returned unchanged. Validation failures
 * return the negative codes declared below.
 */
package vic.jft.tool;

import java.util.Vector;

import vic.jft.resource.FrRes;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * プロパティファイルから送出予定を登録する抽象クラス<br>
 * 
 * <pre>
 * （処理概要）
 *   指定されたIDに対応するtermId,unyoIdをプロパティファイルより取得し、
 *   引数と共にコマンド引数を編集して送出予定登録処理を実行する<br>
 * </pre>
 * 
 */
public abstract class FtPropFileSHRegisterBase extends FtPropCommandBase {


	/** リターンコード定義　*/
    public static final int RTNCD_OK = 0;           // 正常終了
    /**
     * Returned by the concrete subclass when the inner registration reports any non-zero result.
     */
    public static final int RTNCD_SHREGERR = -1;    // 登録コマンド内エラー
    /**
     * Returned for an ID whose termId or unyoId property comes back empty.
     */
    public static final int RTNCD_IDNOTF = -8;      // 連携定義(termId,unyoId)未設定
    /**
     * Returned for a non-numeric -addmin value, or when the inner command rejects the generated
     * arguments.
     */
    public static final int RTNCD_PARAMERR = -9;    // パラメータエラー

    /**
     * インスタンスの作成
     * 
     * @param arg コマンドラインの解析後引数
     */
    public FtPropFileSHRegisterBase(FtPropFileSHRegArgumentsBase arg) {
        super(arg);
    }

    /**
     * 連携情報("termId","unyoId")を読み込むためのプロパティクラスを作成
     * 
     * @param propFileName 連携情報ファイル(プロパティファイル)名
     */
    public FtPropertiesBase createProperties(String propFileName) {
        // Each call builds a new FtPropProperties for the given file name; nothing here loads it.
        return new FtPropProperties(propFileName);
    }

    /**
     * プロパティの連携情報より送出予定登録を実行する
     * 
     * @return 実行結果
     */
    public int exec() {

        // 引数解析結果の取得
        FtPropFileSHRegArgumentsBase args = (FtPropFileSHRegArgumentsBase) argument;
        String id = args.getId();

        // 加算分数指定がある場合、現在時刻に加算した時刻を算出
        String time = null;
        // Checked before the property lookups, so a bad -addmin gives -9 even when the ID is
        // unknown.
        if (args.hasAddMinute()) {
            String addMinute = args.getAddMinute();
            int addMin = 0;
            try {
                // Negative numbers also parse and move the time into the past. For example, "5"
                // adds five minutes to now, while "x" fails and returns -9.
                addMin = Integer.parseInt(addMinute);
            } catch (Exception e) {
                System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_PARAM") + "-addmin=" + addMinute);
                return FtPropFileSHRegisterBase.RTNCD_PARAMERR;
            }
            DateTimeObject dateTimeObject = new DateTimeObject("yyyyMMddHHmmss");
            dateTimeObject.addMinute(addMin);
            // Fourteen-digit yyyyMMddHHmmss text, placed right after the "-S" marker in the
            // parameter list.
            time = dateTimeObject.getDateString();
        }

        // ID単位の送出予定登録データの取得
        String termId = convEmp(getProperty("termId." + id));
        // termId is checked before unyoId is read, so when both are absent only the termId message
        // is printed.
        if (termId.length() == 0) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_NOT_TERM") + "Id=" + id);
            return FtPropFileSHRegisterBase.RTNCD_IDNOTF;
        }
        String unyoId = convEmp(getProperty("unyoId." + id));
        if (unyoId.length() == 0) {
            System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_NOT_UNYOID") + "Id=" + id);
            return FtPropFileSHRegisterBase.RTNCD_IDNOTF;
        }

        // 送出予定共通データ処理
        Vector paramData = new Vector();
        paramData.addElement(termId);                                   // termId連携情報
        paramData.addElement(unyoId);                                   // unyoId連携情報

        // 送出時刻の設定
        if (time != null) {
            paramData.addElement("-S");                                 // 送出時刻識別
            paramData.addElement(time);                                 // 送出時刻
        }

        // その他送出予定設定引数の送出予定情報への設定
        if (args.hasUserInfo()) {
            paramData.addElement(args.getUserInfoKey());
            paramData.addElement(args.getUserInfo());
        }
        if (args.hasTemplate()) {
            paramData.addElement(args.getTemplateKey());
            paramData.addElement(args.getTemplate());
        }

        // 追加パラメタの設定処理(サブクラスにて実装）
        addParameters(paramData);

        // パラメタの数を取得
        int paramCnt = paramData.size();
        String[] params = new String[paramCnt];
        // Copies element by element with a cast, so every entry, including anything a subclass
        // added, must be a String.
        for (int paramIdx = 0; paramIdx < paramCnt; paramIdx++) {
            params[paramIdx] = (String) paramData.elementAt(paramIdx);
        }

        // 送出予定登録処理(サブクラスにて実装）
        return execSHRegister(params);
    }

    /**
     * パラメタの追加設定
     * 
     * @param paramData コマンドに渡すパラメタ群
     */
    protected void addParameters(Vector paramData) {
        // デフォルトではコマンドに渡すパラメターに追加すべき特殊なもの
        // は無いのでそのまま何もしない。
    }

    /**
     * 送出予定登録を実行する
     * @param params　コマンドラインの引数
     * @return 送出予定登録結果
     */
    protected abstract int execSHRegister(String[] params);

}
