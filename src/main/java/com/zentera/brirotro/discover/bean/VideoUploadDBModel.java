/*
 * Row model for the `videoUpload` table, keyed by a non-null uuid, with nullable path, size,
 * status and userId fields that the DAO maps directly.
 */
package com.zentera.brirotro.discover.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

@Entity(tableName = "videoUpload")
public class VideoUploadDBModel implements Serializable {

    @NonNull
    @PrimaryKey
    public String uuid;

    public String path;
    public Long size;
    public Integer status;
    public String userId;

}
