/*
 * Loads a template properties file, lets callers overwrite or remove single keys through setters,
 * and writes the result out as a .jcf file. Each setter is a plain put or remove on the inherited
 * Properties map, so one instance gathers values until a register call saves them. The three
 * register overloads differ only in how they pick the target name. register(String) takes a full
 * path stem. register(FtRegisterArguments) and register() build a stem under the domain's extdir
 * folder and then delegate to register(String). The domain field stays null unless given to the
 * constructor; either of those two overloads resolves it on first use and then keeps it.
 */
package vic.jft.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import vic.jft.util.FuPathName;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SystemManager;

public class FtJCFTemplate extends Properties
{
    /**
     * Built with the pattern "yyyyMMdd.HHmmssSSS"; its getCurrentDateTime() string becomes the
     * header comment of the saved file and the suffix of names made by register().
     */
    DateTimeObject datetime = null;
        
    /**
     * The template file checked and loaded by the constructor; nothing else in this class reads it
     * after loading.
     */
    File tempf = null;

    /**
     * ノンセッションで使用される場合は
     * domain名が指定されるためフィールドとして持っておく
     */
    private String domain = null;

    /**
     * コンストラクタ
     *
     * @param templatename String
     */
    public FtJCFTemplate(String templatename) throws Exception {
        this(templatename, null);
    }

    /**
     * コンストラクタ
     *
     * @param templatename String
     * @param domain 指定があればドメイン名、なければnull
     */
    public FtJCFTemplate(String templatename, String domain) throws Exception {
        // Left null when not given; register(FtRegisterArguments) and register() then fill it from
        // vic.aom.default.domain or "JFT".
        this.domain = domain;
        datetime = new DateTimeObject("yyyyMMdd.HHmmssSSS");

        // テンプレートファイルがあるかどうか
        tempf = new File(templatename);
        if(!tempf.exists()) {
            throw new Exception("No template files.");
        }

        // load properties
        try (FileInputStream fis = new FileInputStream(tempf)) {
            load(fis);
        } catch(Exception ex) {
            // Any read or parse failure surfaces as this generic message without the original
            // exception attached. A directory passed as templatename passes the exists() check and
            // also fails here.
            throw new Exception("Property load error.");
        }
    }

    //***** public methods *****//
    public void setDataPath(String datapath) {
        String newpath = null;
        // Each platform separator becomes '@', so on a system using '/' the path /data/in is
        // stored as @data@in.
        newpath = datapath.replace(File.separatorChar, '@');
        put("DataPath", newpath);
    }

    public void setDestination(String destination) {
        put("DestinationId0", destination);
    }

    public void removeDestination() {
        remove("DestinationId0");
    }

    public void setDestinationG(String destination) {
        put("DestinationGId0", destination);
    }

    public void removeDestinationG() {
        remove("DestinationGId0");
    }

    /**
     * To Do !!グループ宛先を考慮していないので適当なところに自動生成の
     * メソッドを作る
     *
     * @param type String
     */
    public void setDestinationType(String type) {
        put("DestinationType", type);
    }

    public void setFileId(String fileid) {
        put("FileId", fileid);
    }

    public void setDirection(String type) {
        put("Direction", type);
    }

    public void setAction(String type) {
        put("Action", type);
    }

    public void setTime(String time) {
        put("Time", time);
    }

    public void setRecordType(String type) {
        put("RecordType", type);
    }

    public void setUserInfo(String info) {
        put("UserInfo", info);
    }

    /**
     * Format に normal を設定する
     *
     */
    public void setNormal() {
        put("Format", "normal");
    }
    /**
     * JFT用
     *
     */
     public void setJFT()
     {
        put("Format", "jft");
     }

     public boolean isJFT()
     {
         String s = getProperty("Format");
         // The comparison ignores case: setJFT stores "jft", which upper-cases to "JFT" and yields
         // true, while a missing Format key or "normal" yields false.
         if( (s != null) && ("JFT".equals(s.toUpperCase())) )
             return true;
         else
             return false;
     }
    public void setRecordCount(String reccnt) {
        put("RecordCount0", reccnt);
    }

    public void setSubject(String subject) {
        put("Subject", subject);
    }

    public void setMsgId(String msgId) {
        put("MessageId", msgId);
    }

    public void setFileNm(String fileNm) {
        put("FileName", fileNm);
    }

    public void setDisposition(String disposition) {
        put("Disposition", disposition);
    }
   
    public void setSMsgId(String smsgid) {
        put("SMessageId", smsgid);
    }

    /**
     * 収集日を設定する
     * 
     * @param sdate
     */
    public void setSDate(String sdate) {
        put("RegDate", sdate);
    }

    /**
     * LoadNo の設定
     * @param sloadno String
     */
    public void setLoadNo(String sloadno) {
        put("LoadNo", sloadno);
    }
    
    /**
     * ForceSend を設定する
     *
     * @param force
     */
     public void setForceSend(String force)
     {
         put("ForceSend", force);
     }
    
     /**
      * ActionMode を設定する
      * 
      * @param manual
      */
     public void setActionMode(String manual)
     {
         put("ActionMode", manual);
     }
     
