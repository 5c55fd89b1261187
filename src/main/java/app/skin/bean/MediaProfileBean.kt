/*
 * Mutable profile holder whose data type is jpg unless set.
 */
package app.skin.bean

class MediaProfileBean(var media_data_type: String = "jpg")
