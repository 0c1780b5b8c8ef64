/*
 * Command-line tool that connects to the normal agent on a host (the first argument, or the local
 * host) and prints a numbered list of the registered AOM servers.
 */
package vic.jplan.sys;

import java.net.InetAddress;

import vic.jplan.resource.FrRes;

public class AOMDisplayServers{
    AOMDisplayServers(AOMChannel ch) {

	try{
	    getServers( ch );
	}catch( Exception e ){
	    e.printStackTrace();
	}
    }
    /**
     * Prints each server as "[n] " followed by its text form; when nothing is registered it prints
     * a message and exits with 9.
     */
    AOMServerProperty[] getServers(AOMChannel ch) throws Exception {
	AOMRootProperty rp = (AOMRootProperty)ch.call("getAOMServers", null);
	if (rp == null) {
	    System.out.println( FrRes.getValue("sys","OUT_NOT_REG") );
	    System.exit(9);
	}
	AOMServerProperty[] sp = rp.getAOMServerProperties();
	for( int i=0;i<sp.length;i++ )
	    System.out.println( "[" + (i+1) + "] " + sp[i] );
        
	return sp;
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
		AOMChannel ch = null;
		try{
		    // A failed connection prints a message and exits with 0 before the listing is
		    // attempted.
		    ch = new AOMChannel( new AOMInetAddress(addr,AOM.AOM_NORMAL_AGENT_PORT) , "N_AGENT" );
		}catch(Exception e){
		    System.out.println(FrRes.getValue("sys","OUT_NOT_CONNECT_NA") );
		    System.exit(0);
		}
		new AOMDisplayServers(ch);
		System.exit(0);
	}
}
