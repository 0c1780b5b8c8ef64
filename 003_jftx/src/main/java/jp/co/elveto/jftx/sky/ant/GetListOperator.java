/*
 * Lists the scripts in the script directory whose file names match the request's id, treated as a
 * regular expression followed by .xml, or every .xml file when the id is empty. Each name is
 * returned as a script entry holding only the id.
 */
package jp.co.elveto.jftx.sky.ant;

import java.io.File;
import java.io.IOException;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntScriptType;

import org.apache.axis2.AxisFault;

public class GetListOperator extends AntScriptOperatorBase {

    /**
     * @param req antScriptRequestInfo
     * @return AntOprResultType repl
     * @throws AxisFault getListError
     */
    public AntOprResultType operate( AntOprReqType req ) throws AxisFault {

        AntOprResultType result = null;

        try {

            final File scriptDir = getScriptDir();
            final AntScriptFilter filter = new AntScriptFilter( req.getScriptId() );
            final String[] list = scriptDir.list( filter );
            // File.list returns null when the directory is missing or unreadable, and the catch
            // turns that into SKYAE054W.
            if ( list == null ) {
                throw new IOException( "directory " + scriptDir.getName() + " is invalid." );
            }

            result = createResult( req );

            // The order follows File.list, which is not guaranteed to be sorted.
            final int count = list.length;
            final AntScriptType[] scripts = new AntScriptType[ count ];
            for( int i=0 ; i<count ; ++i ) {

                // Strips the extension; lastIndexOf finds the final ".xml", so a.xml.xml yields
                // the id a.xml.
                final int pos = list[i].lastIndexOf( ".xml" );
                final String scriptId = list[i].substring( 0, pos );

                final AntScriptType script = new AntScriptType();
                script.setScriptId( scriptId );

                scripts[i] = script;
            }

            result.setScript( scripts );

        } catch( final Exception ex ) {

            SkyUtils.throwAxisFault( "SKYAE054W", req.getScriptId(), ex );
        }

        return result;
    }
}
