/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.minovex.color.common.widget;

class ViewPlaceholder {
}
