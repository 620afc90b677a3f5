// Stand-in for the Baidu ad SDK's app-recommendation ad: no ad service here, so loading tells
// the listener that no icon could be bound.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class RecommendAd {

	public interface RecmdEventListener {
		void onIconClick();

		void onIconShow();

		void onIconBindFailed(String reason);
	}

	public static class Builder {

		private RecmdEventListener listener;

		public Builder(View container, String appId, String placeId) {
		}

		public void setEventListener(RecmdEventListener listener) {
			this.listener = listener;
		}

		public RecommendAd build() {
			return new RecommendAd(listener);
		}
	}

	private final RecmdEventListener listener;

	private RecommendAd(RecmdEventListener listener) {
		this.listener = listener;
	}

	public void load(Context context) {
		listener.onIconBindFailed("stand-in: no ad service");
	}

	public void destroy() {
	}
}
