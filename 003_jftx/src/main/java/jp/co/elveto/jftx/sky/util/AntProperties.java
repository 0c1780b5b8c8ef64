/*
 * Loads an Ant build file through the Ant API, runs the named target (or the default one), and
 * keeps the project and user property tables that result. Keys that start with "sys." are copied
 * into JVM system properties under the full key and under the key without the prefix, and the
 * stripped key is added back into the table it came from. getProperty() looks in the project table
 * first and then the user table. getSubList() and getPropertyKeyList() both scan both tables.
 * Instances made by the static factories are already loaded; a new instance has empty tables until
 * load() runs.
 */
package jp.co.elveto.jftx.sky.util;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.tools.ant.Main;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * Ant ビルドファイルからプロパティを読込むクラス.
 */
public class AntProperties {

    // AntビルドファイルにおいてSystemPropertyを定義する場合は
    // プロパティキー名の先頭に SYSTEM_PROPERTY_ID　文字列を付加すること.
    private static final String SYSTEM_PROPERTY_ID = "sys.";

    // ロードしたプロパティ値
    private Hashtable prop = new Hashtable();

    // ロードしたユーザプロパティ値
    private Hashtable user_p = new Hashtable();

    // ロードしたAntビルドファイル名
    private String buildFileName = "";

    // 実行したビルドターゲット
    private String targetName = "";

    /**
     * 指定したビルドファイルからプロパティロードを行いインスタンスを作成、返す.
     *
     * @param file
     * @return AntProperties
     * @throws java.io.IOException
     */
    public static AntProperties getAntProperties(File file) throws IOException {
        AntProperties p = new AntProperties();
        // A null target makes load() run the default target.
        p.load(file, null);
        return p;
    }

    /**
     * 指定したビルドファイル、ターゲットからプロパティロードを行いインスタンスを作成、返す.
     * このメソッドの動作としては、
     * ターゲットを実行するだけではなく依存ターゲットも合わせて実行する.
     *
     * @param file
     * @param target
     * @return AntProperties
     * @throws java.io.IOException
     */
    public static AntProperties getAntProperties(File file, String target) throws IOException {
        AntProperties p = new AntProperties();
        p.load(file, target);
        return p;
    }

    /**
     * ビルドファイル、ターゲットを指定してプロパティロードを行う. org.apache.tools.ant を直接使う.
     *
     * @param buildFile
     * @param target
     * @throws java.io.IOException
     */
    public void load(File buildFile, String target)
        throws IOException {
        Project project = new Project();
        // Records which target actually ran, including the fallback to the default, for
        // getTargetName().
        String real_target = "";
        Throwable error = null;
        // Exceptions and Errors are both caught so fireBuildFinished() always receives the cause;
        // the failure is rethrown after it as an IOException carrying that cause.
        try {
            project.fireBuildStarted();
            project.init();
            // Set before configureProject() so these values are already present while the build
            // file is parsed.
            project.setUserProperty("ant.version", Main.getAntVersion());
            project.setUserProperty("ant.file", buildFile.getAbsolutePath());
            ProjectHelper.configureProject(project, buildFile);
            if (target != null) {
                // この場合依存関係のあるターゲットを解決し実行する.
                if (project.getTargets().get(target) != null) {
                    real_target = target;
                    project.executeTarget(target);
                }
                else {
                    real_target = project.getDefaultTarget();
                    project.executeTarget(project.getDefaultTarget());
                }
            }
            else {
                real_target = project.getDefaultTarget();
                project.executeTarget(project.getDefaultTarget());
            }
        }
        catch (Exception exc) {
            error = exc;
        }
        catch (Error err) {
            error = err;
        }
        finally {
            project.fireBuildFinished(error);
        }

        // On failure no fields are changed and no system properties are set, so an earlier
        // successful load stays in effect.
        if (error != null) {
            IOException ioex = new IOException("fail to load ant build file.");
            ioex.initCause(error);
            throw ioex;
        }

        // 各設定値を保持する
        this.buildFileName = buildFile.getAbsolutePath();
        this.targetName = real_target;
        this.prop = project.getProperties();
        this.user_p = project.getUserProperties();

        // SystemPropertyの設定を行う
        this.toSystemProperties();
    }

