/*
 * Handles requests from a device and port list screen by reading device group, device and port
 * status rows through three table objects and writing a tree, a flat list or per-key results into
 * the incoming monitor message, which is then handed back with setMoniMsg. Each status-change
 * handler gives every requested key its own transaction. It locks the row, rejects a value equal
 * to the current one, updates the row and mails the new value to the communication AOs of the
 * affected ports before committing. The interrupt handlers instead open a separate RMI requester
 * queue for each port and collect the replies. The constructor must run aoMainInit first, because
 * every handler uses the tables, the output gate and the RMI address that it sets up. A table
 * exception in any handler is logged and ends the AO through destroyAO.
 */
package vic.jft.ao.main;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaMoniSysAo;
import vic.jft.db.FdJFTDeviceGrpTable;
import vic.jft.db.FdJFTDeviceTable;
import vic.jft.db.FdJFTPortTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiDeviceGrpStatusInfo;
import vic.jft.db.info.FdiDeviceStatusInfo;
import vic.jft.db.info.FdiPortInfo;
import vic.jft.db.info.FdiPortStatusInfo;
import vic.jft.message.FmComInterruptMsg;
import vic.jft.message.FmComInterruptMultiMsg;
import vic.jft.message.FmComInterruptQueMsg;
import vic.jft.message.FmComStsChgReq;
import vic.jft.message.FmDeviceGrpListMsg;
import vic.jft.message.FmDeviceGrpStatusChangeMsg;
import vic.jft.message.FmDeviceListMsg;
import vic.jft.message.FmDevicePortListMsg;
import vic.jft.message.FmDeviceStatusChangeMsg;
import vic.jft.message.FmPortListMsg;
import vic.jft.message.FmPortStatusChangeMsg;
import vic.jft.message.FmSndRcvChgReq;
import vic.jft.monitor.env.FDeviceGrpTreeNode;
import vic.jft.monitor.env.FDeviceTreeNode;
import vic.jft.monitor.env.FPortTreeNode;
import vic.jft.monitor.info.FMonitorDeviceInfo;
import vic.jft.monitor.info.FMonitorPortInfo;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.OutputGate;
import vic.jplan.queue.CloseQueueException;
import vic.jplan.queue.RequesterQueue;
import vic.jplan.queue.RmiURL;
import vic.jplan.sys.AOName;
import vic.jplan.util.RemoteDException;
import vic.jplan.util.TraceLog;

/**
 * インフラ監視AO　デバイス・ポート情報管理AOクラス。
 *
 * <b>FamMoniDevPort</b><br>
 * デバイス・ポート一覧画面からの要求を処理する。<br>
 *
 * @see vic.jft.ao.FaMoniSysAo
 */

public class FamMoniDevPort extends FamMoniMainBase
{
	// テーブル
	private FdJFTDeviceGrpTable tableDEVICEGRP;
	/**
	 * The three table objects are assigned once in aoMainInit and then shared by every handler and
	 * by the inner class _IdNameData.
	 */
	private FdJFTDeviceTable tableDEVICE;
	private FdJFTPortTable tablePORT;

	// デバイスグループ一覧データ
	private Vector infoDataDEVICEGRP;

	// デバイス一覧データ
	private Vector infoDataDEVICE;

	// ポート一覧データ
	private Vector infoDataPORT;

	// 出力ゲート
	private OutputGate output;

	/**
	 * The root label and the mail key are read from the "ao.System" resource when the class loads.
	 * AOMAIL_COM serves both as the output gate destination key and as the prefix of logged
	 * recipient names.
	 */
	private static final String ROOT_NODE = FrRes.getValue( "ao.System", "ROOT_NODE" );
	/**
	 * Separates the parameters joined into one log message, for example an ID followed by a status
	 * label.
	 */
	private static final String KEY_SEPARATOR = ",";
	private static final String PARENTHESIS_BEF = " (";
	private static final String PARENTHESIS_AFT = ") ";
	private static final String AOMAIL_COM = FrRes.getValue( "ao.System", "AOMAIL_COM" );
	/**
	 * Selects which table an _IdNameData loads. Any value other than TABLE_DEVICEGRP, TABLE_DEVICE
	 * included, loads the device table.
	 */
	private static final String TABLE_DEVICEGRP = "DEVICEGRP";
	private static final String TABLE_DEVICE = "DEVICE";
	private static final String STR_SPACE = " ";

	// RMIキューURLのアドレス部
	private String rmiAddress = null;

	/**
	 * コンストラクタ。<br>
	 *
	 * @param faMoniSysAo 自定義AO
	 */
	public FamMoniDevPort( FaMoniSysAo faMoniSysAo ) {
		// The base class must be built before aoMainInit, which calls inherited table, gate and AO
		// accessors.
		super( faMoniSysAo );
		aoMainInit();
	}

	/**
	 * AOメイン初期処理
	 */
	private void aoMainInit() {
		// AO用テーブル生成＆オブジェクトの取得（デバイスグループ・デバイス・ポート）
		setTableMask( FaAOBase.DB_PORT | FaAOBase.DB_DEVICE | FaAOBase.DB_DEVICEGRP );
		// The mask bits are set before createTable, and the three getTable calls come after it, so
		// each cast receives a table that the mask requested.
		createTable();

		tableDEVICEGRP = (FdJFTDeviceGrpTable) getTable( FaAOBase.DB_DEVICEGRP );
		tableDEVICE = (FdJFTDeviceTable) getTable( FaAOBase.DB_DEVICE );
		tablePORT = (FdJFTPortTable) getTable( FaAOBase.DB_PORT );

		// 出力ゲートの使用
		output = getOutputGate();

		// RMIキューURLからアドレス部を取得
		String urlprop = ((FaAOBase)getAO()).getStringAOMProperty( "AO", "RMIQueueUrl" );
		// Keeps the text before the first slash, so "host:1099/queue" gives "host:1099". The
		// property must contain a slash, because indexOf returns -1 otherwise and substring then
		// throws.
		rmiAddress = urlprop.substring( 0, urlprop.indexOf( "/" ) );

	}

