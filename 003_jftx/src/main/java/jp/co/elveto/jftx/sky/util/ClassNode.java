/*
 * Holds one class name fixed at construction, visible only within this package.
 */
package jp.co.elveto.jftx.sky.util;

/**
 * クラスノードを表します。
 *
 */
class ClassNode {

    /** クラス名を保持します。 */
    private String name;

    /** インスタンスを生成します。 */
    ClassNode(String name) {
        this.name = name;
    }

    /** クラス名を取得します。 */
    String getName() {
        return this.name;
    }
}
