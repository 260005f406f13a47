/*
 * Stand-in for the LeCloud SDK's demo activity (the SDK is served by no registry here), which
 * its test PlayerStateLogger is built with.
 */
package com.lecloud.skin.test;

import android.app.Activity;

public class MainActivity1 extends Activity {
}
