/*
 * Builds a three-layer protocol stack, with ZgkLayer2 on top of LogicalAckLayer2 on top of
 * SocketLayer2, and exposes its settings through delegating methods. Outgoing data follows the
 * setNext chain downward, and received messages climb back up through the listener registrations.
 * The constructor fixes the defaults: a frame class, a 2-byte length prefix, window 15, EBCDIC
 * text and port 5020. The extension-mode constructor then splices a ConnectionFilterLayer between
 * the ack and socket layers and gives it an extra port, or an extra address and port.
 */
package vic.jplan.net2;

import java.io.IOException;

import vic.jplan.net.SessionException;
import vic.jplan.net.ZgkAdapter;
import vic.jplan.net.ZgkTcp;
import vic.jplan.net.sstm.ConnectionFilterLayer;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net2.lack.LogicalAckLayer2;
import vic.jplan.net2.socket.SocketLayer2;
import vic.jplan.net2.zgk.ZgkLayer2;

/* TcpAdapter
 */
public class ZgkTcpAdapter2 extends ZgkAdapter implements ZgkTcp {

// ZgkLayerオブジェクト
    protected ZgkLayer2 zl = null;

// LogicalAckLayerオブジェクト
    private LogicalAckLayer2 logicalAckLayer = null;

// SocketLayerオブジェクト
    private SocketLayer2 socketLayer = null;

// ConnectionFilter(拡張モード時に）オブジェクト
    private ConnectionFilterLayer connectionFilterLayer = null;

    public ZgkTcpAdapter2() throws SessionException {
        this(null);
    }

    public ZgkTcpAdapter2(String name) throws SessionException {
// 各種Layerオブジェクト生成
        zl              = new ZgkLayer2(name);
        logicalAckLayer = new LogicalAckLayer2(name);
        socketLayer     = new SocketLayer2(name);
// 連結
        zl.setNext(logicalAckLayer);
        logicalAckLayer.setNext(socketLayer);

// イベント
        socketLayer.addMessageExchangeListener(logicalAckLayer);
        logicalAckLayer.addMessageExchangeListener(zl);

// イベントを伝播
        zl.addFileTransferListener(this);

// クローズ待ち時間を30秒に設定
        socketLayer.setCloseWaitTime(30);

// バッファサイズ
        socketLayer.setBufferSize(2048); 
        socketLayer.setHighWater(-1);

// 下位層の設定
/* LAF2クラスをセット */
       logicalAckLayer.setLogicalAckFormat("vic.jplan.net2.zgk.ZgkLAF2");

// ALFのAssemblyの設定
// 先頭2バイトにメッセージ長を表記
        logicalAckLayer.setAssemblyEnabled(true, 0, 2); 

// 初期値設定
       logicalAckLayer.setExtensionMode(true);
       logicalAckLayer.setWindowSize(15);
       logicalAckLayer.setMessageWaitTime(30);
       zl.setMaxTextSize(2048); 
       zl.setEncodeType("EBCDIC");
       zl.setRetransmissible(true);
       zl.setCompressible(true);
       zl.setProcedureType(0);

       // 省略時のポート設定
       zl.setPort(5020);

       // Registers the top, message-control and bottom layers with the base adapter.
       setHeadLayer(zl);
       setMessageControlLayer(logicalAckLayer);
       setBottomLayer(socketLayer);
    }

/* 拡張モード用 */    
    public ZgkTcpAdapter2(String name, String extraAddress) throws SessionException {
        // The full default stack is built first, so the splice below only rewires existing layers.
        this(name);
        connectionFilterLayer = new ConnectionFilterLayer(name);

// LogicalAckLayer と SocketLayer の間に ConnectionFilterLayer を挿入
        logicalAckLayer.setNext(connectionFilterLayer);
        connectionFilterLayer.setNext(socketLayer);

        // The socket layer stops feeding the ack layer directly, otherwise received data would
        // also reach it around the filter.
        socketLayer.removeMessageExchangeListener(logicalAckLayer);
        socketLayer.addMessageExchangeListener(connectionFilterLayer);
        connectionFilterLayer.addMessageExchangeListener(logicalAckLayer);

        connectionFilterLayer.setPort(5020);
        // 追加接続先（address:port または port）
        int pos = extraAddress.indexOf(":");
        if(pos < 0) {
            connectionFilterLayer.setExtraPort(Integer.parseInt(extraAddress));
        }
        else {
            connectionFilterLayer.setExtraAddress(extraAddress.substring(0, pos));
            String ePort = extraAddress.substring(pos+1, extraAddress.length());
            connectionFilterLayer.setExtraPort(Integer.parseInt(ePort));
        }
    } 

// PropertyFile読み込み
    public void loadProperties(String layer, String filename) {
        // An unknown layer name does nothing, and the filter layer cannot be configured this way.
        if("SocketLayer".equals(layer)) 
            socketLayer.loadProperties(filename);
        else if("LogicalAckLayer".equals(layer))
            logicalAckLayer.loadProperties(filename); 
        else if("ZgkLayer".equals(layer))
            zl.loadProperties(filename);
    }

