/*
 * Base for export requests sent from client to server, wrapping one FdhExportProperties object and
 * deriving values from it. The constructors and setProperties only store the reference. The
 * destination-list methods read a comma-separated string from the properties and split it into a
 * Vector of tokens, and isTerm and isGroup forward to the properties. Every derived accessor
 * dereferences prop, so the properties must be set before any of them is called.
 */
package vic.jft.message;

import java.util.StringTokenizer;
import java.util.Vector;

import vic.jft.dbhandler.FdhExportProperties;

/**
 * クライアントアプリケーションからサーバアプリケーションに対してExport要求を
 * 行うメッセージの基底クラス。
 *
 */
public class FmExportBase extends FmBaseMsg {
  private static final long serialVersionUID = 5691034983400583806L;
  /**
   * Protected so subclasses can reach the properties directly; this is null after the no-arg
   * constructor until setProperties supplies a value.
   */
  protected FdhExportProperties prop;


//------------------------------
  /**
   * <p>コンストラクタ
   */
  public FmExportBase( FdhExportProperties prop ){
    this.prop = prop;
  }

//------------------------------
  /**
   * <p>引数無しコンストラクタ
   */
  public FmExportBase(){
      this(null);
  }

//------------------------------
  /**
   * <p>プロパティを設定する
   * @param prop FdhExportPropertiesオブジェクト
   */
  public void setProperties( FdhExportProperties prop ){
    this.prop = prop;
  }

//------------------------------
  /**
   * <p>プロパティを取得する
   * @return FdhExportPropertiesオブジェクト
   */
  public FdhExportProperties getProperties(){
    return prop;
  }

//------------------------------
  /**
   * <p>転送先IDリストを取得する
   * @return 転送先IDリストVector、転送先IDが無い場合はnull。
   */
  public Vector getDestinationIdList(){
      String dest;
      // A null property means there are no destinations and yields null rather than an empty list.
      // An empty string is not null, so it passes and yields an empty Vector.
      if( (dest = prop.getDestinationId()) == null ){
          return null;
      }
      return getVector( dest );
  }

//------------------------------
  /**
   * <p>転送先グループIDリストを取得する
   * @return 転送先グループIDリストVector、転送先グループIDが無い場合はnull。
   */
  public Vector getDestinationGIdList(){
      String dest;
      if( (dest = prop.getDestinationGId()) == null ){
          return null;
      }
      return getVector( dest );
  }

//------------------------------
  /**
   * <p>端末指定の場合true
   * @return 端末指定の場合true
   */
  public boolean isTerm(){
      return prop.isTerm();
  }

//------------------------------
  /**
   * <p>グループ指定の場合true
   * @return グループ指定の場合true
   */
  public boolean isGroup(){
      return prop.isGroup();
  }

//------------------------------
  /**
   * <p>カンマ区切りの文字列をリストに分割する
   */
  private Vector getVector( String list ){
      // StringTokenizer skips empty tokens and does not trim, so "T1,,T2" gives [T1, T2] and "T1,
      // T2" gives [T1, " T2"].
      Vector v = new Vector<String>();
      StringTokenizer token = new StringTokenizer(list, ",");
      while( token.hasMoreTokens() ){
          v.add(  token.nextToken() );
      }
      return v;
  }
}
