/*
 * Read-only DataSource over one file. Each getInputStream call opens a fresh FileInputStream and
 * records it, so close can shut them all at once.
 */
package vic.jplan.net.as2.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.activation.DataSource;

public class SharedFileDataSource implements DataSource {

	private File file = null;
	private String contentType = null;
	private String name = "";
	/**
	 * Holds every stream handed out, in order; close empties it.
	 */
	private ArrayList<FileInputStream> list =new ArrayList<FileInputStream>();

	public SharedFileDataSource(File file, String contentType) {
		this.file = file;
		this.contentType = contentType;
	}

	public InputStream getInputStream() throws IOException {
		FileInputStream fis= new FileInputStream(file);
		list.add(fis);
		return fis;
	}

	public OutputStream getOutputStream() throws IOException {
		throw new IOException("Writing is not supported");
	}

	public String getContentType() {
		return contentType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Close failures are ignored so that one bad stream does not stop the rest. The source can be
	 * used again afterwards, since getInputStream still opens new streams.
	 */
	public void close(){
		for (int i=0;i<list.size();i++){
			try{
				FileInputStream fis=list.get(i);
				fis.close();
			}catch(Exception e){}
		}
		list.clear();
	}

}
