/*
 * Package-private class with no members; it adds no behaviour.
 */
package com.rennenex.ngjspp.ui;

class UiHelper {
}
