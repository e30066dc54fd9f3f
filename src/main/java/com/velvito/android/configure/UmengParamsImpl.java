package com.velvito.android.configure;

import android.app.Service;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.velvito.android.service.ServiceManager;

import app.download.ServiceHost;

/**
 * The online (Umeng) parameters of the service part: refresh asks the SDK for the parameters
 * again, getParam answers from those the SDK holds, or the default when it holds none.
 */
public class UmengParamsImpl extends IUmengParams$Stub implements ServiceHost {
	private Service service;

	@Override
	public void refresh() {
		MobclickAgent.updateOnlineConfig(service);
	}

	@Override
	public String getParam(String key, String def) {
		String value = MobclickAgent.getConfigParams(service, key);
		return TextUtils.isEmpty(value) ? def : value;
	}

	@Override
	public void attach(Service service, ServiceManager manager) {
		this.service = service;
	}

	@Override
	public void detach() {
	}

	@Override
	public void release() {
	}
}
