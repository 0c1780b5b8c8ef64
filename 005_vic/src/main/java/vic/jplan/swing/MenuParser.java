/*
 * Turns a menu design, given either as an Object[] of tags, attribute names and values or as a
 * string of angle-bracket records, into an array of MenuElement objects. Each tag makes one
 * element, and the attributes that follow it go into that element's MenuAttributeSet. The static
 * parse picks the format by the argument's type and uses a new parser for each call, so the action
 * cache lasts for one parse only. Both formats check names through MenuToken and pass string
 * values to parseValue, which converts them to the type each attribute expects. Any malformed
 * input ends the parse with a FormatException thrown from error.
 */
package vic.jplan.swing;

import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * メニューフォーマットのパーサ
 * 対応フォーマットはObject配列形式と文字列形式の２種類
 *
 */
public class MenuParser {
	
	//解析済みのアクションクラスを保持する
	private Hashtable actHash = new Hashtable();
	
	/**
	 * Protected, so code outside the package and outside subclasses goes through the static parse;
	 * reusing one instance for several parses shares its action cache.
	 */
	protected MenuParser(){}
	
	/**
	 * Returns null when design is neither a String nor an Object[], and also when it is null,
	 * since instanceof is false for null.
	 */
	public static Object[] parse(Object design){
		if ( design instanceof String )
			return new MenuParser().parse((String)design);
		if ( design instanceof Object[] )
			return new MenuParser().parse((Object[])design);
		return null;
	}
	
	/**
	 * 新しいObject配列形式用のインタフェース
	 * 一回しか読めないのでプログラマは気をつけて使う必要あり
	 * @param design デザインフォーマット
	 * @return MenuElementの配列
	 * @exception FormatException 不明なタグや属性・デザインのまちがい
	 */
	public Object[] parse(Object[] design){
		// A tag closes the element being built and starts a new one, so each MenuElement takes
		// every attribute up to the next tag.
		Vector elem = new Vector();
		MenuElement currElem = null;
		int designSize = design.length;
		for ( int i = 0; i < designSize; i++ ){
			//要素は文字列かトークン
			if ( design[i] instanceof String ){
				String token = (String)design[i];
				//最初にタグか属性かチェックする
				if ( MenuToken.getTag(token) != null ){
					// Strings are replaced in place by tokens or parsed values, so the caller's
					// array is changed by the parse.
					design[i] = new MenuToken.Tag(token);
				}else if ( MenuToken.getAttribute(token) != null ){
					design[i] = MenuToken.getAttribute(token);
				}else{
					error("Object[] format menu design is wrong : "
					+ "[" + token + "] around " + (i) + " th index .");
				}
			}
			if ( design[i] instanceof MenuToken.Tag ){
				String tagName = design[i].toString();
				//不明なタグは解析していいものかしら？
				//ここでのタグは、Hashtableに登録されたオブジェクトを指す？
				if ( MenuToken.getTag(tagName) == null ){
					error("Object[] format design has unknown Tag : "
					+ "[" + tagName + "] around " + (i) + " th index . ");
				}
				if ( currElem != null )
					elem.addElement(currElem);
				currElem = new MenuElement((MenuToken.Tag)design[i]);
			}else if ( design[i] instanceof MenuToken.Attribute ){
				String attrName = design[i].toString();
				if ( MenuToken.getAttribute(attrName) == null ){
					error("Object[] format design has unknown Attribute : "
					+ "[" + attrName + "] around " + (i) + " th index . ");
				}
				//selected属性は値を持たない
				// SELECTED and MARK carry no value, so the next element is read as a token. A fresh
				// Object marks the flag as present.
				if ( design[i] == MenuToken.SELECTED || design[i] == MenuToken.MARK ){
					currElem.addAttribute(design[i], new Object());
					continue;
				}
				// Steps onto the value, so design[i] is the value and design[i - 1] its attribute;
				// the loop's own increment then moves past the value. For example, an attribute at
				// index 1 and its value at index 2 leave i at 2, and the next pass reads index 3.
				i++;
				//型チェックがへぼい... でも後で
				//文字列は型に合うように変更する
				if ( design[i] instanceof String )
					design[i] = parseValue((MenuToken.Attribute)design[i - 1],
											(String)design[i]);
				//値
				if ( design[i - 1] == MenuToken.TEXT
						&& design[i] instanceof String
					 || design[i - 1] == MenuToken.ACTION
						&& design[i] instanceof ActionListener
				     || design[i - 1] == MenuToken.COMMAND
				     	&& design[i] instanceof String
					 || design[i - 1] == MenuToken.ICON
					 	&& design[i] instanceof Icon 
					 || design[i - 1] == MenuToken.MNEMONIC
					 	&& design[i] instanceof Integer
					 || design[i - 1] == MenuToken.ENABLED
					 	&& design[i] instanceof Boolean
				 	 || design[i - 1] == MenuToken.SHORTCUT
				 		&& design[i] instanceof Integer[] ){
					// Reached only when the value has the type its attribute needs; a value
					// already typed in the array, such as an Icon or an ActionListener, skips
					// parseValue and is checked the same way.
					currElem.addAttribute(design[i - 1], design[i]);
				}else{
					error("Object[] format menu design has unknown value : "
					+ "[" + design[i] + "] around " + (i) + " th index .");
				}
			}else{
				// An element that is neither a string, a tag nor an attribute lands here, for
				// example a typed value with no attribute before it.
				error("Object[] format menu design is wrong : "
				+ "[" + design[i] + "] around " + (i) + " th index .");
			}
		}
		// The last element is never closed by a following tag, so it is added here; an empty array
		// gives an empty result.
		if ( currElem != null )
			elem.addElement(currElem);
		Object[] obj = new Object[elem.size()];
		elem.copyInto(obj);
		return obj;
	}
	
