/*
 * Parses a template into a list of literal strings and FormatCommand nodes, then renders that list
 * against a data map into a Writer. A constructor or setSource call must run before format; with
 * no source set, format writes nothing. The private recursive format walks the list, writing
 * literals as-is and resolving each command by key in the current map, optionally falling back to
 * a fixed root map. IF, IFEQ, IFNE, WHILE and FOREACH recurse into child lists, with WHILE
 * swapping the current map and FOREACH temporarily rebinding a key in it.
 */
package com.selvario.text;

import com.selvario.text.html.TagReformatter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TextFormatter
extends AbstractTextFormatter
{
  /**
   * Parsed template, whose elements are String literals and FormatCommand nodes; it stays null
   * until a source is set.
   */
  private List list;
  
  public TextFormatter() {}
  public TextFormatter(String file) throws IOException {
    setSourceFromFile(file);
  }
  public TextFormatter(String file,String encoding) throws IOException {
    setSourceFromFile(file,encoding);
  }
  public TextFormatter(URL url) throws IOException {
    setSource(url);
  }
  public TextFormatter(URL url,String encoding) throws IOException {
    setSource(url,encoding);
  }
  public TextFormatter(InputStream is) throws IOException {
    setSource(is);
  }
  public TextFormatter(InputStream is, String encoding) throws IOException {
    setSource(is,encoding);
  }
  public TextFormatter(Reader r) throws IOException {
    setSource(r);
  }

  /**
   * Parses the whole reader and replaces the list. A ParseException is rethrown as the unchecked
   * WrappedParseException, so IOException is the only checked exception callers see.
   */
  public void setSource(Reader r) throws IOException {
    TextFormatterParser parser = new TextFormatterParser(new User_UCode_UCodeESC_CharStream(r, 0, 0));
    try { parser.parse(); }
    catch (ParseException e) { throw new WrappedParseException(e); }
    this.list = parser.getList();
  }
  /**
   * Shared default used by TRANSLATE commands until setTranslator replaces it on one instance.
   */
  private static final Translator T=new TagReformatter(TagReformatter.BR | TagReformatter.NBSP);
  private Translator translator = T;
  public void setTranslator(Translator translator) { this.translator = translator; };
  /**
   * Renders into an in-memory buffer with an initial capacity of 2048 chars and returns the text.
   */
  public String format(Map map, boolean isroot) {
    StringWriter writer = new StringWriter(2048);
    try { format(map,writer,isroot); } catch (IOException e){}
    return writer.toString();
  }
  public void format(Map map, Writer writer) throws IOException
  {
    format(map,writer,false);
  }
  /** When isroot is set, the given map also serves as the fallback root map. */
  public void format(Map map, Writer writer, boolean isroot) throws IOException
  {
    // Passing the map as root lets lookups in nested WHILE passes, where the current map is a
    // child map, fall back to the top-level values.
    if (isroot) {
      format(list,map,map,writer);
      return;
    }
    format(list,null,map,writer);
  }
  /**
   * The root stays fixed through every recursion level, while the map changes to each element map
   * inside WHILE. A null list, such as an absent else branch, renders nothing.
   */
  private void format(List list, Map root, Map map, Writer writer)
  throws IOException
  {
    boolean ifmatch;
    String key;
    int kind;
    Object targetobj;

    Object o;
    FormatCommand command;
    if (list==null) return;
    Iterator iter = list.iterator();
    while(iter.hasNext()) {
      o = iter.next();
      if (o instanceof String) {
	writer.write((String)o);
	writer.flush();
	continue;
      }
      // Any non-String element must be a FormatCommand, otherwise this cast throws
      // ClassCastException.
      command = (FormatCommand)o;
      switch (command.kind) {
	case FormatCommand.VAR:
	  key = command.key;
	  kind = 0;
	  // a "normalized" prefix requests entity-encoded output
	  if (key.startsWith("normalized")) {
	    // For example, the key "normalizedtitle" looks up "title" and writes its value
	    // entity-encoded.
	    key = key.substring("normalized".length());
	    kind = 1;
	  }
	  targetobj = map.get(key);
	  if (targetobj!=null) {
	    if (kind==1) writer.write(EntityRefEncoder.encode(targetobj.toString()));
	    else writer.write(targetobj.toString());
	  } else {
	    // A value missing from both maps writes nothing, and the walk moves to the next element.
	    if (root==null) continue;
	    targetobj = root.get(key);
	    if (targetobj==null) continue;
	    if (kind==1) writer.write(EntityRefEncoder.encode(targetobj.toString()));
	    else writer.write(targetobj.toString());
	  }
	  break;
	case FormatCommand.ENCODED_VAR:
	  targetobj = map.get(command.key);
	  if (targetobj!=null) {
	    writer.write(EntityRefEncoder.encode(targetobj.toString()));
	  } else {
	    if (root==null) continue;
	    targetobj = root.get(command.key);
	    if (targetobj==null) continue;
	    writer.write(EntityRefEncoder.encode(targetobj.toString()));
	  }
	  break;
	case FormatCommand.TRANSLATE:
	  targetobj = map.get(command.key);
	  if (targetobj!=null) {
	    // The translator reads the value's text and writes its translated form straight into the
	    // writer.
	    translator.translate(new StringReader(targetobj.toString()),writer);
	  } else {
	    if (root==null) continue;
	    targetobj = root.get(command.key);
	    if (targetobj==null) continue;
	    translator.translate(new StringReader(targetobj.toString()),writer);
	  }
	  break;
	case FormatCommand.IF:
	  // IF tests only the current map and never the root, so a key present only in the root takes
	  // the else branch.
	  if (map.get(command.key)!=null) {
	    format(command.child,root,map,writer);
	  } else {
	    format(command.childelse,root,map,writer);
	  }
	  break;
	case FormatCommand.IFEQ:
	case FormatCommand.IFNE:
	  // A missing key yields false, since equals(null) is false. IFEQ renders child on a match,
	  // and IFNE renders child on a mismatch.
	  ifmatch = (command.value.equals(map.get(command.key))?
	    command.kind==FormatCommand.IFEQ:
	    command.kind==FormatCommand.IFNE);
	  if (ifmatch) {
	    format(command.child,root,map,writer);
	  } else {
	    format(command.childelse,root,map,writer);
	  }
	  break;
	case FormatCommand.WHILE:
	  targetobj = map.get(command.key);
	  if (targetobj==null) continue;
	  // Each element map becomes the current map for one pass over the child list. A List of three
	  // maps, for example, renders the child three times.
	  if (targetobj instanceof Map[]) {
	    Map[] mapArray = (Map[])targetobj;
	    for (int i=0; i<mapArray.length; i++) {
	      format(command.child,root,mapArray[i],writer);
	    }
	  } else if (targetobj instanceof List) {
	    Iterator it = ((List)targetobj).iterator();
	    Map childmap;
	    while (it.hasNext()) {
	      // A List element that is not a Map throws ClassCastException here.
	      childmap = (Map)it.next();
	      format(command.child,root,childmap,writer);
	    }
	  } else {
	    throw new FormatException(
	      "Map value of key["+command.key+"]"+
	      " is "+targetobj.getClass()+"."+"\n"+
	      "It must be Map[] or List of Map."+"\n"+
	      "Because this context is WHILE."
	    );
	  }
	  break;
	case FormatCommand.FOREACH:
	  targetobj = map.get(command.key);
	  if (targetobj==null) continue;
	  if (targetobj instanceof Object[]) {
	    Object[] objArray = (Object[])targetobj;
	    for (int i=0; i<objArray.length; i++) {
	      // The key is temporarily rebound in the current map to each element, so the child can
	      // print it as a VAR; for an array {a, b} the child renders with key=a, then with key=b.
	      // The caller's map must therefore accept put.
	      map.put(command.key,objArray[i]);
	      format(command.child,root,map,writer);
	    }
	    // Restores the original collection under the key once the loop finishes.
	    map.put(command.key,targetobj);
	  } else if (targetobj instanceof List) {
	    Iterator it = ((List)targetobj).iterator();
	    while (it.hasNext()) {
	      map.put(command.key,it.next());
	      format(command.child,root,map,writer);
	    }
	    map.put(command.key,targetobj);
	  } else {
	    throw new FormatException(
	      "Map value of key["+command.key+"]"+
	      " is "+targetobj.getClass()+"."+"\n"+
	      "It must be Object[] or List."+
	      "Because this context is FOREACH."
	    );
	  }
	  break;
	default:
	  // A command kind not handled above stops rendering.
	  throw new RuntimeException("Unsupported command");
      }
    }
  }
  /**
   * Keeps the original ParseException; its message and printStackTrace delegate to it.
   */
  private static class WrappedParseException
  extends RuntimeException
  {
    public final ParseException source;
    public WrappedParseException(ParseException e) {
      this.source = e;
    }
    public String getMessage() {
      return source.getMessage();
    }
    public void printStackTrace() {
      source.printStackTrace();
    }
  }
  private static class FormatException
  extends RuntimeException
  {
    public FormatException(String s) {
      super(s);
    }
  }

  /**
   * Demo that reads a template from standard input and fills a sample map: eleven child maps under
   * one key for WHILE, a three-element array for FOREACH, and plain string values. It prints the
   * result to standard output without root fallback.
   */
  public static void main(String[] args) throws Exception {
    InputStreamReader isr = new InputStreamReader(System.in);
    Map rootmap = new HashMap();

    List childlist = new ArrayList();
    for (int i=0; i<11; i++) {
      Map childmap = new HashMap();
      childmap.put("loop","\u306a\u3093\u3070\u30fc"+i);
      childlist.add(childmap);
    }

    rootmap.put("array",new Object[]{"\u3072\u3068\u3064\u3081\u3060",new Date(),"\u307f\u3063\u3064\u3081",});

    rootmap.put("\u3042","\u3042\u3044\u3046\u3048\u304a");
    rootmap.put("key1","\u5c71\u7530\u592a\u90ce");
    rootmap.put("key2","\u5c71\u7530\u592a\u90ce1]");
    rootmap.put("\u3042\u3044\u3046\u3048\u304a",childlist);
    rootmap.put("if","\u5c71\u7530\u592a\u90ce3]");
    TextFormatter tf = new TextFormatter(isr);
    PrintWriter w = new PrintWriter(System.out);
    tf.format(rootmap,w);
    w.flush();
  }
}
