/*
 * Sends queued transfer mail to one peer in its own daemon thread, which the constructor starts.
 * run may first sleep waitTimer milliseconds. It then opens an AOMChannel to the given address, or
 * to the one from AOMMAgentAccess when none is given. Next it reads the peer's last received file
 * name, deletes the matching local mail, answers "OK" and calls setupTRFinished. Then it loops
 * over trc.TRMailList, waiting on trc while the list is empty; for each head entry it sends the
 * mail, waits for the peer's reply, and then deletes the source file and drops the entry. Channel
 * failures call trc.shutdownChannel(true) and end the thread.
 */
package vic.jplan.sys;

import java.io.FileNotFoundException;

import vic.jplan.util.TraceLog;

/**
 * AOM Transport manager (send) class
 */

final class AOMTR_Send extends Thread implements DestroyHandle {
    private AOMTRComponent  trc = null;     // transport manager
    private AOMInetAddress	remote_addr = null;	// 接続先IP address & port
    private String			type = null;

    /**
     * Delay in milliseconds before connecting. Zero, which the shorter constructor leaves in
     * place, connects at once.
     */
    private int waitTimer = 0;

    /**
     * True while run is waiting on trc for new mail; Destroy reads it to decide whether to notify.
     */
    private boolean         Sleep = false;
    private boolean         stopped = false;

    AOMTR_Send(AOMTRComponent trc, AOMInetAddress addr, String type, int wait) {
        super(AOMContainer.TRCGroup, "AOMTR_Send," + addr +","+type );
        setPriority(AOM.TR_THREAD_PRIORITY);
        setDaemon(true);
        this.trc        = trc;
        this.remote_addr = addr;
        this.type       = type;
    
        this.waitTimer  = wait;
    
        start();
    }

    AOMTR_Send(AOMTRComponent trc, AOMInetAddress addr, String type) {
        super(AOMContainer.TRCGroup, "AOMTR_Send,to:"+addr+","+type);
        setPriority(AOM.TR_THREAD_PRIORITY);
        setDaemon(true);
        this.trc = trc;
        this.remote_addr = addr;
        this.type = type;
        start();
    }

    public String getType() {
        return type;
    }

    public AOMInetAddress getRemoteAddress() {
        return remote_addr;
    }

    /**
     * Sets stopped and clears trc and remote_addr; a second call logs and then returns at once.
     * run notices stopped at the top of each pass and before each mail.
     */
    protected void Destroy() {
        if ( (TraceLog.getMask() & TraceLog.SYSTEM_7) != 0 ) {
            TraceLog.println(TraceLog.SYSTEM_7,"Destroy AOMTR_Send",this);
        }
        if ( stopped == true )
            return;

        stopped = true;
        if ( isSleep() == true ) {
            if ( (TraceLog.getMask() & TraceLog.SYSTEM_7) != 0 )
	            TraceLog.println(TraceLog.SYSTEM_7,"notify for AOMTR_Send.",this);
            trc.notify();
        }
        trc               = null;
        remote_addr        = null;
    }

    /**
     * Passes false to shutdownChannel, unlike the error paths in run, which pass true.
     */
    protected synchronized void shutdown() {
        trc.shutdownChannel(false);
    }

    protected boolean isSleep() {
        return Sleep;
    }

    private void setSleep(boolean s) {
        Sleep = s;
    }

