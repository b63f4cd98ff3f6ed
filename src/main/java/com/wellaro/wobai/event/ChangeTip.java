/*
 * Has no fields or methods, so only the type itself carries meaning.
 */
package com.wellaro.wobai.event;

public class ChangeTip {
}
