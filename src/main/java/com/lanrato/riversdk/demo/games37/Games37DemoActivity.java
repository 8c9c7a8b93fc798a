/*
 * Uses one text view as the whole screen and one RiverSDKApi created with the "37games" code.
 * onCreate runs init, deep-link handling and the login dialog in that order.
 */
package com.lanrato.riversdk.demo.games37;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;

import java.util.Map;

/**
 * The 37games demo: inits the SDK, presents its login view and shows each result.
 */
public class Games37DemoActivity extends Activity {

	private TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultView = new TextView(this);
		setContentView(resultView);

		// Appends every result, from init and from the login dialog, as code and map on its own
		// line.
		SDKCallback showResult = new SDKCallback() {
			@Override
			public void onResult(int code, Map<String, String> map) {
				resultView.append(code + " " + map + "\n");
			}
		};
		RiverSDKApi riverSDKApi = new RiverSDKApi("37games");
		riverSDKApi.sqSDKInit(this, showResult);
		riverSDKApi.onCreate(this);
		riverSDKApi.sqSDKPresentLoginView(this, showResult);
	}
}
