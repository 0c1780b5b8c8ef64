/*
 * Copies a variable-length input to writeName and counts its records, each a two-byte big-endian
 * length followed by that many bytes. expand() reads with two buffers so that, when readLL parses
 * one buffer, it already knows whether that buffer is the last. readLL keeps its place across
 * buffers in free, and in lenHigh and highPending when a length field is split across a buffer
 * boundary. getFileSize() returns the bytes copied, while the overflow check uses the total
 * implied by the length fields.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VarExpandFile implements ExpandFile {
	private final int BUFFER_SIZE = 8 * 1024;//ファイル読み込み用バッファ
	private int size = 256;	//レコード長
	private String readName = null;						//読み込みファイル名
	private String writeName = null;						//書き込みファイル名
	private InputStream data;												//読込みファイルデータ
	private FileOutputStream out;
	private long readDataSize = 0;//レコード長から算出したサイズ
	/**
	 * Offset of the next length field, relative to the current buffer; -1 means the field's low
	 * byte is the first byte of the next buffer.
	 */
	private int free = 0;
	private long dataSize = 0;
	private int count = 0;

	/**
	 * 入力ストリームを指定するコンストラクタ
	 * @param data
	 * @param read
	 * @param write
	 */
	public VarExpandFile(InputStream data,String read,String write){
		this.data = data;
		this.readName = read;
		this.writeName = write;
	}
	public VarExpandFile(String read,String write){
		this.readName = read;
		this.writeName = write;
	}
	/* (非 Javadoc)
	 * @see jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFile#setRecordSize(int)
	 */
	@Override
	public void setRecordSize(int size) {
		this.size = size;
	}
	/* (非 Javadoc)
	 * @see jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFile#getRecordSize()
	 */
	@Override
	public int getRecordSize(){
		return size;
	}
	/* (非 Javadoc)
	 * @see jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFile#setReadFileName(java.lang.String)
	 */
	@Override
	public void setReadFileName(String name){
		readName = name;
	}
	/* (非 Javadoc)
	 * @see jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFile#setWriteFileName(java.lang.String)
	 */
	@Override
	public void setWriteFileName(String name){
		writeName = name;
	}
	/* (非 Javadoc)
	 * @see jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFile#getRecordCount()
	 */
	@Override
	public int getRecordCount() throws Exception {
		return expand();
	}
	/* (非 Javadoc)
	 * @see jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFile#getWriteFileName()
	 */
	@Override
	public String getWriteFileName() {
		return writeName;
	}
	private int expand()throws Exception{
		byte[] readByte = new byte[BUFFER_SIZE];
		try{
			File file = new File(writeName);
			if(file.exists()) file.delete();
			// getParent() of a bare file name is null, so directories are created only when a
			// parent is named.
			String path = file.getParent();
			File f = path == null ? null : new File(path);
			if(f != null && !f.exists()) f.mkdirs();
			out = new FileOutputStream(file);
			if(data == null) data = new FileInputStream(new File(readName));
			byte[] readByte2 = new byte[BUFFER_SIZE];
			// All counters are reset so that each call counts from scratch.
			dataSize = 0;
			readDataSize = 0;
			free = 0;
			count = 0;
			highPending = false;
			// The previous buffer is parsed only after the next one is read, so readLL learns from
			// readSize < 0 that it holds the final buffer.
			int readSize = readFully(readByte);
			while(readSize > -1){
				out.write(readByte,0,readSize);
				dataSize = dataSize + readSize;
				readSize = readFully(readByte2);
				readLL(readByte,readSize < 0);
				// Swapping reuses the two arrays instead of allocating a new one for each read.
				byte[] swapwork = readByte;
				readByte = readByte2;
				readByte2 = swapwork;
			}
			
			// readDataSize is the size implied by the length fields, not the copied byte count.
			if(readDataSize > 9999999999L) throw new ExpandFileException("JFTWST19E,File size overflow. Size = " + readDataSize);
			if(count > 99999999) throw new ExpandFileException("JFTWST18E, Physical record count overflow. Count = " + count);
			// Closing and nulling the streams here keeps the finally block from closing them
			// again.
			out.close();
			out = null;
			data.close();
			data = null;
		}catch(IOException e){
			throw e;
		}finally{
			if(data != null) data.close();
			if(out != null) out.close();
		}
		return count;
	}
	/**
	 * Fills buf unless the stream ends; returns the byte count, or -1 only when nothing was read.
	 */
	private int readFully(byte[] buf) throws IOException {
		int total = 0;
		while(total < buf.length){
			int n = data.read(buf,total,buf.length - total);
			if(n < 0) return total == 0 ? -1 : total;
			total += n;
		}
		return total;
	}
	char lenHigh;
	boolean highPending = false;
	/**2バイトのレコード長(LL)を順に読み、レコード件数を数える
	 * バッファ境界をまたぐレコード長は次のバッファで続きを読む。
	 * 最終バッファでは、算出サイズが読み込みサイズに達するまで処理する。
	 * @param buf
	 * @param isEOF
	 */
	private void readLL(byte[] buf, boolean isEOF){
		while(true){
			// The record body reaches past this buffer, so the remaining offset is carried into
			// the next buffer and parsing stops.
			if(free >= buf.length){
				free = free - buf.length;
				return;
			}
			if(!highPending) {
				lenHigh = (char)buf[free];
				lenHigh &= 0xff;
				lenHigh = (char)(lenHigh << 8); // lenHigh is still shifted by 8 bits
			}
			highPending = false;
			// Only the high byte fits in this buffer; setting free to -1 makes buf[free+1] the
			// next buffer's first byte.
			if (free + 1 == buf.length) {
				free  = -1;
				highPending = true;
				return;
			}
			// レコード長の下位バイト
			char lenLow = (char)buf[free+1];
			lenLow &= 0xff;
			// reclen counts body bytes only; for example, bytes 00 03 a b c 00 01 x give reclen 3
			// and then 1, free 5 and then 8, a count of 2 and a readDataSize of 8.
			int reclen = lenHigh + lenLow;
			//count件数と関連
			free = free + reclen + 2;
			//file size確認用
			count++;
			readDataSize = readDataSize + (reclen + 2);
			// On the final buffer, parsing stops once the length fields account for at least every
			// copied byte.
			if(isEOF && readDataSize >= dataSize)return;
		}
	}
	/* (非 Javadoc)
	 * @see jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFile#getFileSize()
	 */
	@Override
	public long getFileSize(){
		return dataSize;
	}
}
