/*
 * Adds a receive regist force flag to the hookup settings. It is parsed from text like the other
 * force flags, so only "true" in any case sets it.
 */
package vic.jft.ao.main.moni;

/**
 * SKYアンテナ設定情報クラス(WEB用).
 */
public class SKYHookupInfoWEB extends SKYHookupInfo  {

	/** 受信登録強制フラグ. */
    private boolean isReceiveRegistForce = false;

    /**
     * コンストラクタ.
     */
    public SKYHookupInfoWEB() {
        isReceiveRegistForce = false;
    }

    public void setReceiveRegistForce(String val) {
        isReceiveRegistForce = Boolean.valueOf(val);
    }

    public boolean isReceiveRegistForce() {
        return isReceiveRegistForce;
    }
}
