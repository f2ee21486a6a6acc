/*
 * Declares a package-private class with no fields or methods.
 */
package com.rennenex.ngjspp.adapter;

class EmptyHolder {
}
