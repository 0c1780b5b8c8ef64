/*
 * Models one typed configuration entry (number, string or boolean) with optional integer bounds, a
 * comment, an update flag and a hidden flag, and converts it to and from one text line. The
 * setProperty methods keep stringValue in step with the typed value they set. parse reads a line
 * shaped like name(Type,min,max,comment)[update,hidden] = value, and write and toString produce
 * the same shape. String entries without a comment omit the parenthesised part, and the bracketed
 * flags appear only when they differ from the defaults. Jackson carries the value as text through
 * getProperty and the String setter.
 */
package vic.jplan.sys;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.PrintWriter;
import java.io.Serializable;
import java.text.MessageFormat;

/**
 * AOMプロパティインタフェースを提供する。
 * このクラスは、プロパティ名、及び値（文字列型、数値型、真偽値）
 * を持ち、そのインタフェースを提供する。
 * また、プロパティ値の更新の可、不可を示す属性、
 * 可視、不可視を示す属性も持つ。
 * 
 */
public class AOMProperty implements Serializable {
  
	 private static final long serialVersionUID = 4702179119965146324L;

  /**
   * 数値型。
   */
  public static int Number = 0;
  /**
   * 文字列型。
   */
  public static int String = 1;
  /**
   * 真偽値。
   */
  public static int Boolean = 2;

  /**
   * Holds one of the static codes Number, String or Boolean; inside this class those names mean
   * the int fields in expressions, which is why Boolean conversions are written as
   * java.lang.Boolean.
   */
  private int     Type;
  private String  PropertyName = null;
  /**
   * Text form of the value for every type; write, toString, getProperty and the String comparison
   * in equals all read it.
   */
  private String  stringValue  = null;
  private int     intValue     = 0;
  private boolean booleanValue = false;  
  /**
   * Bounds apply only to Number entries; the extreme int values mean unbounded and are written as
   * empty fields.
   */
  private int     Max          = java.lang.Integer.MAX_VALUE;
  private int     Min          = java.lang.Integer.MIN_VALUE;
  private String  Comment      = "";
  private boolean updateFlag   = true;
  private boolean hidden       = false;  
  
  /**
   * AOMProperty オブジェクトを作成する。
   */  
  public AOMProperty(){}

  /**
   * プロパティ名と型から AOMProperty オブジェクトを作成する。
   * 
   * @param PropertyName プロパティ名
   * @param Type 型
   * @see #Number
   * @see #String
   * @see #Boolean
   */
  public AOMProperty( String PropertyName, int Type ) {
    // Gives stringValue the text of the type's default: empty for String, "0" for Number and
    // "false" for Boolean; an unknown type leaves it null.
    this.PropertyName = PropertyName;
    this.Type = Type;
    if ( Type == String )
      stringValue = "";
    else if ( Type == Number ) 
      stringValue = java.lang.Integer.toString( intValue );
    else if ( Type == Boolean ) 
      stringValue = java.lang.Boolean.valueOf( booleanValue ).toString();
  }
  
  /**
   * プロパティに値をセットする。
   * 
   * @param PropertyValue プロパティ値
   * @return セットできたなら0。出来ないなら-1
   */
  @JsonSetter
  public int setProperty ( String PropertyValue ) {
    // Number text must parse as an int, or NumberFormatException propagates, and must lie within
    // Min..Max; with Min 1 and Max 10, "11" returns -1 and keeps the old value. As the Jackson
    // setter for property, it reads the text according to whatever Type has been set by then.
    if ( Type == Number ) {
      int x = java.lang.Integer.valueOf( PropertyValue );
      
      if ( x <= Max && x >= Min )
        intValue = x;            // 変換成功したら値をセットする。
      else
        return -1;
        
      stringValue = java.lang.Integer.toString( intValue );
      
    } else if ( Type == Boolean ) {
      // java.lang.Boolean.valueOf(String) is true only for "true" in any letter case, so any other
      // text, null included, stores false instead of failing.
      booleanValue  = java.lang.Boolean.valueOf( PropertyValue );
      stringValue   = java.lang.Boolean.valueOf( booleanValue ).toString();
      
    } else if ( Type == String ) {
      stringValue = PropertyValue;
      
    } else {
      return -1;
      
    } 
    return 0;
  }
  
