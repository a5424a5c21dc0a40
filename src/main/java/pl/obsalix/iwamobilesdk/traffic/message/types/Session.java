/*
 * Immutable key/value pair created through Builder; the getters are package-private, and UserInfo
 * reads them to fill IDFA and Email_Sha1.
 */
package pl.obsalix.iwamobilesdk.traffic.message.types;

public class Session {
	private final String key;
	private final String value;

	private Session(Builder builder) {
		key = builder.key;
		value = builder.value;
	}

	String getKey() {
		return key;
	}

	String getValue() {
		return value;
	}

	public static class Builder {
		private String key;
		private String value;

		public Builder setKey(String key) {
			this.key = key;
			return this;
		}

		public Session build() {
			return new Session(this);
		}
	}
}
