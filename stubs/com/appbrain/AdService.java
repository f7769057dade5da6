// Stand-in for the AppBrain ad SDK's ad service, which no registry here serves: it shows nothing.
package com.appbrain;

import android.content.Context;

public class AdService {
	public void showInterstitial(Context context) {
	}
}
