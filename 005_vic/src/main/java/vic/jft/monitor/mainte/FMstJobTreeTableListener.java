package vic.jft.monitor.mainte;

/**
 * ジョブツリーテーブル用のリスナーIF<BR>
 * ジョブTreeテーブルイベントのリスナーを実装する<BR>
 */
public interface FMstJobTreeTableListener {
	
	/**
	 * 行が選択されたときに呼ばれる
	 * @param  row  行インデックス
	 * @param  node 選択されたジョブツリーノード 
	 */
	public void selectedRow(int row, FMstJobTreeNode node);
		
}
