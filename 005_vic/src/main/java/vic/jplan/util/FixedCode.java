/*
 * Presents a Code value at a fixed width of size bytes. getBytes and getHexString pad it with
 * zeros or truncate it to that width. equals between two FixedCode objects compares their sizes
 * and then the fixed-width bytes, and otherwise defers to Code.equals.
 */
package vic.jplan.util;

import java.io.CharConversionException;

public class FixedCode extends Code {

  private int size = 0;

  public FixedCode(int size){
    super();
    this.size = size;
  }
  public FixedCode(String uniString,int size){
    super(uniString);
    this.size = size;
  }
  public FixedCode(byte[] b,int size) {
    super(b);
    this.size = size;
  }
  public FixedCode(String  string,boolean hex,int size
                               ) throws CharConversionException{
    super(string,hex);
    this.size = size;
  }
  public byte[] getBytes()
  {
    byte  wb[] = new byte[size];
    if(super.getBytes()==null)return wb;
    // Copies min(size, super.size()) bytes, so size 4 over a 2-byte value leaves two trailing zero
    // bytes.
    if(size>super.size())
      System.arraycopy(b,0,wb,0,super.size());
    else
      System.arraycopy(b,0,wb,0,this.size);
    return wb;
  }
  public String getHexString()
  {
    String ws = super.getHexString();
    int fixedLength = size*2;
    if(ws==null)
    {
      StringBuffer sb = new StringBuffer(fixedLength);
      for(int i=0;i<size;i++)sb.append("00");
      return new String(sb);
    }
    else if(ws.length()==fixedLength)
    {
      return ws;
    }
    else if(ws.length()>fixedLength)
    {
      return ws.substring(0,fixedLength);
    }
    else
    {
      StringBuffer sb = new StringBuffer(fixedLength);
      sb.append(ws);
      // Pads two characters per step, so with size 4 the string "ABCD" becomes "ABCD0000".
      for(int i=ws.length();i<fixedLength;i+=2)sb.append("00");
      return new String(sb);
    }
  }
  public int getSize()
  {
    return size;
  }
  public boolean equals(Object o)
  {
    if(!(o instanceof FixedCode))return super.equals(o);
    FixedCode fc = (FixedCode)o;
    if(fc.getSize()!=size)return false;
    // Bytes past size are cut off before comparing, so values that differ only beyond that width
    // count as equal.
    return compare(getBytes(),fc.getBytes())==0;
  }
}
