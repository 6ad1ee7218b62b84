// Stand-in for AndroidX AppCompat's AppCompatActivity (not served by Maven Central): a plain
// Activity, which is all that the screens use of it.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * No AppCompat theme is demanded here, unlike AndroidX, which throws without one.
 */
public class AppCompatActivity extends Activity {
}
