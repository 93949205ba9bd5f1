package com.torbetra.longtutu.pubUse.keyboard;

/**
 * Receives emoji names from the panel. "common_chat_emoji_delete" means delete, not an emoji to
 * insert.
 */
public interface InterfaceEmojiViewDelegate {

    /**
     * emoji表情添加
     * @param emojiName 表情名称
     */
    public void inputBoxAddEmoji(String emojiName);
}
