/*
 * Manages AOM property definition files under <vic.aom.dir.na>/AOMDEF, using one AOMEspTool each
 * for the master, the domain and every AOM in JftEnvironmentAdmin.aoms. initialize loads tools
 * from files that already exist, while createFiles builds new ones; both set init, and save writes
 * nothing until init is true. aomEsps is indexed in parallel with JftEnvironmentAdmin.aoms and
 * aomNames, so slot i belongs to the AOM at index i there. createFile and deleteFile act on a
 * single AOM chosen by its aoms key.
 */
package vic.jft.tool;

import java.io.File;

import vic.jft.resource.FrRes;
import vic.jplan.sys.AOMEspTool;
import vic.jplan.tool.PropertiesFileAdmin;
import vic.jplan.util.command.CommandBase;

public class JftEspAdmin
    extends CommandBase
{
    private JftPropertiesFile jpf = null;
    private PropertiesFileAdmin pfad = null;

    private AOMEspTool master = null;
    private AOMEspTool domain = null;
    /**
     * Sized from JftEnvironmentAdmin.aoms, so adding an AOM there also adds a slot here; slots
     * stay null until a file is loaded or created.
     */
    private AOMEspTool[] aomEsps =
        new AOMEspTool[JftEnvironmentAdmin.aoms.length];

    /**
     * Guards save and makes initialize run only once.
     */
    private boolean init = false;

    public JftEspAdmin(final JftEspArguments arg)
        throws Exception
    {
        super(arg);

        try {
            jpf = new JftPropertiesFile();
            pfad = new PropertiesFileAdmin(jpf);
        }
        catch(final Exception e) {
            println(FrRes.getValue("tool.LocalStrings", "ERR_GET_PROPERTY"));
            throw(e);
        }
    }

    public JftEspAdmin()
        throws Exception
    {
        jpf = new JftPropertiesFile();
        pfad = new PropertiesFileAdmin(jpf);
    }

    public JftEspAdmin(final JftPropertiesFile jpf)
        throws Exception
    {
        this.jpf = jpf;
        pfad = new PropertiesFileAdmin(jpf);
    }

    @Override
    public int execute()
    {
        int code = 0;

        return(0);
    }

    public JftPropertiesFile getFile()
    {
        return(jpf);
    }

    public void initialize()
        throws Exception
    {
        final String FS = jpf.getFS();
        String[] files = null;
        final String domainName = jpf.get("prop", "domain");
        File aomdef = null;

        if (init) return;

        // If AOMDEF is missing or empty, the method returns with init still false, so a later save
        // does nothing.
        aomdef = new File((String)jpf.get("vic.aom.dir.na") + FS + "AOMDEF");
        files = aomdef.list();

        if (files == null) return;
        if (files.length == 0) return;

        // Sort the definition files into the master, domain and per-AOM tools
        l1:
        for (int i = 0; i < files.length; i++) {
            // "MasterDomain.MasterAOM" goes to master, and "<domain>.<domain>" (for example "D.D"
            // for domain D) goes to domain. Any other file fills the first aomNames slot whose
            // name it ends with; files that match nothing are ignored.
            if (files[i].equals("MasterDomain" + ".MasterAOM")) {
                master = new AOMEspTool(aomdef, files[i]);
            }
            else if (files[i].equals(domainName + "." + domainName)) {
                domain = new AOMEspTool(aomdef, files[i]);
            }
            else {
                for (int j = 0; j < JftEnvironmentAdmin.aomNames.length; j++) {
                    if (files[i].endsWith(JftEnvironmentAdmin.aomNames[j])) {
                        aomEsps[j] = new AOMEspTool(aomdef, files[i]);
                        // Stops at the first matching suffix, so a file never fills two slots.
                        continue l1;
                    }
                }
            }
        }

        init = true;
    }

    /**
     * Needs domain and every aomEsps slot to be set, as initialize or createFiles leave them; a
     * null slot throws NullPointerException. The changes reach disk only through save.
     */
    public void setDomainName()
    {
        final String domainName = jpf.get("prop", "domain");

        domain.setProperty("AOMDomainName", domainName);
        domain.setProperty("AOMName", domainName);

        for (int i = 0; i < JftEnvironmentAdmin.aomNames.length; i++) {
            aomEsps[i].setProperty("AOMDomainName", domainName);
        }
    }

    public int createFiles()
    {
        final String FS = jpf.getFS();
        String domainName = null;
        final String aomRoot =
            (String)jpf.get("vic.aom.dir.root");
        final String dirAOMDEF =
            (String)jpf.get("vic.aom.dir.na") + FS + "AOMDEF";
        final String dirRoot =
            jpf.get("dir", "root");

        domainName = jpf.get("prop", "domain");

        println("");
        println(FrRes.getValue("tool.LocalStrings", "CREATE_ESPFILE"));

        // The paths set here mirror those created by JftEnvironmentAdmin.makeDir, so each
        // definition points at its own tree and the shared work dir.
        master = new AOMEspTool();
        master.createPropertyFile(dirAOMDEF);
        master.setProperty("IOSync", "true");
        master.setProperty("AOMDir", aomRoot + FS + "Master");
        master.setProperty("WorkDir", aomRoot + FS + "work");

        domain = new AOMEspTool();
        domain.createPropertyFile(dirAOMDEF, domainName);
        domain.setProperty("IOSync", "true");
        domain.setProperty("AOMDir", dirRoot + FS + "Domain");
        domain.setProperty("WorkDir", dirRoot + FS + "work");

        for (int i = 0; i < aomEsps.length; i++) {
            aomEsps[i] = new AOMEspTool();
            aomEsps[i].createPropertyFile(dirAOMDEF, domainName, JftEnvironmentAdmin.aomNames[i]);
            aomEsps[i].setProperty("IOSync", "true");
            aomEsps[i].setProperty("AOMDir", dirRoot + FS + "aomdir" + FS + JftEnvironmentAdmin.aoms[i]);
            aomEsps[i].setProperty("WorkDir", dirRoot + FS + "work");
            // Only the System AOM uses package "vic"; every other AOM gets "vic.jft.ao".
            if (JftEnvironmentAdmin.aoms[i].equals("System")) {
                aomEsps[i].setProperty("AOPackageName", "vic");
            }
            else aomEsps[i].setProperty("AOPackageName", "vic.jft.ao");
        }

        save();
        println(FrRes.getValue("tool.LocalStrings", "FINISHED"));

        init = true;
        return(0);
    }

    public void createFile(final String aomkey)
    {
        final String FS = jpf.getFS();
        final String domainName = jpf.get("prop", "domain");
        final String dirAOMDEF =
            (String)jpf.get("vic.aom.dir.na") + FS + "AOMDEF";
        final String dirRoot =
            jpf.get("dir", "root");

        for (int i = 0; i < aomEsps.length; i++) {
            // An unknown key matches no slot, and the method does nothing.
            if (JftEnvironmentAdmin.aoms[i].equals(aomkey)) {
                if (aomEsps[i] == null) aomEsps[i] = new AOMEspTool();
                // If the tool reports that its file already exists, nothing is changed or
                // rewritten.
                if (aomEsps[i].exists()) return;

                aomEsps[i].createPropertyFile(dirAOMDEF, domainName,
                                         JftEnvironmentAdmin.aomNames[i]);
                aomEsps[i].setProperty("IOSync", "true");
                aomEsps[i].setProperty("AOMDir", dirRoot + FS + "aomdir" + FS + JftEnvironmentAdmin.aoms[i]);
                aomEsps[i].setProperty("WorkDir", dirRoot + FS + "work");
                if (JftEnvironmentAdmin.aoms[i].equals("System")) {
                    aomEsps[i].setProperty("AOPackageName", "vic");
                }
                else aomEsps[i].setProperty("AOPackageName", "vic.jft.ao");
                // Saves this one file directly, without going through save or checking init.
                aomEsps[i].savePropertyFile();
                break;
            }
        }
    }

    public void deleteFile(final String aomkey)
    {
        for (int i = 0; i < aomEsps.length; i++) {
            // Only a loaded slot can be deleted; an unknown key or a null slot leaves everything
            // as it is.
            if (aomEsps[i] != null) {
                if (JftEnvironmentAdmin.aoms[i].equals(aomkey)) {
                    aomEsps[i].deletePropertyFile();
                    break;
                }
            }
        }
    }

    public void save()
    {
        if (!init) return;

        // master and domain must be non-null once init is true; null AOM slots are skipped.
        master.savePropertyFile();
        domain.savePropertyFile();

        for (int i = 0; i < JftEnvironmentAdmin.aomNames.length; i++) {
            if (aomEsps[i] != null) aomEsps[i].savePropertyFile();
        }
    }

    @Override
    public void finalize()
    {
        try {
            super.finalize();
        }
        catch(final Throwable e) {}
    }

    public static void main(final String args[])
    {
        final JftEspArguments argument =
            new JftEspArguments("jftesp", args);
        JftEspAdmin self = null;

        try {
            argument.analyze();
        }
        catch(final IllegalArgumentException e) {
            System.out.println(e.getMessage());
            argument.usage();
            System.exit(-1);
        }

        if (argument.isHelp()) {
            argument.usage();
            System.exit(0);
        }

        try {
            self = new JftEspAdmin(argument);
            self = new JftEspAdmin();
        }
        catch(final Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }

        System.exit(self.execute());
    }
}
