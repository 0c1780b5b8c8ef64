/*
 * Receives transfer messages from one peer channel in its own daemon thread, which the constructor
 * starts. run first sends the sender the original file name of the last logged transfer for this
 * channel, or "none", and waits for its reply. It then loops: it reads an AOMTRTransferMessage,
 * writes it to a store directory or a local client folder, answers "OK", and registers it unless
 * the message is marked as a duplicate. Any read, negotiation or save failure calls shutdown,
 * which closes the channel and has the transport manager recheck its channel. cleanup calls
 * shutdown as well.
 */
package vic.jplan.sys;

import vic.jplan.util.TraceLog;

/**
 * AOM Transport manager (reciever) class
 */

final class AOMTR_Recv extends Thread implements DestroyHandle {

    private AOMChannel       ch    = null;		// channel
    private AOMTRComponent   trc   = null;      // transport manager
    /**
     * Set once by shutdown under the object lock; it ends the receive loop.
     */
    private boolean          stopped = false;

    AOMTR_Recv(AOMTRComponent trc, AOMChannel ch) {
        super(AOMContainer.TRCGroup,"AOMTR_Recv,fr "+ch.getRemote());
        TraceLog.println(TraceLog.INFORMATION,
                   "TR(recv from "+ch.getRemote()+") setup ok "+ch,this);

        this.ch  = ch;
        this.trc = trc;
        setPriority(AOM.TR_THREAD_PRIORITY);
        setDaemon(true);
        // start() runs last, so run already sees ch and trc assigned.
        start();
    }

    /**
     * Only the first caller gets past the synchronized test-and-set and closes the channel; later
     * calls, such as cleanup after a read error, return at once. ch and trc are nulled afterwards,
     * which is why the error paths in run test ch for null.
     */
    protected void shutdown() {
        synchronized (this) {
            if ( stopped == true )
                return;
            stopped = true;
        }
        try {
            ch.close();
        }
        catch(Exception e) {
        }
        ch = null;
        trc.checkChannel();
        trc = null;
    }

