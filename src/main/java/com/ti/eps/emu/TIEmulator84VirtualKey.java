/*
 * Defines a fixed set of calculator functions, each a name tied to a physical TI-84 Plus key and
 * an optional modifier key (SECOND or ALPHA) pressed before it. The private constructor is called
 * only for the public constants, which fall into three groups: plain keys, keys after 2nd and keys
 * after Alpha. The keys array gathers every constant. findKey turns a name string back into its
 * constant by scanning that array, so the name given to the constructor is both the display text
 * and the lookup key. Several functions share one physical key and differ only in the modifier.
 */
package com.ti.eps.emu;

import java.io.Serializable;

/**
 * A calculator function: a physical key of the TI-84 Plus pressed after a modifier key
 * (none, 2nd or Alpha). The plain keys take the names of their TIEmulator84Key.
 */
public final class TIEmulator84VirtualKey implements Serializable {
	/**
	 * Label that findKey matches against, exactly and case-sensitively; toString and getNameAscii
	 * both return it, so changing a name changes lookup and any text built from either method.
	 */
	private String m_name;
	/**
	 * Null for every plain key; SECOND for each constant from INVSIN to ENTRY; ALPHA for each
	 * constant from A to F5.
	 */
	private TIEmulator84Key m_modifierKey;
	/**
	 * Non-null in every constant below and shared between constants: SIN, INVSIN and E all hold
	 * TIEmulator84Key.SIN.
	 */
	private TIEmulator84Key m_physicalKey;
	
	/**
	 * No other class can call this, and the fields are assigned only here with no setter, so each
	 * constant keeps its name, modifier and physical key unchanged.
	 */
	private TIEmulator84VirtualKey(String name, TIEmulator84Key modifierKey, TIEmulator84Key physicalKey) {
		m_name = name;
		m_modifierKey = modifierKey;
		m_physicalKey = physicalKey;
	}
	
	/**
	 * findKey compares keyName against this value, so toString doubles as the lookup name.
	 */
	public String toString() {
		return m_name;
	}
	
	/**
	 * Returns the same string as toString; every name given below is plain ASCII text, such as
	 * "Y=" or "X-1".
	 */
	public String getNameAscii() {
		return m_name;
	}
	
	/** The key pressed before the physical key: null, TIEmulator84Key.SECOND or TIEmulator84Key.ALPHA. */
	public TIEmulator84Key getModifierKey() {
		return m_modifierKey;
	}
	
	/**
	 * Not unique across constants: ENTER, ENTRY and SOLVE all return TIEmulator84Key.ENTER and
	 * differ only in the modifier, so a physical key alone cannot identify the function.
	 */
	public TIEmulator84Key getPhysicalKey() {
		return m_physicalKey;
	}
	
	/**
	 * Looks a constant up by its name string, the same text toString returns, and not by the Java
	 * field name.
	 */
	public static TIEmulator84VirtualKey findKey(String keyName) {
		// A null name yields null, instead of the NullPointerException that keyName.equals would
		// throw.
		if(keyName == null)
			return null;
		// Stays null when nothing matches; findKey("invsin") and findKey("INVSIN") both return
		// null, because equals is case-sensitive and the stored name is "InvSin".
		TIEmulator84VirtualKey returnKey = null;
		// Scans all 131 entries without stopping at a hit, so with duplicate names the last one
		// would win. All names are distinct, so at most one entry matches. findKey("InvSin")
		// matches index 50, the first entry after the fifty plain keys, and returns INVSIN with
		// modifier SECOND and physical key SIN.
		for (int i = 0; i < keys.length; i++) {
			if (keyName.equals(keys[i].toString()))
				returnKey= keys[i];
		}
		// Returns the single matching constant itself, so callers may compare the result with ==
		// against a constant such as INVSIN.
		return returnKey;
	}

