/*
 * Copies an external stream file with one-byte record handles into a new file. createNewFile opens
 * the target with handles on. writeDataBlock takes the record count from the service header,
 * writes the headers with the given record size and copies the source block by block. The copied
 * count must equal the header count, and once no blocks remain no unread bytes may be left.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.Block;
import vic.jplan.file.BlockStreamFile;

/**
 * ストリームファイル(可変長+レコード1バイトハンドル)類の「外部」の動作を定義するクラス
 */
public class FfSVHJftExtFile extends FfStreamJftExtFile
							 implements FfExternalFileOperator{


	public FfSVHJftExtFile(String filename,FfControlFile cf)
	throws IOException,JftFileException{
		super(filename,false,cf);
		setVarHandle(true);
		return;
	}


	public void	createNewFile(String filename)
	throws JftFileException{
		try{
			convFile=new BlockStreamFile(filename,"rw",BlockStreamFile.CREATE|BlockStreamFile.TRUNCATE);
			convFile.setVarHandle(true);
		}
		catch(IOException e){
			throw new JftFileException(e,"Instance error.");
		}
		newFileName=filename;
		return;
	}


	public void	writeDataBlock(FfiHeaders headers,int recordSize)
	throws JftFileException{

		int					reccnt=0;
		int					filereccnt=0;
		FfiServiceHeader	sh=null;
		Block				blk=null;

		if (headers==null)
			throw new JftFilePropertyException("Invalid header.");
		sh=headers.getServiceHeader();

		reccnt=sh.getRecordCount();

		setRecordSize(recordSize);
		setBlockSize(calcBlockSize(recordSize+2));
		try{
			// Applies only when the source has more than one data block.
			if (countDataBlocks()>1){
				startPtr=getPointer("read");
				// Reading is bounded to count times size from the read position: start 200 with 10
				// records of 50 gives 700. A bound past the file length fails.
				endPtr=startPtr+(long)reccnt*recordSize;
				if (endPtr>length()){
					endPtr=-1;
					throw new JftFileException("Data size disaccord with record count&size.");
				}
				seekBOF("read");
			}
		}
		catch(IOException e){
			throw new JftFileException(e,getFileName() + " I/O error.");
		}

		sh.setRecordSize(recordSize);
		int	sx=0;
		try{
			FfStreamHeaderWriter.writeHeaders(headers,convFile);
			allRecordCount+=headers.countRecords();

			if (reccnt==0){
				convFile.flush();
				return;
			}
			while ((blk=readBlock())!=null){
				convFile.writeBlock(blk);
				allRecordCount+=blk.count();
				sx+=blk.count();
			}
			convFile.flush();
		}
		catch(IOException e){
			throw new JftFileException(e,newFileName + " write error.");
		}

		// A short or long copy fails only after the target has been written and flushed.
		if (sx!=reccnt)
			throw new JftFileException("Data size disaccord with record count.");
		// Bytes left past the read pointer after the last block mean the data is longer than the
		// header's record count.
		if (hasMoreBlocks() == false && length() > getPointer("read")){
			throw new JftFileException("Data size disaccord with record count.");
		}

		return;
	}




}
