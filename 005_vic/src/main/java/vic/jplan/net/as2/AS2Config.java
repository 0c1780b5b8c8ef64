package vic.jplan.net.as2;

/**
 * <p/>
 * AS2セッション共通の設定
 * <p/>
 *
 */
public class AS2Config {
  private static String configDir = null;
  private static String workDir = null;

  /**
   * 設定ファイルの格納ディレクトリを設定します。
   *
   * @param dir 設定ファイルの格納ディレクトリ
   */
  public static void setConfigDirectory(String dir) {
    configDir = dir;
  }

  /**
   * AS2セッションの設定ファイル格納ディレクトリ設定値を返します。
   *
   * @return AS2セッションの設定ファイル格納ディレクトリ
   */
  public static String getConfigDirectory() {
    return configDir;
  }

  /**
   * 実行時にテンポラリファイル等が配置されるディレクトリを設定します。
   *
   * @param dir 実行時にテンポラリファイル等が配置されるディレクトリ
   */
  public static void setWorkDirectory(String dir) {
    workDir = dir;
  }

  /**
   * 実行時にテンポラリファイル等が配置されるディレクトリ設定値を返します。
   *
   * @return 実行時にテンポラリファイル等が配置されるディレクトリ
   */
  public static String getWorkDirectory() {
    return workDir;
  }
}
