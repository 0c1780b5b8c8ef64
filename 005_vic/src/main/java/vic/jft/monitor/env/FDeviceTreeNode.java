package vic.jft.monitor.env;

import javax.swing.tree.DefaultMutableTreeNode;

import vic.jft.db.info.FdiDeviceStatusInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;

/**
 * 装置ノード用クラスです。<br>
 * 装置ノードを扱います。<br>
 * 本クラスは、装置状態情報({@link FdiDeviceStatusInfo})を保持する
 * DefaultMutableTreeNodeを継承しています。<br>
 */
public class FDeviceTreeNode extends DefaultMutableTreeNode {

/*
 *  インスタンス変数
 */
/**
 * 装置ノード用情報。<br>
 */
private FdiDeviceStatusInfo info;
    
/*
 *  コンストラクタ
 */
    /**
     * FDeviceTreeNodeのインスタンスを初期化します。<br>
     * パラメータにより指定された装置状態情報を保持したノードを生成します。<br>
     *
     * @param info FdiDeviceStatusInfoの装置状態情報
     */
    public FDeviceTreeNode(FdiDeviceStatusInfo info) {
        // The info is stored as the tree user object and also in a typed field, so
        // getDeviceStatusInfo needs no cast.
        super(info);
        this.info = info;
    }
    /*--------------------FDeviceTreeNode--------------------*/

/*
 *  インスタンスメソッド定義
 */

    /**
     * 装置状態情報を提供します。<br>
     *
     * @return 装置状態情報
     */
    public FdiDeviceStatusInfo getDeviceStatusInfo() {

        return info;
    }
    /*-----getDeviceStatusInfo-----*/
    
    /**
     * 装置ノードに表示する装置名を取得します。<br>
     * <pre>
     * 例1:「DEVICE1(DEVNAME1)」
     * 例2:「DEVICE2(DEVNAME2)」
     * </pre>
     * 装置状態情報がnullの場合、リソースのLBL_NULLの文言を表します。<br>
     *
     * @return String ノードに表示する装置名
     */
    public String toString() {

        // A null info shows the LBL_NULL resource text, so the tree can still render the node.
        if(info == null) {
            return FrRes.getValue("monitor.LocalStrings", "LBL_NULL");
        }
        // Only the short name passes through convEmp. The equipment ID is concatenated as
        // returned.
        return info.getEquipId() + "(" + 
               FSystemUtil.convEmp(info.getEquipSNm()) + ")";
    }
    /*-----toString-----*/

}
/*--------------------FDeviceTreeNode--------------------*/
