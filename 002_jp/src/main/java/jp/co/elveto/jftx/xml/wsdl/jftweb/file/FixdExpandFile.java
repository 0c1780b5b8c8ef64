/*
 * Copies an input to writeName through StreamFixedWriter and counts fixed-length records,
 * rejecting any input whose size is not a whole multiple of the record length. The copy runs on
 * each getRecordCount() call, and getFileSize() reports the copied size after it.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import vic.jplan.net.file.StreamFixedWriter;

public class FixdExpandFile implements ExpandFile {
	private final int BUFFER_SIZE = 256 * 1024;						// ファイル読み込み用バッファ
	/**
	 * Default record length of 128 bytes; change it with setRecordSize() before counting.
	 */
	private int size = 128;	// レコード長
	private String readName = null;						// 読み込みファイル名
	private String writeName = null;						// 書き込みファイル名
	private InputStream data;												// 読込みファイルデータ
	private long dataSize = 0;
	public FixdExpandFile(InputStream data,String read,String write) {
		this.data = data;
		this.readName = read;
		this.writeName = write;
	}
	public FixdExpandFile(String read,String write) {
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
	public int getRecordSize() {
		return size;
	}
	/* (非 Javadoc)
	 * @see jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFile#setReadFileName(java.lang.String)
	 */
	@Override
	public void setReadFileName(String name) {
		readName = name;
	}
	/* (非 Javadoc)
	 * @see jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFile#setWriteFileName(java.lang.String)
	 */
	@Override
	public void setWriteFileName(String name) {
		writeName = name;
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
		int readSize = 0;
		int count = 0;
		long readDataSize = 0;
		StreamFixedWriter write = null;
		try{

			File file = new File(writeName);

			String path = file.getAbsoluteFile().getParent();
			File f = new File(path);
			// Parent directories are created and any old output is removed before the writer opens
			// the file.
			if(!f.exists())f.mkdirs();
			if(file.exists())file.delete();
			write = new StreamFixedWriter(writeName);
			// A stream supplied to the constructor takes priority over readName.
			if(data == null) data = new FileInputStream(new File(readName));
			dataSize = data.available();
			while((readSize = data.read(readByte,0,BUFFER_SIZE))!= -1){
				write.write(readByte, 0, readSize);
				readDataSize = readDataSize +  readSize;
			}
			// The size limits are checked before the remainder: input over 9999999999 bytes or
			// 99999999 records fails first.
			if(readDataSize > 9999999999L) throw new ExpandFileException("JFTWST19E,File size overflow. Size = " + readDataSize);
			if(readDataSize / size > 99999999L) throw new ExpandFileException("JFTWST18E,Physical record count overflow. Count = " + (readDataSize / size));
			dataSize = readDataSize;
			// For example, 1280 bytes at 128 per record give 10 records; 1300 bytes leave 20 over
			// and are rejected below.
			count = Long.valueOf(readDataSize / size).intValue();
			if(dataSize % size != 0){//レコード長の倍数でなければエラー
				write.close();
				throw new ExpandFileException("Invalid fixd format writeFileName=" + writeName + " FileSize=" + dataSize + " RecordSize="+size);
			}
		}catch(IOException e){
			throw e;
		}finally{
			// Closes the input, including a caller's stream, and the writer on every exit.
			if(data != null) data.close();
			if(write != null) write.close();
		}

		return count;
	}
	/* (非 Javadoc)
	 * @see jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFile#getFileSize()
	 */
	@Override
	public long getFileSize() {
		return dataSize;
	}
	/* (非 Javadoc)
	 * @see jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFile#getWriteFileName()
	 */
	@Override
	public String getWriteFileName() {
		return writeName;
	}
}