  /**
   * プロパティに値をセットする。
   * Type == Number の変数に対して使用可。
   * 
   * @param PropertyValue プロパティ値
   * @return セットできたなら0。出来ないなら-1
   */  
  public int setProperty ( int PropertyValue ) {
    if ( Type == Number ) {
      // The bounds are checked before anything changes, so a rejected value leaves intValue and
      // stringValue as they were.
      if ( PropertyValue > Max || PropertyValue < Min )
        return -1;
      intValue = PropertyValue;
      stringValue = java.lang.Integer.toString( intValue );
    } else {
      return -1;
    } 
    return 0;
  }
  
  /**
   * プロパティに値をセットする。
   * Type == Boolean の変数に対して使用可。
   * 
   * @param PropertyValue プロパティ値
   * @return セットできたなら0。出来ないなら-1
   */  
  public int setProperty ( boolean PropertyValue ) {
    if ( Type == Boolean ) {
      booleanValue  = PropertyValue;
      stringValue   = java.lang.Boolean.valueOf( booleanValue ).toString();
    } else {
      return -1;
    }    
    return 0;    
  }
    
  /**
   * Type == Number の変数に最大値を設定する。
   * 
   * @param max 最大値
   * @return セットできたなら0。出来ないなら-1
   */
  public int setMax ( int max ) {
    // Rejected when it would fall below the current minimum; the stored value is not checked again
    // against the new bound.
    if ( max < Min )
      return -1;
      
    Max = max;
    return 0;
  }
  
  /**
   * Type == Number の変数に最小値を設定する。
   * 
   * @param min 最小値
   * @return セットできたなら0。出来ないなら-1
   */  
  public int setMin ( int min ) {
    if ( min > Max )
      return -1;
    
    Min = min;
    return 0;
  }
  
  /**
   * Type == Number の変数に設定されている最大値を取得する。
   * 
   * @return 最大値
   */   
  public int getMax() {
    return Max;
  }
  
  /**
   * Type == Number の変数に設定されている最小値を取得する。
   * 
   * @return 最小値
   */   
  public int getMin() {
    return Min;
  }  
  
  /**
   * この変数の型を取得する。
   * 
   * @return 型
   * @see #Number
   * @see #String
   * @see #Boolean
   */   
  public int getType() {
    return Type;
  }
  
  /**
   * この変数の型を設定する。
   * 
   * @param value 型
   */   
  public void setType( int value ) {
    Type = value;
  }  

  /**
   * プロパティ値を文字列で取得する。
   * 
   * @return プロパティ値
   */   
  public String getStringValue() {
    return stringValue;
  }
  
  /**
   * プロパティ値を整数値で取得する。
   * 
   * @return プロパティ値
   */   
  public int getIntValue() {
    return intValue;
  }

  /**
   * プロパティ値を真偽値で取得する。
   * 
   * @return プロパティ値
   */     
  public boolean getBooleanValue() {
    return booleanValue;
  }  
  
  /**
   * プロパティ名を取得する。
   * 
   * @return プロパティ名
   */     
  public String getPropertyName() {
    return PropertyName;
  }  
  
  /**
   * プロパティ名を設定する。
   * 
   * @param value プロパティ名
   */     
  public void setPropertyName( String value ) {
    PropertyName = value;
  }
  
  /**
   * プロバティコメントを設定する。
   * ここで設定されたコメントは、プロパティの書き出し時に出力される。
   * 
   * @param c コメント
   */       
  public void setComment( String c ) {
    if ( c != null )
      Comment = c;
  }
  
  /**
   * プロパティコメントを取得する。
   * 
   * @return コメント
   */       
  public String getComment() {
    return Comment;
  }
  
  /**
   * 不可視属性を取得する。
   * 
   * @return フラグ
   */       
  public boolean isHidden() {
    return hidden;
  }

  public boolean getHidden() {
    return hidden;
  }

  /**
   * 更新可、不可属性を取得する。
   * 
   * @return フラグ
   */       
  public boolean canUpdate() {
    return updateFlag;
  }

  /**
   * canUpdate does not follow the bean naming pattern, so this getter is what gives Jackson an
   * updateFlag field.
   */
  @JsonGetter("updateFlag")
  public boolean getUpdateFlag() {
    return updateFlag;
  }

  /**
   * 更新可、不可属性を設定する。
   * デフォルトは可能。
   * 
   * @param f フラグ
   */       
  public void setUpdateFlag( boolean f ) {
    updateFlag = f;
  }  
  
