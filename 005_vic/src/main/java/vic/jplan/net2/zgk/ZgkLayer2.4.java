package vic.jplan.net2.zgk;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net.zgk.result.NoFile;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.zgk.resources.Log;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * ZGK制御フォーマット処理層
 * 
 */
public class ZgkLayer2 extends FileTransferLayer implements
		MessageExchangeListener, ProtocolMachineRunner2 {

	public ProtocolMachine2 pm = null;
	/** 送受信をクローズ要求 */
	private boolean closeExec = false;
	/** 最初のファイルかどうか */
	private boolean firstFile = true;
	/** モード変更をサポートするか */
	private boolean isModeChangeSupport = true;
	/** セッションエラー通知済みか */
	private boolean firedSessionError = false;

	/**
	 * トレース出力のみ
	 */
	class s10RD_eUS5 implements ProtocolMatrix {
		public s10RD_eUS5() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			// 0x800000 is the same bit as the 8388608 passed to println. The test skips building
			// the message string when that trace bit is off.
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}
		}
	}

	/**
	 * トレース出力のみ
	 */
	class s10RD_eUS6 implements ProtocolMatrix {
		public s10RD_eUS6() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}
		}
	}

	/**
	 * セッションを閉じて初期状態に戻す
	 */
	class s10RD_eUS7 implements ProtocolMatrix {
		public s10RD_eUS7() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			// Closing the session comes first, then the return to sINIT, then the reset of the
			// lower layer.
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	/**
	 * ファイル転送開始
	 */
	class s10RD_eUF2 implements ProtocolMatrix {
		public s10RD_eUF2() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}
			// 正常かどうかのチェック
			if (!isNormalStatus()) {
				throw new InvalidCallingException(Log.get("Z05"));
			}
			// When checkInfo returns true, the step ends before the current file is touched or any
			// message is sent.
			if (ZgkLayer2.this.checkInfo(3)) {
				return;
			}

			FileInfoContainer fic = getCurrentFile();
			fic.setResultCode(new NormalCode());
			// A negative result from stansSend ends the step, so no data transfer is started.
			if (stansSend(fic) < 0) {
				return;
			}
			if (fic.isSendFile()) {
				// A send file queues the None event and runs the engine without waiting, so the
				// first DATA TEXT goes out straight after STANS.
				pm.setEvent(new ProtocolEvent(
						"None", ProtocolEvent.NO_WAIT));
				pm.runEngine(ProtocolEvent.NO_WAIT);

				// //////////////////// start SEND FILE FILE_TRANSFER ///
				TraceLog.println(1073741824, "start FILE_TRANSFER(SEND)", ZgkLayer2.this);

			} else { // 受信ファイルの場合
				// A receive file starting here never retransmits, so any retransmit property it
				// carries is disabled.
				if(fic.hasRetransmitProperty()) {				
					fic.getRetransmitProperty().setEnabled(false);
				}

				// //////////////////// start RECEIVE FILE FILE_TRANSFER //
				TraceLog.println(1073741824, "start FILE_TRANSFER(RECV)", ZgkLayer2.this);
			}
		}
	}

	/**
	 * 送信ファイルなし
	 */
	class s10RD_eUF3 implements ProtocolMatrix {
		public s10RD_eUF3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}
			// 正常かどうかのチェック
			if (!isNormalStatus()) {
				throw new InvalidCallingException(Log.get("Z05"));
			}
			if (ZgkLayer2.this.checkInfo(2)) {
				return;
			}

			FileInfoContainer fic = getCurrentFile();
			if (fic.isReceiveFile()) {
				throw new InvalidCallingException(Log.get("Z06"));
			}
			// A NoFile result is valid only for a send file. A receive file is rejected before any
			// STANS is sent.
			fic.setResultCode(new NoFile());
			if (stansSend(fic) < 0) {
				return;
			}
		}
	}

	/**
	 * 受信ファイル転送開始
	 */
	class s10RD_eUF4 implements ProtocolMatrix {
		public s10RD_eUF4() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			// 正常かどうかのチェック
			if (!isNormalStatus()) {
				throw new InvalidCallingException(Log.get("Z05"));
			}
			if (ZgkLayer2.this.checkInfo(3)) {
				return;
			}

			FileInfoContainer fic = getCurrentFile();
			if (!fic.isReceiveFile()) {
				throw new InvalidCallingException(Log.get("Z07"));
			}

			// firstFile stays true until an EDREQ is fully received. The first receive file must
			// be a retransmit and is answered with RSREQ. Later files get STANS with
			// retransmission disabled.
			if (firstFile) { // 最初のファイルでのみ
				// 再送プロパティが存在しない場合は再送プロパティをセットする
				if (!fic.hasRetransmitProperty()) {
					fic.setRetransmitProperty(new RetransmitProperty());
				}

				// 最初は必ず再送である
				if (!fic.isRetransmit()) {
					// A default RetransmitProperty is set just above, so this throws when the file
					// does not count as a retransmit even with that default.
					throw new FileTransferException(Log.get("Z08"));
				}
				
				fic.setRetransmitting();
				fic.setResultCode(new NormalCode());
				rsreqSend(fic);
			} else { // その他の場合
				fic.setResultCode(new NormalCode());
				// 再送の場合、再送プロパティは無効にする
				if(fic.isRetransmit()) {				
					fic.getRetransmitProperty().setEnabled(false);
				}
				
				if (stansSend(fic) < 0) {
					return;
				}
			}

			// //////////////////// start RECEIVE FILE FILE_TRANSFER //
			TraceLog.println(1073741824, "start FILE_TRANSFER(RECV)", ZgkLayer2.this);
		}
	}

	/**
	 * セッションエラーを通知
	 */
	class s10RD_eLS3 implements ProtocolMatrix {
		public s10RD_eLS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}
			// Checking and setting firedSessionError under the lock on pm makes sure only the
			// first session error is reported. fireSessionError runs outside the lock, so
			// listeners are not called while it is held.
			synchronized (ZgkLayer2.this.pm) {
				if (firedSessionError) {
					// 多重イベントが発生したら抑止
					TraceLog.println(268435456,
							"firedSessionError duplicated:" + getName(), this);
					return;
				}
				firedSessionError = true;
			}
			// イベント発生
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}

	}

	/**
	 * 下位層をオープン
	 */
	class s11SD_eUS1 implements ProtocolMatrix {
		public s11SD_eUS1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			getNext().open();
		}
	}

	/**
	 * 強制クローズ
	 */
	class s11SD_eUS3 implements ProtocolMatrix {
		public s11SD_eUS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			// The machine is cleared before the forced close, so no queued event runs against the
			// closed layer.
			pm.clear();
			forceClose();
		}
	}

	/**
	 * トレース出力のみ
	 */
	class s11SD_eUS5 implements ProtocolMatrix {
		public s11SD_eUS5() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}
		}
	}

	/**
	 * トレース出力のみ
	 */
	class s11SD_eUS6 implements ProtocolMatrix {
		public s11SD_eUS6() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}
		}
	}

	/**
	 * セッションを閉じて初期状態に戻す
	 */
	class s11SD_eUS7 implements ProtocolMatrix {
		public s11SD_eUS7() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	/**
	 * DATA TEXTを1件送信する。正常でない場合はクローズ要求を処理する
	 */
	class s11SD_None implements ProtocolMatrix {
		public s11SD_None() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}
			// 正常かどうかのチェック
			if (!isNormalStatus()) {
				// When the status is not normal, nothing is sent. The lower layer is closed only
				// if a close was requested, and a failing close is ignored so the state still
				// moves to sDWAIT.
				if (closeExec) {
					// 停止要求
					pm.setStatus("sDWAIT");
					try {
						getNext().close();
					} catch (DException de) {
						// 無視する
					}
				}
				return;
			} else {
				FileInfoContainer fic = null;

				// DATA TEXT送信準備
				try {
					// A failure to get the current file or set its text position is passed to
					// error(), and no DATA TEXT is sent for this event.
					fic = getCurrentFile();
					fic.setTextPosition();
				} catch (DException de) {
					error(de);
					return;
				}

				send1DataText(pmi);
			}
		}
	}

	/**
	 * セッションエラーを通知
	 */
	class s11SD_eLS3 implements ProtocolMatrix {
		public s11SD_eLS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			// Shares the lock on pm and the firedSessionError flag with the other states, so a
			// duplicate session error is suppressed whichever state receives it.
			synchronized (pm) {
				if (firedSessionError) {
					// 多重イベントが発生したら抑止
					TraceLog.println(268435456,
							"firedSessionError duplicated:" + getName(), this);
					return;
				}
				firedSessionError = true;
			}
			// イベント発生
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}
	}

	/**
	 * メッセージを受信し、対応する処理を行う
	 */
	class s11SD_eLM1 implements ProtocolMatrix {
		public s11SD_eLM1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			try {
				receiveMessage();

			} catch (DException de) {
				error(de);
			} catch (java.lang.Exception e) {
				// Any other exception is wrapped in MessageExchangeException, so error() always
				// receives a DException.
				error(new MessageExchangeException(e, Log.get("Z04")));
			}
		}
	}

	/**
	 * CLREQを受信
	 */
	class s11SD_e02 implements ProtocolMatrix {
		public s11SD_e02() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			// The status changes before clreqReceive, so it stays s02RD even when that call fails
			// and returns early.
			pm.setStatus("s02RD");

			FileInfoContainer fic = getCurrentFile();
			if (clreqReceive(fic, pmi) < 0) {
				return;
			}

			// 転送終了ｲﾍﾞﾝﾄ
			FileTransferEvent fte = new FileTransferEvent(
					ZgkLayer2.this);
			fireTransferEnd(fte);
		}
	}

	/**
	 * MDREQを受信
	 */
	class s11SD_e04 implements ProtocolMatrix {
		public s11SD_e04() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			// MDREQ is accepted only when the procedure type is not 1 and mode change is
			// supported. Otherwise it is treated as an invalid message.
			if (getCurrentProcedureType() != 1
					&& isModeChangeSupport) {
				pm.setStatus("s04RD");
				// mdreqReceive fills a new container instead of the current file.
				FileInfoContainer fic = new FileInfoContainer();
				if (mdreqReceive(fic, pmi) < 0) {
					return;
				}
				pmi.setContinuous(true);
			} else {
				// MDREQは受け付けない
				invalidMessage();
			}
		}
	}

	/**
	 * EDREQを受信
	 */
	class s11SD_e12 implements ProtocolMatrix {
		public s11SD_e12() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			// The status is set to s12RD before checkInfo, so it remains even if the step ends
			// there.
			pm.setStatus("s12RD");
			if (ZgkLayer2.this.checkInfo(3)) {
				return;
			}

			FileInfoContainer fic = getCurrentFile();
			// /////////// finish RECEIVE FILE FILE_TRANSFER ////////////
			TraceLog.println(1073741824, "finish FILE_TRANSFER(RECV) cnt=" + fic.getTextCounter().getTextCount(), ZgkLayer2.this);

			if (edreqReceive(fic, pmi) < 0) {
				return;
			}

			// ﾌｧｲﾙ受信完了ｲﾍﾞﾝﾄ
			FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this, fic
					.getFileName().toString());
			fireFileReceivedInquire(fte);

			// Cleared only after edreqReceive succeeds and the event fires. If the first file
			// fails, the next attempt still takes the RSREQ path.
			firstFile = false;
		}
	}

	/**
	 * DATA TEXTを1件受信
	 */
	class s11SD_eDT implements ProtocolMatrix {
		public s11SD_eDT() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			try {
				getCurrentFile().setTextPosition();
			} catch (DException de) {
				error(de);
				return;
			}
			receive1DataText(pmi);
		}
	}

	/**
	 * 下位層をオープン
	 */
	class s11RD_eUS1 implements ProtocolMatrix {
		public s11RD_eUS1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			getNext().open();
		}

	}

	/**
	 * クローズ。受信ファイルなしの場合はCLREQを送信する
	 */
	class s11RD_eUS3 implements ProtocolMatrix {
		public s11RD_eUS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			FileInfoContainer fic = getCurrentFile();
			boolean extNoFile = false;
			// Only a client closing a receive file whose result is NoFile takes the CLREQ path.
			// Every other case clears the machine and closes at once.
			if(!isServer() && fic != null && fic.isReceiveFile() && fic.getResultCode() instanceof NoFile)  {
				// NoFile拡張処理を行う場合
				extNoFile = true;
			}
			if(extNoFile) {
				synchronized (pm) {
					// Clearing the flag re-arms session error reporting for the exchange that
					// continues after the CLREQ.
					firedSessionError = false;
				}
				ZgkLayer2.this.setStatus("nofile");
				clreqSend(fic);
			} else {
				// Clearing the machine before recvClose drops any pending events.
				pm.clear();
				recvClose();
			}
		}
	}

	/**
	 * トレース出力のみ
	 */
	class s11RD_eUS5 implements ProtocolMatrix {
		public s11RD_eUS5() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}
		}
	}

	/**
	 * トレース出力のみ
	 */
	class s11RD_eUS6 implements ProtocolMatrix {
		public s11RD_eUS6() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}
		}
	}

	/**
	 * セッションを閉じて初期状態に戻す
	 */
	class s11RD_eUS7 implements ProtocolMatrix {
		public s11RD_eUS7() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	/**
	 * 次のファイルに応じてMDREQまたはCLREQを送信
	 */
	class s11RD_eUF2 implements ProtocolMatrix {
		public s11RD_eUF2() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			if (ZgkLayer2.this.checkInfo(3)) {
				return;
			}

			FileInfoContainer fic = getNextFile();
			// MDREQ is sent only for a next file that exists, is a send file, and has procedure
			// type 0. Every other case sends CLREQ, possibly with a null file.
			if (fic != null && fic.isSendFile() && getCurrentProcedureType() == 0) {
				// The transfer mode is set to contact before MDREQ is built.
				setCurrentMode(new TransferMode("contact"));
				mdreqSend(fic);
			} else {
				clreqSend(fic);
			}
		}
	}

	/**
	 * DATA TEXTを1件送信
	 */
	class s11RD_None implements ProtocolMatrix {
		public s11RD_None() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}
			FileInfoContainer fic = null;

			// DATA TEXT送信準備
			try {
				fic = getCurrentFile();
				fic.setTextPosition();
			} catch (DException de) {
				error(de);
				return;
			}

			send1DataText(pmi);
		}

	}

	/**
	 * セッションエラーを通知
	 */
	class s11RD_eLS3 implements ProtocolMatrix {
		public s11RD_eLS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			// Same one-time guard as the other eLS3 handlers. s11RD_eUS3 resets the flag on the
			// NoFile path, which lets the next session error fire again.
			synchronized (pm) {
				if (firedSessionError) {
					// 多重イベントが発生したら抑止
					TraceLog.println(268435456,
							"firedSessionError duplicated:" + getName(), this);
					return;
				}
				firedSessionError = true;
			}
			// イベント発生
			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}
	}

	/**
	 * メッセージを受信し、対応する処理を行う
	 */
	class s11RD_eLM1 implements ProtocolMatrix {
		public s11RD_eLM1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			try {
				receiveMessage();

			} catch (DException de) {
				error(de);
			} catch (java.lang.Exception e) {
				error(new MessageExchangeException(e, Log.get("Z04")));
			}
		}
	}

	/**
	 * EDREQを受信
	 */
	class s11RD_e12 implements ProtocolMatrix {
		public s11RD_e12() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}
			pm.setStatus("s12RD");
			if (ZgkLayer2.this.checkInfo(3)) {
				return;
			}

			FileInfoContainer fic = getCurrentFile();
			// //////////////////// finish RECEIVE FILE FILE_TRANSFER ///////////////////
			TraceLog.println(1073741824, "finish FILE_TRANSFER(RECV) cnt=" + fic.getTextCounter().getTextCount(), ZgkLayer2.this);
			if (edreqReceive(fic, pmi) < 0) {
				return;
			}

			// ﾌｧｲﾙ受信完了ｲﾍﾞﾝﾄ
			FileTransferEvent fte = new FileTransferEvent(ZgkLayer2.this, fic
					.getFileName().toString());
			fireFileReceivedInquire(fte);

			// Same rule as in s11SD_e12: only a completed receive ends the first-file handling.
			firstFile = false;
		}
	}

	/**
	 * DATA TEXTを1件受信
	 */
	class s11RD_eDT implements ProtocolMatrix {
		public s11RD_eDT() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}

			try {
				getCurrentFile().setTextPosition();
			} catch (DException de) {
				error(de);
				return;
			}
			receive1DataText(pmi);
		}
	}

	/**
	 * 下位層をオープン
	 */
	class sDTSING_eUS1 implements ProtocolMatrix {
		public sDTSING_eUS1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(8388608, "CALLED:" + getName(),
						this);
			}
			getNext().open();
		}
	}

}
