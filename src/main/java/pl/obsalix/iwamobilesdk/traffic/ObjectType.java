package pl.obsalix.iwamobilesdk.traffic;

/**
 * Kind of the object a page view shows; its name() is sent as Object_Type together with the
 * object's id. A page view without an object passes null, as every caller in the app does.
 */
public enum ObjectType {
}
