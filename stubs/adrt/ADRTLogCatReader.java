// Stand-in for the AIDE debugger's log forwarder, which ships only inside that IDE.
// It forwards nothing: it only lets the activities' onCreate go on.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
    public static void onContext(Context context, String debuggerPackageName) {
    }
}