	/**
	 * デバイス・ポート一覧画面からの要求にて、デバイス、ポート情報一覧を返答する。
	 */
	public void listDevPort() {

		// The cast requires that the pending request is a device-port list message.
		FmDevicePortListMsg msg = (FmDevicePortListMsg)getMoniMsg();

		DefaultMutableTreeNode rootNode = null;
		try {
			// A null select result is replaced by an empty Vector, so the loops and searches below
			// simply run zero times.
			if ( (infoDataDEVICEGRP = tableDEVICEGRP.selectFdiDeviceGrpStatusInfoAll()) == null ) {
				infoDataDEVICEGRP = new Vector();
			}
			if ( (infoDataDEVICE = tableDEVICE.selectFdiDeviceStatusInfoAll()) == null ) {
				infoDataDEVICE = new Vector();
			}
			// Ports stay local, while groups and devices go into fields because createDevNodes,
			// searchDevPos and searchDevGrpPos read those fields.
			Vector infoDataPort = null;
			if ( (infoDataPort = tablePORT.selectFdiPortStatusInfoAll()) == null ) {
				infoDataPort = new Vector();
			}

			rootNode = new DefaultMutableTreeNode( ROOT_NODE );
			// Child index i of the root is group i of infoDataDEVICEGRP, and the extra child at
			// index size is the "no group" node. The second loop relies on this mapping.
			rootNode = createDevGrpNodes( rootNode );

			// [処理概略]全ポートをループで回して、所属デバイスのノードを
			//             デバイス配列の位置により取り出し、そのデバイスノードの下につなげる。
			Vector devNodes = createDevNodes();
			// searchDevPos returns the matching device index, or the device count when nothing
			// matches. With 3 devices, a port with an unknown device ID gets pos 3, which is the
			// "no device" node at devNodes[3].
			int pos = 0;
			for ( int i=0; i<infoDataPort.size(); i++ ) {
				FdiPortStatusInfo infoPort = (FdiPortStatusInfo)infoDataPort.elementAt( i );
				pos = searchDevPos( infoPort.getEquipId() );
				FDeviceTreeNode devNode = (FDeviceTreeNode)devNodes.elementAt( pos );
				devNode.add ( new FPortTreeNode( infoPort ) );
			}
			// [処理概略]全デバイスをループで回して、所属デバイスグループのノードを
			//             デバイスグループ配列の位置により取り出し、そのデバイスグループノードの下につなげる。
			//             順序つけはデバイスデータ配列の順序による。
			FDeviceGrpTreeNode grpNode;
			// devNodes was built in the same order as infoDataDEVICE, so element i is the node for
			// device i. A device whose group ID matches no group gets the group count as pos and
			// lands under the trailing "no group" child.
			for ( int i=0; i<infoDataDEVICE.size(); i++ ) {
				FdiDeviceStatusInfo infoDevice = (FdiDeviceStatusInfo)infoDataDEVICE.elementAt( i );
				pos = searchDevGrpPos( infoDevice.getEGrpId() );
				grpNode = (FDeviceGrpTreeNode)rootNode.getChildAt( pos );
				grpNode.add( (FDeviceTreeNode)devNodes.elementAt( i ) );
			}

			// [処理概略]所属デバイスなしのポートがあれば「デバイスなし」ノードを
			//             「デバイスグループなし」ノードの下につなげ、
			//             「デバイスグループなし」ノードが空であれば取り除く。
			FDeviceTreeNode lastDevNode = (FDeviceTreeNode)devNodes.lastElement();
			// Both helpers append their null-info node last, so these are the "no device" and "no
			// group" nodes. The check runs after the device loop, so groupless devices are already
			// under lastDevGrpNode.
			FDeviceGrpTreeNode lastDevGrpNode = (FDeviceGrpTreeNode)rootNode.getLastChild();
			// The "no device" node is attached only when at least one port found no owning device.
			if ( lastDevNode.getChildCount() != 0 ) {
				lastDevGrpNode.add( lastDevNode );
			}
			// Removing an empty "no group" node leaves only real groups. When all three selects
			// return nothing, the root ends with zero children.
			if ( lastDevGrpNode.getChildCount() == 0 ) {
				rootNode.remove( lastDevGrpNode );
			}
		}
		catch ( JFTTableException e ) {
			// The table error is written with the exception, and the AO is then ended.
			writeMULog( "JFTUX001E", null, e );
			 // AO異常終了コール
			destroyAO( e );
		}

		// An empty tree is answered with an info log and the RST_JFTUX003I error code instead of a
		// tree.
		if ( rootNode.getChildCount() == 0 ) {
			writeMDLog( "JFTUX003I", null, (Exception)null );
			msg.setError( "RST_JFTUX003I" );
		}
		else {
			msg.setDevicePortList( rootNode );
		}
		setMoniMsg( msg );
	}

	// デバイスグループリストよりノードインスタンスを作成。
	private DefaultMutableTreeNode createDevGrpNodes( DefaultMutableTreeNode node ) {
		FDeviceGrpTreeNode grpNode;
		FdiDeviceGrpStatusInfo info;
		for ( int i=0; i<infoDataDEVICEGRP.size(); i++ ) {
			info = (FdiDeviceGrpStatusInfo)infoDataDEVICEGRP.elementAt( i );
			grpNode = new FDeviceGrpTreeNode( info );
			node.add( grpNode );
		}
		// デバイスグループが「存在しない」分のノード
		grpNode = new FDeviceGrpTreeNode( null );
		node.add( grpNode );
		return node;
	}

	// デバイスリストよりノードインスタンスを作成。
	private Vector createDevNodes() {
		Vector v = new Vector();
		FDeviceTreeNode node;
		FdiDeviceStatusInfo info;
		for ( int i=0; i<infoDataDEVICE.size(); i++ ) {
			info = (FdiDeviceStatusInfo)infoDataDEVICE.elementAt( i );
			node = new FDeviceTreeNode( info );
			v.addElement( node );
		}
		// デバイスが「存在しない」分のノード
		node = new FDeviceTreeNode( null );
		v.addElement( node );
		return v;
	}

	// デバイスデータよりデバイスIDの位置を検索する。
	private int searchDevPos( String id ) {
		FdiDeviceStatusInfo info;
		int i = 0;
		for ( ; i<infoDataDEVICE.size(); i++ ) {
			info = (FdiDeviceStatusInfo)infoDataDEVICE.elementAt( i );
			if ( id.equals( info.getEquipId() ) ) {
				return i;
			}
		}
		return i;
	}

	// デバイスグループデータよりデバイスグループIDの位置を検索する。
	private int searchDevGrpPos( String id ) {
		FdiDeviceGrpStatusInfo info;
		int i = 0;
		for ( ; i<infoDataDEVICEGRP.size(); i++ ) {
			info = (FdiDeviceGrpStatusInfo)infoDataDEVICEGRP.elementAt( i );
			if ( id.equals( info.getEGrpId() ) ) {
				return i;
			}
		}
		return i;
	}

