/*
 * Holds one process-wide Properties table and the name of the file it came from. load clears the
 * table and fills it from a file. The getters and setProperty read and change the table in memory
 * only. store writes the whole table back to the file last given to load, so load must run before
 * store.
 */
package jp.co.elveto.jftx.tool.folder.mnt;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * プロパティファイル管理
 * 
 *
 */
public class SkyProperties {
    
    /** プロパティ */
    private static Properties prop = new Properties();
    
    /** ファイル名 */
    private static String file;
    
    /**
     * ファイル読み込み
     */
    public static void load(String fileName) throws IOException {
        
        // The name is recorded before the file is opened and the table is cleared before reading.
        // A failed load therefore leaves an empty table and still changes the file that store will
        // write.
        file = fileName;
        
        try {
            
            // ファイルクリア
            prop.clear();
            
            // ファイル読み込み
            try (FileInputStream in = new FileInputStream(fileName)) {
                prop.load(in);
            }
            
        } catch (IOException e) {
            
            // // エラー
            throw e;
        }
    }
    
    /**
     * Key値取得処理
     * 
     * @param key キー値
     * @return プロパティ
     */
    public static String getProperty(String key) {
        
        // Returns null when the key is missing; the two-argument overload returns the given
        // default instead.
        return prop.getProperty(key);
    }
    
    /**
     * Key値取得処理
     * 
     * @param key キー値
     * @param defaultValue デフォルト値
     * @return プロパティ
     */
    public static String getProperty(String key, String defaultValue) {
        return prop.getProperty(key, defaultValue);
    }
    
    /**
     * Key 値セット
     * 
     * @param key キー値
     * @param value プロパティ
     */
    public static void setProperty(String key, String value) {
        
        prop.setProperty(key, value);
    }
    
    /**
     * プロパティファイル更新
     */
    public void store() throws IOException {
        
        try {
            
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The file name is passed as the header comment; Properties.store also writes a
                // timestamp comment line and escapes keys and values.
                prop.store(out, file);
            }
            
        } catch (IOException e) {
            
            // // エラー
            throw e;
        }
    }
    
}
