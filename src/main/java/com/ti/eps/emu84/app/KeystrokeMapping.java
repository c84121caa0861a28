/*
 * Pairs host keyboard input with TI-84 emulator keys and holds two static tables of such pairs.
 * Each entry's stroke is either a Swing KeyStroke, parsed from a description like "control shift
 * M" or passed in ready made, or a boxed Character for a typed character. Code that reads a table
 * therefore has to test the stroke's type before comparing it with an incoming event. The first
 * table mixes typed characters with function-key and control strokes, while the second uses only
 * control-modified strokes. One emulator key can appear in several entries, so going from an
 * emulator key back to a stroke has no single answer.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulator84Key;

import javax.swing.KeyStroke;

/**
 * Package-private value pair whose constructors are protected, so instances are built in this
 * package or by subclasses. The two static tables below are fixed-size arrays created once when
 * the class is initialized. Entries are not deduplicated: normalKeyMapping maps both 'o' and '7'
 * to SEVEN, both ' ' and '0' to ZERO, and both '?' and '_' to NEGATIVE. smartPadAppKeys lists
 * "control ENTER" twice and reaches MATH through both "control shift M" and "control F8". Some
 * strokes also appear in both tables, e.g. "control LEFT" maps to LEFTARROW in each.
 */
class KeystrokeMapping
{
    /**
     * Holds a KeyStroke or a Character depending on which constructor ran, which is why it is
     * typed Object. It is null when a description string fails to parse, because
     * KeyStroke.getKeyStroke(String) returns null for a badly formed string. The field is public
     * and not final, so it can be reassigned after construction.
     */
    public Object stroke;
    /**
     * Emulator key that the stroke stands for; no constructor checks it for null, and like stroke
     * it is public and reassignable.
     */
    public TIEmulator84Key key;

    /**
     * Description strings follow KeyStroke's grammar of modifiers followed by a key name. For
     * example, "control shift M" gives key code VK_M with the control and shift down masks, and a
     * bare "F6" gives F6 with no modifiers.
     */
    protected KeystrokeMapping( String keyStrokeString, TIEmulator84Key key )
    {
        // Strokes parsed here describe key presses, not typed characters, so they correspond to
        // pressed-key events rather than typed ones. For example, "control DELETE" becomes
        // VK_DELETE with the control mask, while a misspelled name such as "control DELET" would
        // leave stroke null.
        stroke = KeyStroke.getKeyStroke( keyStrokeString );
        this.key = key;
    }

    /**
     * Stores the given KeyStroke without parsing or checking it, so a null argument leaves stroke
     * null.
     */
    protected KeystrokeMapping( KeyStroke keyStroke, TIEmulator84Key key )
    {
        stroke = keyStroke;
        this.key = key;
    }

    /**
     * Typed-character form, and matching against it is case sensitive. In normalKeyMapping, 'M'
     * maps to MODE but 'm' to DIVIDE, 'x' to STO but 'X' to XVAR, and 's' to LN but 'S' to STAT.
     */
    protected KeystrokeMapping( char character, TIEmulator84Key key )
    {
        // A new Character object is made each time, so comparisons against it must use equals
        // rather than ==. Character.equals compares the char value, so this entry equals a
        // Character for 'a' built anywhere else.
        stroke = new Character( character );
        this.key = key;
    }

