/*
 * Form bean holding file search criteria as raw strings (send/receive mode, folder mode, GM id,
 * unyoId, sort item and mode, registration time range, status list and page number) and validating
 * them. validate checks the fields in a fixed order and returns the message key of the first
 * failure, or null when all pass; null fields are skipped. The two timestamps go through
 * checkDateValue, which expects yyyyMMddHHmm digit strings, and are then compared with each other.
 */
package jp.co.elveto.jftx.webedi.form;

import jp.co.elveto.jftx.webedi.common.LoggerManager;

import vic.jplan.swing.DateValueException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * ファイル検索用フォーム<br>
 */

public class SearchFileForm {

    // 送受信区分
    /** sendRcvMode */
    private String sendRcvMode;
    // フォルダ区分
    /** folderMode */
    private String folderMode;
    //  業務ID(GM用)
    /** GM_ID */
    private String gmId;
    // 運用ID
    /** 運用ID */
    private String unyoId;
    // ソートアイテム
    /** ソートアイテム */
    private String sortItem;
    // ソートモード
    /** ソートモード */
    private String sortMode;
    // TIMESTAMP検索FROM
    /** TIMESTAMP検索From */
    private String regFrom;
    // TIMESTAMP検索TO
    /** TIMESTAMP検索To */
    private String regTo;
    // 処理状態
    /** 処理状態 */
    private String status;
    // 現画面は何ページ画面
    /** 現画面のページ数 */
    private String pageNum;

    /**
     * <p>送受信区分をセットする</p>
     * @param  送受信区分
     */
    public void setSendRcvMode(String aSendRcvMode) {
        sendRcvMode = aSendRcvMode;
    }

    /**
     * <p>フォルダ区分をセットする</p>
     * @param  フォルダ区分
     */
    public void setFolderMode(String aFolderMode) {
        folderMode = aFolderMode;
    }

    /**
     * <p>GM IDをセットする</p>
     * @param  GM ID
     */
    public void setGmId(String aGmId) {
        gmId = aGmId;
    }

    /**
     * <p>運用IDをセットする</p>
     * @param  運用ID
     */
    public void setUnyoId(String anUnyoId) {
        unyoId = anUnyoId;
    }

    /**
     * <p>ソートアイテムをセットする</p>
     * @param  ソートアイテム
     */
    public void setSortItem(String aSortItem) {
        sortItem = aSortItem;
    }

    /**
     * <p>ソートモードをセットする</p>
     * @param  ソートモード
     */
    public void setSortMode(String aSortMode) {
        sortMode = aSortMode;
    }

    /**
     * <p>登録日時Fromをセットする</p>
     * @param  登録日時From
     */
    public void setRegFrom(String aRegFrom) {
        regFrom = aRegFrom;
    }

    /**
     * <p>登録日時Toをセットする</p>
     * @param  登録日時To
     */
    public void setRegTo(String aRegTo) {
        regTo = aRegTo;
    }

    /**
     * <p>処理状態をセットする</p>
     * @param  処理状態
     */
    public void setStatus(String aStatus) {
        status = aStatus;
    }

    /**
     * <p>ページ数をセットする</p>
     * @param  ページ数
     */
    public void setPageNum(String aPagenum) {
        pageNum = aPagenum;
    }

    /**
     * <p>送受信区分を取得する</p>
     * @return  送受信区分
     */
    public String getSendRcvMode() {
        return sendRcvMode;
    }

    /**
     * <p>フォルダ区分を取得する</p>
     * @return  フォルダ区分
     */
    public String getFolderMode() {
        return folderMode;
    }

    /**
     * <p>GM IDを取得する</p>
     * @return  GM ID
     */
    public String getGmId() {
        return gmId;
    }

    /**
     * <p>運用IDを取得する</p>
     * @return  運用ID
     */
    public String getUnyoId() {
        return unyoId;
    }

    /**
     * <p>ソートアイテムを取得する</p>
     * @return  ソートアイテム
     */
    public String getSortItem() {
        return sortItem;
    }

    /**
     * <p>ソートモードを取得する</p>
     * @return  ソートモード
     */
    public String getSortMode() {
        return sortMode;
    }

    /**
     * <p>登録日時Fromを取得する</p>
     * @return  登録日時From
     */
    public String getRegFrom() {
        return regFrom;
    }

    /**
     * <p>登録日時Toを取得する</p>
     * @return  登録日時To
     */
    public String getRegTo() {
        return regTo;
    }

    /**
     * <p>処理状態を取得する</p>
     * @return  処理状態
     */
    public String getStatus() {
        return status;
    }

    /**
     * <p>ページ数を取得する</p>
     * @return  ページ数
     */
    public String getPageNum() {
        return pageNum;
    }

    /**
     * toString()メソッドのオーバライド。
     * フォームの持つ値をString化して返す。
     *
     * @return 自分自身のString
     */
    @Override
    public String toString() {
        // Lists every field for logging; null fields print as "null".
        return "{sendRcvMode     =" + sendRcvMode +
                ", folderMode   =" + folderMode +
                ", gmId         =" + gmId +
                ", unyoID =" + unyoId +
                ", sortItem     =" + sortItem +
                ", sortMode     =" + sortMode +
                ", regFrom   =" + regFrom +
                ", regTo   =" + regTo +
                ", status     =" + status +
                ",pageNum     =" + pageNum +
                "}";
    }


    /**
     * フォームの入力値のチェック。
     *
     * @return String エラーメッセージKey値
     */

