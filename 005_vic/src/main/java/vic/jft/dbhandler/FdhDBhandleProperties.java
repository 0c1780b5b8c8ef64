/*
 * A Properties table holding a service name under ServiceId and an optional DBKey. Both setters
 * ignore null or empty input, so they can add or replace a value but never clear one. analyze()
 * checks both values and throws IllegalArgumentException on the first failure. ServiceId is
 * required, at most 12 characters, has no spaces and must pass a StringObject check that also
 * allows ":_-.". DBKey may be absent; if present it follows the same rules with a 64-character
 * limit, and an empty DBKey is removed. toString() and toKeyString() combine both values, and
 * toKeyString() serves as the lookup key for handler instances.
 */
package vic.jft.dbhandler;

import java.util.Properties;

import vic.jplan.util.StringObject;

/**
 * dbhandlerプロパティファイルのデータを保持します。
 */
public class FdhDBhandleProperties extends Properties {

    /** サービス名の最大長を表します */
    public static final int LEN_SRVCID = 12;

    /** DBKEYの最大長を表します */
    public static final int LEN_DBKEY  = 64;

    /**
     * サービス名を設定します。
     * 
     * @param id サービス名
     */
    public void setServiceId(String id) {
        if (id != null && id.length() > 0) {
            setProperty("ServiceId", id);
        }
    }

    /**
     * サービス名を返します。
     * 
     * @return サービス名
     */
    public String getServiceId() {
        return getProperty("ServiceId");
    }

    /**
     * DBKEYを設定します。
     * 
     * @param key DBKEY
     */
    public void setDBKey(String key) {
        if (key != null && key.length() > 0) {
            setProperty("DBKey", key);
        }
    }

    /**
     * DBKEYを返します。
     * 
     * @return DBKEY
     */
    public String getDBKey() {
        return getProperty("DBKey");
    }

    /**
     * 各パラメータの解析＆パラメータ不備のチェック
     */
    public void analyze() throws Exception {

        String tmp   = "";
        // One StringObject with the same mode and extra allowed characters is reused for both
        // ServiceId and DBKey, so a change here affects both checks.
        StringObject so = new StringObject(tmp);

        so.setCheckMode(0);
        so.addCheckElement(":_-.");

        // サービス名の解析

        tmp = getServiceId();

        if ((tmp != null && tmp.length() != 0)) {
            if (tmp.length() > LEN_SRVCID) {
                throw new IllegalArgumentException("Invalid <ServiceId> property.");
            }
            so.setString(tmp);
            if (!so.isValid() || tmp.indexOf(" ") != -1) {
                throw new IllegalArgumentException("Invalid <ServiceId> property.");
            }
        } else {
            throw new IllegalArgumentException("<ServiceId> property not found");
        }

        // DBKEYの解析

        tmp = getDBKey();

        if (tmp != null) {
            if (tmp.length() > LEN_DBKEY) {
                throw new IllegalArgumentException("Invalid <DBKey> property.");
            }

            // An empty DBKey can only come from loaded data such as a "DBKey=" line, because
            // setDBKey ignores empty input, and it is dropped instead of being rejected.
            if (tmp.length() == 0) {
                remove("DBKey");
            } else {
                so.setString(tmp);
                if (!so.isValid() || tmp.indexOf(" ") != -1) {
                    throw new IllegalArgumentException("Invalid <DBKey> property.");
                }
            }
        }
    }

    /**
     * 文字列に変換します。
     * 
     * @return 文字列
     */
    public String toString() {
        return "ServiceID=" + getServiceId() + "/DBKey=" + getDBKey();
    }

    /**
     * FileDataHandlerインスタンス管理ハッシュ用鍵文字列を返します。
     * 
     * @return 鍵文字列
     */
    public String toKeyString() {
        // Absent values are concatenated as "null", so two instances without a DBKey produce the
        // same key as long as their ServiceId matches.
        return "ServiceID:" + getServiceId() + "/DBKey:" + getDBKey();
    }
}
