/*
 * Captures OS, device and screen facts at construction and renders them as one ampersand-joined
 * key=value string; LoadMessage puts that string in its Device_Info field once a session is set.
 * Display metrics are read from the Context only once, so later display changes do not update the
 * stored values.
 */
package pl.obsalix.iwamobilesdk.traffic.message.types;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceInfo extends BaseTrackingData {
	private final String systemLanguage;
	private final String systemName;
	private final String systemVersion;
	private final String deviceModel;
	private final String systemProducer;
	private final float xdpi;
	private final float ydpi;
	private final int pxWidth;
	private final int pxHeight;

	private final String systemLanguageLabel = "System_Language=";
	private final String systemNameLabel = "System_Name=";
	private final String systemVersionLabel = "System_Version=";
	private final String systemProducerLabel = "System_Producer=";
	private final String deviceModelLabel = "Device_Model=";
	private final String xdpiLabel = "Device_Display_Xdpi=";
	private final String ydpiLabel = "Device_Display_Ydpi=";
	private final String pxWidthLabel = "Device_Display_Px_Width=";
	private final String pxHeightLabel = "Device_Display_Px_Height=";

	/**
	 * context must be non-null because its resources supply the dpi and pixel sizes.
	 */
	public DeviceInfo(String systemLanguage, String systemName, String systemVersion, String deviceModel, String systemProducer, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		this.systemLanguage = systemLanguage;
		this.systemName = systemName;
		this.systemVersion = systemVersion;
		this.deviceModel = deviceModel;
		this.systemProducer = systemProducer;
		this.xdpi = metrics.xdpi;
		this.ydpi = metrics.ydpi;
		this.pxWidth = metrics.widthPixels;
		this.pxHeight = metrics.heightPixels;
	}

	/**
	 * Order is language, name, version, producer, model, then x/y dpi and pixel width/height;
	 * values are concatenated as given, so a null prints as "null" and floats print like "420.0",
	 * ending e.g. "Device_Display_Px_Width=1080&Device_Display_Px_Height=2340".
	 */
	public String toQueryString() {
		return systemLanguageLabel + systemLanguage + "&" + systemNameLabel + systemName + "&" + systemVersionLabel + systemVersion + "&" + systemProducerLabel +
				systemProducer + "&" + deviceModelLabel + deviceModel + "&" + xdpiLabel + xdpi + "&" + ydpiLabel + ydpi + "&" + pxWidthLabel +
				pxWidth + "&" + pxHeightLabel + pxHeight;
	}
}