	/**
	 * 文字列形式のデザインを直接読めるインタフェース
	 * フレキシビリティに欠けるのが難点
	 * @param design 文字列形式のデザイン
	 * @exception FormatException デザインの不正
	 * @return MenuElementの配列
	 */
	public Object[] parse(String design){
		MenuElement me;
		Vector elem = new Vector();
		// Each '>' ends one record, which reads like '<tag name=value flag'; a value cannot
		// contain a space, '=' or '>', because those also split the record into tokens.
		StringTokenizer st = new StringTokenizer(design, ">");
		//まず>で分ける
		//各タグ毎に解析する
		while ( st.hasMoreElements() ){
			String record = st.nextToken();
			// A last token without '<' is only trailing text, such as a newline, after the final
			// '>' and is skipped.
			if ( !st.hasMoreElements() && record.indexOf('<') < 0 ) break;
			// Drops everything up to the first non-blank character after '<', so the record begins
			// at the tag name.
			record
			//最初の<前のスペースを取り除く
			= record.substring(skipSpace(record)
							, record.length());
			//まずはスペースと=>で字句解析
			StringTokenizer recst = new StringTokenizer(record, " =>");
			//tagは必ずある
			me = new MenuElement(parseTag(recst.nextToken()));
			//名前と値でループ
			while ( recst.hasMoreElements()  ){
				//属性の解析
				MenuToken.Attribute attr = parseAttribute(recst.nextToken());
				// SELECTED and MARK take no value here either; any other attribute takes the next
				// token as its value, and one left without a value is an error.
				if ( attr == MenuToken.SELECTED
						|| attr == MenuToken.MARK ){
					me.addAttribute(attr, new Object());
				}else if ( recst.hasMoreElements() ){
					Object value = parseValue(attr, recst.nextToken());
					me.addAttribute(attr, value);
				}else{
					//不正なデータ
					error("String format menu design is wrong :"
								+ record);
				}
			}
			// Each record gives one element, even a record with only a tag.
			elem.addElement(me);
		}
		Object[] obj = new Object[elem.size()];
		elem.copyInto(obj);
		return obj;
	}
	
	//タグの解析
	private MenuToken.Tag parseTag(String tagName){
		// A leading '/' marks a break tag: a name such as '/X' becomes Tag("x", true), while 'X'
		// gives Tag("x", false).
		boolean breakTag = false;
		//breakタグの処理
		if ( breakTag = tagName.charAt(0) == '/' )
			tagName = tagName.substring(1, tagName.length());
		//タグは小文字に
		tagName = tagName.toLowerCase();
		if ( MenuToken.getTag(tagName) == null )
			error("String format menu design has Unknown tag : "
			+ tagName);
		return new MenuToken.Tag(tagName, breakTag);
	}
	
