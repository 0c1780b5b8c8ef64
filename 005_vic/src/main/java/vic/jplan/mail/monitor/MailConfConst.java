package vic.jplan.mail.monitor;

/**
 * Constants of the account settings dialog (none so far).
 */
public interface MailConfConst {
}
