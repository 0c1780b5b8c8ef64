/*
 * Validates the transport headers of an incoming AS2 request held in the server session:
 * Content-Encoding against the configured decompressors, Content-Length (skipped for chunked
 * bodies), Content-MD5 and Host. Most checks are switched on or off by server action properties
 * through HeaderUtility.isCheck. Only the first failure is kept, and the remaining checks still
 * run. Each configured warning header found in the request becomes a warning on the response
 * session's MDN before that stored failure is thrown. Request headers are looked up by upper-case
 * names, while warning header names are looked up exactly as configured.
 */
package vic.jplan.net.as2.server.header;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2MDN;
import vic.jplan.net.as2.AS2MDNInfo;
import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.server.AS2ServerSession;
import vic.jplan.net.as2.util.AS2HeaderParseException;
import vic.jplan.net.as2.util.DecompressorFactory;
import vic.jplan.net.as2.util.HeaderParser;
import vic.jplan.net.as2.util.HeaderUtility;

public class HttpServerHeaderParser implements HeaderParser {

    /**
     * The {0} is replaced by the header name, so "X-Foo" gives "A received X-Foo header can not be
     * processed.".
     */
    private static String NOT_IMPL_HEADER = "A received {0} header can not be processed.";

    @Override
    public void parseHeaders(AS2Session reqs, AS2Session ress, boolean isChkExist) throws AS2Exception {

    	// The cast requires the request session to be an AS2ServerSession, otherwise a
    	// ClassCastException is thrown.
    	AS2ServerSession req = (AS2ServerSession) reqs;
        HashMap<String, String> reqh = req.getHeaders();

        AS2Properties p = AS2PropertiesManager.getServerAction();

        // Only the earliest failure is stored, so the thrown error follows the check order
        // Content-Encoding, Content-Length, Content-MD5, Host, and later failures are dropped.
        AS2Exception error = null;

        
        String name = null;
        String v = null;

        ///////////////////////////////////
        // Content-Encoding check
        ///////////////////////////////////
        try{
        	name = "CONTENT-ENCODING";
            if(reqh.containsKey(name)){
            	
            	v = reqh.get(name);

            	// A missing or empty value skips the check and leaves the session's compression
            	// unset.
            	if(v != null && v.length() > 0){
                    // Code 1 means the encoding is listed in the common properties but cannot be
                    // used, and 2 means it is not listed at all, for example "br" with no
                    // Decompressor.br entry.
                    int chk = DecompressorFactory.isSupported(v);
                    // 1: unsupported, 2: invalid
                    switch(chk){
                    case 1 :
                    	throw new AS2HeaderParseException("Parser.ContentEncoding.Unsupported", v);
                    case 2 :
                        throw new AS2HeaderParseException("Parser.ContentEncoding.Invalid", v);
                    }
                    
                    // Only reached for code 0, and stored lower-cased, so "GZIP" is recorded as
                    // "gzip".
                    req.setCompress(v.toLowerCase());
                    
            	}

            }
        }catch(AS2Exception ex){
    		// Catching here turns the thrown exception into the stored error so that the later
    		// checks still run.
    		if(error == null){
    			error = ex;
    		}
        }
        
		v = reqh.get("TRANSFER-ENCODING");
		// Any value other than "identity" (in any case) counts as chunked: "chunked" gives true,
		// "Identity" gives false, and an absent header gives false.
		boolean isChunked = (v != null && !"identity".equalsIgnoreCase(v));

        ///////////////////////////////////
        // Content-Length check
        ///////////////////////////////////
		boolean checkContentLength = HeaderUtility.isCheck("Check.ContentLength.exists.header", p);
        // A body sent with a transfer coding need not carry Content-Length, so presence is not
        // demanded then.
        if(!isChunked && checkContentLength){
            name = "CONTENT-LENGTH";
            if(reqh.containsKey(name)){
                // Header presence and value checks are switched separately, so with the value
                // check off a present header passes whatever it holds.
                if(HeaderUtility.isCheck("Check.ContentLength.exists.value", p)){
                	v = reqh.get(name);
                	if(v != null && v.length() > 0){
                        if(HeaderUtility.isCheck("Check.ContentLength.format", p)){
                        	try{
                            	// Only whether the value parses as a long is tested, so "1024"
                            	// passes and "12a" fails.
                            	Long.parseLong(v);
                        	}catch(Exception ex){
                        		if(error == null){
                        			error = new AS2HeaderParseException("Parser.ContentLength.NotNumber", v);
                        		}
                        	}
                        }
                	} else {
                		if(error == null){
                			error = new AS2HeaderParseException("Parser.ReqNoValue", "Content-Length");
                		}
                	}
                }
            } else {
        		if(error == null){
            		error = new AS2HeaderParseException("Parser.ReqNotFound", "Content-Length");
            	}
            }
        }
        
        // An absent Content-MD5 passes silently, and a present one with a value only flags the
        // request session for later comparison.
        if(HeaderUtility.isCheck("Check.ContentMD5.compare", p)){
        	name = "CONTENT-MD5";
            if(reqh.containsKey(name)){
            	v = reqh.get(name);
            	if(v != null && v.length() != 0){
            		req.setContentMD5(true);
            	} else {
            		if(error == null){
            			error = new AS2HeaderParseException("Parser.ContentMD5.NoHash");
            		}
            	}
            }
        }
        
        // Host follows the same pattern as Content-Length, with separate switches for the header
        // and its value.
        if(HeaderUtility.isCheck("Check.Host.exists.header", p)){
        	name = "HOST";
            if(reqh.containsKey(name)){
            	if(HeaderUtility.isCheck("Check.Host.exists.value", p)){
            		v = reqh.get(name);
	            	if(v == null || v.length() == 0){
	            		if(error == null){
	            			error = new AS2HeaderParseException("Parser.ReqNoValue", "Host");
	            		}
	            	}
            	}
            } else {
        		if(error == null){
            		error = new AS2HeaderParseException("Parser.ReqNotFound", "Host");
            	}
            }
        }

        ///////////////////////////////////
        // warning request headers check
        ///////////////////////////////////
        ArrayList<String> swh = AS2PropertiesManager.getServerWarningHeaders();
        // With no warning headers configured, the stored failure, if any, is raised at once.
        if(swh == null){
        	if(error != null){
        		throw error;
        	}
        	return;
        }
        
        // The formatter is created only when a configured warning header is actually present, and
        // then reused for the rest of the loop.
        MessageFormat fmt = null;
        for(int i = 0; i < swh.size(); i++){
        	String wh = swh.get(i);
        	if(reqh.containsKey(wh)){

                // The report and its MDN are created on demand, so a request with no warning
                // headers leaves the response session untouched.
                AS2MDNInfo as2mdn = ress.getReport();
                if(as2mdn == null){
                    as2mdn = new AS2MDNInfo();
                    ress.setReport(as2mdn);
                }
        		
	            AS2MDN mdn = as2mdn.getMDN();
	            if(mdn == null){
	            	mdn = new AS2MDN();
	                as2mdn.setMDN(mdn);
	            }
	            
		        if(fmt == null){
		        	fmt = new MessageFormat(NOT_IMPL_HEADER);
		        }
		        
		        // One warning is added for each configured header present in the request.
		        mdn.addWarning(fmt.format(new String[] { wh }));
        	}
        }

        // The error is thrown only after the warnings are recorded, so they stay on the response
        // report even when the request fails.
        if(error != null){
            throw error;
        }
    }
}
