package util.observer;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ObserverListTest {

    public interface ValueListener {
        void onValue(int value);
    }

    private static class Recorder implements ValueListener {
        final List<Integer> values = new ArrayList<Integer>();

        @Override
        public void onValue(int value) {
            values.add(value);
        }
    }

    @Test
    public void proxyReachesEveryRegisteredObserverAndNoneAfterUnregister() {
        ObserverRegistry<ValueListener> registry = new ObserverList<ValueListener>() {
        };
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        registry.register(first);
        registry.register(second);
        registry.register(first);
        assertEquals(2, registry.size());

        registry.getProxy().onValue(5);
        registry.unregister(first);
        registry.getProxy().onValue(6);

        assertEquals(Arrays.asList(5), first.values);
        assertEquals(Arrays.asList(5, 6), second.values);
    }
}
