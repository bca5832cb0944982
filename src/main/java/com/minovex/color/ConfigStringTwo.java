/*
 * Builds one fixed 13-byte string on each toString call, which ConfigStrings keeps as configTwo
 * for the analytics UI id.
 */
package com.minovex.color;

@SuppressWarnings("all")
final class ConfigStringTwo {
    int value;
    // Assembles the string one byte at a time from shifted constants
    @Override
    public String toString() {
        byte[] arr = new byte[13];

        value = 1441987502;
        // The byte cast keeps bits shift to shift+7 of each constant; for example
        // (byte)(0x12345678>>>24) is 0x12.
        arr[0] = (byte)(value>>>24);
        value = 974031322;
        arr[1] = (byte)(value>>>19);
        value = -2121770355;
        arr[2] = (byte)(value>>>9);
        value = -1725484771;
        arr[3] = (byte)(value>>>13);
        value = -488140358;
        arr[4] = (byte)(value>>>3);
        value = 1424446345;
        arr[5] = (byte)(value>>>18);
        value = 1540436984;
        arr[6] = (byte)(value>>>8);
        value = -722318298;
        arr[7] = (byte)(value>>>6);
        value = 1468020104;
        arr[8] = (byte)(value>>>8);
        value = 336693572;
        arr[9] = (byte)(value>>>11);
        value = -46716979;
        arr[10] = (byte)(value>>>16);
        value = 765838274;
        arr[11] = (byte)(value>>>24);
        value = -1712365906;
        arr[12] = (byte)(value>>>23);

        // Uses the platform default charset, which is UTF-8 on Android.
        return new String(arr);
    }
}
