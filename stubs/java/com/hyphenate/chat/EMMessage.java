// Stand-in for Hyphenate chat's com.hyphenate.chat.EMMessage (not served by Maven Central): a chat
// message. Parcelable, as screens hand messages to each other through intents.
package com.hyphenate.chat;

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

    private EMMessage(String msgId, Type type, ChatType chatType, String from, String to, String text, long msgTime) {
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
        return new EMMessage(UUID.randomUUID().toString(), Type.TXT, ChatType.Chat,
                EMClient.getInstance().getCurrentUser(), to, content, System.currentTimeMillis());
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

    /** An extension attribute; the stand-in's messages carry none, so the default comes back. */
    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        return defaultValue;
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
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            return new EMMessage(in.readString(), Type.valueOf(in.readString()), ChatType.valueOf(in.readString()),
                    in.readString(), in.readString(), in.readString(), in.readLong());
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
