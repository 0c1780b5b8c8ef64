package vic.jplan.net2.zgk.internal;


/**
 * Answer to CLREQ.
 */
public class _ZCCClAns extends _ZCCMsg {
  public _ZCCClAns() { super(CLANS); }
}