	//属性の解析
	private MenuToken.Attribute parseAttribute(String attrName){
		//アルファベットの大文字は小文字に変換する
		attrName = attrName.toLowerCase();
		MenuToken.Attribute attr
			= MenuToken.getAttribute(attrName);
		if ( attr == null )
			error("Unknown attribute : " + attrName);
		return attr;
	}
	
	//値の解析
	private Object parseValue(MenuToken.Attribute attr, String value){
		// Attributes with no branch here, such as text or command, get the string back unchanged.
		if ( attr.equals(MenuToken.ICON) ){
			// The value is used as the image file name or path.
			return new ImageIcon(value);
		}else if ( attr.equals(MenuToken.ACTION) ){
			//パースしたアクションじゃない(hashに入ってない)と
			//インスタンスを生成する
			//同じ名前のアクションを使うと同じ動作をする
			if ( actHash.containsKey(value) )
				return actHash.get(value);
			// The class named by value is built with its no-argument constructor and cached under
			// that name, so later uses of the same name in this parse share one instance; any
			// failure becomes a FormatException.
			Object obj = null;
			try{
				obj = Class.forName(value).getDeclaredConstructor().newInstance();
				actHash.put(value, obj);
			}catch ( ClassNotFoundException cnfe ){
				error("Class " + value + "not found .");
			}catch ( Exception ex ){
				error("Can't make Action class " + value);
			}
			return obj;
		}else if ( attr.equals(MenuToken.MNEMONIC) ){
			// ニーモニックは一文字のみ サポートはcharAt(0)のみ
			// =Bも =Buttonも処理は一緒
			return (int)value.charAt(0);
		}else if ( attr.equals(MenuToken.SHORTCUT) ){
			// Key names are joined with '&'. Each name is looked up in lower case, modifier values
			// are summed into modifiers and the other keys into keyCode, and the result is
			// {keyCode, modifiers}.
			StringTokenizer sc = new StringTokenizer(value, "&");
			int keyCode = 0;
			int modifiers = 0;
			while ( sc.hasMoreTokens() ){
				String keyName = sc.nextToken();
				MenuToken.Key key
					= MenuToken.getKey(keyName.toLowerCase());
				if ( key != null ){
					if ( key.isModifier() )
						modifiers += key.getKey();
					else
						keyCode += key.getKey();
				}else{
					error("String format menu design has "
							+ "wrong key :" + keyName);
				}
			}
			return new Integer[]{ keyCode
								, modifiers };
		}else if ( attr.equals(MenuToken.ENABLED) ){
			// Only the exact lower-case words 'off' and 'on' are accepted; any other text, 'ON'
			// included, is an error.
			if ( "off".equals(value) )
				return false;
			else if ( "on".equals(value) )
				return true;
			else
				error("String format menu design is wrong : " + value);
		}
		return value;
	}
	
	//不要なスペースを取り除く 戻り値は<の次の空白でない文字の位置
	//一部の<>・>の処理は甘い・・・
	private int skipSpace(String record){
		// Returns the index just past '<' and any spaces or tabs: for "  < m" it is 4. A record
		// without '<', or with only blanks after it, is an error; running off the end shows up as
		// the IndexOutOfBoundsException caught below.
		int recLen = record.length();
		int index = record.indexOf('<');
		if ( index < 0 )
			error("String format design is wrong :"
				+ record.substring(0, recLen) + ">");
		boolean spaceEnd = true;
		while ( spaceEnd ){
			try{
				index++;
				int ch = record.charAt(index);
				switch ( ch ){
					case ' ':
					case '\t': break;
					default	 : spaceEnd = false; break;
				}
			}catch ( IndexOutOfBoundsException ex ){
				error("String format design is wrong :" + record	+ ">");
			}
		}
		return index;
	}
	
	/**
	 * Every parse failure goes through here as an unchecked FormatException, so callers need no
	 * throws clause.
	 */
	private void error(String msg){
		throw new FormatException(msg);
	}

