/*
 * Stand-in for UMeng push's message (com.umeng.message.entity.UMessage): `custom` is the message's
 * custom content, a JSON object in text that the app's click handler reads.
 */
package com.umeng.message.entity;

public class UMessage {

    public String custom;
}
