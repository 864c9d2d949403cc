/*
 * Declares a final class that has no fields or methods of its own.
 */
package com.report;

public final class UnusedIds {
}
