/*
 * Checks and rewrites an origin stream file whose records carry no size. check() reads records
 * after the headers up to the service header's record count and requires exactly that many with no
 * bytes left over. checkAndPullOut writes the headers to a new file and copies each record into it
 * while counting. writeData goes the other way: it writes the info header, the headers with a
 * fresh record count, and the blocks of a plain data file into this file. allCount and dataCount
 * keep the counts from the last run.
 */
package vic.jft.file;

import java.io.File;
import java.io.IOException;

import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.Block;
import vic.jplan.file.BlockStreamFile;

/**
 * ストリームファイル(可変長+レコードなし)の「オリジン」の動作を定義するクラス
 */
public class FfSVFOriginFile extends FfStreamOriginFile
							 implements FfOriginFileOperator,FfOriginFileMaker{

	/**
	 * Block size used when reading records here and when reading the data file in writeData.
	 */
	public static	int	BLOCK_SIZE=4096;


	public FfSVFOriginFile(String filename)
	throws IOException,JftFileException{
		super(filename,true);
System.out.println("FfSVFOriginFile:constractor:a");
		return;
	}


	public FfSVFOriginFile(String filename,int flag)
	throws IOException, JftFileException{
		super(filename,flag,true);
		return;
	}


	public void	checkAndPullOut(String filename)
	throws JftFileException{

		File	f=null;

		// Any existing target is deleted first, so the pulled-out file holds only what is written
		// below.
		f=new File(filename);
		if (f.exists())
			f.delete();

		try{
			bsf=new BlockStreamFile(filename,"rw",BlockStreamFile.CREATE,true);
		}
		catch(IOException e){
			throw new JftFileException(e,"Instance error." + filename);
		}

		try{
			FfStreamHeaderWriter.writeHeaders(getHeaders(),bsf);
			// The header size is taken from the target once its headers are written and before
			// records are copied in.
			super.setHeaderSize(bsf);

			check(true);
			setDataSize(bsf.getEOFPointer());
		}
		catch(IOException e){
			throw new JftFileException(e,"Pull out error." + filename);
		}
		finally{
			// The target is released and the field cleared whether or not the copy succeeded.
			bsf.finalize();
			bsf=null;
		}


		return;
	}


	public void	check()
	throws JftFileException{

		super.setHeaderSize();
		check(false);


		// allCount ends one above the header and data records counted by check(false); writeData
		// likewise counts reccnt+1+header records.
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

		FfiServiceHeader		brec=null;
		vic.jplan.file.Record	rec=null;
		int						reccnt=0;

		brec=getHeaders().getServiceHeader();
		reccnt=brec.getRecordCount();

		setBlockSize(this.BLOCK_SIZE);

		allCount=getHeaders().countRecords();
		dataCount=0;

		// Stops at the expected count or at end of data. If the header says 3 and the file holds
		// 2, the third read returns null, dataCount stays 2, and the count check below throws.
		while (dataCount<reccnt){
			try{
				rec=readRecord();
			}
			catch(IOException e){
				throw new JftFileException(e,"Record read error." + getFileName());
			}
			if (rec==null){
				break;
			}
			if (expanse){
				try{
					bsf.writeRecord(rec);
				}
				catch(IOException e){
					throw new JftFileException(e,"Record write error." + bsf.getFileName());
				}
			}
			dataCount++;
		}

		if (expanse){
			try{
				bsf.flush();
			}
			catch(IOException e){
				throw new JftFileException(e,"File flush  error." + bsf.getFileName());
			}
		}

		allCount+=dataCount;

		if (dataCount!=reccnt)
			throw new JftFilePropertyException("Invalid record count." + reccnt);

		try{
			adjustReadPointer();
		}
		catch(IOException e){
			throw new JftFileException(e,"Adjust error.");
		}

		// Only the plain check requires the read pointer to end at the file length; bytes after
		// the last counted record fail as "over".
		if (!expanse && getPointer("read")!=length()){
			throw new JftFilePropertyException("Invalid data.(over)");
		}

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

		try{
			bsf=new BlockStreamFile(fullname,"r",0,true);
		}
		catch(IOException e){
			throw new JftFileException(e,"Input file instance error.");
		}
		bsf.setBlockSize(this.BLOCK_SIZE);

		try{
			// The data file is counted first, so the service header gets its record count before
			// anything is written.
			reccnt=bsf.countRecords();
		}
		catch(IOException e){
			bsf.finalize();
			bsf=null;
			throw new JftFileException(e,"Invalid data file.");
		}

		try{
			// The info header is written first, then the headers with record size zero, then the
			// data blocks.
			FfStreamHeaderWriter.writeInfoHeader(getInfoHeader(),this);
			sh.setRecordCount(reccnt);
			sh.setRecordSize(0);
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
		// Data records, one info header and the header records: 5 records with 3 header records
		// give 9.
		allCount=reccnt+1+getHeaders().countRecords();


		return;
	}


}
