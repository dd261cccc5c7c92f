package common;

import android.os.Handler;
import android.os.Looper;

/** Holds a handler on the main thread for code that posts back to the UI. */
public class HandlerHolder {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