    public String validate() {
        // String.matches must match the whole string, so these accept one or more ASCII letters or
        // digits, or digits only; an empty string fails.
        String regAlphaNumeric = "^[0-9a-zA-Z]+";
        String regNumeric = "^[0-9]+";


        // フォルダ区分
        if (folderMode != null) {
            // Only exactly "A", "B" or "D" passes.
            if (!folderMode.matches("[ABD]")) {
                return "errors.foldermode.invalid";
            }
        }

        // フォルダ区分 = GM会社の場合
        if ("B".equals(folderMode) && gmId == null) {
            // Folder mode "B" requires a GM id; for other modes it is optional.
            return "errors.gmid.required";
        }

        // GM ID
        if (gmId != null && !gmId.matches(regAlphaNumeric)) {
            return "errors.gmid.invalid";
        }

        // 運用ID
        if (unyoId != null && !unyoId.matches(regAlphaNumeric)) {
            return "errors.unyoid.invalid";
        }

        // 処理状態
        if (status != null) {
            // Statuses are comma-separated numeric codes: "1,20" passes, "1,,2" fails on its empty
            // middle item, and "1,2," passes because split drops trailing empty strings.
            String[] statuses = status.split(",");

            for (String stscode : statuses) {
                if (!stscode.matches(regNumeric)) {
                    return "errors.status.invalid";
                }
            }
        }


        // ソートアイテム
        if (sortItem != null && !sortItem.matches(regAlphaNumeric)) {
            return "errors.sortitem.invalid";
        }

        // ソートモード
        if (sortMode != null) {
            // Case-sensitive, so "asc" is rejected.
            if (!sortMode.equals("ASC") && !sortMode.equals("DESC")) {
                return "errors.sortmode.invalid";
            }
        }

        //　ページ数
        if (pageNum != null && pageNum.length() != 0) {
            int num = 0;
            try {
                // Only checks that the text parses as an int; signed values such as "-3" pass, and
                // an empty string is skipped above.
                num = Integer.parseInt(pageNum);
            } catch (NumberFormatException nfe) {
                return "errors.page.invalid";
            }
        }

        // 登録日時FROM
        if (regFrom != null && regFrom.length() != 0) {
            // An empty From or To skips the date checks and is accepted.
            if (!checkDateValue(regFrom)) {
                return "errors.regfrom.invalid";
            }
        }

        // 登録日時TO
        if (regTo != null && regTo.length() != 0) {
            if (!checkDateValue(regTo)) {
                return "errors.regto.invalid";
            }
        }

        // 登録日時FROMと登録日時TOの相関チェック
        if ((regFrom != null && regFrom.length() != 0)
            && (regTo != null && regTo.length() != 0)) {
            // Both values already passed checkDateValue, so these parses cannot fail; comparing
            // the numbers follows time order when both are 12-digit yyyyMMddHHmm strings.
            long fromDate = Long.parseLong(regFrom);
            long toDate = Long.parseLong(regTo);
            if (fromDate > toDate) {
                return "errors.searchdate.mismatch";
            }
        }

        // Null signals that every check passed.
        return null;
    }

    /**
     * 入力した日付を検証チェックする。
     * @param   dateValue   日時
     * @return  結果 true：正しい値、false:正しくない値
     */
    private boolean checkDateValue(String dateValue) {

        // 月/日/時間/分Indexを設定
        int stringCnt = 4;
        int itemCnt = 5;
        int dateNum = 0;

        // 数値チェック
        try{
            // Rejects anything Long cannot parse, such as letters or spaces, before the substring
            // calls below.
            Long.parseLong(dateValue);
        }
        catch(Exception e){
            return false;
        }

        // At least 12 characters are needed for yyyyMMddHHmm; characters after the twelfth are not
        // examined.
        if (dateValue.length() < 12) {
            return false;
        }

        // 日付アイテムを保存
        String date[] = new String[itemCnt];

        // 年を取得
        date[0] = dateValue.substring(0, stringCnt);

        // 月/日/時間/分をチェックする
        for (int i = 1 ; i < itemCnt ; i++) {
            // Items 1 and 2 are month and day, passed on unchecked to checkDate; items 3 and 4 are
            // hour and minute, range-checked here. stringCnt advances two characters per item from
            // index 4.
            if (i < 3) {
                // 月と日
                dateNum = Integer.valueOf(
                        dateValue.substring(stringCnt, stringCnt + 2)).intValue();
                // Integer.valueOf drops leading zeros, so a month of "07" is stored as "7" for
                // checkDate.
                date[i] = String.valueOf(dateNum);
            } else {
                // 時間と分
                dateNum = Integer.valueOf(
                        dateValue.substring(stringCnt, stringCnt + 2)).intValue();
                // Hour must be 0 to 23 and minute 0 to 59; for example an hour field of "24"
                // returns false here, before the calendar check.
                if ((i == 3 && dateNum > 23) || (i == 4 && dateNum > 59)) {
                    return false;
                }
                date[i] = String.valueOf(dateNum);
            }
            stringCnt = stringCnt + 2;
        }

        try {
            // checkDateメソッドで、年、月、日をチェックする
            if (!DateTimeObject.checkDate(date[0], date[1], date[2])) {
                // A false result from checkDate is turned into this exception so the catch below
                // logs it at warn level before returning false.
                throw new DateValueException(1);
            }
        } catch (DateValueException e) {

            // DateValueException発生時のログ
            LoggerManager.getTracer().warn("datavalue exception.", e);
            // エラーを返す
            return false;
        }

        return true;
    }

}