  /**
   * 不可視属性を設定する。
   * デフォルトは可視。
   * 
   * @param f フラグ
   */       
  public void setHidden( boolean f ) {
    hidden = f;
  }
  
  /**
   * Takes an AOMProperty rather than Object, so it is chosen only when the argument's static type
   * is AOMProperty. It requires equal names and types, then compares only the value field that
   * belongs to that type.
   */
  public boolean equals( AOMProperty p ){
    if ( ! PropertyName.equals( p.getPropertyName() ) )
      return false;
      
    if( Type != p.getType() )
      return false;
      
    if ( Type == String && p.getStringValue().equals ( stringValue ) ) {
      return true;
      
    } else if ( Type == Number && p.getIntValue() == intValue ) {
      return true;
      
    } else if ( Type == Boolean && p.getBooleanValue() == booleanValue ) {
      return true;
    
    } else {
      return false;
      
    }    
  }

  /**
   * Sent by Jackson under the name property and read back through the String setProperty.
   */
  @JsonGetter("property")
  protected String getProperty() {
    return stringValue;
  }
  
  /**
   * Throws when parse rejects the line, after parse has reset the fields.
   */
  protected AOMProperty( String line ) throws AOMPropertyException {
    if ( parse( line ) < 0 )
      throw new AOMPropertyException( "parse error." );
  }

  /**
   * Prints the same text as toString, but prints nothing when the name is null or the type is
   * unknown. For example, a Number named port with Min 1, Max 10, comment c, value 5 and updates
   * off prints port(Number,1,10,c)[false,] = 5.
   */
  protected void write( PrintWriter out ) {
    String MaxS= null;
    String MinS=null;
    String x = null;

    if ( PropertyName != null ) {
      if( Type == String ){
        if ( Comment.equals( "" ) )
          x = PropertyName;
        else
          x = PropertyName + "(String,,," + Comment + ")";

      } else if ( Type == Number ) {
        MaxS = ( Max == Integer.MAX_VALUE ) ? "" : Integer.toString( Max );
        MinS = ( Min == Integer.MIN_VALUE ) ? "" : Integer.toString( Min );

        x = PropertyName + "(Number," + MinS + "," + MaxS + "," + Comment + ")";
      } else if ( Type == Boolean ) {
        x = PropertyName + "(Boolean,,," + Comment + ")";
      } else {
        return;
      }
      // The suffix shows only the flags that differ from their defaults: [false,] when updates are
      // off, [,true] when hidden, and [false,true] for both.
      if ( updateFlag && !hidden )
        ;
      else {
        if ( updateFlag )
          x += "[,";
        else
          x += "[false,";
        if ( hidden )
          x += "true]";
        else
          x += "]";
      }



      x += " = " + stringValue;

      out.println( x );
    }
  }

