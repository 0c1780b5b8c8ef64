/*
 * Builds and reads a logical acknowledgement frame whose header holds a version/ACK-flag byte, a
 * flag/window-size byte, reserved bytes and a total length, optionally followed by information
 * bytes. Header encoding and decoding come from the superclass, and decode keeps whatever bytes
 * follow the header as the information part. setInfo turns the frame into an information frame
 * that asks for an ACK and sets the length to the 8-byte header plus the payload. clearInfo and
 * clear turn it back into a bare 8-byte ACK frame, and getAllBytes joins the encoded header with
 * the payload for sending.
 */
package vic.jplan.net.zgk;

import java.io.ByteArrayOutputStream;

import vic.jplan.net.lack.LogicalAckFormat;
import vic.jplan.util.DecodeException;
import vic.jplan.util.InitializeException;
import vic.jplan.util.InvalidSizeException;

/** ZGK用論理ACKフォーマット<br>
 *  @see vic.jplan.net.lack.LogicalAckFormat
 */
public class ZgkLAF extends LogicalAckFormat {

    // 上位4bit: バージョン, bit0: ACKフレーム
    public byte[] ver_id = new byte[1];

    // bit4: ACK要求なし, 下位4bit: ウィンドウサイズ
    public byte[] af_mn = new byte[1];

    // reserve field (4 byte)
    public byte[] reserve = new byte[4];

    public short msgLen;                 // ヘッダを含む全体長

    private static short HEADER_SIZE = 8;

    private static byte VERSION = 0x10;

    private static int MAX_WINDOW_SIZE = 0x0f;  // 1111 Max 

    private byte[] info = null;

    public void initialize() throws InitializeException {
        super.initialize();
        // Runs after the superclass initialisation so that the version byte, the cleared flags and
        // the ACK-frame length of 8 always win over whatever the superclass set.
        setDefault();
    }

    public void initialize(byte[] data) throws InitializeException,InvalidSizeException {
        super.initialize(data);
        setDefault();
    }

    public void decode(byte[] data) throws DecodeException {
        super.decode(data);
        // Bytes beyond the decoded header become the payload; the frame flags themselves are not
        // changed here.
        info = getOutOfBounds();      // byte array
    }

    private void setDefault() {
        ver_id[0] = VERSION;
        af_mn[0]  = 0x00;

        // Sets bit0 on top of version 0x10, giving 0x11, and resets msgLen to the 8-byte header
        // size.
        setAckFrame(true);
    }

    public void setInfo(byte[] buf) {
        info = buf;
        if(info == null) return;

        // For a 100-byte payload msgLen becomes 108. A null buffer only drops the payload and
        // leaves the flags and the length as they were.
        setAllSize(HEADER_SIZE + buf.length);
        setAckFrame(false);
        setAckRequestedFrame(true);
    }

    public byte[] getInfo() {
        return info;
    }

    public int getInfoSize() {
        if(info == null) return 0;
        else return info.length;
    }

    public boolean hasInfo() {
        if(info == null) return false;
        else return true;
    }

    public void clearInfo() {
        info = null;

        // ACKフレームのみの場合には、サイズ変化
        setAckFrame(true);
    }

    public boolean isControlInfo() {
        if(!hasInfo()) return false;
        // A payload counts as control information only when its first byte has bit0 clear.
        if((info[0] & 0x01) != 0) return false;
        else return true;
    }

    public void setAckFrame(boolean b) {
      // Clearing keeps only the upper nibble, so the version stays 0x10 and msgLen is left
      // unchanged. Setting the flag always shrinks msgLen back to the bare header.
      if(b){
        ver_id[0] |= 0x01;       // LAF
        msgLen = HEADER_SIZE;    // min size
      }
      else ver_id[0] &= 0xF0;
    }

    public boolean isAckFrame() {
        if((ver_id[0] & 0x01) != 0) return true;
        else return false;
    }

    public boolean isInfoFrame() {
        if((ver_id[0] & 0x01) != 0) return false;
        else return true;
    }

    public int getAckSize() {
        return length();
    }

    public void setAckRequestedFrame(boolean b) {
        // The sense is inverted: bit4 clear means an ACK is requested. Masking with 0x0F clears
        // bit4 and also every other bit in the upper nibble.
        if(b) af_mn[0] &= 0x0F;
        else  af_mn[0] |= 0x10;
    }

    public boolean isAckRequestedFrame() {
        if((af_mn[0] & 0x10) == 0) return true;
        else return false;
    }

    private void setAllSize(int len) {
        msgLen = (short)len;
    }

    public int getAllSize() {
        return (int)msgLen;
    }

    public void setWindowSize(int size) {
        // Clamps to the 4-bit range, so 20 becomes 15 and -3 becomes 0, then replaces only the low
        // nibble of af_mn.
        if(size > MAX_WINDOW_SIZE) size = MAX_WINDOW_SIZE;
        else if(size < 0) size = 0;
        byte w = ((Integer)size).byteValue();
        w &= 0x0F;
        af_mn[0] &= 0xF0;
        af_mn[0] |= w;
    }

    public int getWindowSize() {
        byte w = (byte)(af_mn[0] & 0x0F);
        return (int)w;
    }

    public void clear() {
      super.clear();
      clearInfo();
      setAckFrame(true);
    }

// 送出時に、ヘッダにメッセージを付与する
    public byte[] getAllBytes() {
        byte[] b  = null;
        byte[] bh = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Any failure while encoding or writing makes the whole method return null instead of
            // a partial frame.
            bh = encode();
            baos.write(bh);
            if(getInfo() != null) baos.write(getInfo());
        } catch(Exception e) {
           return null;
        }
        return baos.toByteArray();
    }
}
