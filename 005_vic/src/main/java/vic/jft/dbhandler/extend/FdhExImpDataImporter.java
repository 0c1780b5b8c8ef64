package vic.jft.dbhandler.extend;

import org.w3c.dom.Node;

import vic.jft.db.FdJFTImpDataTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiImpDataInfo;
import vic.jft.db.info.FdiSArrivalInfo;
import vic.jft.dbhandler.FdhAbstractPorter;
import vic.jft.dbhandler.FdhDBInfo;
import vic.jft.dbhandler.FdhDBTable;
import vic.jft.dbhandler.FdhFileInfo;
import vic.jft.dbhandler.FdhImportProperties;
import vic.jft.dbhandler.FdhImporter;
import vic.jft.dbhandler.FdhResourceFactory;
import vic.jft.dbhandler.JFTDBHandlerException;
import vic.jft.file.JftFileException;
import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;
import vic.jplan.util.converter.CDConverter;
import vic.jplan.xml.NodeChooser;

/**
 * An instance of class per data type.
 * Control an insert of the import data table.
 */
public class FdhExImpDataImporter extends FdhAbstractPorter implements FdhImporter
{
	private int seqNo = 0;
	private String infoClass = null;

	private static final String CHAR_INFO_CLASS = "vic.jft.db.info.FdiImpCharDataInfo";
	private static final String BYTE_INFO_CLASS = "vic.jft.db.info.FdiImpByteDataInfo";

	/** Set up the class used for a processing */
	public void initialize(Node porterDef,FdhResourceFactory resourceFactory)
		throws JFTTableException,JftFileException
	{
		setInfoClass(porterDef);
		super.initialize(porterDef,resourceFactory);
	}

	private void setInfoClass(Node porterDef)
	{
		NodeChooser chooser = new NodeChooser(porterDef);
		String type = chooser.getChildNodeValue("data-type");
		if("CHAR".equals(type)){
			infoClass = CHAR_INFO_CLASS;
		}
		else{
			infoClass = BYTE_INFO_CLASS;
		}
	}

	/** Create the dbInfo instance. */
	public FdhDBInfo createDBInfo()
	{
		FdhDBInfo info = null;
		try{
			info = (FdhDBInfo)Class.forName(infoClass)
				.getDeclaredConstructor().newInstance();
		}
		catch(Exception e){ e.printStackTrace(); }
		return  info;
	}

	/** Create the dbTable instance. */
	public FdhDBTable createDBTable(DBConnection conn)
		throws JFTTableException
	{
		try{
			return new FdJFTImpDataTable(conn,infoClass);
		}
		catch(Exception ex){
			throw new JFTTableException(ex,ex.getMessage());
		}
	}

	/** Create the fileInfo instance. */
	public FdhFileInfo createFileInfo() throws JftFileException{ return null; }

	/**
	 * Set the imported record sequence.(start from 1)
	 * @param seqNo a sequence number of the record to be imported.
	 */
	protected void setSeqNo(int seqNo){ this.seqNo = seqNo; }

	/**
	 * Insert the data specified by record into the import data table.
	 * @param record import data
	 * @param properties user's parameters
	 * @exception JFTTableException
	 * @exception JftFileException
	 * @exception JFTDBHandlerException
	 */
	public void importData(byte[] record,Object properties)
		throws JFTTableException,JftFileException,JFTDBHandlerException
	{
		FdiImpDataInfo info = (FdiImpDataInfo)dbInfo;
		String dbKey = ((FdhImportProperties)properties).getDBKey();
		info.setImpKey(dbKey);
		info.setDataNo(seqNo);
		if(getConvertingEncode() != null){
			String enc = (getEncode() == null
				? System.getProperty("file.encoding") : getEncode());
			String cEnc = getConvertingEncode();
			if(!enc.equals(cEnc)){
				try{
					record = new CDConverter(record,enc).getBytes(cEnc);
				}
				catch(Exception ex){
					throw new JFTDBHandlerException("36",ex,"Convert encoding failed.");
				}
			}
		}
		info.setImpByteData(record);
		if(((FdJFTImpDataTable)dbTable).insert(info) < 1){
			throw new JFTTableException("Insert failed. ImpKey="+dbKey);
		}
	}

	/**
	 * Delete information of the import data table.
	 * @param info
	 * @exception JFTTableException
	 */
	public void removeData(Object info)
		throws JFTTableException
	{
		String impKey = null;
		if(info != null){
			try{
				impKey = ((FdiSArrivalInfo)info).getImpKey();
			}
			catch(ClassCastException ex){
				impKey = info.toString();
				impKey = ("".equals(impKey) ? null : impKey);
			}
		}
		// quote characters in the key are doubled for the SQL literal
		if(impKey != null){ impKey = "IMPKEY='"+impKey.replace("'","''")+"'"; }
		if(dbTable.delete(impKey) < 1){
			TraceLog.println(TraceLog.SYSTEM_4,
				"No record exists. impKey="+impKey,this);
		}
	}
}
