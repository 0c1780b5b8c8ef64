/*
 * Prints a tree of the files and subfolders under a folder named on the command line, writing it
 * to the log file named by the file.list.log property and, in part, to the console. execute checks
 * the arguments, loads the properties and opens the log stream held in ps. It then calls
 * getFileList, which walks the folder depth first, sharing indentCnt and fileCnt across its
 * recursive calls. getRowCntLimitMsg pads each entry line to rowCnt bytes so the size or <DIR>
 * mark lines up in one column, and execute ends with a summary built from fileCnt.
 */
package jp.co.elveto.jftx.sky.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import jp.co.elveto.jftx.sky.base.PropertyControlByAnt;

/**
 * <p>
 * <b>ファイル一覧出力ツール</b>
 * </p>
 * <p>指定フォルダの全ファイルのリストを表示する。</p>
 */
public class FileListChecker {
  /** 処理 異常終了 */
  private static int RTN_ERROR = 1;
  /** 処理 正常終了 */
  private static int RTN_NORMAL = 0;
  /** 対象フォルダパス */
  private String folderPath;
  /**
   * 再帰的に配下フォルダを確認する<br>
   * 初期値：true<br>
   * コマンドにて「-c」オプション指定時はfalseに変更する
   */
  private boolean isRecursive = true;
  
  /** ログ出力 */
  private PrintStream ps;
  
  /** 位置下げ段数 */
  private int indentCnt = 0;
  /** ファイル数 */
  private long fileCnt = 0;
  /** 一行出力バイト数 */
  private int rowCnt = 80;
  
  /**
   * 処理実行
   * 
   * @param args
   *          コマンド引数
   * @return
   *         処理結果
   */
  public int execute(String[] args) {
    String folderPath = null;
    // A null or empty array stops before any property is read, so no log file is created.
    if(args == null || args.length == 0){
      System.out.println("Not set parameter.");
      // 使い方を表示する。
      showUsage();
      return RTN_ERROR;
    }
    // One argument is the folder; two arguments must be -c in any case, via toUpperCase, followed
    // by the folder, and any other first word is rejected with the usage text.
    if(args.length > 2){
      System.out.println("parameter count >2 ");
      showUsage();
      return RTN_ERROR;
    }else if(args.length == 2){
      if("-C".equals(args[0].toUpperCase())){
        isRecursive = false;
        folderPath = args[1];
      }else{
        System.out.println("bad parameter ." + args[0]);
        showUsage();
        return RTN_ERROR;
      }
    }else{
      // A single argument equal to -c is treated as a missing folder rather than as a path.
      if("-C".equals(args[0].toUpperCase())){
        System.out.println("bad parameter specification." + args[0]);
        showUsage();
        return RTN_ERROR;
      }
      folderPath = args[0];
    }
    int rtn = RTN_NORMAL;
    FileOutputStream fos = null;
    try {
      // The property load must succeed before file.list.log can be read; on failure the method
      // returns before any log file is opened.
      if(!PropertyControlByAnt.loadPropertyFromAntBuildScript()) {
        System.out.println("load SKY property file failed.");
        return RTN_ERROR;
      }
      // file.list.rowcnt is optional and the width stays 80 without it; a non-numeric value makes
      // parseInt throw into the catch below.
      if(PropertyControlByAnt.getProperty("file.list.rowcnt")
                              != null){
        rowCnt = Integer.parseInt(PropertyControlByAnt.getProperty(
                                            "file.list.rowcnt"));
      }
      String resultFileName = PropertyControlByAnt.getProperty(
                                            "file.list.log");
      fos = new FileOutputStream(resultFileName);
      // Auto-flush is on, so each println reaches the file at once; ps must be set before
      // getFileList because println writes to it without a check.
      ps = new PrintStream(fos, true);
      StringBuffer sb = new StringBuffer();
      sb.append("destination folder [" + folderPath);
      if(!isRecursive){
        sb.append("(not recursive)");
      }
      sb.append("]");
      // The header passes false, so it goes to the console as well as the log.
      println(sb.toString(), false);
      // ファイルリストを表示
      rtn = getFileList(folderPath);
      if(rtn != RTN_ERROR){
        sb.delete(0, sb.length());
        // fileCnt counts only regular files, so a tree holding only empty subfolders still reports
        // "file not found.".
        if(fileCnt == 0) {
          sb.append("file not found.");
        } else if (fileCnt != 0) {
          // The rule is rowCnt + 8 dashes wide, covering the padded name column plus room for the
          // size; with the default 80 it is 88 dashes. It is passed true, so only the log gets it,
          // while the count line below also reaches the console.
          for(int i = 0 ; i < rowCnt + 8 ; i++) {
            sb.append("-");
          }
          println(sb.toString(), true);
          sb.delete(0, sb.length());
          sb.append("file count=" + fileCnt);
        }
        println(sb.toString(), false);
        sb.delete(0, sb.length());
        sb.append("plese reference file list detail ");
        sb.append(resultFileName).append(".");
        System.out.println(sb.toString());
      }
    }catch (Exception e) {
      e.printStackTrace();
      return RTN_ERROR;
    }finally{
      // Closing the PrintStream also closes fos under it; the separate close of fos covers a run
      // where ps was never created, and its exception is ignored.
      if(ps != null){
        ps.flush();
        ps.close();
      }
      try{
        if(fos != null){
          fos.close();
        }
      }catch (Exception e) {}

      // On error, the log file named by the file.list.log property is removed.
      if(rtn == RTN_ERROR){
        System.out.println("delete log.");
        File log = new File(PropertyControlByAnt.getProperty(
                                        "file.list.log"));
        if(log.exists()){
          log.delete();
        }
      }
    }
    return rtn;
  }
  
