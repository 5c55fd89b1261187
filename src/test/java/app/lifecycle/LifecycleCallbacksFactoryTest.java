package app.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.renvozo.mtaigid.gidlogic.content.ActivityObservers;
import com.renvozo.mtaigid.gidlogic.content.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dispatch.AnalyticsThreadWaiter;
import app.intent.IntentInfo;
import app.intent.RouteInfo;
import util.observer.TimedEvent;

@RunWith(RobolectricTestRunner.class)
public class LifecycleCallbacksFactoryTest {

    public static class TrackedActivity extends Activity implements ActivityStateProvider {
        @Override
        public RouteInfo.NameValue[] getStartedRecords() {
            return new RouteInfo.NameValue[]{new RouteInfo.NameValue("tab", "shop")};
        }

        @Override
        public RouteInfo.NameValue[] getStoppedRecords() {
            return new RouteInfo.NameValue[]{new RouteInfo.NameValue("tab", "mine")};
        }
    }

    @Test
    public void activityStepsReachTheObserversOffTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = AppConfig.init(app, false, false);
        final List<String> steps = Collections.synchronizedList(new ArrayList<String>());
        config.getStartedObservers().register(new ActivityObservers.Observer() {
            @Override
            public void onCreated(TimedEvent<IntentInfo> event) {
                steps.add("created " + event.payload.label);
            }

            @Override
            public void onStarted(TimedEvent<IntentInfo> event) {
                steps.add("started " + event.payload.includeFilters[0].value + " " + Thread.currentThread().getName());
            }

            @Override
            public void onStopped(TimedEvent<IntentInfo> event) {
                steps.add("stopped " + event.payload.excludeFilters[0].value);
            }

            @Override
            public void onDestroyed(TimedEvent<IntentInfo> event) {
                steps.add("destroyed");
            }
        });
        Application.ActivityLifecycleCallbacks callbacks = LifecycleCallbacksFactory.create(config);
        app.registerActivityLifecycleCallbacks(callbacks);
        try {
            Robolectric.buildActivity(TrackedActivity.class).create().start().resume().pause().stop().destroy();
            AnalyticsThreadWaiter.drain();
        } finally {
            app.unregisterActivityLifecycleCallbacks(callbacks);
        }

        assertEquals(Arrays.asList(
                "created " + TrackedActivity.class.getName(),
                "started shop MTAnalytics-Thread",
                "stopped mine",
                "destroyed"), steps);
    }
}
