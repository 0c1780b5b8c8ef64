package vic.jft.monitor.env;

import javax.swing.tree.DefaultMutableTreeNode;

import vic.jft.db.info.FdiPortStatusInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;

/**
 * ポートノード用クラスです。<br>
 * ポートノードを扱います。<br>
 * 本クラスは、ポート状態情報({@link FdiPortStatusInfo})を保持する
 * DefaultMutableTreeNodeを継承しています。<br>
 */
public class FPortTreeNode extends DefaultMutableTreeNode {

/*
 *  インスタンス変数
 */
/**
 * ポートノード情報。<br>
 */
private FdiPortStatusInfo info;
    
/*
 *  コンストラクタ
 */
    /**
     * FPortTreeNodeのインスタンスを初期化します。<br>
     * パラメータにより指定されたポート状態情報を保持したノードを生成します。<br>
     *
     * @param info FdiPortStatusInfoのポート状態情報
     */
    public FPortTreeNode(FdiPortStatusInfo info) {
        // The info is stored as the tree user object and also in a typed field for
        // getPortStatusInfo.
        super(info);
        this.info = info;
    }
    /*--------------------FPortTreeNode--------------------*/

/*
 *  インスタンスメソッド定義
 */

    /**
     * ポート状態情報を提供します。<br>
     *
     * @return FdiPortStatusInfoのポート状態情報
     */
    public FdiPortStatusInfo getPortStatusInfo() {

        return info;
    }
    /*-----getPortStatusInfo-----*/
    
    /**
     * ポートノードに表示するポート名を取得します。<br>
     * <pre>
     * 例1:「PORT1(CCCPORT01)」
     * 例2:「PORT2(CCCPORT02)」
     * </pre>
     * ポート状態情報がnullの場合、リソースのLBL_NULLの文言を表します。<br>
     *
     * @return String ノードに表示するポート名
     */
    public String toString() {

        // A null info shows the LBL_NULL resource text, so the node still renders.
        if(info == null) {
            return FrRes.getValue("monitor.LocalStrings", "LBL_NULL");
        }
        // The COM AO name comes first and the port ID goes in parentheses. Only the port ID passes
        // through convEmp.
        return info.getComAoNm() + "(" + 
               FSystemUtil.convEmp(info.getPrtId()) + ")";
    }
    /*-----toString-----*/

}
/*--------------------FPortTreeNode--------------------*/
