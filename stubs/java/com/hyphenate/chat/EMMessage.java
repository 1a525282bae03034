// Stand-in for Hyphenate chat's com.hyphenate.chat.EMMessage (not served by Maven Central): a chat
// message. Parcelable, as screens hand messages to each other through intents.
package com.hyphenate.chat;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class EMMessage implements Parcelable {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private final String msgId;
    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private final String from;
    private final String to;
    private final String text;
    private final long msgTime;
    private final Bundle attributes = new Bundle();
    /** A video message's file on this device, its cover image and its length in seconds. */
    private String localUrl;
    private String thumbnailUrl;
    private int videoLength;

    EMMessage(String msgId, Type type, ChatType chatType, String from, String to, String text, long msgTime) {
        this.msgId = msgId;
        this.type = type;
        this.chatType = chatType;
        this.from = from;
        this.to = to;
        this.text = text;
        this.msgTime = msgTime;
    }

    /** A text message from the signed-in user to the user or group "to". */
    public static EMMessage createTxtSendMessage(String content, String to) {
        // The sender is always null, as getCurrentUser is; Hyphenate fills in the signed-in user.
        return new EMMessage(UUID.randomUUID().toString(), Type.TXT, ChatType.Chat,
                EMClient.getInstance().getCurrentUser(), to, content, System.currentTimeMillis());
    }

    /**
     * A video message from the signed-in user to the user or group "to": the file at videoPath,
     * its cover at thumbPath, timeLength seconds long.
     */
    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String to) {
        EMMessage message = new EMMessage(UUID.randomUUID().toString(), Type.VIDEO, ChatType.Chat,
                EMClient.getInstance().getCurrentUser(), to, null, System.currentTimeMillis());
        message.localUrl = videoPath;
        message.thumbnailUrl = thumbPath;
        message.videoLength = timeLength;
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    /** A video message's file on this device. */
    public String getLocalUrl() {
        return localUrl;
    }

    /** A video message's cover image. */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /** A video message's length in seconds. */
    public int getVideoLength() {
        return videoLength;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getTo() {
        return to;
    }

    /** The text of a TXT message. */
    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /** Sets a text extension attribute (e.g. the club a card message names). */
    public void setAttribute(String name, String value) {
        attributes.putString(name, value);
    }

    /** A boolean extension attribute, or the default when none was set under the name. */
    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        // Hyphenate also has a boolean setAttribute, but this class can only set text. Bundle
        // gives the default for a key that holds text, so this always returns defaultValue.
        return attributes.getBoolean(name, defaultValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(type.name());
        dest.writeString(chatType.name());
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(text);
        dest.writeLong(msgTime);
        dest.writeBundle(attributes);
        dest.writeString(localUrl);
        dest.writeString(thumbnailUrl);
        dest.writeInt(videoLength);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            EMMessage message = new EMMessage(in.readString(), Type.valueOf(in.readString()),
                    ChatType.valueOf(in.readString()), in.readString(), in.readString(), in.readString(), in.readLong());
            Bundle attributes = in.readBundle(EMMessage.class.getClassLoader());
            if (attributes != null) {
                message.attributes.putAll(attributes);
            }
            message.localUrl = in.readString();
            message.thumbnailUrl = in.readString();
            message.videoLength = in.readInt();
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
