/*
 * Implemented by parsers that HeaderManager loads by class name and runs over the request and
 * response sessions.
 */
package vic.jplan.net.as2.util;

import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2Session;


public interface HeaderParser {

public void parseHeaders(
     AS2Session reqs,
     AS2Session ress,
     boolean isChkExist
    )throws AS2Exception;
}
