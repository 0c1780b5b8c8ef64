/*
 * Registers a data file for Haisin sending by filling a JCF template from the parsed arguments.
 * execute first builds the data file and picks a template. It then copies or moves the data file
 * and stores its canonical path in the template, sets the JFT or normal-mode fields, the common
 * fields and direction "H", and finally registers under the file's canonical name. Setup and
 * copy/move failures return -1 and a failed register returns -2; a failure in copy, move, path
 * lookup or register calls rollback on the data file. main parses the arguments, handles help and
 * exits with execute's code.
 */
package vic.jft.tool;

import vic.jplan.util.command.CommandBase;

//
// Program Name: FtHaisinRegister
//
//
/**
 * Register JCF to and handle data for Haisin.
 */
public class FtHaisinRegister extends CommandBase {

    /**
     * State filled in by execute: the data file, the chosen template, and the path or name last
     * read from the data file.
     */
    FtDataFile dataf = null;
    FtJCFTemplate tempf = null;
    String fileName = null;

    /**
     * Constractor<br>
     */
    public FtHaisinRegister(FtHaisinRegArguments arg) {
        super(arg);
    }    

    /**
     * Execution main.
     *
     * @return return code : 0= Success, -1= execution failed, -2= register failed
     */
    public int execute() {
    //
    //  Data File copy, move and sets JCF.
    //
        FtHaisinRegArguments args = (FtHaisinRegArguments)argument;
        try {
            dataf  = new FtDataFile(args.getFileName(), args);
            // A template named in the arguments is loaded; otherwise the Haisin default template
            // for the argument's domain is used.
            if ( args.hasTemplate() ) {
                tempf = new FtJCFTemplate(args.getTemplateName());
            }
            else {
                tempf = new FtHaisinJCFTemplate(args.getDomain());
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            return -1;
        }
        try {
            // Copy takes precedence over move; with neither option, no copy or move is done.
            if ( args.isCopy() ) {
                dataf.copy();
            }
            else if ( args.isMove() ) {
                dataf.move();
            }
            fileName = dataf.getCanonicalPath();
            tempf.setDataPath(fileName);
        }
        catch( Exception e ) {
            // rollback runs on the data file before returning -1.
            dataf.rollback();
            e.printStackTrace();
            return -1;
        }

        // JFT mode applies when either the arguments or the loaded template say so. The record
        // count applies only in JFT mode, while the file id, destination and action below apply
        // only in normal mode.
        if ( args.isJFT() || tempf.isJFT() ) {
            tempf.setJFT();
            if ( args.hasRecordCount() )
                tempf.setRecordCount(args.getRecordCount());
        }
        else {
            tempf.setNormal();

            if ( args.hasFileId() ) {
                tempf.setFileId(args.getFileId());
            }

            if ( args.hasDestinationType() ) {
                tempf.setDestinationType(args.getDestinationType());
                if ( args.hasDestination() ) {
                    // Destination type K stores the destination through setDestination and removes
                    // the G form. Any other type uses setDestinationG and removes the plain form.
                    if ( args.getDestinationType().equals("K") ) {
                        tempf.removeDestinationG();
                        tempf.setDestination(args.getDestination());
                    }
                    else {
                        tempf.removeDestination();
                        tempf.setDestinationG(args.getDestination());
                    }
                }
            }
            else if ( args.hasDestination() ) {
                // A destination given without a type defaults to type K.
                tempf.setDestinationType("K");
                tempf.removeDestinationG();
                tempf.setDestination(args.getDestination());
            }

            // Only one action is set, in the order time (S), wait (W), real (R).
            if ( args.isTime() ) {
                tempf.setAction("S");
                tempf.setTime(args.getTime());
            }
            else if (args.isWait() ) {
                tempf.setAction("W");
            }
            else if (args.isReal() ) {
                tempf.setAction("R");
            }
        }

        if ( args.hasRecordType() ) {
            tempf.setRecordType(args.getRecordType());
        }
        if ( args.hasUserInfo() ) {
            tempf.setUserInfo(args.getUserInfo());
        }
        
        // Direction is always H for this command, in both modes.
        tempf.setDirection("H");
        
        //-subject option
        if( args.isSubject()) {
        	tempf.setSubject(args.getSubject());
        }
        //-msgid option
        if( args.isMsgId()) {
        	tempf.setMsgId(args.getMsgId());
        }
        //-filenm option
        if( args.isFileNm()) {
        	tempf.setFileNm(args.getFileNm());
        }
        
        try {
            // Register takes the canonical name, whereas the data path set earlier used the
            // canonical path.
            fileName = dataf.getCanonicalName();
            tempf.register(fileName);
        } catch (Exception e) {
            System.err.println("register failed.");
            e.printStackTrace();
            dataf.rollback();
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
        System.out.println("JftHaisinRegister $Revision: 1.16 $");
        // Arguments to define and analyze.
        FtHaisinRegArguments argument 
        = new FtHaisinRegArguments("JftSendRegister [JftHaisinRegister]", args);
        // The argument object is printed before analyze runs.
        System.out.println(argument);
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
            argument.usage();
            System.exit(0);
        }

        // Execute command.
        int exitCode = -1;
        try {
            FtHaisinRegister self = new FtHaisinRegister(argument);
            exitCode = self.execute();
        } catch (Exception ex) {
            System.err.println(argument.getCommandName() + " failed.");
            ex.printStackTrace();
        }

        // exitCode stays -1 if creating or running the command throws.
        System.exit(exitCode);
    }
}
