/*
 * Shared helpers for the Ant script operations. They build a result that echoes the request's
 * action and script id, open a script either from the request body or from the script directory,
 * and locate that directory. A script id read from disk maps to the file <scriptId>.xml in that
 * directory, and the file's canonical path must lie inside it. Failures are logged through AppBase
 * and raised as AxisFaults carrying a message code.
 */
package jp.co.elveto.jftx.sky.ant;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntScriptType;

import org.apache.axis2.AxisFault;

public abstract class AntScriptOperatorBase implements AntScriptOperator {

    /**
     * Size in bytes of the copy buffer used when writing a script file.
     */
    protected static int BUFFER_SIZE = 2048;

    /**
     * Cached only when the sky.ant.script property is set; the default path is rebuilt on each
     * call.
     */
    private static File scriptDir = null;

    /**
     * @param req AntOprReqTypes
     * @return default AntOprResultType repl
     */
    protected static AntOprResultType createResult( AntOprReqType req ) {

        AntOprResultType result = new AntOprResultType();
        result.setAction( req.getAction() );
        result.setScriptId( req.getScriptId() );

        return result;
    }

    /**
     * load script file if contained script body.<br>
     * or<br>
     * load script file by scriptId via the script directory<br>
     *
     * @param req request info
     * @return InputStream of script file
     * @throws AxisFault internal error
     */
    protected static InputStream loadAntScript( AntOprReqType req )
    throws AxisFault {

        // use to request content if request contained script body 
        final AntScriptType body = req.getScriptBody();
        // An inline body takes precedence, and the script id is then used only in error messages.
        if ( body != null && body.getScriptBody() != null ) {

            try {

                return body.getScriptBody().getInputStream();

            } catch ( final IOException e ) {

                final String sId = req.getScriptId();
                AppBase.warn( sId + ".xml file IO error." );
                SkyUtils.throwAxisFault( "SKYAE041W", sId, e );
            }
        }

        // use to file system
        final String scriptId = req.getScriptId();
        if ( scriptId == null || scriptId.length() == 0 ) {

            AppBase.warn( "scriptId and ScriptBody does not set." );
            SkyUtils.throwAxisFault( "SKYAE040W", "" );
        }

        final File scriptDir = getScriptDir();
        final File scriptFile = new File( scriptDir, scriptId + ".xml" );
        // Canonical paths resolve "..", so an id such as ../other resolves outside the directory
        // and is rejected before the file is opened.
        if ( !isInDirectory( scriptDir, scriptFile ) ) {

            AppBase.warn( scriptId + " involves invalid character." );
            SkyUtils.throwAxisFault( "SKYAE045W" );
        }

        if ( !scriptFile.exists() ) {

            AppBase.warn( scriptId + ".xml does not found." );
            SkyUtils.throwAxisFault( "SKYAE040W", scriptId );
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream( scriptFile );

        } catch( final Exception ex ) {
            AppBase.warn( scriptId + ".xml file open error." );
            SkyUtils.throwAxisFault( "SKYAE041W", scriptId, ex );
        }

        return fis;
    }

    private static boolean isInDirectory( final File dir, final File file ) {

        try {
            String base = dir.getCanonicalPath();
            if ( !base.endsWith( File.separator ) ) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith( base );

        } catch( final IOException ex ) {
            // A path that cannot be made canonical counts as outside the directory.
            return false;
        }
    }

    /**
     * return antscript file directory.<br>
     * ex. ./skyroot/ant/script
     *
     * @return antscript directory
     */
    protected static File getScriptDir()
    {
        if ( scriptDir != null ) {
            return scriptDir;
        }

        // get antscript directory.
        final String skyAntScript = AppBase.getProperty( "sky.ant.script" );
        // Without the property, the default is ./skyroot/ant/script, relative to the working
        // directory.
        if(  skyAntScript == null || skyAntScript.length() == 0 ) {

            final File skyroot = new File( ".", "skyroot" );        // sky root
            final File ant = new File( skyroot, "ant" );          // ant root
            return new File( ant, "script" );

        } else {
            scriptDir = new File( skyAntScript );
        }

        return scriptDir;
    }
}
