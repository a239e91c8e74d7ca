/*
 * Declares a public interface with no methods.
 */
package com.valneno.sdkoffer;

public interface Notifier {
}
