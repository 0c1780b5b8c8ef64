package vic.jplan.net2.zgk.internal;


/**
 * Answer to EDREQ.
 */
public class _ZFCEdAns extends _ZFCMsg {
  public _ZFCEdAns() { super(EDANS); }
}
