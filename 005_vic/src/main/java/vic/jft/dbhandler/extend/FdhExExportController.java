package vic.jft.dbhandler.extend;

import java.util.StringTokenizer;

import org.w3c.dom.Element;

import vic.jft.db.JFTTableException;
import vic.jft.dbhandler.FdhAbstractController;
import vic.jft.dbhandler.FdhDBInfo;
import vic.jft.dbhandler.FdhDBhandleProperties;
import vic.jft.dbhandler.FdhExpController;
import vic.jft.dbhandler.FdhExportProperties;
import vic.jft.dbhandler.FdhNeedRecordSize;
import vic.jft.dbhandler.FdhRecDelProperties;
import vic.jft.dbhandler.JFTDBHandlerException;
import vic.jplan.file.StreamFile;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * An instance of class per data type.
 * Control a export of the database information.
 */
public class FdhExExportController
	extends FdhAbstractController implements FdhExpController,FdhNeedRecordSize
{
	protected int recordSize = -1;
	private FdhExExpDataExporter expDataExporter = null;
	private FdhExExpSijiRemover expSijiRemover = null;

	/** 
	 * Set the record size of the export file record of this porter.
	 * @param recordSize record size
	 */
	public void setRecordSize(int recordSize){ this.recordSize = recordSize; }

	/**
	 * Export the database information using the specified properties obtained a user's parameters.
	 * This method write each record and validate data volume.
	 * @param phsFlNm export file name
	 * @param properties a user's specified parameters
	 * @exception JFTDBHandlerException
	 */
	public void exportData(String phsFlNm,FdhDBhandleProperties properties)
		throws JFTDBHandlerException
	{
		StreamFile file = null;

		try{
			file = new StreamFile(phsFlNm,"rw",StreamFile.CREATE|StreamFile.TRUNCATE);
		}
		catch(Exception ex){
			if(file != null){
				try{ file.close(); }catch(Exception e){}
			}
			throw new JFTDBHandlerException("33",ex,ex.getMessage());
		}

		try{
			if(expDataExporter == null){
				loader.setPorterType("exporter");
				expDataExporter = (FdhExExpDataExporter)loader.getPorter("EXPDATA");
			}
			else{
				resourceFactory.putTransactionList(expDataExporter.getDBConnection());
			}
			expDataExporter.setEncode(((FdhExportProperties)properties).getEncode());
			expDataExporter.setConvertingEncode(((FdhExportProperties)properties).getConvertingEncode());
			expDataExporter.selectData(properties);
			int count = 0;
			while(true){
				byte[] data = expDataExporter.exportData(properties);
				if(data == null){
					break;
				}
				if(data.length != recordSize){
					throw new JFTDBHandlerException("34",
						"Invalid data length. datalength="+recordSize+" writelength="+data.length);
				}
				try{
					file.write(data,0,data.length);
					count++;
				}
				catch(Exception ex){
					throw new JFTDBHandlerException("33",ex,ex.getMessage());
				}
			}
			int reccnt = ((FdhExportProperties)properties).getDRecCnt();
			if(reccnt>=0 && reccnt!=count){
				throw new JFTDBHandlerException("35",
					"Invalid data count. datacount="+reccnt+" writecount="+count);
			}
			file.close();
		}
		catch(Exception ex){
			try{ file.close(); }catch(Exception e){}
			error(ex);
		}
	}

	/** Close the services of the porters. */
	public void closeService()
	{
		if("false".equals(((Element)service).getAttribute("cashe"))){
			expDataExporter = null;
		}
		super.closeService();
	}

	/** Destroy this controller. */
	public void destroy()
	{
		expDataExporter = null;
		expSijiRemover = null;
		super.destroy();
	}

	/**
	 * Delete the information of EXPSIJI, EXPDATA specified by the properties.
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
			where.append("EXPKEY='");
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
							keepwhere.append("EXPYMDHM <= '");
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
							new StringBuffer("EXPYMDHM IS NOT NULL and "+keepwhere);
					}
					else{
						where.append(" and EXPYMDHM IS NOT NULL and "+keepwhere);
					}
				}
			}
		}
		String info = null;
		if(where != null){ info = where.toString(); }

		if(expSijiRemover == null){
			loader.setPorterType("exporter");
			try{
				expSijiRemover = (FdhExExpSijiRemover)loader.getPorter("EXPSIJI");
			}
			catch(Exception ex){
				error(ex);
			}
		}
		else{
			resourceFactory.putTransactionList(expSijiRemover.getDBConnection());
		}

		if(expDataExporter == null){
			loader.setPorterType("exporter");
			try{
				expDataExporter = (FdhExExpDataExporter)loader.getPorter("EXPDATA");
			}
			catch(Exception ex){
				error(ex);
			}
		}
		else{
			resourceFactory.putTransactionList(expDataExporter.getDBConnection());
		}
		try{
			// 1) Delete the EXPSIJI info specified by the where string at first.
			// 2) ...and then delete the EXPDATA info specified by the where string.
			// 3) If all data is to be deleted, delete the EXPDATA info specified by the key
			//    obtained from the user's parameters.
			expSijiRemover.selectRemoveData(info);
			FdhDBInfo esInfo = null;
			while((esInfo = expSijiRemover.selectNextRemoveData()) != null){
				TraceLog.println(TraceLog.SYSTEM_3,
					"removeData(): delete EXPSIJI"+(info == null ? "" : " "+info),this);
				expSijiRemover.removeData(esInfo);
				TraceLog.println(TraceLog.SYSTEM_3,
					"removeData(): delete EXPDATA"+(info == null ? "" : " "+info),this);
				expDataExporter.removeData(esInfo);
			}
			if(prop.isDelAll()){
				TraceLog.println(TraceLog.SYSTEM_3,"removeData(): delete EXPDATA by expKey="+key,this);
				expDataExporter.removeData(key);
			}
		}
		catch(JFTTableException ex){
			throw new JFTDBHandlerException("32",ex,ex.getMessage());
		}
		TraceLog.println(TraceLog.SYSTEM_3,"RETURN removeData()",this);
	}
}
