/*
 * A final package-private class with no fields or methods.
 */
package com.valneno.sdkoffer;

final class DeviceIdProbe {
}
