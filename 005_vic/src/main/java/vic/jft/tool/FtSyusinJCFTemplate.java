/*
 * Loads syusin_template.jcf into an FtJCFTemplate, either from the PN_DATA location or from a path
 * built with the given domain, and passes any read failure out of the constructor.
 */
package vic.jft.tool;

import vic.jft.util.FuPathName;

/**
 * 集信用送信リクエストファイルテンプレートクラスです。
 */
public class FtSyusinJCFTemplate extends FtJCFTemplate
{
    /** 集信用テンプレートファイル名 */
    public static final String SYUSIN_TEMPLATE = "syusin_template.jcf";

    /**
     * コンストラクタ
     * @throws Exception テンプレートファイル読み込みエークセプション
     */
    public FtSyusinJCFTemplate() throws Exception
    {
        super(new FuPathName(FuPathName.PN_DATA,
                    SYUSIN_TEMPLATE).getAbsolute());
    }

    /**
     * コンストラクタ
     * @param domain ドメイン名
     * @throws Exception テンプレートファイル読み込みエークセプション
     */
    public FtSyusinJCFTemplate(String domain) throws Exception
    {
        super(new FuPathName(
                1, SYUSIN_TEMPLATE, domain)
                    .getAbsolute(), domain);
    }
}
