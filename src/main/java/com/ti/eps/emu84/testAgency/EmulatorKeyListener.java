/*
 * Callback receiving one emulator key for each reported key press.
 */
package com.ti.eps.emu84.testAgency;

import com.ti.eps.emu.TIEmulatorKey;

import java.util.EventListener;

public interface EmulatorKeyListener extends EventListener {
    public void keyPressed(TIEmulatorKey key);
}
