/*
 * Holds the two options shared by the user commands: an RMI URL given with -url and a user name
 * given with -user. initialize() creates both and registers them with the base class. The has/get
 * accessors dereference these fields, so they work only after initialize() has run.
 */
package vic.jtop.user.api;

import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.Option;
import vic.jtop.resource.FrRes;

public class TUserArguments extends ArgumentsBase {

    protected Option rmiURL = null;

    protected Option userName = null;


    public TUserArguments(String cmdname, String[] args) {
        super(cmdname,args);
    }
    /**
     * Registers the -url and -user options.
     */
    public void initialize() {
        rmiURL = new Option("-url");
        rmiURL.setExp("RMI URL");
        userName = new Option("-user");
        userName.setExp(FrRes.getValue("user", "USER_NAME"));
        add(rmiURL);
        add(userName);
    }
    /**
     * Judge RmiUrl exists.
     */
    public boolean hasRmiURL() {
        // True only when -url was given; TUserCommandBase then uses this URL instead of its
        // default one.
        if (rmiURL.isSet()) {
            return true;
        }
        else {
            return false;
        }
    }
    /**
     * Get RmiURL.
     */
    public String getRmiURL() {
        return rmiURL.getValue();
    }
    /**
     * Judge UserName exists.
     */
    public boolean hasUserName() {
        if (userName.isSet()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Get UserName.
     */
    public String getUserName() {
        return userName.getValue();
    }
}
