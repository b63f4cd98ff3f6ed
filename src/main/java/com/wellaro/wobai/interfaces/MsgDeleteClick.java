/*
 * One-method callback that hands its implementer a single string, uuid.
 */
package com.wellaro.wobai.interfaces;

/**
 * Des:message 删除
 */

public interface MsgDeleteClick {

   void  MessageDeleteClick(String uuid);

}
