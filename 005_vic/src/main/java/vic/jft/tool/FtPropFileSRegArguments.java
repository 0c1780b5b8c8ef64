package vic.jft.tool;

/**
 * プロパティファイルから送出予定を登録するコマンドの引数解析機能を提供する<br>
 * 
 * <pre>
 * （処理概要）
 *   １．引数解析クラス(FtPropFileSHRegArgumentsBase)の使用
 * 
 * （引数フォーマット）
 *   １．[ID] termId,unyoIdを特定するIDを指定<br>
 * 　 
 *   ２．[起動時刻] 現在の時刻に５分ずらして登録する場合：-addmin 5<br>
 *        （省略の場合:即時登録）<br>
 * 　 
 *   ３．[利用者情報] 利用者情報がある場合に指定<br>
 *        （利用者情報がない場合：省略）<br>
 * 　 
 *   ４．[ＳスクリプトＩＤ] 使用するＳスクリプトＩＤを指定<br>
 *        （使用しない場合：省略）<br>
 * </pre>
 * 
 */
public class FtPropFileSRegArguments extends FtPropFileSHRegArgumentsBase {

    /**
     * インスタンスを作成する
     * 
     * @param cmdname コマンド名
     * @param args コマンドライン引数
     */
    public FtPropFileSRegArguments(String cmdname, String[] args) {
        super(cmdname,args);
    }

    /**
     * 引数定義の初期化
     */
    public void initialize() {

        // This class adds no definitions of its own, so the inherited ID, -addmin, -user and
        // -template are all it accepts.
        super.initialize();
    }

}
