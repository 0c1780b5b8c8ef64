package vic.jft.tool;

import vic.jft.file.FfHaisinFileFactory;
import vic.jplan.file.AccessFile;
import vic.jplan.file.StreamFile;
import vic.jplan.util.command.CommandBase;

//
// Program Name: FtHaisinPullData
//
//    Discription:
//                 Pull Data ( Haisin )
//
/**
 * Pull Data ( Haisin )
 */
public class FtHaisinPullData extends CommandBase {

    /**
     * Constractor<br>
     */
    public FtHaisinPullData(FtHaisinPullDataArguments arg) {super(arg);}

    /**
     * Execution<br>
     *
     * @return return code : 0= Success, -1= Error
     */
    public int execute() {
       // Copies the source, read through the factory for the chosen type, into the destination in
       // chunks of at most 4096 bytes. The destination is created if absent and truncated if
       // present.
       byte[] chunk = null;
       FtHaisinPullDataArguments args = (FtHaisinPullDataArguments)argument;
       StreamFile sfile = null;
       StreamFile dfile = null;

       try {
         FfHaisinFileFactory hff = new FfHaisinFileFactory();
         hff.clear();
         hff.setKey(args.getType());
         sfile = (StreamFile)hff.getObject(args.getSourceFileName());
         dfile = new StreamFile(args.getDestinationFileName(),"rw",AccessFile.CREATE|AccessFile.TRUNCATE);
         while(true) {
           chunk = sfile.read(4096);
           // A null or zero length read marks the end of the source.
           if(chunk == null || chunk.length == 0) break;
           dfile.write(chunk,0,chunk.length);
         }
       }
       catch(Exception e) {
         // Any failure to open, read or write makes the command return -1.
         e.printStackTrace();
         return -1;
       }
       finally {
         // Both files are closed on every path (closing never throws).
         if(sfile != null) sfile.finalize();
         if(dfile != null) dfile.finalize();
       }
       return 0;
    }

    /**
     * main<br>
     *
     * @param args - command line argument list
     */
    public static void main(String args[]) {
        // Arguments to define and analyze.
        FtHaisinPullDataArguments argument 
        = new FtHaisinPullDataArguments("JftSendPullData [JftHaisinPullData]", args);
        try {
            // An argument error prints the message and usage, then exits with -1 before help is
            // checked.
            argument.analyze();
        } catch (IllegalArgumentException ex) {
            System.out.println();
            System.out.println(ex.getMessage());
            if (argument.isDebug())
                System.out.println(argument);
            argument.usage();
            System.exit(-1);
        }

        // If any command requests to view help then show the help and exit.
        if (argument.isHelp()) {
            argument.usage();
            System.exit(0);
        }

        // Execute command.
        if (argument.isDebug()) {
            System.out.println();
            System.out.println(argument);
        }

        // This stays -1 if constructing or running the command throws.
        int exitCode = -1;
        try {
            FtHaisinPullData self = new FtHaisinPullData(argument);
            exitCode = self.execute();
        } catch (Exception ex) {
            System.err.println(argument.getCommandName() + " failed.");
            ex.printStackTrace();
        }

        System.exit(exitCode);
    }
}
