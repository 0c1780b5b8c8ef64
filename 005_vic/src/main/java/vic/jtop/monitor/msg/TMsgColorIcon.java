/*
 * Pairs a message color code with its icon for the message screen's color combo box, loading the
 * icon once in the constructor.
 */
package vic.jtop.monitor.msg;

import java.net.MalformedURLException;

import javax.swing.Icon;

import vic.jtop.monitor.util.TMsgColor;
import vic.jtop.monitor.util.TSystemUtil;

/**
 * メッセージ画面のコンボボックス項目【TMsgColor】に表示するアイコン情報を設定する
 * クラス
 */
public class  TMsgColorIcon  extends TMsgColor {
	/** 取得コード */
	private int code;

	/** アイコン */
	private Icon icon;

	/** イメージ画像パス */
	private final String IMAGES_URL = "images/jtop/";

	/** パッケージプライベート */
	TMsgColorIcon(int code) {
		this.code = code;
		setIcon(code);
	}

	/**
	 * コードを元にアイコンを取得する
	 */
	private void setIcon(int code) {
		String filename;

		//取得したコードにより対応するアイコン画像
		switch (code) {
			case 0:
				 filename = "black.gif";
				 break;
			case 1:
				 filename = "white.gif";
				 break;
			case 2:
				 filename = "blue.gif";
				 break;
			case 3:
				 filename = "green.gif";
				 break;
			case 4:
				 filename = "red.gif";
				 break;
			case 5:
				 filename = "yellow.gif";
				 break;
			// Codes other than 0 to 5 fall back to the black icon, the same as code 0.
			default:
				 filename = "black.gif";
		}

		//ファイル名に対応するアイコン画像を作成する。
		try{
			// If the URL is malformed, icon stays null and getIcon returns null.
			icon = TSystemUtil.getImageIcon(IMAGES_URL+filename);

		} catch(MalformedURLException e) {
			System.out.println("Class:TMsgColorIcon Method:setIcon Exception:" + e);
		}
	}

	/**
	 * 表示項目の取得コードを返す
	 */
	public int getCode() {
		return code;
	}

	/**
	 * アイコンを返す
	 */
	public Icon getIcon() {
		return icon;
	}

}
