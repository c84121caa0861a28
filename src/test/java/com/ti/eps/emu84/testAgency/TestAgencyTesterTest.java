/*
 * JUnit tests that drive a single TestAgencyTester, built once on the Swing event thread, through
 * the buttons of its control panel, which are found by their text. A listener on the
 * EmulatorComponent puts each reported key into a blocking queue, so a test can wait for a key
 * press to arrive. Before each test the calculator is shown at medium size in silver with all keys
 * enabled and its state reset, and the queue is emptied, so no test depends on another. Dialogs
 * opened by a button are found by polling the open windows, and every Swing call is made on the
 * event thread.
 */
package com.ti.eps.emu84.testAgency;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.eps.actioncomponent.ACImageButton;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu.TIEmulator84VirtualKey;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.EmuPane;
import com.ti.eps.emu84.util.DisableKeyXMLParser;
import com.ti.util.StringConverter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of TestAgencyTester, through its EmulatorComponent and TestAgencyControlPanel.
 */
public class TestAgencyTesterTest
{
    private static TestAgencyTester s_tester;
    private static EmulatorComponent s_emuComp;
    /**
     * An unbounded queue, so the listener's add never blocks the thread that reports keys.
     */
    private static BlockingQueue s_keys = new LinkedBlockingQueue();
    private static boolean s_startRunning;
    /**
     * These start values are taken once, before any test runs, because restoreTheCalculator resets
     * the state before each test.
     */
    private static Object s_startAns;
    private static byte[] s_startScreen;
    private static String s_startFace;

    @BeforeClass
    public static void startTester() throws Exception
    {
        onEDT(() -> s_tester = new TestAgencyTester());
        onEDT(() -> {}); // the emulator is switched on later on the event thread
        // This is read only after the first invokeAndWait has returned, so the construction has
        // finished.
        s_emuComp = s_tester.m_emuComp;
        s_startRunning = s_emuComp.getEmuPane().getEmulator().IsCalcRunning();
        s_startAns = s_emuComp.getAns();
        // A copy of the default screen, used later to tell whether a key changed the screen and
        // whether a reset brought it back.
        s_startScreen = screenBytes(s_emuComp.getScreen());
        s_startFace = s_emuComp.getEmuPane().getFaceSize() + " " + s_emuComp.getEmuPane().getFaceColor();
        s_emuComp.addEmulatorKeyListener(key -> s_keys.add(key));
    }

    @Before
    public void restoreTheCalculator() throws Exception
    {
        // Show comes first so that the size and colour buttons act on a visible calculator; the
        // reset comes last, after the keys are enabled.
        click("Show");
        click("Medium");
        click("Silver");
        click("Enable All Keys");
        click("Reset Emulator State");
        // Keys reported by the steps above are dropped, so the first poll in a test sees only that
        // test's keys.
        s_keys.clear();
    }

    @Test
    public void startShowsTheDefaultStateSwitchedOnBesideTheControlPanel() throws Exception
    {
        assertTrue(s_tester.isShowing());
        // getConstraints returns the string the component was added with, so the calculator must
        // sit on the east side and the control panel in the centre.
        assertEquals(BorderLayout.EAST, ((BorderLayout) s_tester.getContentPane().getLayout()).getConstraints(s_emuComp));
        assertEquals(BorderLayout.CENTER, ((BorderLayout) s_tester.getContentPane().getLayout()).getConstraints(s_tester.m_controlPanel));
        assertTrue(s_emuComp.getEmuPane().isShowing());
        assertEquals(EmulatorComponent.MEDIUM + " " + EmulatorComponent.SILVER, s_startFace);
        assertTrue(s_startRunning);
        assertEquals(Double.valueOf(0), s_startAns);
    }

    @Test
    public void clickingAKeyShowsItOnTheScreenAndInTheKeyHistory() throws Exception
    {
        press(TIEmulator84Key.FIVE);

        assertFalse(Arrays.equals(s_startScreen, screenBytes(s_emuComp.getScreen())));
        String history = s_tester.m_controlPanel.m_keyHistoryPanel.getText();
        // The history ends with the key's label in brackets followed by a space, so the 5 just
        // pressed gives "[5] ".
        assertTrue(history, history.endsWith("[5] "));
    }

