/*
 * Renders session-derived identifiers as a query string; setSession() must be called first, or
 * toQueryString() throws on the null session.
 */
package pl.obsalix.iwamobilesdk.traffic.message.types;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserInfo extends BaseTrackingData {
	private final String imeiLabel = "IMEI=";
	private final String phoneNumberLabel = "Phone_Number=";
	private final String simSerialNumberLabel = "SIM_Serial_Number=";
	private final String idfaLabel = "IDFA=";
	private final String emailSha1Label = "Email_Sha1=";

	public String toQueryString() {
		StringBuilder sb = new StringBuilder();

		Map<String, String> myMap = new LinkedHashMap<>();
		myMap.put(idfaLabel, session.getKey());
		myMap.put(emailSha1Label, session.getValue());
		// LinkedHashMap keeps IDFA before Email_Sha1; null values are skipped and "&" goes only
		// between kept pairs, e.g. key "abc" with a null value gives "IDFA=abc", and both null
		// give an empty string.
		for (Map.Entry<String, String> entry : myMap.entrySet()) {
			String value = entry.getValue();
			if (value != null) {
				if (sb.length() > 0) sb.append("&");

				sb.append(entry.getKey()).append(value);
			}
		}

		return sb.toString();
	}
}
