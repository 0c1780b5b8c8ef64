package vic.jplan.protect.app;

/**
 * Told when the trial period of the program has run out, or is about to.
 */
public interface ExpiredListener {

  public void expire();

  public void warnExpire(int days);
}