    @Test
    public void typingPressesTheMappedKeysWithNumericPadAndPlainSpecialKeyFallbacks() throws Exception
    {
        // Each call checks that one key event reaches its key: an arrow key with no character,
        // Delete, Backspace reaching CLEAR, and a numpad 5 held with Ctrl and no character still
        // giving FIVE.
        type(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED, 0, TIEmulator84Key.LEFTARROW);
        type(KeyEvent.VK_DELETE, '\u007f', 0, TIEmulator84Key.DEL);
        type(KeyEvent.VK_9, '9', 0, TIEmulator84Key.NINE);
        type(KeyEvent.VK_BACK_SPACE, '\b', 0, TIEmulator84Key.CLEAR);
        type(KeyEvent.VK_NUMPAD5, KeyEvent.CHAR_UNDEFINED, KeyEvent.CTRL_DOWN_MASK, TIEmulator84Key.FIVE);
        type(KeyEvent.VK_NUMPAD3, '3', 0, TIEmulator84Key.THREE);
        type(KeyEvent.VK_MULTIPLY, '*', 0, TIEmulator84Key.MULTIPLY);
        type(KeyEvent.VK_ENTER, '\n', 0, TIEmulator84Key.ENTER);

        // The answer, 53, is built from the 5 and 3 typed after CLEAR.
        assertEquals(Double.valueOf(53), s_emuComp.getAns());
    }

    @Test
    public void hideShowAndNewMoveTheCalculator() throws Exception
    {
        click("Hide");
        assertFalse(s_emuComp.isShowing());
        click("Show");
        assertTrue(s_emuComp.isShowing());

        // New moves the calculator into a window of its own, so its window ancestor is no longer
        // the tester.
        click("New");
        Window frame = SwingUtilities.getWindowAncestor(s_emuComp.getEmuPane());
        assertNotSame(s_tester, frame);
        assertTrue(s_emuComp.getEmuPane().isShowing());
        assertFalse(s_tester.isAncestorOf(s_emuComp));

        click("Hide"); // the controls now drive the new emulator
        assertFalse(s_emuComp.getEmuPane().isShowing());
        // This puts the calculator back in the tester, on the east side, and points the control
        // panel at it again, so the later tests find the default layout.
        onEDT(() -> {
            frame.dispose();
            s_tester.m_controlPanel.m_emuComp = s_emuComp;
            s_tester.getContentPane().add(s_emuComp, BorderLayout.EAST);
        });
    }

