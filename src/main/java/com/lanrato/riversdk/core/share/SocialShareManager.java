/*
 * Routes social actions to the Facebook, Messenger and Line wrappers and turns each wrapper
 * callback into a result code plus a string map for the caller's SDKCallback or ResultCallback. A
 * single lazily created instance serves every call and holds no other state. Share and invite
 * successes send an AppsFlyer event under custom_sdk_social before the caller is notified. A deep
 * link found in a launch Intent sends a team-match event after the caller is notified. Friend
 * lookup runs in two chained steps: a Facebook login, then, only on its success, a request for
 * in-game friends whose result is merged with the login profile.
 */
package com.lanrato.riversdk.core.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.facebook.social.model.Friend;
import com.lanrato.riversdk.functions.facebook.FacebookWrapper;
import com.lanrato.riversdk.functions.line.LineWrapper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责处理游戏内社交相关功能，包括:
 * 1. 使用Facebook登陆
 * 2. 分享到Messenger/Line/Facebook
 * 3. 获取用户在游戏内的Facebook好友
 */
public class SocialShareManager {

	private static final String TAG = SocialShareManager.class.getSimpleName();

    /**
     * volatile makes the double-checked locking in getInstance safe, so another thread never sees
     * a partly constructed instance.
     */
    private volatile static SocialShareManager instance;

	private SocialShareManager() {

	}

