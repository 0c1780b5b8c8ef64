/*
 * Sends folder-definition requests to a SKY web service and returns or discards the results. Each
 * public method builds a FolderOprReqType with an action string ("get_folder_list", "create",
 * "update" or "delete") and a folder path or id, then passes it to folderOperation.
 * folderOperation creates a SkyWebServiceStub for a URL built from SkyProperties and calls
 * callFolderOperation. The host part of that URL lives in a static field that only the constructor
 * fills, so SkyProperties.load and one construction must happen before any static call. Errors are
 * printed and rethrown to the caller.
 */
package jp.co.elveto.jftx.tool.folder.mnt;

import jp.co.elveto.jftx.tool.folder.info.FolderMapItem;
import jp.co.elveto.jftx.tool.folder.info.FolderTypeMap;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceStub;

/**
 * 
 * SKYへの各種情報登録クラス
 * 
 *
 */
public class RegistSKYInformation {
    
    /** URL情報 */
    private static String url;
    
    /**
     * コンストラクタ
     */
    public RegistSKYInformation() {
        
        // // URL情報取得
        url = SkyProperties.getProperty("SKY.URL");
        
    }
    
    /**
     * フォルダーオペレーション動作関数
     * 
     * @param folderOprRequest フォルダー属性操作リクエスト
     * @return res フォルダー属性操作レスポンス
     * @throws Exception
     */
    private static FolderOprResultType folderOperation(FolderOprReqType folderOprRequest) throws Exception {
        
        // SKYアクセスURL
        String skyUrl = "http://" + url + "/skyweb/services/SkyWebService";
        System.out.println(skyUrl);
        
        // A new stub is made for each request, so no connection state is kept between calls; a
        // failure from creating the stub or from the call is printed and rethrown unchanged.
        try {
            
            // // Stub
            SkyWebServiceStub stub = new SkyWebServiceStub(skyUrl);
            
            // // 帰ってきたものを返す
            return stub.callFolderOperation(folderOprRequest);
            
        } catch (Exception e) {
            
            System.out.println("SKYサーバアクセス失敗");
            
            // // 例外
            throw e;
            
        }
    }
    
    /**
     * フォルダ定義一覧取得関数
     * 
     * 
     * @return types フォルダ定義
     * @throws Exception
     */
    public static FolderType[] getFolderType() throws Exception {
        
        // フォルダー属性操作リクエスト
        FolderOprReqType folderOprRequest = new FolderOprReqType();
        
        // 取得アクション
        folderOprRequest.setAction("get_folder_list");
        
        try {
            
            // 戻り値
            FolderOprResultType res = folderOperation(folderOprRequest);
            // Without a folder path the request asks the server for its whole folder list.
            FolderType[] types = res.getFolderInfo();
            
            // A null array and an empty array are both returned as null, so callers must test for
            // null rather than for length zero.
            if (types == null || types.length == 0) {
                
                System.out.println("フォルダ監視ファイルが見つかりません");
                return null;
                
            } else {
                
                System.out.println("フォルダ監視ファイルの一覧");
                
            }
            
            return types;
            
        } catch (Exception e) {
            
            // // 例外
            throw e;
            
        }
    }
    
    /**
     * フォルダ定義一覧取得関数
     * 
     * 
     * @param path フォルダパス
     * @return types フォルダ定義
     * @throws Exception
     */
    public static FolderType[] getFolderType(String path) throws Exception {
        
        // フォルダー属性操作リクエスト
        FolderOprReqType folderOprRequest = new FolderOprReqType();
        
        // 取得アクション
        folderOprRequest.setAction("get_folder_list");
        
        // フォルダパス指定
        folderOprRequest.setFolderPath(path);
        
        // This is the same request as the no-argument overload plus the folder path, so the server
        // is asked only about that path; the null-for-empty rule is the same.
        try {
            
            // 戻り値
            FolderOprResultType res = folderOperation(folderOprRequest);
            FolderType[] types = res.getFolderInfo();
            
            if (types == null || types.length == 0) {
                
                System.out.println("フォルダ監視ファイルが見つかりません");
                return null;
                
            } else {
                
                System.out.println("フォルダ監視ファイル");
                
            }
            
            return types;
            
        } catch (Exception e) {
            
            // // 例外
            throw e;
            
        }
    }
    
