// Stand-in for the Kanas analytics SDK's DeviceIdUtils: the device id of the utility library.
package com.kwai.kanas;

public class DeviceIdUtils extends com.velbeno.utility.utils.DeviceIdUtils {
}
