/*
 * Reuses FWriteLogArguments unchanged under this command's name.
 */
package vic.jft.user.api;

public class FuaWriteLogArguments extends FWriteLogArguments {

    public FuaWriteLogArguments(String cmdname, String[] args) {
        super(cmdname, args);
    }

}
