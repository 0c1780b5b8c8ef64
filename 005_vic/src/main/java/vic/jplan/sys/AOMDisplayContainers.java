/*
 * Command-line tool that gets the list of registered AOM servers from a host's normal agent, calls
 * listAOMContainers on each normal server, and prints one numbered line per container prefixed
 * with domain and server name. Servers that fail are skipped; if no container is found at all it
 * prints a message and exits with 0.
 */
package vic.jplan.sys;

import java.net.InetAddress;
import java.util.Vector;

import vic.jplan.resource.FrRes;

public class AOMDisplayContainers{

    AOMDisplayContainers(InetAddress addr) {
	lookupContainer(addr);
    }

    private AOMServerProperty[] listServers(AOMChannel ch) throws Exception {
	AOMRootProperty rp = (AOMRootProperty)ch.call("getAOMServers", null);
	if (rp == null)
	    return null;
	return rp.getAOMServerProperties();
    }

    void lookupContainer(InetAddress a_addr) {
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
	     ch.close();
	 }catch(Exception e){
	     System.out.println( FrRes.getValue("sys","OUT_NOT_CONNECT_NA") );
	     System.exit(0);
	 }

	 System.out.println( FrRes.getValue("sys","OUT_GET_CONT_DATA") );
	 Vector wk0 = new Vector();
	 Vector wk1 = new Vector();
	 AOMContainerInfo[] cinfos = null;
	 for( int i=0;i<s.length;i++ )
	     if( s[i].getServerType() == AOMServerProperty.NORMAL_AOM_SERVER ){
		 String c_s = s[i].getDomainName() + "." +
		     s[i].getName() + ".";
		 try{
		     // ch is reset so that the catch block closes only a channel opened in this iteration.
		     ch = null;
		     ch = new AOMChannel( s[i].getAOMServerAddress() , "UN" );
		     cinfos = (AOMContainerInfo[])ch.call( "listAOMContainers",null );
		     ch.close();
		     // Clearing ch after a successful close keeps the catch block from closing it a second
		     // time.
		     ch = null;
		     for(int j=0;j<cinfos.length;j++){
			 // For example "dom.srv." followed by the container's own text form.
			 String c_ss = c_s + cinfos[j].toString();
			 wk0.addElement( c_ss );
			 wk1.addElement( cinfos[j] );
		     }
		 }catch(Exception e){
		     if( ch != null ){
			 try{ ch.close(); }catch(Exception e2){}
			 ch = null;
		     }
		 }
	     }

	 // wk1 is empty only when no server returned any container.
	 if( wk1.size() == 0 ){
	     System.out.println( FrRes.getValue("sys","OUT_NOT_AOM_CONT") );
	     System.exit(0);
	 }
	 cinfos = new AOMContainerInfo[wk1.size()];
	 wk1.copyInto( cinfos );
	 String[] list = new String[wk0.size()];
	 wk0.copyInto( list );

	 // Numbering starts at 1, as in "[1] dom.srv.…".
	 for( int i=0;i<list.length;i++ )
	     System.out.println( "[" + (i+1) + "] " + list[i] );
    }
    
    public static void main(String[] args) {
	InetAddress addr = null;
	try{
	    if( args.length != 0 )
		addr = InetAddress.getByName( args[0] );
	    else
		addr = AOMInetAddress.getLocalHost();
	} catch (Exception e){
	    System.out.println( FrRes.getValue("sys","OUT_ILLEGITIMATE_NA_ADDR") );
	    System.exit(0);
	}
	new AOMDisplayContainers(addr);
	System.exit(0);
    }

}
