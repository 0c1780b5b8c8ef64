/*
 * Builds or parses the 64-byte service header of kind B. It carries the destination name,
 * operation file ID, send mode, start time, priority, delete mode, work-file record count and
 * length, and the numbers of broadcast and group broadcast records. Each value is kept both as a
 * string field and at a fixed offset in the shared record bytes. The setters update both, while
 * the byte-array constructor slices the fields and then validates them in check. Text getters
 * return trimmed values or null when blank, and numeric getters parse the stored digits.
 */
package vic.jft.file.info;

import vic.jft.file.WrongFormatException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * サービスヘッダクラス
 *
 *
 *
 * サービスヘッダを定義します(`B')。<BR>
 * FTPファイル情報 64 バイト<BR>
 * 
 */
public class FfiServiceHeader extends FfiRecord {

    /**
     * Record length; the parsing constructor rejects any other length.
     */
    public static int MAX_LEN = 64;

    /**
     * 送信区分 定数宣言 ・待機 ・即時 ・時刻指定
     */
    public static final String SOSIN_WAIT = "W";

    public static final String SOSIN_NOW = "R";

    public static final String SOSIN_TIME = "S";

    /**
     * 削除区分 定数宣言 ・正常 ・削除
     */
    public static final String DELETE_NORMAL = "1";

    public static final String DELETE_DEL = "3";

    /**
     * These fields are public, but assigning them directly does not touch the record bytes; only
     * the setters keep both in step.
     */
    public String atesakiName = null; // 宛先名

    public String unyoFileId = null; // 運用ファイルID

    public String sosinKubun = null; // 送信区分（1b：W:待機/R:即時/S:時刻指定）

    public String kidoBi = null; // 起動日時（12b：YYYY ＋ MM ＋ DD ＋ hh ＋mm）

    public String priority = null; // 優先順位（1b）

    public String deleteKubun = null; // 削除区分（1b：1（通常）、3（削除））

    public String recordCount = null; // ワークファイルレコード数（8b）

    public String recordSize = null; // ワークファイルレコード長（5b）

    public String dohoCount = null; // 同報レコード件数（4b）

    public String groupDohoCount = null; // グループ同報レコード件数（4b）

    /**
     * インスタンスを作成します。 <BR>
     * ・一時的にバイト列を生成 <BR>
     * ・各データを初期値にセット <BR>
     */
    public FfiServiceHeader() {
        // The record must exist before the setters below, which copy into it at fixed offsets.
        setBytes(new byte[MAX_LEN]);

        setRecKubun("B");
        setAtesakiName("            ");
        setUnyoFileId("            ");
        setSosinKubun(SOSIN_WAIT);

        // The start time is DateTimeObject's date string for pattern yyyyMMddHHmm, whose 12
        // characters match bytes 26–37.
        DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm"); // yyyy ＋
                                                                 // MM ＋ DD ＋ hh
                                                                 // ＋mm
        setKidoBi(dto.getDateString());

        setPriority("0");
        setDeleteKubunNormal();

        // 初期値
        setRecordCount(0);
        // Numeric fields go through their setters so each is zero-padded, e.g. a record length of
        // 0 becomes 00000 in bytes 48–52.
        setRecordSize(0);
        setDohoCount(0);
        setGroupDohoCount(0);
    }

    /**
     * バイト列よりインスタンスを作成します。 <BR>
     * ・各データにセット <BR>
     * 
     * @exception WrongFormatException
     *                フォーマットエラーチェック
     */
    public FfiServiceHeader(byte[] record) throws WrongFormatException {
        super(record);

        if (record.length != MAX_LEN) {
            throw new WrongFormatException("record length is not " + MAX_LEN);
        }

        if (!getRecKubun().equals("B")) {
            throw new WrongFormatException("record type is not B.");
        }

        // Byte layout: 1–12 destination name, 13–24 file ID, 25 send mode, 26–37 start time, 38
        // priority, 39 delete mode, 40–47 record count, 48–52 record length, 53–56 broadcast
        // count, 57–60 group broadcast count; bytes 61–63 are not read.
        atesakiName = new String(record, 1, 12);
        unyoFileId = new String(record, 13, 12);
        sosinKubun = new String(record, 25, 1);
        kidoBi = new String(record, 26, 12);
        priority = new String(record, 38, 1);
        deleteKubun = new String(record, 39, 1);
        recordCount = new String(record, 40, 8);
        recordSize = new String(record, 48, 5);
        dohoCount = new String(record, 53, 4);
        groupDohoCount = new String(record, 57, 4);

        // Validation runs after every field is sliced, since check reads several of them together.
        check();
    }

    /**
     * 宛先名を返します。
     * 
     * @return atesakiName 宛先名
     */
    public String getAtesakiName() {
        // A blank destination name returns null rather than an empty string, and
        // FfiHeaders.getAtesaki adds that value as the single destination.
        if (atesakiName != null && atesakiName.trim().length() != 0) {
            return atesakiName.trim();
        }
        return null;
    }

    /**
     * 運用ファイルIDを返します。
     * 
     * @return unyoFileId 運用ファイルID
     */
    public String getUnyoFileId() {
        if (unyoFileId != null && unyoFileId.trim().length() != 0) {
            return unyoFileId.trim();
        }
        return null;
    }

    /**
     * 送信区分を返します。
     * 
     * @return sosinKubun 送信区分
     */
    public String getSosinKubun() {
        if (sosinKubun != null && sosinKubun.trim().length() != 0) {
            return sosinKubun.trim();
        }
        return null;
    }

    /**
     * 起動日時を返します。
     * 
     * @return kidoBi 起動日時
     */
    public String getKidoBi() {
        if (kidoBi != null && kidoBi.trim().length() != 0) {
            return kidoBi.trim();
        }
        return null;
    }

    /**
     * 優先順位を返します。
     * 
     * @return priority 優先順位
     */
    public String getPriority() {
        if (priority != null && priority.trim().length() != 0) {
            return priority.trim();
        }
        return null;
    }

    /**
     * 削除区分を返します。
     * 
     * @return deleteKubun 削除区分
     */
    public String getDeleteKubun() {
        if (deleteKubun != null && deleteKubun.trim().length() != 0) {
            return deleteKubun.trim();
        }
        return null;
    }

    /**
     * パック転送のレコード数を返します。
     * 
     * @return recordCount パック転送のレコード数
     */
    public int getRecordCount() {
        // Only an all-blank field reads as 0; anything else goes to Integer.parseInt untrimmed, so
        // leading or embedded spaces throw NumberFormatException. Zero-padded digits such as
        // 00000120 parse as 120.
        if (recordCount == null || recordCount.trim().length() == 0) {
            return 0;
        }
        return Integer.parseInt(recordCount);
    }

    /**
     * パック転送のレコード長を返します。
     * 
     * @return recordSize パック転送のレコード長
     */
    public int getRecordSize() {
        if (recordSize == null || recordSize.trim().length() == 0) {
            return 0;
        }
        return Integer.parseInt(recordSize);
    }

    /**
     * 同報レコード件数を返します。
     * 
     * @return dohoCount 同報レコード件数
     */
    public int getDohoCount() {
        if (dohoCount == null || dohoCount.trim().length() == 0) {
            return 0;
        }
        return Integer.parseInt(dohoCount);
    }

    /**
     * グループ同報レコード件数を返します。
     * 
     * @return groupDohoCount グループ同報レコード件数
     */
    public int getGroupDohoCount() {
        if (groupDohoCount == null || groupDohoCount.trim().length() == 0) {
            return 0;
        }
        return Integer.parseInt(groupDohoCount);
    }

    /**
     * 宛先名をセットします。
     * 
     * @param s
     *            宛先名
     */
    public void setAtesakiName(String s) {
        atesakiName = s;
        if (s != null) {
            // At most 12 characters are copied; a shorter value overwrites only its own length
            // within bytes 1–12.
            System.arraycopy(s.getBytes(), 0, record, 1, Math.min(12, s
                    .length()));
        }
    }

    /**
     * 運用ファイルIDをセットします。
     * 
     * @param s
     *            運用ファイルID
     */
    public void setUnyoFileId(String s) {
        unyoFileId = s;
        if (s != null) {
            System.arraycopy(s.getBytes(), 0, record, 13, Math.min(12, s
                    .length()));
        }
    }

    /**
     * 送信区分をセットします。
     * 
     * @param s
     *            送信区分
     */
    public void setSosinKubun(String s) {
        sosinKubun = s;
        if (s != null) {
            // Exactly one byte is copied, so only the first character counts and an empty string
            // makes arraycopy throw.
            System.arraycopy(s.getBytes(), 0, record, 25, 1);
        }
    }

    /**
     * 起動日時をセットします。
     * 
     * @param s
     *            起動日時
     */
    public void setKidoBi(String s) {
        kidoBi = s;
        if (s != null) {
            System.arraycopy(s.getBytes(), 0, record, 26, Math.min(12, s
                    .length()));
        }
    }

    /**
     * 優先順位をセットします。
     * 
     * @param priority
     *            優先順位
     */
    public void setPriority(String priority) {
        this.priority = priority;
        // priority must be non-null and at least one byte long, since its first byte is copied
        // into byte 38 with no check.
        System.arraycopy(priority.getBytes(), 0, record, 38, 1);
    }

    /**
     * 削除区分（正常）をセットします。
     */
    public void setDeleteKubunNormal() {
        // The delete mode is written only through these two setters, which limit it to
        // DELETE_NORMAL or DELETE_DEL and update the field and byte 39 together.
        deleteKubun = DELETE_NORMAL;
        System.arraycopy(DELETE_NORMAL.getBytes(), 0, record, 39, 1);
    }

    /**
     * 削除区分（削除）をセットします。
     */
    public void setDeleteKubunDel() {
        deleteKubun = DELETE_DEL;
        System.arraycopy(DELETE_DEL.getBytes(), 0, record, 39, 1);
    }

    /**
     * 送信区分（待機）をセットします。
     */
    public void setSosinKubunWait() {
        // These three setters each write one fixed send-mode constant to the field and to byte 25,
        // matching setSosinKubun called with that constant.
        sosinKubun = SOSIN_WAIT;
        System.arraycopy(SOSIN_WAIT.getBytes(), 0, record, 25, 1);
    }

    /**
     * 送信区分（即時）をセットします。
     */
    public void setSosinKubunSokuji() {
        sosinKubun = SOSIN_NOW;
        System.arraycopy(SOSIN_NOW.getBytes(), 0, record, 25, 1);
    }

    /**
     * 送信区分（時刻指定）をセットします。
     */
    public void setSosinKubunJikoku() {
        sosinKubun = SOSIN_TIME;
        System.arraycopy(SOSIN_TIME.getBytes(), 0, record, 25, 1);
    }

    /**
     * パック転送のレコード数をセットします。 <BR>
     * 数値を文字列に変換してバイト処理
     * 
     * @param count
     *            パック転送のレコード数。
     */
    public void setRecordCount(int count) {
        String zero = new String("00000000");

        recordCount = Integer.toString(count);

        System.arraycopy(zero.getBytes(), 0, record, 40, 8);
        // Right-aligns the digits over zeros: setRecordCount(120) writes 00000000, then "120" at
        // 40 + (8 − 3) = 45, giving 00000120. The text of the value must fit in eight characters.
        System.arraycopy(recordCount.getBytes(), 0, record, 40
                + (8 - recordCount.getBytes().length), recordCount.getBytes().length);
    }

    /**
     * パック転送のレコード長をセットします。 <BR>
     * 数値を文字列に変換してバイト処理
     * 
     * @param size
     *            パック転送のレコード長
     */
    public void setRecordSize(int size) {
        String zero = new String("00000");

        recordSize = Integer.toString(size);

        System.arraycopy(zero.getBytes(), 0, record, 48, 5);
        // Uses the same padding in bytes 48–52, so 2048 gives 02048; the value's text must fit in
        // five characters.
        System.arraycopy(recordSize.getBytes(), 0, record, 48
                + (5 - recordSize.getBytes().length), recordSize.getBytes().length);
    }

    /**
     * 同報レコード件数をセットします。<BR>
     * 数値を文字列に変換してバイト処理
     * 
     * @param dohoCount
     *            同報レコード件数
     */
    public void setDohoCount(int dohoCount) {
        String zero = new String("0000");

        this.dohoCount = Integer.toString(dohoCount);

        System.arraycopy(zero.getBytes(), 0, record, 53, 4);
        // Pads into bytes 53–56, so 3 broadcast records give 0003.
        System.arraycopy(this.dohoCount.getBytes(), 0, record, 53
                + (4 - this.dohoCount.getBytes().length),
                this.dohoCount.getBytes().length);
    }

    /**
     * グループ同報レコード件数をセットします。 <BR>
     * 数値を文字列に変換してバイト処理
     * 
     * @param groupDohoCount
     *            グループ同報レコード件数
     */
    public void setGroupDohoCount(int groupDohoCount) {
        String zero = new String("0000");

        this.groupDohoCount = Integer.toString(groupDohoCount);

        System.arraycopy(zero.getBytes(), 0, record, 57, 4);
        // Pads into bytes 57–60 the same way as the broadcast count.
        System.arraycopy(this.groupDohoCount.getBytes(), 0, record, 57
                + (4 - this.groupDohoCount.getBytes().length),
                this.groupDohoCount.getBytes().length);
    }

    /**
     * フィールドをチェックします。 ・必須フィールドのチェック ・同報フィールドのチェック
     * 
     * @exception WrongFormatException
     *                フォーマットエラーチェック
     */
    private void check() throws WrongFormatException {
        // The destination name may be blank only when the header announces broadcast or group
        // broadcast records, since the destinations then come from those records.
        if (atesakiName.trim().length() == 0 && getDohoCount() == 0
                && getGroupDohoCount() == 0) {
            throw new WrongFormatException("invalid property at atesakiName");
        }

        // The file ID must be non-blank whatever the other fields hold.
        if (unyoFileId.trim().length() == 0) {
            throw new WrongFormatException("invalid property at unyoFileId");
        }

        if (sosinKubun.trim().length() == 0) {
            throw new WrongFormatException("invalid property at sosinKubun");
        }

        // The start time may be blank unless the send mode is S (SOSIN_TIME); sosinKubun is
        // compared untrimmed, but as a single byte it has no padding to strip.
        if (kidoBi.trim().length() == 0 && sosinKubun.equals(SOSIN_TIME)) {
            throw new WrongFormatException("invalid property at kidoBi");
        }
    }
}
