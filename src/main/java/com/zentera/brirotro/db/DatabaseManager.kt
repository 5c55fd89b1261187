/*
 * Holds the application context and lazily builds a single Room database, allowing main-thread
 * queries, on the first read of tryDatabase.
 */
package com.zentera.brirotro.db

import android.app.Application
import android.arch.persistence.room.Room

object DatabaseManager{
    private  lateinit  var mContext:Application
    /**
     * Must be called before tryDatabase is first read, because the getter uses mContext.
     */
    fun init(context: Application){
        mContext= context
    }

    var tryDatabase:TryDatabase?=null
        get() {
            if(field==null){
                field= Room.databaseBuilder(mContext, TryDatabase::class.java,"brirotro.db").allowMainThreadQueries().build()
            }
            return field
        }
}
