/*
 * Validates an Ant build script without running it. A SAX pass records each target's depends list
 * and the project default, collects taskdef declarations, and builds a tree for each top-level
 * task element. Each tree is checked against Ant's introspection when its end tag arrives. After
 * parsing, the default target and every depends entry must name a declared target. Element classes
 * are resolved from a shared Ant Project, the script's taskdefs, and condition and filter tables
 * loaded once from classpath properties. Failures are raised through invalid as an exception
 * carrying a message code and, when known, the enclosing target and top-level task names.
 */
package jp.co.elveto.jftx.sky.ant;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParserFactory;

import org.apache.tools.ant.IntrospectionHelper;
import org.apache.tools.ant.Project;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class AntScriptChecker extends DefaultHandler {

    /**
     * Shared by all checker instances and created once by getProject; its task and data type
     * tables are the first places loadClass looks.
     */
    private static Project				project = null;          // ant's Project object
    /**
     * Maps condition element names to classes. It is loaded lazily from a classpath properties
     * file, kept for later checks, and consulted only for elements nested under a condition.
     */
    private static Hashtable			conditionList = null;
    /**
     * Maps filter element names to classes and is loaded the same lazy way. It is consulted for
     * any element not found in an earlier source.
     */
    private static Hashtable			filterList = null;
    private String						defaultTarget = null;    // project default target name
    /**
     * Maps each target name to its raw depends attribute, or to an empty string when there is
     * none; checkTargetDependency reads it after parsing.
     */
    private Hashtable					targetList = new Hashtable();
    /**
     * Holds the classes declared by taskdef elements and is created on the first declaration.
     * Names are added when the taskdef start tag is seen, so only elements checked after that
     * point can use them.
     */
    private Hashtable					taskdefList = null;      // task and class of declarations
    /**
     * Name of the target being parsed or checked; invalid copies it into the exception.
     */
    private String						target = null;           // current target
    /**
     * Innermost open task element; its parent chain leads to the top-level task that is checked
     * when that task closes.
     */
    private TaskEntry					current = null;          // current element structure for parsing

    /**
     *  private constructor
     */
    private AntScriptChecker() {	
    };

    /**
     *  @param is input-stream of XML file
     *  @throws SAXException parse failed
     */
    public static void check( InputStream is ) throws SAXException {

        // A fresh checker per call keeps each script's state separate, and clear in the finally
        // runs on success and failure alike.
        AntScriptChecker checker = new AntScriptChecker();
        try {

            checker.parse( is );
            // Dependencies are checked only after the whole document is parsed, because a target
            // may depend on one declared later in the file.
            checker.checkTargetDependency();

        } catch ( SAXException ex ) {
            throw ex;
        } finally {
            checker.clear();
        }
    }

    /**
     *  XMLファイルをチェックの前処理。<br>
     *  SAX use.
     *  @param is input-stream of XML file
     *  @throws SAXException parse failed
     */
    private void parse( InputStream is ) throws SAXException {

        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {

            // external entities are not resolved
            factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );

            XMLReader xmlReader = factory.newSAXParser().getXMLReader();
            // The checker itself receives the callbacks, so check failures are thrown from inside
            // xmlReader.parse.
            xmlReader.setContentHandler( this );
            xmlReader.parse( new InputSource(is) );

        } catch( AntScriptCheckException ex ) {
            // Check failures raised in the callbacks pass through unchanged rather than being
            // rewrapped by the broader handlers below.
            throw ex;

        } catch( SAXParseException ex ) {
            // Malformed XML is reported as SKYAE021W; any other failure, such as parser setup,
            // falls through to SKYAE020W.
            invalid( "SKYAE021W", ex );

        } catch( Exception ex ) {
            invalid( "SKYAE020W", ex );
        }
    }

    /**
     * チェック処理<br>
     */
    private void checkTargetDependency() throws SAXException {

        // invalid always throws, so the trim below never sees a null default.
        if ( defaultTarget == null ) {
            invalid( "SKYAE027W", "Default target is not specified in project." );
        }

        Set targets = targetList.keySet();
        // The default is trimmed but target names are stored as written, so default=" build "
        // matches a target named "build".
        if ( !targets.contains(defaultTarget.trim()) ) {
            invalid( "SKYAE028W", "Invalid default target is specified in project." );
        }

        Iterator it = targets.iterator();
        while ( it.hasNext() ) {
            // Stored in the field so that a failure below is tagged with this target's name.
            target = it.next().toString();

            Object value = targetList.get( target );
            if ( value == null ) {
                continue;
            }
            String depends = value.toString();

            // Example: depends="init, compile" yields the tokens "init" and " compile", and the
            // second is trimmed to "compile"; each must be a declared target. An empty depends
            // string yields no tokens.
            StringTokenizer st = new StringTokenizer( depends, "," );
            while( st.hasMoreTokens() ) {

                final String dependTarget = st.nextToken().trim();
                if ( !targets.contains(dependTarget) ) {
                    invalid( "SKYAE029W", target, "target '" + target + "' depends on invalid target '" + dependTarget + "'." );
                }
            }
        }
        // Cleared so that later errors are not tagged with the last target checked.
        target = null;
    }

    /**
     * チェック処理<br>
     *
     * @param entry check target task
     * @throws SAXException check error
     */
    private void checkTaskEntry( TaskEntry entry ) throws SAXException {

        final String task = entry.getName();
        try {

            // A null class for a nested element is not an error here. The element's parent accepts
            // or rejects it by name through getElementType below and then marks it resolved.
            Class c = loadClass( entry );
            if ( c == null ) {

                if ( entry.getParent() != null ) {
                    return;
                }

                // Only a top-level element with no resolvable class is reported as unresolved.
                invalid( "SKYAE025W", task, "task '" + task + "' could not resolve." );
            }

            // get introspection help
            IntrospectionHelper ih = IntrospectionHelper.getHelper( c );

            // check attributes
            if ( entry.getAttributes() != null ) {

                Attributes attr = entry.getAttributes();
                for( int i=0 ; i<attr.getLength() ; ++i ) {

                    // Attribute names are lowercased before lookup, and the id attribute is never
                    // looked up.
                    String type = attr.getQName(i).toLowerCase();
                    if ( "id".equals(type) ) {
                        continue;
                    }
                    // The returned type is ignored; the call is made only because it throws when
                    // the class has no such attribute.
                    ih.getAttributeType( type );
                }
            }

            // check children
            if ( entry.getChildren() != null ) {

                ArrayList children = entry.getChildren();
                for( int i=0 ; i<children.size() ; ++i ) {

                    TaskEntry child = (TaskEntry)children.get( i );
                    String nested = child.getName();
                    // Nested elements are checked the same way: getElementType throws if the class
                    // does not support a child of this name.
                    ih.getElementType( nested );
                    // Once a child is marked resolved, a later failure while checking that child
                    // itself is not reported, as the catch below shows.
                    child.resolved();
                }
            }

        } catch( Exception ex ) {
            // Failures raised by invalid keep their own code. Other exceptions, mostly Ant's from
            // introspection, become SKYAE026W unless the entry was already accepted by its parent.
            if ( ex instanceof SAXException ) {
                throw (SAXException)ex;
            }

            if ( !entry.isResolved() ) {
                invalid( "SKYAE026W", task, ex );
            }
        }
    }

    private Class loadClass( final TaskEntry entry ) throws SAXException {

        final String task = entry.getName();
        Class c = null;
        try {

            // Sources are tried in this order: the Ant Project's built-in tasks, then its data
            // types, then taskdefs from this script, then conditions, then filters. The first hit
            // wins.
            c = (Class)getProject().getTaskDefinitions().get( task );
            if ( c != null ) {
                return c;
            }

            c = (Class)getProject().getDataTypeDefinitions().get( task );
            if ( c != null ) {
                return c;
            }
            
            if ( taskdefList != null ) {

                c = (Class)taskdefList.get( task );
                if ( c != null ) {
                    // Classes declared in the script are also passed to Ant's checkTaskClass,
                    // which throws if the class is unsuitable as a task; that exception becomes
                    // SKYAE026W below.
                    getProject().checkTaskClass( c );
                    return c;
                }
            }

            c = getCondition( entry, task );
            if ( c != null ) {
                return c;
            }

            // The result may be null; checkTaskEntry decides whether a null class is an error.
            c = getFilter( entry, task );

        } catch( Exception ex ) {
            if ( ex instanceof SAXException ) {
                throw (SAXException)ex;
            }
            invalid( "SKYAE026W", task, ex );
        }

        return c;
    }

    private Class getCondition( final TaskEntry entry, final String task ) throws Exception {

        final TaskEntry parent = entry.getParent();
        if ( parent == null ) {
            return null;
        }

        final String pName = parent.getName();
        // Only children of a condition element, or of an element already marked as a condition,
        // are looked up. checkTaskdef visits a parent before its children, so for condition > and
        // > equals the mark on "and" is set before "equals" is checked.
        if ( !"condition".equals(pName) && !parent.isCondition() ) {
            return null;
        }

        // load condition definition file once only
        if ( AntScriptChecker.conditionList == null ) {

            final String defs = "/jp/co/elveto/jftx/sky/ant/ant.condition.properties";
            // The table is static and shared by all checks. If loading fails the field stays null,
            // so the load is retried next time and this lookup returns null.
            AntScriptChecker.conditionList = loadProperty( defs );

            if ( AntScriptChecker.conditionList == null ) {    // unexpected error
                return null;
            }
        }

        // is condition?
        final Class c = (Class)AntScriptChecker.conditionList.get( task );
        if ( c == null ) {
            return null;
        }

        // The mark lets this entry's own children be looked up as conditions too.
        entry.markAsCondition();

        return c;
    }

    private Class getFilter( final TaskEntry entry, final String task ) throws Exception {

        // load filter definition file once only
        if ( AntScriptChecker.filterList == null ) {

            // The filter table is loaded and cached in the same way as conditions, but filters are
            // looked up for any element regardless of its parent.
            final String defs = "/jp/co/elveto/jftx/sky/ant/ant.filter.properties";
            AntScriptChecker.filterList = loadProperty( defs );

            if ( AntScriptChecker.filterList == null ) {    // unexpected error
                return null;
            }
        }

        // is filter?
        final Class c = (Class)AntScriptChecker.filterList.get( task );
        if ( c == null ) {
            return null;
        }

        entry.markAsFilter();

        return c;
    }

    private Hashtable loadProperty( final String defs ) {

        // Each key is an element name and each value a fully qualified class name; the result maps
        // names to loaded classes.
        final Properties props = new Properties();

        InputStream in = null;
        try {
            in = getClass().getResourceAsStream( defs );
            if ( in == null ) {    // unexpected error
                return null;
            }
            props.load( in );

        } catch ( final Exception ex ) {
            // Any failure to open or read the resource yields null instead of an exception, so
            // callers treat the table as unavailable.
            return null;

        } finally {
            try {
                // in is null here when the resource was missing, and the exception from close is
                // swallowed by the catch below.
                in.close();
            } catch ( final Exception ex ) {
                // nop
            }
        }

        // to hashtable
        final Hashtable list = new Hashtable( props.size() );
        final Enumeration enm = props.propertyNames();
        while( enm.hasMoreElements() ) {

            final String key = (String)enm.nextElement();
            final String value = props.getProperty(key);

            try {
                final Class taskClass = Class.forName( value );
                list.put( key, taskClass );

            } catch( final Exception ex ) {
                // One class that cannot be loaded discards the whole table, not just that entry.
                return null;                // unexpected error
            }
        }

        return list;
    }

    private void checkTaskdef( final TaskEntry entry ) throws SAXException {

        // Despite the name, this checks any element tree: first the entry, then each child
        // recursively. A parent's condition mark and its children's resolved flags are therefore
        // set before the children are examined.
        checkTaskEntry( entry );

        final ArrayList children = entry.getChildren();
        if ( children == null ) {
            return;
        }

        for( int i=0 ; i<children.size() ; ++i )  {
            final TaskEntry child = (TaskEntry)children.get( i );
            checkTaskdef( child );
        };
    }

    /**
     * クリア処理<br>
     */
    private void clear() {
        defaultTarget = null;
        targetList.clear();
        // targetList is dropped, so a checker cannot be reused after clear; check always builds a
        // new one.
        targetList = null;

        if ( taskdefList != null ) {
            taskdefList.clear();
            taskdefList = null;
        }

        target = null;
        current = null;        // task structure - tree
    }

    /**
     * @param uri url
     * @param localName localpath
     * @param qName start-tag
     * @param attr Attributes object 
     */
    public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {

        // process target tag
        if ( "target".equals(qName) ) {

            // Starts a new target. The name stays in the target field until the next target
            // starts, so errors in its tasks carry it.
            target = attr.getValue( "name" );

            String depends = attr.getValue( "depends" );
            if ( depends == null ) {
                // An empty string stands for no dependencies and gives checkTargetDependency no
                // tokens.
                depends = new String();
            }

            targetList.put( target, depends );

            return;
        }

        // process project tag
        if ( "project".equals(qName) ) {

            // Each project element overwrites this value; a missing default stays null and is
            // rejected after parsing.
            defaultTarget = attr.getValue( "default" );

            return;
        }

        // create tasks tree structure
        if ( current == null ) {
            // Target and project elements return above and never enter the tree, so a task
            // directly inside a target starts a new top-level entry.
            current = new TaskEntry( qName, attr );
        } else {
            // The new entry becomes current, with the previous current as its parent; endElement
            // walks back up this chain.
            current = new TaskEntry( qName, attr, current );
        }

        // process for taskdef-tag
        if ( !"taskdef".equals(qName) ) {
            return;
        }

        // A taskdef either names one definition inline or points at a properties file of
        // name=classname pairs.
        final String file = attr.getValue( "file" );
        if ( file == null || file.equals("") ) {

            String name = attr.getValue( "name" );
            String classname = attr.getValue( "classname" );

            // The definition is registered at the start tag, so it is available when the taskdef
            // element itself and later tasks are checked.
            addTaskDef( name, classname );
            return;
        }

        Project p = null;
        try {
            p = getProject();
        } catch( final Exception ex ) {
            // invalid always throws, so p is non-null below.
            invalid( "SKYAE055W", ex );
        }

        // Ant ${...} references in the path are expanded against the shared Project, which holds
        // no properties defined in this script.
        String realFileName = p.replaceProperties( file );
        File realFile = new File( realFileName );

        Properties props = new Properties();
        FileInputStream in = null;
        try {
            try {
                in = new FileInputStream( realFile );
                props.load( in );
            } catch( Exception ex ) {
                // A missing or unreadable file is reported as SKYAE055W; because invalid throws,
                // props has been loaded whenever the loop below runs.
                invalid( "SKYAE055W", ex );
            }

        } finally {
            try {
                if ( in != null ) {
                    in.close();
                }
            } catch(Exception ex) {
                // nop
            }
        }

        Enumeration enm = props.propertyNames();
        while( enm.hasMoreElements() ) {

            String name = (String)enm.nextElement();
            String classname = props.getProperty( name );

            // Each entry is validated the same way as an inline taskdef, and the first bad one
            // stops the whole check.
            addTaskDef( name, classname );
        }
    }

    private void addTaskDef( String name, String classname ) throws SAXException {

        // An empty name or class name is rejected before any class loading.
        if ( name == null || name.length() == 0 ) {
            invalid( "SKYAE022W", "invalid taskdef name." );
        }

        if ( classname == null || classname.length() == 0 ) {
            invalid( "SKYAE023W", name, "taskdef '" + name + "' is specified invalid class." );
        }

        try {
            // A class that cannot be found is reported as SKYAE024W, naming the class.
            Class c = Class.forName(classname);
            if ( c == null ) {
                throw new Exception();
            }

            if ( taskdefList == null ) {
                taskdefList = new Hashtable();
            }

            // A duplicate name overwrites the earlier class.
            taskdefList.put( name, c );

        } catch( Exception ex ) {
            invalid( "SKYAE024W", name, "taskdef '" + name + "' is specified unknown " + classname + "." );
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {

        // if current is null, no task element is open
        if ( current == null ) {
            // End tags of project and target elements arrive here with no open entry.
            return;
        }

        // pass the element structure with parent
        if ( current.getParent() != null ) {
            // Closing a nested element only moves back to its parent. The end tag name is not
            // compared, because the parser guarantees matching nesting.
            current = current.getParent();
            return;
        }

        // endTag with element structure is top of structure
        try {
            // Closing a top-level element checks its whole tree at once, so every nested element
            // is already known.
            checkTaskdef( current );
        } catch( SAXException ex ) {
            throw ex;
        } finally {
            // The tree is released whether or not the check passed.
            current.clear();
            current = null;
        }
    }

    /**
     *  Project取得処理。
     *  <p>
     *  @return Project オブジェクト
     */
    private static Project getProject() throws Exception {

        // The Project is created and initialised once, which loads Ant's default task and type
        // definitions, and is then shared by all checks.
        if ( project == null ) {
            project = new Project();
            project.init();
        }

        return project;
    }

    /**
     * SAXExceptionの送出。
     * <p>
     * @param msgcd    message code
     * @param ex       exception object
     * @throws SAXException always thrown by this function
     */
    private void invalid( String msgcd, Exception ex ) throws SAXException {
        invalid( new AntScriptCheckException(msgcd, ex) );
    }

    /**
     * SAXExceptionの送出。
     * <p>
     * @param msgcd    message code
     * @param embed    message code's parameter
     * @param ex       exception object
     * @throws SAXException always thrown by this function
     */
    private void invalid( String msgcd, String embed, Exception ex ) throws SAXException {
        invalid( new AntScriptCheckException(msgcd, embed, ex) );
    }

    /**
     * SAXExceptionの送出。
     * <p>
     * @param msgcd    message code
     * @param message  message
     * @throws SAXException always thrown by this function
     */
    private void invalid( String msgcd, String message ) throws SAXException {
        invalid( new AntScriptCheckException(msgcd, message) );
    }

    /**
     * SAXExceptionの送出。
     * <p>
     * @param msgcd    message code
     * @param embed    message code's parameter
     * @param message  message
     * @throws SAXException always thrown by this function
     */
    private void invalid( String msgcd, String embed, String message ) throws SAXException {
        invalid( new AntScriptCheckException(msgcd, embed, message) );
    }

    /**
     * SAXExceptionの送出。
     * <p>
     * @param ex       exception object
     * @throws SAXException always thrown by this function
     */
    private void invalid( AntScriptCheckException ex ) throws SAXException {

        // set target info
        if ( target != null ) {
            // During checkTargetDependency, current is null, so only the target name is attached.
            ex.setTargetName( target );
        }

        // set task info
        if ( current != null ) {

            // Walks to the root of the open tree, so the report names the top-level task, for
            // example javac, even when the fault is in a nested element.
            TaskEntry work = current;
            while( work.getParent() != null ) {
                work = work.getParent();
            }
            ex.setTaskName( work.getName() );
        }

        // Thrown on every path, so each call to invalid ends the check.
        throw ex;
    }

    /**
     * mainメソッド  (for test.)
     */
    public static void main( String[] argv ) throws Throwable {

        // Checks the file named by the first argument.
        final InputStream is = new FileInputStream( argv[0] );
        check( is );
        is.close();
    }
}
