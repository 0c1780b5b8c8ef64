package vic.jft.sky.ant.task;

import java.rmi.RemoteException;

import jp.co.elveto.jftx.xml.schema.jftweb.ReschkbnRequest;
import jp.co.elveto.jftx.xml.wsdl.jftweb.MasterServiceStub;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * <p>
 * This is CheckRestrictionTask。<br>
 * これは取込制限チェックを JFTWeb の MasterService を用いて实现するクラスです。
 * </p>
 *
 * <p>MasterServiceのcheckRestrictionメソッドを実行し、取込可否をプロパティに設定します。
 */
public class CheckRestrictionTask extends Task {

  /** タイムアウト値[msec]。-1 であればタイムアウトを設定しない。 */
  private int timeout = -1;

  /** JFTWebのURL。 */
  private String url;

  /** JFTWebの取込可否フラグをセットするプロパティ名。 */
  private String retValue;

  /** 端末ID */
  private String termId;

  /** 運用ID */
  private String unyoId;

  /**
   * The setter for the "termId" attribute
   * @param termId The new termId value
   */
  public void setTermId(String termId) {this.termId = termId;}

  /**
   * The setter for the "unyoId" attribute
   * @param unyoId The new unyoId value
   */
  public void setUnyoId(String unyoId) {this.unyoId = unyoId;}

  /**
   * The setter for the "retValue" attribute
   * @param retValue The new retValue value
   */
  public void setRetValue(String retValue) { this.retValue = retValue; }

  /**
   * The setter for the "url" attribute
   * @param url The new url value
   */
  public void setUrl(String url) { this.url = url; }

  /**
   * The setter for the "timeout" attribute
   * @param to The new timeout value [sec]
   */
  public void setTimeout(int to) { this.timeout = to * 1000; }

  /**
   * Do the execution.
   * タイムアウト時間とJFTWebのwsdlのurlを設定し、MasterServiceのcheckRestrictionメソッドを呼び、
   * 取込可否フラグを設定します。
   * @exception BuildException Thrown in unrecoverable error.
   */
  public void execute() throws BuildException {
    try {
      execute_inner();
    } catch (Throwable se) {
      // BuildException passes through unchanged; anything else, Errors included, is wrapped with
      // its toString as the message.
      if (se instanceof BuildException) throw (BuildException)se;
      throw new BuildException(se.toString(), se);
    } finally {
      // Every string attribute is cleared after each run, so a reused instance must be given them
      // again. The timeout is kept between runs.
      termId = unyoId = retValue = url = null;
    }
  }

  private void execute_inner() throws BuildException  {

    // get service url
    if (url == null) {
      // The url attribute is optional. The property jft.web.MasterService is read only when it is
      // unset, and again on every run because url is cleared afterwards.
      url = getProject().getProperty("jft.web.MasterService");
      if (url == null) throw new BuildException("the url attribute must be set.");
    }

    if (termId == null) throw new BuildException("the termId attribute must be set.");

    if (unyoId == null) throw new BuildException("the unyoId attribute must be set.");

    if (retValue == null) throw new BuildException("the retValue attribute must be set.");

    String result = null;

    try {
      MasterServiceStub stub = new MasterServiceStub(url);
      // -1 means the client defaults are left untouched. setTimeout takes seconds, so 30 gives
      // 30000 ms, and setTimeout(0) applies a 0 value because 0 is not -1.
      if (timeout != -1){
        Options clientOptions = stub._getServiceClient().getOptions();
        clientOptions.setTimeOutInMilliSeconds(timeout);
        // The same millisecond value is used for the overall, socket read and connection timeouts.
        clientOptions.setProperty("SO_TIMEOUT",timeout);
        clientOptions.setProperty("CONNECTION_TIMEOUT",timeout);
        stub._getServiceClient().setOptions(clientOptions);
      }

      ReschkbnRequest reqDoc = new ReschkbnRequest();
      reqDoc.setTermId(termId);
      reqDoc.setUnyoId(unyoId);
      result = stub.checkRestriction(reqDoc).getReschkbn();
    } catch (AxisFault jfe) {
      throw new BuildException("AxisFault error." + jfe, jfe);
    } catch (RemoteException re) {
      throw new BuildException("JFTWeb error." + re, re);
    } catch (Exception e) {
      throw new BuildException("Exception." + e, e);
    }

    // A reply without a reschkbn value fails the build instead of setting the property.
    if (result == null) throw new BuildException("UnknownError occured.");

    // It is set as a user property, so later ordinary property tasks cannot override it.
    getProject().setUserProperty(retValue, result);
  }
}
