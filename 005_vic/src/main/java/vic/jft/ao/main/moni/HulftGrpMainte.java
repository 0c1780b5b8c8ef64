/*
 * Maintains HULFT group definitions for a set of group ids and one sending host id. It queries the
 * hosts of those groups and writes them into a group file. It runs the register command on that
 * file, then runs the delete command for the requested ids that returned no rows. The commands,
 * file name and timeout are read from the plugin once, in the constructor. The two smaller
 * overloads only wrap their ids in a vector for the main overload.
 */
package vic.jft.ao.main.moni;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import vic.jft.db.FdJFTHulGrpView;
import vic.jft.db.info.FdiHulGrpInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;

/**
 *
 * HULFT送受信グループの保守を行う共通クラス
 *
 */
public class HulftGrpMainte {

	private String insertCmd; // グループファイルの登録バッチファイル名

	private String deleteCmd; // グループファイルの削除バッチファイル名

	private String filename; // HULFT送信グループファイル名

	/**
	 * Stays 0 when "timeout" is absent; a non-numeric value makes the constructor throw
	 * NumberFormatException.
	 */
	private long timeout; // タイムアウト時間

	/**
	 * Holds the row count of the latest query and bounds the write loop.
	 */
	private int index;

	private DBConnection conn;

	private AbstractPlugin ap;

	/*** Constructer ***************************************************************************************/
	public HulftGrpMainte(AbstractPlugin ap, DBConnection conn) throws Exception {

		insertCmd = (String) ap.get("Insert.command");

		deleteCmd = (String) ap.get("Delete.command");

		filename = (String) ap.get("grpfilename");

		String tm = (String) ap.get("timeout");

		if (tm != null) {

			timeout = Long.parseLong(tm);
		}

		this.ap = ap;

		this.conn = conn;
	}

	/*** public メソッド ***********************************************************************************/

	/**
	 * HULFT送信グループのメンテナンス
	 *
	 * @param grpId String 送信グループＩＤ
	 * @throws Exception
	 */
	public void mainteHulGrpInfo(String grpId, String eGrpId) throws Exception {

		Vector setGrpList = new Vector();

		setGrpList.addElement(grpId);

		this.mainteHulGrpInfo(setGrpList, eGrpId);
	}

	/*
	 * HULFT送信グループのメンテナンス（変更時）
	 *
	 * @param oldgrpId String 変更前送信グループＩＤ
	 * @param newgrpId String 変更後送信グループＩＤ
	 * @throws Exception
	 */
	public void mainteHulGrpInfo(String oldgrpId, String newgrpId, String eGrpId)
			throws Exception {

		// For example, old "G1" and new "G2" give [G1, G2]. If both are null the vector is empty,
		// and the main overload returns without doing anything.
		Vector setGrpList = new Vector();

		if (oldgrpId != null) {

			setGrpList.addElement(oldgrpId);
		}

		// The new id is added only when it is non-null and differs from the old id, so equal ids
		// are processed once.
		if (newgrpId != null && !newgrpId.equals(oldgrpId)) {

			setGrpList.addElement(newgrpId);
		}

		this.mainteHulGrpInfo(setGrpList, eGrpId);

	}

