/*
 * Renders chat comments as single TextViews. Each MsgVo becomes an HTML string of a coloured
 * nickname plus its content, which EmojiUtil turns into a Spanned, placed after a level badge
 * image for user types "2" and "3". Rows without a user id show only their content, in red.
 * Tapping a row that has a user id sends the id to the LoadUserCallBack. The list is held by
 * reference, so the caller updates it and notifies the adapter.
 */
package com.torbetra.longtutu.ui.live.wrap.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnovan.base.utils.EmojiUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.VerticalImageSpan;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.ui.live.wrap.LoadUserInfo;
import com.torbetra.longtutu.vo.msg_vo.MsgVo;

import java.util.ArrayList;

/**
 * Description: 评论adapter
 */

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ViewHolder> {

    private ArrayList<MsgVo> volist;
    Context mcontext;
    LoadUserInfo.LoadUserCallBack updateUserinfo;

    public ReplyAdapter(Context context, ArrayList<MsgVo> list, LoadUserInfo.LoadUserCallBack loadUserCallBack) {
        mcontext = context;
        volist = list;
        // Sets the badge height in pixels from R.dimen.sp_14. Field initializers run before the
        // constructor body, so the 30 declared on fontSize below is always overwritten here.
        fontSize = mcontext.getResources().getDimensionPixelSize(R.dimen.sp_14);
        updateUserinfo = loadUserCallBack;
    }

    @Override
    public int getItemCount() {
        return volist.size();

    }

    @Override
    public ReplyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int location) {
        View convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_video_comment_list, parent, false);
        ReplyAdapter.ViewHolder holder = new ReplyAdapter.ViewHolder(convertView);
        // The inflated layout's root must itself be a TextView, or this cast throws
        // ClassCastException.
        holder.mCommentContent = (TextView) convertView;
        return holder;
    }

    int fontSize = 30;

    @Override
    public void onBindViewHolder(ReplyAdapter.ViewHolder viewHolder, int position) {
        if (position >= 0 && position < volist.size()) {
            final MsgVo vo = volist.get(position);
            // The listener is set before the user-id branch, so rows without a user id get one
            // too, but its guard then does nothing.
            viewHolder.mCommentContent.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    if (updateUserinfo != null && vo != null && !TextUtils.isEmpty(vo.getUserid())) {
                        updateUserinfo.LoadUserInfo(vo.getUserid());
                    }
                }
            });
            if (!StringUtil.isEmpty(vo.getUserid())) {
                StringBuffer nicknameBuffer = new StringBuffer();
                String nickName = vo.getNickname();
                // Nicknames over 8 characters are cut to 8 plus an ellipsis, e.g. "abcdefghij"
                // becomes "abcdefgh…". Cutting before htmlEncode keeps entities like &amp; from
                // being split.
                if (nickName.length() > 8) {
                    nickName = nickName.substring(0, 8) + "…";
                }
                // The &nbsp; gives a space before the name that HTML will not collapse, and the
                // trailing plain space separates the name from the content.
                nicknameBuffer.append("<font color=#cfcd90>&nbsp;").append(TextUtils.htmlEncode(nickName)).append("</font> ");

                // Content is HTML-encoded so user text is shown literally and cannot add font tags
                // to the markup passed to getReceivedStr. A gift line's markup is the app's own.
                nicknameBuffer.append(StringUtil.isEmpty(vo.getGift()) ? TextUtils.htmlEncode(String.valueOf(vo.getContent())) : vo.getContent());
                Spanned receivedStr = EmojiUtil.getInstance(mcontext).getReceivedStr(nicknameBuffer.toString());
                // Only user types "2" and "3" get a badge, and the drawable is chosen from type,
                // sex and level.
                if (!StringUtil.isEmpty(vo.getUsertype()) && ("2".equals(vo.getUsertype()) || "3".equals(vo.getUsertype()))) {
                    Drawable bd = mcontext.getResources().getDrawable(PublicUtils.getResourceLevel(vo.getUsertype(), vo.getSex(), vo.getLevel()));
                    float widht = bd.getIntrinsicWidth();
                    float height = bd.getIntrinsicHeight();
                    // Scales the badge to fontSize pixels high and keeps its aspect ratio. For
                    // example, an 80x40 drawable with fontSize 20 gives 40 / 20 = 2, so the bounds
                    // are 0,0,40,20.
                    bd.setBounds(0, 0, (int) (widht / (height / fontSize)), fontSize);
                    VerticalImageSpan imgps1 = new VerticalImageSpan(bd);
                    // The five characters of "level" are only a placeholder that the image span
                    // covers in full, so the word itself is never drawn.
                    SpannableString spanString = new SpannableString("level");
                    spanString.setSpan(imgps1, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.mCommentContent.setText(spanString);
                } else {
                    // Clears the text left from the item this recycled holder showed before,
                    // because the message is appended below rather than set.
                    viewHolder.mCommentContent.setText("");
                }
                viewHolder.mCommentContent.append(receivedStr);
            } else {
                // No nickname or badge is built here, and empty content leaves the row blank.
                StringBuffer contentBuffer = new StringBuffer();
                if (!StringUtil.isEmpty(vo.getContent())) {
                    contentBuffer.append("<font color=#ff0000>").append(vo.getContent()).append("</font>");
                }
                viewHolder.mCommentContent.setText(EmojiUtil.getInstance(mcontext).getReceivedStr(contentBuffer.toString()));
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mCommentContent;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
