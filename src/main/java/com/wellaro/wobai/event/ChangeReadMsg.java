/*
 * Empty class with no members; its type alone is what it carries.
 */
package com.wellaro.wobai.event;

public class ChangeReadMsg {
}
