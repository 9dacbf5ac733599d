/*
 * Turns a GATT service or characteristic UUID into a readable name. shortId first checks that the
 * UUID lies on the Bluetooth base UUID and extracts its 16-bit number, then the matching table is
 * looked up. Both lookups return null for a UUID off the base and for a number missing from its
 * table, so callers must handle null.
 */
package cn.galrarex.blehelper.util.ble

import java.util.UUID

/**
 * Names of the common standard Bluetooth SIG services and characteristics, looked up by their
 * 16-bit number on the Bluetooth base UUID (0000xxxx-0000-1000-8000-00805f9b34fb).
 */
object UuidNames {
    /**
     * Keys are the 16-bit values shortId returns. A number with no entry, such as 0x1815, gives
     * null rather than an error.
     */
    private val services = mapOf(
        0x1800 to "Generic Access",
        0x1801 to "Generic Attribute",
        0x1802 to "Immediate Alert",
        0x1803 to "Link Loss",
        0x1804 to "Tx Power",
        0x1805 to "Current Time Service",
        0x1806 to "Reference Time Update Service",
        0x1807 to "Next DST Change Service",
        0x1808 to "Glucose",
        0x1809 to "Health Thermometer",
        0x180A to "Device Information",
        0x180D to "Heart Rate",
        0x180E to "Phone Alert Status Service",
        0x180F to "Battery Service",
        0x1810 to "Blood Pressure",
        0x1811 to "Alert Notification Service",
        0x1812 to "Human Interface Device",
        0x1813 to "Scan Parameters",
        0x1814 to "Running Speed and Cadence",
        0x1816 to "Cycling Speed and Cadence",
        0x1818 to "Cycling Power",
        0x1819 to "Location and Navigation",
        0x181A to "Environmental Sensing",
        0x181C to "User Data",
        0x181D to "Weight Scale"
    )

    /**
     * Characteristics are kept apart from services, and only getCharacteristicName reads this
     * table.
     */
    private val characteristics = mapOf(
        0x2A00 to "Device Name",
        0x2A01 to "Appearance",
        0x2A02 to "Peripheral Privacy Flag",
        0x2A03 to "Reconnection Address",
        0x2A04 to "Peripheral Preferred Connection Parameters",
        0x2A05 to "Service Changed",
        0x2A06 to "Alert Level",
        0x2A07 to "Tx Power Level",
        0x2A08 to "Date Time",
        0x2A0F to "Local Time Information",
        0x2A14 to "Reference Time Information",
        0x2A18 to "Glucose Measurement",
        0x2A19 to "Battery Level",
        0x2A1C to "Temperature Measurement",
        0x2A1D to "Temperature Type",
        0x2A1E to "Intermediate Temperature",
        0x2A21 to "Measurement Interval",
        0x2A22 to "Boot Keyboard Input Report",
        0x2A23 to "System ID",
        0x2A24 to "Model Number String",
        0x2A25 to "Serial Number String",
        0x2A26 to "Firmware Revision String",
        0x2A27 to "Hardware Revision String",
        0x2A28 to "Software Revision String",
        0x2A29 to "Manufacturer Name String",
        0x2A2A to "IEEE 11073-20601 Regulatory Certification Data List",
        0x2A2B to "Current Time",
        0x2A32 to "Boot Keyboard Output Report",
        0x2A33 to "Boot Mouse Input Report",
        0x2A35 to "Blood Pressure Measurement",
        0x2A36 to "Intermediate Cuff Pressure",
        0x2A37 to "Heart Rate Measurement",
        0x2A38 to "Body Sensor Location",
        0x2A39 to "Heart Rate Control Point",
        0x2A49 to "Blood Pressure Feature",
        0x2A4A to "HID Information",
        0x2A4B to "Report Map",
        0x2A4C to "HID Control Point",
        0x2A4D to "Report",
        0x2A4E to "Protocol Mode",
        0x2A50 to "PnP ID",
        0x2A53 to "RSC Measurement",
        0x2A54 to "RSC Feature",
        0x2A5B to "CSC Measurement",
        0x2A5C to "CSC Feature",
        0x2A5D to "Sensor Location",
        0x2A6D to "Pressure",
        0x2A6E to "Temperature",
        0x2A6F to "Humidity",
        0x2A9D to "Weight Measurement",
        0x2A9E to "Weight Scale Feature"
    )

    /**
     * This is the base with its 16-bit slot at zero. Its low half and its high half,
     * 0x0000000000001000, are what shortId compares against.
     */
    private val base = UUID.fromString("00000000-0000-1000-8000-00805f9b34fb")

    /** The 16-bit number of a UUID on the Bluetooth base UUID, or null for any other UUID. */
    private fun shortId(uuid: UUID): Int? {
        // The low 64 bits must match exactly. In the high half the mask clears only bits 32-47,
        // the 16-bit slot, so the top 16 bits must be zero. Example:
        // 0000180f-0000-1000-8000-00805f9b34fb has high half 0x0000180F00001000, which masks to
        // 0x1000 and matches.
        val onBase = uuid.leastSignificantBits == base.leastSignificantBits &&
                (uuid.mostSignificantBits and 0xFFFF0000FFFFFFFFuL.toLong()) == base.mostSignificantBits
        // Shifting out the low 32 bits leaves the top 32. Their upper 16 were proven zero, so the
        // result lies in 0..0xFFFF; for the example it is 0x180F, which names "Battery Service".
        return if (onBase) (uuid.mostSignificantBits ushr 32).toInt() else null
    }

    fun getServiceName(uuid: UUID): String? = shortId(uuid)?.let { services[it] }

    fun getCharacteristicName(uuid: UUID): String? = shortId(uuid)?.let { characteristics[it] }
}
