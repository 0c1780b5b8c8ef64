/*
 * Sets up the installed environment: after an optional properties initialization, it creates a
 * resource directory, copies JMail binaries and resource text files from the install config
 * directory, writes the index pages with the package version, and edits the user manual HTML
 * pages. Whether os.name starts with "Windows" decides the target directories and the doc library
 * path. Each file step prints and swallows its own errors so the rest continues, and only a
 * SecurityException makes runAutomatically return -1. _initialize must run before any step, since
 * it sets the separator, the OS flag and cfgdir.
 */
package vic.jtop.tool;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import vic.jplan.file.BufferedTextFile;
import vic.jplan.sys.AOMOSType;
import vic.jplan.sys.AOMPropertiesFile;
import vic.jplan.tool.PropertiesFileAdmin;
import vic.jplan.util.command.CommandBase;

/**
 *
 * J-TOPMANApapche環境の初期設定を行います。
 *
 * <p>この JtopEnvironmentAdmin は、インストールされたソフトウェアに
 * 対する環境設定を、管理者の要求に基づいて行います。</p>
 *
 */

public class JtopEnvironmentAdmin extends CommandBase implements FileFilter {

  /**
   * Source directory for copies and index templates, <inst>/config built from the "dir"/"inst"
   * entry of apf.
   */
  private String cfgdir  = null;
  private String FS      = null;
  private AOMPropertiesFile apf = null;
  private PropertiesFileAdmin pfad = null;
  private boolean windows = false;

  public JtopEnvironmentAdmin(JtopEnvironmentArguments arg) throws Exception{

    super(arg);

    try{
      apf = new AOMPropertiesFile();
      _initialize();
    }
    catch( Exception e ){
      println( "システムプロパティが取得できませんでした。" );
      throw e;
    }
  }


  public JtopEnvironmentAdmin() throws Exception{
    apf = new AOMPropertiesFile();
    _initialize();
  }

  public JtopEnvironmentAdmin( AOMPropertiesFile apf ) throws Exception{
    this.apf = apf;
    _initialize();
  }

  /* 処理実行 */
  public int execute() {

    int code = 0;

    // With the init option, pfad.initialize runs first and a non-zero code is returned at once,
    // skipping all copying.
    if(((JtopEnvironmentArguments)argument).isInit() == true){
      if((code = initialize()) != 0) return(code);
    }

    return ( runAutomatically() );
  }


  public AOMPropertiesFile getFile(){
    return( apf );
  }

  private void _initialize(){
    pfad =  new PropertiesFileAdmin( apf );
    FS = System.getProperty( "file.separator" );
    if( System.getProperty( "os.name" ).startsWith( "Windows" )) windows = true;
    cfgdir = apf.get( "dir", "inst" )+FS+"config";
  }

  public int initialize(){

    int code = 0;

    if((code = pfad.initialize()) != 0) return(code);

    // Recomputed after pfad.initialize so cfgdir reflects the inst value apf holds at that point.
    cfgdir = apf.get( "dir", "inst" )+FS+"config";

    return( 0 );
  }

  /* 自動処理 */
  public int runAutomatically(){

    String cmd = null; // オペレーティングシステム依存コマンド文字列 (未使用)

    // ディレクトリ存在確認
    confirmDir();

    try {
      // ディレクトリ作成
      makeDir();
      // リソースファイルコピー
      copyFiles();
      // index.html のコピー
      copyIndexHtml();
      // 利用者マニュアルの更新
      updateManuals();
    } catch (SecurityException e) {
      e.printStackTrace();
      return -1;
    }

    finalize();
    return( 0 );
  }


  /* インストール先ディレクトリ存在確認 */
  private int confirmDir(){
    return( 0 );
  }


  /* ディレクトリ作成 */
  private int makeDir(){
    // Windows targets <lib>/resource, other systems <docroot>/classes/resource; mkdir creates only
    // the last level and its result is ignored.
    if (windows) {
      new File(apf.get("dir", "lib") + FS + "resource").mkdir();	
    } else {
      new File(apf.get("dir", "docroot") + FS + "classes" + FS + "resource").mkdir();
    }
    return 0;
  }

  private void copyFiles() {
    // JMail files are copied byte for byte, while resource files go through BufferedTextFile as
    // text.
    copyBinaryFiles(cfgdir + FS + "JMail", apf.get("dir", "na") + FS + "JMail");
    if (windows) {
      copyFiles(cfgdir + FS + "resource", apf.get("dir", "lib") + FS + "resource");	
    } else {
      copyFiles(cfgdir + FS + "resource", apf.get("dir", "docroot") + FS + "classes" + FS + "resource");
    }
  }

  private void copyFiles( String srcdir, String destdir ){
    BufferedTextFile srcF = null;
    String files[] = new File( srcdir ).list();
    for( int i=0; i<files.length; i++ ){
      try {
	// A failed file is reported and skipped, so one bad file does not stop the remaining copies.
	srcF = new BufferedTextFile( srcdir, files[i] );
	srcF.save( destdir );
      } catch ( Exception e ) {
	println( " ERROR:ファイルコピーできませんでした。"+files[i]);
	e.printStackTrace();
	}
    }
  }

