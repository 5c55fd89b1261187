/*
 * Declares Room operations on the videoUpload table: it reads rows by user or uuid, inserts and
 * updates with replacement, and deletes rows by uuid.
 */
package com.zentera.brirotro.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update

import com.zentera.brirotro.discover.bean.VideoUploadDBModel

@Dao
interface VideoUploadDao{

     @Query("select * from videoUpload where userId==:userId")
     fun queryAll(userId:String):List<VideoUploadDBModel>

     /**
      * This returns a list, so a uuid with no matching row yields an empty list.
      */
     @Query("select * from videoUpload where uuid==:uuid")
     fun query(uuid:String):List<VideoUploadDBModel>

     /**
      * Returns only this user's rows whose status column equals 0.
      */
     @Query("select * from videoUpload where userId==:userId and status==0")
     fun queryNoUpload(userId:String):List<VideoUploadDBModel>


     /**
      * A row that conflicts with an existing unique key replaces that row instead of failing.
      */
     @Insert(onConflict = OnConflictStrategy.REPLACE)
     fun insert(videoUploadDBModel: VideoUploadDBModel)

     @Update(onConflict = OnConflictStrategy.REPLACE)
     fun update(videoUploadDBModel: VideoUploadDBModel)

     @Query("delete from videoUpload where uuid==:uuid")
     fun delete( uuid: String)

}
