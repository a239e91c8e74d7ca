/*
 * Declares a public interface with no methods, so implementing it requires nothing.
 */
package com.valneno.sdkoffer;

public interface ExitAdListener {
}
