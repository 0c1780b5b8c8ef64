package vic.jft.tool;

import java.util.Vector;

import vic.jft.resource.FrRes;

/**
 * プロパティファイル指定による配信登録コマンド
 */
public class FtPropFileHRegister extends FtPropFileSHRegisterBase
{
    /**
     * FtPropFileHRegister コンストラクタ
     * 
     * @param FtPropFileHRegArguments
     */
    public FtPropFileHRegister( FtPropFileHRegArguments arg )
    {
        super( arg );
    }

    /**
     * 配信登録用パラメータを追加する．
     */
    protected void addParameters( Vector paramData )
    {
        FtPropFileHRegArguments args = (FtPropFileHRegArguments)argument;

        // Inserted at index 0 so the file name comes before the base parameters in the array
        // handed to FtHaisinRegArguments.
        paramData.add( 0, args.getHFileName() );
    }

    /**
     * 配信受付登録を行う．
     */
    protected int execSHRegister( String[] params )
    {
        // 引数のパース
        FtHaisinRegArguments args = new FtHaisinRegArguments( "JftHaisinRegister", params );

        // The parameters are parsed as if they had been typed on the JftHaisinRegister command
        // line. A parse error returns RTNCD_PARAMERR.
        try
        {
            args.analyze();
        }
        catch ( IllegalArgumentException e )
        {
            System.out.println( e.getMessage() );
            System.out.println( args );
            args.usage();
            return FtPropFileSHRegisterBase.RTNCD_PARAMERR;
        }

        // 配信受付登録
        int rtn = new FtHaisinRegister( args ).execute();

        // 結果
        if ( rtn != 0 )
        {
            // Any nonzero result from FtHaisinRegister is printed with its code and reduced to RTNCD_SHREGERR.
            System.out.println( FrRes.getValue( "tool.LocalStrings", "ERR_HAISIN" ) + "Result=" + String.valueOf( rtn ) );
            return FtPropFileSHRegisterBase.RTNCD_SHREGERR;
        }

        return FtPropFileSHRegisterBase.RTNCD_OK;
    }

    /**
     * FtPropFileHRegister メインメソッド
     * ファイル配信登録コマンドを実行します。
     * 
     * @param args コマンド引数
     */

    public static void main( String[] args )
    {
        // パラメータ分析
        FtPropFileHRegArguments argument = new FtPropFileHRegArguments( "JftPropFileHRegister", args );
        // 配信登録
        FtPropFileHRegister self = null;

        try
        {
            argument.analyze();
        }
        catch ( IllegalArgumentException e )
        {
            System.out.println( e.getMessage() );
            System.out.println( argument );
            argument.usage();
            System.exit( FtPropFileSHRegisterBase.RTNCD_PARAMERR );
        }
        /** ヘルプ指定があった場合、使用法を表示して終了 */
        if ( argument.isHelp() )
        {
            argument.usage();
            System.exit( FtPropFileSHRegisterBase.RTNCD_OK );
        }

        // 配信登録実行
        System.out.println( "" );
        // Prints the parsed arguments before running.
        System.out.println( argument );

        try
        {
            self = new FtPropFileHRegister( argument );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            System.exit( FtPropFileSHRegisterBase.RTNCD_SHREGERR );
        }

        // The exit status is execute's result: -99 when the property file fails to load, otherwise
        // exec's result.
        System.exit( self.execute() );
    }
}
