package vic.jplan.net2.jca.internal;

/**
 * Interrupt (end of data) request: the side that wants to stop the transfer asks for it; data count 1 is its text count.
 */
public class _JCEdReq extends _JCMsg {
  public _JCEdReq() { super(EDREQ); }
}
