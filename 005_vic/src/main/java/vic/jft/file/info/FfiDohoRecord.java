/*
 * Models a 64-byte broadcast record. Byte 0 holds the record kind, which subclasses set. Bytes 1–3
 * hold a zero-padded destination count, and bytes 4–63 hold up to five 12-byte destination IDs.
 * Values live both in the byte array inherited from FfiRecord and in the fields here, and the
 * setters write the two in step. The byte-array constructor parses the bytes and rejects a wrong
 * length, an out-of-range count or a blank ID with WrongFormatException.
 */
package vic.jft.file.info;

import vic.jft.file.WrongFormatException;

/**
 * 同報レコードクラス
 *
 *
 *
 * 同報レコードを定義します(`M' or `G')。<BR>
 * 同報情報 64 バイト<BR> ・・・先方毎、都道府県(システム)に同報がある場合
 * グループ同報情報 64 バイト<BR> ・・・情報事業による事前グループ登録で同報がある場合
 * 
 */
public class FfiDohoRecord extends FfiRecord {
    /**
     * レコード長
     */
    public static int MAX_LEN = 64;

    /**
     * 最大展開先
     */
    public static int MAX_COUNT = 5;

    /**
     * Count kept as the decimal text last written or read; getCount parses it, so a null or
     * all-blank value reads as 0.
     */
    private String count;

    /**
     * Trimmed destination IDs, one per counted slot; null until setAtesakiId or the parsing
     * constructor fills it.
     */
    private String[] atesakiId;

    /**
     * インスタンスを作成します。 <BR>
     * ・一時的にバイト列を生成し、処理を委譲 <BR>
     * ・各データを空白にセット <BR>
     * 
     * @exception WrongFormatException
     *                フォーマットエラーチェック
     */
    public FfiDohoRecord() throws WrongFormatException {
        // A fresh zero-filled array must be installed before setCount, which copies into it; the
        // subclass then writes the kind byte at offset 0.
        setBytes(new byte[MAX_LEN]);

        atesakiId = null;
        setCount(0);
    }

    /**
     * バイト列よりインスタンスを作成します。 <BR>
     * ・レコード長のチェック <BR>
     * ・各データにセット <BR>
     * ・レコード件数のチェック <BR>
     * ・先方ID群 ⇒ 同報先が1つもなければエラー <BR>
     * 
     * @exception WrongFormatException
     *                フォーマットエラーチェック
     */
    public FfiDohoRecord(byte[] record) throws WrongFormatException {
        super(record);

        if (record.length != MAX_LEN) {
            throw new WrongFormatException("Record length is not " + MAX_LEN);
        }

        // getCount passes these three bytes to Integer.parseInt, so any non-digit, including a
        // space among digits, surfaces as NumberFormatException rather than WrongFormatException.
        count = new String(record, 1, 3);

        if (getCount() <= 0 || getCount() > MAX_COUNT) {
            throw new WrongFormatException("Count must be between 1 to "
                    + MAX_COUNT + " but input is " + getCount() + ".");
        }

        // Slot i starts at 4 + 12·i, so with the maximum of five the last slot ends at 4 + 5·12 =
        // 64, the record length; each ID is trimmed and an all-space slot is rejected.
        atesakiId = new String[getCount()];

        for (int i = 0; i < getCount(); i++) {
            atesakiId[i] = new String(record, 4 + i * 12, 12).trim();
            if (atesakiId[i].length() == 0) {
                throw new WrongFormatException("AtesakiId is not exist");
            }
        }

        check();
    }

    /**
     * 展開先数を返します。
     * 
     * @return count 展開先数
     */
    public int getCount() {
        if (count == null || count.trim().length() == 0) {
            return 0;
        }
        return Integer.parseInt(count);
    }

    /**
     * 展開先数をセットします。 <BR>
     * ・展開先数を文字列に変換 <BR>
     * ・フィールドヘッダを記録 <BR>
     * 
     * @param count
     *            展開先数
     */
    public void setCount(int count) {
        String zero = new String("000");

        // Digits are right-aligned over a pre-zeroed field: setCount(3) writes "000", then "3" at
        // offset 1 + (3 − 1) = 3, giving "003". A value longer than three characters makes the
        // offset fall below 1.
        this.count = Integer.toString(count);

        System.arraycopy(zero.getBytes(), 0, record, 1, 3);
        System.arraycopy(this.count.getBytes(), 0, record, 1
                + (3 - this.count.getBytes().length),
                this.count.getBytes().length);
    }

    /**
     * 先方IDを返します。
     * 
     * @return atesakiId 先方ID
     */
    public String[] getAtesakiId() {
        return atesakiId;
    }

    /**
     * 先方IDをセットします。 <BR>
     * ・先方IDを文字列配列にセット <BR>
     * ・ダミー空白を生成 <BS> 先方ID群にセット
     * 
     * @param atesakiId
     *            先方ID
     * @exception WrongFormatException
     *                フォーマットエラーチェック
     */
    public void setAtesakiId(String[] atesakiId) throws WrongFormatException {

        // Every check runs before any byte is written, so a rejected array leaves the record bytes
        // as they were.
        if (atesakiId == null) {
            throw new WrongFormatException("Input Data is not exist");
        }
        int ids = atesakiId.length;

        if (ids <= 0 || ids > MAX_COUNT) {
            throw new WrongFormatException("Count must be between 1 to "
                    + MAX_COUNT + ".");
        }
        this.atesakiId = new String[ids];
        for (int i = 0; i < ids; i++) {
            this.atesakiId[i] = atesakiId[i].trim();
            if (this.atesakiId[i].length() == 0) {
                throw new WrongFormatException("AtesakiId is not exist");
            }
        }

        String space = new String(
                "                                                                        ");

        // Blanks the whole ID area, bytes 4–63, first, so slots beyond the new count, or left over
        // from a longer earlier list, become spaces.
        System.arraycopy(space.getBytes(), 0, record, 4, 60);

        for (int i = 0; i < ids; i++) {
            if (this.atesakiId[i] == null) {
                this.atesakiId[i] = "";
            }
            System.arraycopy(this.atesakiId[i].getBytes(), 0, record, 4 + 12
                    * i, this.atesakiId[i].getBytes().length);
        }

        // The count is written after the IDs, so getCount matches the array just stored.
        setCount(ids);
    }

    /**
     * フィールドをチェックします。<BR>
     * ・先方ID毎にブランクが無いかチェック <BR>
     * 
     * @exception WrongFormatException
     *                フォーマットエラーチェック
     */
    private void check() throws WrongFormatException {
        for (int i = 0; i < getCount(); i++) {
            if (atesakiId[i].trim().length() == 0) {
                throw new WrongFormatException(
                        "invalid property at atesakiId");
            }
        }
    }
}
