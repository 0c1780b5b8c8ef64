/*
 * Writes the records produced by an exporter porter to a flat file. It opens the file with create
 * and truncate, fetches the exporter registered under the event's DB key, passes it the event's
 * encodings, and writes each returned record until the exporter returns null. Each record must be
 * exactly recordSize bytes, and the number written must match the event's expected record count
 * when that count is not negative.
 */
package vic.jft.dbhandler;

import vic.jplan.file.StreamFile;
import vic.jplan.util.TraceLog;

/**
 * Standard & Non fix.フラットファイルエクスポータコントローラ
**/
public class FdhSNFExpController extends FdhAbstractController implements FdhExpController, FdhNeedRecordSize {

    /**
     * Stays -1 until setRecordSize is called; with -1 every record fails the length check.
     */
    protected int recordSize = -1;

    /**
     * 一レコードのサイズを設定する
     * @param recordSize int = レコードのサイズ
    **/
    public void setRecordSize( int recordSize ) {
        this.recordSize = recordSize;
    }

    /**
     * エクスポートメソッド
     * @param phsFlNm String = ファイル名（ＦｕｌｌＰａｔｈ）
     * @param properties FdhDBhandleProperties = イベントキュー
    **/
    public void exportData( String phsFlNm, FdhDBhandleProperties properties ) throws JFTDBHandlerException {
        StreamFile file = null;
        try{
            file = new StreamFile( phsFlNm, "rw", (StreamFile.CREATE | StreamFile.TRUNCATE));
        }catch(Exception ex){
            if(file != null){
                try{
                    file.close();
                }catch(Exception e){}
            }
            
            // Error code 33 marks failures to open or write the file.
            throw new JFTDBHandlerException("33",ex,ex.getMessage());
        }
        // The loader is switched to exporter definitions before the lookup.
        loader.setPorterType("exporter");
        try{
            FdhExporter exporter = null;
            exporter = (FdhExporter)loader.getPorter(properties.getDBKey());
            ((FdhSNFExporter)exporter).setEncode( ((FdhExportProperties)properties).getEncode() );
            ((FdhSNFExporter)exporter).setConvertingEncode( ((FdhExportProperties)properties).getConvertingEncode() );
            exporter.selectData( properties );
            byte data[];
            int count = 0;
            while( (data = exporter.exportData( properties )) != null ){
               TraceLog.println(TraceLog.SYSTEM_3, "DATA(" + data.length + "):\n" + new String(data), this);
               // A length mismatch stops the export with code 34; records already written stay in
               // the file.
               if(data.length != recordSize){
                   throw new JFTDBHandlerException("34","Invalid data length. datalength=" + recordSize + " writelength=" + data.length);
               }
               try{
                    file.write( data, 0, data.length );
                    count++;
               }catch(Exception ex){
                    throw new JFTDBHandlerException("33",ex,ex.getMessage());
               }
            }
            int reccnt = ((FdhExportProperties)properties).getDRecCnt();
            // A negative expected count skips this check; otherwise a mismatch gives code 35.
            if(reccnt >= 0 && reccnt != count){
                throw new JFTDBHandlerException("35","Invalid data count. datacount=" + reccnt + " writecount=" + count);
            }
            file.close();
        }catch(Exception ex){
            // Any failure closes the file and is passed to the inherited error handling.
            try{
                file.close();
            }catch(Exception e){}
            error(ex);
        }

    }
}
