/*
 * Tests the key configuration tool through two KeyTreePanels joined as buddies, one for available
 * keys and one for disabled keys. Each test selects nodes, moves them with moveSelectionToBuddy or
 * a real mouse drag, and checks which TIEmulator84VirtualKey constants each tree holds and under
 * which category. Two tests save the disabled keys with DisableKeyXMLParser: one reads the file
 * back into fresh trees, and the other loads it into an EmulatorComponent to check its buttons.
 * The helpers key, select and children find a key's node, extend the selection and list a node's
 * child labels.
 */
package com.ti.eps.emu84.testAgency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu.TIEmulator84VirtualKey;
import com.ti.eps.emu84.app.EmuPane;
import com.ti.eps.emu84.util.DisableKeyXMLParser;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of KeyConfigApp, through its two KeyTreePanels, each the other's buddy.
 */
public class KeyConfigAppTest
{
    /**
     * The expected order of the category nodes under each root; both trees must show all twelve,
     * even when a category is empty.
     */
    private static final String[] CATEGORIES = { "Trig", "Graph", "Characters", "Math", "Matrix", "Stat", "Arrows",
        "Numbers", "Operators", "Apps/Programs", "Calculator Management", "Other" };

    private KeyTreePanel m_availTree;
    private KeyTreePanel m_disabledTree;

    /**
     * Runs before each test, and one test calls it again to get fresh trees. The buddy link goes
     * both ways, so either tree can move its selection to the other.
     */
    @Before
    public void joinTheTrees()
    {
        m_availTree = new KeyTreePanel("Available Keys", true);
        m_disabledTree = new KeyTreePanel("Disabled Keys", false);
        m_disabledTree.setTreeBuddy(m_availTree);
        m_availTree.setTreeBuddy(m_disabledTree);
    }

    @Test
    public void startListsEveryKeyByCategoryAlphabeticallyAndNoDisabledKey()
    {
        // The set comparison checks that the same constants appear, and the size check on the next
        // line catches duplicates, which a set would hide.
        assertEquals(new HashSet(Arrays.asList(TIEmulator84VirtualKey.keys)), new HashSet(m_availTree.getKeys()));
        assertEquals(TIEmulator84VirtualKey.keys.length, m_availTree.getKeys().size());
        assertEquals(Arrays.asList(CATEGORIES), children(m_availTree.m_rootNode));
        assertEquals(Arrays.asList(CATEGORIES), children(m_disabledTree.m_rootNode));
        // Within each category the child labels must already be in natural String order, which
        // sort(null) gives.
        for (int i = 0; i < CATEGORIES.length; i++)
        {
            Vector names = children(m_availTree.findCatNodeByName(CATEGORIES[i]));
            Vector sorted = new Vector(names);
            sorted.sort(null);
            assertEquals(sorted, names);
        }
        assertTrue(m_disabledTree.getKeys().isEmpty());
    }

    @Test
    public void disableMovesKeysAndWholeCategoriesIntoTheirCategoryAndEnableMovesThemBack()
    {
        // One key plus a whole category is selected, so 11 keys move: INVSIN and the ten digits
        // under Numbers.
        select(m_availTree, key(m_availTree, TIEmulator84VirtualKey.INVSIN));
        select(m_availTree, m_availTree.findCatNodeByName("Numbers"));
        m_availTree.moveSelectionToBuddy();

        // A disabled key lands under the same category it had in the available tree, shown as
        // "Sin^-1" for INVSIN.
        assertEquals(Arrays.asList("Sin^-1"), children(m_disabledTree.findCatNodeByName("Trig")));
        assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"), children(m_disabledTree.findCatNodeByName("Numbers")));
        assertTrue(children(m_availTree.findCatNodeByName("Numbers")).isEmpty());
        assertEquals(TIEmulator84VirtualKey.keys.length - 11, m_availTree.getKeys().size());

        // Moving the Trig category back puts INVSIN in sorted order among the other five trig
        // keys, and only the ten digits stay disabled.
        select(m_disabledTree, m_disabledTree.findCatNodeByName("Trig"));
        m_disabledTree.moveSelectionToBuddy();

        assertEquals(Arrays.asList("Cos", "Cos^-1", "Sin", "Sin^-1", "Tan", "Tan^-1"), children(m_availTree.findCatNodeByName("Trig")));
        assertEquals(10, m_disabledTree.getKeys().size());
    }

