/*
 * Reuses the base resend arguments and marks the resend option as required once base
 * initialization has created it.
 */
package vic.jft.user.api;

public class FuaSHChangeResendArgs extends FuaSHResendBaseArgs {

    public FuaSHChangeResendArgs(String commandName, String[] args) {
        super(commandName, args);
    }

    public void initialize() {
        super.initialize();
        resend.setRequisite();
    }

    public void analyze() {
        super.analyze();
    }

}
