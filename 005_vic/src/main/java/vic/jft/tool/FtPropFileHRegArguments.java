/*
 * Arguments for the property-file delivery registration command. They add a HaisinFileName
 * operand, which getHFileName returns, ahead of the arguments the base class declares.
 */
package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.Operand;

/**
 * プロパティファイル指定による配信登録コマンドの引数
 */
public class FtPropFileHRegArguments extends FtPropFileSHRegArgumentsBase
{
    private Operand hFileName = null;

    /**
     * FtPropFileHRegArguments コンストラクタ
     * 
     * @param  String   コマンド名
     * @param  String[] コマンドライン引数
     */
    public FtPropFileHRegArguments( String cmdname, String[] args )
    {
        super( cmdname, args );
    }

    /**
     * 配信ファイル名を分析します
     */
    public void initialize()
    {
        hFileName = new Operand( "HaisinFileName", true );
        hFileName.setExp( FrRes.getValue( "tool.LocalStrings", "EXP_HFILENAME" ) );
        add( hFileName );

        // The base class arguments are added after HaisinFileName.
        super.initialize();
    }

    /**
     * コマンドの引数、及びオプションに対応したメソッドです。
     */
    public String getHFileName()
    {
        return hFileName.getValue();
    }
}