	/**
	 * A Swing text Element for one tag. Children are held in the Vector itself, and attributes in
	 * a MenuAttributeSet created on the first addAttribute, so getAttributes returns null for an
	 * element with none. As an inner class it needs an enclosing MenuParser instance.
	 */
	public class MenuElement
		extends Vector
		implements Element{
			private MenuToken.Tag		 tag;
			private MenuElement		parent;
			private MenuAttributeSet attributeSet = null;
			public MenuElement(MenuToken.Tag tag){
				super();
				this.tag = tag;
				this.parent = parent;
			}
			/**
			 * 使わない
			 */
			public Document getDocument() {
				return null;
			}

			public Element getParentElement() {
				return parent;
			}

			public String getName() {
				return tag.toString();
			}

			/**
			 * @return タグオブジェクト
			 */
			public MenuToken.Tag getTag() {
				return tag;
			}

			public AttributeSet getAttributes() {
				return attributeSet;
			}
			
			/**
			 * AttributeSetに属性と値を追加する
			 * @param key 属性名(参照)
			 * @param value 設定する値
			 */
			public void addAttribute(Object key, Object value){
				if ( attributeSet == null )
					attributeSet = new MenuAttributeSet();
				attributeSet.setAttribute(key, value);
			}

			/**
			 * Offset非対応
			 * @return 0を返す
			 */
			public int getStartOffset() {
				return 0;
			}

			/**
			 * Offset非対応
			 * @return 0を返す
			 */
			public int getEndOffset() {
				return 0;
			}

			/**
			 * Offset非対応
			 * @return 0を返す
			 */
			public int getElementIndex(int offset) {
				return 0;
			}

			/**
			 * @return Vectorクラスのsizeを返す
			 */
			public int getElementCount() {
				return this.size();
			}

			/**
			 * @return VectorクラスのelementAtを返す
			 */
			public Element getElement(int index) {
				// Children must be Elements; any other object put into the Vector fails this cast.
				return (Element)this.elementAt(index);
			}

			/**
			 * VectorクラスのaddElementを呼ぶ
			 */
			public void addElement(MenuElement child){
				super.addElement(child);
			}
			/**
			 * @return VectorクラスのisEmptyを返す
			 */
			public boolean isLeaf() {
				// True until a child is added.
				return this.isEmpty();
			}
	}
	
	/**
	 * An AttributeSet backed by a Hashtable with initial capacity 3; as a Hashtable, it throws
	 * NullPointerException on a null key or value.
	 */
	public class MenuAttributeSet
		extends Hashtable
		implements AttributeSet{
		
		public MenuAttributeSet(){
			super(3);
		}
		public boolean containsAttribute(Object name,
										 Object value){
			// Compares by identity, so an equal but distinct object gives false. Parsed enabled
			// values are the boxed Boolean.TRUE or Boolean.FALSE and do match, but a flag stored
			// as new Object() matches only that same object.
			return get(name) == value;
		}
		/**
		 * 設定してないからfalseしか返らない
		 */
		public boolean containsAttributes(AttributeSet attributes) {
			return false;
		}
		/**
		 * 現在はthisオブジェクトを無条件に返す 問題ある?
		 */
		public AttributeSet copyAttributes() {
			return this;
		}

		public Object getAttribute(Object key) {
			return get(key);
		}

		public Object setAttribute(Object key, Object value) {
			return put(key, value);
		}

		public int getAttributeCount() {
			return size();
		}

		public Enumeration getAttributeNames() {
			return keys();
		}

		/**
		 * @return 現在はthisオブジェクトを無条件に返す 問題ある?
		 */
		public AttributeSet getResolveParent() {
			return this;
		}

		public boolean isDefined(Object attrName) {
			return containsKey(attrName);
		}

		public boolean isEqual(AttributeSet attr) {
			// Uses Hashtable equality, which is true only for another Map with the same entries.
			return equals(attr);
		}
		
	}
	
	public class FormatException
		extends RuntimeException{
			public FormatException(){super();}
			public FormatException(String msg){
				super(msg);
			}
	}

}
