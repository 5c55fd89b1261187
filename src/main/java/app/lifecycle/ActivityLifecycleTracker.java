/*
 * Turns activity lifecycle callbacks into IntentInfo records from AppConfig's factory. Each record
 * goes to ActivityAsyncDispatcher with codes 1 to 4 for created, started, stopped and destroyed;
 * resume, pause and save-state are ignored. On start and stop, an activity that implements
 * ActivityStateProvider and has a labelled info adds its records as filters.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import app.intent.IntentInfo;
import com.renvozo.mtaigid.gidlogic.content.AppConfig;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

  private ActivityAsyncDispatcher dispatcher;

  ActivityLifecycleTracker() {
    dispatcher = new ActivityAsyncDispatcher();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    IntentInfo info = AppConfig.getInstance().getIntentInfoFactory()
        .create(activity);
    dispatcher.dispatch(info, 1);
  }

  @Override
  public void onActivityStarted(Activity activity) {
    IntentInfo info = AppConfig.getInstance().getIntentInfoFactory()
        .create(activity);

    // Records are read only when the factory gave the info a label. An unlabelled info is still
    // dispatched, just without filters.
    if (info.label != null && activity instanceof ActivityStateProvider) {
      ActivityStateProvider provider = (ActivityStateProvider) activity;
      info.includeFilters = provider.getStartedRecords();
    }
    dispatcher.dispatch(info, 2);
  }

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
    IntentInfo intentInfo = AppConfig.getInstance().getIntentInfoFactory()
        .create(activity);

    if (intentInfo.label != null && activity instanceof ActivityStateProvider) {
      ActivityStateProvider provider = (ActivityStateProvider) activity;
      // Stop records fill excludeFilters, whereas start records fill includeFilters.
      intentInfo.excludeFilters = provider.getStoppedRecords();
    }

    dispatcher.dispatch(intentInfo, 3);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    IntentInfo info = AppConfig.getInstance().getIntentInfoFactory()
        .create(activity);
    dispatcher.dispatch(info, 4);
  }
}