    @Test
    public void smallMediumAndLargeChangeTheFaceWithEveryKeyAndTheScreenInPlace() throws Exception
    {
        for (int i = 0; i < 600 && EmulatorComponent.m_mapEmuPanes.size() < 3; i++)
            Thread.sleep(50); // the other sizes are made in the background
        // Medium comes last, so the loop ends on the default size.
        String[][] sizes = { { "Small", EmulatorComponent.SMALL }, { "Large", EmulatorComponent.LARGE }, { "Medium", EmulatorComponent.MEDIUM } };
        for (int i = 0; i < sizes.length; i++)
        {
            click(sizes[i][0]);
            EmuPane pane = s_emuComp.getEmuPane();
            assertEquals(sizes[i][1], pane.getFaceSize());
            assertTrue(pane.isShowing());

            // The face is the one label in the default layer; the keys and the screen lie in the
            // palette layer above it.
            Rectangle face = pane.getComponentsInLayer(JLayeredPane.DEFAULT_LAYER)[0].getBounds();
            Component[] parts = pane.getComponentsInLayer(JLayeredPane.PALETTE_LAYER);
            assertEquals(TIEmulator84Key.keys.length + 1, parts.length); // the keys and the screen
            // Each part must lie inside the face, and each pair is checked once (k > j) for
            // overlap, so n parts give n(n-1)/2 checks.
            for (int j = 0; j < parts.length; j++)
            {
                assertTrue(sizes[i][0] + " " + parts[j], face.contains(parts[j].getBounds()));
                for (int k = j + 1; k < parts.length; k++)
                    assertFalse(parts[j] + " over " + parts[k], parts[j].getBounds().intersects(parts[k].getBounds()));
            }
            // The NINE button of each size must still reach the listener, so every size has
            // working keys.
            click(pane.getACImageButton(TIEmulator84Key.NINE));
            assertSame(TIEmulator84Key.NINE, s_keys.poll(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void silverBlueOrangeAndPinkChangeTheFaceColour() throws Exception
    {
        // Silver comes last, so the loop ends on the default colour.
        String[] colours = { "Blue", "Orange", "Pink", "Silver" };
        HashSet shown = new HashSet();
        for (int i = 0; i < colours.length; i++)
        {
            click(colours[i]);
            EmuPane pane = s_emuComp.getEmuPane();
            assertEquals(colours[i], pane.getFaceColor());
            Icon face = ((JLabel) pane.getComponentsInLayer(JLayeredPane.DEFAULT_LAYER)[0]).getIcon();
            // The face icon is painted into an RGB image and the pixel at (1, 1) is sampled from
            // it.
            BufferedImage image = new BufferedImage(face.getIconWidth(), face.getIconHeight(), BufferedImage.TYPE_INT_RGB);
            face.paintIcon(null, image.getGraphics(), 0, 0);
            shown.add(Integer.valueOf(image.getRGB(1, 1)));
        }
        // The set drops equal pixels, so four entries mean that each of the four colours painted a
        // different pixel.
        assertEquals(colours.length, shown.size());
    }

    @Test
    public void loadKeyConfigurationGreysTheKeysOfTheFileAndEnableAllKeysUndoesIt() throws Exception
    {
        // An empty temporary file, which keyVectorToXML then fills with the two keys.
        File xml = write("keys.xml", "");
        DisableKeyXMLParser.keyVectorToXML(new Vector(Arrays.asList(TIEmulator84VirtualKey.SEVEN, TIEmulator84VirtualKey.INVSIN)), xml.getPath());
        EmuPane pane = s_emuComp.getEmuPane();

        choose("Load Key Configuration", xml);
        assertFalse(pane.getACImageButton(TIEmulator84Key.SEVEN).isEnabled());
        // INVSIN is greyed, yet SIN stays enabled, because only the plain layer is showing.
        assertTrue(pane.getACImageButton(TIEmulator84Key.SIN).isEnabled());

        click("Enable All Keys");
        assertTrue(pane.getACImageButton(TIEmulator84Key.SEVEN).isEnabled());

        choose("Load Key Configuration", write("not.xml", "not a key configuration"));
        // A file that is not XML makes the button show a message, which is closed here and read.
        assertTrue(closeMessage().startsWith("class org.xml.sax.SAXParseException"));
    }

    @Test
    public void disabledKeysFollowTheLayerOfTheModeAndOnlyBeep() throws Exception
    {
        EmuPane pane = s_emuComp.getEmuPane();
        // The pairs passed to assertEnabled give the label, then whether that key must be enabled
        // on the layer of the current mode.
        pane.disableKeys(new TIEmulator84VirtualKey[] { TIEmulator84VirtualKey.INVSIN, TIEmulator84VirtualKey.A, TIEmulator84VirtualKey.SEVEN });
        assertEnabled(pane, "7", false, "Sin", true, "Math", true, "0", true);

        press(TIEmulator84Key.SECOND);
        // In 2nd mode SEVEN is enabled again and Sin is greyed, since INVSIN is the key disabled
        // there.
        assertEnabled(pane, "7", true, "Sin", false, "Math", true, "0", false);
        s_emuComp.clickKey(TIEmulator84Key.SIN);
        // Nothing arrives within half a second, so clicking the greyed key reported no key.
        assertNull(s_keys.poll(500, TimeUnit.MILLISECONDS));
        assertTrue(pane.getEmulator().in2ndMode()); // the greyed key never reached the emulator

        // A second SECOND leaves 2nd mode; ALPHA then shows the layer where Math is greyed.
        press(TIEmulator84Key.SECOND);
        press(TIEmulator84Key.ALPHA);
        assertEnabled(pane, "7", true, "Sin", true, "Math", false, "0", true);
    }

    @Test
    public void resetEmulatorStateRestoresTheDefaultState() throws Exception
    {
        // These presses move Ans and the screen away from the start values before the reset.
        press(TIEmulator84Key.ONE);
        press(TIEmulator84Key.ENTER);
        press(TIEmulator84Key.TWO);

        click("Reset Emulator State");

        assertEquals(Double.valueOf(0), s_emuComp.getAns());
        assertArrayEquals(s_startScreen, screenBytes(s_emuComp.getScreen()));
    }

    @Test
    public void loadEmulatorStateLoadsAStateFileAndRefusesAnyOtherFile() throws Exception
    {
        choose("Load Emulator State", write("good.84state", "TI-84 Plus stand-in state 1\n42.5\n7\n"));
        click("Get ANS");
        // Get ANS writes the answer into the control panel's first text field.
        assertEquals("42.5", ((JTextField) find(s_tester.m_controlPanel, JTextField.class)).getText());

        choose("Load Emulator State", write("bad.84state", "TI-84 Plus\n42.5\n"));
        assertTrue(closeMessage().startsWith("Please verify that you have selected a valid state file"));
        // The refused file left the state loaded from the first file untouched, so Ans is still
        // 42.5.
        assertEquals(Double.valueOf(42.5), s_emuComp.getAns());
    }

    @Test
    public void getAnsAndGetScreenShowTheCalculatorsAnswerAndScreen() throws Exception
    {
        press(TIEmulator84Key.ONE);
        press(TIEmulator84Key.TWO);
        press(TIEmulator84Key.ENTER);

        click("Get ANS");
        click("Get Screen");

        // 1, 2 and ENTER give the Double 12, which the text field shows as "12.0".
        assertEquals("12.0", ((JTextField) find(s_tester.m_controlPanel, JTextField.class)).getText());
        // The screen copy is the first label beside the Get Screen button, and its bytes must
        // match the live screen.
        JLabel shown = (JLabel) find(button("Get Screen").getParent(), JLabel.class);
        BufferedImage image = (BufferedImage) ((ImageIcon) shown.getIcon()).getImage();
        assertArrayEquals(screenBytes(s_emuComp.getScreen()), screenBytes(image));
    }

    @Test
    public void anAnswerListWithAnEmptyElementIsShownAsText()
    {
        // The array is written in braces with ", " between elements and a trailing space, and the
        // null element as "null".
        assertEquals("{1.5, null} ", StringConverter.toString(new Double[] { Double.valueOf(1.5), null }));
    }

    /**
     * The press counts only once the same key reaches the listener, within 10 seconds.
     */
    private static void press(TIEmulatorKey key) throws Exception
    {
        s_emuComp.clickKey(key);
        assertSame(key, s_keys.poll(10, TimeUnit.SECONDS));
        // Entering and leaving an empty block synchronized on EmuPane.class waits until any thread
        // holding that lock has released it.
        synchronized (EmuPane.class)
        {
            // the release has updated the disabled keys
        }
    }

    /** Hands a key's press and release to the key press mediator, as EmulatorComponent's dispatcher does. */
    private static void type(int keyCode, char keyChar, int modifiers, TIEmulatorKey expected) throws Exception
    {
        EmuPane pane = s_emuComp.getEmuPane();
        ACImageButton button = pane.getACImageButton(expected);
        KeyEvent press = new KeyEvent(pane, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, keyChar);
        KeyEvent release = new KeyEvent(pane, KeyEvent.KEY_RELEASED, 0, modifiers, keyCode, keyChar);

        // After the press event is handled the button shows as pressed, and after the release it
        // no longer does; the key must then reach the listener.
        onEDT(() -> EmuPane.keyPressMediatorSource.fireActionPerformed(new ActionEvent(press, press.getID(), "")));
        assertTrue(expected.toString(), button.getModel().isPressed());
        onEDT(() -> EmuPane.keyPressMediatorSource.fireActionPerformed(new ActionEvent(release, release.getID(), "")));
        assertFalse(button.getModel().isPressed());
        assertSame(expected, s_keys.poll(10, TimeUnit.SECONDS));
    }

    /**
     * keysAndStates holds label and Boolean pairs, so its length must be even; each label is
     * turned into a key with TIEmulator84Key.findKey.
     */
    private static void assertEnabled(EmuPane pane, Object... keysAndStates)
    {
        for (int i = 0; i < keysAndStates.length; i += 2)
            assertEquals(keysAndStates[i].toString(), keysAndStates[i + 1],
                Boolean.valueOf(pane.getACImageButton(TIEmulator84Key.findKey((String) keysAndStates[i])).isEnabled()));
    }

    private static void click(String text) throws Exception
    {
        click(button(text));
    }

    private static void click(AbstractButton button) throws Exception
    {
        // Because of invokeAndWait, the button's handler has run to its end before the test goes
        // on.
        onEDT(() -> button.doClick());
    }

    /** Clicks the button, then picks the file in the file chooser that it opens. */
    private static void choose(String text, File file) throws Exception
    {
        AbstractButton button = button(text);
        // invokeLater leaves the test thread free while the click runs, so it can look for the
        // dialog that the click opens.
        SwingUtilities.invokeLater(() -> button.doClick());
        JFileChooser chooser = (JFileChooser) findInDialog(JFileChooser.class);
        onEDT(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // An empty invokeAndWait waits for the events queued by the approval to be handled.
        onEDT(() -> {});
    }

    /** Closes the message dialog that is showing and returns its message. */
    private static String closeMessage() throws Exception
    {
        JOptionPane message = (JOptionPane) findInDialog(JOptionPane.class);
        // Setting the pane's value to OK is what its dialog listens for to close.
        onEDT(() -> message.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
        return message.getMessage().toString();
    }

    private static Component findInDialog(Class type) throws Exception
    {
        // The open windows are polled every 50 ms, 200 times, about 10 seconds in all; only
        // JDialogs that are showing are searched.
        for (int i = 0; i < 200; i++)
        {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++)
            {
                Component found = windows[j] instanceof JDialog && windows[j].isShowing() ? find((JDialog) windows[j], type) : null;
                if (found != null)
                    return found;
            }
            Thread.sleep(50);
        }
        // fail throws, so the return below it is never reached.
        fail("no dialog with a " + type);
        return null;
    }

    private static AbstractButton button(String text)
    {
        // All buttons of the control panel are collected depth first, and the first whose text
        // matches exactly is returned.
        Vector buttons = new Vector();
        collect(s_tester.m_controlPanel, AbstractButton.class, buttons);
        for (int i = 0; i < buttons.size(); i++)
            if (((AbstractButton) buttons.get(i)).getText().equals(text))
                return (AbstractButton) buttons.get(i);
        throw new AssertionError("no button " + text);
    }

    private static Component find(Container root, Class type)
    {
        Vector found = new Vector();
        collect(root, type, found);
        return found.isEmpty() ? null : (Component) found.get(0);
    }

    static void collect(Container root, Class type, Vector found)
    {
        // A depth-first walk in which a parent is added before its children, so find's first match
        // is the first in that order.
        Component[] children = root.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (type.isInstance(children[i]))
                found.add(children[i]);
            if (children[i] instanceof Container)
                collect((Container) children[i], type, found);
        }
    }

    /** A temporary file; TestAgencyTester's SecurityManager leaves plain file access open. */
    private static File write(String name, String content) throws Exception
    {
        // The name is the suffix, so the file name ends with it and keeps its extension, such as
        // ".84state".
        File file = File.createTempFile("tester", name);
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write(content);
        writer.close();
        return file;
    }

    private static byte[] screenBytes(BufferedImage screen)
    {
        // This works only for images whose raster is backed by bytes; the clone keeps the snapshot
        // fixed when the screen changes.
        return ((DataBufferByte) screen.getRaster().getDataBuffer()).getData().clone();
    }

    private static void onEDT(Runnable runnable) throws Exception
    {
        // An exception thrown in the runnable, a failed assertion included, comes back as an
        // InvocationTargetException, so it fails the test.
        SwingUtilities.invokeAndWait(runnable);
    }
}
