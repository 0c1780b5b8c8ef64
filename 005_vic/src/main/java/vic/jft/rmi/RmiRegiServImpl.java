/*
 * Accepts remote send and receive requests and turns each one into a control file on local disk.
 * Each request method checks its arguments, then, holding one per-object lock, clears the shared
 * ctrlFileInfo properties, fills them with the caller's values plus fixed defaults, and calls
 * register, which writes them as a .jcf file. Requests that carry raw bytes first write those
 * bytes through saveData to a uniquely named file in the external directory, and the control file
 * then takes that file's path plus .jcf, so the two sit side by side. The directories come from
 * system properties that are resolved on first use and cached in static fields. Every request
 * method reports its outcome, success included, only by throwing a RemoteDException whose return
 * code is one of the constants declared below.
 */
package vic.jft.rmi;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;
import java.util.Random;

import jp.co.elveto.rmi.CtlFileMsg;
import jp.co.elveto.rmi.FmCtlFileMDN;
import vic.jplan.util.RemoteDException;
import jp.co.elveto.rmi.RmiRegiServerI;

import vic.jft.util.FuPathName;
import vic.jplan.sys.Sys;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * Holds per-object request state (ctrlFileInfo, destination) that every request method rebuilds
 * from scratch, plus static directory settings shared by all instances.
 */
