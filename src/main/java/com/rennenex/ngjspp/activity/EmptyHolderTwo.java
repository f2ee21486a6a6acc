/*
 * Class with no fields, constructors or methods of its own.
 */
package com.rennenex.ngjspp.activity;

class EmptyHolderTwo {
}
