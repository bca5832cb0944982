/*
 * Builds one fixed 35-byte string on each toString call, and ConfigStrings keeps the result as
 * configThree.
 */
package com.minovex.color;

@SuppressWarnings("all")
final class ConfigStringThree {
    /**
     * Scratch slot for each constant before it is shifted; every step overwrites it.
     */
    int value;
    // Assembles the string one byte at a time from shifted constants
    @Override
    public String toString() {
        // The size must equal the number of indexed assignments below, 35; a slot left unassigned
        // stays zero and would end up in the string as a NUL character.
        byte[] arr = new byte[35];

        value = -1200785783;
        // Each byte is the low eight bits of the constant after an unsigned right shift, so only
        // bits 4 to 11 of this constant matter here. For example, (byte)(0x12345678>>>4) is 0x67.
        arr[0] = (byte)(value>>>4);
        value = 1708237274;
        arr[1] = (byte)(value>>>18);
        value = 1455052045;
        arr[2] = (byte)(value>>>15);
        value = -1711685068;
        arr[3] = (byte)(value>>>10);
        value = 964927647;
        arr[4] = (byte)(value>>>12);
        value = 1271918057;
        arr[5] = (byte)(value>>>22);
        value = 1934137293;
        arr[6] = (byte)(value>>>7);
        value = 1317506173;
        arr[7] = (byte)(value>>>5);
        value = 1304163130;
        arr[8] = (byte)(value>>>15);
        value = 771620301;
        arr[9] = (byte)(value>>>24);
        value = -1559390839;
        arr[10] = (byte)(value>>>13);
        value = -905555401;
        arr[11] = (byte)(value>>>12);
        value = 517783144;
        arr[12] = (byte)(value>>>17);
        value = 555919161;
        arr[13] = (byte)(value>>>4);
        value = 2030299740;
        arr[14] = (byte)(value>>>1);
        value = -1300378376;
        // Because >>> fills with zeros, a negative constant such as this one still yields its own
        // bits 23 to 30 after the cast.
        arr[15] = (byte)(value>>>23);
        value = 2069963146;
        arr[16] = (byte)(value>>>16);
        value = 504156931;
        arr[17] = (byte)(value>>>9);
        value = -1694117132;
        arr[18] = (byte)(value>>>22);
        value = -226929353;
        arr[19] = (byte)(value>>>16);
        value = -195243259;
        arr[20] = (byte)(value>>>9);
        value = 529652644;
        arr[21] = (byte)(value>>>6);
        value = -1318189043;
        arr[22] = (byte)(value>>>16);
        value = -1108479184;
        arr[23] = (byte)(value>>>13);
        value = -1656195391;
        arr[24] = (byte)(value>>>8);
        value = -1203538405;
        arr[25] = (byte)(value>>>4);
        value = -829598217;
        arr[26] = (byte)(value>>>21);
        value = -2045743836;
        arr[27] = (byte)(value>>>5);
        value = -1187528531;
        arr[28] = (byte)(value>>>15);
        value = -1179176374;
        arr[29] = (byte)(value>>>15);
        value = 1268198479;
        arr[30] = (byte)(value>>>22);
        value = 1974539958;
        arr[31] = (byte)(value>>>15);
        value = 428035384;
        arr[32] = (byte)(value>>>11);
        value = 1023508599;
        arr[33] = (byte)(value>>>23);
        value = -219126919;
        arr[34] = (byte)(value>>>20);

        // Decoded with the platform default charset, which is UTF-8 on Android.
        return new String(arr);
    }
}
