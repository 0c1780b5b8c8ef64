/*
 * Builds the final confirmation step for adding, updating or deleting a domain, then applies that
 * choice to the domain's configuration. setInformation composes the headline from the domain name
 * and the active edit mode in ipro. exec turns option flags in ipro into on/off calls to a fixed
 * sequence of configurators, deletes the domain's files in delete mode, and then runs the NA
 * configuration. Deletion removes the ESP definitions first and then each configured folder in
 * turn. When another domain's properties point at the same folder, deletion is confirmed through a
 * dialog in GUI mode or a console prompt otherwise.
 */
package vic.jft.installer.step;

import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.sys.AOMEspTool;
import vic.jplan.util.FolderOperation;
import vic.jplan.util.LogFileOut;

/**
 * ドメインの最終設定確認を行うStepです。
 */

public class DomainConfirmStep extends ConfirmStep {
	
	/**
	 * These three suffixes are read from the resource bundle once per instance; setInformation
	 * appends the one that matches the edit mode to the domain headline.
	 */
	private String MESSAGE_INSERT = FrRes.getValue("installer.LocalStrings", "STR_DOMAINCONFIRM_INSERT");
	private String MESSAGE_UPDATE = FrRes.getValue("installer.LocalStrings", "STR_DOMAINCONFIRM_UPDATE");
	private String MESSAGE_DELETE = FrRes.getValue("installer.LocalStrings", "STR_DOMAINCONFIRM_DELETE");
	private InstallProperties installProperties;
	

	public DomainConfirmStep(InstallProperties ipro,JftPropertiesFile jpf) {
		super(ipro,jpf);
	}

	/**
	 * The headline is MSG_DOMAINCONFIRM_1 formatted with the domain name, then extended with a
	 * mode suffix.
	 */
	public void setInformation(Object obj){
		super.setInformation(obj);
		MessageFormat msgFormat = new MessageFormat(FrRes.getValue("installer.LocalStrings", "MSG_DOMAINCONFIRM_1"));
		Object[] object = { jpf.getDomainName() };
		msg = msgFormat.format(object);
		
		// The checks run in the order delete, new, update, common, so if more than one flag were
		// true, the first match would pick the suffix.
		if(ipro.isDelete())
		{
			LogFileOut.println("delete!!", this);
			msg += MESSAGE_DELETE;
		}else if(ipro.isNew())
		{
			LogFileOut.println("new!!", this);
			msg += MESSAGE_INSERT;
		}else if(ipro.isUpdate()) {
			LogFileOut.println("update!!", this);
			msg += MESSAGE_UPDATE;
		}else if(ipro.isCommon())
		{
			LogFileOut.println("only common!!", this);
			// Common mode replaces the whole headline with the update text instead of appending
			// it, so the domain name is not shown.
			msg = MESSAGE_UPDATE;
		}

		// title is only updated when a GUI label exists; console runs keep the text in msg.
		if(title != null)
			title.setText(msg);
	}
	
