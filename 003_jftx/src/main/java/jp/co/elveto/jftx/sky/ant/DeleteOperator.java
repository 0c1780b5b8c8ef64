/*
 * Deletes every script that the list operation matches for the request's id pattern and reports
 * only the scripts actually removed. Each file is deleted under the same interned-id lock that
 * creation uses. A file that has vanished or cannot be deleted is logged and left out of the
 * result rather than failing the request. Unexpected errors become SKYAE052W.
 */
package jp.co.elveto.jftx.sky.ant;

import java.io.File;
import java.util.ArrayList;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntScriptType;

import org.apache.axis2.AxisFault;

public class DeleteOperator extends GetListOperator {

    /**
     * @param req AntOprReqTypes
     * @return AntOprResultType repl
     * @throws AxisFault delete error
     */
    public AntOprResultType operate( AntOprReqType req ) throws AxisFault {

        AntOprResultType deletedResult = null;

        try {

            // The list filter treats the id as a regular expression, so a pattern such as test.*
            // can delete several files, and an empty id matches every .xml file.
            final AntOprResultType result = super.operate( req );

            final AntScriptType[] scripts = result.getScript();
            final int count = scripts.length;
            if ( count == 0 ) {                     // no matched script files
                // With nothing matched, the list result is returned as it is, holding an empty
                // script array.
                return result;
            }

            final File scriptDir = getScriptDir();
            final ArrayList deleteList = new ArrayList();

            AppBase.info( "try delete " + count + " files." );
            for( int i=0 ; i<count ; ++i ) {

                final AntScriptType script = scripts[i];
                final String scriptId = script.getScriptId();
                synchronized( scriptId.intern() ) {

                    final String fileName = scriptId + ".xml";
                    final File antScript = new File( scriptDir, fileName );

                    // Checked again under the lock because another request may have removed the
                    // file since the listing.
                    if ( !antScript.exists() ) {
                        AppBase.warn( fileName + " delete skipped." );

                    } else if ( antScript.delete() ) {
                        AppBase.info( fileName + " deleted." );
                        deleteList.add( script );

                    } else {
                        AppBase.warn( fileName + " delete failed." );
                    }
                }
            }

            // A fresh result replaces the list result so that only successfully deleted scripts
            // are returned.
            deletedResult = createResult( req );

            final int deletedCount = deleteList.size();
            final AntScriptType[] deletedScripts = new AntScriptType[ deletedCount ];
            for( int i=0 ; i<deletedCount ; ++i ) {
                deletedScripts[i] = (AntScriptType)deleteList.get(i);
            }

            deletedResult.setScript( deletedScripts );
            deleteList.clear();

        } catch( final AxisFault ex ) {
            throw ex;

        } catch( final Exception ex ) {
            SkyUtils.throwAxisFault( "SKYAE052W", req.getScriptId(), ex );
        }

        return deletedResult;
    }
}
