/*
 * Defines the TI-84 keys as a fixed set of instances, each pairing a name string with an integer
 * key code, and lets callers turn a name back into a key. The constructor is private, so the
 * public constants are the only instances apart from deserialized copies. The keys array lists
 * most of them and is what findKey searches. TIEmulator84 passes a key's toString result to its
 * native key methods, so the name is what selects the key in the emulator.
 */
package com.ti.eps.emu;

import java.io.Serializable;

/**
 * A deserialized key is a new object rather than one of the constants, so compare keys by name or
 * code, not with ==.
 */
public final class TIEmulator84Key implements TIEmulatorKey, Serializable {
	/**
	 * The exact, case-sensitive string that findKey matches and that the emulator receives, such
	 * as "DownArrow" or "X-1".
	 */
	private String m_name;
	private int m_keycode;
	
	private TIEmulator84Key(String name, int keycode) {
		m_name = name;
		m_keycode = keycode;
	}
	
	/**
	 * Changing a returned name changes which key TIEmulator84 asks its native code to press, and
	 * which name findKey accepts.
	 */
	public String toString() {
		return m_name;
	}
	
	public int getKeyCode() {
		return m_keycode;
	}
	
	/**
	 * Checks every entry in keys with a case-sensitive equals and returns the last match, or null
	 * when nothing matches. For example, "Enter" gives ENTER while "enter" gives null. The loop
	 * never stops early, but the names in keys are all distinct, so at most one entry can match.
	 */
	public static TIEmulator84Key findKey(String keyName) {
		// Returns here because keyName.equals would throw a NullPointerException on a null name.
		if(keyName == null)
			return null;
		TIEmulator84Key returnKey = null;
		for (int i = 0; i < keys.length; i++) {
			if (keyName.equals(keys[i].toString()))
				returnKey= keys[i];
		}
		return returnKey;
	}

	/**
	 * Not listed in keys, so findKey("'") returns null rather than this constant. Its code 0 is
	 * not used by any listed key.
	 */
	public static final TIEmulator84Key
		NULL	= new TIEmulator84Key("'", 0);

