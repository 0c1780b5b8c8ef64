package vic.jft.tool;

import vic.jft.util.FuPathName;

/** 
 * JCF Template (Haisin Response)
 */
public class FtHaisinResponseJCFTemplate extends FtJCFTemplate {
    /** Haisin MDN JCF template file name */
    public static final String HAISIN_TEMPLATE = "haisin_response_template.jcf";

    /** Constructor */
    public FtHaisinResponseJCFTemplate() throws Exception {
       super(new FuPathName(FuPathName.PN_DATA, HAISIN_TEMPLATE).getAbsolute());
    }

    /** Constructor */
    public FtHaisinResponseJCFTemplate(String domain) throws Exception {
       // This uses the same response template file name as the default constructor, looked up for
       // the given domain.
       super(new FuPathName(FuPathName.PN_DATA, HAISIN_TEMPLATE, domain).getAbsolute());
    }
}
