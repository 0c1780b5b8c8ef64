package vic.jplan.net2.zgk.internal;

/**
 * A message of the session control exchanges (OPREQ/OPANS, CLREQ/CLANS, MDREQ/MDANS). It has
 * only the fields of _ZCMsg.
 */
public abstract class _ZCCMsg extends _ZCMsg {
  protected _ZCCMsg(byte type) {
    super(type);
  }
}
