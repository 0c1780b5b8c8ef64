/*
 * Base class for the protocol registers. The constructor loads the domain's properties, publishes
 * the DomainName system property and builds the database URL and credentials. It reads the db
 * section first and falls back to the oracle section. connect and disConnect open and close the
 * connection in conn, which the subclasses' views and reflectMaster use. checkTermids records the
 * requested termids and scans the subclass's terminal view; isEnableRegister later uses that
 * record to filter rows. The call order is: constructor, connect, checkTermids, disConnect, then
 * connect, reflectMaster, disConnect.
 */
package vic.jft.tool;

import java.util.HashMap;

import vic.jft.db.FdJFTTermBase;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.resource.FrRes;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBConnectionMgr;
import vic.jplan.db.DBConnectionMgrImpl;
import vic.jplan.db.DBException;

public abstract class FtMasterHookupRegister {
    /** ドメイン */
    private String domain;
    
    /** プロパティファイルハンドル */
    protected JftPropertiesFile jpf;
    
    /**
     * url, id and pw are set once in getResourceInfo, and connect uses them on every call.
     */
    private String       url                = null;
    private String       id                 = null;
    private String       pw                 = null;
    /** DBコネクションオブジェクト */
    protected DBConnection conn               = null;
    /** 反映対象termids */
    protected HashMap<String,String> termids = null;
    
    /**
     * isSkip is set true only by checkTermids when no requested termid appears in the view.
     * Nothing here resets it.
     */
    protected boolean    isSkip               = false;
      
    /**
     * FtMasterHookupRegister コンストラクタ。プロパティを読み込む
     * @param String      domain  ドメイン
     * @throws  Exception        ini ファイル異常  
     */
    public FtMasterHookupRegister( String domain ) throws Exception 
    {
        // domain may be null here; getResourceInfo then takes the domain name from the properties
        // file.
        this.domain = domain;
        
        // プロパティ読み込み
        getResourceInfo();
    }
    
    /**
     * 反映処理
     * @param Object    オプション
     * @throws  Exception   処理失敗
     */
    public abstract void reflectMaster( Object opt )
    throws Exception;

    /**
     * コネクション取得処理
     */
    public void connect() throws Exception
    {
        try 
        {
            DBConnectionMgr cm = new DBConnectionMgrImpl();
            // A new manager instance is created on each call.
            conn = cm.getDBConnection(url, id, pw);
        } 
        catch(Exception e) 
        {
            e.printStackTrace();
            System.out.println( FrRes.getValue( "tool.LocalStrings" , "ERR_CONNECT_ERRERR" ) );
            System.out.println("[EXCEPTION] " + e);
            
            throw e;
        }
    }

    /**
     * コネクション解放処理
     */
    public void disConnect() throws Exception 
    {
        try 
        {
            if( conn != null ) conn.close();
        } catch( Exception e ) {
            System.out.println( FrRes.getValue( "tool.LocalStrings" , "ERR_DISCONNECT_ERR" ) );
            System.out.println( "[EXCEPTION] " + e );
            
            throw e;
        }
    }


