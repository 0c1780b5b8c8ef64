/*
 * Asks a remote service to reload its configuration properties. The constructor that takes
 * arguments reads the domain first. init then decides the service URL and the call timeout, with
 * the command line overriding the "sky" section of JftPropertiesFile. execute obtains an RMI or
 * SOAP stub by URL prefix, sends an empty ReloadConfigurationReqType and turns the outcome into 0
 * or -1. main hands that value to System.exit.
 */
package vic.jft.tool;

import java.rmi.Naming;

import jp.co.elveto.jftx.xml.schema.skyweb.ReloadConfigurationReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.ReloadConfigurationResultType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSoap;

import vic.jplan.sys.AOMRMISocketFactory;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.CommandBase;

/**
 *  
 * SkyWebのWebServiceを呼び出し、Skyのプロパティを再読み込みさせる。
 * 
 *
 */
public class FtReloadSkyProperty extends CommandBase {

    /**
     * Filled only when a domain argument is present; while it is null, setDomainName is skipped in
     * init.
     */
    private String domain = null;
    
    private String url = null;
    
    /** タイムアウトのデフォルト値(秒) */
    private final long defaultTimeout = 3600; // 1時間
    
    /** タイムアウト値 */
    private long timeout = 0;
    
    /**
     * インスタンスの作成
     */
    public FtReloadSkyProperty() throws Exception {
        // Calls init directly, with no argumentInfo step, so domain remains null.
        init();
    }

    /**
     * インスタンスの作成
     * 
     * @param args 引数解析済み引数管理オブジェクト
     */
    public FtReloadSkyProperty(ArgumentsBase args) throws Exception {
        super(args);
        // Must precede init, because init consults domain before reading any configuration value.
        argumentInfo();
        init();
    }
    
    /**
     * コマンド引数から情報を取り出す。
     */
    private void argumentInfo(){

        FtReloadSkyPropertyArgs arg = 
            (FtReloadSkyPropertyArgs) argument;
        
        // 起動ドメイン
        if(arg.hasDomain()){
            this.domain = arg.getDomain();
        }
        
    }
    
    /**
     * 初期化
     */
    private void init() throws Exception
    {
        // The same argument class as the schedule-reload command, cast from the inherited argument
        // field.
        FtReloadSkyPropertyArgs arg = (FtReloadSkyPropertyArgs)argument;

        // 設定ファイルを開く
        JftPropertiesFile jpf = new JftPropertiesFile();
        
        // コマンド引数でドメインを指定されていた場合は、そのドメインを使用する。
        if(domain != null)
        {
            jpf.setDomainName(domain);
        }
        
        // コマンド引数でURLも指定された場合はそのURLが優先される。
        if(arg.hasUrl())
        {
            url = arg.getUrl();
        }
        else
        {
            url = jpf.get("sky","url");

            if (url == null || url.equals("")){
                String httpPort = jpf.get("sky", "http_port");
                if (httpPort == null || httpPort.equals("")) {
                    httpPort = "8180";
                }
                url = "http://localhost:" + httpPort;
                url += "/skyweb/services/SkyWebService";
            }
        }

        // タイムアウトの設定
        try 
        {
            long tValue = 0;
            
            // コマンドラインで指定された場合はコマンドラインを優先する
            if(arg.hasTimeout())
            {
                // The command-line value, in seconds, is used whenever it is given, whatever the
                // configuration holds.
                tValue = Long.parseLong(arg.getTimeout());
            }
            else
            {
                // An absent "timeout" key makes Long.parseLong(null) throw NumberFormatException,
                // so the catch applies the 3600-second default.
                tValue = Long.parseLong(jpf.get("sky","timeout"));
            }
            
            // 0以下の場合は設定しない
            if (tValue > 0) 
            {
                // Values of 0 or below keep timeout at 0, and 0 is left unscaled. For example,
                // 3600 becomes 3600000 ms, while -1 stays 0.
                timeout = tValue;
            }
        } 
        catch (NumberFormatException ex) 
        {
            timeout = defaultTimeout;
        }
        if(timeout > 0) 
        {
            // 秒をミリ秒に変換
            timeout = timeout * 1000; 
        }
    }

    /*
     * コマンドを実行する。
     * 
     * @see vic.jplan.util.command.CommandBase#execute()
     */
    public int execute() {

        // WebServiceのスタブを生成
        SkyWebServiceSkeletonInterface stub = null;
        try {
            
            boolean isRMI = url.startsWith("rmi://");
            
            if (isRMI)
            {
                // Set before Naming.lookup; on this RMI branch the timeout field is not used.
                AOMRMISocketFactory.setFactory();
                stub = (SkyWebServiceSkeletonInterface) Naming.lookup(url);
            }
            else
            {
                stub = new SkyWebServiceSoap(url);
                ((SkyWebServiceSoap)stub).setTimeout(timeout);
            }
        } catch (Exception e) {
            
            // ERROR
            System.out.println("[ERROR] WebService lookup error.");
            // Stub creation failures on either branch return -1 before the service is called.
            return -1;
        }
        
        // WebServiceの呼び出し
        ReloadConfigurationResultType res = null;
        try {
            
            ReloadConfigurationReqType req = 
                new ReloadConfigurationReqType();
            
            // WebServiceを呼び出します。
            res = stub.reloadConfiguration(req);
        } catch (Exception e) {
            
            // ERROR
            System.out.println("[ERROR] WebService call error.");
            return -1;
        }
        
        // WebServiceの結果を調べます。
        if(res == null)
        {
            // ERROR
            return -1;
        }
        
        // Null and false results both give -1; only a true result reaches 0, and only the boolean
        // is printed.
        boolean isSuccess = res.getResult();
        
        // 結果をコンソールへ表示します。
        System.out.println("WebService result = " + isSuccess);
        
        // 結果がfalseだったときはエラーと判断します。
        if(!isSuccess)
        {
            // ERROR
            return -1;
        }

        return 0;
    }

    /**
     * Skyのプロパティの再読み込みを行う
     * 
     * @param args コマンド引数
     */
    public static void main(String[] args) 
    {
        FtReloadSkyPropertyArgs argument = null;

        // コマンドライン解析
        argument = new FtReloadSkyPropertyArgs("FtReloadSkyProperty",args);
        argument.analyze();
        
        // ヘルプ表示
        if(argument.isHelp()) 
        {
            argument.usage();
            // Under debug, the parsed arguments follow the usage text before the exit with 0.
            if(argument.isDebug()){
                System.out.println();
                System.out.println(argument);
            }
            System.exit(0);
        }
        
        // デバッグ時表示
        if(argument.isDebug()) {
            System.out.println();
            System.out.println(argument);
        }
 
        // コマンド実行
        int exitCode = -1;
        // exitCode is preset to -1, so a constructor or execute exception exits with -1 after
        // printing the stack trace.
        try 
        {
            FtReloadSkyProperty self = new FtReloadSkyProperty(argument);
            exitCode = self.execute();
        } 
        catch (Exception ex) 
        {
            System.err.println(argument.getCommandName() + " failed.");
            ex.printStackTrace();
        }
        
        // 結果終了処理
        System.exit(exitCode);

    }
}
