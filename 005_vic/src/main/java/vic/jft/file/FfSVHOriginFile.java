/*
 * Checks and rewrites an origin stream file with one-byte record handles. check() counts the
 * records after the headers and requires the count to match the service header. checkAndPullOut
 * runs that check, then writes the headers and copies every block to a new file. writeData writes
 * the info header, the headers with the counted record count, and the blocks of a data file into
 * this file. A record size of zero or less is rejected wherever it is read.
 */
package vic.jft.file;

import java.io.File;
import java.io.IOException;

import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.Block;
import vic.jplan.file.BlockStreamFile;

/**
 * ストリームファイル(可変長+レコード1バイトハンドル)類の「オリジン」の動作を定義するクラス
 */
public class FfSVHOriginFile extends FfStreamOriginFile
							 implements FfOriginFileOperator,FfOriginFileMaker{


	public FfSVHOriginFile(String filename)
	throws IOException,JftFileException{
		super(filename,false);
		setVarHandle(true);
		return;
	}


	public FfSVHOriginFile(String filename,int flag)
	throws IOException, JftFileException{
		super(filename,flag,false);
		setVarHandle(true);
		return;
	}


	public void	checkAndPullOut(String filename)
	throws JftFileException{

		Block				blk=null;
		File				f=null;
		FfiServiceHeader	brec=null;

		check(true);//不正な場合は例外発生

		brec=getHeaders().getServiceHeader();
		int recsize=brec.getRecordSize();
		// Block size is derived from the header's record size plus two before blocks are read for
		// copying.
		setBlockSize(calcBlockSize(recsize+2));

		f=new File(filename);
		// An existing target is deleted so the output holds only the headers and blocks written
		// below.
		if (f.exists())
			f.delete();

		try{
			bsf=new BlockStreamFile(filename,"rw",BlockStreamFile.CREATE);
			bsf.setVarHandle(true);
		}
		catch(IOException e){
			throw new JftFileException(e,"Instance error." + filename);
		}

		try{
			FfStreamHeaderWriter.writeHeaders(getHeaders(),bsf);
			super.setHeaderSize(bsf);

			while ((blk=readBlock())!=null){
				bsf.writeBlock(blk);
			}
			bsf.flush();
			// The data size recorded is the end of the new file, headers included.
			setDataSize(bsf.getEOFPointer());
		}
		catch(IOException e){
			throw new JftFileException(e,"Pull out error." + filename);
		}
		finally{
			bsf.finalize();
			bsf=null;
		}

		return;
	}


	public void	check()
	throws JftFileException{

		super.setHeaderSize();
		check(false);


		allCount++;

		try{
			setDataSize(getEOFPointer());
		}
		catch(IOException e){
			throw new JftFileException(e,"File size get error." + getFileName());
		}

		return;
	}


	private void	check(boolean expanse)
	throws JftFileException{

		FfiServiceHeader	brec=null;
		int					reccnt=0;
		int					recsize=0;

		brec=getHeaders().getServiceHeader();
		reccnt=brec.getRecordCount();
		recsize=brec.getRecordSize();

		if (recsize<=0)
			throw new JftFilePropertyException("Invalid record size." + recsize);
		setRecordSize(recsize);

		allCount=getHeaders().countRecords();
		dataCount=0;

		try{
			if (expanse){
				// Only the pull-out path bounds the count, to count times size from the read
				// position capped at the file length: pointer 128 with 4 records of 80 gives 448,
				// or the length if that is shorter.
				endPtr=Math.min(getPointer("read")+(long)reccnt*recsize,length());
			}
			else{
				endPtr=-1;
			}
			dataCount=countRecords();
		}
		catch(IOException e){
			throw new JftFileException(e,"Count records error." + getFileName());
		}

		allCount+=dataCount;

		// A mismatch between counted and declared records fails both check() and checkAndPullOut.
		if (dataCount!=reccnt)
			throw new JftFilePropertyException("Invalid record count." + reccnt);


		return;
	}


	public void writeData(String fullname)
	throws JftFileException{

		FfiServiceHeader	sh=null;
		int					recsize=0;
		int					reccnt=0;
		Block				blk=null;

		checkHeaders();

		sh=getHeaders().getServiceHeader();
		if ((recsize=sh.getRecordSize())<=0){
			throw new JftFilePropertyException("Invalid record size." + "size=" + recsize);
		}

		try{
			bsf=new BlockStreamFile(fullname,"r");
			bsf.setVarHandle(true);
		}
		catch(IOException e){
			throw new JftFileException(e,"Input file instance error.");
		}
		bsf.setRecordSize(recsize);
		// The data file is read with the same record size and block sizing as this file, so its
		// count matches the header's record size.
		bsf.setBlockSize(calcBlockSize(recsize+2));

		try{
			reccnt=bsf.countRecords();
		}
		catch(IOException e){
			bsf.finalize();
			bsf=null;
			throw new JftFileException(e,"Invalid data file.");
		}

		try{
			FfStreamHeaderWriter.writeInfoHeader(getInfoHeader(),this);
			// Only the record count is updated; the record size stays as the header gave it.
			sh.setRecordCount(reccnt);
			FfStreamHeaderWriter.writeHeaders(getHeaders(),this);
			while ((blk=bsf.readBlock())!=null){
				writeBlock(blk);
			}
			flush();
		}
		catch(IOException e){
			throw new JftFileException(e,fullname + " write error.");
		}
		finally{
			bsf.finalize();
			bsf=null;
		}

		dataCount=reccnt;
		// Data records, one info header and the header records, as in the SVF origin file.
		allCount=reccnt+1+getHeaders().countRecords();


		return;
	}


}
