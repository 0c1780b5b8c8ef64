package jp.co.elveto.jftx.sky.util;

/**
 * マッピングルールプロパティ
 */
public class MappingRuleProperty {
  /**
	 * 文字属性 attributeには、"c"  を指定する。
	 */
	public static final String ATTR_CHAR = "c";
	/**
	 * 数値属性 attributeには、"9"  を指定する。
	 */
	public static final String ATTR_NUM = "9";
	/**
	 * トリム方式 trimには、"space"  を指定する。
	 */
	public static final String TRIM_SPACE = "space";
	/**
	 * トリム方式 trimには、"zero"  を指定する。
	 */
	public static final String TRIM_ZERO = "zero";
	
	/**
	 * Every field can be null or 0 when the no-argument constructor is used.
	 */
	private String name;
	
  private int recLen = 0;
  
  private String attribute;
  
  private String trim;
  
  public MappingRuleProperty() {
  }
  
  /**
   * @param name 項目名
   * @param len レコード長
   * @param attr データ属性
   * @param trim トリム方式
   */
  public MappingRuleProperty(
  	String name,
  	int len,
  	String attr,
  	String trim) {
  	// This goes through the setters, and no value is checked.
  	setName(name);
  	setRecLen(len);
  	setAttribute(attr);
  	setTrim(trim);
  }
  
  public void setName(String name) {
  	this.name = name;
  }
  
  public String getName() {
  	return this.name;
  }
  
  /**
   * @param len レコード長
   */
  public void setRecLen(int len) {
    this.recLen = len;
  }

  /**
   * @return  レコード長
   */
  public int getRecLen() {
    return recLen;
  }
  
  /**
   * @param attr データ属性
   */
  public void setAttribute(String attr) {
    this.attribute = attr;
  }

  /**
   * @return  データ属性
   */
  public String getAttribute() {
    return this.attribute;
  }
  
  /**
   * @param trim トリム方式
   */
  public void setTrim(String trim) {
    this.trim = trim;
  }

  /**
   * @return  トリム対象の文字
   */
  public String getTrim() {
    // The trim name maps to the character to strip: "space" gives " " and "zero" gives "0". Any
    // other value, including null, gives null.
    if (TRIM_SPACE.equals(this.trim)) {
    	return " ";
    }
    else if (TRIM_ZERO.equals(this.trim)) {
    	return "0";
    }
    return null;
  }
  
  /**
   * @return  トリム方式
   */
  public String getTrimByName() {
    // This returns the raw setting, unlike getTrim.
    return this.trim;
  }

  @Override
  public String toString() {
  	StringBuffer sb = new StringBuffer();
  	sb.append("MappingRuleProperty: ");
  	sb.append(" name=" + name);
  	sb.append(" recLen=" + recLen);
  	sb.append(" attribute=" + attribute);
  	sb.append(" trim=" + trim);
  	return sb.toString();
  }
}
