/*
 * Handles master-data maintenance requests for the monitor. moniInit checks the license, builds
 * one sub-handler per master kind (each given this AO), and loads optional per-protocol master
 * plugins whose paths come from AO properties. moniMsgRecved then routes each incoming monitor
 * message by its concrete message class. For maintenance messages it also uses the command string
 * (REFER, ADD, UPDATE, DELETE) to pick the select, insert, update or delete method of the matching
 * sub-handler. The plugin getters, getNewLines and getMoniMstCert expose state set in moniInit, so
 * they return null or zero until it has run successfully.
 */
package vic.jft.ao;

import java.io.File;

import vic.jft.ao.main.FamMoniMstBusi;
import vic.jft.ao.main.FamMoniMstCert;
import vic.jft.ao.main.FamMoniMstDevGrp;
import vic.jft.ao.main.FamMoniMstDevice;
import vic.jft.ao.main.FamMoniMstFile;
import vic.jft.ao.main.FamMoniMstJftxUser;
import vic.jft.ao.main.FamMoniMstJob;
import vic.jft.ao.main.FamMoniMstJobChn;
import vic.jft.ao.main.FamMoniMstName;
import vic.jft.ao.main.FamMoniMstPort;
import vic.jft.ao.main.FamMoniMstSkyExe;
import vic.jft.ao.main.FamMoniMstTerm;
import vic.jft.ao.main.FamMoniMstTermGrp;
import vic.jft.ao.main.moni.MasterPlugin;
import vic.jft.message.FmBusiMainteMsg;
import vic.jft.message.FmCertListMsg;
import vic.jft.message.FmDeviceGrpMainteMsg;
import vic.jft.message.FmDeviceMainteMsg;
import vic.jft.message.FmFileListMsg;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.message.FmFileMdnListMsg;
import vic.jft.message.FmFileMdnMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmJftxUserListMsg;
import vic.jft.message.FmJftxUserMainteMsg;
import vic.jft.message.FmJobChnMainteMsg;
import vic.jft.message.FmJobListMsg;
import vic.jft.message.FmJobMainteMsg;
import vic.jft.message.FmNameListMsg;
import vic.jft.message.FmNameMainteMsg;
import vic.jft.message.FmPortMainteMsg;
import vic.jft.message.FmPortStatusListMsg;
import vic.jft.message.FmSkyExeListMsg;
import vic.jft.message.FmSkyExeMainteMsg;
import vic.jft.message.FmTermGrpMainteMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jplan.apbase.AOMessage;
import vic.jplan.util.TraceLog;

/**
 * Monitor AO for master maintenance.
 */
public class FaMoniMstAo extends FaMoniAoBase {

    // Master sub-handlers
    private FamMoniMstBusi famMoniMstBusi;

    /**
     * Serves both the file records and the file MDN records; the list and maintenance messages for
     * both are routed here.
     */
    private FamMoniMstFile famMoniMstFile;

    private FamMoniMstTerm famMoniMstTerm;

    private FamMoniMstTermGrp famMoniMstTermGrp;

    private FamMoniMstPort famMoniMstPort;

    private FamMoniMstDevice famMoniMstDevice;

    private FamMoniMstDevGrp famMoniMstDevGrp;

    private FamMoniMstName famMoniMstName;

    private FamMoniMstJftxUser famMoniMstJftxUser;

    private FamMoniMstSkyExe famMoniMstSkyExe;

    /**
     * Returned by getMoniMstCert; stays null until moniInit gets past the license check.
     */
    private FamMoniMstCert famMoniMstCert = null;

    private FamMoniMstJob famMoniMstJob;

    private FamMoniMstJobChn famMoniMstJobChn;

    // Per-protocol master plugins
    private MasterPlugin ftpTermPlugin = null;

    private MasterPlugin webTermPlugin = null;

    private MasterPlugin hulTermPlugin = null;

    private MasterPlugin ftpFilePlugin = null;

