/*
 * Stand-in for RongCloud IM kit's conversation screen (io.rong.imkit.fragment.ConversationFragment),
 * plain and built in code: the messages of the conversation that setUri names, oldest first (own
 * ones to the right), and an input row with 图片 (pick an image to send) and 发送, which goes
 * through onSendToggleClick. Opening the conversation clears its unread count. A tap on a message
 * goes to RongIM's ConversationBehaviorListener.
 */
package io.rong.imkit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/**
 * Shows the store's messages again whenever the store reports a change while this fragment is
 * resumed. The observer is added in onResume and removed in onPause, so a paused screen does not
 * refresh. Both text and image sends go through send, and only a text send that succeeds empties
 * the input.
 */
public class ConversationFragment extends Fragment {

    private static final int REQUEST_PICK_IMAGE = 0x52;

    private Conversation.ConversationType type;
    private String targetId;

    private ListView listView;
    private EditText input;
    private final List<Message> shown = new ArrayList<Message>();
    private ArrayAdapter<Message> adapter;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    /**
     * Must be called before the fragment is resumed, or type stays null and refresh shows nothing;
     * the last path segment is upper-cased in Locale.US and looked up with valueOf, which throws
     * on a segment that names no type.
     */
    public void setUri(Uri uri) {
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity act = getActivity();
        LinearLayout root = new LinearLayout(act);
        root.setOrientation(LinearLayout.VERTICAL);

        listView = new ListView(act);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ArrayAdapter<Message>(act, android.R.layout.simple_list_item_1, shown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                Message m = getItem(position);
                boolean own = m.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId());
                v.setGravity((own ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
                v.setText(nameOf(m.getSenderUserId()) + ": " + m.getContent().getSummary());
                return v;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                if (l != null) {
                    l.onMessageClick(getActivity(), view, shown.get(position));
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(act);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button image = new Button(act);
        image.setText("图片");
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
            }
        });
        bar.addView(image);
        input = new EditText(act);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(act);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendToggleClick(v, input.getText().toString());
            }
        });
        bar.addView(send);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addChangeObserver(refresher);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeChangeObserver(refresher);
        super.onPause();
    }

    /** Sends the text of the input as a TextMessage; the input is emptied once it is sent. */
    public void onSendToggleClick(View v, String text) {
        // Text that is empty or only spaces is not sent, and the input is left as it is.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        send(new TextMessage(text), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            // No text is cleared for an image: send is told not to empty the input.
            send(new ImageMessage(data.getData(), null), false);
        }
    }

    private void send(MessageContent content, final boolean clearInput) {
        RongIMClient.getInstance().sendMessage(type, targetId, content, null, null,
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer messageId) {
                        if (clearInput && input != null) {
                            input.setText("");
                        }
                    }

                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void refresh() {
        if (adapter == null || type == null) {
            return;
        }
        RongIMClient client = RongIMClient.getInstance();
        shown.clear();
        shown.addAll(client.getMessages(type, targetId));
        adapter.notifyDataSetChanged();
        Conversation c = client.getConversation(type, targetId);
        if (c != null && c.getUnreadMessageCount() > 0) {
            client.clearMessagesUnreadStatus(type, targetId, null);
        }
    }

    private static String nameOf(String userId) {
        UserInfo info = RongIM.getInstance().getUserInfo(userId);
        // Falls back to the raw user id when neither the cache nor the provider knows the user, or
        // the name is empty.
        return info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : userId;
    }
}
