/*
 * Demo launcher screen that wires six platform buttons to itself and hands its launch Intent to
 * IntentRequest in onCreate. A click maps the pressed button to a platform code and a demo
 * activity class. openDemoActivity starts that class only for the 37games code, finishing this
 * screen; every other choice shows a toast instead.
 */
package com.lanrato.riversdk.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.controler.IntentRequest;
import com.lanrato.riversdk.demo.games37.Games37DemoActivity;
import com.lanrato.riversdk.demo.gm99.GM99DemoActivity;
import com.lanrato.riversdk.demo.gmthai.GMThaiDemoActivity;
import com.lanrato.riversdk.demo.jp37.JP37DemoActivity;
import com.lanrato.riversdk.demo.ujoy.UJOYDemoActivity;
import com.lanrato.riversdk.demo.vgm.VGMDemoActivity;

public class RiverSDKDemoActivity extends Activity implements View.OnClickListener{

	public static final String TAG = RiverSDKDemoActivity.class.getSimpleName();
	
	private Button btn_jp37;
	private Button btn_gm99;
	private Button btn_ujoy;
	private Button btn_gmthai;
	private Button btn_vgm;
	private Button btn_37games;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout and button ids are resolved by name at runtime through ResourceUtils, so
		// these names must match the resource files.
		setContentView(ResourceUtils.getLayoutId(this, "demo_main_activity"));

		initializeViewElement();
		
		//Handle Intent
		IntentRequest.handleInboundIntent(RiverSDKDemoActivity.this, getIntent());
	}
	
	private void initializeViewElement() {
		btn_jp37 = (Button) findViewById(ResourceUtils.getResourceId(this, "btn_jp37"));
		btn_gm99 = (Button) findViewById(ResourceUtils.getResourceId(this, "btn_gm99"));
		btn_ujoy = (Button) findViewById(ResourceUtils.getResourceId(this, "btn_ujoy"));
		btn_gmthai = (Button) findViewById(ResourceUtils.getResourceId(this, "btn_gmthai"));
		btn_vgm = (Button) findViewById(ResourceUtils.getResourceId(this, "btn_vgm"));
		btn_37games = (Button) findViewById(ResourceUtils.getResourceId(this, "btn_37games"));
		
		btn_jp37.setOnClickListener(this);
		btn_gm99.setOnClickListener(this);
		btn_ujoy.setOnClickListener(this);
		btn_gmthai.setOnClickListener(this);
		btn_vgm.setOnClickListener(this);
		btn_37games.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A view matching no button leaves ptcode empty and clazz null, and openDemoActivity then
		// shows the toast.
		String ptcode = "";
		Class clazz = null;
		if (v.equals(btn_jp37)) {
			ptcode = "jp37";
			clazz = JP37DemoActivity.class;
		} else if (v.equals(btn_gm99)) {
			ptcode = "gm99";
			clazz = GM99DemoActivity.class;
		} else if (v.equals(btn_ujoy)) {
			ptcode = "ujoy";
			clazz = UJOYDemoActivity.class;
		} else if (v.equals(btn_gmthai)) {
			ptcode = "gmthai";
			clazz = GMThaiDemoActivity.class;
		} else if (v.equals(btn_vgm)) {
			ptcode = "vgm";
			clazz = VGMDemoActivity.class;
		} else if (v.equals(btn_37games)) {
			ptcode = "37games";
			clazz = Games37DemoActivity.class;
		}
		
		openDemoActivity(ptcode, clazz);

	}

	/**
	 * Only the 37games code with a non-null class launches. For example, pressing btn_gm99 sets
	 * ptcode to gm99 and only shows the toast.
	 */
	private void openDemoActivity(String ptcode, Class activityClazz) {
		// 目前只有37games平台已配置
		if ("37games".equals(ptcode) && null != activityClazz) {
			Intent intent = new Intent(RiverSDKDemoActivity.this, activityClazz);
			startActivity(intent);
			// finish removes this launcher from the back stack, so pressing back in the demo does
			// not return here.
			finish();
		} else {
			Toast.makeText(this, "SDK 未配置当前点击的平台", Toast.LENGTH_SHORT).show();
		}
		
	}
}
