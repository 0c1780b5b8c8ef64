package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.Option;

/**
 * 転送製品送信リクエストの登録コマンドの引数を解析します。
 */
public class FtSyusinRegArguments extends FtRegisterArguments
{
    private Option filename = null;

    /**
     * コンストラクタ
     *
     * @param cmdname コマンド引数名
     * @param args コマンド引数値
     */
    public FtSyusinRegArguments(String cmdname, String[] args)
    {
        super(cmdname, args);
    }

    /**
     * Initialize definitions of arguments
     */
    @Override
    public void initialize()
    {
        //--- Definition of other options
        filename = new Option("-f");
        filename.setExp(FrRes.getValue("tool.LocalStrings",
                "EXP_PHSFILENAME"));

        //--- Arguments add
        add(filename);

        // 親クラスの処理
        super.initialize();

        //--- KeyOption の排他制御
        filename.requireNXOr(jft);
        copy.allowIfSet(jft);
        move.allowIfSet(jft);
    }

    /**
     * The switch of whether option 'FileName' is specified or not
     * @return specified:TRUE , not specified:FALSE
     */
    public boolean hasFileName()
    {
        if (filename.isSet())
            return true;
        return false;
    }

    /**
     * Get Value of option 'FileName'
     * @return 引数
     */
    public String getFileName()
    {
        return filename.getValue();
    }
}