  private void copyBinaryFiles( String srcdir, String destdir ){
    String files[] = new File( srcdir ).list();
    FileInputStream fis = null;
    FileOutputStream fos = null;
    for( int i=0; i<files.length; i++ ){
      try {
        fis = new FileInputStream(new File(srcdir, files[i]));
        fos = new FileOutputStream(new File(destdir, files[i]));
        int c;
        // Copies one byte per read call until read returns -1 at end of file.
        while ((c = fis.read()) != -1) {
          fos.write(c);
        }
        fos.flush();
      } catch ( Exception e ) {
        println( " ERROR:ファイルコピーできませんでした。"+files[i]);
        e.printStackTrace();
        // 終了せず次のファイルへ進む
      } finally {
        if (fos != null) {
          try {
            fos.close();
          } catch (Exception ee) {
            // no work
          }
        }
        if (fis != null) {
          try {
            fis.close();
          } catch (Exception ee) {
            // no work
          }
        }
        // Clearing both references keeps the next iteration's finally from closing these already
        // closed streams again when opening its own stream fails.
        fos = null;
        fis = null;
      }
    }
  }


  private void copyIndexHtml() {
    Properties pkginfo = new Properties();
    String version = null;
    String doclib = null;
    try {
      // pkginfo is read as a properties file from the install directory; a VERSION value V is
      // later written as "J-TOPMAN V".
      FileInputStream in = new FileInputStream(apf.get("dir", "inst") + FS + "pkginfo");
      try {
        pkginfo.load(in);
      } finally {
        in.close();
      }
      version = (String)pkginfo.get( "VERSION" );
      if( windows ){
        doclib = "jplan/lib";
      } else {
        doclib = "classes";
      }
      copyIndexHtml( "index.html", version, doclib );
      copyIndexHtml( "index_ns.html", version, doclib );
    } catch (Exception e) {
      println( " ERROR:ファイルコピーできませんでした。index.html");
      e.printStackTrace();
    }
  }

  /**
   * Loads a template from cfgdir, replaces its three placeholders and saves it into the docroot
   * directory.
   */
  private void copyIndexHtml( String file, String version, String doclib ) throws Exception {

    BufferedTextFile html = null;

    html = new BufferedTextFile( cfgdir, file );
    html.replace( "JFT_VERSION", "J-TOPMAN "+version );
    html.replace( "JFT_DOCLIB", doclib );
    html.replace( "PKGTYPE", "JTOP" );
    html.save( apf.get("dir", "docroot") );
  }


  private void updateManuals() {
    // Only the jtop subtree is processed recursively; the top index.html is edited separately and
    // its errors are ignored.
    String mandir = apf.get("dir", "docroot") + FS + "manual";

    updateManuals(new File(mandir + FS + "jtop"));
    try {
      updateIndexManual(mandir);
    } catch (Exception e) {
      // 何もしない
    }
  }


  /* ユーザーマニュアルのhtml群に対して加工を行う */
  private void updateManuals(File file) {
    File fs[] = null;

    // listFiles uses accept as the filter, so only directories and .html files come back; null
    // means the path is not a readable directory.
    fs = file.listFiles(this);
    if (fs == null) {
      return;
    }
    if (fs.length == 0) {
      return;
    }

    for(int i = 0; i < fs.length; i++) {
      if(fs[i].isFile()) {
        try {
          updateManual(fs[i]);
        } catch (Exception e) {
          // 常に成功させる、インストール自体は
        }
      } else if (fs[i].isDirectory()) {
        updateManuals(fs[i]);
      }
    }
  }


  private void updateManual(File file) throws Exception {
    BufferedTextFile btf = new BufferedTextFile(file.getCanonicalPath());
    int lineno;

    // searchLine returning 0 ends the loop, so every line containing shnav.gif is removed, not
    // just the first.
    while ((lineno = btf.searchLine("shnav.gif")) != 0) {
      // shnav.gif を含む行を削除
      btf.removeLine(lineno);
    }

    // On UNIX the x-sjis charset declaration is rewritten to euc-jp.
    if (AOMOSType.isUNIX()) {
      btf.replace("charset=x-sjis", "charset=euc-jp");
    }

    btf.replace("/logo.gif", "/jtoplogo.gif");

    btf.save();
    btf.finalize();
  }

  private void updateIndexManual(String mandir) throws Exception {
    BufferedTextFile btf = new BufferedTextFile(mandir + FS + "index.html");
    int lineno;

    // Unlike updateManual, this uses if, so only the first line mentioning jftmoni.html is
    // removed.
    if ((lineno = btf.searchLine("jftmoni.html")) != 0) {
      // jftmoni.html へのリンク行を削除
      btf.removeLine(lineno);
    }

    if (AOMOSType.isUNIX()) {
      btf.replace("charset=x-sjis", "charset=euc-jp");
    }

    btf.replace("/logomain.gif", "/jtoplogo.gif");

    btf.save();
    btf.finalize();
  }

  /**
   * Directories are accepted so updateManuals can descend into them; among files only names ending
   * in .html pass.
   */
  public boolean accept(File f) {
    if (f.isDirectory()) {
      return true;
    }
    if (f.isFile() && f.getName().endsWith(".html")) {
      return true;
    } else {
      return false;
    }
  }


  public void finalize(){
    try{
      super.finalize();
    }
    catch( Throwable e ){}
  }

  /**
   * Exits with -1 for bad arguments or a failed constructor, 0 after printing help, otherwise with
   * the code from execute.
   */
  public static void main(String[] args) {

    JtopEnvironmentArguments argument = new JtopEnvironmentArguments("jftev", args);
    JtopEnvironmentAdmin self = null;

    try{
      argument.analyze();
    }
    catch (IllegalArgumentException e) {
      System.out.println (e.getMessage());
      argument.usage();
      System.exit(-1);
    }

    if (argument.isHelp() == true) {
      argument.usage();
      System.exit(0);
    }

    try{
      self = new JtopEnvironmentAdmin(argument);
    }
    catch( Exception e ){
      e.printStackTrace();
      System.exit(-1);
    }

    System.exit(self.execute());
  }
}
