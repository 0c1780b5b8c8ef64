package vic.jft.message.info;

import java.io.Serializable;

/**
 * This class carries record counts and a file size together, and no setter checks sign or range.
 */
public class FmiDataInfo implements Serializable
{
	private static final long serialVersionUID = -3273132737871996164L;
	private int phsRecCnt;
	private int dRecCnt;
	private int prtRecSum;
	/**
	 * flSize is a long, so sizes over 2,147,483,647 bytes fit, while the counts stay int.
	 */
	private long flSize;
	
	public FmiDataInfo()
	{
		// Both shorter constructors chain to the four-argument one, defaulting any missing value
		// to 0.
		this( 0, 0, 0 );
	}
	
	public FmiDataInfo( int phsRecCnt, int dRecCnt, int prtRecSum )
	{
		this( phsRecCnt, dRecCnt, prtRecSum, 0 );
	}
	
	public FmiDataInfo( int phsRecCnt, int dRecCnt, int prtRecSum, long flSize )
	{
		setPhsRecCnt( phsRecCnt );
		setDRecCnt( dRecCnt );
		setPrtRecSum( prtRecSum );
		setFlSize( flSize );
	}

	/**
	 * @param phsRecCnt The phsRecCnt to set.
	 */
	public void setPhsRecCnt(int phsRecCnt)
	{
		this.phsRecCnt = phsRecCnt;
	}
	
	/**
	 * @return Returns the phsRecCnt.
	 */
	public int getPhsRecCnt()
	{
		return phsRecCnt;
	}
	
	/**
	 * @param recCnt The dRecCnt to set.
	 */
	public void setDRecCnt(int recCnt)
	{
		this.dRecCnt = recCnt;
	}
	/**
	 * @return Returns the dRecCnt.
	 */
	public int getDRecCnt()
	{
		return dRecCnt;
	}
	
	/**
	 * @param prtRecSum The prtRecSum to set.
	 */
	public void setPrtRecSum(int prtRecSum)
	{
		this.prtRecSum = prtRecSum;
	}
	
	/**
	 * @return Returns the prtRecSum.
	 */
	public int getPrtRecSum()
	{
		return prtRecSum;
	}
	
	/**
	 * @param flSize The flSize to set.
	 */
	public void setFlSize( long flSize )
	{
		this.flSize = flSize;
	}
	
	/**
	 * @return Returns the flSize.
	 */
	public long getFlSize()
	{
		return flSize;
	}
}
