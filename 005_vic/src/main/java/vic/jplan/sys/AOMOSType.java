/*
 * Classifies the operating system once, when the class loads, from the os.name system property,
 * and exposes the result through static queries. Exact matches on the listed Windows Server names
 * give WindowsNT, and the listed Solaris, SunOS, HP-UX, AIX and Linux names give UNIX. Any other
 * name is traced as fatal, and System.exit(8) is called during class initialisation.
 */
package vic.jplan.sys;

/**
 * このクラスは、AOMサブシステムで動作する
 * オペレーティングシステムを示す定数を持つ。
 *
 */
public class AOMOSType {

  /**
   * UNIX系オペレーティングシステム。
   */
  public static final int UNIX            = 0;
  /**
   * Windows NT系オペレーティングシステム。
   */
  public static final int WindowsNT       = 1;
  /**
   * Windows 95系オペレーティングシステム。
   */

  public static final int Windows95       = 2;
  private static int OSType = UNIX;
  private static String os = null;

  //java.lang.System プロパティ名"os.name" の値からOSタイプを判定する。
  static{
    os = System.getProperty( "os.name" );
    // Matching is exact and case-sensitive, so any Windows name missing from this list takes the
    // fatal branch.
    if( "Windows Server 2012 R2".equals( os ) || "Windows Server 2016".equals( os ) || "Windows Server 2019".equals( os ) || "Windows Server 2022".equals( os ) ){
      OSType = WindowsNT;
    }
    else if( "Solaris".equals( os ) || "SunOS".equals( os ) || "HP-UX".equals( os ) || "AIX".equals( os ) || "Linux".equals( os ) ){
      OSType = UNIX;
    }else{
      AOM.trace( AOM.FATAL,null,"invalid os type:"+os );
      System.exit( 8 );
    }
  }

  private AOMOSType(){}

  /**
   * 現在実行しているオペレーティングシステムを表すタイプを返す。
   * プロパティ"os.name"がWindows Server系ならWindowsNT、
   * UNIX系ならUNIXを返す。
   * @return 現在のオペレーティングシステムのタイプ
   */
  public static int getOSType(){

    return OSType;

  }

  /**
   * オペレーティングシステムの名前を文字列で返す。
   * @return オペレーティングシステムの名前
   */
  public static String getOSName(){

    return os;

  }

  /**
   * 現在実行しているオペレーティングシステムがUNIX系ならtrueを返す。
   * @return UNIX系ならtrue
   */
  public static boolean isUNIX(){

    return ( OSType == UNIX );

  }

  /**
   * 現在実行しているオペレーティングシステムがWindowsNTならtrueを返す。
   * @return WindowsNTならtrue
   */
  public static boolean isWindowsNT(){

    return ( OSType == WindowsNT );

  }

  /**
   * 現在実行しているオペレーティングシステムがWindows95ならtrueを返す。
   * @return Windows95ならtrue
   */
  public static boolean isWindows95(){

    return ( OSType == Windows95 );

  }
}