	/**
	 * HULFT送信グループのメンテナンス
	 *
	 * @param grpIdList Vector 送信グループＩＤのベクター
	 * @throws Exception
	 */
	public void mainteHulGrpInfo(Vector grpIdList, String eGrpId) throws Exception {

		TraceLog.println(TraceLog.INFORMATION, "START mainte HULFT GRPINFO.", this);

		// An empty list would drop the GRPID condition and select every group.
		if (grpIdList == null || grpIdList.isEmpty()) {

			// In that case no file is written and no command is run.
			return;
		}

		// HULFT送信グループVIEW
		FdJFTHulGrpView viewGRP = null;
		// ＤＢ情報選出結果
		// FdiHulGrpInfoが返る
		Vector grpIdHostList = null;

		Vector delGrpList = null;

		try {

			viewGRP = new FdJFTHulGrpView(conn);

			// 送信グループ情報を取得
			delGrpList = (Vector)grpIdList.clone();

			grpIdHostList = viewGRP.selectDistinctFdiHulGrpInfoByGrpId(grpIdList, eGrpId);

		} catch (Exception e) {

			throw e;

		} finally {

			if (viewGRP != null) {

				try {

					viewGRP.close();

				} catch (Exception e) {

				}

			}
		}

		if (grpIdHostList != null) {

			index = grpIdHostList.size();

			// ファイルへの書き込み
			String chkGrpId = null;

			FdiHulGrpInfo infoGRP = null;

			String grpId;

			String hostName;

			// The group file is overwritten on every call.
			BufferedWriter bw = new BufferedWriter(new FileWriter(filename));

			try {

				for (int i = 0; i < index; i++) {

					infoGRP = (FdiHulGrpInfo)grpIdHostList.elementAt(i);

					grpId = infoGRP.getGrpId();

					hostName = infoGRP.getHostName();

					// A new block starts whenever the group id differs from the previous row, so
					// rows with the same id share one block only when they are adjacent. For
					// example, (G1,h1), (G1,h2), (G2,h3) give GRP=G1, SERVER DEF, h1, h2, DEFEND,
					// END, then GRP=G2, SERVER DEF, h3, DEFEND, END.
					if (!(grpId.equals(chkGrpId))) {

						chkGrpId = grpId;

						if (i != 0) {

							bw.write("DEFEND");
							bw.newLine();
							bw.write("END");
							bw.newLine();
						}

						bw.write("GRP=" + FSystemUtil.convEmp(grpId));
						bw.newLine();
						bw.write("SERVER DEF");
						bw.newLine();

						// グループ情報リストグループＩＤに変更ありの場合
						// 既に処理されているのでクリアーする
						for (int j = 0; j < delGrpList.size(); j++) {

							// Ids found in the result are removed, so what is left are requested
							// ids with no rows, and those are deleted below.
							String delGrpId = (String)delGrpList.elementAt(j);

							if (delGrpId.equals(grpId)) {

								delGrpList.removeElementAt(j);

								break;
							}
						}
					}

					bw.write(FSystemUtil.convEmp(hostName));
					bw.newLine();

				}

				// The last block is closed here. With an empty, non-null result the file holds
				// only DEFEND and END, and it is still registered.
				bw.write("DEFEND");
				bw.newLine();
				bw.write("END");

				bw.flush();

			} finally {

				try {

					bw.close();
				} catch (Exception ignore) {

				}
			}

			// グループファイルの登録メソッド呼び出し

			String cmd = insertCmd;

			// A "Path.<eGrpId>" setting puts a directory in front of the command; without it the
			// bare command name is used.
			String path = (String) ap.get("Path." + eGrpId);

			if ( path != null ) {

				cmd = path + File.separator + insertCmd;
			}

			insertGrp(filename, cmd, timeout);

		} else {

			TraceLog.println( TraceLog.INFORMATION , "NO GRPLIST HULFT GRPINFO." , this );

		}

		// グループファイルの削除メソッド呼び出し

		String cmd = deleteCmd;

		String path = (String) ap.get("Path." + eGrpId);

		if ( path != null ) {

			cmd = path + File.separator + deleteCmd;
		}

		// If the query returned null, delGrpList still holds every requested id, so all of them go
		// to the delete command.
		deleteGrp(delGrpList, cmd, timeout);

		TraceLog.println( TraceLog.INFORMATION , "FINISH mainte HULFT GRPINFO." , this );

	}

	/**
	 * HULFT送信グループを登録する　
	 *
	 * @throws Exception
	 */
	private void insertGrp(String filename, String command, long timeout) throws Exception {

		// The command and file name are joined with no space between them, so any separator has to
		// be part of the Insert.command setting.
		String commandLine = command + filename;

		BatchControl batchControl = new BatchControl(timeout);

		int exitValue = batchControl.startBatch(commandLine);
		// A nonzero exit throws, so the caller's delete step does not run.
		if (exitValue != 0) {

			TraceLog.println( TraceLog.FATAL , " start batch failed. file name =" + commandLine , null );

			throw new Exception("start batch failed. exitValue=" + exitValue + " batch command=" + commandLine);
		}
	}

	/**
	 * HULFT送信グループを削除する　
	 *
	 * @throws Exception
	 */
	private void deleteGrp(Vector delGrpList, String command, long timeout)
			throws Exception {

		int index = delGrpList.size();

		if (index == 0) {

			TraceLog.println( TraceLog.INFORMATION , "NO delete HULFT GRPINFO." , this );

			return;
		}

		String commandLine = command;

		for (int i = 0; i < index; i++) {

			// All ids go into one command line. For example, G1 and G3 give "cmd -i tgrp -id G1 -i
			// tgrp -id G3".
			commandLine = commandLine + " -i tgrp -id " + delGrpList.elementAt(i);

		}

		BatchControl batchControl = new BatchControl(timeout);

		int exitValue = batchControl.startBatch(commandLine);
		// Exit value 104 only logs a warning, whose message says the group data does not exist;
		// any other nonzero value throws.
		if (exitValue == 104) {

			TraceLog.println( TraceLog.WARNER , " this grpinfo data is not exist. " + 
							"file name =" + commandLine , this );

		} else if (exitValue != 0) {

			TraceLog.println( TraceLog.FATAL , " start batch failed. file name =" + commandLine , null );

			throw new Exception("start batch failed. exitValue=" + exitValue + " batch command=" + commandLine);
		}
	}

}
