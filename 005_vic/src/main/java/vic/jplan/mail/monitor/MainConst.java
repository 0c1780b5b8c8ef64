package vic.jplan.mail.monitor;

/**
 * Constants of the mail monitor's main window (none so far).
 */
public interface MainConst {
}
