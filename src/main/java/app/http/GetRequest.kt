package app.http

/**
 * Retrofit's GET under the name some API interfaces use.
 */
typealias GetRequest = retrofit2.http.GET
