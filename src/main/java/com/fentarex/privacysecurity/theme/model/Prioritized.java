/*
 * Lets objects be ordered by the long value that getPriority returns.
 */
package com.fentarex.privacysecurity.theme.model;

public interface Prioritized extends Comparable<Prioritized> {

    long getPriority();

}
