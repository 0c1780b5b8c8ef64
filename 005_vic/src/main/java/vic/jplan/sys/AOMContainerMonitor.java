/*
 * Launches one container as a separate JVM process and watches it until it exits. The constructor
 * builds the command line, starts the process, registers a tracer point and starts this thread.
 * The command line holds the launcher, JVM type, an optional security policy, AOM system
 * properties, the classpath, options from the container's jvmoption.def and the main class. run
 * closes the streams it does not use and, in debug mode, saves the first output line as a jdb
 * password file. It then waits for the exit, removes the container's per-run files and reports the
 * exit code to the owning AOMContainerObject. kill ends the process on demand.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;

import vic.jplan.util.TraceLog;

/**
 * container monitoring thread.<br>.
 */
class AOMContainerMonitor extends Thread {

    /**
     * Receives the exit code through setResult once the process ends.
     */
    private AOMContainerObject caller;
    private int no;
    private Process proc;
    /**
     * Set when the process could not be started, so run returns at once.
     */
    private boolean stopped = false;

    /**
     * constructor.<br>
     */
    AOMContainerMonitor(AOMContainerObject co, int no, boolean onlyContainer) throws Exception {

        // save
        caller = co;
        this.no = no;
        this.setName("AOMContainerMonitor:" + no);

        // id
        String name = AOM.DomainName + "." + AOM.AOMName + "." + no;

        // vm
        String cno = String.valueOf(no);
        // Each container works in RootDir/<no>, which also holds its jvmoption.def, Info.ser and
        // jplan.policy.
        String AOMDir = new File(AOM.RootDir, cno).toString();

        // execute command
        // execfile <- executable file name
        // optionfile <- option
        ArrayList execfile = new ArrayList();
        ArrayList optionfile = new ArrayList();

        // Windows
        if (AOMOSType.isWindowsNT() || AOMOSType.isWindows95()) {
            // Arguments are added in a fixed order: launcher and JVM type, then system properties
            // and classpath, then the file options, and the main class last, since for the java
            // launcher anything after the main class goes to the program rather than the JVM.
            execfile.add("jcmdc");
            execfile.add(AOMJVMType.getType());
            execfile.add("-Xrs");
        } // UNIX
        else if (AOMOSType.isUNIX()) {
            execfile.add("java");
            execfile.add(AOMJVMType.getType());
        } // others is not support
        else {
            throw new Exception("invalid OS type.");
        }

        // <1>.default JVM option
        loadJVMOption(name, AOMDir, optionfile);

        // <2>.security setting
        boolean polex = false; // option
        // The policy options are added only when no option already names a policy and a file
        // jplan.policy exists in the working directory; a jvmoption.def line
        // -Djava.security.policy=x.policy suppresses both.
        for (int i = 0; i < optionfile.size(); i++) {
            String option = (String) optionfile.get(i);
            if (option.indexOf("-Djava.security.policy") != -1) {
                polex = true;
                break;
            }
        } // file
        boolean ext = new File("jplan.policy").isFile();
        if (!polex && ext) {
            execfile.add("-Djava.security.manager");
            execfile.add("-Djava.security.policy=" + "jplan.policy");
        }

        // <3>.AOM hold property
        execfile.add("-Did=" + name); // for debug
        execfile.add("-DAOM.RootDir=" + AOMDir);
        execfile.add("-DAOM.Vm=" + cno);
        // Tells the child, as a true or false system property, whether it was started for the
        // container only.
        execfile.add(onlyContainer ? "-Daom.cont.only=true" : "-Daom.cont.only=false");

        // <4>.endorsedlib
        String endorsedlib = System.getProperty("java.endorsed.dirs");
        // The endorsed directories are passed on only when this JVM has them set.
        if (endorsedlib != null && endorsedlib.length() != 0) {
            execfile.add("-Djava.endorsed.dirs=" + endorsedlib);
        }

        // <5>.classpath
        execfile.add("-classpath");
        // The child gets the same classpath as this JVM.
        execfile.add(System.getProperty("java.class.path"));

        // <6>.from instruction file "jvmoption.def"
        for (int i = 0; i < optionfile.size(); i++) {
            execfile.add(optionfile.get(i));
        }

        // <7>.main class
        execfile.add("vic.jplan.sys.AOMContainerMain");

        // generate
        String[] ExecFile = (String[]) execfile.toArray(new String[0]);

        // trace
        StringBuffer sb = new StringBuffer(2048);
        for (int i = 0; i < ExecFile.length; i++) {
            sb.append(ExecFile[i]).append(" ");
        }
        AOM.trace(AOM.INFO, null, new String(sb));

        // process
        try {
            // exec with an array runs no shell, so each element, including a jvmoption.def line
            // with spaces, reaches the child as one argument.
            proc = Runtime.getRuntime().exec(ExecFile);
        } catch (Exception e) {
            // On failure the thread is still started but returns at once because stopped is set,
            // and the exception goes back to the caller; no tracer point is registered.
            stopped = true;
            // trace
            TraceLog.println(TraceLog.FATAL,
                    "Can't start Container." + "(No." + no + ")", this, e);
            // start
            this.start();
            // throw
            throw e;
        }

        // register tracer
        AOMContainerTracer.setPoint(no, 1);

        // start
        this.start();
    }

