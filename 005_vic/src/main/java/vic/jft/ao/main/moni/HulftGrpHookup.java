/*
 * Rebuilds HULFT send group definitions on insert. It reads each distinct sending host id from the
 * partner view, then the group ids linked to that host, and passes them to HulftGrpMainte. init
 * must run before insert, because it creates the HulftGrpMainte that insert uses. update, delete,
 * commit and rollback do nothing.
 */
package vic.jft.ao.main.moni;

import java.util.Vector;

import vic.jft.db.FdJFTHulGrpView;
import vic.jft.db.FdJFTTermHulView;
import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;

/**
 *
 * HULFT送信グループメンテナンス用
 *
 */
public class HulftGrpHookup extends AbstractPlugin {

	/**
	 * Created in init from this plugin and the connection; it keeps the settings read at that
	 * moment.
	 */
	private HulftGrpMainte hulftGrpMainte;

	/*** protected メソッド *******************************************************************************/
	@Override
	public void preProcess()
			throws Exception {

		;
	}

	/*** public メソッド ***********************************************************************************/
	@Override
	public void init() throws Exception {

		DBConnection conn = getDBConnection();

		hulftGrpMainte = new HulftGrpMainte(this, conn);
	}

	@Override
	public void insert(Object newInfo) throws Exception {

		// newInfo is not used, so each insert reprocesses every host, not just the changed record.
		DBConnection conn = getDBConnection();

		// HULFT送信グループVIEW
		FdJFTHulGrpView viewGRP = null;
		// パートナVIEW
		FdJFTTermHulView viewTerm = null;
		try {

			viewGRP = new FdJFTHulGrpView(conn);
			viewTerm = new FdJFTTermHulView(conn);

			TraceLog.println(TraceLog.INFORMATION, "START insert.", this);

			// 送信ホスト名取得
			Vector<String> eGrpList = viewTerm.selectDistinctEGrpId();

			if (eGrpList != null) {
				for (String eGrpId : eGrpList) {

					// 送信ホスト名に紐づく送信グループ取得
					Vector setGrpList = viewGRP.selectDistinctGrpId(eGrpId);

					// A null group list for a host is only logged, and the loop moves on to the
					// next host.
					if (setGrpList != null) {

						// HULFTグループ情報メンテナンス
						hulftGrpMainte.mainteHulGrpInfo(setGrpList, eGrpId);

					} else {

						TraceLog.println(TraceLog.INFORMATION, "NO setGrpList insert.", this);
					}
				}

			} else {

				TraceLog.println(TraceLog.INFORMATION, "eGrpList is not selected.", this);
			}

		} catch (Exception e) {

			throw e;

		} finally {

			// Each view is closed in its own try, so a failure closing one still lets the other be
			// closed.
			if (viewGRP != null) {

				try {

					viewGRP.close();

				} catch (Exception e) {

				}

			}

			if (viewTerm != null) {

				try {

					viewTerm.close();

				} catch (Exception e) {

				}

			}
		}
	}

	@Override
	public void update(Object newInfo, Object oldInfo) throws Exception {

		;
	}

	@Override
	public void delete(Object newInfo) throws Exception {

		;
	}

	@Override
	public void commit() throws Exception {

		;
	}

	@Override
	public void rollback() throws Exception {

		;
	}
}
