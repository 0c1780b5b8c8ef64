/*
 * Properties bound to a single file, holding four string settings under the keys "from",
 * "mdn.mail", "fixed.string" and "send.order". The constructor first sets all four to empty
 * strings, creates the parent directory if needed, then loads the file if it exists, so loaded
 * values override the empty ones. The setters store null as "", and the getters return "" for a
 * missing key. store() writes the whole map back to the same file, and allRemove resets the four
 * keys and saves.
 */
package vic.jft.installer.step;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class As2PropertiesFile extends Properties {

    private File file = null;

    // コンストラクタ
    public As2PropertiesFile(String parent,String child)
        throws IOException {
        super();

        // Setting the four keys before load makes keys missing from the file read as "" and be
        // written out on the next store.
        clearAll();//初期値として空文字を設定する
        File p = new File(parent);
        file = new File(p,child);
        // Creating the parent lets a later store() write the file even on a fresh install; the
        // mkdirs result is ignored.
        if (!p.isDirectory())
            p.mkdirs();
        if (file.exists()){
            FileInputStream fis = null;
            try{
                fis = new FileInputStream(file);
                load(fis);
            }catch(IOException ex){
                // The exception is rethrown after the finally block closes the stream.
                throw ex;
            }finally{
                if (fis != null) try{fis.close();}catch(Exception e){}
            }
        }
    }

    /**
     * Maps a missing key to "", so the getters never return null.
     */
    private String getProp(String name){
        String v = getProperty(name);
        if (v == null)
            return "";
        else
            return v;
    }

    public void setFrom(String from){
        if (from == null)
            from = "";
        setProperty("from",from);
    }

    public String getFrom(){
        return getProp("from");
    }

    public void setMail(String mail){
        if (mail == null)
            mail = "";
        setProperty("mdn.mail",mail);
    }

    public String getMail(){
        return getProp("mdn.mail");
    }

    public void setFixedString(String fixedString){
        if (fixedString == null)
            fixedString = "";
        setProperty("fixed.string",fixedString);
    }

    public String getFixedString(){
        return getProp("fixed.string");
    }

    public void setOrder(String order){
        if (order == null)
            order = "";
        setProperty("send.order",order);
    }

    public String getOrder(){
        return getProp("send.order");
    }
    // 保存
    public void store()
        throws IOException {
        FileOutputStream fos = null;
        try{
            fos = new FileOutputStream(file);
            store(fos,null);
        }catch(IOException ex){
            throw ex;
        }finally{
            if (fos != null) try{fos.close();}catch(Exception e){}
        }
    }

    private void clearAll(){
        setFrom("");
        setMail("");
        setFixedString("");
        setOrder("");
    }

    /**
     * Only the four known keys are reset; any other keys loaded from the file keep their values
     * and are saved again.
     */
    public void allRemove()
        throws IOException{
        clearAll();
        store();
    }
}
