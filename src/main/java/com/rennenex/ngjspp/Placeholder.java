/*
 * Declares an empty final class with no members or behaviour.
 */
package com.rennenex.ngjspp;

public final class Placeholder {
}
