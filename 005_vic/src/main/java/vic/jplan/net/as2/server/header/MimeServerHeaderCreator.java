/*
 * Adds MIME headers to an outgoing response: MIME-Version, taken from the server comm properties
 * with "1.0" as fallback, and for encrypted responses an attachment Content-Disposition. Request
 * sessions are left unchanged.
 */
package vic.jplan.net.as2.server.header;

import java.util.HashMap;

import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.server.AS2ServerSession;
import vic.jplan.net.as2.util.AS2HeaderCreateException;
import vic.jplan.net.as2.util.AS2Parameter;
import vic.jplan.net.as2.util.HeaderCreator;

public class MimeServerHeaderCreator implements HeaderCreator {
	
    @Override
    public void createHeaders(AS2Session ses, HashMap<String, String> headers, AS2Parameter param) throws AS2HeaderCreateException {

    	AS2ServerSession res = (AS2ServerSession) ses;
        // Only response sessions receive these headers.
        if(res.isRequest()){
            return;
        }
        
        String name = null;
        String v = null;
        
        AS2Properties prop = AS2PropertiesManager.getServerComm();

        // MIME-Version
    	name = "MIME-Version";
    	// The property key equals the header name, and a missing or empty value falls back to
    	// "1.0".
    	v = prop.getProperty(name);
    	if(v != null && v.length() > 0){
    		headers.put(name, v);
    	} else {
    		headers.put(name, "1.0");
    	}
    	
    	// The fixed file name smime.p7m is the usual name for S/MIME enveloped content.
    	if(res.isCrypto()){
	    	// Content-Disposition
	    	name = "Content-Disposition";
	    	headers.put(name, "attachment; filename=\"smime.p7m\"");
    	}
    }
}
