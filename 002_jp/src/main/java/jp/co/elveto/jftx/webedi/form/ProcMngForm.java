package jp.co.elveto.jftx.webedi.form;

import jp.co.elveto.jftx.webedi.common.LoggerManager;

import vic.jplan.swing.DateValueException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * 処理管理画面ActionForm。
 * 画面パラメータ保持。
 */
public class ProcMngForm {


    /** 端末ID */
    private String clientTerminalID;
    /** 運用ID */
    private String useFileID;
    /** 処理状態 */
    private String procStatus;
    /** 処理開始時間From */
    private String procStartTimeFrom;
    /** 処理開始時間To */
    private String procStartTimeTo;
    /** 当画面のページ数 */
    private String pageNum;
    /** ソートアイテム名 */
    private String sortItem;
    /** ソートモード(ASC/DESC) */
    private String sortMode;

    /**
     * コンストラクタ。
     */
    public ProcMngForm() {
    }

    /**
     * 端末IDセット。
     * @param clientTerminalID  String  端末ID
     */
    public void setClientTerminalID(String clientTerminalID) {
        this.clientTerminalID = clientTerminalID;
    }

    /**
     * 端末ID取得。
     * @return String   端末ID
     */
    public String getClientTerminalID() {
        return this.clientTerminalID;
    }

    /**
     * 運用IDセット。
     * @param useFileID String  運用ID
     */
    public void setUseFileID(String useFileID) {
        this.useFileID = useFileID;
    }

    /**
     * 運用ID取得。
     * @return String   運用ID
     */
    public String getUseFileID() {
        return this.useFileID;
    }

    /**
     * 処理状態セット。
     * @param procStatus    String  処理状態
     */
    public void setProcStatus(String procStatus) {
        this.procStatus = procStatus;
    }

    /**
     * 処理状態取得。
     * @return String   処理状態
     */
    public String getProcStatus() {
        return this.procStatus;
    }

    /**
     * 処理開始時間Fromセット。
     * @param procStartTimeFrom String  処理開始時間From
     */
    public void setProcStartTimeFrom(String procStartTimeFrom) {
        this.procStartTimeFrom = procStartTimeFrom;
    }

    /**
     * 処理開始時間From取得。
     * @return String   処理開始時間From
     */
    public String getProcStartTimeFrom() {
        return this.procStartTimeFrom;
    }

    /**
     * 処理開始時間Toセット。
     * @param procStartTimeTo   String  処理開始時間To
     */
    public void setProcStartTimeTo(String procStartTimeTo) {
        this.procStartTimeTo = procStartTimeTo;
    }

    /**
     * 処理開始時間To取得。
     * @return  String  処理開始時間To
     */
    public String getProcStartTimeTo() {
        return this.procStartTimeTo;
    }

    /**
     * 当画面のPageNumをセット。
     * @param pageNum   String  当画面のPageNum
     */
    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * 当画面のPageNum取得。
     * @return  String  当画面のPageNum
     */
    public String getPageNum() {
        return this.pageNum;
    }

    /**
     * ソートアイテム名セット。
     * @param sortItem  String  ソートアイテム名
     */
    public void setSortItem(String sortItem) {
        this.sortItem = sortItem;
    }

    /**
     * ソートアイテム名取得。
     * @return  String  ソートアイテム名
     */
    public String getSortItem() {
        return this.sortItem;
    }

    /**
     * ソートモードセット。
     * @param sortMode  String  ソートモード
     */
    public void setSortMode(String sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * ソートモード取得。
     * @return  String  ソートモード
     */
    public String getSortMode() {
        return this.sortMode;
    }

    /**
     * 入力した日付を検証チェックする。
     * @param   dateValue   日時
     * @return  結果 true：正しい値、false:正しくない値
     */
    private boolean checkDateValue(String dateValue) {

        // 月/日/時間Indexを設定
        int stringCnt = 4;
        // Expects yyyyMMddHHmm. The year is in chars 0-3, then month, day, hour and minute follow
        // as two-char pairs from index 4.
        int itemCnt = 5;
        int dateNum = 0;

        // 日付アイテムを保存
        String date[] = new String[itemCnt];

        // 年を取得
        date[0] = dateValue.substring(0, stringCnt);

        // 長さをチェック
        if (dateValue.length() != 12) {
            // The year is cut before this test, so dateValue must already be non-null and at least
            // four characters long. Anything not exactly 12 characters long is rejected.
            return false;
        }

        // 月/日/時間/分をチェックする
        for (int i = 1 ; i < itemCnt ; i++) {
            if (i < 3) {
                // 月と日
                dateNum = Integer.valueOf(
                        dateValue.substring(stringCnt, stringCnt + 2)).intValue();
                // Parsing drops leading zeros, so "05" is passed on as "5". A non-digit pair
                // throws NumberFormatException, which this method does not catch.
                date[i] = String.valueOf(dateNum);
            } else {
                // 時間と分
                dateNum = Integer.valueOf(
                        dateValue.substring(stringCnt, stringCnt + 2)).intValue();
                date[i] = String.valueOf(dateNum);
            }
            // Moves to the next pair, at index 4, 6, 8 and then 10.
            stringCnt = stringCnt + 2;
        }

        try {
            // checkDateメソッドで、年、月、日をチェックする
            if (!DateTimeObject.checkDate(date[0], date[1], date[2])) {
                // Only year, month and day are checked, while hour and minute only have to parse.
                // Throwing here sends a bad date to the warn log and the false return below.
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
