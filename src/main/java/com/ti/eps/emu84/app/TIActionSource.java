/*
 * Keeps an ordered list of action listeners and forwards an ActionEvent to them in the order they
 * were added. Dispatch stops early when the event's source is a KeyEvent that has been consumed.
 */
package com.ti.eps.emu84.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

public class TIActionSource
{
    public void addActionListener( ActionListener newListener )
    {
        actionListeners.add( newListener );
    }

    public void removeActionListener( ActionListener removeMe )
    {
        actionListeners.remove( removeMe );
    }

    public void fireActionPerformed( ActionEvent event )
    {
        Iterator listenerIterator = actionListeners.iterator();

        // check to see if a key event has been consumed
        Object actionSource = event.getSource();

        // The consumed check runs before each listener, so a listener that consumes the KeyEvent
        // keeps later ones from running. Adding or removing listeners inside a callback can make
        // the ArrayList iterator throw ConcurrentModificationException.
        while ( listenerIterator.hasNext() )
        {
            if ( actionSource instanceof KeyEvent )
            {
                KeyEvent e = (KeyEvent)actionSource;
                if ( e.isConsumed() )
                {
                    return;
                }
            }

            Object nextListener = listenerIterator.next();
            if ( nextListener instanceof ActionListener )
            {
                ((ActionListener)nextListener).actionPerformed( event );
            }
        }
    }

    private ArrayList actionListeners = new ArrayList();
}
