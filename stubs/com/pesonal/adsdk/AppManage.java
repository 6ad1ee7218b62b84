// Stand-in for the ad SDK (not served by Maven Central): no ad is ever loaded or shown, and
// show_INTERSTIAL runs its callback at once so that the screens go on.
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;

public class AppManage {
    public static final String ADMOB_I1 = "admob_i1";
    private static AppManage instance;

    public static AppManage getInstance(Context context) {
        if (instance == null) {
            instance = new AppManage();
        }
        return instance;
    }

    public void loadintertialads(Activity activity, String admobId, String facebookId) {
    }

    public void show_INTERSTIAL(Activity activity, MyCallback callback) {
        callback.callbackCall();
    }

    public interface MyCallback {
        void callbackCall();
    }
}
