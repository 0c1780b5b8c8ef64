/*
 * Copies an external stream file whose records carry no size into a new converted file.
 * createNewFile opens the target, and writeDataBlock then counts the source records, puts that
 * count and a record size of zero in the service header, writes the headers to the target and
 * copies the source block by block. allRecordCount grows by the header records plus each copied
 * block's record count. convertingEncode re-encodes one record for writing.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.Block;

/**
 * ストリームファイル(可変長+レコードなし)類の「正規化外部」の動作を定義するクラス
 */
public class FfSVFNormalExtFile extends FfStreamNormalExtFile
								implements FfExternalFileOperator{


	/**
	 * Block size set on the source before counting and copying; it is public and not final, so a
	 * change applies to every instance.
	 */
	public static	int		BLOCK_SIZE	=65535;//ブロックサイズ


	public FfSVFNormalExtFile(String filename,FfControlFile cf)
	throws IOException{
		super(filename,true,cf);
		return;
	}


	public void	createNewFile(String filename)
	throws JftFileException{
		try{
			// Must run before writeDataBlock, which writes headers and blocks into convFile.
			convFile=new FfNormalBlockStreamFile(filename,"rw",CREATE|TRUNCATE,true,this);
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
		FfiServiceHeader	sh=null;
		Block				blk=null;

		if (headers==null)
			throw new JftFilePropertyException("Invalid header.");
		sh=headers.getServiceHeader();

		try{
			setBlockSize(BLOCK_SIZE);
			seekBOF("read");
			// Records are counted only when the source has data and the control file's direction
			// is not "S"; otherwise the header gets zero records and no blocks are copied.
			if (!isNoData() && !cf.getDirection().equals("S")){
				reccnt=countRecords();
			}
			else{
				reccnt=0;
			}
		}
		catch(IOException e){
			throw new JftFileException(e,getFileName() + " I/O error.");
		}

		sh.setRecordCount(reccnt);
		sh.setRecordSize(0);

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
			}
			convFile.flush();
		}
		catch(IOException e){
			throw new JftFileException(e,"Convert error.");
		}


		return;
	}


	public void	convertingEncode(vic.jplan.file.Record rec)
	throws IOException{

		int	beforeSize=rec.size();
		rec.setEncode(getEncodeForWrite());
		// A record whose byte length changes on re-encoding is rejected with an IOException.
		if (beforeSize!=rec.size())
			throw new IOException("Converting encode can't guarantee equivalent byte length.");

		return;
	}


}
