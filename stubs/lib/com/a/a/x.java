/*
 * Stand-in for the LeCloud SDK's retry policy (obfuscated com.a.a.x; served by no registry here):
 * after a failed try, retry changes the request for the next try, or throws to give up.
 */
package com.a.a;

public abstract class x {

    public abstract void retry(p<?> request, aa error);

    public abstract int getCurrentTimeout();

    public abstract int getCurrentRetryCount();
}
