/*
 * Declares an empty public class with no fields or methods.
 */
package com.belletra.jsbc.debug;

public class DebugMenu {
}
