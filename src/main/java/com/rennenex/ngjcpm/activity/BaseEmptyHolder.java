/*
 * Empty package-private holder class with no fields or behaviour.
 */
package com.rennenex.ngjcpm.activity;

class BaseEmptyHolder {
    BaseEmptyHolder() {
    }
}
