/*
 * Registers a send request by filling a JCF template and writing it out. execute first loads an
 * optional data file, plus either a named template or the domain's default syusin template. It
 * then sets the template up in one of two modes. In JFT mode the data file can be copied or moved
 * and the template pointed at it; in normal mode the file id, destination and timing are set.
 * Common fields follow, the direction is fixed to "S", and register writes the result. Exit codes
 * are 0, -1 for setup failures and -2 for registration failures, and the data file is rolled back
 * on failure.
 */
package vic.jft.tool;

import vic.jplan.util.command.CommandBase;

/**
 * 集信用送信リクエストファイルの登録クラスです。
 * @version $Revision: 1.18 $
 */

public class FtSyusinRegister extends CommandBase
{
    /** データファイル(JFTT) */
    FtDataFile dataf = null;

    /** テンプレートファイル(JCF) */
    FtJCFTemplate tempf = null;

    /**
     * コンストラクタ
     * 
     * @param arg 集信用送信リクエストファイル登録コマンド引数解析
     */
    public FtSyusinRegister(FtSyusinRegArguments arg)
    {
        super(arg);
    }

    /**
     * コマンド実行
     * 
     * @return 実行結果
     */
    @Override
    public int execute()
    {
        // The cast depends on main building this command with an FtSyusinRegArguments.
        FtSyusinRegArguments args = (FtSyusinRegArguments) argument;

        try
        {
            //--- データファイルまたはテンプレートファイルの初期化
            if (args.hasFileName())
            {
                //--- データファイル指定
                dataf = new FtDataFile(args.getFileName(), args);
            }

            // An explicitly named template wins over the default one.
            if (args.hasTemplate())
            {
                tempf = new FtJCFTemplate(args.getTemplateName());
            }
            else
            {
                tempf = new FtSyusinJCFTemplate(args.getDomain());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return (-1);
        }

        // JFT mode applies if either the command line or the loaded template asks for it.
        if (args.isJFT() || tempf.isJFT())
        {
            //--- JFTモードの指定
            try
            {
                if (args.isCopy())
                {
                    dataf.copy();
                }
                else if (args.isMove())
                {
                    dataf.move();
                }

                // getCanonicalPath is read after the copy or move has run.
                if (dataf != null)
                {
                    tempf.setDataPath(dataf.getCanonicalPath());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();

                // Rolls back the data file when a copy, a move or the path lookup fails.
                if (dataf != null)
                    dataf.rollback();

                return (-1);
            }

            //--- JFTモードの設定
            tempf.setJFT();

            if (args.hasRecordCount())
            {
                tempf.setRecordCount(args.getRecordCount());
            }
        }
        else
        {
            //--- 一般モードの指定
            tempf.setNormal();

            if (args.hasFileId())
            {
                tempf.setFileId(args.getFileId());
            }

            // With a destination type, "K" stores the destination in the plain field and removes
            // the G field, and any other type does the reverse. With no type, a destination alone
            // implies "K".
            if (args.hasDestinationType())
            {
                tempf.setDestinationType(args.getDestinationType());

                if (args.hasDestination())
                {
                    if (args.getDestinationType().equals("K"))
                    {
                    	tempf.removeDestinationG();
                        tempf.setDestination(args.getDestination());
                    }
                    else
                    {
                    	tempf.removeDestination();
                        tempf.setDestinationG(args.getDestination());
                    }
                }
            }
            else if (args.hasDestination())
            {
                tempf.setDestinationType("K");
				tempf.removeDestinationG();
                tempf.setDestination(args.getDestination());
            }

            // -time sets action "S" plus the given time, and -real sets action "R"; with neither
            // switch no action is set here.
            if (args.isTime())
            {
                tempf.setAction("S");
                tempf.setTime(args.getTime());
            }
            else if (args.isReal())
            {
                tempf.setAction("R");
            }
        }

        //--- トランザクションコードの設定
        if (args.hasRecordType())
        {
            // Record type and user info are set in both modes.
            tempf.setRecordType(args.getRecordType());
        }

        if (args.hasUserInfo())
        {
            tempf.setUserInfo(args.getUserInfo());
        }

        //--- ファイル方向の設定
        tempf.setDirection("S"); // 送信の場合は必ず固定

        //--- エンドユーザファイル名のセット
        if (args.isFileNm())
        {
            tempf.setFileNm(args.getFileNm());
        }

        //--- 製品用JCFファイルの生成
        try
        {
            // With no data file, register is given the arguments; with one, it is given the data
            // file's canonical name.
            if (dataf == null)
            {
                tempf.register(args);
            }
            else
            {
                tempf.register(dataf.getCanonicalName());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            if (dataf != null)
                dataf.rollback();

            // -2 separates registration failures from the setup failures that return -1.
            return (-2);
        }

        return 0;
    }

    /**
     * メインメソッド
     * 
     * 
     * @param args コマンド引数指定
     */
    public static void main(String[] args)
    {
        System.out.println("JftSyusinRegister $Revision: 1.18 $");
        // --------------------------------------------------------------------------------------------------
        // コマンドライン引数の解析
        FtSyusinRegArguments argument = new FtSyusinRegArguments(
                "JftReceiveRegister [JftSyusinRegister]", args);

        // Printed before analyze runs, and only when the string is not empty.
        String argstr = argument.toString();
        if (argstr != null && argstr.length() > 0)
        {
            System.out.println(argument);
        }

        try
        {
            argument.analyze();
        }
        catch (IllegalArgumentException ex)
        {
            System.out.println(ex.getMessage());
            System.out.println();
            argument.usage();
            // Bad arguments exit with -1 after the message and the usage text.
            System.exit(-1);
        }

        if (argument.isHelp())
        {
            argument.usage();
            System.exit(0);
        }

        // --------------------------------------------------------------------------------------------------
        // 処理開始

        int exitCode = -1;

        try
        {
            FtSyusinRegister self = new FtSyusinRegister(argument);

            // exitCode stays -1 if constructing or running the command throws.
            exitCode = self.execute();
        }
        catch (Exception ex)
        {
            System.err.println(argument.getCommandName()
                    + " failed.");
            ex.printStackTrace();
        }

        System.exit(exitCode);
    }
}
