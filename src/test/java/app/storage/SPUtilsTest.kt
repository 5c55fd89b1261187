package app.storage

import com.zentera.brirotro.global.Constant
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SPUtilsTest {
    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        SPUtils.remove("cacheConcern")
    }

    @Test
    fun arraysKeepEachItemOnceInOrder() {
        assertEquals(emptyList<String>(), SPUtils.getArray("cacheConcern"))
        SPUtils.putToArray("cacheConcern", "12")
        SPUtils.putToArray("cacheConcern", "2")
        SPUtils.putToArray("cacheConcern", "12")
        assertEquals(listOf("12", "2"), SPUtils.getArray("cacheConcern"))
    }
}
