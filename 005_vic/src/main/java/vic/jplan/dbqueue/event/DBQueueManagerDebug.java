/*
 * Command-line tool that looks up a queue manager's maintenance interface over RMI on localhost
 * and runs commands against it: trace mask, queue list, a test event and gc. main takes the port
 * from argv, else from a property keyed by the default domain, else 20000. It takes the binding
 * name from argv, else "JFTQUE". With more than two arguments the batch constructor runs the
 * single command in argv[2] and returns. Otherwise the interactive constructor reads commands from
 * standard input until the process exits. Messages come from the "dbqueue" and "sys" resource
 * groups.
 */
package vic.jplan.dbqueue.event;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.rmi.Naming;

import vic.jplan.resource.FrRes;
import vic.jplan.util.SystemManager;

/**
 * キューマネージャデバッグツール.
 */
public class DBQueueManagerDebug
{
    /**
     * Remote stub that every command calls; set once by either constructor.
     */
    private DBQueueManagerMaintenance qm = null;
    /**
     * Created only by the interactive constructor; getCmd and getInt read from it.
     */
    private BufferedReader in = null;

    public DBQueueManagerDebug(int port, String tableName) throws Throwable
    {
        log("DBQueueManagerDebug "+"$Revision: 1.4 $"+" ["+"$Date: 2018/10/31 02:56:18 $]");

        String url = "rmi://localhost:"+port+"/"+tableName;
        log("connecting... " + url);
        try
        {
            qm = (DBQueueManagerMaintenance)Naming.lookup(url);
        }
        catch (Exception ex)
        {
            log(FrRes.getValue("dbqueue", "OUT_NOT_CONNECT"));
            log(ex.toString());
            // A failed lookup exits with status -1 here, so main's usage text is not printed in
            // this case.
            System.exit(-1);
        }
        log("connected!!!");
        in = new BufferedReader(new InputStreamReader(System.in));

        // The loop has no exit condition; quitting happens inside getCmd and getInt through
        // System.exit. Any exception from a command, remote failures included, is printed and the
        // next command is read.
        while (true)
        {
            try
            {
                command();
            }
            catch (Exception ex)
            {
                log(ex.toString());
            }
        }
    }

    /**
     * Positional layout: argv[0] port, argv[1] binding name, argv[2] command, then command
     * arguments. Missing arguments and lookup failures propagate to main, which prints usage and
     * exits with -1.
     */
    public DBQueueManagerDebug(String[] argv) throws Throwable
    {
        String url = "rmi://localhost:"+argv[0]+"/"+argv[1];
        qm = (DBQueueManagerMaintenance)Naming.lookup(url);
        String c = argv[2];
        if ("setTraceMask".equals(c))
        {
            setTraceMask(argv[3]);
        }
        else if ("list".equals(c))
        {
            showQueueNames();
        }
        else if ("notify".equals(c))
        {
            // A non-numeric count makes Integer.parseInt throw NumberFormatException.
            notifyEvent(argv[3], argv[4]);
        }
        else if ("gc".equals(c))
        {
            gc();
        }
        else if ("help".equals(c) || "h".equals(c))
        {
            showUsageForBatch();
        }
        else
        {
            log(FrRes.getValue("dbqueue", "OUT_ILLEGITIMATE_COMMAND"));
        }
    }

    private void command() throws Exception
    {
        // getCmd never returns a blank line or a quit word, because it re-prompts on blank input
        // and exits the process on quit words.
        String c = getCmd("cmd: ");

        if ("setTraceMask".equals(c))
        {
            setTraceMask();
        }
        else if ("list".equals(c))
        {
            showQueueNames();
        }
        else if ("notify".equals(c))
        {
            notifyEvent();
        }
        else if ("gc".equals(c))
        {
            gc();
        }
        else if ("help".equals(c) || "h".equals(c))
        {
            showUsage();
        }
        else
        {
            log(FrRes.getValue("dbqueue", "OUT_ILLEGITIMATE_COMMAND"));
        }
    }

