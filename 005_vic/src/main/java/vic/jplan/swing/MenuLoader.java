/*
 * Builds a JMenuBar or JPopupMenu from a menu design. MenuParser.parse flattens the design into
 * elements, each with a tag and attributes, and each tag is handled by its act in tagAct. An
 * opening tag makes its component and either pushes it on the shared stack (bar, popup, menu,
 * button group) or attaches it to the container on top. A closing tag pops the top, and the value
 * popped by the last element is returned. Components carrying MARK are gathered into markedComp
 * for getMarkedComponent.
 */
package vic.jplan.swing;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Stack;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;

/**
 * ユーザ独自に、あるいは簡単に定義したメニューからメニューを
 * 作成するメニュローダ。
 * 
 */
public class MenuLoader{
    /**
     * Open containers with the root at the bottom; static, so every load clears and reuses it.
     */
    private static Stack stack = new Stack();
    /**
     * One handler per tag; each keeps its last built component in comp.
     */
    private static Hashtable tagAct = new Hashtable(MenuToken.allTags.length);
    /**
     * Reset to null by each load and created only when a marked component appears, so
     * getMarkedComponent returns null when the last design marked nothing.
     */
    private static Hashtable markedComp;

    static{
        // Every act is bound to this one instance, and all load calls share one static stack.
        MenuLoader ml = new MenuLoader();
        tagAct.put(MenuToken.MENUBAR, ml.new MenuBarAct());
        tagAct.put(MenuToken.POPUP, ml.new PopupAct());
        tagAct.put(MenuToken.MENU, ml.new MenuAct());
        tagAct.put(MenuToken.ITEM, ml.new ItemAct());
        tagAct.put(MenuToken.CHECK, ml.new CheckAct());
        tagAct.put(MenuToken.RADIO, ml.new RadioAct());
        tagAct.put(MenuToken.GROUP, ml.new GroupAct());
        tagAct.put(MenuToken.SEPARATE, ml.new SeparateAct());
        markedComp = null;
    }

    private MenuLoader(){}
    
    /**
     *
     * @param design 作成したいメニュの定義。
     */
    public static JComponent load(Object design){
        return (new MenuLoader()).parse(design);
    }

    /**
     *
     * @return 表示名称をキーとするコンポーネントのハッシュテーブルを返す。
     */
    public static Hashtable getMarkedComponent(){ return markedComp; }
    
    private JComponent parse(Object userDesign){
        Object base = null;
        // Each element is read both as a MenuParser.MenuElement for its tag and as an Element for
        // its attributes.
        Object[] design = MenuParser.parse(userDesign);
        markedComp = null;
        stack.clear();
        int len = design.length;
        for(int i = 0; i < len; i++){
            MenuToken.Tag tag = ((MenuParser.MenuElement)design[i]).getTag();
            BaseAct act = (BaseAct)tagAct.get(tag);
            if(act == null) error();
            // Only closing tags return a value, so base ends as the last container popped; for
            // bar, menu, close menu, close bar it becomes the menu, then the bar.
            base = act.act(tag, ((Element)design[i]).getAttributes());
        }
        // Null means the last element was not a closing tag, and a JMenu or ButtonGroup means the
        // last one closed was not the root; only bars, popups, menus and groups are ever pushed,
        // so the cast yields a bar or popup.
        if(base == null || base instanceof JMenu || base instanceof ButtonGroup) error();
        return (JComponent)base;
    }

    private void error(){
        // Thrown from a method without a throws clause, so the exception is unchecked and ends the
        // whole load.
        throw( (new MenuParser()).new FormatException("Menu Format is wrong .") );
    }

    class BaseAct{
        Object comp;
        public void blockAct(AttributeSet attrSet){}
        public Object breakAct(){ return stack.pop(); }
        public Object act(MenuToken.Tag tag, AttributeSet attrSet){
            if(tag.isBreak()) return breakAct();
            else{
                blockAct(attrSet);
                return null;
            }
        }
    }

    class AttributeAct extends BaseAct{

        public String getText(AttributeSet attrSet){
            Object text = attrSet.getAttribute(MenuToken.TEXT);
            if(text == null) error();
            return (String)text;
        }

        public void setMnemonic(AttributeSet attrSet){
            Object mnem = attrSet.getAttribute(MenuToken.MNEMONIC);
            if(mnem == null) return;
            if(!(mnem instanceof Integer)) error();
            ((JMenuItem)comp).setMnemonic( (char)((Integer)mnem) .intValue());
        }

        public void setEnabled(AttributeSet attrSet){
            Object enable = attrSet.getAttribute(MenuToken.ENABLED);
            if(enable == null) return;
            if(!(enable instanceof Boolean)) error();
            ((JMenuItem)comp).setEnabled(((Boolean)enable).booleanValue());
        }

        /**
         * The key is the enclosing menu's text followed by this text, e.g. Open in menu File gives
         * FileOpen; a ButtonGroup on top is popped and pushed back to reach the menu below. Under
         * a bar or popup the key is the text alone, and equal keys overwrite.
         */
        public void setMarkedComp(AttributeSet attrSet){
            if(!attrSet.isDefined(MenuToken.MARK)) return;
            if(markedComp == null) markedComp = new Hashtable();
            String key = "";
            Object pComp = stack.peek();
            if(pComp instanceof ButtonGroup){
                Object temp = stack.pop();
                pComp = stack.peek();
                stack.push(temp);
            }
            if(pComp instanceof JMenu) key += ((JMenu)pComp).getText();
            key += (String)attrSet.getAttribute(MenuToken.TEXT);
            markedComp.put(key, comp);
        }
    }

