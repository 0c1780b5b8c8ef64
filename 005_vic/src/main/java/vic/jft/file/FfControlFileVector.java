package vic.jft.file;

import java.util.Vector;

/**
* 作業定義ファイル(FfControlFile)のベクターです。変更日時またはファイル名の昇順にソートを行います。
* <BR>Vectorを継承して作ってますが public void add(int index, Object element) や 
* public void addElement(Object obj)などは利用しないでください。
* <DL>
* <DT>使用法：<BR><DD>
* 	<BR>FfControlFile cf = new FfControlFile(...);
* 	<BR>FfControlFileVector vec = new FfControlFileVector();
* 	<BR>vec.addElementNew(cf);
* </DL>
*
*/
class FfControlFileVector extends Vector {
	
	/**
	 * These are the mode values. Any mode other than FILE_NAME sorts by modification time.
	 */
	public static int LAST_MODIFIED = 1;
	public static int FILE_NAME = 2;
	
	private int mode = LAST_MODIFIED;
	
	/**
	* コンストラクタ。
	*/
	public FfControlFileVector() {
		super();
	}
	public FfControlFileVector(int mode) {
		super();
		this.mode = mode;
	}

	/**
	* モードに応じてソート位置を決めてAddします。<br>
	* @param o	追加するオブジェクトです。
	*/
	public synchronized void addElementNew(Object o) {
		if(mode == FILE_NAME){
			addElementNewByFileName(o);
		}else{
			addElementNewByLastModified(o);
		}
	}
	/**
	* ベクターにファイル変更日時を元に昇順にソートを行いAddします。<br>
	*
	* @param o	追加するオブジェクトです。
	*/
	private void addElementNewByLastModified(Object o) {
		// null and non-FfControlFile objects are ignored. The casts below assume every element is
		// an FfControlFile, which is why other add methods must not be used.
		if (o == null || !(o instanceof FfControlFile)) return;
		
		long lastModified = ((FfControlFile)o).lastModified();
		long mi_s;	// 中央の値
		int mi;	// ベクタの中央位置
		int lo = 0;
		// For an empty vector hi is -1, the loop is skipped, and the element goes in at 0.
		int hi = size() - 1;
		int pos = 0;

		// This binary search finds the insertion index in ascending order. For example, [10,20,30]
		// with 25: mi=1, so lo=2; mi=2, so hi=1; pos=2.
		while (lo <= hi) {
			// Determine the next element to examine
			mi = (hi + lo) / 2;
			// Determine if we're equal, less than, or greater than the
			// middle
			mi_s = ((FfControlFile)elementAt(mi)).lastModified();
			//locate the position in the Vector
			if (lastModified == mi_s) {
				// The entry was found at the middle
				pos = mi;
				// On an equal key the element is inserted before the equal element found at mi,
				// not necessarily before all equal ones.
				break;
			} else if (lastModified > mi_s) {
				// To the right of middle
				pos = mi + 1;		// Next start is above middle
				lo = pos;
			} else {
				// To the left of middle
				pos = mi;			// Next continue below middle
				hi = pos - 1;
			}
		}
		// (pos)番目の要素として作業定義ファイルインスタンスをセットします。
		insertElementAt(o, pos);
	}
	/**
	* ベクターにファイル名を元に昇順にソートを行いAddします。<br>
	*
	* @param o	追加するオブジェクトです。
	*/
	private void addElementNewByFileName(Object o) {
		if (o == null || !(o instanceof FfControlFile)) return;
		
		int flag = 0;	// 比較結果
		String fileName = ((FfControlFile)o).getControlFileName();
		
		String mi_s; // 中央値のファイル名
		int mi;	// ベクタの中央位置
		int lo = 0;
		int hi = size() - 1;
		int pos = 0;

		while (lo <= hi) {
			// Determine the next element to examine
			mi = (hi + lo) / 2;
			// Determine if we're equal, less than, or greater than the
			// middle
			mi_s = ((FfControlFile)elementAt(mi)).getControlFileName();
			//locate the position in the Vector
			flag = fileName.compareTo(mi_s);
			if(flag==0){
				// The entry was found at the middle
				pos = mi;
				break;
			}else if (flag > 0) {
				// To the right of middle
				pos = mi + 1;		// Next start is above middle
				lo = pos;
			} else {
				// To the left of middle
				pos = mi;			// Next continue below middle
				hi = pos - 1;
			}
		}
		// (pos)番目の要素として作業定義ファイルインスタンスをセットします。
		insertElementAt(o, pos);
	}
}
