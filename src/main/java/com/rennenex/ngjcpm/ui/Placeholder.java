/*
 * Empty package-private class with no members or behaviour.
 */
package com.rennenex.ngjcpm.ui;

class Placeholder {
}
