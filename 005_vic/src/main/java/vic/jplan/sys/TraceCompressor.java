/*
 * Packs one day's trace file into a temporary zip: setAOMLog picks the day from a log record's
 * time (today if none), compress writes the zip, getCompressFile gives its path and clean deletes
 * it.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the trace file of the day of a log record (AOM.<yyyy-MM-dd>.log below the root
 * directory) into a zip file to attach to a mail.
 */
class TraceCompressor {

  private String root;
  private AOMLog log = null;
  private File zip = null;

  protected TraceCompressor(String root){
    this.root = (root == null) ? "." : root;
  }

  protected void setAOMLog(AOMLog log){
    this.log = log;
  }

  protected void compress() throws Exception{
    String d = new SimpleDateFormat("yyyy-MM-dd").format(new Date(log == null ? System.currentTimeMillis() : log.getTime()));
    File trace = new File(root, "AOM." + d + ".log");
    zip = File.createTempFile("trace", ".zip");
    ZipOutputStream zo = new ZipOutputStream(new FileOutputStream(zip));
    try{
      zo.putNextEntry(new ZipEntry(trace.getName()));
      // A missing trace file still gives a zip holding one empty entry under that file's name.
      if(trace.exists()){
        FileInputStream in = new FileInputStream(trace);
        try{
          in.transferTo(zo);
        }finally{
          in.close();
        }
      }
      zo.closeEntry();
    }finally{
      zo.close();
    }
  }

  protected String getCompressFile(){
    return (zip == null) ? null : zip.getPath();
  }

  protected void clean(){
    // With no zip made yet, or after an earlier clean, only the field is reset.
    if(zip != null) zip.delete();
    zip = null;
  }
}
