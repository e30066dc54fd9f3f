/*
 * Builds and binds one comment row. The constructor inflates the row layout, caches its child
 * views and tags the root with the holder so CommentAdapter can find it on reuse. fillData writes
 * the time, name and message, stores the comment and author on view tags, loads the avatar and
 * turns the name line into clickable spans. Avatars come from the page's commentManager, and rows
 * with an icon URL also register their ImageView under that URL in the page's imageViews map.
 */
package app.download;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvito.android.theme.bean.CommentInfo;
import com.velvito.android.view.ShadowTextView;

import java.util.ArrayList;

class CommentViewHolder {
    private RelativeLayout contentLayout;
    private TextView nameView;
    private TextView timeView;
    private ShadowTextView contentView;
    private ImageView avatarView;
    private Context context;
    private View rootView;
    final CommentPage commentPage;

    static void fillData(CommentViewHolder holder, int index, CommentInfo comment) {
        holder.fillData(index, comment);
    }
    
    public CommentViewHolder(CommentPage commentPage, Context context) {
        this.commentPage = commentPage;
        rootView = null;
        this.context = context;
        final LayoutInflater inflater = LayoutInflater.from(commentPage.getApplication());
        rootView = inflater.inflate(R.layout.comment_item, null);
        contentLayout = (RelativeLayout)rootView.findViewById(R.id.content_layout);
        nameView = (TextView)rootView.findViewById(R.id.name);
        timeView = (TextView)rootView.findViewById(R.id.time);
        contentView = (ShadowTextView)rootView.findViewById(R.id.content);
        avatarView = (ImageView)rootView.findViewById(R.id.avatar);
        rootView.setTag(this);
    }
    
    final View getView() {
        return rootView;
    }
    
    private void fillData(int position, CommentInfo comment) {
        IconLog.info("CommentPage", new Object[]{"fillData:" + comment.toJSONString()});
        timeView.setText(CommentPage.formatTimeAgo(comment.getTimestamp()));
        nameView.setText(comment.getFromUserName());
        // The comment and the author's id and name are stored on the views so click handlers
        // elsewhere can read them from the view tags.
        contentLayout.setTag(R.id.tag, comment);
        rootView.setTag(R.id.tag_key_comment_info, comment);
        contentView.setTag(R.id.tag, comment);
        nameView.setTag(R.id.fromUserId, comment.getAuthorId());
        contentLayout.setTag(R.id.fromUserId, comment.getAuthorId());
        contentLayout.setTag(R.id.userName, comment.getFromUserName());
        
        loadAvatar(comment);
        
        StringBuilder stringBuilder = BufferPool.obtainStringBuilder();
        if(!TextUtils.isEmpty(comment.getFromUserName()))
        {
            // Each part of the name line becomes an anchor whose href names its role. Names are
            // HTML-encoded so characters such as < or & in them stay plain text.
            stringBuilder.append("<a style=\"text-decoration:none;\" href=\'fromUserName\'>" +
            TextUtils.htmlEncode(comment.getFromUserName()) + " " + "</a>");
        }
        // Type 2 comments add the reply word and the recipient. For example, sender Ann replying
        // to Bob yields three anchors: 'Ann ', '回复 ' and 'Bob '.
        if(comment.getType() == 2)
        {
            stringBuilder.append("<a style=\"text-decoration:none;\" href=\'reply\'>回复 " + "</a>");
            stringBuilder.append("<a style=\"text-decoration:none;\" href=\'toUserName\'>" + 
                                    TextUtils.htmlEncode(String.valueOf(comment.getToUserName())) + " " + "</a>");
        }
        
        // The message is parsed as HTML too, so any tags in it render as formatting.
        final Spanned messageText = Html.fromHtml(comment.getMessage().toString());
        contentView.setText(messageText);
        contentView.setShadowLayer(2.0F, 0.0F, 0.5F, commentPage.getResources().getColor(R.color.shadow_text));// 设置阴影
        TextPaint tp = contentView.getPaint(); 
        tp.setUnderlineText(false);
        
        final Spanned nameLinks = Html.fromHtml(stringBuilder.toString());
        nameView.setText(nameLinks);
        // LinkMovementMethod makes the view keep its text as a Spannable, which the cast below
        // relies on, and routes taps to the spans.
        nameView.setMovementMethod(LinkMovementMethod.getInstance());
        // Links take taps without focus; a focusable child would keep the list from clicking the row.
        nameView.setFocusable(false);
        CharSequence text = nameView.getText();
        int end = text.length();
        Spannable spannableText = (Spannable) text;
        URLSpan[] spans = spannableText.getSpans(0, end, URLSpan.class);
        // Copies the text and then strips every span, so only the custom click spans added below
        // remain.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.clearSpans();

        // Each URLSpan produced by Html.fromHtml is replaced by a UserNameClickSpan over the same
        // range. The new span carries the href as its target and this row's position.
        for(URLSpan urlSpan: spans)
        {
            UserNameClickSpan myUrlSpan = new UserNameClickSpan(commentPage, urlSpan.getURL(), context,nameView, position);
            ssb.setSpan(myUrlSpan, spannableText.getSpanStart(urlSpan), spannableText.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        nameView.setText(ssb);
        nameView.setTextColor(Color.BLACK);
    }
    
    private void loadAvatar(CommentInfo comment) {
        // With no icon URL, the current user's own comments show their profile picture from
        // commentManager and everyone else gets the default icon. The myUserData null check sends
        // logged-out viewers to the default icon.
        if(TextUtils.isEmpty(comment.getUserIconUrl()))
        {
            if(commentPage.myUserData != null &&
                    comment.getAuthorId() == commentPage.myUserData.uid)
            {
                avatarView.setImageDrawable(commentPage.commentManager.get(commentPage.myUserData.pic));
            }
            else 
            {
                avatarView.setImageResource(R.drawable.app_default_icon);
            }
        }
        else
        {
            loadAvatarInto(comment, avatarView);
        }
    }

    private void loadAvatarInto(CommentInfo comment, ImageView iconView)
    {
        ArrayList imageViews;
        // The map holds, for each icon URL, the ImageViews showing it without duplicates, so a
        // rebound row adds its view only once.
        if(commentPage.imageViews.containsKey(comment.getUserIconUrl()))
        {
            imageViews = (ArrayList) commentPage.imageViews.get(comment.getUserIconUrl());
            if(!imageViews.contains(iconView))            
            {
                imageViews.add(iconView);
            }
        }
        else
        {
            imageViews = new ArrayList<ImageView>();
            imageViews.add(iconView);
            commentPage.imageViews.put(comment.getUserIconUrl(), imageViews);
        }
        // The drawable is set right away from whatever commentManager returns for the URL.
        iconView.setImageDrawable(commentPage.commentManager.get(comment.getUserIconUrl()));
    }
}