  /**
   * 指定フォルダ配下のファイルリストを取得し表示する
   * 
   * @param folderPath
   *          ファイルパス
   * @return
   *         処理結果
   */
  private int getFileList(String folderPath) {
    // Lists one folder level and then recurses. The header is written only on the outermost call,
    // which is detected by indentCnt still being 0. Files at a level come before subfolders, and
    // each subfolder's contents follow its <DIR> line directly, so the output reads as an indented
    // tree.
    try {
      File dir = new File(folderPath);
      
      // Resolving the canonical file can throw IOException, which lands in the catch and gives
      // RTN_ERROR.
      if(!(dir.getCanonicalFile().exists())){
        // フォルダが存在しない場合
        System.out.println("Not found  folder.");
        return RTN_ERROR;
      }
      File[] childFiles = dir.listFiles(); 
      // An empty or unreadable folder returns before indentCnt is raised, so the depth count stays
      // balanced; listFiles gives null when the path is not a directory or cannot be read.
      if(childFiles == null || childFiles.length == 0 ){
        // 配下なしの場合は終了
        return RTN_NORMAL;
      }
      Vector<File> filelist = null;
      Vector<File> dirlist = null;
      String space = "";
    
      if(indentCnt == 0 ){
        StringBuffer sb = new StringBuffer(getRowCntLimitMsg(
                                        "file/fileName"));
        sb.append("byte").append("\n");
        for(int i = 0 ; i < rowCnt + 8 ; i++) {
          sb.append("-");
        }
        sb.append("\n");
        sb.append(dir.getAbsolutePath());
        // Tree lines pass isRecursive as the suppress flag, so in recursive mode they go to the
        // log only, and with -c they also reach the console.
        println(sb.toString(), isRecursive);
      }
      indentCnt++;
      // Depth 1 gives "|   " and depth 2 gives "|   |   ", so each child line starts one bar
      // further right than its parent.
      for(int i = 0 ; i < indentCnt ; i++) {
        space += "|   ";
      }
      filelist = new Vector();
      dirlist = new Vector();
      String msg = null;
      for(int i = 0 ; i < childFiles.length ; i++){
        // Anything that is not a regular file goes to the folder list and is printed with <DIR>.
        if(childFiles[i].isFile()){
          filelist.add(childFiles[i]);
        }else{
          dirlist.add(childFiles[i]);
        }
      }
      // ファイルリスト
      for(int i = 0 ; i < filelist.size() ; i++){
        fileCnt++;
        msg = getRowCntLimitMsg(space + "|-- " 
                      + filelist.elementAt(i).getName());
        // The size in bytes follows the padded name directly, for example "|   |-- a.txt" padded
        // to 80 bytes and then "1234".
        msg += filelist.elementAt(i).length();
        println(msg, isRecursive);
      }
      // ディレクトリ一覧
      for(int i = 0 ; i < dirlist.size() ; i++){
        msg = getRowCntLimitMsg(space + "|-- " 
                              + dirlist.elementAt(i).getName());
        msg += "<DIR>";
        println(msg, isRecursive);
        
        if(isRecursive){
          // Recursion uses the subfolder's canonical path, and an error anywhere below aborts the
          // whole walk with RTN_ERROR.
          int rtn = getFileList(dirlist.elementAt(i).getCanonicalPath());
          if(rtn == RTN_ERROR){
            return rtn;
          }
        }
      }
      filelist = null;
      dirlist = null;
      // Restores the depth for the caller's next sibling lines.
      indentCnt--;
    } catch (Exception e) {
      e.printStackTrace();
      return RTN_ERROR;
    }
    return RTN_NORMAL;
  }
  
