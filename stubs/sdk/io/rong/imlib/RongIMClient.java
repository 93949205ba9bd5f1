/*
 * Stand-in for RongCloud IM's client (io.rong.imlib.RongIMClient): a small working replacement of
 * the IM service for the users of this device. Its store lives in memory and is shared by the
 * process: conversations with unread counts, messages, blacklists and chat rooms. One user is
 * connected at a time.
 *
 * Token rule: the app's server hands out the token (F00.83 apptoken). A token of the form
 * "im-<userid>-<anything without '-'>" (or "im-<userid>") connects user <userid>; any other
 * non-empty token is itself the user id. An empty token is incorrect (onTokenIncorrect).
 *
 * A private or system message sent by A to B goes into A's conversation with B and into B's
 * conversation with A, where it counts as unread; it reaches the OnReceiveMessageListener when B
 * connects. A message to a user who has blacklisted the
 * sender is refused (REJECTED_BY_BLACKLIST). A chat room keeps its messages; joinChatRoom hands the
 * last `count` of them to the OnReceiveMessageListener (none for -1).
 * Every callback and listener is called on the main looper.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    /**
     * The SDK's ErrorCode has many more values, such as network and server errors. This stub only
     * produces these three.
     */
    public enum ErrorCode {
        NOT_CONNECTED, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST
    }

    /** Only its ConnectionStatus is used: the app registers no listener for it. */
    public interface ConnectionStatusListener {

        /**
         * The SDK's status also has states such as network unavailable, kicked offline by another
         * client and token incorrect. This stub only moves among these three.
         */
        enum ConnectionStatus {
            CONNECTED(0, "已连接"), CONNECTING(1, "连接中"), DISCONNECTED(2, "未连接");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages of this delivery follow. */
        boolean onReceived(Message message, int left);
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    private static RongIMClient instance;

    private static OnReceiveMessageListener receiveListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** owner -> "type:target" -> conversation */
    private final Map<String, Map<String, Conversation>> conversations = new HashMap<String, Map<String, Conversation>>();
    /** owner + "/" + "type:target" -> messages, oldest first */
    private final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();
    /** user -> messages not yet handed to the receive listener */
    private final Map<String, List<Message>> undelivered = new HashMap<String, List<Message>>();
    /** user -> the users whose messages they refuse */
    private final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
    private final Map<String, List<Message>> roomMessages = new HashMap<String, List<Message>>();
    private final Map<String, Set<String>> roomMembers = new HashMap<String, Set<String>>();
    private final List<Runnable> changeObservers = new ArrayList<Runnable>();

    private int nextMessageId = 1;
    private int connectGeneration;
    private volatile String currentUserId;
    private String connectingUserId;
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** The user id that a token connects (see the token rule above); null for an empty token. */
    private static String getUserIdOfToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        if (token.startsWith("im-") && token.length() > 3) {
            String rest = token.substring(3);
            int dash = rest.lastIndexOf('-');
            return dash > 0 ? rest.substring(0, dash) : rest;
        }
        return token;
    }

    public static RongIMClient connect(String token, final ConnectCallback callback) {
        RongIMClient client = getInstance();
        client.doConnect(token, callback);
        return client;
    }

    private void doConnect(String token, final ConnectCallback callback) {
        final String userId = getUserIdOfToken(token);
        if (userId == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                }
            });
            return;
        }
        final int generation;
        synchronized (this) {
            if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED && userId.equals(currentUserId)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(userId);
                        }
                    }
                });
                return;
            }
            // A second connect of the user who is being connected joins the first one.
            if (status != ConnectionStatusListener.ConnectionStatus.CONNECTING || !userId.equals(connectingUserId)) {
                leaveRooms();
                currentUserId = null;
                connectingUserId = userId;
                connectGeneration++;
                setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
            }
            generation = connectGeneration;
        }
        post(new Runnable() {
            @Override
            public void run() {
                boolean current;
                boolean connectedNow = false;
                List<Message> inbox = null;
                synchronized (RongIMClient.this) {
                    current = generation == connectGeneration;
                    if (current && currentUserId == null) {
                        currentUserId = userId;
                        inbox = undelivered.remove(userId);
                        connectedNow = true;
                    }
                }
                if (!current) {
                    // disconnected, or another user connected, in the meantime
                    if (callback != null) {
                        callback.onError(ErrorCode.NOT_CONNECTED);
                    }
                    return;
                }
                if (connectedNow) {
                    setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                }
                if (callback != null) {
                    callback.onSuccess(userId);
                }
                deliver(inbox);
            }
        });
    }

    public void disconnect() {
        synchronized (this) {
            leaveRooms();
            connectGeneration++;
            currentUserId = null;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        // In the SDK, logout also stops push notifications for the device, while disconnect keeps
        // them. Here both do the same.
        disconnect();
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** The connected user's id, or null. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * pushContent and pushData are ignored here. In the SDK, they give the text and extra data of
     * the push notification shown to a recipient who is offline.
     */
    public void sendMessage(final Conversation.ConversationType type, final String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback callback) {
        ErrorCode error = null;
        final int id;
        synchronized (this) {
            id = nextMessageId++;
            String from = currentUserId;
            long time = System.currentTimeMillis();
            if (from == null) {
                error = ErrorCode.NOT_CONNECTED;
            } else if (type == Conversation.ConversationType.CHATROOM) {
                if (!members(targetId).contains(from)) {
                    error = ErrorCode.NOT_IN_CHATROOM;
                } else {
                    roomMessages(targetId).add(new Message(id, type, targetId, from, content, time));
                }
            } else if (blacklist(targetId).contains(from)) {
                error = ErrorCode.REJECTED_BY_BLACKLIST;
            } else {
                store(from, new Message(id, type, targetId, from, content, time), false);
                if (!targetId.equals(from)) {
                    Message copy = new Message(id, type, from, from, content, time);
                    store(targetId, copy, true);
                    inbox(targetId).add(copy);
                }
            }
        }
        final ErrorCode e = error;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (e == null) {
                        callback.onSuccess(id);
                    } else {
                        callback.onError(id, e);
                    }
                }
            }
        });
        if (e == null) {
            notifyChanged();
        }
    }

    /** The connected user's messages with targetId, oldest first (empty when not connected). */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = currentUserId == null ? null : messages.get(currentUserId + "/" + key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<Message>(list);
    }

    /** The connected user's conversations, top ones first, then the latest first. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<Conversation>(own().values());
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return list;
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return own().get(key(type, targetId));
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Conversation c : own().values()) {
            total += c.getUnreadMessageCount();
        }
        return total;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        boolean found;
        boolean changed = false;
        synchronized (this) {
            Conversation c = own().get(key(type, targetId));
            found = c != null;
            if (found && c.getUnreadMessageCount() > 0) {
                c.setUnreadMessageCount(0);
                changed = true;
            }
        }
        answer(callback, found);
        if (changed) {
            notifyChanged();
        }
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            found = own().remove(key(type, targetId)) != null;
        }
        answer(callback, found);
        if (found) {
            notifyChanged();
        }
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top,
                                     ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            Conversation c = own().get(key(type, targetId));
            found = c != null;
            if (found) {
                c.setTop(top);
            }
        }
        answer(callback, found);
        if (found) {
            notifyChanged();
        }
    }

    public void addToBlacklist(String userId, OperationCallback callback) {
        ErrorCode error = null;
        synchronized (this) {
            if (currentUserId == null) {
                error = ErrorCode.NOT_CONNECTED;
            } else {
                blacklist(currentUserId).add(userId);
            }
        }
        answer(callback, error);
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        ErrorCode error = null;
        synchronized (this) {
            if (currentUserId == null) {
                error = ErrorCode.NOT_CONNECTED;
            } else {
                blacklist(currentUserId).remove(userId);
            }
        }
        answer(callback, error);
    }

    /** count: how many of the room's latest messages to hand to the receive listener; -1 for none. */
    public void joinChatRoom(String roomId, int count, OperationCallback callback) {
        ErrorCode error = null;
        List<Message> history = null;
        synchronized (this) {
            if (currentUserId == null) {
                error = ErrorCode.NOT_CONNECTED;
            } else {
                // The SDK by default keeps a user in one chat room at a time and leaves the
                // previous room on a new join. Here the user is added without leaving any other
                // room.
                members(roomId).add(currentUserId);
                List<Message> all = roomMessages(roomId);
                // Only a positive count hands over history here, with no upper limit. In the SDK,
                // 0 asks for its default number of messages, and count may not exceed 50.
                if (count > 0) {
                    history = new ArrayList<Message>(all.subList(Math.max(0, all.size() - count), all.size()));
                }
            }
        }
        answer(callback, error);
        deliver(history);
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        synchronized (this) {
            if (currentUserId != null) {
                members(roomId).remove(currentUserId);
            }
        }
        answer(callback, null);
    }

    /*
     * The app server's side of a chat room, as RongCloud's server API gives it (the server replacement
     * announces joins, leaves, gifts and mutes): the message from fromUserId is kept in the room and handed
     * to the connected user when they are in it.
     */
    public void publishToChatRoom(String roomId, String fromUserId, MessageContent content) {
        Message message;
        boolean member;
        synchronized (this) {
            message = new Message(nextMessageId++, Conversation.ConversationType.CHATROOM, roomId, fromUserId, content,
                    System.currentTimeMillis());
            roomMessages(roomId).add(message);
            member = currentUserId != null && members(roomId).contains(currentUserId);
        }
        if (member) {
            deliver(Collections.singletonList(message));
        }
    }

    /*
     * The stand-in's own hook for its screens (the kit's fragments): observers are run on the main
     * looper after the store or the connection changed.
     */

    public void addChangeObserver(Runnable observer) {
        synchronized (changeObservers) {
            changeObservers.add(observer);
        }
    }

    public void removeChangeObserver(Runnable observer) {
        synchronized (changeObservers) {
            changeObservers.remove(observer);
        }
    }

    public void notifyChanged() {
        post(new Runnable() {
            @Override
            public void run() {
                List<Runnable> copy;
                synchronized (changeObservers) {
                    copy = new ArrayList<Runnable>(changeObservers);
                }
                for (Runnable r : copy) {
                    r.run();
                }
            }
        });
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        if (status == newStatus) {
            return;
        }
        status = newStatus;
        notifyChanged();
    }

    private void deliver(final List<Message> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    if (receiveListener != null) {
                        receiveListener.onReceived(list.get(i), list.size() - 1 - i);
                    }
                }
            }
        });
    }

    private void answer(final ResultCallback<Boolean> callback, final boolean result) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    private void answer(final OperationCallback callback, final ErrorCode error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (error == null) {
                        callback.onSuccess();
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private void store(String owner, Message message, boolean unread) {
        String k = key(message.getConversationType(), message.getTargetId());
        Map<String, Conversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<String, Conversation>();
            conversations.put(owner, map);
        }
        Conversation c = map.get(k);
        if (c == null) {
            c = new Conversation(message.getConversationType(), message.getTargetId());
            map.put(k, c);
        }
        c.setLatestMessage(message);
        if (unread) {
            c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        }
        List<Message> list = messages.get(owner + "/" + k);
        if (list == null) {
            list = new ArrayList<Message>();
            messages.put(owner + "/" + k, list);
        }
        list.add(message);
    }

    private Map<String, Conversation> own() {
        Map<String, Conversation> map = currentUserId == null ? null : conversations.get(currentUserId);
        return map == null ? new HashMap<String, Conversation>() : map;
    }

    private void leaveRooms() {
        if (currentUserId != null) {
            for (Set<String> m : roomMembers.values()) {
                m.remove(currentUserId);
            }
        }
    }

    private List<Message> inbox(String userId) {
        List<Message> list = undelivered.get(userId);
        if (list == null) {
            list = new ArrayList<Message>();
            undelivered.put(userId, list);
        }
        return list;
    }

    private Set<String> blacklist(String userId) {
        Set<String> set = blacklists.get(userId);
        if (set == null) {
            set = new HashSet<String>();
            blacklists.put(userId, set);
        }
        return set;
    }

    private Set<String> members(String roomId) {
        Set<String> set = roomMembers.get(roomId);
        if (set == null) {
            set = new HashSet<String>();
            roomMembers.put(roomId, set);
        }
        return set;
    }

    private List<Message> roomMessages(String roomId) {
        List<Message> list = roomMessages.get(roomId);
        if (list == null) {
            list = new ArrayList<Message>();
            roomMessages.put(roomId, list);
        }
        return list;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }
}
