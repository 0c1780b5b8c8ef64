/*
 * Loads porter objects described under a service's XML definition and caches them by id for reuse.
 * setService points the shared node chooser at the service. getPorter and getPorterList then find
 * child elements of the current porter type ("importer" by default), create each one by reflection
 * from its class element, and initialize it with the resource factory given to initialize. The DB
 * connection of each porter handed out is registered in the factory's transaction list. clear
 * destroys the cached porters and empties the cache, and destroy also lets go of the chooser.
 */
package vic.jft.dbhandler;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import vic.jplan.util.TraceLog;
import vic.jplan.xml.NodeChooser;

/**
 * 汎用ローダクラス
**/
public class FdhLoader {

    /**
     * Maps porter id to porter instance; each id is loaded at most once until clear.
     */
    private Hashtable porters = new Hashtable();
    private Node service = null;
    private String porterType = "importer";
    private NodeChooser chooser = null;

    private FdhResourceFactory resourceFactory = null;

    /**
     * 初期化
    **/
    public void initialize( FdhResourceFactory resourceFactory ){
        this.resourceFactory = resourceFactory;
    }

    /**
     * サービス設定
    **/
    public void setService( Node service ){
        this.service = service;
        if(chooser == null){
            chooser = new NodeChooser(service);
        }else{
            chooser.setNode(service);
        }
   }
    /**
     * ポーター定義タイプ設定
    **/
    public void setPorterType( String porterType ){
        this.porterType = porterType;
    }

    /**
     * ポーター定義読み込み
    **/
    private void loadPorterList() throws Exception {
        // Resets the chooser to the service node, because loadPorter moves it down to a porter
        // node.
        chooser.setNode(service);
        Vector nodes = chooser.getChildNodes(porterType);
        if(nodes == null){
            return ;
        }
        int count = nodes.size();
        Element porter = null;
        String id = null;
        for(int i=0; i<count; i++){
            porter = (Element)nodes.elementAt(i);
            id = porter.getAttribute("id");
            // Ids already cached are skipped, and ids whose definition yields no porter are not
            // stored.
            if(!porters.containsKey(id)){
                FdhPorter loaded = loadPorter(id);
                if(loaded != null){
                    porters.put(id,loaded);
                }
            }
        }
    }

    /**
     * ポーター定義読み込み
     * @param id String = ポーターID
    **/
    private FdhPorter loadPorter( String id )  throws Exception {
        TraceLog.println(TraceLog.SYSTEM_3, "CALLED loadPorter(): id=" + id, this);
        chooser.setNode(service);
        Node porter = chooser.getChildNodeByAttr(porterType,"id",id);
        if(porter == null){
            TraceLog.println(TraceLog.SYSTEM_3, "No such id porter.", this);
            TraceLog.println(TraceLog.SYSTEM_3, "RETURN loadPorter()", this);
            return null;
        }
        // Moves the chooser onto the porter element so its class child can be read.
        chooser.setNode(porter);
        String className = chooser.getChildNodeValue("class");
        if(className == null){
            TraceLog.println(TraceLog.SYSTEM_3, "Element class not found", this);
            TraceLog.println(TraceLog.SYSTEM_3, "RETURN loadPorter()", this);
            return null;
        }
        // The named class needs a public no-argument constructor and must implement FdhPorter;
        // failures in reflection or in initialize propagate as exceptions.
        FdhPorter porterObject = (FdhPorter)Class.forName(className).getDeclaredConstructor().newInstance();
        porterObject.initialize(porter, resourceFactory);

        TraceLog.println(TraceLog.SYSTEM_3, "RETURN loadPorter()", this);
        return porterObject;
    }

    /**
     * 個別ポーター取得
     * @param id Object = ポーターID
    **/
    public FdhPorter getPorter( Object id )  throws Exception {
        FdhPorter porter = null;
        // The cache is checked with the id object itself, while the XML lookup uses its string
        // form.
        if(porters.containsKey(id)){
            porter = (FdhPorter)porters.get(id);
        }else{
            porter = loadPorter(id.toString());
            if(porter != null){
                porters.put(id,porter);
            }
        }
        if(porter != null ){
            // Registered on every call, for a cached porter as for a new one, so the transaction
            // list covers the connections of every porter handed out.
            resourceFactory.putTransactionList(porter.getDBConnection());
        }
        if(porter == null){
            // A missing definition or a missing class element ends here as error code 31.
            throw new JFTDBHandlerException("31","Loader " + id + " not found.");
        }
        return porter;
    }

    /**
     * 全ポーター取得
    **/
    public Collection getPorterList( ) throws Exception {
        loadPorterList();
        FdhPorter porter = null;
        for(Enumeration enm = porters.elements(); enm.hasMoreElements(); ){
            porter = (FdhPorter)enm.nextElement();
            resourceFactory.putTransactionList(porter.getDBConnection());
        }
        return porters.values();
    }

    /**
     * ポーター破棄
    **/
    public void clear( ){
        service = null;
        FdhPorter porter = null;
        Enumeration enm = porters.elements();
        while(enm.hasMoreElements()){
            porter = (FdhPorter)enm.nextElement();
            // Each porter releases its own resources before the cache is emptied.
            porter.destroy();
        }
        porters.clear();
    }

    /**
     * 最終処理
    **/
    public void destroy( ){
        clear();
        porters = null;
        porterType = null;
        if(chooser != null){
            chooser.setNode(null);
            chooser = null;
        }
    }
}
