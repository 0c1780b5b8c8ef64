/*
 * Contract for sending a response object back through a server session.
 */
package vic.jplan.net.as2.server;

public interface AS2ResponseService {
	
	
	public void sendResponse(Object obj, AS2ServerSession resSes) throws Exception;
	
}