	public static SocialShareManager getInstance() {
		// The outer check skips the lock once the instance exists; the inner check stops two
		// threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (SocialShareManager.class) {
				if (instance == null) {
					instance = new SocialShareManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 分享信息到Messenger/Line/Facebook
	 * @param activity 当前Activity
	 * @param shareTitle 分享信息的标题
	 * @param shareMsg 分享信息的内容
	 * @param socialType 社交平台类型
	 * @param socialSharePath 分享的路径
	 * @param callback 分享结果回调
	 */
	public void shareToSocialApp(final Activity activity, final String shareTitle, final String shareMsg, final SocialType socialType,
	                             final String socialSharePath, final SDKCallback callback) {
		// The branch is picked with ==, so any other SocialType, and also null, falls through to
		// the final else and reports code 0.
		if (socialType == SocialType.MESSENGER_TYPE) {
			// Messenger receives only the share path, so shareTitle and shareMsg have no effect
			// for this type.
			FacebookWrapper.getInstance().messengerShare(activity, socialSharePath, new FacebookWrapper.FBCallback<String>() {
				@Override
				public void onSuccess(String data) {
					// report appsflyer event
                    reportSocialEvent(activity, SocialType.MESSENGER_TYPE);
                    Map<String,String> sucessParams = new HashMap<>();
                    sucessParams.put("msg",data);
                    // Success is code 1, and "msg" holds whatever string the wrapper returned.
                    callback.onResult(1,sucessParams);
				}

				@Override
				public void onFailed(int errorCode, String errorDesc) {
                    Map<String,String> errorParams = new HashMap<>();
                    errorParams.put("msg",errorDesc);
                    // The wrapper's own error code is passed through unchanged, so share failures
                    // are not always 0, unlike friend lookup failures.
                    callback.onResult(errorCode,errorParams);
				}

				@Override
				public void onCancel() {
					// A cancel is code -1 with an empty map, so callers get no "msg" key here.
					callback.onResult(-1, new HashMap<String, String>());
				}
			});
		} else if (socialType == SocialType.LINE_TYPE){
			// Line receives the title and path but not shareMsg.
			LineWrapper.getInstance().lineShare(activity, shareTitle, socialSharePath, new LineWrapper.LineCallback<Boolean>() {
				@Override
				public void onSuccess(Boolean aBoolean) {
					// report appsflyer event
                    reportSocialEvent(activity, SocialType.LINE_TYPE);
                    Map<String,String> sucessParams = new HashMap<>();
                    // The wrapper's Boolean is ignored; the success text comes from the localized
                    // string resource instead.
                    String msg =  activity.getString(ResourceUtils.getStringId(activity, "r1_social_share_success"));
                    sucessParams.put("msg",msg);
                    callback.onResult(1,sucessParams);
				}

				@Override
				public void onFailed(int errorCode, String errorDesc) {
                    Map<String,String> errorParams = new HashMap<>();
                    errorParams.put("msg",errorDesc);
                    callback.onResult(errorCode,errorParams);
				}

				@Override
				public void onCancel() {
					callback.onResult(-1, new HashMap<String, String>());
				}
			});
		} else if (socialType == SocialType.FACEBOOK_TYPE) {
			// Facebook receives title, message, an empty string and the path, in that order.
			FacebookWrapper.getInstance().facebookShare(activity, shareTitle, shareMsg, "",
					socialSharePath, new FacebookWrapper.FBCallback<String>() {
				@Override
				public void onSuccess(String data) {
					// report appsflyer event
                    reportSocialEvent(activity, SocialType.FACEBOOK_TYPE);
                    Map<String,String> sucessParams = new HashMap<>();
                    sucessParams.put("msg",data);
                    callback.onResult(1,sucessParams);
				}

				@Override
				public void onFailed(int errorCode, String errorDesc) {
                    Map<String,String> errorParams = new HashMap<>();
                    errorParams.put("msg",errorDesc);
                    callback.onResult(errorCode,errorParams);
				}

				@Override
				public void onCancel() {
					callback.onResult(-1, new HashMap<String, String>());
				}
			});
		}else {
            Map<String,String> errorParams = new HashMap<>();
            // The string resource is looked up by name at runtime, so renaming the resource breaks
            // this lookup.
            String msg =  activity.getString(ResourceUtils.getStringId(activity, "r1_social_invalid_type"));
            errorParams.put("msg",msg);
            callback.onResult(0,errorParams);
        }
	}

	/**
	 * 此函数会调用Facebook登陆接口，如果登陆成功则获取Facebook中游戏内好友
	 * @param activity 当前Activity
	 * @param callback 获取Facebook中游戏内好友结果回调
	 */
	public void getFBFriendInfo(final Activity activity, final SDKCallback callback) {
		// Friend lookup starts only from this login's onSuccess, so a failed or canceled login
		// never reaches facebookLoginSuccess.
		FacebookWrapper.getInstance().facebookLogin(activity,
				true,
				1,
				new FacebookWrapper.FBCallback<Bundle>() {
			@Override
			public void onSuccess(Bundle bundle) {
				facebookLoginSuccess(activity, bundle, callback);
			}

			@Override
			public void onFailed(int errorCode, String errorDesc) {
                Map<String,String> errorParams = new HashMap<>();
                errorParams.put("msg",errorDesc);
                // Login failure is always reported as 0, whatever code the wrapper gave; only its
                // description is kept.
                callback.onResult(0,errorParams);
			}

			@Override
			public void onCancel() {
                // Unlike a share cancel, this cancel carries a localized "msg" with code -1.
                String msg = activity.getString(ResourceUtils.getStringId(activity, "r1_user_cancel"));
                Map<String,String> errorParams = new HashMap<>();
                errorParams.put("msg",msg);
                callback.onResult(-1,errorParams);
			}
		});
	}

    /**
     * 登陆成功后调用，用于获取玩家facebook好友信息
     * @param activity
     * @param bundle
     * @param callback
     */
	private void facebookLoginSuccess(final Activity activity, final Bundle bundle, final SDKCallback callback) {
		// The login bundle stays captured for the success path below; the friends request itself
		// gets no Activity.
		FacebookWrapper.getInstance().facebookGetInGameFriendsInfo(new FacebookWrapper.FBCallback<Bundle[]>() {
			@Override
			public void onSuccess(Bundle[] bundles) {
				// 在该回调中返回玩家Facebook信息
                Map<String,String> sucessParams = new HashMap<>();
                // These profile values come from the login bundle, and its "name" is renamed to
                // fb_name so it cannot collide with the "msg" text.
                sucessParams.put("fbid",bundle.getString("fbid"));
                sucessParams.put("picture",bundle.getString("picture"));
                sucessParams.put("fb_name",bundle.getString("name"));
				// A null or empty friends array is still a success (code 1). It keeps the profile
				// fields and an "empty" message but has no fb_friends_info key.
				if (bundles != null && bundles.length > 0) {
					List<Friend> friendList = new ArrayList<Friend>();
					// Inside the loop, bundle is each friend's bundle, not the login bundle read
					// above.
					for (Bundle bundle : bundles) {
						Friend friend = new Friend();
						// The friend bundle's inviteToken key is stored as the Friend token.
						friend.setToken(bundle.getString("inviteToken"));
						friend.setName(bundle.getString("name"));
						friend.setPicture(bundle.getString("picture"));
						friend.setFbId(bundle.getString("fbid"));
						friendList.add(friend);
					}

					// Gson turns the list into one JSON array string with one element per friend
					// bundle, in received order; for example, three bundles give a three-element
					// array.
					String friendsInfo = new Gson().toJson(friendList);
                    sucessParams.put("fb_friends_info",friendsInfo);
                    String msg = activity.getString(ResourceUtils.getStringId(activity, "r1_sdk_get_fb_friendinfo_success"));
                    sucessParams.put("msg",msg);
                    callback.onResult(1,sucessParams);
				} else {
					// 提示FB好友信息为空，未接入游戏
                    String msg = activity.getString(ResourceUtils.getStringId(activity, "r1_sdk_fb_friendinfo_empty"));
                    sucessParams.put("msg",msg);
                    callback.onResult(1,sucessParams);
				}
			}

			@Override
			public void onFailed(int errorCode, String errorDesc) {
                Map<String,String> errorParams = new HashMap<>();
                errorParams.put("msg",errorDesc);
                // The friends-request failure is also flattened to 0, matching the login failure.
                callback.onResult(0,errorParams);
			}

			@Override
			public void onCancel() {
                String msg = activity.getString(ResourceUtils.getStringId(activity, "r1_user_cancel"));
                Map<String,String> errorParams = new HashMap<>();
                errorParams.put("msg",msg);
                callback.onResult(-1,errorParams);
			}
		});
	}

	/**
	 * 从启动Intent中读取deeplink地址
	 * @param activity
     * @param intent
     * @param callback
     */
	public void getDeepLinkData(final Activity activity, Intent intent, final ResultCallback<Map<String,String>> callback) {
		// A null Intent fails with code 0 and sends no team-match event.
		if (intent == null) {
            String msg = activity.getString(ResourceUtils.getStringId(activity, "r1_get_deeplink_fail"));
            callback.onFailure(0,msg);
		} else {
			// The link is the Intent's data URI, and its full string form becomes deeplink_url.
			Uri deeplink = intent.getData();
			if (deeplink != null) {
                Map<String,String> successParams = new HashMap<>();
                String msg = activity.getString(ResourceUtils.getStringId(activity, "r1_get_deepklink_success"));
                successParams.put("msg",msg);
                successParams.put("deeplink_url", deeplink.toString());
                callback.onSuccess(1,successParams);
				// The team-match event is sent only when a URI is present, and only after the
				// caller's onSuccess returns.
				reportTeamMatchEvent(activity);
			} else {
                String msg = activity.getString(ResourceUtils.getStringId(activity, "r1_get_deeplink_fail"));
                callback.onFailure(0,msg);
			}
		}

	}

    /**
     * 好友邀请到游戏内，调用Facebook sdk 提供的弹框
     * @param activity
     * @param callback
     */
	public void inviteFBFriends(final Activity activity, String title, String message, final SDKCallback callback) {
        // message is passed before title here, and the fourth argument is null.
        FacebookWrapper.getInstance().facebookInviteFriends(activity, message, title ,null, new FacebookWrapper.FBCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
				// Invites are logged as FACEBOOK_TYPE, so they land under the invite key, the same
				// as a Facebook share.
				reportSocialEvent(activity, SocialType.FACEBOOK_TYPE);
                Map<String,String> sucessParams = new HashMap<>();
                String msg = activity.getString(ResourceUtils.getStringId(activity, "r1_social_share_success"));
                sucessParams.put("msg",msg);
                callback.onResult(1,sucessParams);
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                Map<String,String> errorParams = new HashMap<>();
                errorParams.put("msg",errorDesc);
                callback.onResult(errorCode,errorParams);
            }

            @Override
            public void onCancel() {
                // The cancel matches the share flows: code -1 with an empty map.
                callback.onResult(-1, new HashMap<String, String>());
            }
        });
    }