	// plain keys
	public static final TIEmulator84VirtualKey
		ZERO	= new TIEmulator84VirtualKey("0", null, TIEmulator84Key.ZERO);
	/**
	 * Each plain key has a null modifier and is looked up by its short name, such as "1" for ONE,
	 * never by the field name.
	 */
	public static final TIEmulator84VirtualKey
		ONE		= new TIEmulator84VirtualKey("1", null, TIEmulator84Key.ONE);
	public static final TIEmulator84VirtualKey
		TWO		= new TIEmulator84VirtualKey("2", null, TIEmulator84Key.TWO);
	/**
	 * SECOND is itself a plain key with a null modifier. Every constant from INVSIN to ENTRY
	 * reuses TIEmulator84Key.SECOND as its modifier.
	 */
	public static final TIEmulator84VirtualKey
		SECOND	= new TIEmulator84VirtualKey("2nd", null, TIEmulator84Key.SECOND);
	public static final TIEmulator84VirtualKey
		THREE	= new TIEmulator84VirtualKey("3", null, TIEmulator84Key.THREE);
	public static final TIEmulator84VirtualKey
		FOUR	= new TIEmulator84VirtualKey("4", null, TIEmulator84Key.FOUR);
	public static final TIEmulator84VirtualKey
		FIVE	= new TIEmulator84VirtualKey("5", null, TIEmulator84Key.FIVE);
	public static final TIEmulator84VirtualKey
		SIX		= new TIEmulator84VirtualKey("6", null, TIEmulator84Key.SIX);
	public static final TIEmulator84VirtualKey
		SEVEN	= new TIEmulator84VirtualKey("7", null, TIEmulator84Key.SEVEN);
	public static final TIEmulator84VirtualKey
		EIGHT	= new TIEmulator84VirtualKey("8", null, TIEmulator84Key.EIGHT);
	public static final TIEmulator84VirtualKey
		NINE	= new TIEmulator84VirtualKey("9", null, TIEmulator84Key.NINE);
	public static final TIEmulator84VirtualKey
		ADD		= new TIEmulator84VirtualKey("Add", null, TIEmulator84Key.ADD);
	/**
	 * ALPHA is a plain key too, and it is the modifier of each constant from A to F5. ALOCK
	 * further down uses ALPHA as a physical key, after SECOND.
	 */
	public static final TIEmulator84VirtualKey
		ALPHA	= new TIEmulator84VirtualKey("Alpha", null, TIEmulator84Key.ALPHA);
	public static final TIEmulator84VirtualKey
		APPS	= new TIEmulator84VirtualKey("Apps", null, TIEmulator84Key.APPS);
	public static final TIEmulator84VirtualKey
		CARET	= new TIEmulator84VirtualKey("Caret", null, TIEmulator84Key.CARET);
	public static final TIEmulator84VirtualKey
		CLEAR	= new TIEmulator84VirtualKey("Clear", null, TIEmulator84Key.CLEAR);
	public static final TIEmulator84VirtualKey
		COMMA	= new TIEmulator84VirtualKey("Comma", null, TIEmulator84Key.COMMA);
	public static final TIEmulator84VirtualKey
		COS		= new TIEmulator84VirtualKey("Cos", null, TIEmulator84Key.COS);
	public static final TIEmulator84VirtualKey
		DECIMAL	= new TIEmulator84VirtualKey("Decimal", null, TIEmulator84Key.DECIMAL);
	public static final TIEmulator84VirtualKey
		DEL		= new TIEmulator84VirtualKey("Del", null, TIEmulator84Key.DEL);
	public static final TIEmulator84VirtualKey
		DIVIDE	= new TIEmulator84VirtualKey("Divide", null, TIEmulator84Key.DIVIDE);
	/**
	 * Multi-word names use this capitalisation, so findKey("DownArrow") finds the constant and
	 * findKey("Downarrow") returns null.
	 */
	public static final TIEmulator84VirtualKey
		DOWNARROW	= new TIEmulator84VirtualKey("DownArrow", null, TIEmulator84Key.DOWNARROW);
	public static final TIEmulator84VirtualKey
		ENTER	= new TIEmulator84VirtualKey("Enter", null, TIEmulator84Key.ENTER);
	public static final TIEmulator84VirtualKey
		GRAPH	= new TIEmulator84VirtualKey("Graph", null, TIEmulator84Key.GRAPH);
	public static final TIEmulator84VirtualKey
		LEFTARROW	= new TIEmulator84VirtualKey("LeftArrow", null, TIEmulator84Key.LEFTARROW);
	public static final TIEmulator84VirtualKey
		LEFTPAREN	= new TIEmulator84VirtualKey("LeftParen", null, TIEmulator84Key.LEFTPAREN);
	public static final TIEmulator84VirtualKey
		LN		= new TIEmulator84VirtualKey("Ln", null, TIEmulator84Key.LN);
	public static final TIEmulator84VirtualKey
		LOG		= new TIEmulator84VirtualKey("Log", null, TIEmulator84Key.LOG);
	public static final TIEmulator84VirtualKey
		MATH	= new TIEmulator84VirtualKey("Math", null, TIEmulator84Key.MATH);
	public static final TIEmulator84VirtualKey
		MODE	= new TIEmulator84VirtualKey("Mode", null, TIEmulator84Key.MODE);
	public static final TIEmulator84VirtualKey
		MULTIPLY	= new TIEmulator84VirtualKey("Multiply", null, TIEmulator84Key.MULTIPLY);
	public static final TIEmulator84VirtualKey
		NEGATIVE	= new TIEmulator84VirtualKey("Negative", null, TIEmulator84Key.NEGATIVE);
	public static final TIEmulator84VirtualKey
		ON		= new TIEmulator84VirtualKey("On", null, TIEmulator84Key.ON);
	public static final TIEmulator84VirtualKey
		PRGM	= new TIEmulator84VirtualKey("Prgm", null, TIEmulator84Key.PRGM);
	public static final TIEmulator84VirtualKey
		RIGHTARROW	= new TIEmulator84VirtualKey("RightArrow", null, TIEmulator84Key.RIGHTARROW);
	public static final TIEmulator84VirtualKey
		RIGHTPAREN	= new TIEmulator84VirtualKey("RightParen", null, TIEmulator84Key.RIGHTPAREN);
	public static final TIEmulator84VirtualKey
		SIN		= new TIEmulator84VirtualKey("Sin", null, TIEmulator84Key.SIN);
	public static final TIEmulator84VirtualKey
		STAT	= new TIEmulator84VirtualKey("Stat", null, TIEmulator84Key.STAT);
	public static final TIEmulator84VirtualKey
		STO		= new TIEmulator84VirtualKey("Sto", null, TIEmulator84Key.STO);
	public static final TIEmulator84VirtualKey
		SUBTRACT	= new TIEmulator84VirtualKey("Subtract", null, TIEmulator84Key.SUBTRACT);
	public static final TIEmulator84VirtualKey
		TAN		= new TIEmulator84VirtualKey("Tan", null, TIEmulator84Key.TAN);
	public static final TIEmulator84VirtualKey
		TRACE	= new TIEmulator84VirtualKey("Trace", null, TIEmulator84Key.TRACE);
	public static final TIEmulator84VirtualKey
		UPARROW	= new TIEmulator84VirtualKey("UpArrow", null, TIEmulator84Key.UPARROW);
	public static final TIEmulator84VirtualKey
		VARS	= new TIEmulator84VirtualKey("Vars", null, TIEmulator84Key.VARS);
	public static final TIEmulator84VirtualKey
		WINDOW	= new TIEmulator84VirtualKey("Window", null, TIEmulator84Key.WINDOW);
	/**
	 * The lookup name is "X-1": findKey("X-1") returns INVERSE, while findKey("Inverse") returns
	 * null.
	 */
	public static final TIEmulator84VirtualKey
		INVERSE	= new TIEmulator84VirtualKey("X-1", null, TIEmulator84Key.INVERSE);
	public static final TIEmulator84VirtualKey
		SQUARED	= new TIEmulator84VirtualKey("X2", null, TIEmulator84Key.SQUARED);
	public static final TIEmulator84VirtualKey
		XVAR	= new TIEmulator84VirtualKey("XVar", null, TIEmulator84Key.XVAR);
	/**
	 * The lookup name is "Y="; STATPLOT and F1 share this physical key with the modifiers SECOND
	 * and ALPHA.
	 */
	public static final TIEmulator84VirtualKey
		YEQUALS	= new TIEmulator84VirtualKey("Y=", null, TIEmulator84Key.YEQUALS);
	public static final TIEmulator84VirtualKey
		ZOOM	= new TIEmulator84VirtualKey("Zoom", null, TIEmulator84Key.ZOOM);

