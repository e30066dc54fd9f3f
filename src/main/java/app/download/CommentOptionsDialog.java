/*
 * Shows the actions for one comment (delete, report, reply and copy) and hides the ones that don't
 * apply to the current user. Callers set the comment and type through the chained setters before
 * the dialog is set up, because onSetup reads the comment's author. Each action hands its work to
 * the owning CommentPage and then closes the dialog, except a reply to oneself, which leaves it
 * open.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velvito.android.annotation.view.OnClickEventAttribute;
import com.velvito.android.dialog.IDialog;
import com.velvito.android.theme.bean.CommentInfo;

public class CommentOptionsDialog extends BaseDialog
{
    private CommentInfo comment;
    private int type;
    final CommentPage commentPage;
    
    public CommentOptionsDialog(CommentPage commentPage, Context context)
    {
        super(context);
        this.commentPage = commentPage;
        
        // Type 1 is the default, and only type 2 changes which options onSetup hides.
        type = 1;
    }
    
    public CommentOptionsDialog setType(int type)
    {
        this.type = type;
        return this;
    }
    
    public CommentOptionsDialog setComment(CommentInfo comment)
    {
        this.comment = comment;
        return this;
    }
    
    @Override
    protected void onSetup(Context context)
    {
        super.onSetup(context);
        setContentView(R.layout.comment_options_dialog);
        setTitle(R.string.dialog_comments_title);
        
        // A theme author viewing a type 1 comment keeps both delete and report. Everyone else sees
        // delete only on their own comments and report only on other people's.
        if(commentPage.myUserData.uid != commentPage.authorUid || type == 2)// 当用户不是主题作者，或者只有在主题作者回复别人或层级评论的时候才显示举报
        {
            if(commentPage.myUserData.uid != comment.getAuthorId())
            {
                findViewById2(R.id.deleteLayout).setVisibility(View.GONE);// 当用户不为评论作者的时候，不显示删除选项
                findViewById2(R.id.delete_line).setVisibility(View.GONE);
            }
            else
            {
                findViewById2(R.id.complaintLayout).setVisibility(View.GONE);// 当用户是评论作者的时候，不显示举报选项
                findViewById2(R.id.complaint_line).setVisibility(View.GONE);
            }
        }
        // The delete_line divider goes along with the reply row here, whichever option it sits
        // next to.
        if(commentPage.replyUid == commentPage.myUserData.uid)// 不能加楼中楼,这里主要是防止用户回复给自己
        {
            findViewById2(R.id.addLayout).setVisibility(View.GONE);
            findViewById2(R.id.delete_line).setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onClick(IDialog idialog, IDialog.Which which)
    {
        // Base handling runs first; then back and taps on the empty area dismiss the dialog.
        super.onClick(idialog, which);
        if(which == IDialog.Which.BACK || which == IDialog.Which.EMPTY)
        {
            dismiss();
        }
    }
    
    @OnClickEventAttribute(R.id.deleteLayout)
    private void delClick()
    {
        IconLog.info("CommentPage", new Object[]{"-----delClick---msgId:" + comment.getMessageId()});
        
        // Removal goes by message id, and the dialog closes whether or not a comment was set.
        if(comment != null)
        {
            commentPage.removeComment(comment.getMessageId());
        }
        dismiss();
    }
    
    @OnClickEventAttribute(R.id.complaintLayout)
    private void complaintClick()
    {
        IconLog.info("CommentPage", new Object[]{"-----complaintClick---info:" + comment.toJSONString()});
        
        if(comment != null)
        {
            commentPage.reportComment(comment);
        }
        dismiss();
    }
    
    @OnClickEventAttribute(R.id.addLayout)
    private void addClick()
    {
        // This repeats the check in onSetup. A self-reply only logs and keeps the dialog open;
        // otherwise an input dialog with a reply hint opens, with the page as its confirm
        // listener.
        if(commentPage.replyUid == commentPage.myUserData.uid)
        {
             IconLog.info("CommentPage", new Object[]{" 不能评论给自己"});
        }
        else
        {
            new InputDialog(commentPage).setHint("回复" + commentPage.replyName)
                    .setConfirmListener(commentPage).show3();
            dismiss();
        }
    }
    
    @OnClickEventAttribute(R.id.copyLayout)
    private void copyClick()
    {
        IconLog.info("CommentPage", new Object[]{"-----copyClick---info:" + comment.toJSONString()});
        
        if(comment != null)
        {
            // An empty message is not copied and no toast appears, but the dialog still closes.
            if(!TextUtils.isEmpty(comment.getMessage()))
            {
                CommentPage.copyToClipboard(comment.getMessage(), commentPage.getApplication());
                Toast.makeText(commentPage.getApplication(), getString2(R.string.copyed_to_clipboard), Toast.LENGTH_SHORT).show();
            }
        }
        dismiss();
    }
}
