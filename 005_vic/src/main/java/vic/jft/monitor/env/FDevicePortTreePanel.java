/*
 * Shows a tree of DefaultMutableTreeNode data in a scroll pane and colours each node by the status
 * it carries. setInformation stores the root and rebuilds the whole panel. getInformation hands
 * back that same root, and clearInformation does nothing. While rebuilding, the two levels below
 * the root are expanded. _MenuTreeCellRenderer reads each node's info object at paint time, so it
 * maps status codes to black by default, red when abnormal and blue when suspended, with abnormal
 * checked first.
 */
package vic.jft.monitor.env;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import vic.jft.db.info.FdiDeviceGrpStatusInfo;
import vic.jft.db.info.FdiDeviceStatusInfo;
import vic.jft.db.info.FdiPortStatusInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.util.FSystemUtil;

/**
 * 装置/ポート一覧ツリー表示パネルです。<br>
 */
public class FDevicePortTreePanel extends FAbstractInfoPanel {

/*
 *  インスタンス変数宣言
 */
/**
 * DefaultMutableTreeNodeのノードデータ内容。<br>
 *
 */
private DefaultMutableTreeNode nodeDevicePortList;

/*
 *  コンストラクタ
 */
    /**
     * FDevicePortTreePanelのインスタンスを初期化します。<br>
     */
    FDevicePortTreePanel() {
        super();
    }
    /*--------------------FDevicePortTreePanel--------------------*/


/*
 *  インスタンスメソッド定義
 */
    /**
     * 表示データを設定します。<br>
     *
     * @param treeNode DefaultMutableTreeNodeのノードデータ
     */
    public void setInformation(Object treeNode) {

        // The argument must be a DefaultMutableTreeNode or the cast throws ClassCastException; a
        // null root passes the cast but then fails at getChildCount in addPanelComponent.
        nodeDevicePortList = (DefaultMutableTreeNode)treeNode;
        //パネル編集
        addPanelComponent();
    }
    /*-----setInformation-----*/

    /**
     * 編集した表示データを取得します。<br>
     * パネル内コンポーネントから、編集した表示データを取得します。<br>
     * 表示時と同じクラスのオブジェクトを返します。<br>
     *
     * @return 設定した表示データ
     * @throws OutOfRangeException 如何なる場合も例外は投げません。
     */
    public Object getInformation() throws OutOfRangeException {
        
        // Returns the very node passed to setInformation, so nothing is gathered from the
        // components; before any setInformation call this is null.
        return nodeDevicePortList;
    }
    /*-----getInformation-----*/

    /**
     * 情報をクリアします。<br>
     * このパネルは情報をクリアできないので、空メソッドとなります。<br><br>
     */
    public void clearInformation() {
        
        //このパネルのデータは、新規にsetInformationする場合は、
        //新しい表示データを指定しなければならないため、クリアは不要
    }
    /*-----clearInformation-----*/


    /**
     * パネル編集します。<br>
     * このパネルに配置するコンポーネントを配置します。<br>
     */
    private void addPanelComponent() {

        //Panel作成
        // A later setInformation replaces the tree, so the previous scroll pane is removed first.
        removeAll();
        setLayout(new BorderLayout());

        JTree treeDevicePortList = new JTree(nodeDevicePortList);
        treeDevicePortList.setCellRenderer(new _MenuTreeCellRenderer());

        // Each child of the root and each grandchild is expanded, which makes three levels below
        // the root visible. For a root with 2 children that each have 3 children, 2 + 6 = 8
        // expandPath calls are made; a call on a leaf has no effect in JTree.
        int childCntRoot = nodeDevicePortList.getChildCount();
        for(int i = 0; i < childCntRoot; i++) {
            
            //ルート直下とその子ノードを展開
            DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode)nodeDevicePortList.getChildAt(i);
            
            treeDevicePortList.expandPath(new TreePath(node.getPath()));
            int childCntEGrp = node.getChildCount();
            for(int j = 0; j < childCntEGrp; j++) {
                
                treeDevicePortList.expandPath(new TreePath(
                        ((DefaultMutableTreeNode)node.getChildAt(j)).getPath()));
            }
        }
        
        JScrollPane scrollPane = new JScrollPane(treeDevicePortList);
        add(scrollPane, BorderLayout.CENTER);
    }
    /*-----addPanelComponent-----*/


/**
 * デバイス/ポート一覧ルートノードのカラー表示用クラスです。<br>
 */
class _MenuTreeCellRenderer extends JLabel implements TreeCellRenderer {

/*
 *  インスタンス変数宣言
 */
    /**
     * 正常時デフォルトカラー。<br>
     *
     */
    private Color defaultColor;
    /**
     * 異常時カラー。<br>
     *
     */
    private Color abnormalColor;
    /**
     * 回線休止中カラー。<br>
     *
     */
    private Color suspendColor;

/*
 *  コンストラクタ
 */
    public _MenuTreeCellRenderer() {

        super();

        //色設定
        setDefaultColor(Color.black);
        setAbnormalColor(Color.red);
        setSuspendColor(Color.blue);
    }

/*
 *  インスタンスメソッド定義
 */