    private void showUsage()
    {
        log(" "+FrRes.getValue("dbqueue", "HLP_DBQUE_TITLE"));
        log(" help [h]          - "+FrRes.getValue("dbqueue", "HLP_HELP"));
        log(" gc                - "+FrRes.getValue("dbqueue", "HLP_GC"));
        log(" list              - "+FrRes.getValue("dbqueue", "HLP_LIST"));
        log(" notify            - "+FrRes.getValue("dbqueue", "HLP_NOTIFY"));
        // quit needs no branch in command because getCmd exits before any dispatch.
        log(" quit [q]          - "+FrRes.getValue("dbqueue", "HLP_QUIT"));
        log(" setTraceMask      - "+FrRes.getValue("dbqueue", "HLP_SETMASK"));
    }

    private void showUsageForBatch()
    {
        log(" "+FrRes.getValue("dbqueue", "HLP_DBQUE_TITLE"));
        log(" help                       - "+FrRes.getValue("dbqueue", "HLP_HELP"));
        log(" gc                         - "+FrRes.getValue("dbqueue", "HLP_GC"));
        log(" list                       - "+FrRes.getValue("dbqueue", "HLP_LIST"));
        log(" notify [queuename] [count] - "+FrRes.getValue("dbqueue", "HLP_NOTIFY"));
        log(" setTraceMask [tracemask]   - "+FrRes.getValue("dbqueue", "HLP_SETMASK"));
    }

    /**
     * Shows the current mask, then passes whatever text is entered to the manager without checking
     * it.
     */
    public void setTraceMask() throws Exception
    {
        String curr = qm.getTraceMask();
        log(FrRes.getValue("dbqueue", "CMD_CURRENT_MASK")+" "+curr);
        String c = getCmd(FrRes.getValue("dbqueue", "CMD_NEW_MASK"));
        qm.setTraceMask(c);
    }

    public void setTraceMask(String mask) throws Exception
    {
        qm.setTraceMask(mask);
    }

    private void showQueueNames() throws Exception
    {
        // A null array and an empty array give different messages; listed entries are numbered
        // from 1.
        Object[] qns = qm.getQueueNames();
        if (qns == null)
        {
            log(FrRes.getValue("dbqueue", "OUT_NOT_FOUND_QUENAME"));
            return;
        }
        int size = qns.length;
        if (size == 0)
        {
            log(FrRes.getValue("dbqueue", "OUT_NOT_REGISTER_QUENAME"));
            return;
        }
        for (int i = 0; i < size; i++)
        {
            log("["+(i+1)+"]: "+qns[i]);
        }
    }

    private void notifyEvent() throws Exception
    {
        Object[] qns = qm.getQueueNames();
        if (qns == null)
        {
            log(FrRes.getValue("dbqueue", "OUT_NOT_GET_QUENAME"));
            return;
        }
        int size = qns.length;
        if (size == 0)
        {
            log(FrRes.getValue("dbqueue", "OUT_NOT_FOUND_SEND_QUENAME"));
            return;
        }
        for (int i = 0; i < size; i++)
        {
            log("["+(i+1)+"]: "+qns[i]);
        }

        // The choice is 1-based, so entry [1] selects qns[0]. Passing -1 as the default makes an
        // empty line prompt again instead of choosing.
        int qnno = getInt(FrRes.getValue("dbqueue", "CMD_QUE_ID")+" ", 1, size, -1);
        String queueName = qns[qnno-1].toString();
        // An empty line sends a count of 1; other values must lie between 1 and 1000000000.
        int count = getInt(FrRes.getValue("dbqueue", "CMD_SEND_COUNT")+" ", 1, 1000000000, 1);
        qm.notifyEvent(queueName, count);
    }

    private void notifyEvent(String queueName, String count) throws Exception
    {
        qm.notifyEvent(queueName, Integer.parseInt(count));
    }

    private void gc() throws Exception
    {
        qm.gc();
    }

    private void log()
    {
        System.out.println();
    }