	/*
	 * 必要な設定ファイルを、コンフィグレータから生成します。
	 */
	public int exec() throws StepException {
		// Returns deleteDomain's result (0 or 1) in delete mode and 0 otherwise; configurators run
		// before any deletion, and NaRegaConfig runs last.
		LogFileOut.println("exec() start",this);
		
		boolean isDelete = ipro.isDelete();
		boolean enableWebEDI = false;
		boolean isTASK = false;
		boolean isLGSVR = false;
		boolean isAS2 = false;
		boolean isHUL = false;
		boolean isJX = false;

		// プロパティを変更するかどうか。
		if(ipro.isCommon() == false)
		{
			// In delete mode every flag stays false, so each configurator below is still called,
			// but with false.
			if(isDelete == false) {
				enableWebEDI = ipro.isOption(1024);
				isAS2 = ipro.isOption(131072);
				isJX = ipro.isOption(524288);

				// スカイサーバ利用時やJX・AS2連携時などもTASKを有効にする。
				isTASK = ipro.isOption(2048)|| ipro.isUseSkyServer() || isJX 
						|| ipro.isOption(32768) || isAS2;
				isLGSVR = ipro.isOption(4096);
				// isHUL reads the same option value that also sets isTASK, so turning it on always
				// turns TASK on as well.
				isHUL= ipro.isOption(32768);
			}

			As2Config as2Config = new As2Config(ipro,jpf);
			as2Config.exec(isAS2,isHUL);

			// JFTWEBコンフィギュアは、TASKを使い始める場合に、
			// 有効化しておく。
			JftwebConfig jftwebConfig = new JftwebConfig(ipro,jpf);
			// The JFTWEB configurator is turned on whenever either WebEDI or TASK is on.
			jftwebConfig.exec(enableWebEDI || isTASK);

			SkyConfig skyConfig = new SkyConfig(ipro,jpf);
			skyConfig.exec(isTASK);

			// WebEDIコンフィギュアー。
			WebediConfig webediConfig = new WebediConfig(ipro,jpf);
			webediConfig.exec(enableWebEDI);

			LogsvrConfig logsvrConfig = new LogsvrConfig(ipro,jpf);
			logsvrConfig.exec(isLGSVR);

			// JX連携。
			JXConfig jxConfig = new JXConfig(ipro,jpf);
			jxConfig.exec(isJX);

		}
		
		// ドメインの削除の場合
		int resultDeleteDomain = 0;
		if(isDelete)
			try {
				// ドメイン内の一部ファイルを削除。
				
				resultDeleteDomain = deleteDomain();
			} catch (StepException e) {
				// A StepException is rethrown unchanged so that its own message survives; any
				// other failure is wrapped with the localized delete-failure message.
				throw e;		
			}catch (Exception e) {
				// 削除に失敗！
				FrRes fr = FrRes.get("installer.LocalStrings");
				throw new StepException(this, fr.getValue("ERR_DOMAINCONFIRM_DELETE_FAIL"), e);
				
			}
		
		// NA連携の設定を行う。
		NaRegaConfig naRegaConfig = new NaRegaConfig(ipro,jpf);
		// This call sits outside the common-mode check, so it runs in every edit mode, including
		// delete and common.
		naRegaConfig.exec();
		
		LogFileOut.println("exec() end",this);
		return resultDeleteDomain;

	}

		
	/**
	 * ドメインを削除します。
	 * @return　int
	 * @throws Exception
	 */
	private int deleteDomain() throws Exception {
		// Steps run in a fixed order: ESP files, one folder per InstallProperties.aoms entry, then
		// hulft, dbconf, batch, log, merge, data, root, and finally the properties. The first
		// nonzero result stops the sequence and returns 1. Exceptions are logged and rethrown to
		// exec.
		try {
			// espファイルを削除。
			if (deleteESP() != 0) {
				return 1;
			}

			// aomフォルダの削除。
			for (int i = 0; i < InstallProperties.aoms.length; i++) {
				// For example, an aoms entry "x" looks up the "dir" property with key "x_aom".
				if (deleteFolder("dir", InstallProperties.aoms[i] + "_aom") != 0) {
					return 1;
				}
			}

			// hulftの削除。
			if (deleteFolder("dir", "hulft") != 0) {
				return 1;
			}

			// dbconfの削除。
			if (deleteFolder("dir", "dbconf") != 0) {
				return 1;
			}

			// batchの削除。
			if (deleteFolder("dir", "batch") != 0) {
				return 1;
			}

			// logの削除。
			if (deleteFolder("dir", "log") != 0) {
				return 1;
			}

			// mergeの削除。
			if (deleteFolder("dir", "merge") != 0) {
				return 1;
			}

			// dataの削除。
			if (deleteFolder("dir", "data") != 0) {
				return 1;
			}

			// rootの削除。
			if (deleteFolder("dir", "root") != 0) {
				return 1;
			}

			// プロパティ削除。
			deleteProperty();

			// 正常終了
			return 0;

		} catch (Exception e) {
			LogFileOut.println("ERROR",this,e);
			throw e;
		}
	}

