/*
 * Splits a byte stream into message blocks and queues them in arrival order for the caller to
 * take. While disabled, put stores every chunk as its own block. Once setEnabled sets a framing
 * rule, put appends to an internal stream, and bringUp cuts complete blocks off its front. Blocks
 * are either a fixed length or sized by a length field at a set offset, written as binary
 * big-endian or as ASCII digits, and leftover bytes wait for the next put. Blocks are consumed
 * with get, or with read and then remove, or walked without removal by next and reset; all of
 * these share the block list under its monitor.
 */
package vic.jplan.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ByteAssembly
{
  private int offset     = 0;
  private int len        = 0;
  /**
   * Bytes that must be buffered before a block can be sized: len in fixed mode, or offset+len so
   * that the length field can be read.
   */
  private int atLeast    = 0;
  /**
   * Buffered stream bytes not yet cut into blocks.
   */
  private int surplus    = 0;
  private boolean fixed = false;
  private ByteArrayOutputStream baos  = null;
  private Vector blockTable = new Vector();
  /**
   * Cursor for next(); each removal from the front moves it back by one, so it stays on the same
   * block.
   */
  private int nextpos = 0;
  private boolean enable = false;
  /**
   * When false, the length field's value excludes the field itself, so bringUp adds len to it.
   */
  private boolean include = true;
  private boolean character = false;
  private int adjustSize = 0;

  public ByteAssembly()
  {
    baos = new ByteArrayOutputStream();
  }
  public boolean setEnabled(boolean flag, int offset, int len)
  {
    return setEnabled(flag,offset,len,false);
  }
  public boolean setEnabled(boolean flag, int offset, int len,boolean character)
  {
    // Framing can change only while nothing is buffered; otherwise the call is ignored and returns
    // the current state.
    if(baos.size()!=0)return enable;
    if(flag)
    {
      // A negative offset selects fixed-size blocks of len bytes, e.g. setEnabled(true,-1,8)
      // yields one block per 8 bytes.
      if(offset<0)
      {
        if(len<=0)throw new IllegalArgumentException("invalid length");
        this.offset = 0;
        this.atLeast = len;
        setFixedAssembly(true);
      }
      else
      {
        this.character = character;
        // A binary field holds at most 4 bytes so that it fits an int, and an ASCII field holds at
        // most 6 digits.
        if( len > (character?6:4) ||len<=0 )
                         throw new IllegalArgumentException("invalid length");
        this.offset = offset;
        this.atLeast = offset+len;
        setFixedAssembly(false);
      }
      this.len = len;
    }
    else
    {
      // Disabling drops the framing and restores include, but leaves adjustSize as it was.
      this.offset     = 0;
      this.len        = 0;
      this.atLeast    = 0;
      this.nextpos    = 0;
      setFixedAssembly(false);
      setLengthInclude(true);
    }
    enable = flag;
    return enable;
  }

  public boolean isEnabled()
  {
    return enable;
  }

  public void adjustLength(int size)
  {
    this.adjustSize = size;
  }

  public void setLengthInclude(boolean value)
  {
    if(!value)
    {
      // Only a length field at offset 0 may exclude itself; for any other offset the request is
      // ignored.
      if(offset==0)include = value;
    }
    else
    {
      include = value;
    }
  }

  private void setFixedAssembly(boolean value)
  {
    fixed = value;
  }
  public boolean isFixedAssembly()
  {
    return fixed;
  }

  public int streamSize()
  {
    return baos.size();
  }

  public int blockSize()
  {
    return blockTable.size();
  }

  public boolean hasBlocks()
  {
    if(blockSize()==0)return false;
    return true;
  }

  public int getOffset()
  {
    return offset;
  }

  public int getLength()
  {
    return len;
  }

  public synchronized void clear()
  {
    synchronized(blockTable)
    {
      baos.reset();
      blockTable.removeAllElements();
      this.reset();
      this.surplus = 0;
    }
  }

  public synchronized void put(byte bytes[]) throws IOException
  {
    if(bytes == null)return;
    put(bytes,0,bytes.length);
  }

  public synchronized void put(byte bytes[], int start,int len) throws IOException
  {
    byte msgb[] = null;
    synchronized(blockTable)
    {
      if(bytes==null||start<0||len<1)return;
      if(isEnabled())
      {
        baos.write(bytes,start,len);
        this.surplus += len;
        if(surplus>=atLeast)
          bringUp();
      }
      else
      {
        msgb = new byte[len];
        for(int i=0;i<len;){msgb[i]=bytes[start+i];i++;}
        blockTable.addElement(msgb);
      }
    }
  }

  public synchronized byte[] read()
  {
    synchronized(blockTable)
    {
      if(blockTable.size() !=0){
          return (byte[])blockTable.elementAt(0);}
    }
    return null;
  }

  public synchronized void remove()
  {
    synchronized(blockTable)
    {
      if(blockTable.size() !=0)
      {
        blockTable.removeElementAt(0);
        if(nextpos>0)nextpos--;
      }
    }
  }

  public synchronized byte[] next()
  {
    synchronized(blockTable)
    {
      if(blockTable.size()<=nextpos)return null;
      return (byte[])blockTable.elementAt(nextpos++);
    }
  }
  public synchronized void reset()
  {
    nextpos = 0;
  }

  public synchronized byte[] get()
  {
    byte wb[] = null;
    synchronized(blockTable)
    {
      if((wb=read())!=null)
      {
        blockTable.removeElementAt(0);
        if(nextpos>0)nextpos--;
      }
    }
    return wb;
  }

  private synchronized void bringUp() throws IOException
  {
    byte[] wb = null;
    byte[] msgb = null;
    int i = 0;
    int msglen = 0;
    int pos = 0;
    ByteArrayInputStream bais = null;

    synchronized(blockTable)
    {
      wb = baos.toByteArray();

      if(isFixedAssembly())msglen = len;

      pos = 0;
      // Each pass sizes one block from the header at pos, and the loop stops once that block is
      // not fully buffered.
      while(surplus>=atLeast)
      {
        if(!isFixedAssembly())
        {
          if(!character)
          {
            // Reads the field big-endian: bytes 0x01 0x02 give 1*256+2 = 258, and the mask undoes
            // the sign extension of negative bytes.
            for(i=0,msglen=0;i<len;i++)
            {
              char c = (char)wb[pos+offset+i];
              c &= 0xff;
              msglen += c<<((len-1-i)*8);
            }

          }
          else
          {
            // Non-digit text makes parseInt throw NumberFormatException out of put.
            msglen = Integer.parseInt(new String(wb,pos+offset,len,"ASCII"));
          }
          // adjustSize is added to every decoded length, e.g. a field value of 10 with adjustSize
          // 4 gives a 14-byte block.
          msglen += this.adjustSize;
        }

        if(msglen<=0)
          throw new IOException("invalid block length.len="+msglen);

        if(!include)msglen+=len;

        if(msglen>surplus)break;

        bais = new ByteArrayInputStream(wb,pos,msglen);
        msgb = new byte[msglen];
        bais.read(msgb,0,msglen);
        blockTable.addElement(msgb);

        pos += msglen;
        surplus -= msglen;
      }

      // Compacts the stream only when a block was cut, keeping the unconsumed tail from pos;
      // otherwise the buffer stays whole.
      if(bais!=null)
      {
        baos.reset();
        baos.write(wb,pos,this.surplus);
      }
    }
  }

  public void finalize()
  {
    clear();
    try{super.finalize();}catch(Throwable e){}
  }

  public String toString()
  {
    return "ByteAssembly["
               +"fixed="+this.isFixedAssembly()+","
               +"offset="+this.getOffset()+","
               +"len="+this.getLength()+","
               +"stream="+this.streamSize()+","
               +"block="+this.blockSize()+"]";
  }
}
