/*
 * Creates one controller per service id and caches it. The class name is read from the services
 * XML at service (matching id), then controller, then class. The class is built through its
 * no-argument constructor and initialized with the one resource factory that every controller
 * shares. destroy destroys each cached controller and then the shared resources.
 */
package vic.jft.dbhandler;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Node;

import vic.jplan.xml.NodeChooser;

public class FdhControlFactory {

  private Node services = null;
  private NodeChooser chooser = null;
  private Hashtable hash = new Hashtable();
  private FdhResourceFactory resource = new FdhResourceFactory();

  public FdhControlFactory(Node services) {
    this.services = services;
    chooser = new NodeChooser(services);
  }

  public FdhController getController(String id)
    throws JFTDBHandlerException {
    Object obj = hash.get(id);
    if(obj==null) {
      String className = getClassName(id);
      // An unknown id, or a missing controller or class entry, returns null without caching, so
      // the lookup repeats on the next call.
      if(className==null){
        return null;
      }
      try {
      obj = createController(className);
      } catch(Exception e) {
        // Any failure to load, construct or initialize the class becomes code "99".
        throw(new JFTDBHandlerException("99",e,"Can't create " + className));
      }
      hash.put(id,obj);
    }
    return (FdhController)obj;
  }

  private String getClassName(String id) {
    Node node = null;
    // The chooser is shared and moved at each step, so it is first reset to the services root.
    chooser.setNode(services);
    node = chooser.getChildNodeByAttr("service", "id", id);
    if(node==null) return null;
    chooser.setNode(node);
    node = chooser.getChildNode("controller");
    if(node==null) return null;
    chooser.setNode(node);
    return chooser.getChildNodeValue("class");
  }

  private FdhController createController(String className) throws Exception {

    FdhController control =
      (FdhController)Class.forName(className).getDeclaredConstructor().newInstance();
    control.initialize(resource);
    return control;
  }

  public void destroy() {
    Enumeration e = hash.elements();
    while(e.hasMoreElements()){
      ((FdhController)e.nextElement()).destroy();
    }
    resource.destroy();
    hash=null;
  }

}
