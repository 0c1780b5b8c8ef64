package vic.jplan.net2.zgk.internal;


/**
 * Close request of the session.
 */
public class _ZCCClReq extends _ZCCMsg {
  public _ZCCClReq() { super(CLREQ); }
}
