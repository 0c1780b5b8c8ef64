package vic.jtop.monitor.user;

/**
 * ユーザ管理画面関係の文字列クラス
 */
public class TUserStrings
{
}
