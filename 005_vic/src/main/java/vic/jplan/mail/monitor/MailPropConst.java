package vic.jplan.mail.monitor;

/**
 * Constants of the mail property dialog (none so far).
 */
public interface MailPropConst {
}
