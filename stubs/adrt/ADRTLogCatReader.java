// Plain stand-in for the debugging hook of the IDE the code was written in. It does nothing.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {

    public static void onContext(Context context, String packageName) {
    }
}
