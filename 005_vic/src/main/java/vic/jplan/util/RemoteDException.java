package vic.jplan.util;

import java.rmi.RemoteException;

/**
 * An error of a remote call. It is a RemoteException, so an RMI server that throws it hands it to the
 * caller as the detail of the RemoteException the caller receives. The server side may set a return code.
 */
public class RemoteDException extends RemoteException {

  private int returnCode = 0;

  public RemoteDException() {
    super();
  }

  public RemoteDException(String s) {
    super(s);
  }

  public RemoteDException(Throwable e, String s) {
    super(s, e);
  }

  public RemoteDException(String s, Throwable e) {
    super(s, e);
  }

  public void setReturnCode(int code) {
    returnCode = code;
  }

  public int getReturnCode() {
    return returnCode;
  }
}
