/*
 * Holds application settings read from an Ant-format build file in one static AntProperties shared
 * by all callers. The static initializer tries the file named by the system property
 * property.file.of.ant. Every overload ends in the File-plus-target loader, which replaces the
 * current properties only after a load succeeds. That loader also records the file, the target,
 * the modification time and a reset call counter. Readers call getCheck first; when
 * sky.conf.reload is positive, getCheck counts reads and periodically reloads the file if its
 * modification time has changed. Reads and writes of the property object use the LOCK monitor.
 */
package jp.co.elveto.jftx.sky.base;

import java.io.File;
import java.io.IOException;

import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.sky.util.AntProperties;

import org.apache.log4j.helpers.LogLog;

/**
 * アプリケーション設定情報を管理
 */
public class PropertyControlByAnt {

	/**
	 * Remains null until a load succeeds; the reload check reads its modification time.
	 */
	private static File        file = null; // Propertyファイル(ant)
	private static String loadedTarget = null; // 読み込んだpropertyタグ名
	private static long lastModified = 0L;
    /**
     * Counts reads since the last check or successful load; it is compared against
     * sky.conf.reload.
     */
    private static int    skyConfReloadCount = 0; // reload開始までのカウント
    /**
     * A zero-length array used only as a synchronization monitor.
     */
    private static byte[] LOCK = new byte[0];
    private static AntProperties antp = new AntProperties();

    /**
     * コンストラクタ(これは使わせない)
     *
     */
    private PropertyControlByAnt() {
    }

    /*
     * プロパティファイルを読み込みます。
     * 	設定方法：
     * 		java 起動パラメータで以下のコマンドを行う
     * 		-Dproperty.file.of.ant=プロパティファイル名(antファイル)
     * 		これの設定がなければ何もしない
     *
     */
    static {
        // Runs once when the class is first used. With no system property, nothing is loaded and
        // the properties stay empty; a load failure is only logged.
        loadPropertyFromAntBuildScript();
    }

    /**
     * プロパティファイルを読み込みます。
     *
     * @return プロパティファイルを見つかり、読み込みが成功:true  見つからない/失敗-->false
     * @see loadPropertyFromAntBuildScript(String target)
     * @see loadPropertyFromAntBuildScript(File target)
     *
     */
    public static boolean loadPropertyFromAntBuildScript() {
        // System.Propertyからプロパティ名の取り出し
        //
        String fn = System.getProperty("property.file.of.ant");

        // An unset or empty property returns false and leaves the current state unchanged.
        if ((fn == null) || (fn.length() == 0)) {
        	return false;
        }

        return loadPropertyFromAntBuildScript(new File(fn));
    }

    /**
     * プロパティファイルを読み込みます。
     * @param target 読み込むpropertyタグ名
     * @see loadPropertyFromAntBuildScript()
     * @see loadPropertyFromAntBuildScript(File)
     */
    public static boolean loadPropertyFromAntBuildScript(String target) {
        // System.Propertyからプロパティ名の取り出し
        //
        String fn = System.getProperty("property.file.of.ant");

        if ((fn == null) || (fn.length() == 0)) {
        	return false;
        }

        return loadPropertyFromAntBuildScript(new File(fn), target);
    }

    /**
     * Antプロパティファイルから設定情報(all)を読みこみます。
     * 対象ファイルはAntファイル形式
     * @param buildFile プロパティファイル
     * @return プロパティファイルが読み込めたら、<b>true</b>。失敗したら、<b>false</b>
     */
    public static boolean loadPropertyFromAntBuildScript(File buildFile) {
    	return loadPropertyFromAntBuildScript(buildFile,null);
    }

    /**
     * Antプロパティファイルから設定情報(targetで指定されたプロパティタグのもの)を読みこみます。
     * 対象ファイルはAntファイル形式
     *
     * @param buildFile プロパティファイル
     * @param target 読み込むpropertyタグ名
     * @return プロパティファイルが読み込めたら、<b>true</b>。失敗したら、<b>false</b>
     */
    public static boolean loadPropertyFromAntBuildScript(File buildFile, String target) {
        // The file is loaded into a fresh object, so a failed load keeps the previous properties
        // and file record intact.
        AntProperties ap = new AntProperties();
        boolean isOk = false;
        try {
            ap.load(buildFile, target);
            isOk = true;
            antp = ap;
            file = buildFile;
            loadedTarget = target;
            lastModified = file.lastModified();
            skyConfReloadCount = 0;
		} catch (IOException e) {
			// Only IOException becomes false; any other exception from load reaches the caller.
			LogLog.error("cannot load property file.[" +buildFile.getAbsolutePath() + "]",e);
		}
        return isOk;
    }

