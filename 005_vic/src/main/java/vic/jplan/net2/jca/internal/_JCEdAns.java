package vic.jplan.net2.jca.internal;

/**
 * Answer to END or EDREQ; its result code is the result of the file.
 */
public class _JCEdAns extends _JCMsg {
  public _JCEdAns() { super(EDANS); }
}
