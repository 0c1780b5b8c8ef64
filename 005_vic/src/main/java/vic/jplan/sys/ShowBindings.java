/*
 * Takes an RMI registry address from the first argument, or prompts on standard input until
 * AOMInetAddress.parse accepts one, then prints every name bound in that registry and exits. End
 * of input or a read error returns without listing anything.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.rmi.Naming;

import vic.jplan.resource.FrRes;

public class ShowBindings
{




	public static void main( String[] args )
	{

		AOMInetAddress addr = new AOMInetAddress();
		String Line = null;
		BufferedReader din = new BufferedReader(new InputStreamReader(System.in)); 

		if (args.length != 0) {
			Line = args[0];
		}

		while(true) {

			if(Line == null) {

				System.out.print( FrRes.getValue( "sys", "OUT_BIND_ADDR" ) );

				try {
					Line = din.readLine();
				} catch(Exception e) {						
					return;
				}

				if(Line == null) return;
			}

			// A result of 0 or more means the address was accepted. Otherwise Line is cleared so
			// the next pass prompts again.
			if( addr.parse(Line) >= 0) break;	

			System.out.println( FrRes.getValue( "sys", "OUT_ADDR_FORMAT_ERR") );
			Line = null;
		}


		try {
			// The URL is built from addr's string form.
			String url = "rmi://" + addr;
			String[] bindings = Naming.list(url);
			for (int i = 0; i < bindings.length; i++) {
				System.out.println(bindings[i]);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		System.exit(0);
	}


}