    private MasterPlugin webFilePlugin = null;

    private MasterPlugin hulFilePlugin = null;

    /**
     * Loaded from the TermGrpPluginFile path exactly as configured, with no protocol prefix.
     */
    private MasterPlugin termGrpPlugin = null;

    /**
     * Copied from the license object in getLicenseInfo; stays 0 if that read fails.
     */
    private int newLines = 0;

    /**
     * Initializes the sub-handlers and loads the master plugins.
     */
    @Override
    public void moniInit() {
        // Without license info no sub-handler is built and no plugin is loaded, so every handler
        // field is left null after destroyAO.
        if ( !getLicenseInfo() ) {
            destroyAO( null );
            return;
        }

        // The handlers are built before any plugin is loaded, so a plugin failure below still
        // leaves them assigned.
        famMoniMstBusi = new FamMoniMstBusi( this );
        famMoniMstFile = new FamMoniMstFile( this );
        famMoniMstTerm = new FamMoniMstTerm( this );
        famMoniMstTermGrp = new FamMoniMstTermGrp( this );
        famMoniMstPort = new FamMoniMstPort( this );
        famMoniMstDevice = new FamMoniMstDevice( this );
        famMoniMstDevGrp = new FamMoniMstDevGrp( this );
        famMoniMstName = new FamMoniMstName( this );
        famMoniMstJftxUser = new FamMoniMstJftxUser( this );
        famMoniMstSkyExe = new FamMoniMstSkyExe( this );
        famMoniMstCert = new FamMoniMstCert( this );
        famMoniMstJob = new FamMoniMstJob( this );
        famMoniMstJobChn = new FamMoniMstJobChn( this );

        // Each property may be null or empty; the matching plugin block is then skipped and its
        // plugin fields stay null.
        String termFile = getStringAOMProperty( "AO", "TermPluginFile" );
        String fileFile = getStringAOMProperty( "AO", "FilePluginFile" );
        String termGrpFile = getStringAOMProperty( "AO", "TermGrpPluginFile" );

        // Terminal plugins: the protocol prefix (ftp_, web_, hul_) is put in front of the file name
        if ( termFile != null && termFile.length() > 0 ) {
            // Only '/' is searched, so the prefix goes in front of the last path segment. For
            // 'conf/term.xml', termPnt is 4 and the FTP name becomes 'conf/ftp_term.xml'. For
            // 'term.xml', termPnt is -1 and the name becomes 'ftp_term.xml'.
            int termPnt = termFile.lastIndexOf( "/" );
            // The prefixes are the lowercased forms of the codes that getTermPlugin compares in
            // upper case, giving 'ftp_', 'web_' and 'hul_'.
            String ftpTermPfx = "FTP".toLowerCase() + "_";
            String webTermPfx = "WEB".toLowerCase() + "_";
            String hulTermPfx = "HUL".toLowerCase() + "_";
            String ftpTermFile = null;
            String webTermFile = null;
            String hulTermFile = null;
            if ( termPnt < 0 ) {
                ftpTermFile = ftpTermPfx + termFile;
                webTermFile = webTermPfx + termFile;
                hulTermFile = hulTermPfx + termFile;
            } else {
                ftpTermFile = termFile.substring( 0, termPnt + 1 ) + ftpTermPfx
                        + termFile.substring( termPnt + 1, termFile.length() );
                webTermFile = termFile.substring( 0, termPnt + 1 ) + webTermPfx
                        + termFile.substring( termPnt + 1, termFile.length() );
                hulTermFile = termFile.substring( 0, termPnt + 1 ) + hulTermPfx
                        + termFile.substring( termPnt + 1, termFile.length() );
            }

            try {

                // A plugin is built only when its prefixed file exists. A missing file is not an
                // error: it leaves that protocol's plugin null, and getTermPlugin then returns
                // null for it.
                if ( new File( ftpTermFile ).exists() ) {
                    ftpTermPlugin = new MasterPlugin( ftpTermFile, getDBConnection() );
                }
                if ( new File( webTermFile ).exists() ) {
                    webTermPlugin = new MasterPlugin( webTermFile, getDBConnection() );
                }
                if ( new File( hulTermFile ).exists() ) {
                    hulTermPlugin = new MasterPlugin( hulTermFile, getDBConnection() );
                }

                // Logged after all three checks and with the unprefixed base name, even when none
                // of the prefixed files existed.
                TraceLog.println( TraceLog.INFORMATION, "Loading term plugin . file name= " + termFile, this );
            } catch ( Exception e ) {
                // A failure in getDBConnection or in any MasterPlugin constructor stops the
                // remaining loads in this block. Plugins built before the failure stay assigned.
                TraceLog.println( TraceLog.FATAL, "Load term plugin failed. ", this, e );
                writeULog( "JFTUX006E", termFile + "," + e );
                // The method does not return after destroyAO, so the file and terminal-group
                // blocks below still run.
                destroyAO( e );
            }
        }

        // File plugins
        if ( fileFile != null && fileFile.length() > 0 ) {
            // Uses the same naming rule as the terminal block: 'data/file.xml' yields
            // 'data/ftp_file.xml', 'data/web_file.xml' and 'data/hul_file.xml'.
            int filePnt = fileFile.lastIndexOf( "/" );
            String ftpFilePfx = "FTP".toLowerCase() + "_";
            String webFilePfx = "WEB".toLowerCase() + "_";
            String hulFilePfx = "HUL".toLowerCase() + "_";
            String ftpFileFile = null;
            String webFileFile = null;
            String hulFileFile = null;
            if ( filePnt < 0 ) {
                ftpFileFile = ftpFilePfx + fileFile;
                webFileFile = webFilePfx + fileFile;
                hulFileFile = hulFilePfx + fileFile;
            } else {
                ftpFileFile = fileFile.substring( 0, filePnt + 1 ) + ftpFilePfx
                        + fileFile.substring( filePnt + 1, fileFile.length() );
                webFileFile = fileFile.substring( 0, filePnt + 1 ) + webFilePfx
                        + fileFile.substring( filePnt + 1, fileFile.length() );
                hulFileFile = fileFile.substring( 0, filePnt + 1 ) + hulFilePfx
                        + fileFile.substring( filePnt + 1, fileFile.length() );
            }
            try {
                if ( new File( ftpFileFile ).exists() ) {
                    ftpFilePlugin = new MasterPlugin( ftpFileFile, getDBConnection() );
                }
                if ( new File( webFileFile ).exists() ) {
                    webFilePlugin = new MasterPlugin( webFileFile, getDBConnection() );
                }
                if ( new File( hulFileFile ).exists() ) {
                    hulFilePlugin = new MasterPlugin( hulFileFile, getDBConnection() );

                }
                TraceLog.println( TraceLog.INFORMATION, "Loading file plugin . file name = " + fileFile, this );
            } catch ( Exception e ) {
                TraceLog.println( TraceLog.FATAL, "Load file plugin failed. ", this, e );
                // Uses its own message code, so a file-plugin failure is logged differently from a
                // terminal (JFTUX006E) or terminal-group (JFTUX008E) one.
                writeULog( "JFTUX007E", fileFile + "," + e );
                destroyAO( e );
            }
        }
        // Terminal group plugin
        if ( termGrpFile != null && termGrpFile.length() > 0 ) {
            try {
                // There is no prefix and no existence check here. The configured path goes
                // straight to MasterPlugin, so a bad path is left to that constructor and the
                // catch below.
                termGrpPlugin = new MasterPlugin( termGrpFile, getDBConnection() );
                TraceLog.println( TraceLog.INFORMATION, "Loading termgrp plugin file name= " + termGrpFile, this );
            } catch ( Exception e ) {
                TraceLog.println( TraceLog.FATAL, "loading termgrp plugin failed.", this, e );
                writeULog( "JFTUX008E", termGrpFile + "," + e );
                destroyAO( e );
            }
        }

    }

