/*
 * Cuts an incoming byte stream into message blocks and queues them for readers. put joins new
 * bytes to any leftover tail, cuts every complete block into blockTable and keeps the incomplete
 * rest in buffer. Which blocks count as complete depends on the setEnabled mode: fixed length, a
 * binary or decimal-text length field at an offset, a special offset 10000 where the leading bytes
 * pick the size, or disabled, where each call is stored whole. Readers either take blocks off the
 * front with get, or read and remove, or walk them without removing through the nextpos cursor,
 * which remove and get keep aligned.
 */
package vic.jplan.net2;

import java.util.ArrayList;

// データ取得のためのクラス
// ・データ長を持たないデータの取得のためにメッセージを保持する。
// ・メッセージ内のデータ中、メッセージ長を提供する。
// ・ブロックを蓄積する
// ・固定長の入力対応

public class NetByteAssembly {

    private byte[] buffer = null;
    private ArrayList blockTable = new ArrayList(2048);
    private int atLeast  = 0;      // ストリーム最小有効長
    private int nextpos = 0;      // next検索先ブロックインデックス位置

// offsetの位置にlength長のメッセージ長を持つ
    private int lengthOffset = 0;

    private boolean fixed   = false;
    private boolean enable  = false;
    private boolean include = true;  // メッセージ長に、ヘッダ（Offset - Len)を含む
    private boolean character = false;

// ヘッダ長の修正を行う
    private int adjustSize = 0;

    public boolean setEnabled(boolean flag, int offset, int len) {
        return setEnabled(flag, offset, len, false);
    }

    public boolean setEnabled(boolean flag, int offset, int len, boolean character) {

// 既にバッファ付きの場合には、無視
        if(buffer != null) return enable;

        if(flag) {
            // A negative offset means fixed-size blocks of len bytes, for example len 10 gives
            // 10-byte blocks.
            if(offset < 0) {
                 if(len <= 0) throw new IllegalArgumentException("invalid length");
                 fixed   = true;   // 固定長
                 atLeast = len;
            }
            else if(offset == 10000) { 
                 lengthOffset = offset;
                 atLeast = 2;
                 fixed   = false;
            }
            else {
                 this.character = character;
                 // A binary field may span 1 to 4 bytes and a text field up to 6 digits. For
                 // example offset 0 and len 2 give atLeast 2, the header length that must be
                 // present before a size can be read.
                 if(len > (character ? 6 : 4) || len <= 0 )
                     throw new IllegalArgumentException("invalid length");
                 lengthOffset = offset;
                 atLeast = lengthOffset + len;
                 fixed   = false;
            }
        }
        else {
            // When disabled, len is only stored so that getLength can report it, and the length is
            // counted as including the header again.
            atLeast = len; 
            fixed   = false;
            setLengthInclude(true);
        }

        enable  = flag;
        nextpos = 0;
        return enable;
    }

    public boolean isEnabled() {
        return enable;
    }
 
    public void adjustLength(int size) {
        adjustSize = size;
    }

    public void setLengthInclude(boolean b) {
        // Switching to an exclusive length is refused while bytes are buffered, but switching back
        // to inclusive is always allowed.
        if(b) include = true;
        // stream データがある場合、変更不可
        else if(buffer == null) include = false;
    }

    private void setFixedAssembly(boolean b) {
        fixed = b;
    }

    public boolean isFixedAssembly() {
        return fixed;
    }
   
    public int streamSize() {
        if(buffer == null || !enable) return 0;
        return buffer.length;
    }

    public int blockSize() {
        return blockTable.size();
    }

// ブロックの有無
    public boolean hasBlocks() {
        if(blockTable.size() == 0) return false;
        else return true;
    }

    public int getOffset() {
        if(enable) {
          if(fixed)  return 0;
          return lengthOffset;
        }
        return 0;
    }

    public int getLength() {
        if(enable) {
          if(fixed) return atLeast;
          // In length-field mode this is the width of the field, for example 4 - 2 = 2 for offset
          // 2 and len 2. When disabled it is the size of the first queued block.
          return (atLeast - lengthOffset);
        }
        if(blockTable.size() == 0) return 0;
        else return ((byte[])blockTable.get(0)).length;
    }

    public synchronized void clear() {
        buffer = null;
        blockTable.clear();
        nextpos = 0;
    }

// ブロック単位で蓄積
    public synchronized void put(byte[] data) {
        put(data, 0, data.length);
    }

