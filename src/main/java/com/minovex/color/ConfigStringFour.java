/*
 * Builds one fixed 32-byte string on each toString call; ConfigStrings calls it once and keeps the
 * result as configFour.
 */
package com.minovex.color;

@SuppressWarnings("all")
final class ConfigStringFour {
    /**
     * Holds only the constant currently being sliced; each step overwrites it, so it carries
     * nothing between calls.
     */
    int value;
    // Assembles the string one byte at a time from shifted constants
    @Override
    public String toString() {
        // The array length sets the string length, so adding or removing a byte means changing
        // both this size and the indexed assignments below.
        byte[] arr = new byte[32];

        value = -25142771;
        // >>> shifts in zeros, so a negative constant is read as its raw bit pattern, and the byte
        // cast keeps bits shift to shift+7; for example (byte)(0x12345678>>>8) is 0x56.
        arr[0] = (byte)(value>>>6);
        value = 1560282186;
        arr[1] = (byte)(value>>>22);
        value = 741966753;
        arr[2] = (byte)(value>>>3);
        value = 1547279467;
        arr[3] = (byte)(value>>>22);
        value = 211368448;
        arr[4] = (byte)(value>>>8);
        value = 949464027;
        arr[5] = (byte)(value>>>15);
        value = 398829982;
        arr[6] = (byte)(value>>>23);
        value = 1489729721;
        arr[7] = (byte)(value>>>22);
        value = -680393521;
        arr[8] = (byte)(value>>>20);
        value = 985903296;
        arr[9] = (byte)(value>>>17);
        value = 576455253;
        arr[10] = (byte)(value>>>14);
        value = -1528084312;
        arr[11] = (byte)(value>>>11);
        value = -158143048;
        arr[12] = (byte)(value>>>12);
        value = 1817787852;
        arr[13] = (byte)(value>>>14);
        value = -591178866;
        arr[14] = (byte)(value>>>17);
        value = -1926846964;
        arr[15] = (byte)(value>>>21);
        value = 1586417052;
        arr[16] = (byte)(value>>>5);
        value = -76596748;
        arr[17] = (byte)(value>>>13);
        value = -1314507396;
        arr[18] = (byte)(value>>>18);
        value = 1111715357;
        arr[19] = (byte)(value>>>8);
        value = 1846594016;
        // A shift of 24 takes the top eight bits. Shifts in this method run from 1 to 24, so each
        // constant gives a different eight-bit window.
        arr[20] = (byte)(value>>>24);
        value = 770140371;
        arr[21] = (byte)(value>>>21);
        value = 785426326;
        arr[22] = (byte)(value>>>21);
        value = -1328218888;
        arr[23] = (byte)(value>>>23);
        value = 1485123212;
        arr[24] = (byte)(value>>>5);
        value = 1778375463;
        arr[25] = (byte)(value>>>24);
        value = 339899614;
        arr[26] = (byte)(value>>>1);
        value = -306632676;
        arr[27] = (byte)(value>>>18);
        value = 1076959023;
        arr[28] = (byte)(value>>>7);
        value = -373641846;
        arr[29] = (byte)(value>>>2);
        value = 1515334013;
        arr[30] = (byte)(value>>>22);
        value = 10380777;
        arr[31] = (byte)(value>>>2);

        // Decoded with the platform default charset, which is UTF-8 on Android.
        return new String(arr);
    }
}