    /**
     * JPlan AOMessage receive handler; does nothing.
     * 
     * @param aoMessage
     *                received message
     */
    @Override
    public void moniRecv( AOMessage aoMessage ) {
    }

    /**
     * Dispatches a received monitor message to the matching sub-handler.
     * 
     * @param moniMsg
     *                received message
     */
    @Override
    public void moniMsgRecved( FmJftMonitorMsg moniMsg ) {
        // Maintenance messages use the command to choose an operation, while list messages ignore
        // it. A null command throws NullPointerException in any branch that calls equals on it.
        String command = moniMsg.getCommand();

        // The message class is tested in order and the first instanceof match wins; the order
        // matters only if one message class extends another.
        if ( moniMsg instanceof FmBusiMainteMsg ) {
            if ( command.equals( "REFER" ) ) {
                famMoniMstBusi.selectRecord();
            } else if ( command.equals( "ADD" ) ) {
                famMoniMstBusi.insertRecord();
            } else if ( command.equals( "UPDATE" ) ) {
                famMoniMstBusi.updateRecord();
            } else if ( command.equals( "DELETE" ) ) {
                famMoniMstBusi.deleteRecord();
            } else {
                // An unknown command for a known message type gets the same JFTUX001W warning as
                // an unknown message type, and no handler runs.
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
        } else if ( moniMsg instanceof FmFileListMsg ) {
            famMoniMstFile.selectList();
        } else if ( moniMsg instanceof FmFileMainteMsg ) {
            if ( command.equals( "REFER" ) ) {
                famMoniMstFile.selectRecord();
            } else if ( command.equals( "ADD" ) ) {
                famMoniMstFile.insertRecord();
            } else if ( command.equals( "UPDATE" ) ) {
                famMoniMstFile.updateRecord();
            } else if ( command.equals( "DELETE" ) ) {
                famMoniMstFile.deleteRecord();
            } else {
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
        } else if ( moniMsg instanceof FmFileMdnListMsg ) {
            // MDN list and maintenance requests share the file sub-handler, using its Mdn-named
            // methods.
            famMoniMstFile.selectMdnList();
        } else if ( moniMsg instanceof FmFileMdnMainteMsg ) {
            if ( command.equals( "REFER" ) ) {
                famMoniMstFile.selectMdnRecord();
            } else if ( command.equals( "ADD" ) ) {
                famMoniMstFile.insertMdnRecord();
            } else if ( command.equals( "UPDATE" ) ) {
                famMoniMstFile.updateMdnRecord();
            } else if ( command.equals( "DELETE" ) ) {
                famMoniMstFile.deleteMdnRecord();
            } else {
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
        } else if ( moniMsg instanceof FmTermMainteMsg ) {
            // Only the terminal branch also writes the class name and command to standard output
            // before dispatching.
            System.out.println( this.getClass().getName() + "  /" + command );
            if ( command.equals( "REFER" ) ) {
                famMoniMstTerm.selectRecord();
            } else if ( command.equals( "ADD" ) ) {
                famMoniMstTerm.insertRecord();
            } else if ( command.equals( "UPDATE" ) ) {
                famMoniMstTerm.updateRecord();
            } else if ( command.equals( "DELETE" ) ) {
                famMoniMstTerm.deleteRecord();
            } else {
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
        } else if ( moniMsg instanceof FmTermGrpMainteMsg ) {
            if ( command.equals( "REFER" ) ) {
                famMoniMstTermGrp.selectRecord();
            } else if ( command.equals( "ADD" ) ) {
                famMoniMstTermGrp.insertRecord();
            } else if ( command.equals( "UPDATE" ) ) {
                famMoniMstTermGrp.updateRecord();
            } else if ( command.equals( "DELETE" ) ) {
                famMoniMstTermGrp.deleteRecord();
            } else {
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
        } else if ( moniMsg instanceof FmPortStatusListMsg ) {
            famMoniMstPort.selectList();
        } else if ( moniMsg instanceof FmPortMainteMsg ) {
            if ( command.equals( "REFER" ) ) {
                famMoniMstPort.selectRecord();
            } else if ( command.equals( "ADD" ) ) {
                famMoniMstPort.insertRecord();
            } else if ( command.equals( "UPDATE" ) ) {
                famMoniMstPort.updateRecord();
            } else if ( command.equals( "DELETE" ) ) {
                famMoniMstPort.deleteRecord();
            } else {
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
        } else if ( moniMsg instanceof FmDeviceMainteMsg ) {
            if ( command.equals( "REFER" ) ) {
                famMoniMstDevice.selectRecord();
            } else if ( command.equals( "ADD" ) ) {
                famMoniMstDevice.insertRecord();
            } else if ( command.equals( "UPDATE" ) ) {
                famMoniMstDevice.updateRecord();
            } else if ( command.equals( "DELETE" ) ) {
                famMoniMstDevice.deleteRecord();
            } else {
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
        } else if ( moniMsg instanceof FmDeviceGrpMainteMsg ) {
            if ( command.equals( "REFER" ) ) {
                famMoniMstDevGrp.selectRecord();
            } else if ( command.equals( "ADD" ) ) {
                famMoniMstDevGrp.insertRecord();
            } else if ( command.equals( "UPDATE" ) ) {
                famMoniMstDevGrp.updateRecord();
            } else if ( command.equals( "DELETE" ) ) {
                famMoniMstDevGrp.deleteRecord();
            } else {
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
        } else if ( moniMsg instanceof FmNameListMsg ) {
            famMoniMstName.selectList();
        } else if ( moniMsg instanceof FmNameMainteMsg ) {
            // Name maintenance has no REFER case, so a REFER command here falls through to the
            // JFTUX001W warning.
            if ( command.equals( "ADD" ) ) {
                famMoniMstName.insertRecord();
            } else if ( command.equals( "UPDATE" ) ) {
                famMoniMstName.updateRecord();
            } else if ( command.equals( "DELETE" ) ) {
                famMoniMstName.deleteRecord();
            } else {
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
        } else if ( moniMsg instanceof FmJftxUserListMsg ) {
            famMoniMstJftxUser.selectList();
        } else if ( moniMsg instanceof FmJftxUserMainteMsg ) {
            if ( command.equals( "REFER" ) ) {
                famMoniMstJftxUser.selectRecord();
            } else if ( command.equals( "ADD" ) ) {
                famMoniMstJftxUser.insertRecord();
            } else if ( command.equals( "UPDATE" ) ) {
                famMoniMstJftxUser.updateRecord();
            } else if ( command.equals( "DELETE" ) ) {
                famMoniMstJftxUser.deleteRecord();
            } else {
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
        } else if ( moniMsg instanceof FmSkyExeListMsg ) {
            famMoniMstSkyExe.selectList();
        } else if ( moniMsg instanceof FmSkyExeMainteMsg ) {
            if ( command.equals( "REFER" ) ) {
                famMoniMstSkyExe.selectRecord();
            } else if ( command.equals( "ADD" ) ) {
                famMoniMstSkyExe.insertRecord();
            } else if ( command.equals( "UPDATE" ) ) {
                famMoniMstSkyExe.updateRecord();
            } else if ( command.equals( "DELETE" ) ) {
                famMoniMstSkyExe.deleteRecord();
            } else {
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
            // Certificates
        } else if ( moniMsg instanceof FmCertListMsg ) {
            // Certificate list requests call selectList whatever the command is.
            famMoniMstCert.selectList();
        } else if ( moniMsg instanceof FmJobListMsg ) {
            // The command chooses between the job and job-chain sub-handlers. Any other command
            // does nothing and, unlike the maintenance branches, logs no warning.
            if ( command.equals( "JOB_LIST" ) ) {
                famMoniMstJob.selectList();
            } else if ( command.equals( "JOBCHN_LIST" ) ) {
                famMoniMstJobChn.selectList();
            }
        } else if ( moniMsg instanceof FmJobMainteMsg ) {
            if ( command.equals( "REFER" ) ) {
                famMoniMstJob.selectRecord();
            } else if ( command.equals( "ADD" ) ) {
                famMoniMstJob.insertRecord();
            } else if ( command.equals( "UPDATE" ) ) {
                famMoniMstJob.updateRecord();
            } else if ( command.equals( "DELETE" ) ) {
                famMoniMstJob.deleteRecord();
            } else {
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
        } else if ( moniMsg instanceof FmJobChnMainteMsg ) {
            if ( command.equals( "REFER" ) ) {
                famMoniMstJobChn.selectRecord();
            } else if ( command.equals( "ADD" ) ) {
                famMoniMstJobChn.insertRecord();
            } else if ( command.equals( "UPDATE" ) ) {
                famMoniMstJobChn.updateRecord();
            } else if ( command.equals( "DELETE" ) ) {
                famMoniMstJobChn.deleteRecord();
            } else {
                writeMULog( "JFTUX001W", null, (Exception) null );
                return;
            }
        } else {
            // Message classes not handled above are only logged with JFTUX001W.
            writeMULog( "JFTUX001W", null, (Exception) null );
            return;
        }
    }

    /**
     * Returns the terminal master plugin for the given protocol.
     * 
     * @param prt
     *                protocol ("FTP", "WEB" or "HUL")
     * @return the plugin, or null if none
     */
    public MasterPlugin getTermPlugin( String prt ) {
        // Matching is exact and case-sensitive. 'FTP' returns the FTP plugin, while 'ftp' or null
        // returns null, as does a known code whose prefixed plugin file was absent.
        if ( "FTP".equals( prt ) ) {
            return ftpTermPlugin;
        } else if ( "WEB".equals( prt ) ) {
            return webTermPlugin;
        } else if ( "HUL".equals( prt ) ) {
            return hulTermPlugin;
        }
        return null;
    }

    /**
     * Same lookup as getTermPlugin, but over the file plugins. Returns null for an unknown code or
     * for a protocol whose prefixed file did not exist.
     */
    public MasterPlugin getFilePlugin( String prt ) {
        if ( "FTP".equals( prt ) ) {
            return ftpFilePlugin;
        } else if ( "WEB".equals( prt ) ) {
            return webFilePlugin;
        } else if ( "HUL".equals( prt ) ) {
            return hulFilePlugin;
        }
        return null;
    }

    /**
     * Null if TermGrpPluginFile was unset or empty, or if moniInit has not loaded the plugin.
     */
    public MasterPlugin getTermGrpPlugin() {
        return termGrpPlugin;
    }

    /**
     * Reads the license info.
     */
    private boolean getLicenseInfo() {

        FaKyoka fk;
        // Only SecurityException is caught here. Its message is logged as the error code, and the
        // false result makes moniInit stop before building anything.
        try {
            fk = FaKyoka.getFaKyoka();
        } catch ( SecurityException e ) {
            String errCode = e.getMessage();
            writeULog( "JFTXX007E", errCode );
            TraceLog.println( TraceLog.FATAL, "JFTXX007E Can't get license info. ErrCode=" + errCode, this );
            return false;
        }

        // Read once here; getNewLines returns this cached value rather than asking the license
        // object again.
        newLines = fk.getNewLines();

        return true;
    }

    public int getNewLines() {
        // Stays 0 until getLicenseInfo has succeeded.
        return newLines;
    }

    /**
     * Returns the certificate master handler.
     * 
     * @return certificate master
     */
    public FamMoniMstCert getMoniMstCert() {
        // Null before moniInit builds the handler, and also when the license check failed.
        return famMoniMstCert;
    }

}
