/*
 * Runs the account workflow on the main thread by switching on the message code. Some codes start
 * background work on the account's executor: user, base user, server time and settings tasks.
 * Other codes apply results that those tasks post back, storing them in the shared
 * AccountManager3. Login is a chain spread over several messages: base user data is loaded first
 * when logged out, then QQ login, then the user. The syncing and requestPending flags carry that
 * chain from one message to the next. User and base user objects are changed as copies and stored
 * back through setUser and setBaseUser rather than edited in place.
 */
package app.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvito.android.account.LoginState;
import com.velvito.android.account.bean.BaseUserData;
import com.velvito.android.account.bean.InviteData;
import com.velvito.android.account.bean.ResultData;
import com.velvito.android.account.bean.UserData;

@SuppressLint("HandlerLeak")
class AccountHandler extends Handler {
    /**
     * Shared account whose executor, handler, flags, stores and user data the cases below read and
     * change.
     */
    final AccountManager3 account;

    AccountHandler(AccountManager3 account) {
        // Bound to the main looper, so messages posted from executor threads are handled on the UI
        // thread no matter which thread creates this handler.
        super(Looper.getMainLooper());
        this.account = account;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1881145350:
                // load user
                account.executor.execute(new UserDataTask(account.handler, account.getUserCopy(), account, account.app, account.tencent));
                break;

            case 1881145355:
                // when loading user is complete
                final UserData data = (UserData) msg.obj;
                account.setUser(data);
                break;

            case 1881145357:
                // when we received base user data.
                final BaseUserData baseUser = (BaseUserData) msg.obj;
                IconLog.info("test_account", "return_base_user_data: %s", baseUser);
                account.setBaseUser(baseUser);

                // Clearing syncing first lets a later refresh start a new base user load. A login
                // that was waiting on this load then resumes with QQ login; otherwise the login
                // state is only recomputed.
                account.syncing = false;
                if (account.requestPending) {
                    account.requestPending = false;
                    account.startQqLogin();
                } else {
                    account.updateLoginState();
                }

                break;

            case 1881145348:
                // request login
                if (account.loginState != LoginState.LOGIN) {
                    account.setLoginState(LoginState.LOADING);

                    // base user data load -> qq login -> user load
                    if (account.isLoggedOut()) {
                        // load BaseUserData first.
                        account.requestPending = true;
                        // requestPending is set before the refresh so that, when the base user
                        // reply arrives, the handler continues with startQqLogin instead of only
                        // updating the state.
                        account.scheduleRefresh();
                    } else {
                        account.startQqLogin();
                    }
                }
                break;

            case 1881145349:
                IconLog.log("test_account", "logout mLoginState: ",
                        account.loginState);
                // Only a logged-in account is logged out. The state passes through LOADING, and
                // the user is cleared before NOT_LOGIN is published.
                if (account.loginState == LoginState.LOGIN) {
                    // qq logout and change user
                    account.setLoginState(LoginState.LOADING);
                    account.tencent.logout(account.app);
                    account.setUser(null);
                    account.setLoginState(LoginState.NOT_LOGIN);
                }
                break;

            case 1881145354:
                // syncing stops a second base user task from starting while one is running; it is
                // cleared again when the base user reply is handled.
                if (!account.syncing) {
                    // load base user data
                    account.syncing = true;
                    BaseUserData user = account.getBaseUserCopy();
                    account.executor.execute(new BaseUserDataTask(account.handler, user, account, account.app));
                }
                break;

            case 1881145351:
                final UserData needsSave = account.getUserCopy();
                // Same task as the user load above, on a fresh user copy, but with a trailing
                // false argument that the load does not pass.
                account.executor.execute(new UserDataTask(account.handler, needsSave, account, account.app, account.tencent, false));
                break;

            case 1881145353:
                // update BaseUser token
                final String token = (String) msg.obj;
                // A null token or a missing base user leaves the state unchanged; otherwise the
                // copy gets the token and is stored back through setBaseUser.
                if (token != null) {
                    BaseUserData baseUserCopy = account.getBaseUserCopy();
                    if (baseUserCopy != null) {
                        baseUserCopy.kubaToken = token;
                        account.setBaseUser(baseUserCopy);
                    }
                }
                break;

            case 1881145356:
                // update user token
                final String qqToken = (String) msg.obj;
                if (qqToken != null) {
                    UserData user = account.getUserCopy();
                    if (user != null) {
                        user.token = qqToken;
                        account.setUser(user);
                    }
                }
                break;

            case 1881145361:
                account.onTokenReceived((ResultData) msg.obj);
                break;

            case 1881145352:
                account.executor.execute(new BaseUserDataTask(account.handler, account.getBaseUserCopy(), account, account.app));
                break;

            case 1881145359:
                // nickname saved ack
                final ResultData nicknameResult = (ResultData) msg.obj;
                // The local nickname changes only on errorCode 0 with non-null data, but onError
                // is called in every case; a null result is reported as -100.
                if (nicknameResult != null && nicknameResult.errorCode == 0 && nicknameResult.data != null) {
                    // if success, update our local copy.
                    UserData user = account.getUserCopy();
                    if (user != null) {
                        user.nickName = nicknameResult.data.toString();
                        account.setUser(user);
                    }
                }
                account.onError((nicknameResult == null) ? -100 : nicknameResult.errorCode);
                break;

            case 1881145360:
                // portrait saved ack
                final ResultData portrait = (ResultData) msg.obj;
                // On errorCode 0 the result data becomes the user's pic. The result, successful,
                // failed or null, is always forwarded to onStringResultAlt.
                if (portrait != null && portrait.errorCode == 0) {
                    UserData user = account.getUserCopy();
                    if (user != null) {
                        user.pic = (String) portrait.data;
                        account.setUser(user);
                    }
                }
                account.onStringResultAlt(portrait);
                break;

            case 1881145362:
                // received invite
                final ResultData invite = (ResultData) msg.obj;
                if (invite != null) {
                    final InviteData inviteData = InviteData.class.cast(invite.data);
                    if (inviteData != null) {
                        // invite.data is replaced with the text "normal" or "invite" before
                        // onStringResult, so the listener receives a string while the InviteData
                        // object itself goes to the store.
                        invite.data = inviteData.isNormal() ? "normal" : "invite";
                        account.onStringResult(invite);
                        // save invite
                        account.store.save(inviteData);
                    }
                }
                break;

            case 1881145364:
                // received server time
                final RecycledInfo time = (RecycledInfo) msg.obj;
                // Both values are read out before recycle() hands the holder back.
                final long baseTime = time.longArg1;
                final long baseClock = time.longArg2;
                time.recycle();
                // A non-positive time or clock is treated as a failed fetch and retried by sending
                // the load message again after 300000 ms, which is five minutes.
                if (baseTime > 0 && baseClock > 0) {
                    synchronized (account) {
                        account.baseTime = baseTime;
                        account.baseClock = baseClock;
                    }
                } else {
                    // delay
                    sendEmptyMessageDelayed(1881145363, 300000L);
                }
                break;

            case 1881145363:
                // load server time
                account.executor.execute(new ServerTimeTask(this));
                break;

            case 1881145366:
                // loaded user data
                final ResultData loaded = (ResultData) msg.obj;
                final int loadId = msg.arg1;
                // Only errorCode 0 replaces the user, yet onUserDataLoaded always receives the
                // load id from arg1 together with the result, so failures reach it too.
                if (loaded.errorCode == 0) {
                    account.setUser((UserData) loaded.data);
                }
                account.onUserDataLoaded(loadId, loaded);
                break;

            case 1881145358:
                // user data altered.
                final RecycledInfo info = (RecycledInfo) msg.obj;
                // Uid and user are taken out before recycle(), as in the server time case.
                final long uid = info.longArg1;
                final UserData changedUser = (UserData) info.objectArg1;
                info.recycle();
                account.onUserUpdated(uid, changedUser);
                break;

            case 1881145369:
                // The retry count arrives as the text of msg.obj, so obj must be non-null and hold
                // a decimal integer, otherwise Integer.valueOf throws.
                final int retry = Integer.valueOf(msg.obj.toString());

                account.executor.execute(new UserSettingTask(account.handler, retry, account.getUserCopy(), account));

                break;
        }
    }
}