	/**
	 * デバイス・ポート一覧画面からの要求にて、デバイスグループ一覧を返答する。<br>
	 */
	public void listDevGrp() {
		// Only a null select result counts as no data. It sets RST_JFTUX003I and returns at once,
		// after handing the message back.
		FmDeviceGrpListMsg msg = (FmDeviceGrpListMsg)getMoniMsg();

		Vector infoData = null;
		try {
			if ( (infoData
				= tableDEVICEGRP.selectFdiDeviceGrpStatusInfoAll()) == null ) {
				writeMDLog( "JFTUX003I", null, tableDEVICEGRP );
				msg.setError( "RST_JFTUX003I" );
				setMoniMsg( msg );
				return;
			}
		}
		catch ( JFTTableException e ) {
			writeMULog( "JFTUX001E", null, e );
			 // AO異常終了コール
			destroyAO( e );
		}
		// The whole status vector from the table is returned as the group list.
		msg.setDeviceGrpStatusInfo( infoData );
		setMoniMsg( msg );
	}

	/**
	 * デバイス・ポート一覧画面からの要求にて、デバイスグループ状態を変更する。<br>
	 * <ul>処理概略
	 * <li> デバイスグループ状態テーブル(DEVICEGRP)をデバイスグループIDにてロック(SELECT FOR UPDATE)
	 * <li> デバイスグループ状態がSijiEGrpStsに既に変更されてないかチェック
	 * <li> 状態変更可能かチェックした上で変更
	 * <br>（UPDATE）
	 * <li> 配下の全デバイス・ポートにメール送信
	 * <li> コミット
	 * <li> リターンオブジェクトへの設定
	 * <b>例外</b>
	 * <table><tr><td>
	 * <td>JFTTableExceptionが発生した際は
	 * コンソールログに出力して当AOを異常終了させる。<br>
	 * </table>
	 */
	public void chgDevGrpSts() {
		// Each group ID in the message is handled in request order, and exactly one result object
		// is appended per ID, so results line up with the request. An empty ID vector opens no
		// transaction and returns an empty result.
		FmDeviceGrpStatusChangeMsg msg
			= (FmDeviceGrpStatusChangeMsg)getMoniMsg();
		Vector infoData = new Vector();

		Vector eGrpIdData = msg.getEGrpId();
		int dataCnt = eGrpIdData.size();
		String sijiEGrpSts = msg.getEGrpSts();

		// Declared outside the loop and the try, so the catch block can log the ID that was being
		// processed when the exception occurred.
		String sijiAltEGrpId = "";
		String eGrpId = "";
		try {
			for ( int i=0; i<dataCnt; i++ ) {
				eGrpId = (String)eGrpIdData.elementAt( i );
				FMonitorReturnInfo info = new FMonitorReturnInfo();
				info.setKey( eGrpId );

				// Each ID gets its own transaction. Every non-exception path below ends it with
				// either rollback or commit before the next begin.
				begin();
				FdiDeviceGrpStatusInfo infoDevGrp;
				if ( (infoDevGrp
					= tableDEVICEGRP.selectFdiDeviceGrpStatusInfoByPk4Update( eGrpId )) == null ) {
					writeMULog( "JFTUX003W",
						KEY_DEVGRP + eGrpId, tableDEVICEGRP );
					// A missing row ends the transaction at once and marks this ID as failed, and
					// the loop continues with the next ID.
					rollback(); // 明示的rollback...ロックがかかっているから。
					info.setResult( false );
					info.setError( "ERR_JFTUX003W" );
					infoData.addElement( info );
				}
				else {
					// このデバイスグループの変更前状態の取得
					String eGrpSts = FSystemUtil.convEmp( infoDevGrp.getEGrpSts() );

					// 状態チェック
					if ( sijiEGrpSts.equals( "0" )
						|| sijiEGrpSts.equals( "1" ) )
					{
						// 画面で等しい状態に指示された
						if ( eGrpSts.equals( sijiEGrpSts ) ) {
							// The status code is turned into a display label by calling
							// getEGrpStsByName between onCheck and offCheck and looking the result
							// up in the group status resource. The label then goes into the
							// warning text.
							infoDevGrp.onCheck();
							FrRes frD = FrRes.get( "db.info.FdiDeviceGrpStatusInfo" );
							String eGrpStsByName = FSystemUtil.convEmp(
								frD.getValue( infoDevGrp.getEGrpStsByName() ) );
							infoDevGrp.offCheck();
							// For a requested "0" or "1", the only rejection is a current status
							// equal to the requested one.
							writeMULog( "JFTUG401W",
								eGrpId + KEY_SEPARATOR + eGrpStsByName, (Exception)null );
							info.setError( "ERR_JFTUG401W" );
						}
					}
					else if ( sijiEGrpSts.equals( "2" ) ) {
						// Only the value "2" needs an alternate group, taken from the message. Any
						// requested value other than "0", "1" or "2" skips every check and goes
						// straight to the update.
						sijiAltEGrpId = msg.getAltEGrpId();
						// The alternate group row is read without a lock into the same variable,
						// so the locked row of the group being changed is no longer held in
						// infoDevGrp after this line.
						if ( (infoDevGrp
							= tableDEVICEGRP.selectFdiDeviceGrpStatusInfoByPk( sijiAltEGrpId )) == null )
						{
							// An alternate group ID with no row is rejected, and both IDs are
							// logged.
							writeMULog( "JFTUG406W",
								eGrpId + KEY_SEPARATOR + sijiAltEGrpId, tableDEVICEGRP );
							info.setError( "ERR_JFTUG406W" );
						}
						else {
							// The alternate group's current status decides the outcome. For "1"
							// the group being changed is selected again with a lock so that its
							// own row is the one updated below.
							String altEGrpSts = infoDevGrp.getEGrpSts();
							// 代替先がすでに待機系である場合のみOK
							if ( altEGrpSts.equals( "1" ) ) {
								// 自デバイスグループを再取得する。
								infoDevGrp = tableDEVICEGRP.selectFdiDeviceGrpStatusInfoByPk4Update( eGrpId );
							}
							else {
								infoDevGrp.onCheck();
								FrRes frD = FrRes.get( "db.info.FdiDeviceGrpStatusInfo" );
								String eGrpStsByName = FSystemUtil.convEmp(
									frD.getValue( infoDevGrp.getEGrpStsByName() ) );
								infoDevGrp.offCheck();
								// The warning names the group, the requested alternate and the
								// alternate's current status label.
								writeMULog( "JFTUG402W",
									eGrpId + KEY_SEPARATOR + sijiAltEGrpId + KEY_SEPARATOR + eGrpStsByName,
									(Exception)null );
								info.setError( "ERR_JFTUG402W" );
							}
						}
					}
					// 異常あり
					if ( info.getError() != null ) {
						// Any error text set by the checks above routes here. The locked row is
						// released and the ID is reported as failed.
						rollback();  // 明示的rollback...ロックがかかっているから。
						info.setResult( false );
						infoData.addElement( info );
					}
					// 正常
					else {
						// 代替先IDのクリア
						if ( sijiEGrpSts.equals( "1" ) ) {
							// A requested "1" clears the alternate ID, a requested "2" stores the
							// message's alternate ID, and "0" leaves the stored alternate ID as it
							// was.
							infoDevGrp.setAltEGrpId( null );
						}
						// 代替先IDのセット
						else if ( sijiEGrpSts.equals( "2" ) ) {
							infoDevGrp.setAltEGrpId( sijiAltEGrpId );
						}
						infoDevGrp.setEGrpSts( sijiEGrpSts );

						// The update is by row ID, using the row that was locked by the Pk4Update
						// select.
						tableDEVICEGRP.updateFdiDeviceGrpStatusInfoByRowid( infoDevGrp );	// update

						// 自身のデバイスグループ状態変更内容をすべて配下のデバイス・ポートへメール送信する。
						sendAOMailCom( eGrpId, sijiEGrpSts );

						// 自身を代替先に指定しているデバイスグループがあれば、
						// その配下のデバイス・ポートにも同じく状態を送信する。
						Vector eGrpIds = tableDEVICEGRP.selectEGrpIdAllByAltEGrpId( eGrpId );
						// Groups that name this group as their alternate are found here, and a
						// null result means there are none. Their ports receive the same status
						// inside this same transaction.
						if ( eGrpIds != null ) {
							for ( int j=0; j<eGrpIds.size(); j++ ) {
								sendAOMailCom( (String)eGrpIds.elementAt( j ), sijiEGrpSts );
							}
						}

						// The commit comes only after every mail has been handed to the output
						// gate, so the updated row and the notifications belong to one unit of
						// work.
						commit();

						writeMULog( "JFTUX004I", KEY_DEVGRP + eGrpId, (Exception)null );
						infoData.addElement( info );
					}
				} // else
			} // forループ
		} // try
		catch ( JFTTableException e ) {
			// The ID that failed is logged, and the open transaction is rolled back before the AO
			// is ended.
			writeMULog( "JFTUX001E", KEY_DEVGRP + eGrpId, e );
			rollback();
			// AO異常終了コール
			destroyAO( e );
		}

		// Results gathered up to this point are returned, including partial results after an
		// exception.
		msg.setMonitorReturnInfo( infoData );
		setMoniMsg( msg );
	}

