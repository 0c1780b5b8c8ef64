/*
 * Creates a new script file from the request body. The id is validated, the target file must not
 * yet exist, and the inherited test operation runs first; an error flag in its result blocks the
 * write. The body is then copied into <scriptId>.xml in the script directory, and a file left
 * behind by a failed copy is deleted. Work on any one id is serialised by locking the interned id
 * string.
 */
package jp.co.elveto.jftx.sky.ant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntScriptType;

import org.apache.axis2.AxisFault;

public class CreateOperator extends TestOperator {

    /**
     * Set at the start of each operate call; create reads it for its error report.
     */
    private String scriptId = null;

    /**
     * @param req AntOprReqTypes
     * @return AntOprResultType repl
     * @throws AxisFault operation error
     */
    public AntOprResultType operate( AntOprReqType req ) throws AxisFault {

        scriptId = req.getScriptId();
        if ( scriptId == null || scriptId.length() == 0 ) {

            AppBase.warn( "scriptId is null." );
            SkyUtils.throwAxisFault( "SKYAE040W", "null" );
        }

        // Interning gives one object per distinct string value, so operators working on the same
        // id in this JVM lock the same monitor. DeleteOperator locks the same way.
        synchronized( scriptId.intern() ) {

            // Allowed characters are letters, digits, '.', '#', '$', '_' and '-'. Path separators
            // are excluded, so the file stays directly in the script directory.
            if ( !scriptId.matches("[\\.a-zA-Z0-9#$_-]+") ) {

                AppBase.warn( scriptId + " involves invalid character." );
                SkyUtils.throwAxisFault( "SKYAE045W" );
            }

            // request must contain script body
            final AntScriptType body = req.getScriptBody();
            if ( body == null || body.getScriptBody() == null ) {

                AppBase.warn( scriptId + "'s ScriptBody is null." );
                SkyUtils.throwAxisFault( "SKYAE042W" );
            }

            final File scriptFile = new File( getScriptDir(), scriptId + ".xml" );
            // Checked inside the lock, so two creates of the same id cannot both pass this test.
            if ( scriptFile.exists() ) {

                AppBase.warn( scriptId + ".xml is still exists." );
                SkyUtils.throwAxisFault( "SKYAE043W", scriptId );
            }

            final AntOprResultType testRes = super.operate( req );
            // An error flag in the test result, not an exception, stops creation before anything
            // is written.
            if ( testRes.getError().getErrFlag() ) {
                SkyUtils.throwAxisFault( "SKYAE055W", "" );
            }

            try {
                create( req, scriptFile );

            } catch( final AxisFault ex ) {
                // Removes a partial file so that a retry is not rejected as already existing.
                if ( scriptFile.exists() ) {
                    scriptFile.delete();
                }
                throw ex;
            }
        }

        return createResult( req );
    }

    private void create( AntOprReqType req, File scriptFile ) throws AxisFault {

        InputStream is = null;
        FileOutputStream fos = null;

        try {

            is = loadAntScript( req );
            fos = new FileOutputStream( scriptFile );

            byte[] wb = new byte[BUFFER_SIZE];
            int size = -1;
            while( (size=is.read(wb)) != -1 ) {
                fos.write( wb, 0, size );
            }

        } catch( final AxisFault ex ) {
            throw ex;

        } catch( final Exception ex ) {
            // Read and write errors become SKYAE050W with the script id, while AxisFaults from
            // loadAntScript pass through unchanged.
            SkyUtils.throwAxisFault( "SKYAE050W", scriptId, ex );

        } finally {

            if ( is != null ) {
                try {
                    is.close();
                } catch( Exception ex ) {
                    ex.printStackTrace();
                }
            }
            if ( fos != null ) {
                try {
                    fos.close();
                } catch( Exception ex ) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
