/*
 * Base controller for one database-handling service, used in the order initialize, openService,
 * then removeData, commit or rollback, then closeService, and finally destroy. initialize keeps
 * the shared resource factory and creates a loader factory. openService binds a service XML node
 * and fetches its loader, through which removeData reaches the porters that delete rows. commit
 * and rollback act on the resource factory's transaction list, and error maps failures to coded
 * JFTDBHandlerExceptions.
 */
package vic.jft.dbhandler;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import vic.jft.db.JFTTableException;
import vic.jft.file.JftFileException;
import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;

/**
 * DefaultのDBhandleController
 */
public abstract class FdhAbstractController implements FdhController,FdhRemController {

  protected Node service = null;
  protected FdhLoaderFactory loaderFactory = null;
  protected FdhResourceFactory resourceFactory = null;
  protected FdhLoader loader = null;

  public void initialize(FdhResourceFactory resourceFactory) {
    TraceLog.println(TraceLog.SYSTEM_3,"CALLED initialize()",this);
    loaderFactory = new FdhLoaderFactory();
    this.resourceFactory = resourceFactory;
    TraceLog.println(TraceLog.SYSTEM_3,"RETURN initialize()",this);
  }

  public void openService(Node service) throws JFTDBHandlerException {
    TraceLog.println(TraceLog.SYSTEM_3,"CALLED openService() service="+service,this);
    this.service = service;
    loader = loaderFactory.getLoader(service,resourceFactory);
    TraceLog.println(TraceLog.SYSTEM_3,"RETURN openService()",this);
    return;
  }

  public void commit() throws JFTTableException {
    TraceLog.println(TraceLog.SYSTEM_3,"CALLED commit()",this);
    // Commits one connection at a time and stops at the first failure, wrapping it in
    // JFTTableException; connections after it stay uncommitted, and the transaction list is left
    // as it is.
    Object[] conns = resourceFactory.getTransactionList().toArray();
    if(conns!=null) {
      try {
        for(int i=0,count=conns.length; i<count; i++) {
          TraceLog.println(TraceLog.SYSTEM_3,"comit()",this);
          ((DBConnection)conns[i]).commit();
        }
      }catch(Exception ex) {
        throw new JFTTableException(ex,ex.getMessage());
      }
    }
    TraceLog.println(TraceLog.SYSTEM_3,"RETURN commit()",this);
    return;
  }

  public void rollback() throws JFTTableException {
    TraceLog.println(TraceLog.SYSTEM_3,"CALLED rollback()",this);
    // Unlike commit, rollback tries every connection, keeps only the first exception, clears the
    // transaction list, then throws; with three connections where the second fails, the first and
    // third are still rolled back and the second's error is thrown.
    Exception thrownEx = null;
    Object[] conns = resourceFactory.getTransactionList().toArray();
    if(conns!=null) {
      for(int i=0,count=conns.length; i<count; i++) {
        try {
          TraceLog.println(TraceLog.SYSTEM_3,"rollback()",this);
          ((DBConnection)conns[i]).rollback();
        }catch(Exception ex) {
          if(thrownEx==null) thrownEx = ex;
        }
      }
    }
    resourceFactory.clearTransactionList();
    if(thrownEx!=null) {
      throw new JFTTableException(thrownEx,thrownEx.getMessage());
    }
    TraceLog.println(TraceLog.SYSTEM_3,"RETURN rollback()",this);
    return;
  }

  public void closeService() {
    TraceLog.println(TraceLog.SYSTEM_3,"CALLED closeService()",this);
    // Only the exact text "false" clears the loader cache; a missing attribute reads as an empty
    // string under DOM, so the cache is kept.
    if("false".equals(((Element)service).getAttribute("cashe"))) {
    TraceLog.println(TraceLog.SYSTEM_3,"Clear cashe.",this);
      loaderFactory.clear();
    }
    service = null;
    loader = null;
    TraceLog.println(TraceLog.SYSTEM_3,"RETURN closeService()",this);
  }

  public void destroy() {
    TraceLog.println(TraceLog.SYSTEM_3,"CALLED destroy()",this);
    loaderFactory.destroy();
    loaderFactory = null;
    service = null;
    resourceFactory = null;
    loader = null;
    TraceLog.println(TraceLog.SYSTEM_3,"RETURN destroy()",this);
  }

  public void removeData(FdhDBhandleProperties properties)
    throws JFTDBHandlerException {
    TraceLog.println(TraceLog.SYSTEM_3,"CALLED removeData()",this);
    // Null properties do nothing; properties of any type other than FdhRecDelProperties are
    // rejected with code "99".
    if(properties==null) return;
    FdhRecDelProperties prop = null;
    try {
      prop = (FdhRecDelProperties)properties;
    } catch(ClassCastException ccex) {
      throw new JFTDBHandlerException("99","Received unsupported properties.");
    }
    String key = prop.getDBKey();
    String where;
    FdhPorter porter = null;

    // A null or empty key deletes through every porter of the loader with a null where; otherwise
    // the key both picks the porter and is passed as its where object, and if no porter is found
    // nothing is removed.
    if(key==null || "".equals(key)) {
      TraceLog.println(TraceLog.SYSTEM_3,"All remove.",this);
      Object[] porterList = null;
      try {
        porterList = loader.getPorterList().toArray();
      } catch(Exception ex) {
        // error always throws, so the loop below only runs once the list has been obtained.
        error(ex);
      }
      for(int i=0,size=porterList.length; i<size; i++) {
        try {
          ((FdhRemover)porterList[i]).removeData(null);
        } catch (JFTTableException ex) {
          throw new JFTDBHandlerException("32",ex,ex.getMessage());
        }
      }
    }else{
      where = key;
      try {
        porter = loader.getPorter(key);
      } catch(Exception ex) {
        error(ex);
      }
      if(porter!=null){
        try {
          ((FdhRemover)porter).removeData(where);
        } catch(JFTTableException ex){
          throw new JFTDBHandlerException("32",ex,ex.getMessage());
        }
      }
    }
    TraceLog.println(TraceLog.SYSTEM_3,"RETURN removeData()",this);
  }

  /**
   * A JFTDBHandlerException is rethrown unchanged, detected by trying the cast; others are wrapped
   * with code "32" for JFTTableException, "33" for JftFileException and "99" for anything else.
   */
  protected void error(Exception ex) throws JFTDBHandlerException {
    try{
      throw (JFTDBHandlerException)ex;
    }catch(ClassCastException cex){
      if(ex instanceof JFTTableException){
        throw new JFTDBHandlerException("32",ex,ex.getMessage());
      }
      if(ex instanceof JftFileException){
        throw new JFTDBHandlerException("33",ex,ex.getMessage());
      }
      throw new JFTDBHandlerException("99",ex,ex.getMessage());
    }
  }

}
