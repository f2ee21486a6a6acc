/*
 * An empty class with no fields or methods; nothing in it runs.
 */
package com.rennenex.ngjcpm.provider;

public class ProviderPlaceholder {

}
