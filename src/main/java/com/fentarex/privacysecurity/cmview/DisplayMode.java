/*
 * How the pattern view draws the current path: normal colour or error colour.
 */
package com.fentarex.privacysecurity.cmview;

public enum DisplayMode {
    Correct, Wrong
}
