/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.rennenex.ngjspp.provider;

public class ProviderBase {
}