    @Test
    public void categoriesAreNotMovedAsKeys()
    {
        // The first move empties Arrows. The second selects the now empty category node, which
        // must move nothing, so neither tree gains or loses a category node.
        select(m_availTree, m_availTree.findCatNodeByName("Arrows"));
        m_availTree.moveSelectionToBuddy();
        select(m_availTree, m_availTree.findCatNodeByName("Arrows")); // now empty
        m_availTree.moveSelectionToBuddy();

        assertEquals(Arrays.asList(CATEGORIES), children(m_availTree.m_rootNode));
        assertEquals(Arrays.asList(CATEGORIES), children(m_disabledTree.m_rootNode));
        // Only the four keys from the first move are disabled.
        assertEquals(4, m_disabledTree.getKeys().size());
    }

    @Test
    public void enableAllPutsEveryKeyBack()
    {
        select(m_availTree, m_availTree.findCatNodeByName("Other"));
        m_availTree.moveSelectionToBuddy();

        // Resetting each tree with its own flag restores the starting state: every key available
        // and none disabled.
        m_availTree.resetTree(true);
        m_disabledTree.resetTree(false);

        assertEquals(TIEmulator84VirtualKey.keys.length, m_availTree.getKeys().size());
        assertTrue(m_disabledTree.getKeys().isEmpty());
    }

    @Test
    public void draggingTheSelectionOntoTheOtherTreeMovesIt() throws Exception
    {
        // Drives the real mouse, so this test needs a display.
        Robot robot = new Robot();
        KeyConfigApp[] app = new KeyConfigApp[1];
        SwingUtilities.invokeAndWait(() -> app[0] = new KeyConfigApp());
        Vector trees = new Vector();
        // The test relies on collect returning the available tree before the disabled one.
        TestAgencyTesterTest.collect(app[0].getContentPane(), KeyTreePanel.class, trees);
        KeyTreePanel avail = (KeyTreePanel) trees.get(0);
        KeyTreePanel disabled = (KeyTreePanel) trees.get(1);
        Point[] from = new Point[1];
        // Selecting, scrolling and reading row bounds touch Swing state, so they run on the event
        // thread. The start point is 5 pixels into the row and halfway down it, converted to
        // screen coordinates.
        SwingUtilities.invokeAndWait(() -> {
            TreePath path = new TreePath(key(avail, TIEmulator84VirtualKey.SEVEN).getPath());
            avail.m_tree.setSelectionPath(path);
            avail.m_tree.scrollPathToVisible(path);
            Rectangle row = avail.m_tree.getPathBounds(path);
            from[0] = new Point(row.x + 5, row.y + row.height / 2);
            SwingUtilities.convertPointToScreen(from[0], avail.m_tree);
        });
        Point to = disabled.m_tree.getLocationOnScreen();

        robot.setAutoDelay(20);
        robot.mouseMove(from[0].x, from[0].y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Moves in 20 equal steps to 30 pixels inside the disabled tree's top-left corner. With
        // from.x 100 and a target of 430, step 10 gives 100 + 330 * 10 / 20 = 265, and step 20
        // lands exactly on 430.
        for (int i = 1; i <= 20; i++)
            robot.mouseMove(from[0].x + (to.x + 30 - from[0].x) * i / 20, from[0].y + (to.y + 30 - from[0].y) * i / 20);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // Polls up to 100 times, 50 ms apart, about 5 seconds in all, until the disabled tree
        // holds a key.
        for (int i = 0; i < 100 && disabled.getKeys().isEmpty(); i++)
            Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> {}); // the drop finishes on the event thread

        // Only SEVEN moved, not the rest of its category.
        assertEquals(Arrays.asList(TIEmulator84VirtualKey.SEVEN), disabled.getKeys());
        assertFalse(avail.getKeys().contains(TIEmulator84VirtualKey.SEVEN));
        SwingUtilities.invokeAndWait(() -> app[0].dispose());
    }

