/*
 * Makes the sender name, the reply word and the recipient name in a comment row tappable and
 * coloured. The target is the href from the HTML the row holder builds, and the position is that
 * row's index in CommentAdapter, used at click time to look up the comment. Tapping a name asks
 * the page to start a reply to that user, or to log in first.
 */
package app.download;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

class UserNameClickSpan extends ClickableSpan
{
	private String target;
    private Context context;
    private TextView textView;
    private int position;
    final CommentPage commentPage;
    
    UserNameClickSpan(CommentPage commentPage, String targetName, Context context, TextView tv, int position)
    {
    	super();
    	this.commentPage = commentPage;
    	
    	target = targetName;
    	this.context = context;
    	textView = tv;
    	this.position = position;
    }

    /**
     * Links are drawn without an underline: names in the special red, the reply word in orange.
     * Any other target keeps the default link colour.
     */
    public void updateDrawState(TextPaint ds)
    {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        if(target.equals("fromUserName"))
        {
        	ds.setColor(commentPage.getResources().getColor(R.color.special_red));
        }
        else if(target.equals("toUserName"))
        {
        	ds.setColor(commentPage.getResources().getColor(R.color.special_red));
        }
        else if(target.equals("reply"))
        {
        	ds.setColor(commentPage.getResources().getColor(R.color.special_orange));
        }
    }

    public void onClick(View widget)
    {
    	IconLog.info("CommentPage", new Object[]{" onClick content  " + target + ",,,widget" + widget});
        
    	if(target.equals("fromUserName"))
    	{
    		if(commentPage.isNotLoggedIn())
    		{
    			commentPage.showLoginDialog();
    		}
    		else
    		{
    			// No reply is started to oneself. replyTo gets the sender's id and name, type 2
    			// and the comment itself.
    			if(commentPage.adapter.getComment(position).getAuthorId() != commentPage.myUserData.uid)
                {
                	commentPage.replyTo(commentPage.adapter.getComment(position).getAuthorId(), 
                            commentPage.adapter.getComment(position).getFromUserName(), 2, commentPage.adapter.getComment(position));
                	IconLog.info("CommentPage", new Object[]{"click text toUserId:" + commentPage.replyUid + ",,,userName:" + commentPage.replyName});
                }
    		}
    }
		else if(target.equals("toUserName"))
		{
			if(commentPage.isNotLoggedIn())
			{
				commentPage.showLoginDialog();
			}
			else
			{
				// This works like the sender branch but uses the comment's recipient id and name.
				// The reply word has no click action.
				if(commentPage.adapter.getComment(position).getToUid() != commentPage.myUserData.uid)
                {
                	commentPage.replyTo(commentPage.adapter.getComment(position).getToUid(), 
                    								commentPage.adapter.getComment(position).getToUserName(), 2, commentPage.adapter.getComment(position));
                	IconLog.info("CommentPage", new Object[]{"click text toUserId:" + commentPage.replyUid + ",,,userName:" + commentPage.replyName});
                }
			}
		}
    }
}