    public void setName(String name) {
        zl.setName(name);
        logicalAckLayer.setName(name);
        // The filter layer exists only in extension mode, hence the null check.
        if(connectionFilterLayer != null) connectionFilterLayer.setName(name);
        socketLayer.setName(name);
    }

    public String getName() { return zl.getName(); }

    public void setServer() {
        // The machine address is cleared only when setServer succeeds and no filter layer is
        // present.
        if(zl.setServer())
            if(connectionFilterLayer == null) zl.setMachineAddress(null);
    }

    public void setBindAddress(String address) throws IOException {
        socketLayer.setBindAddress(address);
    }

    public String getBindAddress() {
        return socketLayer.getBindAddress();
    }

    // HIGH_WATER
    public void setHighWater(int size) {
        socketLayer.setHighWater(size);
    }

    public int getHighWater() {
        return socketLayer.getHighWater();
    }

    // ALF layer
    public void setExtensionMode(boolean b) {
        logicalAckLayer.setExtensionMode(b);
    }

    public boolean isExtensionMode() {
        return logicalAckLayer.isExtensionMode();
    }

    public void setWindowSize(int size) {
        logicalAckLayer.setWindowSize(size);
    }

    public int getWindowSize() {
        return logicalAckLayer.getWindowSize();
    }

    public void setStationCode(StationCode sc) {
        zl.setStationCode(sc);
    }

    public StationCode getStationCode() {
        return (StationCode)zl.getStationCode();
    }

    public void setRemoteStationCode(StationCode sc) {
        zl.setRemoteStationCode(sc);
    }

    public StationCode getRemoteStationCode() {
        return (StationCode)zl.getRemoteStationCode();
     }

    public void setPassword(Password passwd) {
        zl.setPassword(passwd);
    }

    public Password getPassword() {
        return (Password)zl.getPassword();
    }

    public SessionDateTime getSessionDateTime() {
        return (SessionDateTime)zl.getSessionDateTime();
    }

    public void setApplicationId(ApplicationId aid) {
        zl.setApplicationId(aid);
    }

    public ApplicationId getApplicationId() {
        return (ApplicationId)zl.getApplicationId();
    }

    public void setProcedureType(int type) {
        zl.setProcedureType(type);
    }

    public int getProcedureType() {
        return zl.getProcedureType();
    }

    public int getCurrentProcedureType() {
        return zl.getCurrentProcedureType();
    }

    public TransferMode getCurrentMode() {
        return zl.getCurrentMode();
    }

    public void setModeChangeSupport(boolean enable) {
        zl.setModeChangeSupport(enable);
    }

    // SSE Retry
    public void setSSERertyCount(int count) {
        // Retry count and interval are applied by the socket layer.
        socketLayer.setSseRertyCount(count);
    }
    public void setSSERertyInterval(int interval) {
        socketLayer.setSseRetryInterval(interval);
    }

    public boolean isModeChangeSupport() {
        return zl.isModeChangeSupport();
    }

    public void finalize() {
        // Finalizes the base adapter first, then each layer from top to bottom.
        super.finalize();
        zl.finalize();
        logicalAckLayer.finalize();
        socketLayer.finalize();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ZL=");
        sb.append(zl.toString());
        sb.append("LL=");
        sb.append(logicalAckLayer.toString());
        // The filter section appears only in extension mode.
        if(connectionFilterLayer != null) {
            sb.append("CL=");
            sb.append(connectionFilterLayer.toString());
        }
        sb.append("SL=");
        sb.append(socketLayer.toString());
        return sb.toString();
    }

    public String getLastMsgSeg() {
        return zl.getLastMsgSeg();
    }
}