	// after 2nd
	public static final TIEmulator84VirtualKey
		INVSIN	= new TIEmulator84VirtualKey("InvSin", TIEmulator84Key.SECOND, TIEmulator84Key.SIN);
	/**
	 * From INVSIN on, each function has SECOND as its modifier, so a caller must press SECOND
	 * first and then the physical key.
	 */
	public static final TIEmulator84VirtualKey
		INVCOS	= new TIEmulator84VirtualKey("InvCos", TIEmulator84Key.SECOND, TIEmulator84Key.COS);
	public static final TIEmulator84VirtualKey
		INVTAN	= new TIEmulator84VirtualKey("InvTan", TIEmulator84Key.SECOND, TIEmulator84Key.TAN);
	public static final TIEmulator84VirtualKey
		STATPLOT	= new TIEmulator84VirtualKey("StatPlot", TIEmulator84Key.SECOND, TIEmulator84Key.YEQUALS);
	public static final TIEmulator84VirtualKey
		TBLSET	= new TIEmulator84VirtualKey("TblSet", TIEmulator84Key.SECOND, TIEmulator84Key.WINDOW);
	public static final TIEmulator84VirtualKey
		FORMAT	= new TIEmulator84VirtualKey("Format", TIEmulator84Key.SECOND, TIEmulator84Key.ZOOM);
	public static final TIEmulator84VirtualKey
		CALC	= new TIEmulator84VirtualKey("Calc", TIEmulator84Key.SECOND, TIEmulator84Key.TRACE);
	public static final TIEmulator84VirtualKey
		TABLE	= new TIEmulator84VirtualKey("Table", TIEmulator84Key.SECOND, TIEmulator84Key.GRAPH);
	public static final TIEmulator84VirtualKey
		QUIT	= new TIEmulator84VirtualKey("Quit", TIEmulator84Key.SECOND, TIEmulator84Key.MODE);
	public static final TIEmulator84VirtualKey
		INS		= new TIEmulator84VirtualKey("Ins", TIEmulator84Key.SECOND, TIEmulator84Key.DEL);
	/**
	 * Pairs two modifier keys: SECOND is the modifier and ALPHA is the physical key, so a modifier
	 * key can also be the second key pressed.
	 */
	public static final TIEmulator84VirtualKey
		ALOCK	= new TIEmulator84VirtualKey("ALock", TIEmulator84Key.SECOND, TIEmulator84Key.ALPHA);
	public static final TIEmulator84VirtualKey
		LINK	= new TIEmulator84VirtualKey("Link", TIEmulator84Key.SECOND, TIEmulator84Key.XVAR);
	public static final TIEmulator84VirtualKey
		LIST	= new TIEmulator84VirtualKey("List", TIEmulator84Key.SECOND, TIEmulator84Key.STAT);
	public static final TIEmulator84VirtualKey
		TEST	= new TIEmulator84VirtualKey("Test", TIEmulator84Key.SECOND, TIEmulator84Key.MATH);
	public static final TIEmulator84VirtualKey
		ANGLE	= new TIEmulator84VirtualKey("Angle", TIEmulator84Key.SECOND, TIEmulator84Key.APPS);
	public static final TIEmulator84VirtualKey
		DRAW	= new TIEmulator84VirtualKey("Draw", TIEmulator84Key.SECOND, TIEmulator84Key.PRGM);
	public static final TIEmulator84VirtualKey
		DISTR	= new TIEmulator84VirtualKey("Distr", TIEmulator84Key.SECOND, TIEmulator84Key.VARS);
	public static final TIEmulator84VirtualKey
		MATRIX	= new TIEmulator84VirtualKey("Matrix", TIEmulator84Key.SECOND, TIEmulator84Key.INVERSE);
	public static final TIEmulator84VirtualKey
		SQRT	= new TIEmulator84VirtualKey("Sqrt", TIEmulator84Key.SECOND, TIEmulator84Key.SQUARED);
	public static final TIEmulator84VirtualKey
		EE		= new TIEmulator84VirtualKey("EE", TIEmulator84Key.SECOND, TIEmulator84Key.COMMA);
	public static final TIEmulator84VirtualKey
		LEFTBRACE	= new TIEmulator84VirtualKey("LeftBrace", TIEmulator84Key.SECOND, TIEmulator84Key.LEFTPAREN);
	public static final TIEmulator84VirtualKey
		RIGHTBRACE	= new TIEmulator84VirtualKey("RightBrace", TIEmulator84Key.SECOND, TIEmulator84Key.RIGHTPAREN);
	public static final TIEmulator84VirtualKey
		LEFTBRACKET	= new TIEmulator84VirtualKey("LeftBracket", TIEmulator84Key.SECOND, TIEmulator84Key.MULTIPLY);
	public static final TIEmulator84VirtualKey
		RIGHTBRACKET	= new TIEmulator84VirtualKey("RightBracket", TIEmulator84Key.SECOND, TIEmulator84Key.SUBTRACT);
	public static final TIEmulator84VirtualKey
		PI		= new TIEmulator84VirtualKey("Pi", TIEmulator84Key.SECOND, TIEmulator84Key.CARET);
	public static final TIEmulator84VirtualKey
		EXP		= new TIEmulator84VirtualKey("Exp", TIEmulator84Key.SECOND, TIEmulator84Key.DIVIDE);
	public static final TIEmulator84VirtualKey
		TENTOX	= new TIEmulator84VirtualKey("TenToX", TIEmulator84Key.SECOND, TIEmulator84Key.LOG);
	public static final TIEmulator84VirtualKey
		ETOX	= new TIEmulator84VirtualKey("EToX", TIEmulator84Key.SECOND, TIEmulator84Key.LN);
	/**
	 * L1 to L6 use the digit keys ONE to SIX; UVAR, VVAR and WVAR go on from SEVEN to NINE.
	 */
	public static final TIEmulator84VirtualKey
		L1		= new TIEmulator84VirtualKey("L1", TIEmulator84Key.SECOND, TIEmulator84Key.ONE);
	public static final TIEmulator84VirtualKey
		L2		= new TIEmulator84VirtualKey("L2", TIEmulator84Key.SECOND, TIEmulator84Key.TWO);
	public static final TIEmulator84VirtualKey
		L3		= new TIEmulator84VirtualKey("L3", TIEmulator84Key.SECOND, TIEmulator84Key.THREE);
	public static final TIEmulator84VirtualKey
		L4		= new TIEmulator84VirtualKey("L4", TIEmulator84Key.SECOND, TIEmulator84Key.FOUR);
	public static final TIEmulator84VirtualKey
		L5		= new TIEmulator84VirtualKey("L5", TIEmulator84Key.SECOND, TIEmulator84Key.FIVE);
	public static final TIEmulator84VirtualKey
		L6		= new TIEmulator84VirtualKey("L6", TIEmulator84Key.SECOND, TIEmulator84Key.SIX);
	public static final TIEmulator84VirtualKey
		UVAR	= new TIEmulator84VirtualKey("UVar", TIEmulator84Key.SECOND, TIEmulator84Key.SEVEN);
	public static final TIEmulator84VirtualKey
		VVAR	= new TIEmulator84VirtualKey("VVar", TIEmulator84Key.SECOND, TIEmulator84Key.EIGHT);
	public static final TIEmulator84VirtualKey
		WVAR	= new TIEmulator84VirtualKey("WVar", TIEmulator84Key.SECOND, TIEmulator84Key.NINE);
	public static final TIEmulator84VirtualKey
		MEM		= new TIEmulator84VirtualKey("Mem", TIEmulator84Key.SECOND, TIEmulator84Key.ADD);
	public static final TIEmulator84VirtualKey
		RCL		= new TIEmulator84VirtualKey("Rcl", TIEmulator84Key.SECOND, TIEmulator84Key.STO);
	/**
	 * The same physical key as the plain ON constant, with SECOND as the modifier.
	 */
	public static final TIEmulator84VirtualKey
		OFF		= new TIEmulator84VirtualKey("Off", TIEmulator84Key.SECOND, TIEmulator84Key.ON);
	public static final TIEmulator84VirtualKey
		CATALOG	= new TIEmulator84VirtualKey("Catalog", TIEmulator84Key.SECOND, TIEmulator84Key.ZERO);
	public static final TIEmulator84VirtualKey
		IMAG	= new TIEmulator84VirtualKey("Imag", TIEmulator84Key.SECOND, TIEmulator84Key.DECIMAL);
	public static final TIEmulator84VirtualKey
		ANS		= new TIEmulator84VirtualKey("Ans", TIEmulator84Key.SECOND, TIEmulator84Key.NEGATIVE);
	/**
	 * ENTRY, ENTER and SOLVE all share TIEmulator84Key.ENTER, once for each modifier: none, SECOND
	 * and ALPHA.
	 */
	public static final TIEmulator84VirtualKey
		ENTRY	= new TIEmulator84VirtualKey("Entry", TIEmulator84Key.SECOND, TIEmulator84Key.ENTER);

