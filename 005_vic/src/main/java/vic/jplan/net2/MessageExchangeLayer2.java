/*
 * Abstract message layer that queues received byte arrays, keeps a running total of their sizes
 * and owns a NetByteAssembly that splits incoming streams into messages. Subclasses implement send
 * and receive, store arrivals with putReceiveData and hand them out through getReceiveData. The
 * assembly settings and the listener registrations are plain delegations. A listener added here is
 * registered both for message arrival events and as a session listener in the superclass.
 */
package vic.jplan.net2;

import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.MessageExchangeSupport;
import vic.jplan.util.DException;
import vic.jplan.util.Queueing;

// MessageExchangeLayerの二世代目
// ・アセンブラ（NetByteAssembly)を保持する。

public abstract class  MessageExchangeLayer2 extends MessageExchangeLayer {

// メッセージ待ち時間(秒)
    private int messageWaitTime = -1;

// 受信メッセージキュー
    private Queueing recvDataTable = new Queueing();

// リスナ関連
    private MessageExchangeSupport support = null;

// 受信データ総サイズ
    private long size = 0;

// アセンブラ
    protected NetByteAssembly assembly = new NetByteAssembly();

    public MessageExchangeLayer2(){
        this(null);
    }

    public MessageExchangeLayer2(String name){
        super(name);

        // Listener support is created per instance, so message-arrival listeners are never shared
        // between layers.
        support = new MessageExchangeSupport();
    }

// 抽象メソッド
    public abstract void send(byte[] data) throws DException;
    public abstract void send(byte[] data, int length) throws DException;
    public abstract byte[] receive() throws DException;

// アセンブラーAPI
    public boolean setAssemblyEnabled(boolean flag, int offset, int len) {
        // Returns the assembly's enabled state. Once the assembly holds unfinished bytes, the call
        // changes nothing and just reports the current state.
        return assembly.setEnabled(flag, offset, len);
    }
    
    public boolean setAssemblyEnabled(boolean flag, int offset, int len, boolean character) {
        return assembly.setEnabled(flag, offset, len, character);
    }

    public void setAssemblyAdjustLength(int size) {
        assembly.adjustLength(size);
    }

    public void clearAssembly() {
        assembly.clear();
    }

// 受信メッセージを格納する

    protected void putReceiveData(byte[] buf, int length) {
        // The running size grows by the given length but later shrinks by the array's own length,
        // so it stays consistent only when callers pass buf.length.
        recvDataTable.push(buf); 
        size += length;
    }

    protected byte[] getReceiveData() {
        // Returns null on an empty queue without touching the size counter.
        if(recvDataTable.empty()) return null;
        byte[] b = (byte[])recvDataTable.pop();
        size -= b.length;
        return b;
    }

    public long size() {
        return size;
    }

    protected void clearReceiveData() {
        recvDataTable.removeAllElements();
        // The counter is zeroed together with the queue, so size() reads 0 after a clear.
        size = 0; 
    }

    public void setMessageWaitTime(int sec) {
        messageWaitTime = sec;
    }

    public int getMessageWaitTime() {
        return messageWaitTime;
    }

// リスナ伝搬
    public void addMessageExchangeListener(MessageExchangeListener mel) {
        // Registering twice makes the listener receive message arrivals from the support object as
        // well as session events from the superclass. Removal below undoes both.
        support.addMessageExchangeListener(mel);
        super.addSessionListener(mel);
    }

    public void removeMessageExchangeListener(MessageExchangeListener mel) {
        support.removeMessageExchangeListener(mel);
        super.removeSessionListener(mel);
    }

// リスナアクセス
    protected void fireMessageArrived(MessageExchangeEvent mee) {
        support.fireMessageArrived(mee);
    }

    protected void finalize() throws Throwable {
        // Releases the listener support and the assembly buffers before the superclass finalizer
        // runs.
        support.finalize();
        assembly.finalize();
        recvDataTable.removeAllElements();
        super.finalize();
    }

// インフォメーション
    public String toString() {
        // Reports the queued message count, the byte total and the wait time after the superclass
        // text.
        StringBuffer sb = new StringBuffer(256);
        sb.append(super.toString());
        sb.append("\nMessageExchangeLayer2[");
        sb.append("msgCount=");
        sb.append(recvDataTable.size());
        sb.append(" size=");
        sb.append(size());
        sb.append(" msgtim=");
        sb.append(getMessageWaitTime());
        sb.append("]");

        return (new String(sb));
    }
}
