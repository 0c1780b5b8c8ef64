package vic.jplan.sys;

import java.io.Serializable;
import java.util.Vector;

/**
 * このクラスは、ルートコンテナのプロパティ設定の
 * マネージャとなる。マネージャ機能はドメインを意識した
 * プロセスを管理するためのメソッドから成る。以下にそれを示す。
 *
 * <p> <b>ドメインプロパティを返す</b>
 * <p> 引数で指定されたドメインプロパティを返す。
 *     指定条件に合うものが無い場合、null が返る。
 *
 * AOMDomainProperty getDomainProperty( String DomainName )
 *
 * <p> <b>ルートコンテナのドメインプロパティのリストを返す</b>
 * <p> ルートコンテナがもつ全ドメインプロパティのリストをを返す。
 *
 *  AOMDomainProperty[] getDomainProperties()
 *
 * <p> <b>マスタドメインのドメインプロパティを返す</b>
 * <p> マスタドメインに対するドメインプロパティを返す。
 *
 *  AOMDomainProperty getMasterDomainProperty()
 *
 * <p> <b>マスタドメインのマスタ AOMServer プロパティを返す</b>
 * <p> マスタドメインのマスタ AOMServer プロパティを返す。
 *
 *  AOMServerProperty getMasterAOMServerProperty()
 *
 * <p> <b>ドメインプロパティを削除する</b>
 * <p> ドメインプロパティを削除する。
 * <p> マスタドメインを削除する場合ドメインサーバが存在しないこと。
 * <p> 末端ドメインを削除する場合ノーマルサーバが存在しないこと。
 *
 *  void removeDomainProperty( String DomainName )
 *
 * <p> <b>ルートコンテナの全サーバプロパティのリストを返す</b>
 * <p> ルートコンテナが持つ全サーバプロパティ
 * (マスタサーバ、ドメインサーバ、ノーマルサーバ)のリストを返す。
 *
 *  AOMServerProperty[] getAOMServerProperties()
 *
 * <p> <b>ドメインプロパティセットの数を返す</b>
 * <p> ドメインプロパティの数を返す。
 *     マスタドメインプロパティも１つとしてカウントする。
 *
 *  int size()
 *
 */
public class AOMRootProperty implements Serializable{
	
  static final long serialVersionUID = 7412210733610426163L;
  
  private AOMServerProperty  Root       = null;
  private Vector             DomainList = null;
  /**
   * AOMRootPropertyオブジェクトを作成する。
   */
  public AOMRootProperty( AOMServerProperty root ) throws AOMPropertyException{
    // The root must be a master server; it also becomes the first domain entry.
    if( root.getServerType() != AOMServerProperty.MASTER_AOM_SERVER )
      throw new AOMPropertyException();

    Root = root;
    DomainList  = new Vector();
    addDomainProperty( root );
  }
  /**
   * ドメインプロパティを追加する。
   * @param sysp AOMServer プロパティ
   * @exception AOMPropertyException
   */
  public void addDomainProperty( AOMServerProperty sysp ) throws AOMPropertyException{
    // No name check here, so duplicates can be added; the lookups below return the first match.
    AOMDomainProperty dp = new AOMDomainProperty( sysp );
    DomainList.addElement( dp );
  }
  /**
   * DomainName を持つ AOMDomainProperty を返す。
   * @param DomainName ドメイン名
   * @return ドメインプロパティ
   */
  public AOMDomainProperty getDomainProperty( String DomainName ){
    String name = null;
    for( int i = 0; i < DomainList.size(); i++ ){
      AOMDomainProperty dp = (AOMDomainProperty)DomainList.elementAt( i );
      name = dp.getName();
      if( name != null && 
          name.equals( DomainName ) )
        return dp;
    }
    return null;
  }
  /**
   * ドメインプロパティを返す。
   * @return ルートコンテナが持つ全ドメインプロパティ
   */
  public AOMDomainProperty[] getDomainProperties(){
    // A new array is returned on each call, but its elements are the stored objects.
    AOMDomainProperty[] dps = new AOMDomainProperty[ DomainList.size() ];
    DomainList.copyInto( dps );
    return dps;
  }
  /**
   * マスタドメインのドメインプロパティを返す。
   * @return マスタドメインのドメインプロパティ
   */
  public AOMDomainProperty getMasterDomainProperty(){
    String name = null;
    for( int i = 0; i < DomainList.size(); i++ ){
      AOMDomainProperty dp = (AOMDomainProperty)DomainList.elementAt( i );
      name = dp.getName();
      if( name != null && 
          name.equals( AOM.AOM_MASTER_DOMAIN_NAME ) )
        return dp;
    }
    return null;
  }
  /**
   * マスタドメインのマスタ AOMServer プロパティを返す。
   * @return マスタ AOMServer プロパティ
   */
  public AOMServerProperty getMasterAOMServerProperty(){
    return Root;
  }
  /**
   * ドメインプロパティを削除する。
   * マスタドメインを削除する場合ドメインサーバが存在しないこと。
   * 末端ドメインを削除する場合ノーマルサーバが存在しないこと。
   * @param DomainName ドメイン名
   * @exception AOMPropertyException
   */
  public void removeDomainProperty( String DomainName ) throws AOMPropertyException{
    String name = null;
    // The master domain can be removed only when it is the only domain left.
    if( DomainName.equals( AOM.AOM_MASTER_DOMAIN_NAME ) ){
      if( size() != 1 )
        throw new AOMPropertyException( "domain AOMServer is existed." );

      Root = null;
    }
    for( int i = 0; i < DomainList.size(); i++ ){
      AOMDomainProperty dp = (AOMDomainProperty)DomainList.elementAt( i );
      name = dp.getName();
      if( name != null && 
          name.equals( DomainName ) ){
        // A domain is removed only when it holds no servers; an unknown name does nothing.
        if( dp.size() == 0 )
          DomainList.removeElement( dp );
        else
          throw new AOMPropertyException( "normal AOMServer is existed." );
        break;
      }
    }
  }
  /**
   * 全サーバプロパティを返す。
   * @return ルートコンテナが持つ全サーバプロパティ(マスタサーバ、ドメインサーバ、ノーマルサーバ)
   */
  public AOMServerProperty[] getAOMServerProperties(){
    // One slot per domain plus each domain's server count, e.g. two domains with 3 and 0 servers
    // give 2 + 3 = 5 slots.
    int all_sz = size();
    int sz     = size();
    AOMDomainProperty dp;
    for( int i = 0; i < sz; i++ ){
      dp = (AOMDomainProperty)DomainList.elementAt( i );
      all_sz += dp.size();
    }
    AOMServerProperty[] props = new AOMServerProperty[ all_sz ];
    AOMServerProperty[] ps;
    int j = 0;
    for( int i = 0; i < sz; i++ ){
      dp = (AOMDomainProperty)DomainList.elementAt( i );
      ps = dp.getAOMServerProperties();
      for( int z = 0; z < ps.length; z++ )
        props[ j++ ] = ps[ z ];
    }
    return props;
  }
  /**
   * ドメインプロパティセットの数を返す。
   * マスタドメインプロパティも１つとしてカウントする。
   * @return セット数
   */
  public int size(){
    return DomainList.size();
  }
}
