/*
 * Base for data objects that need a Session; subclasses in this package read the field when
 * building their query strings.
 */
package pl.obsalix.iwamobilesdk.traffic.message.types;

public abstract class BaseTrackingData {
	transient Session session;

	public void setSession(Session session) {
		this.session = session;
	}


}
