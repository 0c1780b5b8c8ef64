package vic.jplan.net2.zgk.internal;


/**
 * Answer to MDREQ.
 */
public class _ZCCMdAns extends _ZCCMsg {
  public _ZCCMdAns() { super(MDANS); }
}
