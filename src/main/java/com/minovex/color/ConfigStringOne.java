/*
 * Builds one fixed 10-byte string on each toString call, which ConfigStrings keeps as configOne
 * for the crash reporter.
 */
package com.minovex.color;

@SuppressWarnings("all")
final class ConfigStringOne {
    int value;
    // Assembles the string one byte at a time from shifted constants
    @Override
    public String toString() {
        byte[] arr = new byte[10];

        value = 924351006;
        arr[0] = (byte)(value>>>24);
        value = -1239788454;
        arr[1] = (byte)(value>>>15);
        value = -420818740;
        arr[2] = (byte)(value>>>1);
        value = 647642001;
        arr[3] = (byte)(value>>>21);
        value = 1981550334;
        arr[4] = (byte)(value>>>15);
        value = 247824614;
        arr[5] = (byte)(value>>>2);
        value = -977685059;
        arr[6] = (byte)(value>>>11);
        value = -1743128184;
        arr[7] = (byte)(value>>>2);
        value = 1765412060;
        arr[8] = (byte)(value>>>5);
        value = 737162814;
        arr[9] = (byte)(value>>>4);

        // Uses the platform default charset, which is UTF-8 on Android.
        return new String(arr);
    }
}
