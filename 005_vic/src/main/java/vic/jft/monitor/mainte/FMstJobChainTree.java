/*
 * A Swing panel that wraps a three-column job tree table and passes the control panel's add,
 * update, move, delete and clear actions on to that table. setTree builds a chain bean from chain
 * and parameter rows and loads it into the table. getTree takes the edited chain back from the
 * table, flattens it into row vectors and stores them in the maintenance message. As the table's
 * listener, selectedRow turns the selected node's parameters into rows for the control panel and
 * updates its buttons. setPrmToTree, delPrmInTree and clrPrmInTree change the parameters of the
 * selected node.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmJobChnMainteMsg;
import vic.jft.monitor.info.FMonitorJobInfo;
import vic.jft.resource.FrRes;

// マスタ設定整備のためのJobChain関係のJobTreeTableパネル
public class FMstJobChainTree extends JPanel implements FMstJobTreeTableListener {
    /**
     * The node built by the last addJobChnTree call.
     */
    FMstJobTreeNode jtn;					// object for data in this panel.
    FMstJobTreeTable treeTable;

    FMstJobChnControlPanel ctrlPanel;

    public FMstJobChainTree(FMstJobChnControlPanel ctrlPanel) {
        this.ctrlPanel = ctrlPanel;

        FrRes frM = FrRes.get("monitor.LocalStrings");
        // There are three columns: the chain tree, the job, and the failure marker. Each column
        // gets two header strings, a width and a preferred width.
        FMstJobTreeColumnInfo cinfo = new FMstJobTreeColumnInfo(3);
        cinfo.setColumnname(0, new String[] { frM.getValue("LBL_JOBCHN"), "" });
        cinfo.setColumnwidth(0, 267);
        cinfo.setColumnPreferredWidth(0, 225);
        cinfo.setColumnname(1, new String[] { frM.getValue("LBL_JOB"), frM.getValue("LBL_JOB_COLMN") });
        cinfo.setColumnwidth(1, 95);
        cinfo.setColumnPreferredWidth(1, 53);
        cinfo.setColumnname(2, new String[] { frM.getValue("LBL_JOBFAIL_COLUNM"), frM.getValue("LBL_JOBFAIL_FORTH") });
        cinfo.setColumnwidth(2, 88);
        cinfo.setColumnPreferredWidth(2, 45);

        this.treeTable = new FMstJobTreeTable(cinfo);

        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        this.add(new JScrollPane(this.treeTable), BorderLayout.CENTER);
        // The listener is registered here, so row selections reach selectedRow and, through it,
        // ctrlPanel.
        this.treeTable.setListener(this);
    }

    // 　追加
    public void addJobChnTree(FMonitorJobInfo info) {
        System.out.println("doAdd: start  ......");
        boolean isEmpty = this.treeTable.isEmpty();
        if (isEmpty) {
            System.out.println("add root job ....");
        }
        // In an empty table the new node becomes the root. Otherwise a row must be selected, or
        // OutOfRangeException is thrown before any node is built.
        if (!this.treeTable.isSelectedRow() && !isEmpty)
            throw (new OutOfRangeException());

        //  オブジェクト作成
        jtn = new FMstJobTreeNode();
        FMstJobParameterBean jpb = new FMstJobParameterBean();
        jtn.setParam(jpb);

        //  auto number
        jtn.setJobno(this.treeTable.getNewJobNo());
        jtn.setJobid(info.getJobId());
        jtn.setJobnm(info.getJobNm());
        jtn.setJobkbn(info.getJobKbn());
        // A new node starts as a success follower, with the abnormal-end flag off and an empty
        // parameter bean.
        jtn.setSjob(true);
        jtn.setFjob(false);
        jtn.setFendkbn(FMstJobTreeNode.FENDKBN_OFF);

        //  ツリーに追加
        if (!isEmpty)
            this.treeTable.addJobTreeNode(jtn);
        else
            this.treeTable.addJobTreeRootNode(jtn, "jobid", "jobnm");

        System.out.println("doAdd: finish ......");
        return;
    }
    //　更新
    public void updateJobChnTree(FMonitorJobInfo info) {
        System.out.println("doUpd: start  ......");

        // ジョブを作成
        FMstJobTreeNode node = new FMstJobTreeNode();
        node.setJobid(info.getJobId());
        node.setJobnm(info.getJobNm());
        node.setJobkbn(info.getJobKbn());

        this.treeTable.updJobTreeNode(node);

        System.out.println("doUpd: finish ......");
        return;
    }
    // 左へ移動
    public void moveLeftJobChnTree() {
        System.out.println("doMoveLeft: start  ......");

        this.treeTable.moveLeftJobTreeNode();

        System.out.println("doMoveLeft: finish ......");
        return;
    }
    // 上へ移動
    public void moveUpJobChnTree() {
        System.out.println("doMoveUp: start  ......");

        this.treeTable.moveUpJobTreeNode();

        System.out.println("doMoveUp: finish ......");
        return;
    }
    // 下へ移動
    public void moveDownJobChnTree() {
        System.out.println("doMoveDown: start  ......");
        this.treeTable.moveDownJobTreeNode();
        System.out.println("doMoveDown: finish ......");
        return;
    }
    //　右へ移動
    public void moveRightJobChnTree() {
        System.out.println("doMoveRight: start  ......");
        this.treeTable.moveRightJobTreeNode();

        System.out.println("doMoveRight: finish ......");
        return;
    }
    //  削除
    public void deleteJobChnTree() {
        System.out.println("doDel: start  ......");
        this.treeTable.delJobTreeNode();

        System.out.println("doDel: finish ......");
        return;
    }

    // all clear
    public void clearJobChnTree() {
        System.out.println("doClear: start  ......");

        this.treeTable.clear();

        System.out.println("doClear: finish ......");
        return;
    }

    // set jobchain information into jobchain tree table
    public void setTree(Vector jobChnInfo, Vector jobPrmInfo) {
        // The raw Vectors must hold FdiJobChnInfo and FdiJobPrmInfo elements; any other element
        // type causes a ClassCastException when it is read. If setup returns false, the table is
        // left unchanged.
        FMstJobChainBean jcb = new FMstJobChainBean();
        if (jcb.setup(jobChnInfo, jobPrmInfo))
            this.treeTable.setup(jcb);
        else
            System.out.println("setup error");
        return;
    }

    /**
     * obj must be an FmJobChnMainteMsg, or the cast throws. Assigning msgStr does not change the
     * caller's string; the text reaches the caller only inside the exception.
     */
    public void getTree(Object obj, FdiJobChnInfo info, String msgStr)
                throws OutOfRangeException {
        System.out.println("doPrint: start  ......");

        FmJobChnMainteMsg msg = (FmJobChnMainteMsg)obj;
        boolean isEmpty = this.treeTable.isEmpty();
        // An empty tree is rejected with a localized message before anything is written to msg.
        if (isEmpty)
            throw (new OutOfRangeException(
                                FrRes.getValue("monitor.LocalStrings", "LBL_JTREE_EMPTY")));

        FMstJobChainBean jcb = this.treeTable.getNewJobChain();
        if (jcb != null) {
            Vector<FdiJobChnInfo> dbChn = new Vector<FdiJobChnInfo>();
            Vector<FdiJobPrmInfo> dbPrm = new Vector<FdiJobPrmInfo>();
            // The id and name from info replace whatever the table set, before the rows are built,
            // so every row carries them.
            jcb.setJobchnid(info.getJobChnId());
            jcb.setJobchnnm(info.getJobChnNm());
            jcb.outputTo(dbChn, dbPrm);
            msg.setJobChnList(dbChn);
            msg.setJobPrmList(dbPrm);
        } else {
            // If the table returns no chain and no error info, the method returns normally and msg
            // is not changed.
            FMstJobTreeErrorInfo err = this.treeTable.getErrorInfo();
            if (err != null) {
                msgStr = err.getErrormsg();
                throw (new OutOfRangeException(msgStr));
            }
        }

        System.out.println("doPrint: finish ......");
        return;
    }

    // 行選択
    @Override
	public void selectedRow(int row, FMstJobTreeNode node) {
        // Preferenceを取得
        FMstJobParameterBean pBean = node.getParam();
        // One parameter row is built per key, carrying that key's value and comment.
        String[] keyList = pBean.getPrmKeyList();

        Vector vec = new Vector<FdiJobPrmInfo>();
        for (int i = 0; i < keyList.length; i++) {
            String val = pBean.getPrmVal(keyList[i]);
            String come = pBean.getCome(keyList[i]);

            FdiJobPrmInfo info = new FdiJobPrmInfo();
            info.setPrmKey(keyList[i]);
            info.setPrmVal(val);
            info.setCome(come);
            vec.addElement(info);
        }

        // Preference画面を再描画
        ctrlPanel.setJobChnMainteComp(vec);

        // The buttons are enabled according to the newly selected node.
        ctrlPanel.setButtonsEnabled(node);
    }

    // Preference設定
    public boolean setPrmToTree(FdiJobPrmInfo info) {
        // Returns false and changes nothing when no row is selected.
        if (!this.treeTable.isSelectedRow())
            return false;

        // 選択行のオブジェクト取得
        FMstJobTreeNode node = this.treeTable.nodeForSelectdRow();
        FMstJobParameterBean para = node.getParam();
        para.setParam(info.getPrmKey(), info.getPrmVal(), info.getCome());
        return true;
    }


    // Preference削除
    public void delPrmInTree(FdiJobPrmInfo info) {
        // Unlike setPrmToTree, no selection check is made before the selected node is fetched.
        FMstJobTreeNode node = this.treeTable.nodeForSelectdRow();
        FMstJobParameterBean para = node.getParam();
        para.removePrm(info.getPrmKey());
    }

    // Preferenceクリア
    public void clrPrmInTree() {
        FMstJobTreeNode node = this.treeTable.nodeForSelectdRow();
        FMstJobParameterBean para = node.getParam();
        para.clear();
    }
}
