package com.meldero.law.http;

/**
 * 消息记录。只作为各适配器里旧的ItemMessageInfo包装类的字段类型，代码中没有读写它的成员。
 */
public class MessageInfo {

}
