/*
 * Builds a SIME_REQ request that carries a key info holding GmId, plus the SmGmHCnt count. The
 * protected builder takes both values from parsed arguments and rejects counts of 1000 or more.
 * The public builder takes them directly and does no range check. getResult prints the reply's
 * error and returns -1 on failure. Both builders reuse one FdiSmMngInfo field.
 */
package vic.jft.user.api;

import vic.jft.db.info.FdiSmMngInfo;
import vic.jft.message.FmSimeRequestMsg;
import vic.jft.resource.FrRes;
import vic.jplan.queue.RequesterQueue;

public class FuaSime extends FUserCommandBase {

    /**
     * Reused by every createMessage call, and cleared each time before its GmId is set.
     */
    FdiSmMngInfo smMngInfo = new FdiSmMngInfo();

    public  FuaSime(){
    }

    public FuaSime(FuaSimeArguments arg) {
        super(arg);
    }

    public FuaSime(RequesterQueue queue) {
        super(queue);
    }

    protected int createMessage(FUserArguments arg) {

        FuaSimeArguments simeArgs = (FuaSimeArguments)arg;

        FmSimeRequestMsg msg = new FmSimeRequestMsg();
        msg.setCommand("SIME_REQ");
        smMngInfo.clear();
        smMngInfo.setGmId(simeArgs.getGmId());
        msg.setSmMngKeyInfo(smMngInfo);
        // Counts up to 999 are accepted. At 1000 or more the method returns -1 before setMessage,
        // so no new message is stored.
        if(simeArgs.getSmGmHCnt() >= 1000){
            System.out.println("business suspension time is too large. SmGmHcnt > 1000");
            return -1;
        }
        msg.setSmGmHCnt(simeArgs.getSmGmHCnt());
        setMessage(msg);

        return 0;

    }

    /**
     * Has no range check on smGmHCnt, unlike the argument-based builder.
     */
    public void  createMessage(String gmId, int smGmHCnt) {

        FmSimeRequestMsg msg = new FmSimeRequestMsg();
        msg.setCommand("SIME_REQ");
        smMngInfo.clear();
        smMngInfo.setGmId(gmId);
        msg.setSmMngKeyInfo(smMngInfo);
        msg.setSmGmHCnt(smGmHCnt);
        setMessage(msg);

    }

    protected int getResult(Object message) {

        FmSimeRequestMsg msg = (FmSimeRequestMsg)message;

        if(!msg.getResult()) {
            // The error code is used as a key into monitor.LocalStrings. If the lookup gives null
            // or an empty string, the raw code is printed instead.
            String text = FrRes.getValue("monitor.LocalStrings",msg.getError());
            if(text==null || text.length()==0) {
                text = msg.getError();
            }
            System.out.println(text);
            return -1;
        }

        return 0;

    }

    public static void main(String[] args) {

        FuaSimeArguments argument = new FuaSimeArguments("JftCutOff [JftSime]", args);

        try {
            argument.analyze();
        } catch (IllegalArgumentException ex) {
            System.out.println();
            System.out.println(ex.getMessage());
            if (argument.isDebug()) {
                System.out.println(argument);
            }
            argument.usage();
            System.exit(-1);
        }

        if (argument.isHelp()) {
            argument.usage();
            System.exit(0);
        }

        if (argument.isDebug()) {
            System.out.println();
            System.out.println(argument);
        }

        int exitCode = -1;

        try {

            FuaSime self = new FuaSime(argument);
            exitCode = self.execute();

        } catch (Exception ex) {
            System.err.println(argument.getCommandName() + " failed.");
            ex.printStackTrace();
        }

        System.exit(exitCode);

    }

}
