package vic.jtop.tool;

import vic.jplan.sys.AOMEnvironmentArguments;

/**
 *
 * JtopEnvironment で必要となる引数を解析します。
 * JtopEnvironmentArguments は、次のオプションをもつことができます。
 * </p>
 * <table border>
 *   <tr><th> オプション </th><th> 引数 </th><th> 必須 </th><th colspan="4"> 説明 </th></tr>
 *   <tr><td> なし　</td><td> なし </td><td> なし </td><td colspan="4"> なし </td></tr>
 * </table>
 *
 */


public class JtopEnvironmentArguments extends AOMEnvironmentArguments {

  /**
   * コンストラクタです。
   * @param cmdname コマンド名です。
   * @param args    引数です。
   */
  public JtopEnvironmentArguments(String cmdname, String[] args) {
    super(cmdname, args);
  }


}