    public synchronized void put(byte[] data, int start, int length) {

        // Null data, a negative start or an empty range are silently ignored.
        if(data == null || start < 0 || length < 1) return;

        byte[] wb = null;

        // wb is always the unfinished tail followed by the new bytes, so a block split across two
        // calls is rebuilt before cutting.
        if(buffer == null) {
            wb = new byte[length];
            System.arraycopy(data, start, wb, 0, length);
        }
        else {
          int blen = buffer.length;  // 今までのストックサイズ
          wb = new byte[blen + length];
          System.arraycopy(buffer, 0, wb, 0, blen);
          System.arraycopy(data, start, wb, blen, length);
        }
         
        // When disabled, no cutting happens and the joined bytes go into the queue as one block.
        if(!enable) {
            blockTable.add(wb);
            return;     // 蓄積するだけ
        }
    
        int wbLen = wb.length;

        if(fixed) {
            // 送られてきたもので、atLeastより長いものを切り出す
            int count = wbLen / atLeast;
            for(int i=0;i<count;i++) {
                byte[] blk = new byte[atLeast];
                System.arraycopy(wb, atLeast * i, blk, 0, atLeast);
                blockTable.add(blk);
            }
            // あまり取り分け
            int rest = wbLen % atLeast;
            if(rest == 0) 
                buffer = null;   // バッファをクリア
            else {
                buffer = new byte[rest];
                System.arraycopy(wb, atLeast * count, buffer, 0, rest);
            }
            return;
        }

// 可変長の切り出しを行う
        int pos = 0;   // 必ず0からチェックすること
        int blkLen = 0;

// 10000 の場合、先頭バイトからメッセージ長を判定
        if(lengthOffset == 10000) {
            // Cutting only goes on while more than atLeast bytes remain from pos, so two bytes
            // left over are kept even if they would form a complete block.
            while(pos + atLeast < wbLen) {
                blkLen = 0;
                blkLen = getMessageSize(wb, pos);
                // An incomplete block ends the loop, and the bytes from pos on are kept in buffer.
                if(wbLen - pos < blkLen) break;
                if(blkLen == 0) break;
                byte[] blk = new byte[blkLen];
                System.arraycopy(wb, pos, blk, 0, blkLen);
                blockTable.add(blk);
                pos += blkLen;
            }

            int rest = wbLen - pos;   // from pos

            if(rest <= 0) buffer = null;   // バッファ全使用時
            else {
                buffer = new byte[rest];
                System.arraycopy(wb, pos, buffer, 0, rest);
            }
            return;
        }

        // The strict comparison means the length field is read only when at least one byte beyond
        // the header is present.
        while(pos + atLeast < wbLen) {
            blkLen = 0;
            if(character) {
                try {
                    // Decimal text read as ISO-8859-1. A field that is not a number throws, and
                    // the joined bytes are not kept.
                    blkLen = Integer.parseInt(new String(wb, pos + lengthOffset, atLeast - lengthOffset, "iso-8859-1"));
                } catch(Exception ex) {
                    throw new IllegalArgumentException("invalid block length by character.");
                }
            }
            else {
                for(int i=lengthOffset;i<atLeast;i++) {
                    // Big-endian: for example the field bytes 0x01 0x2C give 300.
                    blkLen = (blkLen << 8) + (((char)wb[pos+i])&0xff);
                }
            }
            // The adjustment comes first. If the field excludes the header, the header length is
            // added next, so a field value of 100 with atLeast 2 makes a 102-byte block.
            blkLen += adjustSize;

            // メッセージ長にヘッダを含むか否か
            if(!include) blkLen += atLeast;

            if(blkLen < 0) throw new IllegalArgumentException("invalid block length.");

            if(wbLen - pos < blkLen) break;   // 切り出し終了
            // A zero length would never move pos forward, so the loop stops and the bytes stay
            // buffered instead.
            if(blkLen == 0) break;   // バッファリング継続

            byte[] blk = new byte[blkLen];  
            System.arraycopy(wb, pos, blk, 0, blkLen);
            blockTable.add(blk);
            pos += blkLen;  // for next...
        }

        // The remainder from pos becomes the new tail, or the tail is cleared when every byte was
        // used.
        int rest = wbLen - pos;   // from pos

        if(rest <= 0) buffer = null;   // バッファ全使用時
        else {
            buffer = new byte[ rest ];
            System.arraycopy(wb, pos, buffer, 0, rest);
        }
    }

    /**
     * Picks a fixed block size from the first byte, or from the second byte when the first is
     * 0xF0, and falls back to 260 for any other lead byte.
     */
    private int getMessageSize(byte[] data, int pos) {
        if(data[pos] == (byte)0xF1) {
            return 17;
        }
        if(data[pos] == (byte)0xF2) {
            return 260;
        }
        if(data[pos] == (byte)0xF3) {
            return 15;
        }
        if(data[pos] == (byte)0xF8 || data[pos] == (byte)0xF9) {
            return 10;
        }
        if(data[pos] == (byte)0xF0 && data[pos+1] == (byte)0xF1) {
             return 17;
        }
        if(data[pos] == (byte)0xF0 && data[pos+1] == (byte)0xF2) {
             return 15;
        }
        return 260;		// とにかく最大長
    }

// 最初の要素を削除せず返す
    public synchronized byte[] read() {
        // Peeks at the oldest block without removing it; pair it with remove to consume.
        if(blockTable.size() == 0) return null;

        return (byte[])blockTable.get(0);
    }

// 最初の要素を消す（read と組み合わせて使う場合だけ）
    public synchronized void remove() {
        if(blockTable.size() == 0) return;

        blockTable.remove(0);
        // Moving the cursor back by one keeps next() on the same block after the front entry is
        // gone.
        if(nextpos > 0) nextpos--;
    }
        
    public synchronized byte[] next() {
        int size = blockTable.size();
        // Walks the queue without removing anything; reset rewinds to the oldest block.
        if(size == 0 || size <= nextpos) return null;

        byte[] wb = (byte[])blockTable.get(nextpos);
        if(wb != null) nextpos ++;

        return wb;
    }

    public synchronized void reset() {
        nextpos = 0;
    }

    public synchronized byte[] get() {
        if(blockTable.size() == 0) return null;

        byte[] wb = (byte[])blockTable.get(0);
        // Same as read followed by remove, done in one synchronized step.
        blockTable.remove(0);
        if(nextpos > 0) nextpos--;

        return wb;
    }

    public void finalize() {
        // Drops the tail and the queue reference.
        buffer = null;
        blockTable.clear();
        blockTable = null;
        try {
            super.finalize();
        } catch(Throwable e) {}
    }

// インフォメーション
    public String toString() {
     // Summarises the mode settings, the tail size and the block count for logging.
     return "ByteAssembly[fixed="+isFixedAssembly()+
            " offset="+getOffset() + " len=" + getLength() + 
            " stream="+streamSize() + " block=" + blockSize() + "]";
    }

}
