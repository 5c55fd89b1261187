package com.jd.sec.startId

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** LoadDoor loads the CPS library and gives a session id, the same one throughout the process. */
@RunWith(RobolectricTestRunner::class)
class LoadDoorTest {
    @Test
    fun loadsTheLibraryAndGivesOneSessionIdPerProcess() {
        val door = LoadDoor.getInstance()
        assertTrue(door.isLoaded)
        val id = door.getSessionId(RuntimeEnvironment.getApplication())
        assertTrue(id.isNotEmpty())
        assertEquals(id, door.getSessionId(RuntimeEnvironment.getApplication()))
    }
}
