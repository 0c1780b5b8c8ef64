/*
 * Copies a binary input, either a supplied stream or the file at readName, to writeName unchanged
 * and counts the fixed-length records in it. The copy runs on each getRecordCount() call, and
 * getFileSize() gives the real byte count only after that call. A trailing partial record counts
 * as one more record.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinExpandFile implements ExpandFile {
	private final int BUFFER_SIZE = 256 * 1024;						// ファイル読み込み用バッファ
	private int size = 256;	// レコード長
	private String readName = null;						// 読み込みファイル名
	private String writeName = null;						// 書き込みファイル名
	private InputStream data;												// 読込みファイルデータ
	private FileOutputStream out;
	/**
	 * Before expand() this holds the stream's available() estimate; afterwards it holds the bytes
	 * actually copied.
	 */
	private long dataSize = 0;
	/**
	 * Running total of bytes copied in expand().
	 */
	private long readDataSize = 0;

	public BinExpandFile(InputStream data,String read,String write) {
		this.data = data;
		this.readName = read;
		this.writeName = write;
	}
	public BinExpandFile(String read,String write) {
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
		int readSize = 0;
		int count = 0;
		try{
			// Deletes any old output and creates missing parent directories before the output is
			// opened.
			File file = new File(writeName);
			if(file.exists()) file.delete();
			String path = file.getAbsoluteFile().getParent();
			File f = new File(path);
			if(!f.exists()){
				f.mkdirs();
			}
			out = new FileOutputStream(new File(writeName));
			// A stream given to the constructor is used as it is; otherwise readName is opened.
			if(data == null) data = new FileInputStream(new File(readName));
			dataSize = data.available();
			while((readSize = data.read(readByte,0,BUFFER_SIZE))!= -1){
				out.write(readByte, 0, readSize);
				readDataSize = readDataSize +  readSize;
			}
			// Limits are at most 9999999999 bytes and 99999999 records, both checked after the
			// whole copy.
			if(readDataSize > 9999999999L) throw new ExpandFileException("JFTWST19E,File size overflow. Size = " + readDataSize);
			if(readDataSize / size > 99999999L) throw new ExpandFileException("JFTWST18E, Physical record count overflow. Count = " + (readDataSize / size));
			dataSize = readDataSize;
			// 端数があれば最終レコードとして1件加算
			if(dataSize % size != 0) count = 1;
			count = (int)(count + (dataSize / size));
		}catch(IOException e){
			throw e;
		}finally{
			// Both streams are closed on every exit, including a stream handed in by the caller.
			if(data != null) data.close();
			if(out != null) out.close();
		}
		return count;
	}
	/* (非 Javadoc)
	 * @see jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFile#getFileSize()
	 */
	@Override
	public long getFileSize(){
		return dataSize;
	}
}
