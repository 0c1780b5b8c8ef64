/*
 * Shows the monitored folders from a FolderTypeMap as a Tree under a synthetic "root" item, with
 * each stored path turned into a chain of nodes. A popup menu adds, copies, deletes or reflects
 * entries to SKY. Selecting a node pushes the matching FolderType into the PatternTablePanel.
 * Confirmed menu actions show a progress shell and disable the window, call RegistSKYInformation,
 * then rebuild the tree from the shared typeMap. make() must run before setListener(), and
 * setListener() must run before any selection or menu action, because those use tree and
 * tablePanel.
 */
package jp.co.elveto.jftx.tool.folder.monitor;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import jp.co.elveto.jftx.tool.folder.info.FolderMapItem;
import jp.co.elveto.jftx.tool.folder.info.FolderTypeInfo;
import jp.co.elveto.jftx.tool.folder.info.FolderTypeMap;
import jp.co.elveto.jftx.tool.folder.mnt.RegistSKYInformation;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * SKYフォルダ監視 TreePanel
 *
 */
public class FolderTreePanel {
	/** メニュー: 監視フォルダを追加 */
	private static final int MENU_ADDFOLDER = 8;
	/** メニュー: コピー */
	private static final int MENU_COPY = 9;
	/** メニュー: 削除 */
	private static final int MENU_DELETE = 10;
	/** メニュー: フォルダ以下削除 */
	private static final int MENU_DELETEFOLDER = 11;
	/** メニュー: SKYに反映 */
	private static final int MENU_REFLECT = 12;
	/** メニュー: SKYにフォルダ以下反映 */
	private static final int MENU_REFLECTFOLDER = 13;

	/** テーブルパネル */
	private PatternTablePanel tablePanel;
	/** フォルダ情報マップ */
	private FolderTypeMap typeMap = new FolderTypeMap();
	/** シェル ディスプレイ */
	private Shell shell;
	/** ツリー */
	private Tree tree;
	/** ツリーアイテム */
	private TreeItem root;
	/** 処理中ダイアログ */
	private Shell progressShell;
	/**コピー判断用 */
	private String folderPathCp;


	/**
	 * Constructor
	 */
	public FolderTreePanel(Shell parent) {
		shell = new Shell(parent,SWT.CLOSE | SWT.TITLE | SWT.MIN | SWT.MAX );
		// From here on shell is the caller's window: the tree, popup, dialogs and progress shell
		// are all parented to it, so disabling it locks the whole window.
		shell = parent;
	}

	/**
	 * Make View
	 */
	public void make() {
		// SWT.SINGLE keeps at most one selected item, which is why every action reads only index 0
		// of getSelection().
		tree = new Tree(shell,SWT.SINGLE | SWT.BORDER);
		// Other methods recognise this item only by its text "root", not by identity.
		root = new TreeItem(tree,SWT.NULL);
		root.setText("root");

		root.setImage(createImage("/tools/images/open.gif"));

			//右クリックポップアップ
			tree.setMenu(createPopUpMenu());

	}

