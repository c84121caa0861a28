package com.ti.eps.emu;

import com.ti.eps.link.TIStream;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * This is a generic interface to an emulator running embedded in Epshell that emulates a calculator.
 * There's no generic key enum, but rather an interface for a key.
 */
public interface TIEmulator {

    /**
     * Presses and releases the key.
     * @param goodKey
     * @param bWait - causes calling thread to wait so that the calculator program on the device has a chance to accept
     *   the key before the next key press.
     */
    public void PressKey(TIEmulatorKey goodKey, boolean bWait);

    /**
     * Presses the key, waits the amount of time in ticks, and then releases the key.
     * @param goodKey
     * @param ticksWaitBeforeRelease
     */
    public void HoldKey(TIEmulatorKey goodKey, int ticksWaitBeforeRelease);

    /**
     * Presses the key and returns.
     * @param goodKey
     */
    public void PushKeyDown(TIEmulatorKey goodKey);

    /**
     * Releases the key and returns how long it was held down.
     * @param goodKey
     * @param bWaitForKeyAccepted - if true, then the thread waits for the key to be accepted after the key is
     *   released.
     */
    public int ReleaseKey(TIEmulatorKey goodKey, boolean bWaitForKeyAccepted);

    /**
     * Restores the calculator state.
     * @param stateFile
     * @throws IOException
     */
    public void RestoreState(File stateFile) throws IOException;

    /**
     * Saves the calculator state.
     * @param stateFile
     * @throws IOException
     */
    public void SaveCalculatorState(File stateFile) throws IOException;

    /**
     * Pauses the emulation.
     */
    public void Pause();

    /**
     * Resumes the emulation.
     */
    public void Continue();

    /**
     * Presses the Home Key to get back to main screen, etc..
     */
    public void GoHome();

    /**
     * Send the file to the calculator.
     * @param PathOfFileOnPC
     */
    public void SendFile(String PathOfFileOnPC);

    /**
     * Returns the progress the emulator is making on your current send file.
     * @param bWaitForComplete - causes the thread to wait until the send is complete.
     */
    public int GetFileTransferProgress(boolean bWaitForComplete);

    /**
     * Gets a file from the calculator.
     * @param PathOnPC
     * @param TIpath
     * @param TIfilename
     */
    public void getFile(String PathOnPC, String TIpath, String TIfilename);

    /**
     * Checks whether the file is on the calculator.
     * @param TIpath
     */
    public boolean doesFileExist(String TIpath);

    /**
     * Returns an array of calculator files.
     */
    public String[] getDirectory();

    /**
     * Returns an image of the screen.
     */
    public BufferedImage GetScreen();

    /**
     * Returns an image of the screen, without a cursor.
     */
    public BufferedImage GetScreenNoCursor();

    /**
     * Gets the type of screen the emulator is currently in.
     */
    public TIEmulatorScreenType getCurrentScreenType();

    /** use this to detect screen changes. */
    public boolean isGraphDirty();

    /**
     * Returns the current answer.
     */
    public Object getAns();

    /**
     * Returns the emulated clock speed.
     */
    public float getEmulatedClockSpeed();

    /**
     * Returns the speed throttle interval.
     */
    public int getSpeedThrottleInterval();

    /**
     * Returns a dimension of the screen.
     */
    public Dimension getScreenDimension();

    /**
     * Use this to create your own keys for presses at a later date.
     * @param keys
     * @param resultAreaToSaveImage
     */
    public long GetActionHandle(String keys[], TIEmulatorScreenType resultAreaToSaveImage);

    /**
     * @return - true if the device is on.
     */
    public boolean IsCalcOn();

    /**
     * @return - true if the device is running, false otherwise.
     */
    public boolean IsCalcRunning();

	/**
	 * @return - true if the device is in 2nd mode, false if not.
	 */
	public boolean in2ndMode();
	
	/**
	 * @return - true if the device is in alpha mode, false if not.
	 */
	public boolean inAlphaMode();
	
	/**
	 * @return - true if the device is in alpha-lock mode, false if not.
	 */
	public boolean inAlphaLockMode();

    /**
     * Connects the emulator to the given stream.
     * @param stream
     */
    public void ConnectToStream(TIStream stream);
}
