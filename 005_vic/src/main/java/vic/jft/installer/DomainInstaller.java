/*
 * Drives a step-by-step wizard, in a window or on the console, that adds, updates or deletes a
 * domain entry in the shared properties. Fourteen Step objects share one InstallProperties and one
 * JftPropertiesFile. next() reads the current step's answer, chooses which index list to walk from
 * the chosen mode and the basic or detailed choice, moves to the following index and primes that
 * step with setInformation(null). previous() walks the same list backwards, and isLast() stops at
 * the list's last index. install() then executes the steps, saves the properties and records
 * success, which clears the remembered mode and domain keys.
 */
package vic.jft.installer;

import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

import vic.jft.installer.step.AnotherPortStep;
import vic.jft.installer.step.BasicInfoStep;
import vic.jft.installer.step.CheckOptionStep;
import vic.jft.installer.step.ClassDirStep;
import vic.jft.installer.step.ConfirmStep;
import vic.jft.installer.step.ConnectAOStep;
import vic.jft.installer.step.DBInfoStep;
import vic.jft.installer.step.DomainConfirmStep;
import vic.jft.installer.step.DomainEditModeStep;
import vic.jft.installer.step.DomainNameStep;
import vic.jft.installer.step.OptionInfoStep;
import vic.jft.installer.step.ProductDirStep;
import vic.jft.installer.step.SelectDomainStep;
import vic.jft.installer.step.ServletZoneStep;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.installer.StepInstallConsole;
import vic.jplan.installer.StepInstallFrame;
import vic.jplan.installer.StepInstallerBase;
import vic.jplan.installer.step.InstallTypeStep;
import vic.jplan.installer.step.Step;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.OptPane;
import vic.jplan.util.LogFileOut;
import vic.jplan.util.command.CommandBase;

/**
 * <p>Title: ドメインプロパティ登録ツール</p>
 */
public class DomainInstaller extends StepInstallerBase {

	/**
	 * Marks that no earlier mode is remembered; next() only acts when beforeMode is 0.
	 */
	private static final int DEFAULT_BEFORE = -1;
	// 基本モードか詳細モードか
	private boolean isBasic = true;
	//  モード　DomainEditModeStepで設定されるメニュー番号（新規、修正・・）
	private int mode = 0;
	//ログファイル名
	private String logfile = null;
	//前回モード
	private int beforeMode = DEFAULT_BEFORE;

	// 実行するステップのリスト
	private int[] stepList = { 0, 1 };

