package vic.jtop.tool;

import vic.jplan.util.command.ArgumentsBase;

/**
 *
 * JtopApache で必要となる引数を解析します。
 * JtopApacheArguments は、次のオプションをもつことができます。
 * </p>
 * <table border>
 *   <tr><th> オプション </th><th> 引数 </th><th> 必須 </th><th colspan="4"> 説明 </th></tr>
 *   <tr><td> なし </td><td> なし </td><td> なし </td><td colspan="4"> なし </td></tr>
 * </table>
 *
 */

public class JtopApacheArguments extends ArgumentsBase {

  public JtopApacheArguments(String cmdname, String[] args) {
    super(cmdname, args);
  }

  public void initialize() {
// 共通項目は親クラスで設定する
  }

}
