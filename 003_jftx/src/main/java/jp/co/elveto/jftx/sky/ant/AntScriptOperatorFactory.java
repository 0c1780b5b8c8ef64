/*
 * Chooses the operation object for a request by its action string (create, get, update, delete,
 * test or get_list) and logs the action with the script id before building it. A missing request,
 * a missing or empty action, or an unknown action raises an AxisFault instead. A new operator is
 * built on every call.
 */
package jp.co.elveto.jftx.sky.ant;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprReqType;

import org.apache.axis2.AxisFault;

public class AntScriptOperatorFactory {

    /**
     * constructor
     */
    public AntScriptOperatorFactory() {
    }

    /**
     * @param req antScriptRequestInfo
     * @return AntScriptOperator
     * @throws AxisFault create AntScriptOperator object error
     */
    public AntScriptOperator createOperator( AntOprReqType req ) throws AxisFault {

        // A null request is caught here before getAction is called on it.
        if ( req == null || req.getAction() == null ) {
            SkyUtils.throwAxisFault( "SKYAE002W" );
        }

        final String action = req.getAction();
        if ( action == null || action.length() == 0 ) {
            SkyUtils.throwAxisFault( "SKYAE002W" );
        }

        final String scriptId = req.getScriptId();
        // The id is used only in the log line, so a missing one is logged as the text null.
        final String sId = ( scriptId == null ) ? "null" : scriptId;

        AntScriptOperator impl = null;
        if ( "create".equals(action) ) {

            AppBase.log( "SKYAE050I", sId );
            impl = new CreateOperator();

        } else if ( "get".equals(action) ) {

            AppBase.log( "SKYAE053I", sId );
            impl = new GetOperator();

        } else if ( "update".equals(action) ) {

            AppBase.log( "SKYAE051I", sId );
            impl = new UpdateOperator();

        } else if ( "delete".equals(action) ) {

            AppBase.log( "SKYAE052I", sId );
            impl = new DeleteOperator();

        } else if ( "test".equals(action) ) {

            AppBase.log( "SKYAE055I", sId );
            impl = new TestOperator();

        } else if ( "get_list".equals(action) ) {

            AppBase.log( "SKYAE054I", sId );
            impl = new GetListOperator();

        } else {
            // An unknown action is reported with its text as the message parameter.
            SkyUtils.throwAxisFault( "SKYAE003W", action );
        }

        return impl;
    }
}
