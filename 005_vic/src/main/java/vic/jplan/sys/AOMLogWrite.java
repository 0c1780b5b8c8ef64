package vic.jplan.sys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes AOM log records as serialized objects to one log file. A file that exists already is
 * continued.
 */
class AOMLogWrite {

  private ObjectOutputStream out = null;

  protected void createOutputStream(String path, String fileName){
    File f = new File(path, fileName);
    try{
      boolean append = f.exists() && f.length() > 0;
      FileOutputStream fo = new FileOutputStream(f, true);
      out = append ? new Continued(fo) : new ObjectOutputStream(fo);
    }catch(IOException e){
      AOM.trace(AOM.WARNING, e, "AOMLogWrite: can not open " + f);
    }
  }

  protected synchronized void writeObject(AOMLog log){
    if(out == null) return;
    try{
      out.writeObject(log);
      out.flush();
      out.reset();
    }catch(IOException e){
      AOM.trace(AOM.WARNING, e, "AOMLogWrite: write error.");
    }
  }

  protected synchronized void close(){
    if(out == null) return;
    try{ out.close(); }catch(IOException e){}
    out = null;
  }

  /** a stream that continues a file: no second stream header */
  private static class Continued extends ObjectOutputStream {
    Continued(OutputStream o) throws IOException{
      super(o);
    }
    protected void writeStreamHeader() throws IOException{
      reset();
    }
  }
}
