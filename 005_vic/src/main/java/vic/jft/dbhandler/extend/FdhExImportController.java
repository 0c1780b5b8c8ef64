package vic.jft.dbhandler.extend;

import java.io.IOException;
import java.util.StringTokenizer;

import org.w3c.dom.Element;

import vic.jft.db.JFTTableException;
import vic.jft.dbhandler.FdhAbstractController;
import vic.jft.dbhandler.FdhDBInfo;
import vic.jft.dbhandler.FdhDBhandleProperties;
import vic.jft.dbhandler.FdhImpController;
import vic.jft.dbhandler.FdhImportProperties;
import vic.jft.dbhandler.FdhNeedRecordSize;
import vic.jft.dbhandler.FdhRecDelProperties;
import vic.jft.dbhandler.JFTDBHandlerException;
import vic.jplan.file.StreamFile;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * An instance of class per data type.
 * Control an import of the database information.
 */
public class FdhExImportController
	extends FdhAbstractController implements FdhImpController,FdhNeedRecordSize
{
	private int recordSize = -1;
	private FdhExImpDataImporter impDataImporter = null;
	private FdhExSArrivalImporter sArrivalImporter = null;
	private int count = 0;

	/** 
	 * Set the record size of the import file record of this porter.
	 * @param recordSize record size
	 */
	public void setRecordSize(int recordSize){ this.recordSize = recordSize; }

	/**
	 * Import the database information using the specified properties obtained a user's parameters.
	 * This method read each record and validate data volume.
	 * @param properties a user's specified parameters
	 * @exception JFTDBHandlerException
	 */
	public void importData(Object properties)
		throws JFTDBHandlerException
	{
		executeImportData(properties);
		executeSArrival(properties);
	}

	/**
	 * Import the database information using the specified properties obtained a user's parameters.
	 * This method read each record and validate data volume.
	 * @param properties a user's specified parameters
	 * @exception JFTDBHandlerException
	 */
	public void executeImportData(Object properties)
		throws JFTDBHandlerException
	{
		String fileName = null;
		try{
			fileName = ((FdhImportProperties)properties).getPhsFullNm();
		}
		catch(ClassCastException ccex){
			throw new JFTDBHandlerException("99","Received unsupported object.");
		}

		if(fileName == null || "".equals(fileName)){
			throw new JFTDBHandlerException("99","Invalid fileName.");
		}
		TraceLog.println(TraceLog.SYSTEM_3,"Process "+fileName,this);

		StreamFile file = null;
		count = 0;

		try{
			file = new StreamFile(fileName,"r");
			file.setRecordSize(recordSize);

			long eof = file.getEOFPointer();
			if(eof == 0){
				try{ file.close(); }catch(Exception ex){}
				return;
			}
			if(!file.isSizeMultiple() || eof < 0){
				try{ file.close(); }catch(Exception ex){}
				throw new JFTDBHandlerException("34","Invalid file length."
					+" file="+fileName+" fileSize="+eof+" recordSize="+recordSize);
			}
		}
		catch(IOException ex){
			if(file != null){
				try{ file.close(); }catch(Exception ex2){}
			}
			throw new JFTDBHandlerException("33",ex,ex.getMessage());
		}
		
		try{
			if(impDataImporter == null){
				loader.setPorterType("importer");
				impDataImporter = (FdhExImpDataImporter)loader.getPorter("IMPDATA");
				TraceLog.println(TraceLog.SYSTEM_3,"porter = "+impDataImporter,this);
			}
			else{
				resourceFactory.putTransactionList(impDataImporter.getDBConnection());
			}
			impDataImporter.setEncode(((FdhImportProperties)properties).getEncode());
			impDataImporter.setConvertingEncode(((FdhImportProperties)properties).getConvertingEncode());
			byte[] data = null;
			try{
				while((data = file.read()) != null){
					TraceLog.println(TraceLog.SYSTEM_3,"REC "+(count+1)+"start.",this);
					impDataImporter.setSeqNo(++count);
					impDataImporter.importData(data,properties);
				}
			}
			catch(IOException ex){
				throw new JFTDBHandlerException("33",ex,ex.getMessage());
			}
			file.close();
		}
		catch(Exception ex){
			try{ file.close(); }catch(Exception e){}
			error(ex);
		}
	}

	/**
	 * Register the arrival information using the specified properties obtained a user's parameters
	 * and the count of the imported records.
	 * @param properties a user's specified parameters
	 * @exception JFTDBHandlerException
	 */
	public void executeSArrival(Object properties)
		throws JFTDBHandlerException
	{
		try{
			if(sArrivalImporter == null){
				loader.setPorterType("importer");
				sArrivalImporter = (FdhExSArrivalImporter)loader.getPorter("SARRIVAL");
			}
			else{
				resourceFactory.putTransactionList(sArrivalImporter.getDBConnection());
			}
			sArrivalImporter.setRecCnt(count);
			sArrivalImporter.importData(null,properties);
		}
		catch(Exception ex){
			error(ex);
		}
	}

	/**
	 * Close the services of the porters.
	 */
	public void closeService()
	{
		if("false".equals(((Element)service).getAttribute("cashe"))){
			impDataImporter = null;
			sArrivalImporter = null;
		}
		super.closeService();
	}

	/**
	 * Destroy this controller.
	 */
	public void destroy()
	{
		impDataImporter = null;
		sArrivalImporter = null;
		super.destroy();
	}

	/**
	 * Delete the information of SARRIVAL, IMPDATA specified by the properties.
	 * @param properties user's properties
	 * @exception JFTDBHandlerException
	 */
	public void removeData(FdhDBhandleProperties properties)
		throws JFTDBHandlerException
	{
		TraceLog.println(TraceLog.SYSTEM_3,"CALLED removeData()",this);
		if(properties == null){ return; }
			
		FdhRecDelProperties prop = null;
		try{
			prop = (FdhRecDelProperties)properties;
		}
		catch(ClassCastException ccex){
			throw new JFTDBHandlerException("99","Received unsupported properties.");
		}

		String key = prop.getDBKey();
		TraceLog.println(TraceLog.SYSTEM_3,
			"removeData(): key="+key+", userCommand="+prop.getUserCommand(),this);
		StringBuffer where = null;

		if(key != null && !"".equals(key)){
			where = new StringBuffer();
			where.append("IMPKEY='");
			// quote characters in the key are doubled for the SQL literal
			where.append(key.replace("'","''"));
			where.append("'");
		}

		// Build the where string
		if(!prop.isDelAll()){
			String command = prop.getUserCommand();
			if(command != null && !"".equals(command)){
				StringBuffer stswhere = null;
				StringBuffer keepwhere = null;
				StringTokenizer st = new StringTokenizer(command,",");
				while(st.hasMoreTokens()){
					String sts = st.nextToken().toUpperCase().trim();
					if(sts.indexOf("STS") == 0){
						sts = sts.substring(3,sts.length());
						if(sts.length() == 0){ continue; }
						if(stswhere == null){
							stswhere = new StringBuffer("STS in('");
						}
						else{
							stswhere.append("','");
						}
						stswhere.append(sts.replace("'","''"));
					}
					else if(sts.indexOf("KEEP") == 0){
						if(keepwhere == null){
							sts = sts.substring(4,sts.length());
							if(sts.length() == 0){ continue; }
							int keep = -1;
							try{ keep *= Integer.parseInt(sts); }
							catch(Exception ex){ continue; }
							DateTimeObject dto =
								new DateTimeObject("yyyyMMddHHmm");
							dto.addDay(keep);
							keepwhere = new StringBuffer(30);
							keepwhere.append("IMPYMDHM <= '");
							keepwhere.append(dto.getDateString());
							keepwhere.append("'");
						}
					}
					else{
						if(sts.length() == 0){ continue; }
						if(where == null){
							where = new StringBuffer(sts);
						}
						else{
							where.append(" and "+sts);
						}
					}
				}
				if(stswhere != null){
					if(where == null){
						where = new StringBuffer(stswhere+"')");
					}
					else{
						where.append(" and "+stswhere+"')");
					}
				}
				if(keepwhere != null){
					if(where == null){
						where =
							new StringBuffer("IMPYMDHM IS NOT NULL and "+keepwhere);
					}
					else{
						where.append(" and IMPYMDHM IS NOT NULL and "+keepwhere);
					}
				}
			}
		}
		String info = null;
		if(where != null){ info = where.toString(); }

		if(sArrivalImporter == null){
			loader.setPorterType("importer");
			try{
				sArrivalImporter = (FdhExSArrivalImporter)loader.getPorter("SARRIVAL");
			}
			catch(Exception ex){
				error(ex);
			}
		}
		else{
			resourceFactory.putTransactionList(sArrivalImporter.getDBConnection());
		}

		if(impDataImporter == null){
			loader.setPorterType("importer");
			try{
				impDataImporter = (FdhExImpDataImporter)loader.getPorter("IMPDATA");
			}
			catch(Exception ex){
				error(ex);
			}
		}
		else{
			resourceFactory.putTransactionList(impDataImporter.getDBConnection());
		}
		try{
			// 1) Delete the SARRIVAL info specified by the where string at first.
			// 2) ...and then delete the IMPDATA info specified by the where string.
			// 3) If all data is to be deleted, delete the IMPDATA info specified by the key
			//    obtained from the user's parameters.
			sArrivalImporter.selectRemoveData(info);
			FdhDBInfo saInfo = null;
			while((saInfo = sArrivalImporter.selectNextRemoveData()) != null){
				TraceLog.println(TraceLog.SYSTEM_3,
					"removeData(): delete SARRIVAL"+(info == null ? "" : " "+info),this);
				sArrivalImporter.removeData(saInfo);
				TraceLog.println(TraceLog.SYSTEM_3,
					"removeData(): delete IMPDATA"+(info == null ? "" : " "+info),this);
				impDataImporter.removeData(saInfo);
			}
			if(prop.isDelAll()){
				TraceLog.println(TraceLog.SYSTEM_3,"removeData(): delete EXPDATA by impKey="+key,this);
				impDataImporter.removeData(key);
			}
		}
		catch(JFTTableException ex){
			throw new JFTDBHandlerException("32",ex,ex.getMessage());
		}
		TraceLog.println(TraceLog.SYSTEM_3,"RETURN removeData()",this);
	}
}