    @Override
	public void run() {
        if ( (TraceLog.getMask() & TraceLog.SYSTEM_7) != 0 ) {
            TraceLog.println(TraceLog.SYSTEM_7,type+"(send) start",this);
        }
        // Example: a waitTimer of 5000 logs "5s" and sleeps five seconds. An exception from sleep
        // only cuts the wait short.
        if ( waitTimer > 0 ) {
            if ( (TraceLog.getMask() & TraceLog.SYSTEM_7) != 0 ) {
                TraceLog.println(TraceLog.SYSTEM_7,type+"(send) wait restart "+(waitTimer/1000)+"s...",this);
            }
            try {
                sleep(waitTimer);
            }
            catch(Exception e) {}
        }
        if ( (TraceLog.getMask() & TraceLog.SYSTEM_7) != 0 ) {
            TraceLog.println(TraceLog.SYSTEM_7, type+"(send) setup channel.",this);
        }
        AOMInetAddress addr = remote_addr;
        // When no address was given, the up address is looked up; a failed lookup leaves addr
        // null.
        try { if (addr == null) addr = AOMMAgentAccess.getUpAddress(); } catch (Exception e) {}
        AOMChannel ch = null;
        try {
            if  (addr == null) {
                ch  = new AOMChannel(addr, type);
            } else {
                // A new AOMInetAddress with the same host and port is built for the channel.
                ch  = new AOMChannel( new AOMInetAddress( addr.getHostAddress(), addr.getPort() ), type);
            }
            TraceLog.println(TraceLog.INFORMATION,"AOMTRComponent#run:"+addr,this);
            // The read timeout uses the same value as the idle wait in the send loop.
            ch.setSoTimeout(AOM.THREAD_IDLE_TIMER);

            // The manager learns the actual remote address before negotiation starts.
            trc.setupChannel( ch.getRemote() );		// 相手アドレスをset
            setName("AOMTR_Send,to "+ch.getRemote());
            TraceLog.println(TraceLog.INFORMATION,type+"(send to "+ch.getRemote()+") setup ok "+ch
                ,this);

        }
        catch(Exception e) {	// ConnectionCannotCreate
            TraceLog.println(TraceLog.WARNER,type+" channel setup error ["+addr+"]",this,e);
            trc.shutdownChannel(true);
            return;
        }

        String head = type + "(send to " + ch.getRemote();

        //
        // 最新のTRlogを取得し、相手の最新logと比較してDuplicationを抑制する。
        //
        if ( (TraceLog.getMask() & TraceLog.SYSTEM_7) != 0 ) {
            TraceLog.println(TraceLog.SYSTEM_7,
            	head+") negotiate last commited mail.",this
            );
        }
        try {

            // The receiver's first object is the last file name it logged, or "none".
            String lastMailFileName = (String)ch.readObject();

            if ( (TraceLog.getMask() & TraceLog.SYSTEM_7) != 0 ) {
                TraceLog.println(TraceLog.SYSTEM_7,
                    head+") received last mail ["+lastMailFileName+"] "+ch,this
                );
            }

            if ( "none".equals(lastMailFileName) == false ) {
                AOMTRHeader last_tr = trc.findAOMTRHeader(lastMailFileName);
                if ( (TraceLog.getMask() & TraceLog.SYSTEM_7) != 0 ) {
                    TraceLog.println(TraceLog.SYSTEM_7,
                		head+") this last mail ["+last_tr+"] "+ch,this
                    );
                }
                // The peer already holds this mail, so its source file and list entry are removed
                // here rather than sent again.
                if ( last_tr != null ){
					AOMTRTransferMessage tfm = new AOMTRTransferMessage(last_tr,trc.getStoreDir());
					tfm.deleteSourceFile();
					tfm.destroy();
					trc.removeTransferMail( last_tr );
                    TraceLog.println(TraceLog.INFORMATION,
                head+") remove last mail ["+lastMailFileName+"]",
                this);
                }
            }

            // The receiver waits for this reply before it reads any mail.
            ch.writeObject("OK");
        }
        catch(Exception e) {
            // A failed negotiation closes the channel and asks for a restart with true, just as a
            // setup failure does.
            TraceLog.println(TraceLog.WARNER,type+" check last mail error ["+addr+"]",this,e);
            ch.close();
            trc.shutdownChannel(true);
            return;
        }

        if ( (TraceLog.getMask() & TraceLog.SYSTEM_7) != 0 ) {
            TraceLog.println(TraceLog.SYSTEM_7,
            	head + ") negotiation ok " + ch, this
            );
        }
        trc.setupTRFinished();

		int sz = 0;
		while (stopped == false) {
			int retry;
			int i;

			// TRmailList.size()を変更される恐れがあるので同期
			synchronized(trc) {
	        	// The size test and the wait run under trc's lock. The wait releases the lock and
	        	// ends after AOM.THREAD_IDLE_TIMER or a notify on trc; after either, continue
	        	// rechecks stopped and the size.
	        	if ( (sz=trc.TRMailList.size()) == 0 ) {
	                try {
	                    setSleep(true);
			                if ( (TraceLog.getMask() & TraceLog.SYSTEM_7) != 0 ) {

			                    TraceLog.println(TraceLog.SYSTEM_7,
			                		head + ") IDLE " + ch, this
			                    );
			                }
	                    trc.wait(AOM.THREAD_IDLE_TIMER);
	                    if ( (TraceLog.getMask() & TraceLog.SYSTEM_7) != 0 ) {

	                        TraceLog.println(TraceLog.SYSTEM_7,
	                            head+") AWAKE "+ch,this
	                        );
	                    }
	                    setSleep(false);
	                }
	                catch(Exception e) {
	                    TraceLog.println(TraceLog.WARNER,
	                        head+") AWAKE "+ch,this,e
	                    );
	                    setSleep(false);
	                }
	                continue;
	            }
	            retry = 0;
	            i = 0;
			} // end of synchronized

            // Every pass takes the list's first element, not element i; sz only bounds how many
            // passes run before the lock is taken again.
            for(;i<sz;i++) {
                if ( stopped == true ) {
	                TraceLog.println(TraceLog.INFORMATION,
                	head + ") transporting finish.",this
	                );

                    ch.close();
                    return;
                }

                AOMTRTransferMessage tfm = null;
                AOMTRHeader          tr  = null;
                try {
                    tr = (AOMTRHeader)trc.TRMailList.firstElement();

                    if ( (TraceLog.getMask() & TraceLog.SYSTEM_7) != 0 ) {
                        TraceLog.println(TraceLog.SYSTEM_7,
                            head+") transport "+tr,this
                        );
                    }
                    tfm = new AOMTRTransferMessage(tr,trc.getStoreDir());
                    tfm.readSourceFile();

                    retry = 0;
                }
                catch(FileNotFoundException e) {
                    // A missing source file drops the entry at once, with no retry.
                    TraceLog.println(TraceLog.WARNER,
                            type+":Mail transfer(send) error["+tfm+"] [mail does not found]",this,e
                    );
                    if ( tfm != null ) {
                        tfm.destroy();
                        tfm = null;
                    }
                    if ( tr != null )
                        trc.removeTransferMail(tr);
                    retry = 0;
                    continue;
                }
                catch(Exception e) {
                    if ( tfm != null ) {
                        tfm.destroy();
                        tfm = null;
                    }
                    // retry counts failed reads of the same head entry, and i-- cancels the loop
                    // step so that entry is tried again. Trace: failures with retry at 0, 1 and 2
                    // lead to a retry; the fourth failure, with retry at 3, drops the entry, so
                    // there are at most four attempts.
                    if ( retry < 3 ) {
                        TraceLog.println(TraceLog.WARNER,
                                type+":Mail transfer(send) error["+tfm+"] [retry "+retry+"/3]",this,e
                        );
                        retry++;
                        i--;        // retry
                        continue;
                    }
                    else {
                        TraceLog.println(TraceLog.WARNER,
                                type+":Mail transfer(send) error["+tfm+"] [retry over]",this,e
                        );
                        if ( tr != null )
                            trc.removeTransferMail(tr);
                        retry = 0;
                        continue;
                    }
                }

                // The reply is read only to wait for the receiver's acknowledgement; its value is
                // not checked.
                try {
                    ch.writeObject(tfm);
                    String s = (String)ch.readObject();
                }
                catch(Exception e) {    // IO Error
                    // On an IO error the entry stays in the list and the channel is restarted, so
                    // the mail goes out again over the next channel.
                    TraceLog.println(TraceLog.WARNER,
                            type+":Mail transfer(send) error["+tfm+"] [resend after restart]",this,e
                    );
                    tfm.destroy();
                    tfm = null;
                    ch.close();
                    trc.shutdownChannel(true);
                    return;
                }

                // The source file and list entry are removed only after the peer has answered.
                tfm.deleteSourceFile();
                tfm.destroy();
                tfm = null;
                trc.removeTransferMail(tr);
                tr = null;

                // 負荷分散を考慮してアイドル状態はrunableにする
                Thread.yield();
            }
		} // end of while(stopped)
        ch.close();
        TraceLog.println(TraceLog.INFORMATION,head+") finish.",this);
    }

   	@Override
	public void  cleanup() {
    }
    
}