  /**
   * Returns 0 after filling every field from the line, or -1 after reset. Only the first '='
   * splits name from value, so the value may itself contain '='.
   */
  public int parse( String s ) {
    String pn = null;             // determine a PropertyName part.
    String va = null;             // determine a Value part.
    String pa = null;             // determine a Property type & parameter part.
    String u  = null;             // updateFlag
    String h  = null;             // hidden

    try {
      pn = s.substring( 0, s.indexOf("=") ).trim();
      va = s.substring( s.indexOf("=") + 1 ).trim();

    } catch ( Exception e ) {
      reset();
      return -1;
    }

    try {
      // With no '(' or ')', or with ')' before '(', substring throws and pa stays null, so the
      // entry is a plain String.
      pa = pn.substring( pn.indexOf("("), pn.indexOf(")") + 1 ).trim();

    } catch ( Exception e ) {

    }
    
    try {
      // Flags are read after the closing parenthesis, or across the whole name part if there is
      // none: update between '[' and the first ',', hidden between that ',' and ']'. Missing
      // pieces leave u or h null.
      String x = pn.substring( pn.indexOf(")") + 1 ).trim();
      u  = x.substring( x.indexOf("[") + 1, x.indexOf(",") ).trim();
      h  = x.substring( x.indexOf(",") + 1, x.indexOf("]") ).trim();
      
    } catch ( Exception e ) {
    
    }

    if ( pa != null )
      pn = pn.substring( 0, pn.indexOf("(") ).trim();
      
    if ( pa == null && ( u != null || h != null ) && pn.indexOf("[") >= 0 )
      pn = pn.substring( 0, pn.indexOf("[") ).trim();

    // Once the type and flag parts are stripped, any bracket, parenthesis or comma still in the
    // name rejects the line, which also catches malformed suffixes.
    if ( ( pn.indexOf("(") < 0 &&
          pn.indexOf(")") < 0 &&
          pn.indexOf("[") < 0 &&
          pn.indexOf("]") < 0 &&
          pn.indexOf(",") < 0 ) ) {
      
      if ( u == null ) {
        u = "true";
      } else if ( u.equals( "" ) ) {
        u = "true";
      }
      
      if ( h == null ) {
        h = "false";
      } else if ( h.equals( "" ) ) {
        h = "false";
      }
      
      if ( pa != null ) {
        Object[] para = null;
        // Reads the parenthesised part as type, min, max and comment, split at the first three
        // commas.
        MessageFormat fmt = new MessageFormat("({0},{1},{2},{3})");

        try {
          para = fmt.parse( pa );

        } catch ( Exception e ) {
          reset();
          return -1;
        }

        String t   = ( String )para[0];
        String min = ( String )para[1];
        String max = ( String )para[2];
        String c   = ( String )para[3];

        if ( t.equals("Number") ) {
          Type = Number;

          try {
            // The value is stored first and the bounds afterwards, max before min; a non-numeric
            // value or bound is caught below and rejects the line.
            setProperty( va );

            if ( !max.equals("") )
              setMax( java.lang.Integer.valueOf( max )  );
              
            if ( !min.equals("") )
              setMin( java.lang.Integer.valueOf( min )  );
              
          } catch ( Exception e ) {
            reset();
            return -1;
          }
        } else if ( t.equals("String") ) {
          Type = String;
          setProperty( va );

        } else if ( t.equals("Boolean") ) {
          Type = Boolean;
          // An unrecognised boolean text stores false rather than failing.
          setProperty( va );

        } else {
          reset();
          return -1;
        }
        
        Comment = c;
        
      } else {
        // With no parenthesised part the value is taken as text whatever it looks like, so count =
        // 5 gives a String entry "5".
        Type        = String;
        stringValue = va;
        
      }

      PropertyName = pn;
      
      // Only the exact words false and true change the flags from their defaults; any other text
      // counts as the default.
      if ( u.equals("false") ) {
        updateFlag = false;
        
      } else {
        updateFlag = true;
        
      }
      
      if ( h.equals("true") ) {
        hidden = true;
        
      } else {
        hidden = false;
        
      }
      
    } else {
      reset();
      return -1;
    }

    return 0;
  }

  /**
   * Puts every field back to the no-argument state, with Type 0, so a failed parse leaves no
   * partial result.
   */
  private void reset() {
    Type         = 0;
    PropertyName = null;
    stringValue  = null;
    intValue     = 0;
    booleanValue = false;
    Max          = java.lang.Integer.MAX_VALUE;
    Min          = java.lang.Integer.MIN_VALUE;
    Comment      = "";
    updateFlag   = true;
    hidden       = false;
    
  }

  /**
   * Returns null when the name is null; otherwise returns the line that write would print for the
   * three known types.
   */
  public String toString() {
    String MaxS= null;
    String MinS=null;
    String x = null;

    if ( PropertyName != null ) {
      if ( Type == String ) {
        if ( Comment.equals("") ) {
          x = PropertyName;
          
        } else {
          x = PropertyName + "(String,,," + Comment + ")";
          
        }
        
      }

      if ( Type == Number ) {
        MaxS = ( Max == java.lang.Integer.MAX_VALUE ) ? "" : java.lang.Integer.toString( Max );
        MinS = ( Min == java.lang.Integer.MIN_VALUE ) ? "" : java.lang.Integer.toString( Min );
        x = PropertyName + "(Number," + MinS + "," + MaxS + "," + Comment + ")";
        
      }

      if ( Type == Boolean ) {
        x = PropertyName + "(Boolean,,," + Comment + ")";
        
      }

      if ( updateFlag && !hidden ) {
      
      } else {
        if ( updateFlag ) {
          x += "[,";
          
        } else {
          x += "[false,";
          
        }
        
        if ( hidden ) {
          x += "true]";
          
        } else {
          x += "]";
          
        }
      }
            
      x += " = " + stringValue;
    }
    return x;
  }
}