    /**
     * パラメータを設定します。<br>
     *
     * @param c 設定色
     */
    public void setDefaultColor(Color c) {
        defaultColor = c;
    }
    /*-----setDefaultColor-----*/

    public Color getDefaultColor() {
        return defaultColor;
    }

    public void setAbnormalColor(Color c) {
        abnormalColor = c;
    }
    /*-----setAbnormalColor-----*/

    public Color getAbnormalColor() {
        return abnormalColor;
    }

    public void setSuspendColor(Color c) {
        suspendColor = c;
    }
    /*-----setSuspendColor-----*/

    public Color getSuspendColor() {
        return suspendColor;
    }

    /**
     * 文字列が異常コードか比較します。<br>
     *
     * @param val 比較する文字列
     * @return boolean 異常時：true  正常時：false
     */
    public boolean isAbnormal(String val) {

        // True only for the exact, case-sensitive code "ERROR"; val must not be null because
        // equals is called on it.
        if(val.equals("ERROR") || val.equals("ERROR"))
            return true;
        else
            return false;
    }
    /*-----isAbnormal-----*/
    
    /**
     * 文字列が休止中コードか比較します。<br>
     *
     * @param val 比較する文字列
     * @return boolean 休止中時：true  それ以外：false
     */
    public boolean isSuspend(String val) {
        
        // True only for the codes "0" and "2"; for example "1" or "ERROR" gives false.
        if(val.equals("0") || val.equals("2") ||
           val.equals("0") || val.equals("0"))
            return true;
        else
            return false;
    }
    /*-----isSuspend-----*/

    /**
     * デバイス/ポート状態カラーを取得します。<br>
     *
     * @param val 比較するステータスコード
     * @return 設定色
     */
    public Color getStatusColor(String val) {

        // Abnormal is tested before suspended, and a code matching neither keeps the default
        // colour: "ERROR" gives red, "2" gives blue, "1" gives black.
        String value = FSystemUtil.convEmp(val);
        if(isAbnormal(value))
            return getAbnormalColor();
        else if(isSuspend(value))
            return getSuspendColor();
        else    
            return getDefaultColor();
    }
    /*-----getStatusColor-----*/
    
    public Component getTreeCellRendererComponent(JTree tree,
        Object value,
        boolean selected,
        boolean expanded,
        boolean leaf,
        int row,
        boolean hasFocus) {

        setOpaque(false);

        // The cast runs for every value before the type tests, so the tree must hold only
        // DefaultMutableTreeNode instances; dNode is used only for the label text.
        DefaultMutableTreeNode dNode = (DefaultMutableTreeNode) value;
        // Each node class reads its own status string through getEGrpSts, getEquipSts or
        // getPrtSts. A node whose info is null, or of any other class such as a plain root node,
        // is drawn in the default colour.
        if (value instanceof FDeviceGrpTreeNode){
            
            FDeviceGrpTreeNode groupNode = (FDeviceGrpTreeNode)value;
            FdiDeviceGrpStatusInfo info = groupNode.getDeviceGrpStatusInfo();
            if(info == null) {
                setForeground(getDefaultColor());
            }else {
                info.onCheck();
                setForeground(getStatusColor(info.getEGrpSts()));
                info.offCheck();
            }
        }else if (value instanceof FDeviceTreeNode){
            
            FDeviceTreeNode deviceNode = (FDeviceTreeNode)value;
            FdiDeviceStatusInfo info = deviceNode.getDeviceStatusInfo();
            if(info == null) {
                setForeground(getDefaultColor());
            }else {
                info.onCheck();
                setForeground(getStatusColor(info.getEquipSts()));
                info.offCheck();
            }
        }else if (value instanceof FPortTreeNode){
            
            FPortTreeNode portNode = (FPortTreeNode)value;
            FdiPortStatusInfo info = portNode.getPortStatusInfo();
            if(info == null) {
                setForeground(getDefaultColor());
            }else {
                info.onCheck();
                setForeground(getStatusColor(info.getPrtSts()));
                info.offCheck();
            }
        }else {
            setForeground(getDefaultColor());
        }
        // The text comes from the node's own toString: for example, an FDeviceTreeNode shows its
        // device ID with the short name in parentheses, and an FPortTreeNode shows its COM
        // application object name with the port ID.
        setText(dNode.toString());
        // One label instance serves every cell, which is why text and foreground are set again on
        // each call.
        return this;
    }
    /*-----getTreeCellRendererComponent-----*/
}
/*--------------------_MenuTreeCellRenderer--------------------*/
    
}
/*--------------------FDevicePortTreePanel--------------------*/