    private void log(String msg)
    {
        // Null messages print nothing.
        if (msg != null)
        {
            System.out.println(msg);
        }
    }

    /**
     * Prompts until a non-blank line arrives and returns it trimmed.
     */
    private String getCmd(String require)
    {
        String c = null;
        do
        {
            System.out.print(require);
            while (true)
            {
                try
                {
                    // Read errors are logged and the read retried; end of input ends the
                    // process with status 0.
                    c = in.readLine();
                }
                catch (Exception ex)
                {
                    log(ex.toString());
                    continue;
                }
                if (c == null)
                {
                    System.exit(0);
                }
                break;
            }
            c = c.trim();
        } while (c.length() == 0);
        // The quit words match exactly after trimming, so "Quit" is returned as a command and then
        // rejected as unknown.
        if ("q".equals(c) || "quit".equals(c) || "exit".equals(c) || "bye".equals(c))
        {
            System.exit(0);
        }
        return c;
    }

    /**
     * Prompts until an integer within [min, max] is typed. An empty line returns alter, unless
     * alter is -1, which forces another prompt. Non-numbers log a hint, and out-of-range numbers
     * log the bounds. Example with min 1 and max 3: "5" prompts again and "2" returns 2.
     */
    private int getInt(String require, int min, int max, int alter)
    {
        int result = 0;
        while (true)
        {
            String c = null;
            System.out.print(require);
            while (true)
            {
                try
                {
                    c = in.readLine();
                }
                catch (Exception ex)
                {
                    log(ex.toString());
                    continue;
                }
                if (c == null)
                {
                    // End of input ends the process with status 0, the same as in getCmd.
                    System.exit(0);
                }
                break;
            }
            c = c.trim();
            if (c.length() == 0)
            {
                if (alter == -1)
                {
                    continue;
                }
                return alter; 
            }
            if ("q".equals(c) || "quit".equals(c) || "exit".equals(c) || "bye".equals(c))
            {
                System.exit(0);
            }
            try
            {
                result = Integer.parseInt(c);
            }
            catch (Exception ex)
            {
                log(FrRes.getValue("dbqueue", "CMD_INPUT"));
                continue;
            }
            if (min <= result && result <= max)
            {
                return result;
            }
            log(min+FrRes.getValue("dbqueue", "OUT_MAX")+max+FrRes.getValue("dbqueue", "OUT_MIN"));
        }
    }

    public static void main(String[] argv)
    {
        // -help or -h prints usage and exits with status 0 before any property is read.
        if (argv.length > 0 && (argv[0].equals("-help") || argv[0].equals("-h")))
        {
            System.out.println(FrRes.getValue("sys", "OUT_USAGE")+" debug_q [port_no] [table_name] [command1 [command2 [command3] ] ]");
            System.exit(0);
        }

        String defaultDomain = SystemManager.getProperty("vic.aom.default.domain");
        // The key embeds the default domain: a domain "x" gives "vic.x.dbq.port".
        String portNumber = SystemManager.getProperty("vic."+defaultDomain+".dbq.port");

        try
        {
            int port = 20000;
            // Precedence: argv[0] overrides the property, which overrides 20000. A non-numeric
            // value throws and ends in the usage message.
            if (portNumber != null) port = Integer.parseInt(portNumber);
            if (argv.length > 0) port = Integer.parseInt(argv[0]);

            String tableName = "JFTQUE";
            if (argv.length > 1) tableName = argv[1];

            // Three or more arguments select batch mode, whose constructor reads the port and name
            // from argv itself.
            if (argv.length > 2)
            {
                new DBQueueManagerDebug(argv);
            }
            else
            {
                new DBQueueManagerDebug(port, tableName);
            }
        }
        catch (Throwable th)
        {
            // Any Throwable, such as a bad port or a failed batch lookup, prints usage and exits
            // with status -1.
            System.out.println(FrRes.getValue("sys", "OUT_USAGE")+" debug_q [port_no] [table_name] [command1 [command2 [command3] ] ]");
            System.exit(-1);
        }
    }

}