    class MenuItemAct extends AttributeAct{

        /**
         * The parent is read after the attributes are applied and must be a menu or popup; a
         * ButtonGroup on top fails here, which is why RadioAct pops its group first.
         */
        public void blockAct(AttributeSet attrSet){
            setAction(attrSet);
            setCommand(attrSet);
            setIcon(attrSet);
            setMnemonic(attrSet);
            setShortCut(attrSet);
            setEnabled(attrSet);
            setMarkedComp(attrSet);
            Object parent = stack.peek();
            if(parent instanceof JMenu) ((JMenu)parent).add((JMenuItem)comp);
            else if(parent instanceof JPopupMenu) ((JPopupMenu)parent).add((JMenuItem)comp);
            else error();
        }

        public void setAction(AttributeSet attrSet){
            Object action = attrSet.getAttribute(MenuToken.ACTION);
            if(action == null) return;
            if(!(action instanceof ActionListener)) error();
            ((JMenuItem)comp).addActionListener((ActionListener)action);
        }
        
        public void setCommand(AttributeSet attrSet){
            Object command = attrSet.getAttribute(MenuToken.COMMAND);
            if(command == null) return;
            if(!(command instanceof String)) error();
            ((JMenuItem)comp).setActionCommand((String)command);
        }

        public void setIcon(AttributeSet attrSet){
            Object icon = attrSet.getAttribute(MenuToken.ICON);
            if(icon == null) return;
            if(!(icon instanceof Icon)) error();
            ((JMenuItem)comp).setIcon((Icon)icon);
        }
        
        public void setShortCut(AttributeSet attrSet){
            Object shortCut = attrSet.getAttribute(MenuToken.SHORTCUT);
            if(shortCut == null) return;
            // Exactly two Integers are required: the key code and the modifiers passed to
            // KeyStroke.getKeyStroke(int, int).
            if(shortCut instanceof Integer[]){
                if(((Integer[])shortCut).length != 2) error();
            }
            else error();
            ((JMenuItem)comp).setAccelerator(KeyStroke.getKeyStroke( ((Integer[])shortCut)[0].intValue() , ((Integer[])shortCut)[1].intValue() ));
        }

    }// class MenuItemAct

    class MenuBarAct extends BaseAct{
        public void blockAct(AttributeSet attrSet){
            // A bar or popup is accepted only when the stack is empty, that is, as the root.
            if(!stack.isEmpty()) error();
            comp = new JMenuBar();
            stack.push(comp);
        }
    }

    class PopupAct extends BaseAct{
        public void blockAct(AttributeSet attrSet){
            if(!stack.isEmpty()) error();
            comp = new JPopupMenu();
            stack.push(comp);
        }
    }

    class MenuAct extends AttributeAct{
        public void blockAct(AttributeSet attrSet){
            if(stack.isEmpty()) error();
            comp = new JMenu(getText(attrSet));
            setMnemonic(attrSet);
            setEnabled(attrSet);
            setMarkedComp(attrSet);
            Object parent = stack.peek();
            if(parent instanceof JMenuBar) ((JMenuBar)parent).add((JMenu)comp);
            else if(parent instanceof JPopupMenu) ((JPopupMenu)parent).add((JMenu)comp);
            else if(parent instanceof JMenu) ((JMenu)parent).add((JMenu)comp);
            else error();
            // Pushed last, so its own parent was found above, and the items that follow nest
            // inside it until its closing tag pops it.
            stack.push(comp);
        }
    }

    class ItemAct extends MenuItemAct{
        public void blockAct(AttributeSet attrSet){
            if(stack.isEmpty()) error();
            comp = new JMenuItem(getText(attrSet));
            super.blockAct(attrSet);
        }
    }
    
    class CheckAct extends MenuItemAct{
        public void blockAct(AttributeSet attrSet){
            if(stack.isEmpty()) error();
            comp = new JCheckBoxMenuItem(getText(attrSet));
            super.blockAct(attrSet);
            // The presence of SELECTED is enough; its value is not read.
            if(attrSet.isDefined(MenuToken.SELECTED)) ((JCheckBoxMenuItem)comp).setState(true);
        }
    }

    class RadioAct extends MenuItemAct{
        public void blockAct(AttributeSet attrSet){
            if(stack.isEmpty()) error();
            comp = new JRadioButtonMenuItem(getText(attrSet));
            // The group is popped so the item attaches to the menu below it, then pushed back so
            // the radio items that follow join the same group.
            Object parent = stack.pop();
            if(parent instanceof ButtonGroup){
                ((ButtonGroup)parent).add((JRadioButtonMenuItem)comp);
                super.blockAct(attrSet);
                stack.push(parent);
            }
            else{
                stack.push(parent);
                super.blockAct(attrSet);
            }
            if(attrSet.isDefined(MenuToken.SELECTED)) ((JRadioButtonMenuItem)comp).setSelected(true);
        }
    }

    class GroupAct extends BaseAct{
        public void blockAct(AttributeSet attrSet){
            if(stack.isEmpty()) error();
            // A ButtonGroup is not a component; it stays on the stack only to collect the radio
            // items that follow, until its closing tag pops it.
            comp = new ButtonGroup();
            stack.push(comp);
        }
    }

    class SeparateAct extends BaseAct{
        public void blockAct(AttributeSet attrSet){
            if(stack.isEmpty()) error();
            Object parent = stack.peek();
            // Adds a separator to the container on top; a group on top is rejected.
            if(parent instanceof JPopupMenu) ((JPopupMenu)parent).addSeparator();
            else if(parent instanceof JMenu) ((JMenu)parent).addSeparator();
            else error();
        }
    }
    
}
