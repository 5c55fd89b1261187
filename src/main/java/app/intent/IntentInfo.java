/*
 * Holds an index, an optional label and a query-string summary of an Android Intent, plus include
 * and exclude filter arrays of RouteInfo.NameValue. The summary is built by describe in the
 * constructor and rebuilt by setIntent, so getSummary returns a cached string and never reads the
 * Intent again.
 */
package app.intent;

import android.content.Intent;
import android.support.annotation.Nullable;

import app.device.QueryUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Launched intent information.
 */
public class IntentInfo {
	/**
	 * These three names are the keys of the map that describe hands to QueryUtils.toQueryString.
	 */
	public static final String ACTION_KEY = "action";
	public static final String DATA_KEY = "data";
	public static final String CATEGORIES_KEY = "categories";
	/** Intent index */
	public final int index;
	/** Intent label */
	@Nullable
	public final String label;
	/** Intent summary */
	private String summary;
	/**
	 * Both filter arrays start null and nothing in this class assigns them.
	 */
	public RouteInfo.NameValue[] includeFilters = null;
	public RouteInfo.NameValue[] excludeFilters = null;

	public IntentInfo(int index, @Nullable
	String label, Intent intent) {
		this.index = index;
		this.label = label;
		summary = describe(intent);
	}

	public void setIntent(Intent intent) {
		summary = describe(intent);
	}

	/**
	 * Get the summary of intent, contains action, data and category.
	 */
	public String getSummary() {
		return summary;
	}

	private static String describe(Intent intent) {
		// A null intent gives an empty summary instead of throwing.
		if (intent == null) return "";
		String action = intent.getAction();
		String data = null;
		if (intent.getData() != null) {
			data = intent.getData().toString();
		}
		String categories = null;
		Set<String> categorySet = intent.getCategories();
		// An absent or empty category set leaves categories null; otherwise the categories are
		// joined with "=" in the set's iteration order, so categories A and B become "A=B" or
		// "B=A".
		if (categorySet != null && categorySet.size() > 0) {
			String[] strings = new String[categorySet.size()];
			categorySet.toArray(strings);
			categories = QueryUtils.join(strings, "=");
		}

		// All three keys are put even when their value is null, and what the query string shows
		// for a null value is left to QueryUtils.
		Map<String, String> map = new HashMap<>();
		map.put(ACTION_KEY, action);
		map.put(DATA_KEY, data);
		map.put(CATEGORIES_KEY, categories);

		return QueryUtils.toQueryString(map);
	}
}