    // plain keystrokes and typed characters mapped to emulator keys
    static final KeystrokeMapping[] normalKeyMapping =
    {
        new KeystrokeMapping( "F6", TIEmulator84Key.SECOND ),
        new KeystrokeMapping( "F7", TIEmulator84Key.ALPHA ),
        new KeystrokeMapping( 'a', TIEmulator84Key.MATH ),
        new KeystrokeMapping( 'd', TIEmulator84Key.INVERSE ),
        new KeystrokeMapping( 'i', TIEmulator84Key.SQUARED ),
        new KeystrokeMapping( 'n', TIEmulator84Key.LOG ),

        new KeystrokeMapping( 's', TIEmulator84Key.LN ),
        new KeystrokeMapping( 'x', TIEmulator84Key.STO ),

        new KeystrokeMapping( '~', TIEmulator84Key.ON ),

        new KeystrokeMapping( 'M', TIEmulator84Key.MODE ),
        new KeystrokeMapping( 'X', TIEmulator84Key.XVAR ),
        new KeystrokeMapping( 'b', TIEmulator84Key.APPS ),
        new KeystrokeMapping( 'e', TIEmulator84Key.SIN ),
        new KeystrokeMapping( 'j', TIEmulator84Key.COMMA ),
        new KeystrokeMapping( ',', TIEmulator84Key.COMMA ),

        new KeystrokeMapping( 'o', TIEmulator84Key.SEVEN ),
        new KeystrokeMapping( '7', TIEmulator84Key.SEVEN ),
        new KeystrokeMapping( 't', TIEmulator84Key.FOUR ),
        new KeystrokeMapping( '4', TIEmulator84Key.FOUR ),
        new KeystrokeMapping( 'y', TIEmulator84Key.ONE ),
        new KeystrokeMapping( '1', TIEmulator84Key.ONE ),

        new KeystrokeMapping( ' ', TIEmulator84Key.ZERO ),
        new KeystrokeMapping( '0', TIEmulator84Key.ZERO ),

        new KeystrokeMapping( "control DELETE", TIEmulator84Key.DEL ),
        new KeystrokeMapping( 'S', TIEmulator84Key.STAT ),
        new KeystrokeMapping( 'c', TIEmulator84Key.PRGM ),
        new KeystrokeMapping( 'f', TIEmulator84Key.COS ),

        new KeystrokeMapping( 'k', TIEmulator84Key.LEFTPAREN ),
        new KeystrokeMapping( '(', TIEmulator84Key.LEFTPAREN ),
        new KeystrokeMapping( 'p', TIEmulator84Key.EIGHT ),
        new KeystrokeMapping( '8', TIEmulator84Key.EIGHT ),
        new KeystrokeMapping( 'u', TIEmulator84Key.FIVE ),
        new KeystrokeMapping( '5', TIEmulator84Key.FIVE ),
        new KeystrokeMapping( 'z', TIEmulator84Key.TWO ),
        new KeystrokeMapping( '2', TIEmulator84Key.TWO ),

        new KeystrokeMapping( ':', TIEmulator84Key.DECIMAL ),
        new KeystrokeMapping( '.', TIEmulator84Key.DECIMAL ),

        new KeystrokeMapping( "control LEFT", TIEmulator84Key.LEFTARROW ),
        new KeystrokeMapping( "control DOWN", TIEmulator84Key.DOWNARROW ),

        new KeystrokeMapping( 'V', TIEmulator84Key.VARS ),

        new KeystrokeMapping( 'g', TIEmulator84Key.TAN ),
        new KeystrokeMapping( 'l', TIEmulator84Key.RIGHTPAREN ),
        new KeystrokeMapping( ')', TIEmulator84Key.RIGHTPAREN ),
        new KeystrokeMapping( 'q', TIEmulator84Key.NINE ),
        new KeystrokeMapping( '9', TIEmulator84Key.NINE ),
        new KeystrokeMapping( 'v', TIEmulator84Key.SIX ),
        new KeystrokeMapping( '6', TIEmulator84Key.SIX ),
        new KeystrokeMapping( 'T', TIEmulator84Key.THREE ),
        new KeystrokeMapping( '3', TIEmulator84Key.THREE ),

        new KeystrokeMapping( '?', TIEmulator84Key.NEGATIVE ),
        new KeystrokeMapping( '_', TIEmulator84Key.NEGATIVE ),

        new KeystrokeMapping( "control UP", TIEmulator84Key.UPARROW ),
        new KeystrokeMapping( "control RIGHT", TIEmulator84Key.RIGHTARROW ),
        new KeystrokeMapping( "control BACK_SPACE", TIEmulator84Key.CLEAR ),

        new KeystrokeMapping( 'h', TIEmulator84Key.CARET ),
        new KeystrokeMapping( '^', TIEmulator84Key.CARET ),
        new KeystrokeMapping( 'm', TIEmulator84Key.DIVIDE ),
        new KeystrokeMapping( '/', TIEmulator84Key.DIVIDE ),
        new KeystrokeMapping( 'r', TIEmulator84Key.MULTIPLY ),
        new KeystrokeMapping( '*', TIEmulator84Key.MULTIPLY ),
        new KeystrokeMapping( 'w', TIEmulator84Key.SUBTRACT ),
        new KeystrokeMapping( '-', TIEmulator84Key.SUBTRACT ),
        new KeystrokeMapping( '"', TIEmulator84Key.ADD ),
        new KeystrokeMapping( '+', TIEmulator84Key.ADD ),
        new KeystrokeMapping( "control ENTER", TIEmulator84Key.ENTER ),

        new KeystrokeMapping( "F1", TIEmulator84Key.YEQUALS ),
        new KeystrokeMapping( "F2", TIEmulator84Key.WINDOW ),
        new KeystrokeMapping( "F3", TIEmulator84Key.ZOOM ),
        new KeystrokeMapping( "F4", TIEmulator84Key.TRACE ),
        new KeystrokeMapping( "F5", TIEmulator84Key.GRAPH ),
    };

