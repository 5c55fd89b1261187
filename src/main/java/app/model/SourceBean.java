/*
 * Mutable session state that each new package copies its values from.
 */
package app.model;

public class SourceBean {
    public String uuid;

    public String source;

    public String referer;
}