    @Test
    public void savedConfigurationLoadsBackIntoBothTrees() throws Exception
    {
        // THETA plus the Trig category disables 7 keys: the six trig keys and THETA.
        select(m_availTree, key(m_availTree, TIEmulator84VirtualKey.THETA));
        select(m_availTree, m_availTree.findCatNodeByName("Trig"));
        m_availTree.moveSelectionToBuddy();
        File file = File.createTempFile("keys", ".xml");
        file.deleteOnExit();
        DisableKeyXMLParser.keyVectorToXML(m_disabledTree.getKeys(), file.getPath());

        // Fresh trees, so only the saved file carries the disabled set into them.
        joinTheTrees();
        Vector keysToDisable = DisableKeyXMLParser.xmlToDisableKeyVector(file.getPath());
        // Both trees get the same list; the assertions below expect the disabled tree to hold
        // exactly these keys and the available tree to hold all the others.
        m_availTree.resetTreeWithExceptions(true, keysToDisable);
        m_disabledTree.resetTreeWithExceptions(false, keysToDisable);

        assertEquals(Arrays.asList("Cos", "Cos^-1", "Sin", "Sin^-1", "Tan", "Tan^-1"), children(m_disabledTree.findCatNodeByName("Trig")));
        assertEquals(Arrays.asList("Theta"), children(m_disabledTree.findCatNodeByName("Characters")));
        assertEquals(TIEmulator84VirtualKey.keys.length - 7, m_availTree.getKeys().size());
    }

    @Test
    public void theSavedFileDisablesExactlyThoseKeysOnTheCalculator() throws Exception
    {
        // Disables SEVEN, ENTER and INVSIN, and then expects only the SEVEN and ENTER buttons to
        // turn off. INVSIN is SECOND then SIN, so the SIN button must stay enabled.
        select(m_availTree, key(m_availTree, TIEmulator84VirtualKey.SEVEN));
        select(m_availTree, key(m_availTree, TIEmulator84VirtualKey.ENTER));
        select(m_availTree, key(m_availTree, TIEmulator84VirtualKey.INVSIN));
        m_availTree.moveSelectionToBuddy();
        File file = File.createTempFile("keys", ".xml");
        file.deleteOnExit();
        DisableKeyXMLParser.keyVectorToXML(m_disabledTree.getKeys(), file.getPath());

        EmulatorComponent[] emuComp = new EmulatorComponent[1];
        SwingUtilities.invokeAndWait(() -> emuComp[0] = new EmulatorComponent(new JFrame()));
        emuComp[0].disableKeys(file.getPath());

        EmuPane pane = emuComp[0].getEmuPane();
        // Checks every physical key, so any other disabled button also fails the test; the key's
        // name serves as the assertion message.
        for (int i = 0; i < TIEmulator84Key.keys.length; i++)
        {
            TIEmulator84Key physical = TIEmulator84Key.keys[i];
            assertEquals(physical.toString(), physical != TIEmulator84Key.SEVEN && physical != TIEmulator84Key.ENTER,
                pane.getACImageButton(physical).isEnabled());
        }
    }

    /**
     * Searches the whole tree depth first and matches the wrapped constant by identity, skipping
     * category nodes whose user object is not a KeyWrapper; the test fails if the key is absent.
     */
    private static DefaultMutableTreeNode key(KeyTreePanel tree, TIEmulator84VirtualKey key)
    {
        Enumeration nodes = tree.m_rootNode.depthFirstEnumeration();
        while (nodes.hasMoreElements())
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            if (node.getUserObject() instanceof KeyTreePanel.KeyWrapper && ((KeyTreePanel.KeyWrapper) node.getUserObject()).getKey() == key)
                return node;
        }
        throw new AssertionError("no " + key);
    }

    private static void select(KeyTreePanel tree, DefaultMutableTreeNode node)
    {
        // addSelectionPath extends the current selection, so successive calls build the multi-node
        // selection that moveSelectionToBuddy moves.
        tree.m_tree.addSelectionPath(new TreePath(node.getPath()));
    }

    /**
     * Labels come from each child's toString, in child order, so the assertions compare the text
     * the tree shows.
     */
    private static Vector children(DefaultMutableTreeNode node)
    {
        Vector names = new Vector();
        for (int i = 0; i < node.getChildCount(); i++)
            names.add(node.getChildAt(i).toString());
        return names;
    }
}
