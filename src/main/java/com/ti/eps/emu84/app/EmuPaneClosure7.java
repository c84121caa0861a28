package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulatorKey;
import com.ti.util.CleanStartThread;

import java.awt.event.ActionEvent;

//
// Thread that calls ReleaseKey on the emulator
//
class EmuPaneClosure7 extends CleanStartThread {
    EmuPaneClosure7(EmuPane caller, TIEmulatorKey key) {
        emuPane = caller;
        this.key = key;
    }

    public void run() {
        super.run();
        boolean bTriggerTriMode = false;

        synchronized (EmuPane.class) {
            //our key might be disabled
            if (emuPane.isKeyDisabled(key)) {
                return;
            }

            EmuPane.LOG.info("Calling ReleaseKey(" + key + ", false)");
            //Tell the emulator to release the key
            int duration = EmuPane.s_emu.ReleaseKey(key, emuPane.keysHaveBeenDisabled());

            EmuPane.LOG.info("Returned: " + key + " duration was " + duration);

            //Notify any listeners that the key is done being pressed
            EmuPane.emulatorKeyPressDoneSource.fireActionPerformed(new ActionEvent(key,
                43, Integer.toString(duration)));

            //Refresh the disabled keys
            emuPane.updateDisabledKeys(false);

            //check to see if the emulator wants to be invoked for those wanting non-persistent-actions
            bTriggerTriMode = EmuPane.s_emu.shouldLastKeyTriggerNonPersistentAction();
        }

        //outside of the synchronized block we try to trigger non-persistent action (if necessary)
        if (bTriggerTriMode) {
            emuPane.updateTriMode();
        }
    }

    private final EmuPane emuPane;
    private final TIEmulatorKey key;
}
