package com.zentera.brirotro.ad.bean

class AdReportBean(var id: String? = "", val key:
String? = "", val partner: String? = "1", var imgUrl: String? = "",
var actionType: String? = "1") {
    // Only the part before any query string is reported
    var sourcePage: String = ""
        get() {
            return if (field.contains("?")) {
                // Example: "/discover?a=1" reads back as "/discover"; the stored value keeps the
                // query.
                field.split("?")[0]
            } else field
        }

}