	// デバイスグループに属するデバイス全てのポートにAOメールを送信する。
	private void sendAOMailCom( String eGrpId, String sijiEGrpSts )
		throws JFTTableException
	{
		// Walks two cursors. The By calls return the first matching row, and each keyless Next
		// call continues from the preceding By call on the same table object until it returns
		// null. The port cursor is restarted for each device.
		FdiDeviceStatusInfo infoDev;
		// A group with no devices sends nothing.
		if ( (infoDev = tableDEVICE.selectFdiDeviceStatusInfoByEGrpId( eGrpId )) == null ) {
			return;
		}
		String equipId;
		FdiPortStatusInfo infoPort;
		do {
			// [処理概略]取得したデバイスに属する全てのポートにメール送信する。
			equipId = infoDev.getEquipId();
			if ( (infoPort
				= tablePORT.selectFdiPortStatusInfoByEquipId( equipId ))
				!= null )
			{
				do {
					// sendToComAo skips ports whose use status is "0". Every other port of every
					// device in the group gets a DEVGRP_CHG mail carrying the requested status.
					sendToComAo( infoPort, "DEVGRP_CHG", sijiEGrpSts );
				} while ( ( infoPort = tablePORT
					.selectFdiPortStatusInfoNextByEquipId() ) != null );
			}
		} while ( (infoDev
			= tableDEVICE.selectFdiDeviceStatusInfoNextByEGrpId()) != null );
	}

	/**
	 * デバイス・ポート一覧画面からの要求にて、デバイス一覧を返答する。<br>
	 * <ul>処理概略
	 * <li> デバイス情報テーブル(DEVICE)全件取得
	 * <li> デバイスグループ状態情報を全件取得
	 * <li> デバイスグループIDからデバイスグループ略式名称を検索
	 * <br>（SELECT）
	 * </ul>
	 */
	public void listDev() {

		// Reads devices through a first/next cursor on the device table. No first row means
		// RST_JFTUX003I and an early return.
		FmDeviceListMsg msg = (FmDeviceListMsg)getMoniMsg();

		Vector infoData = new Vector();
		String eGrpId = "";
		String eGrpSNm = "";
		try {
			FMonitorDeviceInfo info;
			// 該当するデータがなければ
			if ( ( info = tableDEVICE.selectFMonitorDeviceInfo() ) == null ) {
				writeMDLog( "JFTUX003I", null, tableDEVICE );
				msg.setError( "RST_JFTUX003I" );
				setMoniMsg( msg );
				return;
			}

			// テーブルより、デバイスグループの情報を取得する自定義クラス
			_IdNameData dataDevGrp
				= new _IdNameData( TABLE_DEVICEGRP );
			// All groups are loaded once into dataDevGrp. Each device is then joined to its group
			// short name by a linear search of that snapshot.
			do {
				eGrpId = info.getEGrpId();
				// デバイスグループJOIN
				if ( ( eGrpSNm = dataDevGrp.searchSNm( eGrpId ) ) == null ) {
					// An unknown group ID is logged at info level only. The device is still added,
					// just without a group short name.
					writeMDLog( "JFTUX003I",
						KEY_DEV + info.getEquipId() + STR_SPACE + KEY_DEVGRP + eGrpId,
						(Exception)null );
				}
				else {
					info.setEGrpSNm( FSystemUtil.convNull( eGrpSNm ) );
				}
				// Every device row is added whether or not the join succeeded.
				infoData.addElement( info );
			} while ( ( info = tableDEVICE.selectFMonitorDeviceInfoNext() ) != null );
		} catch ( JFTTableException e ) {
			writeMULog( "JFTUX001E", null, e );
			// AO異常終了コール
			destroyAO( e );
		}

		msg.setMonitorDeviceInfo( infoData );
		setMoniMsg( msg );
	}

