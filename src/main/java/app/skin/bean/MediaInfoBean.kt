/*
 * Mutable holder pairing a media data string with a profile that defaults to jpg.
 */
package app.skin.bean

class MediaInfoBean {
    var media_data = ""
    var media_profiles = MediaProfileBean()
}
