/*
 * Tree-table model that shows one job chain as a tree of FMstJobTreeNode objects, with editable
 * success/failure and forced-success columns. Column names and count come from an
 * FMstJobTreeColumnInfo. The root is built by an FMstJobTreeNodeCtrl that is tied to this model.
 * getValueAt and setValueAt turn node flags into the strings "true" and "false" and back again.
 * The fire methods send tree events whose paths come from that same controller.
 */
package vic.jft.monitor.mainte;

public class FMstJftJobChainModel extends FAbstractTreeTableModel
{
    /**
     * These arrays belong to each instance, so a call to setupColumnInfo replaces them only for
     * this model.
     */
    protected String []    cNames = {"ジョブチェーン","成功|失敗","強制成功"};
    protected Class []     cTypes = {FMstTreeTableModel.class, String.class,String.class};

    /**
     * One controller per model, created with this model in each constructor before any root is
     * built.
     */
    private FMstJobTreeNodeCtrl ctrl;

    /****************************************************************************/
    /* コンストラクタ                                                           */
    /****************************************************************************/
    public FMstJftJobChainModel(FMstJobTreeColumnInfo columnInfo)
    {
        ctrl = new FMstJobTreeNodeCtrl(this);

        setupColumnInfo(columnInfo);

        // Starts with no root; calling setup later supplies the tree.
        setRoot(null);
    }

    /****************************************************************************/
    /* コンストラクタ                                                           */
    /****************************************************************************/
    public FMstJftJobChainModel(FMstJobTreeColumnInfo columnInfo, FMstJobChainBean jobchn)
    {
        ctrl = new FMstJobTreeNodeCtrl(this);

        setupColumnInfo(columnInfo);

        // The root is built from the bean by the controller created above, so the controller must
        // exist first.
        setRoot(ctrl.setup(jobchn));
    }

    /****************************************************************************/
    /* カラム情報設定                                                           */
    /****************************************************************************/
    private void setupColumnInfo(FMstJobTreeColumnInfo columnInfo)
    {
        // Both arrays are sized by getColumncnt, which replaces the defaults; for example a count
        // of 3 gives types {FMstTreeTableModel.class, String.class, String.class}.
        cNames = new String[columnInfo.getColumncnt()];
        cTypes = new Class[columnInfo.getColumncnt()];
        for(int i=0; i<cTypes.length; i++)
        {
            if( i == 0 )
              cTypes[i] = FMstTreeTableModel.class;
            else
              cTypes[i] = String.class;
        }
        for(int i=0; i<cNames.length; i++)
            cNames[i] = columnInfo.getColumnname(i)[0];
    }

    /****************************************************************************/
    /* ジョブ定義部分を組み立てる                                               */
    /****************************************************************************/
    public FMstJobTreeNode setup(FMstJobChainBean jobchn)
    {
        // Rebuilds the tree from the bean, replaces the current root and returns it.
        setRoot(ctrl.setup(jobchn));
        return (FMstJobTreeNode )this.getRoot();
    }

    /****************************************************************************/
    /* このツリーテーブルモデルのノードコントローラを返す                       */
    /****************************************************************************/
    public FMstJobTreeNodeCtrl getJobTreeNodeCtrl()
    {
        return ctrl;
    }

    /****************************************************************************/
    /*  該当の木ノードの子を返す。子ノードがない場合はnullを返す。 */
    /****************************************************************************/
    protected Object[] getChildren( Object node)
    {
        // Every node passed in is cast to FMstJobTreeNode.
        FMstJobTreeNode jobNode = (FMstJobTreeNode ) node;
        if(jobNode.getChildren() != null)
            return jobNode.getChildren();

        // Null stands for a leaf; getChildCount turns it into 0.
        return null;
    }

    /****************************************************************************/
    /* 該当の木ノードの子の数を返す                                             */
    /****************************************************************************/
    public int getChildCount(Object node)
    {
        Object[] children = getChildren( node);
        return( children == null ? 0 : children.length);
    }

    /****************************************************************************/
    /* 該当の木ノードの中にある、ｎ番目の子を返す。                             */
    /****************************************************************************/
    public Object getChild(Object node, int i)
    {
        // Does no bounds or null check, so callers must pass an index below getChildCount for that
        // node.
        return getChildren( node)[i];
    }

    /****************************************************************************/
    /* 列の数を返す                                                             */
    /****************************************************************************/
    public int getColumnCount()
    {
        return cNames.length;
    }