	/**
	 * デバイス・ポート一覧画面からの要求にて、デバイス状態を変更する。<br>
	 * <ul>処理概略
	 * <li> デバイス状態テーブル(DEVICE)をデバイスIDにてロック(SELECT FOR UPDATE)
	 * <li> デバイス状態変更指示の是非チェック
	 * <li> 状態変更可能かチェックした上で変更
	 * <br>（UPDATE）
	 * <li> 配下の全ポートにメール送信
	 * <li> コミット
	 * <li> リターンオブジェクトへの設定
	 * <b>例外</b>
	 * <table><tr><td>
	 * <td>JFTTableExceptionが発生した際は
	 * コンソールログに出力して当AOを異常終了させる。<br>
	 * </table>
	 */
	public void chgDevSts() {
		// Each device ID gets its own transaction and one result entry, in request order. Any
		// requested value that differs from the current one is accepted, because no other check is
		// made on the value.
		FmDeviceStatusChangeMsg msg
			= (FmDeviceStatusChangeMsg)getMoniMsg();
		Vector infoData = new Vector();

		Vector equipIdData = msg.getEquipId();
		int dataCnt = equipIdData.size();

		String sijiEquipSts = msg.getEquipSts();
		String equipId = "";
		String comAoNm = "";
		try {
			for ( int i=0; i<dataCnt; i++ ) {
				equipId = (String)equipIdData.elementAt( i );
				FMonitorReturnInfo info = new FMonitorReturnInfo();
				info.setKey( equipId );

				// Every non-exception path of this iteration ends with rollback or commit before
				// the next begin.
				begin();
				FdiDeviceStatusInfo infoDev;
				if ( (infoDev
					= tableDEVICE.selectFdiDeviceStatusInfoByPk4Update( equipId )) == null ) {
					writeMULog( "JFTUX003W",
						KEY_DEV + equipId, tableDEVICE );
					rollback();  // 明示的rollback...ロックがかかっているから。
					info.setResult( false );
					info.setError( "ERR_JFTUX003W" );
					infoData.addElement( info );
				}
				else {
					// このデバイスの変更前状態の取得
					String equipSts = FSystemUtil.convEmp( infoDev.getEquipSts() );

					// 状態チェック
					if ( equipSts.equals( sijiEquipSts ) ) {
						// The current status label for the warning is resolved through the device
						// info resource between onCheck and offCheck.
						infoDev.onCheck();
						FrRes frD = FrRes.get( "db.info.FdiDeviceInfo" );
						String equipStsByName = FSystemUtil.convEmp(
							frD.getValue( infoDev.getEquipStsByName() ) );
						infoDev.offCheck();
						writeMULog( "JFTUG403W",
							equipId + KEY_SEPARATOR + equipStsByName, (Exception)null );
						// An unchanged status releases the lock and reports ERR_JFTUG403W for this
						// device.
						rollback();  // 明示的rollback...ロックがかかっているから。
						info.setResult( false );
						info.setError( "ERR_JFTUG403W" );
						infoData.addElement( info );
					}
					// 正常
					else {
						infoDev.setEquipSts( sijiEquipSts );

						// The update is by row ID, using the row that was locked above.
						tableDEVICE.updateFdiDeviceStatusInfoByRowid( infoDev );

						// 自身のデバイス状態変更内容をすべて配下のポートへメール送信する。
						FdiPortStatusInfo infoPort;
						// Every port of the device gets a DEV_CHG mail, except those with use
						// status "0", which sendToComAo skips. A device without ports only updates
						// its own row.
						if ( (infoPort
							= tablePORT.selectFdiPortStatusInfoByEquipId( equipId )) != null )
						{
							do {
								sendToComAo( infoPort, "DEV_CHG", sijiEquipSts);
							} while( (infoPort
								= tablePORT.selectFdiPortStatusInfoNextByEquipId()) != null );
						}

						// The commit comes after the mails, so the device update and its
						// notifications form one transaction.
						commit();

						writeMULog( "JFTUX004I", KEY_DEV + equipId, (Exception)null );
						infoData.addElement( info );
					} // else
				} // else
			} // forループ
		} // try
		catch ( JFTTableException e ) {
			// equipId still holds the device that was in progress, and it identifies the failure
			// in the log.
			writeMULog( "JFTUX001E", KEY_DEV + equipId, e );
			rollback();
			// AO異常終了コール
			destroyAO( e );
		}

		msg.setMonitorReturnInfo( infoData );
		setMoniMsg( msg );
	}

	/**
	 * デバイス・ポート一覧画面からの要求にて、ポート一覧を返答する。<br>
	 * <ul>処理概略
	 * <li> ポート情報テーブル(PORT)全件取得
	 * <li> デバイス情報からデバイス略式名称を取得
	 * <br>（SELECT）
	 * </ul>
	 */
	public void listPort() {

		// Reads ports through select and selectNext on the port table. Both results are cast, so
		// those calls must yield FMonitorPortInfo objects.
		FmPortListMsg msg = (FmPortListMsg)getMoniMsg();
		Vector infoData = new Vector();
		String equipId = "";
		String equipSNm = "";
		try {
			FMonitorPortInfo info;
			// 該当データがなければ
			if ( (info = (FMonitorPortInfo)tablePORT.select() ) == null )
			{
				writeMDLog( "JFTUX003I", null, tablePORT );
				msg.setError( "RST_JFTUX003I" );
				setMoniMsg( msg );
				return;
			}

			// TABLE_DEVICE makes the helper load the device status rows, so each port can be
			// joined to its device's short name.
			_IdNameData dataDev = new _IdNameData( TABLE_DEVICE );
			do {
				equipId = info.getEquipId();
				// デバイス略式名称JOIN
				if ( (equipSNm = dataDev.searchSNm( equipId ) ) == null ) {
					// A port whose device ID is unknown is logged with both its COM AO name and
					// the device ID, and it is still listed.
					writeMDLog( "JFTUX003I",
						KEY_PORT + info.getComAoNm() + STR_SPACE + KEY_DEV + equipId,
						(Exception)null );
				}
				else {
					info.setEquipSNm( FSystemUtil.convNull( equipSNm ) );
				}
				infoData.addElement( info );
			} while( (info = (FMonitorPortInfo)tablePORT.selectNext()) != null);
		} catch( JFTTableException e ) {
			writeMULog( "JFTUX001E", null, e );
			destroyAO( e );	// AO異常終了コール
		}

		msg.setMonitorPortInfo( infoData );
		setMoniMsg( msg );
	}

