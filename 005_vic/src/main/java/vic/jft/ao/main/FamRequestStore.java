/*
 * Keeps a list of export start requests sorted by export time and persists it with Java
 * serialization. The constructor reads the saved list. save and remove change the list and write
 * it to a ".new" file, and commit replaces the saved file with that file. load returns the leading
 * requests due by a given time but leaves them in the list.
 */
package vic.jft.ao.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Vector;

import vic.jft.message.FmExportStartReq;

public class FamRequestStore{

  /**
   * Ordered by export time ascending; save keeps this order, and load depends on it.
   */
  private Vector requests = new Vector();
  private File saveFile = null;
  private File newFile = null;
  /**
   * Set by every write and cleared by commit, so commit does nothing until something has been
   * written.
   */
  private boolean tran = false;

  /**
   * 指定したファイルを読み込む。
   * @param fileName ファイル名
   */
  public FamRequestStore( String fileName ) throws Exception {
    this.saveFile = new File( fileName );
    // The constructor reads only the main file, so writes that were never committed are not
    // reloaded.
    this.newFile = new File( fileName + ".new" );
    loadFile();
  }

  /**
   * コンストラクタからコールされる。
   */
  private void loadFile() throws Exception {
    FileInputStream file = null;
    try{
      file = new FileInputStream( saveFile );
    }catch ( FileNotFoundException fnfe ){ //ファイルがない場合は終了
      // No saved file leaves the list empty.
      return;
    }//これ以下はファイルがある場合の処理
    try{
      ObjectInputStream in = new ObjectInputStream( file );
      requests = (Vector)in.readObject();
    }finally{
      try{
        file.close();
      }catch ( Exception e ){}
    }
  }

  /**
   * 保持している要求の数を返す。
   * @return int 要求数
   */
  public int getCount() {
    return requests.size(); // 要求キューの数を返す
  }

  /**
   * 時刻を指定し、その時刻以前の要求を取得する。
   * @param date 時刻
   * @return FmExportStartReq[] 要求配列
   */
  public FmExportStartReq[] load( String date ) {
    int i;
    // Scanning stops at the first request later than date, because the list is sorted. For
    // example, with times "0900", "1000", "1100" and date "1000", i ends at 2 and two requests are
    // returned; equal times count as due.
    for ( i = 0; i < requests.size(); i++ ){ //全要求からの抽出処理を行う
      FmExportStartReq req = (FmExportStartReq)requests.elementAt( i );
      if ( date.compareTo( req.getProperties().getExportTime() ) < 0 ){
        break;//指定時刻より後の要求があれば抜ける
      }
    }
    List list = requests.subList( 0, i );
    return (FmExportStartReq[])list.toArray( new FmExportStartReq[0] );
    //抽出した要求リストを配列に変換して返す
  }

  /**
   * 要求を時刻順の位置に追加して保存する。
   * @param request 要求
   */
  public void save( FmExportStartReq request ) throws Exception {
    FmExportStartReq req = null;
    int i;
    for ( i = 0; i < requests.size(); i++ ){
      req = (FmExportStartReq)requests.elementAt( i );
      // The new request goes before the first strictly later one, so requests with equal times
      // keep their arrival order.
      if ( request.getProperties().getExportTime().compareTo( req.getProperties().getExportTime() ) < 0 ){
        break;
      }
    }
    requests.add( i, request ); //要求を追加
    saveFile(); //ファイルに書き込む
  }

  /**
   * 要求を削除する。
   * @param request 要求
   */
  public void remove( FmExportStartReq request ) throws Exception {
    // Removal uses the request's equals; when nothing matches, the file is still rewritten.
    requests.remove( request ); //要求を削除
    saveFile(); //ファイルに書き込む
  }

  /**
   * 要求を一時ファイルに書き込む。commit で保存ファイルに置き換える。
   */
  private void saveFile() throws Exception {
    tran = true;
    FileOutputStream file = new FileOutputStream( newFile );
    try{
      ObjectOutputStream out = new ObjectOutputStream( file );
      out.writeObject( requests );
      out.flush();
    }finally{
      try{
        file.close();
      }catch ( Exception e ){}
    }
  }

  public void commit() throws Exception {
    if ( !tran ) return;
    // The old file is deleted before the rename; if the rename then fails, an exception is thrown
    // and tran stays true.
    saveFile.delete();
    if ( !newFile.renameTo( saveFile ) ){
      throw new Exception( "Can't rename from " + newFile.getName() + " to " + saveFile.getName() );
    }
    tran = false;
  }

}
