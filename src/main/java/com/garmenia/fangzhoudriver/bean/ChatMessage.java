/*
 * Empty type used only as the chat-message parameter in the listener interface; it carries no
 * data.
 */
package com.garmenia.fangzhoudriver.bean;

public class ChatMessage {
}