    /****************************************************************************/
    /* 列の名前を返す                                                           */
    /****************************************************************************/
    public String getColumnName( int column )
    {
        return cNames[column];
    }

    /****************************************************************************/
    /* 列のクラスを返す                                                         */
    /****************************************************************************/
    public Class getColumnClass( int column )
    {
        return cTypes[column];
    }

    /****************************************************************************/
    /* 編集の可能不可能を返す                                                   */
    /****************************************************************************/
    public boolean isCellEditable(Object node, int column)
    {
        FMstJobTreeNode jb = (FMstJobTreeNode ) node;
        // Columns 0 and 2 are editable on every node, column 1 on every node except the root, and
        // any other column on none.
        switch( column )
        {
            case 0:
                return true;
            case 1:
                if(jb.isRoot())
                    return false;
                return true;
            case 2:
                return true;
            default:
                return false;
        }
    }

    /****************************************************************************/
    /* 木ノードのオブジェクトをカラム位置に関係した順番の値を返す。              */
    /****************************************************************************/
    public Object getValueAt(Object node, int column)
    {
        FMstJobTreeNode jb = (FMstJobTreeNode ) node;
        Object value = null;

        try
        {
            // Column 0 and any unlisted column give null; column 1 gives null for the root and
            // otherwise "true" or "false" from isSjob.
            switch( column )
            {
                case 1:
                    if(jb.isRoot())
                        break;

                    if(jb.isSjob())
                        value = "true";
                    else
                        value = "false";

                    break;
                case 2:
                    // A null fendkbn, or any value other than FENDKBN_ON, ends up as "false".
                    if(jb.getFendkbn() != null)
                    {
                        if(jb.getFendkbn().equals(FMstJobTreeNode.FENDKBN_ON))
                            value = "true";
                    }

                    if(value == null)
                        value = "false";
                    break;

                default:
                    break;
            }
        }
        catch(SecurityException e)
        {
        }

        return value;
    }

    /****************************************************************************/
    /* 木ノードのオブジェクトをカラム位置に関係した順番の値を設定する。          */
    /****************************************************************************/
    public void setValueAt(Object aValue, Object node, int column)
    {
      // A null edit leaves the node unchanged.
      if(aValue == null)
        return;

      FMstJobTreeNode jb = (FMstJobTreeNode ) node;
      try
      {
        switch( column )
        {
          case 1:
            // Success and failure are always set as opposites; for example "false" gives sjob
            // false and fjob true, and any value that does not equal "true" counts as "false".
            if(aValue.equals("true"))
            {
              jb.setSjob(true);
              jb.setFjob(false);
            }
            else
            {
              jb.setSjob(false);
              jb.setFjob(true);
            }
            break;
          case 2:
            // Only the exact string "true" switches forced success on; anything else stores
            // FENDKBN_OFF.
            if(aValue.equals("true"))
              jb.setFendkbn(FMstJobTreeNode.FENDKBN_ON);
            else
              jb.setFendkbn(FMstJobTreeNode.FENDKBN_OFF);
          break;
          default:
            break;
        }
      }
      catch(SecurityException e)
      {   
      }
    }

    /*******************************************************************/
    /* ツリーノードインサートイベント                                  */
    /*******************************************************************/
    public void fireInserted(FMstJobTreeNode node, FMstJobTreeNode[] path, int index, FMstJobTreeNode[] children)
    {
        // Sends the insert event and then a structure-changed event for the same node and path,
        // with null child indices and children.
        fireTreeNodesInserted(node, path, new int[]{index}, children);
        fireTreeStructureChanged(node, path, null, null);
    }

    /*******************************************************************/
    /* ツリーノードリムーブイベント                                    */
    /*******************************************************************/
    public void fireRemoved(FMstJobTreeNode parent, int[] childIndex, FMstJobTreeNode[] removeArray)
    {
        // No event is sent without a parent and child indices.
        if(parent == null || childIndex == null)
            return;
        // The model itself is the event source, with the path from the root down to the parent
        // supplied by the controller.
        fireTreeNodesRemoved(this, ctrl.getPathToRoot(parent), childIndex, removeArray);
    }

    /*******************************************************************/
    /* ツリーノードチェンジイベント                                    */
    /*******************************************************************/
    public void fireChanged(FMstJobTreeNode node)
    {
        if(node == null)
            return;
        // Reports a change with the node as source and its path to the root, naming no children.
        fireTreeNodesChanged(node, ctrl.getPathToRoot(node), null, null);
    }
}
