/*
 * Reads the header records at the start of a block stream file, in order. readInfoHeader reads one
 * fixed-length info header. readHeaders reads the service header, then as many Doho headers and
 * group Doho headers as the service header's counts give. A null result means the data ran out or,
 * for the info header, the bytes were not in its format.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiDohoHeader;
import vic.jft.file.info.FfiDohoRecord;
import vic.jft.file.info.FfiGroupDohoHeader;
import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiInfoHeader;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.BlockStreamFile;

public class FfStreamHeaderReader{


	public static FfiInfoHeader readInfoHeader(BlockStreamFile bsf)
	throws JftFileException{

		FfiInfoHeader	hrec=null;
		byte[]			b=null;

		try{
			b=bsf.read(FfiInfoHeader.MAX_LEN);
		}
		catch(IOException e){
			throw new JftFileException(e,"read() exception");
		}

		if (b==null){
			return null;
		}

		try{
			hrec=new FfiInfoHeader(b);
		}
		catch(WrongFormatException e){
			// On a wrong format the read pointer returns to the start, so readHeaders can read the
			// same bytes as the service header; a file without an info header is read this way.
			try{
				bsf.seekBOF("read");
			}
			catch(Exception e1){}
			return null;
		}

		return hrec;
	}


	public static FfiHeaders readHeaders(BlockStreamFile bsf)
	throws JftFileException{

		FfiHeaders					headers=new FfiHeaders();
		FfiServiceHeader			brec=null;
		FfiDohoHeader				mrec=null;
		FfiGroupDohoHeader			grec=null;
		byte[]						b=null;
		int i=0;


		try{
			b=bsf.read(FfiServiceHeader.MAX_LEN);
		}
		catch(IOException e){
			throw new JftFileException(e,"read() exception");
		}
		if (b==null){
			return null;
		}
		brec=new FfiServiceHeader(b);
		headers.addServiceHeader(brec);


		b=null;
		// The number of records read in each loop comes from the service header just read, so its
		// counts must match the file.
		for (i=0;i<brec.getDohoCount();i++){
			try{
				b=bsf.read(FfiDohoRecord.MAX_LEN);
			}
			catch(IOException e){
				throw new JftFileException(e,"read() exception");
			}
			// A short read drops the partly built set and returns null, the same as an empty file.
			if (b==null)
				return null;
			mrec=new FfiDohoHeader(b);
			headers.addDohoHeader(mrec);
		}

		b=null;
		for (i=0;i<brec.getGroupDohoCount();i++){
			try{
				b=bsf.read(FfiDohoRecord.MAX_LEN);
			}
			catch(IOException e){
				throw new JftFileException(e,"read() exception");
			}
			if (b==null)
				return null;
			grec=new FfiGroupDohoHeader(b);
			headers.addGroupDohoHeader(grec);
		}
		return headers;
	}
}
