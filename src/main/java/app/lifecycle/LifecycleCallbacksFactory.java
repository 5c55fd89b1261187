/*
 * Chooses lifecycle callbacks from configuration: a no-op implementation when lifecycle tracking
 * is disabled, otherwise a new ActivityLifecycleTracker.
 */
package app.lifecycle;

import android.app.Application;
import com.renvozo.mtaigid.gidlogic.content.AppConfig;

public class LifecycleCallbacksFactory {

  public static Application.ActivityLifecycleCallbacks create(AppConfig conf) {
    if (conf.isLifecycleDisabled()) {
      return new NoOpActivityLifecycleCallbacks();
    }

    return new ActivityLifecycleTracker();
  }
}
