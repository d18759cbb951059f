/*
 * Declares an empty, final, package-private class with no members or behavior.
 */
package com.bratetor.android.zms.maps;

final class EmptyMarker {}