    /**
     * load JVM Option.
     */
    private void loadJVMOption(String name, String AOMDir, ArrayList execfile) {
        File f = new File(AOMDir, "jvmoption.def");

        boolean doPreferIpv6 = false;

        // Each non-empty line of the file becomes one option as written. Without the file, or
        // after a read error, only the defaults below follow whatever lines were already read.
        if (f.exists()) {
            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            try {
                fis = new FileInputStream(f);
                isr = new InputStreamReader(fis);
                br = new BufferedReader(isr);
                String line = null;

                // read each line
                while ((line = br.readLine()) != null) {
                    if (line.length() == 0) {
                        continue;
                    }
                    // specified preferIPv6Stack option
                    if (line.startsWith("-Djava.net.preferIPv6Stack")) {
                        doPreferIpv6 = true;
                    }
                    execfile.add(line);
                    AOM.trace(AOM.INFO, null, name + " Loaded extra jvmoption " + line);
                }
            } catch (Exception ex) {
                AOM.trace(AOM.INFO, ex, name + " jvmoption load failed.");
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception ex1) {
                    }
                }
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (Exception ex1) {
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception ex1) {
                    }
                }
            }
        }
        // not specified preferIPv6Stack option
        if (!doPreferIpv6) {
            // IPv4 is preferred unless a line starts with -Djava.net.preferIPv6Stack or an option
            // already starts with -Djava.net.preferIPv4Stack=, and -Xmx64m is added only when no
            // option starts with -Xmx. For example, a file holding just -Xmx256m ends as
            // [-Xmx256m, -Djava.net.preferIPv4Stack=true].
            loadDefJVMOption("-Djava.net.preferIPv4Stack=", "true", execfile);
        }
        // default xmx option is reduce 64M
        loadDefJVMOption("-Xmx", "64m", execfile);
    }

    /**
     * load default JVM Option.
     */
    private void loadDefJVMOption(String name, String def, ArrayList execfile) {
        // Matches by prefix, so -Xmx finds -Xmx512m; the default is appended only when no existing
        // option starts with name.
        for (int i = 0; i < execfile.size(); i++) {
            String line = execfile.get(i).toString();
            if (line.startsWith(name)) {
                return;
            }
        }
        execfile.add(name + def);
    }

    /**
     * thread main. wait for process.<br>
     */
    @Override
    public void run() {

        if (stopped) {
            return;
        }

        // close unused streams
        try {
            // The child's standard input and error are not used by the monitor and are closed
            // first.
            proc.getOutputStream().close();
        } catch (Exception e) {
        }
        try {
            proc.getErrorStream().close();
        } catch (Exception e) {
        }

        // jdb password file
        File debug_f = null;

        // if DebugMode, inputstream hold
        if (AOMContainer.debug_mode) {
            // get Password for jdb
            try {
                BufferedReader in
                        = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                String line = null;
                // The loop reads at most one line: the child's first output line is written to
                // RootDir/debug/<no>.jdb and the stream is closed; if the child prints nothing,
                // the text null is written.
                for (;;) {
                    if (line != null) {
                        break;
                    }
                    line = in.readLine();
                    break;
                }
                in.close();
                debug_f = new File(new File(AOM.RootDir, "debug"), no + ".jdb");
                PrintWriter pw = new PrintWriter(new FileOutputStream(debug_f));
                pw.println(line);
                pw.close();
                in = null;
                pw = null;
            } catch (Exception e) {
                AOM.trace(AOM.WARNING, e, "write jdb password error.[" + no + "]");
            }
        } // if none DebugMode, inputstream close
        else {
            try {
                proc.getInputStream().close();
            } catch (Exception e) {
            }
        }

        // Stays null if waiting is interrupted or the exit value cannot be read; then delPoint may
        // be skipped and setResult is not called, but the files below are still deleted.
        Integer code = null;
        try {
            // wait for
            proc.waitFor();
            // close tracer
            AOMContainerTracer.delPoint(no);
            // trace
            code = Integer.valueOf(proc.exitValue());
            TraceLog.println(TraceLog.INFORMATION,
                    "Stop Container." + "(No." + no + ",code = " + code + ")",
                    this);
        } catch (Exception e) {
        }

        // delete jdb password
        if (debug_f != null) {
            debug_f.delete();
            debug_f = null;
        }

        // delete container information file
        new File(new File(AOM.RootDir, Integer.toString(no)), "Info.ser").delete();

        // delete security file
        new File(new File(AOM.RootDir, Integer.toString(no)), "jplan.policy").delete();

        // set result, once the ended container's files are deleted
        if (code != null) {
            caller.setResult(code.intValue());
        }
    }

    /**
     * kill process.<br>
     *
     * @exception java.lang.Exception
     */
    void kill() throws Exception {
        // kill container
        switch (AOMOSType.getOSType()) {
            // OS types 0, 1 and 2 all end the process with Process.destroy; any other type returns
            // without touching it.
            case 0:
                proc.destroy();
                break;
            case 1:
            case 2:
                proc.destroy();
                break;
            default:
                break;
        }
    }
}

// end of source
