/*
 * Copies an external stream file with one-byte record handles into a new converted file. Unless
 * the source is empty or the direction is "S", writeDataBlock counts the source records, writes
 * that count and the given record size into the service header, writes the headers and copies the
 * source block by block. convertingEncode always throws, so records are never re-encoded here.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.Block;

/**
 * ストリームファイル(可変長+レコード1バイトハンドル)類の「正規化外部」の動作を定義するクラス
 */
public class FfSVHNormalExtFile extends FfStreamNormalExtFile
								implements FfExternalFileOperator{


	public FfSVHNormalExtFile(String filename,FfControlFile cf)
	throws IOException{
		super(filename,false,cf);
		setVarHandle(true);
		return;
	}


	public void	createNewFile(String filename)
	throws JftFileException{
		try{
			convFile=new FfNormalBlockStreamFile(filename,"rw",CREATE|TRUNCATE,this);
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
		FfiServiceHeader	sh=null;
		Block				blk=null;

		if (headers==null)
			throw new JftFilePropertyException("Invalid header.");
		sh=headers.getServiceHeader();

		try{
			setRecordSize(recordSize);
			setBlockSize(calcBlockSize(recordSize+2));
			seekBOF("read");
			if (!isNoData() && !cf.getDirection().equals("S")){
				// Several data blocks are accepted only when isSizeMultiple holds.
				if (countDataBlocks()>1 && !isSizeMultiple()){
					throw new JftFileException("Multi-DataBlock is not supported.");
				}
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
		sh.setRecordSize(recordSize);

		try{
			FfStreamHeaderWriter.writeHeaders(headers,convFile);
			allRecordCount+=headers.countRecords();

			// With no records only the headers reach the target, and allRecordCount grows by the
			// header records alone.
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
			throw new JftFileException(e,newFileName + " write error.");
		}


		return;
	}


	public void	convertingEncode(vic.jplan.file.Record rec)
	throws IOException{

		throw new IOException("Converting Encode not supported.");
	}





}
