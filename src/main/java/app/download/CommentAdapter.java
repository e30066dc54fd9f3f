/*
 * Feeds a list view with comment rows kept newest first. The list is replaced or appended through
 * the static helpers, and each change re-sorts it with CommentTimeComparator. getView reuses a
 * row's CommentViewHolder, found through the tag the holder puts on its own root view, and rebinds
 * it to the comment at that position.
 */
package app.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvito.android.theme.bean.CommentInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CommentAdapter extends android.widget.BaseAdapter
{
    private List<CommentInfo> comments;
    final CommentPage commentPage;

    CommentAdapter(CommentPage commentPage)
    {
        super();
        this.commentPage = commentPage;
        comments = new ArrayList();
    }
    
    /**
     * These static pass-throughs let other classes in the package reach the private mutators.
     */
    static void addComment(CommentAdapter adp, CommentInfo comment)
    {
        adp.addComment(comment);
    }
    
    static void setComments(CommentAdapter adp, List other)
    {
        adp.setComments(other);
    }
    
    /**
     * Keeps the caller's list itself, not a copy, so the sort that follows reorders that list in
     * place.
     */
    private void setComments(List other)
    {
        comments = other;
        refreshComments();
    }
    
    private void addComment(CommentInfo comment)
    {
        comments.add(comment);
        refreshComments();
    }
    
    public int getCount()
    {
        return comments.size();
    }

    public Object getItem(int position)
    {
        return (Object)getComment(position);
    }

    public CommentInfo getComment(int position)
    {
        return comments.get(position);
    }

    /**
     * Ids are just positions, so they shift whenever a sort or an insert moves a comment.
     */
    public long getItemId(int position)
    {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup container)
    {
        CommentViewHolder holder = null;

        if(convertView == null)
        {
            holder = new CommentViewHolder(commentPage, commentPage.getApplication());
            convertView = holder.getView();
        }
        else
        {
            holder = (CommentViewHolder)convertView.getTag();
        }

        CommentViewHolder.fillData(holder, position, comments.get(position));
        return convertView;
    }

    private void refreshComments()
    {
        sortComments(comments);
    }
    
    private void sortComments(List comments)
    {
        Collections.sort(comments, new CommentTimeComparator(this));
    }
}
