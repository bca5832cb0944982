/*
 * Declares an empty package-private class with no members.
 */
package com.minovex.purchase;

class PurchaseStub {
}
