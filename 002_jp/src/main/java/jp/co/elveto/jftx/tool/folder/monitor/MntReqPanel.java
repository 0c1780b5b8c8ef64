/*
 * Shows a child window where the user chooses what to request: every terminal ID and operation
 * file ID, or only those selected in two multi-select lists. setInformation fills the lists with
 * the values of two TreeMaps, and open runs the event loop until a button disposes the window. On
 * get (取得), ButtonListener maps each chosen value back to its map key. It stores mode "1" or "2"
 * and the two key arrays in mntReqInfo, then sets returnFlg_ to SWT.OK. Cancel sets SWT.YES. The
 * caller takes the flag from open and the request from getInformation.
 */
package jp.co.elveto.jftx.tool.folder.monitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

import jp.co.elveto.jftx.tool.folder.info.MntReqInfo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class MntReqPanel {

    /**
     * Created once and filled only by a successful get; getInformation returns this same object.
     */
    private MntReqInfo mntReqInfo= new MntReqInfo();
    /**
     * Values are shown in the list and keys are what the request carries. setInformation must set
     * it before get is pressed.
     */
    private TreeMap termIdMap;
    private TreeMap unyoIdMap;
    /**
     * "1" when everything is requested, "2" when only the selected entries are.
     */
    private String mode;
    /**
     * SWT.OK after get, SWT.YES after cancel. It stays 0, the int default, if the window is closed
     * from its title bar.
     */
    public int returnFlg_;
    private Shell mntReqShell ;
    private Shell parent;
    private List termIdList;
    private List unyoIdList;
    private Button button1;
    private Button button2;

    public MntReqPanel(Shell parent) {
        mntReqShell = new Shell(parent,SWT.CLOSE | SWT.TITLE | SWT.MIN | SWT.MAX);
        this.parent =parent;
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        mntReqShell.setLayout(layout);
        mntReqShell.setText("JFTから取得：条件を指定してください。");

		//ラジオボタン
		button1 = new Button(mntReqShell, SWT.RADIO);
		button1.setText("一覧で取得");
		button2 = new Button(mntReqShell, SWT.RADIO);
		button2.setText("条件を指定して取得");
		//最初は全取得
		button1.setSelection(true);

		Composite comp = new Composite(mntReqShell, SWT.NONE);
		GridLayout layout2 = new GridLayout();
		// Four columns place label, list, label, list side by side in a single row.
		layout2.numColumns = 4;
		comp.setLayout(layout2);
		Label termLBL = new Label(comp, SWT.NONE);
		termLBL.setText("端末ID");
		termIdList = new org.eclipse.swt.widgets.List(comp,
				    org.eclipse.swt.SWT.MULTI|
					SWT.V_SCROLL|SWT.BORDER);
		//高さを設定する
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		// Sizes the list to show seven rows: item height times 7, plus the border and scrollbar
		// added by computeTrim. For example, an item height of 15 gives 105 pixels before trim.
		int listHeight = termIdList.getItemHeight() * 7;
		Rectangle trim = termIdList.computeTrim(0, 0, 0, listHeight);
		gridData.heightHint = trim.height;
		termIdList.setLayoutData(gridData);

		Label unyoLBL = new Label(comp,SWT.NONE);
        unyoLBL.setText("運用ファイルID");
		unyoIdList = new org.eclipse.swt.widgets.List(comp,
			    org.eclipse.swt.SWT.MULTI|
				SWT.V_SCROLL|
				SWT.BORDER);
		//高さを設定する
		GridData gridData2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		listHeight = unyoIdList.getItemHeight() * 7;
		trim = unyoIdList.computeTrim(0, 0, 0, listHeight);
		gridData2.heightHint = trim.height;
		unyoIdList.setLayoutData(gridData2);

        Composite buttonBar = new Composite(mntReqShell, SWT.NONE);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        data.horizontalSpan = 6;
        buttonBar.setLayoutData(data);
        GridLayout btnlayout = new GridLayout();
        btnlayout.numColumns = 2;
        buttonBar.setLayout(btnlayout);
		Button button = new Button(buttonBar, SWT.NONE);
		button.setText("取得");
        button.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
        button.addSelectionListener(new ButtonListener(SWT.OK));
        mntReqShell.setDefaultButton(button);
		button = new Button(buttonBar,SWT.NONE);
        button.setText("キャンセル");
        button.addSelectionListener(new ButtonListener(SWT.YES));
    }


    /**
      * 端末IDマップと運用IDマップを設定し、リストボックスに表示する
      *
      */
    public void setInformation(TreeMap termIds,TreeMap unyoIds) throws FolderMntException{

        //端末IDマップ
        this.termIdMap = termIds;
        //運用IDマップ
        this.unyoIdMap = unyoIds;
        // A null map or a value that is not a String makes toArray fail; either error is wrapped
        // in FolderMntException.
        try{
	        //リストボックスに設定
	        Collection termCollection = termIdMap.values();
	        // TreeMap returns values in ascending key order, so the list follows the keys rather
	        // than the displayed text.
	        String[] termIdStr =(String[])termCollection.toArray(new String[0]);
	        for(int i=0;i<termIdStr.length;i++){
	        	termIdList.add(termIdStr[i]);
	        }
	        //リストボックスに設定
	        Collection unyoCollection = unyoIdMap.values();
	        String[] unyoIdStr =(String[])unyoCollection.toArray(new String[0]);
	        for(int j=0;j<unyoIdStr.length;j++){
	        	unyoIdList.add(unyoIdStr[j]);
	        }
        }catch(Exception e){
        	throw new FolderMntException(e,"端末IDマップ､もしくは運用IDマップが不正です。");
        }
	}

    public MntReqInfo getInformation() {
        return mntReqInfo;
    }

    /**
     *
     * ウィンドウオープン処理を実行メソッド
     *
     */
    public int open() {

        Display display = mntReqShell.getDisplay();
		mntReqShell.pack();
		mntReqShell.open();
		while (!mntReqShell.isDisposed()) {
			if (!display.readAndDispatch()){
			  display.sleep();
			  // Runs only after the thread wakes from sleep, so the lists follow the radio choice
			  // as events arrive rather than through a radio listener.
			  if(button1.getSelection()){
			      termIdList.setEnabled(false);
			      unyoIdList.setEnabled(false);

			  }else{
			      termIdList.setEnabled(true);
			      unyoIdList.setEnabled(true);
			  }
			}
		}

		System.out.println("returnFlg=" + returnFlg_);
		parent.setEnabled(true);
		return returnFlg_;
    }

    /**
     *
     * ボタン押下処理を実行するクラス
     *
     */
    class ButtonListener	extends SelectionAdapter {

        private int action;

        public ButtonListener(int action) {
            this.action = action;
        }

        public void widgetSelected(SelectionEvent e) {
            try {
            		if (action == SWT.OK) {

                    String[] termItems = null;
                    String[] unyoItems = null;
                    //モード１：全取得
                    if(button1.getSelection()){
                    	mode="1";
                    	//全ての端末
                    	termItems=termIdList.getItems();
                    	unyoItems=unyoIdList.getItems();

                    // モード２：選択したものを取得
                    }else{
                    	//選択された行数を取得する
                    	int tCount = termIdList.getSelectionCount();
                    	int uCount = unyoIdList.getSelectionCount();
                    	// At least one selection in either list is required; one list may be
                    	// empty, which gives an empty key array for that side. For example, two
                    	// terminals and no operation files give tList two keys and uList none.
                    	if(tCount==0&&uCount==0){
                     		MessageBox mesBox = new MessageBox(mntReqShell, SWT.NONE);
                            mesBox.setText("エラー");
                            mesBox.setMessage("検索条件の指定がまちがっています。");
                            mesBox.open();
                            parent.setActive();
                            // Leaves the window open and returnFlg_ unchanged.
                            return;
                    	}else{
                    		mode="2";
                        	//選択された端末を全て
                       		termItems=termIdList.getSelection();
                        	unyoItems=unyoIdList.getSelection();
                    	}
                    }

  	        		//選択端末IDのリストを作成する
                    ArrayList tList=new ArrayList();
               	    // Reverse lookup: for each chosen value, the keys are scanned in order and the
               	    // first key whose value matches is taken. If two keys share a value, the lower
               	    // key wins. For example, with {"k1":"t1","k2":"t2"}, choosing "t2" yields
               	    // "k2".
               	    for(int i=0;i<termItems.length;i++){
               	       Collection termCollection = termIdMap.keySet();
			           String[] termKey = (String[]) termCollection.toArray(new String[0]);

			           for (int ti = 0; ti < termKey.length; ti++)
			           {
			        	   if(termItems[i].equals((String)termIdMap.get(termKey[ti]))){
			        		   	tList.add(termKey[ti]);
			                    break;
			        	   }
			           }
               	    }
               	    //選択された運用IDのリストを作成する
                    ArrayList uList=new ArrayList();
	           	    for(int i=0;i<unyoItems.length;i++){
	           	       Collection unyoCollection = unyoIdMap.keySet();
				           String[] unyoKey = (String[]) unyoCollection.toArray(new String[0]);

				           for (int ui = 0; ui < unyoKey.length; ui++)
				           {
				        	   if(unyoItems[i].equals((String)unyoIdMap.get(unyoKey[ui]))){
				        		   uList.add(unyoKey[ui]);
				                    break;
				        	   }
				           }

	           	    }
                    // The request is filled in before the flag is set and the window closed, so
                    // the caller sees a complete request whenever open returns SWT.OK.
                    mntReqInfo.setMode(mode);
                    mntReqInfo.setTermIdList((String[])tList.toArray(new String[0]));
                    mntReqInfo.setUnyoIdList((String[])uList.toArray(new String[0]));
                    returnFlg_ = SWT.OK;

                    parent.setActive();
               		// Disposing the window ends open's event loop.
               		mntReqShell.dispose();

                } else if (action == SWT.YES) {

                    // Cancel leaves mntReqInfo as it was.
                    returnFlg_ = SWT.YES;
                    parent.setActive();
               		mntReqShell.dispose();
               }
            } catch (Exception ex) {
            		// Any exception in the handler, such as maps never set by setInformation,
            		// shows a failure message. The window stays open unless dispose had already
            		// run.
            		MessageBox mesBox = new MessageBox(mntReqShell, SWT.NONE);
                    mesBox.setText("エラー");
                    mesBox.setMessage("処理失敗");
                    mesBox.open();
            		System.out.println("ボタンイベント失敗");
            		ex.printStackTrace();
            }
        }
    }
}
