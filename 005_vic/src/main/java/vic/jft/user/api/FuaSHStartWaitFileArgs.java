/*
 * Uses the base argument set unchanged, except that eight inherited options are hidden.
 */
package vic.jft.user.api;

public class FuaSHStartWaitFileArgs extends FuaSHCommandBaseArgs {

    public FuaSHStartWaitFileArgs(String cmdname,String[] args) {
        super(cmdname,args);
    }

    public void initialize() {

        // Hiding comes after the base initialize, so it applies to the options as the base class
        // sets them up.
        super.initialize();

        gmId.setHidden();
        fromYmdhm.setHidden();
        toYmdhm.setHidden();
        fileSts.setHidden();
        chnSts.setHidden();
        syusin.setHidden();
        haisin.setHidden();
        userName.setHidden();

        return;

    }

    public void analyze() {
        super.analyze();
    }

}