	// -----------------------------------------------------------------------
	// DEEPLINK/SOCIAL ANALYSE 相关
	// -----------------------------------------------------------------------
	public static final String EVENT_SOCIAL = "custom_sdk_social";
	/**
	 * These three keys go inside the event value map; the event name is always EVENT_SOCIAL.
	 */
	public static final String KEY_INVITE_PLAY = "inviteplay";
	public static final String KEY_INVITE = "invite";
	public static final String KEY_TEAMMATCH = "teammatch";

	/**
	 * 上报社交分享事件到AppsFlyer
	 * @param activity
	 * @param socialType
	 */
	private void reportSocialEvent(final Activity activity, SocialType socialType) {
		Log.i(TAG, "reportSocialEvent: socialType=" + socialType);
		// At most one entry is added: Messenger and Line under inviteplay, Facebook under invite.
		// Any other type would send the event with an empty map.
		Map<String, Object> eventValue = new HashMap<String, Object>();

		if (socialType == SocialType.MESSENGER_TYPE ) {
			eventValue.put(KEY_INVITE_PLAY, "messenger");
		} else if (socialType == SocialType.LINE_TYPE){
			eventValue.put(KEY_INVITE_PLAY, "line");
		} else if (socialType == SocialType.FACEBOOK_TYPE) {
			eventValue.put(KEY_INVITE, "facebook");
		}

		AppsFlyerLib.getInstance().trackEvent(activity, EVENT_SOCIAL, eventValue);
	}

	private void reportTeamMatchEvent(final Activity activity) {
		Log.i(TAG, "reportTeamMatchEvent");
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// teammatch carries the integer 1, not a string, since the map holds Object values.
		eventValue.put(KEY_TEAMMATCH, 1);
		AppsFlyerLib.getInstance().trackEvent(activity, EVENT_SOCIAL, eventValue);
	}
}
