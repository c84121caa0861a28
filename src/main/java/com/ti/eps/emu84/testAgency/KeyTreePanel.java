package com.ti.eps.emu84.testAgency;

import com.ti.eps.emu.TIEmulator84VirtualKey;

import java.awt.Component;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 *  The "panel" portion of the key selections that want drag and drop"ish"
 *  functionality. Each panel contains a JTree of keys, grouped by
 *  category and sorted alphabetically (by key name) within each category.
 *  Sorting is only done in one place, when adding a new key to the
 *  panel's tree.
 */
@SuppressWarnings("serial")
class KeyTreePanel extends Box {

    // Local gui components
    protected DefaultMutableTreeNode m_rootNode;
    protected DefaultTreeModel m_treeModel;
    protected JTree m_tree;
    /**
     * Set by setTreeBuddy. Without a buddy, moveSelectionToBuddy does nothing and a drop onto this
     * panel is rejected.
     */
    private KeyTreePanel m_buddy = null;

    // Font sizes for non-default fonts
    private static final float CAT_FONT_SIZE = 13;
    /**
     * Key rows use a slightly smaller size than the bold category rows and the panel title.
     */
    private static final float KEY_FONT_SIZE = 12;

    /**
     *  The one and only key set. New keys will fall into defaults for overridden strings
     *  if said strings are null
     */
    private static KeyWrapper[] s_keys = {
        new KeyWrapper("Trig",                  TIEmulator84VirtualKey.SIN),
        new KeyWrapper("Trig",                  TIEmulator84VirtualKey.COS),
        new KeyWrapper("Trig",                  TIEmulator84VirtualKey.TAN),
        new KeyWrapper("Trig",                  TIEmulator84VirtualKey.INVSIN,             "Sin^-1"),
        new KeyWrapper("Trig",                  TIEmulator84VirtualKey.INVCOS,             "Cos^-1"),
        new KeyWrapper("Trig",                  TIEmulator84VirtualKey.INVTAN,             "Tan^-1"),
        new KeyWrapper("Graph",                 TIEmulator84VirtualKey.YEQUALS,            "Y="),
        new KeyWrapper("Graph",                 TIEmulator84VirtualKey.WINDOW),
        new KeyWrapper("Graph",                 TIEmulator84VirtualKey.ZOOM),
        new KeyWrapper("Graph",                 TIEmulator84VirtualKey.TRACE),
        new KeyWrapper("Graph",                 TIEmulator84VirtualKey.GRAPH),
        new KeyWrapper("Graph",                 TIEmulator84VirtualKey.TBLSET),
        new KeyWrapper("Graph",                 TIEmulator84VirtualKey.FORMAT),
        new KeyWrapper("Graph",                 TIEmulator84VirtualKey.CALC),
        new KeyWrapper("Graph",                 TIEmulator84VirtualKey.TABLE),
        new KeyWrapper("Graph",       TIEmulator84VirtualKey.DRAW),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.QUOTE),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.COLON),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.THETA),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.BLANK,                  "<space>"),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.QUESTIONMARK),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.COMMA),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.XVAR),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.UVAR),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.VVAR),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.WVAR),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.A),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.B),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.C),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.D),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.E),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.F),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.G),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.H),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.I),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.J),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.K),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.L),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.M),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.N),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.O),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.P),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.Q),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.R),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.S),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.T),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.U),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.V),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.W),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.X),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.Y),
        new KeyWrapper("Characters",  TIEmulator84VirtualKey.Z),
        new KeyWrapper("Math",        TIEmulator84VirtualKey.MATH),
        new KeyWrapper("Math",        TIEmulator84VirtualKey.DECIMAL),
        new KeyWrapper("Math",        TIEmulator84VirtualKey.PI),
        new KeyWrapper("Math",        TIEmulator84VirtualKey.EXP),
        new KeyWrapper("Math",        TIEmulator84VirtualKey.IMAG),
        new KeyWrapper("Math",        TIEmulator84VirtualKey.TEST),
        new KeyWrapper("Math",        TIEmulator84VirtualKey.ANGLE),
        new KeyWrapper("Math",        TIEmulator84VirtualKey.SOLVE),
        new KeyWrapper("Math",        TIEmulator84VirtualKey.LOG),
        new KeyWrapper("Math",        TIEmulator84VirtualKey.LN),
        new KeyWrapper("Matrix",      TIEmulator84VirtualKey.MATRIX),
        new KeyWrapper("Matrix",      TIEmulator84VirtualKey.LEFTBRACKET),
        new KeyWrapper("Matrix",      TIEmulator84VirtualKey.RIGHTBRACKET),
        new KeyWrapper("Stat",        TIEmulator84VirtualKey.STATPLOT),
        new KeyWrapper("Stat",        TIEmulator84VirtualKey.STAT),
        new KeyWrapper("Stat",        TIEmulator84VirtualKey.LIST),
        new KeyWrapper("Stat",        TIEmulator84VirtualKey.DISTR),
        new KeyWrapper("Stat",        TIEmulator84VirtualKey.LEFTBRACE),
        new KeyWrapper("Stat",        TIEmulator84VirtualKey.RIGHTBRACE),
        new KeyWrapper("Stat",        TIEmulator84VirtualKey.L1),
        new KeyWrapper("Stat",        TIEmulator84VirtualKey.L2),
        new KeyWrapper("Stat",        TIEmulator84VirtualKey.L3),
        new KeyWrapper("Stat", TIEmulator84VirtualKey.L4),
        new KeyWrapper("Stat", TIEmulator84VirtualKey.L5),
        new KeyWrapper("Stat", TIEmulator84VirtualKey.L6),
        new KeyWrapper("Arrows", TIEmulator84VirtualKey.LEFTARROW),
        new KeyWrapper("Arrows", TIEmulator84VirtualKey.RIGHTARROW),
        new KeyWrapper("Arrows", TIEmulator84VirtualKey.UPARROW),
        new KeyWrapper("Arrows", TIEmulator84VirtualKey.DOWNARROW),
        new KeyWrapper("Numbers", TIEmulator84VirtualKey.ZERO),
        new KeyWrapper("Numbers", TIEmulator84VirtualKey.ONE),
        new KeyWrapper("Numbers", TIEmulator84VirtualKey.TWO),
        new KeyWrapper("Numbers", TIEmulator84VirtualKey.THREE),
        new KeyWrapper("Numbers", TIEmulator84VirtualKey.FOUR),
        new KeyWrapper("Numbers", TIEmulator84VirtualKey.FIVE),
        new KeyWrapper("Numbers", TIEmulator84VirtualKey.SIX),
        new KeyWrapper("Numbers", TIEmulator84VirtualKey.SEVEN),
        new KeyWrapper("Numbers", TIEmulator84VirtualKey.EIGHT),
        new KeyWrapper("Numbers", TIEmulator84VirtualKey.NINE),
        new KeyWrapper("Operators", TIEmulator84VirtualKey.ADD),
        new KeyWrapper("Operators", TIEmulator84VirtualKey.SUBTRACT),
        new KeyWrapper("Operators", TIEmulator84VirtualKey.MULTIPLY),
        new KeyWrapper("Operators", TIEmulator84VirtualKey.DIVIDE),
        new KeyWrapper("Operators", TIEmulator84VirtualKey.CARET),
        new KeyWrapper("Operators", TIEmulator84VirtualKey.SQUARED),
        new KeyWrapper("Operators", TIEmulator84VirtualKey.INVERSE),
        new KeyWrapper("Operators", TIEmulator84VirtualKey.LEFTPAREN),
        new KeyWrapper("Operators", TIEmulator84VirtualKey.RIGHTPAREN),
        new KeyWrapper("Operators", TIEmulator84VirtualKey.NEGATIVE,                    "(-)"),
        new KeyWrapper("Operators", TIEmulator84VirtualKey.SQRT),
        new KeyWrapper("Operators", TIEmulator84VirtualKey.TENTOX,                      "10^x"),
        new KeyWrapper("Operators", TIEmulator84VirtualKey.ETOX,                        "e^x"),
        new KeyWrapper("Operators", TIEmulator84VirtualKey.EE),
        new KeyWrapper("Apps/Programs", TIEmulator84VirtualKey.APPS),
        new KeyWrapper("Apps/Programs", TIEmulator84VirtualKey.VARS),
        new KeyWrapper("Apps/Programs", TIEmulator84VirtualKey.PRGM),
        new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.MEM),
        new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.LINK),
        new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.CLEAR),
        new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.SECOND),
        new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.ALPHA),
        new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.ALOCK,       "A-LOCK"),
        new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.DEL),
        new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.ON),
        new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.OFF),
        new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.RCL),
        new KeyWrapper("Calculator Management", TIEmulator84VirtualKey.STO),
        new KeyWrapper("Other",                 TIEmulator84VirtualKey.MODE),
        new KeyWrapper("Other",                 TIEmulator84VirtualKey.QUIT),
        new KeyWrapper("Other",                 TIEmulator84VirtualKey.INS),
        new KeyWrapper("Other",                 TIEmulator84VirtualKey.CATALOG),
        new KeyWrapper("Other",                 TIEmulator84VirtualKey.ANS),
        new KeyWrapper("Other",                 TIEmulator84VirtualKey.ENTER),
        new KeyWrapper("Other",                 TIEmulator84VirtualKey.ENTRY),
        new KeyWrapper("Other",                 TIEmulator84VirtualKey.F1),
        new KeyWrapper("Other",                 TIEmulator84VirtualKey.F2),
        new KeyWrapper("Other",                 TIEmulator84VirtualKey.F3),
        new KeyWrapper("Other",                 TIEmulator84VirtualKey.F4),
        new KeyWrapper("Other",                 TIEmulator84VirtualKey.F5),
    };

    /**
     *  Drag and drop items
     */
    TreeDragSource m_ds;
    TreeDropTarget m_dt;

    /**
     *  Wire it up yo
     */
    public KeyTreePanel(String rootName, boolean includeKeys) {
        // Vertical box: title, strut and scrolling tree stacked top to bottom.
        super(BoxLayout.Y_AXIS);

        m_rootNode = new DefaultMutableTreeNode(rootName);
        m_treeModel = new DefaultTreeModel(m_rootNode);
        m_tree = new JTree(m_treeModel);
        m_tree.setEditable(false);
        // Discontiguous selection lets several keys and whole categories be picked at once and
        // moved together.
        m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        // The root only holds categories; hiding it and showing root handles makes each category a
        // top-level expandable row.
        m_tree.setRootVisible(false);
        m_tree.setShowsRootHandles(true);
        m_tree.setCellRenderer(new IconlessTreeCellRenderer());
        // With includeKeys false the panel starts with every category but no keys.
        resetTree(includeKeys);

        // Set up vis
        JLabel title = new JLabel(rootName);
        title.setHorizontalTextPosition(JLabel.LEFT);
        // The title uses the category font size so it matches the bold category rows.
        title.setFont(title.getFont().deriveFont(Font.BOLD, CAT_FONT_SIZE));
        add(title);

        // A little spacing never hurt
        add(Box.createVerticalStrut(5));
        add(new JScrollPane(m_tree));

        // Set up DND
        initDND();
    }

    /**
     *  Calls resetTreeWithExceptions with an empty keyvec (i.e., a clean slate)
     */
    public void resetTree(boolean includeKeys) {
        // With the empty list, includeKeys true gives every key in s_keys and false gives none.
        resetTreeWithExceptions(includeKeys, new Vector());
    }

    /**
     *  Rebuild the tree with the list of keys we want to have present.
     *  @param  includeKeys  If true, all keys except those in keys are present;
     *                       if false, only the keys in keys are present.
     *  @param  keys  The vector of excepted keys.
     */
    public void resetTreeWithExceptions(boolean includeKeys, Vector keys) {
        // The duplicate check only prints a message; the duplicate is still added to the tree.
        HashSet dupPreventer = new HashSet();
        // removeAllChildren fires no model events, so reload tells the JTree the old rows are gone
        // before rebuilding.
        m_rootNode.removeAllChildren();
        m_treeModel.reload();

        // Categories are created in the order they first appear in s_keys, so that order sets the
        // category order in the tree; only keys within a category are sorted.
        DefaultMutableTreeNode category = null;
        // Rebuild the key contents
        for (int i = 0; i < s_keys.length; i++) {

            // Sanity check for duplicates
            if (!dupPreventer.add(s_keys[i].getKey()))
                System.out.println("Duplicate key found: " + s_keys[i].getKey());

            // Does the category exist?
            category = findCatNodeByName(s_keys[i].getCat());
            // Every category is created, even one that ends up with no keys, so the buddy always
            // has a matching category to receive moved keys.
            if (null == category) {
                category = new DefaultMutableTreeNode(s_keys[i].getCat());
                m_rootNode.add(category);
            }

            // A key stays when includeKeys and its membership in keys differ: include mode drops
            // the listed keys, exclude mode keeps only the listed ones.
            if (includeKeys && !keys.contains(s_keys[i].m_key) || !includeKeys && keys.contains(s_keys[i].m_key))
                addObject(category, s_keys[i], false);

        }

        // Category nodes were added straight to m_rootNode without model events; this reload makes
        // them appear.
        m_treeModel.reload();
    }

    /**
     * Returns the key objects in display order: categories as built from s_keys, keys alphabetical
     * within each. The result suits the keys argument of resetTreeWithExceptions, e.g. with
     * includeKeys false to rebuild exactly this panel's content.
     */
    public Vector getKeys() {
        Vector keyVec = new Vector();

        Enumeration catEnum = m_rootNode.children();
        DefaultMutableTreeNode catNode = null;
        while (catEnum.hasMoreElements()) {
            catNode = (DefaultMutableTreeNode) catEnum.nextElement();
            Enumeration keyEnum = catNode.children();
            DefaultMutableTreeNode keyNode = null;
            while (keyEnum.hasMoreElements()) {
                keyNode = (DefaultMutableTreeNode) keyEnum.nextElement();
                keyVec.add(((KeyWrapper) keyNode.getUserObject()).getKey());
            }
        }

        return keyVec;
    }

    /**
     * The link is one way. A drop onto panel A asks A's buddy to move its selection to that
     * buddy's own buddy, so both panels must name each other for keys to land in A.
     */
    public void setTreeBuddy(KeyTreePanel buddy) {
        m_buddy = buddy;
    }

    /**
     *  Move the selected keys to our buddy, Mister! 
     */
    public void moveSelectionToBuddy() {
        if (null == m_buddy)
            return;

        // Gather up our selections
        Vector currentSelection = convertCatSelections(m_tree.getSelectionPaths());

        // Now, move the selections to the buddy.
        if (currentSelection != null) {
            DefaultMutableTreeNode buddyParent = null;
            MutableTreeNode parent = null;
            DefaultMutableTreeNode currentNode = null;

            for (int i = 0; i < currentSelection.size(); i++) {
                currentNode = (DefaultMutableTreeNode) currentSelection.get(i);
                parent = (MutableTreeNode) currentNode.getParent();
                if (null != parent) {
                    // Matching is by category name, so both panels must be built from the same
                    // s_keys categories; a key whose category is missing in the buddy stays here.
                    buddyParent = m_buddy.findCatNodeByName(parent.toString());

                    // If the buddy has no such category, we don't want to copy over,
                    // and nodes directly under the root are categories, not keys.
                    if (parent != m_rootNode && null != buddyParent) {
                        // The key is added to the buddy before being removed here. Category nodes
                        // emptied by the move are left in place.
                        m_buddy.addObject(buddyParent, currentNode.getUserObject(), true);
                        m_treeModel.removeNodeFromParent(currentNode);
                    }
                }
            }
        }
    }

    /**
     *  Takes the current set of selections and returns a Vector of all the
     *  key nodes that should be moved to the remote list.
     *  @param origSelection The set of TreePaths that are selected at that moment.
     *  @return Returns a Vector of all the accumulated key tree nodes ready to move.
     */
    protected Vector convertCatSelections(TreePath[] origSelection) {
        Vector defaultMutableTreeNodes = new Vector();

        // Generate the results.
        if (null != origSelection) {
            DefaultMutableTreeNode currentNode = null;
            for (int i = 0; i < origSelection.length; i++) {
                currentNode = (DefaultMutableTreeNode) origSelection[i].getLastPathComponent();

                // Add either all the keys underneath a category node or just select that single key.
                if (currentNode.getUserObject() instanceof KeyWrapper)
                    defaultMutableTreeNodes.add(currentNode);
                else {
                    if (currentNode.getChildCount() > 0) {
                        DefaultMutableTreeNode keyNode = (DefaultMutableTreeNode) currentNode.getFirstChild();
                        while (null != keyNode) {
                            // Skips a key already gathered, such as one selected on its own in an
                            // earlier path.
                            if (!defaultMutableTreeNodes.contains(keyNode))
                                defaultMutableTreeNodes.add(keyNode);
                            keyNode = keyNode.getNextSibling();
                        }
                    }
                }
            }
        }

        return defaultMutableTreeNodes;
    }

    /**
     *  Searches for a category node by the name of the argument (these are
     *  the only direct children of the root node.
     *  @param  category The name of the category to search for
     *  @return  Returns a pointer to the desired node or null if category is not
     *          found.
     */
    protected DefaultMutableTreeNode findCatNodeByName(String category) {
        // Only direct children of the root are searched, so key nodes are never matched.
        Enumeration en = m_rootNode.children();
        DefaultMutableTreeNode curNode = null;
        while (en.hasMoreElements()) {
            curNode = (DefaultMutableTreeNode) en.nextElement();
            if (curNode.toString() == category)
                return curNode;
        }
        return null;
    }

    /**
     *  Adds a node holding the given object under the parent, in alphabetical order.
     *  @params  parent The node to insert the child under, if null adds to root
     *  @params  obj The object to add to the parent, really.
     *  @params  shouldBeVisible Scrolls the full path of the child into view if true.
     *  @return  Returns a pointer to the node that is added to the tree.
     */
    protected DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child, boolean shouldBeVisible) {
        DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

        if (parent == null)
            parent = m_rootNode;

        int index = orderedInsertLocation(childNode, parent);
        // Inserting through the model fires the event the JTree needs to show the new row.
        m_treeModel.insertNodeInto(childNode, parent, index);

        if (shouldBeVisible)
            m_tree.scrollPathToVisible(new TreePath(childNode.getPath()));

        return childNode;
    }

    /**
     *  Returns the location in the given parent to insert the child (alphabetized).
     */
    protected int orderedInsertLocation(DefaultMutableTreeNode child, DefaultMutableTreeNode parent) {
        // Assumes the parent's children are already in order, since the scan stops at the first
        // larger name.
        int index = 0;
        String objectString = child.getUserObject().toString();
        Enumeration en = parent.children();
        String curKeyName = null;
        while (en.hasMoreElements()) {
            curKeyName = ((DefaultMutableTreeNode) en.nextElement()).getUserObject().toString();
            // String.compareTo on the display names makes the order case-sensitive by character
            // code, so uppercase letters sort before lowercase. Equal names are passed over, so a
            // new node goes after existing equal ones. With children "B" and "D", inserting "A"
            // gives 0, "C" gives 1 and "D" gives 2.
            if (curKeyName.compareTo(objectString) > 0)
                break;
            else
                index++;
        }
        return index;
    }

    protected void initDND() {
        // Only the move action is offered, matching the move the drop target accepts.
        m_ds = new TreeDragSource(m_tree, DnDConstants.ACTION_MOVE);
        m_dt = new TreeDropTarget(m_tree);
    }

    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Inner classes:
    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    /**
     *  This will take the "normal" tree cell renderer and muck a few things up
     *  and put out fonts appropriate to the lists we otherwise store.
     */
    static class IconlessTreeCellRenderer extends DefaultTreeCellRenderer {
        // Font handling information
        private Font m_boldFont;
        private Font m_normFont;

        IconlessTreeCellRenderer() {
            super();
            m_boldFont = null;
            m_normFont = null;
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The superclass sets text and selection colors; icon and font are replaced below. The
            // same renderer instance is returned for every row.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            // Category nodes hold a String and key nodes a KeyWrapper; the hidden root also holds
            // a String. Any other user object keeps the superclass defaults.
            if (isCategory(value)) {
                setIcon(null);
                setFont(getBoldFont());
            } else if (isKey(value)) {
                setIcon(null);
                setFont(getNormalFont());
            }

            return this;
        }

        protected boolean isCategory(Object value) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            if (node.getUserObject() instanceof String)
                return true;

            return false;
        }

        protected boolean isKey(Object value) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            if (node.getUserObject() instanceof KeyWrapper)
                return true;

            return false;
        }

        protected Font getBoldFont() {
            if (null == m_boldFont)
                m_boldFont = getNormalFont().deriveFont(Font.BOLD, CAT_FONT_SIZE);
            return m_boldFont;
        }

        protected Font getNormalFont() {
            // Derived once from the renderer font at first use and reused for every later row; the
            // bold font is derived from it, so both share one family.
            if (null == m_normFont)
                m_normFont = getFont().deriveFont(KEY_FONT_SIZE);
            return m_normFont;
        }

    }

    /**
     *  This is the wrapper around key objects so we can support display
     *  names that aren't necessarily 1:1 to the key names.
     */
    static class KeyWrapper {
        private String m_cat;
        private TIEmulator84VirtualKey m_key;
        private String m_overrideName;

        public KeyWrapper(String cat, TIEmulator84VirtualKey key) {
            this(cat, key, null);
        }

        public KeyWrapper(String cat, TIEmulator84VirtualKey key, String overrideName) {
            m_cat = cat;
            m_key = key;
            m_overrideName = overrideName;
        }

        public String getCat() {
            return m_cat;
        }

        public TIEmulator84VirtualKey getKey() {
            return m_key;
        }

        /**
         * This string is both the row label and the sort key for orderedInsertLocation, so an
         * override name also changes where a key sorts.
         */
        public String toString() {
            if (m_overrideName != null)
                return m_overrideName;
            // Without an override the key's ASCII name is shown.
            return m_key.getNameAscii();
        }
    }

    /**
     *  Simple DragSource to handle dragging from the contents of a JTree
     */
    class TreeDragSource implements DragSourceListener, DragGestureListener {
        DragSource source;
        DragGestureRecognizer recognizer;
        Transferable transferable;
        JTree sourceTree;

        public TreeDragSource(JTree tree, int actions) {
            sourceTree = tree;
            source = new DragSource();
            recognizer = source.createDefaultDragGestureRecognizer(sourceTree, actions, this);
        }

        // Drag Gesture Listener
        public void dragGestureRecognized(DragGestureEvent dge) {
            // A drag only starts when at least one path is selected. The path itself is not
            // transferred; the drop moves the panel's whole current selection.
            TreePath path = sourceTree.getSelectionPath();

            if (null == path)
                return;

            // Transfer the name of this panel's root node so the drop target can tell where the drag came from
            transferable = new StringSelection(m_rootNode.toString());

            // start the drag operation
            source.startDrag(dge, DragSource.DefaultMoveDrop, transferable, this);
        }

        // Drag Source Listener

        public void dragEnter(DragSourceDragEvent dsde) {
        }

        public void dragExit(DragSourceEvent dse) {
        }

        /**
         *  Called as the mouse is moved over an active drag and drop operations.
         */
        public void dragOver(DragSourceDragEvent dsde) {
        }

        /**
         *  Called as the user changes the drag gesture while the drag is occuring.
         */
        public void dropActionChanged(DragSourceDragEvent dsde) {
        }

        /**
         *  Called when the drag and drop gesture is finished
         */
        public void dragDropEnd(DragSourceDropEvent dsde) {
        }
    }

    /**
     *  Simple drop target. We have to do some special handling of the DND
     *  tag data, but otherwise it is all, like, whatever.
     */
    class TreeDropTarget implements DropTargetListener {
        DropTarget target;
        JTree targetTree;

        public TreeDropTarget(JTree tree) {
            targetTree = tree;
            target = new DropTarget(targetTree, this);
        }

        // Drop Target Listener

        public void dragEnter(DropTargetDragEvent dtde) {
            // Accept any drop. Use this to screen drops if there is a later
            // desire to have certain drag sources not work on this panel.
            dtde.acceptDrag(DnDConstants.ACTION_MOVE);
        }

        public void dragOver(DropTargetDragEvent dtde) {
            // Every drag is accepted while hovering; whether it is taken is decided in drop.
            dtde.acceptDrag(DnDConstants.ACTION_MOVE);
        }

        public void dragExit(DropTargetEvent dte) {
        }

        public void dropActionChanged(DropTargetDragEvent dtde) {
        }

        /**
         *  The thing that happens when we finally drop. The transferable only
         *  carries the root node name of the source panel; if it differs from
         *  ours, the buddy moves its selection over to this panel.
         */
        public void drop(DropTargetDropEvent dtde) {
            try {
                Transferable tr = dtde.getTransferable();

                // No flavors currently supported. Except for the lame string.
                if (tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    String rootNodeName = (String) tr.getTransferData(DataFlavor.stringFlavor);
                    // A drag from this same panel carries its own root name and is rejected, so
                    // dropping a tree onto itself changes nothing. Two panels with equal root
                    // names cannot exchange keys by drop.
                    if (!rootNodeName.equals(m_rootNode.toString())) {
                        dtde.acceptDrop(DnDConstants.ACTION_MOVE);
                        // The drop point in this tree is ignored; each key goes to its category by
                        // name, in alphabetical position.
                        m_buddy.moveSelectionToBuddy();
                        dtde.dropComplete(true);
                        return;
                    }
                }
                dtde.rejectDrop();
            } catch (Exception e) {
                dtde.rejectDrop();
            }
        }
    }

}
