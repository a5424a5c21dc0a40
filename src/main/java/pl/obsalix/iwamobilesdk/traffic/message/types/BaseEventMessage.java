/*
 * Shared base holding the PageView_ID field for event messages; setPageViewId() stores a value
 * only after enable() has been called, and otherwise the call is silently ignored.
 */
package pl.obsalix.iwamobilesdk.traffic.message.types;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class BaseEventMessage {
	@Expose
	@SerializedName("PageView_ID")
	private String pageViewId;

	private transient boolean enabled;

	public void setPageViewId(String pageViewId) {
		if (enabled) {
			this.pageViewId = pageViewId;
		}
	}

	public void enable() {
		enabled = true;
	}
}