public class RmiRegiServImpl
	extends UnicastRemoteObject
	implements RmiRegiServerI {

	/**
	 * Static caches shared by every instance: getDomain, getExternal and getDataDir fill them on
	 * first use and return the stored value afterwards, so a system property changed later has no
	 * effect for the rest of the JVM's life.
	 */
	private static String domain = null;
	private static String external = null;
	private static String dataDir = null;
	/**
	 * Data file picked by getDestFile for the current request. Each request resets it to null
	 * first, which is how getDestCanoPath knows whether saveData wrote a file in this request or
	 * whether a fresh name must be generated.
	 */
	private File destination = null;
	/**
	 * Content of the control file being built. Cleared and refilled by every request under lock,
	 * and read by getDestination to build the file name, so destination, destination type, data
	 * type and file ID must be set before any name is generated.
	 */
	private Properties ctrlFileInfo = new Properties();
	/**
	 * Timestamp pattern, down to milliseconds, used both as the file-name prefix in getDestination
	 * and as the header comment register passes to Properties.store.
	 */
	private static final String DATE_PATTERN = "yyyyMMddHHmmssSSS";

	/**
	 * Path separator read once from the system properties and used to join directory and file-name
	 * parts.
	 */
	private static final String SP = SystemManager.getProperty("file.separator");
	/**
	 * Fallbacks for when the matching system properties are absent: the domain name, the data and
	 * external subdirectory names, and the name of the working-directory property.
	 */
	private static final String DEFAULT_DOMAIN
		= "JFT";
	private static final String DEFAULT_EXT_DIR
		= "external";
	private static final String DEFAULT_DATA_DIR
		= "data";
	private static final String DEFAULT_USER_DIR
		= "user.dir";

	/**
	 * Keys written to the control file. DestinationId0 holds a single destination; DestinationGId0
	 * is used instead when DestinationType is G, and getDestination follows the same choice when
	 * naming the file.
	 */
	private static final String DESTINATION = "DestinationId0";
	private static final String DESTINATIONG = "DestinationGId0";
	private static final String FILEID = "FileId";
	private static final String FORMAT = "Format";
	private static final String DEFAULT_FORMAT = "normal";
	private static final String TYPE = "Type";
	private static final String DEFAULT_TYPE = "internal";
	private static final String DESTINATION_TYPE = "DestinationType";
	/**
	 * K is written when no destination type is given; getDestination treats every value other than
	 * G as a single destination.
	 */
	private static final String DEFAULT_DESTINATION_TYPE = "K";
	private static final String DESTINATION_TYPE_GROUP = "G";
	private static final String ACTION = "Action";
	/**
	 * Action R is written when no time is given; S is written together with a Time entry when the
	 * caller supplies a non-blank time.
	 */
	private static final String REAL_TIME = "R";
	private static final String START_TIME = "S";
	private static final String ACTION_TIME = "Time";
	private static final String DIRECTION = "Direction";
	/**
	 * Direction H is written by the send methods that set a direction and S by the receive
	 * methods; the MDN sends write no direction at all.
	 */
	private static final String DIRECTION_SEND = "H";
	private static final String DIRECTION_RECEIVE = "S";
	private static final String USER_INFO = "UserInfo";
	private static final String RECORD_COUNT = "RecordCount0";
	private static final String RECORD_TYPE = "RecordType";
	private static final String PRIORITY = "Priority";
	private static final String DEFAULT_PRIORITY = "0";
	private static final String ENCODE = "Encode";
	private static final String CONVERTING_ENCODE = "ConvertingEncode";

	/**
	 * Keys that only the send paths write: DataPath for a file the caller already has, and
	 * Subject, MessageId and FileName copied from a control-file message.
	 */
	private static final String DATAPATH = "DataPath";
	private static final String SUBJECT = "Subject";
	private static final String MESSAGEID = "MessageId";
	private static final String FILENAME = "FileName";

	/**
	 * Keys that only the MDN sends write, alongside SMessageId below.
	 */
	private static final String REGDATE = "RegDate";
	private static final String LOADNO = "LoadNo";
	private static final String DISPOSITION = "Disposition";

	private static final String SMESSAGEID = "SMessageId";
	private static final String DATA_TYPE = "DataType";
	/**
	 * DataType MDN is written by the three MDN sends; getDestination then puts MDN in the file
	 * name where the file ID would otherwise go.
	 */
	private static final String DEFAULT_DATA_TYPE = "MDN";
	private static final String FORCE_SEND = "ForceSend";
	private static final String ACTION_MODE = "ActionMode";

	/**
	 * Return codes set on the thrown RemoteDException. Code 0 is thrown on success too, so a
	 * caller tells success from failure by the code, not by whether an exception arrived.
	 */
	private static final int SUCCESSFUL = 0;
	private static final int FILEID_NOT_FOUND = 1;
	private static final int DESTINATIONID_NOT_FOUND = 2;
	private static final int DESTINATIONGID_NOT_FOUND = 3;
	private static final int CTLFILEMSG_NOT_FOUND = 4;
	private static final int DATA_NOT_FOUND = 5;
	private static final int OTHER_EXCEPTION = 6;
	private static final int REQUIRED_ITEM_IS_NULL = 7;
	private static final int REQUIRED_ITEMS_NOT_FOUND = 8;

	/**
	 * Buffer size for copying the request bytes into the data file in saveData.
	 */
	private static final int BSIZE = 1024;

	/**
	 * Guards ctrlFileInfo and destination. Each request builds its properties, writes any data
	 * file and writes the control file inside synchronized (lock), so concurrent RMI calls on this
	 * object cannot mix their values.
	 */
	private Object lock = new Object();

	/**
	 * Mixed with the thread name into the hash behind the unique suffix of generated file names;
	 * the constructor turns null into an empty string.
	 */
	private String aoName = "";

	public RmiRegiServImpl(String aoName)
		throws RemoteException {
		// Exporting through UnicastRemoteObject happens here; an export failure surfaces as the
		// declared RemoteException before any field below is set.
		super();

		String info = "Created Remote Object(" + "Register" + ").";
		TraceLog.println(
			TraceLog.DEBUG_1,
			info,
			this);

		// Kept non-null so the string concatenation in getDestination never adds the text null to
		// the hash input.
		this.aoName = (aoName == null) ? "" : aoName;

	}

	/**
	 * 受信
	 *
	 * @param String destinationId 受信先ID
	 * @param String fileId 受信ファイルID
	 * @return なし（エラー時RemoteDException送出）
	 * @throws RemoteDException
	 */
	public void receive(
		String destinationIdN,
		String fileId)
		throws RemoteDException {

		String info = "receive("
			+ destinationIdN
			+ ","
			+ fileId
			+ ")";

		TraceLog.println(
			TraceLog.DEBUG_1,
			info,
			this);

		// Validation sits inside the try so that its RemoteDException goes through the first
		// catch, which logs it at FATAL and rethrows it unchanged; only other exceptions get
		// wrapped with code 6. A value made only of spaces counts as missing because the check
		// trims before measuring, but the untrimmed value is what gets stored.
		try {

			// イレギュラーチェック

			if (destinationIdN == null
				|| destinationIdN.trim().length() == 0) {
				// A missing destination ends the call with code 2 before any shared state is
				// touched.
				Sys.writeLog(
					"JFTJB601W",
					"destinationIdN");

				String msg = "Parameter "
					+ "'destinationIdN'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DESTINATIONID_NOT_FOUND);
				throw rde;
			}
			// Checked after the destination, so a call missing both values reports code 2, not 1.
			if (fileId == null
				|| fileId.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"fileId");

				String msg = "Parameter "
					+ "'fileId'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(FILEID_NOT_FOUND);
				throw rde;
			}

			// Everything from clearing the properties to renaming the control file runs under the
			// lock, because ctrlFileInfo and destination belong to the object and are reused by
			// every request.
			synchronized (lock) {

				// 変数初期化
				destination = null;
				// Clearing drops every key left by the previous request; without it an earlier
				// UserInfo, Time or DataPath would be written into this control file as well.
				ctrlFileInfo.clear();

				// in-paramの編集
				ctrlFileInfo.setProperty(DESTINATION, destinationIdN);
				// A receive writes no data file, so register gets a name straight from
				// getDestination: with destination D01 and file ID F1 the control file becomes
				// <external>/<stamp>_D01_F1_<unique>.jcf. The fixed values below mark it as a
				// normal, internal, single-destination, immediate receive.
				ctrlFileInfo.setProperty(FILEID, fileId);

				// 固定的に設定
				// format
				ctrlFileInfo.setProperty(FORMAT, DEFAULT_FORMAT);
				// datatype
				ctrlFileInfo.setProperty(TYPE, DEFAULT_TYPE);
				// destinationtype
				ctrlFileInfo.setProperty(
					DESTINATION_TYPE,
					DEFAULT_DESTINATION_TYPE);
				// action
				ctrlFileInfo.setProperty(ACTION, REAL_TIME);
				// direction
				ctrlFileInfo.setProperty(DIRECTION, DIRECTION_RECEIVE);

				// 登録
				register(getDestination());

			}
		} catch (RemoteDException rde) {
			// Validation failures land here, are logged at FATAL with the exception attached, and
			// reach the caller unchanged with their own code.
			TraceLog.println(
				TraceLog.FATAL,
				" ",
				this,
				rde);
			throw rde;
		} catch (Exception e) {
			// Any other failure, such as an I/O error from register or saveData, is written to the
			// system log with its message and wrapped with code 6, keeping the original as the
			// cause.
			Sys.writeLog(
				"JFTJB601E",
				e.getMessage());

			String msg = "Other Exception!";
			RemoteDException rde
				= new RemoteDException(msg,e);
			rde.setReturnCode(OTHER_EXCEPTION);
			throw rde;
		}

		// 正常

		String msg = "";
		// Success is also delivered by throwing: an empty message and code 0. This throw sits
		// after the try, so it is neither logged at FATAL nor rewrapped with code 6.
		RemoteDException rde
			 = new RemoteDException(msg);
		rde.setReturnCode(SUCCESSFUL);
		throw rde;

	}

	/**
	 * 受信
	 *
	 * @param String destinationId 受信先ID
	 * @param String fileId 受信ファイルID
	 * @param String userInfo 任意項目
	 * @return なし（エラー時RemoteDException送出）
	 * @throws RemoteDException
	 */
	public void receive(
		String destinationIdN,
		String fileId,
		String userInfo)
		throws RemoteDException {

		String info = "receive("
			+ destinationIdN
			+ ","
			+ fileId
			+ ","
			+ userInfo
			+ ")";

		TraceLog.println(
			TraceLog.DEBUG_1,
			info,
			this);

		// Same checks, codes and fixed values as the two-argument receive; only the optional
		// UserInfo entry differs.
		try {

			// イレギュラーチェック

			if (destinationIdN == null
				|| destinationIdN.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"destinationIdN");

				String msg = "Parameter "
					+ "'destinationIdN'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DESTINATIONID_NOT_FOUND);
				throw rde;
			}
			if (fileId == null
				|| fileId.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"fileId");

				String msg = "Parameter "
					+ "'fileId'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(FILEID_NOT_FOUND);
				throw rde;
			}

			synchronized (lock) {

				// 変数初期化
				destination = null;
				ctrlFileInfo.clear();

				// in-paramの編集
				ctrlFileInfo.setProperty(DESTINATION, destinationIdN);
				ctrlFileInfo.setProperty(FILEID, fileId);
				// 固定的に設定
				// format
				ctrlFileInfo.setProperty(FORMAT, DEFAULT_FORMAT);
				// datatype
				ctrlFileInfo.setProperty(TYPE, DEFAULT_TYPE);
				// destinationtype
				ctrlFileInfo.setProperty(
					DESTINATION_TYPE,
					DEFAULT_DESTINATION_TYPE);
				// action
				ctrlFileInfo.setProperty(ACTION, REAL_TIME);
				// direction
				ctrlFileInfo.setProperty(DIRECTION, DIRECTION_RECEIVE);
				// userinfo
				if (userInfo != null
					&& userInfo.trim().length() > 0) {
				// Optional: a null or blank userInfo leaves the key out of the control file
				// entirely instead of writing an empty value.
				ctrlFileInfo.setProperty(USER_INFO, userInfo);
				}

				// 登録
				register(getDestination());

			}
		} catch (RemoteDException rde) {
			// Same handling as the other request methods: validation errors are logged and passed
			// on with their own code.
			TraceLog.println(
				TraceLog.FATAL,
				" ",
				this,
				rde);
			throw rde;
		} catch (Exception e) {
			Sys.writeLog(
				"JFTJB601E",
				e.getMessage());

			String msg = "Other Exception!";
			RemoteDException rde
				= new RemoteDException(msg,e);
			rde.setReturnCode(OTHER_EXCEPTION);
			throw rde;
		}

		// 正常

		String msg = "";
		// Reaching this point means the control file was renamed into place; the caller sees code
		// 0.
		RemoteDException rde
			 = new RemoteDException(msg);
		rde.setReturnCode(SUCCESSFUL);
		throw rde;

	}

	/**
	 * 受信（日時指定）
	 *
	 * @param String destinationId 受信先ID
	 * @param String fileId 受信ファイルID
	 * @param String time 受信日時
	 * @return なし（エラー時RemoteDException送出）
	 * @throws RemoteDException
	 */
	public void receiveAtTime(
		String destinationIdN,
		String fileId,
		String time)
		throws RemoteDException {

		// Same argument checks as receive; the only difference is how the optional time decides
		// the Action entry.
		String info = "receive("
			+ destinationIdN
			+ ","
			+ fileId
			+ ","
			+ time
			+ ")";

		TraceLog.println(
			TraceLog.DEBUG_1,
			info,
			this);

		try {

			// イレギュラーチェック

			if (destinationIdN == null
				|| destinationIdN.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"destinationIdN");

				String msg = "Parameter "
					+ "'destinationIdN'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DESTINATIONID_NOT_FOUND);
				throw rde;
			}
			if (fileId == null
				|| fileId.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"fileId");

				String msg = "Parameter "
					+ "'fileId'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(FILEID_NOT_FOUND);
				throw rde;
			}

			synchronized (lock) {

				// 変数初期化
				destination = null;
				ctrlFileInfo.clear();

				// in-paramの編集
				ctrlFileInfo.setProperty(DESTINATION, destinationIdN);
				ctrlFileInfo.setProperty(FILEID, fileId);
				// 固定的に設定
				// format
				ctrlFileInfo.setProperty(FORMAT, DEFAULT_FORMAT);
				// datatype
				ctrlFileInfo.setProperty(TYPE, DEFAULT_TYPE);
				// destinationtype
				ctrlFileInfo.setProperty(
					DESTINATION_TYPE,
					DEFAULT_DESTINATION_TYPE);
				// action time
				if (time != null
					&& time.trim().length() > 0) {
					// A non-blank time switches Action from R to S and stores the time exactly as
					// given, without parsing or trimming. A time of only spaces takes the else
					// branch, so the request is written as immediate with no Time entry.
					ctrlFileInfo.setProperty(ACTION_TIME, time);
					ctrlFileInfo.setProperty(ACTION, START_TIME);
				} else {
					ctrlFileInfo.setProperty(ACTION, REAL_TIME);
				}
				// direction
				ctrlFileInfo.setProperty(DIRECTION, DIRECTION_RECEIVE);

				// 登録
				register(getDestination());

			}
		} catch (RemoteDException rde) {
			// Validation failures are logged at FATAL and rethrown with their codes.
			TraceLog.println(
				TraceLog.FATAL,
				" ",
				this,
				rde);
			throw rde;
		} catch (Exception e) {
			Sys.writeLog(
				"JFTJB601E",
				e.getMessage());

			String msg = "Other Exception!";
			RemoteDException rde
				= new RemoteDException(msg,e);
			rde.setReturnCode(OTHER_EXCEPTION);
			throw rde;
		}

		// 正常

		String msg = "";
		RemoteDException rde
			 = new RemoteDException(msg);
		rde.setReturnCode(SUCCESSFUL);
		throw rde;

	}

	/**
	 * 受信
	 *
	 * @param CtlFileMsg ctlFileMsg 指示ファイル電文
	 * @return なし（エラー時RemoteDException送出）
	 * @throws RemoteDException
	 */
	public void receive(CtlFileMsg ctlFileMsg)
		throws RemoteDException {

		// These locals are read from the message before validation, first to build the trace line
		// and later reused when filling the properties, so they stay empty strings when the
		// message is null.
		String info = "";
		String destinationIdN = "";
		String destinationGIdN = "";
		String fileId = "";

		// A null message is only traced here; the error itself is raised inside the try so that it
		// gets the same logging as other failures and code 4.
		if (ctlFileMsg == null) {
			info = "receive("
				+ "ctlFileMsg == null"
				+ ")";
			TraceLog.println(
				TraceLog.DEBUG_1,
				info,
				this);
		} else {

			// fileId
			fileId = ctlFileMsg.getFileId();

			// destinationid or destinationgid
			if (DESTINATION_TYPE_GROUP.equals(
				ctlFileMsg.getDestinationType())) {
				// For destination type G only the group ID is read; for any other type only the
				// single ID is read, so just one of the two locals is assigned.
				destinationGIdN = ctlFileMsg.getDestinationGId();
				info = "receive("
					+ "ctlFileMsg("
					+ destinationGIdN
					+ ","
					+ fileId
					+ ")"
					+ ")";
			} else {
				destinationIdN = ctlFileMsg.getDestinationId();
				info = "receive("
					+ "ctlFileMsg("
					+ destinationIdN
					+ ","
					+ fileId
					+ ")"
					+ ")";
			}

			// The trace names whichever destination the type selected, next to the file ID.
			TraceLog.println(
				TraceLog.DEBUG_1,
				info,
				this);

		}

		try {

			// イレギュラーチェック

			if (ctlFileMsg == null) {
				Sys.writeLog(
					"JFTJB601W",
					"ctlFileMsg");

				String msg = "Parameter "
					+ "'ctlFileMsg'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(CTLFILEMSG_NOT_FOUND);
				throw rde;
			} else {
				// Destination checks follow the type: a group request needs a group ID (code 3),
				// anything else needs a single destination ID (code 2). The checks rely on the
				// message's has-methods rather than on the values read above.
				if (DESTINATION_TYPE_GROUP.equals(
					ctlFileMsg.getDestinationType())) {
					if (! ctlFileMsg.hasDestinationGId()) {
						Sys.writeLog(
							"JFTJB601W",
							"ctlFileMsg.destinationGIdN");

						String msg = "Parameter "
							+ "'ctlFileMsg.destinationGIdN'"
							+ " Not Found!";
						RemoteDException rde
							= new RemoteDException(msg);
						rde.setReturnCode(DESTINATIONGID_NOT_FOUND);
						throw rde;
					}
				} else if (! ctlFileMsg.hasDestinationId()) {
					Sys.writeLog(
						"JFTJB601W",
						"ctlFileMsg.destinationIdN");

					String msg = "Parameter "
						+ "'ctlFileMsg.destinationIdN'"
						+ " Not Found!";
					RemoteDException rde
						= new RemoteDException(msg);
					rde.setReturnCode(DESTINATIONID_NOT_FOUND);
					throw rde;
				}
				// A file ID is required whichever destination type is used, and is reported with
				// code 1.
				if (! ctlFileMsg.hasFileId()) {
					Sys.writeLog(
						"JFTJB601W",
						"ctlFileMsg.fileId");

					String msg = "Parameter "
						+ "'ctlFileMsg.fileId'"
						+ " Not Found!";
					RemoteDException rde
						= new RemoteDException(msg);
					rde.setReturnCode(FILEID_NOT_FOUND);
					throw rde;
				}
			}

			synchronized (lock) {

				// 変数初期化
				destination = null;
				ctrlFileInfo.clear();

				// in-paramの編集
				// destinationid or destinationgid
				if (DESTINATION_TYPE_GROUP.equals(
					ctlFileMsg.getDestinationType())) {
					// The key written matches the type tested above, which is the same key
					// getDestination picks when it reads DestinationType back.
					ctrlFileInfo.setProperty(DESTINATIONG, destinationGIdN);
				} else {
					ctrlFileInfo.setProperty(DESTINATION, destinationIdN);
				}
				// fileid
				ctrlFileInfo.setProperty(FILEID, fileId);
				// format
				if (ctlFileMsg.hasFormat()) {
					// Optional message fields override the defaults. Absent ones fall back to
					// normal, internal, K, R and priority 0, while UserInfo, Time, RecordCount0,
					// RecordType, Encode and ConvertingEncode are simply left out.
					ctrlFileInfo.setProperty(FORMAT, ctlFileMsg.getFormat());
				} else {
					ctrlFileInfo.setProperty(FORMAT, DEFAULT_FORMAT);
				}
				// datatype
				if (ctlFileMsg.hasType()) {
					ctrlFileInfo.setProperty(TYPE, ctlFileMsg.getType());
				} else {
					ctrlFileInfo.setProperty(TYPE, DEFAULT_TYPE);
				}
				// destinationtype
				if (ctlFileMsg.hasDestinationType()) {
					// When the message carries no destination type, K is stored, so getDestination
					// names the file after DestinationId0.
					ctrlFileInfo.setProperty(
						DESTINATION_TYPE,
						ctlFileMsg.getDestinationType());
				} else {
					ctrlFileInfo.setProperty(
						DESTINATION_TYPE,
						DEFAULT_DESTINATION_TYPE);
				}
				// userinfo
				if (ctlFileMsg.hasUserInfo()) {
					ctrlFileInfo.setProperty(
						USER_INFO,
						ctlFileMsg.getUserInfo());
				}
				// action
				if (ctlFileMsg.hasAction()) {
					ctrlFileInfo.setProperty(
						ACTION,
						ctlFileMsg.getAction());
				} else {
					ctrlFileInfo.setProperty(
						ACTION,
						REAL_TIME);
				}
				// direction
				ctrlFileInfo.setProperty(
					DIRECTION,
					DIRECTION_RECEIVE);
				// action time
				if (ctlFileMsg.hasTime()) {
				// Time is copied whenever present, even if Action ends up R; unlike receiveAtTime,
				// this method never derives Action from the time.
				ctrlFileInfo.setProperty(
					ACTION_TIME,
					ctlFileMsg.getTime());
				}
				// recordcount
				if (ctlFileMsg.hasRecordCount()) {
					ctrlFileInfo.setProperty(
						RECORD_COUNT,
						ctlFileMsg.getRecordCount());
				}
				// recordtype
				if (ctlFileMsg.hasRecordType()) {
					ctrlFileInfo.setProperty(
						RECORD_TYPE,
						ctlFileMsg.getRecordType());
				}
				// priority
				if (ctlFileMsg.hasPriority()) {
					// Priority always appears in a receive control file: the message's value, or 0
					// when it has none.
					ctrlFileInfo.setProperty(
						PRIORITY,
						ctlFileMsg.getPriority());
				} else {
					ctrlFileInfo.setProperty(
						PRIORITY,
						DEFAULT_PRIORITY);
				}
				// encode
				if (ctlFileMsg.hasEncode()) {
					ctrlFileInfo.setProperty(
						ENCODE,
						ctlFileMsg.getEncode());
				}
				// convertingencode
				if (ctlFileMsg.hasConvertingEncode()) {
					ctrlFileInfo.setProperty(
						CONVERTING_ENCODE,
						ctlFileMsg.getConvertingEncode());
				}

				// 登録
				register(getDestination());

			}
		} catch (RemoteDException rde) {
			// Logged and rethrown unchanged, including codes 3 and 4, which only the message-based
			// methods produce.
			TraceLog.println(
				TraceLog.FATAL,
				" ",
				this,
				rde);
			throw rde;
		} catch (Exception e) {
			Sys.writeLog(
				"JFTJB601E",
				e.getMessage());

			String msg = "Other Exception!";
			RemoteDException rde
				= new RemoteDException(msg,e);
			rde.setReturnCode(OTHER_EXCEPTION);
			throw rde;
		}

		// 正常

		String msg = "";
		RemoteDException rde
			 = new RemoteDException(msg);
		rde.setReturnCode(SUCCESSFUL);
		throw rde;

	}

	/**
	 * 送信
	 *
	 * @param String destinationId 送信先ID
	 * @param String fileId 送信ファイルID
	 * @param byte[] data 送信データ
	 * @return なし（エラー時RemoteDException送出）
	 * @throws RemoteDException
	 */
	public void send(
		String destinationIdN,
		String fileId,
		byte[] data)
		throws RemoteDException {

		// The bytes are decoded with the platform default charset only to build the trace line;
		// the data file receives the original bytes unchanged.
		String tmpData = null;
		if (data != null) {
			tmpData = new String(data);
		}

		String info = "send("
			+ destinationIdN
			+ ","
			+ fileId
			+ ","
			+ tmpData
			+ ")";

		TraceLog.println(
			TraceLog.DEBUG_1,
			info,
			this);

		try {

			// イレギュラーチェック

			if (destinationIdN == null
				|| destinationIdN.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"destinationIdN");

				String msg = "Parameter "
					+ "'destinationIdN'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DESTINATIONID_NOT_FOUND);
				throw rde;
			}
			if (fileId == null
				|| fileId.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"fileId");

				String msg = "Parameter "
					+ "'fileId'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(FILEID_NOT_FOUND);
				throw rde;
			}
			// Null or zero-length data is refused with code 5, so this path never creates an empty
			// data file.
			if (data == null
				|| data.length == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"data");

				String msg = "Parameter "
					+ "'data'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DATA_NOT_FOUND);
				throw rde;
			}

			synchronized (lock) {

				// 変数初期化
				destination = null;
				ctrlFileInfo.clear();

				// in-paramの編集
				ctrlFileInfo.setProperty(DESTINATION, destinationIdN);
				// The values that feed the file name (destination, file ID, destination type) are
				// all set before saveData, because saveData reaches getDestination through
				// getDestFile and reads them from ctrlFileInfo at that moment.
				ctrlFileInfo.setProperty(FILEID, fileId);
				// 固定的に設定
				// format
				ctrlFileInfo.setProperty(FORMAT, DEFAULT_FORMAT);
				// datatype
				ctrlFileInfo.setProperty(TYPE, DEFAULT_TYPE);
				// destinationtype
				ctrlFileInfo.setProperty(
					DESTINATION_TYPE,
					DEFAULT_DESTINATION_TYPE);
				// action
				ctrlFileInfo.setProperty(ACTION, REAL_TIME);
				// direction
				ctrlFileInfo.setProperty(DIRECTION, DIRECTION_SEND);

				// data保存、登録
				saveData(data);
				// saveData has to run first: it sets destination, and getDestCanoPath then returns
				// that file's canonical path, so the control file becomes <data file>.jcf. With
				// the two calls swapped, the control file would get a separately generated name
				// that matches no data file.
				register(getDestCanoPath());

			}
		} catch (RemoteDException rde) {
			TraceLog.println(
				TraceLog.FATAL,
				" ",
				this,
				rde);
			throw rde;
		} catch (Exception e) {
			Sys.writeLog(
				"JFTJB601E",
				e.getMessage());

			// A failure while writing the data file or the control file ends here as code 6; a
			// data file already written by saveData is not removed.
			String msg = "Other Exception!";
			RemoteDException rde
				= new RemoteDException(msg,e);
			rde.setReturnCode(OTHER_EXCEPTION);
			throw rde;
		}

		// 正常

		String msg = "";
		RemoteDException rde
			 = new RemoteDException(msg);
		rde.setReturnCode(SUCCESSFUL);
		throw rde;

	}

	/**
	 * 送信
	 *
	 * @param String destinationId 送信先ID
	 * @param String fileId 送信ファイルID
	 * @param String dataPath 送信ファイルパス
	 * @return なし（エラー時RemoteDException送出）
	 * @throws RemoteDException
	 */
	public void send(
		String destinationIdN,
		String fileId,
		String dataPath)
		throws RemoteDException {

		// Same checks as the byte form, except the data is a path the caller already has.
		String info = "send("
			+ destinationIdN
			+ ","
			+ fileId
			+ ","
			+ dataPath
			+ ")";

		TraceLog.println(
			TraceLog.DEBUG_1,
			info,
			this);

		try {

			// イレギュラーチェック

			if (destinationIdN == null
				|| destinationIdN.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"destinationIdN");

				String msg = "Parameter "
					+ "'destinationIdN'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DESTINATIONID_NOT_FOUND);
				throw rde;
			}
			if (fileId == null
				|| fileId.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"fileId");

				String msg = "Parameter "
					+ "'fileId'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(FILEID_NOT_FOUND);
				throw rde;
			}
			// A blank path is reported with the same code 5 as missing bytes.
			if (dataPath == null
				|| dataPath.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"dataPath");

				String msg = "Parameter "
					+ "'dataPath'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DATA_NOT_FOUND);
				throw rde;
			}

			synchronized (lock) {

				// 変数初期化
				destination = null;
				ctrlFileInfo.clear();

				// in-paramの編集
				ctrlFileInfo.setProperty(DESTINATION, destinationIdN);
				// The caller's file is not copied; only its path, passed through
				// FuPathName.encode, is stored under DataPath. With no data file written,
				// getDestCanoPath falls back to a freshly generated name for the control file.
				ctrlFileInfo.setProperty(FILEID, fileId);

				// datapath
				ctrlFileInfo.setProperty(
					DATAPATH,
					FuPathName.encode(dataPath));

				// 固定的に設定
				// format
				ctrlFileInfo.setProperty(FORMAT, DEFAULT_FORMAT);
				// datatype
				ctrlFileInfo.setProperty(TYPE, DEFAULT_TYPE);
				// destinationtype
				ctrlFileInfo.setProperty(
					DESTINATION_TYPE,
					DEFAULT_DESTINATION_TYPE);
				// action
				ctrlFileInfo.setProperty(ACTION, REAL_TIME);
				// direction
				ctrlFileInfo.setProperty(DIRECTION, DIRECTION_SEND);

				// 登録
				register(getDestCanoPath());

			}
		} catch (RemoteDException rde) {
			// Validation failures pass through unchanged after the FATAL log.
			TraceLog.println(
				TraceLog.FATAL,
				" ",
				this,
				rde);
			throw rde;
		} catch (Exception e) {
			Sys.writeLog(
				"JFTJB601E",
				e.getMessage());

			String msg = "Other Exception!";
			RemoteDException rde
				= new RemoteDException(msg,e);
			rde.setReturnCode(OTHER_EXCEPTION);
			throw rde;
		}

		// 正常

		String msg = "";
		RemoteDException rde
			 = new RemoteDException(msg);
		rde.setReturnCode(SUCCESSFUL);
		throw rde;

	}

	/**
	 * 送信
	 *
	 * @param String destinationId 送信先ID
	 * @param String fileId 送信ファイルID
	 * @param String dataPath 送信ファイルパス
	 * @param String userInfo 任意項目
	 * @return なし（エラー時RemoteDException送出）
	 * @throws RemoteDException
	 */
	public void send(
		String destinationIdN,
		String fileId,
		String dataPath,
		String userInfo)
		throws RemoteDException {

		// Same as the path-based send, with an optional UserInfo entry.
		String info = "send("
			+ destinationIdN
			+ ","
			+ fileId
			+ ","
			+ dataPath
			+ ","
			+ userInfo
			+ ")";

		TraceLog.println(
			TraceLog.DEBUG_1,
			info,
			this);

		try {

			// イレギュラーチェック

			if (destinationIdN == null
				|| destinationIdN.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"destinationIdN");

				String msg = "Parameter "
					+ "'destinationIdN'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DESTINATIONID_NOT_FOUND);
				throw rde;
			}
			if (fileId == null
				|| fileId.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"fileId");

				String msg = "Parameter "
					+ "'fileId'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(FILEID_NOT_FOUND);
				throw rde;
			}
			if (dataPath == null
				|| dataPath.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"dataPath");

				String msg = "Parameter "
					+ "'dataPath'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DATA_NOT_FOUND);
				throw rde;
			}

			synchronized (lock) {

				// 変数初期化
				destination = null;
				ctrlFileInfo.clear();

				// in-paramの編集
				ctrlFileInfo.setProperty(DESTINATION, destinationIdN);
				ctrlFileInfo.setProperty(FILEID, fileId);

				// datapath
				ctrlFileInfo.setProperty(
					DATAPATH,
					FuPathName.encode(dataPath));

				// userinfo
				if (userInfo != null
					&& userInfo.trim().length() > 0) {
					// A null or blank userInfo leaves the key out instead of writing an empty
					// value.
					ctrlFileInfo.setProperty(USER_INFO, userInfo);
				}

				// 固定的に設定
				// format
				ctrlFileInfo.setProperty(FORMAT, DEFAULT_FORMAT);
				// datatype
				ctrlFileInfo.setProperty(TYPE, DEFAULT_TYPE);
				// destinationtype
				ctrlFileInfo.setProperty(
					DESTINATION_TYPE,
					DEFAULT_DESTINATION_TYPE);
				// action
				ctrlFileInfo.setProperty(ACTION, REAL_TIME);
				// direction
				ctrlFileInfo.setProperty(DIRECTION, DIRECTION_SEND);

				// 登録
				register(getDestCanoPath());

			}
		} catch (RemoteDException rde) {
			// Logged and rethrown like every other request method.
			TraceLog.println(
				TraceLog.FATAL,
				" ",
				this,
				rde);
			throw rde;
		} catch (Exception e) {
			Sys.writeLog(
				"JFTJB601E",
				e.getMessage());

			String msg = "Other Exception!";
			RemoteDException rde
				= new RemoteDException(msg,e);
			rde.setReturnCode(OTHER_EXCEPTION);
			throw rde;
		}

		// 正常

		String msg = "";
		RemoteDException rde
			 = new RemoteDException(msg);
		rde.setReturnCode(SUCCESSFUL);
		throw rde;

	}

	/**
	 * 送信
	 *
	 * @param String destinationId 送信先ID
	 * @param String fileId 送信ファイルID
	 * @param byte[] data 送信データ
	 * @param String userInfo 任意項目
	 * @return なし（エラー時RemoteDException送出）
	 * @throws RemoteDException
	 */
	public void send(
		String destinationIdN,
		String fileId,
		byte[] data,
		String userInfo)
		throws RemoteDException {

		// Decoded with the platform default charset only for the trace text.
		String tmpData = null;
		if (data != null) {
			tmpData = new String(data);
		}

		String info = "send("
			+ destinationIdN
			+ ","
			+ fileId
			+ ","
			+ tmpData
			+ ","
			+ userInfo
			+ ")";

		TraceLog.println(
			TraceLog.DEBUG_1,
			info,
			this);

		try {

			// イレギュラーチェック

			if (destinationIdN == null
				|| destinationIdN.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"destinationIdN");

				String msg = "Parameter "
					+ "'destinationIdN'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DESTINATIONID_NOT_FOUND);
				throw rde;
			}
			if (fileId == null
				|| fileId.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"fileId");

				String msg = "Parameter "
					+ "'fileId'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(FILEID_NOT_FOUND);
				throw rde;
			}
			// Null or empty bytes are refused with code 5 before the lock is taken.
			if (data == null
				|| data.length == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"data");

				String msg = "Parameter "
					+ "'data'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DATA_NOT_FOUND);
				throw rde;
			}

			synchronized (lock) {

				// 変数初期化
				destination = null;
				ctrlFileInfo.clear();

				// in-paramの編集
				ctrlFileInfo.setProperty(DESTINATION, destinationIdN);
				ctrlFileInfo.setProperty(FILEID, fileId);

				// userinfo
				if (userInfo != null
					&& userInfo.trim().length() > 0) {
				// Optional, as in the other UserInfo variants; the value is stored untrimmed.
				ctrlFileInfo.setProperty(USER_INFO, userInfo);
				}

				// 固定的に設定
				// format
				ctrlFileInfo.setProperty(FORMAT, DEFAULT_FORMAT);
				// datatype
				ctrlFileInfo.setProperty(TYPE, DEFAULT_TYPE);
				// destinationtype
				ctrlFileInfo.setProperty(
					DESTINATION_TYPE,
					DEFAULT_DESTINATION_TYPE);
				// action
				ctrlFileInfo.setProperty(ACTION, REAL_TIME);
				// direction
				ctrlFileInfo.setProperty(DIRECTION, DIRECTION_SEND);

				// data保存、登録
				saveData(data);
				// Same order as the first byte send: saveData sets destination, so the control
				// file is named after the data file.
				register(getDestCanoPath());

			}
		} catch (RemoteDException rde) {
			TraceLog.println(
				TraceLog.FATAL,
				" ",
				this,
				rde);
			throw rde;
		} catch (Exception e) {
			Sys.writeLog(
				"JFTJB601E",
				e.getMessage());

			String msg = "Other Exception!";
			RemoteDException rde
				= new RemoteDException(msg,e);
			rde.setReturnCode(OTHER_EXCEPTION);
			throw rde;
		}

		// 正常

		String msg = "";
		RemoteDException rde
			 = new RemoteDException(msg);
		rde.setReturnCode(SUCCESSFUL);
		throw rde;

	}

	/**
	 * 送信（日時指定）
	 *
	 * @param String destinationId 送信先ID
	 * @param String fileId 送信ファイルID
	 * @param String dataPath 送信ファイルパス
	 * @param String time 送信日時
	 * @return なし（エラー時RemoteDException送出）
	 * @throws RemoteDException
	 */
	public void sendAtTime(
		String destinationIdN,
		String fileId,
		String dataPath,
		String time)
		throws RemoteDException {

		// Path-based send whose optional time chooses between an immediate and a timed Action.
		String info = "send("
			+ destinationIdN
			+ ","
			+ fileId
			+ ","
			+ dataPath
			+ ","
			+ time
			+ ")";

		TraceLog.println(
			TraceLog.DEBUG_1,
			info,
			this);

		try {

			// イレギュラーチェック

			if (destinationIdN == null
				|| destinationIdN.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"destinationIdN");

				String msg = "Parameter "
					+ "'destinationIdN'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DESTINATIONID_NOT_FOUND);
				throw rde;
			}
			if (fileId == null
				|| fileId.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"fileId");

				String msg = "Parameter "
					+ "'fileId'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(FILEID_NOT_FOUND);
				throw rde;
			}
			if (dataPath == null
				|| dataPath.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"dataPath");

				String msg = "Parameter "
					+ "'dataPath'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DATA_NOT_FOUND);
				throw rde;
			}

			synchronized (lock) {

				// 変数初期化
				destination = null;
				ctrlFileInfo.clear();

				// in-paramの編集
				ctrlFileInfo.setProperty(DESTINATION, destinationIdN);
				ctrlFileInfo.setProperty(FILEID, fileId);

				// datapath
				ctrlFileInfo.setProperty(
					DATAPATH,
					FuPathName.encode(dataPath));

				// 固定的に設定
				// format
				ctrlFileInfo.setProperty(FORMAT, DEFAULT_FORMAT);
				// datatype
				ctrlFileInfo.setProperty(TYPE, DEFAULT_TYPE);
				// destinationtype
				ctrlFileInfo.setProperty(
					DESTINATION_TYPE,
					DEFAULT_DESTINATION_TYPE);
				// direction
				ctrlFileInfo.setProperty(DIRECTION, DIRECTION_SEND);

				// action time
				if (time != null
					&& time.trim().length() > 0) {
					// A non-blank time stores Time as given and sets Action to S; otherwise Action
					// is R and no Time entry is written.
					ctrlFileInfo.setProperty(ACTION_TIME, time);
					ctrlFileInfo.setProperty(ACTION, START_TIME);
				} else {
					ctrlFileInfo.setProperty(ACTION, REAL_TIME);
				}

				// 登録
				register(getDestCanoPath());

			}
		} catch (RemoteDException rde) {
			// Logged and rethrown with the validation code.
			TraceLog.println(
				TraceLog.FATAL,
				" ",
				this,
				rde);
			throw rde;
		} catch (Exception e) {
			Sys.writeLog(
				"JFTJB601E",
				e.getMessage());

			String msg = "Other Exception!";
			RemoteDException rde
				= new RemoteDException(msg,e);
			rde.setReturnCode(OTHER_EXCEPTION);
			throw rde;
		}

		// 正常

		String msg = "";
		RemoteDException rde
			 = new RemoteDException(msg);
		rde.setReturnCode(SUCCESSFUL);
		throw rde;

	}

	/**
	 * 送信（日時指定）
	 *
	 * @param String destinationId 送信先ID
	 * @param String fileId 送信ファイルID
	 * @param byte[] data 送信データ
	 * @param String time 送信日時
	 * @return なし（エラー時RemoteDException送出）
	 * @throws RemoteDException
	 */
	public void sendAtTime(
		String destinationIdN,
		String fileId,
		byte[] data,
		String time)
		throws RemoteDException {

		// Decoded with the platform default charset only for the trace line.
		String tmpData = null;
		if (data != null) {
			tmpData = new String(data);
		}

		String info = "send("
			+ destinationIdN
			+ ","
			+ fileId
			+ ","
			+ tmpData
			+ ","
			+ time
			+ ")";

		TraceLog.println(
			TraceLog.DEBUG_1,
			info,
			this);

		try {

			// イレギュラーチェック

			if (destinationIdN == null
				|| destinationIdN.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"destinationIdN");

				String msg = "Parameter "
					+ "'destinationIdN'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DESTINATIONID_NOT_FOUND);
				throw rde;
			}
			if (fileId == null
				|| fileId.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"fileId");

				String msg = "Parameter "
					+ "'fileId'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(FILEID_NOT_FOUND);
				throw rde;
			}
			if (data == null
				|| data.length == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"data");

				String msg = "Parameter "
					+ "'data'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DATA_NOT_FOUND);
				throw rde;
			}

			synchronized (lock) {

				// 変数初期化
				destination = null;
				ctrlFileInfo.clear();

				// in-paramの編集
				ctrlFileInfo.setProperty(DESTINATION, destinationIdN);
				ctrlFileInfo.setProperty(FILEID, fileId);

				// 固定的に設定
				// format
				ctrlFileInfo.setProperty(FORMAT, DEFAULT_FORMAT);
				// datatype
				ctrlFileInfo.setProperty(TYPE, DEFAULT_TYPE);
				// destinationtype
				ctrlFileInfo.setProperty(
					DESTINATION_TYPE,
					DEFAULT_DESTINATION_TYPE);
				// direction
				ctrlFileInfo.setProperty(DIRECTION, DIRECTION_SEND);

				// action time
				if (time != null
					&& time.trim().length() > 0) {
					// Same time rule as the path variant: non-blank means S plus Time, anything
					// else means R.
					ctrlFileInfo.setProperty(ACTION_TIME, time);
					ctrlFileInfo.setProperty(ACTION, START_TIME);
				} else {
					ctrlFileInfo.setProperty(ACTION, REAL_TIME);
				}

				// data保存、登録
				saveData(data);
				// All name-related properties are set above, so saveData can name the data file,
				// and register then reuses that name with .jcf added.
				register(getDestCanoPath());

			}
		} catch (RemoteDException rde) {
			TraceLog.println(
				TraceLog.FATAL,
				" ",
				this,
				rde);
			throw rde;
		} catch (Exception e) {
			Sys.writeLog(
				"JFTJB601E",
				e.getMessage());

			String msg = "Other Exception!";
			RemoteDException rde
				= new RemoteDException(msg,e);
			rde.setReturnCode(OTHER_EXCEPTION);
			throw rde;
		}

		// 正常

		String msg = "";
		RemoteDException rde
			 = new RemoteDException(msg);
		rde.setReturnCode(SUCCESSFUL);
		throw rde;

	}

	/**
	 * 送信
	 *
	 * @param CtlFileMsg ctlFileMsg 指示ファイル電文
	 * @return なし（エラー時RemoteDException送出）
	 * @throws RemoteDException
	 */
	public void send(CtlFileMsg ctlFileMsg)
		throws RemoteDException {

		// Locals start empty and are filled from the message before validation, only one of the
		// two destination variables being assigned depending on the type.
		String info = "";
		String destinationIdN = "";
		String destinationGIdN = "";
		String fileId = "";

		// A null message is just traced here; the code 4 error comes from the try below.
		if (ctlFileMsg == null) {
			info = "send("
				+ "ctlFileMsg == null"
				+ ")";
			TraceLog.println(
				TraceLog.DEBUG_1,
				info,
				this);
		} else {

			// fileid
			fileId = ctlFileMsg.getFileId();

			// destinationid or destinationgid
			if (DESTINATION_TYPE_GROUP.equals(
				ctlFileMsg.getDestinationType())) {
				destinationGIdN = ctlFileMsg.getDestinationGId();
				info = "send("
					+ "ctlFileMsg("
					+ destinationGIdN
					+ ","
					+ fileId
					+ ")"
					+ ")";
			} else {
				destinationIdN = ctlFileMsg.getDestinationId();
				info = "send("
					+ "ctlFileMsg("
					+ destinationIdN
					+ ","
					+ fileId
					+ ")"
					+ ")";
			}

			TraceLog.println(
				TraceLog.DEBUG_1,
				info,
				this);

		}

		try {

			// イレギュラーチェック

			if (ctlFileMsg == null) {
				Sys.writeLog(
					"JFTJB601W",
					"ctlFileMsg");

				String msg = "Parameter "
					+ "'ctlFileMsg'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(CTLFILEMSG_NOT_FOUND);
				throw rde;
			} else {
				if (DESTINATION_TYPE_GROUP.equals(
					ctlFileMsg.getDestinationType())) {
					if (! ctlFileMsg.hasDestinationGId()) {
						Sys.writeLog(
							"JFTJB601W",
							"ctlFileMsg.destinationGIdN");

						String msg = "Parameter "
							+ "'ctlFileMsg.destinationGIdN'"
							+ " Not Found!";
						RemoteDException rde
							= new RemoteDException(msg);
						rde.setReturnCode(DESTINATIONGID_NOT_FOUND);
						throw rde;
					}
				} else if (! ctlFileMsg.hasDestinationId()) {
					Sys.writeLog(
						"JFTJB601W",
						"ctlFileMsg.destinationIdN");

					String msg = "Parameter "
						+ "'ctlFileMsg.destinationIdN'"
						+ " Not Found!";
					RemoteDException rde
						= new RemoteDException(msg);
					rde.setReturnCode(DESTINATIONID_NOT_FOUND);
					throw rde;
				}
				if (! ctlFileMsg.hasFileId()) {
					Sys.writeLog(
						"JFTJB601W",
						"ctlFileMsg.fileId");

					String msg = "Parameter "
						+ "'ctlFileMsg.fileId'"
						+ " Not Found!";
					RemoteDException rde
						= new RemoteDException(msg);
					rde.setReturnCode(FILEID_NOT_FOUND);
					throw rde;
				}
				// Besides the destination and file ID checks shared with receive, a send needs
				// either inline bytes or a path; a message with neither is code 5.
				if (! (ctlFileMsg.hasData()
					|| ctlFileMsg.hasDataPath())) {
					Sys.writeLog(
						"JFTJB601W",
						"ctlFileMsg.data AND ctlFileMsg.dataPath");

					String msg = "Parameter "
						+ "'ctlFileMsg.data and ctlFileMsg.dataPath'"
						+ " Not Found!";
					RemoteDException rde
						= new RemoteDException(msg);
					rde.setReturnCode(DATA_NOT_FOUND);
					throw rde;
				}
			}

			synchronized (lock) {

				// 変数初期化
				destination = null;
				ctrlFileInfo.clear();

				// in-paramの編集
				// destinationid or destinationgid
				if (DESTINATION_TYPE_GROUP.equals(
					ctlFileMsg.getDestinationType())) {
					// Group or single destination key, chosen by the same type test getDestination
					// applies later.
					ctrlFileInfo.setProperty(DESTINATIONG, destinationGIdN);
				} else {
					ctrlFileInfo.setProperty(DESTINATION, destinationIdN);
				}
				// fileid
				ctrlFileInfo.setProperty(FILEID, fileId);
				// format
				if (ctlFileMsg.hasFormat()) {
					// Absent optional fields fall back to normal, internal, K, R and priority 0;
					// UserInfo, Time, RecordCount0, RecordType, Encode and ConvertingEncode are
					// left out when absent.
					ctrlFileInfo.setProperty(FORMAT, ctlFileMsg.getFormat());
				} else {
					ctrlFileInfo.setProperty(FORMAT, DEFAULT_FORMAT);
				}
				// datatype
				if (ctlFileMsg.hasType()) {
					ctrlFileInfo.setProperty(TYPE, ctlFileMsg.getType());
				} else {
					ctrlFileInfo.setProperty(TYPE, DEFAULT_TYPE);
				}
				// userinfo
				if (ctlFileMsg.hasUserInfo()) {
					ctrlFileInfo.setProperty(
						USER_INFO,
						ctlFileMsg.getUserInfo());
				}
				// destinationtype
				if (ctlFileMsg.hasDestinationType()) {
					ctrlFileInfo.setProperty(
						DESTINATION_TYPE,
						ctlFileMsg.getDestinationType());
				} else {
					ctrlFileInfo.setProperty(
						DESTINATION_TYPE,
						DEFAULT_DESTINATION_TYPE);
				}
				// action
				if (ctlFileMsg.hasAction()) {
					ctrlFileInfo.setProperty(
						ACTION,
						ctlFileMsg.getAction());
				} else {
					ctrlFileInfo.setProperty(
						ACTION,
						REAL_TIME);
				}
				// direction
				ctrlFileInfo.setProperty(
					DIRECTION,
					DIRECTION_SEND);
				// action time
				if (ctlFileMsg.hasTime()) {
				// Time is copied whenever present, independent of the Action value.
				ctrlFileInfo.setProperty(
					ACTION_TIME,
					ctlFileMsg.getTime());
				}
				// recordcount
				if (ctlFileMsg.hasRecordCount()) {
					ctrlFileInfo.setProperty(
						RECORD_COUNT,
						ctlFileMsg.getRecordCount());
				}
				// recordtype
				if (ctlFileMsg.hasRecordType()) {
					ctrlFileInfo.setProperty(
						RECORD_TYPE,
						ctlFileMsg.getRecordType());
				}
				// priority
				if (ctlFileMsg.hasPriority()) {
					ctrlFileInfo.setProperty(
						PRIORITY,
						ctlFileMsg.getPriority());
				} else {
					ctrlFileInfo.setProperty(
						PRIORITY,
						DEFAULT_PRIORITY);
				}
				// encode
				if (ctlFileMsg.hasEncode()) {
					ctrlFileInfo.setProperty(
						ENCODE,
						ctlFileMsg.getEncode());
				}
				// convertingencode
				if (ctlFileMsg.hasConvertingEncode()) {
					ctrlFileInfo.setProperty(
						CONVERTING_ENCODE,
						ctlFileMsg.getConvertingEncode());
				}

				// data or datapath
				if (ctlFileMsg.hasData()) {
					// Bytes take precedence when both are present: the data file is written and no
					// DataPath entry is stored; only without bytes is the encoded path stored.
					// saveData runs after the destination, type and file ID are set, which
					// getDestination needs for the name.
					saveData(ctlFileMsg.getData());
				} else if (ctlFileMsg.hasDataPath()) {
					ctrlFileInfo.setProperty(
						DATAPATH,
						FuPathName.encode(ctlFileMsg.getDataPath()));
				}
				// subject
				if (ctlFileMsg.hasSubject()) {
					// Subject, MessageId and FileName are set after saveData, which works because
					// getDestination does not read them; any key that feeds the name has to stay
					// above saveData.
					ctrlFileInfo.setProperty(
						SUBJECT,
						ctlFileMsg.getSubject());
				}
				// messageid
				if (ctlFileMsg.hasMessageId()) {
					ctrlFileInfo.setProperty(
						MESSAGEID,
						ctlFileMsg.getMessageId());
				}
				// filename
				if (ctlFileMsg.hasFileName()) {
					// After this, register gets the data file's path when bytes were saved, or a
					// fresh name when only a path was given.
					ctrlFileInfo.setProperty(
						FILENAME,
						ctlFileMsg.getFileName());
				}

				// 登録
				register(getDestCanoPath());

			}
		} catch (RemoteDException rde) {
			// Logged and rethrown with its own code.
			TraceLog.println(
				TraceLog.FATAL,
				" ",
				this,
				rde);
			throw rde;
		} catch (Exception e) {
			Sys.writeLog(
				"JFTJB601E",
				e.getMessage());

			String msg = "Other Exception!";
			RemoteDException rde
				= new RemoteDException(msg,e);
			rde.setReturnCode(OTHER_EXCEPTION);
			throw rde;
		}

		// 正常

		String msg = "";
		RemoteDException rde
			 = new RemoteDException(msg);
		rde.setReturnCode(SUCCESSFUL);
		throw rde;

	}

	/**
	 * 送信（MDN）
	 *
	 * @param String destinationId 送信先ID
	 * @param String fileId 送信ファイルID
	 * @param String regDate 登録日時
	 * @param String loadNo 業務通番
	 * @param String disposition 通信結果
	 * @param String subject 任意項目
	 * @param String messageId メッセージID
	 * @return なし（エラー時RemoteDException送出）
	 * @throws RemoteDException
	 */
	public void send(
		String destinationIdN,
		String fileId,
		String regDate,
		String loadNo,
		String disposition,
		String subject,
		String messageId)
		throws RemoteDException {

		// MDN send identified by file ID, registration date and load number; all three plus
		// disposition are required.
		String info = "send("
			+ destinationIdN
			+ ","
			+ fileId
			+ ","
			+ regDate
			+ ","
			+ loadNo
			+ ","
			+ disposition
			+ ","
			+ subject
			+ ","
			+ messageId
			+ ")";

		TraceLog.println(
			TraceLog.DEBUG_1,
			info,
			this);

		try {

			// イレギュラーチェック

			if (destinationIdN == null
				|| destinationIdN.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"destinationIdN");

				String msg = "Parameter "
					+ "'destinationIdN'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DESTINATIONID_NOT_FOUND);
				throw rde;
			}
			if (fileId == null
				|| fileId.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"fileId");

				String msg = "Parameter "
					+ "'fileId'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(FILEID_NOT_FOUND);
				throw rde;
			}
			// regDate, loadNo and disposition share code 7, so the code alone does not tell which
			// one was missing; the system-log entry names the parameter.
			if (regDate == null
				|| regDate.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"regDate");

				String msg = "Parameter "
					+ "'regDate'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(REQUIRED_ITEM_IS_NULL);
				throw rde;
			}
			if (loadNo == null
				|| loadNo.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"loadNo");

				String msg = "Parameter "
					+ "'loadNo'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(REQUIRED_ITEM_IS_NULL);
				throw rde;
			}
			if (disposition == null
				|| disposition.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"disposition");

				String msg = "Parameter "
					+ "'disposition'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(REQUIRED_ITEM_IS_NULL);
				throw rde;
			}

			synchronized (lock) {

				// 変数初期化
				destination = null;
				ctrlFileInfo.clear();

				// in-paramの編集
				// 固定的に設定
				// datatype
				ctrlFileInfo.setProperty(TYPE, DEFAULT_TYPE);
				// format
				ctrlFileInfo.setProperty(FORMAT, DEFAULT_FORMAT);
				// destinationid
				ctrlFileInfo.setProperty(DESTINATION, destinationIdN);
				// fileid
				ctrlFileInfo.setProperty(FILEID, fileId);
				// subject
				if (subject != null
					&& subject.trim().length() > 0) {
					// Subject and messageId are optional; blank or null values leave their keys
					// out.
					ctrlFileInfo.setProperty(SUBJECT, subject);
				}
				// messageid
				if (messageId != null
					&& messageId.trim().length() > 0) {
					// The DataType entry set next makes getDestination put MDN in the name instead
					// of the file ID, e.g. <stamp>_D01_MDN_<unique>. No DestinationType or
					// Direction is written, so the name uses DestinationId0, and with no data file
					// getDestCanoPath generates a fresh name.
					ctrlFileInfo.setProperty(MESSAGEID, messageId);
				}

				// datatype
				ctrlFileInfo.setProperty(DATA_TYPE, DEFAULT_DATA_TYPE);

				// disposition
				ctrlFileInfo.setProperty(DISPOSITION, disposition);
				// regdate
				ctrlFileInfo.setProperty(REGDATE, regDate);
				// loadno
				ctrlFileInfo.setProperty(LOADNO, loadNo);

				// action
				ctrlFileInfo.setProperty(ACTION, REAL_TIME);

				// 登録
				register(getDestCanoPath());

			}
		} catch (RemoteDException rde) {
			// Validation failures, including code 7, pass through after the FATAL log.
			TraceLog.println(
				TraceLog.FATAL,
				" ",
				this,
				rde);
			throw rde;
		} catch (Exception e) {
			Sys.writeLog(
				"JFTJB601E",
				e.getMessage());

			String msg = "Other Exception!";
			RemoteDException rde
				= new RemoteDException(msg,e);
			rde.setReturnCode(OTHER_EXCEPTION);
			throw rde;
		}

		// 正常

		String msg = "";
		RemoteDException rde
			 = new RemoteDException(msg);
		rde.setReturnCode(SUCCESSFUL);
		throw rde;

	}

	/**
	 * 送信（MDN）
	 *
	 * @param String destinationId 送信先ID
	 * @param String sMessageId 送信先メッセージID
	 * @param String disposition 通信結果
	 * @param String subject 任意項目
	 * @param String messageId メッセージID
	 * @return なし（エラー時RemoteDException送出）
	 * @throws RemoteDException
	 */
	public void send(
		String destinationIdN,
		String sMessageId,
		String disposition,
		String subject,
		String messageId)
		throws RemoteDException {

		// MDN send that identifies the earlier message by sMessageId instead of file ID,
		// registration date and load number.
		String info = "send("
			+ destinationIdN
			+ ","
			+ sMessageId
			+ ","
			+ disposition
			+ ","
			+ subject
			+ ","
			+ messageId
			+ ")";

		TraceLog.println(
			TraceLog.DEBUG_1,
			info,
			this);

		try {

			// イレギュラーチェック

			if (destinationIdN == null
				|| destinationIdN.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"destinationIdN");

				String msg = "Parameter "
					+ "'destinationIdN'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(DESTINATIONID_NOT_FOUND);
				throw rde;
			}
			// A missing sMessageId is code 7, the same code used for a missing disposition.
			if (sMessageId == null
				|| sMessageId.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"sMessageId");

				String msg = "Parameter "
					+ "'sMessageId'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(REQUIRED_ITEM_IS_NULL);
				throw rde;
			}
			if (disposition == null
				|| disposition.trim().length() == 0) {
				Sys.writeLog(
					"JFTJB601W",
					"disposition");

				String msg = "Parameter "
					+ "'disposition'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(REQUIRED_ITEM_IS_NULL);
				throw rde;
			}

			synchronized (lock) {

				// 変数初期化
				destination = null;
				ctrlFileInfo.clear();

				// in-paramの編集
				// 固定的に設定
				// datatype
				ctrlFileInfo.setProperty(TYPE, DEFAULT_TYPE);
				// format
				ctrlFileInfo.setProperty(FORMAT, DEFAULT_FORMAT);
				// destinationid
				ctrlFileInfo.setProperty(DESTINATION, destinationIdN);
				// smessageid
				ctrlFileInfo.setProperty(SMESSAGEID, sMessageId);
				// disposition
				ctrlFileInfo.setProperty(DISPOSITION, disposition);
				// subject
				if (subject != null
					&& subject.trim().length() > 0) {
					// No FileId is stored here; the name part is MDN anyway because of the
					// DataType entry.
					ctrlFileInfo.setProperty(SUBJECT, subject);
				}
				// messageid
				if (messageId != null
					&& messageId.trim().length() > 0) {
					ctrlFileInfo.setProperty(MESSAGEID, messageId);
				}

				// datatype
				ctrlFileInfo.setProperty(DATA_TYPE, DEFAULT_DATA_TYPE);

				// action
				ctrlFileInfo.setProperty(ACTION, REAL_TIME);

				// 登録
				register(getDestCanoPath());

			}
		} catch (RemoteDException rde) {
			// Logged and rethrown with its own code.
			TraceLog.println(
				TraceLog.FATAL,
				" ",
				this,
				rde);
			throw rde;
		} catch (Exception e) {
			Sys.writeLog(
				"JFTJB601E",
				e.getMessage());

			String msg = "Other Exception!";
			RemoteDException rde
				= new RemoteDException(msg,e);
			rde.setReturnCode(OTHER_EXCEPTION);
			throw rde;
		}

		// 正常

		String msg = "";
		RemoteDException rde
			 = new RemoteDException(msg);
		rde.setReturnCode(SUCCESSFUL);
		throw rde;

	}

	/**
	 * 送信（FMCF MDN）
	 *
	 * @param FmCtlFileMDN fmCtlFileMDN FM指示ファイルMDN情報
	 * @return なし（エラー時RemoteDException送出）
	 * @throws RemoteDException
	 */
	public void send(FmCtlFileMDN fmCtlFileMDN)
		throws RemoteDException {

		String info = "";

		// The trace shows only whether the message is null; none of its fields are logged.
		if (fmCtlFileMDN == null) {
			info = "send("
				+ "fmCtlFileMDN == null"
				+ ")";
		} else {
			info = "send("
				+ "fmCtlFileMDN"
				+ ")";
		}

		TraceLog.println(
			TraceLog.DEBUG_1,
			info,
			this);

		try {

			// イレギュラーチェック

			if (fmCtlFileMDN == null) {
				Sys.writeLog(
					"JFTJB601W",
					"fmCtlFileMDN");

				String msg = "Parameter "
					+ "'fmCtlFileMDN'"
					+ " Not Found!";
				RemoteDException rde
					= new RemoteDException(msg);
				rde.setReturnCode(CTLFILEMSG_NOT_FOUND);
				throw rde;
			} else {
				// A destination ID is always required here, since this method only writes
				// DestinationId0.
				if (! fmCtlFileMDN.hasDestinationId()) {
					Sys.writeLog(
						"JFTJB601W",
						"fmCtlFileMDN.destinationIdN");

					String msg = "Parameter "
						+ "'fmCtlFileMDN.destinationIdN'"
						+ " Not Found!";
					RemoteDException rde
						= new RemoteDException(msg);
					rde.setReturnCode(DESTINATIONID_NOT_FOUND);
					throw rde;
				}
				// Required key not found.
				if ((! fmCtlFileMDN.hasSMessageId())
					&&
					(
						(! fmCtlFileMDN.hasFileId())
						|| (! fmCtlFileMDN.hasRegDate())
						|| (! fmCtlFileMDN.hasLoadNo())
					)
				   ) {
					// The rule is sMessageId, or else all three of fileId, regDate and loadNo. For
					// example, fileId and regDate without loadNo and without sMessageId fails with
					// code 8 under log id JFTJB609W, while the same partial set plus sMessageId
					// passes.
					Sys.writeLog(
						"JFTJB609W",
						"fmCtlFileMDN");

					String msg = "Parameter "
						+ "'fmCtlFileMDN'"
						+ " Required Items Not Found!";
					RemoteDException rde
						= new RemoteDException(msg);
					rde.setReturnCode(
						REQUIRED_ITEMS_NOT_FOUND);
					throw rde;
				}
				// Disposition is required and is reported with code 7.
				if (! fmCtlFileMDN.hasDisposition()) {
					Sys.writeLog(
						"JFTJB601W",
						"fmCtlFileMDN.disposition");

					String msg = "Parameter "
						+ "'fmCtlFileMDN.disposition'"
						+ " Not Found!";
					RemoteDException rde
						= new RemoteDException(msg);
					rde.setReturnCode(REQUIRED_ITEM_IS_NULL);
					throw rde;
				}
			}

			synchronized (lock) {

				// 変数初期化
				destination = null;
				ctrlFileInfo.clear();

				// in-paramの編集
				// 固定的に設定
				// datatype
				ctrlFileInfo.setProperty(TYPE, DEFAULT_TYPE);
				// format
				ctrlFileInfo.setProperty(FORMAT, DEFAULT_FORMAT);

				// userinfo
				if (fmCtlFileMDN.hasUserInfo()) {
					// Optional UserInfo is copied only when the message has one.
					ctrlFileInfo.setProperty(
						USER_INFO,
						fmCtlFileMDN.getUserInfo());
				}

				// destinationid
				ctrlFileInfo.setProperty(
					DESTINATION,
					fmCtlFileMDN.getDestinationId());

				// action
				if (fmCtlFileMDN.hasAction()) {
					// Action comes from the message or defaults to R; the time is copied
					// separately and does not change Action.
					ctrlFileInfo.setProperty(
						ACTION,
						fmCtlFileMDN.getAction());
				} else {
					ctrlFileInfo.setProperty(
						ACTION,
						REAL_TIME);
				}
				// time
				if (fmCtlFileMDN.hasTime()) {
					ctrlFileInfo.setProperty(
						ACTION_TIME,
						fmCtlFileMDN.getTime());
				}
				// priority
				if (fmCtlFileMDN.hasPriority()) {
					// Unlike the control-file message methods, no priority 0 default is written
					// when the message has none.
					ctrlFileInfo.setProperty(
						PRIORITY,
						fmCtlFileMDN.getPriority());
				}
				// subject
				if (fmCtlFileMDN.hasSubject()) {
					ctrlFileInfo.setProperty(
						SUBJECT,
						fmCtlFileMDN.getSubject());
				}
				// messageid
				if (fmCtlFileMDN.hasMessageId()) {
					ctrlFileInfo.setProperty(
						MESSAGEID,
						fmCtlFileMDN.getMessageId());
				}

				// smessageid
				if (fmCtlFileMDN.hasSMessageId()) {
					// sMessageId is stored whenever present, whether or not the file ID set below
					// is also complete.
					ctrlFileInfo.setProperty(
						SMESSAGEID,
						fmCtlFileMDN.getSMessageId());
				}
				// fileid
				// regdate
				// loadno
				if (
					fmCtlFileMDN.hasFileId()
					&& fmCtlFileMDN.hasRegDate()
					&& fmCtlFileMDN.hasLoadNo()) {
					// FileId, RegDate and LoadNo are written only as a complete set; a partial set
					// that passed validation because sMessageId was present is dropped rather than
					// stored.
					ctrlFileInfo.setProperty(
						FILEID,
						fmCtlFileMDN.getFileId());
					ctrlFileInfo.setProperty(
						REGDATE,
						fmCtlFileMDN.getRegDate());
					ctrlFileInfo.setProperty(
						LOADNO,
						fmCtlFileMDN.getLoadNo());
				}

				// datatype
				ctrlFileInfo.setProperty(
					DATA_TYPE,
					DEFAULT_DATA_TYPE);

				// disposition
				ctrlFileInfo.setProperty(
					DISPOSITION,
					fmCtlFileMDN.getDisposition());

				// forcesend
				if (fmCtlFileMDN.getForceSend()) {
					// ForceSend appears only when true, as the text true; false leaves the key
					// out.
					ctrlFileInfo.setProperty(
						FORCE_SEND,
						String.valueOf(
							fmCtlFileMDN.getForceSend()));
				}

				// actionmode
				if (fmCtlFileMDN.hasActionMode()) {
					ctrlFileInfo.setProperty(
						ACTION_MODE,
						fmCtlFileMDN.getActionMode());
				}

				// 登録
				register(getDestCanoPath());

			}
		} catch (RemoteDException rde) {
			// Logged at FATAL and rethrown with the validation code.
			TraceLog.println(
				TraceLog.FATAL,
				" ",
				this,
				rde);
			throw rde;
		} catch (Exception e) {
			Sys.writeLog(
				"JFTJB601E",
				e.getMessage());

			String msg = "Other Exception!";
			RemoteDException rde
				= new RemoteDException(msg,e);
			rde.setReturnCode(OTHER_EXCEPTION);
			throw rde;
		}

		// 正常

		String msg = "";
		RemoteDException rde
			 = new RemoteDException(msg);
		rde.setReturnCode(SUCCESSFUL);
		throw rde;

	}

	/**
	 * Returns the cached domain when set; otherwise reads vic.aom.default.domain, falls back to
	 * JFT when it is missing or empty, and stores the result in the static field. With no property
	 * set, every later call returns JFT without reading properties again.
	 */
	private String getDomain() {

		String tmpDomain = null;

		// システムプロパティから取得
		if (domain != null
			&& domain.length() != 0) {
			return domain;
		}

		tmpDomain = SystemManager.getProperty(
			"vic.aom.default.domain");

		if (tmpDomain == null
			|| tmpDomain.length() == 0) {
			tmpDomain = DEFAULT_DOMAIN;
		}

		domain = tmpDomain;

		return tmpDomain;

	}

	/**
	 * Resolves the data directory: vic.<domain>.dir.data, or else <root> plus separator plus data,
	 * where root is vic.<domain>.prop.root or the working directory. For example, domain JFT,
	 * neither property set and working directory W gives W/data on a system whose separator is a
	 * slash.
	 */
	private String getDataDir() {

		// データフォルダ取得

		String tmpDataDir = null;

		// システムプロパティから取得
		if (dataDir != null
			&& dataDir.length() != 0) {
			return dataDir;
		}

		// getDomain fills the static domain field as a side effect; the property names below read
		// that field, not a returned value.
		if (domain == null
			|| domain.length() == 0) {
			getDomain();
		}

		tmpDataDir = SystemManager.getProperty(
			"vic."
			+ domain
			+ ".dir.data");

		if (tmpDataDir == null
			|| tmpDataDir.length() == 0) {

			// user.dir直下を仮定
			String rootDir = SystemManager.getProperty(
				"vic."
				+ domain
				+ ".prop.root");

			if (rootDir == null
				|| rootDir.length() == 0) {
				// Last fallback: the working directory from the user.dir system property.
				rootDir = SystemManager.getProperty(
					DEFAULT_USER_DIR);
			}

			tmpDataDir = rootDir
				+ SP
				+ DEFAULT_DATA_DIR;

		}

		// Cached statically, so later calls skip all lookups.
		dataDir = tmpDataDir;

		return tmpDataDir;

	}

	/**
	 * Resolves the directory where data and control files are created: vic.<domain>.prop.extdir,
	 * or else the data directory plus separator plus external, e.g. W/data/external with the
	 * defaults traced in getDataDir.
	 */
	private String getExternal() {

		// テンポラリフォルダ取得

		String tmpExternal = null;

		// システムプロパティから取得
		if (external != null
			&& external.length() != 0) {
			return external;
		}

		if (domain == null
			|| domain.length() == 0) {
			getDomain();
		}

		tmpExternal = SystemManager.getProperty(
			"vic."
			+ domain
			+ ".prop.extdir");

		if (tmpExternal == null
			|| tmpExternal.length() == 0) {

			// The fallback is built from the static dataDir field, which getDataDir fills when
			// still empty.
			if (dataDir == null
				|| dataDir.length() == 0) {
				getDataDir();
			}

			// data配下を仮定
			tmpExternal = dataDir
				+ SP
				+ DEFAULT_EXT_DIR;
		}

		// Cached statically like the domain and data directory.
		external = tmpExternal;

		return tmpExternal;

	}

	/**
	 * Builds a full path without extension for a new file: the external directory, the separator,
	 * then <timestamp>_<destination>_<fileId or MDN>_<unique>. Each call draws a new random
	 * number, so two calls in one request give different names; the data file and its control file
	 * share a name only because getDestCanoPath reuses destination.
	 */
	private String getDestination() {

		String datetime = DateTimeObject.getCurrentString(DATE_PATTERN);

		aoName = (aoName == null) ? "" : aoName;
		String threadName = Thread.currentThread().getName();
		// The suffix is the absolute value of the hash of aoName plus thread name, added to a
		// random int. For example, hash 100 and random -250 give -150, written as 150.
		int rd = (new Random()).nextInt();
		String unique = String.valueOf(
			Math.abs((aoName + threadName).hashCode() + rd));

		StringBuffer sb = new StringBuffer(256);
		sb.append(datetime).append("_");

		String dest = null;
		String fid = null;

		// The name parts come from properties the calling request has already set; a key that is
		// missing or empty simply drops its part from the name.
		if (ctrlFileInfo != null) {
			if (DESTINATION_TYPE_GROUP.equals(
				ctrlFileInfo.getProperty(DESTINATION_TYPE))) {
				// Group requests are named after their group ID, everything else after
				// DestinationId0.
				dest = ctrlFileInfo.getProperty(DESTINATIONG);
			} else {
				dest = ctrlFileInfo.getProperty(DESTINATION);
			}
			// MDN sends use the fixed text MDN in place of a file ID, so their names do not depend
			// on FileId.
			if (DEFAULT_DATA_TYPE.equals(
				ctrlFileInfo.getProperty(DATA_TYPE))) {
				fid = DEFAULT_DATA_TYPE;
			} else {
				fid = ctrlFileInfo.getProperty(FILEID);
			}

			// 送信先
			if (dest != null
				&& dest.length() > 0) {
				// For a comma-separated destination list only the first entry goes into the name,
				// followed by a double underscore instead of a single one; for example D01,D02
				// with file ID F1 gives <stamp>_D01__F1_<unique>.
				int dhpos = dest.indexOf(",");
				if (dhpos < 0) {
					sb.append(toFileNamePart(dest));
					sb.append("_");
				} else {
					sb.append(toFileNamePart(dest.substring(0,dhpos)));
					sb.append("__");
				}
			}
			// ファイルID
			if (fid != null
				&& fid.length() > 0) {
				// The file ID, cleaned by toFileNamePart, closes the descriptive part before the
				// unique suffix.
				sb.append(toFileNamePart(fid));
				sb.append("_");
			}
		}

		sb.append(unique);

		// Resolved lazily from the static cache; getExternal fills external when still empty.
		if (external == null
			|| external.length() == 0) {
			getExternal();
		}

		// No extension is added here: saveData uses the path as is and register appends .jcf.
		return external + SP + new String(sb);
	}

	/**
	 * Replaces forward slash, backslash and the platform separator with underscores so that an ID
	 * cannot add directory levels to the generated path; for example A/B\C becomes A_B_C.
	 */
	private static String toFileNamePart(String part) {
		return part.replace('/', '_')
			.replace('\\', '_')
			.replace(File.separatorChar, '_');
	}

	/**
	 * Chooses a name that does not exist yet: the generated path as is, or with _1, _2 and so on
	 * appended until a free one is found. If X and X_1 both exist, X_2 is used. The chosen file is
	 * stored in destination for saveData and getDestCanoPath.
	 */
	private File getDestFile() {

		String destPath = getDestination();
		File destFile = null;

		if (destPath != null
			&& destPath.length() > 0) {

			destFile = new File(destPath);
			int i;
			// ファイル名の混み合いチェック
			if (destFile.exists()) {
				i = 1;
				while (true) {
					destFile = new File(destPath + "_" + i);
					if (! destFile.exists()) {
						break;
					}
					i++;
				}
			}
		}

		// Stored even when the lookup produced nothing, so callers test destination itself
		// afterwards.
		destination = destFile;

		return destFile;

	}

	/**
	 * Writes the request bytes to the file picked by getDestFile, replacing any content it has,
	 * and fails with an exception that the calling request turns into code 6. Must be called under
	 * lock after the name-related properties are set.
	 */
	private void saveData(byte[] data)
		throws Exception {

		// destination is reset to null at the start of every request, so a new name is generated
		// here on each call.
		if (destination == null) {
			getDestFile();
		}
		if (destination == null) {
			throw new Exception(
				"Data File Destination Path Not Exists!");
		}

		ByteArrayInputStream input = new ByteArrayInputStream(data);
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(destination);
			byte[] buffer = new byte[BSIZE];
			int i = 0;

			// read returns -1 once the array is used up; a 2500-byte payload is written as 1024,
			// 1024 and 452 bytes.
			while ((i=input.read(buffer)) != -1) {
				fout.write(buffer,0,i);
			}

			fout.flush();
		} catch (Exception e) {
			TraceLog.println(
				TraceLog.FATAL,
				"Save Data Failed!",
				this,
				e);
			// Rethrown after the FATAL log so the calling request wraps it as code 6.
			throw e;
		} finally {
			// Close errors are ignored so that they cannot replace an exception already on its way
			// out.
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					// 無視
				}
			}
			if (fout != null) {
				try {
					fout.close();
				} catch (Exception e) {
					// 無視
				}
			}
		}

	}

	/**
	 * Returns the data file's canonical path when saveData ran in this request, so the control
	 * file name matches it; otherwise a freshly generated name. getCanonicalPath can throw
	 * IOException, which the caller turns into code 6.
	 */
	private String getDestCanoPath()
		throws IOException {

		if (destination != null) {
			return destination.getCanonicalPath();
		} else {
			return getDestination();
		}

	}

	// 登録
	public void register(String fileName)
		throws Exception {

		// The properties go first into <fileName>.jcf.pre and are renamed to <fileName>.jcf only
		// after the stream is closed, so the .jcf name appears only with complete content;
		// fileName X gives X.jcf.pre, then X.jcf. Public, but it writes whatever ctrlFileInfo
		// holds, so it expects a request method to have filled it under lock.
		String jcffilename = fileName + ".jcf";
		String savefilename = jcffilename + ".pre";
		File jcfFile = new File(jcffilename);
		File preFile = new File(savefilename);

		TraceLog.println(
			TraceLog.INFORMATION,
			"register... " + jcfFile.getName(),
			this);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(preFile);
			// Properties.store writes the timestamp as a comment line, then a date line, then the
			// escaped key=value entries in no fixed order.
			ctrlFileInfo.store(fos,
				DateTimeObject.getCurrentString(DATE_PATTERN));
			fos.flush();

			// Closed before the rename so all bytes are on disk first; setting fos to null keeps
			// the finally block from closing it again.
			fos.close();
			fos = null;

			// renameTo reports failure by returning false rather than throwing; the .pre file is
			// then marked for deletion at JVM exit and the failure is raised, reaching the caller
			// as code 6.
			if (! preFile.renameTo(jcfFile)) {
				String msg = "JCF file rename failed."
					+ "From " + preFile.getName();
				msg += " to " + jcfFile.getName();
				try {
					preFile.deleteOnExit();
				} catch (Exception e) {
					// 無視
				}
				throw new Exception(msg);
			}
		} catch (Exception e) {
			// Any failure here is logged at FATAL, then rethrown for the calling request to wrap
			// as code 6.
			TraceLog.println(
				TraceLog.FATAL,
				"JCF File Save Failed!",
				this,
				e);
			throw e;
		} finally {
			// Only reached with an open stream when writing failed before the explicit close;
			// close errors are ignored so the original exception survives.
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					// 無視
				}
			}
		}

	}

}
