/*
 * Checks that after setFaceSize rebuilds the emulator pane, the pane has 50 key buttons as direct
 * children, and each is the button getACImageButton returns for that button's own key.
 */
package com.ti.eps.emu84.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ti.eps.actioncomponent.ACImageButton;
import com.ti.eps.emu84.testAgency.EmulatorComponent;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class EmuPaneTest
{
    @Test
    public void aNewFaceSizeReplacesEveryKeyButton() throws Exception
    {
        EmuPane[] pane = new EmuPane[1];
        // Building and resizing run on the Swing event thread; invokeAndWait blocks until both
        // finish, so the checks below see the final components.
        SwingUtilities.invokeAndWait(() -> {
            pane[0] = new EmulatorComponent(new JFrame()).getEmuPane();
            pane[0].setFaceSize(EmulatorComponent.SMALL);
        });

        Vector buttons = new Vector();
        // Only direct children are scanned, so a button nested inside another container would not
        // be counted.
        Component[] parts = pane[0].getComponents();
        for (int i = 0; i < parts.length; i++)
            if (parts[i] instanceof ACImageButton)
                buttons.add(parts[i]);
        assertEquals(50, buttons.size());
        for (int i = 0; i < buttons.size(); i++)
        {
            ACImageButton button = (ACImageButton) buttons.get(i);
            assertSame(button, pane[0].getACImageButton(button.getKey()));
        }
    }
}
