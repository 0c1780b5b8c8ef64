package jp.co.elveto.jftx.sky.ant;

import jp.co.elveto.jftx.xml.schema.skyweb.AntOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprResultType;

import org.apache.axis2.AxisFault;

public interface AntScriptOperator {

    /**
     * @param req operation request
     * @return operation result
     * @throws AxisFault operation error
     */
    AntOprResultType operate( AntOprReqType req ) throws AxisFault;
}