	/**
	 * Create Image Icon
	 *
	 * @param str String
	 * @return Image
	 */
	private Image createImage(String str){
		// The path is a class-path resource (/tools/images/...) read by Class.getResourceAsStream. The
		// image is then rebuilt with its transparency mask so transparent pixels stay transparent.
		InputStream in = getClass().getResourceAsStream(str);
		Image image;
		try {
			image = new Image(shell.getDisplay(),in);
		} finally {
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The first Image only carries the pixel data; it is disposed at once so only the masked
		// copy keeps an OS handle.
		ImageData data = image.getImageData();
		image.dispose();
		ImageData mask = data.getTransparencyMask();
		return new Image(shell.getDisplay(), data, mask);
	}

	/**
	 *
	 * <b>右クリックポップアップ</b>
	 *
	 * @return Menu
	 */
	private Menu createPopUpMenu(){
		MenuItem item = null;

		// Item order fixes the indices MenuListener uses: 0 add, 1 copy, 2 separator, 3 delete, 4
		// delete-folder, 5 separator, 6 reflect, 7 reflect-folder. Inserting an item shifts them
		// all.
		Menu popUpMenu = new Menu(shell,SWT.POP_UP);

		item = new MenuItem(popUpMenu,SWT.CASCADE);
		item.setText("監視フォルダを追加(&A)");
		// SWT.CTRL + 'A' combines the modifier mask with the character code, the form
		// setAccelerator expects.
		item.setAccelerator(SWT.CTRL + 'A');
		item.addSelectionListener(new MenuSelectionListener(MENU_ADDFOLDER));

		item = new MenuItem(popUpMenu,SWT.CASCADE);
		item.setText("コピーする(&C)");
		item.setAccelerator(SWT.CTRL + 'C');
		item.addSelectionListener(new MenuSelectionListener(MENU_COPY));

		item = new MenuItem(popUpMenu,SWT.SEPARATOR);

		item = new MenuItem(popUpMenu, SWT.CASCADE);
		item.setText("削除(&D)");
		item.setAccelerator(SWT.CTRL + 'D');
		item.addSelectionListener(new MenuSelectionListener(MENU_DELETE));

		item = new MenuItem(popUpMenu, SWT.CASCADE);
		item.setText("フォルダ以下削除(&F)");
		item.setAccelerator(SWT.CTRL + 'F');
		item.addSelectionListener(new MenuSelectionListener(MENU_DELETEFOLDER));


		item = new MenuItem(popUpMenu,SWT.SEPARATOR);
		item = new MenuItem(popUpMenu, SWT.CASCADE);
		item.setText("SKYに反映(&S)");
		item.setAccelerator(SWT.CTRL + 'S');
		item.addSelectionListener(new MenuSelectionListener(MENU_REFLECT));

		item = new MenuItem(popUpMenu, SWT.CASCADE);
		item.setText("SKYにフォルダ以下反映(&R)");
		item.setAccelerator(SWT.CTRL + 'R');
		item.addSelectionListener(new MenuSelectionListener(MENU_REFLECTFOLDER));

		// Enablement is recomputed each time the popup opens, against the current selection.
		popUpMenu.addMenuListener(new MenuListener());
		return popUpMenu;
	}

	/**
	 * <b>メニュー選択リスナー</b>
	 *
	 */
	class MenuSelectionListener extends SelectionAdapter {
		/**
		 * One of the MENU_ codes, fixed per menu item when the listener is created.
		 */
		private int action;

		public MenuSelectionListener(int action) {
			this.action = action;
		}

		public void widgetSelected(SelectionEvent e) {
			// Each code maps to one action method; unknown codes are ignored.
			switch (action) {
			case MENU_ADDFOLDER:
				actionAddFolder();
				break;
			case MENU_COPY:
				actionCopy();
				break;
			case MENU_DELETE:
				actionDelete();
				break;
			case MENU_DELETEFOLDER:
				actionDeleteFolder();
				break;
			case MENU_REFLECT:
				actionReflect();
				break;
			case MENU_REFLECTFOLDER:
				actionReflectFolder();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 共通アクション処理ダイアログ
	 *
	 * @param idx
	 * @return
	 */
	private TreeItem getTreeItem(int idx){
		// 確認メッセージ
		MessageBox mBox = new MessageBox(shell, SWT.OK | SWT.CANCEL | SWT.ICON_QUESTION);
		// idx picks the prompt: 1 delete, 2 delete folder, 3 reflect, 4 reflect folder. Any other
		// value opens the box with no title or message.
		switch(idx){
		case 1:
			// 削除
			mBox.setText("削除");
			mBox.setMessage("選択したデータを削除しますか？");
			break;
		case 2:
			// フォルダ以下削除
			mBox.setText("フォルダ以下削除");
			mBox.setMessage("フォルダ以下のデータを全て削除しますか？\nこの処理を行うと\nSKYに反映されているデータも削除されます｡");
			break;
		case 3:
			// SKYに反映
			mBox.setText("SKYに反映");
			mBox.setMessage("SKYに選択したデータを反映しますか？");
			break;
		case 4:
			// SKYにフォルダ以下反映
			mBox.setText("SKYにフォルダ以下反映");
			mBox.setMessage("SKYにフォルダ以下のデータを反映しますか？");
			break;
		default:
			break;
		}
		int result = mBox.open();
		// Only SWT.CANCEL aborts and returns null; any other result continues.
		if(result == SWT.CANCEL){
			// キャンセル
			return null;
		}
		else{
			// On confirm a progress shell opens and the main shell is disabled. Each caller
			// disposes progressShell and calls shell.setEnabled(true) afterwards, on both success
			// and failure paths.
			progressShell = new Shell(shell, SWT.TITLE);
			progressShell.setText("処理中");
			progressShell.setLayout(new FillLayout());
			progressShell.setSize(400, 80);
			GridLayout gLayout = new GridLayout();
			gLayout.numColumns = 1;

			// This GridLayout replaces the FillLayout set just above; its single column lets the
			// label fill the width.
			progressShell.setLayout(gLayout);

			Label lbl = new Label(progressShell,SWT.CENTER);
			lbl.setText("処理をしています。。。");
			lbl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			// Places the shell at one third of the free space on each axis. On a 1920x1080 display
			// with the 400x80 shell, x = (1920-400)/3 = 506 and y = (1080-80)/3 = 333.
			progressShell.setLocation((shell.getDisplay().getBounds().width - progressShell.getSize().x ) / 3,
					(shell.getDisplay().getBounds().height - progressShell.getSize().y ) / 3);
			progressShell.open();


			shell.setEnabled(false);

			// menuShown disables every action item when the selection is empty, so from the popup
			// index 0 is present.
			TreeItem[] selectedItems = tree.getSelection();
			return selectedItems[0];
		}
	}

	/**
	 * 監視フォルダを追加
	 */
	private void actionAddFolder(){
		TreeItem treeItems[] = tree.getSelection();
		TreeItem treeItem = treeItems[0];
		String folderPath = null;
		// A node with a map entry is registered; its stored path is reused and also remembered as
		// the copy reference.
		FolderMapItem mapItem = typeMap.getFolderType(treeItem);
		// 登録済みフォルダの場合
		if(mapItem != null){
			folderPath = mapItem.getFolderType().getFolderPath();
			// コピー判断用にパスを保持する
			setFolderPathCp(folderPath);
		}
		// 未登録のノードの場合はツリーからパスを組み立てる
		else{
			folderPath = treeItem.getText() + "/";
			TreeItem parentItem = treeItem.getParentItem();
			// Walks parents up to the top, prefixing each text and a slash, so the topmost item,
			// root, ends up first.
			while(parentItem != null){
				folderPath = parentItem.getText() + "/" + folderPath;
				parentItem = parentItem.getParentItem();
			}
			// 先頭の"root/"と末尾の"/"を除く
			if(folderPath.startsWith("root") && folderPath.length() > 6){
				int last = folderPath.length();
				// Drops the leading "root/" (5 chars) and the trailing "/". For node b under a
				// under root, "root/a/b/" becomes "a/b" ("/a/b" on a UNIX kernel).
				folderPath = FolderTypeMap.getFolderPath(folderPath.substring(5, last -1));
			}
			// Only unregistered nodes enable the table buttons here; registered ones keep what the
			// selection listener set.
			tablePanel.buttonEnableTrue();
		}
		System.out.println("before  "+folderPath);
		// One trailing slash is trimmed for either branch.
		if(folderPath.endsWith("/")){
			int last = folderPath.length();
			folderPath = folderPath.substring(0, last - 1);
		}
		// rootには何もパスを入れない
		if(folderPath.equals("root")){
			folderPath = "";
		}
		tablePanel.clearInformationNew();
		// folder.panelにパスをセットする。
		tablePanel.setInformation(folderPath);
	}

	/**
	 * 選択フォルダの設定をコピーしてfolder.panelにセットする。
	 */
	private void actionCopy(){
		FolderType folderType = new FolderType();
		TreeItem treeItems[] = tree.getSelection();
		TreeItem treeItem = treeItems[0];
		// Only reached with a map entry: menuShown disables copy for root and for nodes where
		// getFolderType returns null.
		folderType = typeMap.getFolderType(treeItem).getFolderType();
		FolderType copyFolderType = new FolderType();
		// The copy gets a null folder id, so the table receives the source's path, info, policy
		// and description without its id.
		copyFolderType.setFolderId(null);
		copyFolderType.setFolderPath(folderType.getFolderPath());
		copyFolderType.setFolderInfo(folderType.getFolderInfo());
		copyFolderType.setMonitorPolicy(folderType.getMonitorPolicy());
		// Description is copied only when present; otherwise it stays at the new FolderType's
		// default.
		if(folderType.getDescription() != null){
			copyFolderType.setDescription(folderType.getDescription());
		}
		// コピー判断用にパスを保持する
		setFolderPathCp(folderType.getFolderPath());
		FolderTypeInfo folderTypeInfo = new FolderTypeInfo(copyFolderType);
		tablePanel.setInformation(folderTypeInfo);

	}

	/**
	 * 削除
	 */
	private void actionDelete(){
		TreeItem rtnTreeItem = getTreeItem(1);
		// Null means the user cancelled; no progress shell was opened and shell was not disabled,
		// so only focus is restored.
		if(rtnTreeItem == null){
			shell.setActive();
			return;
		}
		FolderMapItem folderMapItem = typeMap.getFolderType(rtnTreeItem);
		try{
			// The remote delete runs first; if it throws, the local map and tree are left as they
			// were.
			RegistSKYInformation.deleteFolderType(folderMapItem);
		}catch (Exception e1) {
			MessageBox mBoxMiss = new MessageBox(shell, SWT.NONE);
			mBoxMiss.setText("削除失敗");
			mBoxMiss.setMessage("削除に失敗しました。");
			mBoxMiss.open();
			progressShell.dispose();
			System.out.println("例外情報");
			e1.printStackTrace();
			shell.setEnabled(true);
			shell.setActive();
			return;
		}
		// Only after the remote delete succeeds is the entry removed from the map and the tree
		// rebuilt from it.
		typeMap.removeFolderType(folderMapItem);
		clearTree();
		setInformation(typeMap);
		progressShell.dispose();

		shell.setActive();
		MessageBox mBoxEnd = new MessageBox(shell, SWT.OK);
		mBoxEnd.setText("削除完了");
		mBoxEnd.setMessage("削除処理が完了しました。");
		int result = mBoxEnd.open();
		// Unlike the other actions, success here also calls shell.open(), which makes the window
		// visible and brings it to the front.
		if(result == SWT.OK){
			shell.setEnabled(true);
			shell.open();
		}
	}

	/**
	 * フォルダ以下削除
	 */
	private void actionDeleteFolder(){
		TreeItem rtnTreeItem = getTreeItem(2);
		if(rtnTreeItem == null){
			shell.setActive();
			return;
		}
		// The map items FolderTypeMap returns for the selected node are sent in one delete call.
		FolderMapItem[] mapItems = typeMap.getFolderMapItemList(rtnTreeItem);
		try{
			RegistSKYInformation.deleteFolderType(mapItems);
		}catch (Exception e1) {
			MessageBox mBoxMiss = new MessageBox(shell, SWT.NONE);
			mBoxMiss.setText("削除失敗");
			mBoxMiss.setMessage("削除に失敗しました。");
			mBoxMiss.open();
			// プログレスダイアログを消す
			progressShell.dispose();
			System.out.println("例外情報");
			e1.printStackTrace();
			// After a failed bulk delete the map is reloaded from SKY and the tree rebuilt, so the
			// view follows the remote state. If that reload also fails, only a console message is
			// printed and the old tree stays.
			FolderType[] folderTypes = null;
			try {
				folderTypes = RegistSKYInformation.getFolderType();
				typeMap.setFolderType(folderTypes);
				setInformation(typeMap);
			}
			catch (Exception e) {
				System.out.println("SKYサーバアクセスに失敗しました｡");
				e.printStackTrace();
			}

			shell.setEnabled(true);
			shell.setActive();
			return;
		}
		// On success the map entries are removed by tree item, not by the item list sent remotely.
		typeMap.removeFolderType(rtnTreeItem);
		clearTree();
		setInformation(typeMap);
		progressShell.dispose();

		shell.setActive();
		MessageBox mBoxEnd = new MessageBox(shell, SWT.OK);
		mBoxEnd.setText("削除完了");
		mBoxEnd.setMessage("削除処理が完了しました。");
		int result = mBoxEnd.open();
		if(result == SWT.OK){
			shell.setEnabled(true);
			shell.setActive();
		}
	}

	/**
	 * SKYに反映
	 */
	private void actionReflect(){
		// On cancel, unlike the delete actions, focus is not reset.
		TreeItem rtnTreeItem = getTreeItem(3);
		if(rtnTreeItem == null){
			return;
		}
		FolderMapItem folderMapItem = typeMap.getFolderMapItem(rtnTreeItem);
		// 編集モードなら新規
		if("新規".equals(folderMapItem.getEditMode())){
			typeMap.setFolderIdFlg("new");
		}
		// 編集モードが更新なら
		else if("更新".equals(folderMapItem.getEditMode())){
			typeMap.setFolderIdFlg("renew");
		}
		// 編集モードがデフォルトなら
		else{
			typeMap.setFolderIdFlg("default");
		}
		System.out.println("<>FolderTreePanel#反映#IDフラグ："+typeMap.getFolderIdFlg());
		try{
			RegistSKYInformation.registFolderType(folderMapItem);
		}catch(Exception e1){
			MessageBox mBoxMiss = new MessageBox(shell, SWT.NONE);
			mBoxMiss.setText("反映失敗");
			mBoxMiss.setMessage("SKYへの反映に失敗しました。");
			mBoxMiss.open();
			progressShell.dispose();
			System.out.println("例外情報");
			e1.printStackTrace();
			shell.setEnabled(true);
			shell.setActive();
			return;
		}
		// 選択ツリーのフォルダモードをデフォルトにする
		folderMapItem.setEditMode("デフォルト");
		typeMap.setFolderIdFlg("default");
		// 選択ツリーに変更したフォルダモードを書き込み
		rtnTreeItem.setImage(createImage("/tools/images/musimegane.png"));

		FolderType [] types = null;
		try{
			// Path and id are re-read from SKY. If the lookup throws, types stays null and the
			// item keeps its local path and id.
			types = RegistSKYInformation.getFolderType(folderMapItem.getFolderType().getFolderPath());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// TreeItemの絶対パスの修正・WebServiceに渡すGlobalIDの取得
		if(types != null){
			folderMapItem.getFolderType().setFolderPath(types[0].getFolderPath());
			folderMapItem.getFolderType().setFolderId(types[0].getFolderId());
		}

		// addItem puts the updated item back into the map before the tree is rebuilt, so the new
		// path and id appear in it.
		typeMap.addItem(folderMapItem);
		clearTree();
		setInformation(typeMap);
		progressShell.dispose();

		shell.setActive();
		MessageBox mBoxEnd = new MessageBox(shell, SWT.OK);
		mBoxEnd.setText("反映完了");
		mBoxEnd.setMessage("反映処理が完了しました。");
		int result = mBoxEnd.open();
		if(result == SWT.OK){
			shell.setEnabled(true);
			shell.setActive();
		}
	}

	/**
	 * SKYにフォルダ以下反映
	 */
	private void actionReflectFolder(){
		TreeItem rtnTreeItem = getTreeItem(4);
		if(rtnTreeItem == null){
			return;
		}
		// All map items FolderTypeMap returns for the selected node are registered in one call.
		FolderMapItem[] mapItems = typeMap.getFolderMapItemList(rtnTreeItem);
		try{
			RegistSKYInformation.registFolderType(mapItems);
		}
		catch (Exception e1) {
			MessageBox mBoxMiss = new MessageBox(shell, SWT.NONE);
			mBoxMiss.setText("反映失敗");
			mBoxMiss.setMessage("SKYへの反映に失敗しました。");
			mBoxMiss.open();
			progressShell.dispose();
			shell.setActive();
			// After a failed bulk register each item's state is recomputed from SKY. Paths SKY
			// lacks become "新規" with flag "new"; present ones become default and take SKY's path
			// and id.
			for(int i = 0; i < mapItems.length ; i++){
				FolderType[] folderType = null;

				try {
					folderType =RegistSKYInformation.getFolderType(
							mapItems[i].getFolderType().getFolderPath());
					// SKYに存在しなければ新規扱い
					if(folderType == null || folderType.length == 0){
						mapItems[i].setEditMode("新規");
						typeMap.setFolderIdFlg("new");
					}
					else{
						mapItems[i].setEditMode("デフォルト");
						typeMap.setFolderIdFlg("default");
						mapItems[i].getFolderType().setFolderPath(folderType[0].getFolderPath());
						mapItems[i].getFolderType().setFolderId(folderType[0].getFolderId());
					}
					typeMap.addItem(mapItems[i]);
				}
				catch (Exception e2) {
					System.out.println("予期せぬエラー発生");
					e2.printStackTrace();
					MessageBox mesBox = new MessageBox(shell,SWT.ICON_ERROR);
					mesBox.setText("エラーメッセージ");
					mesBox.setMessage("予期せぬエラーが発生しました。\n処理を終了します。");
					mesBox.open();
					// An error while checking any one item ends the whole program with status -1
					// once the dialog closes.
					System.exit(-1);
				}
			}

			clearTree();
			setInformation(typeMap);
			System.out.println("例外情報");
			e1.printStackTrace();
			shell.setEnabled(true);
			return;
		}
		// On success every item is set to default, then updated with SKY's stored path and id when
		// that lookup succeeds, and stored in the map again.
		for(int i = 0; i < mapItems.length ; i++){
			mapItems[i].setEditMode("デフォルト");
			typeMap.setFolderIdFlg("default");
			typeMap.addItem(mapItems[i]);
			// GlobalIDの修正・TreeItemの絶対パスの修正
			FolderType[] types = null;
			try {
				types =
						RegistSKYInformation.getFolderType(mapItems[i].getFolderType().getFolderPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(types != null){
				mapItems[i].getFolderType().setFolderPath(types[0].getFolderPath());
				mapItems[i].getFolderType().setFolderId(types[0].getFolderId());
			}
			typeMap.addItem(mapItems[i]);
		}
		clearTree();
		setInformation(typeMap);
		progressShell.dispose();

		shell.setActive();
		MessageBox mBoxEnd = new MessageBox(shell, SWT.OK);
		mBoxEnd.setText("反映完了");
		mBoxEnd.setMessage("反映処理が完了しました。");
		int result = mBoxEnd.open();
		if(result == SWT.OK){
			shell.setEnabled(true);
			shell.setActive();
		}
	}

	/**
	 * <b>選択状態に応じてメニュー項目の有効/無効を切り替えるリスナー</b>
	 */
	class MenuListener extends MenuAdapter {
		public MenuListener() {
			;
		}

		/**
		 * Empty selection disables all six action items. Root enables only add (0). A node without
		 * a map entry disables copy, delete and reflect (1, 3, 6) but keeps 0, 4 and 7. A
		 * registered leaf disables the subtree actions (4, 7), and a registered node with children
		 * keeps all eight enabled.
		 */
		public void menuShown(MenuEvent e) {
			Menu menu = (Menu)e.widget;
			MenuItem mItems[] = menu.getItems();
			TreeItem treeItems[] = tree.getSelection();

			if(treeItems == null || treeItems.length == 0){
				mItems[0].setEnabled(false);
				mItems[1].setEnabled(false);
				mItems[3].setEnabled(false);
				mItems[6].setEnabled(false);
				mItems[4].setEnabled(false);
				mItems[7].setEnabled(false);
			}
			else{
				TreeItem tItem = treeItems[0];
				FolderMapItem mapItem = typeMap.getFolderType(tItem);
				// 一旦すべてをtrueに
				for(int i = 0 ;i < 8;i ++){
					mItems[i].setEnabled(true);
				}
				// ROOTの場合
				if(tItem.getText().equals("root")){
					mItems[0].setEnabled(true);
					// root以外をfalse
					for(int i = 1 ;i < 8;i ++){
						mItems[i].setEnabled(false);
					}
				}
				// ROOTじゃない
				else{
					//選択ツリーがTreePanel画面(ノード)のフォルダが存在しない場合
					if(mapItem == null){
						// これらをfalse
						mItems[1].setEnabled(false);
						mItems[3].setEnabled(false);
						mItems[6].setEnabled(false);
					}
					else{
						// 子がない場合
						if(tItem.getItemCount() == 0){
							mItems[4].setEnabled(false);
							mItems[7].setEnabled(false);
						}
						// すべてtrue
						else{
							for(int i = 0 ;i < 8;i ++){
								mItems[i].setEnabled(true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * <b>Treeの選択を監視するリスナー</b>
	 *
	 */
	public class TreeSelectionListener extends SelectionAdapter {

		private int action;

		public void widgetSelected(SelectionEvent e) {
			// Root clears the table and disables its buttons, a registered node loads its
			// FolderType into the table, and an unmapped node clears the table.
			TreeItem treeItems[] = tree.getSelection();
			TreeItem treeItem = treeItems[0];
			// TreePanelで項目が選択されない場合
			if(treeItem == null){
				MessageBox mesBox = new MessageBox(shell, SWT.NONE);
				mesBox.setText("エラー");
				mesBox.setMessage("Treeが選択されていません。");
				mesBox.open();
			}
			else{
				if(treeItem.getText().equals("root")){
					tablePanel.clearInformationNew();
					tablePanel.buttonEnableFalse();
				}
				else{
					FolderMapItem mapItem = typeMap.getFolderType(treeItem);
					if(mapItem != null){
						FolderTypeInfo folderTypeInfo =
								new FolderTypeInfo(mapItem.getFolderType());
						tablePanel.setInformation(folderTypeInfo);
						tablePanel.buttonEnableTrue();
						tablePanel.buttonEnableFalse2();
					}
					else{
						tablePanel.clearInformationNew();
						tablePanel.buttonEnableFalse();
					}
				}
			}
		}
	}

	/**
	 * Tokenize
	 *
	 * @param folderPath
	 * @return
	 */
	private String[] Tokenizer(String folderPath){
		// Empty segments vanish: "/a//b/" gives {"a","b"}, and an empty or all-slash path gives a
		// zero-length array.
		StringTokenizer st = new StringTokenizer(folderPath,"/");
		int size = st.countTokens();
		String ret[] = new String[size];
		for(int i = 0;i < size;i ++){
			ret[i] = st.nextToken();
		}
		return ret;
	}

	// TreeItemをaddするメソッド
	/**
	 * ノード作成
	 *
	 * @param parent
	 * @param itemNames
	 */
	private void addTreeItem(TreeItem parent, String[] itemNames){
		TreeItem child;
		// Builds a chain, not siblings: each new item becomes the parent of the next, so {"a","b"}
		// under root yields root > a > b.
		for(int i=0;i < itemNames.length;i++){
			child = new TreeItem(parent,SWT.NULL);
			child.setText(itemNames[i]);
			child.setImage(createImage("/tools/images/open.gif"));
			parent = child;
		}
		// After the loop parent is the deepest new item, or the original parent if itemNames was
		// empty. Its edit mode picks the icon: 新規 gives new.png, 更新 gives update.png, anything
		// else musimegane.png.
		FolderMapItem folderMapItem = typeMap.getFolderMapItem(parent);
		String mode = folderMapItem.getEditMode();
		System.out.println(mode);
		if(mode.equalsIgnoreCase("新規")){
			parent.setImage(createImage("/tools/images/new.png"));
		}
		else if(mode.equalsIgnoreCase("更新")){
			parent.setImage(createImage("/tools/images/update.png"));
		}
		// デフォルト
		else if(mode.equalsIgnoreCase("デフォルト")){
			parent.setImage(createImage("/tools/images/musimegane.png"));
		}
		else{
			parent.setImage(createImage("/tools/images/musimegane.png"));
		}

	}
	// セットされたfolderPathとTree内を比べるメソッド
	// 一致する子があれば残りのパスで再帰的に比較し、
	// 同階層に無い場合はaddTreeItemメソッドを呼び出す
	/**
	 * folderPathに対応するノードをツリーに追加する
	 *
	 * @param parent
	 * @param folderPath
	 */
	private void compareText(TreeItem parent, String folderPath){
		int aFlag = 0;

		// Leading and trailing slashes are removed so Tokenizer and the prefix cut below work on
		// the form "a/b".
		if(folderPath.startsWith("/")){
			folderPath = folderPath.substring(1);
		}
		if(folderPath.endsWith("/")){
			int last = folderPath.length();
			folderPath = folderPath.substring(0, last -1);
		}
		if(folderPath == null){
			System.out.println("folderPath=null");
		}
		String[] paths = Tokenizer(folderPath);
		// folderPathと同じ名前がある場合
		TreeItem[] children = new TreeItem[parent.getItemCount()];
		children = parent.getItems();
		for(int i=0;i <children.length;i++){
			// 子の中に先頭要素と同じ名前が存在する場合(aFlagに1をセット)
			if(children[i].getText().equals(paths[0])){
				aFlag = 1;
				// FolderPathの頭と同じ文字列の文字数を取ってくる
				int firstLength = paths[0].length();
				// 先頭要素を除いた残りのパスを取ってくる
				folderPath = folderPath.substring(firstLength);
				if(folderPath == null || folderPath.length() == 0){
					// 残りのパスが無ければ終了
					break;
				}
				// 子の中に存在した場合もう一回子のツリーを回る
				else{
					parent = children[i];
					compareText(parent, folderPath);
				}
			}
		}
		// With no matching child every segment is new: "x/y" under a root whose only child is "a"
		// adds root > x > y.
		if(aFlag == 0){
			addTreeItem(parent,paths);
		}
	}

	/**
	 * Clear Tree
	 */
	private void clearTree(){
		// Unlike clearInformation this keeps typeMap, so callers rebuild the tree from it right
		// after.
		tree.removeAll();

		root = new TreeItem(tree,SWT.NULL);
		root.setText("root");
		root.setImage(createImage("/tools/images/open.gif"));

	}

	// 子ノードを再帰的に展開する
	private void tenkai(TreeItem parent){
	// setInformation calls this on root once the tree is built, so the nodes are expanded as the
	// recursion visits them.
	TreeItem[] children = new TreeItem[parent.getItemCount()];
	children = parent.getItems();
	// 子の配列がnullじゃない場合
	if(children != null){
		for(int i=0;i<children.length;i++){
			parent.setExpanded(true);
			parent = children[i];
			tenkai(parent);
		}
	}
}
	/**
	 * FolderInfomationを設定
	 * @param map FolderTypeMap
	 */
	public void setInformation(FolderTypeMap map){
		// Rebuilds the tree from scratch and adopts map as the shared typeMap that every action
		// and listener reads afterwards.
		tree.removeAll();
		root = new TreeItem(tree,SWT.NULL);
		root.setText("root");
		root.setImage(createImage("/tools/images/open.gif"));
		root.setExpanded(true);
		typeMap = map;

		// Each stored path is merged in by compareText, which reuses nodes for shared prefixes.
		// Paths "a/b" then "a/c" end as root > a > {b, c}: the second call matches "a", finds no
		// "c" under it, and adds only "c".
		FolderMapItem[] gItems=  typeMap.getFolderMapItemList();
		for(int i = 0;i < gItems.length;i ++){
			String[] folderPath = new String[gItems.length];
			folderPath[i] = gItems[i].getFolderType().getFolderPath();

			// rootの子が存在しなければ(始めての時)
			if(root.getItemCount() == 0){
				String[] paths = Tokenizer(folderPath[i]);
				addTreeItem(root,paths);
			}
			//rootの子の存在に関係なく比べる
			TreeItem parent = root;
			compareText(parent, folderPath[i]);
			parent.setExpanded(true);
		}
	tenkai(root);
	}

	/**
	 * FolderInfomationをクリア
	 */
	public void clearInformation(){

		tree.removeAll();

		// Also drops the map, unlike clearTree, so getInformation afterwards returns a fresh
		// FolderTypeMap.
		typeMap = new FolderTypeMap();

		root = new TreeItem(tree,SWT.NULL);
		root.setText("root");
		root.setImage(createImage("/tools/images/open.gif"));
	}

	/**
	 * 登録情報を取得
	 * @return FolderTypeMap
	 */
	public FolderTypeMap getInformation(){
		// Returns the field itself, so changes made by the caller are seen by later actions and
		// rebuilds.
		return typeMap;
	}

	/**
	 * リスナーを設定
	 *
	 * @param tablePanel PatternTablePanel
	 */
	public void setListener(PatternTablePanel tablePanel){
		// tree must already exist from make(). tablePanel must be set before any selection or menu
		// action, since both call it.
		this.tablePanel = tablePanel;

		tree.addSelectionListener(new TreeSelectionListener());
	}

	/**
	 *
	 * コピー用FolderPathをセットする
	 *
	 * @param folderPath String
	 */
	public void setFolderPathCp(String folderPath) {
		// Set by actionAddFolder for registered nodes and by actionCopy, and read back through
		// getFolderPathCp.
		this.folderPathCp = folderPath;
	}

	/**
	 *
	 * コピー用FolderPathを取得する
	 *
	 * @return String
	 */
	public String getFolderPathCp() {
		return folderPathCp;
	}
}