    /**
     * フォルダ定義登録更新関数
     * 
     * @param item フォルダ定義
     * @throws Exception
     */
    public static void registFolderType(FolderMapItem item) throws Exception {
        
        // The item's FolderType is read several times below, so an item without one fails here
        // with a NullPointerException before any request is built.
        System.out.println("[ResistSKY]フォルダID：" + item.getFolderType().getFolderId());
        
        // フォルダー属性操作リクエスト
        FolderOprReqType folderOprRequest = new FolderOprReqType();
        
        // フォルダパス指定
        folderOprRequest.setFolderPath(item.getFolderType().getFolderPath());
        
        // フォルダー属性設定
        folderOprRequest.setFolderInfo(item.getFolderType());
        
        // // インスタンス生成
        FolderTypeMap typeMap = new FolderTypeMap();
        
        // The action comes from the flag held by a newly created FolderTypeMap. The "new" branch
        // sends "create" without a folder id, and any other result sends "update" carrying the
        // item's folder id.
        if (typeMap.getFolderIdFlg() == "new") {
            
            // 新規に登録する場合
            // // 登録アクション
            folderOprRequest.setAction("create");
            
            System.out.println("登録処理");
            
        } else {
            
            // 更新する場合
            // // フォルダID指定
            folderOprRequest.setFolderId(item.getFolderType().getFolderId());
            
            // // 更新アクション
            folderOprRequest.setAction("update");
            
            System.out.println("更新処理");
            
        }
        
        // The service's result object is ignored; only an exception marks failure, and it
        // propagates after the failure message is printed.
        try {
            
            // 実行
            folderOperation(folderOprRequest);
            
            System.out.println("更新または登録 成功");
            
        } catch (Exception e) {
            
            System.out.println("更新または登録に失敗");
            // // 例外
            throw e;
            
        }
    }
    
    /**
     * フォルダ定義登録更新関数
     * 
     * @param items フォルダ定義
     * @throws Exception
     */
    public static void registFolderType(FolderMapItem[] items) throws Exception {
        
        // Each item's edit mode becomes a flag before the item goes through the single-item
        // overload: "新規" gives "new", "更新" gives "renew", and any other value gives "default". A
        // null array throws, and an empty one sends nothing.
        for (int i = 0; i < items.length; i++) {
            
            // インスタンス生成
            FolderTypeMap typeMap = new FolderTypeMap();
            if (items[i].getEditMode() == "新規") {
                
                // フォルダIDフラグに「new」
                typeMap.setFolderIdFlg("new");
                
            } else if (items[i].getEditMode() == "更新") {
                
                // フォルダIDフラグに「renew」
                typeMap.setFolderIdFlg("renew");
                
            } else {
                
                // フォルダIDフラグなし
                typeMap.setFolderIdFlg("default");
                
            }
            
            // The loop stops at the first failing item and rethrows; items sent before it stay
            // created or updated on the server.
            try {
                
                // 登録更新関数実行
                registFolderType(items[i]);
                
            } catch (Exception e) {
                
                // // 例外
                throw e;
                
            }
        }
    }
    
    /**
     * フォルダ定義削除 削除関数
     * 
     * @param mapItem フォルダ定義
     * @throws Exception
     */
    public static void deleteFolderType(FolderMapItem mapItem) throws Exception {
        
        // フォルダー属性操作リクエスト
        FolderOprReqType folderOprRequest = new FolderOprReqType();
        
        // フォルダパス設定
        // //マップからタイプ取り出し、タイプからフォルダパスを出す
        String folderPath = mapItem.getFolderType().getFolderPath();
        folderOprRequest.setFolderPath(folderPath);
        
        // フォルダーID設定
        // マップからタイプ取り出し、タイプからフォルダIDを出す
        String folderId = mapItem.getFolderType().getFolderId();
        
        // The folder id is printed before the edit-mode test, so items that are then skipped still
        // appear in the log.
        System.out.println("[ResistSKY]フォルダID：" + folderId);
        
        // インスタンス生成
        FolderTypeMap typeMap = new FolderTypeMap();
        
        // An item still marked "新規" is treated as never sent to SKY, so the method returns without
        // sending any request.
        if (mapItem.getEditMode() == "新規") {
            System.out.println("SKYに登録されていません。");
            return;
        }
        
        // 削除アクション
        folderOprRequest.setAction("delete");
        
        // The delete request carries both the folder path set above and this folder id.
        folderOprRequest.setFolderId(folderId);
        
        System.out.println("削除処理");
        
        try {
            
            // 実行
            folderOperation(folderOprRequest);
            
        } catch (Exception e) {
            
            // // 例外
            throw e;
            
        }
    }
    
    /**
     * フォルダ定義削除 削除関数
     * 
     * @param mapItems フォルダ定義
     * @throws Exception
     */
    public static void deleteFolderType(FolderMapItem[] mapItems) throws Exception {
        
        // Deletions run in array order and the first failure ends the loop; folders deleted before
        // it stay deleted, and items marked "新規" are skipped inside the single-item call.
        for (int i = 0; i < mapItems.length; i++) {
            
            try {
                
                // // 実行
                deleteFolderType(mapItems[i]);
                
            } catch (Exception e) {
                
                // // 例外
                throw e;
                
            }
        }
        
    }
    
}