	/**
	 * デバイス・ポート一覧画面からの要求にて、ポート状態を変更する。<br>
	 * <ul>処理概略
	 * <li> ポート情報テーブル(PORT)をCOM AO名にてロック(SELECT FOR UPDATE)
	 * <li> ポート状態変更指示の是非チェック
	 * <li> 状態変更可能かチェックした上で変更
	 * <br>（UPDATE）
	 * <li> 該当COM AOにポート状態変更メール送信
	 * <li> コミット
	 * <li> リターンオブジェクトへの設定
	 * <b>例外</b>
	 * <table><tr><td>
	 * <td>JFTTableExceptionが発生した際は
	 * コンソールログに出力して当AOを異常終了させる。<br>
	 * </table>
	 */
	public void chgPortUseSts() {
		// Each COM AO name is locked and changed in its own transaction. The requested value is
		// compared with and written to the row's port status.
		FmPortStatusChangeMsg msg
			= (FmPortStatusChangeMsg)getMoniMsg();
		Vector infoData = new Vector();

		Vector comAoNmData = msg.getComAoNm();
		int dataCnt = comAoNmData.size();

		String sijiPrtSts = msg.getPrtSts();
		String comAoNm = "";
		try {
			for ( int i=0; i<dataCnt; i++ ) {
				comAoNm = (String)comAoNmData.elementAt( i );
				FMonitorReturnInfo info = new FMonitorReturnInfo();
				info.setKey( comAoNm );

				// Every non-exception path below closes this transaction with rollback or commit.
				begin();
				FdiPortStatusInfo infoPort;
				if ( (infoPort
					= tablePORT.selectFdiPortStatusInfoByPk4Update( comAoNm )) == null )
				{
					writeMULog( "JFTUX003W",
						KEY_PORT + comAoNm, tablePORT );
					rollback();  // 明示的rollback...ロックがかかっているから。
					info.setResult( false );
					info.setError( "ERR_JFTUX003W" );
					infoData.addElement( info );
				}
				else {
					// このポートの変更前状態の取得
					String prtSts = FSystemUtil.convEmp( infoPort.getPrtSts() );

					// 状態チェック
					if ( prtSts.equals( sijiPrtSts ) ) {
						// The current port status label for the warning comes from the port info
						// resource.
						infoPort.onCheck();
						FrRes frP = FrRes.get( "db.info.FdiPortInfo" );
						String prtStsByName = FSystemUtil.convEmp(
							frP.getValue( infoPort.getPrtStsByName() ) );
						infoPort.offCheck();
						writeMULog( "JFTUG404W",
							comAoNm + KEY_SEPARATOR + prtStsByName, (Exception)null );
						rollback();  // 明示的rollback...ロックがかかっているから。
						info.setResult( false );
						info.setError( "ERR_JFTUG404W" );
						infoData.addElement( info );
					}
					// 正常
					else {
						infoPort.setPrtSts( sijiPrtSts );

						// The row is updated before the mail, and both happen before the commit.
						tablePORT.updateFdiPortStatusInfoByRowid( infoPort );
						// 変更したポート状態を送信する。
						sendToComAo( infoPort, "PRT_CHG", sijiPrtSts);

						commit();

						writeMULog( "JFTUX004I", KEY_PORT + comAoNm, (Exception)null );
						infoData.addElement( info );
					}
				}
			}
		} // try
		catch ( JFTTableException e ) {
			writeMULog( "JFTUX001E", KEY_PORT + comAoNm, e );
			rollback();
			// AO異常終了コール
			destroyAO( e );
		}

		msg.setMonitorReturnInfo( infoData );
		setMoniMsg( msg );
	}

	/**
	 * デバイス・ポート一覧画面からの要求にて、送受信区分を変更する。
	 * <ul>処理概略
	 * <li> ポート情報テーブル(PORT)をCOM AO名にてロック(SELECT FOR UPDATE)
	 * <li> 送受信区分変更指示の是非チェック
	 * <li> 状態変更可能かチェックした上で変更
	 * <br>（UPDATE）
	 * <li> 該当COM AOに送受信区分変更メール送信
	 * <li> コミット
	 * <li> リターンオブジェクトへの設定
	 * <b>例外</b>
	 * <table><tr><td>
	 * <td>JFTTableExceptionまたはメール送信の例外が発生した際は
	 * コンソールログに出力して当AOを異常終了させる。<br>
	 * </table>
	 */
	public void chgPortSndRcv() {
		// Each COM AO name is locked and its send/receive kind is changed in its own transaction.
		// The mail is built and sent here directly rather than through sendToComAo, so no
		// use-status check applies.
		FmPortStatusChangeMsg msg
			= (FmPortStatusChangeMsg)getMoniMsg();
		Vector infoData = new Vector();

		Vector comAoNmData = msg.getComAoNm();
		int dataCnt = comAoNmData.size();

		String sijiSndRcvKbn = msg.getSndRcvKbn();
		String comAoNm = "";
		try {
			for ( int i=0; i<dataCnt; i++ ) {
				comAoNm = (String)comAoNmData.elementAt( i );
				FMonitorReturnInfo info = new FMonitorReturnInfo();
				info.setKey( comAoNm );

				begin();
				FdiPortStatusInfo infoPort;
				if ( (infoPort = tablePORT.selectFdiPortStatusInfoByPk4Update( comAoNm )) == null ) {
					writeMULog( "JFTUX003W",
						KEY_PORT + comAoNm, tablePORT );
					rollback();  // 明示的rollback...ロックがかかっているから。
					info.setResult( false );
					info.setError( "ERR_JFTUX003W" );
					infoData.addElement( info );
				}
				else {
					// このポートの変更前区分の取得
					String sndRcvKbn = FSystemUtil.convEmp( infoPort.getSndRcvKbn() );

					// 区分チェック
					if ( sndRcvKbn.equals( sijiSndRcvKbn ) ) {
						// The current send/receive label for the warning comes from the port info
						// resource.
						infoPort.onCheck();
						FrRes frP = FrRes.get( "db.info.FdiPortInfo" );
						String sndRcvKbnByName = FSystemUtil.convEmp(
							frP.getValue( infoPort.getSndRcvKbnByName() ) );
						infoPort.offCheck();
						writeMULog( "JFTUG405W",
							comAoNm + KEY_SEPARATOR + sndRcvKbnByName, (Exception)null );
						rollback();  // 明示的rollback...ロックがかかっているから。
						info.setResult( false );
						info.setError( "ERR_JFTUG405W" );
						infoData.addElement( info );
					}
					// 正常
					else {
						infoPort.setSndRcvKbn( sijiSndRcvKbn);

						tablePORT.updateFdiPortStatusInfoByRowid( infoPort );
						// 変更した送受信区分を送信する。
						FmSndRcvChgReq aoMsgBody = new FmSndRcvChgReq( sijiSndRcvKbn );
						try {
							// メッセージの作成
							AOMessage aoMsg = new AOMessage( aoMsgBody );

							// The port's COM AO is registered under the AOMAIL_COM key just for
							// this send and is removed afterwards, so the next port can be
							// registered under the same key.
							output.add( AOMAIL_COM, new AOName( comAoNm ) );
							output.send( AOMAIL_COM, aoMsg ); // AOメールの送信
							output.remove( AOMAIL_COM );
						}
						catch ( Exception e ) {
							// コンソールにログを出力
							writeMULog( "JFTUX003E",
								createRecipient( comAoNm ) + KEY_SEPARATOR +
								FrRes.getValue( "message.LocalStrings", aoMsgBody.getCommand() ), e );
							rollback();
							// AO異常終了コール
							destroyAO( e );
						}

						// The commit comes after the mail has been handed to the gate.
						commit();

						writeMULog( "JFTUX004I", KEY_PORT + comAoNm, (Exception)null );
						infoData.addElement( info );
					}
				}
			}
		} // try
		catch ( JFTTableException e ) {
			writeMULog( "JFTUX001E", KEY_PORT + comAoNm, e );
			rollback();
			// AO異常終了コール
			destroyAO( e );
		}

		msg.setMonitorReturnInfo( infoData );
		setMoniMsg( msg );
	}

