package com.zentera.brirotro.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import com.zentera.brirotro.discover.bean.VideoUploadDBModel

/**
 * The app's Room database ("brirotro.db", see DatabaseManager): the videoUpload table of
 * VideoUploadDBModel, schema version 1; Room builds TryDatabase_Impl for it.
 */
@Database(entities = [VideoUploadDBModel::class], version = 1, exportSchema = false)
abstract class TryDatabase : RoomDatabase() {
    abstract fun videoUploadDao(): VideoUploadDao
}
