package vic.jplan.swing.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * Tree cell editor that wraps a text-field editor in a container which paints the node's icon to
 * the left of the field. A single click on an already selected row starts a one-second timer, and
 * the timer then starts the edit. A click count above 2 or a null event starts editing at once.
 */
public class ExplorerCellEditor implements TreeCellEditor,
                TreeSelectionListener, ActionListener {
    
    protected JTree tree;
    protected TreeCellEditor editor;
    protected ExplorerCellRenderer renderer;
    protected Container container;
    protected Component editComp;
    protected Icon icon;
    protected Color color;
    protected int offset;
    protected TreePath[] currentPath;
    protected int currentMatch;
    protected Timer timer;
    protected boolean canEdit;
    protected Color borderSelectionColor;
    protected Font font;
    protected int lastRow;
    
    /**
     * Constructs a <code>ExplorerCellEditor</code> object for a JTree using the
     * specified renderer and the specified editor for editing the node itself.
     *
     * @param tree  a JTree object.
     * @param renderer  an ExplorerCellRenderer object.
     * @see javax.swing.JTree
     * @see javax.swing.tree.TreeCellEditor
     */
    public ExplorerCellEditor(JTree tree, ExplorerCellRenderer renderer) {
        this.renderer = renderer;
        editor = createEditor();
        container = new ExplorerContainer();
        // Called after the editor and container exist, so a tree change finds them in place. This
        // registers the selection listener that keeps currentPath up to date.
        setTree(tree);
        borderSelectionColor = UIManager.getColor(
        "Tree.editorBorderSelectionColor");
    }
    
    public Font getFont() {
        return font;
    }
    
    public void setFont(Font font) {
        this.font = font;
    }
    
    /**
     * Returns a new instance of DefaultCellEditor. Override to return an
     * instance of a custom <code>TreeCellEditor</code>.
     *
     * @return a TreeCellEditor object.
     * @see javax.swing.tree.TreeCellEditor
     */
    protected TreeCellEditor createEditor() {
        Border border = UIManager.getBorder("Tree.editorBorder");
        DefaultCellEditor dceditor = new DefaultCellEditor
        (new ExplorerTextField(border));
        // The inner editor accepts a single click, so the decision on when editing starts rests
        // with isCellEditable in this class.
        dceditor.setClickCountToStart(1);
        return dceditor;
    }
    
    /**
     * Sets the tree currently editing for. This is needed to add a selection
     * listener.
     *
     * @param newTree  a JTree.
     * @see javax.swing.JTree
     */
    protected void setTree(JTree newTree) {
        // A pending timer is stopped on a tree change so that it cannot start an edit on the tree
        // that was just left.
        if(tree != newTree) {
            if(tree != null)
                tree.removeTreeSelectionListener(this);
            tree = newTree;
            if(tree != null)
                tree.addTreeSelectionListener(this);
            if(timer != null)
                timer.stop();
        }
    }
    
    /**
     * Returns false if the given point lies within the icon area of the
     * last edited row, true otherwise.
     *
     * @param x  an integer representing the X position.
     * @param y  an integer representing the Y position.
     * @return true if the point is outside the icon area of the row.
     */
    protected boolean inHitRegion(int x, int y) {
        // lastRow starts at 0, not -1, so before any editor component is requested the check uses
        // the bounds of row 0.
        if(lastRow != -1 && tree != null) {
            Rectangle bounds = tree.getRowBounds(lastRow);
            // The point is in the icon area when x is no further right than the row start plus
            // offset. For example, with bounds.x 40 and offset 20, any x up to 60 returns false.
            // Rows narrower than offset are never treated as icon area.
            if(bounds != null && x <= (bounds.x + offset) &&
            offset < (bounds.width)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Starts the timer, creating it on first use.
     */
    protected void startTimer() {
        if(timer == null) {
            // Fires once, one second after the click, unless a selection change or another event
            // stops it first.
            timer = new Timer(1000, this);
            timer.setRepeats(false);
        }
        timer.start();
    }
    
    /**
     * Returns true if <code>e</code> is a <code>MouseEvent</code>
     * with click count 1 and the location is in the hit region.
     *
     * @param e  an EventObject to be tested. 
     * @return true if the event is a mouse event and the click count is 1.
     */
    protected boolean shouldStartTimer(EventObject e) {
        if(e instanceof MouseEvent) {
            MouseEvent me = (MouseEvent)e;
            if((me.getClickCount() == 1) && inHitRegion(me.getX(), me.getY()))
                return true;
        }
        return false;
    }
    
    /**
     * Returns true if <code>e</code> is a <code>MouseEvent</code>
     * with click count > 2 and the location is in the hit region.
     * Returns true if <code>e</code> is <code>null</code>.
     *
     * @param e  an EventObject to be tested. 
     * @return true if e is null or the above conditions exist for the event. 
     */
    protected boolean canEditImmediately(EventObject e) {
        // A double click falls through to false; only three or more clicks outside the icon area
        // edit at once.
        if((e instanceof MouseEvent) && ((MouseEvent)e).getClickCount() > 2) {
            MouseEvent me = (MouseEvent)e;
            
            if(inHitRegion(me.getX(), me.getY())) {
                return true;
            }
        }
        else if(e == null) {
            // A null event comes from programmatic starts such as startEditingAtPath in
            // actionPerformed, so those edit without delay.
            return true;
        }
        return false;
    }
    
    /**
     * Recalculate the offset that the real editor gets placed at. This
     * checks the renderer and if not null it asks it for the Icon.
     *
     * @param value  a Object to be matched with a corresponding value check to
     *               see if its a DefaultMutableTreeNode.
     * @param expanded  a boolean indicating wheter the node is expanded 
     *                  (if its a container of objects) 
     * @param leaf  a boolean indicating wheter the node is an end point
     *              or a container.
     * @see javax.swing.tree.DefaultMutableTreeNode
     */
    protected void setOffset(Object value, boolean expanded, boolean leaf) {
        if(renderer != null) {
            // value must be a DefaultMutableTreeNode with a non-null user object, otherwise the
            // cast or toString throws.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            ExplorerObject object = null;
            if (node.getUserObject() instanceof ExplorerObject) {
                object = (ExplorerObject)node.getUserObject();
            }
            else {
                object = new ExplorerObject(node.getUserObject().toString(),
                renderer.getForeground());
            }
            // A leaf that allows children (an empty directory) gets the closed folder icon. A true
            // leaf uses its own icon, or the renderer's leaf icon when it has none.
            if(leaf) {
                if(node.getAllowsChildren())
                    icon = renderer.getClosedIcon();
                else {
                    icon = object.getIcon();
                    if(icon == null)
                        icon = renderer.getLeafIcon();
                }
            }
            else {
                if(expanded)
                    icon = renderer.getOpenIcon();
                else
                    icon = renderer.getClosedIcon();
            }
            color = object.getColor();
            // The text field starts past the icon and the gap. For example, a gap of 4 and an icon
            // 16 wide give an offset of 20.
            offset = renderer.getIconTextGap();
            if(icon != null)
                offset += icon.getIconWidth();
        }
        else {
            icon = null;
            color = null;
            offset = 0;
        }
    }
    
    /**
     * Configures the editor. Passed onto the real editor
     *
     * @param tree  an JTree object
     * @param value  an Object
     * @param isSelected  a boolean
     * @param expanded  a boolean
     * @param leaf  a boolean
     * @param row  an integer
     * @return Component
     * @see javax.swing.tree.TreeCellEditor
     * @see javax.swing.tree.DefaultTreeCellEditor
     */
    public Component getTreeCellEditorComponent(JTree tree, Object value,
                    boolean isSelected, boolean expanded, boolean leaf, int row) {
        setTree(tree);
        lastRow = row;
        setOffset(value, expanded, leaf);
        editComp = editor.getTreeCellEditorComponent(tree, value, isSelected,
                        expanded, leaf, row);
        TreePath path = tree.getPathForRow(row);
        // canEdit is true only when the configured row is already among the selected paths.
        // currentMatch keeps its index in currentPath for actionPerformed.
        canEdit = false;
        currentMatch = -1;
        if(currentPath != null) {
            int num = currentPath.length;
            for(int i = 0; i < num; i++) {
                if(path != null && path.equals(currentPath[i])) {
                    currentMatch = i;
                    break;
                }
            }
            if(path != null && currentMatch != -1) {
                canEdit = true;
            }
        }
        // Font precedence is the font set on this editor, then the renderer's font, then the
        // tree's font.
        Font font = getFont();
        
        if(font == null) {
            if(renderer != null)
                font = renderer.getFont();
            if(font == null)
                font = tree.getFont();
        }
        container.setFont(font);
        return container;
    }
    
    /**
     * Returns the value currently being edited.
     *
     * @return Object
     */
    public Object getCellEditorValue() {
        // The text is wrapped with the color and icon captured in setOffset, so the edited node
        // keeps them.
        String text = (String)editor.getCellEditorValue();
        return new ExplorerObject(text, color, icon);
    }
    
    /**
     * Returns true if editing can start immediately for the event. Otherwise
     * starts the edit timer for a single click on the selected path, or stops
     * a running timer.
     *
     * @param e  an EventObject
     * @return boolean
     * @see javax.swing.tree.TreeCellEditor
     * @see javax.swing.tree.DefaultTreeCellEditor
     */
    public boolean isCellEditable(EventObject e) {
        // An immediate edit is checked first. A single click on the selected row only arms the
        // timer, and any other event stops a running timer.
        boolean editable = false;
        if (canEditImmediately(e))
            editable = true;
        else if(canEdit && shouldStartTimer(e))
            startTimer();
        else if(timer != null && timer.isRunning())
            timer.stop();
        // editComp joins the container only when editing starts now. The timer path gets here
        // again through startEditingAtPath with a null event.
        if(editable)
            container.add(editComp);
        return editable;
    }
    
    /**
     * Passed onto the real editor.
     *
     * @param e  an EventObject
     * @return boolean
     * @see javax.swing.tree.TreeCellEditor
     * @see javax.swing.tree.DefaultTreeCellEditor
     */
    public boolean shouldSelectCell(EventObject e) {
        return editor.shouldSelectCell(e);
    }
    
    /**
     * Messaged when editing has stopped.
     * If the real editor will allow editing to stop,
     * the real editor is removed from the view.
     *
     * @return boolean
     * @see javax.swing.tree.TreeCellEditor
     * @see javax.swing.tree.DefaultTreeCellEditor
     */
    public boolean stopCellEditing() {
        if(editor.stopCellEditing()) {
            // Clearing editComp makes the container lay out nothing and report a zero preferred
            // size.
            container.remove(editComp);
            editComp = null;
            return true;
        }
        return false;
    }
    
    /**
     * Messages to stop editing were messaged to the real editor.
     * Remove the editor.
     *
     * @see javax.swing.tree.TreeCellEditor
     * @see javax.swing.tree.DefaultTreeCellEditor
     */
    public void cancelCellEditing() {
        editor.cancelCellEditing();
        // editComp is already null when editing was stopped before, or was never added.
        if(editComp != null)
            container.remove(editComp);
        editComp = null;
    }
    
    /**
     * Adds a CellEditorListener.
     *
     * @param l  a  CellEditorListener
     * @see javax.swing.tree.TreeCellEditor
     * @see javax.swing.tree.DefaultTreeCellEditor
     */
    public void addCellEditorListener(CellEditorListener l) {
        editor.addCellEditorListener(l);
    }
    
    /**
     * Removes a CellEditorListener.
     *
     * @param l  a  CellEditorListener
     * @see javax.swing.tree.TreeCellEditor
     * @see javax.swing.tree.DefaultTreeCellEditor
     */
    public void removeCellEditorListener(CellEditorListener l) {
        editor.removeCellEditorListener(l);
    }
    
    /**
     * If the tree selected paths change, remembers the new selection and
     * stops the edit timer.
     *
     * @param e  a TreeSelectionEvent.
     * @see javax.swing.event.TreeSelectionEvent
     */
    public void valueChanged(TreeSelectionEvent e) {
        if(tree != null) {
            // This may be null when nothing is selected; getTreeCellEditorComponent allows for
            // that.
            currentPath = tree.getSelectionPaths();
        }
        if(timer != null) {
            timer.stop();
        }
    }
    
    /**
     * If the timer flagged, it starts the editing at the path.
     *
     * @param e  a ActionEvent.
     * @see java.awt.event.ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // currentMatch indexes currentPath. The timer is stopped whenever currentPath is replaced.
        if(tree != null && currentMatch != -1) {
            tree.startEditingAtPath(currentPath[currentMatch]);
        }
    }
    
    /**
     * <code>ExplorerContainer</code> paints the editing icon and
     * the border selection color.  It also does the layout of the
     * real editing component.
     */
    public class ExplorerContainer extends Container {
        public ExplorerContainer() {
            // With no layout manager, doLayout alone places editComp.
            setLayout(null);
        }
        
        /**
         * Paints the icon and the selection border, then the children.
         *
         * @param g the specified Graphic
         */
        public void paint(Graphics g) {
            Dimension size = getSize();
            if(icon != null) {
                int y = (size.height - icon.getIconHeight()) / 2;
                // Clamped so the icon is never drawn above the container.
                y = Math.max(0, y);
                icon.paintIcon(this, g, 0, y);
            }
            if (borderSelectionColor != null) {
                g.setColor(borderSelectionColor);
                // Width and height less one keep the right and bottom edges inside the container.
                g.drawRect(0, 0, size.width - 1, size.height - 1);
            }
            // Children are painted last, so the text field draws over the icon and border.
            super.paint(g);
        }
        
        /**
         * Lays out this <code>Container</code>.
         */
        public void doLayout() {
            if(editComp != null) {
                Dimension size = getSize();
                // For example, a container width of 120 with an offset of 20 puts the field at x
                // 20 with width 100.
                editComp.setBounds(offset, 0, size.width - offset,
                                size.height);
            }
        }
        
        /**
         * Returns the preferred size.
         *
         * @return Dimension
         */
        public Dimension getPreferredSize() {
            // The size is zero while nothing is being edited.
            Dimension size = new Dimension(0,0);
            
            if(editComp != null) {
                size = editComp.getPreferredSize();
                size.width += offset;
                // The height is the tallest of the field, the renderer and the icon, so the row
                // does not shrink while it is edited.
                if (renderer != null) {
                    size.height = Math.max(size.height,
                            renderer.getPreferredSize().height);
                }
                if (icon != null) {
                    size.height = Math.max(size.height,
                                        icon.getIconHeight());
                }
            }
            return size;
        }
    }
    
    /**
     * Overriden so the border from DefaultTreeCellEditor is used.
     */
    public class ExplorerTextField extends JTextField  {
        
        protected Border border;
        
        /**
         * constructs a <code>ExplorerTextField</code> object for tree cell
         * editing with the specified border.
         *
         * @param border  a border.
         */
        public ExplorerTextField(Border border) {
            this.border = border;
        }
        
        /**
         * Returns the border. This will return the value passed into
         * the constructor.
         *
         * @return Border - the border around the text field.
         */
        public Border getBorder() {
            // Always the border from the constructor, whatever setBorder stores.
            return border;
        }
        
        /**
         * Overrides <code>JComponent.getFont</code> to return the font of
         * the parent when the own font is a UI default.
         *
         * @return Font
         */
        public Font getFont() {
            Font font = super.getFont();
            // A FontUIResource is a look-and-feel default, so the container's font, set per edit,
            // takes its place.
            if(font instanceof FontUIResource) {
                Container parent = getParent();
                if(parent != null && parent.getFont() != null)
                    font = parent.getFont();
            }
            return font;
        }
        
        /**
         * Returns the Preferred Size using the renderers height rather than
         * the components height.
         *
         * @return Dimension
         */
        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            // The renderer's row height is used only when no font was set on the editor itself.
            if(renderer != null && ExplorerCellEditor.this.getFont() == null) {
                size.height = renderer.getPreferredSize().height;
            }
            return size;
        }

    }
}
