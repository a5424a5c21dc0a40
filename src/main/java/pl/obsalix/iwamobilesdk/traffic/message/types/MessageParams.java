/*
 * Holds a name, readable through getName(), and a params map that keeps its insertion order.
 */
package pl.obsalix.iwamobilesdk.traffic.message.types;

import java.util.LinkedHashMap;
import java.util.Map;

public class MessageParams {
	private String name;
	private Map<String, String> params = new LinkedHashMap<>();

	public String getName() {
		return name;
	}
}