    // control-modified keystrokes mapped to emulator keys
    static final KeystrokeMapping[] smartPadAppKeys =
    {
        new KeystrokeMapping("control F6", TIEmulator84Key.SECOND ),
        new KeystrokeMapping("control F7", TIEmulator84Key.ALPHA ),
        new KeystrokeMapping("control shift M", TIEmulator84Key.MATH ),
        new KeystrokeMapping("control shift I", TIEmulator84Key.INVERSE ),
        new KeystrokeMapping("control shift Q", TIEmulator84Key.SQUARED ),
        new KeystrokeMapping("control shift L", TIEmulator84Key.LOG ),
        new KeystrokeMapping("control shift N", TIEmulator84Key.LN ),
        new KeystrokeMapping("control EQUALS", TIEmulator84Key.STO ),
        new KeystrokeMapping("control shift O", TIEmulator84Key.ON ),
        new KeystrokeMapping("control shift D", TIEmulator84Key.MODE ),
        new KeystrokeMapping("control shift X", TIEmulator84Key.XVAR ),
        new KeystrokeMapping("control shift A", TIEmulator84Key.APPS ),
        new KeystrokeMapping("control shift S", TIEmulator84Key.SIN ),
        new KeystrokeMapping("control COMMA", TIEmulator84Key.COMMA ),

        new KeystrokeMapping("control 7", TIEmulator84Key.SEVEN ),
        new KeystrokeMapping("control 4", TIEmulator84Key.FOUR ),
        new KeystrokeMapping("control 1", TIEmulator84Key.ONE ),

        new KeystrokeMapping("control 0", TIEmulator84Key.ZERO ),
        new KeystrokeMapping("control DELETE", TIEmulator84Key.DEL ),
        new KeystrokeMapping("control shift Z", TIEmulator84Key.STAT ),

        new KeystrokeMapping("control shift P", TIEmulator84Key.PRGM ),
        new KeystrokeMapping("control shift C", TIEmulator84Key.COS ),

        new KeystrokeMapping("control shift 9", TIEmulator84Key.LEFTPAREN ),
        new KeystrokeMapping("control 8", TIEmulator84Key.EIGHT ),
        new KeystrokeMapping("control 5", TIEmulator84Key.FIVE ),
        new KeystrokeMapping("control 2", TIEmulator84Key.TWO ),

        new KeystrokeMapping("control PERIOD", TIEmulator84Key.DECIMAL ),

        new KeystrokeMapping("control LEFT", TIEmulator84Key.LEFTARROW ),
        new KeystrokeMapping("control DOWN", TIEmulator84Key.DOWNARROW ),

        new KeystrokeMapping("control shift V", TIEmulator84Key.VARS ),
        new KeystrokeMapping("control shift T", TIEmulator84Key.TAN ),

        new KeystrokeMapping("control shift 0", TIEmulator84Key.RIGHTPAREN ),
        new KeystrokeMapping("control 9", TIEmulator84Key.NINE ),
        new KeystrokeMapping("control 6", TIEmulator84Key.SIX ),
        new KeystrokeMapping("control 3", TIEmulator84Key.THREE ),

        new KeystrokeMapping("control BACK_QUOTE", TIEmulator84Key.NEGATIVE ),
        new KeystrokeMapping("control UP", TIEmulator84Key.UPARROW ),
        new KeystrokeMapping("control RIGHT", TIEmulator84Key.RIGHTARROW ),

        new KeystrokeMapping("control BACK_SPACE", TIEmulator84Key.CLEAR ),

        new KeystrokeMapping("control shift 6", TIEmulator84Key.CARET ),
        new KeystrokeMapping("control SLASH", TIEmulator84Key.DIVIDE ),
        new KeystrokeMapping("control shift 8", TIEmulator84Key.MULTIPLY ),
        new KeystrokeMapping("control MINUS", TIEmulator84Key.SUBTRACT ),
        new KeystrokeMapping("control shift EQUALS", TIEmulator84Key.ADD ),
        new KeystrokeMapping("control ENTER", TIEmulator84Key.ENTER ),

        new KeystrokeMapping("control F1", TIEmulator84Key.YEQUALS ),
        new KeystrokeMapping("control F2", TIEmulator84Key.WINDOW ),
        new KeystrokeMapping("control F3", TIEmulator84Key.ZOOM ),
        new KeystrokeMapping("control F4", TIEmulator84Key.TRACE ),
        new KeystrokeMapping("control F5", TIEmulator84Key.GRAPH ),

        new KeystrokeMapping("control F8", TIEmulator84Key.MATH ),
        new KeystrokeMapping("control F9", TIEmulator84Key.INVERSE ),

        new KeystrokeMapping("control alt F1", TIEmulator84Key.SQUARED ),
        new KeystrokeMapping("control alt F2", TIEmulator84Key.LOG ),
        new KeystrokeMapping("control alt F3", TIEmulator84Key.LN ),
        new KeystrokeMapping("control alt F4", TIEmulator84Key.STO ),
        new KeystrokeMapping("control alt F5", TIEmulator84Key.ON ),
        new KeystrokeMapping("control alt F6", TIEmulator84Key.MODE ),
        new KeystrokeMapping("control alt F7", TIEmulator84Key.XVAR ),
        new KeystrokeMapping("control alt F8", TIEmulator84Key.APPS ),
        new KeystrokeMapping("control alt F9", TIEmulator84Key.SIN ),
        new KeystrokeMapping("control alt F10", TIEmulator84Key.COMMA ),
        new KeystrokeMapping("control alt F11", TIEmulator84Key.SEVEN ),

        new KeystrokeMapping("control alt shift F1", TIEmulator84Key.FOUR ),
        new KeystrokeMapping("control alt shift F2", TIEmulator84Key.ONE ),
        new KeystrokeMapping("control alt shift F3", TIEmulator84Key.ZERO ),
        new KeystrokeMapping("control alt shift F4", TIEmulator84Key.DEL ),
        new KeystrokeMapping("control alt shift F5", TIEmulator84Key.STAT ),
        new KeystrokeMapping("control alt shift F6", TIEmulator84Key.PRGM ),
        new KeystrokeMapping("control alt shift F7", TIEmulator84Key.COS ),
        new KeystrokeMapping("control alt shift F8", TIEmulator84Key.LEFTPAREN ),
        new KeystrokeMapping("control alt shift F9", TIEmulator84Key.EIGHT ),
        new KeystrokeMapping("control alt shift F10", TIEmulator84Key.FIVE ),
        new KeystrokeMapping("control alt shift F11", TIEmulator84Key.TWO ),

        new KeystrokeMapping("control shift F1", TIEmulator84Key.DECIMAL ),
        new KeystrokeMapping("control shift F2", TIEmulator84Key.VARS ),
        new KeystrokeMapping("control shift F3", TIEmulator84Key.TAN ),
        new KeystrokeMapping("control shift F4", TIEmulator84Key.RIGHTPAREN ),
        new KeystrokeMapping("control shift F5", TIEmulator84Key.NINE ),
        new KeystrokeMapping("control shift F6", TIEmulator84Key.SIX ),
        new KeystrokeMapping("control shift F7", TIEmulator84Key.THREE ),
        new KeystrokeMapping("control shift F8", TIEmulator84Key.NEGATIVE ),
        new KeystrokeMapping("control shift F9", TIEmulator84Key.CLEAR ),
        new KeystrokeMapping("control shift F11", TIEmulator84Key.CARET ),

        new KeystrokeMapping("control DIVIDE", TIEmulator84Key.DIVIDE ),
        new KeystrokeMapping("control MULTIPLY", TIEmulator84Key.MULTIPLY ),
        new KeystrokeMapping("control SUBTRACT", TIEmulator84Key.SUBTRACT ),
        new KeystrokeMapping("control ADD", TIEmulator84Key.ADD ),
        new KeystrokeMapping("control ENTER", TIEmulator84Key.ENTER ),
    };
}
