/*
 * Base class for flat-file record objects that decode a record from file bytes and encode it back,
 * turning any failure into a file exception.
 */
package vic.jft.dbhandler;

import vic.jft.file.JftFileException;
import vic.jplan.util.MessageUnit;

/**
 * Std&Non fix.ファイル抽象クラス
**/
public abstract class FdhSNFFileInfo extends MessageUnit implements FdhFileInfo {

    /**
     * ファイルから読み込んだデータをセット
    **/
    public void setData( byte[] data ) throws JftFileException {
        try{
            decode(data);
        }catch(Exception ex){
            throw new JftFileException(ex,"file recod decode failed.");
        }
    }

    /**
     * ファイルに書き込むためにデータを取得
    **/
    public byte[] getData( ) throws JftFileException {
        // Failures while encoding are wrapped the same way as decoding failures.
        try{
            return encode();
        }catch(Exception ex){
            throw new JftFileException(ex,"file recod decode failed.");
        }
    }
    

}
