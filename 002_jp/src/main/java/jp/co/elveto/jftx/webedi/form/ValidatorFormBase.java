package jp.co.elveto.jftx.webedi.form;

/**
 * 基本的なActionForm。
 * 継承用。
 * Validationなし。
 */
public abstract class ValidatorFormBase {

    /**
     * コンストラクタ。
     */
    public ValidatorFormBase() {
    }

}
