package com.ti.eps.emu;

import com.ti.eps.emu84.app.UserPropertyManagement;
import com.ti.eps.fileUtilities.FileCopy;
import com.ti.eps.link.TIStream;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;

/**
 * TI-84 emulator backed by JNI. Most methods are native and act on the emulator made by
 * CreateEmulator. Key objects reach native code only by their name, never by getKeyCode().
 */
public class TIEmulator84 implements TIEmulator, IMultiScreenEmulator {
	public long m_pEmu = 0;
	static final int m_width = 96;
	static final int m_height = 64;

	/** the number of bytes it takes to generate a screen image. */
	public static final int m_lcdbytes_len = 768;
	/**
	 * Every GetScreen call refills and returns this same image. The next call overwrites it, so
	 * copy the image to keep a frame.
	 */
	private BufferedImage m_screen;
	private byte[] m_screenbytes;

	/**
	 * Creates a new emulator and initializes it. Calls a native code function.
	 */
	public TIEmulator84() {
		// The native emulator is created before the Java buffers. The static block has already run
		// by now, so if the library failed to load, this call throws UnsatisfiedLinkError.
		CreateEmulator();
		m_screen = new BufferedImage(m_width, m_height,
				BufferedImage.TYPE_BYTE_BINARY);
		// Sized to match the 1-bit image: 96 pixels per row / 8 = 12 bytes, times 64 rows = 768
		// bytes.
		m_screenbytes = new byte[m_lcdbytes_len];
	}

	/** kill the emulator */
	public void finalize() {
		DestroyEmulator();
	}

	public Dimension getScreenDimension() {
		return new Dimension(m_width, m_height);
	}

    protected final static String [] JNILIBS = {  
        "TIEmulator"
    } ;

    static{
        // Runs once when the class loads, before any native method can be called.
        loadLibraries( JNILIBS );
    }

    protected static void loadLibraries( String[] libnames )
    {
        for( int idx=0; idx<libnames.length; idx++ )
        {
            loadLibrary( libnames[idx] );
        }
    }

    /** advanced tool for loading a library.
     * @param libname
     */
    protected static void loadLibrary( String libname )
    {
        /** the libname must be a system library found on java.library.path, OR
         * it must be in the current directory
         */
        try {
            // Tries java.library.path first, then the working directory under the platform file
            // name (e.g. TIEmulator.dll on Windows, libTIEmulator.so on Linux). If both fail, the
            // errors are only printed and the class still loads.
            System.out.println("loading JNI "+libname+" from java.library.path: "+System.getProperty( "java.library.path" ) );
            System.loadLibrary( libname );
            return;
        } catch( UnsatisfiedLinkError err ) {
            try {
                System.err.println(err);
                File file = new File(".",System.mapLibraryName(libname));
                System.out.println("loading JNI "+libname+" from "+file.getAbsolutePath());
                System.load( file.getAbsolutePath() );
                return;
            } catch( UnsatisfiedLinkError er ) {
                System.err.println(er);
            }
        }
    }

	private native void CreateEmulator();

	private native void DestroyEmulator();

	// reads the screen contents into bytes.
	private native void GetScreenData(byte[] bytes);

	private native void PressKey(String keyname, boolean bWait);

	private native void HoldKey(String keyname, int ticksWaitBeforeRelease);

	private native void PushKeyDown(String keyname);

	private native int ReleaseKey(String keyname, boolean bWaitForKeyAccepted);

	/** 
	 * fills bytesForIntegerArray with data for the image
	 * associated with action act.
     */
	private native void GetNonPersistentActionScreen(long act,
			byte[] bytesForIntegerArray);

	private native void WaitForCursorOff();

	public void PressKey(TIEmulatorKey keyName, boolean bWait) {
		PressKey(keyName.toString(), bWait);
	}

	public void HoldKey(TIEmulatorKey keyName, int ticksWaitBeforeRelease) {
		HoldKey(keyName.toString(), ticksWaitBeforeRelease);
	}

	public void PushKeyDown(TIEmulatorKey keyName) {
		PushKeyDown(keyName.toString());
	}

	public int ReleaseKey(TIEmulatorKey keyName, boolean bWaitForKeyAccepted) {
		return ReleaseKey(keyName.toString(), bWaitForKeyAccepted);
	}

