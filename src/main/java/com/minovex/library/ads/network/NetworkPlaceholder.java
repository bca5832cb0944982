/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.minovex.library.ads.network;

class NetworkPlaceholder {
}
