/*
 * Shows the comments for a theme author, lets a logged-in user comment on the author or reply to
 * another commenter, and handles delete and report results. onCreate reads the theme from the
 * intent, registers with the icon cache, the comment service and the account manager, then builds
 * the views. onResume requests the comment list, and the @EventTag methods take list, send,
 * delete, report and error results to update the list, hints, wait bar and toasts. The title
 * button or an item click sets the reply target fields; sendComment reads them and resets them
 * afterwards. onDestroy removes all three registrations.
 */
package app.download;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvito.android.account.LoginState;
import com.velvito.android.account.bean.UserData;
import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.bean.Bean;
import com.velvito.android.graphics.drawable.GravityTextDrawable;
import com.velvito.android.theme.bean.CommentInfo;
import com.velvito.android.theme.bean.OnlineThemeAuthorInfo;
import com.velvito.android.theme.bean.OnlineThemeData;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentPage extends InjectingPage implements AdapterView.OnItemClickListener,
        CacheListener<String, Drawable>, TextConfirmListener {
    /**
     * Reply modes, also stored as the sent comment's type: the default mode addresses the author,
     * and the reply mode addresses replyUid and replyName.
     */
    private static final int REPLY_MODE_DEFAULT = 1;
    private static final int REPLY_MODE_REPLY = 2;

    @ViewAttribute(id = R.id.root_layout)
    RelativeLayout mRootView;

    @ViewAttribute(id = R.id.comment_layout)
    RelativeLayout container;

    @ViewAttribute(id = R.id.mListView)
    private ListView mListView;

    @ViewAttribute(id = R.id.openNetWorkTextView)
    private TextView mOpenNetwork;

    @ViewAttribute(id = R.id.view_loading_vertical)
    private View mWaitBar;

    @ViewAttribute(id = R.id.titlePnl)
    TitleView titleView;

    private List<CommentInfo> comments;

    CommentAdapter adapter;

    private CommentManager commentService;

    private OnlineThemeData themeData;

    private CommentInfo selectedComment;

    UserData myUserData;

    private AccountManager2 userManager;

    /**
     * Icon cache that calls onEntryLoaded when an icon arrives.
     */
    IconCache commentManager;

    /**
     * Single toast built in initViews, shown when a send is accepted or a report is issued, and
     * cancelled when that result event arrives.
     */
    private Toast toast;

    private CommentOptionsDialog replyHelper;

    private int replyMode;

    /**
     * replyUid starts at -1; both are overwritten from the author info by refreshUserInfo during
     * onCreate.
     */
    long replyUid, authorUid;

    String replyName;

    private String authorName;

    private OnlineThemeAuthorInfo authorInfo;

    /**
     * Maps an icon URL to the image views waiting for it; several views may share one URL.
     */
    HashMap<String, ArrayList<ImageView>> imageViews;

    /**
     * 判断是否为第一次弹窗,决定要不要输入框弹起.
     */
    private boolean needsFirstLoad = true;

    /**
     * False when the intent's notice extra is 3, in which case the first-load prompt is skipped.
     */
    private boolean noticeEnabled = true;

    /**
     * True between an accepted addComment and the next cm-1 result; cm-1 events that arrive while
     * it is false are ignored, so a comment is appended only for a pending send.
     */
    private boolean submitting = false;

    View.OnClickListener openNetworkClickListener;

    public CommentPage() {
        comments = new ArrayList<CommentInfo>();
        replyMode = REPLY_MODE_DEFAULT;
        replyUid = -1;
        replyName = "";
        authorUid = 0;
        // The literal "null" is a placeholder; refreshUserInfo replaces it inside initFromIntent,
        // before initViews reads it.
        authorName = "null";
        imageViews = new HashMap<String, ArrayList<ImageView>>();
        openNetworkClickListener = new OpenNetworkClickListener(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.activity_comment_page);
        // initFromIntent must come first, because initViews reads authorName and myUserData, which
        // it sets.
        initFromIntent();
        initViews();
        // From API 19 the status bar height is added to the top padding so the content starts
        // below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            mRootView.setPadding(mRootView.getPaddingLeft(), ViewUtils.getStatusBarHeight(),
                            mRootView.getPaddingRight(),
                            mRootView.getPaddingBottom());
        }
    }

    private void initFromIntent() {
        themeData = Bean.fromJSON(getIntent().getStringExtra("velvito_online_theme"),
                OnlineThemeData.class);
        // The extra defaults to 0, so notices stay on unless a caller passes 3.
        noticeEnabled = getIntent().getIntExtra("velvito_comemnt_notice", 0) != 3;
        authorInfo = themeData.getAuthorInfo();
        commentManager = IconCache.getInstance(getApplication(), 1);
        commentManager.addListener(this);

        commentService = CommentManager.getInstance(getApplication());
        // Registers this page with the comment service, passing the author uid as a decimal
        // string; unregister in onDestroy undoes it.
        commentService.bind(this, new String[] {
                Long.toString(authorInfo.getUid())
        });
        userManager = ((ConfigManager) getApplication()
                .getSystemService("configure_manager")).getAccountManager();
        userManager.addListener(this);
        refreshUserInfo();
    }

    /**
     * Besides caching the current user, this resets the reply target to the author, so any reload
     * or login drops a chosen reply target.
     */
    private void refreshUserInfo() {
        myUserData = userManager.getCurrentUserData();
        authorName = authorInfo.getName();
        replyName = authorInfo.getName();
        authorUid = authorInfo.getUid();
        replyUid = authorInfo.getUid();
    }

    private void initViews() {
        mOpenNetwork.setOnClickListener(openNetworkClickListener);
        mOpenNetwork.getPaint().setUnderlineText(true);
        // Any viewer other than the author, including one who is not logged in, gets the text
        // button; onTitleRightClick ignores authors as well.
        if (!isAuthorSelf()) {
            final GravityTextDrawable text = new GravityTextDrawable(getApplication());
            text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            text.setText(getResources().getString(R.string.delete_theme_dialog_btn_3rd));
            text.setTextColor(getResources().getColor(R.color.confirm_dialog_button_color));
            text.setTextSize(16);
            titleView.setRightImageDrawable(text);
        } else {
            titleView.setRightVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(authorName)) {
            titleView.setTitle(getString(R.string.detail_tab_title_txt, authorName));
            titleView.setTitleSize(17);
        }
        mListView.setOnItemClickListener(this);
        // 调整底部导航栏空间的适配
        if (ViewUtils.needFitNavigationBar()) {
            adjustForNavigationBar();
        }
        adapter = new CommentAdapter(this);
        mListView.setAdapter(adapter);
        // Built once and reused so that a later cancel() can hide it.
        toast = Toast.makeText(getApplication(), getString(R.string.toast_op_failed),
                Toast.LENGTH_SHORT);

    }

    private boolean isAuthorSelf() {
        // False when no user is logged in, since myUserData is then null.
        return myUserData != null && (myUserData.uid == authorInfo.getUid());
    }

    final void reloadComments() {
        refreshUserInfo();
        // 请求评论列表信息、动作
        if (!commentService.fetchCommentList(authorUid)) {
            // A false return from fetchCommentList shows the error link; on true the wait bar
            // stays up until a cm-2 or cm-4 event hides it.
            showLoadError();
        } else {
            showWaitBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user returns from login, settings
        // or another page.
        reloadComments();
    }

    @Override
    public boolean onTitleRightClick() {
        if (!isAuthorSelf()) {
            if (isNotLoggedIn()) {
                showLoginDialog();
            } else {
                replyName = authorInfo.getName();
                replyUid = authorInfo.getUid();
                // The title button targets the author, so this sets the default mode.
                updateReplyTarget(replyUid);
                new InputDialog(this).setHint(getString(R.string.comment_dialog_hint))
                        .setConfirmListener(this)
                        .show3();
            }
        }
        // The click is reported as handled in every case.
        return true;
    }

    @EventTag("acc-act-4")
    private void onLoginStateUpdate(
            @EventParam("acc-param-4") LoginState oldState,
            @EventParam("acc-param-5") LoginState newState
            ) {
        IconLog.info("CommentPage", new Object[] {
                "=======onLoginStateUpdate  newState: " + newState
        });
        // Only a transition into LOGIN refreshes the cached user and the reply target.
        if (newState == LoginState.LOGIN) {
            refreshUserInfo();
        }
    }

    final boolean isNotLoggedIn() {
        // Based on the account manager's state rather than on myUserData.
        return userManager.getLoginState() != LoginState.LOGIN;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each removal matches a registration made in initFromIntent.
        commentService.unregister(this);
        commentManager.removeListener(this);
        userManager.removeListener(this);
    }

    @Override
    public void onWindowAttached(boolean adding) {
    }

    // ----------------- 界面UI显示---------------------
    public void showWaitBar() {
        mWaitBar.setVisibility(View.VISIBLE);
    }

    public void hideWaitBar() {
        mWaitBar.setVisibility(View.GONE);
    }

    public void showLoadError() {
        // mOpenNetwork serves as both the error link and the empty hint, so the listener and
        // underline that showEmptyHint removes are put back here.
        mOpenNetwork.setOnClickListener(openNetworkClickListener);
        mOpenNetwork.setText(getString(R.string.detail_page_wait_load_fail));
        mOpenNetwork.setTextColor(getResources().getColor(R.color.dlg_button_text));
        mOpenNetwork.setVisibility(View.VISIBLE);
        mOpenNetwork.getPaint().setUnderlineText(true);
    }

    public void showEmptyHint() {
        // No listener is set, so tapping the empty hint does not reload.
        mOpenNetwork.setOnClickListener(null);
        mOpenNetwork.setText(getString(R.string.comment_page_empty_hint));
        mOpenNetwork.setTextColor(getResources().getColor(R.color.title_text));
        mOpenNetwork.getPaint().setUnderlineText(false);
        mOpenNetwork.setVisibility(View.VISIBLE);
    }

    public void hideEmptyHint() {
        mOpenNetwork.setVisibility(View.GONE);
    }

    public void hideLoadError() {
        mOpenNetwork.setVisibility(View.GONE);
    }

    // comment
    private void showComments() {
        mListView.setVisibility(View.VISIBLE);
        // The adapter receives the page's comments list; the empty hint is then shown or hidden
        // according to its size.
        CommentAdapter.setComments(adapter, comments);
        adapter.notifyDataSetChanged();
        if (comments.size() == 0) {
            showEmptyHint();
        } else {
            hideEmptyHint();
        }
    }

    private void promptLoginIfNeeded() {
        // Runs at most once per page, after the first list result: a logged-out user gets the
        // login dialog, and a logged-in non-author gets the comment input.
        if (needsFirstLoad && noticeEnabled) {
            needsFirstLoad = false;
            if (isNotLoggedIn()) {
                showLoginDialog();
            } else if (authorInfo.getUid() != myUserData.uid) {
                new InputDialog(this).setHint(getString(R.string.comment_dialog_hint))
                        .setConfirmListener(this)
                        .show3();
            }
        }
    }

    final void showLoginDialog() {
        new LoginPromptDialog(this, this).setMessage(getString(R.string.comment_dialog_no_user_msg))
                .show3();
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent,
            View view,
            int position,
            long id
            ) {
        IconLog.info("CommentPage", new Object[] {
                "------------onItemClick-----mMyUserData:" + myUserData + "\n view:" + view
                        + "\n parent:" + parent
        });
        // Without cached user data a login prompt appears instead of the reply dialog.
        if (myUserData == null) {
            showLoginDialog();
        } else {
            // selectedComment only changes when the clicked view is the report view. Other clicks
            // reuse the previously selected comment, and do nothing before one is selected.
            if (view.getId() == R.id.userCommentReport) {
                selectedComment = (CommentInfo) view.getTag(R.id.tag_key_comment_info);
            }
            if (selectedComment != null) {
                // Opens the options dialog with type 1, addressed to the comment's author.
                replyTo(selectedComment.getAuthorId(), selectedComment.getFromUserName(),
                        1, selectedComment);
            }
        }
    }

    /**
     * 时间格式：
     * 
     * @param seconds unix时间戳(秒)
     * @return string
     */
    public static String formatTimeAgo(long seconds) {
        // Sorts the seconds elapsed since the timestamp into years of 365 days, months of 30 days,
        // days, hours or minutes, truncating. For example, 90000 seconds is at least 86400, so it
        // gives "1天前". Anything under 60 seconds, including a timestamp in the future, gives "刚刚".
        String text = "";
        long elapsedSeconds = currentSeconds() - seconds;
        // A year is 31536000 seconds, which fits in an int; the divisions promote to long.
        int year = 365 * 24 * 60 * 60, month = 30 * 24 * 60 * 60, day = 24 * 60 * 60,
                hour = 60 * 60, min = 60;
        if (elapsedSeconds >= year) {
            text = (int) (elapsedSeconds / (year)) + "年前";
        } else if (elapsedSeconds >= month) {
            // 1月前
            text = (int) (elapsedSeconds / (month)) + "月前";
        } else if (elapsedSeconds >= day) {
            // 1天前
            text = (int) (elapsedSeconds / (day)) + "天前";
        } else if (elapsedSeconds >= hour) {
            // 1小时前
            text = (int) (elapsedSeconds / (hour)) + "小时前";
        } else if (elapsedSeconds >= min) {
            // 1分钟前
            text = (int) (elapsedSeconds / (min)) + "分钟前";
        } else {
            // 刚刚
            text = "刚刚";
        }
        return text;
    }

    public static long currentSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 显示回复者选择对话框
     */
    private void showReplyDialog(int type, CommentInfo info) {
        // Created on first use and reused afterwards; setType and setComment are applied again on
        // every call, so a reused dialog shows the requested type and comment.
        if (replyHelper == null) {
            replyHelper = new CommentOptionsDialog(this, this).setType(type);
        }
        replyHelper.setType(type).setComment(info);
        replyHelper.show3();
    }

    @Override
    public void onEntryLoaded(String url, Drawable icon) {
        // Views are looked up by URL; a null drawable or an unknown URL leaves them unchanged.
        if (!TextUtils.isEmpty(url)) {
            ArrayList<ImageView> iconViews = imageViews.get(url);
            if (iconViews != null) {
                for (ImageView iconView : iconViews) {
                    if (iconView != null && icon != null) {
                        iconView.setImageDrawable(icon);
                    }
                }
            }
        }
    }

    private void updateReplyTarget(long clickUid) {
        // With no cached user data the mode stays as it was; otherwise the author's uid selects
        // the default mode and any other uid selects the reply mode.
        if (myUserData != null) {
            IconLog.info("CommentPage", new Object[] {
                    " mAuthorInfo:" + authorInfo.toJSONString() + ",,,clickUid:" + clickUid
            });
            if (clickUid == authorInfo.getUid()) {
                replyMode = REPLY_MODE_DEFAULT;
            } else {
                replyMode = REPLY_MODE_REPLY;
            }
        }
    }

    final void replyTo(long clickUid, String name, int mode, CommentInfo comment) {
        if (isNotLoggedIn()) {
            showLoginDialog();
        } else {
            // The uid and name are stored for sendComment only after the login check passes.
            updateReplyTarget(clickUid);
            replyName = name;
            replyUid = clickUid;
            showReplyDialog(mode, comment);
        }
    }

    private void appendComment(CommentInfo comment) {
        CommentAdapter.addComment(adapter, comment);
        adapter.notifyDataSetChanged();
    }

    /**
     *  点击发送按钮的回调．
     * @param text 评论内容
     */
    public void sendComment(String text) {
        // Called by onClick with non-empty text; it needs myUserData to be set, since it reads the
        // uid, nickname and picture from it.
        CommentInfo info = new CommentInfo();
        info.setAuthorId(myUserData.uid);
        info.setFromUserName(myUserData.nickName);
        // In default mode the recipient is the author; otherwise it is the uid and name that
        // replyTo picked.
        if (replyMode == REPLY_MODE_DEFAULT) {
            info.setToUid(authorUid);
            info.setToUserName(authorName);
            IconLog.info("CommentPage", new Object[] {
                    "send TYPE_COMMENT  toUserId:" + authorUid + ",,,userName:" + authorName
                            + ",,,,mMyUserData.uid" + myUserData.uid
            });
        } else {
            IconLog.info("CommentPage", new Object[] {
                    "send TYPE_REPLY toUserId:" + replyUid + ",,,userName:" + replyName
            });
            // 回复
            info.setToUid(replyUid);
            info.setToUserName(replyName);
        }
        // The uid field carries the author uid in both modes; only the recipient differs.
        info.setUid(authorUid);
        info.setTid(themeData.getId());
        info.setType(replyMode);
        info.setMessage(text);
        info.setTimestamp(TimeUtils.currentSeconds());
        info.setUserIconUrl(myUserData.pic);
        // On a false return the failure toast shows at once and submitting stays false, so no cm-1
        // append follows.
        if (!commentService.addComment(info)) {
            Toast.makeText(getApplication(), getString(R.string.toast_send_cmt_b),
                    Toast.LENGTH_SHORT).show();
        } else {
            submitting = true;
            toast.show();
        }

        // Runs after both outcomes, so the next send targets the author again.
        resetReplyTarget();
    }

    void removeComment(long messageId) {
        commentService.removeComment(messageId);
    }

    private void resetReplyTarget() {
        // Also scrolls the list to its first item.
        mListView.setSelection(0);
        replyUid = authorInfo.getUid();
        replyName = authorInfo.getName();
        replyMode = REPLY_MODE_DEFAULT;
    }

    // ----------------- 网络请求返回数据---------------------
    @EventTag("cm-2")
    private void onCommentListReturn(
            @EventParam("cm-p-1") int number,
            @EventParam("cm-p-2") List<CommentInfo> list
            ) {
        IconLog.info("CommentPage", new Object[] {
                "get CommentInfo size : " + list.size() + "---list:" + list
        });
        // The incoming list replaces the page's list, but only a non-empty one is pushed to the
        // adapter; after an empty result the list view and hints keep their current state.
        comments = list;
        if (list.size() > 0) {
            showComments();
        }
        // The first-load prompt comes after the list result, and then the wait bar is hidden.
        promptLoginIfNeeded();
        hideWaitBar();
    }

    @EventTag("cm-1")
    private void onCommentReturn(
            @EventParam("cm-p-1") int number,
            @EventParam("cm-p-2") CommentInfo mCommentInfo
            ) {
        if (submitting) {
            submitting = false;
            toast.cancel();
            Toast.makeText(getContext(), "发送成功~", Toast.LENGTH_SHORT).show();
            appendComment(mCommentInfo);
            hideWaitBar();
        }
    }

    @EventTag("cm-3")
    private void onCommentDeleteReturn(
            @EventParam("cm-p-3") int number,
            @EventParam("cm-p-4") long commentId
            ) {
        IconLog.info("CommentPage", new Object[] {
                "--------onCommentDeleteReturn---------"
        });
        // Walks from the end so that removing an entry never shifts the ones still to be visited;
        // with 3 entries it reads indices 2, 1, 0 and removes every entry whose message id
        // matches.
        for (int i = comments.size(); i >= 1; i--) {
            CommentInfo commentData = comments.get(i - 1);
            if (commentData.getMessageId() == commentId) {
                comments.remove(commentData);
            }
        }
        // Pushes the list to the adapter again and shows the empty hint if the last comment was
        // removed.
        showComments();
        Toast.makeText(getApplication(), getString(R.string.toast_op_ok), Toast.LENGTH_SHORT)
                .show();
    }

    @EventTag("cm-5")
    private void onCommentComplaintReturn(@EventParam("cm-p-1") int number,
            @EventParam("cm-p-2") CommentInfo mCommentInfo) {
        // Result codes 0 and 6 count as success, and every other code shows the failure toast;
        // both paths cancel the pending toast that reportComment showed.
        if (number == 0 || number == 6) {
            toast.cancel();
            Toast.makeText(getApplication(), getString(R.string.toast_report_ok), Toast.LENGTH_SHORT)
                    .show();
        } else {
            toast.cancel();
            Toast.makeText(getApplication(), getString(R.string.toast_report_b), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @EventTag("cm-4")
    public void onLoadThemeListResalt(
            @EventParam("cm-p-1") int number,
            @EventParam("cm-p-5") int subMsg,
            @EventParam("cm-p-6") String errorMsg
            ) {
        // Each case appends errorMsg to its toast. Case 0 shows the error link, 2 shows it only
        // when no comments are loaded, 3 to 6 hide it, and 7 leaves it as it is; other values show
        // nothing.
        switch (subMsg) {
            case 0: {
                showLoadError();
                break;
            }
            case 2: {
                Toast.makeText(getApplication(), getString(R.string.toast_network_not_well) + errorMsg,
                        Toast.LENGTH_SHORT).show();
                if (comments.size() == 0) {
                    showLoadError();
                }
                break;
            }
            case 3: {
                Toast.makeText(getApplication(), getString(R.string.toast_load_list_fail_tip) + errorMsg,
                        Toast.LENGTH_SHORT).show();
                hideLoadError();
                break;
            }
            case 4: {
                Toast.makeText(getApplication(), getString(R.string.commentmanager_error_code_15) + errorMsg,
                        Toast.LENGTH_SHORT).show();
                hideLoadError();
                break;
            }
            case 5: {
                Toast.makeText(getApplication(), getString(R.string.dialog_user_locked_msg1) + errorMsg,
                        Toast.LENGTH_SHORT).show();
                hideLoadError();
                break;
            }
            case 6: {
                Toast.makeText(getApplication(), getString(R.string.cannot_comment_self) + errorMsg,
                        Toast.LENGTH_SHORT).show();
                hideLoadError();
                break;
            }
            case 7:
                Toast.makeText(getApplication(), getString(R.string.toast_report_b) + errorMsg,
                        Toast.LENGTH_SHORT).show();
                break;
        }
        // The wait bar is hidden for every subMsg.
        hideWaitBar();
    }

    public void adjustForNavigationBar() {
        // Adds a new layout listener on each call; initViews calls this once, when the navigation
        // bar needs fitting.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ContainerLayoutListener(this));
    }

    @Override
    public void onClick(String text) {
        // Null or empty input from the text dialog is ignored.
        if (!TextUtils.isEmpty(text)) {
            sendComment(text);
        }
    }

    void reportComment(CommentInfo info) {
        // The pending toast is cancelled when the cm-5 result arrives.
        toast.show();
        commentService.complainComment(info);
    }

    /**
     * 拷贝到剪切板
     */
    @SuppressWarnings("deprecation")
    public static void copyToClipboard(String msg, Context context) {
        android.text.ClipboardManager clipboard;
        clipboard = (android.text.ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Leading and trailing whitespace is trimmed; a null msg throws NullPointerException.
        clipboard.setText(msg.trim());
    }
}
