/*
 * Implements the FTP register. reflectMaster reads FTP terminal rows on the open connection and
 * keeps those that pass isEnableRegister. It copies each kept row into one reused info object and
 * inserts it through a MasterPlugin set up from work/ftp_termplugin.xml under the dir root
 * property. getView supplies the FTP terminal view that checkTermids scans.
 */
package vic.jft.tool;

import java.io.File;
import java.sql.ResultSet;

import vic.jft.ao.main.moni.MasterPlugin;
import vic.jft.db.FdJFTTermBase;
import vic.jft.db.FdJFTTermFtpView;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.resource.FrRes;
import vic.jplan.db.DBException;

public class FtMasterHookupRegisterFTP extends FtMasterHookupRegister {

    public FtMasterHookupRegisterFTP( String domain ) throws Exception 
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
        // info and termMsg are reused for every row; each accepted row overwrites the six fields
        // before the insert.
        FdiViewTermFtpInfo     info         = new FdiViewTermFtpInfo();
        FmTermMainteMsg termMsg     = new FmTermMainteMsg();
        FdJFTTermFtpView viewTERMFTP  = null;

        try 
        {
            viewTERMFTP  = new FdJFTTermFtpView(conn);
            ResultSet    rs         = viewTERMFTP.selectForSkyRegister();
            // For example, a dir root of "/r" with a "/" separator gives
            // "/r/work/ftp_termplugin.xml".
            MasterPlugin mstPlgin   = new MasterPlugin( jpf.get( "dir", "root" ) + File.separator + "work" 
                                                      + File.separator + "ftp_termplugin.xml" , conn); 
        
            while( rs.next() )
            {
                info.setTermId    ( rs.getString("TERMID") );
                // A filtered-out row is skipped before its other columns are read.
                if ( !isEnableRegister( info.getTermId() ) ) continue;
            
                info.setSndRcvKbn ( rs.getString("SNDRCVKBN") );
                info.setEGrpId    ( rs.getString("EGRPID") );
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
            // The error is printed and rethrown, and finally still closes the view.
            System.out.println( FrRes.getValue( "tool.LocalStrings" , "ERR_REGIST_ERR" ) );
            
            throw e;
        }
        finally
        {
            // Closing the view closes its statements and so the result set, as in the HUL register.
            if ( viewTERMFTP != null ) viewTERMFTP.close();
        }
    }

    @Override
    protected FdJFTTermBase getView() throws DBException
    {
        return new FdJFTTermFtpView(conn);
    }
}
