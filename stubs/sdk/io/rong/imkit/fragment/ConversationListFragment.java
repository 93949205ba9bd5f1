/*
 * Stand-in for RongCloud IM kit's conversation list (io.rong.imkit.fragment.ConversationListFragment),
 * plain and built in code: the connected user's conversations, through the adapter that the app
 * sets, kept up to date while the screen is shown. setUri limits the list to the conversation
 * types named as query parameters of the URI (all types without one).
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {

    private ListView listView;
    private ConversationListAdapter adapter;
    private Set<Conversation.ConversationType> types;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        listView = new ListView(getActivity());
        TextView empty = new TextView(getActivity());
        empty.setText("暂无消息");
        empty.setGravity(Gravity.CENTER);
        root.addView(listView);
        root.addView(empty);
        listView.setEmptyView(empty);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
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

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        refresh();
    }

    public void setUri(Uri uri) {
        Set<Conversation.ConversationType> named = new HashSet<Conversation.ConversationType>();
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            // Only whether a type's parameter is present counts here, and its value is ignored. In
            // the kit, the value says whether that type's conversations are gathered into one row
            // ("true") or listed one by one ("false"). This stub never gathers them.
            if (uri.getQueryParameter(t.getName()) != null) {
                named.add(t);
            }
        }
        types = named.isEmpty() ? null : named;
        refresh();
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        List<UIConversation> rows = new ArrayList<UIConversation>();
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            if (types == null || types.contains(c.getConversationType())) {
                rows.add(new UIConversation(c));
            }
        }
        adapter.setItems(rows);
    }
}