	/**
	 * こちらからCOM自定義AOへAOメールを出す。
	 * ポート使用状態が"0"のポートには送信しない。
	 * @param infoPort 対象ポート情報
	 * @param chgKbn 変更区分
	 * @param comSts 変更すべきデバイス/ポート状態
	 */
	private void sendToComAo( FdiPortStatusInfo infoPort, String chgKbn, String comSts ) {

		// A null use status passes through convEmp before the comparison. A "0" use status
		// suppresses the mail completely.
		String prtUseSts = FSystemUtil.convEmp( infoPort.getPrtUseSts() );

		if ( prtUseSts.equals( "0" ) ) {
			return;
		}

		String comAoNm = infoPort.getComAoNm();

		// The change kind (DEVGRP_CHG, DEV_CHG or PRT_CHG from the callers) and the new status
		// travel together in one request body.
		FmComStsChgReq aoMsgBody = new FmComStsChgReq( chgKbn, comSts );
		try {
			// メッセージの作成
			AOMessage aoMsg = new AOMessage( aoMsgBody );

			// The destination key is registered, used and then removed around each send, so every
			// call addresses only this port's COM AO.
			output.add( AOMAIL_COM, new AOName( comAoNm ) );
			output.send( AOMAIL_COM, aoMsg ); // AOメールの送信
			output.remove( AOMAIL_COM );
		}
		catch ( Exception e ) {
			// コンソールにログを出力
			writeMULog( "JFTUX003E",
				createRecipient( comAoNm ) + KEY_SEPARATOR +
					FrRes.getValue( "message.LocalStrings", aoMsgBody.getCommand() ), e );
			// Callers invoke this method inside an open transaction, so this rollback undoes their
			// pending update before the AO is ended.
			rollback();
			// AO異常終了コール
			destroyAO( e );
		}
	}

	/**
	 * ログに出力するレシーバー名を生成する。
	 */
	private String createRecipient( String pName ) {
		// With pName "COM01", the result is AOMAIL_COM followed by " (COM01) ".
		return AOMAIL_COM + PARENTHESIS_BEF + pName + PARENTHESIS_AFT;
	}

	// テーブルよりINFODATAを取得し、検索するためのクラス。
	class _IdNameData
	{
		/**
		 * Compared with TABLE_DEVICEGRP to choose the group table, while any other value means the
		 * device table.
		 */
		String tableKbn;
		/**
		 * A snapshot loaded once at construction and searched by every later searchSNm call.
		 */
		Vector infoData;

		/**
		 * Loads the rows immediately, so a table error surfaces at construction in the caller's
		 * try block.
		 */
		_IdNameData( String tableKbn ) throws JFTTableException {
			this.tableKbn = tableKbn;
			selectStatusInfoAll();
		}

		void selectStatusInfoAll() throws JFTTableException {
			// A null select result leaves infoData null, which makes every search return null.
			if ( tableKbn.equals( TABLE_DEVICEGRP ) ) {
				infoData = tableDEVICEGRP.selectFdiDeviceGrpStatusInfoAll();
			} else {
				infoData = tableDEVICE.selectFdiDeviceStatusInfoAll();
			}
		}

		/**
		 * Returns the short name of the first row whose ID equals key, passed through convEmp. It
		 * returns null when key is null, the data is null or no ID matches, and callers treat that
		 * null as not found.
		 */
		String searchSNm( String key ) {
			if ( infoData == null || key == null ) {
				return null;
			}
			int dataCnt = infoData.size();
			String sNm;
			if ( tableKbn.equals( TABLE_DEVICEGRP ) ) {
				for ( int i=0; i<dataCnt; i++ ) {
					if ( key.equals( 	((FdiDeviceGrpStatusInfo)infoData.elementAt( i ))
						.getEGrpId() ) )
					{
						sNm = ((FdiDeviceGrpStatusInfo)infoData.elementAt( i ))
							.getEGrpSNm();
						return FSystemUtil.convEmp( sNm );
					}
				}
				return null;
			} else {
				for ( int i=0; i<dataCnt; i++ ) {
					if ( key.equals( 	((FdiDeviceStatusInfo)infoData.elementAt( i ))
						.getEquipId() ) )
					{
						sNm = ((FdiDeviceStatusInfo)infoData.elementAt( i ))
							.getEquipSNm();
						return FSystemUtil.convEmp( sNm );
					}
				}
				return null;
			}
		}
	}

