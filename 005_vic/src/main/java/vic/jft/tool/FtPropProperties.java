/*
 * Reads a java.util.Properties file named at construction and copies each of its entries into the
 * base class through setProperty.
 */
package vic.jft.tool;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * プロパティファイル(java.util.Properties 形式)を読み込むクラス<br>
 * ファイルの全エントリーを保持し、キーで値を取得する。
 */
public class FtPropProperties extends FtPropertiesBase {

    /**
     * インスタンス作成
     * 
     * @param propFileName プロパティファイル名
     */
    public FtPropProperties(String propFileName) {
        super(propFileName);
    }

    /**
     * プロパティファイルを読み込む。ファイルが無い、読めない場合は例外を投げる
     */
    public void load() throws Exception {
        Properties prop = new Properties();
        // A missing file throws here, before the try, so there is no stream to close.
        FileInputStream in = new FileInputStream(getPropFileName());
        try {
            prop.load(in);
        } finally {
            in.close();
        }
        // Entries are copied only after the whole file has loaded, so a read failure leaves the
        // stored values unchanged.
        for (Enumeration keys = prop.propertyNames(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            setProperty(key, prop.getProperty(key));
        }
    }
}
