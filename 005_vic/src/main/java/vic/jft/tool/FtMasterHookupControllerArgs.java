/*
 * Declares the -flshprt and -termid options on top of the domain arguments it inherits. It also
 * gives the controller accessors for both options; the termid accessor normalises empty input to
 * null.
 */
package vic.jft.tool;

import vic.jft.resource.FrRes;
import vic.jplan.util.command.Option;

public class FtMasterHookupControllerArgs extends FtDomainArguments
{
    protected Option flShPrt   = null;
    protected Option optTermId = null;
    
    /**
     * FtMasterHookupControllerArgs のコンストラクタ
     */
    public FtMasterHookupControllerArgs(
          String cmdname, 
          String[] args
    )
    {
        super(cmdname, args);
    }

    /**
     * 反映対象送配信プロトコル、termidを分析します
     */
    public void initialize()
    {
        // Only FTP, WEB or HUL are allowed, and these are the same spellings FtMasterHookupFactory
        // compares against.
        flShPrt = new Option("-flshprt");
        String allows = "FTP,WEB,HUL";
        flShPrt.allowValues(allows);
        flShPrt.setExp( FrRes.getValue( "tool.LocalStrings" , "COL_SHPROTOCOL" ) );
        add(flShPrt);

        optTermId = new Option("-termid");
        optTermId.setExp( FrRes.getValue( "tool.LocalStrings" , "COL_TERMID" ) );
        add(optTermId);
        
        // The base class options are added after these two.
        super.initialize();
    }

    /**
     * コマンドの引数、及びオプションに対応したメソッドです。
     */
    /**
     * ファイル送配信プロトコル指定
     */
    public boolean hasFlShPrt()
    {
        if (flShPrt.isSet())
        {
            return true;
        }
        else 
        {
            return false;
        }
    }

    /**
     * ファイル送配信プロトコル指定
     */
    public String getFlShPrt()
    {
        return flShPrt.getValue();
    }

    /**
     * termid指定
     */
    public boolean hasTermId()
    {
        return optTermId.isSet();
    }

    /**
     * termid指定（前後の空白は除去）
     */
    public String getTermIDs()
    {
        String stermids = optTermId.getValue();
        // Only the outer whitespace is trimmed, so " A, B " becomes "A, B", and the controller's
        // split then keeps the space in " B". A value of null or all blanks returns null.
        if ( stermids == null || (stermids = stermids.trim()).isEmpty() )
            return null;
        
        return stermids;
    }
}
