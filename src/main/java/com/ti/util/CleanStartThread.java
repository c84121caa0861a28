/*
 * start(true) blocks until run has executed super.run: run is synchronized on the same monitor, so
 * it can begin only after wait releases it, and its notifyAll then wakes the caller.
 */
package com.ti.util;

public class CleanStartThread extends Thread
{
    public synchronized void start(boolean waitTilRunning)
    {
        super.start();

        try
        {
            if(waitTilRunning)
            {
                wait();
            }
        }
        catch(InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized void run()
    {
        super.run();
        notifyAll();
    }
}
