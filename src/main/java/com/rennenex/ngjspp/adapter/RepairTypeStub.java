/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.rennenex.ngjspp.adapter;

class RepairTypeStub {}
