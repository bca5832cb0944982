/*
 * Declares an empty package-private class with no members.
 */
package com.minovex.library.base;

class BaseHelper {
}
