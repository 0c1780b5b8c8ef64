/*
 * Runs a command-line tool that pushes terminal master data through a set of per-protocol
 * registers. main parses the arguments and exits early on a parse error or help; otherwise it
 * calls execute. execute gets the registers from FtMasterHookupFactory and makes two passes over
 * them, each wrapped in connect and disConnect. The first pass matches the requested termids
 * against each register's terminal view. The second pass calls reflectMaster on every register
 * that the first pass did not flag as skip. Exit codes are 0 on success, -1 on any exception and
 * -2 when a requested termid belongs to HUL.
 */
package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.CommandBase;

public class FtMasterHookupController extends CommandBase
{
    /**
     * FtMasterHookupController コンストラクタです.
     */
    public FtMasterHookupController(
          ArgumentsBase args
    )
    {
        super(args);
    }

    /**
     * FtMasterHookupController 実行処理
     * @return int コマンド終了ステータス
     */
    public int execute()
    {
        System.out.println( FrRes.getValue( "tool.LocalStrings" , "MASTERHOOKUP_START" ) );
        
        // 引数の取得  
        FtMasterHookupControllerArgs args = (FtMasterHookupControllerArgs)argument;

        // flShPrt stays null when -flshprt is absent, and the factory then returns all three
        // registers.
        String flShPrt = null;
        if ( args.hasFlShPrt() )
        {
            flShPrt = args.getFlShPrt();
        }
        
        
        // HULの出力先であるTERMIDを洗い出し
        FtMasterHookupFactory factory = new FtMasterHookupFactory( flShPrt, args.getDomain () );
        FtMasterHookupRegister[] list   = null;
        FtMasterHookupRegister   register  = null;
        try 
        {
            list = factory.getRegister();
            
            String  stermids = args.getTermIDs();
            // For example, "A,B" gives {"A","B"}. When -termid is missing or blank this is null,
            // so checkTermids returns false for every register, nothing is skipped and no termid
            // filter is applied.
            String[] termids = stermids==null ? null : stermids.split(",");
            
            boolean isContainingTerm;
            // This pass must come before the second one. checkTermids fills each register's termid
            // map, which isEnableRegister reads during reflectMaster, and it sets the skip flag.
            for ( int i=0; i < list.length; i++ )
            {
                register = list[i];
                register.connect();
                isContainingTerm = register.checkTermids(termids);
                register.disConnect();

                if ( isContainingTerm )
                {
                    // A requested termid found in the HUL terminal view stops the whole run with
                    // -2 before any register has written anything.
                    if ( register instanceof FtMasterHookupRegisterHUL )
                    {
                        System.out.println( FrRes.getValue( "tool.LocalStrings" , "ERR_CONTAINS_HULTERM" ) );
                        return -2;
                    }
                    else
                    {
                        continue;
                    }
                }
            }
            
            // Each register connects again here, because the first pass closed its connection.
            for ( int i=0; i < list.length; i++ )
            {
                register = list[i];
                
                if ( register.isSkip() ) continue;
                
                register.connect();
                register.reflectMaster( null );
                register.disConnect();
            }
            
        } 
        catch (Exception e) 
        {
            // An exception from the factory, a connection, the termid check or a reflect step ends
            // the run with -1.
            e.printStackTrace();
            System.out.println( FrRes.getValue( "tool.LocalStrings" , "STR_FAILED" ) );
            return -1;
        }
        System.out.println( FrRes.getValue( "tool.LocalStrings" , "STR_SUCCESS" ) );
        return 0;
    }


    /**
     * FtMasterHookupControllerメインメソッドです.
     *
     * @param String[]           コマンドライン引数
     */
    public static void main(String[] args)
    {

        System.out.println("JftSkyRegister " + "$Revision: 1.3 $");

        FtMasterHookupControllerArgs argument = 
                new FtMasterHookupControllerArgs("JftSkyRegister", args);

        // パラメタ情報の分析
        try
        {
            argument.analyze();
        }
        catch (IllegalArgumentException ex)
        {
            System.out.println();
            System.out.println(ex.getMessage());
            // In debug mode the parsed arguments are printed before the usage text.
            if (argument.isDebug()) System.out.println(argument);
            argument.usage();
            System.exit(-1);
        }
        /** ヘルプ指定があった場合、使用法を表示して終了 */
        if (argument.isHelp())
        {
            argument.usage();
            System.exit(0);
        }
        if (argument.isDebug())
        {
            System.out.println();
            System.out.println(argument);
        }

        // exitCode stays -1 if constructing the command or running execute throws.
        int exitCode = -1;
        try
        {
            FtMasterHookupController self = new FtMasterHookupController(argument);
            exitCode = self.execute();
        }
        catch (Exception ex)
        {
            System.err.println(argument.getCommandName() + " failed.");
            ex.printStackTrace();
        }
        System.exit(exitCode);
    }
}
