// Stand-in for AppsFlyer's optional licence-verification add-on (not served): the licence check always fails.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
  public interface resultListener {
    void onLvlResult(String data, String signature);

    void onLvlFailure(Exception e);
  }

  public static void checkLicense(long nonce, Context context, resultListener listener) {
    listener.onLvlFailure(new Exception("no licence service"));
  }
}