	// after Alpha
	public static final TIEmulator84VirtualKey
		A		= new TIEmulator84VirtualKey("A", TIEmulator84Key.ALPHA, TIEmulator84Key.MATH);
	/**
	 * From A on, each function has ALPHA as its modifier.
	 */
	public static final TIEmulator84VirtualKey
		B		= new TIEmulator84VirtualKey("B", TIEmulator84Key.ALPHA, TIEmulator84Key.APPS);
	public static final TIEmulator84VirtualKey
		C		= new TIEmulator84VirtualKey("C", TIEmulator84Key.ALPHA, TIEmulator84Key.PRGM);
	public static final TIEmulator84VirtualKey
		D		= new TIEmulator84VirtualKey("D", TIEmulator84Key.ALPHA, TIEmulator84Key.INVERSE);
	public static final TIEmulator84VirtualKey
		E		= new TIEmulator84VirtualKey("E", TIEmulator84Key.ALPHA, TIEmulator84Key.SIN);
	public static final TIEmulator84VirtualKey
		F		= new TIEmulator84VirtualKey("F", TIEmulator84Key.ALPHA, TIEmulator84Key.COS);
	public static final TIEmulator84VirtualKey
		G		= new TIEmulator84VirtualKey("G", TIEmulator84Key.ALPHA, TIEmulator84Key.TAN);
	public static final TIEmulator84VirtualKey
		H		= new TIEmulator84VirtualKey("H", TIEmulator84Key.ALPHA, TIEmulator84Key.CARET);
	public static final TIEmulator84VirtualKey
		I		= new TIEmulator84VirtualKey("I", TIEmulator84Key.ALPHA, TIEmulator84Key.SQUARED);
	public static final TIEmulator84VirtualKey
		J		= new TIEmulator84VirtualKey("J", TIEmulator84Key.ALPHA, TIEmulator84Key.COMMA);
	public static final TIEmulator84VirtualKey
		K		= new TIEmulator84VirtualKey("K", TIEmulator84Key.ALPHA, TIEmulator84Key.LEFTPAREN);
	public static final TIEmulator84VirtualKey
		L		= new TIEmulator84VirtualKey("L", TIEmulator84Key.ALPHA, TIEmulator84Key.RIGHTPAREN);
	public static final TIEmulator84VirtualKey
		M		= new TIEmulator84VirtualKey("M", TIEmulator84Key.ALPHA, TIEmulator84Key.DIVIDE);
	public static final TIEmulator84VirtualKey
		N		= new TIEmulator84VirtualKey("N", TIEmulator84Key.ALPHA, TIEmulator84Key.LOG);
	/**
	 * The digit keys carry three functions each: SEVEN gives "7" plain, "UVar" after 2nd and "O"
	 * after Alpha. T, U, V sit on FOUR to SIX, and Y, Z, THETA sit on ONE to THREE.
	 */
	public static final TIEmulator84VirtualKey
		O		= new TIEmulator84VirtualKey("O", TIEmulator84Key.ALPHA, TIEmulator84Key.SEVEN);
	public static final TIEmulator84VirtualKey
		P		= new TIEmulator84VirtualKey("P", TIEmulator84Key.ALPHA, TIEmulator84Key.EIGHT);
	public static final TIEmulator84VirtualKey
		Q		= new TIEmulator84VirtualKey("Q", TIEmulator84Key.ALPHA, TIEmulator84Key.NINE);
	public static final TIEmulator84VirtualKey
		R		= new TIEmulator84VirtualKey("R", TIEmulator84Key.ALPHA, TIEmulator84Key.MULTIPLY);
	public static final TIEmulator84VirtualKey
		S		= new TIEmulator84VirtualKey("S", TIEmulator84Key.ALPHA, TIEmulator84Key.LN);
	public static final TIEmulator84VirtualKey
		T		= new TIEmulator84VirtualKey("T", TIEmulator84Key.ALPHA, TIEmulator84Key.FOUR);
	public static final TIEmulator84VirtualKey
		U		= new TIEmulator84VirtualKey("U", TIEmulator84Key.ALPHA, TIEmulator84Key.FIVE);
	public static final TIEmulator84VirtualKey
		V		= new TIEmulator84VirtualKey("V", TIEmulator84Key.ALPHA, TIEmulator84Key.SIX);
	public static final TIEmulator84VirtualKey
		W		= new TIEmulator84VirtualKey("W", TIEmulator84Key.ALPHA, TIEmulator84Key.SUBTRACT);
	public static final TIEmulator84VirtualKey
		X		= new TIEmulator84VirtualKey("X", TIEmulator84Key.ALPHA, TIEmulator84Key.STO);
	public static final TIEmulator84VirtualKey
		Y		= new TIEmulator84VirtualKey("Y", TIEmulator84Key.ALPHA, TIEmulator84Key.ONE);
	public static final TIEmulator84VirtualKey
		Z		= new TIEmulator84VirtualKey("Z", TIEmulator84Key.ALPHA, TIEmulator84Key.TWO);
	public static final TIEmulator84VirtualKey
		THETA	= new TIEmulator84VirtualKey("Theta", TIEmulator84Key.ALPHA, TIEmulator84Key.THREE);
	public static final TIEmulator84VirtualKey
		QUOTE	= new TIEmulator84VirtualKey("Quote", TIEmulator84Key.ALPHA, TIEmulator84Key.ADD);
	/**
	 * BLANK and CATALOG both use TIEmulator84Key.ZERO, under the modifiers ALPHA and SECOND.
	 */
	public static final TIEmulator84VirtualKey
		BLANK	= new TIEmulator84VirtualKey("Blank", TIEmulator84Key.ALPHA, TIEmulator84Key.ZERO);
	public static final TIEmulator84VirtualKey
		COLON	= new TIEmulator84VirtualKey("Colon", TIEmulator84Key.ALPHA, TIEmulator84Key.DECIMAL);
	public static final TIEmulator84VirtualKey
		QUESTIONMARK	= new TIEmulator84VirtualKey("QuestionMark", TIEmulator84Key.ALPHA, TIEmulator84Key.NEGATIVE);
	public static final TIEmulator84VirtualKey
		SOLVE	= new TIEmulator84VirtualKey("Solve", TIEmulator84Key.ALPHA, TIEmulator84Key.ENTER);
	/**
	 * F1 to F5 use YEQUALS, WINDOW, ZOOM, TRACE and GRAPH, the same physical keys that STATPLOT,
	 * TBLSET, FORMAT, CALC and TABLE use after 2nd.
	 */
	public static final TIEmulator84VirtualKey
		F1		= new TIEmulator84VirtualKey("F1", TIEmulator84Key.ALPHA, TIEmulator84Key.YEQUALS);
	public static final TIEmulator84VirtualKey
		F2		= new TIEmulator84VirtualKey("F2", TIEmulator84Key.ALPHA, TIEmulator84Key.WINDOW);
	public static final TIEmulator84VirtualKey
		F3		= new TIEmulator84VirtualKey("F3", TIEmulator84Key.ALPHA, TIEmulator84Key.ZOOM);
	public static final TIEmulator84VirtualKey
		F4		= new TIEmulator84VirtualKey("F4", TIEmulator84Key.ALPHA, TIEmulator84Key.TRACE);
	public static final TIEmulator84VirtualKey
		F5		= new TIEmulator84VirtualKey("F5", TIEmulator84Key.ALPHA, TIEmulator84Key.GRAPH);

