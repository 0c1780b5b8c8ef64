/*
 * Registers a Haisin response JCF of data type MDN; no data file is involved. execute loads either
 * the given template or the domain's Haisin response template, sets normal mode and the optional
 * fields from the arguments, and requires a Disposition value. It then fixes the data type to MDN
 * and the destination type to K, and registers with the argument object. A template load failure
 * returns -1 and a failed register returns -2, while a missing Disposition exits the process with
 * -1 from inside execute. main parses the arguments, shows help, and rejects a comma in the
 * destination before running.
 */
package vic.jft.tool;

import vic.jplan.util.command.CommandBase;

/**
 * Register JCF to response data for Haisin.
 */
public class FtHaisinResponseRegister extends CommandBase {

    /**
     * The template chosen by execute, plus a file name field.
     */
    FtJCFTemplate tempf = null;
    String fileName = null;

    /**
     * Constractor<br>
     */
    public FtHaisinResponseRegister(FtResponseRegisterArguments arg) {
        super(arg);
    }    

    /**
     * Execution main.
     *
     * @return return code : 0= Success, -1= execution failed, -2= register failed
     */
    public int execute() {
    //
    //  Load the template and set the JCF.
    //
        FtResponseRegisterArguments args = (FtResponseRegisterArguments)argument;
        try {
            if ( args.hasTemplate() ) {
                tempf = new FtJCFTemplate(args.getTemplateName());

            }
            else {
                tempf = new FtHaisinResponseJCFTemplate(args.getDomain());
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            return -1;
        }

        tempf.setNormal();
        if ( args.hasDestination() )
            tempf.setDestination(args.getDestination());
        // A file id also carries the send date and load number into the template.
        if ( args.hasFileId() ) {
            tempf.setFileId(args.getFileId());
            tempf.setSDate(args.getSDate());
            tempf.setLoadNo(args.getSLoadNo());
        }
        if ( args.isSMsgId() ) {
            tempf.setSMsgId(args.getsSMsgId());
        }
        // Only one action is set, in the order time (S), wait (W), real (R).
        if ( args.isTime() )  {
            tempf.setAction("S");
            tempf.setTime(args.getTime());
        }
        else if (args.isWait() ) {
            tempf.setAction("W");
        }
        else if (args.isReal() ) {
            tempf.setAction("R");
        }

        if ( args.hasRecordType() ) {
            tempf.setRecordType(args.getRecordType());
        }
        if ( args.hasUserInfo() ) {
            tempf.setUserInfo(args.getUserInfo());
        }
        if ( args.isSubject()) {
            tempf.setSubject(args.getSubject());
        }
       
        if ( args.isMsgId()) {
           tempf.setMsgId(args.getMsgId());
       } 
        if ( args.isDisposition()) {
            tempf.setDisposition(args.getDisposition());
        }

        // The check runs after all arguments are applied, using whatever tempf.get returns for
        // Disposition. A null result ends the whole JVM with exit code -1 instead of returning a
        // code to the caller.
        if ( tempf.get("Disposition") == null ) {
            System.out.println("Arguments are insufficient.-disposition");
            System.out.println();
            argument.usage();
            System.exit(-1);            
        }
        
        if ( args.isForce() ) {
            tempf.setForceSend("true");
        }

        if ( args.isManual() ) {
            tempf.setActionMode("manual");
        }
      
        //set data type
        tempf.setDataType("MDN");
        //set destination-type
        tempf.setDestinationType("K");
      
        try {
            // The same argument object is passed to register, viewed as FtRegisterArguments; a
            // failure in the cast or in register returns -2.
            FtRegisterArguments reg = (FtRegisterArguments)argument;
            tempf.register(reg);
        } catch (Exception e) {
            System.err.println("register failed.");
            e.printStackTrace();
            return -2;
        }
        return 0;
    }

    /**
     * main<br>
     *
     * @param args - command line argument list
     */
    public static void main(String args[]) {
        System.out.println("JftHaisinResponseRegister $Revision: 1.1 $");
        // Arguments to define and analyze.
        FtResponseRegisterArguments argument 
        = new FtResponseRegisterArguments("JftSendResponseRegister [JftHaisinResponseRegister]", args);
      
        try {
            argument.analyze();
        } catch (IllegalArgumentException ex) {
            System.out.println(ex.getMessage());
            System.out.println();
            argument.usage();
            System.exit(-1);
        }

        // If any command requests to view help then show the help and exit.
        if (argument.isHelp()) {
            System.out.println("h");
            argument.usage();
            System.exit(0);
        }

        // A destination containing a comma is refused with exit -1, so only a single destination
        // reaches execute, where the destination type is fixed to K.
        if (argument.hasDestination() && argument.getDestination().toString().indexOf(",") != -1) {
          System.err.println(argument.getCommandName() + "failed");
          argument.usage();
          System.exit(-1);
        }

        // Execute command.
        int exitCode = -1;
        try {
            FtHaisinResponseRegister self = new FtHaisinResponseRegister(argument);
            exitCode = self.execute();
        } catch (Exception ex) {
            System.err.println(argument.getCommandName() + " failed.");
            ex.printStackTrace();
        }

        // exitCode stays -1 if creating or running the command throws.
        System.exit(exitCode);
    }
}
