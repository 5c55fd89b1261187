package app.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renvozo.mtaigid.gidlogic.content.AppConfig;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dispatch.AnalyticsThreadWaiter;

@RunWith(RobolectricTestRunner.class)
public class LogFacadeTest {

    @After
    public void restoreLevels() {
        LogFacade.setLevels(LogFacade.LEVEL_ASSERT, LogFacade.LEVEL_ERROR);
    }

    private static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), Charset.forName("UTF-8")) : "";
    }

    @Test
    public void writesToTheFileAtAndAboveItsLevelOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.init(context, false, false);
        final File log = new File(context.getFilesDir(), "teemo_test.log");
        final String mark = "m" + System.nanoTime();

        LogFacade.setLevels(LogFacade.LEVEL_ASSERT, LogFacade.LEVEL_WARN);
        LogFacade.debug("Tag", mark + "-debug");
        LogFacade.infoFormat("Tag", "%s-info", mark);
        LogFacade.warn("Tag", mark + "-warn");
        LogFacade.errorFormat("Tag", "%s-error", mark);

        AnalyticsThreadWaiter.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return read(log).contains(mark + "-error");
            }
        });
        String text = read(log);
        assertTrue(text.contains("[5][Tag] " + mark + "-warn"));
        assertTrue(text.contains("[6][Tag] " + mark + "-error"));
        assertFalse(text.contains(mark + "-info"));
        assertFalse(text.contains(mark + "-debug"));
    }
}
