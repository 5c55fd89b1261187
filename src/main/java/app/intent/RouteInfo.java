/*
 * Immutable route record holding a type, priority, path, timestamp, flag bits and name/value
 * filters. A NameValue either keeps a plain name and value, or takes a qualifier that is prefixed
 * with "$" and several values joined with FIELD_DELIMITER.
 */
package app.intent;

import app.device.QueryUtils;

/**
 * Launched intent route information.
 */
public class RouteInfo {
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_ALTERNATE = 1;

	/** Launched intent path */
	public final String path;
	/** Launched intent name value pairs */
	public final NameValue[] filters;
	/** Launched intent type */
	public final int type;
	public final int priority;
	public final long timestamp;
	public final int flags;

	private static final String NAME_SEPARATOR = "$";
	private static final char FIELD_DELIMITER = 0x7;

	public RouteInfo(int type, int priority, String path, long timestamp, int flags, NameValue... filters) {
		this.type = type;
		this.priority = priority;
		this.path = path;
		this.filters = filters;
		this.timestamp = timestamp;
		this.flags = flags;
	}

    /**
     * Only bit 0 of flags is tested, so flags 0x3 gives true and 0x2 gives false.
     */
    public boolean isSticky() {
        return (flags & 0x00000001) == 1;
    }

	public static class NameValue {

		public final String name;
		public final String value;

		public NameValue(String name, String value) {
			this.name = name;
			this.value = value;
		}

		/**
		 * A call with exactly one value string picks the (name, value) constructor above under
		 * Java overload rules, so no "$" prefix is added; with values "a" and "b", qualifier "pkg"
		 * gives name "$pkg".
		 */
		public NameValue(String qualifier, String... value) {
			this.name = NAME_SEPARATOR + qualifier;
			this.value = QueryUtils.join(value, FIELD_DELIMITER);
		}
	}
}
