// Stand-in for Xiaomi's push registrar (a vendor push service): records the registration with
// android.util.Log.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public final class MiPushRegistar {
  private MiPushRegistar() {}

  public static void register(Context context, String xiaomiId, String xiaomiKey) {
    Log.i("MiPushRegistar", "register " + xiaomiId + " " + xiaomiKey);
  }
}