	/**
	 * Each list holds indexes into steps in strictly increasing order, which setNextStepNo and
	 * setPreviousStepNo rely on. Insert lists go through step 3 (domain name) and update lists
	 * through step 2 (existing domain). Custom lists add steps 9, 10 and 12, which the basic lists
	 * leave out.
	 */
	private int[] insertBasic = { 0, 1, 3, 4, 5, 6, 7, 8, 11, 13 };
	private int[] insertCustom =
		{ 0, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
	private int[] updateBasic = { 0, 1, 2, 4, 5, 6, 7, 8, 11, 13 };
	private int[] updateCustom =
		{ 0, 1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
	/**
	 * Deletion only picks an existing domain and goes straight to the confirm step.
	 */
	private int[] delete = { 0, 2, 13 };

	/** GUI フレーム */
	private static JFrame frame;
	/** プログレッサーバー   */
	private JProgressBar progress = null;

	/**
	 * Shared with every step and written out by install() after all steps have run.
	 */
	private JftPropertiesFile jpf = null;

	private InstallProperties ipro = null;

	private static LogFileOut log = null;

	/** コンストラクタ */
	public DomainInstaller() throws Exception {
		ipro = new InstallProperties();
		try {
			jpf = new JftPropertiesFile();
		} catch (Exception e) {
			System.out.println(FrRes.getValue("installer.LocalStrings", "ERR_PROPERTY"));
			// Rethrown so main prints the failure and exits with status 1.
			throw e;
		}

		String FS = jpf.getFS();
		// Logs go to tmp/install.log under the vic.aom.dir.inst directory.
		logfile =
			jpf.get("vic.aom.dir.inst") + FS + "tmp" + FS + "install.log";
		LogFileOut.setFile(logfile, LogFileOut.FULL, false);

		LogFileOut.println("-----------------------------------", this);
		LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_INSTALL_START"), this);

		createSteps();
		LogFileOut.println("point createSteps ok", this);

	}

	/** ステップを生成  */
	private void createSteps() throws Exception {
		// Array positions are the numbers used in the step lists, so reordering here means
		// updating every list.
		steps = new Step[14];
		steps[0] = new DomainEditModeStep(ipro, jpf);    //ドメイン操作方
		steps[1] = new InstallTypeStep();     //基本or詳細
		steps[2] = new SelectDomainStep(ipro, jpf);      //既存ドメインの選択
		steps[3] = new DomainNameStep(ipro, jpf);        //ドメイン名
		steps[4] = new ProductDirStep(ipro, jpf);         //製品ディレクトリ
		steps[5] = new ClassDirStep(ipro, jpf);          //クラスファイル文字コード
		steps[6] = new DBInfoStep(ipro, jpf);             //ＤＢ情報
		steps[7] = new CheckOptionStep(ipro, jpf);       //オプション選択
		steps[8] = new ConnectAOStep(ipro, jpf);         //AO接続情報
		steps[9] = new BasicInfoStep(ipro, jpf);         //基本情報
		steps[10] = new OptionInfoStep(ipro, jpf);       //オプション情報
		steps[11] = new ServletZoneStep(ipro, jpf);       //サーブレットゾーン
		steps[12] = new AnotherPortStep(ipro, jpf);      //別ＨＴＴＰポート
		steps[13] = new DomainConfirmStep(ipro, jpf);    //登録処理および確認

	}

	/**
	 * インストーラを初期化する.
	 * 最初のステップに初期情報を設定する。
	 **/
	@Override
	public void initialize() {
		super.initialize();
		try {
			//モード1：ドメインの選択
			LogFileOut.println("steps[0].setInformation", this);
			// Only step 0 is primed here; later steps are primed by next() as they are reached.
			steps[0].setInformation(null);
		} catch (StepException e) {
			// A StepException without a message is dropped silently; otherwise it is shown as a
			// dialog when a frame exists, or as a console prompt.
			if (e.getMessage() != null) {
				printException(e);
				if (frame != null) {
					showWarningDialog(e.getMessage());
				} else {
					printError(e.getMessage(), e.getStep());
				}
			}
		} catch (Exception e) {
			LogFileOut.println("Error", this, e);

		}
	}

	/** 現在のステップの説明を返す。*/
	@Override
	public String getExplanation() {
		// nowStepNo is an index into steps, not a position in the list, so in a custom list the
		// option screen reports 10.
		return FrRes.getValue("installer.LocalStrings", "STEP")
			+ nowStepNo
			+ "  : "
			+ steps[nowStepNo].getExplanation();
	}

	/**
	 *  ステップ彷徨を制御　次へを押されたときにこのメソッドを実行する。
	 *  モードによって実行すべきステップリストを制御する
	 *  何度か操作を戻って前と異なる操作をした場合はリストを更新する。
	 *
	 * **/
	@Override
	public void next() {
		String domainName = null;
		Step nowStep = steps[nowStepNo];
		try {

			if (nowStep instanceof InstallTypeStep) {
				// 1 基本モード詳細モード選択
				if (((String) nowStep.getInformation()).equals("0")) {
					isBasic = true;
				} else {
					isBasic = false;
				} // end if
				ipro.setInstallType((String) nowStep.getInformation());

				LogFileOut.println("isBasic? " + ipro.isBasic(), this);

				if (!isBasic && ipro.isNew()) {
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "ADD_CUSTOM_MODE"), this);
					stepList = insertCustom;
				} else if (isBasic && ipro.isNew()) {
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "ADD_BASIC_MODE"), this);
					stepList = insertBasic;
				}
				if (!isBasic && ipro.isUpdate()) {
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "UPDATE_CUSTOM_MODE"), this);
					stepList = updateCustom;
				} else if (isBasic && ipro.isUpdate()) {
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "UPDATE_BASIC_MODE"), this);
					stepList = updateBasic;
				}

			} else if (nowStep instanceof DomainEditModeStep) {
				// モード1
				//・新規追加、・既存更新、・既存削除、・システム終了
				mode = Integer.parseInt((String) nowStep.getInformation());

				LogFileOut.println("mode=" + mode, this);
				if (ipro.isNew()) {
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "ADD_BASIC_MODE"), this);
					stepList = insertBasic;
				}
				if (ipro.isUpdate()) {
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "UPDATE_BASIC_MODE"), this);
					stepList = updateBasic;
				}
				if (ipro.isDelete()) {
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_DELETE_MODE"), this);
					stepList = delete;
				}
				LogFileOut.println("isSuccess      =" + ipro.isSuccess(), this);
				LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_BEFORE_MODE") + " =" + beforeMode, this);

				// 前回モードが０（新規追加）の場合、前回入力したドメインが
				// 保存済みのプロパティに無ければその設定を削除する
				if (beforeMode == 0) {
					//1 前のドメイン名を取得
					//2 jpfに存在するdomainNames keySetでループをまわし、ドメイン名を取得
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_DOMAIN_CHECK"), this);

					// Runs when the previous pass through step 0 chose mode 0. Keys containing
					// "prop.domain" are read from a freshly loaded JftPropertiesFile, while their
					// values are looked up in the in-memory jpf and compared with the current
					// domain name.
					String domain = jpf.getDomainName();
					Iterator itr = (new JftPropertiesFile()).keySet().iterator();
					boolean isDoaminDelete = false;
					String key = null;
					String val = null;
					while (itr.hasNext()) {
						key = (String) itr.next();
						if (key.indexOf("prop.domain") == -1)
							continue;
						val = jpf.getProperty(key);
						if (val.equals(domain)) {
							isDoaminDelete = true;
							break;
						}
					}
					// isDoaminDelete ends true when the name is found; deleteProperty runs only
					// when it is not found.
					if (!isDoaminDelete) {
						LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_DELETE_DOMAIN")
							+ jpf.getDomainName(), this);
						DomainConfirmStep confirm =
							(DomainConfirmStep) steps[13];
						confirm.deleteProperty();

					}

				}
				// Remembered so that the next return to step 0 can check the domain entered in
				// this pass.
				beforeMode = mode;

			} else // ドメインインフォメーション
			if (nowStep instanceof SelectDomainStep) {
				// For these steps next() only collects the answer; any checks or storing happen
				// inside the step.
				nowStep.getInformation();

			} else // ドメイン名を登録
			if (nowStep instanceof DomainNameStep) {
				nowStep.getInformation();
			} else if (nowStep instanceof ProductDirStep) {
				// 3 製品ディレクトリ
				nowStep.getInformation();
			} else if (nowStep instanceof ClassDirStep) {
				nowStep.getInformation();
			} else if (nowStep instanceof DBInfoStep) {
				nowStep.getInformation();
			} else if (nowStep instanceof CheckOptionStep) {
				nowStep.getInformation();
			} else if (nowStep instanceof ConnectAOStep) {
				nowStep.getInformation();
			} else if (nowStep instanceof BasicInfoStep) {
				nowStep.getInformation();
				//基本情報でどのオプションもつかってねぇ場合位は
				//オプション情報画面を出さない
				if (!ipro.isOption(2)
					&& !ipro.isOption(4)
					&& !ipro.isOption(8)
					&& !ipro.isOption(128)
					&& !ipro.isOption(2048)
					&& !ipro.isOption(1024)) {
					//オプション情報画面をスキップ
					LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_NO_OPTION_UP") + "nowStepNo 1UP", this);
					// With none of option flags 2, 4, 8, 128, 2048 and 1024 set, moving to 10
					// first makes setNextStepNo go from 10 to 11, so OptionInfoStep is skipped in
					// the custom lists.
					nowStepNo++;
				}
				LogFileOut.println("	next NO= " + nowStepNo, this);

			} else if (nowStep instanceof OptionInfoStep) {
				nowStep.getInformation();
			} else if (nowStep instanceof ServletZoneStep) {
				nowStep.getInformation();
			} else if (nowStep instanceof AnotherPortStep) {
				nowStep.getInformation();
			}
			//nextNoセット
			setNextStepNo();
			LogFileOut.println("set next NO= " + nowStepNo, this);
			// The step just reached is primed so its screen shows current values.
			nowStep = steps[nowStepNo];
			if (nowStep instanceof DomainEditModeStep) {
				nowStep.setInformation(null);

			} else // ドメインインフォメーション
			if (nowStep instanceof SelectDomainStep) {
				nowStep.setInformation(null);
			} else // ドメイン名を登録
			if (nowStep instanceof DomainNameStep) {
				nowStep.setInformation(null);
			} else if (nowStep instanceof ProductDirStep) {
				nowStep.setInformation(null);
			} else if (nowStep instanceof ClassDirStep) {
				nowStep.setInformation(null);
			} else if (nowStep instanceof DBInfoStep) {
				nowStep.setInformation(null);
			} else if (nowStep instanceof CheckOptionStep) {
				nowStep.setInformation(null);
			} else if (nowStep instanceof ConnectAOStep) {
				nowStep.setInformation(null);
			} else if (nowStep instanceof BasicInfoStep) {
				nowStep.setInformation(null);
			} else if (nowStep instanceof OptionInfoStep) {
				nowStep.setInformation(null);
				//初期値設定
			} else if (nowStep instanceof ServletZoneStep) {
				if (isBasic) {
					//最小オプション
					if (ipro.isNew() || ipro.isUpdate()) {
						// Basic lists leave out steps 9 and 10, so they are primed and read here
						// without being shown.
						steps[9].setInformation(null);
						steps[9].getInformation();
						steps[10].setInformation(null);
						steps[10].getInformation();
					}
				} else {
					//基本情報でどのオプション情報も選択されていなければ
					//オプション設定画面をとばす。
					if (!ipro.isOption(2)
						&& !ipro.isOption(4)
						&& !ipro.isOption(8)
						&& !ipro.isOption(128)
						&& !ipro.isOption(2048)
						&& !ipro.isOption(1024)) {
						// In detailed mode with no options, step 10 was skipped, so it is run here
						// without being shown.
						steps[10].setInformation(null);
						steps[10].getInformation();

					}
				}
				nowStep.setInformation(null);
			} else if (nowStep instanceof AnotherPortStep) {
				nowStep.setInformation(null);
			} else if (nowStep instanceof ConfirmStep) {
				//最小オプション
				if (isBasic && (ipro.isNew() || ipro.isUpdate())) {
					// Basic lists leave out step 12, so it is primed and read here without being
					// shown.
					steps[12].setInformation(null);
					steps[12].getInformation();
				}
				nowStep.setInformation(null);
			}

		} catch (StepException e) {
			if (e.getMessage() != null) {
				printException(e);
				if (frame != null) {
					showWarningDialog(e.getMessage());
				} else {
					printError(e.getMessage(), e.getStep());
				}
			}
		} catch (Exception e) {
			// Other exceptions are only logged, and nowStepNo keeps whatever value it reached.
			LogFileOut.println("Error", this, e);

		}

	}

	@Override
	public void previous() {
		Step nowStep = steps[nowStepNo];
		// Mirrors the skip in next(): with a custom list and no option flags, step 10 was never
		// shown, so from 11 the index first drops to 10 and setPreviousStepNo then moves to 9.
		if (nowStep instanceof ServletZoneStep
			&& !isBasic
			&& !ipro.isOption(2)
			&& !ipro.isOption(4)
			&& !ipro.isOption(8)
			&& !ipro.isOption(128)
			&& !ipro.isOption(2048)
			&& !ipro.isOption(1024)) {
			// この場合はオプション情報画面は表示されていないので、
			// オプション情報画面を飛ばして戻る
			nowStepNo--;
			LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_PREV") + " no=" + nowStepNo, this);
		}

		setPreviousStepNo();
	}

	private void setNextStepNo() {
		// Finds nowStepNo in stepList and moves to the following entry. Because i then passes the
		// match and entries increase, no later entry matches again. In insertBasic, 8 becomes 11,
		// and an index not in the list is left unchanged.
		for (int i = 0; i < stepList.length; i++) {
			if (nowStepNo == stepList[i])
				nowStepNo = stepList[++i];
		}
	}

	private void setPreviousStepNo() {
		// Same search moving to the preceding entry, so in updateBasic 4 becomes 2.
		for (int i = 0; i < stepList.length; i++) {
			if (nowStepNo == stepList[i])
				nowStepNo = stepList[--i];
		}
		LogFileOut.println(FrRes.getValue("installer.LocalStrings", "LOG_PREV_STEPNO") + " no=" + nowStepNo, this);
	}

	/** @return このステップが最終ステップの場合はtrueを返す。 */
	@Override
	public boolean isLast() {
		int lastStepNo = steps.length - 1;
		// Every list ends with 13, the confirm step.
		lastStepNo = stepList[stepList.length - 1];

		return (nowStepNo == lastStepNo);
	}

	@Override
	public boolean isContinue() {
		return true;
	}

	/** 最終ステップでfinishボタンが押されたときに呼ばれるメソッド */
	@Override
	public int install() {
		int rtn = 0;
		int i = 0, count = 0;
		try {
			if (frame != null) {
				progress = ((DomainConfirmStep)steps[13]).getProgressBar();
				progress.setMaximum(1000);
				progress.setMinimum(0);
				progress.setValue(0);

				LogFileOut.println("progress.Value = " + progress.getValue(), this);

			}
			// インストール実行
			for (i = 0; i < steps.length; i++) {
				// Runs exec on all 14 steps in index order, not only those in stepList, and stops
				// at the first non-zero return, which becomes rtn.
				if ((rtn = steps[i].exec()) != 0)
					break;

				// 1000 / 14 is 71 in integer division, so the bar reaches 994 after the last step;
				// the cap keeps it within the maximum.
				count += 1000 / steps.length;
				if (count > 1000)
					count = 1000;
				if(frame != null){
					LogFileOut.println("progress setValue:" + count, this);
					progress.setValue(count);  
				}
			}

			//製品共通
			if (ipro.isUpdate() || ipro.isNew()) {

				// Adding or updating also saves the product directory, class directory and
				// database settings before the properties file.
				ProductDirStep productDir = (ProductDirStep) steps[4];
				ClassDirStep classDir = (ClassDirStep) steps[5];
				DBInfoStep dbInfo = (DBInfoStep) steps[6];
				productDir.save(false);
				classDir.save();
				dbInfo.save();
			}

			// プロパティを保存
			jpf.save();
            if (frame != null) {
                // The bar is shown full, then reset for a possible next run.
                progress.setValue(progress.getMaximum());
                progress.setValue(0);
            }
			count = 0;

		} catch (Exception e) {
			// A StepException with a message is shown with the log file path appended; other
			// exceptions are only logged, and rtn becomes -1 either way.
			if (e instanceof StepException) {
				StepException ex = (StepException) e;
				if (ex.getMessage() != null) {
					String str =
						"\n"
							+ FrRes.getValue("installer.LocalStrings", "ERR_INSTALL_ERR") 
							+ "\n"
							+ logfile;
					printException(ex);
					if (frame != null) {
						showWarningDialog(ex.getMessage() + str);
					} else {
						printError(ex.getMessage() + str, ex.getStep());
					}
				}
			} else {
				LogFileOut.println(
					"ERROR:" + FrRes.getValue("installer.LocalStrings", "ERR_INSTALL_EXT"),
					this,
					e);
			}
			count = 0;
			rtn = -1;
		}

		// On success the remembered mode returns to DEFAULT_BEFORE, so the next pass through step
		// 0 skips the domain check; the "before domain" key is removed in every case.
		ipro.setSuccess(rtn);

		if (ipro.isSuccess()) {
			beforeMode = DEFAULT_BEFORE;
			ipro.remove("now_domain");
		}
		ipro.remove("before domain");
		LogFileOut.println("ipro(InstallProperties.STR_BEFORE )=" + ipro.get("before domain"), this);

		return rtn;
	}

	// main
	public static void main(String[] args) {
		try {
			DomainInstaller installer = null;

			// "-c" as the first argument runs on the console; otherwise the window is built. frame
			// stays null on the console, and the error paths use that to choose a prompt over a
			// dialog.
			if (args.length != 0 && args[0].equals("-c")) {
				installer = new DomainInstaller();
				new StepInstallConsole(FrRes.getValue("installer.LocalStrings", "DOMAIN_TOOL"), installer);
			} else {
				setPlaf();
				installer = new DomainInstaller();
				frame = new StepInstallFrame(FrRes.getValue("installer.LocalStrings", "DOMAIN_TOOL"), installer, 550, 400);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			System.exit(1);
		}
	}

	public void printCaution() {
		StringBuffer str =
			new StringBuffer(
				"[ CAUTION!! ] "
					+ FrRes.getValue("installer.LocalStrings", "STR_INSTALL_CAUTION"));
		System.out.println(str.toString());
	}

	/** エラーが発生したときの表示をコンソールでするメソッド */
	private void printError(String str, Step step) {
		// Keeps printing the error until the user types P (any case), showing the caution after
		// any other input. The step must be a CommandBase to read the command.
		while (true) {
			System.out.println(
				"------------------------<< " + FrRes.getValue("installer.LocalStrings", "OUT_ERR") + " >>------------------------");
			System.out.println(str);
			System.out.println("                        " + FrRes.getValue("installer.LocalStrings", "STR_INSTALL_CMD_BACK"));
			System.out.println(
				"------------------------------------------------------------");
			String cmd = (((CommandBase) step).getCmd(">")).toUpperCase();

			if ("P".equals(cmd)) {
				break;
			} else {
				printCaution();
			}
		}
		return;
	}

	private int showWarningDialog(String str) {
		// The message is wrapped in a multi-line label and shown over the frame with the error
		// title.
		MultiLineLabel multi = new MultiLineLabel(str);
		return (
			OptPane.showObject(
				frame,
				multi,
				FrRes.getValue("installer.LocalStrings", "OUT_ERR"),
				-1,
				2));
	}
}
