package com.obdevan.res;

/**
 * Declares no members.
 */
public final class ResourceIds {
}
