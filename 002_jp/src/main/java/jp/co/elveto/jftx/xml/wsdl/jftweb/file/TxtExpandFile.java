/*
 * Copies a text input to writeName unchanged while counting line breaks to get the record count.
 * readCL scans each buffer before it is written, tracking the CR and LF counts, the total size and
 * the last byte. expand() then uses the LF count if any LF appeared, otherwise the CR count, and
 * adds one for a final line without a break. The counters are reset at the start of each
 * getRecordCount() call.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TxtExpandFile implements ExpandFile {
	private final int BUFFER_SIZE = 256 * 1024;						// ファイル読み込み用バッファ
	private int size = 256;	// レコード長
	private String readName = null;						// 読み込みファイル名
	private String writeName = null;						// 書き込みファイル名
	private InputStream data;												// 読込みファイルデータ
	private FileOutputStream out;
	/**
	 * Per-call counts of CR (0x0d) and LF (0x0a) bytes; a CRLF pair adds one to each.
	 */
	private int crCount = 0;
	private int lfCount = 0;
	private long dataSize = 0;
	/**
	 * Last byte seen, used to detect a final line that lacks a line break.
	 */
	private byte lastByte;
	/**
	 * Exact byte count from the scan; dataSize takes this value after a successful copy.
	 */
	private long totalSize = 0;

	
	public TxtExpandFile(InputStream data,String read,String write) {
		this.data = data;
		this.readName = read;
		this.writeName = write;
	}
	public TxtExpandFile(String read,String write) {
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
	 * @see jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFile#getWriteFileName()
	 */
	@Override
	public String getWriteFileName() {
		return writeName;
	}
	/* (非 Javadoc)
	 * @see jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFile#getRecordCount()
	 */
	@Override
	public int getRecordCount() throws Exception {
		return expand();
	}
	private int expand()throws Exception{
		byte[] readByte = new byte[BUFFER_SIZE];
		int count = 0;
		int readSize = 0;
		totalSize = 0;
		lastByte = 0;
		crCount = 0;
		lfCount = 0;
		try{
			File file = new File(writeName);
			if(file.exists()) file.delete();
			String path = file.getAbsoluteFile().getParent();
			File f = new File(path);
			if(!f.exists()){
				f.mkdirs();
			}
			out = new FileOutputStream(new File(writeName));
			if(data == null) data = new FileInputStream(new File(readName));
			dataSize = data.available();
			while((readSize = data.read(readByte,0,BUFFER_SIZE))!= -1){
				readCL(readByte,readSize);
				out.write(readByte, 0, readSize);
			}
			//LFがあればLF件数、なければCR件数を採用
			if(lfCount == 0)count = crCount;
			else count = lfCount;
			// A file over 9999999999 bytes fails before the record count is checked.
			if(totalSize > 9999999999L){
				out.close();
				throw new ExpandFileException("JFTWST19E, File size overflow. Size = " + totalSize);
			}
			dataSize = totalSize;
			//最終行が改行なしの場合　+1
			if(totalSize > 0 && lastByte != 0x0a && lastByte != 0x0d) count++;
			if(count > 99999999) throw new ExpandFileException("JFTWST18E, Physical record count overflow. Count = " + count);
		}catch(IOException e){
			throw e;
		}finally{
			// The fields are nulled after closing, so a later call reopens readName instead of
			// reusing the spent stream.
			if(data != null) {
				data.close();
				data = null;
			}
			if(out != null) {
				out.close();
				out = null;
			}
		}
		return count;
	}
	/**
	 * Here size is the number of valid bytes in b, not the record length.
	 */
	private void readCL(byte[] b, int size){
		for(int i = 0; i < size; i++){
			lastByte = b[i];
			if(lastByte == 0x0d) crCount++;
			else if(lastByte == 0x0a) lfCount++;
			totalSize++;
		}
	}
	/* (非 Javadoc)
	 * @see jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFile#getFileSize()
	 */
	@Override
	public long getFileSize() {
		return dataSize;
	}
}