	public void RestoreState(File stateFile) throws IOException {
		// The native side reads a temp copy, and FileCopy is the only code that reads stateFile.
		// The copy is deleted at JVM exit, not when this returns.
		File tempFile = File.createTempFile("TISV", ".84state", UserPropertyManagement.getTempFolder());
		tempFile.deleteOnExit();
		FileCopy.copy(stateFile, tempFile);
		RestoreState(tempFile.getAbsolutePath());
	}

	public void SaveCalculatorState(File stateFile) throws IOException {
		// The native side writes only to the temp file. stateFile is written only by the final
		// copy.
		File tempFile = File.createTempFile("TISV", ".84state", UserPropertyManagement.getTempFolder());
		tempFile.deleteOnExit();
		SaveCalculatorState(tempFile.getAbsolutePath());
    	FileCopy.copy(tempFile, stateFile);
	}

	private native void RestoreState(String stateFilePath);

	private native void SaveCalculatorState(String stateFilePath);

	public native void Pause();

	public native void Continue();

	public native void GoHome();

	public native void SendFile(String fileName);

	public native int GetFileTransferProgress(boolean bWait);

	public native void getFile(String pathOnPC, String tiPath, String tiFileName);

	public native boolean doesFileExist(String fileName);

	public native String[] getDirectory();

	public native void ConnectToStream(TIStream stream);

	public native boolean shouldLastKeyTriggerNonPersistentAction();

	public native boolean IsCalcOn();

	public native boolean IsCalcRunning();

	public native boolean in2ndMode();

	public native boolean inAlphaMode();

	public native boolean inAlphaLockMode();

	/**@returns an object, which must be cast to the correct object for your calc. */
	public native Object getAns();

	public native float getEmulatedClockSpeed();

	public native int getSpeedThrottleInterval();

	/** returns the handle to the action, this is a pointer represented by a long. */
	public native long GetActionHandle(String keys[], int resultScreenIndex);

	/** If you're going to do NonPersistent Actions, you first need to call this function. */
	public native boolean PrepForNonPersistentActions();

	/**
	 * Starts a number of non-persistent actions together. Note, this call is
	 * incredibly non-safe, as the user may cancel the actions at any instant by interacting with the calculator.
	 * @param bWait
	 */
	public native void DoNonPersistentActions(long actionHandles[], boolean bWait);

	/**
	 * Starts a non-persistent action. Note, this call is
	 * incredibly non-safe, as the user may cancel the actions at any instant by interacting with the calculator.
	 * @param bWait
	 */
	public native void DoNonPersistentAction(long actionHandle, boolean bWait);

	/** @returns the enum index of the current screen type. */
	protected native int getCurrentScreenTypeIndex();

	public native boolean isGraphDirty();

	public long GetActionHandle(String[] keys,
			TIEmulatorScreenType resultScreen) {
		// The native side takes the screen type's enum index. getCurrentScreenType maps it back
		// with getByEnumIndex.
		return GetActionHandle(keys, resultScreen.getEnumIndex());
	}

	public TIEmulatorScreenType getCurrentScreenType() {
		int enumIdx = getCurrentScreenTypeIndex();
		return TIEmulatorScreenType.getByEnumIndex(enumIdx);
	}

	public BufferedImage GetScreen() {
		DataBufferByte databuf = (DataBufferByte) m_screen.getRaster()
				.getDataBuffer();
		GetScreenData(databuf.getData());
		return m_screen;
	}

	public BufferedImage GetScreenNoCursor() {
		// Waits only while the calculator runs. Otherwise the screen is returned as it is, with
		// the cursor if one is shown.
		if (IsCalcRunning()) {
			WaitForCursorOff();
		}
		return GetScreen();
	}

	public BufferedImage GetNonPersistentActionScreen(long action) {
		// Unlike GetScreen, this makes a new image on each call, so the screens of several actions
		// can be kept at once.
		BufferedImage screenNonPersistent = new BufferedImage(m_width, m_height, BufferedImage.TYPE_BYTE_BINARY);
		DataBufferByte databuf = (DataBufferByte) screenNonPersistent.getRaster().getDataBuffer();
		GetNonPersistentActionScreen(action, databuf.getData());
		return screenNonPersistent;
	}
}
