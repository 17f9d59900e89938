/*
 * Each constant's toString gives its lowercase tag, for example CTV prints "ctv".
 */
package unnamed;

public enum DeviceCategory {
	CTV("ctv"),
	MOBILE("mobile"),
	OTHER("other");
	
	private final String deviceCategory;
	
	DeviceCategory(String dc) {
		this.deviceCategory = dc;
	}
	
	@Override
	public final String toString() {
		return deviceCategory;
	}
}
