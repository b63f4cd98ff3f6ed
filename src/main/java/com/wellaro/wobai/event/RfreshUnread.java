/*
 * Memberless type; any meaning comes from the class alone.
 */
package com.wellaro.wobai.event;

public class RfreshUnread {
}
