/*
 * Declares an empty final class with no fields or methods.
 */
package com.fentarex.privacysecurity;

public final class ReservedHolder {
}
