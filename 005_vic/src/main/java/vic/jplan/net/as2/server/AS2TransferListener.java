/*
 * Extends the session callbacks with file and MDN hooks, some receiving response info and others
 * received request info, plus an end-of-transfer call.
 */
package vic.jplan.net.as2.server;

import vic.jplan.net.as2.AS2DataInfo;
import vic.jplan.net.as2.AS2MDNInfo;

public interface AS2TransferListener extends AS2SessionListener {
    void fileInquire(AS2DataInfo res) throws Exception;
    void fileReceivedInquire(AS2DataInfo req) throws Exception;

    void mdnInquire(AS2MDNInfo res) throws Exception;
    void mdnReceivedInquire(AS2MDNInfo req) throws Exception;

    void transferEnd(AS2ServerSession res, AS2ServerSession req) throws Exception;
}
