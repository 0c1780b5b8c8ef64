package vic.jft.dbhandler.installer;

/**
 * <p>タイトル: FdhiImportListener</p>
 * <p>説明: 異種データ連携リーダ取り込みリボンのアクションリスナー用インタフェース</p>
 *
 */

public interface FdhiImportListener {

     /**
      * <p>取り込み情報の編集を行う</p>
      *
      * @param cmd 実行するコマンド名
      */
    public void doImport(String cmd);
}
