/*
 * Empty class; an instance carries no data beyond its type.
 */
package com.wellaro.wobai.event;

public class ClickMarker {
}
