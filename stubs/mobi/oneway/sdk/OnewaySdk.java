/* Stand-in for the Oneway SDK's setup (does nothing). */
package mobi.oneway.sdk;

import android.app.Activity;

public class OnewaySdk {
    public static void configure(Activity activity, String publishId) {
    }
}
