package vic.jft.user.message;

import vic.jtop.user.message.TWriteLogReq;

/**
 * プロセス区分： 上り(U) システムID ： FJ 機能ID ： UM コンポーネントID ： 2 コンポーネント(M) リクエスト(req) パッケージ ：
 * vic.jft.user.message <br>
 * クラス名称 ：FumWriteLogReq <br>
 * クラス用途 ：ログ出力リクエスト・メッセージ <br>
 *
 */
public class FumWriteLogReq extends TWriteLogReq {

}
