package com.ti.eps.emu84.app;

import com.ti.eps.actioncomponent.ACImageButton;
import com.ti.eps.emu.TIEmulatorKey;

import java.awt.event.ActionEvent;

//
//We hand off to the emulator:
//    button - which button was pressed for this event, released afterwards
//    duration = 0, PressKey
//    otherwise duration is the number of ms to press the key -- HoldKey
//
class EmuPaneClosure8 extends Thread {

    EmuPaneClosure8(EmuPane caller, int duration, TIEmulatorKey key, ACImageButton button) {
        emuPane = caller;
        this.duration = duration;
        this.key = key;
        this.button = button;
    }

    public void run() {
        super.run();
        boolean bTriggerTriMode = false;

        // Only one thread can go through the next bit of code
        // at a time.
        synchronized (EmuPane.class) {

            if (duration == 0) {
                EmuPane.s_emu.PressKey(key, true);
            } else {
                EmuPane.s_emu.HoldKey(key, duration);
            }

            EmuPane.LOG.info("Released Key (via PressKey or HoldKey) " + key);
            button.setPressed(false);
            EmuPane.emulatorKeyPressDoneSource.fireActionPerformed(new ActionEvent(key,
                43, Integer.toString(duration)));

            //check to see if the emulator wants to be invoked for those wanting non-persistent-actions
            bTriggerTriMode = EmuPane.s_emu.shouldLastKeyTriggerNonPersistentAction();
        }

        //outside of the synchronized block we try to trigger non-persistent action (if necessary)
        if (bTriggerTriMode) {
            emuPane.updateTriMode();
        }
    }

    private final EmuPane emuPane;
    private final int duration;
    private final TIEmulatorKey key;
    private final ACImageButton button;
}
