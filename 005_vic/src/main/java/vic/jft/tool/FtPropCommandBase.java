/*
 * Template for commands driven by a property file. execute asks the subclass to create the
 * properties object from the operand name and loads it. A failed load returns -99; otherwise
 * execute hands control to the subclass's exec. The property accessors delegate to that object,
 * which is null until execute runs, so they are meant for use from exec.
 */
package vic.jft.tool;

import vic.jplan.util.command.CommandBase;

public abstract class FtPropCommandBase extends CommandBase
{
    /**
     * execute returns -99 when the properties cannot be loaded.
     */
    public static final int RTNCD_PROPLOADERR = -99;

    /**
     * properties is set by execute through createProperties.
     */
    protected FtPropertiesBase properties = null;
    
    /**
     * FtPropCommandBase コンストラクタ
     */
    public FtPropCommandBase(FtPropCmdArgumentsBase arg )
    {
        super(arg);
    }

    /**
     * 読込プロパティファイル名をセットする
     */
    public void setPropFileName(String propFileName)
    {
        properties.setPropFileName(propFileName);
    }
    
    /**
     * 読込みプロパティファイル名を取得する
     */
    public String getPropFileName()
    {
        return properties.getPropFileName();
    }
    
    /**
     * 引数のキーにプロパティ値を設定する
     *
     */
    public String setProperty(String key ,String value)
    {
        return properties.setProperty(key ,value);
    }
    
    /**
     * 引数のキーに対応するプロパティ値を返す
     * 存在しない場合には、nullを返す
     *
     */
    public String getProperty(String key)
    {
        return properties.getProperty(key);
    }
        
    /**
     * 引数のキーに対応するプロパティ値を返す
     * 存在しない場合には、引数defで指定された値を返す
     *
     */
    public String getProperty(String key ,String def)
    {
        return properties.getProperty(key,def);
    }

    /**
     * FtPropCommandBase 実行
     *
     * @return int コマンド終了ステータス
     */
    public int execute()
    {
        // The cast holds because the constructor accepts only FtPropCmdArgumentsBase.
        FtPropCmdArgumentsBase args = (FtPropCmdArgumentsBase)argument;

        // 指定されたプロパティファイルがあれば読込むようにして初期化する
        // (プロパティファイルの指定が不正な場合には例外が発生し、処理を終了させる)
        properties = createProperties(args.getPropFileName());

        try
        {
            properties.load();
        }
        catch (Exception e)
        {
            System.out.println("Load property file error. PropFile=" + args.getPropFileName());
            e.printStackTrace();
            return RTNCD_PROPLOADERR;
        }

        // exec runs only after a successful load.
        return exec();
    }

    /**
     * 処理を実装する
     *
     * @return  int 結果
     */
    public abstract int exec();
    
    public abstract FtPropertiesBase createProperties(String propFileName);
    
    
    /**
     * 引数のnull判定（nullなら""に変換）
     * 
     * @param  String str  判定文字列
     * 
     * @return String      判定後の文字列
     */
    protected String convEmp(String str)
    {
        // null becomes ""; any other string, including an empty one, is returned unchanged.
        return str == null ? "" : str;
    }
}
