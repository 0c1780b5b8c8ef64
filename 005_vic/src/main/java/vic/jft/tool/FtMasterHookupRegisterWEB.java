/*
 * Implements the WEB register, which follows the same pattern as the FTP one. reflectMaster reads
 * WEB terminal rows and drops termids rejected by isEnableRegister. It copies five columns into a
 * reused info object, without the EGRPID column that FTP uses. Each row is inserted through a
 * MasterPlugin set up from work/web_termplugin.xml under the dir root property. getView supplies
 * the WEB terminal view that checkTermids scans.
 */
package vic.jft.tool;

import java.io.File;
import java.sql.ResultSet;

import vic.jft.ao.main.moni.MasterPlugin;
import vic.jft.db.FdJFTTermBase;
import vic.jft.db.FdJFTTermWebView;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.resource.FrRes;
import vic.jplan.db.DBException;

public class FtMasterHookupRegisterWEB extends FtMasterHookupRegister {


    public FtMasterHookupRegisterWEB( String domain ) throws Exception 
    {
        super( domain );
    }
    
    /**
     * 反映処理
     * 
     * @param Object    オプション
     * @throws  Exception   処理失敗
     */
    public void reflectMaster( Object opt )
    throws Exception
    {
        // info and termMsg are shared across rows; each accepted row overwrites their fields
        // before the insert.
        FdiViewTermWebInfo     info         = new FdiViewTermWebInfo();
        FmTermMainteMsg termMsg     = new FmTermMainteMsg();
        FdJFTTermWebView viewTERMWEB  = null;

        try 
        {
            viewTERMWEB  = new FdJFTTermWebView(conn);
            ResultSet    rs         = viewTERMWEB.selectForSkyRegister();
            MasterPlugin mstPlgin   = new MasterPlugin(jpf.get("dir", "root") + File.separator + "work" 
                                                           + File.separator + "web_termplugin.xml" , conn); 
                       
            while( rs.next() )
            {
                info.setTermId    ( rs.getString("TERMID") );
                // Rows whose termid was not requested are skipped before their remaining columns
                // are read.
                if ( !isEnableRegister( info.getTermId() ) ) continue;
                
                info.setSndRcvKbn ( rs.getString("SNDRCVKBN") );
                info.setHomeDir   ( rs.getString("HOMEDIR") );
                info.setFlRtrKbn  ( rs.getString("FLRTRKBN") );
                info.setShGmSts   ( rs.getString("SHGMSTS") );
                  
                termMsg.setTermInfo( info );
                mstPlgin.insert( termMsg );
            }
        } 
        catch ( Exception e )
        {
            e.printStackTrace();
            // The failure is printed and rethrown, and finally closes the view.
            System.out.println( FrRes.getValue( "tool.LocalStrings" , "ERR_MASTERHOOKUP_ERR" ) );
            
            throw e;
        }
        finally
        {
            // Closing the view closes its statements and so the result set, as in the HUL register.
            if ( viewTERMWEB != null ) viewTERMWEB.close();
        }
    }


    @Override
    protected FdJFTTermBase getView() throws DBException
    {
        return new FdJFTTermWebView(conn);
    }
}
