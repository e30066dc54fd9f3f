/*
 * Receives the results that background tasks post as RecycledInfo messages and routes each one by
 * its what code. These cover page lists from ThemeListLoadTask, praise results from
 * ThemePraiseTask, author pages from UserThemeTask, and delete, tag-list, tag and search results.
 * A failed result is often not delivered at once: a retry task is queued with addCacheCommand and
 * a token update is requested, and ConnectivityReceiver is one caller that later replays that
 * queue. Other results go to the manager's deliver methods or its event bus. Cases that recycle
 * their RecycledInfo read every field they need before calling recycle.
 */
package app.download;

import android.os.Handler;
import android.os.Message;

import com.velvito.android.account.bean.ResultData;
import com.velvito.android.theme.bean.OnlineThemeAuthorInfo;
import com.velvito.android.theme.bean.OnlineThemeData;

import java.lang.ref.WeakReference;
import java.util.List;

class PageMessageHandler extends Handler {
    final OnlineThemeListManager owner;
    WeakReference<OnlineThemeListManager> outerRef;

    public PageMessageHandler(OnlineThemeListManager owner, OnlineThemeListManager outer) {
        this.owner = owner;
        this.outerRef = new WeakReference<>(outer);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1879113785: {
                // Page-list results carry the tag type in objectArg1, the ResultData in objectArg2
                // and the page in intArg1.
                RecycledInfo res = (RecycledInfo) msg.obj;
                String tagType = (String) res.objectArg1;
                ResultData<List<OnlineThemeData>> result = (ResultData<List<OnlineThemeData>>) res.objectArg2;
                int page = res.intArg1;
                res.recycle();
                // A retry is queued only when a result exists, isFailureState accepts its error
                // code and consumeRetry returns true. If consumeRetry refuses, or the result is
                // null, the result is delivered as it is.
                if (result != null && OnlineThemeListManager.isFailureState(this.owner, result.errorCode) && this.owner.consumeRetry()) {
                    int listType;
                    // Maps the tag string to a list index. Any string outside these four gives -1,
                    // and for -1 the next switch queues nothing, so nothing is delivered either.
                    switch (tagType) {
                        case "intime":
                            listType = 0;
                            break;

                        case "search":
                            listType = 3;
                            break;

                        case "fine":
                            listType = 1;
                            break;

                        case "mine":
                            listType = 2;
                            break;

                        default:
                            listType = -1;
                            break;
                    }
                    // every list queues a reload before the token update
                    switch (listType) {
                        case 0:
                            Logger.debug("test_onlineTheme", "xxxx==updateKubaToken1==xxxx");
                            OnlineThemeListManager.addCacheCommand(this.owner, new TagRetryTask(this.owner, tagType, page));
                            this.owner.userManager.updateKubaToken();
                            break;

                        case 1:
                            Logger.debug("test_onlineTheme", "xxxx==updateKubaToken2==xxxx");
                            OnlineThemeListManager.addCacheCommand(this.owner, new TagRetryTask(this.owner, tagType, page));
                            this.owner.userManager.updateKubaToken();
                            break;

                        case 2:
                            Logger.debug("test_onlineTheme", "xxxx==updateKubaToken3==xxxx");
                            OnlineThemeListManager.addCacheCommand(this.owner, new TagRetryTask(this.owner, tagType, page));
                            this.owner.userManager.updateKubaToken();
                            break;

                        case 3:
                            Logger.debug("test_onlineTheme", "xxxx==updateKubaToken4==xxxx");
                            OnlineThemeListManager.addCacheCommand(this.owner, new TagRetryTask(this.owner, tagType, page));
                            this.owner.userManager.updateKubaToken();
                            break;

                        default:
                            break;
                    }

                } else {
                    // Delivering instead of retrying sets remainingRetries back to 10 for the next
                    // request.
                    this.owner.remainingRetries = 10;
                    // A null result reaches listeners as error code 2 with null data and a null
                    // message.
                    OnlineThemeListManager.deliverThemeList(this.owner, result == null ? null : result.data, tagType, page, result == null ? 2 : result.errorCode, result == null ? null : result.message);
                }
                break;
            }
            case 1879113787: {
                RecycledInfo res = (RecycledInfo) msg.obj;
                // Delete results carry the ResultData in objectArg1, the theme in objectArg2 and a
                // Boolean flag in objectArg3.
                ResultData<List<OnlineThemeData>> result = (ResultData<List<OnlineThemeData>>) res.objectArg1;
                boolean isMyTheme = Boolean.valueOf((Boolean) res.objectArg3).booleanValue();
                OnlineThemeData theme = (OnlineThemeData) res.objectArg2;
                res.recycle();
                // The retry here goes through ThemeDeleteTask and calls updateUserToken rather
                // than updateKubaToken. It is skipped when the flag is true, and no consumeRetry
                // check applies.
                if (OnlineThemeListManager.isFailureState(this.owner, result.errorCode) && !isMyTheme) {
                    OnlineThemeListManager.addCacheCommand(this.owner, new ThemeDeleteTask(this.owner, theme));
                    this.owner.userManager.updateUserToken();
                } else {
                    Logger.info("test_onlineTheme", new StringBuilder().append("xxx删除主题成功xxx").append(result.toString()).toString(), new Object[0]);
                    OnlineThemeListManager.deliverResult(this.owner, result.errorCode, 4, result.message);
                    // Only code 0 clears the mine, intime and fine caches; a failed delete leaves
                    // them as they are.
                    if (result.errorCode == 0) {
                        this.owner.clearCache(new String[]{"mine", "intime", "fine"});
                    }
                }
                break;
            }
            case 1879113789: {
                RecycledInfo res = (RecycledInfo) msg.obj;
                // ThemePraiseTask has already copied result.errorCode into intArg1, and it never
                // posts a null result.
                int errorCode = res.intArg1;
                OnlineThemeData data = (OnlineThemeData) res.objectArg1;

                ResultData<OnlineThemeData> result = (ResultData<OnlineThemeData>) res.objectArg2;
                res.recycle();
                switch (errorCode) {
                    case 0: {
                        // On success the theme object is updated in place, so the data sent with
                        // the event below already shows the praise.
                        data.tryPraise();
                        data.setPraised(true);
                        break;
                    }
                    default:
                        break;
                }
                // The event fires on failure too, with the error code alongside the theme; a null
                // result would be reported as 2.
                this.owner.eventBus.dispatch("ol-2", new Object[]{"ol-p-8", Integer.valueOf(result == null ? 2 : result.errorCode), "ol-p-5", data});
                break;
            }
            case 1879113790: {
                RecycledInfo res = (RecycledInfo) msg.obj;
                ResultData<List<OnlineThemeData>> result = (ResultData<List<OnlineThemeData>>) res.objectArg1;
                // Author results from UserThemeTask carry the ResultData in objectArg1, the author
                // in objectArg2 and the page in intArg1.
                OnlineThemeAuthorInfo info = (OnlineThemeAuthorInfo) res.objectArg2;
                int page = res.intArg1;
                // This follows the same retry rule as page lists, but the retry is an
                // AuthorRetryTask keyed by author uid and page.
                if (OnlineThemeListManager.isFailureState(this.owner, result.errorCode) && this.owner.consumeRetry()) {
                    OnlineThemeListManager.addCacheCommand(this.owner, new AuthorRetryTask(this.owner, info, page));
                    this.owner.userManager.updateKubaToken();
                } else {
                    this.owner.remainingRetries = 10;
                    // Results are delivered under the author's uid rather than the author object.
                    long uid = info.getUid();
                    OnlineThemeListManager.deliverAuthorThemes(this.owner, result.data, uid, page, result.errorCode);
                }
                break;
            }
            case 1879114010: {
                RecycledInfo msgResponse = (RecycledInfo) msg.obj;
                String tagName = (String) msgResponse.objectArg1;
                // Here objectArg2 and objectArg3 hold boxed Integers, where the other cases use
                // intArg1.
                int tagType = ((Integer) msgResponse.objectArg2).intValue();
                int page = ((Integer) msgResponse.objectArg3).intValue();

                ResultData<List<OnlineThemeData>> result = (ResultData<List<OnlineThemeData>>) msgResponse.objectArg4;

                // The retry here depends only on AccountApi.isRetryableError, with no
                // isFailureState or consumeRetry check, so each retryable error queues another
                // TagLoadRetryTask.
                if (AccountApi.isRetryableError(result.errorCode)) {
                    OnlineThemeListManager.addCacheCommand(this.owner, new TagLoadRetryTask(this.owner, tagName, tagType, page));
                    this.owner.userManager.updateKubaToken();
                    Logger.infoValues("GetLauncherListByTagTaskHandler", new Object[]{"-----handler----获取主题标签数据失败重试errorcode:" + result.errorCode});
                    break;
                } else {
                    Logger.infoValues("GetLauncherListByTagTaskHandler", new Object[]{"-----handler----获取主题标签数据成功"});
                    // The tag name goes into the slot where the page-list case passes its tag
                    // type, so both kinds of result feed the same deliverThemeList path.
                    OnlineThemeListManager.deliverThemeList(this.owner, result.data, tagName, page, result.errorCode, result.message);
                    Logger.infoValues("GetLauncherListByTagTaskHandler", new Object[]{"tagType:" + tagType + "data:" + result.data});
                }
                break;
            }
            case 1879114011: {
                RecycledInfo msgResponse = (RecycledInfo) msg.obj;
                ResultData tagsResult = (ResultData) msgResponse.objectArg1;
                if (AccountApi.isRetryableError(tagsResult.errorCode)) {
                    OnlineThemeListManager.addCacheCommand(this.owner, new LoadTagsRetryTask(this.owner));
                    this.owner.userManager.updateKubaToken();
                    Logger.infoValues("GetLauncherListByTagTaskHandler", new Object[]{"-----handler----获取主题标签失败重试"});
                    break;
                } else {
                    Logger.infoValues("GetLauncherListByTagTaskHandler", new Object[]{"-----handler----获取主题标签成功"});
                    // Listeners get the event before launcherTags is stored. Any non-retryable
                    // error code takes this path too, and then the stored list is whatever data
                    // came back.
                    this.owner.eventBus.dispatch("ol-10", new Object[]{"ol-p-8", Integer.valueOf(tagsResult.errorCode), "ol-p-14", tagsResult.data});
                    this.owner.launcherTags = (List) tagsResult.data;
                }
                break;
            }
            case 1879114013: {
                // The search cache is reset before the new search result is delivered, so themes
                // held from an earlier search are cleared.
                this.owner.caches.get("search").reset();
                OnlineThemeListManager.deliverSearchResult(this.owner, (ResultData) msg.obj);
                break;
            }
            default:
                break;
        }
    }

}
