package vic.jft.dbhandler;

/**
 * 一レコードの長さ指定要求IF
**/
public interface FdhNeedRecordSize {

    /**
     * 一レコードの長さを設定する
     * @param recordSize int = 一レコードの長さ
    **/
    void setRecordSize( int recordSize );
}
