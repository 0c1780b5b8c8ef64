package vic.jplan.net2.zgk;

import vic.jplan.net.DisconnectException;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.SessionEvent;
import vic.jplan.net2.CtrlDisconnectException;
import vic.jplan.net2.DataDisconnectException;
import vic.jplan.net2.MessageExchangeLayer2;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.WaitDisconnectException;
import vic.jplan.net2.zgk.internal._ZCMsg;
import vic.jplan.net2.zgk.internal._ZMsg;
import vic.jplan.net2.zgk.resources.Log;
import vic.jplan.util.Code;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * File transfer layer run by a protocol machine. Each inner class is one cell of the state/event
 * matrix, named after its state and event, and calls into this layer through the outer instance.
 */
public class ZgkLayer2 extends FileTransferLayer implements MessageExchangeListener, ProtocolMachineRunner2 {

	/**
	 * In sDISCING only the eUS7 and eLS2 cells act. Every other cell here only traces, and only
	 * when mask bit 0x800000 is set.
	 */
	class sDISCING_None implements ProtocolMatrix {
		public sDISCING_None() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_eUS6 implements ProtocolMatrix {
		public sDISCING_eUS6() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_eUS7 implements ProtocolMatrix {
		public sDISCING_eUS7() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(0x800000,"CALLED:" + getName(),this);
			}
			// The session is closed before the status returns to sINIT, and only then is the next
			// layer reset.
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}
	class sDISCING_eLS1 implements ProtocolMatrix {
		public sDISCING_eLS1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_eLS2 implements ProtocolMatrix {
		public sDISCING_eLS2() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(0x800000,"CALLED:" + getName(),this);
			}
			closeSession(pmi);
			pm.setStatus("sINIT");
			// Extension info must be null or a SessionEvent, since any other type fails the cast.
			// When it is null, a default "session closed." event is fired.
			SessionEvent se = null;
			if ((se = (SessionEvent)pmi.getExtensionInfo()) == null)
				se = new SessionEvent(ZgkLayer2.this,"session closed.");
			fireSessionClosed(se);
		}
	}
	class sDISCING_eLS3 implements ProtocolMatrix {
		public sDISCING_eLS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_eLM1 implements ProtocolMatrix {
		public sDISCING_eLM1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_eDT implements ProtocolMatrix {
		public sDISCING_eDT() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e00 implements ProtocolMatrix {
		public sDISCING_e00() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e01 implements ProtocolMatrix {
		public sDISCING_e01() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e02 implements ProtocolMatrix {
		public sDISCING_e02() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e03 implements ProtocolMatrix {
		public sDISCING_e03() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e04 implements ProtocolMatrix {
		public sDISCING_e04() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e05 implements ProtocolMatrix {
		public sDISCING_e05() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e10 implements ProtocolMatrix {
		public sDISCING_e10() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e11 implements ProtocolMatrix {
		public sDISCING_e11() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e12 implements ProtocolMatrix {
		public sDISCING_e12() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e13 implements ProtocolMatrix {
		public sDISCING_e13() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDISCING_e14 implements ProtocolMatrix {
		public sDISCING_e14() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}

	/**
	 * sDWAIT follows the same pattern as sDISCING: only eUS7 and eLS2 act, and the rest only
	 * trace.
	 */
	class sDWAIT_None implements ProtocolMatrix {
		public sDWAIT_None() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_eUS3 implements ProtocolMatrix {
		public sDWAIT_eUS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_eUS5 implements ProtocolMatrix {
		public sDWAIT_eUS5() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_eUS6 implements ProtocolMatrix {
		public sDWAIT_eUS6() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_eUS7 implements ProtocolMatrix {
		public sDWAIT_eUS7() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(0x800000,"CALLED:" + getName(),this);
			}
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}
	class sDWAIT_eLS1 implements ProtocolMatrix {
		public sDWAIT_eLS1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_eLS2 implements ProtocolMatrix {
		public sDWAIT_eLS2() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) != 0) {
				TraceLog.println(0x800000,"CALLED:" + getName(),this);
			}
			closeSession(pmi);
			pm.setStatus("sINIT");
			SessionEvent se = null;
			if ((se = (SessionEvent)pmi.getExtensionInfo()) == null)
				se = new SessionEvent(ZgkLayer2.this,"session closed.");
			fireSessionClosed(se);
		}
	}
	class sDWAIT_eLS3 implements ProtocolMatrix {
		public sDWAIT_eLS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_eLM1 implements ProtocolMatrix {
		public sDWAIT_eLM1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_eDT implements ProtocolMatrix {
		public sDWAIT_eDT() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e01 implements ProtocolMatrix {
		public sDWAIT_e01() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e02 implements ProtocolMatrix {
		public sDWAIT_e02() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e03 implements ProtocolMatrix {
		public sDWAIT_e03() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e04 implements ProtocolMatrix {
		public sDWAIT_e04() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e05 implements ProtocolMatrix {
		public sDWAIT_e05() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e10 implements ProtocolMatrix {
		public sDWAIT_e10() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e11 implements ProtocolMatrix {
		public sDWAIT_e11() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e12 implements ProtocolMatrix {
		public sDWAIT_e12() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e13 implements ProtocolMatrix {
		public sDWAIT_e13() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}
	class sDWAIT_e14 implements ProtocolMatrix {
		public sDWAIT_e14() {}

		@Override
		public void call(ProtocolMachineInfo pmi) {
			if ((TraceLog.getMask() & 0x800000) == 0) {
				return;
			}
			TraceLog.println(0x800000,"CALLED:" + getName(),this);
		}
	}


	/**
	 * Cells call pm.setStatus directly, so pm must be assigned before any cell runs.
	 */
	public ProtocolMachine2 pm = null;
	//when true, send errors are not reported
	private boolean closeExec = false;
	/**
	 * When true, this selects the send(byte[]) variant for certain messages and enables the
	 * abnormal-end detection in the disconnect handlers.
	 */
	private boolean isZgkBSC = false;
	/**
	 * Set to true only in BSC mode, and only when a send failure message contains "TYPE=4" or
	 * "RVI".
	 */
	private boolean isAbnormalEnd = false;

	/**
	 * Short messages are dumped in full. Longer ones are cut to the first 138 characters of the
	 * hex string, so parseHexString must return at least 138 characters for them.
	 */
	public void dumpMessage(byte[] b,int mask,String type) {
		if (b.length < 69) {
			TraceLog.println(mask,getName() + ":" + type + "-DUMP(" + b.length + ")=" + Code.parseHexString(b),this);
		} else {
			TraceLog.println(mask,getName() + ":" + type + "-DUMP=" + b.length + ")=" + Code.parseHexString(b).substring(0,138),this);
		}
	}

	/**
	 * Returns 0 when sent and -1 on any failure. A failure is reported through error() unless
	 * closeExec is set, except that a wait-disconnect returns -1 without reporting anything.
	 */
	private int sendMessage(_ZCMsg msg) {
		try {
			byte[] b = null;
			//set lastMsg
			if (msg.getResultCode().isNormal())
				b = _ZMsg.encode(msg);
			else
				b = createSendMsg(getLastMsg(),msg);
			// The encoded bytes are stored before the send, so the last message is up to date even
			// if the send throws.
			setLastMsg(b);
			// fic is only dereferenced in BSC mode for types 17 and 19, so it may be null
			// otherwise.
			FileInfoContainer fic = getCurrentFile();
			// In BSC mode, type 17 from a server sending a file with a normal result, and type 19
			// from a client receiving a file, use send(b). Every other message uses send(b,1).
			if (isZgkBSC &&
				(msg.getType() == 17 && isServer() && fic.isSendFile() && fic.getResultCode().isNormal() ||
				msg.getType() == 19 && !isServer() && fic.isReceiveFile()))
				((MessageExchangeLayer2)this.getNext()).send(b);
			else
				((MessageExchangeLayer2)this.getNext()).send(b,1);
			if ((TraceLog.getMask() & 0x200000) != 0) dumpMessage(b,0x200000,"SEND");
			return 0;
		} catch (WaitDisconnectException e) {
			return -1;
		} catch (DisconnectException e) {
			// The abnormal-end flag is set even when closeExec suppresses the error report.
			if (isZgkBSC && e.getMessage() != null && (e.getMessage().contains("TYPE=4") || e.getMessage().contains("RVI")))
				isAbnormalEnd = true;
			// A disconnect is reported as a control disconnect that carries the last message
			// segment.
			if (!this.closeExec)
				this.error(new CtrlDisconnectException(e.getMessage(),getLastMsgSeg()));
			return -1;
		} catch (DException e) {
			if (isZgkBSC && e.getMessage() != null && (e.getMessage().contains("TYPE=4") || e.getMessage().contains("RVI")))
				isAbnormalEnd = true;
			if (!this.closeExec)
				this.error(e);
			return -1;
		}
	}
	/**
	send text if exists.
	send text -> complete(buf==null),wait(buf[n]!=null)
	*/
	private void send1DataText(ProtocolMachineInfo pmi) {
		//already protocol error otherways.
		if (checkInfo(3)) return;
		FileInfoContainer fic = getCurrentFile();
		byte[] buf = null;
		try {
			buf = fic.readText();
		} catch (FileTransferException e) {
			this.error(e);
			return;
		}
		//finish.
		if (buf == null) {
			// A null read means no text is left. Continuous is set, as on the sent path, so the
			// machine goes on to the next step.
			pm.setStatus("sDTSD");
			pmi.setContinuous(true);
			return;
		}
		// The sequence number must be within 1..65535 before encoding. For example, 0 or 65536
		// raise SequenceOverException and nothing is sent.
		if (fic.getCurrentSeqNo() < 1 || fic.getCurrentSeqNo() > 65535) {
			this.error(new SequenceOverException("sequence no is over."));
			return;
		}
		try {
			buf = _ZMsg.encode(buf,fic.getCurrentSeqNo(),getCurrentProcedureType());
		} catch (Exception e) {
			this.error(new MessageExchangeException(e,"message encode error."));
			return;
		}
		try {
			// The last message is recorded before the send, as in sendMessage.
			this.setLastMsg(buf);
			// Outside BSC mode the last text uses send(buf,1). All other texts, and every text in
			// BSC mode, use send(buf).
			if (fic.getCurrentTextObject().isLast() && !isZgkBSC) {
				((MessageExchangeLayer2)this.getNext()).send(buf,1);
			} else {
				((MessageExchangeLayer2)this.getNext()).send(buf);
			}
		} catch (WaitDisconnectException e) {
			// Dumped under mask 0x10000000 whatever the data trace bit is. Continuous is not set,
			// so no further text is read on this pass.
			dumpMessage(buf,0x10000000,"SEND");
			TraceLog.println(0x10000000,"send data canceled by disconnecting.",this);
			pm.setStatus("sDTSING");
			return;
		} catch (DisconnectException e) {
			if (isZgkBSC && e.getMessage() != null && (e.getMessage().contains("TYPE=4") || e.getMessage().contains("RVI")))
				isAbnormalEnd = true;
			// Unlike sendMessage, a data disconnect is reported without a message segment and
			// regardless of closeExec.
			this.error(new DataDisconnectException(e.getMessage()));
			return;
		} catch (DException e) {
			if (isZgkBSC && e.getMessage() != null && (e.getMessage().contains("TYPE=4") || e.getMessage().contains("RVI")))
				isAbnormalEnd = true;
			this.error(e);
			return;
		}
		if ((TraceLog.getMask() & 0x100000) != 0) {
			dumpMessage(buf,0x100000,"SEND");
			TraceLog.println(0x100000,this.getName() + "**>> DataText COUNT=" + fic.getTextCounter().getTextCount()+",SEQ=" + fic.getCurrentSeqNo() + ",REC=" + fic.getCurrentTextObject().count(),this);
		}
		pm.setStatus("sDTSING");
		pmi.setContinuous(true);
		return;
	}
	/*
	receive a text
	*/
	private void receive1DataText(ProtocolMachineInfo pmi) {
		// The status is set first, so it reads sDTRING even when checkInfo stops the method.
		pm.setStatus("sDTRING");
		//already protocol error otherways.
		if (checkInfo(3)) return;
		// Extension info must be a _ZMsg here.
		_ZMsg msg = (_ZMsg)pmi.getExtensionInfo();
		FileInfoContainer fic = getCurrentFile();
		// Each received text must carry exactly the current sequence number plus one. For example,
		// with the current number at 4, only 5 is accepted. Any other number reports the expected
		// number and the TTC.
		if (msg.getSeqNo() != fic.getCurrentSeqNo() + 1) {
			this.error(new DataSeqNoException(Log.get("S06") + fic.getCurrentSeqNo() + "," + Log.get("S07") + msg.getSeqNo() + ")",Integer.toString(fic.getCurrentSeqNo() + 1) + "," + msg.getTTC()));
			return;
		}
		try {
			fic.writeText(msg.getData());
		} catch (FileTransferException e) {
			this.error(e);
			return;
		}
		// The trace runs after writeText, so it shows the counters as they stand after the write.
		if ((TraceLog.getMask() & 0x100000) != 0) {
			TraceLog.println(0x100000,this.getName() + "<<** DataText COUNT=" + fic.getTextCounter().getTextCount()+",SEQ=" + fic.getCurrentSeqNo()+ ",REC=" + fic.getCurrentTextObject().count(),this);
		}
	}
}
