/*
 * Hands out unique integers from the inclusive range between from and to, counting down when to is
 * below from. get reserves a number in table, and release frees it for reuse.
 */
package vic.jplan.util;

import java.util.Hashtable;

public class SequenceNumbers
{
  private int from   = 0;
  private int to     = 0;
  private int total  = 1;
  private int use    = 0;
  private boolean ascend = true;
  private Hashtable table = new Hashtable();

  public SequenceNumbers()
  {
     this(1,Integer.MAX_VALUE);
  }
  public SequenceNumbers(int to)
  {
     this(1,to);
  }
  public SequenceNumbers(int from, int to)
  {
     this.from = from;
     this.to = to;
     if(to<from)
     {
       ascend = false;
       this.total = from-to +1;
     }
     else
     {
       this.total = to-from +1;
     }
  }
  public synchronized int get() throws Exception
  {
    int i = 0;
    int k = 0;
    Integer e = null;
    if(!isEnabled())throw new Exception("No more numbers.");
    // Scans from from toward to and takes the first free number, so released numbers are reused
    // first: in 1..3, get gives 1 and then 2, release(1) follows, and the next get gives 1 again.
    for(i=this.from,k=0;k<this.total;k++)
    {
      e = Integer.valueOf(i);
      if(table.get(e)==null)
      {
        table.put(e,e);
        use++;
        break;
      }
      else
      {
        if(ascend)i++;
        else i--;
      }
    }
    return i;
  }
  public synchronized void release(int number)
  {
    // A number that is not currently reserved is ignored, so use is not decremented twice.
    if(table.remove(Integer.valueOf(number))==null)return;
    use--;
  }
  public boolean isEnabled()
  {
    if(use>=total)return false;
    return true;
  }
  public int count()
  {
    return total;
  }
  public int emptyCount()
  {
    return total-use;
  }
  public int useCount()
  {
    return use;
  }
}
