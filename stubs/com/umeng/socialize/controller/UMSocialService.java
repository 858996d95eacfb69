/* Stand-in for the umeng share SDK (not served); no network. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

	/** The platforms that are set up, each with its SSO handler (none for the defaults). */
	public static final Map<SHARE_MEDIA, UMSsoHandler> platforms = new LinkedHashMap<SHARE_MEDIA, UMSsoHandler>();

	static {
		platforms.put(SHARE_MEDIA.SINA, null);
		platforms.put(SHARE_MEDIA.TENCENT, null);
	}

	private final Map<SHARE_MEDIA, BaseShareContent> contents = new HashMap<SHARE_MEDIA, BaseShareContent>();

	/** The stand-in keeps its settings on the service itself. */
	public UMSocialService getConfig() {
		return this;
	}

	public void removePlatform(SHARE_MEDIA... medias) {
		for (SHARE_MEDIA media : medias) {
			platforms.remove(media);
		}
	}

	/** Request codes are the platforms' ordinals. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler handler : platforms.values()) {
			if (handler != null && handler.platform.ordinal() == requestCode) {
				return handler;
			}
		}
		return null;
	}

	public void setShareMedia(BaseShareContent content) {
		contents.put(content.platform, content);
	}

	/** A plain share board: the platforms that are set up and have content. */
	public void openShare(Activity activity, boolean forceLogin) {
		List<String> names = new ArrayList<String>();
		for (SHARE_MEDIA media : platforms.keySet()) {
			if (contents.containsKey(media)) {
				names.add(media.name());
			}
		}
		// Items have no click listener, so tapping one shares nothing, unlike umeng's share board.
		new AlertDialog.Builder(activity).setItems(names.toArray(new String[0]), null).show();
	}
}