    /**
     * 設定情報を取得します。
     * @param k キー
     * @return キーに設定された値
     */
    public static String getProperty(String k) {
        // Each read may first trigger a reload, so a value can change between two calls.
        getCheck();
        String property;
        synchronized(LOCK) {
            property = antp.getProperty(k);
        }
        return property;
    }

    /**
     * 設定項目の値設定
     * ※基本的に変更不可なので、main処理以外禁止
     *
     * @param k キー
     * @param v 値
     */
    public static void setProperty(String k, String v) {
        synchronized(LOCK) {
            // Only the current object is changed; a later reload replaces it and drops values set
            // here.
            antp.setProperty(k, v);
        }
    }

    /**
     * キー中に指定された文字列が含まれる設定情報を取得します。<br>
     * (リターンする文字列にキーは含まれない)(keyもリターン文字配列に含まれる)
     * ex) foo.name1=1<br>
     *     foo.name2=hogehoge<br>
     *     bar.name1=foo<br>
     *     bar.name2=bar<br>
     * が設定ファイルの全てのときに、fooを渡すと、<br>
     *     {foo.name1,"1"},<br>
     *     {foo.name2,"hogehoge"}<br>
     * が返る<br>
     * また、かぶり文字は渡せない<br>
     *     foo.name1=1<br>
     *     foo2.name2=hogehoge<br>
     * が設定ファイルの全てのときにfooを渡すと、<br>
     *     {foo.name1,"1"},<br>
     *     {foo2.name2,"hogehoge"}<br>
     * が返る<br>
     *
     * @param rkey 文字列
     * @return プロパティ値
     */
    public static String[] getSubList(String rkey) {
        getCheck();
        String[] subList;
        synchronized(LOCK) {
            subList = antp.getSubList(rkey);
        }
        return subList;
    }

    /**
     * 設定情報のプロパティキーのリストを取得します。
     * @return プロパティキー配列(String)
     */
    public static String[] getPropertyKeyList() {
        getCheck();
        String[] propertyKeyList;
        synchronized(LOCK) {
            propertyKeyList = antp.getPropertyKeyList();
        }
        return propertyKeyList;
    }

    /**
     * プロパティファイルの最終更新日時を取得
     * @return プロパティファイルの最終更新日時
     */
    public static long getLastModified(){
    	// Holds the file time from the last successful load, and 0 before any load.
    	return lastModified;
    }

    /**
     * プロパティ再ロードチェック
     *
     */
    private static void getCheck() {
        // A missing or non-numeric value makes parseInt throw, which leaves skyConfReload at 0.
        // Reloading is then off and the counter never moves.
        String skyConfReloadS = antp.getProperty("sky.conf.reload");
        // sky_conf読み込みコントロール情報の初期化
        int skyConfReload = 0;
        try {
            skyConfReload = Integer.parseInt(skyConfReloadS);
        } catch (Exception e) {
            // noop
        }

        // 同じsky_conf.xmlの変更がかかった場合はリロードは一度だけ
        if (skyConfReload > 0 && skyConfReloadCount >= skyConfReload) {
                // With sky.conf.reload=3, calls 1 to 3 only raise the counter to 3. Call 4 resets
                // it, checks the file and raises it to 1, so the file is checked on every third
                // read after that.
                skyConfReloadCount = 0;

                long currentLastModified = file.lastModified();

                // 最終更新日が違う場合だけ、リロードを行う
                if(currentLastModified != lastModified){

                    // The time is checked again under the lock, so when two threads both see a
                    // change, only the first reloads. The second then finds lastModified already
                    // updated.
                    synchronized(LOCK) {
                        long latestLastModified = file.lastModified();
                        if(latestLastModified != lastModified) {
                            // Reloads the same file and target that were last loaded successfully.
                            boolean result = loadPropertyFromAntBuildScript(file, loadedTarget);
                            if(result == false) {
                                // After a failure the old properties and lastModified remain, so
                                // the next check tries again.
                                AppBase.error("sky_conf.xml reload failed");
                            }
                        }
                    }
                }
        }
        // 再読み込みまでのカウンタをアップ
        if (skyConfReload > 0) {
            skyConfReloadCount++;
        }
    }
}
