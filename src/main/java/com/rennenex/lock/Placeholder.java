/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.rennenex.lock;

public final class Placeholder {
}