    /**
     * ロードした値をSystemPropertyに設定する.
     */
    private void toSystemProperties() {

        // ロードしたプロパティ属性の設定を行う
        {
            String name = null;
            String value = null;
            String n_name = null;
            Enumeration e = prop.keys();
            while (e.hasMoreElements() == true) {
                name = (String) e.nextElement();
                // Example: "sys.foo.dir"=/x sets system properties "sys.foo.dir" and "foo.dir" to
                // /x and adds "foo.dir" to prop; a key that is exactly "sys." leaves an empty
                // stripped name, so only the full key is set.
                if (name.startsWith(SYSTEM_PROPERTY_ID) == true) {
                    value = (String) prop.get(name);
                    n_name = name.substring(SYSTEM_PROPERTY_ID.length());
                    System.setProperty(name, value);
                    if (n_name != null && n_name.equals("") == false) {
                        // 新しいキーの値も再設定する
                        prop.put(n_name, value);
                        // 別名に対してもSystemPropertyの再設定を行う

                        System.setProperty(n_name, value);
                    }
                }
            }
        }

        // ユーザプロパティの設定を行う
        // ここでの処理は前の処理と主旨が重なっているが意図があり行う.
        // Antではプロパティをユーザプロパティにロードしている様子。
        {
            String name = null;
            String value = null;
            String n_name = null;
            // The same copying for user properties; because getProperty() reads prop first, a
            // stripped key added here is returned only when prop has no value for it.
            Enumeration e = user_p.keys();
            while (e.hasMoreElements() == true) {
                name = (String) e.nextElement();
                if (name.toString().startsWith(SYSTEM_PROPERTY_ID) == true) {
                    value = (String) user_p.get(name);
                    n_name = name.substring(SYSTEM_PROPERTY_ID.length());
                    // 現実行状態のJVMに値を設定
                    System.setProperty(name, value);
                    if (n_name != null && n_name.equals("") == false) {
                        // 新しいキーの値も再設定する
                        user_p.put(n_name, value);
                        System.setProperty(n_name, value);
                    }
                }
            }
        }
    }

    /**
     * 指定したプロパティキーの値を返す。なければnull.
     *
     * @param k
     * @return string value
     */
    public String getProperty(String k) {
        if (k == null) {
            return null;
        }
        // When both tables hold the key, the project table's value wins.
        String v = (String)this.prop.get(k);
        if (v != null) {
            return v;
        }
        return (String)this.user_p.get(k);
    }

    /**
     * 指定したプロパティキーに値を設定する。.
     *
     * @param k
     * @param v
     */
    public void setProperty(String k, String v) {
        // Hashtable rejects null keys and values, so such calls are ignored; only prop changes,
        // with no system property set.
        if (k == null || v == null) {
            return;
        }
        this.prop.put(k,v);
    }

    /**
     * 指定したキーに対してのサブリストを取得する。
     * 例) 指定キー = "aaa.bbb"
     *    aaa.bbb"."ccc,
     *    aaa.bbb"."ddd.eee,
     *    aaa.bbb"."ddd..zzz,
     *    aaa.bbb"."fff
     * という感じの内容を持つProperties の場合、以下の結果を得る。
     *   aaa.bbb.ccc
     *   aaa.bbb.ddd
     *   aaa.bbb.fff
     * 深い階層は除く。
     * @param rkey
     * @return String配列
     */
    public String[] getSubList(String rkey) {

        // Used as a set: duplicate keys collapse, whether they appear in both tables or come from
        // several deeper keys.
        Hashtable ht = new Hashtable();
        Enumeration[] elist = null;
        String key = null;
        String xkey = null;
        int pos = 0;
        int epos = 0;

        // The trailing dot keeps sibling keys such as "aaa.bbbx" from matching "aaa.bbb".
        xkey = rkey + ".";
        elist = new Enumeration[] {prop.keys(), user_p.keys()};

        for (int i=0; i < elist.length; i++) {
            key = null;
            pos = 0;
            epos = 0;
            while (elist[i].hasMoreElements() == true) {
                key = (String)elist[i].nextElement();
                // A match only at position 0 means the key starts with the prefix.
                pos = key.indexOf(xkey);
                if (pos == 0) {
                    // 対象のものである
                    // さらにその奥の階層を求める
                    epos = key.indexOf(".",xkey.length());
                    if (epos != -1) {
                        // 奥の階層はあるのでその部分ようの文字列を求める
                        ht.put(key.substring(0,epos),"");
                    }
                    else {
                        // 奥がないので追加する
                        ht.put(key,"");
                    }
                }
            }
        }

        // エントリーを取り出して配列に編成する
        Enumeration e = ht.keys();
        // The result follows Hashtable enumeration order and is not sorted, unlike
        // getPropertyKeyList().
        String[] r = new String[ht.size()];
        for (int i=0; e.hasMoreElements() == true; i++) {
            r[i] = (String)e.nextElement();
        }

        ht.clear();
        ht = null;
        return r;
    }

    public String[] getPropertyKeyList() {
        // A TreeSet removes keys present in both tables and returns them in natural (sorted)
        // string order.
        TreeSet ts = new TreeSet();
        Enumeration[] elist = new Enumeration[] {prop.keys(), user_p.keys()};
        String key = null;

        for (int i = 0; i < elist.length; i++) {
            while (elist[i].hasMoreElements() == true) {
                key = (String) elist[i].nextElement();
                if (key != null) {
                    ts.add(key);
                }
            }
        }
        String[] x = new String[ts.size()];
        Iterator its = ts.iterator();
        for (int i = 0; its.hasNext() == true; i++) {
            x[i] = (String) its.next();
        }
        elist = null;
        ts = null;
        its = null;
        return x;
    }

    public String getBuildFileName() {
        return this.buildFileName;
    }

    public String getTargetName() {
        return this.targetName;
    }
}
