package com.jd.sec.startId

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** L18: without the CPS library LoadDoor reports itself not loaded and gives an empty session id. */
@RunWith(RobolectricTestRunner::class)
class LoadDoorTest {
    @Test
    fun reportsTheLibraryAbsentAndGivesNoSessionId() {
        val door = LoadDoor.getInstance()
        assertFalse(door.isLoaded)
        assertEquals("", door.getSessionId(RuntimeEnvironment.getApplication()))
    }
}
