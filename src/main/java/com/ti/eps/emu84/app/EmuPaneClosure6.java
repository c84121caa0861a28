package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulatorKey;
import com.ti.util.CleanStartThread;

import java.awt.Toolkit;

//
// Thread that calls PushKeyDown on the emulator
//
class EmuPaneClosure6 extends CleanStartThread {
    EmuPaneClosure6(EmuPane caller, TIEmulatorKey key) {
        emuPane = caller;
        this.key = key;
    }

    public void run() {
        super.run();
        // Push down the corresponding key in the emulator.
        synchronized (EmuPane.class) {
            //our key might be disabled
            if (emuPane.isKeyDisabled(key)) {
                Toolkit.getDefaultToolkit().beep();
            } else {
                EmuPane.LOG.info("Calling PushKeyDown(" + key + ")");
                EmuPane.s_emu.PushKeyDown(key);
                EmuPane.LOG.info("Returned: PushKeyDown(" + key + ")");
            }
        }
    }

    private final EmuPane emuPane;
    private final TIEmulatorKey key;
}
