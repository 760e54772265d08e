/*
 * Per-device connection choice, serialized by Gson under each constant's name.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public enum ConnectMode {
	@SerializedName("AUTO") AUTO,
	@SerializedName("NETWORK") NETWORK,
	@SerializedName("BLUETOOTH") BLUETOOTH
}