    /**
     * ini ファイル 読み込み処理
     * 
     */
    private void getResourceInfo() throws Exception 
    {
        // プロパティファイルクラス
        try
        {
            jpf = new JftPropertiesFile( domain );
            
            // Domain指定情報取得及び、JVMシステムに設定する
            if (domain == null)
            {
                domain = jpf.getDomainName();
            }
            // System.setProperty throws NullPointerException on a null value. That exception is
            // caught below, reported and rethrown.
            System.setProperty("DomainName", domain);
        } 
        catch ( Exception e )
        {
            e.printStackTrace();
            
            System.out.println( FrRes.getValue( "tool.LocalStrings" , "ERR_GET_PROPERTY" ) );
            System.out.println( "[EXCEPTION] " + e );
            
            throw e;
        }

        // SQLテンプレートパスの指定がない場合、既定のパスを追加する
        String dirRoot = (String) jpf.get( "vic.aom.dir.sql" );
        if ( dirRoot == null || dirRoot.length() == 0 ) {
            DBConfig.addTemplatePath( "vic.jft.resource.sql" );
        }

        // DBMS情報の設定
        // コネクションＵＲＬの設定
        url = jpf.get("db", "url");
        // For url, id and pw the db section wins. The oracle section is read only when the db
        // value is null or empty.
        if (url == null || url.length() == 0)
        {
            url = jpf.get("oracle", "url");
        }

        // The URL is assembled from its parts only when neither section gives a full URL.
        if (url == null || url.length() == 0)
        {
            // URLを編集する際の項目設定
            // DBMS種別
            String protocol = jpf.get("db", "protocol");
            if (protocol == null || protocol.length() == 0)
            {
                protocol = "oracle";
            }

            // DB接続先のアドレス
            String address = jpf.get("db", "addr");
            if (address == null || address.length() == 0)
            {
                address = jpf.get("oracle", "addr");
            }

            // DB接続先のポート
            String port = jpf.get("db", "port");
            if (port == null || port.length() == 0)
            {
                port = jpf.get("oracle", "port");
            }

            // DB接続先のSID
            String sid = jpf.get("db", "sid");
            if (sid == null || sid.length() == 0)
            {
                sid = jpf.get("oracle", "sid");
            }

            // For example, protocol unset, addr "h", port "p" and sid "s" give
            // "jdbc:oracle:thin:@h:p:s". A part that is still null appears as "null".
            url = "jdbc:" + protocol + ":thin:@" + address + ":" + port + ":" + sid;
        }

        // 接続IDの設定
        id = jpf.get("db", "uid");
        if (id == null || id.length() == 0)
        {
            id = jpf.get("oracle", "uid");
        }

        // 接続PWの設定
        pw = jpf.get("db", "pass");
        if (pw == null || pw.length() == 0)
        {
            pw = jpf.get("oracle", "pass");
        }
    }

    /**
     * 当該TERMIDへの配信ディレクトリ更新を行うか否かをチェックします。
     * true: 配信ディレクトリ更新を行う
     * false: 配信ディレクトリ更新を行わない
     *
     * @param String     チェック対象TERMID
     * @return  boolean  true: チェックOK
     *                   false: チェックNG
     */
    protected boolean isEnableRegister(String _termid)
    {
        // termidsの指定がある場合に、突合を行う
        if ( termids != null )
        {
            // Only key presence matters; checkTermids stores "" as every value.
            if ( termids.containsKey( _termid ) ) return true;
            else                                  return false;
        }

        return true;
    }
    
    /**
     * 以降の処理をスキップすべきかどうかを取得します。
     */
    public boolean isSkip()
    {
      return isSkip;
    }

    /**
     * TERMINALレコードの中身を見るためのviewオブジェクトを取得します。
     * @throws DBException
     */
    protected FdJFTTermBase getView() throws DBException
    {
        return null;
    }

    /**
     * 引数のTERMIDに該当するTERMINALレコードがあるかないかチェックします。
     * @param value [in] チェック対象TERMID
     * @return true: チェックOK
     *         false: チェックNG
     * @throws Exception
     */
    public boolean checkTermids( String[] value )
    throws Exception
    {
        // A null array leaves termids and isSkip untouched. The later reflectMaster then takes
        // every row.
        if ( value == null ) {
            return false;
        }
        // A fresh map is built on each call, and duplicate termids collapse into one key.
        termids  = new HashMap<String, String>(); 
        for ( int i=0; i < value.length; i++ )
        {
            termids.put( value[i], "" );
        }
        
        FdJFTTermBase             view     = null;
        FdiTermInfo               termInfo = null;
        
        
        try 
        {
            // The three subclasses shown each override getView with a view built on conn, so
            // connect must run first.
            view = getView();
            termInfo = view.select();
            // The scan stops at the first row whose termid was requested. finally still closes the
            // view.
            while(termInfo != null)
            {
                if (termids.containsKey(termInfo.getTermId())) {
                    return true;
                }
                
                termInfo = view.selectNext();    
            }
            // No requested termid exists in this protocol's view, so the controller leaves this
            // register out of the reflect pass.
            isSkip = true;
            
            return false;
        } 
        catch ( Exception e )
        {
            e.printStackTrace();
            System.out.println( FrRes.getValue( "tool.LocalStrings" , "ERR_MASTERHOOKUP_ERR" ) );
            
            throw e;
        }
        finally
        {
            if ( view != null )
            {
                view.close();
            }
        }
    }

}
