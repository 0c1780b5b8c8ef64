/*
 * Argument base for property-file commands that declares a single operand, the property file name,
 * which getPropFileName returns.
 */
package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.Operand;

public class FtPropCmdArgumentsBase extends ArgumentsBase
{
    private Operand propFileName = null;
    
    /**
     * Arguments のコンストラクタ
     */
    public FtPropCmdArgumentsBase(
          String cmdname,
          String[] args
    )
    {
        super(cmdname, args);
    }

    /**
     * プロパティファイル名指定を分析します
     */
    public void initialize()
    {
        propFileName = new Operand("PropFileName" ,true);
        propFileName.setExp(FrRes.getValue("tool.LocalStrings" ,"EXP_PROP_FILENAME"));
        add(propFileName);
    }


    /**
     * コマンドの引数、及びオプションに対応したメソッドです。
     */
    public String getPropFileName()
    {
        return propFileName.getValue();
    }
}
