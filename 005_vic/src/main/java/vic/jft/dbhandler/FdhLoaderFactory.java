package vic.jft.dbhandler;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Node;

import vic.jplan.xml.NodeChooser;

/**
 * 汎用ローダファクトリークラス
**/
public class FdhLoaderFactory {

    private NodeChooser chooser = null;
    private Hashtable cashe = null;

    /**
     * コンストラクタ
    **/
    public FdhLoaderFactory( ){
        cashe = new Hashtable();
    }

    /**
     * ローダ作成
    **/
    public FdhLoader getLoader(  Node service, FdhResourceFactory resourceFactory )  throws JFTDBHandlerException {
        if(chooser == null){
            chooser = new NodeChooser(service);
        }else{
            chooser.setNode(service);
        }
        String loaderName = chooser.getChildNodeValue("loader");
        if(loaderName == null){
            loaderName = "vic.jft.dbhandler.FdhLoader";
        }
        FdhLoader loader = null;
        // Loaders are cached by service, so services naming the same loader keep their own porters.
        // After destroy the cache is null and a new loader is built on every call.
        if(cashe != null && cashe.containsKey(service)){
            loader = (FdhLoader)cashe.get(service);
        }else{
            try{
                loader = (FdhLoader)Class.forName(loaderName).getDeclaredConstructor().newInstance();
                // Only a newly created loader gets this resource factory; a cached one keeps the
                // factory from its first call.
                loader.initialize(resourceFactory);
                if(cashe != null){
                    cashe.put(service,loader);
                }
            }catch(Exception ex){
                throw new JFTDBHandlerException("31",ex,ex.getMessage());
            }
        }
        // Set on every call, for a cached loader as for a new one.
        loader.setService(service);
        return loader;
    }

    /**
     * まとめて破棄
    **/
    public void clear( ){
        for(Enumeration enm = cashe.elements(); enm.hasMoreElements();){
            ((FdhLoader)enm.nextElement()).destroy();
        }
        cashe.clear();
        if(chooser != null){
            chooser.setNode(null);
        }
    }

    /**
     * 最終処理
    **/
    public void destroy( ){
        clear();
        cashe = null;
        chooser = null;
    }

}
