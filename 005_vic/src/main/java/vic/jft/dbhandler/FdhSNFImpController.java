/*
 * Reads a flat file of records and hands each record to an importer that writes it to the
 * database. importData takes the file name and encodings from FdhImportProperties and opens the
 * file as a StreamFile using recordSize. It returns quietly on an empty file and rejects a length
 * that does not fit the record size. For each record, the subclass's getKey picks an importer from
 * the shared loader, which then receives both encodings before importing that record.
 */
package vic.jft.dbhandler;

import java.io.IOException;

import vic.jplan.file.StreamFile;

/**
 * <P>
 * コントローラ抽象クラス<BR>
 * フラットファイルからDBヘデータロードするための共通ロジックを保有<BR>
 * 派生クラスはレコードからインポーターのキーを取得する処理(getKey)を実装する
 * </P>
 */
public abstract class FdhSNFImpController extends FdhAbstractController 
  implements FdhImpController,  FdhNeedRecordSize{

  /**
  * 1レコードに対応する長さ
  */
  protected int recordSize = -1;

  /**
   * Returns the key that the loader uses to pick the importer for one record; it sees the raw
   * record bytes and the same properties passed to importData.
   */
  protected abstract Object getKey(byte[] data, Object properties) throws JFTDBHandlerException;

  /**
  * 1レコードの長さを設定する<BR>
  * 可変長の場合は指定しない
  * @param recordSize
  */
  public void setRecordSize(int recordSize){
    // Left at -1 when not set, which the javadoc above reserves for variable-length files.
    this.recordSize = recordSize;
  }

  /**
  * フラットファイルを検索し、ファイル内のデータを読み込み、
  * 引き数で指定されたDBに書き込む<BR>
  * @param properties フラットファイル名・書き込み先DB等を保持している
  */
  public void importData(Object properties) throws JFTDBHandlerException {
    String fileName = null;
    try{
      // Any object other than FdhImportProperties is rejected with code 99 (FdhStatus.ELSE_ERROR)
      // before the file is touched.
      fileName = ((FdhImportProperties)properties).getPhsFullNm();
    }catch(ClassCastException ccex){
      throw new JFTDBHandlerException("99", "Received unsupported object.");
    }
    if(fileName == null || "".equals(fileName)){
      throw new JFTDBHandlerException("99", "Invalid fileName.");
    }

    StreamFile file = null;
    try{
      file = new StreamFile(fileName, "r");
      //ファイルの内容チェック
      file.setRecordSize(this.recordSize);
      // A zero pointer means an empty file, which counts as a successful import with no records.
      long eof = file.getEOFPointer();
      if(eof==0){
        try{
          file.close();
        }catch(Exception e){}
        //空ファイルは読み込み終る
        return; 
      }
      // A negative length, or one that StreamFile says is not a multiple of the record size, is
      // refused; this throw is caught by the handler below and rethrown with code 33.
      if(!file.isSizeMultiple() || eof < 0){
        throw new JFTDBHandlerException("34",
          "Invalid file length. file="+fileName+" fileSize="+eof+" recordSize="+this.recordSize);
      }
    }catch(Exception ex){
      if(file != null){
        try{ file.close(); }catch(Exception e){}
      }
      throw new JFTDBHandlerException("33", ex, ex.getMessage());
    }

    // Switches the loader to importer porters before any getPorter lookup in the loop.
    loader.setPorterType("importer");
    try{
      String enc = ((FdhImportProperties)properties).getEncode();
      String cEnc = ((FdhImportProperties)properties).getConvertingEncode();
      byte[] data = null;
      try{
        while ((data = file.read()) != null){
          FdhImporter importer = null;
          // The importer is looked up again for every record, so records in one file can go to
          // different importers.
          importer = (FdhImporter)loader.getPorter(getKey(data, properties));
          ((FdhSNFImporter)importer).setEncode(enc);
          ((FdhSNFImporter)importer).setConvertingEncode(cEnc);
          importer.importData(data, properties);
        }
      }catch(IOException ex){
        throw new JFTDBHandlerException("33", ex, ex.getMessage());
      }
      file.close();
    }catch(Exception ex){
      try{ file.close(); }catch(Exception e){}
      // A failure while reading or importing closes the file and is passed to error instead of
      // being thrown here.
      error(ex);
    }
    return;
  }
}