     /**
      * DataType を設定する
      * 
      * @param type
      */
     public void setDataType(String type)
     {
    	 put("DataType", type);
     }
     /**
     * JCFレジスタ その１
     *
     * @throws Exception
     */
    public void register(String fileName) throws Exception
    {
       // fileName is a path stem: ".jcf" is appended for the final file and ".pre" after that for
       // the temporary one, e.g. stem out/abc gives out/abc.jcf.pre, then out/abc.jcf.
       String jcffilename = fileName + ".jcf";
       String savefilename = jcffilename + ".pre";
             
        File jcfFile = new File(jcffilename);
        File preFile = new File(savefilename);
        System.out.println("register... " + jcfFile.getName());

        // properties file will save as 'filename.pre'
        FileOutputStream fos = null;
        try {
          // All properties go to the .pre file first and are renamed only after the stream is
          // flushed and closed, so a file with the .jcf name appears only with complete contents.
          // Properties.store writes the datetime string as a leading # comment line.
          fos = new FileOutputStream(preFile);
          //save properties
          store(fos, datetime.getCurrentDateTime());
          fos.flush();
          fos.close();
          fos = null;

          //rename to <JCF filename>
          if(!preFile.renameTo(jcfFile)) {
              // A failed rename leaves the .pre file in place and is reported on stderr before the
              // exception propagates.
              System.err.println("JCF file rename failed.");
              System.err.println("from " + preFile.getName());
              System.err.println("to   " + jcfFile.getName());
              throw new Exception("JCF file rename failed.");
          }
        } catch(Exception ex) {
            throw ex;
        } finally {
            // fos is non-null here only if writing failed before the explicit close, so this
            // releases the handle on the error path and ignores any close failure.
            if(fos != null)
                try{ fos.close(); }catch(Exception ei){}
        }  
    }

    /**
     * JCFレジスタ その２
     *
     * @param args FtRegisterArguments
     */
    public void register(FtRegisterArguments args) throws Exception {
       // The domain is resolved once and stored in the field, so later register calls on this
       // instance reuse it.
       if (domain == null) {
           domain = SystemManager.getProperty("vic.aom.default.domain");
           if (domain == null) {
               domain = "JFT";
           }
       }

       // A missing or empty "vic.<domain>.prop.extdir" falls back to the "external" folder under
       // FuPathName.getDir(PN_DATA, domain).
       String ext = SystemManager.getProperty("vic." + domain + ".prop.extdir");
       if(ext == null || ext.length() == 0) {
           ext = FuPathName.getDir(FuPathName.PN_DATA, domain) + File.separator +
               "external";
       }

       // 現在時刻
       DateTimeObject datetime = new DateTimeObject("yyyyMMddHHmmssSSS");
       // This local shadows the field and uses a pattern without the dot, unlike the suffix
       // written by register().
       String s1 = datetime.getCurrentDateTime();

       long unique = 0;
       if(args == null) {
           // Without arguments, the unique part is the hash of the current millisecond count as
           // text; the int hash widens to long.
           unique = Long.toString(System.currentTimeMillis()).hashCode();
       } else {
           // 引数から取得
           unique = args.getUnique();
       }

       // Negative values are flipped so the name segment carries no '-' sign, e.g. -42 becomes 42.
       if(unique < 0) {
           unique = unique * -1;
       }

       StringBuffer sb = new StringBuffer(256);
       sb.append(s1);
       sb.append("_");

       if(args != null) {
           String dest = null;
           String fid = null;

           if(args.hasDestination()) {
                dest = args.getDestination();
           }

           if(args.hasFileId()) {
               fid = args.getFileId();
           }

           if(dest != null)
           {
               if(dest.length() > 0) {
                    // 複数宛先の場合
                    int dhpos = dest.indexOf(",");                
                    // Only the first destination of a comma list is used, marked by a double
                    // underscore: "A01,B02" adds "A01__", while "A01" adds "A01_".
                    if(dhpos < 0) {
                        sb.append(dest);
                        sb.append("_");
                    } else {
                        sb.append(dest.substring(0, dhpos));
                        sb.append("__");
                    }
               }
           }
           if(fid != null) {
               if(fid.length() > 0) {
                   sb.append(fid);
                   sb.append("_");
               }
           }
       }
       // Worked name: destination "A01,B02", file id "F9" and unique 123 give "<time>_A01__F9_123"
       // under ext, saved as that stem plus ".jcf".
       sb.append(unique);

       register(ext + File.separator + new String(sb));
   }

   /**
    * JCFレジスタ その３
    *
    * @throws Exception
    */
   public void register() throws Exception
   {
       // The key joins FileId, DestinationId0 and DestinationGId0, with absent ones left empty,
       // e.g. FileId "F9" and DestinationId0 "A01" give "F9_A01_". Only its hashCode reaches the
       // name, so different keys can map to the same number.
       String unique =
               ((get("FileId") != null)? (String)get("FileId") : "") +
               "_" +
               ((get("DestinationId0") != null)? (String)get("DestinationId0") : "") +
               "_" +
               ((get("DestinationGId0") != null)?(String)get("DestinationGId0") : "");
       if (domain == null) {
           domain = SystemManager.getProperty("vic.aom.default.domain");
           if (domain == null) {
               domain = "JFT";
           }
       }
       String extDir = SystemManager.getProperty("vic." + domain + ".prop.extdir");
       // null または 空文字の場合は external ディレクトリ
       if(extDir == null || extDir.length() == 0) {
           extDir = FuPathName.getDir(FuPathName.PN_DATA, domain) + File.separator +
           "external";
       }
       
       // The hashCode is not made positive here, so the stem may start with '-'; the datetime
       // field's string follows after '_'.
       register(extDir + File.separator + String.valueOf(unique.hashCode()) +
                            "_" + datetime.getCurrentDateTime());
   }
}
