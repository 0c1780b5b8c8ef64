/*
 * Starts an RMI registry on port 1099, or on the port given as the first argument, and binds the
 * objects listed in Kyoka.get() properties. These come as pairs rmi.bind.name.N and
 * rmi.bind.class.N, with N counting up from 0. Each class is created through its no-argument
 * constructor and rebound under its name on the local registry. The main thread then waits on the
 * instance with no end, keeping the process alive. Exit codes are the SecurityException message as
 * a number, 99 when the registry cannot be exported and 999 for other failures.
 */
package vic.jplan.tool;

import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;

import vic.jplan.sys.AOMRMISocketFactory;
import vic.jplan.sys.Kyoka;

public class ProtectStartRegistry {

	private Registry reg = null;
	private int port;

	private ProtectStartRegistry( int port )
		throws RemoteException
	{
		this.port = port;

		try {
			AOMRMISocketFactory.setFactory();

			reg = LocateRegistry.createRegistry( port );

		} catch( ExportException ee ) {
			ee.printStackTrace();
			throw ee;
		} catch( Exception e ) {
			e.printStackTrace();
			throw new RemoteException("", e);
		}

		Kyoka instance = Kyoka.get();
		int index = 0;
		String name, cName;
		// The first index with a missing or empty name or class ends the list, so entries 0, 1 and
		// 3 bind only 0 and 1. Any creation or bind failure aborts with a RemoteException, and
		// bindings made earlier stay in place.
		for(;;) {
			name = instance.getProperty( "rmi.bind.name."+index );
			cName = instance.getProperty( "rmi.bind.class."+index );
			if (name == null || name.length() == 0 ||
				cName == null || cName.length() == 0) break;

			try {
				Remote obj = (Remote)Class.forName(cName).getDeclaredConstructor().newInstance();
				Naming.rebind("rmi://127.0.0.1:"+port+"/"+name, obj);
			} catch (RemoteException re) {
				re.printStackTrace();
				throw re;
			} catch (Exception e) {
				e.printStackTrace();
				throw new RemoteException("", e);
			}
			index += 1;
		}
	}


    public static void main( String args[] ) {
		int port = 1099;
		if( args.length > 0 ) {
			try {
				// A non-numeric argument keeps port 1099.
				port = Integer.valueOf( args[0] ).intValue();
			} catch( NumberFormatException e ) {
			}
		}

		try {
			ProtectStartRegistry st = new ProtectStartRegistry( port );
			// wait requires holding st's monitor. The endless loop keeps the process running after
			// any wakeup.
			synchronized( st ) {
				for(;;) {
					st.wait();
					Thread.sleep( 1000 );
				}
			}
		} catch( SecurityException se ) {
			String errCode = se.getMessage();
			System.out.println("License error. ErrCode="+errCode);
			System.exit( Integer.parseInt(errCode) );
		} catch( ExportException ee ) {
			System.exit( 99 );
		} catch( Exception e ) {
			System.exit( 999 );
		}
	}
}
