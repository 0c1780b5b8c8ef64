/*
 * Creates the file named in a send-file-make request and builds the response message. execute
 * clears the previous result and runs createFile, and only on success stores an FmSFileMakeRes in
 * sendMsg, so getSendMsg returns null after a failure. createFile refuses an existing path,
 * creates the file through StreamFile, and copies the source file's content into it when a source
 * is named. Errors are traced, written to the user log with the file key info and file name, and
 * reported as -1.
 */
package vic.jft.ao.main;

import java.io.File;
import java.io.FileInputStream;

import vic.jft.ao.FaCreate;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSFileMakeReq;
import vic.jft.message.FmSFileMakeRes;
import vic.jplan.file.StreamFile;
import vic.jplan.util.TraceLog;

/**
 * 送信ファイル作成の実処理を行う
 */
public class FamCreate extends FamAOMainBase{
  
    /**
     * Set only by editSendMsg and cleared at the start of each execute, so a response from an
     * earlier request is never returned.
     */
    private FmBaseMsg sendMsg = null;
    
    /**
     * Constructor
     */
    public FamCreate( FaCreate ao ) {
        super(ao);
    }


    public int execute( FmSFileMakeReq request ){
        
        this.sendMsg = null;
        int rtn = createFile( request );
        if( rtn != 0 ){
            return rtn;
        }
        editSendMsg( request );
        return 0;
    }
    
    private int createFile( FmSFileMakeReq request ){
        
        // 作成するファイル名
        String fileName = request.getFileName();
        if( ( TraceLog.getMask() & TraceLog.DEBUG_1 ) != 0 ){
            TraceLog.println( TraceLog.DEBUG_1, "fileName = " + fileName, this );
        }
        File file = new File( fileName );
        // An existing file is left untouched and the request fails with JFTCR002E.
        if( file.exists() ){
            
            TraceLog.println( TraceLog.WARNER, 
                              "JFTCR002E " + fileName + " already exists. " + request.getFileKeyInfo(),
                              this );
            writeULog( "JFTCR002E", request.getFileKeyInfo() + "," + fileName );
            
            return -1;
        }
        
        /*
         * ファイル生成
         */
        StreamFile sf = null;
        FileInputStream motoFile = null;
        
        try {
            sf = new StreamFile( fileName, "rw", StreamFile.CREATE );
            
            String motoFlNm = request.getMotoPhsFlNm();
            // Without a source path, the created file stays empty.
            if( motoFlNm != null ){               // 元ファイルパス名が指定されている場合
                motoFile = new FileInputStream( motoFlNm );
                byte[] data = new byte[ 4096 ];
                
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                int cnt = motoFile.read( data, 0, data.length );
                while( cnt > 0 ){
                    sf.write( data, 0, cnt );
                    cnt = motoFile.read( data, 0, data.length );
                }
                
                motoFile.close();
            }
            
            sf.finalize();
            return 0;
            
        }catch( Exception e ){
            
            TraceLog.println( TraceLog.WARNER, 
                              "JFTCR001E " + fileName + " create error. " + request.getFileKeyInfo(), 
                              this, e );
            writeULog( "JFTCR001E", request.getFileKeyInfo() + "," + fileName, e );
            
            // The partly written file is deleted so that a retry does not fail the already-exists
            // check.
            if( sf != null ){
                sf.finalize();
                sf.delete();
            }
            
            if( motoFile != null ){
                // Close errors here are ignored because the result is already -1.
                try{
                    motoFile.close();
                } catch (Exception e1) {}
            }
            
            return -1;        
        }

    }
    
    private void editSendMsg( FmSFileMakeReq request ){
        FmSFileMakeRes msg = new FmSFileMakeRes( request.getFileKeyInfo(),
                                                 request.isRestart() );
        // The response is marked complete and carries the restart flag and resend category from
        // the request.
        msg.setComplete( true );
        msg.setRsndKbn( request.getRsndKbn() );
        this.sendMsg = msg;
    }
    
    // 結果メッセージ取得
    public FmBaseMsg getSendMsg(){
        return this.sendMsg;
    }

}