  /**
   * ＃{rowCnt}文字分の文字列を出力する<br>
   * 
   * @param msg
   * @return
   */
  private String getRowCntLimitMsg(String msg){
    // Null or empty input gives null, with no padding.
    if(msg == null || msg.length() == 0){
      return null;
    }
    // Length is counted in bytes of the platform default charset, so multibyte names are cut
    // sooner; whole code points are dropped from the end until at most rowCnt - 2 bytes remain,
    // which keeps a gap before the size column.
    while(msg.getBytes().length > rowCnt - 2){
      msg = msg.substring(0, msg.offsetByCodePoints(msg.length(), -1));
    }
    // rowCntバイトになるまで空白で埋める
    while(msg.getBytes().length < rowCnt) {
        msg += " ";
    }
    return msg;
  }
  
  /**
   * 指定文字列を出力する(改行なし)。<br>
   * 
   * @param msg
   *          出力文字列
   * @param isNotShowSystem        
   *          システム画面に出力するか(false:システム画面へ出力する true:システム画面へ出力しない)
   * @throws IOException
   */
  private void print(String msg, boolean isNotShowSystem) throws IOException{
    if(!isNotShowSystem){
      System.out.print(msg);
    }
    ps.print(msg);
  }
  
  /**
   * 指定文字列を出力する(改行あり)。<br>
   * 
   * @param msg
   *          出力文字列
   * @param isNotShowSystem        
   *          システム画面に出力するか(false:システム画面へ出力する true:システム画面へ出力しない)
   * @throws IOException
   */
  private void println(String msg, boolean isNotShowSystem) throws IOException{
    // The log always gets the text, and the console copy is skipped when the flag is true.
    if(!isNotShowSystem){
      System.out.println(msg);
    }
    ps.println(msg);
  }
  
  /**
   * 使い方メッセージ<br>
   */
  public void showUsage(){
    StringBuffer sb = new StringBuffer();
    sb.append("[USAGE]\n");
    // When exec.name is set, the usage names that command; otherwise it shows the full java call
    // with the two -D properties that give the property file paths.
    if(System.getProperty("exec.name") != null){
      sb.append(" >" + System.getProperty("exec.name") + " [-c] folderpath\n");
    }else{
      sb.append(" >java jp.co.elveto.jftx.sky.tool.FileListChecker ");
      sb.append("[-c] folderpath\n");
      sb.append("  -Dproperty.file.of.ant=skyProperty ");
      sb.append("  -Djft.global.properties=globalProperty\n");
    }
    sb.append("    folderpath     : folder path is absolutely.\n");
    sb.append("    -c option  : only current folder files \n");
    sb.append("                    (not include sub folder.)\n");
    if(System.getProperty("exec.name") == null){
      sb.append("    skyProperty    : sky_conf.xml file path\n");
      sb.append("    globalProperty : global.properties file path\n");
    }
    System.out.println(sb.toString());
  }
  
  /**
   * @param args コマンド引数.
   */
  public static void main(String[] args) {
    FileListChecker checker = new FileListChecker();
    // The process exit status is execute's result, 0 on success and 1 on error.
    System.exit(checker.execute(args));
  }
}
