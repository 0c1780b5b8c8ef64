package vic.jft.tool;

import vic.jft.util.FuPathName;

//
// Program Name: FtHaisinJCFTemplate
//
//    Discription:
//                 JCFTemplate (Haisin)
//
/**
 * JCF Template(Haisin)
 */
public class FtHaisinJCFTemplate extends FtJCFTemplate {
    /** Haisin JCF template file name */
    public static final String HAISIN_TEMPLATE = "haisin_template.jcf";

    /** Constructor */
    public FtHaisinJCFTemplate() throws Exception {
       super(new FuPathName(FuPathName.PN_DATA, HAISIN_TEMPLATE).getAbsolute());
    }

    /** Constructor */
    public FtHaisinJCFTemplate(String domain) throws Exception {
       // This uses the same template file name as the default constructor, looked up for the given
       // domain.
       super(new FuPathName(FuPathName.PN_DATA, HAISIN_TEMPLATE, domain).getAbsolute());
    }    
}
