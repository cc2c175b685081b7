/*
 * Base class for view models that make network calls, holding an active flag and two separate
 * error counters for retries.
 */
package com.calvora.secnor.main.java.viewModel;

public class VMwithNW {
    public VMwithNW() {
    }

    private volatile boolean isActive = true;
    private int errorCountR = 0;
    private int errorCountM = 0;
    private final int errorRetry = 5;
    /**
     * Returns true for the first four errors and false from the fifth on, until a reset; the R
     * counter works the same way.
     */
    protected boolean incrementMErrorCount(){
        errorCountM++;
        return errorCountM<errorRetry;
    }

    protected boolean incrementRErrorCount(){
        errorCountR++;
        return errorCountR<errorRetry;
    }

    protected synchronized void setInactive() {
        this.isActive = false;
    }

    protected boolean isActive(){
        return isActive;
    }

    protected void resetRErrorCount(){
        errorCountR = 0;
    }

    protected void resetMErrorCount(){
        errorCountM = 0;
    }

    public void close(){
        setInactive();
    }
}
