/*
 * Callbacks the application's main window exposes for resetting, resizing and exiting the
 * emulator.
 */
package com.ti.eps.emu84.app;

import javax.swing.JFrame;

public interface IApplicationMain
{
	EmuPane getEmuPane();
	void ResetEmulator();
	void resetSize();
	void exitApp();
    JFrame getMainFrame();
}
