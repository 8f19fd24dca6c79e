// Stand-in for the cocos2d-x engine's activity, which is not served by any registry. The game's
// GL view and native loop are not rebuilt: this is a plain Activity for the project's code to run on.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Empty: unlike cocos2d-x's activity, it creates no GL surface view.
 */
public class Cocos2dxActivity extends Activity {
}
