/*
 * Base for the fixed-length transfer-information records. It holds the raw byte array that
 * subclasses read and write at fixed offsets, and treats byte 0 as the record kind.
 */
package vic.jft.file.info;

import java.io.Serializable;

import vic.jft.file.WrongFormatException;

/**
 * 転送情報ファイルレコード親クラス
 *
 *
 *
 * ファイルレコードの親クラス <BR>
 * ・システムヘッダ ・情報ヘッダ ・同報ヘッダ ・グループ同報ヘッダ のスーパークラス <BR>
 * 
 */
public class FfiRecord implements Serializable {

    protected byte[] record; //レコード(64byte)

    private String recKubun; //レコード区分

    /**
     * インスタンスを作成します。
     */
    public FfiRecord() {
        record = null;
        recKubun = null;
    }

    /**
     * バイト列よりインスタンスを作成します。 <BR>
     * ・フィールド設定 <BR>
     * ・レコード区分
     * 
     * @exception WrongFormatException
     *                フォーマットエラーチェック
     */
    public FfiRecord(byte[] record) throws WrongFormatException {

        // The null check comes first because the next steps read byte 0; each subclass checks the
        // length itself.
        if (record == null) {
            throw new WrongFormatException("record is null.");
        }

        setBytes(record);
        recKubun = new String(record, 0, 1);
    }

    /**
     * recordを作成します。
     */
    public void setBytes(byte[] record) {
        this.record = record;
    }

    /**
     * recordを返します。
     */
    public byte[] getBytes() {
        return record;
    }

    /**
     * レコード区分を設定します。
     */
    public void setRecKubun(String s) {
        byte[] b = null; //新しいレコード区分

        b = s.getBytes();
        this.recKubun = s;

        // Requires setBytes to have been called first, since this writes byte 0 of the current
        // array; only the first byte of s is copied.
        System.arraycopy(s.getBytes(), 0, record, 0, 1);
    }

    /**
     * レコード区分を返します。
     */
    public String getRecKubun() {
        // Reads from the bytes, not the recKubun field, so it reflects any direct change to the
        // array.
        return new String(record, 0, 1);
    }
}
