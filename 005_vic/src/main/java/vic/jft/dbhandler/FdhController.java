/*
 * Life cycle of a service controller: initialize it with the shared resource factory, open a
 * service node, commit or roll back, close the service, then destroy it.
 */
package vic.jft.dbhandler;

import org.w3c.dom.Node;

import vic.jft.db.JFTTableException;

public interface FdhController {
  public void initialize(FdhResourceFactory resourceFactory);
  public void openService(Node service) throws JFTDBHandlerException;
  public void commit() throws JFTTableException;
  public void rollback() throws JFTTableException;
  public void closeService();
  public void destroy();
}
