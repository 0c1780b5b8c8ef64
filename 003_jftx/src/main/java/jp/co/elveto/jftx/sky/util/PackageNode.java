/*
 * Holds a tree of package nodes that mirrors a source directory, where each node keeps its
 * subpackages and its .java file names, each keyed by name. getClassTree builds the tree by
 * walking directories recursively. findPackageNode and findClassNode walk it by dotted names. The
 * two list methods flatten it into dotted paths by prefixing each child's name with its parent's
 * path. Class keys keep the ".java" suffix, so lookups append it and listings strip it.
 */
package jp.co.elveto.jftx.sky.util;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class PackageNode {
  /**
   * Both tables are keyed by name, so adding a duplicate name replaces the earlier node, and
   * Hashtable enumeration leaves the order of list output unspecified.
   */
  private Hashtable pkgTbl = new Hashtable();
  private Hashtable clsTbl = new Hashtable();
  private String name;
  
  PackageNode(String name) {
    this.name = name;
  }
  
  String getName() {
    return this.name;
  }
  
  void addPackageNode(PackageNode p) {
    this.pkgTbl.put(p.getName(), p);
  }

  PackageNode getPackageNode(String name) {
    return (PackageNode)pkgTbl.get(name);
  }

  void addClassNode(ClassNode c) {
    this.clsTbl.put(c.getName(), c);
  }

  ClassNode getClassNode(String name) {
    return (ClassNode)clsTbl.get(name);
  }

  /**
   * 完全パス名からクラスノードを検索する
   *
   * @param cls_name String
   * @return ClassNode クラスノード
   */
  ClassNode findClassNode(String cls_name) {
    int pos = cls_name.lastIndexOf(".");
    // A name with no dot is looked up in this node itself, so "Foo" finds the key "Foo.java".
    if (pos < 0)  return getClassNode(cls_name + ".java");
    // For "a.b.Foo", pkgname is "a.b" and clsname is "Foo", and the package is resolved downward
    // from this node.
    String pkgname = cls_name.substring(0, pos);
    String clsname = cls_name.substring(pos + 1);
    PackageNode pn = findPackageNode(pkgname);
    if (pn == null)  return null;
    return pn.getClassNode(clsname + ".java");
  }

  /**
   * "."で区切られたパッケージ名から、
   * サブパッケージノードツリーからパッケージノードを取得する
   * サブパッケージが存在しないときはnullが返る
   *
   * @param pkgname String
   * @return PackageNode パッケージノード
   */
  PackageNode findPackageNode(String pkgname) {
    // An empty or null name means this node itself.
    if (pkgname == null || pkgname.equals(""))  return this;
    String[] x = pkgname.split("\\.");
    PackageNode y = this;
    for (int i = 0; i < x.length; i++) {
      y = y.getPackageNode(x[i]);
      // A missing segment stops the walk with y null, so the method returns null.
      if (y == null) break;
    }
    return y;
  }
  
  /**
   * パッケージ名を前につけて下位のすべてのクラスの
   * 完全パス名のリストを返す
   * @param x プレフィックスのパッケージ名
   * @return String[] クラス名(パス)のリスト
   */
  String[] getClassList(String x) {
    Vector vx = new Vector();

    Enumeration en = clsTbl.keys();
    while (en.hasMoreElements()) {
      if (x.equals("")) {
        vx.addElement(cutJavaSuffix((String)en.nextElement()));
      }
      else {
        // With x "a.b", the key "Foo.java" becomes "a.b.Foo".
        vx.addElement(x + "." + cutJavaSuffix((String)en.nextElement()));
      }
    }
    en = pkgTbl.elements();
    while ( en.hasMoreElements()) {
      PackageNode pn = (PackageNode)en.nextElement();
      String pkgname = "";
      if (!x.equals(""))  pkgname = x + ".";
      // Recurses with the child's dotted path as the prefix, so a child "c" under prefix "a.b"
      // lists its classes as "a.b.c.X".
      String[] lx = pn.getClassList(pkgname + pn.getName());
      for (int i = 0; i < lx.length; i++) {
        vx.addElement(lx[i]);
      }
    }
    String[] list = new String[vx.size()];
    vx.copyInto(list);
    return list;
  }
  
  /**
   * パッケージ名を前につけて下位のすべてのパッケージの
   * 完全パス名のリストを返す
   * @param x プレフィックスのパッケージ名
   * @param OnlyHaveClass クラスを持つパッケージのみを対象とするか
   * @return String[] パッケージ名(パス)のリスト
   */
  String[] getPackageList(String x, boolean OnlyHaveClass) {
    Vector vx = new Vector();

    // With OnlyHaveClass set, a node with no classes is left out, but its subpackages are still
    // visited; with an empty prefix the node lists its own name.
    if (!OnlyHaveClass || clsTbl.size() != 0 ) {
      if (x.equals("")) {
    	  vx.addElement(getName());
      }
      else {
        vx.addElement(x);
      }
    }
    Enumeration en = pkgTbl.elements();
    while ( en.hasMoreElements()) {
      PackageNode pn = (PackageNode)en.nextElement();
      String pkgname = "";
      if (!x.equals("")) {
    	  pkgname = x + ".";
      }
      String[] lx = pn.getPackageList(pkgname + pn.getName(), OnlyHaveClass);
      for (int i = 0; i < lx.length; i++) {
        vx.addElement(lx[i]);
      }
    }
    String[] list = new String[vx.size()];
    vx.copyInto(list);
    return list;
  }

  /**
   * クラスファイル名から ".java"を除く
   *
   * @param x String
   * @return String
   */
  private static String cutJavaSuffix(String x) {
    if (x == null || x.equals(""))  return x;
    // pos > 0 leaves a name that is exactly ".java" unchanged; otherwise the last ".java" and
    // anything after it are cut.
    int pos = x.lastIndexOf(".java");
    if (pos > 0) {
      return x.substring(0, pos);
    }
    else {
      return x;
    }
  }

  /**
   * クラス名リストからクラス名(Java)のみのリストを返す
   * @return String[] クラス名(Java)のリスト
   */
  String[] getClassList() {
    Vector vx = new Vector();

    Enumeration en = clsTbl.keys();
    while (en.hasMoreElements()) {
      String cln = (String)en.nextElement();
      // Unlike getClassList(String), keys with no ".java" after position 0 are dropped rather than
      // kept, and subpackages are not included.
      int pos = cln.lastIndexOf(".java");
      if (pos > 0) {
        cln = cln.substring(0, pos);
        vx.addElement(cln);
      }
    }

    String[] list = new String[vx.size()];
    vx.copyInto(list);
    return list;
  }

  /**
   * パッケージノードの最上位ディレクトリ名(パッケージ名)と
   * クラスファイル名リストから、クラスファイルの最上位パッケージツリーを求める
   *
   * @param dir File
   * @param id String
   * @return PackageNode
   */
  static PackageNode getClassTree(File dir, String id) {
    PackageNode pk0 = new PackageNode(id);
    // listFiles gives null when dir is not a readable directory, so dir must be one.
    File[] files = dir.listFiles();
    for (int i = 0; i < files.length; i++ ) {
      File f = files[i];
      if (f.isDirectory() ) {
        // サブディレクトリ(パッケージ)処理
        PackageNode pk1 = getClassTree(f, f.getName());
        pk0.addPackageNode(pk1);
      }
      else if (f.getName().matches(".+\\.java")) {
        // 自ディレクトリ(Packageノード内)のクラスファイル処理
        ClassNode cn = new ClassNode(f.getName());
        // Reached only for names ending in ".java" with at least one character before it, so
        // "A.java" is added while ".java" and "A.java.bak" are ignored.
        pk0.addClassNode(cn);
      }
    }
    return pk0;
  }
}
