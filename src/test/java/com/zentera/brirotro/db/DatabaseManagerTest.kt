package com.zentera.brirotro.db

import com.zentera.brirotro.discover.bean.VideoUploadDBModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Video upload rows are kept in brirotro.db through Room's TryDatabase_Impl / VideoUploadDao_Impl. */
@RunWith(RobolectricTestRunner::class)
class DatabaseManagerTest {
    private fun row(uuid: String, status: Int) = VideoUploadDBModel().apply {
        this.uuid = uuid
        path = "/sdcard/$uuid.mp4"
        size = 2048L
        this.status = status
        userId = "7"
    }

    @Test
    fun storesUpdatesAndDeletesUploadRows() {
        DatabaseManager.init(RuntimeEnvironment.getApplication())
        val dao = DatabaseManager.tryDatabase!!.videoUploadDao()
        dao.insert(row("a", 0))
        dao.insert(row("b", 0))
        dao.update(row("b", 1))

        val pending = dao.queryNoUpload("7")
        assertEquals(listOf("a"), pending.map { it.uuid })
        assertEquals("/sdcard/a.mp4", pending[0].path)
        assertEquals(2048L, pending[0].size)
        assertEquals(2, dao.queryAll("7").size)

        dao.delete("a")
        assertTrue(dao.query("a").isEmpty())
        assertEquals(1, dao.query("b")[0].status)
    }
}
