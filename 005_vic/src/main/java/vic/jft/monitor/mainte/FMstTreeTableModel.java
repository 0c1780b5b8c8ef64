package vic.jft.monitor.mainte;

import javax.swing.tree.TreeModel;

/**
 * ツリーテーブル用のデータモデルです。
 */
public interface FMstTreeTableModel extends TreeModel
{
	 /**
	* ツリーでないカラムの数を返します。
	*/
	public int getColumnCount();

	 /**
	* カラム名を返します。
	*/
	 public String getColumnName(int column);

	 /** 
	* カラムのクラスを返します。
	*/
	 public Class getColumnClass(int column);

	 /** 
	* 特定のノードの特定の値を獲得します。 
	*/
	 public Object getValueAt(Object node, int column);

	 /**
	* 特定のノードが編集可能かどうかを返します。
	*/
	 public boolean isCellEditable(Object node, int column);

	 /**
	* 特定のノードの特定の値を書き換えます。
	*/
	 public void setValueAt(Object aValue, Object node, int column);

}
