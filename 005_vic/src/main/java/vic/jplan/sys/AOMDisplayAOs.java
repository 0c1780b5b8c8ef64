/*
 * Command-line tool that asks the normal agent on a host (the first argument, or the local host)
 * for the registered AOM servers, then queries each normal server and prints one line per AO with
 * its name, group, status and container number. It exits with 9 when no servers are registered and
 * with 0 when the agent cannot be reached, and it skips any server that fails without printing
 * anything for it.
 */
package vic.jplan.sys;

import java.net.InetAddress;

import vic.jplan.resource.FrRes;

public class AOMDisplayAOs{

    AOMDisplayAOs(InetAddress addr) {
	lookupAOs(addr);
    }

    /**
     * Returns null when the agent answers with no root property.
     */
    private AOMServerProperty[] listServers(AOMChannel ch) throws Exception {
	AOMRootProperty rp = (AOMRootProperty)ch.call("getAOMServers", null);
	if (rp == null)
	    return null;
	return rp.getAOMServerProperties();
    }

    void lookupAOs(InetAddress a_addr) {
	 AOMChannel ch = null;
	 AOMServerProperty[] s = null;
	 AOMInetAddress addr = null;
	 try{
	     ch = new AOMChannel( new AOMInetAddress(a_addr,AOM.AOM_NORMAL_AGENT_PORT) ,
				  "N_AGENT" );
	     s = listServers( ch );
	     if( s == null ){
		 System.out.println( FrRes.getValue("sys","OUT_AOM_SERVER_NOT_REG") );
		 System.exit(9);
	     }
	     // The agent channel is closed before the per-server channels are opened.
	     ch.close();
	 }catch(Exception e){
	     System.out.println( FrRes.getValue("sys","OUT_NOT_CONNECT_NA") );
	     System.exit(0);
	 }

	 System.out.println( FrRes.getValue("sys","OUT_GET_AOINFO") );
	 Object[] para = new Object[1];
	 para[0] = new AOMAOInfo();
	 AOMAOInfo[] ainfos = null;
	 for( int i=0;i<s.length;i++ )
	     if( s[i].getServerType() == AOMServerProperty.NORMAL_AOM_SERVER ){
		 // Each line starts with the AO's full name, for example "AOName=dom.srv." followed by the
		 // AO name.
		 String c_s = "AOName=" +
		     s[i].getDomainName() + "." + s[i].getName() + ".";
		 try{
		     ch = new AOMChannel( s[i].getAOMServerAddress() , "UN" );
		     try{
			 ainfos = (AOMAOInfo[])ch.call( "listAO",para );
		     }finally{
			 // The channel is closed in the finally block even when listAO throws.
			 ch.close();
		     }
		     for(int j=0;j<ainfos.length;j++)
			 System.out.println( c_s+
					     ainfos[j].getAOName()
					     + ",Grp="+ainfos[j].getAOGroup()
					     + ",Status="+
					     toAOStatus(ainfos[j].getAOStatus())
					     +",CNo="+ainfos[j].getContainerNo() );
		 }catch(Exception e){
		 }
	     }
    }

    /**
     * Maps a status code to its name and uses "??????" for any code not listed.
     */
    private String toAOStatus(int Status) {
	String st;
	if (Status==AOMAOInfo.PASSIVE)
	    st="PASSIVE";
	else if (Status==AOMAOInfo.ACTIVE)
	    st="ACTIVE";
	else if (Status==AOMAOInfo.ERROR)
	    st="ERROR";
	else if (Status==AOMAOInfo.INITIALERROR)
	    st="INITIALERROR";
	else st = "??????";
	return st;
    }

    public static void main(String[] args) {
	InetAddress addr = null;
	try{
	    if( args.length != 0 )
		addr = InetAddress.getByName( args[0] );
	    else
		addr = AOMInetAddress.getLocalHost();
	} catch (Exception e){
	    System.out.println( FrRes.getValue("sys","OUT_NA_ADDR_ERR") );
	    System.exit(0);
	}
	new AOMDisplayAOs(addr);
	System.exit(0);
    }

}