	/**
	 * 指定ポート、または条件に合う使用中の全ポートへINTERRUPTメッセージを送信し、結果を返答する。
	 */
	public void interruptPort()
	{
		// A COM AO name in the message targets that single port. Otherwise ports with use status
		// "2" are selected, filtered by the message's GM, terminal and operation IDs.
		Vector infoData = new Vector();

		FmComInterruptMsg msg = (FmComInterruptMsg)getMoniMsg();
		if (msg.getComAoNm() != null){
			// 単ポートの場合
			infoData.addElement( sendComInterruptMsg( msg.getComAoNm() ) );
		}
		else{
			Vector list = null;
			FdiPortInfo info = new FdiPortInfo();
			info.setPrtUseSts( "2" );	// 使用
			info.setGmId( msg.getGmId() );
			info.setTermId( msg.getTermId() );
			info.setUnyoId( msg.getUnyoId() );
			try{
				list = tablePORT.selectAllComAoNmByPrtUseSts( info );

				if ( list != null )
				{
					FdiPortInfo resInfo = new FdiPortInfo();
					for ( int i=0; i<list.size(); i++ ){
						resInfo = (FdiPortInfo)list.get( i );
						// Decides which of each port's IDs are forwarded. With no GM ID, a
						// terminal ID alone forwards the port's terminal ID, an operation ID alone
						// forwards its operation ID, and neither forwards nothing. A GM ID, or
						// both terminal and operation IDs, forwards both. For example, GM null,
						// terminal "T1" and operation null call sendComInterruptMsg(name, port
						// terminal ID, null).
						if ( msg.getGmId() == null && (msg.getTermId() == null || msg.getUnyoId() == null) ) {
							if ( msg.getTermId() != null && msg.getUnyoId() == null ) {
								infoData.addElement( sendComInterruptMsg( resInfo.getComAoNm(), resInfo.getTermId(), null ) );
							} else if ( msg.getUnyoId() != null && msg.getTermId() == null ) {
								infoData.addElement( sendComInterruptMsg( resInfo.getComAoNm(), null, resInfo.getUnyoId() ) );
							} else {
								infoData.addElement( sendComInterruptMsg( resInfo.getComAoNm() ) );
							}
						} else {
							infoData.addElement( sendComInterruptMsg( resInfo.getComAoNm(), resInfo.getTermId(), resInfo.getUnyoId() ) );
						}
					}
				}
			} catch ( JFTTableException e ) {
				// A query failure is logged, the transaction is rolled back and the AO is ended.
				// Any results gathered so far are still returned below.
				writeULog( "JFTUX001E", null, e );
				rollback();
				destroyAO( e );
			}
		}
		msg.setMonitorReturnInfo( infoData );
		setMoniMsg( msg );
	}

	/**
	 * COMAOに対するINTERRUPTメッセージを送信し、結果を返す。
	 */
	private FMonitorReturnInfo sendComInterruptMsg( String comAoNm ) {
		// Sends without terminal or operation IDs, so neither is set on the queue message.
		return sendComInterruptMsg( comAoNm, null, null );
	}

	/**
	 * COMAOに対するINTERRUPTメッセージを送信し、結果を返す。
	 */
	private FMonitorReturnInfo sendComInterruptMsg( String comAoNm, String termId, String unyoId ) {
		// One result is built per port and keyed by its COM AO name. Each call opens and closes
		// its own queue.
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		info.setKey( comAoNm );

		StringBuffer buffer = new StringBuffer( 256 );
		buffer.append( "rmi://" );
		buffer.append( rmiAddress );
		buffer.append( "/" );
		buffer.append( comAoNm );
		buffer.append( ".INTERRUPT" );

		RmiURL ru = new RmiURL( new String( buffer ) );
		RequesterQueue queue = new RequesterQueue( ru );
		try {
			queue.open();
		}
		catch ( RemoteDException re ){
			// When the open fails, the queue is closed with close errors ignored, and the port is
			// reported as ERR_COMAO_CONN without any message being sent.
			TraceLog.println( TraceLog.WARNER,
				"Que open failed." + re, this );
			try {
				queue.close();
			}
			catch ( CloseQueueException e ){
			}

			info.setResult( false );
			info.setError( "ERR_COMAO_CONN" );
			return info;
		}

		FmComInterruptQueMsg queMsg = new FmComInterruptQueMsg();
		// Null IDs are left unset on the queue message.
		if ( termId != null ) queMsg.setTermId( termId );
		if ( unyoId != null ) queMsg.setUnyoId( unyoId );

		try {
			// メッセージの送受信
			queMsg = (FmComInterruptQueMsg)queue.sendMessage( queMsg );

			info.setResult( queMsg.getResult() );
			info.setError( queMsg.getError() );
		}
		catch ( RemoteDException e ) {
			// A send failure is logged with the COM AO name, and the port is reported as
			// ERR_COMAD_SEND.
			writeULog( "JFTUG407W",
				comAoNm, e );
			info.setResult( false );
			info.setError( "ERR_COMAD_SEND" );
		}
		finally {
			try {
				// The queue is closed on every path after a successful open, and close failures
				// are ignored.
				queue.close();
			}
			catch ( CloseQueueException e ){
				// 無視
			}
		}
		return info;
	}

	/**
	 * 選択された複数ポートへINTERRUPTメッセージを送信し、結果を返答する。
	 */
	public void interruptMultiPort()
	{
		// A null selection gives an empty result. Otherwise each selected row is interrupted with
		// its own stored terminal and operation IDs, and a null ID is left unset, in selection
		// order.
		Vector infoData = new Vector();
		FmComInterruptMultiMsg msg = (FmComInterruptMultiMsg)getMoniMsg();
		Vector selectedData = msg.getMonitorPortInfo();
		if ( selectedData != null ){
			int dataCnt = selectedData.size();
			for ( int i=0; i<dataCnt; i++ ){
				FMonitorPortInfo lowData= (FMonitorPortInfo)selectedData.get( i );
				infoData.addElement( sendComInterruptMsg( lowData.getComAoNm(), lowData.getTermId(), lowData.getUnyoId() ) );
			}
		}
		msg.setMonitorReturnInfo( infoData );
		setMoniMsg( msg );
	}
}
