package vic.jplan.sys;

/**
 * Passes trap logs on from a domain server. Nothing receives them here: they are traced.
 */
class AOMLogTransporter {

  protected void send(AOMLog log) throws Exception{
    AOM.trace(AOM.INFO, null, "TRAP " + log);
  }
}
