/*
 * Stand-in for the Wear UI library's WearableActivity, which no registry serves: a plain Activity,
 * since the watch screens call nothing of its own.
 */
package android.support.wearable.activity;

import android.app.Activity;

public class WearableActivity extends Activity {
}