	/**
	 * フォルダを削除します。
	 * @param	type---プロパティの種類
	 * 			pkey---プロパティのキー
	 * @return	int	0---正常終了
	 */
	private int deleteFolder(String type, String pkey) {
		// プロパティから削除するフォルダへの絶対パスを取得する。
		String delfile = jpf.get(type, pkey);
		// The path comes from the property of the given type and key; if that property is absent
		// or the path does not exist, nothing is deleted and 0 is returned.
		LogFileOut.println("delfile= " + delfile, this);

		// フォルダが存在する場合のみ。
		if (delfile != null && new File(delfile).exists()) {

			String baseopt = null;
			boolean isSame = false;
			String msg = "";
			MessageFormat msgFormat;

			// 別のドメインと同じフォルダを使用しているかを調べる。
			Iterator itr = jpf.keySet().iterator();
			// The scan checks every property. If a value equals the path and its key is not under
			// "vic.<domain>.", another domain shares the folder. For domain "abc", a key
			// "vic.abc.dir.log" is ignored, while "vic.def.dir.log" with the same value marks the
			// folder as shared.
			while (itr.hasNext()) {
				String key = (String) itr.next();
				String val = (String) jpf.get(key);

				if (delfile.equals(val) && !key.startsWith("vic." + jpf.getDomainName() + ".")) {
					isSame = true;
					break;
				}
				isSame = false;
			}

			if (isSame) {
				// 使用している場合は、警告メッセージを出力する。
				msgFormat = new MessageFormat(FrRes.getValue("installer.LocalStrings", "MSG_DOMAINCONFIRM_2"));
				Object[] obj = { delfile };
				msg = msgFormat.format(obj);
				String[] str = { msg, FrRes.getValue("installer.LocalStrings", "MSG_DOMAINCONFIRM_3"),
						FrRes.getValue("installer.LocalStrings", "MSG_DOMAINCONFIRM_4") };

				// In GUI mode, dialog answer 0 deletes the folder; in console mode, printWarning
				// returning 0 (the user typed Y) deletes it. A refusal is only logged.
				if (panel != null) {
					// 別のドメインとファイルを共用する場合は、管理者に決定を任せます。
					if (showQuestionDialog(str, FrRes.getValue("installer.LocalStrings",
							"STR_DOMAINCONFIRM_DELETE_MSG"), panel) == 0) {
						// フォルダを削除する。
						FolderOperation.delFolders(delfile);
					} else {
						LogFileOut.println("cancel" + " " + delfile, this);
					}
				} else if (printWarning(delfile) == 0) {
					// フォルダを削除する。
					FolderOperation.delFolders(delfile);
				} else {
					LogFileOut.println("cancel" + " " + delfile, this);
				}
				// The method returns 0 whether or not the shared folder was deleted, so declining
				// does not stop the remaining steps in deleteDomain.
				return 0;
			} else {
				// フォルダを削除する。
				FolderOperation.delFolders(delfile);
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * esp定義ファイルを削除する。
	 * @return	int	0---正常終了
	 * @throws Exception 
	 */
	private int deleteESP() throws Exception {
		// Lists the AOMDEF folder under the "vic.aom.dir.na" directory. File.list returns null
		// when the path is not a readable directory, and that case is handled like an empty
		// folder.
		String domainName = jpf.getDomainName();
		String FS = jpf.getFS();

		File aomdef = new File(jpf.getProperty("vic.aom.dir.na") + FS + "AOMDEF");
		String[] files = aomdef.list();

		if (files == null) {
			return 0;
		} else if (files.length == 0) {
			return 0;
		}

		// Only this domain's definitions are removed. For domain "abc" with "x" in aomNames,
		// "abc.abc" and "abc.x" are deleted, while "def.x" and "abc.y" (if "y" is not in aomNames)
		// are kept.
		for (int i = 0; i < files.length; i++) {
			// 自身のドメイン名のESPかどうかチェック。
			if (!files[i].equals(domainName + "." + domainName)) {

				for (int j = 0; j < InstallProperties.aomNames.length; j++) {

					// 自身のドメイン名+AOM名のESPを削除。
					if (files[i].equals(domainName + "." + InstallProperties.aomNames[j])) {
						AOMEspTool aomEsps = new AOMEspTool(aomdef, files[i]);
						// プロパティファイルを削除
						aomEsps.deletePropertyFile();
						break;
					}
				}
			} else {
				// 自身のドメイン名のESPを削除。
				AOMEspTool domain = new AOMEspTool(aomdef, files[i]);
				// プロパティファイルを削除
				domain.deletePropertyFile();
			}
		}
		// Every path returns 0; any exception thrown while deleting propagates to deleteDomain.
		return 0;
	}
	
	
	/**
	 * コンソールに削除コンフォームを出力します。 
	 * @param delfile
	 * @return　int　0---削除する、1---削除しない
	 */
	public int printWarning(String delfile){
		// The prompt is built once and shown again on each pass of the loop below.
		StringBuffer str = new StringBuffer(WARN_BAR + "\n");
		MessageFormat msgFormat = new MessageFormat(FrRes.getValue("installer.LocalStrings",
					"MSG_DOMAINCONFIRM_2"));
		Object[] obj = { delfile };
		String msg = msgFormat.format(obj);
		str.append(msg);
		str.append(FrRes.getValue("installer.LocalStrings", "MSG_DOMAINCONFIRM_3"));
		str.append(FrRes.getValue("installer.LocalStrings", "MSG_DOMAINCONFIRM_4") + "\n");
		str.append("\n");
		str.append("              " + FrRes.getValue("installer.LocalStrings", "MSG_DOMAINCONFIRM_5") + "\n");
		str.append("------------------------------------------------------------");

		while(true)
		{
			System.out.println(str.toString());
			String cmd = getCmd(">");
			// Uppercasing lets the user answer with "y" or "n" as well.
			cmd = cmd.toUpperCase();
			if ("Y".equals(cmd)) {
				msgFormat = new MessageFormat(FrRes.getValue("installer.LocalStrings", "MSG_DELETE_FILE"));
				Object[] object = { delfile };
				msg = msgFormat.format(object);
				System.out.println(msg);
				return 0;
			}
			else if("N".equals(cmd))
			{
				return 1;
			}
			else
			{
				// Any other input prints a caution and shows the prompt again; the loop only exits
				// on Y or N.
				printCaution();
			}		
		}
		
	}

}
