/*
 * Opens a Haisin stream file with one-byte record handles and reads its headers during
 * construction: the info header, then the header set, whose service header must give a record size
 * above zero. Record and block sizes come from that size. startPtr keeps the position past the
 * headers, and the read pointer goes back to the start. On failure the file is closed before the
 * exception is rethrown.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiInfoHeader;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.net.file.StreamVarHandleReader;

public class FfSVHHaisinFile extends StreamVarHandleReader
							 implements FfHaisinFileOperator{




	public static int DEFAULT_BLOCK_COUNT = 10;


	private FfiInfoHeader	info=null;
	private FfiHeaders		headers=null;
	private FfiServiceHeader	sh=null;
	private int	recsize=0;






	
	






	public FfSVHHaisinFile(String filename)
	throws IOException,JftFileException{
		super(filename);
		try{

			info = FfStreamHeaderReader.readInfoHeader(this);
			if ((headers=FfStreamHeaderReader.readHeaders(this))==null){
				throw new JftFileException("No header records.");
			}
			if ((sh=headers.getServiceHeader())==null){
				throw new JftFileException("No B-Record.");
			}
			if ((recsize=sh.getRecordSize())<=0){
				throw new JftFileException("Invalid record size.");
			}
			setRecordSize(recsize);
			// For a record size of 100, blocks are (100+2)*10 = 1020 bytes.
			setBlockSize((recsize+2) * DEFAULT_BLOCK_COUNT);

			startPtr=getPointer("read");
			seekBOF("read");
		}
		catch(IOException ex){
			close();
			throw ex;
		}
		catch(JftFileException ex){
			close();
			throw ex;
		}
		return;
	}


	public void setEndOfDataRecord(int reccnt)throws JftFileException{

		return;
	}


	public FfiInfoHeader getInfoHeader(){
		return info;
	}


	public FfiHeaders getHeaders(){
		return headers;
	}


}
