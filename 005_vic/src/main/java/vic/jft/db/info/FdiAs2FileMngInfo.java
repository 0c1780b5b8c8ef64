package vic.jft.db.info;

/**
 * Table Information for "FdJFTAS2FileMngTable"
 * 
 * COLUMN SUMMARY
 * +F04: varchar (64) メディアタイプ
 * +F05: varchar (256) ファイル名
 * +F06: decimal (10,0) ファイルサイズ
 */
public class FdiAs2FileMngInfo extends FdiFileKeyMsgId {

	private static final long serialVersionUID = -4059391774421034247L;
	
	/** COLUMN LENGTH DEFINITION for F04:メディアタイプ
	 */
	public static final int LEN_MEDIATYPE  = 64 ;
	/** COLUMN LENGTH DEFINITION for F05: ファイル名
	 */
	public static final int LEN_FILENAME  = 256 ;
    
    /** Column content holder. */
    public String mediaType = null ;
    /** Column content holder. */
    public String fileName = null ;
	/** Column content holder. */
    public long flSize ;
    
	public FdiAs2FileMngInfo(){
		super();

		initialize();
	}

    /** Accessor getter method  for F05: ファイル名  
    *  @return fileName
    */
    public String getFileName(){
        if(isNull("fileName")) return null;
        return fileName;
    }

    /**  Accessor setter method  for F05: ファイル名  
    *  @param  filenm
    *  @throws OutOfRangeException
    */
    public void setFileName(String filenm) throws OutOfRangeException {
        // With checking on, null and the empty string are rejected and the limit is 256
        // characters. With checking off, null marks the column null and any other string is
        // stored, including empty or longer ones.
        if( isCheck() ){ 
            if(filenm == null) throw new OutOfRangeException( this, "FILENAME" );
            if(filenm.length() > LEN_FILENAME || filenm.length() == 0) throw new OutOfRangeException( this, "FILENAME" );
        }else{
            
            if(filenm == null){
                setNull("fileName", true);
                return;
            }
        }

        setNull("fileName",false);

        fileName = filenm ;
    }
    /** Accessor getter method  for F04: メディアタイプ  
    *  @return mediaType
    */
    public String getMediaType(){
        if(isNull("mediaType")) return null;
        return mediaType;
    }
    /**  Accessor setter method  for F04: メディアタイプ  
    *  @param  media
    *  @throws OutOfRangeException
    */
    public void setMediaType(String media) throws OutOfRangeException {
        // Null is always accepted as a null column, even with checking on. The 64-character limit
        // applies only when checking.
        if(media==null){
            setNull("mediaType", true);
            return;
        }
        if( isCheck() && media.length() > LEN_MEDIATYPE ) throw new OutOfRangeException( this, "MEDIATYPE" );

        setNull("mediaType",false);

        mediaType = media ;
    }

	/**  Accessor setter method for F06: ファイルサイズ
	 *
	 *  @param  size Numeric value to be set
	 *  @throws OutOfRangeException outside decimal (length=10, scale=0)
	 */
	public void setFlSize(long size) throws OutOfRangeException {

	    // decimal(10,0) holds at most 10 digits: 9999999999 passes, 10000000000 fails. That range
	    // exceeds int, hence long. With checking off, any value is stored, negative ones too.
	    if( isCheck() )  if( size < 0 || size >= 10000000000L){
	        throw new OutOfRangeException( "FLSIZE" );
	    }

	    setNull("flSize",false);

	    flSize = size;
	}

	/**  Accessor getter method for F06: ファイルサイズ
	 *
	 *  @return Numeric value
	 */
	public long getFlSize() {
	    // A null column reads as 0, the same as a stored zero. getFlSizeByString tells them apart
	    // by returning null.
	    if(isNull("flSize")) return 0;
	    return flSize;
	}	
	
    /**  Accessor setter method   for F06: ファイルサイズ
     *
     *  @param  size Numeric string to be set
     *  @throws OutOfRangeException outside DECIMAL (length=10, scale=0 )
     */
    public void setFlSize(String size) throws OutOfRangeException {
        if(size==null){
            setNull("flSize", true);
            return;
        }
        // The empty string counts as null, not 0. Other non-numeric text makes Long.parseLong
        // throw NumberFormatException.
        if(size.length() == 0){
            setNull("flSize", true);
            return;
        }

        setFlSize(Long.parseLong(size));
    }

    /**  Accessor getter method   for F06: ファイルサイズ
    *
    *  @return Numeric string
    */
    public String getFlSizeByString() {
        if(isNull("flSize")) return null;
        return Long.toString( flSize );
    }    
    

    @Override
    public void addItems(){
    }

	/**  Name space for error message. */
	@Override
	public String getNameSpace() {
        return "FdJFTAs2FileMngTable";
    }
    @Override
    public void removeItems(){
    }

}
