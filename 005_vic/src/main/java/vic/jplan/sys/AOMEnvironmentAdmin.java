/*
 * Command "aomev": it parses the arguments, optionally initialises the properties file, then
 * reloads it and builds the agent environment. It creates the master and normal agent directories
 * with the normal agent's subfolders, then writes an AGENT.def for each agent from templates in
 * the install config folder, filled in with answers read through getCmd. The result of execute
 * becomes the process exit code, 0 on success and -1 on failure.
 */
package vic.jplan.sys;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import vic.jplan.resource.FrRes;
import vic.jplan.tool.PropertiesFileAdmin;
import vic.jplan.util.command.CommandBase;


public class AOMEnvironmentAdmin extends CommandBase {

    private AOMPropertiesFile apf = null;
    private PropertiesFileAdmin pfad = null;

    public AOMEnvironmentAdmin( AOMEnvironmentArguments arg ) throws Exception {
	super( arg );
	try{
	    apf = new AOMPropertiesFile();
	    pfad = new PropertiesFileAdmin( apf );
	} catch( Exception e ) {
	
	    println( FrRes.getValue("sys","OUT_NOT_GET_PROPERTY")  );
	    throw e;
	}
    }

    public AOMEnvironmentAdmin() throws Exception {
	apf = new AOMPropertiesFile();
	pfad = new PropertiesFileAdmin( apf );
    }

    public int execute() {
	int code = 0;
	// A non-zero result from initialisation stops the run before any directory or file is written.
	if( ((AOMEnvironmentArguments)argument).isInit() )
	    if( (code=initialize()) != 0 )
		return code;
	return runAutomatically();
    }

    public AOMPropertiesFile getFile() {
	return apf;
    }

    public int initialize() {
	println( "" );
	println( FrRes.getValue("sys","OUT_INIT_AO_PROPERTY") );
	return  pfad.initialize();
    }

    public void load() throws Exception {
	// Clearing first keeps keys from an earlier load out of the reloaded values.
	apf.clear();
	apf.load();
    }
    
    public int runAutomatically() {
	try{
	    load();
	    makeDir();
	    if( configureAgentDef() != 0 )
		return -1;
	    return 0;
	} catch( Exception e ) {
	    e.printStackTrace();
	    return -1;
	}
    }

    private int makeDir() {
	String FS = apf.getFS();
	println( "" );
	println( FrRes.getValue("sys","OUT_CREATE_AOMEV") );
	println( FrRes.getValue("sys","OUT_CREATE_AOM_DIR") );

	makeDir( apf.get( "dir","ma" ) );
	makeDir( apf.get( "dir","na" ) );
	makeDir( apf.get( "dir","na" ) + FS +"AOMDEF" );
	makeDir( apf.get( "dir","na" ) + FS +"na_batch" );
	makeDir( apf.get( "dir","na" ) + FS +"na_tmp" );
	makeDir( apf.get( "dir","na" ) + FS +"na_trace" );
	makeDir( apf.get( "dir","na" ) + FS +"na_service" );
        makeDir( apf.get( "dir","na" ) + FS +"JMail" );
	println( FrRes.getValue("sys","OUT_END") );

	return 0;
    }

    private void makeDir( String path ) {
	File f = new File( path );
	// mkdirs creates missing parent folders, and its result is ignored, so folders that already
	// exist are fine.
	f.mkdirs();
	println( "  " + f.getPath() );
    }

    private int configureAgentDef() {
	String FS = apf.getFS();
        
	Properties madef = new Properties();
	Properties nadef = new Properties();
	String cfgdir = apf.get( "dir","inst" ) + FS + "config";
	String cmd = null;
        String aomdefdir = apf.get( "dir","na" ) + FS +"AOMDEF";

	println( "" );
	println( FrRes.getValue("sys","OUT_INIT_AGENT_DEF") );

	FileInputStream mais = null;
	FileInputStream nais = null;
	try{
	    // Both templates must load, or the method returns -1 without writing anything.
	    mais = new FileInputStream( cfgdir + FS + "maAGENT.def" );
	    madef.load( mais );
	    nais = new FileInputStream( cfgdir + FS + "naAGENT.def" );
	    nadef.load( nais );
	} catch( Exception e ) {
	    return -1;
	} finally {
	    closeQuietly( mais );
	    closeQuietly( nais );
	}
	// The same hold-days answer goes into both definitions; getCmd receives the prompt and "10".
	cmd = getCmd( FrRes.getValue("sys","OUT_SAVEDAY"), "10" );
	madef.put( "FileHoldDays", cmd );
	nadef.put( "FileHoldDays", cmd );
	cmd = getCmd( FrRes.getValue("sys","OUT_SET_MA_IP"), "localhost" );
        // The separator is turned into '/', so on Windows "C:\na\AOMDEF" becomes "C:/na/AOMDEF".
        aomdefdir = aomdefdir.replace(FS.charAt(0), '/');
        nadef.put("AOMServerDefineDirectory", aomdefdir);
	// Both master agent address keys get the same single answer.
	nadef.put( "MasterAgentIPAddress_1", cmd );
	nadef.put( "MasterAgentIPAddress_2", cmd );

	FileOutputStream maos = null;
	FileOutputStream naos = null;
	try{
	    maos = new FileOutputStream( apf.get("dir","ma") + FS + "AGENT.def" );
	    madef.store( maos , null );
	    naos = new FileOutputStream( apf.get("dir","na") + FS + "AGENT.def" );
	    nadef.store( naos, null );
	} catch( Exception e ) {
	    e.printStackTrace();
	    return -1;
	} finally {
	    closeQuietly( maos );
	    closeQuietly( naos );
	}
	return 0;
    }

    /**
     * Ignores a null stream and any IOException from close, so both finally blocks can close every
     * stream.
     */
    private static void closeQuietly( Closeable c ) {
	if( c == null )
	    return;
	try {
	    c.close();
	} catch( IOException e ) {
	}
    }

    public static void main( String[] args ) {

	AOMEnvironmentArguments argument
	    = new AOMEnvironmentArguments( "aomev" , args );
	AOMEnvironmentAdmin self = null;

	try {
	    // An argument error prints the message and the usage, then exits with -1; help prints the
	    // usage and exits with 0.
	    argument.analyze();
	} catch( IllegalArgumentException e ) {
	    System.out.println( e.getMessage() );
	    argument.usage();
	    System.exit( -1 );
	}
	if( argument.isHelp() ) {
	    argument.usage();
	    System.exit( 0 );
	}

	try {
	    self = new AOMEnvironmentAdmin( argument );
	} catch( Exception e ) {
	    e.printStackTrace();
	    System.exit( -1 );
	}
	
	System.exit( self.execute() );
    }
}
