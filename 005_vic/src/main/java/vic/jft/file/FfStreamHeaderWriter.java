/*
 * Writes header records to a block stream file at fixed lengths, in the order FfStreamHeaderReader
 * reads them back. writeInfoHeader writes the info header alone. writeHeaders writes the service
 * header, then each Doho header and each group Doho header in stored order.
 */
package vic.jft.file;

import java.io.IOException;

import vic.jft.file.info.FfiDohoHeader;
import vic.jft.file.info.FfiGroupDohoHeader;
import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiInfoHeader;
import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.file.BlockStreamFile;

public class FfStreamHeaderWriter{


	public static void writeInfoHeader(FfiInfoHeader header,BlockStreamFile bsf)
	throws IOException{
		bsf.write(header.getBytes(),0,FfiInfoHeader.MAX_LEN);
		return;
	}


	public static void writeHeaders(FfiHeaders headers,BlockStreamFile bsf)
	throws IOException{

		int i=0;
		FfiServiceHeader	sh=headers.getServiceHeader();

		// Each record is written with its type's MAX_LEN as the length, so every record keeps a
		// fixed size on disk.
		bsf.write(sh.getBytes(),0,FfiServiceHeader.MAX_LEN);
		for (i=0;i<headers.getDohoHeaders().size();i++){
			FfiDohoHeader	dh=(FfiDohoHeader)headers.getDohoHeaders().elementAt(i);
			bsf.write(dh.getBytes(),0,FfiDohoHeader.MAX_LEN);
		}
		for (i=0;i<headers.getGroupDohoHeaders().size();i++){
			FfiGroupDohoHeader gh=(FfiGroupDohoHeader)headers.getGroupDohoHeaders().elementAt(i);
			bsf.write(gh.getBytes(),0,FfiGroupDohoHeader.MAX_LEN);
		}

		return;
	}




}
