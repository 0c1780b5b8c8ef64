/*
 * Checks the Content-Disposition of an incoming request and records its filename on the request
 * session's first data entry. The disposition type must appear in the comma-separated list in the
 * server action property Check.ContentDisposition.allow. Only the "attachment" type is examined
 * further. Whether a missing filename parameter or an empty value is an error depends on two
 * further switches. A missing or empty Content-Disposition ends the method without error and
 * without touching the session's data.
 */
package vic.jplan.net.as2.server.header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import vic.jplan.net.as2.AS2DataInfo;
import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.server.AS2ServerSession;
import vic.jplan.net.as2.util.AS2HeaderParseException;
import vic.jplan.net.as2.util.HeaderParser;
import vic.jplan.net.as2.util.HeaderUtility;
import vic.jplan.net.as2.util.HeaderValue;

public class MimeServerHeaderParser implements HeaderParser {

    @Override
    public void parseHeaders(AS2Session reqs, AS2Session ress, boolean isChkExist) throws AS2Exception {

    	AS2ServerSession req = (AS2ServerSession) reqs;
        HashMap<String, String> reqh = req.getHeaders();

        AS2Properties p = AS2PropertiesManager.getServerAction();

        String name = null;
        String v = null;

        ///////////////////////////////////
        // Content-Type check : signed or encrypted content is not checked further
        ///////////////////////////////////
        name = "CONTENT-TYPE";
        if(reqh.containsKey(name)){
        	v = reqh.get(name);
        	if(v != null && v.length() > 0){
        		HeaderValue hv = HeaderUtility.parseHeaderValue(v);
        		// The type is compared lower-cased, so "Multipart/Signed" also returns early.
        		String hn = hv.getName().toLowerCase();
        		if("multipart/signed".equals(hn) || "application/pkcs7-mime".equals(hn)){
        			return;
        		}
        	}
        }

        ///////////////////////////////////
        // Content-Disposition check
        ///////////////////////////////////
        name = "CONTENT-DISPOSITION";
        // No disposition means nothing to check, and no data entry is created.
        if(!reqh.containsKey(name)){
        	return;
        }
        
        v = reqh.get(name);
        if(v == null || v.length() == 0){
        	return;
        }

        HeaderValue hv = HeaderUtility.parseHeaderValue(v);
        String headerName = hv.getName().toLowerCase();
        String allow = p.getProperty("Check.ContentDisposition.allow");
        
        boolean isAllowed = false;
    	// The types are compared without regard to case, so with "attachment,inline" configured,
    	// "Inline" is allowed.
    	StringTokenizer st = new StringTokenizer(allow, ",");
    	while(st.hasMoreTokens()){
    		if(headerName.equalsIgnoreCase(st.nextToken())){
    			isAllowed = true;
    			break;
    		}
    	}
    	if(!isAllowed){
    		throw new AS2HeaderParseException("Parser.ContentDisposition.BadParam", hv.toString());
    	}
    	
    	// The type was lower-cased above, so "Attachment" also continues here.
    	if(!"attachment".equals(headerName)){
    		return;
    	}
    	
    	String head = "filename"; 
        // A null result means the disposition has no filename parameter; otherwise the result is
        // used as the key for getParam.
        name = hv.getName(head);
        if(name == null){
            if(HeaderUtility.isCheck("Check.ContentDisposition.filename.exists.param", p)){
            	String[] embed = {head, hv.toString()};
            	throw new AS2HeaderParseException("Parser.ContentDisposition.ParamNotFound", head);
            }
            return;
        }
        
        v = hv.getParam(name);

        // With the value switch off, an empty filename falls through and is stored as an empty
        // string below.
        if(v == null || v.length() == 0){
            if(HeaderUtility.isCheck("Check.ContentDisposition.filename.exists.value", p)){
            	String[] embed = {head, hv.toString()};
            	throw new AS2HeaderParseException("Parser.ContentDisposition.ParamNoValue", embed);
            }
        }
        
        AS2DataInfo as2data = null;
        // An existing first data entry is reused, so its file name is overwritten; otherwise a new
        // entry is created and added.
        if(req.countData() == 0){
        	as2data = new AS2DataInfo();
            req.addData(as2data);
        }else{
            ArrayList<AS2DataInfo> dataList = req.getAllData();
            as2data = dataList.get(0);
        }
        
    	if(v != null && v.length() != 0){
    		// The stored value is passed through HeaderUtility.normalizeParam first.
    		as2data.setFileName(HeaderUtility.normalizeParam(v));
    	} else {
    		as2data.setFileName("");
    	}
    }
}