	public static final TIEmulator84Key
		ZERO		= new TIEmulator84Key("0", 0x30);
	public static final TIEmulator84Key
		ONE		= new TIEmulator84Key("1", 0x31);
	public static final TIEmulator84Key
		TWO		= new TIEmulator84Key("2", 0x32);
	public static final TIEmulator84Key
		SECOND	= new TIEmulator84Key("2nd", 0x60);
	public static final TIEmulator84Key
		THREE		= new TIEmulator84Key("3", 0x33);
	public static final TIEmulator84Key
		FOUR		= new TIEmulator84Key("4", 0x34);
	public static final TIEmulator84Key
		FIVE		= new TIEmulator84Key("5", 0x35);
	public static final TIEmulator84Key
		SIX		= new TIEmulator84Key("6", 0x36);
	public static final TIEmulator84Key
		SEVEN		= new TIEmulator84Key("7", 0x37);
	public static final TIEmulator84Key
		EIGHT		= new TIEmulator84Key("8", 0x38);
	public static final TIEmulator84Key
		NINE		= new TIEmulator84Key("9", 0x39);
	public static final TIEmulator84Key
		ADD		= new TIEmulator84Key("Add", 0x2b);
	public static final TIEmulator84Key
		ALPHA	= new TIEmulator84Key("Alpha", 0x61);
	public static final TIEmulator84Key
		APPS		= new TIEmulator84Key("Apps", 0x41);
	public static final TIEmulator84Key
		CARET		= new TIEmulator84Key("Caret", 0x5e);
	public static final TIEmulator84Key
		CLEAR		= new TIEmulator84Key("Clear", 0x43);
	public static final TIEmulator84Key
		COMMA	= new TIEmulator84Key("Comma", 0x2c);
	public static final TIEmulator84Key
		COS		= new TIEmulator84Key("Cos", 0x63);
	public static final TIEmulator84Key
		DECIMAL	= new TIEmulator84Key("Decimal", 0x2e);
	public static final TIEmulator84Key
		DEL		= new TIEmulator84Key("Del", 0x64);
	public static final TIEmulator84Key
		DIVIDE	= new TIEmulator84Key("Divide", 0x2f);
	public static final TIEmulator84Key
		DOWNARROW = new TIEmulator84Key("DownArrow", 0x3b);
	public static final TIEmulator84Key
		ENTER	= new TIEmulator84Key("Enter", 0x65);
	public static final TIEmulator84Key
		GRAPH	= new TIEmulator84Key("Graph", 0x25);
	public static final TIEmulator84Key
		LEFTARROW = new TIEmulator84Key("LeftArrow", 0x3c);
	public static final TIEmulator84Key
		LEFTPAREN = new TIEmulator84Key("LeftParen", 0x28);
	public static final TIEmulator84Key
		LN		= new TIEmulator84Key("Ln", 0x4c);
	public static final TIEmulator84Key
		LOG		= new TIEmulator84Key("Log", 0x6c);
	public static final TIEmulator84Key
		MATH	= new TIEmulator84Key("Math", 0x6d);
	public static final TIEmulator84Key
		MODE		= new TIEmulator84Key("Mode", 0x4d);
	public static final TIEmulator84Key
		MULTIPLY	= new TIEmulator84Key("Multiply", 0x2a);
	public static final TIEmulator84Key
		NEGATIVE	= new TIEmulator84Key("Negative", 0x5f);
	public static final TIEmulator84Key
		ON		= new TIEmulator84Key("On", 0x6f);
	public static final TIEmulator84Key
		PRGM		= new TIEmulator84Key("Prgm", 0x70);
	public static final TIEmulator84Key
		RIGHTARROW = new TIEmulator84Key("RightArrow", 0x3e);
	public static final TIEmulator84Key
		RIGHTPAREN = new TIEmulator84Key("RightParen", 0x29);
	public static final TIEmulator84Key
		SIN		= new TIEmulator84Key("Sin", 0x73);
	public static final TIEmulator84Key
		STAT	= new TIEmulator84Key("Stat", 0x53);
	public static final TIEmulator84Key
		STO		= new TIEmulator84Key("Sto", 0x3d);
	public static final TIEmulator84Key
		SUBTRACT	= new TIEmulator84Key("Subtract", 0x2d);
	public static final TIEmulator84Key
		TAN		= new TIEmulator84Key("Tan", 0x74);
	public static final TIEmulator84Key
		TRACE	= new TIEmulator84Key("Trace", 0x24);
	public static final TIEmulator84Key
		UPARROW	= new TIEmulator84Key("UpArrow", 0x3a);
	public static final TIEmulator84Key
		VARS		= new TIEmulator84Key("Vars", 0x76);
	public static final TIEmulator84Key
		WINDOW	= new TIEmulator84Key("Window", 0x40);
	public static final TIEmulator84Key
		INVERSE	= new TIEmulator84Key("X-1", 0x69);
	public static final TIEmulator84Key
		SQUARED  = new TIEmulator84Key("X2", 0x71);
	public static final TIEmulator84Key
		XVAR		= new TIEmulator84Key("XVar", 0x78);
	public static final TIEmulator84Key
		YEQUALS	= new TIEmulator84Key("Y=", 0x21);
	public static final TIEmulator84Key
		ZOOM		= new TIEmulator84Key("Zoom", 0x23);

		
	/**
	 * Declared after all the constants because static fields initialize in textual order. A
	 * constant declared below this array would still be null when the array is built, and findKey
	 * would then throw on it. A new key must also be added here, or findKey will not find it.
	 */
	public static final TIEmulator84Key[] keys =
	{	ZERO,
		ONE,
		TWO,
		SECOND,
		THREE,
		FOUR,
		FIVE,
		SIX,
		SEVEN,
		EIGHT,
		NINE,
		ADD,
		ALPHA,
		APPS,
		CARET,
		CLEAR,
		COMMA,
		COS,
		DECIMAL,
		DEL,
		DIVIDE,
		DOWNARROW,
		ENTER,
		GRAPH,
		LEFTARROW,
		LEFTPAREN,
		LN,
		LOG,
		MATH,
		MODE,
		MULTIPLY,
		NEGATIVE,
		ON,
		PRGM,
		RIGHTARROW,
		RIGHTPAREN,
		SIN,
		STAT,	
		STO,
		SUBTRACT,
		TAN,
		TRACE,	
		UPARROW,	
		VARS,	
		WINDOW,	
		INVERSE,
		SQUARED,
		XVAR,
		YEQUALS,
		ZOOM,
	};

}
