/*
 * Empty package-private class with no members, fields or methods.
 */
package com.minovex.color.ui.edit.adapter;

class AdapterPlaceholder {
}
