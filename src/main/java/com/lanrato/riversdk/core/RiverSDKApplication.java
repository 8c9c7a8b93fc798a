/*
 * An Application subclass that adds nothing to the base class.
 */
package com.lanrato.riversdk.core;

import android.app.Application;

public class RiverSDKApplication extends Application {
}
