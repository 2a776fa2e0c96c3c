/*
 * Lets a caller abort a resource's transfer from outside the thread that reads it.
 */
package com.mibetro.rest.progress;

public interface Cancelable {
    public void cancel();
}