	/**
	 * Declared after every constant, because static fields initialise in source order; above them,
	 * the array would hold nulls and findKey would throw on keys[i].toString(). It holds 131
	 * entries in declaration order: 50 plain keys, 44 after 2nd and 37 after Alpha, with each
	 * constant once. A new constant must be added here as well, or findKey will not find it.
	 */
	public static final TIEmulator84VirtualKey[] keys =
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
		INVSIN,
		INVCOS,
		INVTAN,
		STATPLOT,
		TBLSET,
		FORMAT,
		CALC,
		TABLE,
		QUIT,
		INS,
		ALOCK,
		LINK,
		LIST,
		TEST,
		ANGLE,
		DRAW,
		DISTR,
		MATRIX,
		SQRT,
		EE,
		LEFTBRACE,
		RIGHTBRACE,
		LEFTBRACKET,
		RIGHTBRACKET,
		PI,
		EXP,
		TENTOX,
		ETOX,
		L1,
		L2,
		L3,
		L4,
		L5,
		L6,
		UVAR,
		VVAR,
		WVAR,
		MEM,
		RCL,
		OFF,
		CATALOG,
		IMAG,
		ANS,
		ENTRY,
		A,
		B,
		C,
		D,
		E,
		F,
		G,
		H,
		I,
		J,
		K,
		L,
		M,
		N,
		O,
		P,
		Q,
		R,
		S,
		T,
		U,
		V,
		W,
		X,
		Y,
		Z,
		THETA,
		QUOTE,
		BLANK,
		COLON,
		QUESTIONMARK,
		SOLVE,
		F1,
		F2,
		F3,
		F4,
		F5,
	};

}
