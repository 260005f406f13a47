/*
 * Stand-in for the LeCloud SDK's request error (its networking classes are obfuscated as com.a.a;
 * served by no registry here).
 */
package com.a.a;

public class aa extends RuntimeException {

    public aa(String message) {
        super(message);
    }

    public aa(Throwable cause) {
        super(cause);
    }
}