    @Override
	public void run() {
        AOMTRTransferMessage tfm = null;
        String				 dir = null;
        AOMTRHeader          tr       = null;
        AOMMailHeader        mh       = null;
        AOMMailFolder	     folder   = null;

        // 最新のTRlogを送り、相手の最新logと比較してDuplicationを抑制する
        if ( (TraceLog.getMask() & TraceLog.SYSTEM_7) != 0) {
            TraceLog.println(TraceLog.SYSTEM_7,"TR(recv) start",this);
        }
        // Read once here and set on every received message before it is stored.
        String channelId = trc.getChannelId();
        try {
            AOMTRLog lastLog = AOMTRLogFile.getAOMTRLog( channelId );
            if ( lastLog != null ) {
                if ( (TraceLog.getMask() & TraceLog.SYSTEM_7) != 0) {
                    TraceLog.println(TraceLog.SYSTEM_7,"TR(recv from "+ch.getRemote() +") send last mail ["+lastLog.getOriginalFileName()+"] "+ch,this);
                }
                // The receiver speaks first. The name it sends lets the sender drop its own copy
                // of that mail if it is still queued, so the mail is not sent a second time.
                ch.writeObject(lastLog.getOriginalFileName());
            }
            else {
                if ( (TraceLog.getMask() & TraceLog.SYSTEM_7) != 0) {
                    TraceLog.println(TraceLog.SYSTEM_7,"TR(recv from "+ch.getRemote() +") send last mail [none] "+ch,this);
                }
                ch.writeObject("none");
            }
            // The reply's content is only logged. Any exception during this exchange ends the
            // thread before the loop starts.
            String OK = (String)ch.readObject();
            if ( (TraceLog.getMask() & TraceLog.SYSTEM_7) != 0) {
                TraceLog.println(TraceLog.SYSTEM_7,"TR(recv from "+ch.getRemote() +") negotiation ok ["+OK+"] "+ch,this);
            }
        }
        catch(Exception e) {
            TraceLog.println(TraceLog.WARNER,"TR(recv from "+(ch != null ? ch.getRemote() +")[Send Last log] read error "+ch
                    : "from ???)[Send Last log] read error."),this,e);
            shutdown();
            return;
        }

        while(stopped == false) {
            try {
                tfm = (AOMTRTransferMessage)ch.readObject();
            }
            catch(Exception e) { 
               if ( ch != null )
                    TraceLog.println(TraceLog.WARNER,"TR(recv from "+ch.getRemote() +") read error "+ch,this,e);
                else
                    TraceLog.println(TraceLog.WARNER,"TR(recv from ???) read error."          ,this,e);
               shutdown();
               return;
            }
            try {
                tfm.setChannelId( channelId );
                AOName to = tfm.getRecipient();

                // On a server every mail goes to the store directory chosen for the recipient. On
                // other nodes it goes to the recipient's client folder when one exists, and to the
                // store directory otherwise.
                if (AOM.isAOMServer) {
                    dir = AOMContainer.tc.getStoreDir(to);

                    tr = tfm.getNewTRHeader();
                    tfm.writeToFile(dir,tr);

                } else {                          // 一般ノード
                    // The folder is looked up by the recipient's local name only, not by its
                    // domain or AOM name.
                    folder = AOMContainer.mc.getFolder(to.getLocalName());

                    if (folder != null) {		 	// Clientであるなら
                        mh = tfm.getNewMailHeader();
                        tfm.writeToFile(folder.getBaseDir(),mh);    // Client Box に
                   
                    } else {						// Clientのメールでないなら常駐エージェントへ
                        dir = AOMContainer.tc.getStoreDir(to);
                        tr = tfm.getNewTRHeader();
                        tfm.writeToFile(dir,tr);
                   }
                }
			}
            catch(Exception e) {
                AOM.trace(AOM.WARNING, e, "TR(recv) save error: mail [" + tfm + "] for " + tfm.getRecipient() + " not stored.");
                shutdown();
                return;
            }

            // "OK" is sent after the file is written but before registration. A failure to send it
            // is only logged, and the loop goes on.
            try {
                ch.writeObject("OK");
            }
            catch(Exception e) {
                TraceLog.println(TraceLog.WARNER,"TR(recv) send reply error ["+tfm+"]",this,e);
            }

            // A duplicate has still been written and acknowledged above; it is only left out of
            // registration.
            if ( tfm.isDuplication() != true ) {
                try {
                    if (AOM.isAOMServer) {
                        AOMContainer.tc.addTransferMail(dir,tr);
                    } else {
                        
                        if (folder != null) {		 	// Clientであるなら
                            folder.regMail(mh);
                        } else {						// Clientのメールでないなら常駐エージェントへ
                            AOMContainer.tc.addTransferMail(dir,tr);
                        }
                    }

                } catch(Exception e) {
                    TraceLog.println(TraceLog.FATAL,
                           "TR(recv) reg error.["+tfm+"]",this,e);

                    // A registration failure ends the whole container with the error exit code,
                    // not just this thread.
                    AOMContainer.exit(AOM.ERROR_EXIT_CODE);
                }

            } else {				// このMTAがConflict認識済なら何もしないでMTR > File
                TraceLog.println(TraceLog.INFORMATION,
                       "TR(recv) mail ["+tfm+"] is duplication",this);
            }
            tfm.destroy();
            tfm = null;

            tr  = null;			// 非Duplicate
            dir = null;			// 非Duplicate

            mh  = null;			// client mail 追加注意点
        	// あとからfolder.regMail(mh)するため、folderはdestroyしない

            // 負荷分散を考慮してアイドル状態はrunableにする
            Thread.yield();
        }
    }   

   	@Override
	public void cleanup() {
        shutdown();      
    }

}
