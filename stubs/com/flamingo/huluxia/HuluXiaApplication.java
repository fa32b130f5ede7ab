/*
 * Stand-in for the HuluXia application base class (a library that no registry serves): the
 * game's Application, with nothing of its own to set up.
 */
package com.flamingo.huluxia;

import android.app.Application;

public class HuluXiaApplication extends Application {
}
