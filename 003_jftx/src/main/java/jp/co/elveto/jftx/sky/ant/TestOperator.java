/*
 * Checks a submitted script without storing it. It loads the script from the request, runs
 * AntScriptChecker over it, and reports the outcome in an AntErrorType attached to a fresh result
 * instead of throwing. Only an AxisFault propagates; any other failure sets the error flag and
 * message, and a check exception also supplies the target and task names.
 */
package jp.co.elveto.jftx.sky.ant;

import java.io.InputStream;

import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.AntErrorType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprResultType;

import org.apache.axis2.AxisFault;

public class TestOperator extends AntScriptOperatorBase {

  @Override
  public AntOprResultType operate(AntOprReqType req) throws AxisFault {
    InputStream is = null;

    AntErrorType error = new AntErrorType();
    try {
      is = loadAntScript(req);
      AntScriptChecker.check(is);
      error.setErrFlag(false);

    } catch (AxisFault ex) {
      throw ex;

    } catch (Exception ex) {

      error.setErrFlag(true);
      error.setErrMsg(ex.getMessage());

      if (ex.getCause() != null)
        error.setExceptionMsg(ex.getCause().getMessage());

      if (ex instanceof AntScriptCheckException) {
        AntScriptCheckException e = (AntScriptCheckException) ex;
        error.setTargetName(e.getTargetName());
        error.setTaskName(e.getTaskName());
        // Logs with the exception's own message code and embedded values; any other failure logs
        // the generic SKYAE055W.
        AppBase.log(e.getMsgCd(), e.getEmbed(), e.getCause());
      } else {
        AppBase.log("SKYAE055W");
      }
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    AntOprResultType result = createResult(req);
    result.setError(error);

    return result;
  }

}
