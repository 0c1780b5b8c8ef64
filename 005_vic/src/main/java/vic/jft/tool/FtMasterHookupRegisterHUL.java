/*
 * Implements the HUL register, which writes in two phases. First it reads every row of the HUL
 * terminal view, attaches that terminal's list from the terminal-etc table and inserts it through
 * the plugin set up from work/hul_termplugin_tool.xml. Then it inserts groups once through
 * work/hul_grpplugin_tool.xml. Unlike the FTP and WEB registers, it does not call
 * isEnableRegister, so -termid does not filter its rows. getView supplies the HUL view for
 * checkTermids.
 */
package vic.jft.tool;

import java.io.File;

import vic.jft.ao.main.moni.MasterPlugin;
import vic.jft.db.FdJFTTermBase;
import vic.jft.db.FdJFTTermEtcTable;
import vic.jft.db.FdJFTTermHulView;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.resource.FrRes;
import vic.jplan.db.DBException;

public class FtMasterHookupRegisterHUL extends FtMasterHookupRegister {

    public FtMasterHookupRegisterHUL( String domain ) throws Exception 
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
        try 
        {
            FmTermMainteMsg  termMsg    = new FmTermMainteMsg();
          
            FdJFTTermHulView viewTERMHUL  = new FdJFTTermHulView(conn);
            FdJFTTermEtcTable  termEtcTable   = new FdJFTTermEtcTable(conn);
            try
            {
            // select returns the first row or null, so an empty view skips the loop and goes
            // straight to group registration.
            FdiViewTermHulInfo     termInfo     = (FdiViewTermHulInfo)viewTERMHUL.select();
        
            MasterPlugin mstPlgin  = new MasterPlugin( jpf.get("dir", "root") + File.separator + "work" 
                                                    + File.separator + "hul_termplugin_tool.xml" , conn);
        
            while(termInfo != null)
            {
                // termMsg is reused, and both the terminal info and the etc list are replaced on
                // each pass.
                termMsg.setTermInfo( termInfo );
            
                // 端末別登録文字列編集リスト情報の取得
                termMsg.setTermEtcList( termEtcTable.selectAllByTermId( termInfo.getTermId() ) );
          
                mstPlgin.insert( termMsg );

                termInfo = (FdiViewTermHulInfo)viewTERMHUL.selectNext();
            }
            }
            finally
            {
            // Both are closed once the loop ends or fails; group registration follows.
            termEtcTable.close();
            viewTERMHUL.close();
            }
        
            // HUL Groups登録処理
            MasterPlugin mstPlgin  = new MasterPlugin( jpf.get("dir", "root") + File.separator + "work" 
                                        + File.separator + "hul_grpplugin_tool.xml" , conn);
            // Groups are inserted once, with a null message. This step runs only if the terminal
            // loop finished, because an exception skips straight to the catch.
            mstPlgin.insert( null );
        } 
        catch ( Exception e )
        {
            e.printStackTrace();
            // The error is printed and rethrown to the controller.
            System.out.println( FrRes.getValue( "tool.LocalStrings" , "ERR_MASTERHOOKUP_ERR" ) );
            
            throw e;
        }
    }


    @Override
    protected FdJFTTermBase getView() throws DBException
    {
        return new FdJFTTermHulView(conn);
    }
}
